/*
 * Paged response holder with unread and unchecked counts plus a task list. Each Task builds its
 * own progress strings from its counters.
 */
package com.x62.sander.framework.model;

import java.util.List;

public class TaskBean {

    public int code;
    public String msg;
    public Data data;
    public int pageNum;
    public int pageSize;
    public int totalPage;

    public class Data {

        public int unreadNum;
        public int uncheckedNum;
        public List<Task> tasks;

        public class Task {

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
             * The member entries reuse TaskUser from sander.bean.TaskBean, which is a different
             * class from this one.
             */
            public List<sander.bean.TaskBean.TaskUser> taskUser;

            /**
             * Joins totalNum and numberLimit with a slash and appends 人; for example, totalNum 3
             * and numberLimit 10 give 3/10人.
             */
            public String getProgress() {
                return totalNum + "/" + numberLimit + "人";
            }

            /**
             * Same pair wrapped in parentheses, for example (3/10).
             */
            public String getProgress1() {
                return "(" + totalNum + "/" + numberLimit + ")";
            }

            /**
             * Shows checked against total, for example checkNum 2 and totalNum 3 give (2/3).
             * Nothing is divided, so a total of zero still formats.
             */
            public String getProgress2() {
                return "(" + checkNum + "/" + totalNum + ")";
            }
        }
    }

}
