package com.x62.sander.framework.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the WeChat web API off the main thread.
 */
public class NetworkUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String WX_HOST = "https://api.weixin.qq.com/";

    /**
     * GETs url and hands the reply body to handler as a message whose what is msgTag, with the
     * body under "result". A failed call sends nothing. The system property sander.wx.host, when
     * set, replaces WeChat's host.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int msgTag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url.replace(WX_HOST, System.getProperty("sander.wx.host", WX_HOST))).build()).execute()) {
                    Bundle data = new Bundle();
                    data.putString("result", response.body().string());
                    Message msg = Message.obtain(handler, msgTag);
                    msg.setData(data);
                    msg.sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
