/*
 * Maps LocalUsualLoginUser entities to the LOCAL_USUAL_LOGIN_USER table through ReflectionDao,
 * with the key, two text columns and an int priority.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.user.database.LocalUsualLoginUser;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_USUAL_LOGIN_USER" 的 DAO。
 */
public class LocalUsualLoginUserDao extends ReflectionDao<LocalUsualLoginUser> {

    public static final String TABLENAME = "LOCAL_USUAL_LOGIN_USER";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        /**
         * Priority is a primitive int, so its column is INTEGER NOT NULL.
         */
        public final static Property Priority = new Property(3, int.class, "priority", false, "PRIORITY");
    }

    public LocalUsualLoginUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalUsualLoginUser.class);
    }

    /**
     * Builds the CREATE TABLE statement from the four Properties, putting the AUTOINCREMENT key
     * first because its ordinal is 0.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
