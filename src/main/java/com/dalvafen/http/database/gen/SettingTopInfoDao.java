/*
 * Maps SettingTopInfo rows to the SETTING_TOP_INFO table through the generic ReflectionDao base,
 * which is given the entity class in the constructor. The Properties column table and TABLENAME
 * also feed the static createTable and dropTable helpers, so the schema and the entity mapping
 * come from one place.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.SettingTopInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "SETTING_TOP_INFO" 的 DAO。
 */
public class SettingTopInfoDao extends ReflectionDao<SettingTopInfo> {

    public static final String TABLENAME = "SETTING_TOP_INFO";

    /**
     * Ordinals 0 to 4 give each column's position. _id is the only primary key. isLocal and
     * settingTopPriority are primitives, so those columns can never map to null.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ConnectKey = new Property(1, String.class, "connectKey", false, "CONNECT_KEY");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property IsLocal = new Property(3, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property SettingTopPriority = new Property(4, int.class, "settingTopPriority", false, "SETTING_TOP_PRIORITY");
    }

    public SettingTopInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SettingTopInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
