/*
 * Sets up server data through HTTP calls under three accounts, then opens the main fragment as the
 * first account and checks that each of its three badges reads 1. The setup leaves one application
 * to the team that account owns, one task in a team it joined, and one handled feedback item. The
 * text checks run only after until sees all three badges visible.
 */
package sander.main;

import android.view.View;

import com.google.gson.JsonObject;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.call;
import static testsupport.StandIn.join;
import static testsupport.StandIn.login;
import static testsupport.StandIn.open;
import static testsupport.StandIn.team;
import static testsupport.StandIn.text;
import static testsupport.StandIn.token;
import static testsupport.StandIn.until;

/** The main screen's badges: applications to my team, unread tasks of teams I joined, answered feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsRulesTest {

    @Test
    public void badgesCountWhatWaitsForTheUser() {
        // The team owned by the first account, which logs in later.
        long mine = team(token("13800001101"), "X队");
        // A second account applies to that team, giving the one application MyTeamNumber is
        // expected to count.
        call("POST", "agent/apply/group", token("13800001102"), "{\"groupId\":" + mine + "}");
        long joined = team(token("13800001103"), "Y队");
        // Links the first account to the third account's team, so the task posted next counts
        // toward JoinTeamNumber.
        join(token("13800001101"), token("13800001103"), joined);
        call("POST", "task", token("13800001103"), "{\"groupId\":" + joined
                + ",\"taskName\":\"转发海报\",\"singleAward\":5,\"numberLimit\":10}");
        String me = token("13800001101");
        call("POST", "feedback", me, "{\"content\":\"键盘很好用\"}");
        // The id comes from the first entry of this account's status=0 feedback list;
        // handleFeedback then marks it handled with a reply, which tv_mine_number is expected to
        // count.
        JsonObject feedback = call("GET", "feedback?status=0", me, null).getAsJsonArray("data").get(0).getAsJsonObject();
        StandIn.server().handleFeedback(feedback.get("id").getAsLong(), true, "已采纳");

        // Login comes after the HTTP setup, so the screen opens as the first account.
        login("13800001101");
        SanDerActivity main = open(SanDerMainFragment.class, null);
        until(() -> main.findViewById(R.id.tv_mine_number).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.JoinTeamNumber).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.MyTeamNumber).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.MyTeamNumber));
        assertEquals("1", text(main, R.id.JoinTeamNumber));
        assertEquals("1", text(main, R.id.tv_mine_number));
    }
}
