/*
 * Turns message-bus events into HTTP requests: each static handler runs on its message id, builds
 * a SanDerCall from a Retrofit API from SanDerRetrofit, sets the callback's result ids and hands
 * it to SanDerRetrofit.http. Results come back as other message ids, e.g. 400630 leads to 400631,
 * which SanDerMainFragment shows as a badge. Some handlers replace the callback's behaviour
 * instead of only setting ids.
 */
package sander.main;

import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.OtherApi;
import com.x62.sander.network.api.TeamApi;
import com.x62.sander.network.model.resp.BannerResp;
import com.x62.sander.network.model.resp.JoinTeamListResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.List;

public class OtherModel {

    @MsgReceiver(id = 400630)
    public static void getJoinTeamNumber(MsgEvent<String> re){
        OtherApi otherApi = SanDerRetrofit.getApi(OtherApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = otherApi.getJoinTeamNumber();
        // The empty onFailure override means a failed request produces no message; on success the
        // result is posted under successId 400631.
        call.callback = new SanDerCallback<String>() {
            @Override
            public void onFailure(String failMsg) {
            }
        };
        call.callback.successId = 400631;
        SanDerRetrofit.http(call);
    }

    @MsgReceiver(id = 400640)
    public static void getMyTeamNumber(MsgEvent<String> re){
        OtherApi otherApi = SanDerRetrofit.getApi(OtherApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = otherApi.getMyTeamNumber();
        // Failures are dropped the same way; success is posted as 400641.
        call.callback = new SanDerCallback<String>() {
            @Override
            public void onFailure(String failMsg) {
            }
        };
        call.callback.successId = 400641;
        SanDerRetrofit.http(call);
    }

    @MsgReceiver(id = 400800)
    public static void getBanner(MsgEvent<String> re){
        OtherApi otherApi = SanDerRetrofit.getApi(OtherApi.class);
        SanDerCall<List<BannerResp>> call = new SanDerCall<>();
        call.call = otherApi.banner("0");
        // The plain callback relies entirely on the ids: a list of banners on 400801, or 400802
        // with the default failure message.
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400801;
        call.callback.failId = 400802;
        call.callback.defaultFailMsg = "获取轮播图失败";
        SanDerRetrofit.http(call);
    }

    @MsgReceiver(id = 400660)
    public static void getMyTeamJoinNumber(MsgEvent<String[]> re){
        TeamApi teamApi = SanDerRetrofit.getApi(TeamApi.class);
        SanDerCall<JoinTeamListResp> call = new SanDerCall<>();
        // The event must carry an array with at least one element; its first element is the
        // request argument.
        call.call = teamApi.getJoinTeamList(re.t[0]);

        call.callback = new SanDerCallback<JoinTeamListResp>(){
            @Override
            public void onSuccess(HttpResp<JoinTeamListResp> t) {
                MsgEvent<String> me = new MsgEvent<>();
                me.id = 400661;
                if(t.data.toAuditUser != null && t.data.toAuditUser.size() > 0){
                    me.t = t.data.toAuditUser.size()+"";
                }else{
                    me.t = "0";
                }
                MsgBus.send(me);
            }
        };
        call.callback.failId = -1;
        call.callback.defaultFailMsg = "获取申请加入团队人数失败";
        SanDerRetrofit.http(call);
    }
}
