/*
 * Runs the device list screen's background work. A refresh records which devices still await their
 * attach work, arms cloud, motion and firmware checks, and connects each device. Connection and
 * option results come back through handleConnectResult, handleOptionGot and handleOptionFailed.
 * These consume the per-device WaitParam flags and report to the screen as ViewCommand objects
 * through ListViewListener. Firmware checks wait until every queued device has reported its
 * firmware data, then one server request builds an upgrade queue that is offered one device at a
 * time. A throttled task chain syncs temporary devices to the server, and init must run first
 * because most methods use the listener, activity or NVR helper it sets.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.SignLvInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.helper.log.DeviceListLogger;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.pojo.WaitParam;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Implements OnTaskChangedListener so it can act as the callback of the binding task it starts.
 * The temp-device sync uses its own anonymous listener instead.
 */
public class DeviceListHelper implements OnTaskChangedListener {

    /**
     * Read once when the class loads, so a later change of local mode on OpenAPIManager is not
     * seen here. When it is set, cloud checks, alarm unread counts and motion re-prompts are
     * skipped.
     */
    private static final boolean sLocalMode = OpenAPIManager.getInstance().isLocalMode();

    /**
     * NOTIFY_LIST = 0：仅通知列表刷新
     * NOTIFY_LIST_ITEM = 1：仅通知该item刷新
     *
     */
    public static final int NOTIFY_LIST = 0;
    public static final int NOTIFY_LIST_ITEM = 1;

    /**
     * SHOW_ENABLE_CLOUD_UPLOAD_PROMPT = 3：提示是否保存近期录影
     * SHOW_BUY_CLOUD_PROMPT = 4：提示是否配置云服务
     * SHOW_ENABLE_MOTION_PROMPT = 5：提示是否开启了移动侦测
     * SHOW_BUY_PROMOTION_CLOUD_PROMPT = 6：提示新手购买云服务特惠
     * SHOW_BUY_PROMOTION_CLOUD_RESULT_PROMPT = 7：提示绑定特惠服务结果
     * SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT = 8 自动绑定云服务结果
     * SHOW_MIGRATE_CLOUD_PROMPT = 9 设备迁移绑定云存储倒计时
     * SHOW_MIGRATE_OFFLINE_CLOUD_PROMPT = 10 离线设备提示绑定云服务
     * SHOW_SYNC_CLOUD_STATE_PROMPT = 11 同步云服务状态给设备提示
     * SHOW_BIND_CLOUD_PROMPT = 12 绑定服务结果提示
     * SHOW_DELETE_DEVICE_PROMPT = 13 删除设备结果提示
     * SHOW_UPGRADE_FIRMWARE_PROMPT_OK = 15 一键升级结果提示
     * SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD = 22 设备离线不可购买云服务
     * SHOW_DEVICE_BIND_LV_LTE_UPDATE_PROMPT = 23 设备绑定链影
     *
     */
    public static final int SHOW_ENABLE_CLOUD_UPLOAD_PROMPT = 3;
    public static final int SHOW_BUY_CLOUD_PROMPT = 4;
    public static final int SHOW_ENABLE_MOTION_PROMPT = 5;
    public static final int SHOW_BUY_PROMOTION_CLOUD_PROMPT = 6;
    public static final int SHOW_BUY_PROMOTION_CLOUD_RESULT_PROMPT = 7;
    public static final int SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT = 8;
    public static final int SHOW_MIGRATE_CLOUD_PROMPT = 9;
    public static final int SHOW_MIGRATE_OFFLINE_CLOUD_PROMPT = 10;
    public static final int SHOW_SYNC_CLOUD_STATE_PROMPT = 11;
    public static final int SHOW_BIND_CLOUD_PROMPT = 12;
    public static final int SHOW_DELETE_DEVICE_PROMPT = 13;
    /**
     * Sent by checkUpgradeFW with the SN of the offered device as the only extra.
     */
    public static final int FOUND_A_DEVICE_NEED_TO_UPGRADE_FW = 14;
    public static final int SHOW_UPGRADE_FIRMWARE_PROMPT_OK = 15;
    public static final int SHOW_MODIFY_PASSWORD_PROMPT = 17;
    /**
     * AD_EMPTY_OR_FAILED and AD_AVAILABLE are sent by getAD. AD_AVAILABLE carries the ADInfo and
     * the tag "top" or "bottom" as extras.
     */
    public static final int AD_EMPTY_OR_FAILED = 18;
    public static final int UPDATE_DEVICE_LIST_WHEN_PWD_CHANGE = 27;
    /**
     * Sent when an option fetch ends, either right away or from the traffic query's callback, so
     * the row can show its 4G state.
     */
    public static final int SHOW_LTE_GETTING_RESULT = 19;
    public static final int SHOW_LTE_RECHARGE_PROMPT = 20;
    public static final int AD_AVAILABLE = 2;
    public static final int SHOW_LTE_USE_OTHER_CARD_PROMPT = 21;
    public static final int SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD = 22;
    public static final int SHOW_DEVICE_BIND_LV_LTE_UPDATE_PROMPT = 23;
    public static final int HIDE_DEVICE_BIND_LV_LTE_UPDATE_PROMPT = 24;
    /**
     * Sent when the binding task reports back with a DeviceSetupInfo.
     */
    public static final int SHOW_DEVICE_BIND_LV_LTE_UPDATE_REFLESH = 25;
    /**
     * Sent by the traffic check when the card limit flag is set on the device.
     */
    public static final int SHOW_LTE_LIMIT_TO_USE_OTHER_CARD_PROMPT = 26;

    private static final String TAG = "ListHelperV21";
    /**
     * Devices whose attach work has not run since the last refresh. handleAttachList removes each
     * one as it handles it, so the work runs at most once per device per refresh.
     */
    private final List<DeviceWrapper> mAttachList = new ArrayList<>();

    /**
     * Stays false until the first non-empty refresh ends. While false, checkCloudList arms the
     * motion and promotion prompts; once true, refreshes use recheckPromptMotion instead. reset
     * clears it.
     */
    private boolean mIsCloudChecked = false;
    private boolean mIsADGot = false;
    private boolean mIsAD2Got = false;
    private boolean mIsDrabeNixGot = false;
    private Activity mActivity;
    private FragmentManager mFM;
    private NvrUpdateHelper mNVRUpdateHelper;
    /**
     * Set after the first non-empty refresh and never cleared here, so checkFirmware gathers
     * candidates only on that first pass.
     */
    private boolean mIsNVRFixChecked = false;
    /**
     * Pending prompt and reconnect flags per device, keyed by connect key. For the int fields, a
     * value of zero or more arms a prompt and -1 marks it as used.
     */
    private final HashMap<String, WaitParam> mWaitMap = new HashMap<>();
    /**
     * Timing loggers keyed by connect key. One is started on connect result 0 with extra 0, and it
     * is uploaded and removed on result 6 with extra 0.
     */
    private final ConcurrentHashMap<String, DeviceListLogger> mDeviceListLoggerMap = new ConcurrentHashMap<>();

    private ADInfo mAD1;
    private ADInfo mAD2;
    private ListViewListener mListener;
    private DeviceTaskManager mTaskManager;
    private DeviceSetupInfo mSetupInfo;
    private BaseTask mThirdParamTask;

    private long mTimeOfLastSync;//同步给服务器时间间隔，已防止频繁添加设备时一直添加

    /**
     * SNs the server flagged for a forced upgrade. checkUpgradeFW and performUpgradeFW consume
     * them from the front.
     */
    private List<String> mUpgradeFWList;
    /**
     * Devices waiting for the batch firmware check, keyed by device id. An entry counts as ready
     * once its DeviceFWInfo carries a device SN, and the map is cleared as soon as the batch
     * request is sent.
     */
    private final ConcurrentHashMap<String, DeviceFWInfo> mCheckFWMap = new ConcurrentHashMap<>();
    /**
     * Blocks a second prompt or upgrade from starting while one is in progress.
     */
    private boolean mIsFWUpgrading = false;
    /**
     * Set by checkCloudList when a device with bought cloud channels shows as offline. It gates
     * the offline migration prompt and is cleared by reset.
     */
    private boolean mOfflineCloudDeviceExist;
    /**
     * Created lazily by assertSpManagerNotNull and dropped in destroy.
     */
    private SettingSharePreferencesManager mSpManager;

    private List<ADInfo.DataBean> mTopAdList;
    private List<ADInfo.DataBean> mBottomAdList;

    private TaskBindLinkVisual mBindLvTask;
    /**
     * Kept so execBindLvLteTask can skip starting a second binding while one is still running.
     */
    private TaskBindLinkVisual mBindLvLteTask;

    /**
     * The null entry means handleAttachList ignores every wrapper until handleRefreshList fills
     * the list.
     */
    public DeviceListHelper() {
        mAttachList.add(null);
    }

    /**
     * Creates the entry on first access, so a caller can arm a flag before any connect result
     * arrives. Entries are never removed, so armed flags outlive a refresh.
     */
    private WaitParam getWaitParam(String id) {
        WaitParam param = mWaitMap.get(id);
        if (param == null) {
            param = new WaitParam();
            mWaitMap.put(id, param);
        }

        return param;
    }

    /**
     * Lazy creation like getWaitParam. handleConnectResult removes the entry after upload, so the
     * next connection starts with a new logger.
     */
    private DeviceListLogger getDeviceListLogger(String id) {
        DeviceListLogger param = mDeviceListLoggerMap.get(id);
        if (param == null) {
            param = new DeviceListLogger();
            mDeviceListLoggerMap.put(id, param);
        }

        return param;
    }

    /**
     * Stores the activity, fragment manager and listener, and builds the NVR update helper only
     * once. A later call replaces the activity and listener but keeps the first helper; its
     * callbacks read mListener, so they reach the newest listener.
     */
    public void init(Activity activity, FragmentManager fm, ListViewListener callback) {
        mActivity = activity;
        mFM = fm;

        mListener = callback;

        if (mNVRUpdateHelper == null) {
            mNVRUpdateHelper = new NvrUpdateHelper(mActivity, mFM, new NvrUpdateHelper.CallBack() {
                @Override
                public void updateFailIds(List<String> failIds) {
                    if (failIds == null || failIds.isEmpty()) {
                        return;
                    }

                    // Sets the failure flag on each listed NVR still in the device list. The whole
                    // list is refreshed once, and only if at least one was found.
                    boolean update = false;
                    DeviceWrapper updateWrapper;
                    for (String id : failIds) {
                        updateWrapper = DeviceListManager.getDefault().findDevice(id);
                        if(updateWrapper != null) {
                            updateWrapper.setNVRFixFailed(true);
                            update = true;
                        }
                    }

                    if (update) {
                        mListener.onListViewCallback(createViewCommand(null, 0, NOTIFY_LIST, 0));
                    }

                }

                @Override
                public void updateSuccessIds(List<String> successIds) {
                    // A fixed NVR that was flagged loses its flag; the list is refreshed if any did.
                    boolean update = false;
                    for (String id : successIds) {
                        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(id);
                        if (wrapper != null && wrapper.isNVRFixFailed()) {
                            wrapper.setNVRFixFailed(false);
                            update = true;
                        }
                    }

                    if (update) {
                        mListener.onListViewCallback(createViewCommand(null, 0, NOTIFY_LIST, 0));
                    }
                }
            });
        }
    }

    /**
     * Releases the NVR helper, disconnects every pre-connected device and clears its cached
     * options, then releases the model uploader. Needs init to have run, because mActivity is
     * used.
     */
    public void destroy() {
        if (mNVRUpdateHelper != null) {
            mNVRUpdateHelper.release();
        }

        DeviceWrapper wrapper;
        for (int i = 0; i < DeviceListManager.getDefault().getList().size(); i++) {
            wrapper = DeviceListManager.getDefault().getList().get(i);

            if (wrapper.isPreConnect()) {
                wrapper.getDevice().disconnect();
                if (wrapper.getDevice().getOptions() != null) {
                    wrapper.getDevice().getOptions().clearAllOptions();
                }
            }
        }

        ModelUploadHelper.getInstance(mActivity.getApplicationContext()).release();
        mSpManager = null;
    }

    /**
     * On becoming active, offers the next queued firmware upgrade if one is waiting. The NVR
     * helper is told of the focus change either way.
     */
    public void onActiveChanged(boolean active) {
        if (active) {
            checkUpgradeFW(null);
        }

        if (mNVRUpdateHelper != null) {
            mNVRUpdateHelper.setFocus(active);
        }

    }


    /**
     * Clears only the cloud-pass flags, so the next refresh arms the motion and promotion prompts
     * again. Firmware and NVR checks stay done.
     */
    public void reset() {
        mIsCloudChecked = false;
        mOfflineCloudDeviceExist = false;
    }

    /**
     * Runs at most once per refresh for each device: fetch the alarm unread count, check online
     * status for devices not pre-connected, and check support. Each result refreshes only that
     * row.
     */
    public void handleAttachList(DeviceWrapper wrapper) {
        if (!mAttachList.contains(wrapper)) {
            Log.d(TAG, "already attach: " + wrapper.getInfo().getEseeid());
            return;
        }

        mAttachList.remove(wrapper);

        Log.d(TAG, "Attach: " + wrapper.getInfo().getEseeid());

        if (!sLocalMode && wrapper.getAlarm().isSupport()) {
            wrapper.getAlarm().checkUnreadCount(new CommandResultListener() {
                @Override
                public void onCommandResult(String optionType, int arg1, int arg2) {
                    mListener.onListViewCallback(createViewCommand(wrapper, 0, 1, 0));
                }
            });
        }

        if (!wrapper.isPreConnect()) {
            wrapper.checkOnlineStatus(new CommandResultListener() {
                @Override
                public void onCommandResult(String requestKey, int result, int result2) {
                    // An item refresh is enough unless the status result is zero or less for an
                    // LTE device whose used flow is still -1. For example, result 0 with LTE
                    // supported and flow -1 goes to checkLteTraffic, whose callback sends the
                    // refresh.
                    if (result > 0 || !wrapper.getLTE().isSupport() || wrapper.getLTE().getUsedFlow() != -1) {//流量为-1时重新获取一次
                        mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                    } else {
                        checkLteTraffic(wrapper);
                    }
                }
            });
        }

        // Not run for the excluded device kinds. The result is stored on the wrapper before the
        // item refresh, so the row can show it.
        if (!wrapper.isTuyaDevice() && !wrapper.isIPDDNSDev() && !wrapper.isDemo()) {
            HelpCenterUtils.getInstance().getAndCheckSupportSdk(mActivity.getApplicationContext(), wrapper.getInfo().getEseeid(), isSupport -> {
                Log.i(TAG, "handleAttachList: --- " + isSupport);
                wrapper.setSupportServiceSdk(isSupport);
                mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
            });
        }
    }

    /**
     * Reconnects or disconnects every given device, with no cloud or firmware checks.
     */
    public void handleNetworkChanged(List<DeviceWrapper> wrapperList, OptionSessionCallback optionSessionCallback) {
        for (DeviceWrapper wrapper : wrapperList) {
            connectDevice(wrapper, optionSessionCallback);
        }
    }

    /**
     * Order matters here. The attach list is replaced first so handleAttachList accepts the new
     * devices. The cloud and firmware checks run before connectDevice, so an already connected
     * device finds its WaitParam flags armed when connectDevice calls handleConnectSuccess.
     */
    public void handleRefreshList(Context context, List<DeviceWrapper> wrapperList, OptionSessionCallback optionSessionCallback) {
        mAttachList.clear();
        mAttachList.addAll(wrapperList);

        // An empty list returns before the flags are set, so the first non-empty refresh still
        // counts as the first pass.
        if (wrapperList.isEmpty()) {
            return;
        }

        for (DeviceWrapper wrapper : wrapperList) {
            if (!wrapper.isIPDDNSDev()) {
                checkCloudList(wrapper);
                checkFirmware(wrapper);

                // On the first pass checkCloudList has already armed the motion prompt; later
                // passes re-arm it through recheckPromptMotion.
                if (mIsCloudChecked) {
                    recheckPromptMotion(wrapper);
                }
            }

            connectDevice(wrapper, optionSessionCallback);
        }

        // Set only after the loop, so every device in the first pass is handled as first-pass.
        mIsCloudChecked = true;
        mIsNVRFixChecked = true;

        // Relies on init having created mNVRUpdateHelper.
        if (mNVRUpdateHelper.isShouldCheck()) {
            mNVRUpdateHelper.checkDeviceShouldUpdate(0);
        }

        HelpCenterUtils.getInstance().getAllCompanyIdsRefreshTask(mActivity.getApplicationContext());

        // syncTempDeviceToServer limits itself to one start per 30 seconds.
        syncTempDeviceToServer();

    }

    /**
     * Serves the top banner from cache once it has been fetched, and requests it otherwise. With
     * type 2 it does the same for the bottom banner. Each banner ends as AD_AVAILABLE with its
     * ADInfo and position tag, or as AD_EMPTY_OR_FAILED.
     */
    public void getAD(Context context, final int type) {
        if (mIsADGot) {
            if (mAD1 == null) {
                mListener.onListViewCallback(createViewCommand(null, 1, AD_EMPTY_OR_FAILED, 0));
            } else {
                mListener.onListViewCallback(createViewCommand(null, 1, AD_AVAILABLE, 0, mAD1, "top"));
            }
        } else {
            OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(AppVersionUtil.getAppVersionName(context), "eseecloud_deviceList", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                @Override
                public void onResultBack(Integer who, LoginUserInfo info, IOException e) {
                    // Only a result of 1 marks the banner as fetched. Any other result reports
                    // failure and leaves mIsADGot false, so the next getAD call asks again. A
                    // reply that arrives after an earlier success is ignored.
                    if (who.intValue() == 1) {
                        if (mIsADGot) {
                            return;
                        }

                        mIsADGot = true;
                        // A successful but empty reply sets mIsADGot and leaves mAD1 null, so
                        // later calls report empty without asking the server again.
                        if (info != null && info.getList() != null && info.getList().size() > 0) {
                            mTopAdList = new ArrayList<>();
                            for (int i = 0; i < info.getList().size(); i++) {
                                ADInfo.DataBean dataBean = new ADInfo.DataBean();
                                dataBean.setADImageUrl(info.getList().get(i).getImg_loadurl());
                                dataBean.setADSkipUrl(info.getList().get(i).getImg_skipurl());

                                mTopAdList.add(dataBean);
                            }

                            mAD1 = new ADInfo();
                            mAD1.setData(mTopAdList);

                            mListener.onListViewCallback(createViewCommand(null, who, AD_AVAILABLE, 0, mAD1, "top"));
                            return;
                        }
                    }

                    mListener.onListViewCallback(createViewCommand(null, who, AD_EMPTY_OR_FAILED, 0));
                }
            });
        }

        // The bottom banner follows the same cache rules, using mIsAD2Got and mBottomAdList.
        if (type == 2) {
            if (mIsAD2Got) {
                if (mBottomAdList == null) {
                    mListener.onListViewCallback(createViewCommand(null, 1, AD_EMPTY_OR_FAILED, 0));
                } else {
                    mListener.onListViewCallback(createViewCommand(null, 1, AD_AVAILABLE, 0, mAD2, "bottom"));
                }
            } else {
                OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(AppVersionUtil.getAppVersionName(context), "eseecloud_deviceList2", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer who, LoginUserInfo info, IOException e) {
                        if (who.intValue() == 1) {
                            if (mIsAD2Got) {
                                return;
                            }

                            mIsAD2Got = true;
                            if (info != null && info.getList() != null && info.getList().size() > 0) {
                                mBottomAdList = new ArrayList<>();
                                for (int i = 0; i < info.getList().size(); i++) {
                                    ADInfo.DataBean dataBean = new ADInfo.DataBean();
                                    dataBean.setADImageUrl(info.getList().get(i).getImg_loadurl());
                                    dataBean.setADSkipUrl(info.getList().get(i).getImg_skipurl());

                                    mBottomAdList.add(dataBean);
                                }

                                mAD2 = new ADInfo();
                                mAD2.setData(mBottomAdList);

                                mListener.onListViewCallback(createViewCommand(null, who, AD_AVAILABLE, 0, mAD2, "bottom"));
                                return;
                            }
                        }

                        mListener.onListViewCallback(createViewCommand(null, who, AD_EMPTY_OR_FAILED, 0));
                    }
                });
            }
        }
    }

    /**
     * True only when called on the thread that owns the main Looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Arms cloud-related WaitParam flags for a pre-connected device that supports cloud. The
     * bought-channel array is fetched lazily, at most once per call, and reused by the later
     * steps.
     */
    private void checkCloudList(final DeviceWrapper wrapper) {
        if(sLocalMode) return;

        if(wrapper.isPreConnect() && wrapper.getCloud().isSupport()) {
            JSONArray array = null;

            if(!mOfflineCloudDeviceExist) {
                array = wrapper.getCloud().getBoughtChannel(false);
                // One offline, non-new device with bought channels is enough. Once the flag is
                // set, this check is skipped for the remaining devices.
                if(array.length() > 0 && wrapper.isLookAsOffline() && !wrapper.isNew()) {//已经激活过且显示为离线，算存在云存储离线设备
                    mOfflineCloudDeviceExist = true;
                }
            }

            // A new device has its bought channels bound at once. Success arms autoBindCloud so
            // handleOptionGot later syncs the cloud state; failure shows the auto-bind prompt.
            if(wrapper.isNew()) {
                //首次连接设备，绑定已支持通道的云服务
                if(array == null) {
                    array = wrapper.getCloud().getBoughtChannel(false);
                }

                if(array.length() > 0) {
                    wrapper.getCloud().operate(true, false, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer who, BaseInfo info, IOException e) {
                            if(who.intValue() == 1) {
                                getWaitParam(wrapper.getDevice().getConnectKey()).autoBindCloud = 0;
                            } else {
                                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT, 0));
                            }
                        }
                    }, null);
                }

                //提示确认计时是否开始
                if(array.length() < wrapper.getChannelCount()) {
                    // Armed when at least one channel has no bought service. For example, a
                    // 4-channel device with 2 bought channels arms it, and one with 4 bought does
                    // not.
                    getWaitParam(wrapper.getDevice().getConnectKey()).promptMigrateCloud = 0;
                }
            }

            // Runs on the first refresh pass only.
            if(!mIsCloudChecked) {
                WaitParam param = getWaitParam(wrapper.getDevice().getConnectKey());
                //若已购买服务,提示移动侦测
                if(array == null) {
                    array = wrapper.getCloud().getBoughtChannel(false);
                }
                if(array.length() > 0) {
                    param.promptMotionStatus = 0;
                }

                //检查是否可购买特惠服务
                if(!HabitCache.getNotRemindPromo() && (array.length() == 0 || array.length() < wrapper.getChannelCount() - 1)) {
                    // Armed when nothing is bought or at least two channels lack a service. For
                    // example, 4 channels with 2 bought gives 2 < 3 and arms it; 3 bought gives 3
                    // < 3 and does not.
                    param.promptCloudPromotion = 1;
                }
            }
        }
    }

    /**
     * Queues a device for a firmware check, on the first refresh only. NVRs not received by share
     * go to the NVR update helper. Other pre-connected devices get an entry in mCheckFWMap, which
     * handleOptionGot later fills. Devices on the no-remind list are skipped.
     */
    private void checkFirmware(final DeviceWrapper wrapper) {
        if(mIsNVRFixChecked) return;

        List<String> noUpgradeList = null;
        String noUpgradeStr = HabitCache.getNoRemindFWUpgrade();

        // The no-remind list is stored as JSON text. A null parse result is replaced by an empty
        // list, so the contains checks below are always safe to call.
        if((noUpgradeList = JAGson.getInstance().fromJson(noUpgradeStr, new TypeToken<List<String>>(){}.getType())) == null) {
            noUpgradeList = new ArrayList<>();
        }

        if (wrapper.isNVR()) {
            if (!wrapper.isFromShare()) {
                if (noUpgradeList.contains(wrapper.getUID())) {
                    return;
                }

                DeviceNvrUpdateInfo device = new DeviceNvrUpdateInfo();
                device.setDeviceId(wrapper.getInfo().getEseeid());
                device.setDeviceName(wrapper.getInfo().getNickname());
                device.setStatus(-1);
                mNVRUpdateHelper.add2CheckList(device);
            }
        } else {
            if (wrapper.isPreConnect()) {
                if (wrapper.isFromShare() && !wrapper.getShare().isAllow(8)) {
                    return;
                }

                if(noUpgradeList.contains(wrapper.getUID())) {
                    return;
                }

                mCheckFWMap.put(wrapper.getUID(), new DeviceFWInfo());
            }
        }
    }

    /**
     * For a pre-connected device, walks channel 0, or channels 0 to 3 when it has more than one
     * channel, and starts connects where needed. Any other device is disconnected unless it is
     * already disconnected.
     */
    private void connectDevice(DeviceWrapper wrapper, OptionSessionCallback callback) {
        int startChannel = 0;

        if(wrapper.isPreConnect()) {
            // For example, a 16-channel device has only its first four channels connected here.
            int endChannel = wrapper.getChannelCount() == 1 ? 1 : 4;

            MonitorCamera camera;
            for(int channel = startChannel; channel < endChannel; ++ channel) {
                camera = wrapper.getDevice().getCamera(channel);
                // A missing camera ends the whole walk, not just this channel.
                if(camera == null) return;

                // Covers a device that was already connected before this refresh: the option fetch
                // and the success prompts run here directly instead of through
                // handleConnectResult.
                if(channel == 0 && camera.isConnected()) {
                    getDeviceOptionsIfCan(wrapper, callback);
                    handleConnectSuccess(wrapper);
                }

                if (camera.isConnected()) {
                    int result = SrcStringManager.SRC_myDevice_online;
                    // Here only devices where isLvDevice holds get their label set to online.
                    if (wrapper.getConnectDescription() != result && wrapper.isLvDevice()) {
                        wrapper.setConnectDescription(result);
                        mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                    }
                } else if (!camera.isConnecting() && !wrapper.getLTE().isLimitByUsingOtherCard()) {
                    camera.connect();
                }
            }
        } else {
            if(!wrapper.getDevice().isDisconnected(0)) {
                wrapper.getDevice().disconnect();
            }
        }
    }

    /**
     * Starts a fetch only when no options are cached or being fetched, so repeated refreshes do
     * not stack sessions.
     */
    private void getDeviceOptionsIfCan(DeviceWrapper wrapper, OptionSessionCallback callback) {
        if(wrapper.isNVR() || (wrapper.isIPDDNSDev() && wrapper.getPort() == 80)) return;//NVR and 80 port can't get options

        Options options = wrapper.getDevice().getOptions();
        if(!options.isGot() && !options.isGetting()) {
            performGetDeviceOptions(wrapper, callback);
        }
    }

    /**
     * Turns a connection result into a row label and side effects. Results 0 and 1 show
     * connecting. Result 6 with extra 0 runs the success path. Result 17 shows online. Results 2,
     * 9 and 11 run the failure path, and 10 shows the wrong-credentials label. Any other result
     * changes nothing, and a label is sent only when it differs from the current one.
     */
    public void handleConnectResult(final DeviceWrapper wrapper, int result, int extra, OptionSessionCallback callback) {
        DeviceWrapper checkWrapper = DeviceListManager.getDefault().findDevice(wrapper.getInfo().getEseeid());
        if (checkWrapper == null) {//设备已从列表移除
            return;
        }

        // Cleared on every result and set again only for result 17.
        wrapper.setCChipDeviceConnectFull(false);
        int visualResult = 0;
        boolean isPreConnectProcess = true;

        final MonitorDevice device = wrapper.getDevice();
        switch (result) {
            case 0:
                // Extra 0 starts the timing logger, and its fields are filled before startConnect
                // is called.
                if (extra == 0) {
                    DeviceListLogger logger = getDeviceListLogger(wrapper.getDevice().getConnectKey());
                    logger.deviceCnt(DeviceListManager.getDefault().getListSize());
                    logger.id(wrapper.getInfo().getEseeid());
                    logger.model(wrapper.getModel());
                    logger.channelCount(wrapper.getChannelCount());
                    logger.startConnect();
                    logger.isLinkVisual(wrapper.isLvDevice());
                }
                visualResult = SrcStringManager.SRC_myDevice_connection;
                break;
            case 1:
                visualResult = SrcStringManager.SRC_myDevice_connection;
                break;
            case 6:
                // A non-zero extra leaves visualResult at 0, so the label does not change.
                if (extra != 0) {
                    break;
                }

                //不获取参数的设备直接显示在线
                if ((!wrapper.isPreConnect() || wrapper.isNVR() || (wrapper.isIPDDNSDev() && wrapper.getPort() == 80))) {
                    // These devices skip the option path and are shown online at once.
                    isPreConnectProcess = false;
                    visualResult = SrcStringManager.SRC_myDevice_online;
                }

                // Bought channels arm autoBindCloud. For an NVR they also turn the option path
                // back on, so handleOptionGot can sync the cloud state.
                if(wrapper.getCloud().getBoughtChannel(true).length() > 0) {//连接成功后，挂载服务支持的通道信息
                    getWaitParam(device.getConnectKey()).autoBindCloud = 0;

                    //提示同步服务状态
                    if(wrapper.isNVR()) {
                        isPreConnectProcess = true;
                    }
                }

                if (isPreConnectProcess) {
                    Options options = device.getOptions();
                    // With cached options the row shows online now. Otherwise visualResult stays
                    // 0, and the row keeps its current label while options are fetched.
                    if (options.isGot()) {
                        visualResult = SrcStringManager.SRC_myDevice_online;
                    } else if (!options.isGetting()) {
                        performGetDeviceOptions(wrapper, callback);
                    } else if (wrapper.isCChipDevice()) {
                        performGetDeviceOptions(wrapper, callback);
                    }
                }
                handleConnectSuccess(wrapper);

                DeviceListLogger logger = getDeviceListLogger(wrapper.getDevice().getConnectKey());
                logger.connectSuccess();
                logger.upload();
                // Removed after upload, so a later connection starts a new logger.
                mDeviceListLoggerMap.remove(wrapper.getDevice().getConnectKey());

                break;
            case 17:
                visualResult = SrcStringManager.SRC_myDevice_online;
                wrapper.setCChipDeviceConnectFull(true);
                break;

            case 2:
            case 9:
            case 11:
                // For a battery device, result 9 outside normal mode without the card limit shows
                // the dormancy label and skips failure handling. No offline time is stamped in
                // that case.
                if(wrapper.isBatteryDev()) {
                    if (result == 9) {
                        if (!wrapper.getLTE().isLimitByUsingOtherCard() && !wrapper.isNormalMode()) {
                            visualResult = SrcStringManager.SRC_devicelist_dormancy;
                            isPreConnectProcess = false;
                        }
                    } else {
                        //低功耗连接未注册，尽快再连一次
                        if (wrapper.isPreConnect() && !wrapper.getAp().isEnable() && device.getConnector().getConnectCount(device.getConnectKey()) <= 1) {
                            // On results 2 or 11, a pre-connected battery device that is not in AP
                            // mode and has a connect count of 1 or less is reconnected at once.
                            // The method returns before any label is sent.
                            wrapper.getDevice().connect();
                            return;
                        }
                    }
                }
                // Every other failure shows offline, stamps the offline time and runs
                // handleConnectFailed.
                if(isPreConnectProcess) {
                    visualResult = SrcStringManager.SRC_myDevice_offline;
                    wrapper.refreshOfflineTime();
                    handleConnectFailed(wrapper, result);
                }
                break;
            case 10:
                visualResult = SrcStringManager.SRC_devicelist_wrong_user_name_password;
                handleConnectFailed(wrapper, result);
                break;
        }

        // For a device that is not pre-connected, results 0 and 9 never update the label.
        if (!wrapper.isPreConnect()) {
            if (result == 0 || result == 9) {
                return;
            }
        }
        // Zero means no label was chosen, and an unchanged label sends nothing.
        if(visualResult != 0 && visualResult != wrapper.getConnectDescription()) {
            wrapper.setConnectDescription(visualResult);
            mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
        }
    }

    /**
     * Uses up the prompts armed in the device's WaitParam. Each value is set to -1 before its
     * command is sent, so a second success does not repeat it. Ends by mapping a device that has
     * never connected before.
     */
    private void handleConnectSuccess(final DeviceWrapper wrapper) {
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());

        //显示保存近期录像提示
        if(waitParam.promptCloudUploadStatus >= 0) {
            final int gotoBind = waitParam.promptCloudUploadStatus;
            waitParam.promptCloudUploadStatus= -1;
            mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_ENABLE_CLOUD_UPLOAD_PROMPT, gotoBind));
        }

        //显示绑定云服务提示
        if(waitParam.promptBuyCloud >= 0) {
            final int gotoBind = waitParam.promptBuyCloud;
            waitParam.promptBuyCloud = -1;

            // With no idle services the buy prompt is shown. With idle services the migration
            // prompt is shown instead, and a new device loses its new flag.
            List<CloudServiceInfo> serviceList = wrapper.getCloud().getIdleServices();
            if(serviceList == null || serviceList.isEmpty()) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_BUY_CLOUD_PROMPT, gotoBind));
            } else {
                if(wrapper.isNew()) {
                    wrapper.setNew(false);
                }
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_MIGRATE_CLOUD_PROMPT, 0));
            }
        }

        //显示是否可购买特惠服务
        if(waitParam.promptCloudPromotion == 1) {
            if(HabitCache.getNotRemindPromo()) {
                waitParam.promptCloudPromotion = -1;
                // Returning here also skips the migration check and the mapping below for this
                // call.
                return;
            }
            // The value 0 marks the server check as running, so another success does not start a
            // second one. A failed check sets it back to 1 for the next success, and a user
            // opt-out sets it to -1.
            waitParam.promptCloudPromotion = 0;

            wrapper.getCloud().checkWhetherCanBuyPromotionOrNot(new JAResultListener<Integer, Object>() {
                @Override
                public void onResultBack(Integer who, Object o, IOException e) {
                    if(HabitCache.getNotRemindPromo()) {
                        waitParam.promptCloudPromotion = -1;
                        return;
                    }

                    if(who.intValue() == 1) {
                        waitParam.promptCloudPromotion = -1;

                        if(o instanceof GoodsInfo) {
                            //显示购买特惠服务
                            mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_BUY_PROMOTION_CLOUD_PROMPT, 0, o));
                        }
                    } else {
                        waitParam.promptCloudPromotion = 1;
                    }
                }
            });
        }

        //显示是否设备是否需要云服务迁移
        if(waitParam.promptMigrateCloud >= 0) {
            // Set to -1 before the server call, so the check runs at most once even if the reply
            // fails.
            waitParam.promptMigrateCloud = -1;

            wrapper.getCloud().checkWhetherCanMigrateCloudOrNot(new JAResultListener<Integer, Object>() {
                @Override
                public void onResultBack(Integer who, Object o, IOException e) {
                    // Only a true Boolean reply leads to a prompt. With no idle services, the
                    // offline migration prompt appears only when an offline cloud device exists
                    // and this device is not an LV device.
                    if(o instanceof Boolean && ((Boolean) o).booleanValue()) {
                        List<CloudServiceInfo> serviceList = wrapper.getCloud().getIdleServices();
                        if(serviceList == null || serviceList.isEmpty()) {
                            if(mOfflineCloudDeviceExist && !wrapper.isLvDevice()) {
                                mListener.onListViewCallback(createViewCommand(wrapper, who, SHOW_MIGRATE_OFFLINE_CLOUD_PROMPT, 0));
                            }
                        } else {
                            if(wrapper.isNew()) {
                                wrapper.setNew(false);
                            }
                            mListener.onListViewCallback(createViewCommand(wrapper, who, SHOW_MIGRATE_CLOUD_PROMPT, 0));
                        }
                    }

                }
            });
        }

        if (!wrapper.hasConnectedBefore()) {
            //首次连接的设备进行映射
            wrapper.mapping(null);
        }
    }

    /**
     * Handles a failed connection in order: a one-shot reconnect; removing the device from the
     * firmware batch; disarming cloud binding; turning a pending buy prompt into an offline
     * notice; then either unmapping on result 10 or fetching unknown LTE traffic.
     */
    private void handleConnectFailed(final DeviceWrapper wrapper, int result) {
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());

        if(result == 9) {//重连
            // wait4Reconnect arms this flag. It is cleared before reconnecting, so one arming
            // gives one retry.
            if(waitParam.reconnect) {
                waitParam.reconnect = false;

                if(wrapper.getChannelCount() > 1) {
                    wrapper.getDevice().connect(0, 3);
                } else {
                    wrapper.getDevice().connect();
                }
            }
        }

        //连接失败，不再检查该设备固件
        if(mCheckFWMap.containsKey(wrapper.getInfo().getEseeid())) {
            // Removing the entry and checking again lets the batch go ahead once the remaining
            // devices are ready.
            mCheckFWMap.remove(wrapper.getInfo().getEseeid());
            handleReady2CheckFW();
        }

        if(waitParam.autoBindCloud >= 0) {
            waitParam.autoBindCloud = -1;
        }

        if(waitParam.promptBuyCloud >= 0) {
            waitParam.promptBuyCloud = -1;
            mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD, 0));
        }

        if(result == 10) {
            Boolean isMapped = wrapper.isMapped();
            // An unknown mapping state (null) is treated as mapped, so the device is unmapped.
            if(isMapped == null || isMapped.booleanValue()) {
                wrapper.unMapping(null);
            }
        } else {
            if (wrapper.getLTE().isSupport() && wrapper.getLTE().getUsedFlow() == -1) {
                checkLteTraffic(wrapper);
            }
        }
    }

    /**
     * Builds one get session. Every device gets device info and cloud settings; mode, alarm, LTE,
     * channel and capability parts are added by device kind. For example, a plain camera that is
     * not C-chip also gets system operation, capability set, LTE, LTE module and feature, while an
     * NVR gets only the base parts.
     */
    private void performGetDeviceOptions(final DeviceWrapper wrapper, OptionSessionCallback callback) {
        GetOptionSession getOption = wrapper.getDevice().getOptions().newGetSession().usePassword().closeAfterFinish().appendDeviceInfo().appendOSSCloudSetting();

        if(!wrapper.isNVR()) {
            getOption.appendModeSetting();

            if(!wrapper.isCChipDevice()) {
                getOption.appendAlarmSetting();
            }
            if(wrapper.isGateway()) {
                getOption.appendLTE().appendChannelStatus().appendChannelInfo().appendCapabilitySet();
            } else if(wrapper.isTouchNVR()) {
                getOption.appendChannelStatus().appendChannelInfo();
            } else {
                getOption.appendSystemOperation(false).appendCapabilitySet();

                if (!wrapper.isCChipDevice()) {
                    getOption.appendLTE().appendLteModule().appendFeature();
                }
            }
        }

        getOption.addListener(callback).commit();
    }

    /**
     * 单独获取TF卡信息
     */
    private void getDeviceTFcardInfo(final DeviceWrapper wrapper) {
        // Runs a separate session for device info and TF card state, and refreshes the row
        // whatever the result. Skipped for devices that are not pre-connected and for NVR kinds.
        if (!wrapper.isPreConnect() || wrapper.isNVR() || wrapper.isTouchNVR()) {
            return;
        }
        GetOptionSession getOptionSession = wrapper.getDevice().getOptions().newGetSession().usePassword().closeAfterFinish();

        getOptionSession.appendDeviceInfo().appendTFCardManager(false).addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice monitorDevice, int result, int arg1, int arg2) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
            }
        }).commit();
    }

    /**
     * Sends one batch firmware check once every entry in mCheckFWMap has a device SN; until then
     * it does nothing. For example, with three devices queued and two SNs filled it returns early,
     * and when the third is filled or removed the batch goes out.
     */
    private void handleReady2CheckFW() {
        if(mCheckFWMap.size() == 0) {
            return;
        }

        //所有设备都拿到固件信息后才检查
        Set<String> keys = new HashSet<>(mCheckFWMap.keySet());
        // Works on a copy of the keys. An entry removed after the copy is taken out of the
        // expected count.
        int size = keys.size();
        int readyCount = 0;
        for (String key : keys) {
            DeviceFWInfo info = mCheckFWMap.get(key);
            if (info == null) {
                size--;
                continue;
            }
            if (info.getDeviceSn() != null) {
                readyCount++;
            }
        }

        if (readyCount != size) {
            return;
        }

        // The map is cleared right after the request is made, not when the reply arrives.
        OpenAPIManager.getInstance().getDeviceController().checkFWVersion(mCheckFWMap.values().toArray(new DeviceFWInfo[0]), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer who, BaseInfo info, IOException e) {
                if(who.intValue() == 1) {
                    if(info == null || TextUtils.isEmpty(info.toString())) return;

                    try {
                        String result = info.toString();

                        List<DeviceCheckFWInfo> deviceList = JAGson.getInstance().fromJson(result, new TypeToken<List<DeviceCheckFWInfo>>(){}.getType());
                        if(deviceList == null || deviceList.isEmpty()) return;

                        List<String> upgradeList = new ArrayList<>();
                        for (DeviceCheckFWInfo device : deviceList) {
                            // Only devices with new firmware and a forced update are queued, each
                            // SN once.
                            if(device.getNewFirmware() == 1 && device.getForceUpdate() == 1) {
                                if(!upgradeList.contains(device.getDeviceSN())) {
                                    upgradeList.add(device.getDeviceSN());
                                }
                            }
                        }

                        if(!upgradeList.isEmpty()) {
                            // Replaces any earlier queue and offers its first listed device at
                            // once.
                            mUpgradeFWList = upgradeList;
                            checkUpgradeFW(null);
                        }
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });

        mCheckFWMap.clear();
    }

    /**
     * Retries one NVR's upgrade by passing a one-item list to the NVR helper. A device without an
     * id is ignored.
     */
    public void upgradeNVRFirmwareAgain(DeviceWrapper wrapper) {
        if(mNVRUpdateHelper == null || TextUtils.isEmpty(wrapper.getInfo().getEseeid())) {
            return;
        }

        List<DeviceNvrUpdateInfo> updateList = new ArrayList<>();
        DeviceNvrUpdateInfo updateInfo = new DeviceNvrUpdateInfo();
        updateInfo.setStatus(-1);
        updateInfo.setDeviceName(wrapper.getInfo().getNickname());
        updateInfo.setDeviceId(wrapper.getInfo().getEseeid());
        updateList.add(updateInfo);

        mNVRUpdateHelper.updateNvrFw(updateList, true, 0);
    }

    /**
     * Removes the given SN, if any, then offers the next queued SN whose device is still listed.
     * SNs whose device is no longer in the list are dropped during the walk. Does nothing while
     * mIsFWUpgrading is set.
     */
    public void checkUpgradeFW(final String ssid) {
        if(mUpgradeFWList == null || mUpgradeFWList.isEmpty()) return;

        if(ssid != null) {
            mUpgradeFWList.remove(ssid);
        }

        if(mIsFWUpgrading) return;

        mIsFWUpgrading = true;

        DeviceWrapper upgradeWrapper;
        for (Iterator<String> iterator = mUpgradeFWList.iterator(); iterator.hasNext(); ) {
            String upgradeSn = iterator.next();
            String upgradeId = DeviceTool.getEseeIdFromSSID(upgradeSn);
            if((upgradeWrapper = DeviceListManager.getDefault().findDevice(upgradeId)) != null) {
                // Cleared before the prompt; otherwise performUpgradeFW would return at once.
                mIsFWUpgrading = false;

                // The offered SN stays queued until performUpgradeFW, or a later checkUpgradeFW
                // call given that SN, removes it.
                mListener.onListViewCallback(createViewCommand(upgradeWrapper, 0, FOUND_A_DEVICE_NEED_TO_UPGRADE_FW, 0, upgradeSn));
                break;
            }

            iterator.remove();
        }
    }

    /**
     * Sends the upgrade through a set session with a timeout of 30000. Single-channel devices use
     * the plain form of the command, and others pass false.
     */
    public void performUpgradeFW(final DeviceWrapper wrapper, final String ssid) {
        if(mIsFWUpgrading) return;

        mIsFWUpgrading = true;
        SetOptionSession setOption = wrapper.getDevice().getOptions().newSetSession().usePassword().closeAfterFinish().setTimeout(30000);
        if(wrapper.getChannelCount() == 1) {
            setOption.upgradeFirmware();
        } else {
            setOption.upgradeFirmware(false);
        }

        setOption.addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice monitorDevice, int result, int arg1, int arg2) {
                // The SN leaves the queue whatever the result, so it is not offered again; the
                // upgrade is over, so checkUpgradeFW can offer the next one.
                mUpgradeFWList.remove(ssid);
                mIsFWUpgrading = false;
                mListener.onListViewCallback(createViewCommand(wrapper, result, SHOW_UPGRADE_FIRMWARE_PROMPT_OK, 0));
            }
        }).commit();
    }

    /**
     * Always starts a new fetch, even when options are cached, unlike getDeviceOptionsIfCan.
     */
    public void performUpdateOptions(DeviceWrapper wrapper, OptionSessionCallback callback) {
        performGetDeviceOptions(wrapper, callback);
    }

    /**
     * Runs after a successful option fetch, in this order: save device info and upload the model,
     * show any armed motion prompt, sync cloud status if armed, fill the firmware entry, fetch LTE
     * traffic or report the LTE state, then ask for TF card info.
     */
    public void handleOptionGot(DeviceWrapper wrapper) {
        Options options = wrapper.getDevice().getOptions();
        WaitParam param = getWaitParam(wrapper.getDevice().getConnectKey());

        String deviceId = wrapper.saveDeviceInfo(sLocalMode);
        if(deviceId != null && !wrapper.isIPDDNSDev()) {
            ModelUploadHelper.getInstance(mActivity.getApplicationContext()).uploadDeviceModel(deviceId, wrapper.getModel());
        }

        handlePromptMotion(wrapper);

        // Armed by checkCloudList's auto-bind success or by connect result 6 with bought channels.
        // It is reset here so the sync runs once.
        if(param.autoBindCloud >= 0) {
            param.autoBindCloud = -1;
            wrapper.getCloud().syncServerCloudStatus2Device(null);
        }

        if(mCheckFWMap.containsKey(wrapper.getInfo().getEseeid())) {
            String firmwareVersion = options.getChannelFWVersion(-1);
            // With an empty version the entry stays unfilled. The batch then waits until a later
            // fetch fills it or a failure removes it.
            if (!TextUtils.isEmpty(firmwareVersion)) {
                DeviceFWInfo firmwareInfo = new DeviceFWInfo();
                firmwareInfo.setFirmwareMagic(options.getChannelFWMagic(-1));
                firmwareInfo.setDeviceSn(options.getDeviceId());
                firmwareInfo.setOdmNum(options.getChannelODMNum(-1));
                firmwareInfo.setSwVersion(firmwareVersion);
                firmwareInfo.setRelease(1);

                mCheckFWMap.put(wrapper.getInfo().getEseeid(), firmwareInfo);
                handleReady2CheckFW();
            }
        }

        /** 获取4G流量 */
        LTEAPI lteapi = wrapper.getLTE();
        // Traffic is queried only when flow is unknown (-1) and an ICCID is present. The query's
        // callback then sends SHOW_LTE_GETTING_RESULT.
        if (lteapi.isSupport() && lteapi.getUsedFlow() == -1 && !TextUtils.isEmpty(lteapi.getICCID())) {
            checkLteTraffic(wrapper, true);
        } else {
            mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_GETTING_RESULT, 0));
        }


        getDeviceTFcardInfo(wrapper);

        /** 检查是否需要绑定欢云 */
        checkLVLteDevice( wrapper );

    }



    /**
     * If an ADD_MODE temp key exists for the device, sets a random new password on the device and
     * the server and returns true. Otherwise it returns false and does nothing. Skipped entirely
     * when the share-mode habit is set.
     */
    public boolean handleShouldUpdateDevPwd(final DeviceWrapper wrapper, final ListViewListener callback) {
        if(HabitCache.useShareModeWhenAddDev()) return false;

        assertSpManagerNotNull();

        if(mSpManager.containTempKey("ADD_MODE#" + wrapper.getUID())) {
            Log.d(TAG, "[handleDeviceAddMode] modify dev " + wrapper.getUID());
            final String newPassword = DeviceTool.getRandomPassword(wrapper.getInfo().getEseeid(), 10, true);
            modifyDevicePassword(wrapper, newPassword, new ListViewListener() {
                @Override
                public void onListViewCallback(ViewCommand command) {
                    // Only a result of 1 clears the key and stores the new password. On failure
                    // the key stays, so a later call tries again.
                    if(command.result == 1) {
                        assertSpManagerNotNull();

                        mSpManager.clearTempKey("ADD_MODE#" + wrapper.getUID());
                        wrapper.updateDevPassword(newPassword);
                    }

                    // The caller's listener gets every result, success or not.
                    if(callback != null) {
                        callback.onListViewCallback(command);
                    }
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Handles a failed fetch the same way handleOptionGot ends. The device leaves the firmware
     * batch so it does not hold up the others.
     */
    public void handleOptionFailed(final DeviceWrapper wrapper) {
        if(mCheckFWMap.containsKey(wrapper.getInfo().getEseeid())) {
            mCheckFWMap.remove(wrapper.getInfo().getEseeid());
            handleReady2CheckFW();
        }

        /** 获取4G流量 */
        LTEAPI lteapi = wrapper.getLTE();
        // Unlike handleOptionGot, no ICCID is required before the traffic query.
        if (lteapi.isSupport() && lteapi.getUsedFlow() == -1) {
            checkLteTraffic(wrapper, true);
        } else {
            mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_GETTING_RESULT, 0));
        }

        /** 检查是否需要绑定欢云 */
        checkLVLteDevice(wrapper);


    }

    private void sendWifiToDeviceByP2P(final DeviceWrapper wrapper) {
        SetOptionSession setSession = wrapper.getDevice().getOptions().newSetSession().usePassword().closeAfterFinish();
        setSession.modifyWifi("", "", VRCamOpenApi.REAL_APP_BUNDLE).commit();

        execThirdParamTask(wrapper);
    }

    private void execThirdParamTask(DeviceWrapper wrapper) {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setDeviceId(wrapper.getDevice().getConnectKey());
        info.setEseeId(wrapper.getUID());

        if (mThirdParamTask != null && mThirdParamTask.isRunning())
            return;//Task executing

        mThirdParamTask = new TaskGetThirdParams(mActivity, DeviceSetupTag.THIRD_DEVICE_PARAMS, 0);
        mThirdParamTask.setCallback(this);
        mThirdParamTask.exec(0L, info, 11, 5000L, 2);
    }

    /**
     * Starts the binding task with this helper as its callback, unless one is still running.
     */
    private void execBindLvLteTask(DeviceSetupInfo deviceSetupInfo) {

        if (mBindLvLteTask != null && mBindLvLteTask.isRunning())
            return;//Task executing

        mBindLvLteTask = new TaskBindLinkVisual(mActivity, DeviceSetupTag.LINKVISUAL_BIND, 0);
        mBindLvLteTask.setCallback(this);
        mBindLvLteTask.exec(0L, deviceSetupInfo, true);
    }

    /**
     * Marks the device as being removed. It is deleted directly when it has no bought cloud
     * channel, for one excluded kind, or when it is an LV device. Otherwise the cloud service is
     * unbound first and the device is deleted only if that succeeds. A list result of 0 becomes 1
     * in the prompt; any other result becomes -1.
     */
    public void deleteDevice(final DeviceWrapper wrapper) {
        final ListChangedCallback callback = new ListChangedCallback() {
            @Override
            public void onCommandResult(int result) {
                wrapper.setRemoving(false);

                mListener.onListViewCallback(createViewCommand(wrapper, result == 0 ? 1 : -1, SHOW_DELETE_DEVICE_PROMPT, -1));

                if(result == 0) {
                    assertSpManagerNotNull();

                    // Removing the key keeps handleShouldUpdateDevPwd from acting on this UID
                    // later.
                    if(mSpManager.containTempKey("ADD_MODE#" + wrapper.getUID())) {
                        mSpManager.clearTempKey("ADD_MODE#" + wrapper.getUID());
                    }

                    if (wrapper.isLvDevice()){
                        String catSginCache = HabitCache.getCatSignCache();
                        if (!TextUtils.isEmpty(catSginCache)) {
                            //从签名缓存中移除该设备
                            SignLvInfo signLvInfo = JAGson.getInstance().fromJson(catSginCache, SignLvInfo.class);
                            // Rebuilds the cached sign list without this device's entries and
                            // writes it back.
                            if (signLvInfo != null && signLvInfo.getSignInfoDetailList() != null && !signLvInfo.getSignInfoDetailList().isEmpty()) {
                                List<SignLvInfo.SignInfoDetail> signInfoDetailList = signLvInfo.getSignInfoDetailList();
                                List<SignLvInfo.SignInfoDetail> newSignInfoDetailList = new ArrayList<>();
                                for (SignLvInfo.SignInfoDetail detail : signInfoDetailList) {
                                    if (!wrapper.getInfo().getEseeid().equals(detail.getDeviceId())) {
                                        newSignInfoDetailList.add(detail);
                                    }
                                }
                                signLvInfo.setSignInfoDetailList(newSignInfoDetailList);
                                String catSign = JAGson.getInstance().toJson(signLvInfo);
                                HabitCache.setCatSignCache(catSign);
                            }
                        }

                    }
                }
            }
        };

        wrapper.setRemoving(true);
        if(GroupListManager.getDefault() != null) {
            GroupListManager.getDefault().markDeleteWrapper(wrapper.getUID());
        }

        if(wrapper.isTuyaDevice() || wrapper.getCloud().findFirstBoughtChannel() < 0) {
            DeviceListManager.getDefault().delete(wrapper, callback);
        } else {
            if (wrapper.isLvDevice()) {
                DeviceListManager.getDefault().delete(wrapper, callback);
            } else {
                // If operate returns false, the device is deleted directly. Otherwise the reply
                // decides: success deletes, and failure clears the removing flag and reports -1.
                if (!wrapper.getCloud().operate(false, true, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer who, BaseInfo info, IOException e) {
                        if (who.intValue() == 1 && info != null) {
                            DeviceListManager.getDefault().delete(wrapper, callback);
                        } else {
                            wrapper.setRemoving(false);

                            mListener.onListViewCallback(createViewCommand(wrapper, -1, SHOW_DELETE_DEVICE_PROMPT, -1));
                        }
                    }

                }, null))
                    DeviceListManager.getDefault().delete(wrapper, callback);
            }
            // 删除设备后，清除缓存
            CloudHelper.clearServicesAndGoods();
        }
    }

    /**
     * Binds cloud with the given migrate setting. The first listener reports only failures. The
     * option session reports the device sync, mapping 0 to 1 and anything else to -1.
     */
    public void bindCloud(final DeviceWrapper wrapper, int migrateSetting, final ListViewListener listener) {
        wrapper.getCloud().operate(true, migrateSetting, true, null, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer who, BaseInfo info, IOException e) {
                if(who.intValue() != 1) {
                    listener.onListViewCallback(createViewCommand(wrapper, who.intValue(), SHOW_BIND_CLOUD_PROMPT, -1, info));
                }
            }
        }, new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice monitorDevice, int result, int arg1, int arg2) {
                listener.onListViewCallback(createViewCommand(wrapper, result == 0 ? 1 : -1, SHOW_SYNC_CLOUD_STATE_PROMPT, -1));
            }
        });
    }

    /**
     * Passes the server result to the listener unchanged, success or not.
     */
    public void bindPromotionCloud(final DeviceWrapper wrapper, GoodsInfo goodsInfo, final ListViewListener listener) {
        wrapper.getCloud().createPromotionService(goodsInfo, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer who, BaseInfo info, IOException e) {
                listener.onListViewCallback(createViewCommand(wrapper, who.intValue(), SHOW_BUY_PROMOTION_CLOUD_RESULT_PROMPT, 0));
            }
        });
    }

    /**
     * Changes the password on the device first and, only if that succeeds, on the server. A device
     * failure reports -1 without contacting the server.
     */
    public void modifyDevicePassword(final DeviceWrapper wrapper, final String newPassword, final ListViewListener listener) {
        wrapper.getDevice().getOptions().newSetSession().usePassword().closeAfterFinish().modifyPassword(wrapper.getInfo().getDevice_user(), newPassword).addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice monitorDevice, int result, int arg1, int arg2) {
                if(result == 0) {
                    modifyServerPassword(wrapper, newPassword, 0, listener);
                } else {
                    listener.onListViewCallback(createViewCommand(wrapper, -1, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                }
            }
        }).commit();
    }

    /**
     * Retries the server call once when it returns -1, with retryCount 0 marking the first
     * attempt. Any other result, or a second -1, goes to the listener.
     */
    private void modifyServerPassword(final DeviceWrapper wrapper, final String newPassword, final int retryCount, final ListViewListener listener) {
        OpenAPIManager.getInstance().getDeviceController().modifyDevice(UserCache.getInstance().getAccessToken(), wrapper.getInfo().getDevice_id(), null, null, newPassword, null, -1, 0, null, wrapper.isTemporaryDev(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer who, BaseInfo info, IOException e) {
                if(who.intValue() == -1 && retryCount == 0) {
                    modifyServerPassword(wrapper, newPassword, retryCount + 1, listener);
                } else {
                    listener.onListViewCallback(createViewCommand(wrapper, who.intValue(), SHOW_MODIFY_PASSWORD_PROMPT, 0));
                }
            }
        });
    }

    /**
     * On the next success, handleConnectSuccess sends SHOW_ENABLE_CLOUD_UPLOAD_PROMPT with
     * gotoBind in the channel field.
     */
    public void connectAndWait4PromptCloudUploadStatus(DeviceWrapper wrapper, int gotoBind) {
        wrapper.getDevice().connect(0);
        getWaitParam(wrapper.getDevice().getConnectKey()).promptCloudUploadStatus = gotoBind;
    }

    /**
     * On success, handleConnectSuccess shows the buy or migrate prompt. On failure,
     * handleConnectFailed shows the offline notice instead.
     */
    public void connectAndWait4PromptBuyCloud(DeviceWrapper wrapper, int gotoBind) {
        wrapper.getDevice().connect(0);
        getWaitParam(wrapper.getDevice().getConnectKey()).promptBuyCloud = gotoBind;
    }

    /**
     * Arms one retry for the next result 9 that handleConnectFailed handles.
     */
    public void wait4Reconnect(DeviceWrapper wrapper) {
        getWaitParam(wrapper.getDevice().getConnectKey()).reconnect = true;
    }

    /**
     * Queries 4G traffic and refreshes the row, or sends SHOW_LTE_GETTING_RESULT when b is true.
     * On a non-negative result it may then show the recharge and card prompts.
     */
    private void checkLteTraffic(final DeviceWrapper wrapper, final boolean b) {
        wrapper.getLTE().checkMobileTraffic(new CommandResultListener() {
            @Override
            public void onCommandResult(String mobileID, int resultCode, int flowValue) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, b ? SHOW_LTE_GETTING_RESULT : NOTIFY_LIST_ITEM, 0));

                LTEAPI lte = wrapper.getLTE();
                if (resultCode >= 0) {
                    long seriesTime = 1296000;//15天
                    // day is how far the flow period is from 15 days, rounded to whole days. For
                    // example, a period 3600 longer than 1296000 gives 3600/86400, about 0.04,
                    // which rounds to 0. A gap of 50000 gives about 0.58, which rounds to 1.
                    long subValue = Math.abs(lte.getFlowStopTime() - lte.getFlowStartTime() - seriesTime);

                    int day = new BigDecimal(subValue / (24f * 3600)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                    if(lte.getAllFlow() == 1024 && 0 == day){
                        // If the recharge prompt is muted for this device, returning here also
                        // skips the card prompts below.
                        if (HabitCache.getNotRemindFourG(wrapper.getSerialID())) {
                            return;
                        }
                        mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_RECHARGE_PROMPT, 0));
                    }

                    // The limit prompt takes precedence. Otherwise a card that cannot be recharged
                    // or is not authorized gets the other-card prompt, unless that prompt is
                    // muted.
                    if (lte.isLimitByUsingOtherCard()) {//流量卡在使用期内归属权改变,所有功能不可用
                        mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_LIMIT_TO_USE_OTHER_CARD_PROMPT, 0));
                    } else if (!lte.canRecharge() || lte.isAuthCard() == 0) {
                        if(!HabitCache.getOtherFourGTips(wrapper.getSerialID())){
                            mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_USE_OTHER_CARD_PROMPT, 0));
                        }
                    }
                }

            }
        },false);
    }

    /**
     * Variant that only refreshes the row.
     */
    private void checkLteTraffic(final DeviceWrapper wrapper) {
        checkLteTraffic(wrapper,false);
    }

    private void updateTimezone(DeviceWrapper wrapper) {
        if(wrapper == null || wrapper.getDevice() == null) {
            return;
        }

        MonitorDevice device = wrapper.getDevice();
        if(device.getChannelCount() == 1 || wrapper.isMultiOnSingle()) {
            Integer timezone = device.getOptions().getTimezone(false);
            if(timezone != null && timezone.intValue() != 0) {
                wrapper.getDisplay().getCache().setTimezone(timezone);
            }
        }
    }

    /**
     * extras is set only when arguments are passed, so a command without extras keeps the field's
     * default value.
     */
    private static ViewCommand createViewCommand(DeviceWrapper wrapper, int result, int type, int channel, Object... extras) {
        ViewCommand viewCommand = new ViewCommand();
        viewCommand.wrapper = wrapper;
        viewCommand.result = result;
        viewCommand.type = type;
        viewCommand.channel = channel;

        if(extras.length > 0) {
            viewCommand.extras = extras;
        }

        return viewCommand;
    }

    /**
     * On later refreshes, re-arms the motion prompt for a device whose options are already cached,
     * unless it was already prompted (promptedMotion 0).
     */
    private void recheckPromptMotion(final DeviceWrapper wrapper) {
        if(!mIsCloudChecked || wrapper == null || wrapper.getDevice().getOptions() == null || !wrapper.getDevice().getOptions().isGot() || mListener == null) return;

        if(!sLocalMode && wrapper.isPreConnect() && wrapper.getCloud().isSupport()) {
            WaitParam param = getWaitParam(wrapper.getDevice().getConnectKey());
            if(param.promptedMotion == 0) return;

            JSONArray array = wrapper.getCloud().getBoughtChannel(false);
            if(array != null && array.length() > 0) {
                param.promptMotionStatus = 0;
            }

            handlePromptMotion(wrapper);
        }
    }

    /**
     * Collects the 1-based numbers of channels that have a cloud id, cloud status 1 and cloud type
     * 0 or 2, and that need a motion prompt. A single-channel device is listed when motion is off.
     * A multi-channel device lists battery channels with motion status 1 or 3 and PIR 1.
     */
    private void handlePromptMotion(DeviceWrapper wrapper) {
        if(wrapper == null) return;

        WaitParam param = getWaitParam(wrapper.getDevice().getConnectKey());
        if(param.promptMotionStatus >= 0) {
            // Disarmed before the check, so each arming sends at most one prompt even when no
            // channel qualifies.
            param.promptMotionStatus = -1;
            Options options = wrapper.getDevice().getOptions();

            JSONArray invalidMotionList = new JSONArray();
            int channelCount = wrapper.getChannelCount();
            int channel = 0;
            for(; channel < channelCount; ++ channel) {
                CameraInfo info = wrapper.getCameraInfo(channel);
                if(info.getCloud_id() > 0 && info.getCloud_status() == 1 && options.getChannelCloudType(channel) != null && (options.getChannelCloudType(channel) == 0 || options.getChannelCloudType(channel) == 2)) {
                    if(channelCount == 1) {
                        Boolean motionEnabled = options.isMotionEnabled(false);
                        if(motionEnabled != null && !motionEnabled.booleanValue()) {
                            invalidMotionList.put(channel + 1);
                        }
                    } else {
                        Integer motionEnabled = options.getChannelStatus(channel);
                        Integer pirEnabled = options.getChannelPIRStatus(channel);
                        String devType = options.getChannelDevType(channel);

                        // Missing values count as 0 or empty, so they never match.
                        if(motionEnabled == null) {
                            motionEnabled = 0;
                        }
                        if(pirEnabled == null) {
                            pirEnabled = 0;
                        }
                        if(devType == null) {
                            devType = "";
                        }

                        if(devType.contains("BATTERY_IPC") && (motionEnabled == 1 || motionEnabled == 3) && pirEnabled == 1) {//低功耗设备，并且开启了移动侦测
                            invalidMotionList.put(channel + 1);
                        }
                    }
                }
            }

            if(invalidMotionList.length() > 0) {
                String mobileChannel = invalidMotionList.toString();
                // Strips the brackets from the JSON text; for example, [1,3] becomes 1,3.
                mobileChannel = mobileChannel.substring(1, mobileChannel.length() - 1);

                // The extras are the nickname, the channel list, and whether the device has a
                // single channel.
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_ENABLE_MOTION_PROMPT, 0, wrapper.getInfo().getNickname(), mobileChannel, channelCount == 1));
                // Marks the device as prompted, so recheckPromptMotion will not arm it again.
                param.promptedMotion = 0;
            }
        }

    }

    /**
     * Allows at most one sync start per 30 seconds. The timestamp moves only when a sync actually
     * starts, so a skipped start can happen on the next refresh.
     */
    private void syncTempDeviceToServer() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - mTimeOfLastSync <= 30 * 1000) return;

        if(startSyncTempDevice2Server()) {
            mTimeOfLastSync = nowTime;
        }
    }

    /**
     * Builds the task manager and its listener once, then starts the chain from the first task.
     * Nothing starts if a chain is already running or the phone is on a device's own Wi-Fi.
     * Returns whether the chain started.
     */
    private boolean startSyncTempDevice2Server() {
        if(mTaskManager == null) {
            mTaskManager = new DeviceTaskManager(mActivity);
            mTaskManager.setType(DeviceSetupType.SYNC_TEMP);
            mTaskManager.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object data, boolean isLast) {
                    // Copies the reported temp device into the shared mSetupInfo, which doTask
                    // passes to the add and delete tasks.
                    if(tag == DeviceSetupTag.GET_TEMP_DEVICE_LIST) {
                        DeviceInfo device = (DeviceInfo) data;

                        if(mSetupInfo == null) {
                            mSetupInfo = new DeviceSetupInfo();
                            mSetupInfo.setType(DeviceSetupType.SYNC_TEMP);
                        }

                        mSetupInfo.setEseeId(device.getEseeid());
                        mSetupInfo.setDeviceUser(device.getDevice_user());
                        mSetupInfo.setDevicePassword(device.getDevice_password());
                        mSetupInfo.setDeviceNick(device.getNickname());
                        mSetupInfo.setDeviceType(device.getDevicetype());
                        mSetupInfo.setChannelCount(device.getChannel_count());
                        mSetupInfo.setlDeviceId(device.getDevice_id());
                    }

                    // The chain moves on only when a task reports its last result.
                    if(isLast) {
                        doNextTask();
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object data) {
                    if(tag == DeviceSetupTag.ADD_TO_SERVER) {
                        // An add error moves on to the next task unless handleError marks it as a
                        // stopping code.
                        if(handleError(data)) {
                            doNextTask();
                        }
                    }
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long errCode) {
                    if(tag == DeviceSetupTag.ADD_TO_SERVER) {
                        // Resetting the timestamp lets the next refresh start a sync at once.
                        mTimeOfLastSync = 0;
                        mTaskManager.stopTask();
                    }
                    return false;
                }

                // Codes -5, 3803 and 3001 to 3004 stop the chain. Any other code continues, and
                // data of another type is read as 0.
                private boolean handleError(Object data) {
                    int errCode = 0;

                    if (data instanceof BaseInfo) {
                        errCode = ((BaseInfo) data).getError();
                    } else if (data instanceof Integer) {
                        errCode = (int) data;
                    }

                    boolean doNextTask = true;

                    switch (errCode) {
                        case -5:
                        case 3803:
                        case 3001:
                        case 3002:
                        case 3003:
                        case 3004:
                            doNextTask = false;
                    }

                    return doNextTask;
                }
            });
        }

        if(mTaskManager.isRunning()) return false;

        Object[] wifiInfo = NetworkUtil.getCurrentConnectWifi(mActivity);
        if(wifiInfo != null) {
            String connectSSID = (String) wifiInfo[0];
            // A Wi-Fi name that starts with IPC and yields a device id stops the sync from
            // starting.
            if(connectSSID.startsWith("IPC") && DeviceTool.getEseeIdFromSSID(connectSSID) != null) {
                Log.d(TAG, "doFirstTask: connect on ap, return");
                return false;
            }
        }

        mTaskManager.moveToFirst();

        doNextTask();

        return true;
    }

    private boolean doNextTask() {
        // Returns false once the manager has no more tasks.
        DeviceSetupTag task = mTaskManager.nextTask();
        if(task == null) {
            Log.d(TAG, "doNextTask: 所有任务执行完毕");
            return false;
        }

        if(!doTask(task)) {
            doNextTask();
        }

        return true;
    }

    /**
     * Builds the arguments for each tag: token and user name to list temp devices, token and
     * mSetupInfo to add, and the stored device id to delete. Other tags get null.
     */
    private boolean doTask(DeviceSetupTag deviceSetupState) {
        Object[] params = null;

        switch (deviceSetupState) {
            case GET_TEMP_DEVICE_LIST:
                params = new Object[]{UserCache.getInstance().getAccessToken(), UserCache.getInstance().getUserName()};
                break;
            case ADD_TO_SERVER:
                params = new Object[]{UserCache.getInstance().getAccessToken(), mSetupInfo};
                break;
            case DELETE_TEMP_DEVICE:
                params = new Object[]{mSetupInfo.getlDeviceId()};
                break;
            default:
                params = null;
                break;
        }

        mTaskManager.doTask(0L, params);

        return true;
    }

    /**
     * Callback for the tasks started with this helper. Third-party params whose channel is "2"
     * start the binding task, and a finished binding asks the screen to refresh.
     */
    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean isLast) {
        switch (tag) {
            case THIRD_DEVICE_PARAMS://获取第三方参数
                if (data instanceof DeviceSetupInfo) {
                    DeviceSetupInfo deviceConfigInfo = (DeviceSetupInfo) data;
                    if (deviceConfigInfo.getThirdDeviceInfo() != null && deviceConfigInfo.getThirdDeviceInfo().getThirdChannel().equals("2")) {
                        execBindLvLteTask(deviceConfigInfo);
                    }
                }
                break;

            case LINKVISUAL_BIND:


                if (data instanceof DeviceSetupInfo) {
                    //刷新
                    mListener.onListViewCallback(createViewCommand(null, 0, SHOW_DEVICE_BIND_LV_LTE_UPDATE_REFLESH, 0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Errors from tasks that report to this helper are ignored.
     */
    @Override
    public void onTaskError(DeviceSetupTag tag, Object data) {

    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long errorCode) {
        return false;
    }


    /**
     * Throws if init never set the activity. Otherwise it creates the settings manager on first
     * use, including after destroy has dropped it.
     */
    private void assertSpManagerNotNull() {
        if(mActivity == null) {
            throw new IllegalArgumentException("Attach \"mActivity\" could not be null!");
        }

        if(mSpManager == null) {
            mSpManager = new SettingSharePreferencesManager(mActivity, "setting");
        }
    }

    private  void checkLVLteDevice(DeviceWrapper wrapper){

    }
}
