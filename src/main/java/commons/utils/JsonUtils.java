package commons.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * JSON conversions over Gson: object to string (o2s), string to object (s2o), and the same to and
 * from a file (o2f, f2o).
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String o2s(Object o) {
        return gson.toJson(o);
    }

    public static <T> T s2o(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Writes the object's JSON to the file, creating its folder.
     */
    public static void o2f(File file, Object o) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            gson.toJson(o, writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }

    /**
     * Null when the file is missing or unreadable.
     */
    public static <T> T f2o(File file, Class<T> clazz) {
        if (!file.exists()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return gson.fromJson(reader, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(reader);
        }
    }
}
