/*
 * Maps LocalThumbsMapInfo entities to the LOCAL_THUMBS_MAP_INFO table through ReflectionDao. Like
 * the device and group DAOs, it overrides attachEntity, so every entity greenDAO attaches after a
 * load or insert is given this DAO's session. Table creation and removal go through the shared
 * static builders.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalThumbsMapInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_THUMBS_MAP_INFO" 的 DAO。
 */
public class LocalThumbsMapInfoDao extends ReflectionDao<LocalThumbsMapInfo> {

    public static final String TABLENAME = "LOCAL_THUMBS_MAP_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Channel = new Property(2, int.class, "channel", false, "CHANNEL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        /**
         * Time is a primitive long, stored as INTEGER NOT NULL and read back with getLong, so the
         * full 64-bit value is kept.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        /**
         * Stored as 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property IsPanoramaPreload = new Property(5, boolean.class, "isPanoramaPreload", false, "IS_PANORAMA_PRELOAD");
        public final static Property SourceWidth = new Property(6, int.class, "sourceWidth", false, "SOURCE_WIDTH");
        public final static Property SourceHeight = new Property(7, int.class, "sourceHeight", false, "SOURCE_HEIGHT");
    }

    public LocalThumbsMapInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalThumbsMapInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void attachEntity(LocalThumbsMapInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession((DaoSession) session);
    }
}
