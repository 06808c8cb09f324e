/*
 * Gson-mapped team detail response holding online and average numbers and a status as raw strings,
 * one agent record and a list of agent users. getOnlineNum, getAvgNum and AgentUser.getDuration
 * all pass their raw string through the shared getTime, so each of those values reaches the caller
 * divided by 60 and formatted.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.network.model.req.CreateTeamReq;

import commons.base.BaseBean;
import commons.utils.Utils;

import java.util.List;

public class TeamDetailResp extends BaseBean {


    @SerializedName("onlineNum")
    public String onlineNum;
    @SerializedName("avgNum")
    public String avgNum;
    @SerializedName("status")
    public String status;
    @SerializedName("agent")
    public Agent agent;
    @SerializedName("agentUser")
    public List<AgentUser> agentUser;

    public String getOnlineNum() {
        return getTime(onlineNum);
    }

    public String getAvgNum() {
        return getTime(avgNum);
    }

    /**
     * Parses the string as a float and divides by 60, so "150" becomes 2.5 before
     * Utils.float2Point formats it; a null or unparsable value is caught, its stack trace printed,
     * and t stays 0.
     */
    private static String getTime(String time) {
        float t = 0;
        try {
            t = Float.parseFloat(time) / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Utils.float2Point(t);
    }

    //代理信息
    public static class Agent extends CreateTeamReq {


        /**
         * Adds a user id and a numeric id to the fields inherited from CreateTeamReq.
         */
        @SerializedName("userId")
        public String userId;
        @SerializedName("id")
        public long id;

    }

    //用户信息
    public static class AgentUser extends BaseBean {

        @SerializedName("nickname")
        public String nickname;
        @SerializedName("name")
        public String name;
        @SerializedName("headPicture")
        public String headPicture;
        @SerializedName("duration")
        public String duration;
        @SerializedName("userId")
        public String userId;

        public String getDuration() {
            return getTime(duration);
        }
    }


}
