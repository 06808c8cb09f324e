/*
 * Response holding one pictureUrl string.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 新手引导
 */
public class GuideResp extends BaseBean {
    @SerializedName("pictureUrl")
    public String pictureUrl;
}
