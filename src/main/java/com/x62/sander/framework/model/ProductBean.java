/*
 * Paged response holder listing products with names, agent and market prices, detail text,
 * timestamps and picture lists.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class ProductBean {

    public int code;
    public String msg;
    public int pageNum;
    public int pageSize;
    public int totalPage;
    public List<Data> data;

    public class Data {

        public long id;
        public long userId;
        public long groupId;
        public String productName;
        public String productTitle;
        /**
         * The prices are doubles, so sums and comparisons are subject to binary rounding.
         */
        public double agentPrice;
        public double marketPrice;
        public String productDetail;
        public long createdAt;
        public long updatedAt;
        public List<Picture> picturesList;

        public class Picture {

            public String picture;
            /**
             * isMatter is a string, not a boolean, so compare it as text.
             */
            public String isMatter;
        }
    }

}
