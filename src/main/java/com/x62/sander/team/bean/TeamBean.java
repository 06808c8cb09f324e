/*
 * Team data parsed with Gson, with two getters that format stored strings through
 * Utils.float2Point.
 */
package com.x62.sander.team.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;
import commons.utils.Utils;

public class TeamBean extends BaseBean {

    @SerializedName("groupName")
    public String groupName;
    public String name;
    @SerializedName("userId")
    public String userId;
    public String groupIntroduce;
    @SerializedName("id")
    public long id;
    public int productNum;
    public int taskNum;
    public String image;
    public boolean isChecked;
    @SerializedName("userNum")
    public int userNum;
    public int toAuditNum;
    public long createTime;
    public String applyRate;
    public float applyRateSort;
    @SerializedName("applyNum")
    public String applyNum;
    @SerializedName("userAvg")
    public String userAvg;
    @SerializedName("groupLogo")
    public String groupLogo;
    public String onLineTime;
    public int count;

    /**
     * Builds its text from applyNum. The applyRate field is not read here.
     */
    public String getApplyRate() {

        return Utils.float2Point(applyNum);
    }

    public String getUserAvg() {

        // userAvg is divided by 60, so "150" becomes 2.5. A null or non-numeric value is caught
        // and leaves 0, which is still formatted.
        float f = 0;
        try {
            f = Float.parseFloat(userAvg) / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Utils.float2Point(f);
    }
}
