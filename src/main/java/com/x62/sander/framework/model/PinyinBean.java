/*
 * Paged response holder for dictionary entries that BackService fetches and copies into local
 * Pinyin_wl rows.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class PinyinBean {

    public int code;
    public String msg;
    public int pageNum;
    public int pageSize;
    public int totalPage;
    public List<Data> data;

    public class Data {

        public long id;
        public String word;
        public String pinyin;
        public int count;
        public int baseCount;
        public int length;
        public int pinyinLength;
        /**
         * When this is positive, BackService first deletes the local rows whose id or copy_id
         * equals it, then queues this entry.
         */
        public long deleteId;
    }

}
