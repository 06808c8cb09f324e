/*
 * Has the logged-in user earn 30 points from a captain's task, then buys a membership from the
 * buy-member screen and checks the badge on the mine screen. Three attempts run in order: the
 * 12-month enterprise plan costing 1998 fails with "积分不足" and leaves the screen open, a cancelled
 * 1-month senior plan stores nothing, and a confirmed one finishes the screen. The badge TextView
 * comes from the mine screen opened earlier, so its change shows that the purchase reaches a
 * screen that was already open.
 */
package sander.account;

import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.main.MineFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buy membership with points (400850 → POST v1/api/user/buy_vip) and the VIP badge (400790). */
@RunWith(RobolectricTestRunner.class)
public class BuyMemberJobTest {

    @Test
    public void buySeniorMembershipWithPoints() {
        StandIn.login("13800000060");
        String captain = StandIn.token("13900000061");
        long team = StandIn.team(captain, "会员团队");
        StandIn.earn(StandIn.token("13800000060"), captain, StandIn.task(captain, team, "拉新", 30, true));
        SanDerActivity mine = StandIn.open(MineFragment.class, null);
        TextView badge = mine.findViewById(R.id.vip_icon);
        // Before buying, the badge reads "普通会员".
        assertEquals("普通会员", badge.getText().toString());

        SanDerActivity screen = StandIn.open(BuyMemberFragment.class, null);
        View root = screen.getWindow().getDecorView();
        StandIn.click(root, "企业会员（12个月）");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation dialog names the plan's price in points before anything is spent.
        assertTrue(StandIn.texts(ask).contains("确定要消费1998积分吗？"));
        StandIn.click(ask, "确定");
        StandIn.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading text is gone and the screen stays open for another choice.
        assertFalse(StandIn.texts(root).contains("请稍候..."));
        assertFalse(screen.isFinishing());

        StandIn.click(root, "高级会员（1个月）");
        StandIn.dialogTap("取消");
        // settle lets anything started by the cancel run before the vip count is read.
        StandIn.settle(300);
        assertEquals(0, StandIn.server().count("vip"));

        StandIn.click(root, "高级会员（1个月）");
        StandIn.dialogTap("确定");
        StandIn.until(screen::isFinishing);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIn.server().count("vip"));
        StandIn.until(() -> "高级会员".equals(badge.getText().toString()));
        // 30 earned points minus the senior plan's price leaves an integral of 5, so this plan
        // costs 25.
        assertTrue(StandIn.server().row("user", 1).contains("\"integral\":5"));
    }
}
