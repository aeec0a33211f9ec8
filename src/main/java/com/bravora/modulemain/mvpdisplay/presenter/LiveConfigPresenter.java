/*
 * Drives the live-view screen: it picks which function buttons the view binds for one device,
 * group or demo, and keeps them in step with the device's options. setArguments must run first,
 * because it resolves mWrapper and mDevice, which init and nearly every other method read without
 * a null check. configFunction binds a first layout from cached wrapper data, then fetches options
 * once the device is connected. Device callbacks post back through mHandler on the main looper,
 * where timezone, light, PTZ, battery, cruise and talk settings are applied. The current channel
 * and screen mode are shared across all of these steps, and onDetach undoes every registration.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.LiveConfigContact;
import com.bravora.modulemain.utils.DisplayODMUtil;

import java.util.List;
import java.util.Map;

/**
 * Also registers itself with ContactBridge in init under the tag from bridgeTag; initPTZFunction
 * sends through the bridge after caching PTZ support.
 */
public class LiveConfigPresenter extends BasePresenter<LiveConfigContact.IView> implements LiveConfigContact.Presenter, ContactBridge.Bridge {

    /**
     * Tag that bridgeTag returns, so bridge messages from this presenter are keyed as a
     * PTZ-support change.
     */
    public static final String PTZ_SUPPORT_CHANGE_TAG = "ptz_support_change";

    /**
     * Resolved from the "uid_key" argument; most members dereference it directly.
     */
    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private OptionBroadcast mBroadcast;
    /**
     * Created on the main looper in init and nulled in onDetach; device callbacks check it before
     * posting, so results that arrive after detach are dropped.
     */
    private Handler mHandler;

    /**
     * Set on the first syncTime call, so at most one time-sync session is sent per presenter.
     */
    private boolean mSyncTime;
    /**
     * Registered only while waiting for the device to connect; the option-session listener
     * unregisters it as soon as a result arrives.
     */
    private DeviceEventCallback mDeviceEventCallback;
    /**
     * Listens for install-orientation (OOB) and g-sensor events; registered in
     * getDeviceOptionIfCan and removed in onDetach.
     */
    private DeviceEventCallback mOOBCallback;

    private int mChannel = -1;//当前播放通道

    private boolean mIsOnSingleScreen = true;//如果不是在前台，则隐藏电池状态信息

    /**
     * True for devices that are neither Lv nor demo; every branch of
     * configFunctionWhenChannelChanged unbinds and rebinds alarm when it is set, keeping the
     * button current after a channel switch.
     */
    private boolean mAlarmSwitch;

    /**
     * Answer given by supportDoubleLight for devices that are not the version-gated NVR or
     * TouchNVR; written by the light-configuration paths.
     */
    private boolean mIsDoubleLight;

    /**
     * IR-cut modes that, together with a light-control value other than 2, make initLightFunction
     * treat the device as double light.
     */
    private static final String DOUBLE_LIGHT_IR = "ir";
    private static final String DOUBLE_LIGHT_SMART = "smart";
    private static final String DOUBLE_LIGHT_LIGHT = "light";

    @Override
    public void setArguments(Bundle args) {
        String uid = args.getString("uid_key");
        try {
            mWrapper = DeviceListManager.getDefault().findDevice(uid);
            if (mWrapper == null) {
               mWrapper = GroupListManager.getDefault().findGroup(uid);
            }
            mDevice = mWrapper.getDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        DisplayODMUtil.initialize(getContext());
        mHandler = new Handler(Looper.getMainLooper());
        if (!mWrapper.isDemo() && (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(2))) {
            getView().bindPlaybackFunction();
        }
        mAlarmSwitch = !mWrapper.isLvDevice()
                && !mWrapper.isDemo();
        if (mAlarmSwitch) {
            getView().bindAlarmFunction();
        }

        // The action string must match the one OptionBroadcast checks in onReceive.
        IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
        mBroadcast = new OptionBroadcast();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcast, filter);
        ContactBridge.register(this);
    }

    /**
     * 初始化默认清晰度
     */
    private void initDefaultVideoClarity() {
        boolean defaultSD = DisplayODMUtil.getVideoClarity(mWrapper).toUpperCase().equals("SD");
        int stream;
        if (mWrapper.isGroup()
                || mWrapper.isLvDevice()
                || mWrapper.isTuyaDevice()
                || mWrapper.isTouchNVR()
                || mWrapper.isGateway()
                || !mWrapper.isBatteryDev()) {
            stream = defaultSD ? 1 : 0;
        } else {
            stream = mWrapper.getDisplay().getCache().getLastDefinition(mChannel);
        }
        getView().changeStream(stream);
    }


    @Override
    public void onDetach() {
        if (mBroadcast != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        if (mDeviceEventCallback != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        if (mOOBCallback != null) {
            mDevice.unregisterEventCallback(mOOBCallback);
            mOOBCallback = null;
        }
        super.onDetach();
        if (mHandler != null) {
            // Passing null removes every pending runnable, so no posted view update runs after
            // detach.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        ContactBridge.unregister(this);
    }

    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
        configFunctionWhenChannelChanged(channel);
    }

    @Override
    public void changeScreenVisibility(int visibility) {
        if (visibility == 0 || visibility == 2) {
            mIsOnSingleScreen = true;
            configBatteryFunction();
        } else {
            mIsOnSingleScreen = false;
            if (visibility == 1) {
                showBatteryInfo("none", 0, false);
            }
        }
    }

    /**
     * Returns early for groups and demos; otherwise reads options and hides the view's low-power
     * error. The visible argument is not read.
     */
    protected void handleLowpowerBatteryLayout(boolean visible) {
        if (mWrapper.isGroup() || mWrapper.isDemo()) {
            return;
        }
        mDevice.getOptions();
        getView().hidePowerLowError();
    }

    @Override
    public void configFunction() {
        initSecondFunctionArea();
        configLTEStatus();
        getDeviceOptionIfCan();
    }

    @Override
    public void configSplitOption() {
        Map<Integer, Integer> splits = new ArrayMap<>();
        for (int i = DisplayConstants.SPLIT_MODE.length - 1; i >= 0; --i) {
            if (DisplayConstants.SPLIT_MODE[i] > mWrapper.getChannelCount()) {//超过通道数的分屏只保留最小的一个
                if (i - 1 < 0 || DisplayConstants.SPLIT_MODE[i - 1] < mWrapper.getChannelCount()) {//上一个小于通道数时显示当前这个
                    splits.put(i, DisplayConstants.SPLIT_MODE[i]);
                }
            } else {
                splits.put(i, DisplayConstants.SPLIT_MODE[i]);
            }
        }
        getView().updateSplitDialog(splits);
    }

    @Override
    public void saveSplitOption(int split) {
        mWrapper.getDisplay().getCache().cacheSplitMode(split);
    }

    @Override
    public void configPlayChannel() {
        getView().initPlayChannel(mChannel);
    }

    @Override
    public void configRenderStatus(RenderPipe render, boolean isPlaying, boolean isSupportScroll) {
        if (isSupportScroll) {
            render.enableScroll(true);
        }
        int splitMode;
        if (mWrapper.isDemo()) {
            if (mWrapper.getChannelCount() <= 1) {
                splitMode = 0;
                if (isSupportScroll) {
                    render.enableScroll(false);//单通道直接禁止滑动
                }
            } else {
                splitMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
                if (splitMode < 0) {
                    splitMode = 1;
                }
            }
        } else if (mWrapper.isMultiOnSingle()) {
            if (isSupportScroll) {
                render.enableScroll(true);
            }
            splitMode = 0;
        } else if (mWrapper.getChannelCount() <= 1) {
            splitMode = 0;
        } else {
            splitMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
            if (splitMode < 0) {
                splitMode = 1;
            }
        }

        render.enableDoubleClick(true);
        if (isPlaying) {
            getView().setDisplaySplitMode(splitMode);
        }
    }

    @Override
    public boolean supportDoubleLight() {
        if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c"))
                || mWrapper.isTouchNVR()) {
            return true;
        }
        return mIsDoubleLight;
    }

    @Override
    public boolean isSingleChannel() {
        return mWrapper.getChannelCount() == 1;
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isSupportTwoWayTalk() {
        if (mWrapper.isGroup() || mWrapper.isDemo() || mWrapper.getChannelCount() > 1) {
            return false;
        }
        Options options = mDevice.getOptions();
        return options.supportTwoWayTalk();
    }

    @Override
    public void pageChange(int currentPage) {
        handleLowpowerBatteryLayout(!mIsOnSingleScreen);
    }

    @Override
    public boolean isMultiChannelDevice() {
        return mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    @Override
    public boolean canSwitchDefinition() {
        if (mWrapper == null) {
            return false;
        }
        if (!mWrapper.isLvDevice()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportPreset() {
        return !mWrapper.isOneNetDevice();
    }

    /**
     * 通道切换后一些需要配置的东西
     */
    private void configFunctionWhenChannelChanged(int channel) {
        int gearBase = mWrapper.getDisplay().getCache().getScene(channel);
        if (mWrapper.isDemo() && gearBase <= 0) {
            return;
        }

        if (mWrapper.isMultiOnSingle()) {
            getView().bindChangeChannelFunction();
            // Without a scene, the channel gets the definition switch. Gateways also keep PTZ
            // without view-angle and, when mains-powered, cruise.
            if (gearBase <= 0) {
                getView().unbindPanoramaFunction();//多通道设备切换通道后在多画面还原时就不能显示全景了
                if (mWrapper.isGateway()) {
                    getView().bindPTZFunction(false);
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindCruiseFunction();
                    }
                } else {
                    if (!mWrapper.isBatteryDev()) {
                        getView().unbindCruiseFunction();
                    }
                }
                getView().bindDefinitionFunction();

                if (mAlarmSwitch) {
                    getView().unbindAlarmFunction();
                    getView().bindAlarmFunction();
                }
            } else {
                getView().unbindDefinitionFunction();
                getView().bindPanoramaFunction();
                if (mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
                    getView().unbindPTZFunction();
                } else {
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindCruiseFunction();
                    }
                }

                // Here the model comes from the channel's options, unlike the panorama branch
                // below, which reads the wrapper's model.
                String mode = mDevice.getOptions().getChannelModel(mChannel);
                if (!TextUtils.isEmpty(mode)) {
                    if ("F5".equals(mode)) {
                        getView().unbindInstallModeFunction();
                    }
                }
                // Panorama channels are forced to stream 0 because the definition switch was just
                // unbound.
                getView().changeStream(0);

                if (mAlarmSwitch) {
                    getView().unbindAlarmFunction();
                    getView().bindAlarmFunction();
                }
            }

            // Under this ODM flag, each channel's light support decides both the light button and
            // the double-light answer.
            if (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT) {
                if (mDevice.getOptions().isSupportLightControl(mChannel)) {
                    mIsDoubleLight = true;
                    getView().bindLightFunction();
                } else {
                    mIsDoubleLight = false;
                    getView().unbindLightFunction();
                }
            }
        } else if (mWrapper.isPanoramaDev(mChannel) || (!mWrapper.isGroup() && gearBase > 0 && mWrapper.getChannelCount() == 1)) {
            getView().bindPanoramaFunction();
            if (!mWrapper.isBatteryDev()) {
                getView().bindCruiseFunction();
            }

            if (!mWrapper.isDemo()) {
                if (!mWrapper.isGroup()) {
                    String mode = mWrapper.getModel();
                    if (!TextUtils.isEmpty(mode)) {
                        if ("F5".equals(mode)) {
                            getView().unbindInstallModeFunction();
                        }
                    } else {
                        // When the wrapper has no model, the model is taken from the device's
                        // detail JSON; a missing or unparsable detail leaves install mode bound.
                        String detailInfo = mWrapper.getInfo().getDetail();
                        if (!TextUtils.isEmpty(detailInfo)) {
                            DeviceDetailInfo deviceDetailInfo = JAGson.getInstance().fromJson(detailInfo, DeviceDetailInfo.class);
                            if (deviceDetailInfo != null && deviceDetailInfo.getDeviceInfo() != null) {
                                if ("F5".equals(deviceDetailInfo.getDeviceInfo().getMode())) {
                                    getView().unbindInstallModeFunction();
                                }
                            }
                        }
                    }
                }
            }
            getView().changeStream(0);

            if (mAlarmSwitch) {
                getView().unbindAlarmFunction();
                getView().bindAlarmFunction();
            }
        } else if (mWrapper.getChannelCount() <= 1 && !mWrapper.isGroup()) {

            getView().bindDefinitionFunction();

            if (mAlarmSwitch) {
                getView().unbindAlarmFunction();
                getView().bindAlarmFunction();
            }

            // Lv devices stay on stream 0. A real single-channel, non-panorama device gets its
            // default clarity from initDefaultVideoClarity.
            if (mWrapper.isLvDevice()) {
                getView().changeStream(0);
            } else {
                if (!mWrapper.isDemo() && mWrapper.getChannelCount() == 1
                        && !mWrapper.isGroup()) {//单通道非全景设备
                    if (!mWrapper.isPanoramaDev()) {
                        initDefaultVideoClarity();
                    }
                }
            }
        } else {
            // Multi-channel devices and groups get the split layout and the definition switch.
            getView().bindSplitFunction();
            getView().bindDefinitionFunction();

            if (mAlarmSwitch) {
                getView().unbindAlarmFunction();
                getView().bindAlarmFunction();
            }

            // mIsDoubleLight becomes true only for gateways; NVR and TouchNVR channels bind the
            // light button without setting it.
            if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c"))
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())) {//GW也支持通道级控制
                if (mDevice.getOptions().isSupportLightControl(mChannel)) {
                    mIsDoubleLight = mWrapper.isGateway();
                    getView().bindLightFunction();
                } else {
                    mIsDoubleLight = false;
                    getView().unbindLightFunction();
                }
            }

            if (mWrapper.isTouchNVR()) {
                getView().bindPTZFunction(false);
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                }
            }

        }
        configBatteryFunction();//绑定完成再执行
    }

    /**
     * 初始化第二功能区
     */
    private void initSecondFunctionArea() {
        // The empty binding comes first as a placeholder, and the talk slot then replaces it for
        // real devices.
        getView().bindEmptyFunctionInMinor();
        //绑定通话
        if (mWrapper.isDemo()) {
            getView().bindEmptyFunctionInMinor();
        } else {
            updateTalkMode();
        }

        if (!mWrapper.isStandaloneDevMaybe()
                && !mWrapper.isGroup()
                && !mWrapper.isNVR()
                && !mWrapper.getDisplay().getCache().isSupportPTZ()
                && !mWrapper.isGateway()) {//未知的独立类型，可能是NVR/IPC
            getView().bindEmptyFunctionInMinor();
        } else {
            //IPC类型、IPC+云台类型、孤狼接入单IPC、NVR类型
            getView().bindPTZFunction(!mWrapper.isGroup() && mWrapper.getChannelCount() == 1);

            // Starts true and is cleared for non-demo devices. It is set back to true when
            // pre-connect options confirm the device has no PTZ; a null answer leaves PTZ bound.
            boolean invalidDevice = true;
            if (!mWrapper.isDemo()) {
                invalidDevice = false;
            }

            if (mWrapper.isStandaloneDevMaybe()) {
                if (mWrapper.isPreConnect()) {//独立设备可能是云台IPC或者普通IPC，如果是云台IPC则一定在预连接的时候返回了option信息
                    Options options = mDevice.getOptions();
                    if (options.isGot()) {
                        Boolean supportPTZ = options.supportPTZ();
                        if (supportPTZ != null) {
                            if (!supportPTZ) {
                                getView().unbindPTZFunction();
                                invalidDevice = true;
                            }
                        }
                    }
                }
            }

            if (mWrapper.isLvDevice() || (mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() == 1 && TextUtils.isEmpty(mWrapper.getInfo().getSerial_id())) || invalidDevice) {//绿联不绑定，IPDDNS单通道需有序列号才绑定，不支持云台或demo设备不绑定
                getView().unbindPTZFunction();
            } else {
                // Battery devices never get cruise in this path, even when PTZ stays bound.
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                }
            }
        }
    }

    /**
     * 更新当前通话模式
     */
    public void updateTalkMode() {
        if (isSupportTwoWayTalk()) {
            getView().bindCommunicationFunction();
        } else {
            getView().bindCallFunction();
        }
    }

    /**
     * 初始化时区
     */
    private void initTimezone(MonitorDevice device){
        if(device == null){
            return;
        }
        if(device.getChannelCount() == 1 || mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR){
            Options options = mDevice.getOptions();
            Integer timezone = options.getTimezone(false);
            timezone = mWrapper.getDisplay().getTimezone();
            if (timezone != null) {
                timezone += mWrapper.getDisplay().getDST();//设置时区同时加上夏令时
                int osdFunction = getOSDFormat();//保存时间格式
                for (int i = 0; i < device.getChannelCount(); ++i) {
                    if (device.getChannelCount() == 1 || !mWrapper.isGreaterOrEqualVersion("3000000")) {
                        device.setTimezone(timezone, i);
                    }
                    device.setOSDFormat(osdFunction, i);
                }
            }
        }
    }

    /**
     * 初始化灯光功能
     */
    private void initLightFunction(MonitorDevice device) {
        if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())
                || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
            if (device.getOptions().isSupportLightControl(mChannel)) {
                mIsDoubleLight = true;
                getView().bindLightFunction();
            } else {
                mIsDoubleLight = false;
                getView().unbindLightFunction();
            }
        } else {
            String ircut = device.getOptions().getIRCutMode(false);
            Integer ircontrol = device.getOptions().getLightControl();
            String ledproduct = device.getOptions().getLedProduct();
            Integer ledCount = device.getOptions().getLedChannelCount();
            Boolean irControl = device.getOptions().supportIrControl();
            if (ircontrol != null && ircontrol != 2 && ircut != null && (ircut.equals(DOUBLE_LIGHT_IR) || ircut.equals(DOUBLE_LIGHT_SMART) || ircut.equals(DOUBLE_LIGHT_LIGHT))) {
                if (irControl == null || irControl) {
                    mIsDoubleLight = true;
                    getView().bindLightFunction();
                }
            } else if ((ledproduct == null && (ledCount != null && ledCount > 0)) || (ledproduct != null && (ledCount == null || ledCount > -1))) {
                mIsDoubleLight = false;
                getView().bindLightFunction();
            }
        }
    }

    /**
     * 根据设备选项更新云台菜单
     */
    private void initPTZFunction() {
        //判断是否支持云台
        Boolean support = mDevice.getOptions().supportPTZ();
        if (support != null) {
            if (support) {
                getView().bindPTZFunction(!mWrapper.isGroup() && mWrapper.getChannelCount() == 1);//是否显示隐藏视角
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                }
            } else {
                getView().unbindPTZFunction();
                // Cruise is removed only for plain single devices; NVRs, panoramas and groups keep
                // it without PTZ.
                if (!mWrapper.isGroup() && !mWrapper.isNVR() && !mWrapper.isPanoramaDev() && !mWrapper.isBatteryDev()) {
                    getView().unbindCruiseFunction();
                }
            }
            // Caches the answer before notifying, so a bridge listener reading the cache sees the
            // new value.
            mWrapper.getDisplay().getCache().setSupportPTZ(support);
            ContactBridge.send(this, null);
        }
    }

    /**
     * 配置电池功能也只绑定单通道和NVR的单画面通道
     */
    private void configBatteryFunction() {
        if (mWrapper.isGroup()) {
            return;
        }

        if (mWrapper.getChannelCount() == 1
                || (mIsOnSingleScreen
                && (mWrapper.isGateway()
                || mWrapper.isTouchNVR()))) {//绑定电池检测
            if (mWrapper.isTouchNVR()) {
                Boolean status = mDevice.getOptions().isChannelEnabled(mChannel);
                if (status == null || !status) {
                    showBatteryInfo("none", 0, false);
                    return;
                }
            } else {
                Integer value = mDevice.getOptions().getChannelStatus(mChannel);
                if (value == null || value == 0) {
                    showBatteryInfo("none", 0, false);
                    return;
                }
            }
            configBatteryInfo();
        }
    }


    /**
     * 配置电池状态信息
     */
    private void configBatteryInfo() {
        // A TouchNVR channel is treated as a battery channel only when its device type contains
        // "BATTERY_IPC".
        Options options = mDevice.getOptions();
        String power = options.getChannelBatteryStatus(mChannel);
        boolean isBattery = true;
        // TouchNVR 设备，电池判断
        if (mWrapper.isTouchNVR()) {
            isBattery = false;
            String type = options.getChannelDevType(mChannel);
            if (!TextUtils.isEmpty(type) && type.contains("BATTERY_IPC")) {
                isBattery = true;
            }
        }
        // The "none" check ignores case, so "NONE" also hides the info.
        if (!isBattery || power == null || "none".equals(power.toLowerCase())) {//如果通道不支持电池或不支持电池功能，隐藏电池信息
            showBatteryInfo("none", 0, false);
        } else {
            Boolean charging = options.isChannelOnCharging(mChannel);
            Integer battery = options.getChannelBattery(mChannel);
            // A null charging flag counts as not charging.
            showBatteryInfo(power, battery, (charging != null && charging));

            if(mWrapper.isBatteryDev()){
                getView().getLogger().battery(battery);
            }
        }
    }

    /**
     * 仅在非分组/非demo/非网关/非TouchNVR设备上显示电池信息
     *
     * @param type      电池类型
     * @param battery   电池电量
     * @param isCharing 是否在充电
     */
    private void showBatteryInfo(String type, int battery, boolean isCharing) {
        // Battery info reaches the view only for real single devices whose capability list is
        // absent or lacks 19.
        if (!mWrapper.isGroup()
                && !mWrapper.isDemo()
                && !mWrapper.isGateway()
                && !mWrapper.isTouchNVR()) {
            List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
            if (capabilities == null || !capabilities.contains(19)) {
                getView().showBatteryInfo(type, battery, isCharing);
            }
        }
    }

    /**
     * LTE data-flow info is shown only when LTE is supported and the total flow is positive.
     */
    private void configLTEStatus() {
        LTEAPI api = mWrapper.getLTE();
        if (api.isSupport() && api.getAllFlow() > 0) {
            float left = mWrapper.getLTE().getLeftFlow();
            getView().showLTEInfo(left);
        }
    }

    /**
     * 获取设备选项，并注册安装模式回调
     */
    private void getDeviceOptionIfCan() {
        // Groups do nothing. Version-gated NVRs fetch channel options and return without the OOB
        // callback. Other non-demo devices fetch only if single-channel or not an NVR. TouchNVRs
        // not used as gateways stop before the callback.
        if (!mWrapper.isGroup()) {
            if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) {
                checkConnectAndGetOption();
                return;
            } else if (!mWrapper.isDemo()) {
                if (mWrapper.getChannelCount() == 1 || !mWrapper.isNVR()) {
                    checkConnectAndGetOption();
                }
            }

            if (mWrapper.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW) {
                return;
            }

            // Raw OOB covers 0 and 1 are swapped and 3 is ignored. Time 0 marks these events, so
            // the helper applies its stricter duplicate check. A g-sensor z between -40 and 40
            // gives cover 0 with digit 360; any other z gives cover 1 with digit 180, stamped with
            // the current time. Example: z = 10 gives cover 0 and 360.
            mOOBCallback = new DeviceEventCallback() {
                @Override
                public void onOOBParamAvailable(int cover, int digit) {//orientation + model
                    if (cover == 3) {
                        return;
                    }
                    if (cover == 0) {
                        cover = 1;
                    } else if (cover == 1) {
                        cover = 0;
                    }
                    onOOBParamAvailable(cover, digit, 0);
                }


                @Override
                public void onGSensorParamAvailable(long time, double x, double y, double z) {
                    if (z < 40.0 && z > -40.0) {
                        onOOBParamAvailable(0, 360, System.currentTimeMillis());
                    } else {
                        onOOBParamAvailable(1, 180, System.currentTimeMillis());
                    }

                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().unbindInstallModeFunction();
                            }
                        });
                    }
                }

                // Runs on the main thread. It logs the cover with 0 and 1 swapped back, then stops
                // for standalone devices that have a serial. OOB events are skipped once an
                // install mode is cached or the digit already matches the cached scene; any event
                // is skipped when the cover equals the cached mode. Otherwise the digit is saved
                // as the channel's scene, multi-on-single layouts are rebuilt, and the view is
                // told of the new cover.
                private void onOOBParamAvailable(int cover, int digit, long time) {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                int logCover = cover;
                                if (logCover == 0) {
                                    logCover = 1;
                                } else if (logCover == 1) {
                                    logCover = 0;
                                }
                                getView().getLogger().oob(logCover);

                                if (mWrapper.getSerialID() != null && mWrapper.isStandaloneDevMaybe()) {
                                    return;
                                }

                                int oCover = mWrapper.getDisplay().getCache().getInstallMode(mChannel);
                                if (time == 0) {
                                    int oDigit = mWrapper.getDisplay().getCache().getScene(mChannel);
                                    if (oCover != -1 || digit == oDigit) {
                                        return;
                                    }
                                }

                                if (cover == oCover) {
                                    return;
                                }

                                mWrapper.getDisplay().getCache().setScene(digit, mChannel);

                                if (mWrapper.isMultiOnSingle()) {
                                    configFunctionWhenChannelChanged(mChannel);
                                    getView().setDisplayAspect(2.0f / 1.5f);
                                }
                                if (!(mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() > 1)) {
                                    getView().installModeChange(cover);
                                }
                            }
                        });
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 2;
                }
            };
            mDevice.registerEventCallback(mOOBCallback);
        }
    }

    private void checkConnectAndGetOption() {
        // When already connected, options are fetched at once. Otherwise the fetch waits for a
        // connect change with code 0 and channels 6, posted to the main thread.
        if (mDevice.isConnected(0)) {//长链接
            performGetDeviceOption();
        } else {
            mDeviceEventCallback = new DeviceEventCallback() {

                @Override
                public void onConnectChanged(MonitorDevice device, int channels, int code) {
                    if (code == 0 && channels == 6 && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                performGetDeviceOption();
                            }
                        });
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            mDevice.registerEventCallback(mDeviceEventCallback);
        }
    }

    private void performGetDeviceOption() {
        // Version-gated NVRs fetch only the channel capability set and, on result id 0, bind light
        // when the current channel supports it.
        if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) {
            // 获取设备双光信息
            mDevice.getOptions().newGetSession().usePassword().closeAfterFinish().appendChnCapabilitySet().addListener(new OptionSessionCallback() {
                @Override
                public void onSessionListener(final MonitorDevice device, int id, int code, int error) {
                    if (mDeviceEventCallback != null) {
                        mDevice.unregisterEventCallback(mDeviceEventCallback);
                        mDeviceEventCallback = null;
                    }
                    if (id == 0 && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (device.getOptions().isSupportLightControl(mChannel)) {
                                    getView().bindLightFunction();
                                }
                            }
                        });
                    }
                }
            }).commit();
        } else {
            // When the cache says not to fetch, the current options are applied directly. This
            // skips time sync, the cache reset and TF-card logging.
            if (!mWrapper.getDisplay().getCache().canGetDeviceOption()) {
                updateTimezone(mDevice);
                initTimezone(mDevice);
                initLightFunction(mDevice);
                initPTZFunction();
                configBatteryFunction();
                handleLowpowerBatteryLayout(!mIsOnSingleScreen);
                updateCruiseMode();//更新巡航模式
                updateTalkMode();
                return;
            }
            GetOptionSession mSession = mDevice.getOptions().newGetSession();
            mSession.usePassword().closeAfterFinish().appendDeviceInfo().appendModeSetting().appendSystemOperation(false)
                    .appendTFCardManager(false).appendCapabilitySet().addListener(new OptionSessionCallback() {
                @Override
                public void onSessionListener(final MonitorDevice device, int id, int code, int error) {
                    if (mDeviceEventCallback != null) {
                        mDevice.unregisterEventCallback(mDeviceEventCallback);
                        mDeviceEventCallback = null;
                    }
                    // Only result id 0 saves device info and refreshes the view, in the same order
                    // as the cached path, plus time sync and the TF-card status.
                    if (id == 0) {
                        mWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    updateTimezone(device);
                                    initTimezone(device);
                                    initLightFunction(device);
                                    initPTZFunction();
                                    configBatteryFunction();
                                    handleLowpowerBatteryLayout(!mIsOnSingleScreen);
                                    syncTime(device);
                                    mWrapper.getDisplay().getCache().resetGetDeviceOption(true);
                                    getView().getLogger().setTfCardStatus(device.getOptions().getTFCardStatus());
                                    updateCruiseMode();
                                    updateTalkMode();
                                }
                            });
                        }
                    }
                }
            });
            // The extra append calls come after addListener but before commit, so they still join
            // the same session.
            if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {

                mSession.appendChnCapabilitySet();
            }

            if (ListConstants.ODM_GW_USE_AS_NVR) {//未预连接且未获取到选项的GW设备需要补充获取能力集
                if (mWrapper.isGateway() && !mWrapper.isPreConnect() && !mWrapper.getDevice().getOptions().isGot()) {
                    mSession.appendCapabilitySet();
                }
            }

            // Devices that are not C-chip also request channel info, PTZ manager, LED PWM and
            // channel status.
            if (!mWrapper.isCChipDevice()) {
                mSession.appendChannelInfo().appendPtzManager().appendLedPwm().appendChannelStatus();
            }
            mSession.commit();
        }
    }


    private void updateCruiseMode() {
        // Single-channel only. The camera's PTZ gets the cruise mode, and the view shows cruise as
        // started for any mode other than "none".
        if (mWrapper.getChannelCount() == 1) {
            Options options = mDevice.getOptions(0);
            String cruise = options.getPTZCruiseMode(false);
            MonitorCamera camera = mDevice.getCamera(0);
            if (cruise != null && camera != null && camera.getPTZ() != null) {
                camera.getPTZ().setPTZCruiseMode(cruise);
                boolean started = !"none".equals(cruise);
                getView().updatePtzCruiseStatus(started);
            }
        }
    }

    /**
     * 更新设备时区
     */
    private void updateTimezone(MonitorDevice device) {
        // Applies to single-channel or multi-on-single devices; a null or zero timezone leaves the
        // cached value untouched.
        if (device.getChannelCount() == 1 || mWrapper.isMultiOnSingle()) {
            Options options = device.getOptions();
            Integer timezone = options.getTimezone(false);
            if (timezone != null && timezone != 0) {
                mWrapper.getDisplay().getCache().setTimezone(timezone);
            }
        }
    }

    /**
     * 获取当前OSD显示格式
     */
    private int getOSDFormat() {
        // Maps the device's date format to the value initTimezone passes to setOSDFormat.
        // Not-yet-fetched options, empty and unknown formats all give 0, "MMDDYYYY" gives 1 and
        // "DDMMYYYY" gives 2.
        Options options = mDevice.getOptions();
        if (!options.isGot()) {
            return 0;
        }

        String format = options.getOSDFormat(false);
        if (TextUtils.isEmpty(format)) {
            return 0;
        } else if (format.equals("MMDDYYYY")) {
            return 1;
        } else if (format.equals("DDMMYYYY")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 同步时间
     *
     * @param device 监控设备
     */
    protected void syncTime(MonitorDevice device) {
        // Sends the current time in whole seconds since the epoch. The flag is set before commit,
        // so a failed session is not retried.
        if (device != null && !mSyncTime) {
            mSyncTime = true;
            device.getOptions().newSetSession().synchronisedTime((int) (System.currentTimeMillis() / 1000L)).closeAfterFinish().usePassword().commit();
        }
    }

    @Override
    public void configPTZOrientation() {
        // Only single, battery or standalone devices adjust the PTZ pad orientation.
        if (mWrapper.isSingleDev() || mWrapper.isBatteryDev() || mWrapper.isStandaloneDevMaybe()) {
            int ptz = mWrapper.getDevice().getOptions().getPTZCapability();
            switch (ptz) {
                case 2: {//横
                    getView().configHorizontalPTZ();
                    break;
                }
                case 3:
                default: {//都支持
                    break;
                }
                case 1: {//竖
                    getView().configVerticalPTZ();
                    break;
                }
            }
        }
    }

    /**
     * Acts only on DEVICE_OPTION_CHANGED for this presenter's uid. Type 5 reapplies the timezone
     * and type 6 refreshes the talk slot. A missing type defaults to 1, which matches neither
     * case.
     */
    private class OptionBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                int type = intent.getIntExtra("OPTION_TYPE", 1);
                if (!TextUtils.isEmpty(uid) && mWrapper != null && uid.equals(mWrapper.getUID())) {
                    switch (type) {
                        case 5: {//时区
                            initTimezone(mDevice);
                            break;
                        }
                        case 6: {//双向对讲
                            updateTalkMode();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String bridgeTag() {
        return PTZ_SUPPORT_CHANGE_TAG;
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        return null;
    }
}
