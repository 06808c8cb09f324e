/*
 * Robolectric tests of the 9-key pinyin keyboard and of switching layouts in the settings panel.
 * The layout choice is stored in Cache under PinYinKeyboardType as "PinA" or "PinN". Tests dial
 * digit strings through Typing.dial and read the composing line. They tap first-syllable choices
 * in the rvFirstPinYin column and choose candidates from rvPinYinNineWords. pairs counts learned
 * word pairs in the connect table, and choose and tapRow wrap settings and column taps, each
 * followed by a settle.
 */
package com.x62.sander.ime.widget;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import commons.utils.Cache;
import testsupport.Typing;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 9-key pinyin, and choosing it or the 26-key keyboard in the settings panel. */
@RunWith(RobolectricTestRunner.class)
public class PinyinNineJobTest {

    /**
     * Opens settings, then the keyboard type row, then the given type row, waiting 100 ms after
     * each of the last two clicks.
     */
    private static void choose(Keyboard keyboard, int typeRow) {
        StandIn.touch(keyboard.view.findViewById(R.id.cbAllSetting));
        keyboard.view.findViewById(R.id.llPinYinKeyboardType).performClick();
        StandIn.settle(100);
        keyboard.view.findViewById(typeRow).performClick();
        StandIn.settle(100);
    }

    /**
     * Clicks the first laid-out child whose text matches. If none matches, it fails with the texts
     * that were shown.
     */
    private static void tapRow(RecyclerView row, String text) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (text.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                row.getChildAt(i).performClick();
                StandIn.settle(300);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + StandIn.texts(row));
    }

    @Test
    public void settingsChooseNineKeyThenFullKeyboard() {
        Keyboard keyboard = new Keyboard();
        View body = keyboard.view;
        StandIn.touch(body.findViewById(R.id.cbAllSetting));
        assertTrue(body.findViewById(R.id.askl).isShown());
        body.findViewById(R.id.llPinYinKeyboardType).performClick();
        StandIn.settle(100);
        assertTrue(body.findViewById(R.id.ivPinYinAllSelected).isShown());
        assertFalse(body.findViewById(R.id.ivPinYinNineSelected).isShown());
        // llBack returns to the settings grid without changing the layout.
        body.findViewById(R.id.llBack).performClick();
        StandIn.settle(100);
        assertTrue(body.findViewById(R.id.askl).isShown());
        assertEquals("PinA", Cache.getInstance().read("PinYinKeyboardType", "PinA"));

        body.findViewById(R.id.llPinYinKeyboardType).performClick();
        StandIn.settle(100);
        body.findViewById(R.id.llPinYinNine).performClick();
        StandIn.settle(100);
        assertEquals("PinN", Cache.getInstance().read("PinYinKeyboardType", "PinA"));
        assertTrue(body.findViewById(R.id.pnkl).isShown());
        assertFalse(body.findViewById(R.id.pakl).isShown());
        // Hiding and showing the window keeps the 9-key layout, since it is read from the stored
        // choice.
        keyboard.ime.onWindowHidden();
        keyboard.ime.onWindowShown();
        StandIn.settle(100);
        assertTrue(body.findViewById(R.id.pnkl).isShown());

        // The read below defaults to "PinN", so it passes only if "PinA" was actually stored.
        choose(keyboard, R.id.llPinYinAll);
        assertEquals("PinA", Cache.getInstance().read("PinYinKeyboardType", "PinN"));
        assertTrue(body.findViewById(R.id.pakl).isShown());
        assertFalse(body.findViewById(R.id.pnkl).isShown());
    }

    @Test
    public void nineKeyCandidatesFirstSyllablesAndPunctuation() {
        Keyboard keyboard = new Keyboard();
        choose(keyboard, R.id.llPinYinNine);
        RecyclerView column = keyboard.view.findViewById(R.id.rvFirstPinYin);
        TextView composing = keyboard.view.findViewById(R.id.tvPinYinNineCandidate);
        // Before anything is dialed the column holds punctuation, and tapping "，" commits it
        // directly.
        tapRow(column, "，");
        assertEquals("，", keyboard.text());

        // On the phone keypad, 6 4 4 2 6 spells n-i-h-a-o, shown as ni'hao.
        Typing.dial(keyboard, "64426");
        assertEquals("ni'hao", composing.getText().toString());
        assertEquals("你好", Typing.first(keyboard, R.id.rvPinYinNineWords, "你好").get(0));
        StandIn.until(() -> "ni".equals(StandIn.texts(column).get(0)));
        // For the leading digits 6 and 4, the column offers whole syllables first, then shorter
        // readings such as o and m.
        assertEquals("[ni, mi, o, m]", StandIn.texts(column).subList(0, 4).toString());
        Typing.choose(keyboard, R.id.rvPinYinNineWords, "你");
        assertEquals("你hao", composing.getText().toString());
        // The close icon on pinYinNineCandidate opens the grid for the unfilled hao only.
        keyboard.view.findViewById(R.id.pinYinNineCandidate).findViewById(R.id.ivIMEClose).performClick();
        GridView grid = keyboard.view.findViewById(R.id.gv);
        StandIn.until(() -> StandIn.texts(grid).size() == 2);
        assertEquals("[好, 号]", StandIn.texts(grid).toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        StandIn.settle(300);
        assertEquals("，你好", keyboard.text());

        Typing.dial(keyboard, "64");
        StandIn.until(() -> StandIn.texts(column).contains("mi"));
        // Choosing mi from the column fixes the reading of "64" as mi instead of ni.
        tapRow(column, "mi");
        assertEquals("mi", composing.getText().toString());
        Typing.choose(keyboard, R.id.rvPinYinNineWords, "米");
        assertEquals("，你好米", keyboard.text());
        Typing.dial(keyboard, "9");
        // DelAll clears the composing line, brings the column back to punctuation, and leaves the
        // host text as it was.
        keyboard.view.findViewById(R.id.pnkl).findViewWithTag("DelAll").performClick();
        StandIn.settle(200);
        assertEquals("", composing.getText().toString());
        StandIn.until(() -> "，".equals(StandIn.texts(column).get(0)));
        assertEquals("，你好米", keyboard.text());

        // Fourteen digits resolve to zhong'guo'shi'jie, and the candidate list holds no
        // duplicates.
        Typing.dial(keyboard, "94664486744543");
        assertEquals("zhong'guo'shi'jie", composing.getText().toString());
        List<String> words = Typing.first(keyboard, R.id.rvPinYinNineWords, "中国世界");
        assertEquals(words.size(), new HashSet<>(words).size());
    }

    @Test
    public void nineKeySuggestionCommitsCleanlyAndPairsAreLearned() {
        Keyboard keyboard = new Keyboard();
        choose(keyboard, R.id.llPinYinNine);
        Typing.dial(keyboard, "64426");
        Typing.choose(keyboard, R.id.rvPinYinNineWords, "你好");
        Typing.dial(keyboard, "94664486");
        Typing.choose(keyboard, R.id.rvPinYinNineWords, "中国");
        // With nothing dialed after 中国, 人 is chosen from the next-word suggestions.
        Typing.choose(keyboard, R.id.rvPinYinNineWords, "人");
        Typing.dial(keyboard, "64");
        Typing.choose(keyboard, R.id.rvPinYinNineWords, "你");
        assertEquals("你好中国人你", keyboard.text());
        // 人 and 你 were committed in turn, so they form a pair. 中国 and 你 do not, because 人 came
        // between.
        StandIn.until(() -> pairs("人", "你") == 1);
        assertEquals(1, pairs("你好", "中国"));
        assertEquals(0, pairs("中国", "你"));
    }

    @Test
    public void choosingTheFirstSyllableBeforeSeveralOthersRepeatsNone() {
        Keyboard keyboard = new Keyboard();
        choose(keyboard, R.id.llPinYinNine);
        RecyclerView column = keyboard.view.findViewById(R.id.rvFirstPinYin);
        TextView composing = keyboard.view.findViewById(R.id.tvPinYinNineCandidate);
        // 644266262 reads as ni'hao'nan'a. Tapping ni in the column must not add a repeated
        // syllable.
        Typing.dial(keyboard, "644266262");
        StandIn.until(() -> StandIn.texts(column).contains("ni"));
        tapRow(column, "ni");
        StandIn.until(() -> "ni'hao'nan'a".equals(composing.getText().toString()));
        // The extra 4 joins the final 2, so the last syllable becomes ci instead of a.
        Typing.dial(keyboard, "4");
        assertEquals("ni'hao'nan'ci", composing.getText().toString());
        keyboard.view.findViewById(R.id.pnkl).findViewWithTag("DelAll").performClick();
        StandIn.until(() -> composing.getText().toString().isEmpty());
    }

    /**
     * Counts connect rows for the parent and child words, returning 0 when there is no row.
     */
    private static int pairs(String parent, String child) {
        String sql = "select count(*) from connect where parent=? and children=?";
        try (Cursor c = LitePal.findBySQL(sql, parent, child)) {
            return c.moveToNext() ? c.getInt(0) : 0;
        }
    }
}
