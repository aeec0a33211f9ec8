/*
 * Process-wide SQLite helper for the download database; opening the database for the first time
 * runs onCreate, which builds the thread_info table.
 */
package com.bravonor.adsdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录库：表 thread_info 记每个下载线程负责的字节段和进度
 */
public class ThreadDbHelper extends SQLiteOpenHelper {
    private static ThreadDbHelper instance;

    private ThreadDbHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade drop thread_info and recreate it empty,
        // which loses all saved ranges and progress.
        super(context, "bravonor_download.db", null, 1);
    }

    public static synchronized ThreadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ThreadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table thread_info(_id integer primary key autoincrement, thread_id integer, url text, "
                + "start integer, end integer, finished integer, downing integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists thread_info");
        onCreate(db);
    }
}
