/*
 * Covers the recharge screen's three payment buttons for a logged-in user with no points. Invalid
 * amounts are refused with toasts before any order exists. A valid Alipay payment stores an unpaid
 * order of type "2" and shows "支付未完成", WeChat stores an unpaid order of type "1" and shows "暂未开放",
 * and wallet payment adds no order. Finally a MsgEvent with id 400700 carrying an AliPayResp is
 * sent on MsgBus, after which the screen shows "支付成功" and finishes.
 */
package sander.account;

import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import sander.account.bean.AliPayResp;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recharge points through POST v1/api/pay; the payment stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRechargeJobTest {

    @Test
    public void rechargeOrdersStayUnpaid() {
        StandIn.login("13800000040");
        SanDerActivity screen = StandIn.open(ScoreRechargeFragment.class, null);
        View root = screen.getWindow().getDecorView();
        EditText money = screen.findViewById(R.id.Money);
        // Each pair is an amount and its toast: empty, zero below the minimum of 1, and a decimal.
        String[][] wrong = {{"", "请输入金额"}, {"0", "充值金额最小为1"}, {"12.5", "请输入正确的整数金额"}};
        for (String[] w : wrong) {
            money.setText(w[0]);
            StandIn.click(root, "支付宝支付");
            assertEquals(w[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused amounts created an order.
        assertEquals(0, StandIn.server().count("order"));

        money.setText("50");
        StandIn.click(root, "支付宝支付");
        StandIn.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The Alipay order keeps the typed amount as the string "50" and stays unpaid, so the
        // screen stays open.
        assertTrue(StandIn.server().row("order", 1).contains("\"payMoney\":\"50\",\"type\":\"2\",\"status\":\"unpaid\""));
        assertFalse(screen.isFinishing());

        money.setText("30");
        StandIn.click(root, "微信支付");
        StandIn.until(() -> "暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        // Order row 2 is the WeChat attempt, also unpaid.
        assertTrue(StandIn.server().row("order", 2).contains("\"type\":\"1\",\"status\":\"unpaid\""));

        money.setText("20");
        StandIn.click(root, "钱包支付");
        StandIn.settle(500);
        // The wallet attempt leaves the count at 2 and the user's points at 0, and the screen
        // stays open.
        assertEquals(2, StandIn.server().count("order"));
        assertTrue(StandIn.server().row("user", 1).contains("\"integral\":0"));
        assertFalse(screen.isFinishing());

        AliPayResp paid = new AliPayResp();
        paid.resultStatus = "9000";
        MsgEvent<AliPayResp> answer = new MsgEvent<>(400700);
        answer.t = paid;
        // MsgBus delivers the AliPayResp with resultStatus "9000" to the open recharge screen
        // under id 400700.
        MsgBus.send(answer);
        // settle lets the bus delivery run before the toast and finishing are read.
        StandIn.settle(200);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
