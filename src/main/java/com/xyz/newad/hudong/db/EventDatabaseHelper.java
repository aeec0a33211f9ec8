/*
 * Opens the SQLite file that holds recorded SDK events, one JSON text per row in table Event.
 */
package com.xyz.newad.hudong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 事件库：表 Event（id 自增主键，event 为事件内容）
 */
final class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hudong_event.db";
    private static final int DB_VERSION = 1;

    EventDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Event (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so stored events are discarded
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS Event");
        onCreate(db);
    }
}
