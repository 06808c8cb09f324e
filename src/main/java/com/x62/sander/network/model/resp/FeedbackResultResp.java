/*
 * Paged response of SuggestBean items with a status string.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import sander.suggest.SuggestBean;

public class FeedbackResultResp extends BaseBean {
    @SerializedName("status")
    public String status;
    /**
     * Defaults before parsing: an empty list, pageSize 15, and totalPage and pageNum both 0.
     */
    @SerializedName("data")
    public List<SuggestBean> data = new ArrayList<>();
    @SerializedName("pageSize")
    public long pageSize = 15;
    @SerializedName("totalPage")
    public long totalPage = 0;
    @SerializedName("pageNum")
    public long pageNum = 0;
}
