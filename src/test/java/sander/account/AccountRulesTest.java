/*
 * Opens account screens with no user logged in and expects each request failure to reach the user
 * as the "请先登录" toast. The first test loops over six fragment classes, resetting toasts each time
 * so that a message from the screen before can't satisfy the wait, and also checks that the
 * "请稍候..." loading text is gone. The second test does the same for an Alipay order from the
 * recharge screen and checks that no order row was stored.
 */
package sander.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.mine.ActivityLevelFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Failures of the account screens' requests (here: no login) reach the user and end the loading. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void failedLoadsShowTheMessageAndStopLoading() {
        Class<?>[] screens = {AccountInfoFragment.class, WalletFragment.class, ScoreDetailFragment.class,
                CashWithdrawalRecordFragment.class, ActivityLevelFragment.class, BuyMemberFragment.class};
        for (Class<?> type : screens) {
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            SanDerActivity screen = StandIn.open((Class<? extends Fragment>) type, null);
            View root = screen.getWindow().getDecorView();
            // BuyMemberFragment is driven through a plan click and a confirmation before its toast
            // is awaited.
            if (type == BuyMemberFragment.class) {
                StandIn.click(root, "高级会员（1个月）");
                StandIn.dialogTap("确定");
            }
            StandIn.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            // The class name labels the screen when the loading text is still showing.
            assertFalse(type.getSimpleName(), StandIn.texts(root).contains("请稍候..."));
        }
    }

    @Test
    public void failedAlipayOrderShowsTheMessageInsteadOfPaying() {
        ShadowToast.reset();
        SanDerActivity screen = StandIn.open(ScoreRechargeFragment.class, null);
        ((EditText) screen.findViewById(R.id.Money)).setText("50");
        // 50 is a whole amount of at least 1, so the form checks pass and only the order request
        // can fail.
        StandIn.click(screen.getWindow().getDecorView(), "支付宝支付");
        StandIn.until(() -> "请先登录".equals(StandIn.toast()));
        // The failed request leaves no order row on the server.
        assertEquals(0, StandIn.server().count("order"));
    }
}
