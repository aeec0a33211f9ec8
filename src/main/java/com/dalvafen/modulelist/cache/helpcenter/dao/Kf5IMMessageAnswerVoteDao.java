/*
 * Records a vote per user and answer in kf5_message_answer. put updates by _id when the entity
 * carries a positive one. Otherwise it finds the row for the same user id and answer id through
 * queryByAnswerId and updates it, inserting only when none is found. Every write takes its columns
 * from bindContentValues. getAll lists all votes for one user and queryByAnswerId returns the
 * first match, and both reject non-positive ids before touching the database. Row mapping is
 * shared by entityList and entityOne, which use toEntity and close their cursor.
 */
package com.dalvafen.modulelist.cache.helpcenter.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvafen.modulelist.cache.helpcenter.HelpCenterSQLiteOpenHelper;
import com.dalvafen.modulelist.cache.helpcenter.entity.Kf5IMMessageAnswerVoteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Kf5IMMessageAnswerVoteDao {

    public static final String TABLE_NAME = "kf5_message_answer";

    public static final String ANSWER_ID = "answer_id";
    public static final String _ID = "_id";
    public static final String USER_ID = "kf5_user_id";
    public static final String QUESTION_ID = "question_id";
    public static final String QUESTION_MESSAGE = "question_message";
    public static final String VOTE_TYPE = "vote_type";

    /**
     * All identifier columns and the vote type are integer columns; only the question text is
     * stored as text.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " integer, "
            + ANSWER_ID + " integer, "
            + QUESTION_ID + " integer, "
            + VOTE_TYPE + " integer, "
            + QUESTION_MESSAGE + " text"
            + ");";

    private static Kf5IMMessageAnswerVoteDao instance;
    private SQLiteDatabase db;

    private Kf5IMMessageAnswerVoteDao(Context context) {
        db = HelpCenterSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    public static Kf5IMMessageAnswerVoteDao getInstance(Context context) {
        if (instance == null) {
            synchronized (Kf5IMMessageAnswerVoteDao.class) {
                if (instance == null) {
                    instance = new Kf5IMMessageAnswerVoteDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 添加或者更新
     */
    public void put(Kf5IMMessageAnswerVoteEntity entity) {
        // A positive _id updates that row directly and skips the lookup, so the stored user and
        // answer ids are overwritten with the entity's values.
        if (entity.get_id() != null && entity.get_id() > 0) {
            ContentValues values = bindContentValues(entity);
            db.update(TABLE_NAME, values, _ID + " = ? ", new String[]{String.valueOf(entity.get_id())});
        } else {
            // queryByAnswerId returns null for a non-positive user or answer id, so an entity with
            // kf5UserId 0 inserts a new row on every put.
            Kf5IMMessageAnswerVoteEntity one = queryByAnswerId(entity.getKf5UserId(), entity.getAnswerId());
            if (one == null) {
                ContentValues values = bindContentValues(entity);
                db.insert(TABLE_NAME, null, values);
            } else {
                ContentValues values = bindContentValues(entity);
                db.update(TABLE_NAME, values, _ID + " = ? ", new String[]{String.valueOf(one.get_id())});
            }
        }
    }

    /**
     * Update and insert share this mapping, so both write the same five columns; _id is never
     * written and stays under SQLite's control.
     */
    private ContentValues bindContentValues(Kf5IMMessageAnswerVoteEntity entity) {
        ContentValues values = new ContentValues();
        // User, answer and question ids are written as Long values to match the integer columns.
        values.put(USER_ID, Long.valueOf(entity.getKf5UserId()));
        values.put(ANSWER_ID, Long.valueOf(entity.getAnswerId()));
        values.put(QUESTION_ID, Long.valueOf(entity.getQuestionId()));
        values.put(QUESTION_MESSAGE, entity.getQuestionMessage());
        values.put(VOTE_TYPE, entity.getVoteType());
        return values;
    }

    /**
     * A non-positive user id returns an immutable empty list without querying.
     */
    public List<Kf5IMMessageAnswerVoteEntity> getAll(long kf5UserId) {
        if (kf5UserId <= 0) {
            return Collections.emptyList();
        }
        return entityList(db.query(TABLE_NAME, null, USER_ID + " = ?",
                new String[]{String.valueOf(kf5UserId)}, null, null, null));
    }

    /**
     * Returns the first row for the user and answer pair, or null when either id is not positive
     * or nothing matches.
     */
    public Kf5IMMessageAnswerVoteEntity queryByAnswerId(long kf5UserId, long answerId) {
        if (kf5UserId <= 0 || answerId <= 0) {
            return null;
        }
        Cursor cursor = db.query(TABLE_NAME, null, "kf5_user_id = ? and answer_id = ? ",
                new String[]{String.valueOf(kf5UserId), String.valueOf(answerId)}, null, null, null);
        return entityOne(cursor);
    }


    /**
     * Gathers every row in cursor order and closes the cursor; a null cursor gives the immutable
     * empty list.
     */
    private List<Kf5IMMessageAnswerVoteEntity> entityList(Cursor cursor) {
        List<Kf5IMMessageAnswerVoteEntity> result;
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
     * Maps only the first row; the cursor is closed whether or not a row was found.
     */
    private Kf5IMMessageAnswerVoteEntity entityOne(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            Kf5IMMessageAnswerVoteEntity entity = toEntity(cursor);
            cursor.close();
            return entity;
        }
        cursor.close();
        return null;
    }

    /**
     * Reads the cursor's current row, so the caller must position it first. The user and question
     * ids are read with getInt while the answer id uses getLong.
     */
    private Kf5IMMessageAnswerVoteEntity toEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        Kf5IMMessageAnswerVoteEntity entity = new Kf5IMMessageAnswerVoteEntity();
        entity.set_id(cursor.getLong(cursor.getColumnIndex(_ID)));
        entity.setKf5UserId(cursor.getInt(cursor.getColumnIndex(USER_ID)));
        entity.setAnswerId(cursor.getLong(cursor.getColumnIndex(ANSWER_ID)));
        entity.setQuestionId(cursor.getInt(cursor.getColumnIndex(QUESTION_ID)));
        entity.setQuestionMessage(cursor.getString(cursor.getColumnIndex(QUESTION_MESSAGE)));
        entity.setVoteType(cursor.getInt(cursor.getColumnIndex(VOTE_TYPE)));
        return entity;
    }
}
