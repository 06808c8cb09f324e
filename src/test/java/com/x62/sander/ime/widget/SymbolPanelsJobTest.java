/*
 * Checks the punctuation and emoji panels by committing marks into the Keyboard helper's text
 * field and reading back its text and cursor. Marks are clicked by their visible labels, and the
 * frequent-use list is expected to order marks by most recent use.
 */
package com.x62.sander.ime.widget;

import android.inputmethodservice.KeyboardView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.tap;
import static testsupport.StandIn.click;
import static testsupport.StandIn.find;

/** The punctuation panel and the emoji panel, from the title bar and the 26-key body. */
@RunWith(RobolectricTestRunner.class)
public class SymbolPanelsJobTest {

    @Test
    public void punctuationCommitsMarksAndStepsBackInsidePairs() {
        Keyboard k = new Keyboard();
        KeyboardView pinyin = k.view.findViewById(R.id.pakl);
        // Tapping the key with code -106 must bring up the punctuation panel, as the next
        // assertion checks.
        Keyboard.tap(pinyin, -106);
        View panel = k.view.findViewById(R.id.pkl);
        assertTrue(panel.isShown());
        click(panel, "\uff0c");
        click(panel, "\uff08\uff09");
        assertEquals("\uff0c\uff08\uff09", k.text());
        // A paired mark goes in whole, with the cursor stepped back between its halves: three
        // characters, cursor at 2.
        assertEquals(2, k.field.getSelectionStart());
        click(panel, "\u201c\u201d");
        click(panel, "英文");
        click(panel, "?");
        click(panel, "数学");
        click(panel, "\u00d7");
        // Trace: the quote pair goes in at 2 (cursor 3), ? goes in at 3 (cursor 4) and × at 4
        // (cursor 5), all nested inside both pairs.
        assertEquals("\uff0c\uff08\u201c?\u00d7\u201d\uff09", k.text());
        assertEquals(5, k.field.getSelectionStart());
        // Delete removes the single mark before the cursor, the ×, and leaves the pairs intact.
        click(panel, "删除");
        assertEquals("\uff0c\uff08\u201c?\u201d\uff09", k.text());
        click(panel, "常用");
        View marks = panel.findViewById(R.id.rvPunctuationKey);
        // Marks are listed most recent first, and clicking the comma again moves it to the front
        // of the list.
        assertEquals("[\u00d7, ?, \u201c\u201d, \uff08\uff09, \uff0c]", StandIn.texts(marks).toString());
        click(marks, "\uff0c");
        click(panel, "中文");
        click(panel, "常用");
        assertEquals("[\uff0c, \u00d7, ?, \u201c\u201d, \uff08\uff09]", StandIn.texts(marks).toString());
        click(panel, "返回");
        assertTrue(pinyin.isShown());
    }

    @Test
    public void emojiPagesCommitAndDeleteRemovesWholeEmoji() {
        Keyboard k = new Keyboard();
        click(k.view, "表情");
        View panel = k.view.findViewById(R.id.emojiKeyboard);
        assertTrue(panel.isShown());
        click(panel, "\ud83d\ude00");
        click(panel, "\ud83d\ude01");
        ViewPager pages = panel.findViewById(R.id.vpEmoji);
        // Stepping to page 1 needs at least a second page.
        assertTrue(pages.getAdapter().getCount() > 2);
        pages.setCurrentItem(1, false);
        StandIn.settle(100);
        click(panel, "\ud83e\udd29");
        // Each of these emoji is a surrogate pair of two chars, so a delete must remove both
        // halves to leave only whole emoji.
        assertEquals("\ud83d\ude00\ud83d\ude01\ud83e\udd29", k.text());
        View del = find(pages, v -> v.getId() == R.id.ivEmojiDel);
        // The delete icon is found by id inside the pager, and its parent view is the one that
        // takes the tap.
        tap((View) del.getParent());
        assertEquals("\ud83d\ude00\ud83d\ude01", k.text());

        click(panel, "EmojiBack");
        KeyboardView pinyin = k.view.findViewById(R.id.pakl);
        assertTrue(pinyin.isShown());
        Keyboard.tap(pinyin, -121);
        // After a -121 tap, the first -100 tap leaves the text unchanged; only the next one
        // removes the last emoji whole.
        Keyboard.tap(pinyin, -100);
        assertEquals("\ud83d\ude00\ud83d\ude01", k.text());
        Keyboard.tap(pinyin, -100);
        assertEquals("\ud83d\ude00", k.text());
    }
}
