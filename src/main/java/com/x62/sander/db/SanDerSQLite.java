/*
 * Opens the app's SQLite database and builds its schema in numbered steps. onCreate and onUpgrade
 * both run each step from the starting version up to the current one, so a new install and an
 * upgraded one end with the same two tables.
 */
package com.x62.sander.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import commons.app.base.AppBase;

public class SanDerSQLite extends SQLiteOpenHelper{

    private final static String name="sander.db";
    private final static int version=2;


    public SanDerSQLite() {
        super(AppBase.getInstance().getContext(), name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        onUpgrade(sqLiteDatabase,0,version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The loop includes oldVersion itself, so going from 1 to 2 runs version1 again. That does
        // no harm, because each step uses create table if not exists.
        for(int i=oldVersion;i<=newVersion;i++){
            if(i==1){
                SanDerSQLite.this.version1(sqLiteDatabase);
            }else if(i==2){
                SanDerSQLite.this.version2(sqLiteDatabase);
            }
        }

    }

    private void version1(SQLiteDatabase db){
        String sql="";
        sql+="create table if not exists file_upload_record (";
        sql+="id integer primary key autoincrement,";
        sql+="local_path varchar(255),";
        sql+="md5 varchar(100)";
        sql+=")";
        db.execSQL(sql);
    }

    private void version2(SQLiteDatabase db){
        String sql="";
        sql+="create table if not exists keyboard_open_log (";
        sql+="id integer primary key autoincrement,";
        sql+="user_id varchar(255),";
        sql+="duration integer,";
        sql+="is_upload integer default 0";
        sql+=")";
        db.execSQL(sql);
    }
}
