/*
 * Checks TodayTaskActivity's two pages: the task hall and the tasks of joined teams. It seeds two
 * teams run by other users and joins the logged-in user to both. In the hall, only the task
 * created with the last flag set to true must appear. The team page lists both teams, shows one
 * team's tasks at a time and switches when another team is tapped. A task tap must start
 * TaskDetailActivity with that task's id. The page helper finds each page's root view among the
 * activity's fragments.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.x62.sander.framework.fragment.TaskFragment;
import com.x62.sander.framework.fragment.TaskGroupFragment;
import com.x62.sander.task.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's tasks, the task hall (public_task type 0) and the tasks of each joined team (group + type 1). */
@RunWith(RobolectricTestRunner.class)
public class TodayTaskJobTest {

    @Test
    public void taskHallAndTeamTasks() {
        StandIn.login("13800000020");
        String me = StandIn.token("13800000020");
        String tea = StandIn.token("13900000021");
        long teaTeam = StandIn.team(tea, "茶叶团队");
        // Reward 5 and a true flag. This is the only task the hall should list, and it shows
        // "奖励：5积分".
        StandIn.task(tea, teaTeam, "转发朋友圈", 5, true);
        StandIn.task(tea, teaTeam, "分享新品", 3, false);
        String coffee = StandIn.token("13900000022");
        long coffeeTeam = StandIn.team(coffee, "咖啡团队");
        // The id is kept so the detail intent can be compared with it at the end.
        long tasting = StandIn.task(coffee, coffeeTeam, "试喝打卡", 2, false);
        // Joining takes the joiner's token, the owner's token and the team id.
        StandIn.join(me, tea, teaTeam);
        StandIn.join(me, coffee, coffeeTeam);

        TodayTaskActivity screen = Robolectric.buildActivity(TodayTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodayTaskActivity.class)).setup().get();
        View hall = page(screen, TaskFragment.class);
        StandIn.until(() -> StandIn.find(hall, "转发朋友圈") != null);
        List<String> texts = StandIn.texts(hall);
        assertTrue(texts.toString(), texts.contains("奖励：5积分"));
        // Tasks created with the flag false stay out of the hall, whichever team they belong to.
        assertFalse(texts.contains("分享新品") || texts.contains("试喝打卡"));

        // The tab is clicked on the activity's decor view, because the team page's view only
        // exists after the switch.
        StandIn.click(screen.getWindow().getDecorView(), "团队任务");
        View teams = page(screen, TaskGroupFragment.class);
        StandIn.until(() -> StandIn.find(teams, "分享新品") != null);
        texts = StandIn.texts(teams);
        assertTrue(texts.toString(), texts.contains("茶叶团队") && texts.contains("咖啡团队"));
        // The tea team's tasks show first. The coffee team's task stays hidden until its team is
        // tapped.
        assertFalse(texts.contains("试喝打卡"));

        StandIn.click(teams, "咖啡团队");
        StandIn.until(() -> StandIn.find(teams, "试喝打卡") != null);
        // Tapping the coffee team replaces the list rather than adding to it.
        assertFalse(StandIn.texts(teams).contains("分享新品"));

        StandIn.click(teams, "试喝打卡");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The task id travels as a long extra. The default of 0 would make a missing extra fail
        // the comparison.
        assertEquals(tasting, detail.getLongExtra("taskId", 0));
    }

    /**
     * Returns the view of the first attached fragment of the given class. It throws AssertionError
     * when no such fragment exists, so a page that was never created fails the test right away
     * instead of causing a null later.
     */
    private static View page(TodayTaskActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }
}
