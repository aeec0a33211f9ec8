/*
 * Shares one writable SQLite connection among callers by counting opens. openDatabase fetches the
 * connection on the first open, and closeDatabase closes it when the count drops to zero, so each
 * open needs exactly one close.
 */
package com.xyz.newad.hudong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class DatabaseHolder {
    private final SQLiteOpenHelper helper;
    private int openCount;

    DatabaseHolder(Context context) {
        // This call runs from the constructor, before any subclass fields are set.
        helper = createHelper(context);
    }

    abstract SQLiteOpenHelper createHelper(Context context);

    final synchronized SQLiteDatabase openDatabase() {
        if (openCount == 0) {
            database = helper.getWritableDatabase();
        }
        openCount++;
        return database;
    }

    private SQLiteDatabase database;

    final synchronized void closeDatabase(SQLiteDatabase database) {
        openCount--;
        if (openCount <= 0) {
            database.close();
        }
    }

    final SQLiteDatabase openReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
