/*
 * Paged response holder listing feedback entries, each with type, content, status, user,
 * timestamps and picture.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class FeedBackBean {

    public int code;
    public String msg;
    public int pageNum;
    public int pageSize;
    public int totalPage;
    /**
     * Null until assigned; pageNum, pageSize and totalPage describe which slice of entries it
     * holds.
     */
    public List<Data> data;

    public class Data {

        public int id;
        public String type;
        public String content;
        public String remark;
        public int status;
        public long userId;
        public long createdAt;
        public long handlingAt;
        public String picture;
    }
}
