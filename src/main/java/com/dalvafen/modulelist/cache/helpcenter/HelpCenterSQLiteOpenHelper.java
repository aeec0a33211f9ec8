/*
 * Creates and upgrades the local SQLite database that holds the help-center cache tables, through
 * one SQLiteOpenHelper shared across the process. A fresh database runs the same path as an
 * upgrade from version 0, so all table creation lives in onUpgrade. There each case falls through
 * to the next, and the last steps run after the switch.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelpCenterSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "help_center_db";
    /**
     * Raising this makes Android call onUpgrade with the stored version when the database is next
     * opened. Steps for a new version belong in a case keyed by the version they upgrade from.
     */
    public static final int DB_VERSION = 3;

    private static HelpCenterSQLiteOpenHelper instance;

    private HelpCenterSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Built from the application context, so the shared helper does not keep a shorter-lived
     * context alive.
     */
    public static HelpCenterSQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HelpCenterSQLiteOpenHelper.class) {
                if (instance == null) {
                    instance = new HelpCenterSQLiteOpenHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database starts from old version 0, so every case runs; onUpgrade never reads the
        // 1 passed as newVersion.
        onUpgrade(db, 0, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no break before case 2. An old version of 0 runs 0, 1 and 2; 1 runs 1 and 2; 2
        // runs only 2. Each then continues to the statements after the switch. Any other old
        // version returns without creating anything.
        switch (oldVersion) {
            case 0: {
                db.execSQL("CREATE TABLE IF NOT EXISTS service " +
                        "(_id integer PRIMARY KEY AUTOINCREMENT," +
                        "user_id text," +
                        "esee_id text," +
                        "json text," +
                        "update_time integer);");
                //创建客服表
                db.execSQL("CREATE TABLE IF NOT EXISTS last_service (_id integer PRIMARY KEY AUTOINCREMENT, " +
                        "user_id text NOT NULL, " +
                        "service_id text," +
                        "service_name text, " +
                        "support_sdk integer, " +
                        "json text, " +
                        "update_time integer);");

                db.execSQL("CREATE TABLE IF NOT EXISTS app_services_info (_id integer PRIMARY KEY AUTOINCREMENT, " +
                        "user_id text NOT NULL, " +
                        "company_id text," +
                        "area text," +
                        "json text, " +
                        "update_time integer);");
                // 创建 ZendDesk 工单数据库表
                db.execSQL("CREATE TABLE IF NOT EXISTS zendesk_request (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "user_id text NOT NULL, " +
                        "request_id text NOT NULL, " +
                        "last_comment_id integer, " +
                        "read_time integer" +
                        ");");
            }
            // Same request table as in case 0, for databases still at version 1. When case 0 falls
            // through, IF NOT EXISTS makes this repeat a no-op.
            case 1:{
                //创建zendDesk表
                db.execSQL("CREATE TABLE IF NOT EXISTS zendesk_request (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "user_id text NOT NULL, " +
                        "request_id text NOT NULL, " +
                        "last_comment_id integer, " +
                        "read_time integer" +
                        ");");
            }
            case 2: {
                // 创建 KF5 社区客户回答表
                db.execSQL("CREATE TABLE IF NOT EXISTS kf5_message_answer (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "kf5_user_id integer, " +
                        "answer_id integer, " +
                        "question_id integer, " +
                        "vote_type integer, " +
                        "question_message text" +
                        ");");
                break;
            }
            default:
                return;
        }

        // Reached from cases 0, 1 and 2, so these two tables are added on creation and on any
        // upgrade from those versions. IF NOT EXISTS keeps the statements from failing when a
        // table already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS customer_service_config (_id integer PRIMARY KEY AUTOINCREMENT, " +
                "company_id text," +
                "area text," +
                "json text, " +
                "update_time integer);");
        db.execSQL("CREATE TABLE IF NOT EXISTS kf5_im_device_receive_hello (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "kf5_user_id integer, " +
                "message_id integer " +
                ");");
    }
}
