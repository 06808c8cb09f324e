package com.x62.sander.framework.utils;

/**
 * ASCII code conversions.
 */
public class AscllUtils {

    /**
     * The character of an ASCII code as a string, e.g. 65 gives "A".
     */
    public static String ASCIIToStr(int code) {
        return String.valueOf((char) code);
    }
}
