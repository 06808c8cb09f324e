/*
 * Declares the login request: the body is serialized to JSON by the Gson converter, and the reply
 * arrives wrapped in HttpResp.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.LoginReq;
import com.x62.sander.network.model.resp.LoginResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * 登录
     */
    @POST("v1/api/account/logon")
    Call<HttpResp<LoginResp>> login(@Body LoginReq loginReq);
}
