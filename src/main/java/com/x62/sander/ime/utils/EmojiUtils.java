package com.x62.sander.ime.utils;

/**
 * Emoji checks for text around the cursor.
 */
public class EmojiUtils {

    /**
     * True when the text holds a whole emoji, i.e. a character beyond the Basic Multilingual Plane
     * (two chars, a surrogate pair). A lone half of a pair does not count.
     */
    public static boolean hasEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
