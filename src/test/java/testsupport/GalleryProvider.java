/*
 * Answers MediaStore image queries for the authority media once install registers it, from a list
 * of photos the test adds. add writes a coloured PNG into the external cache dir and records its
 * path, its album and a rising modified value. query returns those rows newest first, filtered by
 * album and by an upper bound on the modified value whenever the selection names those columns.
 * The photo list is static, so it carries over between tests until install clears it.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's gallery (MediaStore images) as the picker reads it: photos the test puts in. */
public class GalleryProvider extends ContentProvider {
    /**
     * Each entry holds path, bucket id, bucket display name and date modified, in the same order
     * as the all array in query, which maps columns by that index.
     */
    private static final List<String[]> photos = new ArrayList<>();

    /** Registers the gallery with no photos. */
    public static void install() {
        photos.clear();
        // Clearing the list before registering leaves a gallery with no photos.
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
    }

    /** A picture file of the given colour, as a camera or a gallery would have stored it. */
    public static File picture(String name, int color) {
        // Defaults to 64 by 48 pixels.
        return picture(name, color, 64, 48);
    }

    public static File picture(String name, int color, int width, int height) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the one colour.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A write failure becomes an unchecked exception, so callers need not declare it.
            throw new RuntimeException(e);
        }
        return file;
    }

    /** Adds a photo to an album; later photos are newer. */
    public static String add(String name, String album) {
        return add(name, album, 64, 48);
    }

    public static String add(String name, String album, int width, int height) {
        // The red channel steps by 40 per photo, modulo 256: the first photo has red 0, the second
        // 40, the seventh 240, and the eighth 24, since 280 mod 256 is 24.
        String path = picture(name, Color.rgb(40 * photos.size() % 256, 120, 200), width, height).getAbsolutePath();
        // The album name fills both the bucket id and the display name; the modified value is 1000
        // plus the index, so 1000 for the first photo and 1001 for the second, which makes later
        // photos newer.
        photos.add(new String[]{path, album, album, String.valueOf(1000 + photos.size())});
        return path;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] all = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks the list backwards so the newest photo comes first.
        for (int i = photos.size() - 1; i >= 0; i--) {
            String[] photo = photos.get(i);
            int a = 0;
            // a counts the selection arguments used. When the selection names the bucket id,
            // args[0] is the album and the date check below reads args[1]; otherwise the date
            // check reads args[0].
            if (selection != null && selection.contains(all[1]) && !photo[1].equals(args[a++])) {
                continue;
            }
            // Keeps only photos strictly older than the date argument: with 1001, a photo at 1001
            // is skipped and one at 1000 is kept.
            if (selection != null && selection.contains(all[3]) && Long.parseLong(photo[3]) >= Long.parseLong(args[a])) {
                continue;
            }
            // Columns are filled in the caller's projection order, and any column not in all stays
            // null.
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                for (int k = 0; k < all.length; k++) {
                    if (all[k].equals(projection[c])) {
                        row[c] = photo[k];
                    }
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as PNG; insert, delete and update change nothing.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
