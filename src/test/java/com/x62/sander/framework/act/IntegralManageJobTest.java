/*
 * Robolectric test of IntegralManageActivity. A user earns the rewards of 22 finished tasks in one
 * captain's team. The test then checks the totals at the top, the first page of detail rows, the
 * next page loaded by a pull-up, and where the recharge and explanation links lead.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.expand.PullToRefreshListView;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.SanDerActivity;
import sander.account.ScoreRechargeFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points management, integral_detail and my_message paged; its recharge and explanation pages. */
@RunWith(RobolectricTestRunner.class)
public class IntegralManageJobTest {

    @Test
    public void pointsAndTheirDetailPageByPage() {
        StandIn.login("13800000030");
        String me = StandIn.token("13800000030");
        String captain = StandIn.token("13900000031");
        long team = StandIn.team(captain, "积分团队");
        // Task i is worth i points, as the "+22" row for 任务22 shows. The 22 tasks total 1+2+…+22 =
        // 22·23/2 = 253, which is both the expected integral and today's new points.
        for (int i = 1; i <= 22; i++) {
            StandIn.earn(me, captain, StandIn.task(captain, team, "任务" + i, i, true));
        }

        IntegralManageActivity screen = Robolectric.buildActivity(IntegralManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralManageActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        PullToRefreshListView lv = screen.findViewById(R.id.lv);
        ListView list = lv.getRefreshableView();
        StandIn.until(() -> rows(list) > 0);
        assertEquals("253", StandIn.text(screen, R.id.tv_integral_num));
        assertEquals("22", StandIn.text(screen, R.id.tv_task_num));
        assertEquals("253", StandIn.text(screen, R.id.tv_today_new_num));
        assertEquals("普通会员", StandIn.text(screen, R.id.tv_vip_msg));
        // The first page holds 20 of the 22 rows, newest first.
        assertEquals(20, rows(list));
        // Adapter positions include the header. With 22 rows the last one sits at position 22, so
        // the first row is read at position 1.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("完成任务：任务22", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("+22", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());

        // A pull-up loads the next page, and its remaining 2 rows bring the list to 22.
        screen.onPullUpToRefresh(lv);
        StandIn.until(() -> rows(list) == 22);
        View last = list.getAdapter().getView(22, null, list);
        assertEquals("完成任务：任务1", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());

        // 积分充值 opens ScoreRechargeFragment inside SanDerActivity through the clazz extra. 积分说明
        // opens a screen that shows the explanation text.
        StandIn.click(root, "积分充值");
        Intent recharge = shadowOf(screen).getNextStartedActivity();
        assertEquals(SanDerActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(ScoreRechargeFragment.class, recharge.getSerializableExtra("clazz"));
        StandIn.click(root, "积分说明");
        SanDerActivity explain = StandIn.next(screen);
        assertTrue(StandIn.texts(explain.getWindow().getDecorView())
                .contains("积分可用于购买会员、发布任务等。积分可通过充值、完成任务、邀请好友获得。"));
    }

    /**
     * Counts only the data rows, leaving out the header and footer views that the ListView's
     * adapter includes in getCount.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
