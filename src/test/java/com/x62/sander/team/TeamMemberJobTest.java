package com.x62.sander.team;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
import testsupport.A1Support;
import testsupport.A4Support;
import testsupport.Screens;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.A4Support.click;
import static testsupport.A4Support.next;
import static testsupport.A4Support.row;
import static testsupport.A4Support.texts;
import static testsupport.A4Support.type;

/** A25: the captain opens members from the member tab, sets a remark and removes one; a member sees details read-only. */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberJobTest {

    @Test
    public void captainRemarksAndRemovesAMemberAndMembersReadDetails() {
        String gid = A4Support.captain("13800000031", "晨光团队");
        A4Support.member("13800000031", "13800000032", gid);
        A4Support.member("13800000031", "13800000033", gid);
        A4Support.myTeam();
        SanDerActivity tab = Screens.open(CaptainFragment.class, null);
        A4Support.tap(tab, "成员");
        assertTrue(texts(tab), texts(tab).contains("团队成员（3）"));
        RecyclerView members = A4Support.list(tab.findViewById(R.id.Content));

        row(members, 1);
        Activity detail = next(tab);
        assertTrue(texts(detail), texts(detail).contains("昵称：用户0032"));
        click(detail, R.id.itemModifyRemarks);
        Activity remarks = next(detail);
        type(remarks, R.id.newRemarksName, "阿强");
        click(remarks, R.id.modifyRemarksDone);
        assertTrue(texts(detail), texts(detail).startsWith("[成员详情, 阿强, 昵称：用户0032"));
        click(detail, R.id.Delete);
        A4Support.confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.server().row("member", 2));
        assertTrue(texts(tab), texts(tab).contains("团队成员（2）"));

        row(members, 0);
        assertFalse(texts(next(tab)).contains("删除成员"));
        A4Support.tap(tab, "团队成员");
        Activity list = next(tab);
        assertTrue(texts(list), texts(list).contains("团队成员（2）"));
        row(A4Support.list(list.findViewById(R.id.TeamMemberList)), 1);
        assertEquals(gid, shadowOf(list).peekNextStartedActivity().getStringExtra("groupId"));
        assertTrue(texts(next(list)).contains("昵称：用户0033"));
        for (int i = 0; i < 9; i++) {
            A1Support.join("1397711000" + i, Long.parseLong(gid), "13800000031");
        }

        A4Support.login("13800000033");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailNewActivity.class);
        intent.putExtra("groupId", Long.parseLong(gid));
        Activity team = Robolectric.buildActivity(TeamDetailNewActivity.class, intent).setup().get();
        A4Support.idle(1000);
        row(A4Support.list(team.findViewById(R.id.memberList)), 0);
        String captain = texts(next(team));
        assertTrue(captain, captain.contains("昵称：用户0031") && captain.contains("13800000031"));
        assertFalse(captain, captain.contains("设置备注名"));
        row(A4Support.list(team.findViewById(R.id.memberList)), 9);
        Activity more = next(team);
        assertTrue(texts(more), texts(more).contains("团队成员（11）"));
        row(A4Support.list(more.findViewById(R.id.TeamMemberList)), 10);
        assertTrue(texts(next(more)).contains("昵称：用户0008"));
    }
}
