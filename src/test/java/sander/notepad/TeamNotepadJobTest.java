/*
 * Two tests of the team side of NotepadFragment, with teams set up through TeamData. The first
 * owns one team and creates, edits and deletes its notes, checking both the screen and the server
 * count. The second sets up membership of 销售二队 and an own team 销售三队. It then checks that choosing
 * another team while in edit mode hides the delete bar.
 */
package sander.notepad;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.SanDerActivity;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.click;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.find;
import static testsupport.StandIn.login;
import static testsupport.StandIn.next;
import static testsupport.StandIn.row;
import static testsupport.TeamData.ownTeam;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.tap;
import static testsupport.StandIn.tapRow;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.type;

/** The team notepad of the user's own team: notes created, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TeamNotepadJobTest {

    @Test
    public void ownTeamNotesCreateEditDelete() {
        login("13800000321");
        ownTeam("销售一队");
        SanDerActivity notepad = StandIn.open(NotepadFragment.class, null);
        // The team tab is found by its label, then this user's own team name must be shown.
        tap(find(notepad.getWindow().getDecorView(), "团队"));
        assertTrue(shown(notepad).contains("销售一队"));
        for (String note : new String[]{"", "周一例会", "新品上架"}) {
            click(notepad, R.id.CreateTeamNotepad);
            SanDerActivity editor = next(notepad);
            type(editor, R.id.NotepadContent, note);
            click(editor, R.id.EditTeamNotepadDone);
            // The empty string is tested here without trimming, unlike the personal notepad test.
            if (note.isEmpty()) {
                assertEquals("请输入记事本内容", toast());
                editor.finish();
            }
        }
        assertTrue(shown(notepad).containsAll(Arrays.asList("周一例会", "新品上架")));

        // Row 1 is 周一例会, since rows are newest first and 新品上架 sits at 0.
        tapRow((RecyclerView) notepad.findViewById(R.id.TeamNotepad), 1);
        SanDerActivity editor = next(notepad);
        type(editor, R.id.NotepadContent, "周一九点例会");
        click(editor, R.id.EditTeamNotepadDone);
        assertTrue(shown(notepad).containsAll(Arrays.asList("周一九点例会", "新品上架")));

        click(notepad, R.id.Edit);
        // Only row 0's checkbox is ticked, so only 新品上架 is deleted.
        tap(row(notepad.findViewById(R.id.TeamNotepad), 0).findViewById(R.id.cbSelected));
        click(notepad, R.id.Delete);
        dialogTap(R.id.askConfirm);
        assertEquals("删除成功", toast());
        assertFalse(shown(notepad).contains("新品上架"));
        assertTrue(shown(notepad).contains("周一九点例会"));
        // One note is left on the server, the edited 周一九点例会.
        assertEquals(1, StandIn.server().count("notepad"));
    }

    @Test
    public void switchingToAnotherTeamLeavesEditMode() {
        TeamData.member("13800000322", TeamData.team("13800000323", "销售二队"), "13800000323");
        ownTeam("销售三队");
        SanDerActivity notepad = StandIn.open(NotepadFragment.class, null);
        tap(find(notepad.getWindow().getDecorView(), "团队"));
        // Edit mode is entered on the own team first, so the switch below starts from the delete
        // bar being visible.
        tap(find(notepad.getWindow().getDecorView(), "销售三队"));
        click(notepad, R.id.Edit);
        assertEquals(View.VISIBLE, notepad.findViewById(R.id.DeleteLayout).getVisibility());
        tap(find(notepad.getWindow().getDecorView(), "销售二队"));
        // Selecting the other team must leave edit mode.
        assertEquals(View.GONE, notepad.findViewById(R.id.DeleteLayout).getVisibility());
    }
}
