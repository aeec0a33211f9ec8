/*
 * Maps LocalToneInfo entities to the LOCAL_TONE_INFO table through ReflectionDao. Each row has
 * text and int columns plus one boolean flag.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalToneInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_TONE_INFO" 的 DAO。
 */
public class LocalToneInfoDao extends ReflectionDao<LocalToneInfo> {

    public static final String TABLENAME = "LOCAL_TONE_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Eseeid = new Property(1, String.class, "eseeid", false, "ESEEID");
        /**
         * ToneIndex is an int and therefore INTEGER NOT NULL, while ToneId is a nullable TEXT
         * column.
         */
        public final static Property ToneIndex = new Property(2, int.class, "toneIndex", false, "TONE_INDEX");
        public final static Property ToneId = new Property(3, String.class, "toneId", false, "TONE_ID");
        public final static Property ToneNameCN = new Property(4, String.class, "toneNameCN", false, "TONE_NAME_CN");
        public final static Property ToneNameEN = new Property(5, String.class, "toneNameEN", false, "TONE_NAME_EN");
        /**
         * The boolean is stored as 1 or 0 in an INTEGER NOT NULL column and read back as true for
         * any non-zero value.
         */
        public final static Property FromRecorder = new Property(6, boolean.class, "fromRecorder", false, "FROM_RECORDER");
    }

    public LocalToneInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalToneInfo.class);
    }

    /**
     * Adds IF NOT EXISTS when ifNotExists is true, so repeated calls do not fail on an existing
     * table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
