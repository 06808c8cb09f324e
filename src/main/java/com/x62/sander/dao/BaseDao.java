/*
 * Base for table-specific data access: each subclass passes its table name, and every instance
 * creates its own SanDerSQLite helper.
 */
package com.x62.sander.dao;

import android.database.sqlite.SQLiteDatabase;

import com.x62.sander.db.SanDerSQLite;

import commons.utils.IOUtils;

public class BaseDao {

    protected final String table;
    protected SanDerSQLite sqLite;

    public BaseDao(String table) {
        this.table = table;
        sqLite = new SanDerSQLite();
    }


    public void clear(){
        SQLiteDatabase db = null;
        try {
            // Deletes every row of the table; errors are printed and swallowed, and the database
            // is closed either way.
            db = sqLite.getWritableDatabase();
            db.delete(table,null,null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(db);
        }
    }
}
