/*
 * Gson-mapped wrapper that reads the "user" object into a UserBean.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import sander.bean.UserBean;

public class UserDetailResp {

    @SerializedName("user")
    public UserBean user;
}
