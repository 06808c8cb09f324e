/*
 * Two Robolectric tests of the team member screens. The first builds a team with a captain and two
 * members, remarks and deletes one member from the tab, and checks that the captain's own row has
 * no delete action. It then checks that the full member list passes groupId to the detail screen,
 * adds nine more members, and logs in as an ordinary member to open TeamDetailNewActivity, where
 * details have no remark option. The second fills a team with twenty joiners and checks that a
 * tick in row 0 stays only on row 0 as the list jumps between far-apart rows.
 */
package com.x62.sander.team;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.x62.sander.R;
import com.x62.sander.framework.act.TeamDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.main.CaptainFragment;
import testsupport.CaptainSetup;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.row;
import static testsupport.StandIn.tapRow;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.type;

/** The captain opens members from the member tab, sets a remark and removes one; a member sees details read-only. */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberJobTest {

    @Test
    public void captainRemarksAndRemovesAMemberAndMembersReadDetails() {
        String gid = CaptainSetup.captain("13800000031", "晨光团队");
        CaptainSetup.member("13800000031", "13800000032", gid);
        CaptainSetup.member("13800000031", "13800000033", gid);
        CaptainSetup.myTeam();
        SanDerActivity tab = StandIn.open(CaptainFragment.class, null);
        StandIn.click(tab.getWindow().getDecorView(), "成员");
        // The count includes the captain, so two members make three.
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("团队成员（3）"));
        RecyclerView members = StandIn.list(tab.findViewById(R.id.Content));

        // Row 0 is the captain, so row 1 opens the first added member, user 0032.
        tapRow(members, 1);
        Activity detail = next(tab);
        assertTrue(shown(detail).toString(), shown(detail).toString().contains("昵称：用户0032"));
        click(detail, R.id.itemModifyRemarks);
        Activity remarks = next(detail);
        type(remarks, R.id.newRemarksName, "阿强");
        click(remarks, R.id.modifyRemarksDone);
        // The remark "阿强" now titles the detail screen, and the nickname stays below it.
        assertTrue(shown(detail).toString(), shown(detail).toString().startsWith("[成员详情, 阿强, 昵称：用户0032"));
        click(detail, R.id.Delete);
        // Deleting asks for confirmation, and the dialog's askConfirm button goes ahead.
        StandIn.dialogTap(R.id.askConfirm);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Member row 2 held 13800000032, and deleting removes the row instead of setting a status.
        assertNull(StandIn.server().row("member", 2));
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("团队成员（2）"));

        // Row 0 is still the captain, whose detail offers no "删除成员".
        tapRow(members, 0);
        assertFalse(shown(next(tab)).toString().contains("删除成员"));
        StandIn.click(tab.getWindow().getDecorView(), "团队成员");
        Activity list = next(tab);
        StandIn.until(() -> shown(list).toString().contains("团队成员（2）"));
        tapRow(StandIn.list(list.findViewById(R.id.TeamMemberList)), 1);
        // peek reads the next intent without taking it, so next(list) below still opens it;
        // groupId is passed as the string gid.
        assertEquals(gid, shadowOf(list).peekNextStartedActivity().getStringExtra("groupId"));
        assertTrue(shown(next(list)).toString().contains("昵称：用户0033"));
        String captainToken = StandIn.token("13800000031");
        // Nine more joiners, 13977110000 to 13977110008, bring the team to 11 members.
        for (int i = 0; i < 9; i++) {
            StandIn.join(StandIn.token("1397711000" + i), captainToken, Long.parseLong(gid));
        }

        StandIn.login("13800000033");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailNewActivity.class);
        // TeamDetailNewActivity gets groupId as a long, while TeamMemberActivity in the other test
        // gets it as a string.
        intent.putExtra("groupId", Long.parseLong(gid));
        Activity team = Robolectric.buildActivity(TeamDetailNewActivity.class, intent).setup().get();
        RecyclerView teamMembers = StandIn.list(team.findViewById(R.id.memberList));
        // The wait needs more than nine items; tapping row 9 below opens the full list instead of
        // a member.
        StandIn.until(() -> teamMembers.getAdapter() != null && teamMembers.getAdapter().getItemCount() > 9);
        tapRow(teamMembers, 0);
        String captain = shown(next(team)).toString();
        assertTrue(captain, captain.contains("昵称：用户0031") && captain.contains("13800000031"));
        // A member viewing the captain sees no "设置备注名" option.
        assertFalse(captain, captain.contains("设置备注名"));
        tapRow(teamMembers, 9);
        Activity more = next(team);
        StandIn.until(() -> shown(more).toString().contains("团队成员（11）"));
        // Row 10, the last of the 11, is user 0008, the ninth joiner.
        tapRow(StandIn.list(more.findViewById(R.id.TeamMemberList)), 10);
        assertTrue(shown(next(more)).toString().contains("昵称：用户0008"));
    }

    @Test
    public void aCheckedMemberKeepsItsCheckWhileTheListScrolls() {
        // The captain here is made only through a token and StandIn.team, without CaptainSetup.
        String captain = StandIn.token("13800000041");
        long gid = StandIn.team(captain, "滚动团队");
        // Twenty joiners, 13977120010 to 13977120029, plus the captain give the 21 members awaited
        // below.
        for (int i = 0; i < 20; i++) {
            StandIn.join(StandIn.token("139771200" + (10 + i)), captain, gid);
        }
        StandIn.login("13800000041");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMemberActivity.class);
        intent.putExtra("groupId", "" + gid);
        Activity list = StandIn.start(intent);
        StandIn.until(() -> shown(list).toString().contains("团队成员（21）"));
        // Turns on selection mode; after one member is ticked, this same button reads "移除".
        click(list, R.id.TeamMemberSelect);
        RecyclerView members = StandIn.list(list.findViewById(R.id.TeamMemberList));
        row(members, 0).findViewById(R.id.cbSelected).performClick();
        // row fetches each position in turn, jumping back and forth across the list, and only row
        // 0 may show a tick.
        for (int i : new int[]{20, 10, 0, 5, 15}) {
            CheckBox box = row(members, i).findViewById(R.id.cbSelected);
            assertEquals("row " + i, i == 0, box.isChecked());
        }
        assertEquals("移除", StandIn.text(list, R.id.TeamMemberSelect));
    }
}
