/*
 * Response holder for a user's points summary: totals, today's counts, VIP fields, and direct and
 * second-level recommendation counts.
 */
package com.x62.sander.framework.model;

public class IntegralDetailBean {

    public int code;
    public String msg;
    public Data data;

    public class Data {

        public int integralNum;
        public int taskNum;
        public int todayNewNum;
        public int todayPayNum;
        public int todayTaskNum;
        public int todayReduceNum;
        public int vipNum;
        public int todayRecommendNum;
        public int vipType;
        public int recommendNum;
        public int secondRecommendNum;
    }

}
