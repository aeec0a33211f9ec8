/*
 * Maps LocalDeviceInfo entities to the LOCAL_DEVICE_INFO table through ReflectionDao, which copies
 * the 22 properties below between entity fields and columns by reflection. Unlike the plain DAOs
 * it overrides attachEntity, so every entity that greenDAO attaches after a load or insert is
 * given this DAO's session. Table creation and removal go through the shared static builders with
 * this table name.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalDeviceInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_DEVICE_INFO" 的 DAO。
 */
public class LocalDeviceInfoDao extends ReflectionDao<LocalDeviceInfo> {

    public static final String TABLENAME = "LOCAL_DEVICE_INFO";

    /**
     * Ordinals run 0 to 21. A new column needs a matching declared entity field and the next free
     * ordinal, because the constructor throws a DaoException when a Property name has no field.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Device_id = new Property(1, long.class, "device_id", false, "DEVICE_ID");
        public final static Property Eseeid = new Property(2, String.class, "eseeid", false, "ESEEID");
        public final static Property Tutkid = new Property(3, String.class, "tutkid", false, "TUTKID");
        public final static Property Serial_id = new Property(4, String.class, "serial_id", false, "SERIAL_ID");
        public final static Property Device_user = new Property(5, String.class, "device_user", false, "DEVICE_USER");
        public final static Property Device_password = new Property(6, String.class, "device_password", false, "DEVICE_PASSWORD");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        /**
         * Devicetype is int here, so this table stores it as INTEGER NOT NULL, while
         * GLOBAL_DEVICE_INFO has a TEXT column of the same name; the two tables are defined
         * independently.
         */
        public final static Property Devicetype = new Property(8, int.class, "devicetype", false, "DEVICETYPE");
        public final static Property Channel_count = new Property(9, int.class, "channel_count", false, "CHANNEL_COUNT");
        public final static Property Detail = new Property(10, String.class, "detail", false, "DETAIL");
        public final static Property Verify = new Property(11, String.class, "verify", false, "VERIFY");
        public final static Property Real_type = new Property(12, int.class, "real_type", false, "REAL_TYPE");
        public final static Property Capabilities = new Property(13, String.class, "capabilities", false, "CAPABILITIES");
        /**
         * boolean maps to INTEGER NOT NULL holding 1 or 0, and any non-zero value reads back as
         * true.
         */
        public final static Property IsTemp = new Property(14, boolean.class, "isTemp", false, "IS_TEMP");
        public final static Property Account = new Property(15, String.class, "account", false, "ACCOUNT");
        public final static Property Token = new Property(16, String.class, "token", false, "TOKEN");
        public final static Property Id_system = new Property(17, String.class, "id_system", false, "ID_SYSTEM");
        public final static Property Status = new Property(18, int.class, "status", false, "STATUS");
        public final static Property Imgurl = new Property(19, String.class, "imgurl", false, "IMGURL");
        public final static Property Monopoly = new Property(20, String.class, "monopoly", false, "MONOPOLY");
        public final static Property Is_editpwd = new Property(21, int.class, "is_editpwd", false, "IS_EDITPWD");
    }

    public LocalDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalDeviceInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void attachEntity(LocalDeviceInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession((DaoSession) session);
    }
}
