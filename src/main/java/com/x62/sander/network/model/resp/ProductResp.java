/*
 * Paged response of ProductBean items; the JSON key data is read into the field named list.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ProductResp extends BaseBean {
    /**
     * Starts as an empty list rather than null.
     */
    @SerializedName("data")
    public List<ProductBean> list = new ArrayList<>();

    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("pageNum")
    public long pageNum;
    @SerializedName("totalPage")
    public long totalPage;
}
