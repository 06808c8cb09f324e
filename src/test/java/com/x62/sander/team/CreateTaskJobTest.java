/*
 * Creates two tasks from the captain tab's task page and checks both the screen and the server's
 * task rows. The first attempt has a negative reward, which must stop with a toast and leave the
 * task table empty; the reward is then retyped on the same screen and submitted. The second task
 * ticks R.id.cb and is expected to be stored with isCommon "1", while the first has "0". Each
 * submit is followed by StandIn.until, which polls for the toast or the tab text.
 */
package com.x62.sander.team;

import android.app.Activity;
import android.graphics.Color;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import sander.main.CaptainFragment;
import testsupport.CaptainSetup;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.CaptainSetup.pick;
import static testsupport.StandIn.picture;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.type;

/** The captain creates two tasks with pictures, the second one public. */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskJobTest {

    @Test
    public void captainCreatesATeamTaskAndAPublicTask() {
        CaptainSetup.captain("13800000071", "任务团队");
        SanDerActivity tab = StandIn.open(CaptainFragment.class, null);
        StandIn.click(tab.getWindow().getDecorView(), "任务管理");

        click(tab, R.id.AddTask);
        Activity create = next(tab);
        // A new captain has no points yet, so the form shows 0 remaining.
        assertTrue(shown(create).toString(), shown(create).toString().contains("剩余积分：0"));
        type(create, R.id.TaskName, "转发朋友圈");
        type(create, R.id.TaskDescribe, "转发产品图到朋友圈并截图");
        // Two generated pictures, red t1 and green t2, are handed to the picture chooser; they
        // account for the two URLs expected in taskPicture later.
        pick(100007, picture("t1", Color.RED), picture("t2", Color.GREEN));
        type(create, R.id.TaskReward, "-5");
        type(create, R.id.TaskNumberLimit, "5");
        type(create, R.id.TaskDeadline, "3");
        click(create, R.id.CreateTaskSubmit);
        StandIn.until(() -> "请输入正确的奖励积分".equals(StandIn.toast()));
        // No task row exists after the rejected submit, so the reward check stops creation.
        assertEquals(0, StandIn.server().count("task"));
        // Only the reward is corrected; the other fields keep what was typed before.
        type(create, R.id.TaskReward, "10");
        click(create, R.id.CreateTaskSubmit);
        StandIn.until(() -> "创建成功".equals(StandIn.toast()));

        click(tab, R.id.AddTask);
        create = next(tab);
        type(create, R.id.TaskName, "评论点赞");
        type(create, R.id.TaskDescribe, "给团队动态点赞");
        pick(100007, picture("t3", Color.BLUE));
        type(create, R.id.TaskReward, "2");
        type(create, R.id.TaskNumberLimit, "50");
        type(create, R.id.TaskDeadline, "7");
        click(create, R.id.cb);
        click(create, R.id.CreateTaskSubmit);
        // The newest task is listed first after "任务管理", and both tasks show 0/0 progress.
        StandIn.until(() -> shown(tab).toString().contains("任务管理, 评论点赞, 已完成 (0/0)"));
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("转发朋友圈, 已完成 (0/0)"));
        String url = StandIn.server().url() + "oss/image/";
        String first = StandIn.server().row("task", 1);
        // taskPicture holds two uploaded image URLs joined by a comma, each ending in hex digits
        // and dashes under the server's oss/image/ path.
        assertTrue(first, first.matches(".*\"taskPicture\":\"" + url + "[-0-9a-f]+," + url + "[-0-9a-f]+\".*"));
        // The period, reward and limit typed on the form ("3", 10, 5) are stored next to each
        // other; the period is stored as a string and the other two as numbers.
        assertTrue(first, first.contains("\"taskDeadline\":\"3\",\"singleAward\":10,\"numberLimit\":5"));
        assertTrue(first, first.contains("\"isCommon\":\"0\""));
        assertTrue(StandIn.server().row("task", 2), StandIn.server().row("task", 2).contains("\"isCommon\":\"1\""));
    }
}
