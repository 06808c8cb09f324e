/*
 * Request body with content, groupId, an optional id and type, sent under JSON keys of the same
 * names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateOrEditNotepadReq extends BaseBean {
    @SerializedName("content")
    public String content;
    @SerializedName("groupId")
    public String groupId;
    /**
     * A boxed Long rather than a primitive, so it can stay null when no id is given.
     */
    @SerializedName("id")
    public Long id; //传ID为编辑
    @SerializedName("type")
    public String type;
}
