/*
 * Runs the team-info edit screen end to end. TeamData creates a team and opens the captain tab;
 * the test builds EditTeamInfoActivity from the intent that the "编辑" click started and answers its
 * two picture requests by sending a picture list on the msgEventId each request carried. After the
 * submit it reads the group row back and waits for the tab to show the new name and intro. A
 * second edit screen then dissolves the team, after which the group row is gone and the tab shows
 * the no-team prompt.
 */
package com.x62.sander.team;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.SanDerActivity;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The captain edits the team's info with a new logo and cover, then dissolves the team. */
@RunWith(RobolectricTestRunner.class)
public class EditTeamInfoJobTest {

    @Test
    public void editInfoWithPicturesThenDissolve() throws Exception {
        long team = TeamData.team("13800000801", "旧名团队");
        SanDerActivity main = TeamData.captainTab("2");
        View root = main.getWindow().getDecorView();
        // The tab fills in after a delay, so the test waits for the "成员" label before clicking it.
        StandIn.until(() -> StandIn.texts(root).contains("成员"));
        StandIn.click(root, "成员");
        StandIn.until(() -> StandIn.texts(root).contains("旧名团队"));

        StandIn.click(root, "编辑");
        // Robolectric only records started activities, so the recorded intent is built into a
        // controller by hand.
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        ActivityController<EditTeamInfoActivity> controller = Robolectric.buildActivity(EditTeamInfoActivity.class, editIntent).setup();
        EditTeamInfoActivity edit = controller.get();
        TextView name = edit.findViewById(R.id.TeamName);
        assertEquals("旧名团队", name.getText().toString());
        // A name made of just a space counts as missing and gives the "请输入团队名称" toast.
        name.setText(" ");
        edit.findViewById(R.id.TeamInfoEditSubmit).performClick();
        assertEquals("请输入团队名称", ShadowToast.getTextOfLatestToast());

        name.setText("新名团队");
        ((TextView) edit.findViewById(R.id.IntroductionTeam)).setText("新的介绍");
        ((TextView) edit.findViewById(R.id.et_notice)).setText("明天开会");
        // Clicking the logo area starts a picker whose intent carries the msgEventId extra;
        // sending one yellow picture on that id plays the picker's answer.
        edit.findViewById(R.id.ll_team_head).performClick();
        TeamData.send(shadowOf(edit).getNextStartedActivity().getIntExtra("msgEventId", 0),
                Collections.singletonList(StandIn.picture("logo", Color.YELLOW)));
        // The cover area works the same way, answered here with a cyan picture.
        edit.findViewById(R.id.TeamImageLayout).performClick();
        TeamData.send(shadowOf(edit).getNextStartedActivity().getIntExtra("msgEventId", 0),
                Collections.singletonList(StandIn.picture("cover", Color.CYAN)));
        edit.findViewById(R.id.TeamInfoEditSubmit).performClick();
        // The submit finishes the screen once the server has saved the change, and the toast is
        // read only after that.
        StandIn.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit screen goes through pause, stop and destroy before the tab is checked, as when
        // it closes normally.
        controller.pause().stop().destroy();
        // The group row is looked up by its id as a string, built from the long that TeamData.team
        // returned.
        JsonObject row = TeamData.find("group", "id", "" + team);
        assertEquals("新名团队", row.get("groupName").getAsString());
        assertEquals("新的介绍", row.get("groupIntroduce").getAsString());
        assertEquals("明天开会", row.get("groupNotice").getAsString());
        // Logo and cover are only checked to point under the server's oss/image/ path, not to any
        // specific file name.
        String images = StandIn.server().url() + "oss/image/";
        assertTrue(row.get("groupLogo").getAsString().startsWith(images));
        assertTrue(row.get("background").getAsString().startsWith(images));
        StandIn.until(() -> StandIn.texts(root).contains("新名团队"));
        assertTrue(StandIn.texts(root).contains("新的介绍"));

        StandIn.click(root, "编辑");
        EditTeamInfoActivity again = Robolectric.buildActivity(EditTeamInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Dissolving opens a confirmation dialog, and tapping askConfirm goes ahead with it.
        again.findViewById(R.id.tv_jieshan_team).performClick();
        StandIn.dialogTap(R.id.askConfirm);
        StandIn.until(again::isFinishing);
        assertEquals("解散团队成功", ShadowToast.getTextOfLatestToast());
        // row returns null for the dissolved group.
        assertEquals(null, StandIn.server().row("group", team));
        // Without a team, the tab shows the create-team prompt and the no-team text.
        StandIn.until(() -> StandIn.texts(root).contains("申请创建团队"));
        assertTrue(StandIn.texts(root).contains("您还没有自己的团队"));
    }
}
