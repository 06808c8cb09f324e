/*
 * Holds a userId and a date read from JSON, and defines equality as both fields matching as
 * strings.
 */
package sander.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class SignInDataBean extends BaseBean {

    @SerializedName("userId")
    public String userId;
    @SerializedName("date")
    public String date;

    @Override
    public boolean equals(Object obj) {
        if(obj==null)return false;
        if(!(obj instanceof SignInDataBean))return false;
        // If either field is null or empty on this object or on the other, the result is false, so
        // such records never count as equal to anything.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(date)){
            return false;
        }
        SignInDataBean data = (SignInDataBean) obj;
        if(TextUtils.isEmpty(data.userId) || TextUtils.isEmpty(data.date)){
            return false;
        }

        return userId.equals(data.userId) && date.equals(data.date);
    }
}
