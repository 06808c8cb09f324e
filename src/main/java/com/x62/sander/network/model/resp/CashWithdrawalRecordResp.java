/*
 * Paged response: pageNum, pageSize and totalPage around a data list of CashWithdrawalRecordBean
 * items.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import sander.account.bean.CashWithdrawalRecordBean;

public class CashWithdrawalRecordResp extends BaseBean {
    @SerializedName("pageNum")
    public long pageNum;
    /**
     * Starts as an empty list, and pageSize starts at 15, before any JSON is read.
     */
    @SerializedName("data")
    public List<CashWithdrawalRecordBean> data = new ArrayList<>();
    @SerializedName("pageSize")
    public long pageSize = 15;
    @SerializedName("totalPage")
    public long totalPage;
}
