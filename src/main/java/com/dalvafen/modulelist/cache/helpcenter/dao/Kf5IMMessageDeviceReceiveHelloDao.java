/*
 * Remembers which message ids were recorded on this device for each user, in the
 * kf5_im_device_receive_hello table. insert adds one row per call without checking for an existing
 * pair, so repeating a call stores the pair again. isDeviceQuestionReceive tests whether any row
 * matches a user and message. queryAllMessageId returns every message id stored for a user,
 * repeats included. No entity class is involved; each row is a plain pair of ids.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Kf5IMMessageDeviceReceiveHelloDao {

    public static final String TABLE_NAME = "kf5_im_device_receive_hello";
    public static final String _ID = "_id";
    public static final String MESSAGE_ID = "message_id";
    public static final String USER_ID = "kf5_user_id";

    private static Kf5IMMessageDeviceReceiveHelloDao instance;
    private SQLiteDatabase db;

    /**
     * Both ids are integer columns, so the long arguments are stored and compared as numbers.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " integer, "
            + MESSAGE_ID + " integer "
            + ");";

    private Kf5IMMessageDeviceReceiveHelloDao(Context context) {
        db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Lazily creates the single instance under a class lock, passing the caller's context as
     * given; later calls reuse the first instance.
     */
    public static Kf5IMMessageDeviceReceiveHelloDao getInstance(Context context) {
        if (instance == null) {
            synchronized (Kf5IMMessageDeviceReceiveHelloDao.class) {
                if (instance == null) {
                    instance = new Kf5IMMessageDeviceReceiveHelloDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 添加
     */
    public void insert(long kf5UserId, long msgId) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, kf5UserId);
        values.put(MESSAGE_ID, msgId);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * 判断此设备是否已记录该用户的这条消息
     */
    public boolean isDeviceQuestionReceive(long kf5UserId, long msgId) {
        // The result is true as soon as at least one matching row exists; the cursor is closed
        // before the result is returned.
        Cursor cursor = db.query(TABLE_NAME, null, "kf5_user_id = ? and message_id = ? ",
                new String[]{String.valueOf(kf5UserId), String.valueOf(msgId)}, null, null, null);
        boolean moveToFirst = cursor.moveToFirst();
        cursor.close();
        //如果返回为true，则表示此问题是此设备添加到数据库的
        return moveToFirst;
    }

    /**
     * Walks every matching row in the order SQLite returns them, since no ordering is requested,
     * and returns an empty list when the user has none.
     */
    public List<Long> queryAllMessageId(long kf5UserId) {
        Cursor cursor = db.query(TABLE_NAME, null, "kf5_user_id = ? ", new String[]{String.valueOf(kf5UserId)}, null, null, null);
        List<Long> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getLong(cursor.getColumnIndex(MESSAGE_ID)));
        }
        cursor.close();
        return list;
    }
}
