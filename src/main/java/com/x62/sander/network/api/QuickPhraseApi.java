/*
 * Declares group and item operations for quick phrases. Groups are created, listed, edited and
 * deleted on the lexicon path. Single items are created and edited on lexicon/item. Bodies are
 * Gson JSON, and replies are wrapped in HttpResp.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.CreateOrEditQuickPhraseGroupReq;
import com.x62.sander.network.model.req.CreateOrEditQuickPhraseReq;
import com.x62.sander.network.model.resp.CreateOrEditQuickPhraseGroupResp;
import com.x62.sander.network.model.resp.CreateOrEditQuickPhraseResp;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import sander.phrase.bean.QuickPhraseGroupBean;

/**
 * Deleting a group passes its id as a query parameter, while deleting one phrase puts the id in
 * the path. Example: deleteQuickPhrase("12") sends DELETE v1/api/user/lexicon/12. Retrofit
 * URL-encodes the path value and throws on null. Create and edit reuse one request type and one
 * response type for each level.
 */
public interface QuickPhraseApi {


    /**
     * 创建快捷短语组
     */
    @POST("v1/api/user/lexicon")
    Call<HttpResp<CreateOrEditQuickPhraseGroupResp>> createQuickPhraseGroup(@Body CreateOrEditQuickPhraseGroupReq req);


    /**
     * 快捷短语组列表
     */
    @GET("v1/api/user/lexicon")
    Call<HttpResp<List<QuickPhraseGroupBean>>> getQuickPhraseList(@QueryMap Map<String, String> options);

    /**
     * 删除快捷短语组
     */
    @DELETE("v1/api/user/lexicon")
    Call<HttpResp<String>> deleteQuickPhraseGroup(@Query("id") String id);

    /**
     * 修改快捷短语组
     */
    @PUT("v1/api/user/lexicon")
    Call<HttpResp<CreateOrEditQuickPhraseGroupResp>> editQuickPhraseGroup(@Body CreateOrEditQuickPhraseGroupReq req);

    /**
     * 删除快捷短语
     */
    @DELETE("v1/api/user/lexicon/{id}")
    Call<HttpResp<String>> deleteQuickPhrase(@Path("id") String id);

    /**
     * 修改快捷短语
     */
    @PUT("v1/api/user/lexicon/item")
    Call<HttpResp<CreateOrEditQuickPhraseResp>> editQuickPhrase(@Body CreateOrEditQuickPhraseReq req);

    /**
     * 添加快捷短语
     */
    @POST("v1/api/user/lexicon/item")
    Call<HttpResp<CreateOrEditQuickPhraseResp>> createQuickPhrase(@Body CreateOrEditQuickPhraseReq req);
}
