/*
 * Creates and versions the local ysdk.db database holding a single payInfo table for pending
 * payment records.
 */
package com.lib.jsmaster.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBaseHelper extends SQLiteOpenHelper {
    public final static String name = "ysdk.db";//数据库名称
    /**
     * Raising this number triggers onUpgrade, which deletes every stored payment row.
     */
    private final static int version = 4;//数据库版本

    public final static String TABLE = "payInfo";//表名

    public DBaseHelper(Context context) {
        super(context, name, null, version);
        Log.e("dbversion", version+"");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //建表
        db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement,openId text,trade text,zoneId text,roleName text,amount text,ratio integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards existing rows rather than migrating them, then rebuilds the table
        // with the ratio column.
        db.execSQL("drop table payInfo");
        onCreate(db);
    }
}
