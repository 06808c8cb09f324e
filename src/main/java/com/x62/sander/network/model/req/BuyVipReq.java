/*
 * Request body with three string fields, type, duration and integral, each mapped by
 * @SerializedName to a JSON key of the same name.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class BuyVipReq extends BaseBean {
    @SerializedName("type")
    public String type; //类型
    @SerializedName("duration")
    public String duration; //时间
    @SerializedName("integral")
    public String integral; //积分数
}
