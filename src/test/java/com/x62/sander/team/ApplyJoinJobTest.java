/*
 * Drives the captain's member tab through the join-application flow in one Robolectric test.
 * CaptainSetup creates the captain's team and two applicants, and the test moves from the tab to
 * the application list, a detail screen and the remark screen by clicking and reading the text
 * shown. Each step checks both the visible text and the server's member rows. The order of steps
 * matters: passing the first applicant removes it from row 0, so the refusal later targets the
 * remaining applicant at row 0 again.
 */
package com.x62.sander.team;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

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
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.tapRow;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.type;

/** The captain reviews join applications, passes one with a remark and refuses the other. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJoinJobTest {

    @Test
    public void captainPassesOneWithRemarkAndRefusesOne() {
        String gid = CaptainSetup.captain("13800000021", "星火团队");
        CaptainSetup.applyToJoin("13800000022", gid, "我是新人");
        CaptainSetup.applyToJoin("13800000023", gid, "想加入");
        StandIn.login("13800000021");
        CaptainSetup.myTeam();
        SanDerActivity tab = StandIn.open(CaptainFragment.class, null);
        StandIn.click(tab.getWindow().getDecorView(), "成员");
        // The "2" after "入队申请" is the pending-application count; at the end it is gone and the
        // member count has risen from 1 to 2.
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("入队申请, 2, 团队成员（1）"));

        click(tab, R.id.Notice);
        Activity list = next(tab);
        assertEquals("[申请列表, 用户0022, 我是新人, 用户0023, 想加入]", shown(list).toString());

        // Row 0 is the first applicant, 13800000022, which the detail screen confirms by phone
        // number.
        tapRow((RecyclerView) list.findViewById(R.id.ApplyJoinList), 0);
        Activity detail = next(list);
        assertTrue(shown(detail).toString(), shown(detail).toString().contains("手机号, 13800000022"));
        click(detail, R.id.itemModifyRemarks);
        Activity remarks = next(detail);
        // Submitting with the remark field still empty gives the "请输入备注名" toast, so the remark is
        // typed only afterwards.
        click(remarks, R.id.modifyRemarksDone);
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        type(remarks, R.id.newRemarksName, "小王");
        click(remarks, R.id.modifyRemarksDone);
        // The saved remark replaces the name in the detail title right after the title "申请详情".
        assertTrue(shown(detail).toString(), shown(detail).toString().startsWith("[申请详情, 小王,"));
        // Passing removes the applicant from the open list, leaving only the second one.
        click(detail, R.id.Pass);
        assertEquals("[申请列表, 用户0023, 想加入]", shown(list).toString());
        // Member rows 2 and 3 hold the two applications in the order they were made; status 1
        // marks the pass, and status 2 below marks the refusal.
        String passed = StandIn.server().row("member", 2);
        assertTrue(passed, passed.contains("\"remark\":\"小王\"") && passed.contains("\"status\":1"));

        // After the pass, the remaining applicant has moved up to row 0, so tapping row 0 again
        // opens the second application.
        tapRow((RecyclerView) list.findViewById(R.id.ApplyJoinList), 0);
        click(next(list), R.id.Refuse);
        assertEquals("[申请列表]", shown(list).toString());
        assertTrue(StandIn.server().row("member", 3).contains("\"status\":2"));

        // Closing the list returns to the tab, whose text is checked for the new counts.
        StandIn.close(list);
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("入队申请, 团队成员（2）"));
    }
}
