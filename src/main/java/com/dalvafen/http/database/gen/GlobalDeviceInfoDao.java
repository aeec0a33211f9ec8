/*
 * Maps GlobalDeviceInfo entities to the GLOBAL_DEVICE_INFO table through ReflectionDao, which
 * copies each entity field named in Properties to and from its column by reflection. The static
 * createTable and dropTable pass this table name and Properties class to the shared SQL builders,
 * so the Property list below is the only place this table's columns are defined.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "GLOBAL_DEVICE_INFO" 的 DAO。
 */
public class GlobalDeviceInfoDao extends ReflectionDao<GlobalDeviceInfo> {

    public static final String TABLENAME = "GLOBAL_DEVICE_INFO";

    /**
     * Each Property gives ordinal, Java type, entity field name, primary-key flag and column name.
     * The ordinal sets the column position used for cursor reads, bind parameters and CREATE TABLE
     * order, so ordinals must stay 0 to 8 with no gaps.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Connectkey = new Property(1, String.class, "connectkey", false, "CONNECTKEY");
        public final static Property Serial_id = new Property(2, String.class, "serial_id", false, "SERIAL_ID");
        public final static Property Devicetype = new Property(3, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Fwversion = new Property(4, String.class, "fwversion", false, "FWVERSION");
        /**
         * A primitive type such as int makes the column NOT NULL at table creation, while String
         * columns stay nullable.
         */
        public final static Property ChannelCount = new Property(5, int.class, "channelCount", false, "CHANNEL_COUNT");
        public final static Property PushNode = new Property(6, String.class, "pushNode", false, "PUSH_NODE");
        public final static Property PnTimestamp = new Property(7, long.class, "pnTimestamp", false, "PN_TIMESTAMP");
        public final static Property ConnectedFlag = new Property(8, boolean.class, "connectedFlag", false, "CONNECTED_FLAG");
    }

    public GlobalDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GlobalDeviceInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
