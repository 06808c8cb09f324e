/*
 * Gson-mapped page of TeamWordGroup entries in data, sent with its page number, page size and
 * total page count.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.team.bean.TeamWordGroup;

import commons.base.BaseBean;

import java.util.List;

public class TeamWordGroupResp extends BaseBean{

    @SerializedName("totalPage")
    public long totalPage;
    @SerializedName("pageNum")
    public long pageNum;
    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("data")
    public List<TeamWordGroup> data;
}
