/*
 * Serves the search request posted by MainSearchFragment. The static receiver for MsgBus id 400670
 * turns the string array into query parameters, calls SearchApi through SanDerRetrofit, and posts
 * the result list with paging data as a SearchResp under id 400671. No reply is posted on failure
 * here; only the callback's default failure message is set.
 */
package sander.search;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.SearchApi;
import com.x62.sander.network.model.resp.SearchResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModel {
    @MsgReceiver(id = 400670)
    public static void search(MsgEvent<String[]> msgEvent) {
        String[] value = msgEvent.t;
        // The sender fixes the array indices: 0 keyword, 1 type, 2 pageSize, 3 pageNumber. A
        // shorter array throws ArrayIndexOutOfBoundsException.
        Map<String, String> params = new HashMap<>();
        params.put("keyword", value[0]);
        params.put("type", value[1]);
        params.put("pageSize", value[2]);
        params.put("pageNumber", value[3]);
        SearchApi api = SanDerRetrofit.getApi(SearchApi.class);
        SanDerCall<List<SearchResultBean>> call = new SanDerCall<>();
        call.call = api.search(params);
        call.callback = new SanDerCallback<List<SearchResultBean>>() {
            @Override
            public void onSuccess(HttpResp<List<SearchResultBean>> resp) {
                SearchResp searchResp = new SearchResp();
                searchResp.data = resp.data;
                searchResp.pageNum = resp.pageNum;
                searchResp.pageSize = resp.pageSize;
                MsgEvent<SearchResp> msgEvent = new MsgEvent<>();
                msgEvent.id = 400671;
                msgEvent.t = searchResp;
                MsgBus.send(msgEvent);
            }

            @Override
            public void onSuccess(List<SearchResultBean> data) {
                SearchResp searchResp = new SearchResp();
                searchResp.data = data;
                searchResp.pageNum = 1L;
                searchResp.pageSize = 15L;
                MsgEvent<SearchResp> msgEvent = new MsgEvent<>();
                msgEvent.id = 400671;
                msgEvent.t = searchResp;
                MsgBus.send(msgEvent);
            }
        };
        call.callback.defaultFailMsg = "搜索失败";
        SanDerRetrofit.http(call);
    }
}
