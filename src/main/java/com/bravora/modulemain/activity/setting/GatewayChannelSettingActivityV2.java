/*
 * Shows and edits the settings of one device channel. getOptionData asks the device for the
 * channel's options in one get session, and the base class's mGettingCallback receives the result.
 * handleListData then turns the values in mDeviceOption into rows for the device info, basic and
 * advanced sections. Taps are routed by row title in onItemClick to pickers, dialogs or other
 * screens, and checkbox and picker changes are queued on the shared mSetSession. setDeviceData
 * points that session at this channel before the base class writes it. Renaming, deleting,
 * upgrading and the signal test each run their own request, and their callbacks post UI work back
 * through mHandler or runOnUiThread.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.dialog.DeviceSignalSettingDialog;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

import static com.bravora.modulesrc.SrcStringManager.*;

public class GatewayChannelSettingActivityV2 extends DeviceSettingActivity implements
        DeviceSignalSettingDialog.DialogBtnListener {
    /**
     * Used as the fragment tag when the shared list dialog is shown for the motion sensitivity and
     * IR-cut pickers.
     */
    private static final String TAG = GatewayChannelSettingActivityV2.class.getSimpleName();

    public static final String BUNDLE_DEVICE_CHANNEL = "device_channel";
    public static final String BUNDLE_REMOTE_INFO = "remote_info";
    public static final String KEY_ACTION_DELETE_CHANNEL = "key_delete_channel";
    public static final String ACTION_DELETE_CHANNEL = "delete_channel";

    private static final int SETTING_SETUP_DELETE = 5;
    private static final int SETTING_SETUP_SIGNAL = 6;

    /**
     * Work mode strings used with mDeviceOption and mSetSession. displayWorkModeItem and
     * onActivityResult map them to labels, and to the codes 2, 1 and 0 that the work mode screen
     * exchanges.
     */
    public static final String NORMAL_WORK_MODE = "normalMode";
    public static final String LOW_POWER_WORK_MODE = "lowPowerMode";
    public static final String ULTRA_LOW_POWER_WORK_MODE = "ultraLowPowerMode";

    /**
     * MOTION and NONE are the two record modes the record switch writes. NONE is also compared
     * against lowercased battery status values.
     */
    public static final String MOTION = "motion";
    public static final String NONE = "none";
    /**
     * handleListData matches "BATTERY_" as a substring of the uppercased device type for the
     * signal row. displayWorkModeItem checks for plain "BATTERY" in the type as given.
     */
    public static final String BATTERY = "BATTERY";


    /**
     * These rows are kept as fields so later handlers can change their content, or read it, and
     * refresh their adapter row through indexOf.
     */
    private SettingItemInfo mDeleteChannelInfo, mChannelNameInfo, mUpgradeItemInfo, mMotionSensitivityInfo,
            mWorkModeInfo, mIRCutFilterItemInfo;

    /**
     * mDeleteDialog is created in initView and mUpgradeDialog on first use in showUpgradeDialog.
     * onDestroy dismisses both if they are showing.
     */
    private AlertDialog mDeleteDialog, mUpgradeDialog;
    /**
     * One list dialog is shared by the motion sensitivity and IR-cut pickers. Each use clears its
     * items and sets a new item listener before showing it.
     */
    private ListDialogFragment mListDialog;
    private DeviceSignalSettingDialog mSignalDialog;
    /**
     * Pattern "0.0" gives one decimal place for the throughput shown in checkSignal. It is created
     * in initView and cleared in onDestroy.
     */
    private DecimalFormat mDecimalFormat;
    /**
     * Holds the running signal test session so the dialog's other button can close it through
     * onClickBtn.
     */
    private GetOptionSession mTestSession = null;
    /**
     * True from the start of the server rename request until its callback on the UI thread. While
     * it is set, onClickSave ignores user taps.
     */
    private boolean mChangingName;
    private boolean mDevCoverSetting;
    private boolean mPushEnable;
    /**
     * Set once the smart detection row is added. In that case the push switch and motion
     * sensitivity rows are not inserted.
     */
    private boolean mIsAddPirItem;
    private boolean mPirSchedulesEmpty;

    @Override
    protected boolean isOnChannelSetting() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused field, such as the channel name editor, stays
        // in view without the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        // Undoes the disableMatchExistsGettingObj call made in getOptionData on mDeviceOption
        // before the base class tears down.
        mDeviceOption.restoreExistsGettingObj();
        super.onDestroy();
        // Showing dialogs are dismissed before the references are dropped, so no dialog window
        // stays attached to a destroyed activity.
        if (null != mDeleteDialog) {
            if (mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog = null;
        }
        if (null != mUpgradeDialog) {
            if (mUpgradeDialog.isShowing()) {
                mUpgradeDialog.dismiss();
            }
            mUpgradeDialog = null;
        }
        mSignalDialog = null;
        mListDialog = null;
        mDeleteChannelInfo = null;
        mChannelNameInfo = null;
        mUpgradeItemInfo = null;
        mMotionSensitivityInfo = null;
        mWorkModeInfo = null;
        mIRCutFilterItemInfo = null;
        mDecimalFormat = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled work mode screen leaves the row and the
        // set session unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 24 is the request code handleWorkMode uses when it opens the work mode screen.
            case 24: {
                if (null != data && null != mWorkModeInfo) {
                    // A missing extra defaults to 2, the normal mode. The mapping is 2 to normal
                    // with the plug-in label, 1 to low power with the best video label, and 0 to
                    // ultra-low power with the longest battery label. Any other value leaves
                    // modeItemValue null, so nothing is queued.
                    int mode = data.getIntExtra("work_mode", 2);
                    String modeItemValue = null;
                    int endStringId = -1;
                    switch (mode) {
                        case 2:
                            endStringId = SRC_devicesetting_Plug_in;
                            modeItemValue = NORMAL_WORK_MODE;
                            break;
                        case 1:
                            endStringId = SRC_devicesetting_Best_video;
                            modeItemValue = LOW_POWER_WORK_MODE;
                            break;
                        case 0:
                            endStringId = SRC_devicesetting_Longest_battery_life;
                            modeItemValue = ULTRA_LOW_POWER_WORK_MODE;
                            break;
                    }
                    if (null != modeItemValue) {
                        // Example: with battery at 80% and mode 1, the row reads "80%", then " -
                        // ", then the best video label. Without a battery reading it shows only
                        // the label.
                        String powerValue = getDisplayPower();
                        String displayContent = getJoinDisplayPower(powerValue, endStringId);
                        // The mode is only queued on the set session here; it reaches the device
                        // when the settings are saved.
                        mSetSession.setWorkMode(modeItemValue);
                        mWorkModeInfo.setContent(displayContent);
                    }
                    // Only the work mode row is redrawn. An indexOf result of -1, when the row is
                    // not in the adapter data, is skipped.
                    int modeIndex = mAdapter.getData().indexOf(mWorkModeInfo);
                    if (modeIndex > 0) {
                        mAdapter.notifyItemChanged(modeIndex);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is the channel's name from the cached camera info, the same value the name row
        // starts with.
        setBaseTitle(mDeviceWrapper.getCameraInfo(mCurrentChannel).getName());
        // One decimal place, so a throughput of 1536 bytes per second is shown as 1.5 KB/s in
        // checkSignal.
        mDecimalFormat = new DecimalFormat("0.0");
        mDeleteDialog = new AlertDialog(this);
    }

    @Override
    protected void getOptionData() {
        if (isFinishing()) {
            return;
        }
        // One get session is closed after it finishes and uses the device password. Each append
        // call adds a section of options to fetch: device, mode, alarm and record data, this
        // channel's manager, info and status, wireless check, features, work mode and cover
        // setting.
        GetOptionSession getSession = mDeviceOption.disableMatchExistsGettingObj().newGetSession().closeAfterFinish()
                .usePassword().appendDeviceInfo().appendModeSetting().appendAlarmSetting().appendRecordManager()
                .appendChannelManager(mCurrentChannel).appendChannelInfo().appendChannelStatus().appendWirelessCheck()
                .appendFeature().appendWorkMode().appendCoverSetting();
        // mGettingCallback, from the base class, receives the session result. The list is built
        // from the values it leaves in mDeviceOption.
        getSession.addListener(mGettingCallback);
        // The TF card and record sections are requested only when the device wrapper reports a
        // gateway. They are appended before commit so they go out in the same request.
        if (mDeviceWrapper.isGateway()) {
            getSession.appendTFCardManager(false).appendRecord();
        }
        getSession.commit();
    }

    @Override
    protected void handleListData() {
        super.handleListData();
        // Each section is cleared and given its title row again, so that calling this again
        // rebuilds the list rather than adding duplicates. The time and password sections stay
        // empty on this screen.
        mDeviceInfoData.clear();
        mDeviceInfoData.add(mDeviceInfoTitle);
        mBasicSettingData.clear();
        mBasicSettingData.add(mBasicSettingTitle);
        mTimeSettingData.clear();
        mAdvancedSettingData.clear();
        mAdvancedSettingData.add(mAdvancedSettingTitle);
        mPasswordSettingData.clear();

        // 设备信息
        // 设备昵称
        String channelName = mDeviceWrapper.getCameraInfo(mCurrentChannel).getName();
        // Item type 1 is used only for the editable name row. onClickSave reads its edited text,
        // and setContentMaxLength(30) matches the 30-count limit checked there.
        mChannelNameInfo = SettingItemRecyclerAdapter.addItem(1, getSourceString(SRC_device_nick_designation),
                channelName);
        mChannelNameInfo.setEnablePadding(true);
        mChannelNameInfo.setContentMaxLength(30);
        mDeviceInfoData.add(mChannelNameInfo);
        // 设备型号
        SettingItemInfo deviceModelInfo = SettingItemRecyclerAdapter.addItem(2,getSourceString(SRC_devicesetting_device_model),
                mDeviceOption.getChannelModel(mCurrentChannel));
        deviceModelInfo.setEnablePadding(true);
        // Model and firmware rows are read-only, so they show no arrow.
        deviceModelInfo.setNextIcon(false);
        mDeviceInfoData.add(deviceModelInfo);
        // 固件版本
        SettingItemInfo firmwareItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devSetting_firmware_version),
                mDeviceOption.getChannelFWVersion(mCurrentChannel));
        firmwareItemInfo.setEnablePadding(true);
        firmwareItemInfo.setNextIcon(false);
        mDeviceInfoData.add(firmwareItemInfo);

        // 工作方式
        displayWorkModeItem();
        // 信号强度
        String devType = mDeviceOption.getChannelDevType(mCurrentChannel);
        // The signal row needs a device type containing "BATTERY_" after uppercasing, and a
        // battery status that is present and not "none" in any letter case.
        if (devType != null && devType.toUpperCase().contains(BATTERY + "_")) {
            String batteryStatus = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
            if (null != batteryStatus && !batteryStatus.toLowerCase().equals(NONE)) {
                Integer signalLvel = mDeviceOption.getChannelSignal(mCurrentChannel);
                // Concatenating with "" turns whatever getDeviceSignal returns into the row's
                // text.
                String devSignal = "" + SettingUtil.getDeviceSignal(this, signalLvel);
                SettingItemInfo signalInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_signal),
                        devSignal);
                signalInfo.setEnablePadding(true);
                signalInfo.setNextIcon(false);
                mBasicSettingData.add(signalInfo);
            }
        }


        // 云存套餐
        if (!mDeviceWrapper.isFromShare() && mDeviceWrapper.getCloud().isSupport()) {
            boolean hasBuy = mDeviceWrapper.getCloud().hasBought(mCurrentChannel);
            SettingItemInfo cloudItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_cloud_storage),
                    hasBuy ? getSourceString(SRC_devicesetting_4G_card_package_using) : getSourceString(SRC_CLOUD_NO_PURCHASE));
            cloudItemInfo.setEnablePadding(true);
            mBasicSettingData.add(cloudItemInfo);
        }
        // 设备信号检测
        if (mDeviceOption.isSupportWirelessCheck()) {
            SettingItemInfo signalItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devicesetting_Device_signal_detection),
                    "");
            mBasicSettingData.add(signalItemInfo);
        }
        // -1 means no push row is reserved.
        int pushIndex = -1;

        // 功能设置
        // 推送
        if (null != mDeviceOption.isPushEnabled(false)) {
            // 将当前列表总项数确定为本列表项的索引
            pushIndex = mBasicSettingData.size();
            mPushEnable = true;
        }
        // 设备音量
        if (null != mDeviceOption.getInputVolume(false) || null != mDeviceOption.getOutputVolume(false)) {
            SettingItemInfo audioVolumeItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devicesetting_device_volume),
                    "", getSourceString(SRC_devicesetting_device_volume_prompt));
            audioVolumeItemInfo.setEnablePadding(true);
            mBasicSettingData.add(audioVolumeItemInfo);
        }
        // 移动检测
        int motionLevelIndex = -1;
        if (null != mDeviceOption.getMotionLevel(false)) {
            // The motion sensitivity position is the current size, plus one when a push row will
            // be inserted before it. Example: the push check sees size 4, so pushIndex is 4. The
            // volume row then makes size 5, so motionLevelIndex is 6. After push is inserted at 4,
            // the volume row sits at 5, and the sensitivity row goes right after it at 6.
            motionLevelIndex = mBasicSettingData.size();
            if (pushIndex != -1) {
                motionLevelIndex += 1;
            }
        }
        // 录像
        String recordMode = mDeviceOption.getRecordMode(false);
        if (!TextUtils.isEmpty(recordMode)) {
            SettingItemInfo recordTypeItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SRC_record),
                    "");
            recordTypeItemInfo.setEnablePadding(true);
            recordTypeItemInfo.setCheckBoxEnable(true);
            // Setting the checkbox to true is overridden right away. The switch is on for any
            // record mode except "none".
            boolean recordEnable = !NONE.equals(recordMode);
            recordTypeItemInfo.setCheckBoxEnable(recordEnable);
            mBasicSettingData.add(recordTypeItemInfo);
        }
        // 动检声音
        Boolean bRingEnable = mDeviceOption.isMotionRingEnabled(false);
        if (null != bRingEnable) {
            SettingItemInfo audioReminder = SettingItemRecyclerAdapter.addItem(3, getSourceString(SRC_devSetting_motion_tips),
                    "");
            audioReminder.setCheckBoxEnable(bRingEnable);
            audioReminder.setEnablePadding(true);
            mBasicSettingData.add(audioReminder);
        }
        // 固件升级
        Boolean bNewFirmware = mDeviceOption.isChannelVersionLastest(mCurrentChannel);
        // A null result hides the upgrade row. false marks it with a red icon, which handleUpgrade
        // treats as a known update and uses to skip the server check.
        if (bNewFirmware != null) {
            mUpgradeItemInfo = SettingItemRecyclerAdapter.addItem(2,
                    getSourceString(SRC_devSettings_deviceUpdate), "");
            if (!bNewFirmware) {
                mUpgradeItemInfo.setRedIcon(true);
            }
            mBasicSettingData.add(mUpgradeItemInfo);
        }
        // 网关录像设置
        if (mDeviceWrapper.isGateway()) {
            // The record settings row appears for gateways when either the motion record or the
            // time record value is reported.
            Boolean recordMotionSupport = mDeviceOption.isMotionRecordEnabled(true);
            Boolean recordTimeSupport = mDeviceOption.isTimeRecordEnabled(false);
            if (recordMotionSupport != null || recordTimeSupport != null) {
                SettingItemInfo videoSettingItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_device_record),
                        "", getSourceString(SRC_devicesetting_set_video_type_switch));
                mBasicSettingData.add(videoSettingItemInfo);
            }
        }
        // 智能检测推送
        List<Integer> pirSchedules = mDeviceOption.getPIRSchedule(false);
        Integer pirDelayTime = mDeviceOption.getPIRDelayTime(false);
        // The smart detection row needs push time support, from a reported push time or a touch
        // NVR. It also needs either a non-empty PIR schedule or a PIR delay time. && binds tighter
        // than ||, so the schedule null and empty checks pair up before the delay check.
        boolean oldPushTimeSupported = (mDeviceOption.getPIRPushTime(false) != null || mDeviceWrapper.isTouchNVR());
        if ((oldPushTimeSupported && (null != pirSchedules && !pirSchedules.isEmpty() || null != pirDelayTime))) {
            SettingItemInfo pirItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devicesetting_Intelligent_detection),
                    "");
            mBasicSettingData.add(pirItemInfo);
            mIsAddPirItem = true;
        }
        if (!mIsAddPirItem) {
            // Push and sensitivity rows are inserted into their reserved slots only when there is
            // no smart detection row. Push must go first because motionLevelIndex already counts
            // the push row.
            if (mPushEnable && pushIndex != -1) {
                // 推送
                SettingItemInfo pushItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SRC_push),
                        "");
                pushItemInfo.setEnablePadding(true);
                // isPushEnabled returned non-null when pushIndex was set, so unboxing it here
                // relies on that earlier check.
                pushItemInfo.setCheckBoxEnable(mDeviceOption.isPushEnabled(false));
                mBasicSettingData.add(pushIndex, pushItemInfo);
            }
            if (-1 != motionLevelIndex) {
                // 移动检测灵敏度
                String motionLevel = mDeviceOption.getMotionLevel(false);
                // Looks up the display label for the raw level string, such as "normal".
                String motionDisplay = SettingUtil.getMotionSensitivity(this, motionLevel);

                mMotionSensitivityInfo =
                        SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devicesetting_Intelligent_detection_sensitivity),
                                motionDisplay);
                mMotionSensitivityInfo.setEnablePadding(true);
                mBasicSettingData.add(motionLevelIndex, mMotionSensitivityInfo);
            }
        }

        // 摄像机模式
        String ircutValue = mDeviceOption.getIRCutMode(false);
        // The IR-cut mode row exists only when a mode value is reported. handleMode relies on
        // this, because it uses mIRCutFilterItemInfo and the current value without null checks.
        if (null != ircutValue) {
            mIRCutFilterItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_mode),
                    SettingUtil.getIRCutFilterValue(this, ircutValue),
                    getSourceString(SRC_set_video_color));
            mIRCutFilterItemInfo.setEnablePadding(true);
            List<String> filterModes = mDeviceOption.getIRCutModes();
            // When the only available mode is "auto" there is nothing to pick, so the arrow is
            // hidden. handleMode then returns early for this row.
            if (null != filterModes && filterModes.size() == 1 && "auto".equals(filterModes.get(0))) {
                mIRCutFilterItemInfo.setNextIcon(false);
            }
            mBasicSettingData.add(mIRCutFilterItemInfo);
        }
        // Alexa
        if (null != mDeviceOption.getAlexa()) {
            SettingItemInfo alexaInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SRC_devicesetting_aleax), "",
                    getSourceString(SRC_devicesetting_turn_on_aleax));
            alexaInfo.setEnablePadding(true);
            alexaInfo.setCheckBoxEnable(mDeviceOption.getAlexa());
            mBasicSettingData.add(alexaInfo);
        }

        Boolean bLiveOnly = mDeviceOption.isLiveFeatureEnabled(false);
        Boolean bPlaybackOnly = mDeviceOption.isPlaybackFeatureEnabled(false);
        // The video service row needs both the live and the playback value. Its switch is on when
        // either one is enabled.
        if (bLiveOnly != null && bPlaybackOnly != null) {
            mVideoService = SettingItemRecyclerAdapter.addItem(3, getSourceString(SRC_devicesetting_video_service),
                    "");
            mVideoService.setEnablePadding(true);
            mVideoService.setCheckBoxEnable(bLiveOnly || bPlaybackOnly);
            mBasicSettingData.add(mVideoService);
        }


        // 高级设置
        // 隐私设置
        if (mDeviceOption.isSupportCoverSetting()) {
            SettingItemInfo coverItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devicesetting_privacy_set),
                    "");
            // In FNK style the row is left out, but mDevCoverSetting and the expanded state are
            // still set.
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                mAdvancedSettingData.add(coverItemInfo);
            }
            mDevCoverSetting = true;
            mAdvancedSettingTitle.setExpand(true);
        } else {
            mAdvancedSettingData.clear();
        }
    }

    @Override
    protected void updateRecyclerView() {
        // The base class's reset text is shown as a red delete button, set up only the first time
        // it is made visible. handleReset below routes it to the channel delete flow.
        if (mRestTv.getVisibility() != View.VISIBLE) {
            mRestTv.setVisibility(View.VISIBLE);
            mRestTv.setText(SRC_delete);
            mRestTv.setTextColor(getResources().getColor(R.color.src_c11));
        }
    }

    @Override
    void onClickSave(View view) {
        // A non-null view is a user tap and goes through the name checks. resetChannelName calls
        // this with null after a successful rename, which skips straight to the base save.
        if (null != view) {
            // Does nothing if the name row was never built or a rename is still in flight.
            if (null == mChannelNameInfo || mChangingName) {
                return;
            }
            String deviceNickname = mChannelNameInfo.getEditContent().trim();
            if (TextUtils.isEmpty(deviceNickname)) {
                AlertToast.makeText(this, getSourceString(SRC_channel_name_be_empty),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Names longer than 30, as counted by LimitStringTool, are rejected before any request
            // is sent.
            if (LimitStringTool.isMoreThanLimitCount(deviceNickname, 30)) {
                AlertToast.makeText(this, getSourceString(SRC_devSetting_name_length_not_more_than_15),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mSettingLoadingDialog.show();
            // Sets the shared step field to 1 before either path. handleCloudStorage reads this
            // field to decide whether to open the cloud pages.
            mSettingSetup = 1;
            // A changed name is sent to the server first, and the base save continues from the
            // rename callback. An unchanged name goes straight to the base save with the loading
            // dialog already showing.
            if (!deviceNickname.equals(mDeviceWrapper.getCameraInfo(mCurrentChannel).getName())) {
                resetChannelName(deviceNickname);
                return;
            }
        }
        super.onClickSave(view);
    }

    @Override
    protected void setDeviceData() {
        // Nothing is written until the get session has filled in the options.
        if (!mIsOptionGot) {
            return;
        }
        // Targets the set session at this channel before the base class commits the queued
        // changes.
        mSetSession.enableChannelSetting(mCurrentChannel);
        super.setDeviceData();
    }

    @Override
    public void onItemClick(View view, SettingItemInfo item, int position) {
        super.onItemClick(view, item, position);
        // Rows are identified by their localized title text. Each row title must be unique and
        // must match the string used when handleListData built the row.
        if (item.getTitle().equals(getSourceString(SRC_devicesetting_Device_signal_detection))) {
            showSignalDetectionDialog();
        } else if (item.getTitle().equals(getSourceString(SRC_devicesetting_device_volume))) {
            handleDeviceVolume();
        } else if (item.getTitle().equals(getSourceString(SRC_devSettings_deviceUpdate))) {
            handleUpgrade();
        } else if (item.getTitle().equals(getSourceString(SRC_devicesetting_Intelligent_detection_sensitivity))) {
            handleMotionSensitivity();
        } else if (item.getTitle().equals(getSourceString(SRC_mode))) {
            handleMode();
        } else if (item.getTitle().equals(getSourceString(SRC_devicesetting_operate_mode))) {
            handleWorkMode();
        } else if (item.getTitle().equals(getSourceString(SRC_devicesetting_Intelligent_detection))) {
            handleAlarmSetting();
        } else if (item.getTitle().equals(getSourceString(SRC_devicesetting_privacy_set))) {
            handlePrivacySetting();
        } else if (item.getTitle().equals(getSourceString(SRC_cloud_storage))) {
            handleCloudStorage();
        } else if (item.getTitle().equals(getSourceString(SRC_device_record))) {
            handleRecordType();
        }
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo settingItemInfo, int position) {
        super.onCheckBoxChange(view, settingItemInfo, position);
        // The checkbox state is read after the base handler runs. The change is queued on
        // mSetSession and is not sent right away.
        boolean bEnable = settingItemInfo.isCheckBoxEnable();
        if (settingItemInfo.getTitle().equals(getSourceString(SRC_record))) {
            // The record switch writes "motion" when on and "none" when off, the same values
            // handleListData reads.
            mSetSession.setRecordMode(bEnable ? MOTION : NONE);
        } else if (settingItemInfo.getTitle().equals(getSourceString(SRC_push))) {
            mSetSession.enableMotionPush(bEnable);
            mSettingLogger.enableMotionPush(bEnable);
        } else if (settingItemInfo.getTitle().equals(getSourceString(SRC_devSetting_motion_tips))) {
            // The gateway flag is passed along with the new motion ring state.
            mSetSession.enableMotionRing(bEnable, mDeviceWrapper.isGateway());
        }
    }

    @Override
    public void onClickBtn(View view) {
        // The bottom button starts a test, or starts it again from the results view. Any other
        // button closes the running test session if there is one.
        if (view.getId() == R.id.dialog_bottom_tv) {
            // Switches the dialog into its "testing" layout before the request starts, hiding the
            // title line and the result area.
            mSignalDialog.titleTv.setText("");
            mSignalDialog.dialogMiddleTv.setVisibility(View.VISIBLE);
            mSignalDialog.dialogTitleLine.setVisibility(View.INVISIBLE);
            mSignalDialog.dialogContentLl.setVisibility(View.INVISIBLE);
            mSignalDialog.dialogMiddleTv.setText(getSourceString(SRC_devicesetting_Device_signal_Being_tested));
            mSignalDialog.dialogBottomBtn.setText(getSourceString(SRC_devicesetting_Device_signal_checking));
            // The test session uses a 30000 ms timeout and targets this channel through
            // testChannelManager with a wireless check. Its result goes to checkSignal, which
            // posts the UI update to mHandler.
            mTestSession = mDeviceOption.newGetSession().closeAfterFinish().usePassword().setTimeout(30000)
                    .testChannelManager(mCurrentChannel).appendWirelessCheck().addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int resultCode, int extra, int extra2) {
                            if (isFinishing()) {
                                return;
                            }
                            checkSignal(resultCode);
                        }
                    });
            mTestSession.commit();
        } else {
            if (null != mTestSession) {
                mTestSession.close();
            }
        }
    }

    @Override
    protected void handleReset() {
        handleDeleteChannel();
    }

    private void handleCloudStorage() {
        // While mSettingSetup is 3, a toast is shown in place of opening any cloud page.
        if (mSettingSetup == 3) {
            JAToast.show(this, getSourceString(SRC_devicesetting_time_synchronization));
        } else {
            // A purchased package opens the service page. Otherwise the server is asked whether
            // this device can buy one.
            if (mDeviceWrapper.getCloud().hasBought(mCurrentChannel)) {
                gotoCloudService();
            } else {
                gotoCloudStoreIfCan();
            }
        }
    }

    /**
     * 是否支持购买云存
     */
    public void gotoCloudStoreIfCan() {
        // The loading dialog stays up until the eligibility callback runs on the UI thread.
        mLoadingDialog.show();
        mDeviceWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(final Integer resultCode, final Object retBody, IOException exception) {
                // The callback may arrive off the main thread, so the work is posted to mHandler.
                // isFinishing is checked again inside the runnable because the activity can finish
                // between the post and the run.
                if (null == mHandler || isFinishing()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        mLoadingDialog.dismiss();
                        // resultCode 1 means the request succeeded and retBody holds the
                        // eligibility flag. Any other code is shown as a network error.
                        if (resultCode == 1) {
                            boolean canIBuy = (boolean) retBody;
                            if (canIBuy) {
                                gotoCloudStore();
                            } else {
                                JAToast.show(GatewayChannelSettingActivityV2.this, SRC_device_bound_unbindAndRetry);
                            }
                        } else {
                            JAToast.show(GatewayChannelSettingActivityV2.this, SRC_cloud_network_anomalies);
                        }
                    }
                });
            }
        });
    }

    private void gotoCloudStore() {
        // Opens the cloud store screen by class name, passing the device UID and channel.
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with("from", 14)
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", mCurrentChannel)
                .go(this);
    }

    private void gotoCloudService() {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", mCurrentChannel)
                .go(this);
    }

    private void handleRecordType() {
        Router.build("com.bravora.modulemain.activity.setting.RecordTypeActivity")
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", mCurrentChannel)
                .go(this);
    }

    /**
     * 删除通道
     */
    private void handleDeleteChannel() {
        if (!mIsOptionGot) {
            return;
        }

        mDeleteDialog.show();
        // Channel indexes are zero-based, so the dialog shows channel 0 as 1.
        mDeleteDialog.contentTv.setText(getSourceString(SRC_devSetting_delete_channelDevcive)
                + (mCurrentChannel + 1));
        mDeleteDialog.cancelBtn.setText(getSourceString(SRC_cancel));
        mDeleteDialog.confirmBtn.setText(getSourceString(SRC_delete));
        mDeleteDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c11));
        // On confirm, the dialog closes and the progress dialog stays up while the remove request
        // runs.
        mDeleteDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteDialog.dismiss();
                mSettingLoadingDialog.show();
                deleteChannel();
            }
        });
    }

    private void deleteChannel() {
        // A set session removes this channel, and resultCode 0 means success. Both outcomes switch
        // to the UI thread before touching dialogs.
        mDeviceOption.newSetSession().closeAfterFinish().usePassword().removeChannel(mCurrentChannel).addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice mLocalDev, int resultCode, int extra, int extra2) {
                if (isFinishing()) {
                    return;
                }
                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSettingLoadingDialog.dismiss();
                            AlertToast.makeText(GatewayChannelSettingActivityV2.this, getSourceString(SRC_devSetting_delete_channelDevice_success),
                                    Toast.LENGTH_SHORT).show();
                            // On success, DEVICE_OPTION_CHANGED is broadcast locally with
                            // OPTION_TYPE 7 and the UID. The removed channel index is returned
                            // with RESULT_OK before the screen finishes.
                            Intent sendBc = new Intent("DEVICE_OPTION_CHANGED");
                            sendBc.putExtra("OPTION_TYPE", 7);
                            sendBc.putExtra("uid_key", mDeviceWrapper.getUID());
                            LocalBroadcastManager.getInstance(GatewayChannelSettingActivityV2.this).sendBroadcast(sendBc);
                            Intent intent = new Intent();
                            intent.putExtra("channel", mCurrentChannel);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSettingLoadingDialog.dismiss();
                            AlertToast.makeText(GatewayChannelSettingActivityV2.this, getSourceString(SRC_deviceSetting_setupFail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).commit();
    }

    private void handleDeviceVolume() {
        // The volume screen is keyed by the eseeid from the device info and gets no channel.
        Router.build("com.bravora.modulemain.activity.setting.AudioVolumeActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .go(this);
    }

    private void handleUpgrade() {
        // A red icon means handleListData already knows an update exists, so the confirm dialog
        // opens directly. Otherwise checkFirmwareUpdate asks the server first.
        if (mUpgradeItemInfo.isRedIcon()) {
            showUpgradeDialog();
        } else {
            checkFirmwareUpdate();
        }
    }

    private void showUpgradeDialog() {
        // The upgrade dialog is created on first use and reused afterwards. onDestroy dismisses
        // it.
        if (null == mUpgradeDialog) {
            mUpgradeDialog = new AlertDialog(this);
        }
        mUpgradeDialog.show();
        mUpgradeDialog.contentTv.setText(getSourceString(SRC_devSetting_deviceUpdate_tips_1));
        mUpgradeDialog.cancelBtn.setText(getSourceString(SRC_me_temporary));
        mUpgradeDialog.confirmBtn.setText(getSourceString(SRC_confirm));
        mUpgradeDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mUpgradeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                // Only the confirm button starts the upgrade.
                if (view.getId() == R.id.dialog_confirm_btn) {
                    Toast.makeText(GatewayChannelSettingActivityV2.this, SRC_devSetting_deviceUpdate_tips_2, Toast.LENGTH_LONG).show();
                    mSettingLoadingDialog.show();
                    mSettingLogger.upgradeFirmware();
                    // The upgrade session first enables this channel's settings, then requests the
                    // firmware upgrade for the same channel.
                    mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                            .enableChannelSetting(mCurrentChannel)
                            .upgradeFirmware(mCurrentChannel)
                            .addListener(new OptionSessionCallback() {
                                @Override
                                public void onSessionListener(MonitorDevice mLocalDev, int result, int extra1, int extra2) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // On success the log is recorded and uploaded, then
                                    // MainActivity is opened with FLAG_ACTIVITY_CLEAR_TOP, which
                                    // removes activities above an existing MainActivity in the
                                    // task. On failure the progress dialog closes with an error
                                    // toast.
                                    if (0 == result) {
                                        recordLogAndUpload();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Router.build("com.bravora.modulemain.activity.MainActivity")
                                                        .with("from", 2)
                                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                        .go(getBaseContext());
                                            }
                                        });
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mSettingLoadingDialog.dismiss();
                                                AlertToast.makeText(GatewayChannelSettingActivityV2.this,
                                                        getSourceString(SRC_deviceSetting_setupFail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).commit();
                }
            }
        });
    }

    /**
     * 固件版本检查
     */
    private void checkFirmwareUpdate() {
        if (!mIsOptionGot) {
            return;
        }
        // Collects the identifiers the firmware check request needs: the channel's magic, version,
        // ODM number and serial number.
        String channelFwMagic = mDeviceOption.getChannelFWMagic(mCurrentChannel);
        String channelVersionCode = mDeviceOption.getChannelFWVersion(mCurrentChannel);
        String channelOdmNum = mDeviceOption.getChannelODMNum(mCurrentChannel);
        String deviceSN = mDeviceOption.getChannelSerialNum(mCurrentChannel);
        // With no version to compare, the channel is reported as up to date and no request is
        // sent.
        if (TextUtils.isEmpty(channelVersionCode)) {
            Toast.makeText(this, getSourceString(SRC_me_version_latest), Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceFWInfo deviceFWInfo = new DeviceFWInfo();
        deviceFWInfo.setFirmwareMagic(channelFwMagic);
        deviceFWInfo.setDeviceSn(deviceSN);
        deviceFWInfo.setSwVersion(channelVersionCode);
        deviceFWInfo.setOdmNum(channelOdmNum);
        deviceFWInfo.setRelease(1);
        // A single-entry array is sent, so the response list describes this one channel.
        OpenAPIManager.getInstance().getDeviceController().checkFWVersion(new
                        DeviceFWInfo[]{deviceFWInfo}, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, final BaseInfo retBody, IOException exception) {
                        if (isFinishing()) {
                            return;
                        }
                        boolean isHasNewVersion = false;
                        // Only resultCode 1 with a body is parsed. The body's string form is read
                        // as a list of DeviceCheckFWInfo, and any entry with getNewFirmware()
                        // equal to 1 means an update. A parse error leaves the result as no
                        // update.
                        if (resultCode == 1) {
                            if (null != retBody) {
                                try {
                                    Type type = new TypeToken<List<DeviceCheckFWInfo>>() {
                                    }.getType();
                                    List<DeviceCheckFWInfo> updateList = JAGson.getInstance().fromJson(retBody.toString(), type);
                                    if (updateList != null && !updateList.isEmpty()) {
                                        for (DeviceCheckFWInfo checkFWInfo : updateList) {
                                            if (checkFWInfo.getNewFirmware() == 1) {
                                                isHasNewVersion = true;
                                                break;
                                            }
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Copied to a final local so the posted runnable can read it.
                        final boolean finalIsHasNewVersion = isHasNewVersion;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalIsHasNewVersion) {
                                    showUpgradeDialog();
                                } else {
                                    Toast.makeText(GatewayChannelSettingActivityV2.this,
                                            getSourceString(SRC_me_version_latest),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    private void handleMotionSensitivity() {
        if (!mIsOptionGot) {
            return;
        }
        if (null == mListDialog) {
            mListDialog = new ListDialogFragment();
        }
        mListDialog.clearAdapter();
        // Five fixed levels from highest to lowest. Each entry's label comes from SettingUtil and
        // its key is the raw value sent to the device.
        String[] motionValues = new String[]{"highest", "high", "normal", "low", "lowest"};
        for (String item : motionValues) {
            mListDialog.addContentItem(SettingUtil.getMotionSensitivity(this, item), item);
        }
        // Preselects the channel's current motion level in the picker.
        mListDialog.setSelectItem(mDeviceOption.getMotionLevel(true));
        mListDialog.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo itemInfo, int position) {
                String itemKey = itemInfo.getItemKey();
                // On selection the row text is updated, the level is queued on mSetSession and
                // logged, and the row is redrawn.
                mMotionSensitivityInfo.setContent(SettingUtil.getMotionSensitivity(GatewayChannelSettingActivityV2.this, itemKey));
                mSetSession.setMotionLevel(itemKey);
                mSettingLogger.setMotionSensitivity(itemKey);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mMotionSensitivityInfo));
            }
        });
        mListDialog.show(getSupportFragmentManager(), TAG);
    }

    private void handleMode() {
        if (!mIsOptionGot) {
            return;
        }
        // Returns when the arrow is hidden, which handleListData does when "auto" is the only
        // mode.
        if (!mIRCutFilterItemInfo.isNextIcon()) {
            return;
        }
        if (null == mListDialog) {
            mListDialog = new ListDialogFragment();
        }
        mListDialog.clearAdapter();
        String ircutValue = mDeviceOption.getIRCutMode(true);
        // The current value picks the set of choices. ir, light or smart offer ir and light, plus
        // smart when supportSmart allows it. Any other value offers auto, daylight and night.
        if (ircutValue.equals("ir") || ircutValue.equals("light") || ircutValue.equals("smart")) {
            mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, "ir"), "ir");
            mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, "light"), "light");
            if (supportSmart()) {
                mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, "smart"), "smart");
            }
        } else {
            mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, "auto"), "auto");
            mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, "daylight"), "daylight");
            mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, "night"), "night");
        }
        // Preselects the current IR-cut mode in the picker.
        mListDialog.setSelectItem(ircutValue);
        mListDialog.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo itemInfo, int position) {
                String itemKey = itemInfo.getItemKey();
                mIRCutFilterItemInfo.setContent(SettingUtil.getIRCutFilterValue(GatewayChannelSettingActivityV2.this, itemKey));
                mSetSession.setIRCutMode(itemKey);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mIRCutFilterItemInfo));
            }
        });
        mListDialog.show(getSupportFragmentManager(), TAG);
    }

    private void handleWorkMode() {
        // The row text is power and label joined by " - ", or only the label. Cutting after the
        // separator leaves the label. Example: "80% - " followed by the best video label gives
        // that label, which getWorkMode maps to 1.
        String modeText = mWorkModeInfo.getContent().toString();
        int index = modeText.indexOf(" - ");
        if (index != -1) {
            modeText = modeText.substring(index + 3);
        }
        Bundle workModeBundle = new Bundle();
        // The mode code is handed to the work mode screen. The chosen mode comes back through
        // onActivityResult under request code 24.
        workModeBundle.putInt("work_mode", getWorkMode(modeText));
        workModeBundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
        Router.build("com.bravora.modulemain.activity.setting.WorkModeActivity").with(workModeBundle)
                .requestCode(24).go(this);
    }

    /**
     * Maps a label back to its code: the longest battery label gives 0, the best video label gives
     * 1, and anything else, including the plug-in label and an empty string, gives 2.
     */
    private int getWorkMode(String modeText) {
        int mode;
        String perModeText = getSourceString(SRC_devicesetting_Longest_battery_life);
        if (perModeText.equals(modeText)) {
            mode = 0;
        } else {
            perModeText = getSourceString(SRC_devicesetting_Best_video);
            if (perModeText.equals(modeText)) {
                mode = 1;
            } else {
                mode = 2;
            }
        }
        return mode;
    }

    private void handleAlarmSetting() {
        Router.build("com.bravora.modulemain.activity.setting.PIRScheduleActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("channel", mCurrentChannel)
                .go(this);
    }

    private void handlePrivacySetting() {
        Router.build("com.bravora.modulemain.activity.setting.PrivacyMaskActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("channel", mCurrentChannel)
                .go(this);
    }

    private void resetChannelName(final String name) {
        // Set before the request so user taps on save are ignored until a callback clears it.
        mChangingName = true;
        // The rename is sent to the server with the user's access token, the camera id cast to
        // int, the new name and the existing remark unchanged.
        OpenAPIManager.getInstance().getDeviceController().modifyCamera(UserCache.getInstance().getAccessToken(),
                (int) mDeviceWrapper.getCameraInfo(mCurrentChannel).getCamera_id(), name, mDeviceWrapper.getCameraInfo(mCurrentChannel).getRemark(), BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {

                    @Override
                    public void onResultBack(Integer integer, BaseInfo response, IOException e) {
                        // Code 1 is success. The cached name is updated, OPTION_TYPE 5 is
                        // broadcast with the UID and channel, and onClickSave(null) resumes the
                        // base save. Code -2 is shown as a save failure and -1 as a network error,
                        // and both close the progress dialog.
                        if (integer == 1) {
                            GatewayChannelSettingActivityV2.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mChangingName = false;
                                    mDeviceWrapper.getCameraInfo(mCurrentChannel).setName(name);

                                    Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                                    intent.putExtra("OPTION_TYPE", 5);
                                    intent.putExtra("uid_key", mDeviceWrapper.getUID());
                                    intent.putExtra("channel", mCurrentChannel);
                                    LocalBroadcastManager.getInstance(GatewayChannelSettingActivityV2.this)
                                            .sendBroadcast(intent);
                                    onClickSave(null);
                                }
                            });
                        } else if (integer == -2) {
                            GatewayChannelSettingActivityV2.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mSettingLoadingDialog.dismiss();
                                    mChangingName = false;
                                    AlertToast.makeText(GatewayChannelSettingActivityV2.this,
                                            GatewayChannelSettingActivityV2.this.getSourceString(SRC_setting_save_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (integer == -1) {
                            GatewayChannelSettingActivityV2.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mSettingLoadingDialog.dismiss();
                                    mChangingName = false;
                                    AlertToast.makeText(GatewayChannelSettingActivityV2.this,
                                            GatewayChannelSettingActivityV2.this.getSourceString(SRC_network_anomalies),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    private void showSignalDetectionDialog() {
        // Created on first use with this activity as its button listener, so its buttons reach
        // onClickBtn.
        if (null == mSignalDialog) {
            mSignalDialog = new DeviceSignalSettingDialog();
            mSignalDialog.setOnClickBtnListener(this);
        }
        mSignalDialog.show(getSupportFragmentManager(), "");
    }

    private void checkSignal(final int resultCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // resultCode 4 is handled as a failed test. The dialog shows the failure text with
                // a test-again button and keeps the result area hidden.
                if (resultCode == 4) {
                    if (mSignalDialog != null) {
                        mSignalDialog.titleTv.setText(getSourceString(SRC_devicesetting_Device_signal_Test_results));
                        mSignalDialog.dialogBottomBtn.setText(getSourceString(SRC_devicesetting_Device_signal_test_again));
                        mSignalDialog.dialogTitleLine.setVisibility(View.INVISIBLE);
                        mSignalDialog.dialogContentLl.setVisibility(View.INVISIBLE);
                        mSignalDialog.dialogTitleLine.setVisibility(View.VISIBLE);
                        mSignalDialog.dialogMiddleTv.setVisibility(View.VISIBLE);
                        mSignalDialog.dialogMiddleTv.setText(SRC_devicesetting_Device_signal_Test_results_failed);
                    }
                    return;
                }
                // The results are read from mDeviceOption after the session. If either the signal
                // or the throughput is missing, the dialog closes with an error toast.
                Integer signal = mDeviceOption.getWirelessSignal();
                Integer flow = mDeviceOption.getWirelessThroughput();
                if (null == signal || null == flow) {
                    mSignalDialog.dismiss();
                    JAToast.show(GatewayChannelSettingActivityV2.this, getSourceString(SRC_deviceSetting_setupFail));
                    return;
                }
                mSignalDialog.titleTv.setText(getSourceString(SRC_devicesetting_Device_signal_Test_results));
                mSignalDialog.dialogMiddleTv.setVisibility(View.INVISIBLE);
                mSignalDialog.dialogBottomBtn.setText(getSourceString(SRC_devicesetting_Device_signal_test_again));
                mSignalDialog.dialogTitleLine.setVisibility(View.VISIBLE);
                mSignalDialog.dialogContentLl.setVisibility(View.VISIBLE);
                // The signal label comes from SettingUtil and is separated from its caption by two
                // tabs.
                mSignalDialog.dialogFirstTv.setText(getSourceString(SRC_devicesetting_Device_signal_level) + "\t\t" + SettingUtil.getDeviceSignal(GatewayChannelSettingActivityV2.this, signal));
                // Throughput is shown as an absolute value divided by 1024 to one decimal place.
                // For example, -2560 gives 2.5KB/s.
                mSignalDialog.dialogSecondTv.setText(getSourceString(SRC_devicesetting_Device_signal_Network_bandwidth) + "\t\t" + mDecimalFormat.format(Math.abs(flow) / 1024f) + "KB/s");
                // A signal below 30 adds the advice text. Otherwise the line is cleared, so advice
                // from a previous run does not stay.
                if (signal < 30) {
                    mSignalDialog.dialogThirdTv.setText(getSourceString(SRC_devicesetting_Device_signal_Change));
                } else {
                    mSignalDialog.dialogThirdTv.setText("");
                }
            }
        });
    }

    /**
     * 过滤模式是否支持智能模式
     */
    private boolean supportSmart() {
        // Returns true when the mode list is unknown, that is when mDeviceOption is null or the
        // list is null or empty. Otherwise it returns whether the list contains "smart".
        if (null != mDeviceOption) {
            if (null != mDeviceOption.getIRCutModes() && !mDeviceOption.getIRCutModes().isEmpty()) {
                return mDeviceOption.getIRCutModes().contains("smart");
            }
        }
        return true;
    }

    /**
     * Gives the battery level as a percentage only when the battery status is present and not
     * "none" in any letter case, and the level is between 0 and 100. For example, 85 gives "85%",
     * while 120 or a status of "none" gives "".
     */
    private String getDisplayPower() {
        String powerValue = "";
        int powerLevel;
        String batteryStatus = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
        if (null != batteryStatus) {
            batteryStatus = batteryStatus.toLowerCase();
        }
        if (!TextUtils.isEmpty(batteryStatus) && !TextUtils.equals(batteryStatus, NONE)) {
            powerLevel = mDeviceOption.getChannelBattery(mCurrentChannel);
            if (0 <= powerLevel && powerLevel <= 100) {
                powerValue = powerLevel + "%";
            }
        }
        return powerValue;
    }

    private String getJoinDisplayPower(String power, int endStringId) {
        String endStr = "";
        // -1 means no mode label, so only the power part is used.
        if (endStringId != -1) {
            endStr = getSourceString(endStringId);
        }
        return getJoinDisplayPower(power, endStr);
    }

    private String getJoinDisplayPower(String power, String endStr) {
        if (null == power) {
            power = "";
        }
        if (null == endStr) {
            endStr = "";
        }
        String content;
        // The two parts are joined with " - " only when both are non-empty. For example, "85%"
        // with a label gives "85% - label", "" with a label gives the label, and "85%" alone stays
        // "85%". handleWorkMode splits on this same separator.
        if (power.isEmpty() || endStr.isEmpty()) {
            content = power + endStr;
        } else {
            content = power + " - " + endStr.trim();
        }
        return content;
    }

    private void displayWorkModeItem() {
        String workMode = mDeviceOption.getWorkMode(false);
        if (!TextUtils.isEmpty(workMode)) {
            String devType = mDeviceOption.getChannelDevType(mCurrentChannel);
            // The work mode row appears only when a work mode is reported and the device type
            // contains "BATTERY". An unknown mode string leaves only the power text.
            if (!TextUtils.isEmpty(devType) && devType.contains("BATTERY")) {
                String content;
                int endStringId = -1;
                switch (workMode) {
                    case NORMAL_WORK_MODE:
                        endStringId = SRC_devicesetting_Plug_in;
                        break;
                    case LOW_POWER_WORK_MODE:
                        endStringId = SRC_devicesetting_Best_video;
                        break;
                    case ULTRA_LOW_POWER_WORK_MODE:
                        endStringId = SRC_devicesetting_Longest_battery_life;
                        break;
                }
                String powerValue = getDisplayPower();
                content = getJoinDisplayPower(powerValue, endStringId);
                // Stored in mWorkModeInfo so handleWorkMode can read its text and onActivityResult
                // can rewrite it.
                mWorkModeInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SRC_devicesetting_operate_mode),
                        content);
                mBasicSettingData.add(mWorkModeInfo);
            }
        }
    }

}
