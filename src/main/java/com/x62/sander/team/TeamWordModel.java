/*
 * Static MsgBus receivers that turn team word events into HTTP calls. Each handler reads its
 * parameters from the event payload and builds a request body or query map for TeamWordApi. It
 * wraps that request in a SanDerCall with a callback that carries the result event ids and a
 * default failure text, then hands it to SanDerRetrofit.http. Results come back as further MsgBus
 * events, such as 400511 or 400512 for a 400510 request, so callers never touch the API directly.
 */
package com.x62.sander.team;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.TeamWordApi;
import com.x62.sander.network.model.req.CreateOrEditTeamWordGroupReq;
import com.x62.sander.network.model.req.CreateOrEditTeamWordReq;
import com.x62.sander.network.model.resp.CreateOrEditTeamWordGroupResp;
import com.x62.sander.network.model.resp.CreateOrEditTeamWordResp;
import com.x62.sander.network.model.resp.TeamWordGroupResp;
import com.x62.sander.team.bean.TeamWordGroup;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamWordModel {

    /**
     * Expects at least three elements in the order groupId, pageSize, pageNumber. The values are
     * passed as strings, unparsed.
     */
    @MsgReceiver(id = 400500)
    public static void getQuickPhraseList(MsgEvent<String[]> event) {
        String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("groupId", params[0]);
        map.put("pageSize", params[1]);
        map.put("pageNumber", params[2]);

        TeamWordApi api = SanDerRetrofit.getApi(TeamWordApi.class);
        SanDerCall<List<TeamWordGroup>> call = new SanDerCall<>();
        call.call = api.getTeamWordGroupList(map);
        // No successId is set. Both overloads below send the 400501 event themselves, so they can
        // wrap the list in a TeamWordGroupResp.
        call.callback = new SanDerCallback<List<TeamWordGroup>>() {
            // Copies the page number and page size from the response envelope.
            @Override
            public void onSuccess(HttpResp<List<TeamWordGroup>> resp) {
                TeamWordGroupResp data = new TeamWordGroupResp();
                data.data = resp.data;
                data.pageNum = resp.pageNum;
                data.pageSize = resp.pageSize;
                MsgEvent<TeamWordGroupResp> successMsg = new MsgEvent<>();
                successMsg.id = 400501;
                successMsg.t = data;
                MsgBus.send(successMsg);
            }

            // Without an envelope the paging is fixed at page 1 with size 15, whatever page was
            // requested.
            @Override
            public void onSuccess(List<TeamWordGroup> data) {
                TeamWordGroupResp resp = new TeamWordGroupResp();
                resp.data = data;
                resp.pageNum = 1L;
                resp.pageSize = 15L;
                MsgEvent<TeamWordGroupResp> successMsg = new MsgEvent<>();
                successMsg.id = 400501;
                successMsg.t = resp;
                MsgBus.send(successMsg);
            }
        };

        call.callback.failId = 400502;
        call.callback.defaultFailMsg = "获取团队话术列表失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload layout is [mode, title, target]. With mode "1" the target is the group's own id.
     * With any other mode it is the parent group id.
     */
    @MsgReceiver(id = 400510)
    public static void createOrEditTeamWordGroup(MsgEvent<String[]> event) {
        String[] params = event.t;
        CreateOrEditTeamWordGroupReq req = new CreateOrEditTeamWordGroupReq();
        req.title = params[1];
        String msg = "新建话术分组失败";
        // params[0] is "1" for editing, anything else for creating
        if ("1".equals(params[0])) {
            req.id = params[2];
            msg = "编辑话术分组失败";
        } else {
            req.groupid = params[2];
        }


        TeamWordApi api = SanDerRetrofit.getApi(TeamWordApi.class);
        SanDerCall<CreateOrEditTeamWordGroupResp> call = new SanDerCall<>();
        call.call = api.createTeamWordGroup(req);
        // For edits, the edit call replaces the create call before anything is sent, so only one
        // request goes out.
        if ("1".equals(params[0])) {
            call.call = api.editTeamWordGroup(req);
        }
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400511;
        call.callback.failId = 400512;
        call.callback.defaultFailMsg = msg;
        SanDerRetrofit.http(call);
    }

    /**
     * event.t is the group id. Success is reported as 400531 and failure as 400532.
     */
    @MsgReceiver(id = 400530)
    public static void deleteTeamWordGroup(MsgEvent<String> event) {
        TeamWordApi api = SanDerRetrofit.getApi(TeamWordApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.deleteTeamWordGroup(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400531;
        call.callback.failId = 400532;
        call.callback.defaultFailMsg = "删除失败";
        SanDerRetrofit.http(call);
    }


    /**
     * Create mode reads four elements: mode, content, termId and groupId. Edit mode ("1") reads
     * only three, with the word's own id in element 2.
     */
    @MsgReceiver(id = 400540)
    public static void createOrEditTeamWord(MsgEvent<String[]> event) {
        String[] params = event.t;
        CreateOrEditTeamWordReq req = new CreateOrEditTeamWordReq();
        req.content = params[1];
        String msg = "新建话术失败";
        // params[0] is "1" for editing, anything else for creating
        if ("1".equals(params[0])) {
            req.id = params[2];
            msg = "编辑话术失败";
        } else {
            req.termId = params[2];
            req.groupId = params[3];
        }


        TeamWordApi api = SanDerRetrofit.getApi(TeamWordApi.class);
        SanDerCall<CreateOrEditTeamWordResp> call = new SanDerCall<>();
        call.call = api.createTeamWord(req);
        if ("1".equals(params[0])) {
            call.call = api.editTeamWord(req);
        }
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400541;
        call.callback.failId = 400542;
        call.callback.defaultFailMsg = msg;
        SanDerRetrofit.http(call);
    }

    /**
     * event.t is the team word id. Results go out as 400551 or 400552.
     */
    @MsgReceiver(id = 400550)
    public static void deleteTeamWord(MsgEvent<String> event) {
        TeamWordApi api = SanDerRetrofit.getApi(TeamWordApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.deleteTeamWord(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400551;
        call.callback.failId = 400552;
        call.callback.defaultFailMsg = "删除失败";
        SanDerRetrofit.http(call);
    }

}
