/*
 * Paged response whose data is a nested Data object holding the task list and two counters.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.List;

import sander.bean.TaskBean;

public class TaskListResp extends BaseBean {
    @SerializedName("pageNum")
    public long pageNum;
    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("totalPage")
    public long totalPage;
    @SerializedName("data")
    public Data data;

    public static class Data {
        public List<TaskBean> tasks;

        public int uncheckedNum;

        public int unreadNum;
    }
}
