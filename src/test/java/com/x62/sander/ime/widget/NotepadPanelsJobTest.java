package com.x62.sander.ime.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.SanDerActivity;
import commons.msgbus.MsgBus;
import commons.utils.Cache;
import sander.notepad.PersonalNotepadEditFragment;
import sander.notepad.TeamNotepadEditFragment;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.token;
import static testsupport.StandIn.until;
import static testsupport.StandIn.click;
import static testsupport.StandIn.login;
import static testsupport.StandIn.touch;

/** The personal and team notepad panels, with the keyboard's unread badge. */
@RunWith(RobolectricTestRunner.class)
public class NotepadPanelsJobTest {

    /**
     * Touches cbAllSetting to open the settings grid, clicks the row by its text, and asserts that
     * the panel with the given id is shown. It then waits 300 ms for the panel's load.
     */
    static View panel(Keyboard k, String row, int id) {
        touch(k.view.findViewById(R.id.cbAllSetting));
        click(k.view, row);
        View panel = k.view.findViewById(id);
        assertTrue(panel.isShown());
        StandIn.settle(300);
        return panel;
    }

    /** Opens the panel, follows its create button to the editor screen and saves the text there. */
    static Activity write(Keyboard k, String row, int id, Class<?> editor, String text) {
        click(panel(k, row, id), "新建");
        // 新建 starts an activity rather than opening a view. The started intent's "clazz" extra
        // must be the expected editor fragment class.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(editor, intent.getSerializableExtra("clazz"));
        // Hosts the editor by building SanDerActivity with that same intent.
        Activity screen = Robolectric.buildActivity(SanDerActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.NotepadContent)).setText(text);
        click(screen.getWindow().getDecorView(), "完成");
        // Blank text is not expected to finish the screen, so the wait returns at once. Any other
        // text waits until the screen is finishing.
        until(() -> text.trim().isEmpty() || screen.isFinishing());
        return screen;
    }

    static void confirm() {
        // The delete only runs after the dialog's 确定 is tapped. It counts as done once the 删除成功
        // toast appears.
        StandIn.dialogTap("确定");
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle(300);
    }

    /** The team status the main screen caches after a login (400090). */
    static void myTeam() {
        // The team status counts as cached once the MyTeam value differs from what it held before
        // 400090 was sent.
        String before = Cache.getInstance().read("MyTeam", "");
        MsgBus.send(400090);
        until(() -> !before.equals(Cache.getInstance().read("MyTeam", "")));
    }

    /**
     * row is an index among the list's currently laid-out children, not an adapter position.
     */
    static void tick(View panel, int list, int row) {
        ((RecyclerView) panel.findViewById(list)).getChildAt(row).findViewById(R.id.cbSelected).performClick();
    }

    @Test
    public void personalNotesAreWrittenTypedEditedAndDeleted() {
        login("13800000040");
        Keyboard k = new Keyboard();
        // A single space counts as blank. The 请输入记事本内容 toast appears and the editor stays open.
        Activity screen = write(k, "个人记事本", R.id.personalNotepad, PersonalNotepadEditFragment.class, " ");
        assertEquals("请输入记事本内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        for (String note : new String[]{"明天发货", "周五开会"}) {
            screen = write(k, "个人记事本", R.id.personalNotepad, PersonalNotepadEditFragment.class, note);
            assertTrue(screen.isFinishing());
        }
        View panel = panel(k, "个人记事本", R.id.personalNotepad);
        until(() -> StandIn.texts(panel).containsAll(Arrays.asList("周五开会", "明天发货")));
        click(panel, "明天发货");
        assertEquals("明天发货", k.text());

        click(panel, "编辑");
        click(panel, "删除");
        // Deleting in edit mode with nothing ticked only shows 请选择.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        // Row 0 is 周五开会, the note written last, as the check after deletion shows.
        tick(panel, R.id.PersonalNotepad, 0);
        click(panel, "删除");
        // The count is read before confirming, so the deletion shows up as exactly one fewer.
        int notes = StandIn.server().count("notepad");
        confirm();
        assertFalse(StandIn.texts(panel).contains("周五开会"));
        assertEquals(notes - 1, StandIn.server().count("notepad"));

        click(panel, "编辑");
        // In edit mode, tapping a note opens the editor with its content in PageParams instead of
        // typing it. Edit mode ends, and the host text is unchanged.
        click(panel, "明天发货");
        Intent edit = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle params = edit.getBundleExtra("PageParams");
        assertEquals("明天发货", params.getString("content"));
        assertEquals("新建", ((TextView) panel.findViewById(R.id.CreateOrDel)).getText().toString());
        assertEquals("明天发货", k.text());
    }

    @Test
    public void captainWritesTeamNotesAndAMemberReadsThem() {
        // The member's token is taken before the captain logs in, so the keyboard below runs as
        // the captain.
        String member = token("13800000042");
        String captain = login("13800000041");
        long team = StandIn.team(captain, "读书会");
        myTeam();

        Keyboard k = new Keyboard();
        for (String note : new String[]{"周六读书", "带上笔记", "改到周日"}) {
            write(k, "团队记事本", R.id.klTeamNotepad, TeamNotepadEditFragment.class, note);
        }
        View panel = panel(k, "团队记事本", R.id.klTeamNotepad);
        until(() -> StandIn.texts(panel).contains("改到周日"));
        assertTrue(StandIn.texts(panel).contains("读书会"));
        click(panel, "编辑");
        // Row 0 is 改到周日, the last written. 带上笔记 and 周六读书 remain.
        tick(panel, R.id.TeamNotepad, 0);
        click(panel, "删除");
        int notes = StandIn.server().count("notepad");
        confirm();
        assertEquals(notes - 1, StandIn.server().count("notepad"));
        assertTrue(StandIn.texts(panel).containsAll(Arrays.asList("带上笔记", "周六读书")));

        StandIn.join(member, captain, team);
        login("13800000042");
        // After logging in as the member, the cached team status is refreshed again before the
        // member's keyboard is built.
        myTeam();
        Keyboard m = new Keyboard();
        // Hiding and showing the keyboard view makes the unread badge refresh. It counts the two
        // remaining notes.
        m.view.setVisibility(View.GONE);
        m.view.setVisibility(View.VISIBLE);
        TextView badge = m.view.findViewById(R.id.tv_num);
        until(badge::isShown);
        assertEquals("2", badge.getText().toString());
        View read = panel(m, "团队记事本", R.id.klTeamNotepad);
        until(() -> StandIn.texts(read).contains("周六读书"));
        // The member gets no create or delete button on the team panel.
        assertFalse(read.findViewById(R.id.CreateOrDel).isShown());
        click(read, "周六读书");
        assertEquals("周六读书", m.text());
        // Only one of the two notes was tapped, yet after the member has opened the panel,
        // toggling visibility hides the badge.
        m.view.setVisibility(View.GONE);
        m.view.setVisibility(View.VISIBLE);
        until(() -> !badge.isShown());
    }
}
