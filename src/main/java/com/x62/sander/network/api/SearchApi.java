package com.x62.sander.network.api;

import com.x62.sander.network.HttpResp;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import sander.search.SearchResultBean;

/**
 * Every filter goes as a query parameter from the options map, and all result kinds come back in
 * one list.
 */
public interface SearchApi {

    /**
     * 获取所有搜索结果
     * @param options statusType 0任务 1项目 groupType 0团队 1合作
     */
    @GET("v1/api/home/search")
    Call<HttpResp<List<SearchResultBean>>> search(@QueryMap Map<String, String> options);
}
