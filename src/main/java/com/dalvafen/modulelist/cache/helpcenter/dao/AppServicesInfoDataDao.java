/*
 * Caches one JSON payload per user, company and area in the app_services_info table of the
 * help-center database. put first looks up an existing row through query with the same three keys.
 * It then either inserts a new row or overwrites the found row by its _id, and in both cases
 * stamps update_time with the current clock. query builds an equality filter on the three columns
 * and hands the cursor to getEntity, which maps the first row only and closes the cursor. The
 * database handle is opened once, in the private constructor that getInstance runs.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.AppServicesInfoDataEntity;

public class AppServicesInfoDataDao {

    private static final String TABLE_NAME = "app_services_info";
    private static final String _ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String COMPANY_ID = "company_id";
    private static final String JSON = "json";
    private static final String AREA = "area";
    private static final String UPDATE_TIME = "update_time";

    /**
     * Public so the table can be created outside this class; IF NOT EXISTS makes running it again
     * harmless. Because user_id is NOT NULL, SQLite rejects an insert whose user id is null.
     */
    public static final String SQL_CREATE_TABLE_APP_SERVICES_INFO = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " text NOT NULL, "
            + COMPANY_ID + " text,"
            + AREA + " text,"
            + JSON + " text, "
            + UPDATE_TIME + " integer"
            + ");";


    private static AppServicesInfoDataDao instance;
    /**
     * One writable handle, obtained once and shared by every read and write in this class.
     */
    private SQLiteDatabase db;

    private AppServicesInfoDataDao(Context context) {
        db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Lazily builds the single instance under a class lock; only the first caller's context
     * reaches the open helper, and later calls ignore theirs.
     */
    public static AppServicesInfoDataDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppServicesInfoDataDao.class) {
                if (instance == null) {
                    instance = new AppServicesInfoDataDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Upsert keyed on user, company and area: two puts for user "u1", company "c1" and area "cn"
     * leave one row holding the second call's json and a fresh update_time.
     */
    public void put(AppServicesInfoDataEntity entity) {
        AppServicesInfoDataEntity one = query(entity.getUserId(), entity.getCompanyId(), entity.getArea());
        ContentValues values = new ContentValues();
        values.put(USER_ID, entity.getUserId());
        values.put(COMPANY_ID, entity.getCompanyId());
        values.put(JSON, entity.getJson());
        values.put(AREA, entity.getArea());
        values.put(UPDATE_TIME, System.currentTimeMillis());
        if (one == null) {
            db.insert(TABLE_NAME, null, values);
        } else {
            // The update targets the _id returned by the lookup rather than the three keys, so
            // only that single row is rewritten.
            db.update(TABLE_NAME, values, _ID + " = ?", new String[]{String.valueOf(one.get_id())});
        }
    }

    public AppServicesInfoDataEntity query(String userId, String companyId, String area) {
        String conditions = String.format("%s = ? and %s = ? and %s = ?", USER_ID, COMPANY_ID, AREA);
        return getEntity(db.query(TABLE_NAME, null, conditions, new String[]{userId, companyId, area}, null, null, null, null));
    }

    /**
     * Maps only the first row; a null cursor or an empty result gives null. The cursor is closed
     * on both paths, so callers of query never close it.
     */
    private AppServicesInfoDataEntity getEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            AppServicesInfoDataEntity dataEntity = new AppServicesInfoDataEntity();
            dataEntity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            dataEntity.setCompanyId(cursor.getString(cursor.getColumnIndex(COMPANY_ID)));
            dataEntity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
            dataEntity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
            dataEntity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
            dataEntity.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
            cursor.close();
            return dataEntity;
        }
        cursor.close();
        return null;
    }
}
