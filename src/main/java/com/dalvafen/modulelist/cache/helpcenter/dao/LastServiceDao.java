/*
 * Keeps one row per user and support_sdk value in last_service, holding a service id, a name and
 * JSON. put looks up the existing row with query(userId, supportSdk), then inserts a new row or
 * overwrites the found one by _id, setting update_time to the current time. queryById uses a raw
 * SQL select and query uses the query builder. Both hand their cursor to entityOne, which maps the
 * first row and closes the cursor.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.LastServiceEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LastServiceDao {

    private static final String TABLE_NAME = "last_service";
    private static final String _ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String SERVICE_ID = "service_id";
    private static final String SERVICE_NAME = "service_name";
    private static final String JSON = "json";
    private static final String UPDATE_TIME = "update_time";
    private static final String SUPPORT_SDK = "support_sdk";

    public static final String SQL_CREATE_TABLE_LAST_SERVICE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " text NOT NULL, "
            + SERVICE_ID + " text,"
            + SERVICE_NAME + " text, "
            + SUPPORT_SDK + " integer, "
            + JSON + " text, "
            + UPDATE_TIME + " integer"
            + ");";

    /**
     * Values stored in the support_sdk column, which is part of the lookup key: one user can hold
     * one row for each distinct value.
     */
    public static final int SUPPORT_SDK_NONE = 0x0000;
    public static final int SUPPORT_SDK_KF5 = 0x0001;
    public static final int SUPPORT_SDK_ZENDESK = 0x0002;

    /**
     * Marker annotation with source-only retention and no attached values, so it is not kept at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportSdk {

    }

    private static LastServiceDao instance;
    private SQLiteDatabase db;

    private LastServiceDao(Context context) {
        db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }


    public static LastServiceDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LastServiceDao.class) {
                if (instance == null) {
                    instance = new LastServiceDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void put(LastServiceEntity entity) {
        // The lookup key is user id plus support_sdk, so putting the same user with
        // SUPPORT_SDK_KF5 and then SUPPORT_SDK_NONE leaves two separate rows.
        LastServiceEntity one = query(entity.getUserId(), entity.getSupportSdk());
        ContentValues values = new ContentValues();
        values.put(SERVICE_ID, entity.getServiceId());
        values.put(SERVICE_NAME, entity.getServiceName());
        values.put(USER_ID, entity.getUserId());
        values.put(SUPPORT_SDK, entity.getSupportSdk());
        values.put(JSON, entity.getJson());
        values.put(UPDATE_TIME, System.currentTimeMillis());
        if (one == null) {
            db.insert(TABLE_NAME, null, values);
        } else {
            db.update(TABLE_NAME, values, _ID + " = ?", new String[]{String.valueOf(one.get_id())});
        }
    }

    /**
     * Null or zero returns null without a query; any other id is matched against _id.
     */
    public LastServiceEntity queryById(Long id) {
        if (id == null || id == 0) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM last_service where _id = ?", new String[]{String.valueOf(id)});
        return entityOne(cursor);
    }

    public LastServiceEntity query(String userId, int supportSdk) {
        // supportSdk is bound as text, but support_sdk has integer affinity, so SQLite converts
        // "1" to 1 before comparing and the row still matches.
        Cursor cursor = db.query(TABLE_NAME, null, "user_id = ? and support_sdk = ?", new String[]{userId, String.valueOf(supportSdk)}, null, null, null);
        return entityOne(cursor);
    }

    /**
     * A fresh cursor starts before the first row, so moveToNext reads the first row only; the
     * cursor is closed on both the found and not-found paths.
     */
    private LastServiceEntity entityOne(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToNext()) {
            LastServiceEntity entity = new LastServiceEntity();
            entity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
            entity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            entity.setServiceId(cursor.getString(cursor.getColumnIndex(SERVICE_ID)));
            entity.setServiceName(cursor.getString(cursor.getColumnIndex(SERVICE_NAME)));
            entity.setSupportSdk(cursor.getInt(cursor.getColumnIndex(SUPPORT_SDK)));
            entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
            entity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
            cursor.close();
            return entity;
        }
        cursor.close();
        return null;
    }

}
