/*
 * Paged response holder listing messages with type, content, grade, creation time, a numeric
 * amount, and income and payment flags.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class MyMessageBean {

    public int code;
    public String msg;
    public int pageNum;
    public int pageSize;
    public int totalPage;
    public List<Data> data;

    public class Data {

        public long id;
        public int type;
        public String dataContent;
        public long userId;
        public String grade;
        public long createdAt;
        /**
         * A double named data, separate from the outer list that also uses the name data.
         */
        public double data;
        public int incomeStatus;
        public int payType;

    }

}
