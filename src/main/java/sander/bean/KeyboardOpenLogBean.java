/*
 * Gson maps the JSON keys id and duration onto two int fields.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class KeyboardOpenLogBean extends BaseBean {

    @SerializedName("id")
    public int id;

    @SerializedName("duration")
    public int duration;
}
