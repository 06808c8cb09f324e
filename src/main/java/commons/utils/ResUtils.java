/*
 * Resolves strings and colors against AppBase's context, so it works without an Activity but needs
 * AppBase set up.
 */
package commons.utils;

import android.support.v4.content.ContextCompat;

import commons.app.base.AppBase;

/**
 * Resource look-ups through the application context.
 */
public class ResUtils {
    public static String getString(int id, Object... args) {
        // With no arguments the text is not formatted, so any format signs come back as written.
        if (args.length == 0) {
            return AppBase.getInstance().getContext().getString(id);
        }
        return AppBase.getInstance().getContext().getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppBase.getInstance().getContext(), id);
    }
}
