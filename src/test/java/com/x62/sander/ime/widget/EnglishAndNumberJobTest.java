/*
 * Checks the English keyboards and the number keyboard. The first test commits a pinyin candidate
 * and switches to lowercase with key code -120. It then types in both cases with the EnChange
 * toggle and goes back to pinyin with KeyChange. The second test opens the number keyboard from
 * pinyin and from lowercase English. It checks delete on empty text and after digits, and checks
 * that Back returns to whichever keyboard opened it. The helpers press keys by label or by view
 * tag, then settle.
 */
package com.x62.sander.ime.widget;

import android.inputmethodservice.KeyboardView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Typing;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The English keyboards in both cases, and the number keyboard. */
@RunWith(RobolectricTestRunner.class)
public class EnglishAndNumberJobTest {

    /**
     * Finds each key by its label inside the given panel, then lets the input settle between
     * presses so the characters arrive in order.
     */
    private static void press(Keyboard keyboard, int panel, String... labels) {
        for (String label : labels) {
            Typing.key(keyboard, panel, label).performClick();
            StandIn.settle(50);
        }
    }

    /**
     * Finds the key by view tag instead of label, for keys such as Space, Del or Back.
     */
    private static void pressTag(Keyboard keyboard, int panel, String tag) {
        keyboard.view.findViewById(panel).findViewWithTag(tag).performClick();
        StandIn.settle(100);
    }

    private static boolean shown(Keyboard keyboard, int panel) {
        return keyboard.view.findViewById(panel).isShown();
    }

    @Test
    public void englishLowerAndUpperCase() {
        Keyboard keyboard = new Keyboard();
        KeyboardView pinyin = keyboard.view.findViewById(R.id.pakl);
        Typing.type(keyboard, "nihao");
        // Picks "你好" from the candidate list. The tap that follows commits it, and the lowercase
        // panel must be showing afterwards.
        Typing.first(keyboard, R.id.rvWords, "你好");
        Keyboard.tap(pinyin, -120);
        assertEquals("你好", keyboard.text());
        assertTrue(shown(keyboard, R.id.elkl));

        press(keyboard, R.id.elkl, "o", "k");
        pressTag(keyboard, R.id.elkl, "Space");
        pressTag(keyboard, R.id.elkl, "EnChange");
        assertTrue(shown(keyboard, R.id.eukl));
        press(keyboard, R.id.eukl, "O", "K");
        pressTag(keyboard, R.id.eukl, "EnChange");
        press(keyboard, R.id.elkl, "s", ".");
        // Space adds " ", and each EnChange flips between lower and upper case: "ok", " ", "OK",
        // then "s.".
        assertEquals("你好ok OKs.", keyboard.text());

        pressTag(keyboard, R.id.elkl, "KeyChange");
        assertTrue(shown(keyboard, R.id.pakl));
    }

    @Test
    public void numberKeyboardAndBackToTheLastKeyboard() {
        Keyboard keyboard = new Keyboard();
        Keyboard.tap(keyboard.view.findViewById(R.id.pakl), -112);
        assertTrue(shown(keyboard, R.id.nkl));
        // Del on empty text leaves it empty.
        pressTag(keyboard, R.id.nkl, "Del");
        assertEquals("", keyboard.text());
        press(keyboard, R.id.nkl, "1", "2", ".", "5", "0");
        pressTag(keyboard, R.id.nkl, "Del");
        press(keyboard, R.id.nkl, "@");
        // Del removes the last "0" of "12.50", which leaves "12.5" before "@" is added.
        assertEquals("12.5@", keyboard.text());
        // Opened from pinyin, Back returns to pinyin.
        pressTag(keyboard, R.id.nkl, "Back");
        assertTrue(shown(keyboard, R.id.pakl));

        Keyboard.tap(keyboard.view.findViewById(R.id.pakl), -120);
        pressTag(keyboard, R.id.elkl, "Number");
        assertTrue(shown(keyboard, R.id.nkl));
        press(keyboard, R.id.nkl, "7");
        pressTag(keyboard, R.id.nkl, "NewLine");
        pressTag(keyboard, R.id.nkl, "Back");
        // Opened from lowercase English, Back returns to elkl, so the number keyboard remembers
        // which keyboard opened it. NewLine adds "\n".
        assertTrue(shown(keyboard, R.id.elkl));
        assertEquals("12.5@7\n", keyboard.text());
    }
}
