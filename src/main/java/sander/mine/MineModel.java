/*
 * Serves the personal-center screens as a set of static message-bus receivers. Each method is
 * triggered by a bus event id and builds a request from the event payload. It then hands
 * SanDerRetrofit.http a SanDerCall that holds the MineApi call and a SanDerCallback set up with
 * the reply event ids. Most replies come back on the request id plus one for success and, where
 * set, plus two for failure, so a screen sends 400620 and listens on 400621. Paged queries wrap
 * the result, with paging fields, into a response object before posting it. addActive uploads
 * local keyboard logs row by row, and downloadVideo uses Downloader instead of the API; the
 * methods share no state.
 */
package sander.mine;

import com.x62.sander.dao.KeyboardOpenLogDao;
import com.x62.sander.network.HttpResp;
import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.MineApi;
import com.x62.sander.network.model.req.AddActiveReq;
import com.x62.sander.network.model.req.BuyVipReq;
import com.x62.sander.network.model.req.CashWithdrawalToBankReq;
import com.x62.sander.network.model.req.PayReq;
import com.x62.sander.network.model.resp.ActiveResp;
import com.x62.sander.network.model.resp.CashWithdrawalRecordResp;
import com.x62.sander.network.model.resp.GuideResp;
import com.x62.sander.network.model.resp.IncomeDetailResp;
import com.x62.sander.network.model.resp.MyScoreResp;
import com.x62.sander.network.model.resp.MyVipResp;
import com.x62.sander.network.model.resp.MyWalletResp;
import com.x62.sander.network.model.resp.ScoreDetailResp;
import com.x62.sander.network.model.resp.WeChatPayResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.network.Downloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sander.account.bean.CashWithdrawalRecordBean;
import sander.account.bean.MyMessageBean;
import sander.bean.KeyboardOpenLogBean;
import sander.bean.UserBean;

/**
 * 个人中心模块
 */

public class MineModel {

    /**
     * The payload is unused; a successful score lookup is posted on 400611. No failId is set here,
     * unlike getMyVip.
     */
    @MsgReceiver(id = 400610)
    public static void getMyScore(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<MyScoreResp> call = new SanDerCall<>();
        call.call = api.getMyScore();
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400611;
        call.callback.defaultFailMsg = "获取积分失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Same shape as getMyScore: no payload, and success is posted on 400621.
     */
    @MsgReceiver(id = 400620)
    public static void getMyWallet(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<MyWalletResp> call = new SanDerCall<>();
        call.call = api.getMyWallet();
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400621;
        call.callback.defaultFailMsg = "获取钱包金额失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Activity-level lookup; success goes out on 400651.
     */
    @MsgReceiver(id = 400650)
    public static void getActive(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<ActiveResp> call = new SanDerCall<>();
        call.call = api.getActive();
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400651;
        call.callback.defaultFailMsg = "获取活跃度失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Expects a two-element array {amount, type}; a shorter array throws
     * ArrayIndexOutOfBoundsException before any request is made. Types "1" and "2" use different
     * endpoints. Any other type sends no request and posts no event, so the caller gets no reply
     * at all.
     */
    @MsgReceiver(id = 400690)
    public static void pay(MsgEvent<String[]> event) {
        String[] params = event.t;
        PayReq req = new PayReq();
        req.payMoney = params[0];
        req.type = params[1];
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        if ("1".equals(req.type)) { // 微信支付
            SanDerCall<WeChatPayResp> call = new SanDerCall<>();
            call.call = api.weiXinPay(req);
            // Overrides onSuccess to post the WeChat order as its toString() text on 400691
            // directly, so successId is left unset for this branch.
            call.callback = new SanDerCallback<WeChatPayResp>() {
                @Override
                public void onSuccess(WeChatPayResp data) {
                    MsgEvent<String> success = new MsgEvent<>();
                    success.t = data.toString();
                    success.id = 400691;
                    MsgBus.send(success);
                }
            };
            // Success and failure share 400691 here, so the listener has to tell them apart from
            // the payload.
            call.callback.failId = 400691;
            call.callback.defaultFailMsg = "支付失败";
            SanDerRetrofit.http(call);
        } else if  ("2".equals(req.type)) {
            // Type "2" uses the plain pay endpoint, and its String result is routed by successId
            // 400691.
            SanDerCall<String> call = new SanDerCall<>();
            call.call = api.pay(req);
            call.callback = new SanDerCallback<>();
            call.callback.successId = 400691;
            call.callback.defaultFailMsg = "支付失败";
            SanDerRetrofit.http(call);
        }
    }

    /**
     * Uploads each keyboard-open log that getUnUploadData returns, one request per row; an empty
     * list sends nothing. A row gets upload flag 1 only inside that row's own onSuccess, so rows
     * whose request fails are not marked here.
     */
    @MsgReceiver(id = 400760)
    public static void addActive(MsgEvent<String> event) {
        final KeyboardOpenLogDao dao = new KeyboardOpenLogDao();
        List<KeyboardOpenLogBean> list = dao.getUnUploadData();
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        // bean and dao are final so the anonymous callback can still reach them once the loop has
        // moved on. Each callback captures its own bean, so the matching row id is flagged.
        for (final KeyboardOpenLogBean bean : list) {
            AddActiveReq req = new AddActiveReq();
            // The duration is sent as its decimal text, e.g. 1500 becomes "1500".
            req.durationNum = bean.duration + "";
            SanDerCall<String> call = new SanDerCall<>();
            call.call = api.addActive(req);
            call.callback = new SanDerCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    dao.setUploadFlag(bean.id, 1);
                }
            };
            // Both ids are -1 here, unlike the real ids used elsewhere. The DAO update in
            // onSuccess is the only visible reaction to a result.
            call.callback.successId = -1;
            call.callback.failId = -1;
            SanDerRetrofit.http(call);
        }
    }

    /**
     * Payload order is {amount, card number, bank name, branch name, account holder}, and at least
     * five elements are needed. Success and failure are reported separately, on 400771 and 400772.
     */
    @MsgReceiver(id = 400770)
    public static void cashWithdrawalToBank(MsgEvent<String[]> event) {
        String[] params = event.t;
        CashWithdrawalToBankReq req = new CashWithdrawalToBankReq();
        req.withdrawMoney = params[0];
        req.bankCard = params[1];
        req.bankName = params[2];
        req.branchName = params[3];
        req.userName = params[4];
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.cashWithdrawalToBank(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400771;
        call.callback.failId = 400772;
        call.callback.defaultFailMsg = "提交失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload is {pageSize, pageNumber} as decimal strings, sent as the query map entries
     * "pageSize" and "pageNumber".
     */
    @MsgReceiver(id = 400780)
    public static void getCashWithdrawalRecord(MsgEvent<String[]> event) {
        // Declared final so the callback can reread the request's paging values when the reply
        // carries only a bare list.
        final String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", params[0]);
        map.put("pageNumber", params[1]);
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<List<CashWithdrawalRecordBean>> call = new SanDerCall<>();
        call.call = api.getCashWithdrawalRecord(map);
        call.callback = new SanDerCallback<List<CashWithdrawalRecordBean>>() {
            @Override
            public void onSuccess(List<CashWithdrawalRecordBean> data) {
                CashWithdrawalRecordResp resp = new CashWithdrawalRecordResp();
                resp.data = data;
                resp.pageSize = Long.parseLong(params[0]);
                resp.pageNum = Long.parseLong(params[1]);
                resp.totalPage = 0L;
                send(resp);
            }

            @Override
            public void onSuccess(HttpResp<List<CashWithdrawalRecordBean>> resp) {
                CashWithdrawalRecordResp detailResp = new CashWithdrawalRecordResp();
                detailResp.data = resp.data;
                detailResp.pageSize = resp.pageSize;
                detailResp.pageNum = resp.pageNum;
                detailResp.totalPage = resp.totalPage;
                send(detailResp);
            }

            // Both overloads funnel into this, so listeners receive one CashWithdrawalRecordResp
            // on 400781 whichever path was taken.
            private void send(CashWithdrawalRecordResp resp) {
                MsgEvent<CashWithdrawalRecordResp> successEvent = new MsgEvent<>();
                successEvent.id = 400781;
                successEvent.t = resp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.failId = 400782;
        call.callback.defaultFailMsg = "请求失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Unlike the score and wallet lookups, a failed VIP level lookup has its own id, 400792.
     */
    @MsgReceiver(id = 400790)
    public static void getMyVip(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<MyVipResp> call = new SanDerCall<>();
        call.call = api.getMyVip();
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400791;
        call.callback.failId = 400792;
        call.callback.defaultFailMsg = "获取VIP等级失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Score history and income history hit the same myMessage endpoint. They differ only in the
     * "type" entry ("2" here, "1" in getIncomeDetail) and in the reply id. The payload is
     * {pageSize, pageNumber}, the two onSuccess overloads mirror getCashWithdrawalRecord, and no
     * failId is set.
     */
    @MsgReceiver(id = 400810)
    public static void getScoreDetail(MsgEvent<String[]> event) {
        final String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("pageSize", params[0]);
        map.put("pageNumber", params[1]);
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<List<MyMessageBean>> call = new SanDerCall<>();
        call.call = api.myMessage(map);
        call.callback = new SanDerCallback<List<MyMessageBean>>() {
            @Override
            public void onSuccess(List<MyMessageBean> data) {
                ScoreDetailResp resp = new ScoreDetailResp();
                resp.data = data;
                resp.pageSize = Long.parseLong(params[0]);
                resp.pageNum = Long.parseLong(params[1]);
                resp.totalPage = 0L;
                send(resp);
            }

            @Override
            public void onSuccess(HttpResp<List<MyMessageBean>> resp) {
                ScoreDetailResp detailResp = new ScoreDetailResp();
                detailResp.data = resp.data;
                detailResp.pageSize = resp.pageSize;
                detailResp.pageNum = resp.pageNum;
                detailResp.totalPage = resp.totalPage;
                send(detailResp);
            }

            private void send(ScoreDetailResp resp) {
                MsgEvent<ScoreDetailResp> successEvent = new MsgEvent<>();
                successEvent.id = 400811;
                successEvent.t = resp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.defaultFailMsg = "请求失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Income counterpart of getScoreDetail with type "1"; results, paged the same way, are posted
     * on 400821.
     */
    @MsgReceiver(id = 400820)
    public static void getIncomeDetail(MsgEvent<String[]> event) {
        final String[] params = event.t;
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("pageSize", params[0]);
        map.put("pageNumber", params[1]);
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<List<MyMessageBean>> call = new SanDerCall<>();
        call.call = api.myMessage(map);
        call.callback = new SanDerCallback<List<MyMessageBean>>() {
            @Override
            public void onSuccess(List<MyMessageBean> data) {
                IncomeDetailResp resp = new IncomeDetailResp();
                resp.data = data;
                resp.pageSize = Long.parseLong(params[0]);
                resp.pageNum = Long.parseLong(params[1]);
                resp.totalPage = 0L;
                send(resp);
            }

            @Override
            public void onSuccess(HttpResp<List<MyMessageBean>> resp) {
                IncomeDetailResp detailResp = new IncomeDetailResp();
                detailResp.data = resp.data;
                detailResp.pageSize = resp.pageSize;
                detailResp.pageNum = resp.pageNum;
                detailResp.totalPage = resp.totalPage;
                send(detailResp);
            }

            private void send(IncomeDetailResp resp) {
                MsgEvent<IncomeDetailResp> successEvent = new MsgEvent<>();
                successEvent.id = 400821;
                successEvent.t = resp;
                MsgBus.send(successEvent);
            }
        };
        call.callback.defaultFailMsg = "请求失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Payload order is {duration, integral, type}, copied into BuyVipReq unchanged.
     */
    @MsgReceiver(id = 400850)
    public static void buyVip(MsgEvent<String[]> event) {
        String[] params = event.t;
        BuyVipReq req = new BuyVipReq();
        req.duration = params[0];
        req.integral = params[1];
        req.type = params[2];
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<String> call = new SanDerCall<>();
        call.call = api.buyVip(req);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400851;
        call.callback.defaultFailMsg = "升级会员失败";
        SanDerRetrofit.http(call);
    }

    /**
     * The payload is passed straight to api.guide, and the list result is posted on 400861.
     */
    @MsgReceiver(id = 400860)
    public static void guide(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<List<GuideResp>> call = new SanDerCall<>();
        call.call = api.guide(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400861;
        call.callback.defaultFailMsg = "请求失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Calls the same api.guide endpoint as guide, with the payload as its argument. Only the reply
     * id differs (400871), so a listener can tell the two requests apart.
     */
    @MsgReceiver(id = 400870)
    public static void getVideo(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<List<GuideResp>> call = new SanDerCall<>();
        call.call = api.guide(event.t);
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400871;
        call.callback.defaultFailMsg = "请求失败";
        SanDerRetrofit.http(call);
    }

    /**
     * Downloads the URL given as the payload through Downloader rather than MineApi, and posts the
     * local file path on 400881 on success. Only onDownloadSuccess is overridden; the rest comes
     * from DefaultDownloadCallBack.
     */
    @MsgReceiver(id = 400880)
    public static void downloadVideo(MsgEvent<String> event) {
        Downloader.Options opt = new Downloader.Options();
        opt.url = event.t;
        opt.callBack = new Downloader.DefaultDownloadCallBack() {
            @Override
            public void onDownloadSuccess(String localPath) {
                MsgEvent<String> download = new MsgEvent<>();
                download.id = 400881;
                download.t = localPath;
                MsgBus.send(download);
            }
        };
        Downloader.download(opt);
    }

    /**
     * Fetches the current user's profile; PersonalInfoFragment sends 400900 and fills its form
     * from the UserBean posted on 400901.
     */
    @MsgReceiver(id = 400900)
    public static void me(MsgEvent<String> event) {
        MineApi api = SanDerRetrofit.getApi(MineApi.class);
        SanDerCall<UserBean> call = new SanDerCall<>();
        call.call = api.me();
        call.callback = new SanDerCallback<>();
        call.callback.successId = 400901;
        call.callback.defaultFailMsg = "获取个人信息失败";
        SanDerRetrofit.http(call);
    }
}
