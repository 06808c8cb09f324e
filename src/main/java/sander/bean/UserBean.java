/*
 * Gson fills a user profile from JSON into public fields, most of them strings and a few longs.
 * The only logic converts onLineNum, a numeric string, by dividing it by 60 and formatting the
 * result through Utils.float2Point.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;
import commons.utils.Utils;

public class UserBean extends BaseBean {

    @SerializedName("area")
    public String area;
    @SerializedName("createdAt")
    public long createdAt;
    @SerializedName("id")
    public String id;
    @SerializedName("invitationCode")
    public String invitationCode;
    @SerializedName("isVip")
    public String isVip;
    @SerializedName("name")
    public String name;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("onLineNum")
    public String onLineNum;
    @SerializedName("password")
    public String password;
    @SerializedName("phone")
    public String phone;
    @SerializedName("superior")
    public String superior;
    @SerializedName("unionid")
    public String unionid;
    @SerializedName("updatedAt")
    public long updatedAt;
    @SerializedName("versoin")
    public long versoin;
    @SerializedName("vipEndTime")
    public String vipEndTime;
    @SerializedName("vipNumber")
    public long vipNumber;
    @SerializedName("vipStartTime")
    public String vipStartTime;
    @SerializedName("wechar")
    public String wechar;
    /**
     * Starts as the empty string rather than null until a value is assigned.
     */
    @SerializedName("headPicture")
    public String headPicture = "";

    public String getOnLineNum(){
        return getTime(onLineNum);
    }

    /**
     * A null or non-numeric input throws inside the try, is printed and leaves f at 0, so the
     * result is float2Point(0). Example: "150" gives 2.5 before formatting.
     */
    private static String getTime(String str){
        float f = 0;
        try {
            f = Float.parseFloat(str)/60f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Utils.float2Point(f);
    }
}
