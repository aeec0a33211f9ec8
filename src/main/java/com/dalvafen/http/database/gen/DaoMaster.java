/*
 * Sets up the local greenDAO schema. The constructor registers every DAO class, producing the
 * config map that newSession hands to DaoSession. OpenHelper creates all tables on first open and
 * rebuilds them on upgrade. A new table needs matching entries in createAllTables, dropAllTables,
 * this constructor and DaoSession.
 */
package com.dalvafen.http.database.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 本地数据库：建表、删表与会话。
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both AbstractDaoMaster and OpenHelper; the helper compares it with the stored
     * database version to choose onCreate or onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's static createTable runs in turn; ifNotExists guards against tables already
        // present.
        CloudVideoInfoDao.createTable(db, ifNotExists);
        GlobalDeviceInfoDao.createTable(db, ifNotExists);
        LocalCameraInfoDao.createTable(db, ifNotExists);
        LocalDeviceFishParamDao.createTable(db, ifNotExists);
        LocalDeviceInfoDao.createTable(db, ifNotExists);
        LocalGroupInfoDao.createTable(db, ifNotExists);
        LocalGroupJoinCameraInfoDao.createTable(db, ifNotExists);
        LocalListInfoDao.createTable(db, ifNotExists);
        LocalLogInfoDao.createTable(db, ifNotExists);
        LocalMessageInfoDao.createTable(db, ifNotExists);
        LocalPrivateStoreInfoDao.createTable(db, ifNotExists);
        LocalThumbsMapInfoDao.createTable(db, ifNotExists);
        LocalToneInfoDao.createTable(db, ifNotExists);
        LocalUsualLoginUserDao.createTable(db, ifNotExists);
        PresetInfoDao.createTable(db, ifNotExists);
        SettingTopInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists lets this run against a database missing some tables without failing.
        CloudVideoInfoDao.dropTable(db, ifExists);
        GlobalDeviceInfoDao.dropTable(db, ifExists);
        LocalCameraInfoDao.dropTable(db, ifExists);
        LocalDeviceFishParamDao.dropTable(db, ifExists);
        LocalDeviceInfoDao.dropTable(db, ifExists);
        LocalGroupInfoDao.dropTable(db, ifExists);
        LocalGroupJoinCameraInfoDao.dropTable(db, ifExists);
        LocalListInfoDao.dropTable(db, ifExists);
        LocalLogInfoDao.dropTable(db, ifExists);
        LocalMessageInfoDao.dropTable(db, ifExists);
        LocalPrivateStoreInfoDao.dropTable(db, ifExists);
        LocalThumbsMapInfoDao.dropTable(db, ifExists);
        LocalToneInfoDao.dropTable(db, ifExists);
        LocalUsualLoginUserDao.dropTable(db, ifExists);
        PresetInfoDao.dropTable(db, ifExists);
        SettingTopInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw SQLiteDatabase so both constructors share one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registerDaoClass adds a DaoConfig to daoConfigMap; a DAO missing here makes
        // DaoSession's lookup return null and its clone throw.
        registerDaoClass(CloudVideoInfoDao.class);
        registerDaoClass(GlobalDeviceInfoDao.class);
        registerDaoClass(LocalCameraInfoDao.class);
        registerDaoClass(LocalDeviceFishParamDao.class);
        registerDaoClass(LocalDeviceInfoDao.class);
        registerDaoClass(LocalGroupInfoDao.class);
        registerDaoClass(LocalGroupJoinCameraInfoDao.class);
        registerDaoClass(LocalListInfoDao.class);
        registerDaoClass(LocalLogInfoDao.class);
        registerDaoClass(LocalMessageInfoDao.class);
        registerDaoClass(LocalPrivateStoreInfoDao.class);
        registerDaoClass(LocalThumbsMapInfoDao.class);
        registerDaoClass(LocalToneInfoDao.class);
        registerDaoClass(LocalUsualLoginUserDao.class);
        registerDaoClass(PresetInfoDao.class);
        registerDaoClass(SettingTopInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope, so an entity loaded twice in one session comes
        // back as the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 打开数据库时建表；版本升级时删掉旧表重建。
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate only runs on a new database, so no existence check is requested.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops before recreating, so upgrades keep no rows; for example, going from version 1
            // to 2 empties every table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
