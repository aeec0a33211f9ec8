/*
 * Maps LocalGroupJoinCameraInfo entities, each holding a group key and id paired with a camera key
 * and id, to the LOCAL_GROUP_JOIN_CAMERA_INFO table through ReflectionDao.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_GROUP_JOIN_CAMERA_INFO" 的 DAO。
 */
public class LocalGroupJoinCameraInfoDao extends ReflectionDao<LocalGroupJoinCameraInfo> {

    public static final String TABLENAME = "LOCAL_GROUP_JOIN_CAMERA_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Group_key = new Property(1, long.class, "group_key", false, "GROUP_KEY");
        public final static Property Group_id = new Property(2, long.class, "group_id", false, "GROUP_ID");
        /**
         * Camera_key is a boxed Long, so its column has no NOT NULL; a null value is bound as SQL
         * NULL and read back as null. Group_key is a primitive long and is always required.
         */
        public final static Property Camera_key = new Property(3, Long.class, "camera_key", false, "CAMERA_KEY");
        public final static Property Camera_id = new Property(4, int.class, "camera_id", false, "CAMERA_ID");
    }

    public LocalGroupJoinCameraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalGroupJoinCameraInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
