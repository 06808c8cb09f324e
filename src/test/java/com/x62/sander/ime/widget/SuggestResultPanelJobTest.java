/*
 * Seeds 19 feedback items through the server API for one logged-in user and marks item 1 adopted
 * and item 2 rejected. It then checks the panel's default list, its paging on scroll, and its two
 * status tabs.
 */
package com.x62.sander.ime.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.call;
import static testsupport.StandIn.until;
import static testsupport.StandIn.click;
import static testsupport.StandIn.login;
import static testsupport.StandIn.touch;

/** The suggestion results panel lists the user's feedback by status, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class SuggestResultPanelJobTest {

    @Test
    public void feedbackIsListedByStatusAndPaged() {
        String t = login("13800000050");
        for (int i = 1; i <= 19; i++) {
            call("POST", "feedback", t, "{\"type\":\"功能建议\",\"content\":\"建议" + i + "\",\"picture\":\"\"}");
        }
        // Handling items 1 and 2 leaves 17 pending, 建议3 to 建议19.
        StandIn.server().handleFeedback(1, true, "下个版本上线");
        StandIn.server().handleFeedback(2, false, "暂不考虑");

        Keyboard k = new Keyboard();
        touch(k.view.findViewById(R.id.cbAllSetting));
        click(k.view, "建议结果");
        View panel = k.view.findViewById(R.id.klSuggestResult);
        RecyclerView list = panel.findViewById(R.id.rvSuggestResult);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        StandIn.settle(300);
        // The first page holds 15 rows, among them the newest, 建议19. Scrolling to its last row
        // loads the remaining 2 for 17 in all, and the oldest pending item, 建议3, sits at position
        // 16.
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(StandIn.texts(list).contains("建议19"));
        list.smoothScrollToPosition(14);
        until(() -> list.getAdapter().getItemCount() > 15);
        StandIn.settle(300);
        assertEquals(17, list.getAdapter().getItemCount());
        list.scrollToPosition(16);
        StandIn.settle(300);
        assertTrue(StandIn.texts(list).toString(), StandIn.texts(list).contains("建议3"));

        // Each status tab lists just one item along with its reply text. The rejected tab must not
        // carry the adopted 建议1.
        click(panel, "已采纳");
        until(() -> list.getAdapter().getItemCount() == 1);
        StandIn.settle(300);
        assertTrue(StandIn.texts(list).contains("下个版本上线"));
        click(panel, "未采纳");
        until(() -> StandIn.texts(list).contains("暂不考虑"));
        assertFalse(StandIn.texts(list).contains("建议1"));
        assertEquals(1, list.getAdapter().getItemCount());
        click(panel, "返回");
        assertTrue(k.view.findViewById(R.id.pakl).isShown());
    }
}
