/*
 * Request body for a team's name, logo, background, introduction, notice, agent contact details
 * and hide flag; ModifyTeamReq extends it with an id.
 */
package com.x62.sander.network.model.req;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class CreateTeamReq extends BaseBean {
    @SerializedName("groupName")
    public String groupName; //团队名称
    @SerializedName("groupLogo")
    public String groupLogo; //团队Logo
    @SerializedName("background")
    public String background; //团队背景
    /**
     * Defaults to an empty JSON object string.
     */
    @SerializedName("agentProduct")
    public String agentProduct = "{}"; //代理产品
    @SerializedName("groupIntroduce")
    public String groupIntroduce; //团队简介
    @SerializedName("groupNotice")
    public String groupNotice; //团队公告
    @SerializedName("agentName")
    public String agentName; //团队经纪人
    @SerializedName("agentPhone")
    public String agentPhone; //经纪人电话
    @SerializedName("agentWechat")
    public String agentWechat; //经纪人微信号
    /**
     * Defaults to "1" when the caller sets nothing.
     */
    @SerializedName("isHide")
    public String isHide = "1"; //是否隐藏团队
}
