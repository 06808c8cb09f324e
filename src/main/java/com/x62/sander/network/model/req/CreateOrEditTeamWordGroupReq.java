/*
 * Request body with groupid, id and title as strings; the JSON key groupid is all lower case,
 * unlike the groupId key used by the other request types here.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateOrEditTeamWordGroupReq extends BaseBean {
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
}
