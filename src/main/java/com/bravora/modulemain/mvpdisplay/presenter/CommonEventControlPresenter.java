/*
 * Drives recorded-event playback for one device channel on a display screen. It searches a whole
 * GMT day of recorded events on the camera, shows them in the view, and plays back from a chosen
 * second through a playback player bound to the view's GL surface. Each search or play request
 * first passes a chain of checks: dormancy, data-card state, network, connection, device options
 * and TF card. When the device is not yet connected, the pending search or play time is parked in
 * volatile fields and replayed from the device connect callback. A 10-second TimeoutManager task,
 * registered when playback starts and tracked by mPlayBackDoneTimeTag, stops playback and reports
 * completion when it fires. Device options fetched through option sessions feed the battery
 * display, time sync and timezone/OSD settings, and a local broadcast refreshes the timezone or
 * clears results.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulesrc.SrcStringManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 普通事件控制 P 层
 */

public class CommonEventControlPresenter extends BaseDisplayPresenter<EventControlContact.IView> implements EventControlContact.Presenter, FrameResultListener, OnPlayErrorListener, TimeoutManager.TimeoutCallback {

    /**
     * Delay in milliseconds (10 × 1000 = 10 000, ten seconds) before reconnectAndPlay shows the
     * battery reconnect tips. Case 15 of the connect callback removes the pending runnable, so the
     * tips only appear if that event has not arrived by then.
     */
    private static final long DELAY_TO_RECONNECT_BATTERY_TIPS = 10 * 1000;
    /**
     * Receiver for "DEVICE_OPTION_CHANGED" local broadcasts. It is registered in init and
     * unregistered and nulled in onDetach, so it lives only while the presenter is attached.
     */
    private OptionBroadcast mBroadcast;

    /**
     * Created in init on the calling thread's looper, then set to null in onDetach after its queue
     * is purged. Option-session callbacks check it for null, so results that arrive after detach
     * are dropped.
     */
    private Handler mHandler;
    /**
     * Set once syncTime has sent the phone's clock to the device, so the time is synchronised at
     * most once per presenter instance.
     */
    private boolean mSyncTime;
    /**
     * Hardware-decoding preference read from the "setting" preferences in init. setEnabled applies
     * it only to single-channel wrappers.
     */
    private boolean mHardwareEnabled = false;

    /**
     * Search time in milliseconds, parked by checkConnection when a search must wait for the
     * device to connect. Zero means nothing is pending. It is volatile because the connect
     * callback reads it on one thread and the posted runnable clears it on another.
     */
    private volatile long mTime2Search = 0;
    /**
     * Playback seek time in seconds, parked by checkConnection when startPlay must wait for a
     * connection. The connect callback replays it only when no search is pending, because the
     * search branch is checked first.
     */
    private volatile long mTime2Play = 0;

    /**
     * Also cleared by checkTFCardStatus when no card is present. After that, checkOption never
     * starts its option refresh.
     */
    private boolean mCheckAgainTfCard = true;//只用来重试一次

    /**
     * Built lazily by reconnectAndPlay and then reused. This lets removeCallbacks in the connect
     * callback cancel the exact instance that was posted.
     */
    private Runnable mReconnectBatteryTipsRunnable;

    /**
     * Device event listener registered in init and removed in onDetach. It resumes work that was
     * deferred while the device was connecting.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {

        @Override
        public void onConnectChanged(MonitorDevice device, int connectRst, int arg2) {
            EventControlContact.IView view = getView();
            if (view == null) {
                return;
            }
            // Connect results are matched by value. 6 runs the post-connection work below and 15
            // clears the battery reconnect tips; other values are ignored.
            switch (connectRst) {
                case 6:
                    view.getLogger().connectFinish();
                    // A finished connection clears the dormancy flag before anything else. That
                    // flag makes beforeSearch and startPlay refuse to run.
                    mWrapper.getDisplay().getCache().setDormancy(false);
                    if (!isEnabled()) {
                        return;
                    }
                    // At most one deferred action runs per connection. A pending search wins over
                    // a pending play, and the play button is offered only when neither is pending.
                    if (mTime2Search > 0) {
                        view.getGLSurfaceView().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the runnable because onDetach may zero the
                                // field between posting and running. The field is cleared after
                                // the call so a later connection does not repeat the search.
                                if (mTime2Search <= 0) {
                                    return;
                                }
                                //延迟进行搜索
                                searchSameDayRecord(mTime2Search);
                                mTime2Search = 0;
                            }
                        });
                    } else if (mTime2Play > 0) {
                        view.getGLSurfaceView().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mTime2Play <= 0) {
                                    return;
                                }
                                //延迟进行播放
                                startPlay((int) mTime2Play);
                                mTime2Play = 0;
                            }
                        });
                    } else if (mPlayer != null) {
                        // The property is unboxed from Boolean. startPlay sets it true and
                        // stopPlay sets it false, so the button is offered only while no playback
                        // runs.
                        if (!(Boolean) mPlayer.getProperty().get("PROP_PLAYBACK_STATE")) {//只有在非播放状态的时候
                            if (isEnabled()) {
                                view.getGLSurfaceView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventControlContact.IView currentView = getView();
                                        if (currentView == null) {
                                            return;
                                        }
                                        currentView.hideErrorPrompt();
                                        currentView.showPlayButton();
                                    }
                                });
                            }
                        }
                    }
                    // Posted on every successful connection, whatever the branches above did.
                    // Device options are therefore refreshed, or taken from the cache, on each
                    // reconnect.
                    view.getGLSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            performGetDeviceOption();
                        }
                    });
                    break;

                case 15:
                    // Once this event arrives, the queued battery tips runnable is dropped and the
                    // tips are never shown for this reconnect.
                    if (mReconnectBatteryTipsRunnable != null) {
                        mHandler.removeCallbacks(mReconnectBatteryTipsRunnable);
                    }
                    view.getLogger().streamSuccess();
                    break;

            }
        }

        /**
         * 注册主连接状态与播放状态的事件回调
         */
        @Override
        public int onRegisterParamGet() {
            return 3;
        }
    };

    @Override
    protected void init() {

        MonitorDevice device = mDevice;
        // The callback is registered before the player lookup, so connect events during setup
        // already reach mDeviceEventCallback.
        device.registerEventCallback(mDeviceEventCallback);

        GLSurfaceViewOrg surfaceView = getView().getGLSurfaceView();
        // The surface view's hashCode serves as the session id. A player already attached to this
        // same view is found and reused instead of creating a second one.
        int sessionID = surfaceView.hashCode();

        for (Player player : device.getAttachPlayers(sessionID)) {
            // Only a player of type 1 is reused. The first match supplies both mPlayer and its
            // current render pipe, and reuse() is called on it.
            if (player.getType() == 1) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }

        // Falls back to a new playback player bound to the surface view. Either way, mRenderPipe
        // is set before it is handed to the view.
        if (mPlayer == null) {
            mPlayer = (DevicePlayer) device.createPlaybackPlayer(sessionID);
            mRenderPipe = mPlayer.bindSurfaceView(surfaceView);
        }

        EventControlContact.IView view = getView();
        view.onRenderInit(mRenderPipe);

        SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");

        mHardwareEnabled = manager.isEnableHWDecoder();

        mHandler = new Handler();
        mBroadcast = new OptionBroadcast();
        // The matching unregister is in onDetach. LocalBroadcastManager only delivers intents sent
        // inside this app process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcast, new IntentFilter("DEVICE_OPTION_CHANGED"));
    }

    @Override
    public void onDetach() {

        // The timeout task is removed first so it cannot fire onTimeout while the presenter is
        // detaching.
        if (mPlayBackDoneTimeTag != -1) {
            TimeoutManager.getInstance().removeTask(mPlayBackDoneTimeTag);
            mPlayBackDoneTimeTag = -1;
        }

        // Zeroing both pending times stops a late connect callback from starting a search or
        // playback after detach.
        mTime2Play = 0;
        mTime2Search = 0;
        stopPlay();
        if (isEnabled()) {//显示监控操作日志
            getView().getLogger().stopPlayback();
        }
        if (mBroadcast != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        MonitorDevice device = mDevice;
        device.unregisterEventCallback(mDeviceEventCallback);

        // Removing all callbacks and messages drops the delayed seek start, the battery tips
        // runnable and posted option results. Nulling the handler makes later option callbacks
        // return early.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // super.onDetach runs last because the steps above still use getView, getContext and
        // mDevice.
        super.onDetach();
    }

    @Override
    public void setEnabled(boolean enabled, boolean handlePlayer) {
        // super runs first so that isEnabled() already reports the new state to the code below.
        super.setEnabled(enabled, handlePlayer);
        if (enabled) {
            // Enabling does nothing more when init has not produced both a player and a render
            // pipe.
            if (mRenderPipe == null || mPlayer == null) {
                return;
            }

            // Listeners are attached on every enable, so onFrame and onPlayError reach this
            // presenter once it is the enabled item.
            mPlayer.setOnPlayErrorListener(this);
            mPlayer.setFrameResultListener(this);

            if (handlePlayer) {
                mWrapper.getDisplay().getCache().setPlayType(1);
                initTimezone();
                // Hardware decoding is switched on only when the preference is set and the wrapper
                // has exactly one channel. Otherwise the player property is left as it was.
                if (mHardwareEnabled && mWrapper.getChannelCount() == 1) {//启用硬解码
                    mPlayer.getProperty().put("PROP_HARDWARE_ON", true).commit();
                }
                mPlayer.start();
            }
        } else {//不播放的时候

            if (handlePlayer) {
                // When disabled with handlePlayer set, a running search is cancelled so its result
                // cannot update an item that is no longer shown.
                SearchSession session = mCamera.getEvents().getExistSession();
                if (session != null) {
                    session.cancel();
                }
                mRenderPipe.dismissLoading(mChannel);
                stopPlay();
            }
            // The timeout task is cancelled but the tag is kept. stopPlay, by contrast, removes
            // the task and resets the tag to -1.
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().cancelTask(mPlayBackDoneTimeTag);
            }
        }
    }

    @Override
    public void onResume() {
        if (isEnabled()) {//当前项才启用播放
            mPlayer.start();
        }
    }

    @Override
    public void onPause() {
        // The codec mode is logged before stop so the logger records whether hardware decoding was
        // in use.
        if (isEnabled()) {
            getView().getLogger().stopPlayback();
            if (mPlayer != null) {
                getView().getLogger().setCodec(mPlayer.isHardwareOn());
                mPlayer.stop();
            }
        }
    }

    @Override
    public void selectChannel(int channel) {
        super.selectChannel(channel);
        // Re-selecting the channel that is already playing leaves playback untouched.
        if (mPlayer.isPlaying(channel)) {
            return;
        }
        // Playback is stopped only when the player's channel actually changes, and only on the
        // enabled item. The new channel is then committed so the next start uses it.
        if ((int) mPlayer.getProperty().get("PROP_CHANNEL") != channel) {
            if (isEnabled()) {//当前项才启用播放
                stopPlay();
            }
            mPlayer.getProperty().put("PROP_CHANNEL", channel).commit();
        }
    }

    /**
     * 查询前预处理
     *
     * @return 是否允许继续查询
     */
    private boolean beforeSearch(long time2Serach) {

        // Checks run in a fixed order, and the first failure ends the search: dormancy, data-card
        // state, option fetch, battery, connection, cached options, then TF card.
        if (mWrapper.getDisplay().getCache().isDormancy()) {//休眠中就显示错误
            getView().showPlayError(-60, mChannel);
            return false;
        }

        // The search continues when the wrapper is online and its LTE state is expired, or when
        // the LTE state is not low-flow. Any other combination shows error -130 and stops.
        if (!(mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online && mWrapper.getLTE().isExpired()
                || !mWrapper.getLTE().isLowFlow())) {//流量卡状态不满足时显示错误
            getView().showPlayError(-130, mChannel);
            return false;
        }

        // Runs before the connection check, so option loading starts even when the search then has
        // to wait for a connection.
        getDeviceOptionIfCan();

        if (!(mWrapper.isGateway() || mWrapper.isTouchNVR())) {//网关不需要判断电量
            //如果时电池设备，先判断电量是否足够
            if (!checkBatteryPowerLow()) {//电池电量不足，不允许操作
                return false;
            }
        }

        // Returns false when the camera is connecting or a connect was just started. The time is
        // parked in mTime2Search and replayed by the connect callback.
        if (!checkConnection(true, time2Serach)) {
            return false;
        }

        // May start a one-off option refresh whose callback calls searchSameDayRecord again.
        if (!checkOption(time2Serach)) {
            return false;
        }

        // Reached only after checkOption has found options present or has already used its single
        // refresh. It shows the matching TF card UI.
        if (!checkTFCardStatus(true)) {
            return false;
        }

        return true;
    }

    private void getDeviceOptionIfCan() {
        // The empty branch skips group, demo and multi-channel NVR wrappers. Every other wrapper
        // goes through performGetDeviceOption.
        if (mWrapper.isGroup() || mWrapper.isDemo() || (mWrapper.getChannelCount() != 1 && mWrapper.isNVR())) {//分组设备，演示设备，多通道NVR设备无需获取信息
        } else {
            performGetDeviceOption();
        }
    }

    /**
     * 只有单通道（非网关）,网关,touchNVR,才能获取设备信息
     */
    private void performGetDeviceOption() {
        // When mFrom equals 7, no session is opened; only a missing timezone (-1) is filled in
        // from the phone.
        if (mFrom == 7) {
            if (mWrapper.getDisplay().getCache().getTimezone() == -1) {
                //使用本地默认时区
                int correctTimezone = TimeZone.getDefault().getRawOffset() / (3600 * 10);
                mWrapper.getDisplay().getCache().setTimezone(correctTimezone);
                initTimezone();
            }
        } else {
            // When canGetDeviceOption() is false, no session is opened. The battery display is
            // then built from the options the device already holds.
            if (!mWrapper.getDisplay().getCache().canGetDeviceOption()) {//缓存中存在设备信息则不发起信息获取，直接判断是否是电池供电设备
                configBatteryFunction();
            } else {//发起设备信息获取
                // The listener is added before commit, and commit comes after every append, so
                // nothing is sent until the session is fully described.
                GetOptionSession session = mWrapper.getDevice().getOptions().newGetSession()
                        .usePassword().closeAfterFinish().appendDeviceInfo()
                        .appendModeSetting().appendSystemOperation(false)
                        .appendChannelStatus().appendChannelInfo()
                        .appendLedPwm().appendTFCardManager(false)
                        .appendPtzManager().appendCapabilitySet()
                        .addListener(new OptionSessionCallback() {
                            @Override
                            public void onSessionListener(MonitorDevice device, int retCode, int expire, int reserve) { //设备配置获取免密回调
                                // The wrapper is checked first because the session result can
                                // arrive after the presenter has let go of it.
                                if (mWrapper == null) {//已经不需要了
                                    return;
                                }
                                // Only a zero result saves the device info and schedules the
                                // follow-up. Other codes are dropped without any UI change.
                                if (retCode == 0) {
                                    mWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());
                                    if (null != mHandler) {
                                        // The follow-up runs on the handler's thread. It is
                                        // skipped entirely once onDetach has nulled the handler.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                configBatteryFunction();//配置电池设备相关属性
                                                syncTime(device);
                                                mWrapper.getDisplay().getCache().resetGetDeviceOption(true); //缓存配置信息
                                                getView().getLogger().setTfCardStatus(device.getOptions().getTFCardStatus());
                                            }
                                        });
                                    }
                                }
                            }
                        });
                // The channel capability set is requested only when the matching build flag is on
                // and the wrapper is that kind of device.
                if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())
                        || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {//网关，TouchNVR设备才需要同步通道能力集
                    session.appendChnCapabilitySet();
                }
                // Gateways used as NVRs that are not pre-connected also ask for the capability
                // set, but only while the device has not got its options.
                if (ListConstants.ODM_GW_USE_AS_NVR && mWrapper.isGateway() && !mWrapper.isPreConnect()) {
                    if (!mWrapper.getDevice().getOptions().isGot()) {
                        session.appendCapabilitySet();
                    }
                }
                if (!mWrapper.isCChipDevice()) {
                    session.appendChannelInfo();
                    session.appendPtzManager();
                    session.appendLedPwm();
                    session.appendChannelStatus();
                }
                session.commit();
            }
        }
    }

    /**
     * 判断是否是电池设备，判断是否需要显示电池信息
     */
    private void configBatteryFunction() {
        // The wrapper may already be gone when this runs from a posted session result.
        if (mWrapper == null) {
            return;
        }
        //无需对多通道NVR进行判断
        if (mWrapper.getChannelCount() == 1 || mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            //通道是否开启，开启了才显示电池信息，touchNVR是根据全局状态，单品是根据通道状态
            if (mWrapper.isTouchNVR()) {
                // TouchNVR uses the per-channel enabled flag. A null answer counts as disabled and
                // hides the battery.
                Boolean isChannelEnabled = mDevice.getOptions().isChannelEnabled(mChannel);
                if (isChannelEnabled == null || !isChannelEnabled) {//通道未开启
                    showBatteryInfo("none", 0, false);
                } else {//否则配置电池信息
                    configBatteryInfo();
                }
            } else {
                // Other devices use the numeric channel status. Null or 0 hides the battery; any
                // other value goes on to configBatteryInfo.
                Integer status = mDevice.getOptions().getChannelStatus(mChannel);
                if (status == null || status == 0) {//通道未开启
                    showBatteryInfo("none", 0, false);
                } else { //否则配置电池信息
                    configBatteryInfo();
                }
            }
        }
    }

    /**
     * 配置电池信息
     */
    private void configBatteryInfo() {
        MonitorDevice device = mDevice;
        Options options = device.getOptions();

        // Starts true and is narrowed only for touchNVR, whose channel device type must contain
        // "BATTERY_IPC".
        boolean batteryEnabled = true;
        //获取电池状态
        String battery = options.getChannelBatteryStatus(mChannel);
        if (mWrapper.isTouchNVR()) {//touchNVR特殊性判断
            String devTypes = options.getChannelDevType(mChannel);
            batteryEnabled = !TextUtils.isEmpty(devTypes) && devTypes.contains("BATTERY_IPC");
        }
        // "none" is compared after lower-casing. A null status, a narrowed batteryEnabled or
        // "none" all hide the battery UI.
        if (batteryEnabled && battery != null && !"none".equals(battery.toLowerCase())) {
            //当前通道不是充电状态就隐藏充电图标
            boolean isCharging = false;
            // A null charging flag is treated as not charging.
            Boolean charging = options.isChannelOnCharging(mChannel);
            if (charging != null && charging) {
                isCharging = true;
            }
            //获取剩余电量
            Integer batCharge = options.getChannelBattery(mChannel);
            showBatteryInfo(battery, batCharge, isCharging);
            // Only battery devices log the charge. The UI call above runs for any device that
            // reports a battery status.
            if (mWrapper.isBatteryDev()) {
                getView().getLogger().battery(batCharge);//显示电池信息
            }
        } else {
            //隐藏电池信息
            showBatteryInfo("none", 0, false);
        }
    }

    /**
     * 是否显示电池信息
     */
    private void showBatteryInfo(String battery, int batCharge, boolean charging) {
        // The empty branch means group, demo, gateway and touchNVR wrappers never show battery
        // info. For the rest, a capability list containing 19 suppresses it.
        if (mWrapper.isGroup() || mWrapper.isDemo() || mWrapper.isGateway() || mWrapper.isTouchNVR()) { //分组、网关、touchNVR、演示设备不需要展示
        } else {
            //具备该能力集的设备不需要展示电池信息
            List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
            if (capabilities == null || !capabilities.contains(19)) {
                getView().showBatteryInfo(battery, batCharge, charging);
            }
        }
    }

    protected void syncTime(MonitorDevice device) {
        // Only the first call with a device sends the time. A null device leaves mSyncTime unset,
        // so a later call can still sync.
        if (device == null || mSyncTime) {
            return;
        }
        mSyncTime = true;
        // Epoch milliseconds are divided by 1000 and cast to int to pass whole seconds. For
        // example, 1 700 000 000 123 ms becomes 1 700 000 000.
        long time = System.currentTimeMillis();
        //但凡触碰到配置设置都要进行密码认证，否则连续操作的时候，密码认证失败会出现问题
        device.getOptions().newSetSession().synchronisedTime((int) (time / 1000))
                .closeAfterFinish().usePassword().commit();
    }

    /**
     * 检查TF卡状态
     *
     * @return 是否可用
     */
    private boolean checkTFCardStatus(boolean isShow) {
        MonitorCamera camera = mCamera;
        // Statuses are matched exactly. Null, empty or any unlisted value falls through to the
        // last branch and counts as usable.
        String status = camera.getOptions().getTFCardStatus();
        if ("no_tfcard".equals(status)) {//不存在
            // A confirmed missing card disables checkOption's one refresh, so no option request is
            // started for this card state.
            mCheckAgainTfCard = false;
            //显示弹窗
            if (isShow) {
                getView().showNoTFCard();
            }
            return false;
        } else if ("exception".equals(status) || "abnormal".equals(status)) {//不可用，异常
            if (isShow) {
                getView().showTFCardError();
            }
            return false;
        } else {
            if (isShow) {
                getView().showNormalTFCardLayout();
            }
            return true;
        }
    }

    /**
     * isShowDialog decides which field gets the time. True, the search path, shows loading and
     * fills mTime2Search with milliseconds. False, the play path, fills mTime2Play with seconds.
     */
    private boolean checkConnection(boolean isShowDialog, long time2Serach) {
        boolean isConnected = true;
        MonitorCamera camera = mCamera;
        // A connection already in progress is not restarted. Only an idle, disconnected camera
        // gets connect() plus a log entry.
        if (camera.isConnecting()) {
            isConnected = false;
        } else if (!camera.isConnected()) {
            camera.connect();
            getView().getLogger().connect();
            isConnected = false;
        }

        if (!isConnected) {
            if (isShowDialog) {
                getView().showLoading();
                mTime2Search = time2Serach;
            } else {
                mTime2Play = time2Serach;
            }
        }

        return isConnected;
    }

    /**
     * 检查用户信息系统以及TFCard是否请求本地缓存
     *
     * @param time2Serach 根据时间毫秒
     */
    private boolean checkOption(long time2Serach) {
        // NVR wrappers need no refresh. Neither do cameras whose options are loaded and whose TF
        // status is non-empty.
        if (mWrapper.isNVR() || (mCamera.getOptions().isGot() && !TextUtils.isEmpty(mCamera.getOptions().getTFCardStatus()))) {
            //这两者已经不为空了 或者NVR 那么不需要更新了
            return true;
        }
        //需要更新两者
        if (mCheckAgainTfCard) {
            // The flag is cleared before the request, so the search re-run by the callback cannot
            // start a second refresh. Returning false stops the current search, which waits for
            // that re-run.
            mCheckAgainTfCard = false;
            getView().showLoading();
            mCamera.getOptions().newGetSession().closeAfterFinish()
                    .usePassword().addListener(new OptionSessionCallback() {
                @Override
                public void onSessionListener(MonitorDevice device, int retCode, int i1, int i2) {
                    // The callback acts whatever the retCode. It is dropped only when the handler
                    // has been nulled by onDetach.
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The timezone is updated before the search runs again, so new device
                            // options reach the display cache first.
                            updateTimezone(mDevice); //刷新时区
                            searchSameDayRecord(time2Serach);
                        }
                    });
                }
            }).appendTFCardManager(false).appendSystemOperation(false).commit();
            return false;
        }
        return true;
    }

    private boolean searchViaCache(int fromTime, boolean onExistSearch, long time2Serach) {

        Events events = mCamera.getEvents();
        if (events.hasRecordFoundInXSecond(fromTime, 2 * 60)) {//2分钟之内的都用缓存
            List<EventProperty> eventPropertyList = events.getAllRecords();
            // With onExistSearch set, a cached list is refused when its last record ends at or
            // before the requested second. For time2Serach 1 700 000 500 000 ms (1 700 000 500 s)
            // and a last end of 1 700 000 400, a fresh search runs.
            if (onExistSearch && eventPropertyList != null && !eventPropertyList.isEmpty()) {
                if (eventPropertyList.get(eventPropertyList.size() - 1).getEndTime() <= (int) (time2Serach / 1000)) {//请求时间在记录时间之后，需要刷新
                    return false;
                }
            }
            // When onExistSearch is false, the cached list is shown as a success even if it is
            // null or empty.
            getView().showSearchResult(true, eventPropertyList
                    , events.getSecondDuration());
            return true;
        }
        return false;
    }

    private void performSearch(int fromTime, int toTime) {
        getView().onSearchStart();//开始搜索的回调

        // Only one search session is kept. The existing one is cancelled before the new one
        // covering [fromTime, toTime] is committed.
        SearchSession session = mCamera.getEvents().getExistSession();
        if (session != null) {//取消之前的搜索请求
            session.cancel();
        }

        mCamera.getEvents().newSession().from(fromTime)//搜索的时间节点
                .to(toTime).addListener(new SearchSessionCallback() {
            @Override
            public void onSearchResult(MonitorCamera camera, int retCode) {
                // Results are ignored once the presenter is disabled or the camera has changed.
                // The UI work is posted to the GL surface view, which checks view and enabled
                // state again.
                if (isEnabled() && camera.equals(mCamera)) {
                    EventControlContact.IView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.getGLSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            if (!isEnabled()) {
                                return;
                            }
                            //这里返回码是的透传结果码
                            if (retCode == 0) {
                                if (mCamera == null) {
                                    return;
                                }
                                view.showSearchResult(true, mCamera.getEvents().getAllRecords()
                                        , mCamera.getEvents().getSecondDuration());
                                view.getLogger().recordFound(true);
                            } else if (retCode == 1) {//无录影记录时展示该界面
                                view.showSearchResult(true, null, 0);
                                if (mRenderPipe != null) {
                                    mRenderPipe.dismissLoading(mChannel);
                                }
                                view.getLogger().recordFound(false);
                            } else {
                                view.showSearchResult(false, null, 0);
                                if (mRenderPipe != null) {
                                    mRenderPipe.dismissLoading(mChannel);
                                }
                            }
                        }
                    });

                }
            }
        }).commit();
    }

    @Override
    public void searchSameDayRecord(final long time2Serach) {
        // onExistSearch defaults to false, so any cache hit within the window is used as is.
        searchSameDayRecord(time2Serach, false);
    }

    @Override
    public void searchSameDayRecord(final long time2Serach, boolean onExistSearch) {

        // A false result may mean the request was parked in mTime2Search or handed to
        // checkOption's refresh, both of which call back here later.
        if (!beforeSearch(time2Serach)) {
            return;
        }

        // The interval is the whole GMT day containing time2Serach, in seconds. interval[0] is
        // used both for the cache check and as the search start.
        int[] interval = getSearchTimeInterval(time2Serach);

        //查看是否有缓存，是的话则显示缓存
        if (searchViaCache(interval[0], onExistSearch, time2Serach)) {
            return;
        }

        performSearch(interval[0], interval[1]);
    }

    @Override
    public void searchOnExistSession(final boolean cacheIfNone) {
        Events events = mCamera.getEvents();
        if (events == null) {
            return;
        }
        // A running session gets an extra listener instead of a new search being started.
        SearchSession session = events.getExistSession();
        if (session != null) {//搜索session已经存在，复用
            session.addListener(new SearchSessionCallback() {
                @Override
                public void onSearchResult(MonitorCamera camera, int retCode) {
                    if (isEnabled() && camera.equals(mCamera)) {
                        EventControlContact.IView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.getGLSurfaceView().post(new Runnable() {

                            @Override
                            public void run() {
                                // Same result mapping as performSearch: 0 shows the records, 1 an
                                // empty success, other codes a failure.
                                if (retCode == 0) {
                                    if (mCamera == null) {
                                        return;
                                    }
                                    view.showSearchResult(true, mCamera.getEvents().getAllRecords()
                                            , mCamera.getEvents().getSecondDuration());
                                } else if (retCode == 1) {//无录影记录时展示该界面
                                    view.showSearchResult(true, null, 0);
                                    mRenderPipe.dismissLoading(mChannel);
                                } else {
                                    view.showSearchResult(false, null, 0);
                                    mRenderPipe.dismissLoading(mChannel);
                                }
                            }
                        });

                    }
                }
            });
        } else if (cacheIfNone) {//还是展示旧的数据
            // With no running session and cacheIfNone set, the cached records are shown as a
            // success. Duration is 0 when the list is null or empty.
            if (getView() == null) {
                return;
            }
            getView().getGLSurfaceView().post(() -> {
                if (getView() == null) {
                    return;
                }
                List<EventProperty> eventProperties = events.getAllRecords();
                getView().showSearchResult(true, eventProperties
                        , (eventProperties == null || eventProperties.isEmpty()) ? 0 : events.getSecondDuration());
                mRenderPipe.dismissLoading(mChannel);
            });
        }
    }

    @Override
    public List<EventProperty> getRecords() {
        return mCamera.getEvents().getAllRecords();
    }

    @Override
    public void loadRecordSchedule() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        //NVR需要版本不低于02080900才显示录影周计划
        boolean isSupport = !wrapper.isNVR() || wrapper.isGreaterOrEqualVersion("02080900");
        if (!isSupport) {
            return;
        }
        MonitorCamera camera = mCamera;
        // A loaded schedule is shown at once. Otherwise it is loaded and shown in the callback,
        // but only if the presenter is still enabled on the same camera.
        if (camera.getEvents().isRecordScheduleLoaded()) {
            getView().showRecordSchedule(camera.getEvents().getRecordSchedule(), mChannel);
        } else {
            camera.getEvents().loadRecordSchedule(new SearchSessionCallback() {
                @Override
                public void onSearchResult(MonitorCamera camera, int retCode) {
                    if (isEnabled() && camera.equals(mCamera)) {
                        getView().showRecordSchedule(mCamera.getEvents().getRecordSchedule(), mChannel);
                    }
                }
            });
        }
    }

    @Override
    public EventProperty findEvent(int timeInSec) {
        // May return null, which startPlay treats as no record.
        return mCamera.getEvents().findNext(timeInSec);
    }

    /**
     * 根据起始时间获取事件
     */
    @Override
    public List<EventProperty> findEvents(int fromTime, int endTime) {
        return mCamera.getEvents().find(fromTime, endTime);
    }

    private boolean beforePlay(int time2Seek) {
        // Passing false stores the seek second in mTime2Play rather than showing the search
        // loading state.
        if (!checkConnection(false, time2Seek)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean startPlay(int time2Seek) {
        return startPlay(time2Seek, true);
    }

    @Override
    public boolean startPlay(int time2Seek, boolean onSearch) {

        // A paused player is resumed in place, and none of the checks below run.
        if (mPlayer.isPaused()) {
            return mPlayer.resume();
        }

        if (mWrapper.getDisplay().getCache().isDormancy()) {//休眠中就显示错误
            getView().showPlayError(-60, mChannel);
            return false;
        }

        //检查TF卡是否可用
        if (!checkTFCardStatus(true)) {
            return false;
        }

        // The network check is skipped when no context is available.
        if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) { //网络已经断开，需要显示非网络ui
            getView().showPlayError(-10, mChannel);
            return false;
        }

        //进行连接
        if (!beforePlay(time2Seek)) {
            // While the connection is pending, loading stays visible and the play button hidden
            // until the connect callback replays mTime2Play.
            mRenderPipe.showLoading(mChannel);
            getView().hidePlayButton();
            return false;
        }

        //查找是否有事件
        EventProperty event;
        // In search mode the event is looked up with findNext(time2Seek + 1); otherwise with
        // find(time2Seek).
        if (onSearch) {
            event = mCamera.getEvents().findNext(time2Seek + 1);
        } else {
            event = mCamera.getEvents().find(time2Seek);
        }
        // A seek time of zero or less is treated like no event.
        if (event == null || time2Seek <= 0) {//显示无事件状态
            getView().showNoRecord();
            return false;
        }

        getView().hidePlayButton();

        // Seeking before the found event starts playback at the event start. For example, seek
        // 1000 with an event starting at 1060 plays from 1060.
        if (time2Seek < event.getStartTime()) {
            time2Seek = event.getStartTime();
        }
        // start() is called only from the stopped state. A running player just receives the new
        // properties.
        if (mPlayer.isStopped()) { //停止状态下才需要开始播放
            mPlayer.start();
        }
        //设置Player属性
        mPlayer.getProperty().put("PROP_PLAYBACK_LOCAL_TIME", event)
                .put("PROP_PLAYBACK_TIME", time2Seek).put("PROP_PLAYBACK_STATE", true)
                .commit();

        getView().getLogger().startPlayback();
        getView().getLogger().startStream();

        // The 10 000 ms task calls onTimeout when it fires. Its tag is kept so stopPlay, onFrame,
        // setEnabled and onDetach can remove, cancel or force it.
        mPlayBackDoneTimeTag = TimeoutManager.getInstance().addTask(10 * 1000, this);

        return true;
    }

    @Override
    public boolean seekToTime(final int timeInSec) {

        // A null events object is treated as unregistered, and the seek is refused.
        if (mCamera.getEvents() == null)//已经注销了
            return false;
        // The view is told about the seek before the event lookup, so its position moves even when
        // showNoRecord follows.
        getView().onSeekSuccess(timeInSec);

        stopPlay();

        //查找是否有事件
        EventProperty event = mCamera.getEvents().find(timeInSec);
        if (event == null || timeInSec <= 0) {//显示无事件状态
            getView().showNoRecord();
            return false;
        }
        mRenderPipe.showLoading(mChannel);
        // After 2000 ms on the handler, loading is dismissed and startPlay runs with onSearch
        // false, so find(timeInSec) picks the event.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRenderPipe.dismissLoading(mChannel);
                startPlay(timeInSec, false);
            }
        }, 2000);

        return true;
    }

    @Override
    public void startRecord() {
        super.startRecord();
        // Channel scrolling is locked during recording for non-demo multi-channel wrappers.
        if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
            mRenderPipe.enableScroll(false);
        }
    }

    @Override
    public void stopRecord(boolean save) {
        super.stopRecord(save);
        if (getContext() == null) {
            return;
        }
        //非横屏显示
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, scrolling stays locked here as in screenOrientationChange.
            if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
                mRenderPipe.enableScroll(true);
            }
        }
    }

    @Override
    public int getCurrentReplayMode() {//单品暂不支持回放模式切换
        return 0;
    }

    @Override
    public void changeReplayMode(int mode) {
        //单品暂不支持回放模式切换
    }

    @Override
    public boolean pausePlay() {
        // A running playback is paused; otherwise stopPlay decides what happens to the player.
        if ((boolean) mPlayer.getProperty().get("PROP_PLAYBACK_STATE")) {
            return mPlayer.pause();
        }
        return stopPlay();
    }

    @Override
    public boolean stopPlay() {
        // Clearing the state property ends playback and resets the timeout tag, so a later
        // onTimeout does nothing.
        if ((boolean) mPlayer.getProperty().get("PROP_PLAYBACK_STATE")) {
            mPlayer.getProperty().put("PROP_PLAYBACK_STATE", false)
                    .commit();
            getView().getLogger().stopPlayback();
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().removeTask(mPlayBackDoneTimeTag);
                mPlayBackDoneTimeTag = -1;
            }
            return true;
        } else if (!checkTFCardStatus(false)) {//未开始播放
            mPlayer.stop();
        }
        return false;
    }

    @Override
    public boolean reconnectAndPlay(int seekTime) {
        //再次开始播放
        if (mWrapper.isBatteryDev()) {
            getView().getLogger().batteryWake();

            //重连之后取消休眠状态
            mWrapper.getDisplay().getCache().setDormancy(false);

            if (mHandler != null) {
                if (null == mReconnectBatteryTipsRunnable) {
                    mReconnectBatteryTipsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().showBatteryReconnectTips();
                        }
                    };
                }
                // removeCallbacks in connect case 15 drops every pending post of this runnable.
                mHandler.postDelayed(mReconnectBatteryTipsRunnable, DELAY_TO_RECONNECT_BATTERY_TIPS);
            }
        }
        return startPlay(seekTime);
    }

    @Override
    public boolean isThirdDevice(String source) {
        // A null wrapper or empty source gives false. Only "2" and "3" map to device checks; any
        // other source is false.
        if (mWrapper == null || TextUtils.isEmpty(source)) {//拿不到设备信息，则默认不是第三方设备
            return false;
        }
        switch (source) {
            case "2":
                return mWrapper.isLvDevice();

            case "3":
                return mWrapper.isOneNetDevice();

            default:
                break;
        }
        return false;
    }

    /**
     * 设置存储卡
     */
    @Override
    public void gotoTfCardSetting() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // Shared devices open the TF card settings only when the share allows 8; others open them
        // directly. Both pass the real channel wrapper's getEseeid() as uid_key.
        if (mWrapper.isFromShare()) {//分享才需要节制
            if (mWrapper.getShare().isAllow(8)) {
                Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity")
                        .with("uid_key", wrapper.getInfo().getEseeid())
                        .go(getContext());
            }
        } else {
            Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity")
                    .with("uid_key", wrapper.getInfo().getEseeid())
                    .go(getContext());
        }
    }

    /**
     * Always returns true, so the battery check in beforeSearch never blocks a search.
     */
    private boolean checkBatteryPowerLow() {
        //暂不限制电量
        return true;
    }

    @Override
    public void onFrame(long currentTimeMillis, int frameIndex, int channel) {

        DeviceWrapper realWrapper = getRealWrapper(channel);

        // The shown time adds the channel wrapper's timezone offset to the frame time. This
        // happens for every channel, before the channel filter below.
        getView().showPlayTime(realWrapper.getDisplay().getTimezoneOffset() + currentTimeMillis);
        if (channel != mChannel) {
            return;
        }
        //保护代码
        try {
            // Each frame of the current channel cancels the timeout task.
            if (mPlayBackDoneTimeTag != -1) {
                TimeoutManager.getInstance().cancelTask(mPlayBackDoneTimeTag);
            }
            MonitorCamera camera = mDevice.getCamera(mChannel);
            int recordMaxEndTime = camera.getEvents().getRecordMaxEndTime();

            if (recordMaxEndTime > 0) {
                //当前时间戳大于结束时间戳-20秒时认为播放结束
                if (currentTimeMillis >= getZeroTimeZoneTimeMillis((long) recordMaxEndTime * 1000) - 20 * 1000) {
                    if (mPlayBackDoneTimeTag != -1) {
                        TimeoutManager.getInstance().doTask(mPlayBackDoneTimeTag);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPlayError(MonitorDevice device, final int errorCode, final int channel) {
        EventControlContact.IView view = getView();
        if (view == null || !isEnabled()) {
            return;
        }

        // Only an error on the current channel stops playback. The UI below is updated for
        // whichever channel reported it.
        if (channel == mChannel) {
            stopPlay();
        }

        view.getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }
                mRenderPipe.dismissLoading(channel);
                switch (errorCode) {
                    case -10:
                        // For these device types with the network up, an error while
                        // PROP_PLAYBACK_TIME equals the last record's start time is reported as
                        // completion, not as an error.
                        if ((mWrapper.isOneNetDevice() || mWrapper.isLvDevice()) && NetworkUtil.isNetworkConnected(getContext())) { //第三方设备且网络连接的情况下，判断是否播放到了最后一段视频
                            List<EventProperty> records = device.getCamera(channel).getEvents().getAllRecords();
                            if (records != null && !records.isEmpty()) {
                                EventProperty record = records.get(records.size() - 1);
                                int timeInSecond = (int) mPlayer.getProperty().get("PROP_PLAYBACK_TIME");
                                if (record.getStartTime() == timeInSecond) { //已经到达时间轴的最后一段视频 可以结束了
                                    getView().showPlayCompleted(true); //显示播放完成
                                    return;
                                }
                            }
                        }
                        DeviceWrapper wrapper = getRealWrapper(channel);
                        // When the channel's display has playback disabled, -40 is shown instead
                        // of the reported code.
                        if (!wrapper.getDisplay().isPlaybackEnabled()) {//回放已经被禁用
                            getView().showPlayError(-40, channel);
                        } else {
                            getView().showPlayError(errorCode, channel);
                        }
                        break;

                    case -50:
                        if (mWrapper.isGroup()) {//分组设备不处理
                            return;
                        }
                        // Battery devices go into dormancy. beforeSearch and startPlay then show
                        // -60 until a connection or reconnectAndPlay clears it.
                        if (mWrapper.isBatteryDev()) {//电池设备，变为休眠状态
                            getView().showPlayError(-60, channel);
                            getView().getLogger().batterySleep();
                            mWrapper.getDisplay().getCache().setDormancy(true);
                            return;
                        }

                        // Non-battery devices with the network up show nothing for -50.
                        if (!NetworkUtil.isNetworkConnected(getContext())) {//非电池设备，且未连接互联网
                            getView().showPlayError(errorCode, channel);
                        }
                        break;

                    default:
                        getView().showPlayError(errorCode, channel);
                }
            }
        });
    }

    /**
     * 获取搜索的时间长度
     */
    private static int[] getSearchTimeInterval(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        // Formatting to "yy-MM-dd" in GMT and parsing back truncates to GMT midnight. For example,
        // 90 000 000 ms (1970-01-02 01:00 GMT) becomes 86 400 s, and the interval is [86 400, 172
        // 799], ending on that day's last second.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = null;
        try {
            String strDate = format.format(time);
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //按照0时区的截取
        int start = (int) (date.getTime() / 1000);//秒
        return new int[]{start, start + (3600 * 24) - 1};
    }

    /**
     * 初始化IPC单品时区
     */
    private void initTimezone() {
        // Runs for single-channel devices and for gateways not used as NVRs. Nothing is set when
        // the display has no timezone.
        if (mDevice.getChannelCount() == 1
                || (mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {//单品、网关需要设置一次时区
            Integer timezoneTime = mWrapper.getDisplay().getTimezone();
            if (timezoneTime != null) {
                int format = getOSDFormat();
                for (int channel = 0; channel < mDevice.getChannelCount(); channel++) {
                    // Multi-channel gateways get the timezone only when their version is below
                    // "3000000". The OSD format is applied to every channel either way.
                    if (mDevice.getChannelCount() == 1 || !mWrapper.isGreaterOrEqualVersion("3000000")) {
                        //如果是单通道，或者版本小于这个版本，直接进行本地计算时差
                        mDevice.setTimezone(timezoneTime, channel);
                    }
                    mDevice.setOSDFormat(format, channel);
                }
            }
        }
    }

    private void updateTimezone(MonitorDevice device) {
        // A device timezone of null or 0 leaves the cache unchanged.
        if (device.getChannelCount() == 1 || mWrapper.isMultiOnSingle()) {
            Integer timezone = device.getOptions().getTimezone(false);
            if (!(timezone == null || timezone == 0)) {//有时区的情况下才设置
                mWrapper.getDisplay().getCache().setTimezone(timezone);
                initTimezone();
            }
        }
    }

    @Override
    public void screenOrientationChange(int orientation) {

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//水平
            if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
                mRenderPipe.enableScroll(false);
            }
        } else {
            if (!isRecording(mChannel)) {//不处于录影状态则可以滑动
                if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
                    mRenderPipe.enableScroll(true);
                }
            }
        }
    }

    private class OptionBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {//单品时区可能进行变化
                int optionType = intent.getIntExtra("OPTION_TYPE", 0);
                // Type 5 re-applies the timezone only when the broadcast's uid_key matches this
                // wrapper. Type 8 stops playback and clears the shown results for any device.
                if (5 == optionType) {

                    String uid = intent.getStringExtra("uid_key");
                    if (uid != null && mWrapper != null && uid.equals(mWrapper.getUID())) {
                        initTimezone();
                    }
                } else if (8 == optionType) {//全局配置刷新
                    stopPlay();
                    getView().showSearchResult(true, null, 0);//清除原来的数据
                }
            }
        }
    }

    @Override
    public void rememberLastBackToTime(int lastBackToTFTime) {
        mWrapper.getDisplay().getCache().setLastBackToTFTime(lastBackToTFTime);
    }

    /**
     * -1 means no timeout task. stopPlay and onDetach reset it after removing the task, and
     * onTimeout ignores calls while it is -1.
     */
    private volatile int mPlayBackDoneTimeTag = -1;

    @Override
    public void onTimeout(int tag) {
        // A timeout that fires after stopPlay has reset the tag does nothing.
        if (mPlayBackDoneTimeTag == -1) {
            return;
        }
        // stopPlay runs before the view check, so playback stops even when the view is gone.
        stopPlay();
        if (getView() == null) {
            return;
        }

        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().showPlayCompleted(true);
            }
        });
    }

    private int getOSDFormat() {
        MonitorDevice device = mWrapper.getDevice();
        int osdFormat = 0;
        Options options = device.getOptions();
        // Options not yet loaded, an empty format or an unrecognised format all give 0. "MMDDYYYY"
        // gives 1 and "DDMMYYYY" gives 2.
        if (options.isGot()) {
            //根据配置信息计算OSD效果
            String timeFormat = options.getOSDFormat(false);
            if (TextUtils.isEmpty(timeFormat)) {
                osdFormat = 0;
            } else {
                if (timeFormat.equals("MMDDYYYY")) {
                    osdFormat = 1;
                } else if (timeFormat.equals("DDMMYYYY")) {
                    osdFormat = 2;
                }
            }
        }
        return osdFormat;
    }

    @Override
    public boolean isNvrDevice() {
        // Returns false when there is no wrapper.
        return mWrapper != null && (mWrapper.isNVR() || mWrapper.isTouchNVR());
    }

    /**
     * 获取0时区的毫秒
     */
    private long getZeroTimeZoneTimeMillis(long timeMillis) {
        // Times of zero or less, and a null or zero timezone, leave the value unchanged. Otherwise
        // timezone × 36 000 ms is subtracted; for 800 that is 28 800 000 ms.
        if (timeMillis > 0) {
            Integer timezone = mWrapper.getDisplay().getTimezone();
            if (!(timezone == null || timezone == 0)) {
                timeMillis = timeMillis - timezone * 3600 * 10;
            }
        }
        return timeMillis;
    }
}
