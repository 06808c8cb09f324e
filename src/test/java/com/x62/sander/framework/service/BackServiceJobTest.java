/*
 * Checks that opening the main screen starts the lexicon sync and sets the push alias. The input
 * method service is created first, so the ime_data.db database and its built-in entries exist. The
 * server then gets two new pinyin entries. The main screen must save the user id as the "alias"
 * preference and start BackService, which the test runs twice. The first run adds both entries.
 * The second run brings in an entry that names 1001 as the one it replaces, so 1001's word
 * disappears and the other entry is left alone.
 */
package com.x62.sander.framework.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.SanDerIMEService;
import sander.main.SanDerMainFragment;
import sander.mine.UserInfoSession;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.login;
import static testsupport.StandIn.until;

/** The main screen starts the lexicon sync (new entries, a replaced one) and sets the push
 * alias. */
@RunWith(RobolectricTestRunner.class)
public class BackServiceJobTest {

    /**
     * Joins every copy_id stored for a word into one string, such as "1001" or "1001,1003".
     * Because group_concat over no rows gives SQL NULL, the method returns null when the word is
     * missing, and the assertNull below relies on that.
     */
    private static String words(String word) {
        try (Cursor c = LitePal.findBySQL("select group_concat(copy_id) from pinyin_wl where word = ?", word)) {
            // An aggregate query always returns exactly one row, so moving to it does not need a
            // check.
            c.moveToNext();
            return c.getString(0);
        }
    }

    /**
     * Reads the alias the main screen saved in the "jpush" preferences. It returns null if none
     * was saved.
     */
    private static String alias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void lexiconSyncAndPushAlias() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(SanDerIMEService.class).create();
        // Waiting for "的" means the built-in lexicon has been written before any sync adds to it.
        until(() -> app.getDatabasePath("ime_data.db").exists() && words("的") != null);
        StandIn.server().addPinyin(1001, "三德", "sande", 0);
        StandIn.server().addPinyin(1002, "快捷短语", "kuaijieduanyu", 0);
        login("13800000381");

        StandIn.open(SanDerMainFragment.class, null);
        assertEquals(UserInfoSession.getInstance().getUser().id, alias());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackService.class.getName(), started.getComponent().getClassName());
        // Runs with start ids 1 and 2 are separate service instances, each started from the intent
        // the main screen sent.
        Robolectric.buildService(BackService.class, started).create().startCommand(0, 1);
        until(() -> "1002".equals(words("快捷短语")));
        assertEquals("1001", words("三德"));

        // The last argument, 1001, refers back to the entry added first. After the second sync,
        // "三德" must be gone while "快捷短语" keeps id 1002.
        StandIn.server().addPinyin(1003, "三德科技", "sandekeji", 1001);
        Robolectric.buildService(BackService.class, started).create().startCommand(0, 2);
        until(() -> "1003".equals(words("三德科技")));
        assertNull(words("三德"));
        assertEquals("1002", words("快捷短语"));
    }
}
