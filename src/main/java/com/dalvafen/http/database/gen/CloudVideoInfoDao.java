/*
 * Maps CloudVideoInfo onto the CLOUD_VIDEO_INFO table through ReflectionDao, giving it the entity
 * class and the Properties columns. The static create and drop helpers pass the table name to
 * ReflectionDao's shared versions, which DaoMaster calls.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "CLOUD_VIDEO_INFO" 的 DAO。
 */
public class CloudVideoInfoDao extends ReflectionDao<CloudVideoInfo> {

    public static final String TABLENAME = "CLOUD_VIDEO_INFO";

    public static class Properties {
        /**
         * Each Property gives an ordinal, Java type, field name, primary-key flag and column name;
         * _id is the only key and is a nullable Long.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MediaCachePath = new Property(1, String.class, "mediaCachePath", false, "MEDIA_CACHE_PATH");
        public final static Property CacheSize = new Property(2, long.class, "cacheSize", false, "CACHE_SIZE");
        public final static Property CacheStat = new Property(3, int.class, "cacheStat", false, "CACHE_STAT");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        /**
         * M3u8ListCount is a boxed Integer, so its column may hold null, unlike the primitive int
         * columns.
         */
        public final static Property M3u8ListCount = new Property(5, Integer.class, "m3u8ListCount", false, "M3U8_LIST_COUNT");
        public final static Property CompleteTs = new Property(6, String.class, "completeTs", false, "COMPLETE_TS");
    }

    public CloudVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CloudVideoInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
