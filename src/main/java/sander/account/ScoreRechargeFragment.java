/*
 * Recharges the score with a whole-number amount. The WeiXinPay, AliPay and WalletPay buttons pass
 * type "1", "2" and "3" to pay. pay checks the amount, stores the type and sends message 400690.
 * The 400691 reply carries an order string, which payResult passes to aliPay only for type "2".
 * aliPay runs the Alipay SDK on its own thread and sends the outcome back as 400700. The 400700
 * and 400890 handlers then close the screen and broadcast 400710 when payment succeeds.
 */
package sander.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.WeChatPayResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.JsonUtils;
import commons.utils.ViewBind;

import java.util.Map;

import sander.account.bean.AliPayResp;
import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_score_recharge)
public class ScoreRechargeFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.Money)
    private EditText mMoney;

    @Override
    protected void initData() {
        super.initData();

        // The WeChat API object is made here, during initData, and weChatPay uses it later.
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    }

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.WeiXinPay:
                pay("1");
                break;
            case R.id.AliPay:
                pay("2");
                break;
            case R.id.WalletPay:
                pay("3");
                break;
        }
    }

    private void pay(String type) {
        // The trimmed text is sent as typed, not as the parsed number: "05" passes the check as 5,
        // but "05" is sent.
        String money = mMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            toast("请输入金额");
            return;
        }
        try {
            // parseInt throws on "1.5", "abc" or a number past the int range such as "3000000000",
            // and the catch shows a toast asking for a valid whole amount; 0 and negative values
            // are refused below.
            int value = Integer.parseInt(money);
            if (value < 1) {
                toast("充值金额最小为1");
                return;
            }
        } catch (Exception e) {
            toast("请输入正确的整数金额");
            e.printStackTrace();
            return;
        }

        // The type is kept in a field because the 400691 reply brings only the order string, and
        // payResult needs the type to pick a path.
        this.type = type;
        MsgEvent<String[]> msgId = new MsgEvent<>();
        msgId.id = 400690;
        msgId.t = new String[]{money, type};
        MsgBus.send(msgId);
    }

    private String type;
    private IWXAPI msgApi;

    @MsgReceiver(id = 400691)
    void payResult(MsgEvent<String> msgEvent) {
        if ("2".equals(type)) {
            aliPay(msgEvent.t);
        } else {
            toast("暂未开放");
        }
    }

    private void aliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // This runs on its own thread, so the blocking payV2 call stays off the main
                // thread.
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map goes through JSON to become an AliPayResp with typed
                // resultStatus, memo and result fields.
                String jsonResult = JsonUtils.o2s(result);
                AliPayResp resp = JsonUtils.s2o(jsonResult, AliPayResp.class);
                MsgEvent<AliPayResp> msgEvent = new MsgEvent<>();
                // The same id also reaches AccountInfoFragment.paySuccess, which fetches the score
                // again.
                msgEvent.id = 400700;
                msgEvent.t = resp;
                MsgBus.send(msgEvent);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weChatPay(String orderInfo) {
        // Copies the order JSON into a PayReq field by field; appPackage fills packageValue.
        WeChatPayResp resp = JsonUtils.s2o(orderInfo, WeChatPayResp.class);
        PayReq request = new PayReq();
        request.appId = resp.appid;
        request.partnerId = resp.partnerid;
        request.prepayId = resp.prepayid;
        request.packageValue = resp.appPackage;
        request.nonceStr = resp.noncestr;
        request.timeStamp = resp.timestamp;
        request.sign = resp.sign;
        msgApi.sendReq(request);
    }

    @MsgReceiver(id = 400700)
    void aliPayResult(MsgEvent<AliPayResp> msgEvent) {
        // The checks fall back in order: a "9000" status shows success, else memo, else result,
        // else a generic failure toast.
        if ("9000".equals(msgEvent.t.resultStatus)) {
            toast("支付成功");
            mContext.finish();
            MsgBus.send(400710);
        } else if (!TextUtils.isEmpty(msgEvent.t.memo)) {
            toast(msgEvent.t.memo);
        } else if (!TextUtils.isEmpty(msgEvent.t.result)) {
            toast(msgEvent.t.result);
        } else {
            toast("支付失败");
        }
    }

    @MsgReceiver(id = 400890)
    void weChatPayResult(MsgEvent<BaseResp> msgEvent) {
        BaseResp resp = msgEvent.t;
        // Type 0 shows success and closes, 1 shows failure, and 2 shows a cancel toast; any other
        // value shows nothing.
        if (resp.getType() == 0) {
            toast("支付成功");
            mContext.finish();
            MsgBus.send(400710);
        } else if (resp.getType() == 1) {
            toast("支付失败");
        } else if (resp.getType() == 2) {
            toast("用户取消");
        }
    }

}
