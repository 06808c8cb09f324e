/*
 * Wraps one Active object read from the key "active"; its getDuration turns the employDuration
 * string into a float divided by 3600, while openNum stays a raw string.
 */
package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

/**
 * 开场总时长+次数
 * employDuration	string	使用总时长
 * openNum	string	总开播次数
 */
public class ActiveResp extends BaseBean {
    @SerializedName("active")
    public Active active;

    public static class Active {
        @SerializedName("employDuration")
        public String employDuration;
        @SerializedName("openNum")
        public String openNum;

        /**
         * Parses employDuration and divides by 60 twice, so "5400" gives 1.5; null or non-numeric
         * text throws inside the try, the stack trace is printed and 0 is returned.
         */
        public float getDuration() {
            float duration = 0;
            try {
                duration = (Float.parseFloat(employDuration) / 60) / 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return duration;
        }
    }
}
