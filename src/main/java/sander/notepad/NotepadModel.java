/*
 * Receives notepad requests from the message bus, builds the request body or query map from the
 * event's positional string array, and in most cases hands a SanDerCall to SanDerRetrofit.http to
 * run. Each handler fixes the reply ids that screens listen for, so a screen sends one request id
 * and waits for the success and failure ids listed in that handler's doc comment. Array elements
 * are read without bounds checks, so a sender must supply every element the chosen type needs, or
 * the handler throws before any request is made.
 */
package sander.notepad;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.NotepadApi;
import com.x62.sander.network.model.req.CreateOrEditNotepadReq;
import com.x62.sander.network.model.req.NotepadReadReq;
import com.x62.sander.network.model.resp.CreateOrEditNotepadResp;
import com.x62.sander.network.model.resp.NotepadResp;
import com.x62.sander.team.TeamModel;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记事本模块
 */

public class NotepadModel {

    /**
     * 创建记事本
     * 400560 ===> 400561  /  400562
     * String[] : 内容  类型(1，个人， 2，组队)  组队群组id
     */
    @MsgReceiver(id = 400560)
    public static void createNotepad(MsgEvent<String[]> event) {
        String[] params = event.t;
        CreateOrEditNotepadReq req = new CreateOrEditNotepadReq();
        req.content = params[0];
        req.type = params[1];
        // The group id is set only for team notes (type "2"). A personal request may therefore be
        // the two-element array {content, "1"} that the personal editor sends, while a type "2"
        // array shorter than three elements throws ArrayIndexOutOfBoundsException.
        if("2".equals(req.type)){
            req.groupId = params[2];
        }
        NotepadApi api = SanDerRetrofit.getApi(NotepadApi.class);
        SanDerCall<CreateOrEditNotepadResp> call = new SanDerCall<>();
        call.call = api.createNotepad(req);
        // successId and failId are the ids screens listen for: 400561 and 400562 reach
        // createNotepadSuccess and createNotepadFail in both edit fragments.
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400561;
        call.callback.failId = 400562;
        call.callback.defaultFailMsg = "创建记事本失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 获取记事本列表
     * 400570 ==> 400571 / 400572
     * String[] : 每页条数  页码  类型(1：个人，2：组队)  群组ID(type=2时需传)
     */
    @MsgReceiver(id = 400570)
    public static void getNotepadList(MsgEvent<String[]> event) {
        String[] params = event.t;
        // With {"100","1","1"} from the personal list screen, the map holds pageSize=100,
        // pageNumber=1 and type=1, and it has no groupId entry.
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", params[0]);
        map.put("pageNumber", params[1]);
        map.put("type", params[2]);
        if("2".equals(params[2])){
            map.put("groupId", params[3]);
        }
        NotepadApi api = SanDerRetrofit.getApi(NotepadApi.class);
        SanDerCall<List<PersonalNotepadBean>> call = new SanDerCall<>();
        call.call = api.getNotepadList(map);
        //将列表包装成带分页信息的 NotepadResp 再发送
        call.callback = new SanDerCallback<List<PersonalNotepadBean>>(){
            @Override
            public void onSuccess(HttpResp<List<PersonalNotepadBean>> resp) {
                NotepadResp notepadResp = new NotepadResp();
                notepadResp.data = resp.data;
                notepadResp.pageNum = resp.pageNum;
                notepadResp.pageSize = resp.pageSize;
                notepadResp.type = params[2];
                MsgEvent<NotepadResp> msg = new MsgEvent<>();
                msg.id = 400571;
                msg.t = notepadResp;
                MsgBus.send(msg);
            }

            @Override
            public void onSuccess(List<PersonalNotepadBean> task) {
                NotepadResp notepadResp = new NotepadResp();
                notepadResp.data = task;
                notepadResp.pageNum = 1L;
                notepadResp.pageSize = 100L;
                notepadResp.type = params[2];
                MsgEvent<NotepadResp> msg = new MsgEvent<>();
                msg.id = 400571;
                msg.t = notepadResp;
                MsgBus.send(msg);
            }
        };
        // No successId is set, because both overrides send 400571 themselves.
        call.callback.failId = 400572;
        call.callback.defaultFailMsg = "获取记事本列表失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 修改记事本
     * 400580 ==> 400581 / 400582
     * String[] : 内容 记事本ID
     */
    @MsgReceiver(id = 400580)
    public static void editNotepad(MsgEvent<String[]> event) {
        String[] params = event.t;
        CreateOrEditNotepadReq req = new CreateOrEditNotepadReq();
        req.content = params[0];
        // Long.parseLong throws NumberFormatException on a non-numeric id string, before any
        // request is built.
        req.id = Long.parseLong(params[1]);
        NotepadApi api = SanDerRetrofit.getApi(NotepadApi.class);
        SanDerCall<CreateOrEditNotepadResp> call = new SanDerCall<>();
        call.call = api.editNotepad(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400581;
        call.callback.failId = 400582;
        call.callback.defaultFailMsg = "编辑记事本失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 删除记事本
     * 400590 ==> 400591 / 400592
     * String ...id  删除的记事id集合
     */
    @MsgReceiver(id = 400590)
    public static void deleteNotepad(MsgEvent<String[]> event) {
        deleteNotepad(event, new int[]{400591,400592});
    }

    /**
     * 删除记事本(记事键盘中的删除请求)
     * 400750 ==> 400751 / 400752
     * String ...id  删除的记事id集合
     */
    @MsgReceiver(id = 400750)
    public static void deleteNotepadInTeamNotepadKeyboard(MsgEvent<String[]> event) {
        deleteNotepad(event, new int[]{400751,400752});
    }

    /**
     * Shared by both delete receivers: ids[0] is the success reply id and ids[1] the failure reply
     * id. event.t, the array of note id strings, goes to the API as it is.
     */
    private static void deleteNotepad(MsgEvent<String[]> event, int[] ids){
        NotepadApi api = SanDerRetrofit.getApi(NotepadApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.deleteNotepad(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = ids[0];
        call.callback.failId = ids[1];
        call.callback.defaultFailMsg = "删除记事本失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 获取组队记事本列表
     * 400600 ==> 400601 / 400602
     * String ...args  null
     */
    @MsgReceiver(id = 400600)
    public static void getMyJoinTeamList(MsgEvent<String[]> event) {
        // Delegates the team list request, passing 400601 and 400602 as the reply ids.
        TeamModel.getMyJoinTeamList(event, new int[]{400601,400602});
    }

    /**
     * 获取记事本小红点数
     * 400830 ==> 400831 / 出错不发送id
     * String args null
     */
    @MsgReceiver(id = 400830)
    public static void getNotepadNum(MsgEvent<String> event) {
        NotepadApi api = SanDerRetrofit.getApi(NotepadApi.class);
        SanDerCall<Integer> call = new SanDerCall<>();
        // getNotepadNum takes no arguments, so this handler ignores the event payload.
        call.call = api.getNotepadNum();
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400831;
        call.callback.failId = -1;  //出错不发送id
        call.callback.defaultFailMsg = "获取小红点失败";
        SanDerRetrofit.http(call);
    }

    /**
     * 发送已读记事本请求
     * 400840 ==> 400841 / 出错不发送id
     * String args  id(这里取名groupId)   此id非记事本id
     */
    @MsgReceiver(id = 400840)
    public static void read(MsgEvent<String> event) {
        NotepadReadReq req = new NotepadReadReq();
        // The whole event string becomes the request's groupId, with no validation.
        req.groupId = event.t;
        NotepadApi api = SanDerRetrofit.getApi(NotepadApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.read(req);
        call.callback = new SanDerCallback<>();
        //出错不发送id
        call.callback.successId = 400841;
        call.callback.failId = -1;
        call.callback.defaultFailMsg = "发送已读记事本失败";
        SanDerRetrofit.http(call);
    }

}
