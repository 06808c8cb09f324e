/*
 * Paged response of MyMessageBean items; IncomeDetailResp extends it and adds nothing.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import sander.account.bean.MyMessageBean;

/**
 * 积分明细
 */
public class ScoreDetailResp extends BaseBean {
    @SerializedName("pageNum")
    public long pageNum;
    /**
     * Starts as an empty list, and pageSize starts at 15.
     */
    @SerializedName("data")
    public List<MyMessageBean> data = new ArrayList<>();
    @SerializedName("pageSize")
    public long pageSize = 15;
    @SerializedName("totalPage")
    public long totalPage;
}
