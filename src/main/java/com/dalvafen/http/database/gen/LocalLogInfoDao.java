/*
 * Maps LocalLogInfo entities to the LOCAL_LOG_INFO table through ReflectionDao. Each row is one
 * record of int and text columns, and the schema comes only from the Property list.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.message.database.LocalLogInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_LOG_INFO" 的 DAO。
 */
public class LocalLogInfoDao extends ReflectionDao<LocalLogInfo> {

    public static final String TABLENAME = "LOCAL_LOG_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Tag and Timestamp are int fields, so their columns are INTEGER NOT NULL. They are
         * written through Number.longValue and read back with cursor.getInt.
         */
        public final static Property Tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property Topic = new Property(2, String.class, "topic", false, "TOPIC");
        public final static Property Module = new Property(3, String.class, "module", false, "MODULE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Timestamp = new Property(5, int.class, "timestamp", false, "TIMESTAMP");
    }

    public LocalLogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalLogInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
