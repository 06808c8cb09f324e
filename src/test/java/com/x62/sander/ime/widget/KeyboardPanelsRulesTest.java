package com.x62.sander.ime.widget;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.ime.utils.SkinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.until;
import static testsupport.StandIn.click;

/** The rules under the calculator's keys, the usage log's logged-out branch and the skin's dimming. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsRulesTest {

    @Test
    public void calculatorKeysFollowTheInputRules() {
        Keyboard k = new Keyboard();
        // "ab" is in the host text before the calculator opens so the final deletes can show when
        // the panel stops editing its own display and starts deleting from the host text.
        k.ime.getCurrentInputConnection().commitText("ab", 1);
        click(k.view, "计算器");
        View panel = k.view.findViewById(R.id.klCalculator);
        EditText display = panel.findViewById(R.id.etShowText);
        // Each row is the keys to press and the expected display, with 'C' standing for AC. For
        // example, "+×00" shows that leading operators are ignored and a second leading zero is
        // dropped. "C3+50%×4=" reads 50% as 0.5, so 3 + 0.5 × 4 gives 5. "C1.5." shows that a
        // second dot in a number is ignored.
        String[][] cases = {
                {"+×00", "0"}, {"C5+×%", "5+"}, {"C50%3", "50%"}, {"C3+50%×4=", "3+50%×4=5"},
                {"C1÷0=", "1÷0=错误"}, {"C7÷2-.", "7÷2-"}, {"C7÷2=", "7÷2=3.5"}, {"C1.5.", "1.5"},
                {"C10-0.25=", "10-0.25=9.75"},
        };
        for (String[] c : cases) {
            for (char key : c[0].toCharArray()) {
                click(panel, key == 'C' ? "AC" : String.valueOf(key));
            }
            // Every row containing "=" expects a result after it, so this waits until the result
            // is appended. Rows without "=" pass at once.
            until(() -> !display.getText().toString().endsWith("="));
            assertEquals(c[0], c[1], display.getText().toString());
        }
        // The display still holds the last row's result, and one delete empties all of it rather
        // than one character.
        click(panel, "删除");
        assertEquals("", display.getText().toString());
        click(panel, "9");
        // The first delete removes "9". The second finds the display empty and removes the "b"
        // from the host "ab", leaving "a".
        click(panel, "删除");
        click(panel, "删除");
        assertEquals("a", k.text());
    }

    @Test
    public void noUsageIsLoggedWhileLoggedOut() throws Exception {
        Keyboard k = new Keyboard();
        // Keeps the keyboard shown for just over a second before the hide event, then waits 300 ms
        // for any work the hide starts.
        Thread.sleep(1100);
        k.ime.onWindowHidden();
        StandIn.settle(300);
        assertEquals(0, StandIn.server().count("active"));
        // The database file may never have been created. The check passes if there is no file, or
        // if its keyboard_open_log table is empty.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("sander.db");
        assertTrue(!db.exists() || DatabaseUtils.queryNumEntries(SQLiteDatabase.openDatabase(db.getPath(),
                null, SQLiteDatabase.OPEN_READONLY), "keyboard_open_log") == 0);
    }

    @Test
    public void aSkinDimsTheKeysButNotThePanels() throws Exception {
        // A blank 4×4 PNG in the cache directory serves as the skin image that selectedSkin points
        // at.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SkinUtils.selectedSkin(png.getPath());
        Keyboard k = new Keyboard();
        Keyboard.tap((KeyboardView) k.view.findViewById(R.id.pakl), -112);
        // With the skin set, both nkl and ktbi sit at 0.7 alpha, within 0.01.
        assertEquals(0.7f, k.view.findViewById(R.id.nkl).getAlpha(), 0.01);
        assertEquals(0.7f, k.view.findViewById(R.id.ktbi).getAlpha(), 0.01);
        click(k.view, "计算器");
        assertEquals(1f, k.view.findViewById(R.id.klCalculator).getAlpha(), 0.01);
        // The skin is cleared while the calculator is shown. The layout that 返回 brings back must
        // then be at full alpha, so the alpha is set again whenever the view changes.
        SkinUtils.clearSkin();
        click(k.view, "返回");
        assertEquals(1f, k.view.findViewById(R.id.nkl).getAlpha(), 0.01);
        click(k.view, "表情");
        assertEquals(1f, k.view.findViewById(R.id.emojiKeyboard).getAlpha(), 0.01);
    }
}
