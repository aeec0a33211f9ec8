/*
 * Stores event strings in the Event table through a single process-wide instance that uses
 * DatabaseHolder's counted connection. insertEvent adds a row and writes the generated id back
 * into the bean, queryFirstEvent returns the row with the lowest id, and deleteEvent removes a row
 * by id. Callers that delete what they read therefore process events first-in, first-out. Every
 * method opens the connection before its work and closes it afterwards.
 */
package com.xyz.newad.hudong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xyz.newad.hudong.imageloader.DataBaseEventBean;

public class EventStore extends DatabaseHolder {

    private static volatile EventStore instance;

    private EventStore(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field creates the store once, so only the first
     * call's context is used and later contexts are ignored.
     */
    public static EventStore getInstance(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(context);
                }
            }
        }
        return instance;
    }

    @Override
    final SQLiteOpenHelper createHelper(Context context) {
        return new EventDatabaseHelper(context);
    }

    /**
     * 删除事件
     */
    public final boolean deleteEvent(long eventId) {
        final String tableName = "Event";
        SQLiteDatabase db = this.openDatabase();
        boolean ok = true;
        try {
            // The id is formatted straight into the where clause, as in id=42. Deleting an id that
            // has no row still returns true.
            db.delete(tableName, String.format("%s=%s", "id", eventId), null);
        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }
        this.closeDatabase(db);
        return ok;
    }

    /**
     * 插入事件
     */
    public final synchronized boolean insertEvent(DataBaseEventBean event) {
        final String tableName = "Event";
        boolean ok = false;

        SQLiteDatabase db = this.openDatabase();
        try {
            ContentValues values = new ContentValues();
            // No id is supplied, so the id of the new row comes back from insertOrThrow.
            values.put("event", event.getEvent());

            // insertOrThrow throws on failure instead of returning -1, so the id written below is
            // always a real row id.
            long i = db.insertOrThrow(tableName, null, values);

            event.setEventId(i);

            ok = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.closeDatabase(db);
        return ok;
    }

    /**
     * 查询事件
     */
    public final DataBaseEventBean queryFirstEvent() {
        final String tableName = "Event";
        DataBaseEventBean info = null;

        SQLiteDatabase db = this.openDatabase();
        try {
            String orderBy = "id asc";
            // Reads every row sorted by ascending id but uses only the first one.
            Cursor cursor = db.query(tableName, null, null, null, null, null, orderBy);

            // An empty table still returns this unset bean; null comes back only if the query
            // itself throws.
            info = new DataBaseEventBean();

            if (cursor.moveToFirst()) {
                info.setEventId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setEvent(cursor.getString(cursor.getColumnIndex("event")));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.closeDatabase(db);
        return info;
    }
}
