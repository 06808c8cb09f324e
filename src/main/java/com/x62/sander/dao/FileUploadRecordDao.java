/*
 * Records which local files have been uploaded, keyed by a fingerprint of both the path and the
 * file content. save inserts the path with its fingerprint, and isUpload answers whether that
 * fingerprint is already stored.
 */
package com.x62.sander.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import commons.utils.IOUtils;
import commons.utils.Utils;

import java.io.File;

public class FileUploadRecordDao extends BaseDao {

    private static final String table = "file_upload_record";

    public FileUploadRecordDao() {
        super(table);
    }

    /**
     * Returns true when at least one row has the same fingerprint; any exception during the lookup
     * yields false.
     */
    public boolean isUpload(String localPath) {
        String md5 = getMD5(localPath);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean isUpload = false;
        try {
            db = sqLite.getReadableDatabase();
            cursor = db.query(table, null, "md5=?", new String[]{md5}, null, null, null);
            if(cursor.getCount()>0){
                isUpload = true;
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(cursor, db);
        }
        return isUpload;
    }

    public void save(String localPath) {
        SQLiteDatabase db = null;
        try {
            String md5 = getMD5(localPath);
            db = sqLite.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("local_path", localPath);
            values.put("md5", md5);
            db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(db);
        }
    }

    /**
     * Hashes the path string and the file content separately, then hashes the two digests joined,
     * so the same file at another path, or a changed file at the same path, gives a different key.
     */
    private String getMD5(String localPath) {
        File file = new File(localPath);
        String md5Path = Utils.md5(localPath);
        String md5File = Utils.md5(file);
        return Utils.md5(md5Path + md5File);
    }
}
