/*
 * There is one shared instance, and each call fetches the "cache" preferences from AppBase's
 * context, so AppBase must be set up first. save chooses the typed putter from the value's runtime
 * type and stores anything else as text, while read bends the stored value toward the type of def.
 */
package commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import commons.app.base.AppBase;

/**
 * Persistent key/value store over SharedPreferences. read(key, def) gives the stored value, or def
 * when the key is absent; the type of def is the type read.
 */
public class Cache {
    private static final Cache instance = new Cache();

    public static Cache getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return AppBase.getInstance().getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public void save(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double or any other object is kept as its text; read turns it back only when def
            // is a Double.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // commit writes synchronously, so the value is on disk when save returns.
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T def) {
        Object value = sp().getAll().get(key);
        if (value == null) {
            return def;
        }
        // Example: save("n", 5) stores an Integer, and read("n", 0L) then returns 5L rather than
        // an Integer.
        if (def instanceof Long && value instanceof Integer) {
            value = ((Integer) value).longValue();
        }
        if (def instanceof Double && value instanceof String) {
            // Text that is not a number makes Double.valueOf throw NumberFormatException.
            value = Double.valueOf((String) value);
        }
        if (def instanceof String && !(value instanceof String)) {
            // Example: after save("n", 5), read("n", "") returns "5".
            value = String.valueOf(value);
        }
        // Any other mismatch is an unchecked cast, which fails with ClassCastException where the
        // caller uses the result.
        return (T) value;
    }
}
