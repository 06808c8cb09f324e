/*
 * Gson maps the JSON keys memo, result and resultStatus onto three public string fields; the class
 * holds no logic.
 */
package sander.account.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class AliPayResp extends BaseBean {

    @SerializedName("memo")
    public String memo;
    @SerializedName("result")
    public String result;
    @SerializedName("resultStatus")
    public String resultStatus;

}
