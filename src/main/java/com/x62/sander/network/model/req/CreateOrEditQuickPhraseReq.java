/*
 * Request body with the phrase content, its own id and a lexiconId; all three are strings under
 * JSON keys of the same names.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 快捷短语 新建短语 编辑短语
 */
public class CreateOrEditQuickPhraseReq extends BaseBean {
    @SerializedName("content")
    public String content;
    @SerializedName("id")
    public String id;
    @SerializedName("lexiconId")
    public String lexiconId;
}
