package testsupport;

import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;

import java.util.ArrayList;
import java.util.List;

import commons.base.BaseRecyclerViewAdapter;
import sander.bean.WordBean;

/** Typing on the 26-key pinyin keyboard and choosing candidates in the title bars. */
public final class Typing {
    private Typing() {
    }

    /** Taps each letter (and ' as the syllable key) on the drawn 26-key keyboard. */
    public static void type(Keyboard keyboard, String letters) {
        KeyboardView keys = keyboard.view.findViewById(R.id.pakl);
        for (char c : letters.toCharArray()) {
            Keyboard.tap(keys, c == '\'' ? -1 : Character.toUpperCase(c));
        }
        StandIn.settle(300);
    }

    /** The words a candidate row (rvWords, rvPinYinNineWords) holds, in order. */
    public static List<String> candidates(Keyboard keyboard, int rowId) {
        RecyclerView row = keyboard.view.findViewById(rowId);
        List<String> out = new ArrayList<>();
        for (Object bean : ((BaseRecyclerViewAdapter<?, ?>) row.getAdapter()).getData()) {
            out.add(((WordBean) bean).getWord());
        }
        return out;
    }

    /** Taps the candidate shown with this word in the row (once it is there). */
    public static void choose(Keyboard keyboard, int rowId, String word) {
        RecyclerView row = keyboard.view.findViewById(rowId);
        StandIn.until(() -> candidates(keyboard, rowId).contains(word));
        int position = candidates(keyboard, rowId).indexOf(word);
        if (position < 0) {
            throw new AssertionError("no candidate " + word + " in " + candidates(keyboard, rowId));
        }
        row.scrollToPosition(position);
        StandIn.settle(60);
        View item = row.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        StandIn.settle(300);
    }

    /** Presses the 9-key pinyin keys for these digits (2 to 9). */
    public static void dial(Keyboard keyboard, String digits) {
        int[] ids = {0, 0, R.id.llKeyPinYinNine2, R.id.llKeyPinYinNine3, R.id.llKeyPinYinNine4,
                R.id.llKeyPinYinNine5, R.id.llKeyPinYinNine6, R.id.llKeyPinYinNine7, R.id.llKeyPinYinNine8,
                R.id.llKeyPinYinNine9};
        TextView shown = keyboard.view.findViewById(R.id.tvPinYinNineCandidate);
        for (char c : digits.toCharArray()) {
            String before = shown.getText().toString();
            keyboard.view.findViewById(ids[c - '0']).performClick();
            StandIn.until(() -> !before.equals(shown.getText().toString()));
        }
        StandIn.settle(300);
    }

    /** The key of a panel (by id) that shows this text. */
    public static View key(Keyboard keyboard, int panelId, String text) {
        List<View> found = new ArrayList<>();
        keyboard.view.findViewById(panelId).findViewsWithText((java.util.ArrayList<View>) found, text,
                View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no key " + text);
    }

    /** The candidates of the row once the first one is this word. */
    public static List<String> first(Keyboard keyboard, int rowId, String word) {
        StandIn.until(() -> {
            List<String> words = candidates(keyboard, rowId);
            return !words.isEmpty() && word.equals(words.get(0));
        });
        return candidates(keyboard, rowId);
    }
}
