/*
 * Covers quick phrase groups and their phrases in QuickPhraseGroupFragment as one user. Groups are
 * created, with an empty name refused, two phrases are added to the first group, and the first
 * phrase is edited. The second group is then renamed, and the second phrase and the second group
 * are deleted. Row positions are relied on throughout: group row 0 is 常用 and row 1 is 工作, and
 * within group 0 the phrases keep their creation order.
 */
package sander.phrase;

import android.support.v7.widget.RecyclerView;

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
import static testsupport.StandIn.login;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.next;
import static testsupport.StandIn.row;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.type;

/** Quick phrase groups and their phrases, created, edited and deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class QuickPhraseJobTest {

    @Test
    public void groupsAndPhrasesCreateEditDelete() {
        login("13800000301");
        SanDerActivity list = StandIn.open(QuickPhraseGroupFragment.class, null);
        for (String name : new String[]{"", "常用", "工作"}) {
            click(list, R.id.QuickPhraseGroupCreate);
            SanDerActivity create = next(list);
            type(create, R.id.LexiconName, name);
            click(create, R.id.Save);
            // A refused save leaves the create screen open, so it is finished by hand.
            if (name.isEmpty()) {
                assertEquals("分组名称不能为空", toast());
                create.finish();
            }
        }
        assertTrue(shown(list).containsAll(Arrays.asList("常用", "工作")));

        RecyclerView groups = list.findViewById(R.id.QuickPhraseGroup);
        for (String phrase : new String[]{"你好", "再见"}) {
            // Each group row has its own Add button, which opens the phrase editor for that group.
            row(groups, 0).findViewById(R.id.Add).performClick();
            SanDerActivity editor = next(list);
            type(editor, R.id.QuickPhraseContent, phrase);
            click(editor, R.id.Confirm);
        }
        assertTrue(shown(list).containsAll(Arrays.asList("你好", "再见")));

        RecyclerView phrases = row(groups, 0).findViewById(R.id.QuickPhrase);
        // Row 0 of the nested list is 你好, which becomes 您好.
        row(phrases, 0).performClick();
        SanDerActivity editor = next(list);
        type(editor, R.id.QuickPhraseContent, "您好");
        click(editor, R.id.Confirm);
        assertEquals("编辑快捷短语成功", toast());

        // Tapping a group's name opens the same screen used to create groups, now for renaming.
        row(groups, 1).findViewById(R.id.quickPhraseGroupName).performClick();
        SanDerActivity rename = next(list);
        type(rename, R.id.LexiconName, "工作群");
        click(rename, R.id.Save);
        assertTrue(shown(list).containsAll(Arrays.asList("您好", "再见", "工作群")));
        assertFalse(shown(list).contains("你好"));

        // The nested list is looked up again from the current group row; row 1 in it is 再见.
        phrases = row(groups, 0).findViewById(R.id.QuickPhrase);
        row(phrases, 1).performClick();
        SanDerActivity delete = next(list);
        click(delete, R.id.QuickPhraseDelete);
        dialogTap(R.id.askConfirm);
        row(groups, 1).findViewById(R.id.quickPhraseGroupName).performClick();
        SanDerActivity deleteGroup = next(list);
        click(deleteGroup, R.id.QuickPhraseGroupDelete);
        dialogTap(R.id.askConfirm);

        assertFalse(shown(list).contains("再见"));
        assertFalse(shown(list).contains("工作群"));
        // What is left on the server is one group, 常用, and one phrase, 您好.
        assertEquals(1, StandIn.server().count("lexicon"));
        assertEquals(1, StandIn.server().count("lexiconItem"));
    }
}
