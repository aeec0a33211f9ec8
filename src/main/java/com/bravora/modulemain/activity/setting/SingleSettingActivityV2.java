/*
 * Builds and drives a device's settings screen. Remote options are first read through two chained
 * get sessions, and handleListData then fills the basic, time, advanced and storage sections from
 * what the device reports. onItemClick routes each tap by the row's title to a picker dialog or to
 * another page. Most picker edits are recorded in mSetSession and shown in their row at once,
 * while home mode and firmware upgrade send their own set sessions straight away. Pages opened
 * with a request code report back through onActivityResult, which refreshes the matching row or
 * records the returned value. A firmware check runs after the list is built to mark the upgrade
 * row, and a manual tap on that row repeats the check and can offer the upgrade.
 */
package com.bravora.modulemain.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chenenyu.router.Router;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds device-specific rows and their handlers on top of DeviceSettingActivity, from which it
 * inherits the fields used here but not declared here: mDeviceOption, mSetSession, mAdapter, the
 * section lists, the loading dialogs, mHandler and mSettingSetup.
 */
public class SingleSettingActivityV2 extends DeviceSettingActivity {
    /**
     * Used as the log tag and as the fragment tag each time the shared list dialog is shown.
     */
    private static final String TAG = "SingleSettingActivityV2";

    /**
     * Prompt-sounds row, kept so the result for request 17 can refresh its on/off text; it stays
     * null when the device gives no prompt reading.
     */
    private SettingItemInfo mPromptInfo;
    /**
     * Date-format row, created only when the device reports an OSD format; the date picker
     * rewrites its content.
     */
    private SettingItemInfo mDateFormatInfo;
    /**
     * One list dialog shared by the date, home-mode, frequency and usage-scenario pickers; each
     * picker clears the items and replaces the listener before showing it.
     */
    private ListDialogFragment mDialogFragment;
    /**
     * Title row for the separate storage section, built once in initView with item type 8.
     */
    protected SettingItemInfo mStorageManagerTitle;
    /**
     * Rows of the storage section (title, cloud, TF card), refilled by handleListData only when
     * the storage section is used.
     */
    protected List<SettingItemInfo> mStorageManagerData;
    /**
     * Upgrade row; checkFirmware sets its red icon when the server flags new firmware.
     */
    private SettingItemInfo mFirmwareInfo;
    /**
     * Intelligent-detection row; it is either a plain basic row or a type-9 child of the
     * record-setting group, depending on the layout chosen in handleListData.
     */
    private SettingItemInfo motionManager;

    /**
     * Upgrade offer dialog, built on first use and kept for later shows.
     */
    private AlertDialog mUpgradeDialog;
    /**
     * Tips dialog shown after the upgrade is confirmed; its dismissal shows the settings loading
     * dialog.
     */
    private AlertDialog mUpgradeingTipsDialog;
    /**
     * Home-mode row, updated ahead of the send and reverted if that send fails.
     */
    private SettingItemInfo mHomeModeInfo;
    /**
     * Power-line frequency row, whose text has the form "50HZ".
     */
    private SettingItemInfo mVideoRateItemInfo;
    /**
     * Checkbox parent row of the record-setting group; its checkbox shows or hides the children
     * held in mVideoSettingList.
     */
    private SettingItemInfo mVideoSettingItemInfo;
    /**
     * Children of the record-setting group in fixed order, motion at index 0 and time record at
     * index 1; processVideoSettingSubItemStatus and the neighbour lookups in the click handlers
     * rely on this order.
     */
    private List<SettingItemInfo> mVideoSettingList;
    /**
     * Time-recording row, null when the device gives no time-record reading.
     */
    private SettingItemInfo mTimeRecordManagerItemInfo;
    /**
     * Video image row; it is created whenever definition, IR-cut or image style is readable, even
     * when the style check keeps it off the screen.
     */
    private SettingItemInfo mVideoManagerItemInfo;
    private SettingItemInfo ptzResetLocation;
    private SettingItemInfo mVideoOSDItemInfo;
    /**
     * Work-mode row, whose text joins the battery level and the mode label, for example "80% -
     * <label>".
     */
    private SettingItemInfo mWorkModeInfo;
    /**
     * Usage-scenario row, shown only when the device reports a non-empty scenario.
     */
    private SettingItemInfo mUsageScenarioInfo;
    /**
     * Call-mode row; its text is turned back into a talk-mode key by getTalkMode and is rewritten
     * from the result of request 26.
     */
    private SettingItemInfo mTalkModeInfo;
    /**
     * Set when the volume page returns OK (request 21); setDeviceData reads it to treat a save
     * with no other changes as done.
     */
    private boolean mSetVolume = false;

    /**
     * Raw work-mode string read from the device in handleListData; getWorkMode maps it to a page
     * index.
     */
    private String mCurrentWorkModeSrc;
    /**
     * Work-mode page index from 0 to 3, or -1 while not yet resolved; getWorkMode fills it lazily
     * and the result for request 24 overwrites it.
     */
    private int mCurrentWorkMode = -1;

    /**
     * Calls the base setup first, then creates the objects that handleListData reuses on every
     * rebuild.
     */
    @Override
    protected void initView() {
        super.initView();

        mDialogFragment = new ListDialogFragment();
        mStorageManagerData = new ArrayList<>();
        // The title shares its text with the single storage row used for shared or cloud-less
        // devices, which is why onItemClick checks the device state before opening the TF page on
        // that title.
        mStorageManagerTitle = new SettingItemInfo();
        mStorageManagerTitle.setTitle(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage));
        mStorageManagerTitle.setItemType(8);
    }

    @Override
    protected void onDestroy() {
        // Clears the row lists and dismisses any upgrade dialogs before the base teardown, so no
        // dialog window outlives the activity.
        mVideoSettingItemInfo = null;
        if (mVideoSettingList != null) {
            mVideoSettingList.clear();
            mVideoSettingList = null;
        }
        if (mStorageManagerData != null) {
            mStorageManagerData.clear();
            mStorageManagerData = null;
        }
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
        if (mUpgradeingTipsDialog != null) {
            mUpgradeingTipsDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * The volume page sets the camera itself (mSetVolume): a save with nothing else to send is
     * then done, not failed.
     */
    @Override
    protected void setDeviceData() {
        if (mSetVolume && !mSetSession.hasSomethingChanged()) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_save_success));
            finish();
            return;
        }
        // Every other case, including a volume change made together with other edits, goes through
        // the base save.
        super.setDeviceData();
    }

    /**
     * Each request code matches the handler that opened the page: 14 motion, 17 prompt, 25 PTZ
     * cruise, 20 time record, 21 volume, 24 work mode and 26 talk mode. Request 12, used by the
     * TF-card page, is not handled here. Rows that were never built cause an early return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 14 && resultCode == RESULT_OK) {
            if (motionManager == null){
                return;
            }
            motionManager.setContent(SettingUtil.getSwitchState(this, mDeviceOption.isMotionEnabled(true)));
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(motionManager));
        } else if (requestCode == 17 && resultCode == RESULT_OK) {
            if (mPromptInfo == null) {
                return;
            }
            mPromptInfo.setContent(SettingUtil.getSwitchState(this, mDeviceOption.isPromptEnabled(true)));
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mPromptInfo));
        } else if (requestCode == 25 && resultCode == RESULT_OK) {
            if (ptzCruisingItemInfo == null) {
                return;
            }
            // Cruising is shown as on unless the camera's PTZ cruise mode is exactly "none".
            ptzCruisingItemInfo.setContent(SettingUtil.getSwitchState(this, !mDevice.getCamera(mCurrentChannel).getPTZ().getPTZCruiseMode().equals("none")));
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(ptzCruisingItemInfo));
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            if (mTimeRecordManagerItemInfo == null) {
                return;
            }
            mTimeRecordManagerItemInfo.setContent(SettingUtil.getSwitchState(this, mDeviceOption.isTimeRecordEnabled(true)));
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeRecordManagerItemInfo));
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            // Only records the flag; no row changes, since the volume page applies the setting
            // itself.
            mSetVolume = true;
        } else if (requestCode == 24) {
            // Unlike the other branches, the work-mode result is taken whatever the resultCode is,
            // as long as an Intent came back and the row exists.
            if (data != null && mWorkModeInfo != null) {
                // A missing extra falls back to 2, which the switch below maps to normal mode.
                mCurrentWorkMode = data.getIntExtra("work_mode", 2);
                String value = null;
                int res = -1;
                // Page index to device value and label: 0 is ultra-low power with the
                // longest-battery label, 1 is low power with best-video, 2 is normal with plug-in,
                // and 3 is auto long-alive, labelled adaptive only when the device supports normal
                // mode and plug-in otherwise. Any other index leaves value null, so nothing is
                // recorded or rewritten.
                switch (mCurrentWorkMode) {
                    case 0: {
                        res = SrcStringManager.SRC_devicesetting_Longest_battery_life;
                        value = ULTRA_LOW_POWER_WORK_MODE;
                        break;
                    }
                    case 1: {
                        res = SrcStringManager.SRC_devicesetting_Best_video;
                        value = LOW_POWER_WORK_MODE;
                        break;
                    }
                    case 2: {
                        res = SrcStringManager.SRC_devicesetting_Plug_in;
                        value = NORMAL_WORK_MODE;
                        break;
                    }
                    case 3: {
                        value = AUTO_LONG_ALIVE_WORK_MODE;
                        res = isSupportWorkMode(NORMAL_WORK_MODE) ? SrcStringManager.SRC_devicesetting_Adaptive_mode : SrcStringManager.SRC_devicesetting_Plug_in;
                        break;
                    }
                }
                if (value != null) {
                    // Builds the row text from the live battery level, for example 80 gives "80% -
                    // <label>", and records the new mode in mSetSession.
                    String currPowerContent = getJoinDisplayPower(getDisplayPower(), res);
                    mSetSession.setWorkMode(value);
                    mWorkModeInfo.setContent(currPowerContent);
                }
                // The refresh runs only for a positive position; a row at index 0 or missing from
                // the adapter is not redrawn.
                int position = mAdapter.getData().indexOf(mWorkModeInfo);
                if (position > 0) {
                    mAdapter.notifyItemChanged(position);
                }
            }
        } else if (requestCode == 26) {
            if (data != null && mTalkModeInfo != null) {
                Bundle bundle = data.getExtras();
                // The key "call" shows the intercom label and any other value shows the phone
                // label, which is the reverse of getTalkMode.
                String talkMode = bundle.getString("bundle_key_talk_mode");
                mSetSession.setTalkMode(talkMode);
                String title = "call".equals(talkMode) ? getSourceString(SrcStringManager.SRC_devicesetting_Intercom_mode) : getSourceString(SrcStringManager.SRC_devicesetting_Phone_mode);
                mTalkModeInfo.setContent(title);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTalkModeInfo));
            }
        }
    }

    /**
     * Loads the options this screen needs before drawing. C-chip devices skip the remote reads and
     * draw at once from what mDeviceOption already holds.
     */
    @Override
    protected void handleRemoteInfo() {
        if (mDeviceWrapper.isCChipDevice()) {
            mIsOptionGot = true;
            updateUI(true);
        } else if (!mIsOptionGot) {
            // First of two chained reads. Its success starts handleRemoteInfoThird, and only the
            // second read marks the options as got and draws the screen.
            mDeviceOption.newGetSession().closeAfterFinish().usePassword()
                    .appendDeviceInfo()
                    .appendModeSetting()
                    .appendAlarmSetting()
                    .appendFisheyeSetting()
                    .appendRecordManager()
                    .appendVideoManager()
                    .appendCoverSetting()
                    .addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int result, int code, int extra) {
                            // Drops callbacks that arrive after the options have already been
                            // loaded.
                            if (mIsOptionGot) {
                                return;
                            }
                            if (result == 0) {
                                handleRemoteInfoThird();
                            } else {
                                // Failures go to the base error handler with the session result
                                // and code, and the chain stops there.
                                handleSessionErrorResult(result, code);
                            }
                        }
                    })
                    .commit();
        }
    }

    /**
     * Second read, started only from a successful first read. It repeats device info, mode and
     * alarm, and adds prompt sounds, cloud, feature and frequency. On this path it is the only
     * place that sets mIsOptionGot, which checkFirmwareVersion requires, before calling
     * updateUI(true).
     */
    protected void handleRemoteInfoThird() {
        if (!mIsOptionGot) {
            mDeviceOption.newGetSession().closeAfterFinish()
                    .usePassword()
                    .appendDeviceInfo()
                    .appendModeSetting()
                    .appendAlarmSetting()
                    .appendPromptSounds()
                    .appendOSSCloudSetting()
                    .appendFeature()
                    .appendFrequencyMode()
                    .addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int result, int code, int extra) {
                            if (mIsOptionGot) {
                                return;
                            }
                            if (result == 0) {
                                mIsOptionGot = true;
                                updateUI(true);
                            } else {
                                handleSessionErrorResult(result, code);
                            }
                        }
                    })
                    .commit();
        }
    }

    /**
     * Rebuilds the rows after the base fills the sections. A null reading from mDeviceOption
     * leaves its row out. Date rows go to the time section, and image, PTZ and frequency rows go
     * to the advanced section. Storage becomes either one basic row or its own section. The method
     * ends by starting the background firmware check.
     */
    @Override
    protected void handleListData() {
        super.handleListData();

        // keep only the first basic item
        while (mBasicSettingData.size() > 1) {
            // Removing at index 1 until one row is left drops everything after the first basic
            // row, whatever the base added, before this method appends its own rows.
            mBasicSettingData.remove(1);
        }

        // The rows in this block are built only for non-C-chip devices; the upgrade and storage
        // rows further down are built for all devices.
        if (!mDeviceWrapper.isCChipDevice()) {
            // The 4G row appears only when the SIM ICCID is non-empty. The data is saved, and
            // mobile traffic is queried only when getAllFlow() still holds -1.
            if (!TextUtils.isEmpty(mDeviceWrapper.getLTE().getICCID())) {
                SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_4G_card_management),
                        "");
                settingItemInfo.setEnablePadding(true);
                mBasicSettingData.add(settingItemInfo);
                mDeviceWrapper.getLTE().trySaveData();
                if (mDeviceWrapper.getLTE().getAllFlow() == -1) {
                    mDeviceWrapper.getLTE().checkMobileTraffic(null, false);
                }
            }

            /* 设备WiFi */
            if (mDeviceOption.isSupportSetWifi()) {
                SettingItemInfo wifiInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI),
                        "", getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI));
                wifiInfo.setEnablePadding(true);
                mBasicSettingData.add(wifiInfo);
            }

            /* 语音信息 */
            SettingItemInfo vo = SettingItemRecyclerAdapter.addItem(
                    3,
                    getSourceString(SrcStringManager.SRC_deviceSettings_voice), "");
            // Type-3 rows in this method are the ones given a checkbox state; here the checkbox
            // mirrors isAudioEnabled(false).
            vo.setEnablePadding(true);
            vo.setCheckBoxEnable(mDeviceOption.isAudioEnabled(false));
            mBasicSettingData.add(vo);

            /* 指示灯 */
            Boolean isLEDSupport = mDeviceOption.isLEDEnabled(false);
            // A null Boolean leaves the indicator row out; true or false sets its checkbox.
            if (isLEDSupport != null) {
                SettingItemInfo indicator = SettingItemRecyclerAdapter.addItem(
                        3,
                        getSourceString(SrcStringManager.SRC_devicesetting_device_indicator), "");
                indicator.setEnablePadding(true);
                indicator.setCheckBoxEnable(mDeviceOption.isLEDEnabled(false));
                mBasicSettingData.add(indicator);
            }
            /* 声音提示 */
            Boolean isPromptSupport = mDeviceOption.isPromptEnabled(false);
            // The prompt row shows the on/off text and is kept in mPromptInfo for the refresh
            // after request 17.
            if (isPromptSupport != null) {
                mPromptInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_prompt_sounds),
                        SettingUtil.getSwitchState(this, isPromptSupport),
                        getSourceString(SrcStringManager.SRC_prompt_sounds_content));
                mPromptInfo.setEnablePadding(true);
                mBasicSettingData.add(mPromptInfo);
            }

            Integer inputVolume = mDeviceOption.getInputVolume(false);
            Integer outputVolume = mDeviceOption.getOutputVolume(false);
            // One volume row is shown when either the input or the output volume is readable.
            if (inputVolume != null || outputVolume != null) {
                SettingItemInfo volumeInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_device_volume),
                        "",
                        getSourceString(SrcStringManager.SRC_devicesetting_device_volume_prompt)
                );
                volumeInfo.setEnablePadding(true);
                mBasicSettingData.add(volumeInfo);
            }

            // Needs both the app-wide home-set flag and a non-null convenient setting from the
            // device.
            if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                String convenientSetting = mDeviceOption.getConvenientSetting();
                if (convenientSetting != null) {
                    mHomeModeInfo = SettingItemRecyclerAdapter.addItem(
                            2,
                            getSourceString(SrcStringManager.SRC_deviceSetting_mode_select),
                            SettingUtil.getHomeMode(this, convenientSetting));
                    mHomeModeInfo.setEnablePadding(true);
                    mBasicSettingData.add(mHomeModeInfo);
                }
            }

            // 智能检测
            motionManager = SettingItemRecyclerAdapter.addItem(
                    2,
                    getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection),
                    SettingUtil.getSwitchState(this, mDeviceOption.isMotionEnabled(true)),
                    "");
            // The motion row is always built in this block, but where it goes depends on the
            // time-record reading below.
            motionManager.setEnablePadding(true);

            Boolean isRecordSupport = mDeviceOption.isTimeRecordEnabled(false);
            if (isRecordSupport != null) {
                mTimeRecordManagerItemInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management),
                        SettingUtil.getSwitchState(this, isRecordSupport),
                        getSourceString(SrcStringManager.SRC_devicesetting_Set_recording_schedule));
                mTimeRecordManagerItemInfo.setEnablePadding(true);
            }
            // There are three layouts. With no time-record reading, motion is added alone. With
            // the record group off, motion and time record are added as plain rows. With the group
            // on, a checkbox parent is added and both rows become type-9 children, listed only
            // while either feature is enabled.
            if (mTimeRecordManagerItemInfo == null) {
                mBasicSettingData.add(motionManager);
            } else {
                if (!mVideoSettingEnable) {
                    mBasicSettingData.add(motionManager);
                    mBasicSettingData.add(mTimeRecordManagerItemInfo);
                } else {
                    // The parent checkbox is on when motion or time recording is on; for example,
                    // motion off and time record on gives true, so the children are listed.
                    boolean checkFlag = mDeviceOption.isMotionEnabled(false) == true || mDeviceOption.isTimeRecordEnabled(false) == true;
                    /* 录像设置 */
                    mVideoSettingItemInfo = SettingItemRecyclerAdapter.addItem(
                            3,
                            getSourceString(SrcStringManager.SRC_devicesetting_record_setting), "");
                    mVideoSettingItemInfo.setEnablePadding(true);
                    mVideoSettingItemInfo.setCheckBoxEnable(checkFlag);
                    mBasicSettingData.add(mVideoSettingItemInfo);

                    // The list is reused across rebuilds and cleared first, so repeated calls do
                    // not duplicate the children.
                    if (mVideoSettingList == null) {
                        mVideoSettingList = new ArrayList<>();
                    } else {
                        mVideoSettingList.clear();
                    }
                    motionManager.setItemType(9);
                    motionManager.setCheckBoxEnable(mDeviceOption.isMotionEnabled(false));

                    mTimeRecordManagerItemInfo.setItemType(9);
                    mTimeRecordManagerItemInfo.setCheckBoxEnable(mDeviceOption.isTimeRecordEnabled(false));
                    mVideoSettingList.add(motionManager);

                    // Inside the group, the time-record child shows no status text or description,
                    // only its title and checkbox.
                    mTimeRecordManagerItemInfo.setContent("");
                    mTimeRecordManagerItemInfo.setDescription("");
                    mVideoSettingList.add(mTimeRecordManagerItemInfo);
                    if (checkFlag) {
                        mBasicSettingData.addAll(mVideoSettingList);
                    }
                }
            }

            String workMode = mDeviceOption.getWorkMode(false);
            // Stored before the empty check, so getWorkMode later works from the same string the
            // row was built from.
            mCurrentWorkModeSrc = workMode;
            if (!TextUtils.isEmpty(workMode)) {
                // Device string to label index: for example "lowPowerMode" gives 1 and the
                // best-video label. An unknown string leaves -1 and an empty label, so the row
                // shows only the battery text.
                int index = -1;
                switch (workMode) {
                    case ULTRA_LOW_POWER_WORK_MODE:
                        index = 2;
                        break;
                    case LOW_POWER_WORK_MODE:
                        index = 1;
                        break;
                    case NORMAL_WORK_MODE:
                        index = 0;
                        break;
                    case AUTO_LONG_ALIVE_WORK_MODE:
                        index = 3;
                        break;
                }

                String currWorkMode = "";
                switch (index) {
                    case 0: {
                        currWorkMode = getSourceString(SrcStringManager.SRC_devicesetting_Plug_in);
                        break;
                    }
                    case 1: {
                        currWorkMode = getSourceString(SrcStringManager.SRC_devicesetting_Best_video);
                        break;
                    }
                    case 2: {
                        currWorkMode = getSourceString(SrcStringManager.SRC_devicesetting_Longest_battery_life);
                        break;
                    }
                    case 3: {
                        currWorkMode = getSourceString(isSupportWorkMode(NORMAL_WORK_MODE) ? SrcStringManager.SRC_devicesetting_Adaptive_mode : SrcStringManager.SRC_devicesetting_Plug_in);
                        break;
                    }
                }
                // The row text is the battery level joined to the label, using the same format as
                // the result for request 24.
                mWorkModeInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_operate_mode),
                        getJoinDisplayPower(getDisplayPower(), currWorkMode));
                mBasicSettingData.add(mWorkModeInfo);
            }

            String usageScenario = mDeviceOption.getUsageScenario(false);
            if (!TextUtils.isEmpty(usageScenario)) {
                // "indoor" shows the indoor label; any other non-empty value shows the outdoor
                // label.
                String displayTitle = "indoor".equals(usageScenario) ?
                        getSourceString(SrcStringManager.SRC_devicesetting_indoor) :
                        getSourceString(SrcStringManager.SRC_devicesetting_outdoor);
                mUsageScenarioInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_usage_scenarios),
                        displayTitle);
                mBasicSettingData.add(mUsageScenarioInfo);
            }
        }

        /* 设备升级 */
        mFirmwareInfo = SettingItemRecyclerAdapter.addItem(
                2,
                getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate), "");
        // The upgrade row is added for every device, C-chip included.
        mFirmwareInfo.setEnablePadding(true);
        mBasicSettingData.add(mFirmwareInfo);

        // The checkbox row is added only when getAlexa() is non-null, and its checkbox takes that
        // value.
        if (mDeviceOption.getAlexa() != null) {
            SettingItemInfo alex = SettingItemRecyclerAdapter.addItem(
                    3,
                    getSourceString(SrcStringManager.SRC_devicesetting_aleax),
                    "",
                    getSourceString(SrcStringManager.SRC_devicesetting_turn_on_aleax));
            alex.setEnablePadding(true);
            alex.setCheckBoxEnable(mDeviceOption.getAlexa());
            mBasicSettingData.add(alex);
        }

        // Shared devices and devices without cloud support get one basic storage row. All other
        // devices get a separate section with a title, a cloud row and a TF row.
        if (mDeviceWrapper.isFromShare() || !mDeviceWrapper.getCloud().isSupport()) {
            //分享设备或不支持云存储
            SettingItemInfo missManager = SettingItemRecyclerAdapter.addItem(
                    2,
                    getSourceString(SrcStringManager.SRC_devSettings_deviceStorage), "");
            mBasicSettingData.add(missManager);
        } else {
            // Cleared and refilled on each rebuild; the title row object is the one created in
            // initView.
            mStorageManagerData.clear();
            mStorageManagerData.add(mStorageManagerTitle);
            // Inserted as entry 2 of mTypeData, so the storage list sits at that index among the
            // section lists.
            mTypeData.add(2, mStorageManagerData);
            // A non-negative channel from findFirstBoughtChannel shows the "in use" text; -1 or
            // any negative value shows the not-purchased text.
            int bought = mDeviceWrapper.getCloud().findFirstBoughtChannel();
            SettingItemInfo cloudStorage = SettingItemRecyclerAdapter.addItem(2,
                    getSourceString(SrcStringManager.SRC_cloud_storage),
                    getSourceString(bought >= 0 ? SrcStringManager.SRC_devicesetting_4G_card_package_using : SrcStringManager.SRC_CLOUD_NO_PURCHASE)
            );
            cloudStorage.setEnablePadding(true);
            mStorageManagerData.add(cloudStorage);

            SettingItemInfo tfManager = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_TF_card_storage), "");
            tfManager.setEnablePadding(true);
            mStorageManagerData.add(tfManager);
        }

        if (!mDeviceWrapper.isCChipDevice()) {
            Boolean mIsLiveFeatureEnabled = mDeviceOption.isLiveFeatureEnabled(false);
            Boolean mIsPlaybackFeatureEnabled = mDeviceOption.isPlaybackFeatureEnabled(false);

            // Both feature readings must be non-null for the row to appear; its checkbox is on
            // when either live or playback is enabled.
            if ((mIsLiveFeatureEnabled != null && mIsPlaybackFeatureEnabled != null)) {
                mVideoService = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_video_service), "");
                mVideoService.setEnablePadding(true);
                mVideoService.setCheckBoxEnable(mIsPlaybackFeatureEnabled || mIsLiveFeatureEnabled);
                mBasicSettingData.add(mVideoService);
            }
            String osdFormatter = mDeviceOption.getOSDFormat(false);
            // The date-format row goes to the time section, not the basic one.
            if (osdFormatter != null) {
                mDateFormatInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter),
                        SettingUtil.getOSDDateFormat(this, osdFormatter),
                        ""
                );
                mDateFormatInfo.setEnablePadding(true);
                mTimeSettingData.add(mDateFormatInfo);
            }

            Boolean isFlipSupport = mDeviceOption.isVideoFlipEnabled(false);
            Boolean isMirrorSupport = mDeviceOption.isVideoMirrorEnabled(false);
            // One inversion row covers both flip and mirror and appears when either reading is
            // non-null.
            if (isFlipSupport != null || isMirrorSupport != null) {
                SettingItemInfo invertInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_screen_inversion),
                        "");
                mAdvancedSettingData.add(invertInfo);
            }
        }

        Boolean supportPTZ = mDeviceOption.supportPTZ();
        // The PTZ direction row depends only on supportPTZ() being true, so C-chip devices can get
        // it too.
        if (supportPTZ != null && supportPTZ) {
            SettingItemInfo invertInfo = SettingItemRecyclerAdapter.addItem(
                    2,
                    getSourceString(SrcStringManager.SRC_devicesetting_PTZ_direction_flip), "");
            mAdvancedSettingData.add(invertInfo);
        }

        String clearDefinition = mDeviceOption.getImageDefinition(false);
        String irCutMode = mDeviceOption.getIRCutMode(false);
        String imageStyle = mDeviceOption.getImageStyle(false);
        // The image row is created when any of the three readings is non-null, but the FNK style
        // check keeps it out of the advanced section.
        if (clearDefinition != null || irCutMode != null || imageStyle != null) {
            mVideoManagerItemInfo = SettingItemRecyclerAdapter.addItem(
                    2,
                    getSourceString(SrcStringManager.SRC_devicesetting_Video_image_settings),
                    "", getSourceString(SrcStringManager.SRC_devicesetting_set_csc));
            mVideoManagerItemInfo.setEnablePadding(true);
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                mAdvancedSettingData.add(mVideoManagerItemInfo);
            }
        }

        if (!mDeviceWrapper.isCChipDevice()) {
            Integer rateMode = mDeviceOption.getPowerLineFrequency(false);
            // A null or non-positive frequency gives no row; 50 is shown as "50HZ".
            if (rateMode != null && rateMode > 0) {
                mVideoRateItemInfo = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devSetting_acquisition),
                        rateMode + "HZ"
                );
                mAdvancedSettingData.add(mVideoRateItemInfo);
            }

            /**
             * 影像中心矫正
             */

            String fixMode = mDeviceOption.getFixMode(false);

            // The row appears only when the fix mode is non-null and accepted by
            // AdjustCoordinateActivity.checkMode.
            if (fixMode != null && AdjustCoordinateActivity.checkMode(fixMode)) {
                SettingItemInfo adjust = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction), "");
                mAdvancedSettingData.add(adjust);
                // Fetches the channel-0 thumbnail. A missing thumbnail, or one with zero width or
                // height, removes the correction row again, both from the section and from the
                // adapter data; the removal runs on the UI thread because it changes the adapter.
                ThumbManager.getInstance().getThumb(mDevice.getConnectKey(), 0, new ThumbManager.OnThumbCallback() {
                    @Override
                    public void onThumb(ThumbInfo thumbInfo) {
                        if (thumbInfo == null || thumbInfo.getSourceWidth() == 0 || thumbInfo.getSourceHeight() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdvancedSettingData.remove(adjust);
                                    mAdapter.getData().remove(adjust);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
            // Like the image row, the privacy row is hidden in FNK style.
            if (mDeviceOption.isSupportCoverSetting()) {
                SettingItemInfo privacy = SettingItemRecyclerAdapter.addItem(
                        2,
                        getSourceString(SrcStringManager.SRC_devicesetting_privacy_set), "");
                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                    mAdvancedSettingData.add(privacy);
                }
            }
        }
        mPasswordSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_setting_password_module));

        // First check: it returns at once unless options are already got, and it only marks the
        // upgrade row, never showing a dialog or toast.
        checkFirmwareVersion(true);
    }

    /**
     * Routes taps by comparing the row title with localized strings, so rows that share a title
     * share a handler. Each branch is tried in order after the base click handling.
     */
    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        super.onItemClick(view, info, position);

        if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter))) {
            handleDateFormat();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_prompt_sounds))) {
            handlePrompt();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_volume))) {
            handleDeviceVolume();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_mode_select))) {
            handleHomeMode();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection))) {
            handleMotionDetection(info, position);
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management))) {
            handleTimeRecord(info, position);
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage))
                && (mDeviceWrapper.isFromShare() || !mDeviceWrapper.getCloud().isSupport())) {
            // The storage title is also the title of the storage section header, so this branch
            // opens the TF page only in the shared or cloud-less layout, where it is the plain
            // storage row.
            handleTFCardStorage();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_cloud_storage))) {
            handleCloudStorage();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_TF_card_storage))) {
            handleTFCardStorage();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_screen_inversion))) {
            handleScreenInversion();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_PTZ_direction_flip))) {
            handlePTZInversion();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_acquisition))) {
            handleVideoRate();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction))) {
            handleVideoCenterCorrection();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set))) {
            handlePrivacySetting();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_image_settings))) {
            handleVideoSetting();
        } else if (info.getTitle().equals("视频OSD设置")) {
            handleVideoOSDSetting();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI))) {
            handleEquipmentWifi();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate))) {
            handleUpgrade();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_management))) {
            handleLTEManager();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_operate_mode))) {
            handleWorkMode();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_preview_ptz_adjustment))) {
            handlePTZResetLocation();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise))) {
            handlePTZCruising();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_usage_scenarios))) {
            handleUsageScenario();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Call_mode))) {
            // Turns the row's displayed label back into a key through getTalkMode and opens the
            // talk-mode page with request 26.
            Bundle datas = new Bundle();
            datas.putString("bundle_key_talk_mode", getTalkMode(mTalkModeInfo.getContent().toString()));
            Router.build("com.bravora.modulemain.activity.setting.TalkModeActivity")
                    .with(datas)
                    .requestCode(26)
                    .go(this);
        }
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        super.onCheckBoxChange(view, info, position);
        // Only the record-setting parent row is handled here.
        boolean isChecked = info.isCheckBoxEnable();
        if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_record_setting))) {
            handleVideoSetting(isChecked);
        }
    }

    /**
     * Shows or hides the record-setting children in both mBasicSettingData and the adapter data,
     * placing them right after the parent row. Each side is changed only when the parent is found
     * in it, and the contains checks stop a child from being added twice.
     */
    private void handleVideoSetting(boolean checked) {
        /**
         * 获取要删除的项的索引
         */
        int oldIndex = -1;
        if (mBasicSettingData != null && !mBasicSettingData.isEmpty()) {
            oldIndex = mBasicSettingData.indexOf(mVideoSettingItemInfo);
        }
        // The parent's index in the adapter can differ from its index in mBasicSettingData, since
        // the adapter also holds the other sections.
        int newIndex = mAdapter.getData().indexOf(mVideoSettingItemInfo);
        if (!checked) {
            // The loop runs i from 1 to size, reading child i - 1, so it visits each child once.
            for (int i = 1; i < mVideoSettingList.size() + 1; i++) {
                SettingItemInfo info = mVideoSettingList.get(i - 1);
                if (oldIndex > -1 && mBasicSettingData != null) {
                    mBasicSettingData.remove(info);
                }
                if (newIndex > -1 && mAdapter.getData().remove(info)) {
                    // The position stays newIndex + 1 for every removal because the next child
                    // moves into the freed slot; with the parent at 4, the children at 5 and 6 are
                    // both reported as removed at 5.
                    mAdapter.notifyItemRemoved(newIndex + 1);
                }
            }
        } else {
            for (int i = 0; i < mVideoSettingList.size(); i++) {
                SettingItemInfo infoTmp = mVideoSettingList.get(i);
                // Inserts child i at parent + i + 1; with the parent at 4, motion goes to 5 and
                // time record to 6.
                if (oldIndex > -1 && mBasicSettingData != null && !mBasicSettingData.contains(infoTmp)) {
                    mBasicSettingData.add(oldIndex + i + 1, infoTmp);
                }
                if (newIndex > -1 && !mAdapter.getData().contains(infoTmp)) {
                    mAdapter.getData().add(newIndex + i + 1, infoTmp);
                    mAdapter.notifyItemInserted(newIndex + i + 1);
                }
            }
        }
    }

    /**
     * Offers three date formats whose keys are the device format strings, preselecting the current
     * value from getOSDFormat(true).
     */
    private void handleDateFormat() {
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "YYYYMMDD"), "YYYYMMDD");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "MMDDYYYY"), "MMDDYYYY");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "DDMMYYYY"), "DDMMYYYY");
        mDialogFragment.setSelectItem(mDeviceOption.getOSDFormat(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo item, int position) {
                String format = item.getItemKey();
                // The chosen format is recorded in mSetSession and the logger, and the row shows
                // its label right away.
                mSetSession.setOSDFormat(format);
                mSettingLogger.setDateFormat(format);
                mDateFormatInfo.setContent(SettingUtil.getOSDDateFormat(SingleSettingActivityV2.this, format));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mDateFormatInfo));
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Opens the settings manager page in mode 1 with request 17, so the prompt row is refreshed on
     * return.
     */
    private void handlePrompt() {
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", 1);
        bundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .requestCode(17)
                .with(bundle).go(this);
    }

    /**
     * Opens the volume page with request 21; an OK result sets mSetVolume.
     */
    private void handleDeviceVolume() {
        Router.build("com.bravora.modulemain.activity.setting.AudioVolumeActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .requestCode(21)
                .go(this);
    }

    /**
     * Picks a home mode between the keys "inside" and "outside". Unlike the other pickers, it
     * sends the change at once through its own set session.
     */
    private void handleHomeMode() {
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getHomeMode(this, "inside"), "inside");
        mDialogFragment.addContentItem(SettingUtil.getHomeMode(this, "outside"), "outside");
        mDialogFragment.setSelectItem(mDeviceOption.getConvenientSetting());
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo item, int position) {
                // While mSettingSetup is 3, the choice is refused with the time-synchronisation
                // toast.
                if (mSettingSetup == 3) {
                    JAToast.show(SingleSettingActivityV2.this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
                    return;
                }
                final String value = item.getItemKey();
                final String oldValue = mDeviceOption.getConvenientSetting();
                // The old value and step are captured so a failed send can restore both the row
                // and mSettingSetup.
                final int oldSetup = mSettingSetup;
                mHomeModeInfo.setContent(SettingUtil.getHomeMode(SingleSettingActivityV2.this, value));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mHomeModeInfo));
                // mSettingSetup is set to 4 and the loading dialog is shown for the duration of
                // the send.
                mSettingSetup = 4;
                mSettingLoadingDialog.show();
                mDeviceOption.newSetSession().closeAfterFinish().usePassword().setConvenientSetting(value)
                        .addListener(new OptionSessionCallback() {
                            @Override
                            public void onSessionListener(MonitorDevice device, int result, int code, int extra) {
                                // On success the setting is logged and the activity finishes; on
                                // failure the step, dialog and row text are restored. Both
                                // outcomes are posted through mHandler.
                                if (result == 0) {
                                    mSettingLogger.setConvenientSetting(value);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSettingSetup = oldSetup;
                                            mSettingLoadingDialog.dismiss();
                                            mHomeModeInfo.setContent(SettingUtil.getHomeMode(SingleSettingActivityV2.this, oldValue));
                                            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mHomeModeInfo));
                                        }
                                    });
                                }
                            }
                        }).commit();
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * When the record group is on, motion detection and time recording are made exclusive. Motion
     * is enabled, time record is disabled in mSetSession, and the next row is unchecked if its
     * title is time recording. The motion settings page then opens with request 14 in every case.
     */
    private void handleMotionDetection(SettingItemInfo info, int position) {
        if (mVideoSettingEnable) {
            if (mDeviceOption.isMotionEnabled(true) == false) {
                mSetSession.enableMotionDetection(true);
            }
            if (mDeviceOption.isTimeRecordEnabled(true) == true) {
                mSetSession.enableTimeRecord(false);
                // Relies on the time-record child sitting right after motion in the adapter, as
                // mVideoSettingList orders them; the title check skips the uncheck when it does
                // not.
                SettingItemInfo motionInfo = mAdapter.getData().get(position + 1);
                if (motionInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management))) {
                    motionInfo.setCheckBoxEnable(false);
                    mAdapter.notifyItemChanged(position + 1);
                }
            }

            if (!info.isCheckBoxEnable()) {
                info.setCheckBoxEnable(true);
                mAdapter.notifyItemChanged(position);
            }
            // Marks child 0 (motion) checked and child 1 unchecked.
            processVideoSettingSubItemStatus(true);
        }
        Router.build("com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .requestCode(14)
                .go(this);
    }

    /**
     * The mirror of handleMotionDetection: time recording is enabled, motion is disabled, the row
     * before is unchecked if it is the detection row, and the manager page opens in mode 4 with
     * request 20.
     */
    private void handleTimeRecord(SettingItemInfo info, int position) {
        if (mVideoSettingEnable) {
            if (mDeviceOption.isTimeRecordEnabled(true) == false) {
                mSetSession.enableTimeRecord(true);
            }
            if (mDeviceOption.isMotionEnabled(true) == true) {
                mSetSession.enableMotionDetection(false);
                SettingItemInfo motionInfo = mAdapter.getData().get(position - 1);
                if (motionInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection))) {
                    motionInfo.setCheckBoxEnable(false);
                    mAdapter.notifyItemChanged(position - 1);
                }
            }

            if (!info.isCheckBoxEnable()) {
                info.setCheckBoxEnable(true);
                mAdapter.notifyItemChanged(position);
            }
            // Marks child 1 (time record) checked and child 0 unchecked.
            processVideoSettingSubItemStatus(false);
        }
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("act_type", 4)
                .requestCode(20)
                .go(this);
    }

    /**
     * Blocked during time synchronisation. If the first check already found new firmware, the
     * offer shows at once; otherwise the check runs again in manual mode, which ends in either the
     * offer or the latest-version toast. Both paths close the loading dialog in showUpgradeDialog.
     */
    private void handleUpgrade() {
        if (mSettingSetup == 3) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        mLoadingDialog.show();
        if (isHasNewUpgrade) {
            showUpgradeDialog(true);
        } else {
            checkFirmwareVersion(false);
        }
    }

    /**
     * A bought channel, meaning findFirstBoughtChannel returns 0 or more, opens the cloud service
     * page; otherwise the device is checked for whether a purchase is allowed before the store
     * opens.
     */
    private void handleCloudStorage() {
        if (mSettingSetup == 3) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        int bought = mDeviceWrapper.getCloud().findFirstBoughtChannel();
        boolean isServiceReady = bought >= 0;
        if (isServiceReady) {
            gotoCloudService();
        } else {
            gotoCloudStoreIfCan();
        }
    }

    /**
     * Asks whether the cloud service can be bought for this device. resultCode 1 means the query
     * answered, and obj then holds the boolean answer. True opens the store, false shows the
     * unbind-and-retry toast, and any other code shows the network toast.
     */
    public void gotoCloudStoreIfCan() {
        mLoadingDialog.show();
        mDeviceWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(final Integer resultCode, final Object obj, IOException e) {
                // When there is no handler or the activity is finishing, nothing is posted.
                if (mHandler == null || isFinishing()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        mLoadingDialog.dismiss();
                        // obj is cast to boolean only when resultCode is 1.
                        if (resultCode == 1) {
                            if ((boolean) obj) {
                                //可以购买
                                gotoCloudStore();
                            } else {
                                JAToast.show(SingleSettingActivityV2.this, SrcStringManager.SRC_device_bound_unbindAndRetry);
                            }
                        } else {
                            //网络异常
                            JAToast.show(SingleSettingActivityV2.this, SrcStringManager.SRC_cloud_network_anomalies);
                        }

                    }
                });
            }
        });
    }

    /**
     * Opens the store page with from 14, the device UID and channel 0.
     */
    private void gotoCloudStore() {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with("from", 14)
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", 0)
                .go(this);
    }

    /**
     * Opens the cloud service page for channel 0 of this device.
     */
    private void gotoCloudService() {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", 0)
                .go(this);
    }

    /**
     * Blocked during time synchronisation; otherwise opens the TF card page with request 12.
     */
    private void handleTFCardStorage() {
        if (mSettingSetup == 3) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .requestCode(12)
                .go(this);
    }

    /**
     * The settings manager page is reused in several modes: 6 for screen inversion here, 9 for PTZ
     * flip, 7 for cruising, 5 for image settings, 4 for time record and 1 for prompts.
     */
    private void handleScreenInversion() {
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("act_type", 6)
                .go(this);
    }

    private void handlePTZInversion() {
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("act_type", 9)
                .go(this);
    }

    /**
     * Shows the self-check dialog when one exists, then starts the PTZ self-check on the current
     * channel.
     */
    private void handlePTZResetLocation() {
        if (selfCheckDialog != null) {
            selfCheckDialog.show();
        }
        mDevice.getCamera(mCurrentChannel).getPTZ().selfCheck();
    }

    /**
     * Opens the cruise page in mode 7 with request 25; its OK result redraws the cruise row from
     * the PTZ cruise mode.
     */
    private void handlePTZCruising() {
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", 7);
        bundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .requestCode(25)
                .with(bundle).go(this);
    }

    /**
     * Offers 50 and 60 Hz, preselecting the current frequency from getPowerLineFrequency(true).
     */
    private void handleVideoRate() {
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem("50HZ", "50");
        mDialogFragment.addContentItem("60HZ", "60");
        mDialogFragment.setSelectItem("" + mDeviceOption.getPowerLineFrequency(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo item, int position) {
                String index = item.getItemKey();
                // The key is parsed to an Integer for the session, and the row shows the key with
                // "HZ" appended, for example "60HZ".
                mSetSession.setPowerLineFrequency(Integer.valueOf(index));
                mVideoRateItemInfo.setContent(index + "HZ");
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mVideoRateItemInfo));
                mSettingLogger.imageAcquisition(index + "HZ");
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void handleVideoCenterCorrection() {
        Router.build("com.bravora.modulemain.activity.setting.AdjustCoordinateActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .go(this);
    }

    private void handlePrivacySetting() {
        Router.build("com.bravora.modulemain.activity.setting.PrivacyMaskActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .go(this);
    }

    private void handleVideoSetting() {
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("act_type", 5)
                .go(this);
    }

    private void handleVideoOSDSetting() {
        Router.build("com.bravora.modulemain.activity.setting.DeviceVideoOSDSettingActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .go(this);
    }

    private void handleEquipmentWifi() {
        Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .go(this);
    }

    /**
     * Collects the firmware fields for the whole device (channel -1) and hands them to
     * checkFirmware. It does nothing before the options are loaded. With no version, a manual
     * check falls straight to the latest-version toast and a first check stays silent.
     */
    private void checkFirmwareVersion(final boolean isFistCheck) {
        if (!mIsOptionGot) {
            return;
        }
        String firmwareMagic = mDeviceOption.getChannelFWMagic(-1);
        String version = mDeviceOption.getChannelFWVersion(-1);
        String odmNum = mDeviceOption.getChannelODMNum(-1);
        String deviceId = mDeviceOption.getDeviceId();
        if (version != null) {
            Log.i(TAG, "checkDeviceUpdate: ------->version=" + version + ", fwMagic=" + firmwareMagic);
            checkFirmware(version, odmNum, deviceId, firmwareMagic, isFistCheck);
        } else {
            if (!isFistCheck) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpgradeDialog(false);
                    }
                });
            }
        }
    }

    /**
     * Opens the 4G management page with the device UID and from 2.
     */
    private void handleLTEManager() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mDeviceWrapper.getUID());
        bundle.putInt("from", 2);
        Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity")
                .with(bundle)
                .go(this);
    }

    /**
     * Opens the work-mode page with request 24, passing the page index from getWorkMode and the
     * device id.
     */
    private void handleWorkMode() {
        String workMode = mWorkModeInfo.getContent().toString();
        int index = workMode.indexOf(" - ");
        String currPower = null;
        if (index != -1) {
            currPower = workMode.substring(index + 3);
        }
        Bundle bundle = new Bundle();
        // The page works in page indices (0 ultra-low, 1 low, 2 normal, 3 auto), not device
        // strings.
        bundle.putInt("work_mode", getWorkMode());
        bundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
        Router.build("com.bravora.modulemain.activity.setting.WorkModeActivity")
                .with(bundle)
                .requestCode(24)
                .go(this);
    }

    /**
     * Returns the battery level as text, for example 73 becomes "73%". An empty or "none" status,
     * compared after lowercasing, returns "", as does a level outside 0 to 100.
     */
    private String getDisplayPower() {
        String powerStatus = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
        if (powerStatus != null) {
            powerStatus = powerStatus.toLowerCase();
        }
        int power = -1;
        // After lowercasing, "None" and "NONE" count as no battery as well.
        if (!TextUtils.isEmpty(powerStatus) && !TextUtils.equals(powerStatus, "none")) {
            power = mDeviceOption.getChannelBattery(mCurrentChannel);
            String currPowerContent = "";
            if (power >= 0 && power <= 100) {
                currPowerContent = power + "%";
            }
            return currPowerContent;
        }
        return "";
    }

    /**
     * Turns a string resource into text first, treating -1 as no label.
     */
    private String getJoinDisplayPower(String powerDisplay, int workMode) {
        return getJoinDisplayPower(powerDisplay, workMode == -1 ? "" : getSourceString(workMode));
    }

    /**
     * Null parts become "". If either part is empty the two are simply concatenated, otherwise
     * they are joined with " - ", so "73%" and "Plug in" give "73% - Plug in", while "" and "Plug
     * in" give "Plug in".
     */
    private String getJoinDisplayPower(String powerDisplay, String workMode) {
        if (powerDisplay == null) {
            powerDisplay = "";
        }
        if (workMode == null) {
            workMode = "";
        }
        if (powerDisplay.isEmpty() || workMode.isEmpty()) {
            return powerDisplay + workMode;
        }
        return powerDisplay + " - " + workMode.trim();
    }

    //获取当前工作模式
    private int getWorkMode() {
        // Returns the cached index, which is either an earlier result or the value returned for
        // request 24.
        if (mCurrentWorkMode != -1) {
            return mCurrentWorkMode;
        }
        int mode = -1;
        // Two steps map the device string to the page index: ultra-low goes 2 then 0, low goes 1
        // then 1, normal goes 0 then 2, and auto goes 3 then 3. Any other string takes the
        // default, 2. The result matches the index scheme used for request 24.
        switch (mCurrentWorkModeSrc) {
            case ULTRA_LOW_POWER_WORK_MODE:
                mode = 2;
                break;
            case LOW_POWER_WORK_MODE:
                mode = 1;
                break;
            case NORMAL_WORK_MODE:
                mode = 0;
                break;
            case AUTO_LONG_ALIVE_WORK_MODE:
                mode = 3;
                break;
        }
        switch (mode) {
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 0;
                break;
            case 3:
                mode = 3;
                break;
            default:
                mode = 2;
                break;
        }
        mCurrentWorkMode = mode;
        return mode;
    }

    /**
     * The intercom label maps to "call" and any other text maps to "intercom", which is the
     * reverse of the request-26 branch.
     */
    private String getTalkMode(String title) {
        return getSourceString(SrcStringManager.SRC_devicesetting_Intercom_mode).equals(title) ? "call" : "intercom";
    }

    /**
     * Offers indoor and outdoor scenarios using the three-argument item form, preselecting
     * getUsageScenario(true).
     */
    private void handleUsageScenario() {
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(
                "indoor",
                getSourceString(SrcStringManager.SRC_devicesetting_indoor),
                getSourceString(SrcStringManager.SRC_devicesetting_indoor)
        );
        mDialogFragment.addContentItem(
                "outdoor",
                getSourceString(SrcStringManager.SRC_devicesetting_outdoor),
                getSourceString(SrcStringManager.SRC_devicesetting_outdoor)
        );
        mDialogFragment.setSelectItem(mDeviceOption.getUsageScenario(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo item, int position) {
                String index = item.getItemKey();
                // The chosen key is recorded in mSetSession; only "indoor" and "outdoor" rewrite
                // the row text.
                mSetSession.setUsageScenario(index);

                if ("indoor".equals(index)) {
                    mUsageScenarioInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_indoor));
                } else if ("outdoor".equals(index)) {
                    mUsageScenarioInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_outdoor));
                }

                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mUsageScenarioInfo));
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Sends one firmware record to the server check. With isFistCheck true, a new version only
     * sets isHasNewUpgrade and the red icon. With it false, the offer dialog is shown instead. A
     * manual check that finds nothing ends in the latest-version toast.
     */
    private void checkFirmware(final String version, final String odmNum, final String deviceId,
                               final String firmwareMagic, final boolean isFistCheck) {
        DeviceFWInfo fwInfo = new DeviceFWInfo();
        fwInfo.setFirmwareMagic(firmwareMagic);
        fwInfo.setDeviceSn(deviceId);
        fwInfo.setSwVersion(version);
        fwInfo.setOdmNum(odmNum);
        // The request is always built with release 1.
        fwInfo.setRelease(1);
        OpenAPIManager.getInstance().getDeviceController().checkFWVersion(
                new DeviceFWInfo[]{fwInfo},
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {

                    @Override
                    public void onResultBack(Integer resultCode, BaseInfo data, IOException error) {
                        // A finishing activity ignores the reply.
                        if (isFinishing()) {
                            return;
                        }
                        if (resultCode == 1 && data != null) {
                            try {
                                TypeToken<List<DeviceCheckFWInfo>> type = new TypeToken<List<DeviceCheckFWInfo>>() {
                                };
                                // The reply body is read back from data.toString() as a JSON list
                                // of check results; bad JSON is caught and then treated like an
                                // empty list.
                                List<DeviceCheckFWInfo> infos = JAGson.getInstance().fromJson(data.toString(), type.getType());
                                if (infos != null && !infos.isEmpty()) {
                                    for (DeviceCheckFWInfo deviceCheckFWInfo : infos) {
                                        // The first entry with newFirmware equal to 1 decides the
                                        // outcome and returns, so the fallback below does not run.
                                        if (deviceCheckFWInfo.getNewFirmware() == 1) {
                                            if (isFistCheck) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        isHasNewUpgrade = true;
                                                        mFirmwareInfo.setRedIcon(true);
                                                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mFirmwareInfo));
                                                    }
                                                });
                                            } else {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showUpgradeDialog(true);
                                                    }
                                                });
                                            }
                                            return;
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        // Request failure, bad JSON and no flagged entry all reach here; only a
                        // manual check then shows the latest-version toast.
                        if (!isFistCheck) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showUpgradeDialog(false);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Always closes the general loading dialog first. false shows the latest-version toast; true
     * shows the upgrade offer.
     */
    private void showUpgradeDialog(boolean isShow) {
        mLoadingDialog.dismiss();

        if (!isShow) {
            Toast.makeText(SingleSettingActivityV2.this,
                    getSourceString(SrcStringManager.SRC_me_version_latest), Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog and its click listener are built once and reused. It is shown during
        // creation, so the isShowing check at the end does not show it a second time.
        if (mUpgradeDialog == null) {
            mUpgradeDialog = new AlertDialog(SingleSettingActivityV2.this);
            mUpgradeDialog.show();
            mUpgradeDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_devSetting_deviceUpdate_tips_1));
            mUpgradeDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_me_temporary));
            mUpgradeDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mUpgradeDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mUpgradeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    // Confirming shows the tips dialog and a toast, then sends the upgrade command
                    // at once.
                    if (v.getId() == R.id.dialog_confirm_btn) {
                        if (mUpgradeingTipsDialog == null) {
                            mUpgradeingTipsDialog = new AlertDialog(SingleSettingActivityV2.this);
                        }
                        mUpgradeingTipsDialog.show();
                        mUpgradeingTipsDialog.contentTv.setText(SrcStringManager.SRC_devicesetting_firmware_upgrade_prompt);
                        mUpgradeingTipsDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
                        mUpgradeingTipsDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
                        mUpgradeingTipsDialog.cancelBtn.setVisibility(View.GONE);
                        // Once the tips dialog closes, the settings loading dialog is shown while
                        // the activity is alive, and a task posted for 20 * 1000 ms later
                        // dismisses mLoadingDialog.
                        mUpgradeingTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                mSettingLoadingDialog.show();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingDialog.dismiss();
                                    }
                                }, 20 * 1000);
                            }
                        });
                        Toast.makeText(SingleSettingActivityV2.this,
                                getSourceString(SrcStringManager.SRC_devSetting_deviceUpdate_tips_2), Toast.LENGTH_LONG).show();
                        // The upgrade is sent as its own set session with a timeout of 20.
                        mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                                .upgradeFirmware()
                                .setTimeout(20)
                                .addListener(new OptionSessionCallback() {
                                    @Override
                                    public void onSessionListener(MonitorDevice device, int result, int code, int extra) {
                                        // Any callback, success or failure, logs the upgrade and
                                        // sends the user back to the main page with
                                        // FLAG_ACTIVITY_CLEAR_TOP, unless the activity is
                                        // finishing.
                                        if (isFinishing()) {
                                            return;
                                        }
                                        mSettingLogger.upgradeFirmware();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Router.build("com.bravora.modulemain.activity.MainActivity")
                                                        .with("from", 2)
                                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                        .go(getBaseContext());
                                            }
                                        });
                                    }
                                }).commit();
                    }
                }
            });
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
    }

    /**
     * Checks exactly one record-setting child. true checks index 0 (motion), false checks index 1
     * (time record), and every other child is unchecked. An empty or missing list is left alone.
     */
    private void processVideoSettingSubItemStatus(boolean isCheckedPosition1) {
        if (mVideoSettingList == null || mVideoSettingList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mVideoSettingList.size(); i++) {
            SettingItemInfo settingItemInfo = mVideoSettingList.get(i);
            // With true, i = 0 gives a checked child and i = 1 an unchecked one; with false, the
            // result is reversed.
            settingItemInfo.setCheckBoxEnable(i == (isCheckedPosition1 ? 0 : 1));
        }
    }

    //查询当前设备是否支持工作模式
    private boolean isSupportWorkMode(String workMode) {
        // On a device with more than one channel, ultra-low power counts as supported and auto
        // long-alive as unsupported, without reading the device list. Otherwise the mode must
        // appear in the device's non-empty getWorkModes() list. A null or empty mode, or a missing
        // or empty list, returns false.
        if (!TextUtils.isEmpty(workMode)) {
            if (ULTRA_LOW_POWER_WORK_MODE.equals(workMode)) {
                if (mDeviceWrapper.getChannelCount() > 1) {
                    return true;
                }
            } else if (AUTO_LONG_ALIVE_WORK_MODE.equals(workMode)) {
                if (mDeviceWrapper.getChannelCount() > 1) {
                    return false;
                }
            }
            if (mDeviceOption != null && mDeviceOption.getWorkModes() != null && !mDeviceOption.getWorkModes().isEmpty()) {
                return mDeviceOption.getWorkModes().contains(workMode);
            }
        }
        return false;
    }

    /**
     * Device work-mode strings, matched in the switches above and passed to
     * mSetSession.setWorkMode.
     */
    public static final String NORMAL_WORK_MODE = "normalMode";
    public static final String LOW_POWER_WORK_MODE = "lowPowerMode";
    public static final String ULTRA_LOW_POWER_WORK_MODE = "ultraLowPowerMode";
    public static final String AUTO_LONG_ALIVE_WORK_MODE = "autoLongAliveMode";
    /**
     * These are the same texts that the usage-scenario code matches as literals.
     */
    public static final String INDOOR = "indoor";
    public static final String OUTDOOR = "outdoor";
}
