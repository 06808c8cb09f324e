/*
 * Paths are relative to the base URL NetConfigMsg sets, which ends in app-serve/. The endpoints
 * fall into verification, account and WeChat binding, user info, home, tasks, team agents,
 * messages, feedback and lexicon sync. NetConfigMsg's call adapter wraps every call into
 * Observable. Parameters typed String for a body pass through its JSON text converter, and
 * LoginBean and BodyAuditUserTask are serialised by Gson. List calls take pageSize and pageNumber
 * in the query.
 */
package com.x62.sander.net;

import com.welmeza.network.business.Observable;
import com.x62.sander.bean.User;
import com.x62.sander.framework.model.AuditBean;
import com.x62.sander.framework.model.BannerBean;
import com.x62.sander.framework.model.BodyAuditUserTask;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.model.FeedBackBean;
import com.x62.sander.framework.model.FeedBackNumBean;
import com.x62.sander.framework.model.GroupDetailBean;
import com.x62.sander.framework.model.IntegralDetailBean;
import com.x62.sander.framework.model.MyMessageBean;
import com.x62.sander.framework.model.PinyinBean;
import com.x62.sander.framework.model.ProductBean;
import com.x62.sander.framework.model.TaskBean;
import com.x62.sander.framework.model.TaskBean1;
import com.x62.sander.framework.model.TeamGroupBean;
import com.x62.sander.framework.model.UpdataNumBean;
import com.x62.sander.framework.model.UserInfoBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import sander.bean.LoginBean;

/**
 * The api as the framework screens call it (NetConfigMsg.getService()). Each answer is the whole
 * envelope {code, msg, data, paging} read into the screen's bean. String bodies are JSON text sent
 * as they are; null query values are left out.
 */
public interface IServices {

    /**
     * The body is already-built JSON text, sent unchanged.
     */
    @POST("v1/api/verification/start")
    Observable<CommonBean> start(@Body String json);

    @POST("v1/api/verification/check")
    Observable<CommonBean> check(@Body String json);

    /**
     * LoginBean is not a String, so Gson serialises it to JSON.
     */
    @POST("v1/api/account/logon")
    Observable<User> logon(@Body LoginBean bean);

    @POST("v1/api/account/register")
    Observable<User> register(@Body LoginBean bean);

    /**
     * WeChat logon payload passed in as JSON text; the answer is read into User like logon.
     */
    @POST("v1/api/account/wx_logon")
    Observable<User> wx_logon(@Body String json);

    @POST("v1/api/user/bind_wx")
    Observable<CommonBean> bind_wx(@Body String json);

    /**
     * No parameters; the request carries no body content.
     */
    @POST("v1/api/user/unbind_wx")
    Observable<CommonBean> unbind_wx();

    /**
     * data is the URL of the integral mall page, logged in.
     */
    @GET("v1/api/user/login")
    Observable<CommonBean> login();

    @GET("v1/api/user/app_info")
    Observable<UserInfoBean> app_info();

    @GET("v1/api/home/banner")
    Observable<BannerBean> banner(@Query("type") int type);

    /**
     * groupId here is a primitive long, so it is always sent, unlike the String groupId of product
     * and task.
     */
    @GET("v1/api/home/details")
    Observable<GroupDetailBean> details(@Query("groupId") long groupId, @Query("userId") String userId);

    /**
     * A null groupId or userId is left out of the query.
     */
    @GET("v1/api/home/product")
    Observable<ProductBean> product(@Query("groupId") String groupId, @Query("type") int type,
                                    @Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber,
                                    @Query("userId") String userId);

    @GET("v1/api/home/task")
    Observable<TaskBean> task(@Query("groupId") String groupId, @Query("pageSize") int pageSize,
                              @Query("pageNumber") int pageNumber, @Query("userId") String userId);

    /**
     * type 0: the task hall (no groupId); type 1: the tasks of the group.
     */
    @GET("v1/api/task/public_task")
    Observable<TaskBean1> public_task(@Query("type") int type, @Query("groupId") Long groupId,
                                      @Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);

    @POST("v1/api/task/do_task")
    Observable<CommonBean> do_task(@Body String json);

    /**
     * PUT whose body Gson serialises from BodyAuditUserTask.
     */
    @PUT("v1/api/task/audit_user")
    Observable<CommonBean> audit_user(@Body BodyAuditUserTask body);

    /**
     * DELETE that carries the group only as a query parameter.
     */
    @DELETE("v1/api/agent/exit")
    Observable<CommonBean> exit(@Query("groupId") String groupId);

    @GET("v1/api/agent/to_audit")
    Observable<AuditBean> to_audit(@Query("groupId") String groupId);

    @GET("v1/api/user/group")
    Observable<TeamGroupBean> group(@Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);

    @GET("v1/api/user/integral_detail")
    Observable<IntegralDetailBean> integral_detail();

    @GET("v1/api/user/my_message")
    Observable<MyMessageBean> my_message(@Query("type") int type, @Query("pageSize") int pageSize,
                                         @Query("pageNumber") int pageNumber);

    @GET("v1/api/user/my_audit_task")
    Observable<UpdataNumBean> my_audit_task();

    /**
     * status 0: untreated, 1: accepted, 2: not accepted.
     */
    @GET("v1/api/feedback")
    Observable<FeedBackBean> feedback(@Query("status") int status, @Query("pageSize") int pageSize,
                                      @Query("pageNumber") int pageNumber);

    @GET("v1/api/feedback/feedback_num")
    Observable<FeedBackNumBean> feedback_num();

    /**
     * Lexicon entries newer than maxId, for the local pinyin_wl table.
     */
    @GET("v1/api/pinyin")
    Observable<PinyinBean> pinyin(@Query("maxId") long maxId);
}
