package commons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Small helpers: MD5 hex of a string or a file's bytes, and a number shown with at most two
 * decimals (35 gives "35", 1.5 gives "1.5").
 */
public class Utils {

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty when the file cannot be read.
     */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtils.close(in);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String float2Point(float f) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(f);
    }

    /**
     * A null or non-numeric value counts as 0.
     */
    public static String float2Point(String s) {
        float f = 0;
        try {
            f = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return float2Point(f);
    }
}
