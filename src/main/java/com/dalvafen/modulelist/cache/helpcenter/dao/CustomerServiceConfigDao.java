/*
 * Keeps a JSON configuration per company and area in customer_service_config. put decides between
 * update and insert. An entity carrying a positive _id updates that row directly. Otherwise query
 * looks for a row with the same company and area and updates it, and only when none exists is a
 * new row inserted. Both write paths share bindContentValues. Reads go through entityOne or
 * entityList, which step the cursor, map each row with toEntity and close the cursor.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.ServiceConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerServiceConfigDao {


    private static final String TABLE_NAME = "customer_service_config";
    private static final String _ID = "_id";
    private static final String COMPANY_ID = "company_id";
    private static final String JSON = "json";
    private static final String AREA = "area";
    private static final String UPDATE_TIME = "update_time";

    /**
     * No column is declared NOT NULL, so company, area and json may all be stored as null.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + COMPANY_ID + " text,"
            + AREA + " text,"
            + JSON + " text, "
            + UPDATE_TIME + " integer"
            + ");";

    private static CustomerServiceConfigDao instance;
    private SQLiteDatabase db;

    private CustomerServiceConfigDao(Context context) {
        db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Passes the application context to the constructor, so the open helper gets a context that
     * lives as long as the process rather than the caller's.
     */
    public static CustomerServiceConfigDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomerServiceConfigDao.class) {
                if (instance == null) {
                    instance = new CustomerServiceConfigDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * An explicit _id wins over the company/area lookup: an entity with _id 7 rewrites row 7,
     * including its company and area columns, even if those differ from the row's current values.
     * A null or zero _id falls through to the lookup.
     */
    public void put(ServiceConfigEntity entity) {
        if (entity.get_id() != null && entity.get_id() > 0) {
            update(entity.get_id(), entity);
        } else {
            ServiceConfigEntity one = query(entity.getCompanyId(), entity.getArea());
            if (one != null) {
                update(one.get_id(), entity);
            } else {
                insert(entity);
            }
        }
    }

    private void update(long id, ServiceConfigEntity entity) {
        ContentValues values = bindContentValues(entity);
        db.update(TABLE_NAME, values, _ID + " = ? ", new String[]{String.valueOf(id)});
    }

    private void insert(ServiceConfigEntity entity) {
        ContentValues values = bindContentValues(entity);
        db.insert(TABLE_NAME, null, values);
    }

    private ContentValues bindContentValues(ServiceConfigEntity entity) {
        ContentValues values = new ContentValues();
        values.put(COMPANY_ID, entity.getCompanyId());
        values.put(AREA, entity.getArea());
        values.put(JSON, entity.getJson());
        // Keeps a caller-supplied positive time and otherwise uses the clock: updateTime 5000 is
        // stored as 5000, while 0 or a negative value becomes System.currentTimeMillis().
        values.put(UPDATE_TIME, entity.getUpdateTime() > 0 ? entity.getUpdateTime() : System.currentTimeMillis());
        return values;
    }

    /**
     * Collects every row in cursor order. A null cursor yields the immutable
     * Collections.emptyList(), so callers must not add to the result in that case.
     */
    private List<ServiceConfigEntity> entityList(Cursor cursor) {
        List<ServiceConfigEntity> result;
        if (cursor == null) {
            return Collections.emptyList();
        }
        result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(toEntity(cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * A fresh cursor sits before the first row, so moveToNext lands on the first row, exactly as
     * moveToFirst would; any further rows are ignored.
     */
    private ServiceConfigEntity entityOne(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToNext()) {
            ServiceConfigEntity entity = toEntity(cursor);
            cursor.close();
            return entity;
        }
        cursor.close();
        return null;
    }

    /**
     * Reads whatever row the cursor is positioned on, so callers must move the cursor before
     * calling.
     */
    private ServiceConfigEntity toEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ServiceConfigEntity entity = new ServiceConfigEntity();
        entity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
        entity.setCompanyId(cursor.getString(cursor.getColumnIndex(COMPANY_ID)));
        entity.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
        entity.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
        entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UPDATE_TIME)));
        return entity;
    }

    /**
     * Returns the first row matching both company and area, or null when there is none.
     */
    public ServiceConfigEntity query(String companyId, String area) {
        Cursor cursor = db.query(TABLE_NAME, null, "company_id = ? and area = ? ",
                new String[]{companyId, area}, null, null, null);
        return entityOne(cursor);
    }

}
