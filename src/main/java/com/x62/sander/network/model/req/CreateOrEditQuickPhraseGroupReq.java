/*
 * Request body with a group id and a lexiconName, both strings under JSON keys of the same names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 快捷短语 新建分组 编辑分组
 */
public class CreateOrEditQuickPhraseGroupReq extends BaseBean {
    @SerializedName("id")
    public String id;
    @SerializedName("lexiconName")
    public String lexiconName;
}
