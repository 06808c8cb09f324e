/*
 * Request body describing a task, mixing string fields with the numeric userId, toAuditNum and
 * groupId.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateTaskReq extends BaseBean {
    @SerializedName("resourceType")
    public String resourceType;
    @SerializedName("isCommon")
    public String isCommon;
    @SerializedName("taskName")
    public String taskName;
    @SerializedName("taskPicture")
    public String taskPicture;
    @SerializedName("taskDescribe")
    public String taskDescribe;
    @SerializedName("taskDeadline")
    public String taskDeadline;
    @SerializedName("singleAward")
    public String singleAward;
    /**
     * A primitive long, so an unset value goes out as 0 rather than being left out of the JSON.
     */
    @SerializedName("userId")
    public long userId;
    /**
     * Primitive int; like userId and groupId it defaults to 0.
     */
    @SerializedName("toAuditNum")
    public int toAuditNum;
    @SerializedName("numberLimit")
    public String numberLimit;
    @SerializedName("groupId")
    public long groupId;
}
