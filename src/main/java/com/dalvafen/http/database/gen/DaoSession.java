/*
 * Builds and owns the DAOs of one database session. For each table the constructor clones the
 * config DaoMaster prepared, sets its identity scope, creates the DAO and registers it under its
 * entity class so the base session's generic entity methods can find it. clear empties every DAO's
 * entity cache, and the getters hand out the DAOs.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalDeviceFishParam;
import com.dalvafen.http.pojo.device.database.LocalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalListInfo;
import com.dalvafen.http.pojo.message.database.LocalLogInfo;
import com.dalvafen.http.pojo.message.database.LocalMessageInfo;
import com.dalvafen.http.pojo.user.LocalPrivateStoreInfo;
import com.dalvafen.http.pojo.device.database.LocalThumbsMapInfo;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.dalvafen.http.pojo.user.database.LocalUsualLoginUser;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.dalvafen.http.pojo.device.database.SettingTopInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 本地数据库会话，持有每张表的 DAO。
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field is final and set once in the constructor; all sixteen DAOs run against this
     * session's database.
     */
    private final CloudVideoInfoDao cloudVideoInfoDao;
    private final GlobalDeviceInfoDao globalDeviceInfoDao;
    private final LocalCameraInfoDao localCameraInfoDao;
    private final LocalDeviceFishParamDao localDeviceFishParamDao;
    private final LocalDeviceInfoDao localDeviceInfoDao;
    private final LocalGroupInfoDao localGroupInfoDao;
    private final LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao;
    private final LocalListInfoDao localListInfoDao;
    private final LocalLogInfoDao localLogInfoDao;
    private final LocalMessageInfoDao localMessageInfoDao;
    private final LocalPrivateStoreInfoDao localPrivateStoreInfoDao;
    private final LocalThumbsMapInfoDao localThumbsMapInfoDao;
    private final LocalToneInfoDao localToneInfoDao;
    private final LocalUsualLoginUserDao localUsualLoginUserDao;
    private final PresetInfoDao presetInfoDao;
    private final SettingTopInfoDao settingTopInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class keeps the database that every DAO below uses.
        super(db);

        // The clone keeps this session's identity scope apart from the shared config in DaoMaster;
        // without it, two sessions would share one entity cache.
        DaoConfig cloudVideoInfoConfig = daoConfigMap.get(CloudVideoInfoDao.class).clone();
        // The Session scope caches entities by key for this session; IdentityScopeType.None would
        // turn caching off.
        cloudVideoInfoConfig.initIdentityScope(type);
        // The DAO keeps a reference to this session as well as its config.
        cloudVideoInfoDao = new CloudVideoInfoDao(cloudVideoInfoConfig, this);
        // Registration maps CloudVideoInfo to its DAO, so entity-based calls on the session, such
        // as insert or load, resolve here.
        registerDao(CloudVideoInfo.class, cloudVideoInfoDao);

        // The remaining blocks repeat the same clone, scope, construct and register steps; a
        // lookup for a class DaoMaster did not register returns null and throws on clone.
        DaoConfig globalDeviceInfoConfig = daoConfigMap.get(GlobalDeviceInfoDao.class).clone();
        globalDeviceInfoConfig.initIdentityScope(type);
        globalDeviceInfoDao = new GlobalDeviceInfoDao(globalDeviceInfoConfig, this);
        registerDao(GlobalDeviceInfo.class, globalDeviceInfoDao);

        // The camera, device, group and list entities below all come from pojo.device.database.
        DaoConfig localCameraInfoConfig = daoConfigMap.get(LocalCameraInfoDao.class).clone();
        localCameraInfoConfig.initIdentityScope(type);
        localCameraInfoDao = new LocalCameraInfoDao(localCameraInfoConfig, this);
        registerDao(LocalCameraInfo.class, localCameraInfoDao);

        DaoConfig localDeviceFishParamConfig = daoConfigMap.get(LocalDeviceFishParamDao.class).clone();
        localDeviceFishParamConfig.initIdentityScope(type);
        localDeviceFishParamDao = new LocalDeviceFishParamDao(localDeviceFishParamConfig, this);
        registerDao(LocalDeviceFishParam.class, localDeviceFishParamDao);

        DaoConfig localDeviceInfoConfig = daoConfigMap.get(LocalDeviceInfoDao.class).clone();
        localDeviceInfoConfig.initIdentityScope(type);
        localDeviceInfoDao = new LocalDeviceInfoDao(localDeviceInfoConfig, this);
        registerDao(LocalDeviceInfo.class, localDeviceInfoDao);

        DaoConfig localGroupInfoConfig = daoConfigMap.get(LocalGroupInfoDao.class).clone();
        localGroupInfoConfig.initIdentityScope(type);
        localGroupInfoDao = new LocalGroupInfoDao(localGroupInfoConfig, this);
        registerDao(LocalGroupInfo.class, localGroupInfoDao);

        // The group-camera join entity gets a DAO like any other table; nothing here links it to
        // the group or camera DAOs.
        DaoConfig localGroupJoinCameraInfoConfig = daoConfigMap.get(LocalGroupJoinCameraInfoDao.class).clone();
        localGroupJoinCameraInfoConfig.initIdentityScope(type);
        localGroupJoinCameraInfoDao = new LocalGroupJoinCameraInfoDao(localGroupJoinCameraInfoConfig, this);
        registerDao(LocalGroupJoinCameraInfo.class, localGroupJoinCameraInfoDao);

        DaoConfig localListInfoConfig = daoConfigMap.get(LocalListInfoDao.class).clone();
        localListInfoConfig.initIdentityScope(type);
        localListInfoDao = new LocalListInfoDao(localListInfoConfig, this);
        registerDao(LocalListInfo.class, localListInfoDao);

        // The log and message entities both come from pojo.message.database.
        DaoConfig localLogInfoConfig = daoConfigMap.get(LocalLogInfoDao.class).clone();
        localLogInfoConfig.initIdentityScope(type);
        localLogInfoDao = new LocalLogInfoDao(localLogInfoConfig, this);
        registerDao(LocalLogInfo.class, localLogInfoDao);

        DaoConfig localMessageInfoConfig = daoConfigMap.get(LocalMessageInfoDao.class).clone();
        localMessageInfoConfig.initIdentityScope(type);
        localMessageInfoDao = new LocalMessageInfoDao(localMessageInfoConfig, this);
        registerDao(LocalMessageInfo.class, localMessageInfoDao);

        // LocalPrivateStoreInfo comes from the pojo.user package rather than a database
        // subpackage, but is registered the same way.
        DaoConfig localPrivateStoreInfoConfig = daoConfigMap.get(LocalPrivateStoreInfoDao.class).clone();
        localPrivateStoreInfoConfig.initIdentityScope(type);
        localPrivateStoreInfoDao = new LocalPrivateStoreInfoDao(localPrivateStoreInfoConfig, this);
        registerDao(LocalPrivateStoreInfo.class, localPrivateStoreInfoDao);

        // The thumbnail-map, tone, preset and setting-top entities come from pojo.device.database.
        DaoConfig localThumbsMapInfoConfig = daoConfigMap.get(LocalThumbsMapInfoDao.class).clone();
        localThumbsMapInfoConfig.initIdentityScope(type);
        localThumbsMapInfoDao = new LocalThumbsMapInfoDao(localThumbsMapInfoConfig, this);
        registerDao(LocalThumbsMapInfo.class, localThumbsMapInfoDao);

        DaoConfig localToneInfoConfig = daoConfigMap.get(LocalToneInfoDao.class).clone();
        localToneInfoConfig.initIdentityScope(type);
        localToneInfoDao = new LocalToneInfoDao(localToneInfoConfig, this);
        registerDao(LocalToneInfo.class, localToneInfoDao);

        // LocalUsualLoginUser is the one entity taken from pojo.user.database.
        DaoConfig localUsualLoginUserConfig = daoConfigMap.get(LocalUsualLoginUserDao.class).clone();
        localUsualLoginUserConfig.initIdentityScope(type);
        localUsualLoginUserDao = new LocalUsualLoginUserDao(localUsualLoginUserConfig, this);
        registerDao(LocalUsualLoginUser.class, localUsualLoginUserDao);

        DaoConfig presetInfoConfig = daoConfigMap.get(PresetInfoDao.class).clone();
        presetInfoConfig.initIdentityScope(type);
        presetInfoDao = new PresetInfoDao(presetInfoConfig, this);
        registerDao(PresetInfo.class, presetInfoDao);

        // For the last block, note that a table added to DaoMaster needs a matching block, field
        // and getter here, plus a detachAll call in clear.
        DaoConfig settingTopInfoConfig = daoConfigMap.get(SettingTopInfoDao.class).clone();
        settingTopInfoConfig.initIdentityScope(type);
        settingTopInfoDao = new SettingTopInfoDao(settingTopInfoConfig, this);
        // Order has no effect on lookup, since each DAO is keyed by its entity class.
        registerDao(SettingTopInfo.class, settingTopInfoDao);
    }

    /**
     * Detaches every cached entity in all sixteen DAOs without touching rows, so later loads read
     * fresh objects from the database. Objects held before the call stay usable but are no longer
     * the cached instances.
     */
    public void clear() {
        // A DAO left out of this list would keep serving stale cached objects after clear.
        cloudVideoInfoDao.detachAll();
        globalDeviceInfoDao.detachAll();
        localCameraInfoDao.detachAll();
        localDeviceFishParamDao.detachAll();
        localDeviceInfoDao.detachAll();
        localGroupInfoDao.detachAll();
        localGroupJoinCameraInfoDao.detachAll();
        localListInfoDao.detachAll();
        localLogInfoDao.detachAll();
        localMessageInfoDao.detachAll();
        localPrivateStoreInfoDao.detachAll();
        localThumbsMapInfoDao.detachAll();
        localToneInfoDao.detachAll();
        localUsualLoginUserDao.detachAll();
        presetInfoDao.detachAll();
        settingTopInfoDao.detachAll();
    }

    /**
     * Each getter returns the single DAO created in the constructor, so repeated calls share one
     * identity cache.
     */
    public CloudVideoInfoDao getCloudVideoInfoDao() {
        return cloudVideoInfoDao;
    }

    public GlobalDeviceInfoDao getGlobalDeviceInfoDao() {
        return globalDeviceInfoDao;
    }

    public LocalCameraInfoDao getLocalCameraInfoDao() {
        return localCameraInfoDao;
    }

    public LocalDeviceFishParamDao getLocalDeviceFishParamDao() {
        return localDeviceFishParamDao;
    }

    /**
     * Outside this class, the getters are the only access to the DAOs.
     */
    public LocalDeviceInfoDao getLocalDeviceInfoDao() {
        return localDeviceInfoDao;
    }

    public LocalGroupInfoDao getLocalGroupInfoDao() {
        return localGroupInfoDao;
    }

    public LocalGroupJoinCameraInfoDao getLocalGroupJoinCameraInfoDao() {
        return localGroupJoinCameraInfoDao;
    }

    public LocalListInfoDao getLocalListInfoDao() {
        return localListInfoDao;
    }

    public LocalLogInfoDao getLocalLogInfoDao() {
        return localLogInfoDao;
    }

    public LocalMessageInfoDao getLocalMessageInfoDao() {
        return localMessageInfoDao;
    }

    public LocalPrivateStoreInfoDao getLocalPrivateStoreInfoDao() {
        return localPrivateStoreInfoDao;
    }

    public LocalThumbsMapInfoDao getLocalThumbsMapInfoDao() {
        return localThumbsMapInfoDao;
    }

    public LocalToneInfoDao getLocalToneInfoDao() {
        return localToneInfoDao;
    }

    public LocalUsualLoginUserDao getLocalUsualLoginUserDao() {
        return localUsualLoginUserDao;
    }

    public PresetInfoDao getPresetInfoDao() {
        return presetInfoDao;
    }

    /**
     * Returns the same instance on every call; no DAO here is created lazily.
     */
    public SettingTopInfoDao getSettingTopInfoDao() {
        return settingTopInfoDao;
    }
}
