/*
 * Builds and keeps the in-memory device list for the device list screen. It takes IP/DDNS entries
 * from the account's private store and temporary and regular device lists from the server, fills
 * gaps from locally saved per-device records, and publishes a sorted snapshot. A refresh is a
 * chain of asynchronous callbacks: private store, then temp list, then device list, then local
 * database, then merge, sort and completion. The fetch steps append to one shared tmpList and pass
 * on a bit flag that records which sources succeeded. mMap keeps one DeviceWrapper per eseeid
 * across refreshes, mIPWriteList and mIDWriteList hold the same wrappers split by kind, and
 * mReadList is the sorted snapshot handed out. clear() sets mIsClear so pending callbacks drop
 * their results, while mIsRefreshing stops a second refresh from starting.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;
import android.text.TextUtils;

import com.app.jagles.realDevice.JACamera;
import com.app.jagles.realDevice.JADevProperty;
import com.app.jagles.realDevice.JADevice;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.device.PushNodeInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.user.ConvenientStatusInfo;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.helper.ServerAPIHelper;
import com.dalvafen.modulelist.helper.SettingTopHelper;
import com.dalvafen.modulelist.helper.log.DelDeviceLogger;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.onenet.moduleonenet.api.OneNetServerAPIHelper;
import com.dalvafen.onenet.moduleonenet.device.OneNetCamera;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevProperty;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备列表数据管理类
 */

public class DeviceListManager {

    /**
     * Pre-connect limit for single-channel devices: updateDeviceData marks those at sorted
     * positions 0 to 7 for pre-connection.
     */
    private static final int MAX_SINGLE_CONNECTION = 8;
    /**
     * Pre-connect limit for any device: the first three sorted positions are always marked,
     * whatever their channel count.
     */
    private static final int MAX_MULTI_CONNECTION = 3;
    /**
     * Bit flags for the sources a refresh covers; ALL (7) is ID | IP | TUYA. Refresh steps clear
     * bits for sources that failed, so later steps know which devices they may drop.
     */
    public static final int ALL = 7, ID = 1, IP = 2, TUYA = 4;

    private static final String TAG = "ListManagerV21";
    /**
     * Volatile so that the unsynchronized first check in initialize sees either null or a fully
     * built instance, never a partly constructed one.
     */
    private static volatile DeviceListManager sManager;
    /**
     * Replaced on every delete() call and read in handleDeleteDevice when the server answers, so
     * one logger follows one deletion.
     */
    private DelDeviceLogger delDeviceLogger;
    /**
     * Created lazily by getDemo(); findDevice falls back to it only after it exists.
     */
    private DemoListManager mDemoManager;

    /**
     * Double-checked locking: the first call builds the singleton, and later calls return that
     * same instance and ignore their context argument.
     */
    public static DeviceListManager initialize(Context context) {
        if (null == sManager) {
            synchronized (DeviceListManager.class) {
                if (null == sManager) {
                    sManager = new DeviceListManager(context);
                }
            }
        }
        return sManager;
    }

    /**
     * Returns null until initialize has been called once.
     */
    public static DeviceListManager getDefault() {
        return sManager;
    }

    private Context mContext;
    private DeviceListManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 全局数据：
     * 包括全部设备列表
     */
    // 是否包含单通道设备
    private boolean mContainSingleDevice = false;
    // 查询列表(根据关键词到mReadList查询的结果)
    private List<DeviceWrapper> mFindList = new ArrayList<>();
    // 清空标识
    private volatile boolean mIsClear = false;
    // 外部请求获取列表
    private List<DeviceWrapper> mReadList = new ArrayList<>();
    // IP/DDNS 设备写列表
    private final List<DeviceWrapper> mIPWriteList = new ArrayList<>();
    // ID 设备写列表
    private final List<DeviceWrapper> mIDWriteList = new ArrayList<>();
    // 全局缓存
    private final ConcurrentHashMap<String, DeviceWrapper> mMap = new ConcurrentHashMap<>();
    // 临时设备
    private DeviceWrapper mTemporaryDevice = null;
    // 刷新标识
    private volatile boolean mIsRefreshing = false;
    // 是否已从缓存读取过列表数据，为false时刷新会先读取缓存
    private boolean mHasRefreshFromCache = false;
    private AtomicBoolean mAsyncThirdDev = new AtomicBoolean(false);

    /**
     * Resets every list, the map and the cache flags. It also blanks the persisted list cache, so
     * the next refresh starts from the server. Setting mIsClear first makes callbacks still in
     * flight return early instead of merging into the emptied state. The wrappers themselves are
     * only dropped here, not released.
     */
    public void clear() {
        mIsClear = true;
        mTemporaryDevice = null;
        mReadList.clear();
        mIDWriteList.clear();
        mIPWriteList.clear();
        mMap.clear();
        mHasRefreshFromCache = false;
        mIsRefreshing = false;
        HabitCache.setDeviceListCache("");
        SettingTopHelper.getInstance().clearData();
        CloudHelper.clearServicesAndGoods();
    }

    /**
     * Set during each merge to true when any merged device reports exactly one channel.
     */
    public boolean containSingleDevice() {
        return mContainSingleDevice;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Looks in the live map keyed by eseeid first and falls back to the demo manager only if one
     * was created; otherwise it returns null for an unknown id.
     */
    public DeviceWrapper findDevice(String id) {
        DeviceWrapper device = mMap.get(id);
        if (device == null && mDemoManager != null) {
            device = mDemoManager.findDevice(id);
        }
        return device;
    }

    /**
     * Case-insensitive substring match on UID or nickname over the current snapshot. For example,
     * keyword "AB" matches UID "xab12". The keyword must not be null.
     */
    public List<DeviceWrapper> findDevices(String keyword) {
        // The result list is reused and cleared on every call, so a list returned earlier changes
        // when this method runs again.
        mFindList.clear();
        String key = keyword.toLowerCase();
        for (DeviceWrapper wrapper : mReadList) {
            if (wrapper.getUID().toLowerCase().contains(key) || wrapper.getInfo().getNickname().toLowerCase().contains(key)) {
                mFindList.add(wrapper);
            }
        }
        return mFindList;
    }

    /**
     * Returns the wrapper already registered for this eseeid if there is one. Otherwise it builds
     * a new wrapper that is not put into mMap or any list.
     */
    public DeviceWrapper createTemporaryDevice(DeviceInfo info) {
        DeviceWrapper wrapper = mMap.get(info.getEseeid());
        if (wrapper == null) {
            wrapper = createDeviceWrapper(info);
        }
        return wrapper;
    }

    /**
     * Pins a device: it stores the priority through SettingTopHelper under the user name and
     * connect key, copies it onto the wrapper, then re-sorts and republishes the list without a
     * network fetch.
     */
    public void set2Top(DeviceWrapper deviceWrapper, final OnListChangedListener listener) {
        boolean isLocalMode = OpenAPIManager.getInstance().isLocalMode();
        // 持久化置顶优先级
        SettingTopHelper.getInstance().settingTop(isLocalMode, UserCache.getInstance().getUserName(),
                deviceWrapper.getDevice().getConnectKey());
        // The wrapper takes the priority read back from SettingTopHelper rather than a local
        // value, so the comparator sees the persisted one.
        deviceWrapper.setSettingTopPriority(SettingTopHelper.getInstance().getSettingTopPriority(deviceWrapper.getDevice().getConnectKey()));
        // Null push-node and version lists mean no background requests; the listener gets
        // onRefreshCompleted(ALL, false) once the list has been re-sorted.
        refreshDeviceData(ALL, false, null, null, listener);
    }

    /**
     * Unpins a device. Priority -1 is the value the comparator treats as not pinned, so the device
     * falls back to ordering by index.
     */
    public void cancelTop(DeviceWrapper deviceWrapper, final OnListChangedListener listener) {
        boolean isLocalMode = OpenAPIManager.getInstance().isLocalMode();
        // 取消持久化置顶优先级
        SettingTopHelper.getInstance().cancelSettingTop(isLocalMode, UserCache.getInstance().getUserName(),
                deviceWrapper.getDevice().getConnectKey());
        deviceWrapper.setSettingTopPriority(-1);
        refreshDeviceData(ALL, false, null, null, listener);
    }

    /**
     * Chooses the server call by device kind: IP/DDNS, Lv, Tuya, shared, or ordinary. Each server
     * call ends in handleDeleteDevice, which reports 0 or -1 to the listener.
     */
    public void delete(final DeviceWrapper wrapper, final OnListChangedListener listener) {
        delDeviceLogger = new DelDeviceLogger();
        delDeviceLogger.id(wrapper.getUID());

        if (wrapper.isIPDDNSDev()) {
            // 删除 IP/DDNS 设备
            deleteIPOrDDNSDevice(wrapper, listener);

        } else if (wrapper.isLvDevice()) {
            deleteLvDevice(wrapper, listener);
        } else if (wrapper.isTuyaDevice()) {
            deleteTuYaDevice(wrapper, listener);
        } else {
            if (wrapper.isFromShare()) {
                //删除分享设备
                deleteShareDevice(wrapper, listener);
            } else {
                //删除普通设备
                deleteCommonDevice(wrapper, listener);
            }
        }
    }

    private void deleteShareDevice(final DeviceWrapper wrapper, final OnListChangedListener listener) {
        // Deletes by share id rather than device id; a server result of 1 counts as success.
        OpenAPIManager.getInstance().getShareController().deleteDevice(
                UserCache.getInstance().getAccessToken(),
                wrapper.getInfo().getShare_id(),
                2,
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                        handleDeleteDevice(wrapper, integer == 1, listener);
                    }
                });
    }

    private void deleteLvDevice(final DeviceWrapper wrapper, final OnListChangedListener listener) {
    }

    private void deleteTuYaDevice(final DeviceWrapper wrapper, final OnListChangedListener listener) {

    }

    private void deleteCommonDevice(final DeviceWrapper wrapper, final OnListChangedListener listener) {
        // Passes whether the wrapper is a temporary device along with its device id.
        OpenAPIManager.getInstance().getDeviceController().deleteDevice(
                UserCache.getInstance().getAccessToken(),
                wrapper.getInfo().getDevice_id(),
                wrapper.isTemporaryDev(),
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo bean, IOException e) {
                        // A -2 result carrying error code 3301 is treated the same as success
                        // before the outcome is reported.
                        if (integer == -2 && bean != null && bean.getError() == 3301) {
                            integer = 1;
                        }
                        handleDeleteDevice(wrapper, integer == 1, listener);
                    }
                }
        );
    }

    /**
     * IP/DDNS devices exist only inside the account's private store. Deleting one means reading
     * the store, removing every reference to the device, and writing the store back.
     */
    private void deleteIPOrDDNSDevice(final DeviceWrapper wrapper, final OnListChangedListener listener) {
        // The numeric device id is turned into a string because the store keeps ids as strings.
        final String deviceId = "" + wrapper.getInfo().getDevice_id();
        OpenAPIManager.getInstance().getDeviceController().getPrivateStore(
                UserCache.getInstance().getAccessToken(),
                false,
                PrivateStoreInfo.class,
                new JAResultListener<Integer, PrivateStoreInfo>() {
                    @Override
                    public void onResultBack(Integer integer, PrivateStoreInfo info, IOException e) {
                        if (integer == 1 && info != null) {
                            boolean isSaveOrder = false;
                            boolean isSaveConvenient = false;
                            boolean isSaveIPList = false;
                            // Each remove call reports whether something was actually removed;
                            // only then does the store need rewriting.
                            isSaveOrder = info.getOrder().remove(deviceId);
                            // The loop breaks right after removing, so the for-each iterator is
                            // never advanced over the changed list. That is what avoids a
                            // ConcurrentModificationException.
                            for (ConvenientStatusInfo cInfo : info.getConvenient()) {
                                if (cInfo.getDevice_id() != null && cInfo.getDevice_id().equals(deviceId)) {
                                    isSaveConvenient = info.getConvenient().remove(cInfo);
                                    break;
                                }
                            }
                            for (IPDeviceInfo ipInfo : info.getIpList()) {
                                if (ipInfo.getDevice_id().equals(deviceId)) {
                                    isSaveIPList = info.getIpList().remove(ipInfo);
                                    break;
                                }
                            }

                            // When the device is in none of the three lists, nothing is written
                            // back and the delete is reported as successful straight away.
                            if (!isSaveOrder && !isSaveConvenient && !isSaveIPList) {
                                handleDeleteDevice(wrapper, true, listener);
                                return;
                            }
                            // Protected fields are left out of the JSON, so only the remaining
                            // store fields are uploaded.
                            String json = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().toJson(info);

                            OpenAPIManager.getInstance().getDeviceController().setPrivateStore(
                                    UserCache.getInstance().getAccessToken(),
                                    json,
                                    BaseInfo.class,
                                    new JAResultListener<Integer, BaseInfo>() {
                                        @Override
                                        public void onResultBack(Integer integer, BaseInfo bean, IOException e) {
                                            handleDeleteDevice(wrapper, integer == 1, listener);
                                        }
                                    });
                        } else {
                            // A failed read of the store is reported as a failed delete, and
                            // nothing is written.
                            handleDeleteDevice(wrapper, false, listener);
                        }
                    }
                });
    }

    /**
     * 移除设备
     */
    public void removeDevice(String ESEEID) {
        // Drops the wrapper from the map and the ID write list. It disconnects the device if
        // isDisconnected(0) is false, then releases it. An unknown id does nothing beyond the map
        // lookup.
        if (mMap != null) {
            DeviceWrapper wrapper = mMap.remove(ESEEID);
            mIDWriteList.remove(wrapper);
            if (wrapper != null) {
                if (!wrapper.getDevice().isDisconnected(0)) {
                    wrapper.getDevice().disconnect();
                }
                wrapper.getDevice().release();
            }
        }
    }

    /**
     * Runs after every server-side delete. On success it clears the pin and the wrapper's AP
     * state. It always logs and uploads the result and reports 0 on success or -1 on failure. It
     * does not touch mMap or the lists, so the device leaves them through removeDevice or a later
     * merge that no longer receives it.
     */
    private void handleDeleteDevice(final DeviceWrapper wrapper, boolean isSuccess, OnListChangedListener listener) {
        if (isSuccess) {
            try {
                // Lv devices the user owns, rather than ones shared with them, also get their
                // third-party bind status set to false. The result callback ignores the outcome,
                // and any exception is caught so the delete still completes.
                if (wrapper.isLvDevice() && !wrapper.isFromShare()) {
                    // Lv 设备且非分享设备
                    OpenAPIManager.getInstance().getDeviceController().updateThirdBindStatus(wrapper.getUID(),
                            false, DeviceThirdParamInfo.class, new JAResultListener<Integer, DeviceThirdParamInfo>() {
                                @Override
                                public void onResultBack(Integer integer, DeviceThirdParamInfo deviceThirdParamInfo, IOException e) {

                                }
                            });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The pin is removed under the same mode, user name and connect key that set2Top used
            // to store it.
            SettingTopHelper.getInstance().cancelSettingTop(OpenAPIManager.getInstance().
                    isLocalMode(), UserCache.getInstance().getUserName(), wrapper.getDevice().getConnectKey());
            if (wrapper.getAp().isEnable()) {
                wrapper.getAp().clear();
            }
        }
        // Lv devices record their result in a separate logger field from other devices.
        if (wrapper.isLvDevice()) {
            delDeviceLogger.lvResult(isSuccess ? 1 : 0);
        } else {
            delDeviceLogger.result(isSuccess ? 1 : 0);
        }

        delDeviceLogger.upload();

        listener.onCommandResult(isSuccess ? 0 : -1);
    }

    /**
     * 获取演示数据管理器
     */
    public DemoListManager getDemo() {
        // Built on first use. Until then findDevice does not search demo devices.
        if (mDemoManager == null) {
            mDemoManager = new DemoListManager();
        }
        return mDemoManager;
    }

    /**
     * 获取设备列表
     */
    public List<DeviceWrapper> getList() {
        // Returns a copy, so callers can sort or filter it without changing the manager's
        // snapshot.
        return new ArrayList<>(mReadList);
    }

    /**
     * 获取设备列表长度
     */
    public int getListSize() {
        // Reads the live snapshot size, which changes whenever a refresh completes.
        return mReadList.size();
    }

    public boolean refresh(OnListChangedListener listener) {
        return refresh(ALL, listener);
    }

    /**
     * Starts an asynchronous refresh for the sources in flag. It returns false without doing
     * anything while another refresh is running, or when flag contains neither the IP nor the ID
     * bit; for example, TUYA (4) alone returns false. It returns true once a request chain has
     * started.
     */
    public boolean refresh(int flag, OnListChangedListener listener) {
        // A new refresh cancels the cleared state, so its own callbacks are not ignored.
        if (mIsClear) {
            mIsClear = false;
        }

        if (mIsRefreshing) {
            return false;
        }
        // Set before any request goes out and cleared in performComplete, so a second call made
        // while callbacks are pending returns false.
        mIsRefreshing = true;
        boolean localMode = OpenAPIManager.getInstance().isLocalMode();

        // Only the first refresh after start-up or clear() reads the cached list. That gives the
        // listener an early list while the network chain is still running.
        if (!mHasRefreshFromCache) {
            // 刷新设备列表缓存项时也要获取置顶数据
            SettingTopHelper.getInstance().getSettingTopList(localMode, UserCache.getInstance().getUserName());
            // 非离线模式才去获取本地的缓存设备数据
            if (!localMode) {
                refreshCacheList(listener);
            }
            // Set even in local mode, where the cache is skipped, so that later refreshes never
            // try the cache again.
            mHasRefreshFromCache = true;
        }

        List<DeviceInfo> tmpList = new ArrayList<>();
        // The IP bit takes priority: its chain goes on to fetch ID devices itself when the flag
        // also holds ID. With ALL (7), 7 & IP = 2, so the private store is read first.
        if ((flag & IP) > 0) {
            getIPOrDDNSDeviceList(tmpList, flag, localMode, listener);
        } else if ((flag & ID) > 0) {
            // 离线模式下直接获取设备列表
            if (localMode) {
                getCommonDeviceListV3(tmpList, flag, true, false, listener);
            } else {
                // 获取临时设备数据
                getTempDeviceList(tmpList, flag, false, false, listener);
            }
        } else {
            // With no source to fetch, the refreshing flag is released at once so the next call
            // can start.
            mIsRefreshing = false;
            return false;
        }
        return true;
    }

    /**
     * Replays the list saved by save2Cache through the normal merge, marked as coming from the
     * cache. An empty or missing cache does nothing.
     */
    private void refreshCacheList(final OnListChangedListener listener) {
        String cache = HabitCache.getDeviceListCache();
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        // The cache holds the raw DeviceInfo JSON array written by save2Cache.
        List<DeviceInfo> cacheList = JAGson.getInstance().fromJson(cache, new TypeToken<List<DeviceInfo>>(){}.getType());
        if (cacheList.isEmpty()) {
            return;
        }
        // isCache true means the merge neither rewrites the cache nor requests push nodes or
        // firmware versions. Completion reaches the listener only if the resulting list is not
        // empty.
        getLocalPropertyData(cacheList, ALL, true, false, false, listener);
    }

    /**
     * 获取私有存储中的 IP/ddns 设备列表
     */
    private void getIPOrDDNSDeviceList(final List<DeviceInfo> tmpList, final int flag,
                                       final boolean isLocalMode, final OnListChangedListener listener) {
        // The start time is used after the private store answers, to see whether the request took
        // over 20 seconds.
        final long start = System.currentTimeMillis();
        BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        String token = UserCache.getInstance().getAccessToken();

        JAResultListener<Integer, PrivateStoreInfo> resultListener = new JAResultListener<Integer, PrivateStoreInfo>() {
            @Override
            public void onResultBack(Integer result, PrivateStoreInfo storeInfo, IOException e) {
                if (mIsClear) {
                    return;
                }
                // A -2 result with error 3002 or 3003 stops the chain here, so no later step runs
                // and the listener is not called.
                if (result == -2 && storeInfo != null
                        && (storeInfo.getError() == 3002 || storeInfo.getError() == 3003)) {
                    return;
                }

                // Each private-store IP entry becomes a DeviceInfo shaped like a server device, so
                // merge and createDeviceWrapper treat both kinds alike.
                if (storeInfo != null && storeInfo.getIpList() != null) {
                    for (IPDeviceInfo ipInfo : storeInfo.getIpList()) {
                        String eseeid = ipInfo.getEseeid() + ":" + ipInfo.getPort();
                        List<CameraInfo> deviceList = new ArrayList<>();
                        DeviceInfo deviceInfo = new DeviceInfo();
                        // The private store keeps the device id as a string; it must be numeric,
                        // or parseLong throws.
                        deviceInfo.setDevice_id(Long.parseLong(ipInfo.getDevice_id()));
                        deviceInfo.setChannel_count(ipInfo.getChannel_count());
                        deviceInfo.setDevicetype(ipInfo.getDevicetype());
                        deviceInfo.setEseeid(eseeid);
                        deviceInfo.setNickname(ipInfo.getNickname());
                        deviceInfo.setDevice_user(ipInfo.getUser());
                        deviceInfo.setDevice_password(ipInfo.getPwd());
                        deviceInfo.setPort(ipInfo.getPort());
                        // A fresh verify value is generated from the current time and the stored
                        // credentials, and every channel below gets the same value.
                        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), ipInfo.getUser(), ipInfo.getPwd()));
                        deviceInfo.setCameralist(deviceList);

                        // Channels 0 to count-1 each share the device's id, verify value and port.
                        // A count of 0 gives an empty camera list.
                        for (int index = 0; index < ipInfo.getChannel_count(); index++) {
                            CameraInfo cInfo = new CameraInfo();
                            cInfo.setEseeid(eseeid);
                            cInfo.setVerify(deviceInfo.getVerify());
                            cInfo.setPort(deviceInfo.getPort());
                            cInfo.setChannel(index);
                            deviceList.add(cInfo);
                        }
                        tmpList.add(deviceInfo);
                    }
                }

                // 是否获取不到ip/ddns设备
                int tmpFlag = flag;
                // If the store read neither returned 1 nor 2, the IP bit is cleared. For ALL, 7 &
                // ~2 = 5, so the merge will not drop IP devices it failed to receive.
                if (result != 1 && result != 2) {
                    tmpFlag = tmpFlag & ~IP;
                }

                // 获取ID设备
                if ((tmpFlag & ID) > 0) {
                    // In local mode the temporary-device list is skipped and the device list is
                    // requested directly.
                    if (isLocalMode) {
                        getCommonDeviceListV3(tmpList, tmpFlag, true, false, listener);
                    } else {
                        // The AP flag is set only if the store request took more than 20 seconds
                        // and DeviceTool reports a connection to the device's own network. The
                        // flag is then passed on to the device-list request and stops the
                        // alarm-switch sync.
                        boolean connectOnAP = System.currentTimeMillis() - start > 20L * 1000 &&
                                DeviceTool.isConnectOnIPC(mContext);
                        getTempDeviceList(tmpList, tmpFlag, false, connectOnAP, listener);
                    }
                } else {
                    // 合并设备列表
                    mergeDeviceList(tmpList, null, tmpFlag, false, isLocalMode, listener);
                }
            }
        };
        // Second argument false; the answer arrives in resultListener above.
        controller.getPrivateStore(token, false, PrivateStoreInfo.class, resultListener);
    }

    /**
     * 获取P2P临时设备ID列表
     */
    private void getTempDeviceList(final List<DeviceInfo> tmpList, final int flag,
                                   boolean isLocalRefresh, final boolean isConnectOnAP,
                                   final OnListChangedListener listener) {
        BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        String token = UserCache.getInstance().getAccessToken();
        String mAccount = UserCache.getInstance().getUserName();

        // Whatever the result, the chain continues to the regular device list. Only a clear() in
        // between stops it.
        JAResultListener<Integer, DeviceListInfo> resultListener = new JAResultListener<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer result, DeviceListInfo bean, IOException e) {
                if (mIsClear) {
                    return;
                }
                if (bean != null && bean.getList() != null) {
                    for (DeviceInfo info : bean.getList()) {
                        // Marked as temporary, so updateDeviceWrapper can notice a device
                        // switching between temporary and permanent across refreshes.
                        info.setTemp(true);
                    }
                    tmpList.addAll(bean.getList());
                }
                // The local-refresh flag is always false here because this step runs only outside
                // local mode.
                getCommonDeviceListV3(tmpList, flag, false, isConnectOnAP, listener);
            }
        };
        controller.getTempDeviceList(token, mAccount, DeviceListInfo.class, resultListener);
    }

    /**
     * 获取设备ID列表
     */
    private void getCommonDeviceListV3(final List<DeviceInfo> tmpList, final int flag,
                                       final boolean isLocalRfresh, final boolean isConnectOnAP,
                                       final OnListChangedListener listener) {

        BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        String token = UserCache.getInstance().getAccessToken();

        JAResultListener<Integer, DeviceListInfo> resultListener = new JAResultListener<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer result, DeviceListInfo bean, IOException e) {
                if (mIsClear) {
                    return;
                }
                if (result == -2 && bean != null
                        && (bean.getError() == 3002 || bean.getError() == 3003)) {
                    return;
                }

                // The account's alarm switch is synced only on an online refresh that is not
                // running over the device's own network.
                if (!isLocalRfresh && !isConnectOnAP) {
                    asyccAlarmSwitch();
                }

                int tmpFlag = flag;
                if (bean != null && bean.getList() != null) {
                    List<DeviceInfo> list = bean.getList();
                    // The server list is reversed before appending. Its position in tmpList
                    // becomes each wrapper's index and so the default order when nothing is
                    // pinned.
                    Collections.reverse(list);
                    tmpList.addAll(list);
                } else if ((tmpFlag & IP) > 0) {
                    // With no device list returned, the flag is narrowed so the merge cannot drop
                    // ID devices. If IP data was fetched, only IP stays (2); otherwise the flag
                    // becomes 0.
                    tmpFlag = IP;
                } else {
                    // A flag of 0 makes mergeDeviceList skip straight to completion, keeping the
                    // previous snapshot.
                    tmpFlag = 0;
                }
                // 读取本地设备信息后合并
                getLocalPropertyData(tmpList, tmpFlag, false, isLocalRfresh, isConnectOnAP, listener);
            }
        };
        // Passes an empty string and 1 along with the AP flag; the list arrives in resultListener.
        controller.getDeviceListV3(token, "", 1, true, isConnectOnAP, DeviceListInfo.class, resultListener);
    }

    /**
     * Reads every locally stored GlobalDeviceInfo and hands it to the merge. A failed read still
     * merges, with an empty database list.
     */
    private void getLocalPropertyData(final List<DeviceInfo> tmpList, final int flag, final boolean isCache, final boolean isLocalModeRefresh,
                                      final boolean isConnectOnAP, final OnListChangedListener listener) {
        // 读取本地保存的全部设备信息
        OpenAPIManager.getInstance().getDeviceController().readAllGlobalDeviceInfo(new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                List<GlobalDeviceInfo> dbInfoList = new ArrayList<>();
                //最后合并设备信息
                if (result == 1) {
                    // The result's string form is parsed as a JSON array; a null parse leaves
                    // dbInfoList empty.
                    List<GlobalDeviceInfo> infoList = JAGson.getInstance().fromJson(info.toString(), new TypeToken<List<GlobalDeviceInfo>>() {
                    }.getType());
                    if (infoList != null) {
                        dbInfoList.addAll(infoList);
                    }
                }
                mergeDeviceList(tmpList, dbInfoList, flag, isCache, isLocalModeRefresh, listener);
            }
        });
    }

    /**
     * 合并设备列表
     */
    private void mergeDeviceList(final List<DeviceInfo> infoList, final List<GlobalDeviceInfo> dbInfoList,
                                 int flag, boolean isCache, boolean isLocalModeRefresh, OnListChangedListener listener) {
        // A flag with no source bits, such as 0 after a failed device-list fetch, completes
        // without touching any wrapper and keeps the current snapshot.
        if ((flag & ALL) <= 0) {
            performComplete(flag, isCache, null, listener);
            return;
        }

        // Only a full, successful online refresh overwrites the cache. With flag 5 (IP failed) the
        // cache keeps the last complete list.
        if (flag == ALL && !isCache && !isLocalModeRefresh) {
            // 将全部数据存入本地缓存
            save2Cache(infoList);
        }

        List<String> pushNodeList = new ArrayList<>();
        List<String> deviceVersionList = new ArrayList<>();

        // Starts as a copy of every known device. Each id seen below is removed, so whatever is
        // left afterwards is no longer reported by any source.
        HashMap<String, DeviceWrapper> removeMap = new HashMap<>(mMap);
        mContainSingleDevice = false;
        int count = infoList.size();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DeviceInfo info = infoList.get(i);
            // Duplicate eseeids are skipped, so the first occurrence wins. Positions still count,
            // so index i can have gaps.
            if (ids.contains(info.getEseeid())) {
                continue;
            }
            ids.add(info.getEseeid());
            if (info.getChannel_count() == 1) {
                mContainSingleDevice = true;
            }

            removeMap.remove(info.getEseeid());
            DeviceWrapper wrapper = mMap.get(info.getEseeid());
            if (wrapper == null) {
                // If the id matches the pending temporary device, that wrapper is reused and
                // updated instead of a new one being built.
                if (mTemporaryDevice != null && mTemporaryDevice.getInfo().getEseeid().equals(info.getEseeid())) {
                    wrapper = mTemporaryDevice;
                    updateDeviceWrapper(wrapper, info, listener);
                } else {
                    wrapper = createDeviceWrapper(info);
                }
                // New wrappers go to exactly one write list by kind, which decides where they fall
                // before sorting.
                if (wrapper.isIPDDNSDev()) {
                    mIPWriteList.add(wrapper);
                } else {
                    mIDWriteList.add(wrapper);
                }
                mMap.put(info.getEseeid(), wrapper);
                // onDeviceAdded fires only for wrappers that were not in the map before, or that
                // were rebuilt below.
                if (listener != null) {
                    listener.onDeviceAdded(wrapper);
                }
            } else {
                // When updateDeviceWrapper refuses to update in place, the old device is released
                // and replaced by a freshly built wrapper under the same key.
                if (!updateDeviceWrapper(wrapper, info, listener)) {
                    mIDWriteList.remove(wrapper);
                    wrapper.getDevice().release();
                    wrapper = createDeviceWrapper(info);
                    mMap.put(info.getEseeid(), wrapper);
                    mIDWriteList.add(wrapper);
                    if (listener != null) {
                        listener.onDeviceAdded(wrapper);
                    }
                }
            }
            // The position in tmpList becomes the sort key for unpinned devices.
            wrapper.setIndex(i);
            // The pin priority is re-read on every merge, so pins persisted elsewhere apply on the
            // next refresh.
            wrapper.setSettingTopPriority(SettingTopHelper.getInstance().getSettingTopPriority(wrapper.getDevice().getConnectKey()));

            if (!wrapper.isTuyaDevice()) {
                boolean isNewDevice = false;
                // Only NVRs or gateways that are neither IP/DDNS nor TUTK count as needing a
                // firmware lookup.
                if (wrapper.isNVR() || wrapper.isGateway()) {
                    if (!wrapper.isIPDDNSDev() && !wrapper.isTutkDev()) {
                        isNewDevice = true;
                    }
                }
                // Because && binds tighter than ||, this is true when database data exists and the
                // model, firmware or push node is missing. It is also true in local mode when the
                // serial id is missing, even with a null database list, which is why the null
                // check is repeated below.
                if (dbInfoList != null && (wrapper.getModel() == null
                        || TextUtils.isEmpty(wrapper.getFwVersion()) && isNewDevice
                        || wrapper.getAlarm().getPMNode() == null && wrapper.getAlarm().isSupport())
                        || OpenAPIManager.getInstance().isLocalMode() && wrapper.getSerialID() == null) {
                    if (dbInfoList != null) {
                        for (final GlobalDeviceInfo dbInfo : dbInfoList) {
                            // The database record is matched by connect key against the eseeid.
                            // Only the first match is used, and only fields still empty on the
                            // wrapper are filled.
                            if (dbInfo.getConnectkey().equals(info.getEseeid())) {
                                if (wrapper.getModel() == null) {
                                    wrapper.setModel(dbInfo.getDevicetype());
                                }
                                if (TextUtils.isEmpty(wrapper.getFwVersion())) {
                                    wrapper.setFwVersion(dbInfo.getFwversion());
                                }
                                if (wrapper.getAlarm().getPMNode() == null) {
                                    wrapper.getAlarm().setPMNode(dbInfo.getPushNode());
                                    // 通过本地缓存获取推送数据时，设置推送时间戳
                                    wrapper.getAlarm().setPMTimestamp(dbInfo.getPnTimestamp());
                                }
                                if (wrapper.getSerialID() == null && dbInfo.getSerial_id() != null) {
                                    wrapper.getInfo().setSerial_id(dbInfo.getSerial_id());
                                }
                                // The connected flag is always copied from the matching record,
                                // unlike the fields above.
                                wrapper.setConnectedFlag(dbInfo.getConnectedFlag());
                                break;
                            }
                        }
                    }
                }

                // The cache pass never starts network lookups; the online pass that follows does.
                if (!isCache) {
                    // Devices that support alarms but have no push node yet are queued for
                    // requestPushNode. A node set to "" by an earlier lookup is not null, so it is
                    // not queued again.
                    if (!isLocalModeRefresh && wrapper.getAlarm().getPMNode() == null && wrapper.getAlarm().isSupport()) {
                        pushNodeList.add(info.getEseeid());
                    }
                    if (TextUtils.isEmpty(wrapper.getFwVersion()) && isNewDevice) {
                        deviceVersionList.add(info.getEseeid());
                    }
                }
            }
        }
        ids.clear();

        // Leftover keys are devices no source returned this time.
        Set<String> deleteList = removeMap.keySet();
        if (!deleteList.isEmpty()) {
            for(String key : deleteList) {
                DeviceWrapper wrapper = mMap.get(key);
                // A stale device is dropped only when its own source bit is still set. With flag 5
                // after a failed private-store read, stale IP devices survive while stale ID
                // devices are removed and released.
                if (wrapper.isIPDDNSDev()) {
                    if ((flag & IP) > 0) {
                        mMap.remove(key);
                        mIPWriteList.remove(wrapper);
                        if (listener != null) {
                            listener.onDeviceRemoved(wrapper);
                        }

                        wrapper.getDevice().release();
                    }
                } else {
                    if ((flag & ID) > 0) {
                        mMap.remove(key);
                        mIDWriteList.remove(wrapper);
                        if (listener != null) {
                            listener.onDeviceRemoved(wrapper);
                        }
                        wrapper.getDevice().release();
                        wrapper.release();
                    }
                }
            }
        }
        // Sorting, background lookups and completion follow in refreshDeviceData.
        refreshDeviceData(flag, isCache, pushNodeList, deviceVersionList, listener);
    }

    /**
     * 将全部数据存入本地缓存
     */
    private void save2Cache(List<DeviceInfo> infoList) {
        // The list is written twice: once to the shared cache that refreshCacheList reads, and
        // once under the current user name.
        HabitCache.setDeviceListCache(JAGson.getInstance().toJson(infoList));
        HabitCache.setDeviceListCache(UserCache.getInstance().getUserName(), JAGson.getInstance().toJson(infoList));
    }

    private DeviceWrapper createDeviceWrapper(DeviceInfo info) {
        // A third-party channel of "3" builds a OneNet device instead of a JADevice.
        if (info.getThirdDeviceInfo() != null && "3".equals(info.getThirdDeviceInfo().getThirdChannel())) {
            // OneNet 设备
            return createOneNetDeviceWrapper(info);
        }
        JADevProperty property = new JADevProperty();
        String ESEE_ID = info.getEseeid();
        // A port marks an IP/DDNS entry. The id's host part becomes the DDNS name and the port is
        // parsed as an int, so it must be numeric.
        if (!TextUtils.isEmpty(info.getPort())) {
            String ip = ESEE_ID.split(":")[0];
            // 非纯数字地址时解析为 IP
            if (!RegularUtil.isNumberPure(ip.replace("\\.", ""))) {
                try {
                    // InetAddress.getByName performs a DNS lookup on the calling thread. If it
                    // throws, ESEE_ID keeps the original host:port.
                    ESEE_ID = InetAddress.getByName(ip).getHostAddress() + ":" + info.getPort();
                } catch (Exception e) {
                }
            }
            property.ddns = ip;
            property.port = Integer.parseInt(info.getPort());
        }
        List<Integer> cps = info.getCapabilities();
        if (cps != null) {
            for (Integer integer : cps) {
                if (integer != null) {
                    // Any capability in 60–69 or 600–699 marks the device as simplified. The scan
                    // stops at the first match, and null entries are skipped.
                    if (integer >= 60 && integer <= 69 || integer >= 600 && integer <= 699) {
                        // 精简型
                        property.isSimplify = true;
                        break;
                    }
                }
            }
        }
        property.eseeId = ESEE_ID;
        property.tutkId = info.getTutkid();
        property.system = info.getSystem();
        property.user = info.getDevice_user();
        property.password = info.getDevice_password();
        property.verify = info.getVerify();
        boolean isMonopoly = false;
        // Devices with monopoly "1" may have their password derived. This happens when the serial
        // id is empty, or does not start with JAN, JAD or JAT, and the stored password is six
        // characters long.
        if ("1".equals(info.getMonopoly())) {
            isMonopoly = true;
            String sid = info.getSerial_id();
            String pwd = info.getDevice_password();
            if ((TextUtils.isEmpty(sid) || !sid.startsWith("JAN") && !sid.startsWith("JAD") && !sid.startsWith("JAT")) && pwd.length() == 6) {
                // DeviceTool computes the password from the eseeid and stored value. A null result
                // becomes an empty string, and verify is regenerated for user "admin" with it.
                pwd = DeviceTool.calcDevicePassword(info.getEseeid(), pwd);
                if (pwd == null) {
                    pwd = "";
                }
                info.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), "admin", pwd));
                info.setDevice_password(pwd);
            }

            // The device property takes the possibly rewritten password and verify from info, so
            // device and info agree.
            property.password = info.getDevice_password();
            property.verify = info.getVerify();
        }
        property.setExtra(info);

        MonitorDeviceBuilder builder = new MonitorDeviceBuilder();
        builder.setProperty(property);
        List<CameraInfo> channels = info.getCameralist();
        // Without a camera list, channels 0 to channel_count-1 are created. Otherwise there is one
        // camera per listed entry.
        if (channels == null || channels.size() == 0) {
            for (int i = 0; i < info.getChannel_count(); i++) {
                builder.add(new JACamera(i));
            }
        } else {
            for (CameraInfo channel : channels) {
                if (isMonopoly) {
                    // For monopoly devices each channel gets the device's verify value, which may
                    // just have been regenerated.
                    channel.setVerify(info.getVerify());
                }
                // Channels without an id inherit the device's id, which may be the resolved IP
                // form.
                if (TextUtils.isEmpty(channel.getEseeid())) {
                    channel.setEseeid(ESEE_ID);
                }
                CamProperty channelProperty = new CamProperty();
                channelProperty.channel = channel.getChannel();
                channelProperty.setExtra(channel);
                builder.add(new JACamera(channelProperty));
            }
        }
        DeviceWrapper wrapper = new DeviceWrapper(new JADevice(builder));
        ServerAPIHelper apiHelper = new ServerAPIHelper();
        // Each wrapper gets its own ServerAPIHelper.
        wrapper.bindServerAPI(apiHelper);
        return wrapper;
    }

    /**
     * Updates a live wrapper from fresh server data and returns true. It returns false when the
     * wrapper must be rebuilt instead: the OneNet update threw, or the info names third-party
     * channel "2". The listener hears about camera count and connection detail changes.
     */
    public boolean updateDeviceWrapper(DeviceWrapper wrapper, DeviceInfo info, OnListChangedListener listener) {
        try {
            // Exceptions from the OneNet update are caught here. A null camera list, for example,
            // throws at channels.size(), and the false return makes the merge rebuild the wrapper.
            if (wrapper.isOneNetDevice()) {
                updateOneNetDeviceProperty(wrapper,info,listener);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        if (info.getThirdDeviceInfo() != null && "2".equals(info.getThirdDeviceInfo().getThirdChannel())) {
            return false;
        }
        wrapper.setNew(false);
        MonitorDevice device = wrapper.getDevice();
        DeviceInfo model = wrapper.getInfo();
        List<CameraInfo> channels = info.getCameralist();
        // A missing camera list is treated as no channel change, and the per-camera update loop
        // below then runs zero times.
        boolean hasCameraList = channels != null;
        if (!hasCameraList) {
            channels = new ArrayList<>();
        }
        if (hasCameraList && wrapper.getChannelCount() != channels.size()) {
            if (listener != null) {
                listener.onCameraCountChanged(wrapper, wrapper.getChannelCount(), channels.size());
            }
            // Growing from 2 to 4 channels adds cameras for list entries 2 and 3, each bound to
            // the device.
            if (channels.size() > wrapper.getChannelCount()) {
                for (int i = wrapper.getChannelCount(); i < channels.size() ; i++) {
                    CameraInfo channel = channels.get(i );
                    JACamera jaCamera = new JACamera(channel.getChannel());
                    jaCamera.bind(device);
                    device.addCamera(jaCamera);
                }
            } else {
                // Shrinking removes cameras from the highest index down to the new count, so lower
                // indices stay valid while removing.
                for (int i = wrapper.getChannelCount()-1; i >= channels.size(); i--) {
                    device.removeCamera(device.getCamera(i));
                }
            }
        }

        // Same password rule as createDeviceWrapper. Here, though, verify is regenerated for every
        // monopoly device, even when the password is not derived.
        if ("1".equals(info.getMonopoly())) {
            String sid = info.getSerial_id();
            String pwd = info.getDevice_password();
            if ((TextUtils.isEmpty(sid) || !sid.startsWith("JAN") && !sid.startsWith("JAD") && !sid.startsWith("JAT")) && pwd.length() == 6) {
                pwd = DeviceTool.calcDevicePassword(info.getEseeid(), info.getDevice_password());
                if (pwd == null) {
                    pwd = "";
                }
            }
            info.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),"admin",pwd));
            info.setDevice_password(pwd);
        }

        if (model != null) {
            // A change between temporary and permanent refreshes AP state and cancels any pending
            // removal mark on the wrapper.
            if (info.isTemp() != model.isTemp()) {
                model.setTemp(info.isTemp());
                wrapper.getAp().refresh();
                if (wrapper.isRemoving()) {
                    wrapper.setRemoving(false);
                }
            }
            String monopoly = model.getMonopoly();
            if (monopoly == null) {
                monopoly = "";
            }
            String newMonopoly = info.getMonopoly();
            if (newMonopoly == null) {
                newMonopoly = "";
            }
            // When the monopoly value changes, the stored model takes the new credentials and
            // every incoming channel takes the model's verify.
            if (!monopoly.equals(newMonopoly)) {
                model.setVerify(info.getVerify());
                model.setDevice_password(info.getDevice_password());
                for (CameraInfo channel : channels) {
                    channel.setVerify(model.getVerify());
                }
            }
        }
        // Camera i receives channel entry i. Indexes without a camera are skipped.
        for (int i = 0 ; i < channels.size() ; i++ ) {
            CameraInfo channel = channels.get(i);
            MonitorCamera camera = device.getCamera(i);
            if (camera != null) {
                camera.getProperty().setExtra(channel);
            }
        }
        JADevProperty property = (JADevProperty) device.getProperty();

        // For IP/DDNS devices, the listener hears about a change of port, DDNS name, user or
        // password before the property is overwritten.
        if (!TextUtils.isEmpty(info.getPort())) {
            int tempPort = Integer.parseInt(info.getPort());
            String tempDDNS = info.getEseeid().split(":")[0];
            if ((property.port != tempPort || !property.ddns.equals(tempDDNS)
                    || !property.user.equals(info.getDevice_user()) || !property.password.equals(info.getDevice_password())) && listener != null) {
                listener.onDeviceInfoChanged(wrapper);
            }
            // The address is re-resolved only when the DDNS name changed, which avoids a DNS
            // lookup on every refresh.
            if (!property.ddns.equals(tempDDNS)) {
                property.ddns = tempDDNS;
                String ip = tempDDNS;
                if (!RegularUtil.isNumberPure(ip.replace("\\.", ""))) {
                    try {
                        ip = InetAddress.getByName(ip).getHostAddress();
                    } catch (Exception e1) {
                    }
                }
                property.eseeId = ip + ":" + tempPort;
            }
            property.port = tempPort;

        } else {
            // For ID devices, a changed id, user or password triggers onDeviceInfoChanged. The
            // password is compared with TextUtils.equals so a null property password is allowed.
            if ((!property.eseeId.equals(info.getEseeid()) || !property.user.equals(info.getDevice_user())
                    || !TextUtils.equals(property.password, info.getDevice_password())) && listener != null) {
                listener.onDeviceInfoChanged(wrapper);
            }
            property.eseeId = info.getEseeid();
        }
        // Credentials and verify are always overwritten, whether or not a change was reported.
        property.user = info.getDevice_user();
        property.password = info.getDevice_password();
        property.verify = info.getVerify();
        property.setExtra(info);
        return true;
    }

    /**
     * Builds a OneNet device. The master key (empty when absent) and third-party device id go into
     * the property's third-party map, and credentials are fixed to user "admin" with an empty
     * password.
     */
    private DeviceWrapper createOneNetDeviceWrapper(DeviceInfo info){
            //第三方设备
            OneNetDevProperty property = new OneNetDevProperty();
                ThirdParamLinkVisual thirdParamLinkVisual = info.getThirdDeviceInfo().getThirdParam();
                if (thirdParamLinkVisual != null) {
                    final String masterKey = thirdParamLinkVisual.getMasterKey();
                    property.getThirdProperty().put("key_master_key", masterKey == null ? "" : masterKey);
                }
                property.getThirdProperty().put("key_onenet_id", info.getThirdDeviceInfo().getThirdDeviceId());


            property.eseeId = info.getEseeid();
            property.tutkId = info.getTutkid();
            property.system = info.getSystem();
            property.user = "admin";
            property.password = "";
            // Verify is generated once at build time from the fixed credentials.
            property.verify = DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), "admin", "");

            if (!TextUtils.isEmpty(info.getPort())) {
                property.port = Integer.parseInt(info.getPort());
            }
            property.setExtra(info);

            MonitorDeviceBuilder builder = new MonitorDeviceBuilder();
            builder.setProperty(property);
            List<CameraInfo> channels = info.getCameralist();
            // Same channel rule as createDeviceWrapper: a count-based list when no camera list is
            // given.
            if (channels == null || channels.size() == 0) {
                for (int i = 0; i < info.getChannel_count(); i++) {
                    builder.add(new OneNetCamera(i));
                }
            } else {
                for (CameraInfo channel : channels) {
                    CamProperty channelProperty = new CamProperty();
                    channelProperty.channel = channel.getChannel();
                    channelProperty.setExtra(channel);
                    builder.add(new OneNetCamera(channelProperty));
                }
            }
            DeviceWrapper wrapper = new DeviceWrapper(new OneNetDevice(builder));
            OneNetServerAPIHelper apiHelper = new OneNetServerAPIHelper();
            wrapper.bindServerAPI(apiHelper);
            return wrapper;

    }

    /**
     * Updates a OneNet wrapper in place. The info must carry a camera list and third-party info,
     * or this throws; the only caller turns that into a rebuild.
     */
    public void updateOneNetDeviceProperty(DeviceWrapper wrapper, DeviceInfo info, OnListChangedListener listener) {
        wrapper.setNew(false);
        MonitorDevice device = wrapper.getDevice();
        List<CameraInfo> channels = info.getCameralist();
        if (wrapper.getChannelCount() != channels.size()) {
            if (listener != null) {
                listener.onCameraCountChanged(wrapper, wrapper.getChannelCount(), channels.size());
            }
            if (channels.size() > wrapper.getChannelCount()) {
                for (int i = wrapper.getChannelCount(); i < channels.size() ; i++) {
                    CameraInfo channel = channels.get(i );
                    OneNetCamera newCamera = new OneNetCamera(channel.getChannel());
                    device.addCamera(newCamera);
                }
            } else {
                for (int i = channels.size(); i < wrapper.getChannelCount(); i++) {
                    device.removeCamera(device.getCamera(i));
                }
            }
        }

        for (int i = 0 ; i < channels.size() ; i++ ) {
            CameraInfo channel = channels.get(i);
            MonitorCamera camera = device.getCamera(i);
            if (camera != null) {
                camera.getProperty().setExtra(channel);
            }
        }

        OneNetDevProperty property = (OneNetDevProperty) device.getProperty();

        // Only an id change is reported as changed device info; the third-party id is overwritten
        // silently.
        if (!property.eseeId.equals(info.getEseeid()) && listener != null) {
            listener.onDeviceInfoChanged(wrapper);
        }
        property.getThirdProperty().put("key_onenet_id", info.getThirdDeviceInfo().getThirdDeviceId());
        property.eseeId = info.getEseeid();
        property.setExtra(info);
    }

    /**刷新设备列表中的各个item的属性
     */
    private void refreshDeviceData(final int flag, final boolean isCache,
                                   final List<String> pushNodeList, final List<String> deviceVersionList,
                                   final OnListChangedListener listener) {
        // The IP list is added before the ID list, and the sort then orders pinned devices by
        // priority and the rest by index.
        final List<DeviceWrapper> finalList = new ArrayList<>();
        finalList.addAll(mIPWriteList);
        finalList.addAll(mIDWriteList);
        Collections.sort(finalList, mComparator);
        // Pre-connect flags, connect text and view types are set on the sorted order, so the top
        // positions get pre-connected.
        updateDeviceData(finalList);

        if (pushNodeList != null && !pushNodeList.isEmpty()) {
            requestPushNode(pushNodeList);
        }

        if (deviceVersionList != null && !deviceVersionList.isEmpty()) {
            requestDevFW(deviceVersionList);
        }

        // A clear() during the refresh ends here, after lookups have started but before anything
        // is published.
        if (mIsClear) {
            return;
        }

        performComplete(flag, isCache, finalList, listener);
    }

    /**
     * Publishes finalList as mReadList when the flag has any source bit. A cache pass reports
     * completion only for a non-empty list and leaves mIsRefreshing set for the online pass. An
     * online pass always reports and then ends the refresh.
     */
    private void performComplete(int flag, boolean isCache, List<DeviceWrapper> finalList, OnListChangedListener listener) {
        if ((flag & ALL) > 0) {
            // With a zero flag the previous snapshot is kept, and finalList is null there anyway.
            mReadList = finalList;
        }

        if (isCache) {
            if (!mReadList.isEmpty() && listener != null) {
                listener.onRefreshCompleted(flag, isCache);
            }
        } else {
            if (listener != null) {
                listener.onRefreshCompleted(flag, isCache);
            }
            mIsRefreshing = false;
        }
    }

    /**
     * 刷新设备中的各个item的属性
     */
    private void updateDeviceData(List<DeviceWrapper> list) {
        for (int i = 0; i < list.size(); i++) {
            DeviceWrapper wrapper = list.get(i);
            // Position 0–2 always pre-connects. Position 5 pre-connects only with one channel, and
            // from position 8 on nothing does.
            if (i < MAX_MULTI_CONNECTION || i < MAX_SINGLE_CONNECTION && wrapper.getChannelCount() == 1) {
                wrapper.setPreConnect(true);
            } else {
                wrapper.setPreConnect(false);
            }
            // A description of 0 means none was set yet, so the generic connection text is used.
            if (wrapper.getConnectDescription() == 0) {
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_connection);
            }

            // A new, connected device shows the online text directly when devices are added in
            // share mode. Otherwise it does so only if no ADD_MODE temp key exists for its UID.
            if (wrapper.isNew() && wrapper.getDevice().isConnected(0)) {
                if (HabitCache.useShareModeWhenAddDev()) {
                    wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                } else {
                    SettingSharePreferencesManager spManage = new SettingSharePreferencesManager(mContext, "setting");
                    if (!spManage.containTempKey("ADD_MODE#" + wrapper.getUID())) {
                        wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                    }
                }
            }
            updateDeviceType(wrapper);
        }
    }

    /**
     * Maps channel count to a list layout: 1 gives 0, 2–4 give 1, 5–6 give 2, 7–8 give 3, 9 gives
     * 4, 10–12 give 7, and more give 6. A count of 0 falls into 1.
     */
    private void updateDeviceType(DeviceWrapper wrapper) {
        int channelCount = wrapper.getChannelCount();
        int viewType = -1;
        if (channelCount == 1) {
            viewType = 0;
        } else if (channelCount == 4 && (!ListConstants.ODM_GW_USE_AS_NVR && wrapper.isGateway()
                || ListConstants.ODM_NVR_USE_AS_GW && wrapper.isTouchNVR())) {
            viewType = 8;
        } else if (channelCount <= 4) {
            viewType = 1;
        } else if (channelCount <= 6) {
            viewType = 2;
        } else if (channelCount <= 8) {
            viewType = 3;
        } else if (channelCount <= 9) {
            viewType = 4;
        } else if (channelCount <= 12) {
            viewType = 7;
        } else {
            viewType = 6;
        }

        // Tuya devices always use layout 12, whatever their channel count.
        if(wrapper.isTuyaDevice()) {
            viewType = 12;
        }
        wrapper.setViewType(viewType);
    }

    /**
     * 获取推送节点
     */
    private void requestPushNode(final List<String> pushNodeList) {
        // Fallback MAC string used when NetworkUtil throws.
        String mac = "02:00:00:00:00:00";
        try {
            mac = NetworkUtil.getAddressMAC(mContext);
        } catch (Exception e1) {
        }
        // One request covers every queued eseeid.
        OpenAPIManager.getInstance().getDeviceController().getPushNodeServer(pushNodeList.toArray(new String[0]),
                mac, PushNodeInfo.class, new JAResultListener<Integer, PushNodeInfo>() {
                    @Override
                    public void onResultBack(Integer integer, PushNodeInfo bean, IOException e) {
                        if (mIsClear) {
                            return;
                        }
                        if (integer != 1) {
                            return;
                        }

                        // 更新本地推送节点缓存
                        List<PushNodeInfo.ListBean> nodeList = bean.getList();
                        if (nodeList == null) {
                            return;
                        }
                        for (PushNodeInfo.ListBean info : nodeList) {
                            // Each answered id is removed from the queue, so the ids left
                            // afterwards are those the server returned no node for.
                            pushNodeList.remove(info.getEseeid());
                            DeviceWrapper wrapper = findDevice(info.getEseeid());
                            if (wrapper != null) {
                                wrapper.getAlarm().setPMNode(info.getPmnode());
                            }
                            // The node is also written to the local device record, so the next
                            // merge can read it from the database.
                            OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(info.getEseeid(), null, null, null, 0, info.getPmnode());
                        }

                        // Unanswered devices get an empty node, both in memory and in the record.
                        // That makes getPMNode() non-null, so later merges stop requesting them.
                        for (String eseeid : pushNodeList) {
                            DeviceWrapper wrapper = findDevice(eseeid);
                            if (wrapper != null) {
                                wrapper.getAlarm().setPMNode("");
                            }
                            OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(eseeid, null, null, null, 0, "");
                        }
                    }
                });
    }

    /**
     * 获取设备版本信息 deviceVersionList
     */
    private void requestDevFW(final List<String> deviceVersionList) {
        OpenAPIManager.getInstance().getDeviceController().getDeviceVersion(deviceVersionList, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo bean, IOException e) {
                // The body must be a JSON array of DeviceVersionInfo entries; a failed call
                // changes nothing.
                if (integer != 1 || bean == null) {
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonArray Jarray = parser.parse(bean.toString()).getAsJsonArray();
                for (JsonElement obj : Jarray) {
                    DeviceVersionInfo item = JAGson.getInstance().fromJson(obj, DeviceVersionInfo.class);
                    DeviceWrapper wrapper = findDevice(item.getEseeid());
                    String sid = null;
                    if (wrapper != null) {
                        wrapper.setFwVersion(item.getFwversion());
                        // The serial id is saved only outside local mode and only when it is
                        // exactly 16 characters; otherwise null is passed.
                        if (!OpenAPIManager.getInstance().isLocalMode()) {
                            sid = wrapper.getSerialID();
                            if (sid != null && sid.length() != 16) {
                                sid = null;
                            }
                        }
                    }
                    // Saved even when the device is no longer in the list, with firmware and
                    // channel count.
                    OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(item.getEseeid(), sid, null, item.getFwversion(), item.getCh_count(), null);
                }
            }
        });
    }

    /**
     * Pulls the account options and turns push receiving on only when alarmswitch is 1; a failed
     * call leaves the setting as it is.
     */
    private void asyccAlarmSwitch() {
        OpenAPIManager.getInstance().getUserController().optionOperation(UserCache.getInstance().getAccessToken(), false, false, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer integer, LoginUserInfo loginUserInfo, IOException e) {
                if (integer == 1) {
                    UserCache.getInstance().enableReceivePush(loginUserInfo.getAlarmswitch() == 1);
                }
            }
        });
    }

    private final Comparator<DeviceWrapper> mComparator = new Comparator<DeviceWrapper>() {
        /**
         * 两者都未置顶时按添加顺序（索引）升序排列，
         * 否则按置顶优先级降序排列
         */
        @Override
        public int compare(DeviceWrapper o1, DeviceWrapper o2) {
            // With priorities 3 and -1, compare(-1, 3) is negative, so the pinned device sorts
            // first. Two pinned devices with 5 and 2 put 5 first.
            if (o2.getSettingTopPriority() != -1 || o1.getSettingTopPriority() != -1) {
                return Integer.compare(o2.getSettingTopPriority(), o1.getSettingTopPriority());
            }
            // Both unpinned: indexes 4 and 9 keep that order.
            return Integer.compare(o1.getIndex(), o2.getIndex());
        }
    };
}
