/*
 * Checks a team's page end to end against data seeded through TeamData. The page helper opens
 * TeamDetailNewActivity for a team id and waits until the intro text has drawn. The first test
 * then walks one team through several stages: created, applied to, application accepted, and
 * viewed while logged out. At each stage it reopens the page and checks the title action, a
 * repeated application, the member cells and the route to login. The second test drives the older
 * TeamDetailFragment page through its counts and its exit confirmation.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.member.MemberDetailActivity;
import com.x62.sander.team.bean.TeamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.SanDerActivity;
import commons.utils.Cache;
import sander.login.LoginFragment1;
import sander.team.TeamDetailFragment;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of a team's page: who sees join or exit, one pending application, member cells; the old page. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailRulesTest {
    /**
     * Phone number of the team's creator. It is passed to TeamData, and it is also used to look up
     * the user id that the first member cell must send.
     */
    static final String CAPTAIN = "13800001201";

    /**
     * Opens a fresh page each time it is called, so every stage of a test sees the server data as
     * it is at that moment. The wait matches "规则团队的介绍", which only appears for teams named 规则团队,
     * so this helper only suits such teams. The 300 ms settle lets later requests on the page
     * finish after the intro text has shown.
     */
    static TeamDetailNewActivity page(long team) {
        // The id goes in as a long extra named groupId. ApplyJoinTeamFragment below gets the same
        // id as a string argument instead.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamDetailNewActivity.class).putExtra("groupId", team);
        TeamDetailNewActivity page = Robolectric.buildActivity(TeamDetailNewActivity.class, open).setup().get();
        StandIn.until(() -> StandIn.texts(page.getWindow().getDecorView()).contains("规则团队的介绍"));
        StandIn.settle(300);
        return page;
    }

    @Test
    public void joinOrExitByViewer() {
        long team = TeamData.team(CAPTAIN, "规则团队");
        // Right after creation, the title's right-hand action is not shown.
        assertFalse(page(team).findViewById(R.id.tv_title_right_msg).isShown());

        TeamData.apply("13800001202", team);
        TeamDetailNewActivity pending = page(team);
        // A pending application does not make the title action appear.
        assertFalse(pending.findViewById(R.id.tv_title_right_msg).isShown());
        Bundle args = new Bundle();
        args.putString("groupId", "" + team);
        // A second application for a team that already has a pending one must only toast. The
        // screen must not finish, which is what isFinishing checks below.
        SanDerActivity again = StandIn.open(sander.team.ApplyJoinTeamFragment.class, args);
        ((TextView) again.findViewById(R.id.IntroduceSelf)).setText("再申请一次");
        // The toast is cleared first, so the wait below only ends on a toast raised by this click.
        ShadowToast.reset();
        again.findViewById(R.id.JoinTeam).performClick();
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(again.isFinishing());

        TeamData.accept(CAPTAIN, team, "13800001202");
        TeamDetailNewActivity member = page(team);
        RecyclerView cells = member.findViewById(R.id.memberList);
        // After the captain accepts, the list holds two cells: the captain and the accepted
        // applicant.
        assertEquals(2, cells.getAdapter().getItemCount());
        // The first cell belongs to the captain. Its click must open MemberDetailActivity with the
        // captain's user id as a string and ReadOnly set to true.
        cells.getChildAt(0).performClick();
        Intent detail = shadowOf(member).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("" + TeamData.id("user", "phone", CAPTAIN), detail.getStringExtra("userId"));
        assertTrue(detail.getBooleanExtra("ReadOnly", false));

        // Clearing isLogin in the Cache makes the next page act for a visitor. Tapping ll_right
        // must then start a SanDerActivity whose clazz extra is LoginFragment1.
        Cache.getInstance().save("isLogin", false);
        TeamDetailNewActivity visitor = page(team);
        visitor.findViewById(R.id.ll_right).performClick();
        assertEquals(LoginFragment1.class, shadowOf(visitor).getNextStartedActivity().getSerializableExtra("clazz"));
    }

    @Test
    public void oldTeamPageShowsTheTeamAndExits() {
        // The seeded data is one task and one member added by the creator. With the creator that
        // makes two people, so both "(2)" counts below follow from it.
        long team = TeamData.team("13800001203", "老页面团队");
        TeamData.task(team, "老任务", 1, 5);
        TeamData.member("13800001204", team, "13800001203");
        TeamBean bean = new TeamBean();
        bean.id = team;
        bean.groupName = "老页面团队";
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        // The old page takes the whole TeamBean as a serializable "bean" argument, not just an id.
        // Only id and groupName are filled in here.
        SanDerActivity old = StandIn.open(TeamDetailFragment.class, args);
        View root = old.getWindow().getDecorView();
        // Waiting for the task name means the team's tasks have loaded.
        StandIn.until(() -> StandIn.texts(root).contains("老任务"));
        List<String> texts = StandIn.texts(root);
        System.out.println("Old team page shows: " + texts);
        assertTrue(texts.contains("老页面团队(2)") && texts.contains("团队成员（2）"));

        // Exiting takes two steps: the ExitTeam button, then askConfirm in the dialog. The page
        // finishes only after both, and afterwards the membership row for 13800001204 must be
        // gone.
        old.findViewById(R.id.ExitTeam).performClick();
        StandIn.dialogTap(R.id.askConfirm);
        StandIn.until(old::isFinishing);
        assertNull(TeamData.member(team, "13800001204"));
    }
}
