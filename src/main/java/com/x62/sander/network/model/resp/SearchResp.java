/*
 * Paged response of SearchResultBean items; unlike most of these types it does not extend
 * BaseBean, and its page fields are boxed Longs that can be null.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sander.search.SearchResultBean;

public class SearchResp {
    @SerializedName("data")
    public List<SearchResultBean> data;
    @SerializedName("pageSize")
    public Long pageSize;
    @SerializedName("pageNum")
    public Long pageNum;
    @SerializedName("totalPage")
    public Long totalPage;
}
