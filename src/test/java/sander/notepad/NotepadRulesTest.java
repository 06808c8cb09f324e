/*
 * Tests three rules of NotepadFragment. Select-all must delete every personal note, including
 * those not on screen. A create tap on the team tab before team status is known must toast a
 * request to create a team. A personal-list reply that arrives after switching to the team tab
 * must not fill the team list. For the last rule a static receiver for message 990001 waits on a
 * latch, holding whatever thread delivers it until countDown; this is meant to delay the reply
 * past the tab switch.
 */
package sander.notepad;

import android.support.v7.widget.RecyclerView;

import android.content.Intent;

import com.x62.sander.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.click;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.find;
import static testsupport.StandIn.login;
import static testsupport.StandIn.tap;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.until;

/** Rules of the notepads: select-all, a team tab before the team status is known, tab replies. */
@RunWith(RobolectricTestRunner.class)
public class NotepadRulesTest {

    /**
     * Sends n messages with id 400560, each carrying a note text and "1". It then waits until the
     * server's notepad count has grown by exactly n. Counting from the earlier total leaves rows
     * from other accounts out of the check.
     */
    private static void personalNotes(int n) {
        int before = StandIn.server().count("notepad");
        for (int i = 0; i < n; i++) {
            MsgEvent<String[]> create = new MsgEvent<>(400560);
            create.t = new String[]{"记事" + i, "1"};
            MsgBus.send(create);
        }
        until(() -> StandIn.server().count("notepad") == before + n);
    }

    @Test
    public void selectAllDeletesAlsoTheNotesNotOnScreen() {
        login("13800000331");
        // Notes already on the server; deleting this user's 15 must bring the count back to this
        // number.
        int others = StandIn.server().count("notepad");
        personalNotes(15);
        SanDerActivity notepad = StandIn.open(NotepadFragment.class, null);
        RecyclerView list = notepad.findViewById(R.id.PersonalNotepad);
        assertEquals(15, list.getAdapter().getItemCount());
        click(notepad, R.id.Edit);
        // Select-all is the only selection made, so rows that were never bound on screen must be
        // included too.
        tap(notepad.findViewById(R.id.SelectedAll));
        click(notepad, R.id.Delete);
        dialogTap(R.id.askConfirm);
        assertEquals(others, StandIn.server().count("notepad"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void teamTabBeforeTheTeamStatusIsKnown() {
        login("13800000332");
        SanDerActivity notepad = StandIn.open(NotepadFragment.class, null);
        tap(find(notepad.getWindow().getDecorView(), "团队"));
        // Tapped right after switching tabs, before any team status has arrived.
        click(notepad, R.id.CreateTeamNotepad);
        assertEquals("请先创建团队", toast());
    }

    /**
     * A one-shot latch, static because the receiver is a static method registered by class; once
     * opened it stays open.
     */
    private static final CountDownLatch slowNetwork = new CountDownLatch(1);

    @MsgReceiver(id = 990001)
    static void slowNetwork() throws InterruptedException {
        slowNetwork.await();
    }

    @Test
    public void personalReplyLateAfterSwitchingToTeamTab() {
        login("13800000333");
        personalNotes(2);
        MsgBus.register(NotepadRulesTest.class);
        // Sent before the activity is built, so the blocked receiver is already waiting when the
        // notepad's first requests go out.
        MsgBus.send(990001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanDerActivity.class);
        intent.putExtra("clazz", NotepadFragment.class);
        // Built directly, with the clazz extra naming the fragment; setup() drives the activity
        // through to resumed.
        SanDerActivity notepad = Robolectric.buildActivity(SanDerActivity.class, intent).setup().get();
        // Switches to the tab tagged 1 while the earlier reply is still held.
        notepad.findViewById(R.id.Tab).findViewWithTag(1).performClick();
        StandIn.settle(100);
        // Releasing the latch lets the held reply arrive after the switch, and the next settle
        // gives it time to be handled.
        slowNetwork.countDown();
        StandIn.settle(600);
        RecyclerView list = notepad.findViewById(R.id.TeamNotepad);
        // The late personal reply must not appear in the team list.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
