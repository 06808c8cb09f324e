/*
 * Posts a sign-in and reads sign-in records from the same path. The time string goes out as a
 * query parameter exactly as given.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.SignInReq;
import com.x62.sander.network.model.resp.SignInDataResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SignInApi {
    /**
     * 签到
     */
    @POST("v1/api/user/sign_in")
    Call<HttpResp<String>> signIn(@Body SignInReq req);

    /**
     * 获取某月的签到情况
     */
    @GET("v1/api/user/sign_in")
    Call<HttpResp<List<SignInDataResp>>> getSignInData(@Query("time") String time);
}
