/*
 * Response record with id, userId, createdAt and two generic strings, params1 and params2, all
 * read as strings.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 签到（补签）
 */
public class SignInDataResp extends BaseBean {
    @SerializedName("id")
    public String id;
    @SerializedName("userId")
    public String userId;
    @SerializedName("params1")
    public String params1;
    @SerializedName("params2")
    public String params2;
    @SerializedName("createdAt")
    public String createdAt;

}
