/*
 * Request body carrying only a groupId, as a string.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class NotepadReadReq extends BaseBean {
    @SerializedName("groupId")
    public String groupId;
}
