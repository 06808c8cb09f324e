/*
 * Response mapping the snake_case JSON keys vip_class, vip_end_time and vip_start_time onto
 * camelCase fields; both times are longs.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class MyVipResp extends BaseBean {
    @SerializedName("vip_class")
    public String vipClass;
    @SerializedName("vip_end_time")
    public long vipEndTime;
    @SerializedName("vip_start_time")
    public long vipStartTime;
}
