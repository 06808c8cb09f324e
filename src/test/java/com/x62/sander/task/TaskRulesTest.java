/*
 * Checks who may act on a task. The first viewer gets neither a share nor a do button, a joined
 * member submits successfully, and a logged-out visitor is sent to login. detail() waits for the
 * page to load, and submit() runs the full do-task flow on top of it and returns the resulting
 * toast.
 */
package com.x62.sander.task;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.act.DoTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import commons.utils.Cache;
import sander.login.LoginFragment1;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Rules of doing a task: who may share or do it. */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    static TaskDetailActivity detail(long task) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskId", task);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        View completed = detail.findViewById(R.id.TaskCompleted);
        // The page counts as loaded when the completed text is visible and not empty.
        StandIn.until(() -> completed.isShown() && ((android.widget.TextView) completed).length() > 0);
        return detail;
    }

    static String submit(long task) throws Exception {
        TaskDetailActivity detail = detail(task);
        detail.findViewById(R.id.DoTask).performClick();
        DoTaskActivity doTask = Robolectric.buildActivity(DoTaskActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        doTask.findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(doTask).getNextStartedActivityForResult();
        // The pick result is delivered with request code 400907 and a single picture path.
        shadowOf(doTask).receiveResult(pick.intent, 400907,
                new Intent().putExtra("list", new String[]{StandIn.picture("shot", Color.GRAY)}));
        // Clearing toasts first makes the wait below see only the toast from this submit.
        ShadowToast.reset();
        doTask.findViewById(R.id.tv_submit).performClick();
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlyMembersMayDoIt() throws Exception {
        long team = TeamData.team("13800001101", "限额团队");
        long task = TeamData.task(team, "限一人", 1, 1);
        TaskDetailActivity own = detail(task);
        // Before anyone joins, both action buttons must be hidden.
        assertFalse(own.findViewById(R.id.tv_send).isShown() || own.findViewById(R.id.DoTask).isShown());

        TeamData.member("13800001102", team, "13800001101");
        assertEquals("做任务成功 请耐心等待审核！", submit(task));

        // Marking the cache as logged out makes the do-task click open login: the started intent
        // names LoginFragment1 in its clazz extra.
        Cache.getInstance().save("isLogin", false);
        TaskDetailActivity visitor = detail(task);
        visitor.findViewById(R.id.DoTask).performClick();
        assertEquals(LoginFragment1.class, shadowOf(visitor).getNextStartedActivity().getSerializableExtra("clazz"));
    }
}
