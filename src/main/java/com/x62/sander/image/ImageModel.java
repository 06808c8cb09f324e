/*
 * Handles three bus messages on static receivers: an album list built in one pass over all images,
 * one page of photo paths, and the compression of picked files into the cache. Both queries go
 * through query, which sorts newest first; that order makes each album's cover its newest photo
 * and lets a modification time serve as the paging key. Every result or failure goes back as a new
 * MsgEvent on MsgBus.
 */
package com.x62.sander.image;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.SanDerApplication;

import com.x62.sander.image.bean.PhotoAlbumBean;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's albums (100008 → 100009) and their photos page by page (100002 → 100003, or
 * 100004 on failure) from MediaStore, and compresses picked photos (100017 → 100018, or 100019).
 */
public class ImageModel {
    /**
     * A soft limit: a page may run past it to finish a run of photos with the same modification
     * time.
     */
    private static final int PAGE_SIZE = 60;
    private static final int MAX_SIDE = 1280;

    @MsgReceiver(id = 100008)
    static void queryAlbums() {
        // The combined entry goes first, so it is position 0 in the album list; its count and
        // cover gather over every row.
        List<PhotoAlbumBean> albums = new ArrayList<>();
        PhotoAlbumBean all = new PhotoAlbumBean();
        all.id = "";
        all.name = "所有照片";
        albums.add(all);
        Map<String, PhotoAlbumBean> buckets = new LinkedHashMap<>();
        try {
            Cursor cursor = query(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // The first row of a bucket is its newest photo and becomes the cover;
                    // LinkedHashMap keeps the albums in the order of their newest photo.
                    PhotoAlbumBean album = buckets.get(cursor.getString(1));
                    if (album == null) {
                        album = new PhotoAlbumBean();
                        album.id = cursor.getString(1);
                        album.name = cursor.getString(2);
                        album.cover = path;
                        buckets.put(album.id, album);
                    }
                    album.count++;
                    if (all.cover == null) {
                        all.cover = path;
                    }
                    all.count++;
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        albums.addAll(buckets.values());
        MsgEvent<List<PhotoAlbumBean>> event = new MsgEvent<>(100009);
        event.t = albums;
        MsgBus.send(event);
    }

    /**
     * t is {album id, lastModified}: the next page holds the photos older than lastModified. A page
     * ends only between two modification times, so the next one misses none.
     */
    @MsgReceiver(id = 100002)
    static void queryPhotos(MsgEvent<String[]> event) {
        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // An empty album id adds no bucket condition, so the page spans all images; an empty time
        // adds no age condition, which fetches the first page.
        if (!TextUtils.isEmpty(event.t[0])) {
            conditions.add(MediaStore.Images.Media.BUCKET_ID + "=?");
            args.add(event.t[0]);
        }
        if (!TextUtils.isEmpty(event.t[1])) {
            conditions.add(MediaStore.Images.Media.DATE_MODIFIED + "<?");
            args.add(event.t[1]);
        }
        PhotoAlbumBean page = new PhotoAlbumBean();
        try {
            Cursor cursor = query(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                    conditions.isEmpty() ? null : TextUtils.join(" AND ", conditions),
                    args.toArray(new String[0]));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String modified = cursor.getString(1);
                    // Example: after 60 photos whose last time is T, further rows also at T are
                    // still taken and the first row with another time ends the page; the next
                    // request with "< T" then starts right after all of them.
                    if (page.photos.size() >= PAGE_SIZE && !TextUtils.equals(modified, page.lastModified)) {
                        break;
                    }
                    // lastModified moves on even for a row without a path, so such rows are passed
                    // for good rather than met again.
                    page.lastModified = modified;
                    if (!TextUtils.isEmpty(cursor.getString(0))) {
                        page.photos.add(cursor.getString(0));
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // A permission failure sends a text on 100004 and no page.
            MsgEvent<String> fail = new MsgEvent<>(100004);
            fail.t = "没有读取相册的权限";
            MsgBus.send(fail);
            return;
        }
        MsgEvent<PhotoAlbumBean> ret = new MsgEvent<>(100003);
        ret.t = page;
        MsgBus.send(ret);
    }

    private static Cursor query(String[] projection, String selection, String[] args) {
        return SanDerApplication.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * Each picked photo is scaled to at most MAX_SIDE pixels on its longer side and saved as a JPEG
     * in the cache; the new paths go back in the same order.
     */
    @MsgReceiver(id = 100017)
    static void compress(MsgEvent<List<String>> event) {
        File dir = new File(SanDerApplication.getContext().getCacheDir(), "compress");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (String path : event.t) {
            // The name joins the current time and the index in the list, so two photos of one call
            // never share a name.
            File out = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            // The first photo that fails stops the loop; 100019 carries its source path and no
            // 100018 is sent.
            if (!compress(path, out)) {
                MsgEvent<String> fail = new MsgEvent<>(100019);
                fail.t = path;
                MsgBus.send(fail);
                return;
            }
            paths.add(out.getAbsolutePath());
        }
        MsgEvent<List<String>> ret = new MsgEvent<>(100018);
        ret.t = paths;
        MsgBus.send(ret);
    }

    private static boolean compress(String path, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size. Example: 4000 by 3000 gives 4000 > 1280, then 2000
        // > 1280, then 1000, so inSampleSize is 4 and the bitmap is about 1000 by 750.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 80; the finally recycles the bitmap after the write, whether it
            // worked or not.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // A missing or unreadable file yields null, which compress treats as failure.
        try (FileInputStream stream = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
