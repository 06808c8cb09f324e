/*
 * Request body with headPicture, name, nickname, wechar and area strings for a user's profile.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class EditUserInfoReq extends BaseBean {
    /**
     * Starts as an empty string rather than null, unlike the other four fields.
     */
    @SerializedName("headPicture")
    public String headPicture = "";
    @SerializedName("name")
    public String name;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("wechar")
    public String wechar;
    @SerializedName("area")
    public String area;
}
