/*
 * Maps LocalListInfo entities to the LOCAL_LIST_INFO table through ReflectionDao. Apart from the
 * key, each row holds only text columns, and the shared static builders create and drop the table.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalListInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_LIST_INFO" 的 DAO。
 */
public class LocalListInfoDao extends ReflectionDao<LocalListInfo> {

    public static final String TABLENAME = "LOCAL_LIST_INFO";

    public static class Properties {
        /**
         * Every column after _id is a String, so each becomes nullable TEXT, and a null field is
         * stored as SQL NULL and comes back null.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TokenMD5 = new Property(1, String.class, "tokenMD5", false, "TOKEN_MD5");
        public final static Property DeviceList = new Property(2, String.class, "deviceList", false, "DEVICE_LIST");
        public final static Property DeviceListV3 = new Property(3, String.class, "deviceListV3", false, "DEVICE_LIST_V3");
        public final static Property GroupList = new Property(4, String.class, "groupList", false, "GROUP_LIST");
        public final static Property PrivateStore = new Property(5, String.class, "privateStore", false, "PRIVATE_STORE");
        public final static Property DemoList = new Property(6, String.class, "demoList", false, "DEMO_LIST");
    }

    public LocalListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalListInfo.class);
    }

    /**
     * Produces "_id" INTEGER PRIMARY KEY AUTOINCREMENT followed by six TEXT columns with no NOT
     * NULL, since none of the types is primitive.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
