/*
 * Submits feedback and lists feedback types and the user's submitted feedback. Paging and status
 * are passed as strings, and any null argument drops its query parameter from the request.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.CreateSuggestReq;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sander.suggest.SuggestBean;
import sander.suggest.SuggestTypeBean;

public interface SuggestApi {
    /**
     * 创建意见
     */
    @POST("v1/api/feedback")
    Call<HttpResp<String>> createSuggest(@Body CreateSuggestReq req);

    /**
     * 获取意见类型列表
     */
    @GET("v1/api/feedback/class")
    Call<HttpResp<List<SuggestTypeBean>>> getSuggestType();

    /**
     * 获取我提交的意见列表
     */
    @GET("v1/api/feedback")
    Call<HttpResp<List<SuggestBean>>> getFeedbackResult(@Query("status") String status, @Query("pageSize") String pageSize, @Query("pageNumber") String pageNumber);
}
