/*
 * Creates 17 suggestions straight through the bus with event 400150 and checks paging and status
 * filtering on the feedback results screen. The first page holds 15 items, and dragging up at the
 * end brings the list to 16. The adopt filter then shows the one adopted answer, and the
 * not-adopted filter shows none.
 */
package sander.suggest;

import android.support.v7.widget.RecyclerView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.dragUp;
import static testsupport.StandIn.login;
import static testsupport.StandIn.until;

/** Rules of the feedback results screen: pages of 15 loaded on reaching the end, one list per status. */
@RunWith(RobolectricTestRunner.class)
public class SuggestRulesTest {

    @Test
    public void resultsLoadTheNextPageAtTheEndAndKeepStatusesApart() {
        login("13800000342");
        // SuggestModel is registered on the bus so that the 400150 events below reach it; the wait
        // for 17 server rows depends on this.
        MsgBus.register(SuggestModel.class);
        for (int i = 0; i < 17; i++) {
            MsgEvent<String[]> create = new MsgEvent<>(400150);
            // Each event carries three strings; the second gives each suggestion distinct text,
            // from 建议0 to 建议16.
            create.t = new String[]{"1", "建议" + i, ""};
            MsgBus.send(create);
        }
        until(() -> StandIn.server().count("feedback") == 17);
        // Only feedback 3 is answered, as adopted, so the two filters below expect 1 and 0 items.
        StandIn.server().handleFeedback(3, true, "好");
        SanDerActivity results = StandIn.open(FeedbackResultFragment.class, null);
        RecyclerView list = results.findViewById(R.id.rvSuggestResult);
        assertEquals(15, list.getAdapter().getItemCount());
        dragUp(list);
        assertEquals(16, list.getAdapter().getItemCount());

        StandIn.tap(results.findViewById(R.id.rbAdopt));
        assertEquals(1, list.getAdapter().getItemCount());
        StandIn.tap(results.findViewById(R.id.rbNotAdopted));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
