/*
 * Response with isRegist as an int, the UserBean for the account and a token string.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import sander.bean.UserBean;

public class LoginResp extends BaseBean {
    @SerializedName("isRegist")
    public int isRegist;

    @SerializedName("user")
    public UserBean user;
    @SerializedName("token")
    public String token;
}
