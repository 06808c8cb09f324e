/*
 * Blocking stream helpers, with all copying done by one loop over an 8 KB buffer. close and copy
 * print failures and carry on, while unzipFromAssets wraps an IOException in a RuntimeException.
 */
package commons.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stream helpers: quiet close, file copy, and unpacking a zip from the assets.
 */
public class IOUtils {

    /**
     * Nulls are skipped, and each stream is closed even if an earlier one failed, so callers can
     * pass streams that never opened.
     */
    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the file, creating the target's folder; a failure is only printed.
     */
    public static void copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // getParentFile is null for a bare file name.
            File dir = to.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(from);
            // An existing target is overwritten.
            out = new FileOutputStream(to);
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in, out);
        }
    }

    /**
     * Reads until -1 and closes neither stream; the caller owns them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Extracts every entry of the asset zip under the folder. Throws (unchecked) when it fails.
     */
    public static void unzipFromAssets(Context context, String assetName, String outDir) {
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(context.getAssets().open(assetName));
            File root = new File(outDir);
            // The trailing separator stops "out2" from passing as inside "out". Example: with root
            // /data/out, an entry "../x" resolves to /data/x and is skipped silently.
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because a zip may list a file with no entry for its folder.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // On a ZipInputStream, reading ends at the end of the current entry;
                    // getNextEntry then moves on, so the zip must stay open.
                    copy(zip, out);
                } finally {
                    close(out);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            close(zip);
        }
    }
}
