/*
 * Request body for a product: group id, name, prices and title as strings, detail items packed
 * into productDetail as a JSON array string, and lists of pictures and history entries.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CreateProductReq extends BaseBean {
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("productName")
    public String productName;
    @SerializedName("agentPrice")
    public String agentPrice;
    @SerializedName("marketPrice")
    public String marketPrice;

    @SerializedName("productTitle")
    public String productTitle;
    /**
     * Defaults to an empty JSON array string, so the field holds valid JSON even if it is never
     * filled.
     */
    @SerializedName("productDetail")
    public String productDetail = "[]";
    /**
     * Gson skips transient fields, so this list is never written to the JSON; only productDetail
     * carries detail data.
     */
    public transient List<ProductDetailResp.Detail> details = new ArrayList<>();

    /**
     * Both lists start empty rather than null.
     */
    @SerializedName("picturesList")
    public List<ProductBean.Picture> picturesList = new ArrayList<>();

    @SerializedName("historyList")
    public List<History> historyList = new ArrayList<>();

    /**
     * Each history entry defaults to type "2" and an empty shortcutContent.
     */
    public static class History extends BaseBean {
        @SerializedName("type")
        public String type = "2";
        @SerializedName("shortcutContent")
        public String shortcutContent = "";
    }

}
