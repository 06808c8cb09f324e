/*
 * Task data for a team, parsed with Gson, along with a list of member beans.
 */
package com.x62.sander.team.bean;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.member.MemberBean;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TeamTaskBean extends BaseBean {

    @SerializedName("teamName")
    public String teamName;
    @SerializedName("image")
    public String image;
    @SerializedName("describe")
    public String describe;
    @SerializedName("name")
    public String name;
    @SerializedName("progress")
    public String progress;
    @SerializedName("publishTime")
    public String publishTime;

    /**
     * Starts as an empty list when built with new, so members can be added without a null check.
     */
    public List<MemberBean> memberBeans = new ArrayList<>();
}
