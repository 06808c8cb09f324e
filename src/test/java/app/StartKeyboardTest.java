/*
 * Robolectric test that builds the keyboard view and checks that the ktbi title bar and the pakl
 * KeyboardView are shown, and that the body has 26 letter keys. It prints the visible texts and
 * the key labels and writes a PNG under target for inspection.
 */
package app;

import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's keyboard start command: the title bar over the 26-key pinyin body. */
@RunWith(RobolectricTestRunner.class)
public class StartKeyboardTest {

    @Test
    public void keyboardShowsTitleBarAndTwentySixKeyPinyin() throws Exception {
        Keyboard keyboard = new Keyboard();
        View view = keyboard.view;
        List<String> texts = StandIn.texts(view);
        KeyboardView body = view.findViewById(R.id.pakl);
        StringBuilder keys = new StringBuilder();
        for (android.inputmethodservice.Keyboard.Key key : body.getKeyboard().getKeys()) {
            // Only labelled keys go into the printed list.
            if (key.label != null) {
                keys.append(key.label).append(' ');
            }
        }
        System.out.println("Keyboard title bar and keys show: " + texts + " " + keys);
        StandIn.png(view, 720, 560, "target/start-keyboard.png");
        assertTrue(view.findViewById(R.id.ktbi).isShown());
        assertTrue(body.isShown());
        int letters = 0;
        for (android.inputmethodservice.Keyboard.Key key : body.getKeyboard().getKeys()) {
            // A key counts as a letter when its first code is an ASCII letter of either case. A
            // key with several codes is judged by its first one, so 26 means one key per letter.
            if (key.codes[0] >= 'A' && key.codes[0] <= 'Z' || key.codes[0] >= 'a' && key.codes[0] <= 'z') {
                letters++;
            }
        }
        assertEquals(26, letters);
    }
}
