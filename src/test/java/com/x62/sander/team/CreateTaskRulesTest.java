/*
 * Checks the order in which the task form's checks fire, starting CreateTaskActivity directly
 * rather than through the captain tab. With every field filled but the limit and the period
 * negative, the missing picture is reported first. After a picture is picked, the limit and then
 * the period each block the submit until corrected, and only the final valid submit adds one task
 * row.
 */
package com.x62.sander.team;

import android.app.Activity;
import android.graphics.Color;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.CaptainSetup;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.click;
import static testsupport.CaptainSetup.pick;
import static testsupport.StandIn.picture;
import static testsupport.StandIn.type;

/** Rules of creating a task: a picture is needed, and a negative limit or period stops the submit. */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskRulesTest {

    @Test
    public void missingPictureAndNegativeNumbersStopTheSubmit() {
        CaptainSetup.captain("13800000081", "规则团队");
        Activity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        StandIn.settle(300);
        type(create, R.id.TaskName, "拉新");
        type(create, R.id.TaskDescribe, "邀请好友注册");
        type(create, R.id.TaskReward, "8");
        type(create, R.id.TaskNumberLimit, "-1");
        type(create, R.id.TaskDeadline, "-2");
        click(create, R.id.CreateTaskSubmit);
        // The picture check comes before the number checks, even though the limit and the period
        // are already invalid.
        assertEquals("请输选择图片", ShadowToast.getTextOfLatestToast());
        pick(100007, picture("r1", Color.RED));
        click(create, R.id.CreateTaskSubmit);
        // Once a picture exists, the limit of -1 is the next thing refused.
        assertEquals("请输入正确的人数上限", ShadowToast.getTextOfLatestToast());
        type(create, R.id.TaskNumberLimit, "3");
        click(create, R.id.CreateTaskSubmit);
        // The period check is awaited with until, while the two checks before it are read directly
        // from the latest toast.
        StandIn.until(() -> "请输入正确的任务期限".equals(StandIn.toast()));
        // Still no task row after three refused submits.
        assertEquals(0, StandIn.server().count("task"));
        type(create, R.id.TaskDeadline, "2");
        click(create, R.id.CreateTaskSubmit);
        StandIn.until(() -> "创建成功".equals(StandIn.toast()));
        // Correcting the period to 2 is enough for exactly one task to be stored.
        assertEquals(1, StandIn.server().count("task"));
    }
}
