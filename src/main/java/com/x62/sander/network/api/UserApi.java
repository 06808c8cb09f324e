/*
 * Shares the user path: PUT edits the caller's profile and GET with a userId reads another user's
 * details. Changing the phone number has its own PUT path, which takes a JSON body.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.ChangePhoneReq;
import com.x62.sander.network.model.req.EditUserInfoReq;
import com.x62.sander.network.model.resp.UserDetailResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * 修改个人信息
     */
    @PUT("v1/api/user")
    Call<HttpResp<String>> editUserInfo(@Body EditUserInfoReq req);

    /**
     * 获取个人信息（他人）
     */
    @GET("v1/api/user")
    Call<HttpResp<UserDetailResp>> getUserInfo(@Query("userId") String userId);

    /**
     * 修改手机号
     */
    @PUT("v1/api/user/change_phone")
    Call<HttpResp<String>> changePhone(@Body ChangePhoneReq req);
}
