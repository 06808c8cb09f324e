package com.x62.sander.network.model.resp;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;
import commons.utils.JsonUtils;

/**
 * The WeChat pay order the server prepares: the fields of the WeChat SDK's PayReq.
 */
public class WeChatPayResp extends BaseBean {
    @SerializedName("appid")
    public String appid;
    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("prepayid")
    public String prepayid;
    @SerializedName("package")
    public String appPackage;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sign")
    public String sign;

    /**
     * The JSON form, which MineModel sends on and ScoreRechargeFragment parses back.
     */
    @Override
    public String toString() {
        return JsonUtils.o2s(this);
    }
}
