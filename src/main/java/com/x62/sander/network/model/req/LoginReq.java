/*
 * Request body with loginId, code and invitationCode strings, each mapped to the JSON key of the
 * same name.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class LoginReq extends BaseBean {
    @SerializedName("loginId")
    public String loginId;

    @SerializedName("code")
    public String code;

    @SerializedName("invitationCode")
    public String invitationCode;
}
