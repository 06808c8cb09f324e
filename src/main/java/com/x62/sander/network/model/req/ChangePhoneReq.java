/*
 * Request body pairing a phone value with a code, both plain strings under JSON keys of the same
 * names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class ChangePhoneReq extends BaseBean {
    @SerializedName("code")
    public String code;
    @SerializedName("phone")
    public String phone;
}
