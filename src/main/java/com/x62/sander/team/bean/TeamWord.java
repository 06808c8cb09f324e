/*
 * One phrase in a team word group, holding its text and identifier parsed from JSON.
 */
package com.x62.sander.team.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class TeamWord extends BaseBean {

    @SerializedName("content")
    public String content;
    @SerializedName("id")
    public String id;
}
