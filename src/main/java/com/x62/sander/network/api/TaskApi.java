/*
 * Declares task listing, detail, submission, review and publishing calls. List queries take a map
 * whose entries each become a query parameter. Actions send a JSON body. The main list reply is
 * parsed into the nested TaskListResp.Data type.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.CreateTaskReq;
import com.x62.sander.network.model.req.DoTaskReq;
import com.x62.sander.network.model.req.TaskVerifyReq;
import com.x62.sander.network.model.resp.TaskListResp;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import sander.bean.TaskBean;
import sander.bean.TaskDetailBean;
import sander.bean.TaskVerifyUserBean;

/**
 * Reviews use two calls: audit_list fetches the users awaiting review through GET, and audit_user
 * sends the decision through PUT. getTaskDetail sends taskId and userId together, and a null for
 * either omits that parameter.
 */
public interface TaskApi {

    /**
     * 包含任务列表和广告
     *
     * @param options 是否禁用:status，0禁用，1启用，团队信息:groupId，未指定则全部，排序类型:sortType，0默认，1减少参与，2增加参与，3佣金降序，佣金范围:lowPrice，highPrice，关键字:key，数量:pageSize，页码:pageNo
     */
    @GET("v1/api/home/task")
    Call<HttpResp<TaskListResp.Data>> getTaskList(@QueryMap Map<String, String> options);

    /**
     * 任务详情
     *
     * @param taskId 任务id
     * @param userId 用户id
     */
    @GET("v1/api/home/task/detail")
    Call<HttpResp<TaskDetailBean>> getTaskDetail(@Query("taskId") String taskId, @Query("userId") String userId);


    /**
     * 接包提交任务
     */
    @POST("v1/api/task/do_task")
    Call<HttpResp<String>> doTask(@Body DoTaskReq req);

    /**
     * 获取待验证人员列表
     */
    @GET("v1/api/task/audit_list")
    Call<HttpResp<List<TaskVerifyUserBean>>> getTaskVerifyList(@QueryMap Map<String, String> options);

    /**
     * 任务审核
     */
    @PUT("v1/api/task/audit_user")
    Call<HttpResp<String>> taskVerify(@Body TaskVerifyReq req);

    /**
     * 发布任务
     */
    @POST("v1/api/task")
    Call<HttpResp<String>> createTask(@Body CreateTaskReq req);

    /**
     * 获取我加入团队的任务列表
     */
    @GET("v1/api/user/group/task")
    Call<HttpResp<List<TaskBean>>> getJoinTeamTaskList(@QueryMap Map<String, String> options);

}
