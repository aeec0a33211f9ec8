/*
 * Stores per-thread download progress in the SQLite table thread_info through the shared
 * ThreadDbHelper. insertThread creates one row per thread, updateProgress changes finished and
 * downing on an existing row, getThreads reads back every row for a URL, and deleteThreads removes
 * them all. Each method gets a database handle, runs one statement and closes the handle before
 * returning.
 */
package com.bravonor.adsdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravonor.adsdk.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are keyed by url plus thread_id. Write methods and getThreads are synchronized on this
 * instance.
 */
public class SqliteThreadDao implements ThreadDao {

    private ThreadDbHelper dbHelper = null;
    //获得数据库操作类的实例
    public SqliteThreadDao(Context context) {
        // The helper comes from ThreadDbHelper.getInstance, so DAO instances share one helper
        // rather than each owning its own.
        dbHelper = ThreadDbHelper.getInstance(context);
    }
    // 插入线程信息
    @Override
    public synchronized void insertThread(ThreadInfo threadInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The bind values must stay in the same order as the column list; reordering one without
        // the other writes values into the wrong columns.
        db.execSQL("insert into thread_info(thread_id,url,start,end,finished, downing) values(?,?,?,?,?,?)",
                new Object[] {
                        threadInfo.getId(),
                        threadInfo.getUrl(),
                        threadInfo.getStart(),
                        threadInfo.getEnd(),
                        threadInfo.getFinished(),
                        threadInfo.getDowning()});
        // The handle is closed after every write, so the next call opens it again.
        db.close();
    }
    // 删除线程信息
    @Override
    public synchronized void deleteThreads(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes the rows for every thread of this URL in one statement; an unknown URL deletes
        // nothing and raises no error.
        db.execSQL(
                "delete from thread_info where url = ?",
                new Object[] {
                        url
                });
        db.close();
    }
    // 更新线程下载进度
    @Override
    public synchronized void updateProgress(String url, int thread_id, long finished, int downing){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // If no row matches url and thread_id, nothing changes and no error is raised, so
        // insertThread must run first for progress to be recorded.
        db.execSQL(
                "update thread_info set finished = ? , downing = ? where url = ? and thread_id = ?",
                new Object[] {
                        finished,
                        downing,
                        url,
                        thread_id
                });

        db.close();
    }
    // 查询文件的线程信息
    @Override
    public synchronized List<ThreadInfo> getThreads(String url) {
        // If no rows match, the list comes back empty rather than null.
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from thread_info where url = ?",
                new String[] {
                        url
                });
        while (cursor.moveToNext()) {
            ThreadInfo thread = new ThreadInfo();
            // Columns are looked up by name through getColumnIndex, so the physical column order
            // of the table does not matter here.
            thread.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
            thread.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            thread.setStart(cursor.getInt(cursor.getColumnIndex("start")));
            thread.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
            thread.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
            thread.setDowning(cursor.getInt(cursor.getColumnIndex("downing")));
            list.add(thread);
        }
        cursor.close();
        db.close();
        return list;
    }

}
