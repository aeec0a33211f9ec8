/*
 * Maps PresetInfo entities to the PRESET_INFO table through ReflectionDao, with each row holding a
 * text key, two int values and a text name.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.PresetInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "PRESET_INFO" 的 DAO。
 */
public class PresetInfoDao extends ReflectionDao<PresetInfo> {

    public static final String TABLENAME = "PRESET_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * DevicePresetKey is a String and thus nullable TEXT, so nothing in the schema stops it
         * from being empty or null.
         */
        public final static Property DevicePresetKey = new Property(1, String.class, "devicePresetKey", false, "DEVICE_PRESET_KEY");
        /**
         * PresetPosition and PresetValue are primitive ints and become INTEGER NOT NULL columns.
         */
        public final static Property PresetPosition = new Property(2, int.class, "presetPosition", false, "PRESET_POSITION");
        public final static Property PresetValue = new Property(3, int.class, "presetValue", false, "PRESET_VALUE");
        public final static Property PresetName = new Property(4, String.class, "presetName", false, "PRESET_NAME");
    }

    public PresetInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PresetInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
