/*
 * Stores keyboard session durations per logged-in user and tracks which rows still need uploading:
 * save inserts a row for the current user, getUnUploadData returns that user's rows whose
 * is_upload is 0, and setUploadFlag marks a row afterwards. Without a user in UserInfoSession,
 * save writes nothing and getUnUploadData returns an empty list.
 */
package com.x62.sander.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import commons.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

import sander.bean.KeyboardOpenLogBean;
import sander.bean.UserBean;
import sander.mine.UserInfoSession;

public class KeyboardOpenLogDao extends BaseDao {

    private static final String table = "keyboard_open_log";

    public KeyboardOpenLogDao() {
        super(table);
    }

    public void save(long duration) {
        SQLiteDatabase db = null;
        UserBean user = UserInfoSession.getInstance().getUser();
        if (user != null) {
            try {
                db = sqLite.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("user_id", user.id);
                values.put("duration", duration);
                db.insert(table, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(db);
            }
        }
    }

    /**
     * Sets is_upload to type on the row with that id; passing 0 makes the row appear again in
     * getUnUploadData, any other value keeps it out.
     */
    public void setUploadFlag(int id, int type) {
        SQLiteDatabase db = null;
        try {
            db = sqLite.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_upload", type);
            db.update(table, values, "id=?", new String[]{id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(db);
        }
    }

    public List<KeyboardOpenLogBean> getUnUploadData() {
        List<KeyboardOpenLogBean> list = new ArrayList<>();
        UserBean user = UserInfoSession.getInstance().getUser();
        if (user != null) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = sqLite.getWritableDatabase();
                cursor = db.query(table, null, "is_upload=0 and user_id=?", new String[]{user.id + ""}, null, null, null);
                // The query selects all columns, so values are read by position: column 0 becomes
                // id and column 2 duration, which depends on the table's column order.
                while (cursor.moveToNext()) {
                    KeyboardOpenLogBean bean = new KeyboardOpenLogBean();
                    bean.id = cursor.getInt(0);
                    bean.duration = cursor.getInt(2);
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(cursor, db);
            }
        }
        return list;
    }
}
