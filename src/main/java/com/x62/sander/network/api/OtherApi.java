/*
 * Declares home banner lookup and two task-count queries. The counts come back as String data, and
 * a null banner type omits the type parameter from the request.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.resp.BannerResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OtherApi {
    /**
     * banner
     * @param type 类型
     */
    @GET("v1/api/home/banner")
    Call<HttpResp<List<BannerResp>>> banner(@Query("type") String type);

    /**
     * 获取我已加入团队的未处理任务数量
     */
    @GET("v1/api/user/untreated_task")
    Call<HttpResp<String>> getJoinTeamNumber();

    /**
     * 获取加入我创建团队的任务数量
     */
    @GET("v1/api/user/my_audit_task")
    Call<HttpResp<String>> getMyTeamNumber();

}
