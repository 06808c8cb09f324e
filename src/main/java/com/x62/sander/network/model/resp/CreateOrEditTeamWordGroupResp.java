/*
 * Response with the same fields as CreateOrEditTeamWordGroupReq: groupid, id and title strings,
 * keeping the lower-case groupid key.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateOrEditTeamWordGroupResp extends BaseBean {
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
}
