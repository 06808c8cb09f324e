/*
 * Drives the keyboard through the testsupport helpers and checks the pinyin lexicon with SQL on
 * the app's ime_data.db. One test types while the shared thread pool is held busy. The other feeds
 * word pairs over MsgBus through pair() and reads the results back read-only through count(), then
 * creates the input service again and checks that the data is unchanged. The second test depends
 * on the send order and on waiting for the last pair before it counts anything.
 */
package com.x62.sander.ime.widget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.x62.sander.R;
import com.x62.sander.ime.utils.ThreadPoolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import app.SanDerIMEService;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import sander.bean.WordBean;
import testsupport.Typing;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;

/** The lexicon the pinyin keyboards rest on: unpacked first, kept over restarts, pairs capped. */
@RunWith(RobolectricTestRunner.class)
public class PinyinRulesTest {

    @Test
    public void lexiconIsReadyForTheFirstWordEvenWhileThePoolIsBusy() {
        // One latch holds all four blocking tasks; the finally block releases it so those pool
        // threads are not left parked after the test, even when the assertion fails.
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            ThreadPoolManager.getInstance().threadPoolExecutor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        try {
            Keyboard keyboard = new Keyboard();
            Typing.type(keyboard, "nihao");
            assertEquals("你好", Typing.first(keyboard, R.id.rvWords, "你好").get(0));
        } finally {
            busy.countDown();
        }
    }

    /**
     * Sends a two-word event with id 30002, parent first and child second, then settles before the
     * next pair is sent.
     */
    private static void pair(String parent, String child) {
        WordBean first = new WordBean();
        first.setWord(parent);
        WordBean second = new WordBean();
        second.setWord(child);
        MsgEvent<WordBean[]> event = new MsgEvent<>();
        event.id = 30002;
        event.t = new WordBean[]{first, second};
        MsgBus.send(event);
        StandIn.settle(40);
    }

    /**
     * Returns the first column of the first row. A count(*) query always yields a row, but the
     * lookup of the 的 count needs its row to exist.
     */
    private static int count(String sql) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("ime_data.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void learnedPairsKeepTwentyPerWordAndSurviveARestart() {
        new Keyboard();
        pair("好", "的");
        pair("好", "的");
        for (int i = 0; i < 21; i++) {
            pair("好", "词" + i);
        }
        // Waiting for the last pair, 词20, means all 23 sends were handled before counting. 的 plus
        // 词0 to 词20 make 22 distinct children, capped at 20 rows, and the repeated 的 pair still
        // leaves a single row whose count reads 1.
        StandIn.until(() -> count("select count(*) from connect where parent='好' and children='词20'") == 1);
        assertEquals(20, count("select count(*) from connect where parent='好'"));
        assertEquals(1, count("select count from connect where parent='好' and children='的'"));
        int words = count("select count(*) from pinyin_wl");

        // Creating the service again must neither reload nor trim data: the pair rows and the
        // pinyin_wl word count stay as they were.
        Robolectric.buildService(SanDerIMEService.class).create();
        StandIn.settle(500);
        assertEquals(20, count("select count(*) from connect where parent='好'"));
        assertEquals(words, count("select count(*) from pinyin_wl"));
    }
}
