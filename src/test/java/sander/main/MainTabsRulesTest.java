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
import static testsupport.A1Support.call;
import static testsupport.A1Support.join;
import static testsupport.A1Support.login;
import static testsupport.A1Support.open;
import static testsupport.A1Support.team;
import static testsupport.A1Support.text;
import static testsupport.A1Support.token;
import static testsupport.A1Support.until;

/** The main screen's badges: applications to my team, unread tasks of teams I joined, answered feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsRulesTest {

    @Test
    public void badgesCountWhatWaitsForTheUser() {
        long mine = team("13800001101", "X队");
        call("POST", "v1/api/agent/apply/group", token("13800001102"), "{\"groupId\":" + mine + "}");
        long joined = team("13800001103", "Y队");
        join("13800001101", joined, "13800001103");
        call("POST", "v1/api/task", token("13800001103"), "{\"groupId\":" + joined
                + ",\"taskName\":\"转发海报\",\"singleAward\":5,\"numberLimit\":10}");
        String me = token("13800001101");
        call("POST", "v1/api/feedback", me, "{\"content\":\"键盘很好用\"}");
        JsonObject feedback = call("GET", "v1/api/feedback?status=0", me, null).getAsJsonArray("data").get(0).getAsJsonObject();
        StandIn.server().handleFeedback(feedback.get("id").getAsLong(), true, "已采纳");

        login("13800001101");
        SanDerActivity main = open(SanDerMainFragment.class, null).get();
        until("badges", () -> main.findViewById(R.id.tv_mine_number).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.JoinTeamNumber).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.MyTeamNumber).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.MyTeamNumber));
        assertEquals("1", text(main, R.id.JoinTeamNumber));
        assertEquals("1", text(main, R.id.tv_mine_number));
    }
}
