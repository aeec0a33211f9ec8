/*
 * Caches, per user, the read state of help-center requests in one SQLite table: the last comment
 * id seen and a read time. getInstance builds one shared object that holds the writable database
 * from HelpCenterSQLiteOpenHelper. put first looks up a row for the same user and request id, then
 * updates that row by its _id or inserts a new one, so with non-empty ids a pair keeps a single
 * row. The list form of put runs these lookups and writes inside one transaction. Reads go through
 * db.query, and entityList or entityOne turn the cursor into entities and close it.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.ZendeskRequestEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZendeskRequestDao {

    public static final String TABLE_NAME = "zendesk_request";
    public static final String _ID = "_id";
    public static final String USER_ID = "user_id";
    public static final String REQUEST_ID = "request_id";
    public static final String LAST_COMMENT_ID = "last_comment_id";
    public static final String READ_TIME = "read_time";

    /**
     * user_id and request_id are NOT NULL, but there is no unique constraint, so one row per
     * user/request pair depends only on the lookup in put.
     */
    @NonNull
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    USER_ID + " text NOT NULL, " +
                    REQUEST_ID + " text NOT NULL, " +
                    LAST_COMMENT_ID + " integer, " +
                    READ_TIME + " integer);";

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ZendeskRequestDao instance;
    private final SQLiteDatabase db;

    private ZendeskRequestDao(@NonNull Context context) {
        // The database is opened once here and kept for the life of the singleton.
        db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    @NonNull
    public static ZendeskRequestDao getInstance(@NonNull Context context) {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ZendeskRequestDao.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, since the singleton
                    // outlives any single screen.
                    instance = new ZendeskRequestDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public void put(@NonNull ZendeskRequestEntity zendeskRequestEntity) {
        // Returns null when either id is empty, and then the entity is inserted rather than
        // merged.
        ZendeskRequestEntity dbEntity = queryByRequestId(zendeskRequestEntity.getUserId(), zendeskRequestEntity.getRequestId());
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ID, zendeskRequestEntity.getUserId());
        contentValues.put(REQUEST_ID, zendeskRequestEntity.getRequestId());
        contentValues.put(LAST_COMMENT_ID, zendeskRequestEntity.getLastCommentId());
        contentValues.put(READ_TIME, zendeskRequestEntity.getReadTime());

        if (dbEntity == null) {
            db.insert(TABLE_NAME, null, contentValues);
        } else {
            //有旧数据则更新
            String whereClause = _ID + " = ?";
            // Matches on the found row's _id and rewrites all four columns, with user and request
            // id unchanged.
            db.update(TABLE_NAME, contentValues, whereClause, new String[]{String.valueOf(dbEntity.get_id())});
        }
    }

    public void put(@NonNull List<ZendeskRequestEntity> zendeskRequestEntityList) {
        // Each inner put runs its lookup inside this transaction, so it sees earlier inserts: a
        // list with two entries for the same user and request inserts once, then updates that row
        // to the second entry's values.
        db.beginTransaction();
        for (ZendeskRequestEntity entity : zendeskRequestEntityList) {
            put(entity);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @NonNull
    public List<ZendeskRequestEntity> getAll(@NonNull String userId) {
        // An empty user id returns an empty list without querying.
        if (TextUtils.isEmpty(userId)) {
            return Collections.emptyList();
        }

        String whereClause = USER_ID + " = ?";
        return entityList(db.query(TABLE_NAME, null, whereClause, new String[]{userId}, null, null, null));
    }

    @Nullable
    public ZendeskRequestEntity queryByRequestId(@NonNull String userId, @Nullable String requestId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(requestId)) {
            return null;
        }

        String whereClause = "user_id = ? and request_id = ?";
        // entityOne reads only the first matching row; any further rows for the same pair are
        // ignored.
        return entityOne(db.query(TABLE_NAME, null, whereClause, new String[]{userId, requestId}, null, null, null));
    }

    @NonNull
    private List<ZendeskRequestEntity> entityList(@Nullable Cursor query) {
        // A null cursor gives an empty list.
        if (query == null) {
            return Collections.emptyList();
        }
        List<ZendeskRequestEntity> result = new ArrayList<>();
        while (query.moveToNext()) {
            ZendeskRequestEntity zendeskRequestEntity = new ZendeskRequestEntity();
            zendeskRequestEntity.set_id(query.getLong(query.getColumnIndex(_ID)));
            zendeskRequestEntity.setUserId(query.getString(query.getColumnIndex(USER_ID)));
            zendeskRequestEntity.setRequestId(query.getString(query.getColumnIndex(REQUEST_ID)));
            zendeskRequestEntity.setLastCommentId(query.getLong(query.getColumnIndex(LAST_COMMENT_ID)));
            zendeskRequestEntity.setReadTime(query.getLong(query.getColumnIndex(READ_TIME)));
            result.add(zendeskRequestEntity);
        }
        // Closed only after every row has been read.
        query.close();
        return result;
    }

    @Nullable
    private ZendeskRequestEntity entityOne(@Nullable Cursor query) {
        if (query == null) {
            return null;
        }

        // No matching row: the cursor is closed and null is returned.
        if (!query.moveToFirst()) {
            query.close();
            return null;
        }

        ZendeskRequestEntity zendeskRequestEntity = new ZendeskRequestEntity();
        zendeskRequestEntity.set_id(query.getLong(query.getColumnIndex(_ID)));
        zendeskRequestEntity.setUserId(query.getString(query.getColumnIndex(USER_ID)));
        zendeskRequestEntity.setRequestId(query.getString(query.getColumnIndex(REQUEST_ID)));
        zendeskRequestEntity.setLastCommentId(query.getLong(query.getColumnIndex(LAST_COMMENT_ID)));
        zendeskRequestEntity.setReadTime(query.getLong(query.getColumnIndex(READ_TIME)));
        query.close();
        return zendeskRequestEntity;
    }
}
