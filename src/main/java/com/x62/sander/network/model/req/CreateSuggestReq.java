/*
 * Request body with content, picture and type, each a single string; picture is one string, not a
 * list.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateSuggestReq extends BaseBean {
    @SerializedName("content")
    public String content;
    @SerializedName("picture")
    public String picture;
    @SerializedName("type")
    public String type;
}
