/*
 * Maps LocalDeviceFishParam entities to the LOCAL_DEVICE_FISH_PARAM table through ReflectionDao.
 * It has a keyed row per entity and mostly float columns, and the schema comes from the Property
 * list alone.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalDeviceFishParam;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_DEVICE_FISH_PARAM" 的 DAO。
 */
public class LocalDeviceFishParamDao extends ReflectionDao<LocalDeviceFishParam> {

    public static final String TABLENAME = "LOCAL_DEVICE_FISH_PARAM";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Channel = new Property(2, int.class, "channel", false, "CHANNEL");
        /**
         * The leading underscore is part of both the entity field name and the column name, and
         * the field name must match the entity exactly or the DAO constructor throws a
         * DaoException.
         */
        public final static Property _index = new Property(3, int.class, "_index", false, "_INDEX");
        /**
         * float fields become REAL NOT NULL columns; ReflectionDao binds them as doubles and reads
         * them back with getFloat.
         */
        public final static Property CenterX = new Property(4, float.class, "centerX", false, "CENTER_X");
        public final static Property CenterY = new Property(5, float.class, "centerY", false, "CENTER_Y");
        public final static Property Radius = new Property(6, float.class, "radius", false, "RADIUS");
        public final static Property AngleX = new Property(7, float.class, "angleX", false, "ANGLE_X");
        public final static Property AngleY = new Property(8, float.class, "angleY", false, "ANGLE_Y");
        public final static Property AngleZ = new Property(9, float.class, "angleZ", false, "ANGLE_Z");
        /**
         * AngleData and Key are the only String columns, so they are the only nullable columns
         * besides _id.
         */
        public final static Property AngleData = new Property(10, String.class, "angleData", false, "ANGLE_DATA");
    }

    public LocalDeviceFishParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalDeviceFishParam.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    /**
     * With ifExists true no error is raised when the table is absent; all stored rows are lost
     * either way.
     */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
