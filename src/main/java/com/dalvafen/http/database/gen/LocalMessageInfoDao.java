/*
 * Maps LocalMessageInfo entities to the LOCAL_MESSAGE_INFO table through ReflectionDao, with one
 * keyed row per entity holding two text columns and an int counter.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.message.database.LocalMessageInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_MESSAGE_INFO" 的 DAO。
 */
public class LocalMessageInfoDao extends ReflectionDao<LocalMessageInfo> {

    public static final String TABLENAME = "LOCAL_MESSAGE_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Eseeid = new Property(1, String.class, "eseeid", false, "ESEEID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        /**
         * ReadCount is a primitive int, so its column is NOT NULL and a fresh entity is stored
         * with whatever value its field holds, 0 unless set.
         */
        public final static Property ReadCount = new Property(3, int.class, "readCount", false, "READ_COUNT");
    }

    public LocalMessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalMessageInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
