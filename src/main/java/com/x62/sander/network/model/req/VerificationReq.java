/*
 * Request body with a phone and a type, both strings under JSON keys of the same names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class VerificationReq extends BaseBean {
    @SerializedName("phone")
    public String phone;
    @SerializedName("type")
    public String type;
}
