/*
 * Gson maps createTime as a long and token as a string; the class holds no logic.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class TokenBean extends BaseBean {
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("token")
    public String token;

}
