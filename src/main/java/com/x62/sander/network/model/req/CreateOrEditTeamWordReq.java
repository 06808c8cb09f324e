/*
 * Request body with content, groupId, id and termId, all strings; groupId here is camel case in
 * JSON, unlike the groupid key of CreateOrEditTeamWordGroupReq.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateOrEditTeamWordReq extends BaseBean {
    @SerializedName("content")
    public String content;
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("id")
    public String id;
    @SerializedName("termId")
    public String termId;
}
