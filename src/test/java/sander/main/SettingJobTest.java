/*
 * Drives the settings fragment through one long scenario. The guide video is downloaded and handed
 * to a viewer intent, the clipboard and key-sound switches are toggled and checked in the Cache
 * and after reopening, the lexicon is synced both ways, and reset restores defaults. lexiconFile
 * and transfer read and write the user's lexicon JSON on the test server over HttpURLConnection,
 * so the test can inspect what the app uploaded and plant a newer remote copy. The steps share the
 * settings activity, the Cache singleton and the LitePal database, so their order matters: the
 * reset step relies on the switches having been turned on earlier.
 */
package sander.main;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;

import com.x62.sander.R;
import com.x62.sander.ime.utils.SkinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.SanDerActivity;
import commons.network.Downloader;
import commons.utils.Cache;
import sander.bean.Connect;
import sander.mine.UserInfoSession;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.click;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.login;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.until;

/** The settings tab: the two switches, the guide video, lexicon sync and reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Rethrows any checked exception as unchecked, which lets the call sit inside the until
     * condition further down.
     */
    private static String lexiconFile(String method, String body) {
        try {
            return transfer(method, body);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends one request to the lexicon file named after the logged-in user's id and returns the
     * whole response body as text. When a body is given, output is enabled and its UTF-8 bytes are
     * written before the response is read. An error status makes getInputStream throw an
     * IOException.
     */
    private static String transfer(String method, String body) throws Exception {
        URL url = new URL(StandIn.server().url() + "oss/lexicon/" + UserInfoSession.getInstance().getUser().id + ".json");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // has no token, so the empty string is returned instead.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    @Test
    public void switchesGuideVideoSyncAndReset() throws Exception {
        // Set before the fragment opens, so the guide video URL checked below lives on the test
        // server.
        System.setProperty("sander.file.host", StandIn.server().url());
        login("13800000351");
        SanDerActivity settings = StandIn.open(SettingFragment.class, null);
        String video = StandIn.server().url() + "htxFile/shanda/guide.mp4";
        // Play is clicked only once Downloader reports the file local, because the intent's data
        // is expected to be the local path, not the URL.
        until(() -> Downloader.isDownload(video));
        click(settings, R.id.play);
        Intent play = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Downloader.getLocalPathByUrl(video), play.getData().toString());

        click(settings, R.id.cbShowClipboard);
        click(settings, R.id.cbKeySound);
        // Both reads default to false, so true shows that the clicks wrote the keys.
        assertEquals(true, Cache.getInstance().read("showClipboard", false));
        assertEquals(true, Cache.getInstance().read("key_sound", false));
        // A fresh fragment shows that the boxes are restored from the Cache rather than kept from
        // the earlier view.
        settings = StandIn.open(SettingFragment.class, null);
        assertTrue(((CheckBox) settings.findViewById(R.id.cbShowClipboard)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cbKeySound)).isChecked());

        // A local word pair with count 3, which the first sync is expected to upload into the
        // remote file.
        Connect mine = new Connect();
        mine.setParent("你好");
        mine.setChildren("世界");
        mine.setCount(3);
        mine.save();
        click(settings, R.id.ll_tongbu);
        until(() -> "同步成功".equals(toast()));
        String uploaded = lexiconFile("GET", null);
        // The first argument makes a failure print the uploaded text.
        assertTrue(uploaded, uploaded.contains("\"parent\":\"你好\",\"children\":\"世界\",\"count\":3"));

        // Replaces the remote file with a different pair at version 9. The next sync should then
        // leave version 10 remotely and store the pair locally with count 5.
        lexiconFile("PUT", "{\"data\":[{\"parent\":\"早上\",\"children\":\"好\",\"count\":5}],\"version\":9}");
        StandIn.settle(100);
        click(settings, R.id.ll_tongbu);
        until(() -> lexiconFile("GET", null).contains("\"version\":10"));
        // Reads the local connect table with raw SQL to check that the downloaded pair arrived
        // with its remote count.
        try (Cursor c = LitePal.findBySQL("select count from connect where parent = ? and children = ?", "早上", "好")) {
            assertTrue(c.moveToNext());
            assertEquals(5, c.getInt(0));
        }

        // Non-default values planted before the reset. Reading with default PinA afterwards gives
        // PinA, so the key was either removed or set back, and the skin path ends up empty.
        Cache.getInstance().save("PinYinKeyboardType", "PinN");
        Cache.getInstance().save("skinPath", "/skin/sea.png");
        click(settings, R.id.itemResetDefault);
        dialogTap(R.id.askConfirm);
        assertEquals("已恢复成默认设置", toast());
        assertFalse(((CheckBox) settings.findViewById(R.id.cbShowClipboard)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cbKeySound)).isChecked());
        // One combined check that neither switch key still reads true.
        assertEquals(false, Cache.getInstance().read("showClipboard", false) || Cache.getInstance().read("key_sound", false));
        assertEquals("PinA", Cache.getInstance().read("PinYinKeyboardType", "PinA"));
        assertEquals("", SkinUtils.getSkin());
    }
}
