/*
 * Request body carrying only a taskId, as a string.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class DoTaskReq extends BaseBean {
    @SerializedName("taskId")
    public String taskId;
}
