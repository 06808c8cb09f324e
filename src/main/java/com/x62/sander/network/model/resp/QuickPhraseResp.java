/*
 * Paged response of QuickPhraseGroupBean items with page number, page size and total page count.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.List;

import sander.phrase.bean.QuickPhraseGroupBean;

public class QuickPhraseResp extends BaseBean {
    /**
     * No initializer here, unlike ProductResp, so the list stays null until JSON fills it.
     */
    @SerializedName("data")
    public List<QuickPhraseGroupBean> data;
    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("pageNum")
    public long pageNum;
    @SerializedName("totalPage")
    public long totalPage;
}
