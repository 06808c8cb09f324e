/*
 * Response holder with three feedback counts: untreated, accepted and not accepted.
 */
package com.x62.sander.framework.model;

public class FeedBackNumBean {

    public int code;
    public String msg;
    public Data data;

    public class Data {

        public int untreated;
        public int accepted;
        public int notAccepted;
    }

}
