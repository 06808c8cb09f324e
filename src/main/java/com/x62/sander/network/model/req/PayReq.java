/*
 * Request body with a payMoney amount and a type, both sent as strings.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class PayReq extends BaseBean {
    @SerializedName("payMoney")
    public String payMoney;
    @SerializedName("type")
    public String type;
}
