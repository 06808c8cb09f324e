/*
 * Builds Retrofit service implementations from one shared configuration and runs their calls
 * synchronously, routing each outcome to a callback. A static block sets up the Retrofit and
 * OkHttp builders taken from NetWorkConfig once, before any other use of the class. getApi builds
 * a new client for each service, optionally with the token interceptor, and binds it to the shared
 * builder. http then executes a wrapped call and decides between onSuccess and onFailure.
 */
package com.x62.sander.network;

import android.text.TextUtils;

import config.NetWorkConfig;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SanDerRetrofit {

    private static final String HOST = "https://api-host.example/";

    private static final Retrofit.Builder builder;

    private static final OkHttpClient.Builder clientBuilder;

    /**
     * One interceptor instance is shared by every client that getApi builds with a token.
     */
    private static final AddTokenInterceptor tokenInterceptor = new AddTokenInterceptor();

    static {
        builder = NetWorkConfig.builder;
        clientBuilder = NetWorkConfig.clientBuilder;

        // The appended segment ends in a slash, which Retrofit requires of a base URL, and
        // relative paths such as v1/api/user/me resolve under it; a value given in the
        // sander.api.host property must itself end in a slash so the segment joins as a path.
        builder.baseUrl(System.getProperty("sander.api.host", HOST) + "app-serve/");

        builder.addConverterFactory(GsonConverterFactory.create());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.retryOnConnectionFailure(true);
    }

    public static <T> T getApi(Class<T> clazz, boolean isWithToken) {
        // A new client is built on each call, and newBuilder copies it before the interceptor is
        // added, so clientBuilder itself never gains the interceptor.
        OkHttpClient okHttpClient = clientBuilder.build();
        if (isWithToken) {
            OkHttpClient.Builder client = okHttpClient.newBuilder();
            client.addInterceptor(tokenInterceptor);
            okHttpClient = client.build();
        }
        // The client is set on the shared static builder just before build, so the Retrofit
        // returned here uses the client chosen in this call.
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    public static <T> T getApi(Class<T> clazz) {
        return getApi(clazz, true);
    }


    /**
     * Blocks the calling thread until the call finishes, so it must not run on the Android main
     * thread; a Retrofit Call executes only once, and a second run ends in the catch with
     * defaultFailMsg.
     */
    public static <T> void http(SanDerCall<T> call) {

        // An incomplete wrapper returns without invoking any callback.
        if (call == null || call.call == null || call.callback == null) {
            return;
        }
        SanDerCallback<T> callback = call.callback;
        Response<HttpResp<T>> resp = null;
        try {
            Call<HttpResp<T>> httpRespCall = call.call;
            Response<HttpResp<T>> execute = httpRespCall.execute();
            resp = execute;
            HttpResp<T> body = resp.body();
            // Success needs a 2xx status, a parsed body and code 1. Example: status 200 with code
            // 0 and msg set gives onFailure(msg); status 500 leaves body null, because Retrofit
            // parses only successful bodies, so defaultFailMsg is used.
            if (resp.isSuccessful() && body != null && body.code == 1) {
                callback.onSuccess(body);
            } else {
                if (body != null && !TextUtils.isEmpty(body.msg)) {
                    callback.onFailure(body.msg);
                }else {
                    callback.onFailure(call.callback.defaultFailMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts and refused connections get fixed network messages; any other exception,
            // including one thrown from onSuccess, falls back to defaultFailMsg.
            if(e instanceof SocketTimeoutException){
                callback.onFailure("连接超时，请检查网络");
            }else if(e instanceof ConnectException){
                callback.onFailure("请求失败，请检查网络");
            }else{
                callback.onFailure(call.callback.defaultFailMsg);
            }
        }
    }
}
