/*
 * Maps the notepad endpoints onto one path, using GET to list, POST to create, PUT to edit and
 * DELETE to remove. Mark-as-read goes to a separate path. The count endpoint returns its data as
 * an Integer.
 */
package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.model.req.CreateOrEditNotepadReq;
import com.x62.sander.network.model.req.NotepadReadReq;
import com.x62.sander.network.model.resp.CreateOrEditNotepadResp;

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

import sander.notepad.PersonalNotepadBean;

/**
 * deleteNotepad repeats the ids parameter for each argument. Example: deleteNotepad("3", "7")
 * sends DELETE v1/api/user/notepad?ids=3&ids=7, and no arguments sends no ids at all.
 */
public interface NotepadApi {
    /**
     * 获取记事本列表
     */
    @GET("v1/api/user/notepad")
    Call<HttpResp<List<PersonalNotepadBean>>> getNotepadList(@QueryMap Map<String, String> options);

    /**
     * 获取记事本数量
     */
    @GET("v1/api/user/notepad_num")
    Call<HttpResp<Integer>> getNotepadNum();

    /**
     * 设置记事本已读
     */
    @PUT("v1/api/user/read")
    Call<HttpResp<String>> read(@Body NotepadReadReq req);

    /**
     * 创建记事本
     */
    @POST("v1/api/user/notepad")
    Call<HttpResp<CreateOrEditNotepadResp>> createNotepad(@Body CreateOrEditNotepadReq req);

    /**
     * 编辑记事本
     */
    @PUT("v1/api/user/notepad")
    Call<HttpResp<CreateOrEditNotepadResp>> editNotepad(@Body CreateOrEditNotepadReq req);

    /**
     * 删除记事本
     */
    @DELETE("v1/api/user/notepad")
    Call<HttpResp<String>> deleteNotepad(@Query("ids") String... ids);
}
