/*
 * Robolectric tests of the 26-key pinyin keyboard, driven through the Typing helpers. The
 * composing line splits typed letters into syllables with apostrophes, and a candidate only
 * reaches the host text once every syllable is matched. The expanded grid loads further pages of
 * candidates. Chosen words are recorded as pairs in the connect table, which feed next-word
 * suggestions. Database state is read with raw SQL through LitePal using column.
 */
package com.x62.sander.ime.widget;

import android.database.Cursor;
import android.widget.GridView;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import testsupport.Typing;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 26-key pinyin, the expanded candidate grid, next-word suggestions. */
@RunWith(RobolectricTestRunner.class)
public class PinyinAllJobTest {

    /**
     * Candidate list from rvWords, as returned by Typing.first for the given expected word.
     */
    private static List<String> first(Keyboard keyboard, String word) {
        return Typing.first(keyboard, R.id.rvWords, word);
    }

    /**
     * Puts the SQL first and its arguments after it, as LitePal.findBySQL expects. For example,
     * ("select … ?", "你好") becomes {"select … ?", "你好"}. Returns the first column of the first
     * row, or -1 when there are no rows.
     */
    private static int column(String sql, String... args) {
        String[] query = new String[args.length + 1];
        query[0] = sql;
        System.arraycopy(args, 0, query, 1, args.length);
        try (Cursor cursor = LitePal.findBySQL(query)) {
            return cursor.moveToNext() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void candidatesCommitOnceEverySyllableIsFilled() {
        Keyboard keyboard = new Keyboard();
        TextView composing = keyboard.view.findViewById(R.id.tvPinYinCandidate);
        Typing.type(keyboard, "nihao");
        assertEquals("ni'hao", composing.getText().toString());
        assertEquals("你好", first(keyboard, "你好").get(0));
        // The word's use count is read before choosing, then checked to have grown by exactly one.
        int count = column("select count from pinyin_wl where word=?", "你好");
        Typing.choose(keyboard, R.id.rvWords, "你好");
        assertEquals("你好", keyboard.text());
        assertEquals(count + 1, column("select count from pinyin_wl where word=?", "你好"));

        Typing.type(keyboard, "zhongguoshijie");
        List<String> words = first(keyboard, "中国世界");
        assertEquals("中国世界", words.get(0));
        assertEquals(words.size(), new HashSet<>(words).size());
        // 中国 fills only zhong'guo. The composing line keeps the rest as shi'jie, and nothing is
        // committed until 世界 fills it.
        Typing.choose(keyboard, R.id.rvWords, "中国");
        assertEquals("中国shi'jie", composing.getText().toString());
        assertEquals("你好", keyboard.text());
        Typing.choose(keyboard, R.id.rvWords, "世界");
        assertEquals("你好中国世界", keyboard.text());

        Typing.type(keyboard, "women");
        // Clicking the composing line before anything is chosen commits nothing. Clicking after
        // choosing 我 commits only 我, drops "men", and empties the line.
        composing.performClick();
        StandIn.settle(200);
        assertEquals("你好中国世界", keyboard.text());
        Typing.choose(keyboard, R.id.rvWords, "我");
        assertEquals("我men", composing.getText().toString());
        composing.performClick();
        StandIn.settle(200);
        assertEquals("你好中国世界我", keyboard.text());
        assertEquals("", composing.getText().toString());

        // A typed apostrophe keeps xi'an as two syllables.
        Typing.type(keyboard, "xi'an");
        assertEquals("xi'an", composing.getText().toString());
        assertEquals("西安", first(keyboard, "西安").get(0));
        Typing.choose(keyboard, R.id.rvWords, "西安");
        assertEquals("你好中国世界我西安", keyboard.text());
    }

    @Test
    public void expandedGridLoadsMoreAndFillsTheUnfilledSyllables() {
        Keyboard keyboard = new Keyboard();
        GridView grid = keyboard.view.findViewById(R.id.gv);
        Typing.type(keyboard, "s");
        first(keyboard, "色");
        // The close icon on the candidate bar opens the expanded grid. For "s" its first page
        // holds 40 candidates, and one drag loads 6 more.
        keyboard.view.findViewById(R.id.ktbpyac).findViewById(R.id.ivIMEClose).performClick();
        StandIn.until(() -> grid.getCount() > 0);
        assertTrue(grid.isShown());
        assertEquals(40, grid.getCount());
        StandIn.dragUp(grid);
        StandIn.until(() -> grid.getCount() > 40);
        assertEquals(46, grid.getCount());
        StandIn.dragUp(grid);
        int last = grid.getCount() - 1;
        // Grid children are only the visible rows, so the child index is the position minus the
        // first visible position.
        String word = ((TextView) grid.getChildAt(last - grid.getFirstVisiblePosition())).getText().toString();
        grid.performItemClick(grid.getChildAt(last - grid.getFirstVisiblePosition()), last, 0);
        StandIn.settle(300);
        assertEquals(word, keyboard.text());
        assertFalse(grid.isShown());

        Typing.type(keyboard, "nihao");
        first(keyboard, "你好");
        Typing.choose(keyboard, R.id.rvWords, "你");
        keyboard.view.findViewById(R.id.ktbpyac).findViewById(R.id.ivIMEClose).performClick();
        // With 你 already chosen for ni, the grid lists only candidates for the remaining hao.
        StandIn.until(() -> StandIn.texts(grid).size() == 2);
        assertEquals("[好, 号]", StandIn.texts(grid).toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        StandIn.settle(300);
        assertEquals(word + "你好", keyboard.text());
    }

    @Test
    public void nextWordSuggestionsAndLearnedPairs() {
        Keyboard keyboard = new Keyboard();
        Typing.type(keyboard, "women");
        Typing.choose(keyboard, R.id.rvWords, "我们");
        Typing.type(keyboard, "shijie");
        Typing.choose(keyboard, R.id.rvWords, "世界");
        assertEquals("我们世界", keyboard.text());
        // After 世界 is committed, with no letters typed, the list holds the single suggestion 杯.
        assertEquals("[杯]", first(keyboard, "杯").toString());
        Typing.choose(keyboard, R.id.rvWords, "杯");
        assertEquals("我们世界杯", keyboard.text());
        String pair = "select count(*) from connect where parent=? and children=?";
        // The pair is written in the background, so the test waits for it before asserting the
        // count.
        StandIn.until(() -> column(pair, "我们", "世界") == 1);
        assertEquals(1, column(pair, "我们", "世界"));

        Typing.type(keyboard, "women");
        Typing.choose(keyboard, R.id.rvWords, "我们");
        // A chosen suggestion pairs with the next committed word as well. Because 杯 came between,
        // no 世界→我们 pair is made.
        StandIn.until(() -> column(pair, "杯", "我们") == 1);
        assertEquals(0, column(pair, "世界", "我们"));
        // The learned 我们→世界 pair puts 世界 first among the suggestions after 我们.
        assertEquals("世界", first(keyboard, "世界").get(0));
        Typing.choose(keyboard, R.id.rvWords, "世界");
        assertEquals("我们世界杯我们世界", keyboard.text());
    }

    @Test
    public void syllableEndingInNgKeepsItsLetterWhenTheRestIsNoSyllableAlone() {
        Keyboard keyboard = new Keyboard();
        TextView composing = keyboard.view.findViewById(R.id.tvPinYinCandidate);
        // "gongan" splits as gong'an, with the g kept in gong.
        Typing.type(keyboard, "gongan");
        assertEquals("gong'an", composing.getText().toString());
    }
}
