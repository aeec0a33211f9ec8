/*
 * Stores the latest submitted service content per user and device in the service table. put looks
 * up the row for the user and device through queryByEseeId, then inserts a row or overwrites the
 * found one by _id. For a non-empty user id, each user and device pair therefore keeps a single
 * row. An absent device is written and matched as an empty string, so single-device entries are
 * found with the same equality filter. queryById reads by primary key, and both readers map the
 * first row through getServiceEntity, which closes the cursor.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;

public class DevicesServiceDao {

    private static final String TABLE_NAME = "service";

    private static final String _ID = "_id";
    private static final String USER_ID = "user_id";
    private static final String ESEE_ID = "esee_id";
    private static final String JSON = "json";
    private static final String UPDATE_TIME = "update_time";

    public static final String SQL_CREATE_TABLE_SERVICE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " integer PRIMARY KEY AUTOINCREMENT,"
            + USER_ID + " text,"
            + ESEE_ID + " text,"
            + JSON + " text,"
            + UPDATE_TIME + " integer"
            + ");";

    private static DevicesServiceDao instance;
    private final SQLiteDatabase db;

    private DevicesServiceDao(Context context) {
        this.db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    public static DevicesServiceDao getInstance(Context context) {
        if (instance == null) {
            synchronized (DevicesServiceDao.class) {
                if (instance == null) {
                    instance = new DevicesServiceDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 保存或者更新历史提交的工单内容
     *
     * @param entity 当前提交的内容
     */
    public void put(DevicesServiceEntity entity) {
        // When the user id is null or empty the lookup returns null without querying, so every
        // such put inserts a new row.
        DevicesServiceEntity one = queryByEseeId(entity.getUserId(), entity.getEseeId());
        ContentValues values = new ContentValues();
        values.put(USER_ID, entity.getUserId());
        // A null or empty device id is normalised to "" so that queryByEseeId, which also searches
        // with "", matches it later.
        values.put(ESEE_ID, TextUtils.isEmpty(entity.getEseeId()) ? "" : entity.getEseeId());
        values.put(JSON, entity.getJson());
        values.put(UPDATE_TIME, System.currentTimeMillis());
        if (one == null) {
            db.insert(TABLE_NAME, null, values);
        } else {
            db.update(TABLE_NAME, values, _ID + " = ?", new String[]{String.valueOf(one.get_id())});
        }
    }

    /**
     * 根据设备alias属性查询是否存在最新提交的工单内容
     *
     * @param eseeId 设备alias,没有设备的情况该值传null或者就相当于单设备模式
     * @return 工单内容
     */
    public DevicesServiceEntity queryByEseeId(String userId, String eseeId) {
        // A missing user id short-circuits to null before any query runs.
        if (userId == null || userId.isEmpty()) {
            return null;
        }

        Cursor cursor;
        // Null and empty device ids both collapse to "": after put with user "u1" and a null
        // device id, queryByEseeId("u1", null) and queryByEseeId("u1", "") find the same row.
        if (eseeId == null || eseeId.isEmpty()) {
            cursor = db.query(TABLE_NAME, null, "user_id = ? and esee_id = ? ",
                    new String[]{userId, ""}, null, null, null);

        } else {
            cursor = db.query(TABLE_NAME, null, "user_id = ? and esee_id = ? ",
                    new String[]{userId, eseeId}, null, null, null);
        }
        DevicesServiceEntity entity = getServiceEntity(cursor);
        return entity;
    }


    /**
     * Null or zero returns null without a query; any other value, including a negative one, is
     * looked up by _id.
     */
    public DevicesServiceEntity queryById(Long id) {
        if (id == null || id == 0) {
            return null;
        }
        Cursor cursor = db.query(TABLE_NAME, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        DevicesServiceEntity entity = getServiceEntity(cursor);
        return entity;
    }

    /**
     * Maps only the first row and returns null for a null or empty cursor. It closes the cursor on
     * every non-null path.
     */
    private DevicesServiceEntity getServiceEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        DevicesServiceEntity entity = new DevicesServiceEntity();
        entity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
        entity.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        entity.setEseeId(cursor.getString(cursor.getColumnIndex(ESEE_ID)));
        entity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
        entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
        cursor.close();
        return entity;
    }
}
