/*
 * Maps LocalPrivateStoreInfo entities to the LOCAL_PRIVATE_STORE_INFO table through ReflectionDao.
 * The table holds only the key and one data column.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.user.LocalPrivateStoreInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_PRIVATE_STORE_INFO" 的 DAO。
 */
public class LocalPrivateStoreInfoDao extends ReflectionDao<LocalPrivateStoreInfo> {

    public static final String TABLENAME = "LOCAL_PRIVATE_STORE_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Data is the single payload column. As a String it becomes nullable TEXT, and null
         * round-trips as null.
         */
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }

    public LocalPrivateStoreInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalPrivateStoreInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
