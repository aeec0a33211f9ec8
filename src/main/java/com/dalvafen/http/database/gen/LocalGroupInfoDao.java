/*
 * Maps LocalGroupInfo entities to the LOCAL_GROUP_INFO table through ReflectionDao. It also
 * overrides attachEntity so that every entity greenDAO attaches after a load or insert receives
 * this DAO's session. The four Properties define the whole schema.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.device.database.LocalGroupInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOCAL_GROUP_INFO" 的 DAO。
 */
public class LocalGroupInfoDao extends ReflectionDao<LocalGroupInfo> {

    public static final String TABLENAME = "LOCAL_GROUP_INFO";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Group_id = new Property(1, long.class, "group_id", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
    }

    public LocalGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LocalGroupInfo.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void attachEntity(LocalGroupInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession((DaoSession) session);
    }
}
