/*
 * Shows one list of device settings whose rows depend on the act_type extra. initBase reads that
 * type and takes the option session and logger, initView wires the adapter and starts the spinner,
 * and updateUI fills mData from mDeviceOption. Taps and switch changes come back through
 * onItemClick and onCheckBoxChange, which write to mSetSession and mSettingLogger, drive the PTZ
 * object, open other screens (including this one with another act_type) or show the shared list
 * dialog. The prompt-tone, daylight-saving and cruise screens append cached choice rows after a
 * switch row and a header, tick rows from index 2 on, and trim back to one row when switched off.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备设置管理Activity
 * 根据act_type显示不同的设置项，具体设置项视不同的设备而定
 */
public class DeviceSettingManagerActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnCheckBoxChangeListener, SettingItemRecyclerAdapter.OnItemClickListener {
    /**
     * Extra key that initBase reads to choose the screen type; the navigation branches in
     * onItemClick put it into the Bundle when they open further instances of this activity.
     */
    public static final String BUNDLE_ACT_TYPE = "act_type";
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_REMOTE_JSON = "remote_json";
    /**
     * Rows built by updateUI for the current type and handed to the adapter through setItemData;
     * the item decoration's padding callback looks rows up here by adapter position.
     */
    private List<SettingItemInfo> mData;

    /**
     * Values for BUNDLE_ACT_TYPE; each one selects the matching branch in setTitle and updateUI
     * and, where a branch exists, in onItemClick and onCheckBoxChange.
     */
    public static final int TYPE_ACT_PROMPT_TONE = 1;
    public static final int TYPE_ACT_ADVANCED_MANAGER = 2;
    public static final int TYPE_ACT_SAVING_TIME = 3;
    public static final int TYPE_ACT_TIME_RECORD = 4;
    public static final int TYPE_ACT_VIDEO_MANAGER = 5;
    public static final int TYPE_ACT_VIDEO_REVERSE = 6;
    public static final int TYPE_PTZ_CRUISE = 7;
    public static final int TYPE_ACT_CONFIG_WIFI = 8;
    public static final int TYPE_ACT_PTZ_REVERSE = 9;

    /**
     * Request codes attached to Router launches; onActivityResult only examines
     * REQUEST_CODE_TIMEZONE, so the other codes do not trigger any handling here.
     */
    private static final int REQUEST_CODE_TIMEZONE = 10;
    private static final int REQUEST_CODE_SAVING_TIME = 11;
    private static final int REQUEST_CODE_TIME_RECORD = 12;
    private static final int REQUEST_CODE_VIDEO_SETTING = 13;
    private static final int REQUEST_CODE_COORDINATE = 14;
    private static final int REQUEST_CODE_PRIVACY_MASK = 15;

    /**
     * Message codes for mHandler that turn the pull-to-refresh spinner on or off; the spinner
     * serves as a loading indicator because initView disables pulling.
     */
    private static final int WHAT_REFRESH_OFF = 0;
    private static final int WHAT_REFRESH_ON = 1;

    private static final String TAG = "DeviceSettingManager";

    /**
     * Set in initBase before initView runs, because setTitle and every later switch branch on it;
     * it does not change for the life of the activity.
     */
    private int typeAct;
    /**
     * Cruise-mode keys stored on the PTZ object and also set as row keys, so getItemForKey can
     * find the two cruise rows; the string "none" is used for cruise switched off.
     */
    private static final String PTZ_CURISEMODE_ALLROUND = "all_round";
    private static final String PTZ_CURISEMODE_PRESET = "preset";
    /**
     * One dialog shared by every handle* method: each call clears it, adds its own options, sets
     * the selected key and replaces the click listener before showing it, so only the latest
     * listener is active.
     */
    private ListDialogFragment mDialogFragment;

    @BindView(R.id.rv_list)
    JARecyclerView mRecyclerView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.des)
    TextView mDes;

    private SettingItemRecyclerAdapter mAdapter;
    /**
     * Rows kept as fields so a later dialog or result callback can change their content and then
     * find their current position with indexOf for notifyItemChanged.
     */
    private SettingItemInfo mDeviceInformationItemInfo;
    private SettingItemInfo mTimeZoneItemInfo;
    private SettingItemInfo mDSTManagerItemInfo;
    private SettingItemInfo mSavingTimeSwitchItemInfo;
    private SettingItemInfo mDateFormatInfo;
    private SettingItemInfo mVideoRateItemInfo;
    private SettingItemInfo mTimeRecordManagerItemInfo;
    private SettingItemInfo mVideoManagerItemInfo;
    private SettingItemInfo mClarityItemInfo;
    private SettingItemInfo mIRCutFilterItemInfo;
    private SettingItemInfo mImageStyleItemInfo;
    /**
     * The three cruise rows are built once in updateUI and re-appended by onCheckBoxChange when
     * cruise is switched back on, so the same objects carry their keys and ticks across toggles.
     */
    private SettingItemInfo quanjingCruiseItemInfo;
    private SettingItemInfo forPointCruiseItemInfo;
    private SettingItemInfo ptzCruiseTipsItemInfo;
    private List<SettingItemInfo> mMotionItemItemList;
    private List<SettingItemInfo> mMotionItemList;
    private SettingItemInfo mMotionSensitivityInfo;
    /**夏令时国家集合*/
    private List<SettingItemInfo> mDSTCountryItemList;
    /**语音提示语言列表*/
    private List<SettingItemInfo> mLanguageItemList;

    /**
     * Built only by the Wi-Fi configuration branch; onResume refreshes its SSID only when it is
     * non-null, and the Wi-Fi switch callback adds or removes this same object.
     */
    private SettingItemInfo mConnectWIFIInfo;

    /**
     * When true, the timed-recording screen omits its switch row and the separator after it and
     * lists only the schedule row.
     */
    protected boolean mVideoSettingEnable; // 获取ODM支持视频设置功能

    /**
     * Created and styled on the first preset-cruise tap and kept for later taps, so the dialog is
     * not rebuilt each time.
     */
    private AlertDialog mCheckAlertDialog;

    /**
     * Handler built without a Looper argument, so it binds to the thread that creates the
     * activity; spinner changes posted through it run on that thread in the order they were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH_OFF:
                    mRefreshLayout.setRefreshing(false);
                    break;
                case WHAT_REFRESH_ON:
                    mRefreshLayout.setRefreshing(true);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: ButterKnife must bind the views before initView uses them, and
        // initBase must set typeAct and mSetSession before setTitle and updateUI read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_manager_layout);
        ButterKnife.bind(this);
        initBase();
        initView();
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initBase() {
        // The launching Intent must carry BUNDLE_ACT_TYPE as an int; the extras value is cast
        // straight to int, so a missing extra fails here.
        typeAct = (int) getIntent().getExtras().get(BUNDLE_ACT_TYPE);
        // The set-session and logger come from mDeviceOption and SettingLogger rather than being
        // created here; every change this screen makes is written into these two objects.
        mSetSession = mDeviceOption.restoreSession();
        mSettingLogger = SettingLogger.restoreFromMemory();
        mData = new ArrayList<>();
        //获取ODM视频设置配置
        List<JAODMConfigInfo.SettingsBean> settings = mODMManager.getJaodmConfigInfo().getSettings();
        for (JAODMConfigInfo.SettingsBean setting : settings) {
            if ("videoSetting".equals(setting.getType())) {
                mVideoSettingEnable = setting.isEnable();
                break;
            }
        }
    }

    private void initView() {
        setTitle();

        mDialogFragment = new ListDialogFragment();
        // The one adapter reports both row taps and checkbox changes back to this activity through
        // the two listener interfaces.
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration asks per position whether to indent, using the isEnablePadding flag each
        // row builder sets in updateUI; a divider is requested for every position.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                SettingItemInfo info = mData.get(position);
                return info.isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));

        // Pulling is disabled so the layout only shows the spinner; the ON message sent here
        // reaches mHandler before the OFF message posted at the end of updateUI.
        mRefreshLayout.setEnabled(false);
        mHandler.sendEmptyMessage(WHAT_REFRESH_ON);
    }

    private void updateUI() {
        // Rebuilds mData from scratch for typeAct. Many rows are added only when the value read
        // from mDeviceOption is non-null or non-empty, so the list offers what the device reports.
        // If any branch throws, the exception is printed and the setItemData and WHAT_REFRESH_OFF
        // steps are skipped.
        try {
            mData.clear();
            switch (typeAct) {
                case TYPE_ACT_PROMPT_TONE:
                    // The prompt-tone switch row takes both its state text and its checkbox value
                    // from the device's current prompt setting.
                    boolean promptEnabled = mDeviceOption.isPromptEnabled(true);
                    SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_device_alert_tone),
                            SettingUtil.getSwitchState(this, promptEnabled), "");
                    settingItemInfo.setCheckBoxEnable(promptEnabled);
                    settingItemInfo.setEnablePadding(true);
                    mData.add(settingItemInfo);

                    // The language list, a header row plus one row per language, is built even
                    // when it is not shown, and kept in mLanguageItemList so onCheckBoxChange can
                    // append it when prompts are switched on.
                    mLanguageItemList = new ArrayList<>();
                    SettingItemInfo item = SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_select_the_language_content), getSourceString(SrcStringManager.SRC_select_the_language_content), "");
                    mLanguageItemList.add(item);
                    List<String> languages = mDeviceOption.getPromptLanguages();
                    // Without a language list from the device, chinese and english are offered as
                    // the two choices.
                    if (languages != null) {
                        for (String language : languages) {
                            SettingItemInfo item1 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getLanguageValue(this, language), "");
                            item1.setKey(language);
                            item1.setNextIcon(false);
                            mLanguageItemList.add(item1);
                        }
                    } else {
                        SettingItemInfo item1 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getLanguageValue(this, "chinese"), "");
                        item1.setKey("chinese");
                        item1.setNextIcon(false);
                        SettingItemInfo item2 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getLanguageValue(this, "english"), "");
                        item2.setKey("english");
                        item2.setNextIcon(false);
                        mLanguageItemList.add(item1);
                        mLanguageItemList.add(item2);
                    }
                    // Languages are listed only when prompts are on and isFNKStyle() is false.
                    // Index 0 is the switch and index 1 the header, so ticking starts at 2: with
                    // languages chinese and english and current language english, rows 2 and 3 get
                    // ticks false and true.
                    if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && promptEnabled) {
                        for (SettingItemInfo languageItemInfo : mLanguageItemList) {
                            mData.add(languageItemInfo);
                        }
                        for (int i = 0; i < mData.size(); i++) {
                            if (i >= 2) {
                                String promptLanguage = mDeviceOption.getPromptLanguage(true);
                                // A null current language ends the ticking loop and leaves every
                                // language row unticked.
                                if (promptLanguage == null) break;
                                boolean isContains = promptLanguage.equals(mData.get(i).getKey());
                                mData.get(i).setSuccessIcon(isContains);
                            }
                        }
                    }
                    break;
                case TYPE_ACT_ADVANCED_MANAGER:
                    //设备信息
                    mDeviceInformationItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_device_information), "");
                    mData.add(mDeviceInformationItemInfo);
                    //时区,设备时间设置
                    int timezone = mDeviceOption.getTimezone(true);
                    // handleTimeStr turns the stored offset into the GMT label shown as this row's
                    // content.
                    mTimeZoneItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_setting_select_time), handleTimeStr(timezone), getSourceString(SrcStringManager.SRC_setting_time_zone));
                    mTimeZoneItemInfo.setEnablePadding(true);
                    mData.add(mTimeZoneItemInfo);
                    //夏令时
                    String country = mDeviceOption.getDaylightSavingCountry(true);
                    // The daylight-saving row appears only when a DST country is set; its content
                    // shows the DST switch state and tapping it opens this activity as
                    // TYPE_ACT_SAVING_TIME.
                    if (!TextUtils.isEmpty(country)) {
                        boolean enableDST = mDeviceOption.isDaylightSavingTimeEnabled(true);
                        mDSTManagerItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devSetting_daylightTime), SettingUtil.getSwitchState(this, enableDST));
                        mDSTManagerItemInfo.setEnablePadding(true);
                        mData.add(mDSTManagerItemInfo);
                    }
                    //时间样式
                    String osdFormat = mDeviceOption.getOSDFormat(true);
                    // The date-format row needs an OSD format from the device; its content is the
                    // localized label for that format.
                    if (osdFormat != null) {
                        mDateFormatInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter), SettingUtil.getOSDDateFormat(this, mDeviceOption.getOSDFormat(true)), "");
                        mDateFormatInfo.setEnablePadding(true);
                        mData.add(mDateFormatInfo);
                    }

                    //视频管理
                    if (mDeviceOption.getImageDefinition(true) != null ||
                            mDeviceOption.getIRCutMode(true) != null ||
                            mDeviceOption.getImageStyle(true) != null) {
                        // Added when any of definition, IR-cut mode or image style is present, the
                        // three values the video-image screen can show; with isFNKStyle() true the
                        // row is built but not listed.
                        mVideoManagerItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_Video_image_settings), "", getSourceString(SrcStringManager.SRC_devicesetting_set_csc));
                        mVideoManagerItemInfo.setEnablePadding(true);
                        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                            mData.add(mVideoManagerItemInfo);
                        }
                    }

                    //采集频率
                    Integer timeRate = mDeviceOption.getPowerLineFrequency(true);
                    if (timeRate != null) {
                        // Shows the power-line frequency with an HZ suffix, so 50 becomes "50HZ";
                        // handleVideoRate writes the same form back.
                        mVideoRateItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devSetting_acquisition), timeRate + "HZ");
                        mData.add(mVideoRateItemInfo);
                    }

                    //视频校正
                    String fixMode = mDeviceOption.getFixMode(true);
                    // The correction row needs a fix mode that AdjustCoordinateActivity.checkMode
                    // accepts; it is added at once and removed later if the thumbnail check below
                    // fails.
                    if (fixMode != null && AdjustCoordinateActivity.checkMode(fixMode)) {
                        final SettingItemInfo adjust = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction), "");
                        mData.add(adjust);
                        // Asks for the channel 0 thumbnail by connect key; the row is kept when a
                        // thumbnail with non-zero width and height comes back.
                        ThumbManager.getInstance().getThumb(mDevice.getConnectKey(), 0,
                                new ThumbManager.OnThumbCallback() {
                                    @Override
                                    public void onThumb(ThumbInfo thumbInfo) {
                                        // 拿不到缩略图宽高的时候不显示视频校正
                                        if (thumbInfo == null || thumbInfo.getSourceWidth() == 0 || thumbInfo.getSourceHeight() == 0) {
                                            // The removal is posted to the UI thread because it
                                            // edits the adapter's list and calls
                                            // notifyDataSetChanged.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mAdapter.getData().remove(adjust);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                });
                    }

                    //视频遮蔽区域
                    if (mDeviceOption.getVideoCoverAreas(true) != null) {
                        // The privacy-mask row needs reported cover areas, and like the
                        // video-image row it is left off when isFNKStyle() is true.
                        final SettingItemInfo privacySetting = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_privacy_set), "");
                        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                            mData.add(privacySetting);
                        }
                    }

                    //设备用户管理
                    int passwordConfigWay = mODMManager.getJaAddDeviceKinds().getPasswordConfigWay();
                    // User rows are skipped when the add-device password way equals the
                    // FORCE_RANDOM ordinal; otherwise a separator is added, and the user-name and
                    // password rows plus a closing separator follow unless the device's monopoly
                    // value is "1".
                    if (passwordConfigWay != PasswordSetupType.FORCE_RANDOM.ordinal()) {
                        //分隔项
                        SettingItemInfo baseItem = SettingItemRecyclerAdapter.addItem(6, "", "");
                        mData.add(baseItem);
                        if (TextUtils.isEmpty(mDeviceWrapper.getInfo().getMonopoly())
                                || !mDeviceWrapper.getInfo().getMonopoly().equals("1")) {
                            SettingItemInfo adminItemInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_addDevice_user_name), "admin");
                            adminItemInfo.setEnablePadding(true);
                            mData.add(adminItemInfo);
                            SettingItemInfo settingItemInfo1 = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_password), "");
                            mData.add(settingItemInfo1);
                            // The same separator object is added a second time here, so mData
                            // holds it at two positions.
                            mData.add(baseItem);
                        }
                    }
                    //设备Wifi信息
                    if (mDeviceOption.isSupportSetWifi()) {
                        SettingItemInfo wifiInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI), "", getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI));
                        wifiInfo.setEnablePadding(true);
                        mData.add(wifiInfo);
                    }
                    break;
                case TYPE_ACT_SAVING_TIME:
                    // The switch row takes its checkbox value from the device's DST state; the
                    // header and eight fixed country rows are kept in mDSTCountryItemList so
                    // onCheckBoxChange can append them later.
                    boolean enableDST = mDeviceOption.isDaylightSavingTimeEnabled(true);
                    mSavingTimeSwitchItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devSetting_daylightTime), "");
                    mSavingTimeSwitchItemInfo.setCheckBoxEnable(enableDST);
                    mData.add(mSavingTimeSwitchItemInfo);
                    mDSTCountryItemList = new ArrayList<>();
                    SettingItemInfo dstCountryItemInfo = SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_devicesetting_Choose_daylight_saving_time), "");
                    mDSTCountryItemList.add(dstCountryItemInfo);
                    SettingItemInfo item1 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Germany"), "");
                    item1.setNextIcon(false);
                    item1.setKey("Germany");
                    mDSTCountryItemList.add(item1);
                    SettingItemInfo item2 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Netherlands"), "");
                    item2.setNextIcon(false);
                    item2.setKey("Netherlands");
                    mDSTCountryItemList.add(item2);
                    SettingItemInfo item3 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Poland"), "", "");
                    item3.setNextIcon(false);
                    item3.setKey("Poland");
                    mDSTCountryItemList.add(item3);
                    SettingItemInfo item4 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Iran"), "");
                    item4.setNextIcon(false);
                    item4.setKey("Iran");
                    mDSTCountryItemList.add(item4);
                    SettingItemInfo item5 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Israel"), "");
                    item5.setNextIcon(false);
                    item5.setKey("Israel");
                    mDSTCountryItemList.add(item5);
                    SettingItemInfo item6 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Greenland"), "");
                    item6.setNextIcon(false);
                    item6.setKey("Greenland");
                    mDSTCountryItemList.add(item6);
                    SettingItemInfo item7 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Washington"), "");
                    item7.setNextIcon(false);
                    item7.setKey("Washington");
                    mDSTCountryItemList.add(item7);
                    SettingItemInfo item8 = SettingItemRecyclerAdapter.addItem(2, SettingUtil.getDaylightSavingTimeCountry(this, "Canberra"), "");
                    item8.setNextIcon(false);
                    item8.setKey("Canberra");
                    mDSTCountryItemList.add(item8);
                    // Countries are listed only when DST is on; from index 2 each row is ticked
                    // when its key equals the device's country. A country of "default" also ticks
                    // index 2, which is the Germany row after the switch and header.
                    if (enableDST) {
                        String dst = mDeviceOption.getDaylightSavingCountry(true);
                        for (SettingItemInfo countryItemInfo : mDSTCountryItemList) {
                            mData.add(countryItemInfo);
                        }
                        for (int i = 0; i < mData.size(); i++) {
                            if (i >= 2) {
                                boolean isContains = dst.equals(mData.get(i).getKey());
                                mData.get(i).setSuccessIcon(isContains);
                            }
                        }
                        if (dst.equals("default")) {
                            mData.get(2).setSuccessIcon(true);
                        }
                    }
                    break;
                case TYPE_ACT_TIME_RECORD:
                    // With ODM video settings enabled only the schedule row is shown; otherwise a
                    // timed-recording switch (when the device reports a value) and a separator
                    // come first.
                    if (!mVideoSettingEnable) {
                        // ODM未启用视频设置时显示定时录像开关
                        Boolean enableRecord = mDeviceOption.isTimeRecordEnabled(true);
                        if (enableRecord != null) {
                            SettingItemInfo timeVideoInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devSetting_timeVideo), "");
                            timeVideoInfo.setCheckBoxEnable(enableRecord);
                            timeVideoInfo.setEnablePadding(true);
                            mData.add(timeVideoInfo);
                        }
                        SettingItemInfo baseItem = SettingItemRecyclerAdapter.addItem(6, "", "");
                        mData.add(baseItem);
                    }

                    // Any tap on this screen opens RecordScheduleActivity, because onItemClick
                    // does not check which row of this type was tapped.
                    SettingItemInfo timeVideoSetting = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_video_schedule), "");
                    timeVideoSetting.setEnablePadding(true);
                    mData.add(timeVideoSetting);
                    break;
                case TYPE_ACT_VIDEO_MANAGER:
                    // Each of the three rows is added only when its value is non-null, and each
                    // tap opens a choice dialog built by handleDefinition, handleMode or
                    // handleImgStyle.
                    String definition = mDeviceOption.getImageDefinition(true);
                    if (definition != null) {
                        mClarityItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_clarity), SettingUtil.getDefinitionLongValue(this, definition), getSourceString(SrcStringManager.SRC_clarity_content));
                        mClarityItemInfo.setEnablePadding(true);
                        mData.add(mClarityItemInfo);
                    }
                    String irCutMode = mDeviceOption.getIRCutMode(true);
                    if (irCutMode != null) {
                        mIRCutFilterItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_mode), SettingUtil.getIRCutFilterValue(this, irCutMode), getSourceString(SrcStringManager.SRC_set_video_color));
                        List<String> modeList = mDeviceOption.getIRCutModes();
                        // When the device reports exactly one IR-cut mode and it is "auto", the
                        // arrow is hidden; onItemClick then ignores taps on this row because there
                        // is nothing else to pick.
                        if (modeList != null && modeList.size() == 1 && "auto".equals(modeList.get(0))) {
                            mIRCutFilterItemInfo.setNextIcon(false);
                        }
                        mIRCutFilterItemInfo.setEnablePadding(true);
                        mData.add(mIRCutFilterItemInfo);
                    }
                    String imageStyle = mDeviceOption.getImageStyle(true);
                    if (imageStyle != null) {
                        mImageStyleItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_image_style), SettingUtil.getImageStyleValue(this, imageStyle), getSourceString(SrcStringManager.SRC_set_video_color_style));
                        mImageStyleItemInfo.setEnablePadding(true);
                        mData.add(mImageStyleItemInfo);
                    }
                    break;
                case TYPE_ACT_VIDEO_REVERSE:
                    // A header plus up to two flip switches, each added only when the device
                    // reports a value; switch changes go to enableVideoFlip or enableVideoMirror.
                    SettingItemInfo baseItem = SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_devicesetting_selcet_type), "");
                    mData.add(baseItem);
                    Boolean enableFlip = mDeviceOption.isVideoFlipEnabled(true);
                    if (enableFlip != null) {
                        SettingItemInfo verticallyInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_reversal_up_down), "");
                        verticallyInfo.setCheckBoxEnable(enableFlip);
                        mData.add(verticallyInfo);
                    }

                    Boolean enableMirror = mDeviceOption.isVideoMirrorEnabled(true);
                    if (enableMirror != null) {
                        SettingItemInfo horizontallyInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right), "");
                        horizontallyInfo.setCheckBoxEnable(enableMirror);
                        mData.add(horizontallyInfo);
                    }
                    break;
                case TYPE_PTZ_CRUISE:
                    final String ptzCruiseMode = mDevice.getCamera(mCurrentChannel).getPTZ().getPTZCruiseMode();
                    // Any cruise mode other than "none" counts as switched on. The switch row
                    // carries the key "none" so switching off can write that key back as the mode.
                    boolean checkBox = !ptzCruiseMode.equals("none");
                    SettingItemInfo checkBoxInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise), SettingUtil.getSwitchState(this, checkBox), "");
                    checkBoxInfo.setKey("none");
                    checkBoxInfo.setCheckBoxEnable(checkBox);
                    checkBoxInfo.setEnablePadding(true);
                    // Rows are placed into the adapter at fixed positions as well as into mData,
                    // so getItemForKey below can find the cruise rows before setItemData runs.
                    mAdapter.addItem(checkBoxInfo, 0);
                    mData.add(checkBoxInfo);
                    ptzCruiseTipsItemInfo = SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_devicesetting_select_cruise_mode),
                            getSourceString(SrcStringManager.SRC_devicesetting_select_cruise_mode), "");
                    quanjingCruiseItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_Panoramic_cruise), "", getSourceString(SrcStringManager.SRC_devicesetting_Camera_horizontal_360_shot));
                    quanjingCruiseItemInfo.setKey(PTZ_CURISEMODE_ALLROUND);
                    quanjingCruiseItemInfo.setNextIcon(false);
                    forPointCruiseItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_fixed_point) , "", getSourceString(SrcStringManager.SRC_devicesetting_preset_position));
                    forPointCruiseItemInfo.setKey(PTZ_CURISEMODE_PRESET);
                    forPointCruiseItemInfo.setNextIcon(false);
                    // The tips header and both mode rows are listed only while cruise is on;
                    // otherwise they stay cached in their fields.
                    if (checkBox) {
                        mAdapter.addItem(ptzCruiseTipsItemInfo, 1);
                        mAdapter.addItem(quanjingCruiseItemInfo, 2);
                        mAdapter.addItem(forPointCruiseItemInfo, 3);
                        mData.add(ptzCruiseTipsItemInfo);
                        mData.add(quanjingCruiseItemInfo);
                        mData.add(forPointCruiseItemInfo);
                        // All choice rows from index 2 are unticked first; then only the row whose
                        // key equals the current mode is ticked and that mode is written back to
                        // the PTZ object, and any other mode leaves both rows unticked.
                        for (int i = 0; i < mData.size(); i++) {
                            if (i >= 2) {
                                mData.get(i).setSuccessIcon(false);
                            }
                        }
                        if (ptzCruiseMode.equals(PTZ_CURISEMODE_ALLROUND)) {
                            if (mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND) != null) {
                                mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                                mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(PTZ_CURISEMODE_ALLROUND);
                            }
                            if (mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET) != null) {
                                mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(false);
                            }
                        }
                        if (ptzCruiseMode.equals(PTZ_CURISEMODE_PRESET)) {
                            if(mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET) != null) {
                                mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(true);
                                mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(PTZ_CURISEMODE_PRESET);
                            }
                            if(mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND) != null) {
                                mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(false);
                            }
                        }
                    }
                    break;
                case TYPE_ACT_CONFIG_WIFI:
                    Boolean enableWifi = mDeviceOption.getWirelessEnable();
                    String ssid = mDeviceOption.getWirelessSSID();
                    // The SSID is Base64-decoded when RegularUtil recognises it as Base64; for a
                    // gateway whose wireless state is not "connected" it is blanked, so the
                    // connection row shows empty content.
                    if (RegularUtil.isBase64(ssid)) {
                        ssid = EncryptionUtil.decodeBase64(ssid);
                    }
                    if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                        ssid = "";
                    }

                    SettingItemInfo checkBoxItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_Configure_WiFi), "");
                    checkBoxItemInfo.setCheckBoxEnable(enableWifi);
                    checkBoxItemInfo.setEnablePadding(true);
                    mData.add(checkBoxItemInfo);
                    mConnectWIFIInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_connetion_WIFI), "");
                    // The connection row exists either way, so the switch callback can add it
                    // later, but it is listed only while Wi-Fi is on.
                    if (enableWifi) {
                        mConnectWIFIInfo.setContent(TextUtils.isEmpty(ssid) ? "" : ssid);
                        mConnectWIFIInfo.setEnablePadding(true);
                        mData.add(mConnectWIFIInfo);
                    }
                    break;
                case TYPE_ACT_PTZ_REVERSE:
                    SettingItemInfo typeAnction = SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_devicesetting_selcet_type), "");
                    mData.add(typeAnction);
                    PTZ ptz = mDevice.getCamera(mCurrentChannel).getPTZ();
                    // Both flip rows take their state from the PTZ object's reverse flags; the
                    // capability value below picks which are listed, and a value other than 1, 2
                    // or 3 leaves only the header.
                    SettingItemInfo verticallyInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_reversal_up_down), "");
                    verticallyInfo.setCheckBoxEnable(ptz.isVerticalReverse());
                    SettingItemInfo horizontallyInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right), "");
                    horizontallyInfo.setCheckBoxEnable(ptz.isHorizontalReverse());
                    // 根据设备的云台能力决定显示哪些翻转项：3-上下和左右，2-仅左右，1-仅上下
                    int ptzCapability = mDevice.getOptions().getPTZCapability();
                    if (ptzCapability == 3) {
                        mData.add(verticallyInfo);
                        mData.add(horizontallyInfo);
                    } else if (ptzCapability == 2) {
                        mData.add(horizontallyInfo);
                    } else if (ptzCapability == 1) {
                        mData.add(verticallyInfo);
                    }
                    break;
            }
            // The spinner is turned off only after the list has been handed to the adapter.
            mAdapter.setItemData(mData);
            mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate; only the Wi-Fi configuration
        // screen has this row, and the SSID is re-read with the same decoding and gateway rule as
        // updateUI so the row shows the latest network name.
        if (mConnectWIFIInfo != null) {
            String ssid = mDeviceOption.getWirelessSSID();
            if (RegularUtil.isBase64(ssid)) {
                ssid = EncryptionUtil.decodeBase64(ssid);
            }
            if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                ssid = "";
            }
            mConnectWIFIInfo.setContent(TextUtils.isEmpty(ssid) ? "" : ssid);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        switch (typeAct) {
            case TYPE_ACT_PROMPT_TONE:
                // Only the tapped row is ticked and its key is sent to the session and logger as
                // the prompt language; every other row has its tick cleared.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    SettingItemInfo promptItemInfo = mAdapter.getData().get(i);
                    if (i == position) {
                        promptItemInfo.setSuccessIcon(true);
                        //设置语言
                        mSetSession.setPromptSoundLanguage(promptItemInfo.getKey());
                        mSettingLogger.setPromptLanguage(promptItemInfo.getKey());
                    } else {
                        promptItemInfo.setSuccessIcon(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case TYPE_ACT_ADVANCED_MANAGER://高级设置
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_device_information))) { //设备信息
                    // The identity map nests as IPCam, then DeviceInfo, then ID, Model and
                    // FWVersion, and is serialised to JSON with JAGson; the DeviceInfo object
                    // carries the eseeid and connect key.
                    String uid = mDeviceWrapper.getInfo().getEseeid();
                    // The info screen reads the device's identity from _remote_info (JSON) and
                    // _device_info, so both are passed along with the uid.
                    Map<String, Object> identity = new HashMap<>();
                    identity.put("ID", mDeviceOption.getDeviceId());
                    identity.put("Model", mDeviceOption.getChannelModel(-1));
                    identity.put("FWVersion", mDeviceOption.getChannelFWVersion(-1));
                    Map<String, Object> ipCam = new HashMap<>();
                    ipCam.put("DeviceInfo", identity);
                    Map<String, Object> remote = new HashMap<>();
                    remote.put("IPCam", ipCam);
                    com.bravora.commonutils.pojo.DeviceInfo deviceInfo = new com.bravora.commonutils.pojo.DeviceInfo();
                    deviceInfo.setDeviceEseeId(uid);
                    deviceInfo.setDeviceConnectKey(mDeviceWrapper.getDevice().getConnectKey());
                    Router.build("com.bravora.modulemain.activity.setting.DeviceInfoActivity").with("uid_key", uid)
                            .with(DeviceInfoActivity.INTENT_REMOTE_INFO, JAGson.getInstance().toJson(remote))
                            .with(DeviceInfoActivity.INTENT_DEVICE_INFO, deviceInfo).go(this);
                } else if(info.getTitle().equals(getSourceString(SrcStringManager.SRC_setting_select_time))) {  //时区
                    // The only launch whose result this activity handles, in onActivityResult.
                    Router.build("com.bravora.modulemain.activity.setting.TimeZoneActivity").requestCode(REQUEST_CODE_TIMEZONE).go(DeviceSettingManagerActivity.this);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_daylightTime))) { //夏令时设置
                    // The daylight-saving, recording and video-image rows open this same activity
                    // again with a different act_type and the device eseeid under uid_key.
                    Bundle bundle = new Bundle();
                    bundle.putInt(DeviceSettingManagerActivity.BUNDLE_ACT_TYPE, DeviceSettingManagerActivity.TYPE_ACT_SAVING_TIME);
                    bundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
                    Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity").with(bundle).requestCode(REQUEST_CODE_SAVING_TIME).go(this);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter))) { //时间样式
                    // The date-format and frequency rows open the shared list dialog instead of a
                    // new screen.
                    handleDateFormat();
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management))) {  //录像管理
                    Bundle bundle = new Bundle();
                    bundle.putInt(BUNDLE_ACT_TYPE, TYPE_ACT_TIME_RECORD);
                    bundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
                    Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity").with(bundle).requestCode(REQUEST_CODE_TIME_RECORD).go(this);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_image_settings))) {  //视频管理
                    Bundle bundle = new Bundle();
                    bundle.putInt(BUNDLE_ACT_TYPE, TYPE_ACT_VIDEO_MANAGER);
                    bundle.putString("uid_key", mDeviceWrapper.getInfo().getEseeid());
                    Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity").with(bundle).requestCode(REQUEST_CODE_VIDEO_SETTING).go(this);

                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_acquisition))) { //采集频率
                    handleVideoRate();
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_password))) { //用户密码管理
                    // Password, Wi-Fi, correction and privacy rows each open their own screen,
                    // passing the device eseeid under uid_key.
                    Router.build("com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity").with("uid_key", mDeviceWrapper.getInfo().getEseeid()).go(this);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI))) { //设备Wifi信息
                    Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity")
                            .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                            .go(this);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction))) { //视频校正
                    Router.build("com.bravora.modulemain.activity.setting.AdjustCoordinateActivity").requestCode(REQUEST_CODE_COORDINATE).with("uid_key", mDeviceWrapper.getInfo().getEseeid()).go(this);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set))) { //隐私区域设置
                    Router.build("com.bravora.modulemain.activity.setting.PrivacyMaskActivity").with("uid_key", mDeviceWrapper.getInfo().getEseeid()).requestCode(REQUEST_CODE_PRIVACY_MASK).go(this);
                }
                break;
            case TYPE_ACT_SAVING_TIME:
                // The tapped country is ticked and its DST JSON from SettingUtil.getDSTJson is
                // written to the session; every other row is unticked.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (i == position) {
                        mAdapter.getData().get(i).setSuccessIcon(true);
                        String key = mAdapter.getData().get(position).getKey();
                        String dst = SettingUtil.getDSTJson(key);
                        mSetSession.setDaylightSavingTime(dst);
                    } else {
                        mAdapter.getData().get(i).setSuccessIcon(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                //设置夏令时国家
                String oldCountry = mDeviceOption.getDaylightSavingCountry(false);
                String newCountry = mAdapter.getData().get(position).getKey();
                if(!newCountry.equals(oldCountry)){
                    mSettingLogger.setDayLightTimeCountry(newCountry);
                }
                break;
            case TYPE_ACT_TIME_RECORD:
                Router.build("com.bravora.modulemain.activity.setting.RecordScheduleActivity").with("uid_key", mDeviceWrapper.getInfo().getEseeid()).go(this);
                break;
            case TYPE_ACT_VIDEO_MANAGER: //视频管理
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_clarity))) {
                    handleDefinition();
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_mode))) {
                    // Taps on the mode row do nothing when updateUI hid its arrow.
                    if (info.isNextIcon()) {
                        handleMode();
                    }
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_image_style))) {
                    handleImgStyle();
                }
                break;
            case TYPE_PTZ_CRUISE:
                if (info.getTitle().toString().equals(getSourceString(SrcStringManager.SRC_devicesetting_Panoramic_cruise))) {
                    // Panoramic cruise starts cruise() at once, ticks the row, stores its key
                    // all_round as the mode and unticks the preset row.
                    mDevice.getCamera(mCurrentChannel).getPTZ().cruise();
                    info.setSuccessIcon(true);
                    mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(info.getKey());
                    if(mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET) != null) {
                        mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(false);
                    }
                } else if (info.getTitle().toString().equals(getSourceString(SrcStringManager.SRC_devicesetting_fixed_point))) {
                    // The preset row shows a notice dialog, then unticks the panoramic row, starts
                    // cruiseByPosition and stores preset as the mode.
                    if (mCheckAlertDialog == null) {
                        mCheckAlertDialog = new AlertDialog(this);
                        mCheckAlertDialog.show();
                        mCheckAlertDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                        mCheckAlertDialog.titleTv.setVisibility(View.VISIBLE);
                        mCheckAlertDialog.contentTv.setText(SrcStringManager.SRC_devicesetting_need_set_preset);
                        mCheckAlertDialog.cancelBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                        mCheckAlertDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_c1));
                        mCheckAlertDialog.confirmBtn.setVisibility(View.GONE);
                        mCheckAlertDialog.line.setVisibility(View.VISIBLE);
                        mCheckAlertDialog.dividerLine.setVisibility(View.GONE);
                    }
                    mCheckAlertDialog.show();
                    if(mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND) != null) {
                        mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(false);
                    }
                    mDevice.getCamera(mCurrentChannel).getPTZ().cruiseByPosition();
                    info.setSuccessIcon(true);
                    mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(info.getKey());
                }
                // One full refresh covers the tick changes made on both cruise rows.
                mAdapter.notifyDataSetChanged();
                break;
            case TYPE_ACT_CONFIG_WIFI:
                // Any tap on this screen opens DeviceWifiInfoActivityV2 with the frome_config_wifi
                // flag set.
                String uid = mDeviceWrapper.getInfo().getEseeid();
                Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2").with("uid_key", uid)
                        .with("frome_config_wifi", true)
                        .go(this);
                break;
        }
    }

    /**
     * 设置CheckBox选择项
     */
    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        Log.d(TAG, "onCheckBoxChange: ----->" + info.getTitle() + "--" + info.isCheckBoxEnable());
        final boolean tmp = info.isCheckBoxEnable();
        switch (typeAct) {
            case TYPE_ACT_PROMPT_TONE: //设备提示音
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_alert_tone))) {
                    mSetSession.enablePromptSound(tmp);
                    mSettingLogger.enablePromptSound(tmp);
                    if (tmp) {
                        // With isFNKStyle() true the setting is still sent but no language rows
                        // are added, matching updateUI.
                        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) return;

                        // The cached row objects are appended, not new ones, so ticks set on them
                        // earlier stay until the loop below resets them.
                        for (SettingItemInfo languageItemInfo : mLanguageItemList) {
                            mAdapter.getData().add(languageItemInfo);
                        }
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (i >= 2) {
                                String promptLanguage = mDeviceOption.getPromptLanguage(true);
                                // If the current language is null the method returns right away,
                                // before notifyDataSetChanged runs.
                                if (promptLanguage == null) return;
                                boolean isContains = promptLanguage.equals(mAdapter.getData().get(i).getKey());
                                mAdapter.getData().get(i).setSuccessIcon(isContains);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Trims from the end with removeItem until only the switch row is left;
                        // the i-- keeps the loop going as the list shrinks. With five rows, four
                        // removals leave one and the loop ends when i reaches 1.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().size() > 1) {
                                mAdapter.removeItem(mAdapter.getData().size() - 1);
                                i--;
                            }
                        }
                    }
                }
                break;
            case TYPE_ACT_SAVING_TIME:
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_daylightTime))) {
                    // The switch state goes to both the session and the logger before the list is
                    // changed.
                    mSetSession.enableDaylightSavingTime(tmp);
                    mSettingLogger.enableDayLightTime(tmp);

                    if (tmp) {
                        // Re-appends the country rows, ticks the device's country from index 2,
                        // and writes that country's DST JSON into the session; "default" ticks
                        // index 2 and writes its own JSON too.
                        String country = mDeviceOption.getDaylightSavingCountry(true);
                        for (SettingItemInfo settingItemInfo : mDSTCountryItemList) {
                            mAdapter.getData().add(settingItemInfo);
                        }
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (i >= 2) {
                                boolean isContains = country.equals(mAdapter.getData().get(i).getKey());
                                mAdapter.getData().get(i).setSuccessIcon(isContains);

                                if (isContains) {
                                    String key = country;
                                    String dst = SettingUtil.getDSTJson(key);
                                    mSetSession.setDaylightSavingTime(dst);
                                }
                            }
                        }
                        if (country.equals("default")) {
                            mAdapter.getData().get(2).setSuccessIcon(true);
                            String key = country;
                            String dst = SettingUtil.getDSTJson(key);
                            mSetSession.setDaylightSavingTime(dst);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Same trimming as the prompt-tone branch: only the switch row stays.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().size() > 1) {
                                mAdapter.removeItem(mAdapter.getData().size() - 1);
                                i--;
                            }
                        }
                    }
                }
                break;
            case TYPE_ACT_TIME_RECORD:
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_timeVideo))) {
                    // Only the timed-recording switch is handled; the schedule row has no checkbox
                    // handling here.
                    mSetSession.enableTimeRecord(tmp);
                    mSettingLogger.enableTimeRecord(tmp);
                }
                break;
            case TYPE_ACT_VIDEO_REVERSE:
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_reversal_up_down))) {
                    // Video flip and mirror go through the set-session, unlike PTZ flips further
                    // down.
                    mSetSession.enableVideoFlip(tmp);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right))) {
                    mSetSession.enableVideoMirror(tmp);
                }
                break;
            case TYPE_PTZ_CRUISE:
                if(info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise))) {
                    if (tmp) {
                        String cruiseMode = mDevice.getCamera(mCurrentChannel).getPTZ().getPTZCruiseMode();
                        // Re-appends the three cruise rows and clears ticks from index 2 before
                        // deciding which mode to tick.
                        mAdapter.getData().add(ptzCruiseTipsItemInfo);
                        mAdapter.getData().add(quanjingCruiseItemInfo);
                        mAdapter.getData().add(forPointCruiseItemInfo);
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (i >= 2) {
                                mAdapter.getData().get(i).setSuccessIcon(false);
                            }
                        }
                        // A current preset or all_round mode is kept and ticked without sending a
                        // new move command.
                        if(cruiseMode.equals(PTZ_CURISEMODE_PRESET)) {
                            mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(cruiseMode);
                            mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(true);
                        } else if (cruiseMode.equals(PTZ_CURISEMODE_ALLROUND)) {
                            mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(cruiseMode);
                            mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                        } else {
                            // Otherwise the mode cached in HabitCache is used if set and not
                            // "none": preset starts cruiseByPosition, and any other cached value
                            // starts cruise() and ticks all_round. With nothing cached, all_round
                            // is ticked, stored and started.
                            String cruise = HabitCache.getPTZCruiseMode();
                            if (cruise != null && !cruise.equals("") && !cruise.equals("none")) {
                                mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(cruise);
                                if (cruise.equals(PTZ_CURISEMODE_PRESET)) {
                                    mAdapter.getItemForKey(PTZ_CURISEMODE_PRESET).setSuccessIcon(true);
                                    mDevice.getCamera(mCurrentChannel).getPTZ().cruiseByPosition();
                                } else {
                                    mDevice.getCamera(mCurrentChannel).getPTZ().cruise();
                                    mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                                }
                            } else {
                                mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).setSuccessIcon(true);
                                mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(mAdapter.getItemForKey(PTZ_CURISEMODE_ALLROUND).getKey());
                                mDevice.getCamera(mCurrentChannel).getPTZ().cruise();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Trims rows from the end; when one row is left, the else branch sets the
                        // PTZ mode to that row's key, which is "none" from the switch row, and the
                        // PTZ is then stopped.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().size() > 1) {
                                mAdapter.removeItem(mAdapter.getData().size() - 1);
                                i--;
                            } else {
                                mDevice.getCamera(mCurrentChannel).getPTZ().setPTZCruiseMode(mAdapter.getData().get(i).getKey());
                            }
                        }
                        mDevice.getCamera(mCurrentChannel).getPTZ().stop();
                    }
                }
                break;
            case TYPE_ACT_CONFIG_WIFI:
                // Uses a new option session from the device instead of mSetSession and commits it
                // here; the list changes only after the callback reports resultCode 0.
                mDeviceWrapper.getDevice().getOptions().newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableWifi(tmp, "")
                        .addListener(new OptionSessionCallback() {
                            @Override
                            public void onSessionListener(MonitorDevice monitorDevice, final int resultCode, int i1, int i2) {
                                // The callback's result is applied on the UI thread because it
                                // edits adapter data.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(resultCode == 0) {
                                            if (tmp) {
                                                // The contains check stops a second copy of the
                                                // connection row when Wi-Fi is switched on while the
                                                // row is already listed.
                                                if(!mAdapter.getData().contains(mConnectWIFIInfo)) {
                                                    mAdapter.getData().add(mConnectWIFIInfo);
                                                }
                                            } else {
                                                mAdapter.getData().remove(mConnectWIFIInfo);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            // On failure a toast is shown only for a failed
                                            // switch-on; a failed switch-off shows nothing and
                                            // leaves the list unchanged.
                                            if(tmp)
                                                JAToast.show(DeviceSettingManagerActivity.this, getSourceString(SrcStringManager.SRC_devicesetting_base_station_open_fail));
                                        }
                                    }
                                });
                            }
                        })
                        .skipMatchExistsGettingField()
                        .enableCombine(true)
                        .commit();
                break;
            case TYPE_ACT_PTZ_REVERSE:
                // PTZ flips go straight to the PTZ object rather than through mSetSession.
                PTZ ptz = mDevice.getCamera(mCurrentChannel).getPTZ();
                if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_reversal_up_down))) {
                    ptz.reverseVertical(tmp);
                } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right))) {
                    ptz.reverseHorizontal(tmp);
                }
                break;
        }
    }

    @OnClick({R.id.title_back_bt})
    void onClickBack(View view) {
        // Both back paths set RESULT_OK before finishing, so the opener receives a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 处理时区选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the timezone screen returns its request code as the result code; the
        // TimeZoneInfo in result_info gives the offset for the session and the label for the
        // logger and the row.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TIMEZONE && resultCode == REQUEST_CODE_TIMEZONE) {
            Bundle bundle = data.getExtras();
            TimeZoneActivity.TimeZoneInfo result = (TimeZoneActivity.TimeZoneInfo) bundle.getSerializable("result_info");
            mSetSession.setTimezone(result.getOffsetTime());
            mSettingLogger.timezone(result.getContent());
            mTimeZoneItemInfo.setContent(result.getContent());
            // Only the timezone row is redrawn, located by indexOf.
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeZoneItemInfo));
        }
    }

    private void handleVideoRate() {
        // Offers 50HZ and 60HZ with keys "50" and "60"; the current frequency is turned into a
        // string so it matches those keys, for example 50 becomes "50".
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem("50HZ", "50");
        mDialogFragment.addContentItem("60HZ", "60");
        mDialogFragment.setSelectItem(mDeviceOption.getPowerLineFrequency(true) + "");
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View v, ListDialogFragment.ItemInfo itemInfo, int which) {
                String key = itemInfo.getItemKey();
                // Keys are only "50" or "60", so Integer.valueOf cannot fail here.
                mSetSession.setPowerLineFrequency(Integer.valueOf(key));
                mVideoRateItemInfo.setContent(key + "HZ");
                // indexOf is needed because the rate row's position depends on which optional rows
                // above it were added; with no DST, date-format or video rows it sits at index 2.
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mVideoRateItemInfo));
            }
        });
        mDialogFragment.show(this.getSupportFragmentManager(), TAG);
    }

    /**
     * 处理时间格式
     */
    private void handleDateFormat() {
        // Offers three OSD date formats keyed by their format codes; the chosen key goes to
        // session and logger and the row shows its localized label.
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "YYYYMMDD"), "YYYYMMDD");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "MMDDYYYY"), "MMDDYYYY");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "DDMMYYYY"), "DDMMYYYY");
        mDialogFragment.setSelectItem(mDeviceOption.getOSDFormat(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View v, ListDialogFragment.ItemInfo itemInfo, int which) {
                String key = itemInfo.getItemKey();
                mSetSession.setOSDFormat(key);
                mSettingLogger.setDateFormat(key);
                mDateFormatInfo.setContent(SettingUtil.getOSDDateFormat(DeviceSettingManagerActivity.this, key));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mDateFormatInfo));
            }
        });
        mDialogFragment.show(this.getSupportFragmentManager(), TAG);
    }

    /**
     * 处理画质定义
     */
    private void handleDefinition() {
        // Offers four definitions keyed auto, fluency, HD and BD and preselects the device's
        // current one; the chosen key goes to session and logger.
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "auto"), "auto");
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "fluency"), "fluency");
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "HD"), "HD");
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "BD"), "BD");
        mDialogFragment.setSelectItem(mDeviceOption.getImageDefinition(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View v, ListDialogFragment.ItemInfo itemInfo, int which) {
                String key = itemInfo.getItemKey();
                mSetSession.setDefinition(key);
                mSettingLogger.setVideoDefinition(key);
                mClarityItemInfo.setContent(SettingUtil.getDefinitionLongValue(DeviceSettingManagerActivity.this, key));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mClarityItemInfo));
            }
        });
        mDialogFragment.show(this.getSupportFragmentManager(), TAG);
    }

    /**
     * 处理模式
     */
    private void handleMode() {
        // The options follow the current mode's family. For ir, light or smart it lists ir and
        // smart where supportIR and supportSmart allow, plus light when full colour mode is
        // supported; any other mode offers auto, daylight and night. With full colour support,
        // current mode smart and both checks passing, the dialog lists ir, light and smart.
        mDialogFragment.clearAdapter();
        String mode = mDeviceOption.getIRCutMode(true);
        if (JAODMManager.mJAODMManager.getJaGeneral().isSupportFullColorMode()) {//判断是否支持全彩模式
            if (mode.equals("ir") || mode.equals("light") || mode.equals("smart")) {
                if (supportIR()) {
                    mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "ir"), "ir");
                }
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "light"), "light");
                if (supportSmart()) {
                    mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "smart"), "smart");
                }
            } else {
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "auto"), "auto");
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "daylight"), "daylight");
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "night"), "night");
            }
        } else {
            if (mode.equals("ir") || mode.equals("smart")) {
                if (supportIR()) {
                    mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "ir"), "ir");
                }
                if (supportSmart()) {
                    mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "smart"), "smart");
                }
            } else {
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "auto"), "auto");
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "daylight"), "daylight");
                mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, "night"), "night");
            }
        }
        // The current mode is preselected even when the family rules left it out of the options.
        mDialogFragment.setSelectItem(mode);
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View v, ListDialogFragment.ItemInfo itemInfo, int which) {
                String key = itemInfo.getItemKey();
                // The row label, session and logger all take the same chosen key, then only the
                // mode row is redrawn.
                mIRCutFilterItemInfo.setContent(SettingUtil.getIRCutFilterValue(DeviceSettingManagerActivity.this, key));
                mSetSession.setIRCutMode(key);
                mSettingLogger.mode(key);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mIRCutFilterItemInfo));
            }
        });
        mDialogFragment.show(this.getSupportFragmentManager(), TAG);
    }

    /**
     * 处理设备图像风格
     */
    private void handleImgStyle() {
        // Offers three image styles keyed standard, bright and gorgeous and preselects the
        // device's current style.
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getImageStyleValue(DeviceSettingManagerActivity.this, "standard"), "standard");
        mDialogFragment.addContentItem(SettingUtil.getImageStyleValue(DeviceSettingManagerActivity.this, "bright"), "bright");
        mDialogFragment.addContentItem(SettingUtil.getImageStyleValue(DeviceSettingManagerActivity.this, "gorgeous"), "gorgeous");
        mDialogFragment.setSelectItem(mDeviceOption.getImageStyle(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View v, ListDialogFragment.ItemInfo itemInfo, int which) {
                String key = itemInfo.getItemKey();
                mSetSession.setImageStyle(key);
                mSettingLogger.imageStyle(key);
                mImageStyleItemInfo.setContent(SettingUtil.getImageStyleValue(DeviceSettingManagerActivity.this, key));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mImageStyleItemInfo));
            }
        });
        mDialogFragment.show(this.getSupportFragmentManager(), TAG);
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // Types that set the title directly leave titleRes at 0, so the final check skips them; a
        // type not listed here gets no title.
        int titleRes = 0;
        switch (typeAct) {
            case TYPE_ACT_PROMPT_TONE:  //设备提示音
                titleRes = SrcStringManager.SRC_prompt_sounds;
                break;
            case TYPE_ACT_ADVANCED_MANAGER: //高级设置
                titleRes = SrcStringManager.SRC_devicesetting_advanced_settings;
                break;
            case TYPE_ACT_SAVING_TIME:  //夏令时
                titleRes = SrcStringManager.SRC_devSetting_daylightTime;
                break;
            case TYPE_ACT_TIME_RECORD:  //录像管理
                titleRes = SrcStringManager.SRC_devicesetting_Time_recording_management;
                break;
            case TYPE_ACT_VIDEO_MANAGER:    //视频设置
                titleRes = SrcStringManager.SRC_devicesetting_Video_image_settings;
                break;
            case TYPE_ACT_VIDEO_REVERSE:    //画面翻转
                titleRes = SrcStringManager.SRC_devicesetting_screen_inversion;
                break;
            case TYPE_PTZ_CRUISE:   //自动巡航
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_timing_cruise));
                break;
            case TYPE_ACT_CONFIG_WIFI:
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Configure_WiFi));
                // Only the Wi-Fi configuration screen shows the mDes description text.
                mDes.setVisibility(View.VISIBLE);
                mDes.setText(SrcStringManager.SRC_devicesetting_base_station_switch_wifi);
                break;
            case TYPE_ACT_PTZ_REVERSE:
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_PTZ_direction_flip));
                break;
        }

        if (titleRes != 0) {
            setBaseTitle(getSourceString(titleRes));
        }
    }

    /**
     * 将时区偏移值转换为GMT字符串
     */
    private String handleTimeStr(int time) {
        // Splits the decimal digits so the last two become the minutes: 800 gives "GMT +8:00" and
        // -530 gives "GMT -5:30", the minus coming from the number itself; 0 is handled
        // separately.
        if (time == 0) {
            return "GMT +0:00";
        }
        String str = String.valueOf(time);
        String resultStr = str.substring(0, str.length() - 2) + ":" + str.substring(str.length() - 2);
        return time > 0 ? "GMT +" + resultStr : "GMT " + resultStr;
    }

    private boolean supportSmart() {
        // For single, battery or standalone devices an explicit false from supportIrControl rules
        // smart out. Otherwise smart is allowed when the device lists no IR-cut modes, and only
        // when "smart" is among them if it lists any.
        if (mDeviceWrapper.isSingleDev() || mDeviceWrapper.isBatteryDev() || mDeviceWrapper.isStandaloneDevMaybe()) {
            Boolean enable = mDeviceOption.supportIrControl();
            if (enable != null && !enable) return false;
        }

        if (mDeviceOption != null && mDeviceOption.getIRCutModes() != null && !mDeviceOption.getIRCutModes().isEmpty()) {
            return mDeviceOption.getIRCutModes().contains("smart");
        }
        return true;
    }

    private boolean supportIR() {
        // Only single, battery or standalone devices are checked; for them IR is offered unless
        // supportIrControl returns false, and every other device is allowed.
        if (mDeviceWrapper.isSingleDev() || mDeviceWrapper.isBatteryDev() || mDeviceWrapper.isStandaloneDevMaybe()) {
            Boolean enable = mDeviceOption.supportIrControl();
            return enable == null || enable;
        }
        return true;
    }


}
