/*
 * Requests a verification code by posting a JSON body; the reply data is a String inside HttpResp.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.VerificationReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerificationApi {

    /**
     * 获取验证码
     */
    @POST("v1/api/verification/start")
    Call<HttpResp<String>> getVerificationCode(@Body VerificationReq req);
}
