package com.x62.sander.network.model.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseBean;
import commons.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailResp extends ProductBean {
    @SerializedName("productDetail")
    public String productDetail;

    /**
     * Not transient, so Gson also reads and writes it under "details".
     */
    public List<Detail> details = new ArrayList<>();

    /**
     * Parses the JSON array in productDetail and replaces the contents of details with its items;
     * for example "[{\"text\":\"a\"}]" gives one Detail. Null or empty text leaves the list as it is.
     */
    public List<Detail> getDetails() {
        if (!TextUtils.isEmpty(productDetail)) {
            Detail[] arr = JsonUtils.s2o(productDetail, Detail[].class);
            details.clear();
            details.addAll(Arrays.asList(arr));
        }
        return details;
    }

    public static class Detail extends BaseBean {
        @SerializedName("text")
        public String text;

        @SerializedName("imageUrl")
        public String imageUrl;

        /**
         * Boxed, so image sizes stay null when absent.
         */
        @SerializedName("imgHeight")
        public Integer imgHeight;

        @SerializedName("imgWidth")
        public Integer imgWidth;

        /**
         * An item with a null or empty imageUrl counts as text.
         */
        public boolean isText()  {
            return TextUtils.isEmpty(imageUrl);
        }
    }

}
