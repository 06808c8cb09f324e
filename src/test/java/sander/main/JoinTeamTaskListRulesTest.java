/*
 * Creates a captain's team with two tasks through CaptainSetup, adds a member, and checks that the
 * member's team-tasks tab lists the team name followed by the tasks, in reverse order of creation.
 */
package sander.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import testsupport.CaptainSetup;
import testsupport.StandIn;

import static testsupport.StandIn.shown;

/** The old member tab's team tasks (400380, TaskModel): a member sees the tasks of the team picked. */
@RunWith(RobolectricTestRunner.class)
public class JoinTeamTaskListRulesTest {

    @Test
    public void teamTasksTabListsThePickedTeamsTasks() {
        String gid = CaptainSetup.captain("13800000111", "旧版团队");
        CaptainSetup.createTask("点赞", "3", false);
        CaptainSetup.createTask("评论", "4", false);
        CaptainSetup.member("13800000111", "13800000112", gid);
        StandIn.login("13800000112");
        SanDerActivity tab = StandIn.open(JoinTeamFragment.class, null);
        StandIn.click(tab.getWindow().getDecorView(), "团队任务");
        // shown(tab) is matched as one string, so the order inside it is part of the check.
        StandIn.until(() -> shown(tab).toString().contains("旧版团队, 评论, 点赞"));
    }
}
