/*
 * Handles suggestion and feedback requests that arrive on the message bus, with each handler a
 * static receiver keyed by a request id. Each network handler builds a SanDerCall from a
 * SuggestApi request and a callback carrying a failure id and a default failure message, then
 * hands it to SanDerRetrofit.http. Results reach the UI only as further bus events. Image upload
 * instead wraps local paths in beans and passes them to AliOss together with a pair of result ids.
 */
package sander.suggest;

import com.x62.sander.network.AliOss;
import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.SuggestApi;
import com.x62.sander.network.model.req.CreateSuggestReq;
import com.x62.sander.network.model.resp.FeedbackResultResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.ArrayList;
import java.util.List;

import sander.bean.AliOssBean;

public class SuggestModel {

    @MsgReceiver(id = 400130)
    public static void getSuggestType(MsgEvent<String> event) {
        SuggestApi api = SanDerRetrofit.getApi(SuggestApi.class);
        SanDerCall<List<SuggestTypeBean>> call = new SanDerCall<>();
        call.call = api.getSuggestType();
        call.callback = new SanDerCallback<List<SuggestTypeBean>>() {
            @Override
            public void onSuccess(List<SuggestTypeBean> data) {
                MsgEvent<List<SuggestTypeBean>> event = new MsgEvent<>();
                event.id = 400131;
                event.t = data;
                MsgBus.send(event);
            }
        };
        // Failure is routed as event 400132 with this default message.
        call.callback.failId = 400132;
        call.callback.defaultFailMsg = "获取献计类型失败，请重试";
        SanDerRetrofit.http(call);
    }

    @MsgReceiver(id = 400140)
    public static void uploadSuggestImage(MsgEvent<List<String>> event) {
        List<String> images = event.t;
        int size = images.size();
        List<AliOssBean> beans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AliOssBean bean = new AliOssBean();
            bean.localPath = images.get(i);
            // index records each path's position in the picked order.
            bean.index = i;
            beans.add(bean);
        }
        // The two ids are passed to AliOss together with the beans for this upload.
        AliOss.getInstance().upload(beans, new int[]{400141, 400142});
    }


    @MsgReceiver(id = 400150)
    public static void createSuggest(MsgEvent<String[]> event) {
        // Expects at least three entries, in the order type, content, picture; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        String[] params = event.t;
        CreateSuggestReq req = new CreateSuggestReq();
        req.type = params[0];
        req.content = params[1];
        req.picture = params[2];

        SuggestApi api = SanDerRetrofit.getApi(SuggestApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.createSuggest(req);
        // This plain callback has no onSuccess override; the outcome is tied only to the ids set
        // below.
        call.callback = new SanDerCallback<String>();
        call.callback.successId = 400151;
        call.callback.failId = 400152;
        call.callback.defaultFailMsg = "提交失败";
        SanDerRetrofit.http(call);
    }


    @MsgReceiver(id = 400160)
    public static void getFeedbackResult(MsgEvent<String[]> event) {
        // Expects status, page size and page number in that order; status is final so both success
        // overloads can copy it into the result.
        String[] params = event.t;
        final String status = params[0];
        String pageSize = params[1];
        String pageNumber = params[2];

        SuggestApi api = SanDerRetrofit.getApi(SuggestApi.class);
        SanDerCall<List<SuggestBean>> call = new SanDerCall<>();
        call.call = api.getFeedbackResult(status, pageSize, pageNumber);
        call.callback = new SanDerCallback<List<SuggestBean>>() {
            @Override
            public void onSuccess(HttpResp<List<SuggestBean>> resp) {
                FeedbackResultResp t = new FeedbackResultResp();
                t.data = resp.data;
                t.status = status;
                t.pageSize = resp.pageSize;
                t.totalPage = resp.totalPage;
                t.pageNum = resp.pageNum;
                MsgEvent<FeedbackResultResp> event = new MsgEvent<>();
                event.id = 400161;
                event.t = t;
                MsgBus.send(event);
            }

            @Override
            public void onSuccess(List<SuggestBean> data) {
                FeedbackResultResp t = new FeedbackResultResp();
                t.data = data;
                t.status = status;
                t.pageSize = 15;
                t.totalPage = 0;
                t.pageNum = 1;
                MsgEvent<FeedbackResultResp> event = new MsgEvent<>();
                event.id = 400161;
                event.t = t;
                MsgBus.send(event);
            }
        };
        call.callback.failId = 400162;
        call.callback.defaultFailMsg = "获取反馈列表失败";
        SanDerRetrofit.http(call);
    }
}
