/*
 * Paged response listing JoinTeamUserBean entries under the toAuditUser key, with page number,
 * page size and total page count.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.List;

import sander.bean.JoinTeamUserBean;

/**
 * 成员申请数据类
 */
public class JoinTeamListResp extends BaseBean {
    @SerializedName("pageNum")
    public long pageNum;
    @SerializedName("pageSize")
    public long pageSize;
    @SerializedName("totalPage")
    public long totalPage;
    /**
     * No initializer, so it stays null until JSON fills it.
     */
    @SerializedName("toAuditUser")
    public List<JoinTeamUserBean> toAuditUser;
}
