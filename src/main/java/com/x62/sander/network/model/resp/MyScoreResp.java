/*
 * Response holding integralNum as a string, not a number.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 我的积分
 */
public class MyScoreResp extends BaseBean {
    @SerializedName("integralNum")
    public String integralNum;
}
