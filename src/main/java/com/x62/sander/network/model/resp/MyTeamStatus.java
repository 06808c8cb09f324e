/*
 * Response wrapping one TeamInfo under myGroupInfo; TeamInfo holds a status string, a msg string
 * and an int groupId.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class MyTeamStatus extends BaseBean {
    @SerializedName("myGroupInfo")
    public TeamInfo myGroupInfo;

    public class TeamInfo extends BaseBean {
        @SerializedName("status")
        public String status;
        @SerializedName("msg")
        public String msg;

        @SerializedName("groupId")
        public int groupId;
    }
}
