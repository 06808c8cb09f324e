/*
 * A titled group of TeamWord phrases parsed from JSON. TeamWordGroupAdapter shows the title and
 * hides the nested list when the list is empty.
 */
package com.x62.sander.team.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.List;

public class TeamWordGroup extends BaseBean {

    @SerializedName("groupid")
    public String groupid;
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("list")
    public List<TeamWord> list;
}
