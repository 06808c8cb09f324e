/*
 * Static MsgBus receivers for quick-phrase groups and phrases. Each builds a request from the
 * string payload, picks the API call, and passes a SanDerCall carrying its reply ids to
 * SanDerRetrofit.http. Create versus edit is decided by the payload shape: for groups by array
 * length, for phrases by a flag in slot 0. The two list fetches share one helper and differ only
 * in reply ids, so the app and keyboard screens get separate events.
 */
package sander.mine;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.QuickPhraseApi;
import com.x62.sander.network.model.req.CreateOrEditQuickPhraseGroupReq;
import com.x62.sander.network.model.req.CreateOrEditQuickPhraseReq;
import com.x62.sander.network.model.resp.CreateOrEditQuickPhraseGroupResp;
import com.x62.sander.network.model.resp.CreateOrEditQuickPhraseResp;
import com.x62.sander.network.model.resp.QuickPhraseResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sander.phrase.bean.QuickPhraseGroupBean;

public class QuickPhraseModel {

    /**
     * 新建或编辑快捷短语组
     */
    @MsgReceiver(id = 400450)
    public static void createOrEditQuickPhraseGroup(MsgEvent<String[]> msgEvent) {
        // Payload: slot 0 is the group name; an optional slot 1 is the id of the group to edit.
        String[] paras = msgEvent.t;

        CreateOrEditQuickPhraseGroupReq req = new CreateOrEditQuickPhraseGroupReq();
        req.lexiconName = paras[0];
        String defaultFailMsg = "新建分组失败";
        // Example: {"Work"} creates a group named Work, while {"Work","12"} renames group 12 and
        // switches the failure text.
        if (paras.length == 2) {
            req.id = paras[1];
            defaultFailMsg = "编辑分组失败";
        }

        QuickPhraseApi api = SanDerRetrofit.getApi(QuickPhraseApi.class);
        SanDerCall<CreateOrEditQuickPhraseGroupResp> call = new SanDerCall<>();
        // The create call is built first and overwritten for edits, so only one call reaches
        // SanDerRetrofit.http.
        call.call = api.createQuickPhraseGroup(req);
        if (paras.length == 2) {
            call.call = api.editQuickPhraseGroup(req);
        }

        call.callback = new SanDerCallback<>();
        // Replies come back on 400451 for success and 400452 for failure, with defaultFailMsg as
        // the fallback text.
        call.callback.successId = 400451;
        call.callback.failId = 400452;
        call.callback.defaultFailMsg = defaultFailMsg;
        SanDerRetrofit.http(call);
    }

    /**
     * 获取快捷短语列表APP
     */
    @MsgReceiver(id = 400460)
    public static void getQuickPhraseListApp(MsgEvent<String[]> msgEvent) {
        // App screens receive 400461 on success or 400462 on failure.
        getQuickPhraseList(msgEvent, new int[]{
                400461,
                400462});
    }

    /**
     * 获取快捷短语列表Keyboard
     */
    @MsgReceiver(id = 400680)
    public static void getQuickPhraseListKeyboard(MsgEvent<String[]> msgEvent) {
        // The keyboard gets its own pair, 400681 or 400682, so its listeners do not react to app
        // list fetches.
        getQuickPhraseList(msgEvent, new int[]{
                400681,
                400682});
    }

    /**
     * ids[0] is the success event and ids[1] the failure event. The payload is {pageSize,
     * pageNumber}; for example, {"20","1"} requests the first page of 20.
     */
    private static void getQuickPhraseList(MsgEvent<String[]> msgEvent, int[] ids) {
        String[] paras = msgEvent.t;

        Map<String, String> map = new HashMap<>();
        map.put("pageSize", paras[0]);
        map.put("pageNumber", paras[1]);

        QuickPhraseApi api = SanDerRetrofit.getApi(QuickPhraseApi.class);
        SanDerCall<List<QuickPhraseGroupBean>> call = new SanDerCall<>();
        call.call = api.getQuickPhraseList(map);
        // No successId is set here. This override repackages the list with its paging fields into
        // a QuickPhraseResp and posts it on ids[0] itself.
        call.callback = new SanDerCallback<List<QuickPhraseGroupBean>>() {
            @Override
            public void onSuccess(HttpResp<List<QuickPhraseGroupBean>> resp) {
                QuickPhraseResp quickPhraseResp = new QuickPhraseResp();
                quickPhraseResp.data = resp.data;
                quickPhraseResp.pageNum = resp.pageNum;
                quickPhraseResp.pageSize = resp.pageSize;

                MsgEvent<QuickPhraseResp> msgEvent = new MsgEvent<>();
                msgEvent.id = ids[0];
                msgEvent.t = quickPhraseResp;
                MsgBus.send(msgEvent);
            }
        };
        // failId is set after the anonymous callback is built, since only the success path is
        // customised.
        call.callback.failId = ids[1];
        call.callback.defaultFailMsg = "获取快捷短语列表失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 删除快捷短语组
     */
    @MsgReceiver(id = 400470)
    public static void deleteQuickPhraseGroup(MsgEvent<String> msgEvent) {

        QuickPhraseApi api = SanDerRetrofit.getApi(QuickPhraseApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        // The payload is the group id, passed straight to the API.
        call.call = api.deleteQuickPhraseGroup(msgEvent.t);

        call.callback = new SanDerCallback<>();
        call.callback.successId = 400471;
        call.callback.failId = 400472;
        call.callback.defaultFailMsg = "删除失败";

        SanDerRetrofit.http(call);
    }

    /**
     * 新建或编辑快捷短语
     */
    @MsgReceiver(id = 400480)
    public static void createOrEditQuickPhrase(MsgEvent<String[]> msgEvent) {
        String[] paras = msgEvent.t;

        CreateOrEditQuickPhraseReq req = new CreateOrEditQuickPhraseReq();
        // Payload is {flag, content, id}. Flag "1" edits the phrase whose id is in slot 2; any
        // other flag creates a phrase in the group whose id is in slot 2.
        req.content = paras[1];
        String defaultFailMsg = "新建快捷短语失败";
        // Example: {"1","hello","7"} edits phrase 7, while {"0","hello","3"} creates "hello" in
        // group 3.
        if ("1".equals(paras[0])) {
            req.id = paras[2];
            defaultFailMsg = "编辑快捷短语失败";
        } else {
            req.lexiconId = paras[2];
        }

        QuickPhraseApi api = SanDerRetrofit.getApi(QuickPhraseApi.class);
        SanDerCall<CreateOrEditQuickPhraseResp> call = new SanDerCall<>();
        // As with groups, the create call is replaced when editing, so exactly one call is sent.
        call.call = api.createQuickPhrase(req);
        if ("1".equals(paras[0])) {
            call.call = api.editQuickPhrase(req);
        }

        call.callback = new SanDerCallback<>();
        call.callback.successId = 400481;
        call.callback.failId = 400482;
        call.callback.defaultFailMsg = defaultFailMsg;
        SanDerRetrofit.http(call);
    }

    /**
     * 删除快捷短语
     */
    @MsgReceiver(id = 400490)
    public static void deleteQuickPhrase(MsgEvent<String> msgEvent) {

        QuickPhraseApi api = SanDerRetrofit.getApi(QuickPhraseApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        // The payload is the phrase id; the reply is 400491 or 400492.
        call.call = api.deleteQuickPhrase(msgEvent.t);

        call.callback = new SanDerCallback<>();
        call.callback.successId = 400491;
        call.callback.failId = 400492;
        call.callback.defaultFailMsg = "删除失败";

        SanDerRetrofit.http(call);
    }
}
