/*
 * Gson maps seven JSON keys onto public fields for one user entry: createdAt, headPicture, name,
 * nickname, screenshot, an int status and userId; no logic.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class TaskVerifyUserBean extends BaseBean {

    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("headPicture")
    public String headPicture;
    @SerializedName("name")
    public String name;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("screenshot")
    public String screenshot;
    @SerializedName("status")
    public int status;
    @SerializedName("userId")
    public String userId;
}
