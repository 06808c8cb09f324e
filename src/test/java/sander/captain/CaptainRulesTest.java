/*
 * Robolectric tests of two captain-side rules. The first covers the create-team form, which
 * refuses a submit without a cover, and the apply button, whose label and toast follow the
 * server's review of a pending application. The second shows that dissolving a team another client
 * has already dissolved shows the server's refusal and leaves the edit page open. Screens are
 * built through the TeamData and StandIn helpers and driven by clicks, and results are read from
 * toasts and view text.
 */
package sander.captain;

import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.TeamApi;
import com.x62.sander.team.ApplyCreateTeamActivity;
import com.x62.sander.team.EditTeamInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the captain's side: the create-team page's states and a failed dissolve. */
@RunWith(RobolectricTestRunner.class)
public class CaptainRulesTest {

    @Test
    public void createTeamPageFollowsTheReview() {
        StandIn.login("13800001001");
        SanDerActivity main = TeamData.captainTab("4");
        main.findViewById(R.id.applyCreateTeam).performClick();
        // Robolectric records the activity the click asked to start instead of running it, so the
        // form is built from that recorded intent.
        ActivityController<ApplyCreateTeamActivity> controller = Robolectric.buildActivity(
                ApplyCreateTeamActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ApplyCreateTeamActivity form = controller.get();
        ((TextView) form.findViewById(R.id.CreatorName)).setText("李");
        ((TextView) form.findViewById(R.id.WeXinNumber)).setText("wx");
        ((TextView) form.findViewById(R.id.TeamName)).setText("无封面团队");
        // Name, WeChat number and team name are filled but no cover is picked, so the submit stops
        // at the cover check.
        form.findViewById(R.id.createTeamSubmit).performClick();
        assertEquals("请选择团队封面", ShadowToast.getTextOfLatestToast());
        // Ends the form's lifecycle before the tab is opened again for the next two states.
        controller.pause().stop().destroy();

        // A pending application is recorded for the same phone. The tab, opened with "0", labels
        // the button as under review, and a click only repeats that text as a toast.
        long team = TeamData.applyTeam("13800001001", "待审团队");
        TextView apply = TeamData.captainTab("0").findViewById(R.id.applyCreateTeam);
        assertEquals("审核中，请等待审核", apply.getText().toString());
        apply.performClick();
        assertEquals("审核中，请等待审核", ShadowToast.getTextOfLatestToast());

        // Rejecting the application (false) turns the label to the failure text, and the click's
        // toast adds the contact-an-administrator hint.
        StandIn.server().approveTeam(team, false);
        apply = TeamData.captainTab("1").findViewById(R.id.applyCreateTeam);
        assertEquals("审核失败", apply.getText().toString());
        apply.performClick();
        assertEquals("审核失败，请联系管理员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dissolvingATeamGoneMeanwhileShowsTheServersAnswer() throws Exception {
        long team = TeamData.team("13800001002", "两台手机团队");
        SanDerActivity main = TeamData.captainTab("2");
        View root = main.getWindow().getDecorView();
        StandIn.until(() -> StandIn.texts(root).contains("成员"));
        StandIn.click(root, "成员");
        StandIn.until(() -> StandIn.texts(root).contains("两台手机团队"));
        StandIn.click(root, "编辑");
        EditTeamInfoActivity edit = Robolectric.buildActivity(EditTeamInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The dissolve goes straight through the Retrofit API with a synchronous execute() on
        // another thread, and join() waits for it. The team is therefore already gone on the
        // server before the edit page sends its own dissolve.
        Thread otherPhone = new Thread(() -> {
            try {
                SanDerRetrofit.getApi(TeamApi.class).dissolveTeam("" + team).execute();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        otherPhone.start();
        otherPhone.join();
        edit.findViewById(R.id.tv_jieshan_team).performClick();
        StandIn.dialogTap(R.id.askConfirm);
        // After the refusal toast appears, the loading view must be hidden and the page must not
        // be finishing.
        StandIn.until(() -> "无权操作".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(edit.findViewById(R.id.tvLoading).isShown());
        assertFalse(edit.isFinishing());
    }
}
