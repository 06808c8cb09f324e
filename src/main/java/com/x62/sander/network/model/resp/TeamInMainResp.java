/*
 * Gson-mapped page of TeamBean entries in groupInfo, sent with its page number, page size and
 * total page count.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.team.bean.TeamBean;

import commons.base.BaseBean;

import java.util.List;

public class TeamInMainResp extends BaseBean{

    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("groupInfo")
    public List<TeamBean> groupInfo;
    @SerializedName("totalPage")
    public long totalPage;
    @SerializedName("pageNum")
    public long pageNum;
}
