/*
 * Maps LocalCameraInfo entities to the LOCAL_CAMERA_INFO table through ReflectionDao; createTable
 * and dropTable hand this table name and Properties to the shared SQL builders.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalCameraInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_CAMERA_INFO" 的 DAO。
 */
public class LocalCameraInfoDao extends ReflectionDao<LocalCameraInfo> {

    public static final String TABLENAME = "LOCAL_CAMERA_INFO";

    public static class Properties {
        /**
         * _id is the only primary key and is a boxed Long, so a new entity can hold null until the
         * insert writes the assigned row id back into it.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Device_id = new Property(1, long.class, "device_id", false, "DEVICE_ID");
        public final static Property Camera_id = new Property(2, int.class, "camera_id", false, "CAMERA_ID");
        public final static Property Channel = new Property(3, int.class, "channel", false, "CHANNEL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
    }

    public LocalCameraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalCameraInfo.class);
    }

    /**
     * With ifNotExists true this builds CREATE TABLE IF NOT EXISTS "LOCAL_CAMERA_INFO" ("_id"
     * INTEGER PRIMARY KEY AUTOINCREMENT, "DEVICE_ID" INTEGER NOT NULL, ...), with one column per
     * Property in ordinal order.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
