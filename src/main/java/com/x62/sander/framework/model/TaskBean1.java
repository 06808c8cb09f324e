/*
 * Paged response holder whose data is a flat task list; each entry has the same fields and
 * progress formatters as TaskBean.Data.Task.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class TaskBean1 {

    public int code;
    public String msg;
    public int pageNum;
    public int pageSize;
    public int totalPage;
    public List<Data> data;

    public class Data {

        public long id;
        public long groupId;
        public long taskId;
        public String taskName;
        public String taskPicture;
        public String taskDeadline;
        public String taskDescribe;
        public int singleAward;
        public int numberLimit;
        public int status;
        public long createdAt;
        public int totalNum;
        public int checkNum;
        public int isRead;
        public String resourceType;
        /**
         * TaskUser comes from sander.bean.TaskBean, not from this package's TaskBean.
         */
        public List<sander.bean.TaskBean.TaskUser> taskUser;

        /**
         * Builds, for example, 5/20人 from totalNum 5 and numberLimit 20.
         */
        public String getProgress() {
            return totalNum + "/" + numberLimit + "人";
        }


        public String getProgress1() {
            return "(" + totalNum + "/" + numberLimit + ")";
        }

        /**
         * Shows checked against total, for example (4/5) when checkNum is 4 and totalNum is 5.
         */
        public String getProgress2() {
            return "(" + checkNum + "/" + totalNum + ")";
        }
    }

}
