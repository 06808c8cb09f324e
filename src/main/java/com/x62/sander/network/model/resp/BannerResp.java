/*
 * Response item with pictureTitie, type and content strings, each read from the JSON key of the
 * same spelling.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class BannerResp extends BaseBean {
    @SerializedName("pictureTitie")
    public String pictureTitie;
    @SerializedName("type")
    public String type;
    @SerializedName("content")
    public String content;
}
