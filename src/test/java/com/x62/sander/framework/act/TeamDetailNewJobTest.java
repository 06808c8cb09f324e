/*
 * Robolectric tests of TeamDetailNewActivity, with teams, products, tasks and members set up on
 * the server through TeamData. The first test takes a member from the home list to the team page
 * and checks its contents and the copied contact. It then applies with an introduction and, once
 * the captain accepts, exits the team. The second test opens a page whose title button is hidden,
 * then logs in as another user while the page stays open. The text of tv_title_right_msg shows
 * whether the button joins or exits.
 */
package com.x62.sander.framework.act;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.SanDerActivity;
import sander.main.SanDerMainFragment;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the home list to a team's page, apply to join, and once a member, exit the team. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailNewJobTest {
    /**
     * Phone numbers of the two accounts. The contact copied from the team page is "wx" followed by
     * the captain's number.
     */
    static final String CAPTAIN = "13800000301";
    static final String MEMBER = "13800000302";

    @Test
    public void joinThenExitFromTheTeamPage() throws Exception {
        long team = TeamData.team(CAPTAIN, "晨光团队");
        TeamData.product(team, "晨光面霜", "199", "99");
        TeamData.task(team, "转发海报", 5, 10);
        TeamData.task(team, "拍摄视频", 8, 3);
        // A team level of 0.3 is expected to show as 3 stars on the page's rating bar.
        StandIn.server().teamLevel(team, 0.3);

        StandIn.login(MEMBER);
        SanDerActivity home = StandIn.open(SanDerMainFragment.class, null);
        StandIn.until(() -> StandIn.texts(home.getWindow().getDecorView()).contains("晨光团队"));
        StandIn.click(home.getWindow().getDecorView(), "晨光团队");
        Intent next = shadowOf(home).getNextStartedActivity();
        TeamDetailNewActivity page = Robolectric.buildActivity(TeamDetailNewActivity.class, next).setup().get();
        TextView right = page.findViewById(R.id.tv_title_right_msg);
        // The page is ready once the right title reads 加入, the state shown to a non-member.
        StandIn.until(() -> "加入".contentEquals(right.getText()));
        List<String> texts = StandIn.texts(page.getWindow().getDecorView());
        System.out.println("Team page shows: " + texts);
        // Before the application the team shows one member, and after it is accepted it shows two.
        for (String s : new String[]{"晨光团队", "晨光团队的介绍", "晨光面霜", "转发海报", "拍摄视频", "团队成员（1）"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // Two tasks were created, so tv_task_num reads 2.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_task_num)).getText().toString());
        assertEquals(3f, ((RatingBar) page.findViewById(R.id.item_appinfo_rb_stars)).getRating(), 0.01f);
        page.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx" + CAPTAIN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.ll_right).performClick();
        SanDerActivity apply = Robolectric.buildActivity(SanDerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.JoinTeam).performClick();
        // Joining with an empty introduction is refused with a toast, and the apply screen stays
        // open.
        assertEquals("请填写自我介绍信息", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.IntroduceSelf)).setText("  我是老会员  ");
        // The introduction is stored trimmed. The application waits with status 0 until the
        // captain accepts it.
        apply.findViewById(R.id.JoinTeam).performClick();
        StandIn.until(apply::isFinishing);
        assertEquals("申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("我是老会员", TeamData.member(team, MEMBER).get("applyContent").getAsString());
        assertEquals(0, TeamData.member(team, MEMBER).get("status").getAsInt());

        // The open page picks up the acceptance without being rebuilt: the button turns to 退出 and
        // the member count to 2.
        TeamData.accept(CAPTAIN, team, MEMBER);
        StandIn.until(() -> "退出".contentEquals(right.getText()));
        assertTrue(StandIn.texts(page.getWindow().getDecorView()).contains("团队成员（2）"));
        page.findViewById(R.id.ll_right).performClick();
        // Exiting goes through a confirm dialog. After confirming, the page closes with a toast
        // and the member's entry is gone from the server.
        StandIn.dialogTap(R.id.askConfirm);
        StandIn.until(page::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(TeamData.member(team, MEMBER));
    }

    @Test
    public void joinButtonShowsAfterSwitchingFromTheOwnersAccount() {
        long team = TeamData.team(CAPTAIN, "晨光团队");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamDetailNewActivity.class);
        open.putExtra("groupId", team);
        TeamDetailNewActivity page = StandIn.start(open);
        TextView right = page.findViewById(R.id.tv_title_right_msg);
        // The button starts out hidden. Logging in as MEMBER while the page stays open must show
        // 加入 without reopening the page.
        StandIn.until(() -> right.getVisibility() == View.GONE);
        StandIn.login(MEMBER);
        StandIn.until(() -> "加入".contentEquals(right.getText()));
        assertEquals(View.VISIBLE, right.getVisibility());
        StandIn.close(page);
    }
}
