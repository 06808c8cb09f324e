/*
 * Declares team calls across three path groups: agent for applying, reviewing and managing, home
 * for browsing teams and products, and user for the caller's own teams and status. Each method
 * returns an unexecuted Call with an HttpResp reply. Actions send Gson JSON bodies, while lookups
 * use query parameters or a query map.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.CreateProductReq;
import com.x62.sander.network.model.req.CreateTeamReq;
import com.x62.sander.network.model.req.JoinTeamPassReq;
import com.x62.sander.network.model.req.JoinTeamReq;
import com.x62.sander.network.model.req.ModifyTeamReq;
import com.x62.sander.network.model.resp.JoinTeamListResp;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.network.model.resp.TeamDetailResp;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.team.bean.ProductBean;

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
 * joinTeamPass and joinTeamRefuse send the same JoinTeamPassReq body and differ only in the path,
 * accept or reject. The home team list and the caller's team list share the TeamInMainResp reply
 * type; only the home list adds a type filter. removeMember sends groupId once and repeats userIds
 * for each id: removeMember("5", "a", "b") sends ?groupId=5&userIds=a&userIds=b. exitTeam and
 * dissolveTeam both take only a groupId and differ by path. Paging values are strings, and a null
 * one is left out of the query.
 */
public interface TeamApi {


    /**
     * 接包(加入团队)
     */
    @POST("v1/api/agent/apply/group")
    Call<HttpResp<String>> joinTeam(@Body JoinTeamReq req);

    /**
     * 创建供包
     */
    @POST("v1/api/agent/apply")
    Call<HttpResp<String>> createTeam(@Body CreateTeamReq req);

    /**
     * 新建商品
     */
    @POST("v1/api/product")
    Call<HttpResp<String>> createProduct(@Body CreateProductReq req);

    /**
     * 主页获取团队列表
     */
    @GET("v1/api/home")
    Call<HttpResp<TeamInMainResp>> getTeamListInMain(@Query("type") String type,
                                                     @Query("pageSize") String pageSize,
                                                     @Query("pageNumber") String pageNumber);


    /**
     * 主页获取团队详情
     *
     * @param options agentId 团队id
     */
    @GET("v1/api/home/details")
    Call<HttpResp<TeamDetailResp>> getTeamDetail(@QueryMap Map<String, String> options);

    /**
     * 获取团队商品列表
     *
     * @param options agentId 团队id
     * @param options classId 分类id
     */
    @GET("v1/api/home/product")
    Call<HttpResp<List<ProductBean>>> getTeamProduct(@QueryMap Map<String, String> options);

    /**
     * 获取商品详情
     */
    @GET("v1/api/home/product/detail")
    Call<HttpResp<ProductDetailResp>> getTeamProductDetail(@Query("productId") String productId);

    /**
     * 获取团队成员待审核列表
     */
    @GET("v1/api/agent/to_audit")
    Call<HttpResp<JoinTeamListResp>> getJoinTeamList(@Query("groupId") String groupId);

    /**
     * 团队成员审核通过
     */
    @PUT("v1/api/agent/group/accept")
    Call<HttpResp<String>> joinTeamPass(@Body JoinTeamPassReq req);

    /**
     * 团队成员审核拒绝
     */
    @PUT("v1/api/agent/group/reject")
    Call<HttpResp<String>> joinTeamRefuse(@Body JoinTeamPassReq req);

    /**
     * 获取我的团队列表
     */
    @GET("v1/api/user/group")
    Call<HttpResp<TeamInMainResp>> getMyJoinTeamList(@Query("pageSize") String pageSize,
                                                     @Query("pageNumber") String pageNumber);

    /**
     * 移除成员
     */
    @DELETE("v1/api/agent/remove/group/user")
    Call<HttpResp<String>> removeMember(@Query("groupId") String groupId, @Query("userIds") String... userId);

    /**
     * 退出团队
     */
    @DELETE("v1/api/agent/exit")
    Call<HttpResp<String>> exitTeam(@Query("groupId") String groupId);

    /**
     * 解散团队
     */
    @DELETE("v1/api/agent/dissolve")
    Call<HttpResp<String>> dissolveTeam(@Query("groupId") String groupId);

    /**
     * 获取我的团队状态
     */
    @GET("v1/api/user/my_group")
    Call<HttpResp<MyTeamStatus>> getMyTeamStatus();

    /**
     * 修改团队
     */
    @PUT("v1/api/agent")
    Call<HttpResp<String>> modifyTeam(@Body ModifyTeamReq req);
}
