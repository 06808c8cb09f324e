package com.x62.sander.network;

import commons.base.BaseBean;
import commons.utils.Cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sander.bean.TokenBean;

/**
 * Sends the logged-in user's token as header "token". The login screens cache it under "token" as
 * a TokenBean in base64() form; with no token cached the request goes out unchanged.
 */
public class AddTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TokenBean token = BaseBean.base64ToObject(Cache.getInstance().read("token", ""), TokenBean.class);
        if (token != null && token.token != null) {
            request = request.newBuilder().header("token", token.token).build();
        }
        return chain.proceed(request);
    }
}
