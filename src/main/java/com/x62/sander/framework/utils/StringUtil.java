package com.x62.sander.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times and amounts for display.
 */
public class StringUtil {

    /**
     * The current local time, e.g. "2020-05-01 08:30:00", for "last updated" labels.
     */
    public static String getCurrentLocalDate() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /**
     * Milliseconds as a date, e.g. "2020-05-01".
     */
    public static String msToDataStr(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /**
     * Milliseconds as date and time, e.g. "2020-05-01 08:30".
     */
    public static String msToDataStr1(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /**
     * An amount with at most two decimals and no trailing zeros: 12.0 gives "12", 9.5 gives "9.5".
     */
    public static String getResult(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
