/*
 * Seeds two banners and teams of different sizes and creation times, then checks the home tab. The
 * four sort buttons reorder the list, a pull refresh picks up a newly added team, each banner page
 * opens a web page with its HTML, and a team item opens its detail with the team id. Lists are
 * read as the teamName texts under Content and polled with until after each sort or refresh.
 */
package sander.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.x62.sander.R;
import com.x62.sander.framework.act.TeamDetailNewActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.SanDerActivity;
import sander.webview.WebViewFragment;
import standin.ApiServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.token;
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.click;
import static testsupport.StandIn.join;
import static testsupport.StandIn.open;
import static testsupport.StandIn.pull;
import static testsupport.StandIn.team;
import static testsupport.StandIn.texts;
import static testsupport.StandIn.until;

/** The home tab's banners, its team list in four orders, pull to refresh, and a team opened. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    @Test
    public void homeShowsBannersAndSortedTeams() {
        ApiServer server = StandIn.server();
        server.addBanner("0", "0", server.url() + "oss/spring.png", "<p>春季活动</p>");
        server.addBanner("0", "0", server.url() + "oss/summer.png", "<p>夏日活动</p>");
        team(token("13800001001"), "甲队");
        long second = team(token("13800001002"), "乙队");
        // A third user joins 乙队, so it has more members than 甲队 and comes first when sorted by
        // team count.
        join(token("13800001003"), token("13800001002"), second);

        SanDerActivity main = open(SanDerMainFragment.class, null);
        View list = main.findViewById(R.id.Content);
        until(() -> names(list).equals(Arrays.asList("甲队", "乙队")));
        click(main, R.id.TeamCountSort);
        until(() -> names(list).equals(Arrays.asList("乙队", "甲队")));
        // 丙队 is created after the first two, so creation-time order puts it first.
        team(token("13800001004"), "丙队");
        click(main, R.id.CreateTimeSort);
        until(() -> names(list).equals(Arrays.asList("丙队", "乙队", "甲队")));
        // The apply-rate order is not pinned; only the row count and the button's highlight color
        // are checked.
        click(main, R.id.ApplyRateSort);
        until(() -> names(list).size() == 3);
        assertEquals(main.getResources().getColor(R.color.SanDerBlue),
                ((android.widget.TextView) main.findViewById(R.id.ApplyRateSort)).getCurrentTextColor());
        // Default order lists the teams as created, oldest first.
        click(main, R.id.DefaultSort);
        until(() -> names(list).equals(Arrays.asList("甲队", "乙队", "丙队")));
        team(token("13800001005"), "丁队");
        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        // 丁队 exists only on the server until the pull, so its appearance shows the refresh
        // reloaded the list; the spinner must have stopped afterwards.
        pull(srl);
        until(() -> names(list).equals(Arrays.asList("甲队", "乙队", "丙队", "丁队")));
        assertFalse(srl.isRefreshing());

        Banner banner = main.findViewById(R.id.banner);
        // Waits until the banner's LinearLayout child has two children, matching the two banners
        // added; the pages are then taken from the ViewPager child.
        until(() -> ((LinearLayout) banner.getChildAt(1)).getChildCount() == 2);
        ViewGroup pager = (ViewPager) banner.getChildAt(0);
        Set<String> pages = new HashSet<>();
        // Pages are gathered into a set, so the check concerns which HTML strings appear, not how
        // many pages the pager holds.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewFragment.class, clazz(page));
            assertEquals("html", page.getBundleExtra("PageParams").getString("type"));
            pages.add(page.getBundleExtra("PageParams").getString("html"));
        }
        assertEquals(new HashSet<>(Arrays.asList("<p>春季活动</p>", "<p>夏日活动</p>")), pages);

        // The last touchable item whose teamName text includes 乙队 is clicked, and the detail
        // intent must carry that team's id as groupId.
        View item = null;
        for (View v : list.getTouchables()) {
            if (texts(v, R.id.teamName).contains("乙队")) {
                item = v;
            }
        }
        item.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second, detail.getLongExtra("groupId", 0));
    }

    /**
     * Team names in list order, taken from the teamName texts under the given view.
     */
    private static List<String> names(View list) {
        return texts(list, R.id.teamName);
    }
}
