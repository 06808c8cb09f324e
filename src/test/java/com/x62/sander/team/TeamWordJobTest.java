/*
 * Walks the captain tab's word library: it creates two groups, adds two phrases to the first,
 * edits one phrase and deletes the other, then renames the first group and deletes the second.
 * Groups live in the R.id.TeamWordGroup list, and each group row holds its own R.id.QuickPhrase
 * list. Every add, edit or delete opens a screen or dialog from the tab and then returns to it, so
 * the next step reads refreshed rows. The server counts at the end confirm that one group and one
 * phrase remain.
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
import static testsupport.StandIn.row;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.type;

/** The captain creates word groups, adds, edits and deletes words, renames and deletes a group. */
@RunWith(RobolectricTestRunner.class)
public class TeamWordJobTest {

    @Test
    public void captainKeepsTeamWords() {
        CaptainSetup.captain("13800000041", "话术团队");
        SanDerActivity tab = StandIn.open(CaptainFragment.class, null);
        StandIn.click(tab.getWindow().getDecorView(), "词库");
        RecyclerView groups = (RecyclerView) tab.findViewById(R.id.TeamWordGroup);

        click(tab, R.id.TeamWordGroupCreate);
        Activity create = next(tab);
        click(create, R.id.Save);
        // An empty group name is refused with a toast, and the same screen is then used for the
        // valid name.
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        type(create, R.id.LexiconName, "开场白");
        click(create, R.id.Save);
        click(tab, R.id.TeamWordGroupCreate);
        create = next(tab);
        type(create, R.id.LexiconName, "促单");
        click(create, R.id.Save);
        // Groups appear in creation order, followed by the "新建分组" entry.
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("开场白, 促单, 新建分组"));

        for (String word : new String[]{"您好，欢迎光临", "今天下单有优惠"}) {
            // Each word is added through the Add button in group 0's row, so both land in "开场白" in
            // order.
            row(groups, 0).findViewById(R.id.Add).performClick();
            Activity add = next(tab);
            type(add, R.id.QuickPhraseContent, word);
            click(add, R.id.Confirm);
        }
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("开场白, 您好，欢迎光临, 今天下单有优惠, 促单"));

        RecyclerView words = StandIn.list(row(groups, 0).findViewById(R.id.QuickPhrase));
        // Row 1 is the second phrase, "今天下单有优惠", which is replaced here.
        StandIn.tapRow(words, 1);
        Activity edit = next(tab);
        type(edit, R.id.QuickPhraseContent, "今天下单立减十元");
        click(edit, R.id.Confirm);
        assertEquals("编辑话术成功", ShadowToast.getTextOfLatestToast());
        // The inner list is looked up again after the edit instead of reusing the earlier
        // reference.
        words = StandIn.list(row(groups, 0).findViewById(R.id.QuickPhrase));
        // Row 0 is "您好，欢迎光临", the phrase deleted next after confirmation.
        StandIn.tapRow(words, 0);
        click(next(tab), R.id.QuickPhraseDelete);
        StandIn.dialogTap(R.id.askConfirm);
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("开场白, 今天下单立减十元, 促单"));

        // Clicking the group name opens the rename screen for group 0, which then becomes "优惠".
        row(groups, 0).findViewById(R.id.quickPhraseGroupName).performClick();
        Activity rename = next(tab);
        type(rename, R.id.LexiconName, "优惠");
        click(rename, R.id.Save);
        // Group 1 is still "促单", which is deleted next with confirmation.
        row(groups, 1).findViewById(R.id.quickPhraseGroupName).performClick();
        click(next(tab), R.id.QuickPhraseGroupDelete);
        StandIn.dialogTap(R.id.askConfirm);
        // Only the renamed group "优惠" remains, with its edited phrase, before "新建分组".
        assertTrue(shown(tab).toString(), shown(tab).toString().contains("词库, 任务管理, 优惠, 今天下单立减十元, 新建分组"));
        // One group and one phrase remain, matching what the tab shows.
        assertEquals(1, StandIn.server().count("term"));
        assertEquals(1, StandIn.server().count("termContent"));
    }
}
