/*
 * Runs each bus command synchronously on the calling thread. handle wraps the command in a
 * DBRequest and executes it against a DaoSession that is opened once, on first use, and then
 * reused.
 */
package com.dalvafen.http.database;

import android.content.Context;
import android.util.Log;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataAdapter;
import com.dalvafen.http.database.gen.DaoMaster;
import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.request.DBRequest;

import java.io.IOException;

/**
 * DataBus 的本地数据库提供方：每条命令包装成 DBRequest，在本地 greenDAO 数据库上执行。
 * 本地模式的设备、分组、缩略图、日志、缓存等都存在这里。
 */
public class DBDataAdapter implements DataAdapter {

    private static final String TAG = "DBDataAdapter";
    public static final String DB_NAME = "local_api.db";

    private final Context mContext;
    private DaoSession mDaoSession;

    public DBDataAdapter(Context context) {
        // Prefers the application context, falling back to the given one if that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private synchronized DaoSession session() {
        if (mDaoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(mContext, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    @Override
    public void handle(int cmd, BusCallback callback, Object... args) {
        DBRequest request = new DBRequest(cmd, callback, args);
        try {
            request.execute(session());
        } catch (RuntimeException e) {
            Log.e(TAG, "handle: command " + cmd + " failed", e);
            // Runtime failures reach the callback as code -1 with null data and an IOException
            // wrapping the exception text, so callers see one failure shape.
            request.callback(-1, null, new IOException(e.toString()));
        }
    }
}
