/*
 * Takes the personal notepad through create, edit and delete-all as one user. Three notes are
 * tried: the blank one is refused with a toast and its editor closed by hand, so the list shows
 * two. The top row opens the latest note for editing, and select-all with a confirmed delete
 * empties both the list and the server's notepad table.
 */
package sander.notepad;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.click;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.login;
import static testsupport.StandIn.next;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.tap;
import static testsupport.StandIn.tapRow;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.type;

/** The personal notepad: notes created, edited, then all selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PersonalNotepadJobTest {

    @Test
    public void createEditAndDeleteAll() {
        login("13800000311");
        SanDerActivity notepad = StandIn.open(NotepadFragment.class, null);
        // A single space must count as empty; the check below trims it the same way.
        for (String note : new String[]{" ", "买牛奶", "下午开会"}) {
            click(notepad, R.id.CreateNotepad);
            SanDerActivity editor = next(notepad);
            type(editor, R.id.NotepadContent, note);
            click(editor, R.id.EditPersonalNotepadDone);
            if (note.trim().isEmpty()) {
                assertEquals("请输入记事本内容", toast());
                // A refused save leaves the editor open, so it is finished here before the next
                // create tap.
                editor.finish();
            }
        }
        assertEquals("共2条记事", ((TextView) notepad.findViewById(R.id.NoteCount)).getText().toString());

        // Row 0 holds 下午开会, the last note created, because the list shows the newest first.
        tapRow((RecyclerView) notepad.findViewById(R.id.PersonalNotepad), 0);
        SanDerActivity editor = next(notepad);
        assertEquals("下午开会", ((TextView) editor.findViewById(R.id.NotepadContent)).getText().toString());
        type(editor, R.id.NotepadContent, "下午三点开会");
        click(editor, R.id.EditPersonalNotepadDone);
        assertEquals("编辑成功", toast());
        // The edit replaces the note in place and leaves the other note untouched.
        assertTrue(shown(notepad).containsAll(Arrays.asList("下午三点开会", "买牛奶")));

        click(notepad, R.id.Edit);
        tap(notepad.findViewById(R.id.SelectedAll));
        click(notepad, R.id.Delete);
        dialogTap(R.id.askConfirm);
        assertEquals("共0条记事", ((TextView) notepad.findViewById(R.id.NoteCount)).getText().toString());
        assertFalse(shown(notepad).contains("买牛奶"));
        // Zero on the server means this test expects no other notepad rows at all.
        assertEquals(0, StandIn.server().count("notepad"));
    }
}
