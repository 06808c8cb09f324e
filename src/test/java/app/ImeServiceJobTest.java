/*
 * Robolectric tests that drive the input method through the Keyboard and StandIn helpers and check
 * the text that reaches the edited field. They cover typing on the number keys, delete with key
 * repeat, the return, switch and hide keys, and dragging the cursor. They also cover the key_sound
 * setting and vibration, the usage time logged to sander.db and uploaded, and the clipboard
 * history shown in the library. Each test builds its own Keyboard, and settings are changed
 * through Cache before the action that reads them.
 */
package app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import commons.utils.Cache;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.until;
import static testsupport.StandIn.click;
import static testsupport.StandIn.login;

/** The input method's keys, cursor drag, key feedback, usage log and clipboard record. */
@RunWith(RobolectricTestRunner.class)
public class ImeServiceJobTest {

    @Test
    public void basicKeysTypeDeleteRepeatReturnCloseAndSwitch() throws Exception {
        Keyboard k = new Keyboard();
        Keyboard.tap((KeyboardView) k.view.findViewById(R.id.pakl), -112);
        View num = k.view.findViewById(R.id.nkl);
        // 空格 and 换行 type a space and a newline, so twelve clicks give "123 4", a newline, then
        // "567890".
        for (String key : new String[]{"1", "2", "3", "空格", "4", "换行", "5", "6", "7", "8", "9", "0"}) {
            click(num, key);
        }
        assertEquals("123 4\n567890", k.text());
        click(num, "删除");
        assertEquals("123 4\n56789", k.text());
        // The 26 letters go in through the input connection directly. With the 11 characters left
        // after one delete, the field holds 37 characters for the held delete to work on.
        k.ime.getCurrentInputConnection().commitText("abcdefghijklmnopqrstuvwxyz", 1);
        View del = num.findViewById(R.id.llDel);
        long t = SystemClock.uptimeMillis();
        del.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding delete must repeat. The wait ends once at least three characters are gone, from
        // 37 down to 34 or fewer.
        StandIn.until(() -> k.text().length() <= 34);
        // The release comes 700 ms after the press. The next check only requires that what is left
        // is a prefix of the earlier text, because the exact number of repeats depends on timing.
        del.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 5, 5, 0));
        StandIn.settle(200);
        int left = k.text().length();
        assertTrue(k.text(), "123 4\n56789abcdefghijklmnopqrstuvwxyz".startsWith(k.text()));
        // The length must not change after the release, so the repeat stops when the finger lifts.
        StandIn.settle(300);
        assertEquals(left, k.text().length());
        click(num, "返回");
        assertTrue(k.view.findViewById(R.id.pakl).isShown());
        // Switching keyboards must leave the text untouched.
        click(k.view, "切换");
        assertEquals(left, k.text().length());
        // A second service is built on its own so that the 收起 key can be checked through its hide
        // count.
        Closing ime = Robolectric.buildService(Closing.class).create().get();
        View view = ime.onCreateInputView();
        k.activity.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        click(view, "收起");
        // One tap on 收起 asks for exactly one window hide.
        assertEquals(1, ime.hides);
    }

    /** The service, counting the window hides it asks for (Robolectric shows no IME window). */
    public static class Closing extends SanDerIMEService {
        /**
         * Number of hideWindow calls since the service was built.
         */
        int hides;

        @Override
        public void hideWindow() {
            hides++;
            super.hideWindow();
        }
    }

    @Test
    public void draggingTheCursorMovesItLeftAndRight() {
        Keyboard k = new Keyboard();
        k.ime.getCurrentInputConnection().commitText("abcdef", 1);
        View cursor = k.view.findViewById(R.id.Cursor);
        View items = k.view.findViewById(R.id.ItemLayout);
        View move = k.view.findViewById(R.id.MoveLayout);
        long t = SystemClock.uptimeMillis();
        // Pressing the cursor bar swaps the item row for the move layout for as long as the drag
        // lasts.
        cursor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 10, 0));
        assertTrue(move.isShown());
        assertFalse(items.isShown());
        // The finger moves left in steps and then back right. The drag must end with the selection
        // at 4, two places left of the 6 where commitText("abcdef") left the cursor.
        for (float x : new float[]{52, 44, 36, 33, 42}) {
            cursor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 10, 0));
            StandIn.settle(40);
        }
        cursor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 42, 10, 0));
        StandIn.settle(100);
        assertEquals(4, k.field.getSelectionStart());
        assertTrue(items.isShown());
        assertFalse(move.isShown());

        // A cancelled hold brings the item row back too.
        cursor.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 60, 10, 0));
        assertTrue(move.isShown());
        // A cancel must restore the item row and clear the pressed state, just as a release does.
        cursor.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_CANCEL, 60, 10, 0));
        assertTrue(items.isShown());
        assertFalse(move.isShown());
        assertFalse(cursor.isPressed());
    }

    @Test
    public void keySoundFollowsTheSettingAndKeysVibrate() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media player reports a 60000 ms duration and each one created is collected, so
        // players.size() counts the players the keys create.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Keyboard k = new Keyboard();
        KeyboardView pinyin = k.view.findViewById(R.id.pakl);
        Keyboard.tap(pinyin, -121);
        // With key_sound not set, a tap creates no player, yet it vibrates with the pattern 0, 30:
        // no delay, then 30 ms on.
        assertTrue(players.isEmpty());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 30}, shadowOf(vibrator).getPattern());

        // With key_sound on, two taps leave exactly one player, and that player is started.
        Cache.getInstance().save("key_sound", true);
        Keyboard.tap(pinyin, -122);
        Keyboard.tap(pinyin, -112);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // With the sound off again, a number key creates no new player. The field holds what the
        // two earlier taps committed, followed by the 1.
        Cache.getInstance().save("key_sound", false);
        click(k.view.findViewById(R.id.nkl), "1");
        assertEquals(1, players.size());
        assertEquals("，。1", k.text());
    }

    @Test
    public void usageTimeIsLoggedAndUploaded() throws Exception {
        // A logged-in user is needed, since the usage records are sent to the server for that
        // account.
        login("13800000020");
        Keyboard k = new Keyboard();
        // A session shown for 1.1 s is logged with duration 1. The rows read below hold durations
        // in whole seconds.
        Thread.sleep(1100);
        k.ime.onWindowHidden();
        until(() -> StandIn.server().count("active") == 1);
        k.ime.onWindowShown();
        // A show followed at once by a hide adds no row and no upload, since only two of each are
        // found in the end.
        k.ime.onWindowHidden();
        StandIn.settle(300);
        k.ime.onWindowShown();
        // A session of 2.1 s gives the second row, with duration 2.
        Thread.sleep(2100);
        k.ime.onWindowHidden();
        until(() -> StandIn.server().count("active") == 2);
        StandIn.settle(300);
        assertEquals(2, StandIn.server().count("active"));
        // Reading the app's sander.db directly shows each kept row with is_upload set to 1 after
        // its upload.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("sander.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("select duration, is_upload from keyboard_open_log order by id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + ":" + c.getInt(1));
            }
        }
        db.close();
        assertEquals(Arrays.asList("1:1", "2:1"), rows);
    }

    @Test
    public void clipboardIsRecordedWhenShownAndOfferedInTheLibrary() {
        Keyboard k = new Keyboard();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Each onWindowShown records the current clip. Copying 早上好, 晚安, 早上好 lists 早上好 then 晚安, so
        // a repeated text appears once, at its latest place, newest first.
        for (String text : new String[]{"早上好", "晚安", "早上好"}) {
            cm.setPrimaryClip(ClipData.newPlainText("t", text));
            SystemClock.sleep(5);
            k.ime.onWindowShown();
        }
        Cache.getInstance().save("showClipboard", true);
        click(k.view, "词库");
        click(k.view, "剪贴板");
        View list = k.view.findViewById(R.id.lvClipboard);
        assertEquals(Arrays.asList("早上好", "晚安"), StandIn.texts(list));
        // Tapping an entry commits its text into the field.
        click(list, "晚安");
        assertEquals("晚安", k.text());
    }
}
