/*
 * Request body with the text of an application and the groupId it names, both strings.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class JoinTeamReq extends BaseBean {
    @SerializedName("applyContent")
    public String applyContent;

    @SerializedName("groupId")
    public String groupId;
}
