/*
 * Checks the member tab of the main screen, reached through the itemJoinTeam item. The first test
 * seeds two teams, each with tasks, and one with a product, then joins MEMBER to both. It expects
 * one tab per team, with a badge next to the name, plus the first team's tasks, product and intro.
 * Task taps must open TaskDetailActivity, and team taps must move the ViewPager. The second test
 * starts with no joined team and expects the no-data notice to be replaced once a team appears and
 * the main list is told to update.
 */
package com.x62.sander.framework.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.base.TongxiaoController;
import com.x62.sander.task.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.SanDerActivity;
import sander.main.SanDerMainFragment;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member tab shows each joined team as a tab with its tasks, products and unread badge. */
@RunWith(RobolectricTestRunner.class)
public class JoinTeamFragmentNewJobTest {
    /**
     * Phone number of the user who is added to both teams.
     */
    static final String MEMBER = "13800000403";

    @Test
    public void joinedTeamsAsTabsWithTasksProductsAndBadges() throws Exception {
        // Team 甲 gets two tasks and a product, and team 乙 gets one task. These counts feed the
        // badge checks below.
        long a = TeamData.team("13800000401", "甲队");
        TeamData.product(a, "甲产品", "50", "30");
        TeamData.task(a, "甲任务一", 5, 10);
        TeamData.task(a, "甲任务二", 5, 10);
        long b = TeamData.team("13800000402", "乙队");
        TeamData.task(b, "乙任务", 3, 10);
        TeamData.member(MEMBER, a, "13800000401");
        TeamData.member(MEMBER, b, "13800000402");

        SanDerActivity main = StandIn.open(SanDerMainFragment.class, null);
        main.findViewById(R.id.itemJoinTeam).performClick();
        View root = main.getWindow().getDecorView();
        StandIn.until(() -> StandIn.texts(root).contains("甲任务一"));
        List<String> texts = StandIn.texts(root);
        System.out.println("Member tab shows: " + texts);
        // Each string must appear somewhere in the collected texts. The intro line follows the
        // "<name>的介绍" form for the first team.
        for (String s : new String[]{"甲队", "乙队", "甲任务一", "甲任务二", "甲产品", "甲队的介绍"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        assertTrue(texts.contains("做任务"));
        // The text right after a team's name is its badge. The expected values are 2 for 甲队 and 1
        // for 乙队, the number of tasks each team was given.
        assertEquals("2", texts.get(texts.indexOf("甲队") + 1));
        assertEquals("1", texts.get(texts.indexOf("乙队") + 1));

        StandIn.click(root, "甲任务一");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The task id is looked up through TeamData.id by its name, so it matches whatever id the
        // server assigned.
        assertEquals(TeamData.id("task", "taskName", "甲任务一"), detail.getLongExtra("taskId", 0));
        // The started detail activity is built and allowed to settle, so its requests finish
        // before the main screen is used again.
        Robolectric.buildActivity(TaskDetailActivity.class, detail).setup();
        StandIn.settle(500);

        StandIn.click(root, "乙队");
        // Team tabs follow the order the teams are listed in, so 乙队 is page 1 of the pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(StandIn.texts(root).contains("乙任务"));
    }

    @Test
    public void teamsThatArriveLaterReplaceTheNoTeamNotice() {
        // applyTeam makes a team that the member tab does not list yet. That is why the no-data
        // notice must become visible first.
        long team = TeamData.applyTeam("13800000404", "丙队");
        SanDerActivity main = StandIn.open(SanDerMainFragment.class, null);
        main.findViewById(R.id.itemJoinTeam).performClick();
        // The null check covers the moment before the tab has inflated its layout.
        StandIn.until(() -> main.findViewById(R.id.rl_no_data) != null
                && main.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        // Approving the team alone does not refresh the tab. The posted update with value 2 is
        // what makes it reload.
        StandIn.server().approveTeam(team, true);
        // What CreateTaskActivity and AddProductActivity send once the captain has added to the team.
        TongxiaoController.getInstance().postUpdataMainListener(2);
        View root = main.getWindow().getDecorView();
        StandIn.until(() -> StandIn.texts(root).contains("丙队"));
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_data).getVisibility());
    }
}
