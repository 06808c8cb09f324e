package com.x62.sander.ime.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import commons.utils.CrashHandler;
import commons.utils.IOUtils;

import java.io.File;

/**
 * @description: 数据库预先复制工具
 */

public class SQLite {

    /**
     * Synchronized with open on the same class lock, so the asset archive is unpacked at most once
     * even when callers race.
     */
    public static synchronized void unzipFromAssets(Context context) {
        File dbFile = context.getDatabasePath("ime_data.db");
        if (!dbFile.exists()) {
            try {
                String path = dbFile.getParent();
                IOUtils.unzipFromAssets(context, "ime_data.zip", path);
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Unpacks the bundled database on first use. If that fails, the error is reported and an empty
     * in-memory database is returned, so the unpack is tried again on the next call. Callers must
     * close the returned database.
     */
    public static synchronized SQLiteDatabase open(Context context) {
        File dbFile = context.getDatabasePath("ime_data.db");
        if (!dbFile.exists()) {
            try {
                String path = dbFile.getParent();
                IOUtils.unzipFromAssets(context, "ime_data.zip", path);
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.getInstance().handleException(e);
                dbFile.delete();
                return SQLiteDatabase.create(null);
            }
        }

        return SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsoluteFile(), null);
    }
}
