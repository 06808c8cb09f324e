package com.x62.sander.ime.pinyin;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Turns 9-key digit strings (2 to 9, one digit per letter) into pinyin syllables. The syllables
 * and their weights come from the lexicon: every syllable of pinyin_wl, weighted by the base_count
 * of the words that use it, so that a key sequence such as 64 reads as the commoner "ni" before
 * "mi".
 */
public class PinYinNine {
    private static final String[] KEYS = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

    /**
     * Digit string -> syllables spelled by it, commonest first.
     */
    private static Map<String, List<String>> syllables = new HashMap<>();

    /**
     * Digit string -> the commonest syllable start spelled by it, e.g. "94" -> "zh".
     */
    private static Map<String, String> prefixes = new HashMap<>();

    private static int maxLength;

    private static synchronized void load() {
        if (!syllables.isEmpty()) {
            return;
        }
        Map<String, Long> weights = new HashMap<>();
        Cursor cursor = LitePal.findBySQL("select pinyin, base_count from pinyin_wl");
        while (cursor.moveToNext()) {
            for (String syllable : cursor.getString(0).split("'")) {
                Long weight = weights.get(syllable);
                weights.put(syllable, (weight == null ? 0 : weight) + cursor.getLong(1) + 1);
            }
        }
        cursor.close();
        List<String> sorted = new ArrayList<>(weights.keySet());
        Collections.sort(sorted, (a, b) -> Long.compare(weights.get(b), weights.get(a)));
        for (String syllable : sorted) {
            String digits = toDigits(syllable);
            if (!syllables.containsKey(digits)) {
                syllables.put(digits, new ArrayList<String>());
            }
            syllables.get(digits).add(syllable);
            for (int i = 1; i < syllable.length(); i++) {
                if (!prefixes.containsKey(digits.substring(0, i))) {
                    prefixes.put(digits.substring(0, i), syllable.substring(0, i));
                }
            }
            maxLength = Math.max(maxLength, syllable.length());
        }
    }

    private static String toDigits(String letters) {
        StringBuilder digits = new StringBuilder();
        for (char c : letters.toCharArray()) {
            for (int key = 2; key < KEYS.length; key++) {
                if (KEYS[key].indexOf(c) >= 0) {
                    digits.append(key);
                }
            }
        }
        return digits.toString();
    }

    /**
     * Splits the digits into syllables from the left, each time taking the longest run of digits
     * that spells a whole syllable (the commonest one it spells) or the start of one, so that a
     * part is not split off while later digits can still lengthen it ("9466" gives [zhon], not
     * [xin, o]); a digit that starts none becomes its first letter. "64426" gives [ni, hao].
     */
    public static List<String> numberToPinYinFast(String number) {
        load();
        List<String> result = new ArrayList<>();
        int i = 0;
        while (i < number.length()) {
            String part = null;
            int end = Math.min(number.length(), i + maxLength);
            for (int j = end; j > i && part == null; j--) {
                List<String> list = syllables.get(number.substring(i, j));
                part = list != null ? list.get(0) : prefixes.get(number.substring(i, j));
                end = j;
            }
            if (part == null) {
                part = KEYS[number.charAt(i) - '0'].substring(0, 1);
                end = i + 1;
            }
            result.add(part);
            i = end;
        }
        return result;
    }

    /**
     * The choices for the first syllable of the digits: every syllable that a leading run of the
     * digits spells, longest runs first and commonest first within a run, then the letters of the
     * first digit. "64" gives [ni, mi, o, m, n] when those are in the lexicon.
     */
    public static List<String> getFirstPinYin(String number) {
        load();
        List<String> result = new ArrayList<>();
        if (number.isEmpty()) {
            return result;
        }
        for (int j = Math.min(number.length(), maxLength); j > 0; j--) {
            List<String> list = syllables.get(number.substring(0, j));
            if (list != null) {
                result.addAll(list);
            }
        }
        for (char c : KEYS[number.charAt(0) - '0'].toCharArray()) {
            if (!result.contains(String.valueOf(c))) {
                result.add(String.valueOf(c));
            }
        }
        return result;
    }
}
