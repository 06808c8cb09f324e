/*
 * Maps the team word library onto two paths: term holds groups and term_content holds entries. On
 * both paths, POST creates, PUT edits and DELETE removes by an id query parameter.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.CreateOrEditTeamWordGroupReq;
import com.x62.sander.network.model.req.CreateOrEditTeamWordReq;
import com.x62.sander.network.model.resp.CreateOrEditTeamWordGroupResp;
import com.x62.sander.network.model.resp.CreateOrEditTeamWordResp;
import com.x62.sander.team.bean.TeamWordGroup;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Only groups have a list call, and it takes a query map whose entries each become a parameter.
 * Create and edit on each level share one request type and one response type, so both directions
 * carry the same fields. A null id in either delete drops the id parameter from the request.
 */
public interface TeamWordApi {

    /**
     * 创建团队词库组
     */
    @POST("v1/api/agent/term")
    Call<HttpResp<CreateOrEditTeamWordGroupResp>> createTeamWordGroup(@Body CreateOrEditTeamWordGroupReq req);

    /**
     * 获取团队词库组
     */
    @GET("v1/api/agent/term")
    Call<HttpResp<List<TeamWordGroup>>> getTeamWordGroupList(@QueryMap Map<String, String> options);

    /**
     * 删除团队词库组
     */
    @DELETE("v1/api/agent/term")
    Call<HttpResp<String>> deleteTeamWordGroup(@Query("id") String id);

    /**
     * 修改团队词库组
     */
    @PUT("v1/api/agent/term")
    Call<HttpResp<CreateOrEditTeamWordGroupResp>> editTeamWordGroup(@Body CreateOrEditTeamWordGroupReq req);

    /**
     * 创建团队词库
     */
    @POST("v1/api/agent/term_content")
    Call<HttpResp<CreateOrEditTeamWordResp>> createTeamWord(@Body CreateOrEditTeamWordReq req);

    /**
     * 修改团队词库
     */
    @PUT("v1/api/agent/term_content")
    Call<HttpResp<CreateOrEditTeamWordResp>> editTeamWord(@Body CreateOrEditTeamWordReq req);

    /**
     * 删除团队词库
     */
    @DELETE("v1/api/agent/term_content")
    Call<HttpResp<String>> deleteTeamWord(@Query("id") String id);
}
