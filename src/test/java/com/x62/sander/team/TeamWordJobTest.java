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
import testsupport.A4Support;
import testsupport.Screens;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.A4Support.at;
import static testsupport.A4Support.click;
import static testsupport.A4Support.next;
import static testsupport.A4Support.texts;
import static testsupport.A4Support.type;

/** A26: the captain creates word groups, adds, edits and deletes words, renames and deletes a group. */
@RunWith(RobolectricTestRunner.class)
public class TeamWordJobTest {

    @Test
    public void captainKeepsTeamWords() {
        A4Support.captain("13800000041", "话术团队");
        SanDerActivity tab = Screens.open(CaptainFragment.class, null);
        A4Support.tap(tab, "词库");
        RecyclerView groups = (RecyclerView) tab.findViewById(R.id.TeamWordGroup);

        click(tab, R.id.TeamWordGroupCreate);
        Activity create = next(tab);
        click(create, R.id.Save);
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        type(create, R.id.LexiconName, "开场白");
        click(create, R.id.Save);
        click(tab, R.id.TeamWordGroupCreate);
        create = next(tab);
        type(create, R.id.LexiconName, "促单");
        click(create, R.id.Save);
        assertTrue(texts(tab), texts(tab).contains("开场白, 促单, 新建分组"));

        for (String word : new String[]{"您好，欢迎光临", "今天下单有优惠"}) {
            at(groups, 0).findViewById(R.id.Add).performClick();
            Activity add = next(tab);
            type(add, R.id.QuickPhraseContent, word);
            click(add, R.id.Confirm);
        }
        assertTrue(texts(tab), texts(tab).contains("开场白, 您好，欢迎光临, 今天下单有优惠, 促单"));

        RecyclerView words = A4Support.list(at(groups, 0).findViewById(R.id.QuickPhrase));
        A4Support.row(words, 1);
        Activity edit = next(tab);
        type(edit, R.id.QuickPhraseContent, "今天下单立减十元");
        click(edit, R.id.Confirm);
        assertEquals("编辑话术成功", ShadowToast.getTextOfLatestToast());
        words = A4Support.list(at(groups, 0).findViewById(R.id.QuickPhrase));
        A4Support.row(words, 0);
        click(next(tab), R.id.QuickPhraseDelete);
        A4Support.confirm();
        assertTrue(texts(tab), texts(tab).contains("开场白, 今天下单立减十元, 促单"));

        at(groups, 0).findViewById(R.id.quickPhraseGroupName).performClick();
        Activity rename = next(tab);
        type(rename, R.id.LexiconName, "优惠");
        click(rename, R.id.Save);
        at(groups, 1).findViewById(R.id.quickPhraseGroupName).performClick();
        click(next(tab), R.id.QuickPhraseGroupDelete);
        A4Support.confirm();
        assertTrue(texts(tab), texts(tab).contains("词库, 任务管理, 优惠, 今天下单立减十元, 新建分组"));
        assertEquals(1, StandIn.server().count("term"));
        assertEquals(1, StandIn.server().count("termContent"));
    }
}
