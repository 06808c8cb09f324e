/*
 * Receives the result of a WeChat sign-in request and exchanges the returned authorization code
 * for tokens at WeChat's OAuth access_token endpoint. It then publishes them on MsgBus as event
 * 400903, a String array of openid, access_token, refresh_token, scope and unionid in that order.
 * The activity only hands its intent to the WeChat API and finishes; TokenHandler handles the
 * token reply on the main looper.
 */
package com.x62.sander;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x62.sander.framework.base.Constants;
import com.x62.sander.framework.utils.NetworkUtil;
import com.x62.sander.framework.utils.ToastUtil;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's sign-in answer (SendAuth): its code is traded for the user's tokens, which are sent as
 * 400903 {openId, accessToken, refreshToken, scope, unionid}.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        // Finished right away; TokenHandler is a static class, so the pending exchange holds no
        // reference to this activity.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or failed sign-ins and any other response type are ignored without a
        // message.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            NetworkUtil.sendWxAPI(new TokenHandler(), String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    "YOUR_WECHAT_APP_ID", Constants.secret, ((SendAuth.Resp) resp).code), 1);
        }
    }

    private static class TokenHandler extends Handler {
        TokenHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The reply is read from the "result" entry of the message data. getString throws
                // JSONException if any of the five fields is missing, which sends control to the
                // catch.
                JSONObject json = new JSONObject(msg.getData().getString("result"));
                MsgEvent<String[]> event = new MsgEvent<>();
                event.id = 400903;
                event.t = new String[]{json.getString("openid"), json.getString("access_token"),
                        json.getString("refresh_token"), json.getString("scope"), json.getString("unionid")};
                MsgBus.send(event);
            } catch (JSONException e) {
                // An error reply (errcode, errmsg) or one without a field ends the sign-in here.
                e.printStackTrace();
                ToastUtil.showShortToast("微信授权失败");
            }
        }
    }
}
