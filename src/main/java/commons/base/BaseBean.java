package commons.base;

import android.util.Base64;

import java.io.Serializable;
import java.nio.charset.Charset;

import commons.utils.JsonUtils;

/**
 * Base of the data beans: Serializable (so they travel in Intents), and storable as Base64 of
 * their JSON (the form the Cache keeps them in).
 */
public class BaseBean implements Serializable {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String base64() {
        return Base64.encodeToString(JsonUtils.o2s(this).getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * The bean's JSON, so that a list of beans prints as a JSON array.
     */
    @Override
    public String toString() {
        return JsonUtils.o2s(this);
    }

    /**
     * Reads a bean back from base64(). A value that is plain JSON (it starts with a brace or a
     * bracket, which Base64 never does) is read as it is, so the callers' "{}" default gives an
     * empty bean; an empty or unreadable value gives null.
     */
    public static <T> T base64ToObject(String base64, Class<T> clazz) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            String json = base64.startsWith("{") || base64.startsWith("[")
                    ? base64 : new String(Base64.decode(base64, Base64.NO_WRAP), UTF8);
            return JsonUtils.s2o(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
