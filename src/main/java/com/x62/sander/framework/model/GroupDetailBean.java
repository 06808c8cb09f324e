/*
 * Response holder for one group's details. Data nests the agent record, the creator's contact
 * fields, the counters, a float rating and the member list, all as public fields and with no
 * logic.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class GroupDetailBean {

    public int code;
    public String msg;
    public Data data;

    public class Data {

        public Agent agent;
        public CreatorUser creatorUser;
        /**
         * onlineNum and avgNum are strings, unlike the int counters below, so parse them before
         * doing any arithmetic.
         */
        public String onlineNum;
        public String avgNum;
        public int productNum;
        public int taskNum;
        public float level;
        public int status;
        public int userNum;
        /**
         * Each member entry reuses the top-level AgentUser model.
         */
        public List<AgentUser> agentUser;


        public class Agent {

            public long id;
            public long userId;
            public String agentName;
            public String agentPhone;
            public String agentWechat;
            public String groupName;
            public String groupLogo;
            public String groupIntroduce;
            public String agentProduct;
            public int version;
            public int selectd;
            public int status;
            /**
             * The agent timestamps are strings here, while most other models store times as long
             * values.
             */
            public String createdAt;
            public String updatedAt;
            public String background;
        }

        public class CreatorUser {

            public long userId;
            public long groupId;
            public String name;
            public String phone;
            public String wechat;
            public String agentName;
        }
    }

}
