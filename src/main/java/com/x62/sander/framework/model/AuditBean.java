/*
 * Response holder with a status code, a message, paging counters and a Data wrapper that lists
 * users waiting for audit.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class AuditBean {

    public int code;
    public String msg;
    public Data data;
    public int pageNum;
    public int pageSize;
    public int totalPage;

    /**
     * A non-static inner class, so each Data instance belongs to an enclosing AuditBean.
     */
    public class Data {
        public List<AuditUser> toAuditUser;

        public class AuditUser {

            public long userId;
            public String nickname;
            public String headPicture;
            public String applyContent;
            public int status;
        }
    }

}
