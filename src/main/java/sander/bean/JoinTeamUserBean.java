/*
 * Gson maps four JSON keys, applyContent, headPicture, nickname and userId, onto public string
 * fields; the class holds data only.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class JoinTeamUserBean extends BaseBean {
    @SerializedName("applyContent")
    public String applyContent;
    @SerializedName("headPicture")
    public String headPicture;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("userId")
    public String userId;
}
