/*
 * Request body naming a group, a user and a remark, all strings under JSON keys of the same names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class JoinTeamPassReq extends BaseBean {
    @SerializedName("groupId")
    public String groupId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("remark")
    public String remark;
}
