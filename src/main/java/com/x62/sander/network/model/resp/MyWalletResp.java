/*
 * Response holding a money value as a string.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 我的钱包
 */
public class MyWalletResp extends BaseBean {
    @SerializedName("money")
    public String money;
}
