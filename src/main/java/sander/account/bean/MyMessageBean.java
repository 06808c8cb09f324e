/*
 * Gson fills five string fields from JSON, and the one getter reformats the raw createdAt for
 * display.
 */
package sander.account.bean;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.utils.DateUtils;

import commons.base.BaseBean;

public class MyMessageBean extends BaseBean {

    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("data")
    public String data;
    @SerializedName("dataContent")
    public String dataContent;
    @SerializedName("grade")
    public String grade;
    @SerializedName("incomeStatus")
    public String incomeStatus;

    /**
     * Passes the raw value to DateUtils with a year-month-day hour:minute pattern that uses
     * Chinese date characters.
     */
    public String getCreatedAt(){
        return DateUtils.getDate(createdAt, "yyyy年MM月dd日 HH:mm");
    }
}
