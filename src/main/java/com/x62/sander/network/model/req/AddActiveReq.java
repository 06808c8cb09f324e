/*
 * Request body holding one field, durationNum, a string sent under the JSON key of the same name.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 加时
 */
public class AddActiveReq extends BaseBean {
    @SerializedName("durationNum")
    public String durationNum;
}
