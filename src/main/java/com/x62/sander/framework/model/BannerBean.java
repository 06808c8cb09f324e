/*
 * Response holder with a code, a message and a list of banner entries.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class BannerBean {

    public int code;
    public String msg;
    /**
     * Stays null until assigned, so check it before iterating.
     */
    public List<Data> data;

    public class Data {

        public String id;
        public String pictureTitie;
        public int type;
        public String content;
        public long updateTime;
    }

}
