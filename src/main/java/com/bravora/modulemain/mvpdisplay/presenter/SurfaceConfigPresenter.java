/*
 * Presenter for a video surface screen. It resolves a device or group wrapper from the screen
 * arguments, then works out the title, the settings entry, the aspect ratio and the panorama
 * scene, install mode and display mode. Every such value is read from or written to the wrapper's
 * shared DisplayOption cache and then pushed to the view. setArguments must run before init and
 * every other method, because they all use mWrapper. configBeforeSurfaceCreate must run before
 * configAfterSurfaceCreate. A local broadcast receiver lives from init to onDetach, and a static
 * cache of ad image URLs is shared by all instances and keyed by the last language used.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.FishParam;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.mvpdisplay.contact.SurfaceConfigContact;
import com.bravora.modulemain.pojo.DisplayItemInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.DisplayODMUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The per-channel scene, display mode and install mode, plus the single aspect mode and value, all
 * live in the wrapper's DisplayOption cache rather than in this presenter, so changes persist on
 * the shared wrapper object.
 */
public class SurfaceConfigPresenter extends BasePresenter<SurfaceConfigContact.IView> implements SurfaceConfigContact.Presenter {

    /**
     * Non-null only between init and onDetach; onDetach nulls it after unregistering so a second
     * call does nothing.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Taken from the wrapper in setArguments; configDevAspectMode reads per-channel model and
     * serial number from its options.
     */
    private MonitorDevice mDevice;

    /**
     * Selected channel, 0 when the "channel" argument is absent; configTitle treats a negative
     * value as "no specific channel" for multi-on-single devices.
     */
    private int mChannel;

    /**
     * Defaults to 4 when the "from" argument is absent; showAdPromotionDialog proceeds only when
     * it is exactly 4.
     */
    private int mFromType;

    /**
     * 带设备信息的封装类
     */
    private DeviceWrapper mWrapper;

    /**
     * 配置管理
     */
    private SettingSharePreferencesManager mSetting;

    /**
     * Built lazily on the first configDisplayOption call that needs them and then reused: the 180
     * list from the wall item set, the 360 list from the ceiling item set.
     */
    private List<MultiItemData> mPopDisplayMode180List;
    private List<MultiItemData> mPopDisplayMode360List;

    /**
     * Looks up the UID first as a device and then as a group, so an ID known to both resolves to
     * the device; if neither matches it throws IllegalArgumentException, so the screen cannot run
     * without a wrapper.
     */
    @Override
    public void setArguments(Bundle arguments) {
        String deviceID = arguments.getString("uid_key");
        mChannel = arguments.getInt("channel");
        mFromType = arguments.getInt("from", 4);
        // Creates the list managers when no default instance exists yet, so the lookups below
        // always have a manager to search.
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(getContext());
        }
        if (GroupListManager.getDefault() == null) {
            GroupListManager.initialize();
        }
        mWrapper = DeviceListManager.getDefault().findDevice(deviceID);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(deviceID);
        }
        if (mWrapper == null) {
            throw new IllegalArgumentException();
        }
        this.mDevice = mWrapper.getDevice();
    }

    /**
     * Order matters: the view's logger is tagged first, then cruise and cache flags are reset
     * before the title is shown. mSetting is created here, so addCloudAdNoTips and
     * showAdPromotionDialog rely on init having run.
     */
    @Override
    protected void init() {
        DisplayLogCollector collector = getView().getLogger();
        collector.id(mWrapper.getUID());
        collector.fromGroup(mWrapper.isGroup());
        collector.model(mWrapper.getModel());
        collector.isLinkVisual(mWrapper.isLvDevice());

        //重置所有巡航状态
        resetAllChannelCruise();

        DisplayOption cache = mWrapper.getDisplay().getCache();
        cache.resetGetDeviceOption(false);
        cache.setDormancy(false);

        //设置标题
        configTitle();

        // Preferences come from the "setting" file; the stored display mode becomes the device
        // play mode before any surface exists.
        mSetting = new SettingSharePreferencesManager(getContext().getApplicationContext(), "setting");
        mWrapper.getDevice().setPlayMode(mSetting.getDisplayMode());

        // Reacts only to option type 5 for this wrapper's UID and the currently selected channel;
        // a missing channel extra defaults to -1 and is dropped like any negative value.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                    int optionType = intent.getIntExtra("OPTION_TYPE", 0);
                    if (optionType == 5) {
                        String uid = intent.getStringExtra("uid_key");
                        if (TextUtils.isEmpty(uid) || !uid.equals(mWrapper.getUID())) {
                            return;
                        }
                        int channel = intent.getIntExtra("channel",  -1);
                        if (channel < 0) {
                            return;
                        }
                        if (channel != mChannel) {
                            return;
                        }
                        // In landscape the event is dropped, not deferred, so the title refreshes
                        // only when the broadcast arrives in portrait.
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            configTitle();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_OPTION_CHANGED");
        // Registered through LocalBroadcastManager, so only broadcasts sent in-process through the
        // same manager reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, filter);

        showAdPromotionDialog();
    }

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach, which may drop the context or view that later calls
        // would need.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDetach();
    }

    /**
     * Selecting the current channel again does nothing. Only multi-on-single devices refresh
     * title, aspect and panorama state, because there each channel can have its own camera name
     * and scene; other wrappers just record the new channel.
     */
    @Override
    public void selectChannel(int channel) {
        if (mChannel != channel) {
            mChannel = channel;
            if (mWrapper.isMultiOnSingle()) {
                //一机多屏的标题需要变更
                getView().showTitle(mWrapper.getCameraInfo(mChannel).getName());
                //配置展示比例
                configDevAspectMode();
                //配置安装模式
                configPanoramaStatus();
            }
        }
    }

    @Override
    public int getChannel() {
        return mChannel;
    }

    /**
     * Title priority is group name, then demo description, then device nickname or per-channel
     * camera name. The settings entry is then shown or hidden from the wrapper type, share
     * permissions, channel count and LTE state.
     */
    @Override
    public void configTitle() {
        SurfaceConfigContact.IView view = getView();
        // The broadcast receiver can also call this, so a missing view simply skips the update.
        if (view == null) {
            return;
        }

        String title;
        if (mWrapper.isGroup()) { //设置组标题
            title = mWrapper.getGroupInfo().getName();
        } else if (mWrapper.isDemo()) { //设置样例标题
            title = mWrapper.getDemoInfo(mChannel).getDesc();
        } else {  //设置设备标题
            if (mWrapper.isMultiOnSingle()) { //一机多屏
                title = mChannel < 0 ? mWrapper.getInfo().getNickname() : mWrapper.getCameraInfo(mChannel).getName();
            } else {
                title = mWrapper.getInfo().getNickname();
            }
        }
        view.showTitle(title);

        // Groups, demos, NVRs and shares lacking permission 8 never show the entry; this check
        // wins over everything below.
        if (mWrapper.isGroup() || mWrapper.isDemo() || mWrapper.isNVR() || (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8))) {
            view.showSettingEntry(false);
        } else {
            // For example, a 4-channel gateway or touch NVR passes this check and can still show
            // the entry, while a plain 4-channel device cannot.
            if (mWrapper.getChannelCount() > 1 && !mWrapper.isTouchNVR() && !mWrapper.isGateway()) { //多通道不允许进入设置
                view.showSettingEntry(false);
                return;
            }

            //LTE 设备被其他卡使用时隐藏设置入口
            if (mWrapper.getLTE().isLimitByUsingOtherCard()) {
                view.showSettingEntry(false);
                return;
            }
            view.showSettingEntry(true);
        }
    }

    /**
     * Chooses the settings screen from the wrapper type, checking gateway before touch NVR; only
     * the gateway screen receives the channel. For an IP/DDNS device on port 80 the path stays
     * null, so a dialog is shown and no navigation happens.
     */
    @Override
    public void configSettingPath() {
        String path = null;
        Bundle arguments = new Bundle();
        arguments.putString("uid_key", mWrapper.getInfo().getEseeid());
        arguments.putInt("from", 10);

        if (mWrapper.isGateway()) {
            arguments.putInt("channel", mChannel);
            path = "com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2";
        } else {
            if (mWrapper.isTouchNVR()) {
                path = "com.bravora.modulemain.activity.setting.GatewaySettingActivityV2";
            } else {
                if (mWrapper.isIPDDNSDev() && mWrapper.getPort() == 80) {
                    getView().showNotSupportDialog();
                } else {
                    path = "com.bravora.modulemain.activity.setting.SingleSettingActivityV2";
                }
            }
        }

        if (path != null) {
            getView().goSettings(path, arguments);
        }
    }

    /**
     * The double-tap parameter is the cached scene of the selected channel, which may still be
     * negative if it was never resolved.
     */
    @Override
    public int getParam4PanoramaDoubleTap() {
        return mWrapper.getDisplay().getCache().getScene(mChannel);
    }

    /**
     * ODM configuration must be loaded before initDefaultDisplayAspect, which reads the ODM
     * default aspect.
     */
    @Override
    public void configBeforeSurfaceCreate() {
        //加载 odm 配置
        DisplayODMUtil.initialize(getContext());
        //设置展示比例
        initDefaultDisplayAspect();
    }

    /**
     * The render gets one screen per channel, with a transparent border only when there is exactly
     * one. The three config calls follow, and configDevAspectMode may resolve and cache the scene
     * read below, so it must stay ahead of that read.
     */
    @Override
    public void configAfterSurfaceCreate(final RenderPipe renderPipe) {
        renderPipe.setScreenCount(mWrapper.getChannelCount());
        renderPipe.setBorderColor(mWrapper.getChannelCount() == 1 ? Color.TRANSPARENT : DisplayODMUtil.getVideoBorderColor());

        //配置设备展示比例
        configDevAspectMode();
        //配置设备安装方式
        configPanoramaStatus();
        //配置视频是否保持原比例
        configVideoShouldKeepAspect();

        DisplayOption cache = mWrapper.getDisplay().getCache();
        //单通道全景设备清除一次鱼眼参数标记
        if (mWrapper.getChannelCount() == 1) {
            // A positive scene here may have just been derived from the model by
            // configDevAspectMode.
            int scene = cache.getScene(mChannel);
            if (scene > 0) {
                renderPipe.cleanFishEyeParamFlagOnce();
            }
        }
    }

    /**
     * When filtering is requested and ODM returns a list, each ODM aspect name is mapped to its
     * aspect mode. Otherwise a null map goes to the view; an unset cached mode (0) is highlighted
     * as mode 3.
     */
    @Override
    public void configAspectOption(boolean supportODMFilter) {
        List<String> odmList;
        Map<String, Integer> optionList = null;
        // The assignment inside the condition only happens when filtering is requested, so odmList
        // is read only in that case.
        if (supportODMFilter && (odmList = DisplayODMUtil.getODMDisplayAspectOptions(mWrapper)) != null) {
            optionList = new ArrayMap<>(odmList.size());
            for (String name : odmList) {
                optionList.put(name, DisplayODMUtil.convertAspectStringToAspectMode(name));
            }
        }

        DisplayOption cache = mWrapper.getDisplay().getCache();
        int highlight = cache.getAspectMode();
        //未设置时默认高亮自适应
        if (highlight == 0) {
            highlight = 3;
        }
        getView().updateAspectDialog(optionList, highlight);
    }

    @Override
    public void configChannelOption() {
        getView().updateChannelDialog(mWrapper.getChannelCount());
    }

    /**
     * Uses the wall (180) list when supportIPCPop is set and the scene is not 720, and the ceiling
     * (360) list otherwise. It then picks the row to highlight from the cached display mode of the
     * selected channel.
     */
    @Override
    public void configDisplayOption(boolean supportIPCPop) {
        DisplayOption cache = mWrapper.getDisplay().getCache();
        int displayMode = cache.getDisplayMode(mChannel);
        List<MultiItemData> list = new ArrayList<>();

        // The cached list is copied into a new list each call, so the view gets a separate list
        // object holding the same item objects.
        if (supportIPCPop && cache.getScene(mChannel) != 720) {
            //壁挂展示模式列表
            if (mPopDisplayMode180List == null) {
                DisplayODMUtil.initPanorama();
                List<DisplayItemInfo> itemInfos = DisplayODMUtil.getDisplayModeItemsOfWall();
                mPopDisplayMode180List = new ArrayList<>(itemInfos.size());

                for (DisplayItemInfo item : itemInfos) {
                    MultiItemData multiItemData = new MultiItemData();
                    multiItemData.setValue(item.getModeParameter());
                    multiItemData.setSelectedImgResId(item.getIconPress());
                    multiItemData.setUnselectedImgResId(item.getIconNormal());
                    multiItemData.setDisplayImgResId(item.getIconDisplay());
                    multiItemData.setDisplayLandImgResId(item.getIconDisplayLand());
                    mPopDisplayMode180List.add(multiItemData);
                }
            }
            list.addAll(mPopDisplayMode180List);
        } else {
            if (mPopDisplayMode360List == null) {
                DisplayODMUtil.initPanorama();
                List<DisplayItemInfo> itemInfos = DisplayODMUtil.getPortDisplayModeItemsCeil();
                mPopDisplayMode360List = new ArrayList<>(itemInfos.size());
                for (DisplayItemInfo item : itemInfos) {
                    MultiItemData multiItemData = new MultiItemData();
                    multiItemData.setValue(item.getModeParameter());
                    multiItemData.setSelectedImgResId(item.getIconPress());
                    multiItemData.setUnselectedImgResId(item.getIconNormal());
                    multiItemData.setDisplayImgResId(item.getIconDisplay());
                    multiItemData.setDisplayLandImgResId(item.getIconDisplayLand());

                    mPopDisplayMode360List.add(multiItemData);
                }
            }
            list.addAll(mPopDisplayMode360List);
        }

        // Example: cached display mode 3 and rows valued 1, 3, 5 select index 1. An unset mode
        // (-1) finds no match and falls through to the search for value 1 below.
        int selectPosition = -1;
        for (int i = 0;i < list.size();i++) {
            if (list.get(i).getValue() == displayMode) {
                selectPosition = i;
                break;
            }
        }

        // When nothing matches, the row valued 1 is preferred; if there is none either, the first
        // row (index 0) is used.
        if (selectPosition == -1) {
            selectPosition = 0;
            for (int i = 0;i < list.size();i++) {
                if (list.get(i).getValue() == 1) {
                    selectPosition = i;
                    break;
                }
            }
        }
        getView().updateDisplayModeDialog(list, selectPosition);
    }

    /**
     * Writes only to the cache for the selected channel; the view is not updated here.
     */
    @Override
    public void configDisplayMode(int displayMode) {
        mWrapper.getDisplay().getCache().setDisplayMode(displayMode, mChannel);
    }

    @Override
    public void configInstallMode(int installMode) {
        mWrapper.getDisplay().getCache().setInstallMode(installMode, mChannel);
    }

    /**
     * Converts an aspect mode to a width/height ratio: 0 gives 1.0, 1 gives 1.333, 2 gives 1.778,
     * and 3 takes the caller's measured value. Unknown modes, and mode 3 without a positive value,
     * store and show nothing.
     */
    @Override
    public void configDisplayAspect(int aspectMode, float... aspectValue) {
        float value = 0.0f;
        //根据选项返回实际展示比例
        switch (aspectMode) {
            case 0:
                //case 1:1
                value = 1.0f;
                break;
            case 1:
                //case 4:3
                value = 4/3f;
                break;
            case 2:
                //case 16:9
                value = 16/9f;
                break;
            case 3:
                //case 自适应
                if (aspectValue.length > 0) {
                    value = aspectValue[0];
                }
                break;
            default:
                break;
        }

        // The cache keeps the computed value even when no view is attached, so a later
        // initDefaultDisplayAspect or configDevAspectMode can reapply it.
        if (value > 0) {
            mWrapper.getDisplay().getCache().setAspect(aspectMode, value);
            if (getView() != null) {
                //群组自适应比例为1时按4:3展示
                if (aspectMode == 3 && value == 1 && mWrapper.isGroup()) {
                    value = 4/3f;
                }
                getView().setDisplayAspect(value);
            }
        }
    }

    /**
     * Reacts to a measured video ratio: non-panorama single views follow it in adaptive mode,
     * panorama single views are pinned to 4:3 and other layouts are pinned to 16:9. Each write is
     * skipped when the cache already holds that mode.
     */
    @Override
    public void updateDisplayAspect(int channel, float aspectValue) {
        //ODM 不支持设置展示比例时不处理
        if (!DisplayODMUtil.isODMSupportDisplayAspectSetup(mWrapper)) {
            return;
        }

        int aspectSp = mWrapper.getDisplay().getCache().getAspectMode();
        float valueSp = mWrapper.getDisplay().getCache().getAspectValue();

        // Covers non-group wrappers that show one channel: single-channel devices and
        // multi-on-single devices.
        if (!mWrapper.isGroup() && (mWrapper.getChannelCount() == 1 || mWrapper.isMultiOnSingle())) {
            int scene = mWrapper.getDisplay().getCache().getScene(channel);

            if (scene <= 0) { //非全景设置
                if (aspectSp != 3) {
                    //非自适应则配置自适应
                    configDisplayAspect(3, aspectValue);
                } else { //自适应，判断是否接近
                    // The measured ratio is truncated to two decimals before comparing. Example:
                    // 1.7777 becomes (int)177.77 = 177, then 1.77, so a cached 1.77 causes no
                    // update.
                    if (valueSp != (int)(aspectValue * 100) / 100.0f) {
                        configDisplayAspect(3, aspectValue);
                    }
                }
            } else { //全景 配置4:3
                if (aspectSp != 1) {
                    configDisplayAspect(1);
                }
            }
        } else if (mWrapper.getChannelCount() == 1) { //除群组，NVR还剩单通道设备
            if (aspectSp != 3) {
                configDisplayAspect(3, aspectValue);
            } else {
                if (valueSp != (int)(aspectValue * 100) / 100.0f) {
                    configDisplayAspect(3, aspectValue);
                }
            }
        } else { //NVR和群组默认16:9
            // Mode 2 ignores the passed measured value and always uses 16/9.
            if (aspectSp != 2) {
                configDisplayAspect(2, aspectValue);
            }
        }
    }

    /**
     * True only when a multi-on-single device has a panorama camera on the selected channel.
     */
    @Override
    public boolean shouldUpdatePanoramaCruise() {
        return mWrapper.isMultiOnSingle() && mWrapper.isPanoramaDev(mChannel);
    }

    /**
     * Round-tripping through a HashSet removes duplicate UIDs but does not keep the stored order;
     * mSetting must already exist from init.
     */
    @Override
    public void addCloudAdNoTips(String uid) {
        List<String> cloudNoTipsList = mSetting.getPreViewCloudNoTipsList();
        cloudNoTipsList.add(uid);
        mSetting.setPreviewCloudNoTips(new ArrayList<String>(new HashSet<String>(cloudNoTipsList)));
    }

    /**
     * The gateway case needs both a gateway not configured for NVR use and a positive cached scene
     * on the selected channel.
     */
    @Override
    public boolean isShowOSD() {
        //展示OSD逻辑，C智能芯片，全景，以及网关带小行星参数
        return mWrapper.isCChipDevice() || mWrapper.isPanoramaDev()
                || (mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR && (mWrapper.getDisplay().getCache().getScene(mChannel) > 0));
    }

    /**
     * 根据ODM配置初始化设备默认的展示比例
     */
    private void initDefaultDisplayAspect() {
        int aspectODM = DisplayODMUtil.convertAspectStringToAspectMode(
                DisplayODMUtil.getODMDefaultDisplayAspect(mWrapper));
        if (aspectODM <= 0 || aspectODM > 3) {
            configDisplayAspect(2);
        } else {
            int aspectSp = mWrapper.getDisplay().getCache().getAspectMode();
            float valueSp = mWrapper.getDisplay().getCache().getAspectValue();
            if (aspectODM == aspectSp) {
                configDisplayAspect(aspectSp, valueSp);
            } else {
                if (!DisplayODMUtil.isODMSupportAspectMode(mWrapper, aspectSp)) { //判断缓存的默认比例是否支持，不再支持则配置ODM
                    // If aspectODM is 3, this call carries no value, so configDisplayAspect stores
                    // and shows nothing.
                    configDisplayAspect(aspectODM);
                } else {
                    configDisplayAspect(aspectSp, valueSp);
                }
            }
        }
    }

    /**
     * 配置设备默认播放模式
     */
    private void configDevAspectMode() {
        DisplayOption cache = mWrapper.getDisplay().getCache();
        int scene = cache.getScene(mChannel);
        int specificAspectMode = -1;

        if (mWrapper.isDemo() || mWrapper.isMultiOnSingle()) {
            // Demos and multi-on-single devices are marked single-screen, except demos with more
            // than one channel, which are unmarked right after.
            getView().markSingleScreen(true);
            if (mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
                getView().markSingleScreen(false);
            }
            //一机多屏
            if (scene < 0) { //初始化为-1 请求了小行星参数后则有具体数值
                //获取设备通道的机芯型号然后设置默认的展示比例
                scene = getScene(mDevice.getOptions().getChannelModel(mChannel));
                if (scene < 0) {
                    //序列号以F开头按180处理
                    String serialNO = mDevice.getOptions().getChannelSerialNum(mChannel);
                    // Used only when the channel model gives no positive scene; a null serial
                    // leaves the scene unresolved.
                    if (serialNO != null && serialNO.startsWith("F")) {
                        scene = 180;
                    }
                }
                // A scene of 0 is not cached, so the cache keeps its negative value and the model
                // is parsed again on the next call.
                if (scene > 0) {
                    cache.setScene(scene, mChannel);
                }
            }
            specificAspectMode = 2;
        } else if (mWrapper.getChannelCount() == 1) {
            if (scene < 0) {
                scene = getScene(mWrapper.getModel());
                if (scene > 0) {
                    cache.setScene(scene, mChannel);
                }
            }
        }

        // Because panorama is checked first, a panorama multi-on-single channel gets 4:3 even
        // though specificAspectMode was set to 2.
        if (!mWrapper.isGroup() && scene > 0 && !mWrapper.isIPDDNSDev()) {
            //全景设备配置4:3
            configDisplayAspect(1);
        } else if (mWrapper.isIPDDNSDev() && scene > 0 && mWrapper.getChannelCount() == 1) {
            configDisplayAspect(1);
        } else if (specificAspectMode > 0) {
            configDisplayAspect(specificAspectMode);
        } else {
            int aspectSp = cache.getAspectMode();
            float valueSp = cache.getAspectValue();
            if (aspectSp > 0) {
                configDisplayAspect(aspectSp, valueSp);
            } else {
                configDisplayAspect(2);
            }
        }
    }

    /**
     * 配置设备安装方式
     */
    private void configPanoramaStatus() {
        if (mWrapper.isGroup() || (mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() > 1)
                || ((mWrapper.isGateway() && ListConstants.ODM_GW_USE_AS_NVR))) {
            //群组、多通道DDNS设备及作为NVR使用的网关不配置
            return;
        }

        DisplayOption cache = mWrapper.getDisplay().getCache();
        int displayMode = cache.getDisplayMode(mChannel);
        int installMode = cache.getInstallMode(mChannel);
        int scene = cache.getScene(mChannel);

        // An unset display mode gets the default only for panorama scenes; for non-panorama scenes
        // it stays negative and no display mode is pushed.
        if (displayMode < 0 && scene > 0) {
            //全景设备未设置展示模式时默认为1
            displayMode = 1;
            cache.setDisplayMode(displayMode, mChannel);
        }

        // Only scenes 180 and 360 get a default install mode; a 720 or non-panorama scene leaves
        // it unset, so setInstallMode is not called.
        if (installMode < 0) {
            if (scene == 180) {
                installMode = 1;
                cache.setInstallMode(installMode, mChannel);
            } else if (scene == 360) {
                installMode = 0;
                cache.setInstallMode(installMode, mChannel);
            }
        }

        //配置按钮状态
        if (installMode >= 0) {
            // The second argument tells the view whether the display mode is still unset.
            getView().setInstallMode(installMode, displayMode < 0);
        }

        if (displayMode >= 0) {
            getView().setDisplayMode(displayMode);
        }
    }

    /**
     * 加载视频封面图
     */
    private void loadPreviewThumb(final RenderPipe renderPipe) {
        if (!mWrapper.isGroup() && (mWrapper.isDemo() || mWrapper.getChannelCount() == 1 || mWrapper.isMultiOnSingle())) {
            final String mediaKey = mWrapper.getMediaKey(mChannel);
            ThumbManager.getInstance().getThumb(mediaKey, mChannel, new ThumbManager.OnThumbCallback() {
                @Override
                public void onThumb(ThumbInfo thumbInfo) {
                    if (thumbInfo == null) {
                        //兼容一机多屏拿不到单通道参数
                        thumbInfo = ThumbManager.getInstance().getThumb(mediaKey, mChannel);
                        if (thumbInfo != null) {
                            renderPipe.loadImageTexture(thumbInfo.getPath(), 1, mChannel);
                        }
                    } else {
                        calcThumbParamAndLoad(renderPipe, thumbInfo);
                    }
                }
            });
        } else {
            for (int index = 0;index < mWrapper.getChannelCount();index++) {
                final String mediaKey = mWrapper.getMediaKey(index);
                MonitorCamera camera = mDevice.getCamera(index);
                ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(mediaKey, camera.getChannel());
                if (thumbInfo != null) {
                    renderPipe.loadImageTexture(thumbInfo.getPath(), mWrapper.getChannelCount(), index);
                }
            }
        }
    }

    /**
     * 计算封面参数并展示在render中
     */
    private void calcThumbParamAndLoad(RenderPipe renderPipe, ThumbInfo thumbInfo) {
        if (thumbInfo.getWidth() == 0 && thumbInfo.getSourceWidth() > 0) {
            thumbInfo.setWidth(thumbInfo.getSourceWidth());
        }

        if (thumbInfo.getHeight() == 0 && thumbInfo.getSourceHeight() > 0) {
            thumbInfo.setHeight(thumbInfo.getSourceHeight());
        }

        if (thumbInfo.getWidth() > 0 && thumbInfo.getHeight() > 0) {
            List<FishParam> fishParams = thumbInfo.getFishParams();
            if (fishParams == null) {
                fishParams = new ArrayList<>();
            }

            // With no fisheye data, one centered circle is synthesized from the source size.
            // Example: 1920x1080 gives center (960, 540) and radius min(1920, 1080)/2 = 540.
            if (fishParams.size() == 0 && thumbInfo.getSourceHeight() > 0 && thumbInfo.getSourceWidth() > 0) {
                com.dalvafen.http.pojo.device.FishParam fp = new com.dalvafen.http.pojo.device.FishParam();
                fp.setAngleData(null);
                fp.setAngleX(0);
                fp.setAngleX(0);
                fp.setAngleZ(0);
                fp.setIndex(0);
                fp.setCenterX(thumbInfo.getSourceWidth() / 2.0f);
                fp.setCenterY(thumbInfo.getSourceHeight() / 2.0f);
                fp.setRadius(Math.min(thumbInfo.getSourceWidth(), thumbInfo.getSourceHeight()) / 2.0f);
                fishParams.add(fp);
            }

            if (!fishParams.isEmpty()) {
                // Exactly two parameter sets mark a dual-sensor image; each set is sent to the
                // render separately before the texture is loaded as a single screen at index 0.
                boolean isDualSensor = fishParams.size() == 2;
                for (com.dalvafen.http.pojo.device.FishParam fp : fishParams) {
                    int size = 0;
                    if (fp.getAngleData() != null) {
                        size = fp.getAngleData().length;
                    }
                    renderPipe.setFishEyeParams(thumbInfo.getWidth(), thumbInfo.getHeight()
                            , fp.getCenterX(), fp.getCenterY(), fp.getRadius(), fp.getAngleX(), fp.getAngleY(), fp.getAngleZ(), fp.getIndex()
                            , fp.getAngleData(), size, isDualSensor);
                }
            }
            renderPipe.loadImageTexture(thumbInfo.getPath(), 1, 0);
        }
    }

    /**
     * Derives a scene from a model string; null gives -1. "PO" is checked before "P" and gives 0.
     * A "P" model containing 720 gives 720; otherwise the digit after the P is parsed, odd giving
     * 180 and even 360. Other models give 360 if they contain "F5", else 0.
     */
    private int getScene(String model) {
        int scene = -1;
        if (model != null) {
            if (model.startsWith("PO")) {
                scene = 0;
            } else if (model.startsWith("P")) {
                //IPC全景
                if (model.contains("720")) {
                    scene = 720;
                } else {
                    // Example: "P3..." parses 3, odd, so 180; "P2..." gives 360. A non-digit
                    // second character throws NumberFormatException, and a bare "P" throws
                    // StringIndexOutOfBoundsException.
                    int type = Integer.parseInt(model.substring(1, 2));
                    if (type % 2 != 0) {
                        //180 全景
                        scene = 180;
                    } else {
                        //360全景
                        scene = 360;
                    }
                }
            } else {
                if (model.contains("F5")) {
                    scene = 360;
                } else {
                    scene = 0;
                }
            }
        }

        // A non-positive result is overridden by the demo device type, or by 180 for any panorama
        // wrapper, so a "PO" model on a panorama device still ends up as 180.
        if (scene <= 0) {
            //判断是不是180，360
            if (mWrapper.isDemo()) {
                int deviceType = mWrapper.getDemoInfo(mChannel).getDevicetype();
                if (DeviceTool.is360Dev(deviceType)) {
                    scene = 360;
                } else if (DeviceTool.is180Dev(deviceType)) {
                    scene = 180;
                }
            } else if (mWrapper.isPanoramaDev()) {
                scene = 180;
            }
        }

        return scene;
    }

    /**
     * Only NVRs, touch NVRs and groups reset cruise; channels without a camera or PTZ object are
     * skipped.
     */
    private void resetAllChannelCruise() {
        if (mWrapper.isNVR() || mWrapper.isTouchNVR() || mWrapper.isGroup()) {
            for (int index = 0;index < mWrapper.getChannelCount();index++) {
                MonitorCamera camera = mWrapper.getDevice().getCamera(index);
                if (camera != null && camera.getPTZ() != null) {
                    camera.getPTZ().resetCruise();
                }
            }
        }
    }

    /**
     * Only single-channel wrappers are affected, and the scene is read from channel 0 rather than
     * mChannel. A scene of 0 or an unresolved -1 both keep the original video aspect.
     */
    private void configVideoShouldKeepAspect() {
        if (null == mWrapper) {
            return;
        }

        DisplayOption cache = mWrapper.getDisplay().getCache();
        if (mWrapper.getChannelCount() == 1) {
            int scene = cache.getScene(0);
            if (scene <= 0) {
                getView().keepOriginAspect(true, 0);
            }
        }
    }

    /**
     * 展示云服务广告
     */
    private void showAdPromotionDialog() {
        if (mFromType != 4 || mWrapper == null) {
            return;
        }

        if (!JAODMManager.mJAODMManager.getJaPreviewPlayback().isCloudPromotion()) {
            return;
        }

        if (mWrapper.isGateway() || mWrapper.isTouchNVR() || mWrapper.isGroup() || mWrapper.isDemo()) {
            return;
        }

        if (mWrapper.isFromShare()) { //分享设备不展示
            return;
        }

        String adName;
        // An empty ICCID selects the cloud ad; any ICCID selects the IoT ad, which skips the cloud
        // purchase check below.
        if (TextUtils.isEmpty(mWrapper.getLTE().getICCID())) {
            adName = "previewAd";
        } else {
            adName = "previewIotAd";
        }

        if ("previewAd".equals(adName)) {
            if (!mWrapper.getCloud().isSupport() || mWrapper.getCameraInfo(mChannel).getCloud_id() > 0) {
                //不支持云服务或已经购买云服务
                return;
            }
        }

        if (mSetting.getPreViewCloudNoTipsList().contains(mWrapper.getUID())) {
            return;
        }

        String language = LanguageUtil.getCurrentLanguage();
        // A cached URL is reused only while the language matches the one recorded at the last
        // fetch; on any miss the language is recorded before the request is made.
        if ("previewAd".equals(adName) && !TextUtils.isEmpty(sCloudAdImage) && TextUtils.equals(language, sLastLanguageCode)) {
            loadAdBackgroundImage(adName, sCloudAdImage);
            return;
        } else if ("previewIotAd".equals(adName) && !TextUtils.isEmpty(sIotAdImage) && TextUtils.equals(language, sLastLanguageCode)) {
            loadAdBackgroundImage(adName, sIotAdImage);
            return;
        }

        sLastLanguageCode = language;

        // Without a context the app version name cannot be read, so no request is made.
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(AppVersionUtil.getAppVersionName(context),
                adName, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, LoginUserInfo attach, IOException errno) {
                        // Only result code 1 with a non-empty list and a non-empty first image URL
                        // updates the static cache and loads the image; other responses are
                        // ignored.
                        if (resultCode == 1) {
                            //成功
                            if (attach != null && attach.getList() != null && !attach.getList().isEmpty()) {
                                List<LoginUserInfo.AdvUrlClass> adList = attach.getList();
                                String imageUrl = adList.get(0).getImg_loadurl();
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    switch (adName) {
                                        case "previewAd":
                                            sCloudAdImage = imageUrl;
                                            break;
                                        case "previewIotAd":
                                            sIotAdImage = imageUrl;
                                            break;
                                        default:
                                            break;
                                    }
                                    loadAdBackgroundImage(adName, imageUrl);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Static, so the URLs outlive this presenter and are shared by every instance in the process
     * until the language changes.
     */
    private static String sCloudAdImage;
    private static String sIotAdImage;
    private static String sLastLanguageCode;

    /**
     * The Glide request is posted to the main looper, so this can be called from the network
     * callback as well as from init.
     */
    private void loadAdBackgroundImage(final String adName, final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> Glide.with(context).load(imageUrl).into(new CloudPromotionTarget(this, adName)));
    }

    /**
     * Shows the loaded drawable only if the presenter still has a view when loading finishes; pos
     * carries the ad name through to the view.
     */
    static class CloudPromotionTarget extends SimpleTarget<Drawable> {

        final SurfaceConfigPresenter presenter;
        final String pos;

        CloudPromotionTarget(SurfaceConfigPresenter presenter, String pos) {
            this.presenter = presenter;
            this.pos = pos;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            if (this.presenter.getView() != null) {
                this.presenter.getView().showCloudPromotion(pos, resource);
            }
        }
    }

}
