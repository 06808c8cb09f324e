/*
 * A captain creates a task, two members submit it, and the captain then approves one screenshot
 * from the public task list and the other from the captain tab's task management. check() opens a
 * row's verify control. The approval result is handed back to the verify screen by hand before its
 * labels are checked.
 */
package com.x62.sander.task;

import android.app.Activity;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.main.CaptainFragment;
import testsupport.CaptainSetup;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.shown;

/** The captain verifies members' screenshots from the public task list and from the task tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskVerifyJobTest {

    @Test
    public void captainVerifiesScreenshots() {
        String gid = CaptainSetup.captain("13800000091", "审核团队");
        CaptainSetup.createTask("转发海报", "6", true);
        CaptainSetup.member("13800000091", "13800000092", gid);
        CaptainSetup.member("13800000091", "13800000093", gid);
        CaptainSetup.doTask("13800000092", "1", gid);
        CaptainSetup.doTask("13800000093", "1", gid);

        StandIn.login("13800000091");
        CaptainSetup.myTeam();
        SanDerActivity tab = StandIn.open(CaptainFragment.class, null);
        click(tab, R.id.tv_right);
        Activity list = next(tab);
        // Both submissions must be pending before the verify screen is opened.
        StandIn.until(() -> shown(list).toString().contains("转发海报, 发布时间：") && shown(list).toString().contains("已完成(0/2), 去审核"));
        StandIn.click(list.getWindow().getDecorView(), "去审核");
        Activity verify = next(list);
        assertEquals("[任务审核, 转发海报, 审核, 审核]", shown(verify).toString());
        check(verify, 0);
        Activity shot = next(verify);
        click(shot, R.id.tv_verify);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // The shot screen's result, with its result code, is passed to the verify screen
        // explicitly so that the list refreshes.
        shadowOf(verify).receiveResult(shot.getIntent(), shadowOf(shot).getResultCode(), null);
        StandIn.until(() -> "[任务审核, 转发海报, 审核通过, 审核]".equals(shown(verify).toString()));
        // Approval sets the first submission's status to 1 and credits the reward of 6 to user row
        // 2.
        assertTrue(StandIn.server().row("taskUser", 1).contains("\"status\":1"));
        assertTrue(StandIn.server().row("user", 2).contains("\"integral\":6"));

        StandIn.click(tab.getWindow().getDecorView(), "任务管理");
        StandIn.click(tab.getWindow().getDecorView(), "去审核");
        Activity fromTab = next(tab);
        // The second submission is approved from the task tab, where it is the second row.
        check(fromTab, 1);
        click(next(fromTab), R.id.tv_verify);
        assertTrue(StandIn.server().row("taskUser", 2).contains("\"status\":1"));
        assertTrue(StandIn.server().row("user", 3).contains("\"integral\":6"));
    }

    /**
     * Clicks the verify control in the given row of the screen's list, then lets the UI settle
     * before the next screen is read.
     */
    private static void check(Activity verify, int row) {
        StandIn.row(StandIn.list(verify.getWindow().getDecorView()), row).findViewById(R.id.taskVerifyOperation).performClick();
        StandIn.settle(300);
    }
}
