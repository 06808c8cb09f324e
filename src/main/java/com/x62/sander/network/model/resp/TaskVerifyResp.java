/*
 * Paged response of TaskVerifyUserBean items, with the data list starting empty rather than null.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import sander.bean.TaskVerifyUserBean;

public class TaskVerifyResp extends BaseBean {

    @SerializedName("pageNum")
    public long pageNum;
    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("totalPage")
    public long totalPage;
    @SerializedName("data")
    public List<TaskVerifyUserBean> data = new ArrayList<>();

}
