/*
 * Request body naming a userId and a taskId, both strings.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class TaskVerifyReq extends BaseBean {
    @SerializedName("userId")
    public String userId;
    @SerializedName("taskId")
    public String taskId;
}
