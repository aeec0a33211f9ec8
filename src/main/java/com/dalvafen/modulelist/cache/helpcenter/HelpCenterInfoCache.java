/*
 * Serves help-center data from two layers that are kept per signed-in user: which company each
 * device belongs to, and app service info for each company and area. Callers get the layered cache
 * through cache(). Its reads try memory first and then the database. A database hit is copied into
 * memory and a refresh is requested through HelpCenterUtils. Its writes go to both layers. The
 * memory layer holds one HelpInfoMemoryCacheSingle per user id, and the database layer tags rows
 * with the user id and ignores rows older than 24 hours. Each call to memory() or database()
 * re-derives the user id from UserCache's access token and stores it on those shared singletons.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.dao.AppServicesInfoDataDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.DevicesServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.AppServicesInfoDataEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 帮助中心数据缓存
 * 其中：
 * {@link HelpInfoCache} 本身不进行真正的数据存储，真实数据存放在 {@link HelpInfoMemoryCache} 与 {@link HelpInfoDatabaseCache}
 * 其中，{@link HelpInfoMemoryCache} 作为内存缓存，其中再按用户细分数据，{@link HelpInfoDatabaseCache} 则读写本地数据库，
 * 超过有效期的数据视为不可用
 *
 */
public class HelpCenterInfoCache {

    /**
     * mCache is filled on the first call of its getter and then returned unchanged. database()
     * and memory() pass the signed-in user's id down on every call, so a user who signs in after
     * another one reads and writes under its own id.
     */
    private volatile IHelpInfoCache mCache;
    /**
     * Reassigned on every database() or memory() call, so each points at the shared singleton as
     * configured for the most recent user id.
     */
    private volatile IHelpInfoCache mDatabaseCache;
    private volatile IHelpInfoCache mMemoryCache;

    private HelpCenterInfoCache() {
    }

    private static volatile HelpCenterInfoCache instance;

    /**
     * Double-checked locking; the volatile instance field lets other threads see the object only
     * once it is fully built.
     */
    public static HelpCenterInfoCache getInstance() {
        if (instance == null) {
            synchronized (HelpCenterInfoCache.class) {
                if (instance == null) {
                    instance = new HelpCenterInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 {@link HelpInfoCache}
     * @param context 上下文
     * @return 缓存对象
     */
    public IHelpInfoCache cache(Context context) {
        // Once mCache is set, later context arguments are not passed on, so the layered cache
        // keeps the application context from the first call.
        if (mCache == null) {
            mCache = HelpInfoCache.getInstance(context, getUserId());
        }
        return mCache;
    }

    /**
     * 初始化 {@link HelpInfoDatabaseCache}
     * @param context 上下文
     * @return 缓存对象
     */
    public IHelpInfoCache database(Context context) {
        // A null context keeps the application context the database singleton already holds. With
        // a non-null one, its application context replaces it.
        mDatabaseCache = HelpInfoDatabaseCache.getInstance(context, getUserId());
        return mDatabaseCache;
    }

    /**
     * 初始化 {@link HelpInfoMemoryCache}
     * @return 缓存对象
     */
    public IHelpInfoCache memory() {
        // With no usable token the id is empty, so every signed-out call shares one memory entry
        // under that key.
        mMemoryCache = HelpInfoMemoryCache.getInstance(getUserId());
        return mMemoryCache;
    }

    public String getAccessToken() {
        return UserCache.getInstance().getAccessToken();
    }

    /**
     * Takes the second '-'-separated part of the access token. For a token "a-42-x" the split
     * gives [a, 42, x] and the id is "42". A null or empty token returns an empty id. A token with
     * no '-' splits into one element, so [1] throws ArrayIndexOutOfBoundsException; that is a
     * subclass of the caught exception, and the id stays empty.
     */
    public String getUserId() {
        String userId = "";
        String accessToken = UserCache.getInstance().getAccessToken();

        try {
            if (!TextUtils.isEmpty(accessToken)) {
                userId = accessToken.split("-")[1];
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return userId;
    }

    /**
     * 缓存接口类，用于定制缓存规则
     */
    public interface IHelpInfoCache {

        /**
         * 获取帮助中心首页需要的缓存数据
         *
         * @return 返回所有设备的所属公司的信息
         */
        SupportCenterInfo.DataBean getAllDeviceCompanyInfo();

        /**
         * In both layers below, a null eseeId stores the data for all devices and a non-null one
         * stores data for that single device.
         */
        void setDeviceCompanyInfo(String eseeId, SupportCenterInfo.DataBean dataBean);

        /**
         * 从缓存中获取指定 Eseeid 设备的缓存信息
         * @param eseeId 用于查询的 ESEE ID
         * @return 设备所属公司的信息
         */
        SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeId);

        /**
         * 查询 App 相关的帮助中心信息
         *
         * @param area 语言环境
         * @param companyId 所需要公司的公司 ID
         * @return 帮助中心相关数据
         */
        AppServiceInfo getAppServiceInfo(String area, String companyId);

        /**
         * 保存信息到缓存中
         *
         * @param area 语言环境
         * @param companyId 所需要公司的公司 ID
         * @param appServiceInfo 对应公司和语言环境的帮助中心相关数据
         */

        void saveAppServiceInfo(String area, String companyId, AppServiceInfo appServiceInfo);
    }

    /**
     * 组合内存缓存与数据库缓存：
     * 先查询内存缓存，未命中时查询数据库缓存，
     * 数据库命中后写回内存缓存并从网络刷新数据
     */
    private static class HelpInfoCache implements IHelpInfoCache {

        /**
         * Application context handed to the database layer and to HelpCenterUtils. It is replaced
         * only when getInstance is called again with a non-null context.
         */
        private Context mAppContext;

        private static HelpInfoCache instance;

        private HelpInfoCache() {
        }

        /**
         * The first call also creates the memory and database singletons with the given user id.
         * The application context is kept rather than the context passed in, so the singleton does
         * not hold on to a shorter-lived context.
         */
        public static HelpInfoCache getInstance(Context context, String userId) {
            if (instance == null) {
                synchronized (HelpInfoCache.class) {
                    if (instance == null) {
                        instance = new HelpInfoCache();

                        HelpInfoMemoryCache.getInstance(userId);
                        HelpInfoDatabaseCache.getInstance(context, userId);
                    }
                }
            }

            if (context != null) {
                instance.mAppContext = context.getApplicationContext();
            }

            return instance;
        }

        /**
         * 获取帮助中心首页需要的缓存数据
         *
         * @return 所有设备的所属公司的信息，没有缓存时返回 null
         */
        @Override
        public SupportCenterInfo.DataBean getAllDeviceCompanyInfo() {
            // memory() is called on every read so the lookup goes to the entry of whoever is
            // signed in now.
            IHelpInfoCache memoryCache = HelpCenterInfoCache.getInstance().memory();
            SupportCenterInfo.DataBean deviceCompanyInfo = memoryCache.getAllDeviceCompanyInfo();

            if (deviceCompanyInfo == null) {
                IHelpInfoCache databaseCache = HelpCenterInfoCache.getInstance().database(mAppContext);
                deviceCompanyInfo = databaseCache.getAllDeviceCompanyInfo();

                if (deviceCompanyInfo != null) {
                    // A null eseeId puts this in the per-user memory cache's all-devices slot, so
                    // the next call is answered from memory without reading the database.
                    memoryCache.setDeviceCompanyInfo(null, deviceCompanyInfo);
                    // The value read from the database is what this method returns; this
                    // HelpCenterUtils call with null arguments does not change it.
                    HelpCenterUtils.getInstance().getAllCompanyIds(mAppContext, null, null);
                }
            }

            return deviceCompanyInfo;
        }

        @Override
        public void setDeviceCompanyInfo(String eseeId, SupportCenterInfo.DataBean dataBean) {
            // With a device id, every list entry that lacks an eseeid is stamped with it, so later
            // scans that match on eseeid find it; dataBean and its list must then be non-null. An
            // empty but non-null id still goes to the per-device slot in memory; only null selects
            // the all-devices slot.
            if (!TextUtils.isEmpty(eseeId)) {
                for (SupportCenterInfo.DataBean.DeviceBelongListBean dataBean1 : dataBean.getDeviceBelongList()) {
                    if (TextUtils.isEmpty(dataBean1.getEseeid())) {
                        dataBean1.setEseeid(eseeId);
                    }
                }
            }

            // Memory is written before the database, and both are written under the user id
            // current at this call.
            HelpCenterInfoCache.getInstance().memory().setDeviceCompanyInfo(eseeId, dataBean);
            HelpCenterInfoCache.getInstance().database(mAppContext).setDeviceCompanyInfo(eseeId, dataBean);
        }

        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeId) {
            IHelpInfoCache memoryCache = HelpCenterInfoCache.getInstance().memory();
            SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongListBean =
                    memoryCache.getSingleDeviceCompanyInfo(eseeId);

            if (deviceBelongListBean == null) {
                IHelpInfoCache databaseCache = HelpCenterInfoCache.getInstance().database(mAppContext);
                deviceBelongListBean = databaseCache.getSingleDeviceCompanyInfo(eseeId);

                if (deviceBelongListBean != null) {
                    // The memory layer stores whole DataBeans per device and answers with the
                    // first list element, so the single hit is wrapped in a one-entry bean with a
                    // company count of 1. For example, a hit for device X is stored under key X as
                    // a bean whose list is [X's entry].
                    SupportCenterInfo.DataBean dataBean = new SupportCenterInfo.DataBean();
                    List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = new ArrayList<>();
                    list.add(deviceBelongListBean);
                    dataBean.setDeviceBelongList(list);
                    dataBean.setCompanyNum(1);
                    memoryCache.setDeviceCompanyInfo(eseeId, dataBean);
                    // Uses the current access token and this device id. The bean read from the
                    // database is what the method returns.
                    HelpCenterUtils.getInstance().getCompanyInfoByNetwork(mAppContext, UserCache.getInstance().getAccessToken(), eseeId, null, null);
                }
            }

            return deviceBelongListBean;
        }

        /**
         * 查询 App 相关的帮助中心信息
         *
         * @param area     语言环境
         * @param companyId 所需要公司的公司 ID
         * @return 帮助中心相关数据，没有缓存时返回 null
         */
        @Override
        public AppServiceInfo getAppServiceInfo(String area, String companyId) {
            IHelpInfoCache memoryCache = HelpCenterInfoCache.getInstance().memory();
            AppServiceInfo appServiceInfo = memoryCache.getAppServiceInfo(area, companyId);

            if (appServiceInfo == null) {
                IHelpInfoCache databaseCache = HelpCenterInfoCache.getInstance().database(mAppContext);
                appServiceInfo = databaseCache.getAppServiceInfo(area, companyId);

                if (appServiceInfo != null) {
                    memoryCache.saveAppServiceInfo(area, companyId, appServiceInfo);
                    // companyId must parse as a decimal int here ("15" becomes 15). A non-numeric
                    // id throws NumberFormatException, but only on this database-hit path, after
                    // memory has already been filled.
                    HelpCenterUtils.getInstance().getAppServiceInfoByNetwork(mAppContext, UserCache.getInstance().getAccessToken(), "", Integer.parseInt(companyId), area, null, null);
                }
            }

            return appServiceInfo;
        }

        @Override
        public void saveAppServiceInfo(String area, String companyId, AppServiceInfo info) {
            // Same order as setDeviceCompanyInfo: memory first, then the database, which stamps
            // the save time used for expiry.
            HelpCenterInfoCache.getInstance().memory().saveAppServiceInfo(area, companyId, info);
            HelpCenterInfoCache.getInstance().database(mAppContext).saveAppServiceInfo(area, companyId, info);
        }
    }

    /**
     * 只执行对本地数据库进行操作的缓存类
     */
    private static class HelpInfoDatabaseCache implements IHelpInfoCache {

        private Context mAppContext;

        private static HelpInfoDatabaseCache instance;

        /**
         * 24 hours is 86,400,000 ms; every read in this class treats a row older than that as
         * missing.
         */
        private static final long SERVICE_INFO_EXP_TIME = TimeUnit.HOURS.toMillis(24);

        /**
         * Overwritten by each getInstance call. Every query and insert below is scoped to it.
         */
        private String userId;

        private HelpInfoDatabaseCache() {
        }

        public static HelpInfoDatabaseCache getInstance(Context context, String userId) {
            if (instance == null) {
                synchronized (HelpInfoDatabaseCache.class) {
                    if (instance == null) {
                        instance = new HelpInfoDatabaseCache();
                    }
                }
            }

            // Assigned even when the instance is reused, so the shared object follows the user id
            // of the latest caller.
            instance.userId = userId;

            if (context != null) {
                instance.mAppContext = context.getApplicationContext();
            }

            return instance;
        }

        public HelpInfoDatabaseCache(Context context) {
            if (context != null) {
                mAppContext = context.getApplicationContext();
            }
        }

        @Override
        public SupportCenterInfo.DataBean getAllDeviceCompanyInfo() {
            // The all-devices row is the one saved with a null eseeId, matching how the layered
            // cache writes the full list.
            DevicesServiceEntity entity = DevicesServiceDao.getInstance(mAppContext).queryByEseeId(userId, null);

            // A missing row, a row past expiry or a null JSON body all lead to null.
            if (entity != null && isTimeValid(entity.getUpdateTime())) {
                String json = entity.getJson();
                if (json != null) {
                    return JAGson.getInstance().fromJson(json, SupportCenterInfo.DataBean.class);
                }
            }
            return null;
        }

        @Override
        public void setDeviceCompanyInfo(String eseeId, SupportCenterInfo.DataBean dataBean) {
            DevicesServiceEntity devicesServiceEntity = new DevicesServiceEntity();
            devicesServiceEntity.setUserId(userId);
            devicesServiceEntity.setEseeId(eseeId);
            devicesServiceEntity.setJson(JAGson.getInstance().toJson(dataBean));

            DevicesServiceDao.getInstance(mAppContext).put(devicesServiceEntity);
        }

        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeId) {
            // First tries a row saved for this exact device; the first entry of its list is that
            // device's data.
            DevicesServiceEntity entity = DevicesServiceDao.getInstance(mAppContext).queryByEseeId(userId, eseeId);
            if (entity != null && isTimeValid(entity.getUpdateTime())) {
                String json = entity.getJson();
                if (json != null) {
                    SupportCenterInfo.DataBean dataBean = JAGson.getInstance().fromJson(json, SupportCenterInfo.DataBean.class);
                    if (dataBean != null && !dataBean.getDeviceBelongList().isEmpty()) {
                        return dataBean.getDeviceBelongList().get(0);
                    }
                }
            }

            // Otherwise scans the unexpired all-devices row for an entry with the same eseeid.
            // TextUtils.equals treats two nulls as equal, so a null eseeId matches an entry that
            // has none.
            SupportCenterInfo.DataBean allDeviceCompanyInfo = getAllDeviceCompanyInfo();
            if (allDeviceCompanyInfo != null && allDeviceCompanyInfo.getDeviceBelongList() != null) {
                for (SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongListBean : allDeviceCompanyInfo.getDeviceBelongList()) {
                    if (TextUtils.equals(deviceBelongListBean.getEseeid(), eseeId)) {
                        return deviceBelongListBean;
                    }
                }
            }

            return null;
        }

        @Override
        public AppServiceInfo getAppServiceInfo(String area, String companyId) {
            // Rows are looked up by user, company and area together.
            AppServicesInfoDataEntity query = AppServicesInfoDataDao.getInstance(mAppContext)
                    .query(userId, companyId, area);

            if (query != null && isTimeValid(query.getUpdateTime())) {
                String json = query.getJson();
                if (json != null) {
                    // Only the data list was stored, so the wrapper is rebuilt around it with ack
                    // "200"; no other field of the saved AppServiceInfo comes back.
                    List<AppServiceInfo.DataBean> dataBeans =
                            JAGson.getInstance().fromJson(json, new TypeToken<List<AppServiceInfo.DataBean>>() {
                            }.getType());

                    if (dataBeans != null) {
                        AppServiceInfo datas = new AppServiceInfo();
                        datas.setAck("200");
                        datas.setData(dataBeans);
                        return datas;
                    } else {
                        return null;
                    }
                }
            }

            return null;
        }

        @Override
        public void saveAppServiceInfo(String area, String companyId, AppServiceInfo info) {
            AppServicesInfoDataEntity entity = new AppServicesInfoDataEntity();
            entity.setUserId(userId);
            entity.setJson(JAGson.getInstance().toJson(info.getData()));
            // This save time is what isTimeValid compares against on later reads.
            entity.setUpdateTime(System.currentTimeMillis());
            entity.setArea(area);
            entity.setCompanyId(companyId);

            AppServicesInfoDataDao.getInstance(mAppContext).put(entity);
        }

        /**
         * Worked case: a row saved 23 h ago gives 82,800,000 ≤ 86,400,000, so it is valid. One
         * saved 25 h ago gives 90,000,000, so it is not. Exactly 24 h still counts as valid, and a
         * save time in the future gives a negative gap, which is valid.
         */
        public boolean isTimeValid(long time) {
            long l = System.currentTimeMillis() - time;
            return l <= SERVICE_INFO_EXP_TIME;
        }
    }

    /**
     * 缓存所有帮助中心所需要的数据
     */
    private static class HelpInfoMemoryCache implements IHelpInfoCache {

        /**
         * Set on every getInstance call; it selects which per-user cache getCache returns.
         */
        private String userId;

        /**
         * One per-user cache for each user id, created on first use. Nothing in this class removes
         * entries.
         */
        private final Map<String, IHelpInfoCache> userInfo = new HashMap<>();

        private static HelpInfoMemoryCache instance;


        private HelpInfoMemoryCache() {
        }

        public static HelpInfoMemoryCache getInstance(String userId ) {
            if (instance == null) {
                synchronized (HelpInfoMemoryCache.class) {
                    if (instance == null) {
                        instance = new HelpInfoMemoryCache();
                    }
                }
            }

            instance.userId = userId;

            return instance;
        }

        private IHelpInfoCache getCache() {
            // Creates the per-user cache lazily, so a user's first write and first read both land
            // in the same new object.
            IHelpInfoCache helpInfoCache = userInfo.get(userId);

            if (helpInfoCache == null) {
                helpInfoCache = new HelpInfoMemoryCacheSingle();
                userInfo.put(userId, helpInfoCache);
            }

            return helpInfoCache;
        }


        @Override
        public SupportCenterInfo.DataBean getAllDeviceCompanyInfo() {
            return getCache().getAllDeviceCompanyInfo();
        }

        @Override
        public void setDeviceCompanyInfo(String eseeId, SupportCenterInfo.DataBean dataBean) {
            getCache().setDeviceCompanyInfo(eseeId, dataBean);
        }

        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeId) {
            return getCache().getSingleDeviceCompanyInfo(eseeId);
        }

        @Override
        public AppServiceInfo getAppServiceInfo(String area, String companyId) {
            return getCache().getAppServiceInfo(area, companyId);
        }

        @Override
        public void saveAppServiceInfo(String area, String companyId, AppServiceInfo appServiceInfo) {
            getCache().saveAppServiceInfo(area, companyId, appServiceInfo);
        }
    }

    /**
     * 内存缓存机制的单个实例，只用于存储单个数据对象的缓存逻辑
     */
    private static class HelpInfoMemoryCacheSingle implements IHelpInfoCache {

        /**
         * All-devices data, replaced by any write that carries a null eseeId.
         */
        private SupportCenterInfo.DataBean deviceCompanyInfo;
        /**
         * Per-device DataBeans keyed by eseeId; the first element of each list is that device's
         * entry.
         */
        private final Map<String, SupportCenterInfo.DataBean> singleDeviceCompanyInfo = new HashMap<>();
        /**
         * Searched linearly by area and companyId. Being a CopyOnWriteArrayList, it lets a reader
         * iterate a snapshot while another thread appends.
         */
        private final List<AppServiceInfoWrap> appServiceInfoList = new CopyOnWriteArrayList<>();


        public HelpInfoMemoryCacheSingle() {
        }

        @Override
        public SupportCenterInfo.DataBean getAllDeviceCompanyInfo() {
            return deviceCompanyInfo;
        }

        @Override
        public void setDeviceCompanyInfo(String eseeId, SupportCenterInfo.DataBean dataBean) {
            if (eseeId == null) {
                deviceCompanyInfo = dataBean;
            } else {
                singleDeviceCompanyInfo.put(eseeId, dataBean);
            }
        }

        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeId) {
            // A null id never matches here, even though the database layer's scan would match
            // entries without an eseeid.
            if (eseeId == null) {
                return null;
            }

            // A per-device entry wins over the all-devices list; one whose list is null or empty
            // falls through to the scan.
            SupportCenterInfo.DataBean dataBean = singleDeviceCompanyInfo.get(eseeId);
            if (dataBean != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList = dataBean.getDeviceBelongList();
                if (deviceBelongList != null && !deviceBelongList.isEmpty()) {
                    return deviceBelongList.get(0);
                }
            }

            if (deviceCompanyInfo == null) {
                return null;
            }

            for (SupportCenterInfo.DataBean.DeviceBelongListBean belongListBean : deviceCompanyInfo.getDeviceBelongList()) {
                if (TextUtils.equals(belongListBean.getEseeid(), eseeId)) {
                    return belongListBean;
                }
            }

            return null;
        }

        @Override
        public AppServiceInfo getAppServiceInfo(String area, String companyId) {
            AppServiceInfoWrap appServiceInfoWrap = getAppServiceInfoWrap(area, companyId);

            return appServiceInfoWrap == null ? null : appServiceInfoWrap.appServiceInfo;
        }

        private AppServiceInfoWrap getAppServiceInfoWrap(String area, String companyId) {
            Log.i("TAG", "getAppServiceInfoWrap: " + area + "  " + companyId);
            for (AppServiceInfoWrap appServiceInfoWrap : appServiceInfoList) {
                Log.i("TAG", "getAppServiceInfoWrap: --- " + appServiceInfoWrap.area + "  " + appServiceInfoWrap.companyId);
                // Both keys are compared with TextUtils.equals, so null matches null, and the
                // first matching wrapper is returned.
                if (TextUtils.equals(appServiceInfoWrap.area, area) && TextUtils.equals(appServiceInfoWrap.companyId, companyId)) {
                    return appServiceInfoWrap;
                }
            }

            return null;
        }

        @Override
        public void saveAppServiceInfo(String area, String companyId, AppServiceInfo appServiceInfo) {
            AppServiceInfoWrap appServiceInfoWrap = getAppServiceInfoWrap(area, companyId);

            // Updating a found wrapper in place means repeated saves for one pair replace rather
            // than add. For example, saving area "en", company "7" twice leaves one wrapper
            // holding the second value.
            if (appServiceInfoWrap == null) {
                appServiceInfoList.add(new AppServiceInfoWrap(area, companyId, appServiceInfo));
            } else {
                appServiceInfoWrap.appServiceInfo = appServiceInfo;
            }
        }

        public static class AppServiceInfoWrap {
            public String area;
            public String companyId;
            public AppServiceInfo appServiceInfo;

            public AppServiceInfoWrap(String area, String companyId, AppServiceInfo appServiceInfo) {
                this.area = area;
                this.companyId = companyId;
                this.appServiceInfo = appServiceInfo;
            }
        }
    }
}
