/*
 * Follows a new user from the captain tab's apply button through the create-team form to an
 * approved team. The form rejects a missing name and receives a cover through the image picker's
 * message event. On submit it finishes and leaves a pending team row on the server. After the
 * server approves the team, a freshly opened main screen shows the team's product page.
 */
package sander.captain;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.x62.sander.R;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.team.ApplyCreateTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.SanDerActivity;
import sander.main.SanDerMainFragment;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply for a team from the captain tab; the operator's approval turns the tab into the team's pages. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamJobTest {

    @Test
    public void applyWithCoverThenApproval() throws Exception {
        StandIn.login("13800000201");
        SanDerActivity main = StandIn.open(SanDerMainFragment.class, null);
        // Waits for team status "4" before opening the tab, the state in which the button reads as
        // an offer to apply.
        StandIn.until(() -> "4".equals(TeamData.myTeamStatus()));
        main.findViewById(R.id.itemMyTeam).performClick();
        StandIn.settle(300);
        TextView apply = main.findViewById(R.id.applyCreateTeam);
        assertEquals("申请创建团队", apply.getText().toString());

        apply.performClick();
        // The form is built from the intent the click recorded, since Robolectric does not start
        // it by itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        ApplyCreateTeamActivity form = Robolectric.buildActivity(ApplyCreateTeamActivity.class, next).setup().get();
        ((TextView) form.findViewById(R.id.CreatorName)).setText("王队长");
        ((TextView) form.findViewById(R.id.WeXinNumber)).setText("wx201");
        // Only name and WeChat number are set, so the submit stops at the team-name check.
        form.findViewById(R.id.createTeamSubmit).performClick();
        assertEquals("请输入团队名称", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.TeamName)).setText("星火团队");
        // Tapping the cover area starts ImagePickActivity. The picker is not run; the test sends a
        // one-picture list under the msgEventId carried in its intent.
        form.findViewById(R.id.TeamImageLayout).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        TeamData.send(pick.getIntExtra("msgEventId", 0),
                Collections.singletonList(StandIn.picture("cover", Color.BLUE)));
        ((TextView) form.findViewById(R.id.IntroductionTeam)).setText("一起做任务");
        form.findViewById(R.id.createTeamSubmit).performClick();
        // The submit completes asynchronously, so the test waits for the form to finish before
        // reading the results.
        StandIn.until(form::isFinishing);

        assertEquals("创建团队成功，正在等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The tab's button, still held from before the form opened, now shows the under-review
        // label.
        assertEquals("审核中，请等待审核", apply.getText().toString());
        JsonObject team = TeamData.find("group", "groupName", "星火团队");
        // The stored row has status 0 and the typed fields. Its logo URL lies under the server's
        // oss/image/ path, which shows the cover was uploaded.
        assertEquals(0, team.get("status").getAsInt());
        assertEquals("王队长", team.get("agentName").getAsString());
        assertEquals("一起做任务", team.get("groupIntroduce").getAsString());
        assertTrue(team.get("groupLogo").getAsString().startsWith(StandIn.server().url() + "oss/image/"));

        // Approval is checked on a newly opened main screen whose status becomes "2", where the
        // tab shows product management.
        StandIn.server().approveTeam(team.get("id").getAsLong(), true);
        SanDerActivity restarted = StandIn.open(SanDerMainFragment.class, null);
        StandIn.until(() -> "2".equals(TeamData.myTeamStatus()));
        restarted.findViewById(R.id.itemMyTeam).performClick();
        StandIn.until(() -> StandIn.texts(restarted.getWindow().getDecorView()).contains("产品管理"));
    }
}
