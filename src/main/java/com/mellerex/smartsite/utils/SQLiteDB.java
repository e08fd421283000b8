/*
 * SQLiteOpenHelper for the database file "DB_SMART_LIB_SDK" at schema version 15. onCreate builds
 * five tables (contacts, msgboxs, gps, uploadlog, filedownlog) and seeds gps with one row.
 * onUpgrade drops all five tables and reruns onCreate, so any version change discards stored data.
 */
package com.mellerex.smartsite.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/* 
 * 描述：数据库操作类
 */
public class SQLiteDB extends SQLiteOpenHelper
{
    /**
     * Used by initGpsInfo and must match the gps table definition in onCreate.
     */
    public static final String TABLE = "gps";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ID = "id";

    public SQLiteDB(Context context) {
        // Changing 15 makes existing databases go through onUpgrade, which wipes every table.
        super(context, "DB_SMART_LIB_SDK", null, 15);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table contacts(id integer primary key,phone text,name text,mobile text)");
        db.execSQL("create table msgboxs(id integer primary key,userId integer,sessionId text," +
                "iFromUserID integer," +
                "iToID integer," +
                "trueToID integer," +   //真实的用户id
                "iMsgType integer," +
                "strServerTime text," +
                "strContent text,sessionName text,fromType integer," +
                "userName text," +
                "headId integer DEFAULT -1 ," +
                "isRead integer DEFAULT -1)");
        // With autoincrement on a new table, the row seeded by initGpsInfo gets id 1.
        db.execSQL("create table gps(id INTEGER PRIMARY KEY autoincrement" +
                ",longitude varchar(20),latitude varchar(20));");
        //上传日志数据库
        String sql = "CREATE TABLE IF NOT EXISTS uploadlog " +
                "(_id integer primary key autoincrement, path varchar(20), sourceid varchar(20))";
        db.execSQL(sql);
        //多线程下载文件记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
        // Must run after the gps table is created above, or the insert has no table to go into.
        initGpsInfo(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.w("drop table", "drop table successfully");
        // Drop order is free because no foreign keys are declared between these tables.
        db.execSQL("drop table if exists contacts");
        db.execSQL("drop table if exists msgboxs");
        db.execSQL("drop table if exists gps");
        db.execSQL("DROP TABLE IF EXISTS filedownlog");
        db.execSQL("DROP TABLE IF EXISTS uploadlog");
        // Going through onCreate also seeds the gps row again after the wipe.
        onCreate(db);
    }

    public void initGpsInfo(SQLiteDatabase db)
    {
        ContentValues cv = new ContentValues();
        // Both columns are varchar, so the values are stored as the text "-1".
        cv.put(LONGITUDE, "-1");
        cv.put(LATITUDE, "-1");
        db.insert(TABLE, null, cv);
    }
}
