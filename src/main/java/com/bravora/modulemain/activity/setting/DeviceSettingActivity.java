/*
 * Drives a device's settings screen. Once the device is connected it runs a one-shot get-option
 * session, then builds grouped, collapsible rows (device info, basic, time, advanced, password)
 * into a single recycler list; subclasses add their own rows through handleListData. Edits are
 * staged on mSetSession, which initData opens. Save commits it, and on success the listener pushes
 * each changed value back into the option cache, sends local broadcasts and finishes. Time sync,
 * reboot and factory reset each run their own one-shot set session. mIsOptionGot gates the list
 * build, save, reboot, reset and log upload, and onDestroy discards and closes mSetSession before
 * disconnecting.
 */
package com.bravora.modulemain.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.DeleteResetCheckAlertDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PreferenceUtils;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.dialog.SelfCheckDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.ModelUploadHelper;
import com.bravora.modulemain.helper.log.SettingLogCollector;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description : 设备设置基类 </p>
 */

public abstract class DeviceSettingActivity extends BaseSettingActivity
        implements SwipeRefreshLayout.OnRefreshListener, SettingItemRecyclerAdapter.OnItemClickListener, SettingItemRecyclerAdapter.OnCheckBoxChangeListener {

    protected final String TAG = "DeviceSettingActivity";

    public static final String BUNDLE_ACT_TYPE = "act_type";

    public static final String BUNDLE_DEVICE_INFO = "device_info";

    public static final String BUNDLE_FROM_VIDEO_DISPLAY = "from_video_display";

    public static final String BUNDLE_REMOTE_JSON = "remote_json";

    /**
     * Request codes for child screens. onActivityResult here matches only the timezone and
     * daylight-saving codes, so the values must stay distinct. The timezone code is also the
     * result code the timezone screen is expected to return.
     */
    protected static final int REQUEST_CODE_TIMEZONE = 10;
    protected static final int REQUEST_CODE_SAVING_TIME = 11;
    protected static final int REQUEST_CODE_TFCARD_FORMAT = 12;
    protected static final int REQUEST_CODE_FIRMWARE_UPDATE_FORMAT = 13;
    protected static final int REQUEST_CODE_ALERT_VOICE_TYPE = 14;
    protected static final int REQUEST_CODE_ALERT_MOTION_TYPE = 22;
    protected static final int REQUEST_CODE_VIDEO_SETTING = 15;
    protected static final int REQUEST_CODE_COORDINATE = 16;
    protected static final int REQUEST_CODE_PROMPT_TONE = 17;
    protected static final int REQUEST_CODE_PRIVACY_MASK = 18;
    protected static final int REQUEST_CODE_VIDEO_REVERSE = 19;
    protected static final int REQUEST_CODE_TIME_RECODE = 20;
    protected static final int REQUEST_CODE_TIME_VOLUME = 21;
    protected static final int REQUEST_CODE_WORK_MODE = 24;
    protected static final int REQUEST_PTZ_CRUISE = 25;
    protected static final int REQUEST_TALK_MODE = 26;
    /**
     * Values held in mSettingSetup. TIMESYNC blocks timezone, password and another sync while a
     * sync runs. SAVE changes how the back button behaves. NORMAL is restored after each list
     * build and each sync result.
     */
    protected static final int SETTING_SETUP_NORMAL = 0;
    protected static final int SETTING_SETUP_SAVE = 1;
    protected static final int SETTING_SETUP_UPGRADE = 2;
    protected static final int SETTING_SETUP_TIMESYNC = 3;
    protected static final int SETTING_SETUP_HOMEMODE = 4;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Banner that the connect-state callback shows for pre-connect devices. While it is visible in
     * the SAVE state, back leaves at once.
     */
    @BindView(R2.id.alert_ll)
    LinearLayout mAlertLl;
    @BindView(R2.id.alert_title_tv)
    TextView mAlertTitleTv;
    // 设备设置主体
    @BindView(R2.id.settingRecyclerView)
    JARecyclerView mJARecyclerView;
    /**
     * Stays hidden until updateRecyclerView finds the device supports reset to defaults. Clicking
     * it starts the factory-reset prompt.
     */
    @BindView(R2.id.setting_rebuild_device_tv)
    TextView mRebuildDeviceTv;
    /**
     * Clicking it opens the reboot prompt through onClickReset. updateRecyclerView makes it
     * visible only when the device supports reboot.
     */
    @BindView(R2.id.setting_reset_tv)
    TextView mRestTv;
    @BindView(R2.id.setting_save_fl)
    FrameLayout mSaveFl;
    @BindView(R2.id.setting_save_tv)
    TextView mSaveTv;

    protected LoadingDialog mLoadingDialog;
    protected int mSettingSetup;
    /**
     * Each group list holds its title item at index 0 and its rows after it. updateUI clears and
     * refills all of them on every build.
     */
    protected List<SettingItemInfo> mDeviceInfoData;
    protected SettingItemInfo mDeviceInfoTitle;
    protected List<SettingItemInfo> mBasicSettingData;
    protected SettingItemInfo mBasicSettingTitle;
    protected List<SettingItemInfo> mTimeSettingData;
    protected SettingItemInfo mTimeSettingTitle;
    protected List<SettingItemInfo> mAdvancedSettingData;
    protected SettingItemInfo mAdvancedSettingTitle;
    protected List<SettingItemInfo> mPasswordSettingData;
    protected SettingItemInfo mPasswordSettingTitle;
    /**
     * The group lists in display order. The time group is left out for C-chip devices.
     * handleTitleClick matches a tapped title by identity against index 0 of each entry.
     */
    protected List<List<SettingItemInfo>> mTypeData;
    /**
     * Row objects kept so that later results can update their text or animation in place, found
     * again with indexOf in the adapter data.
     */
    protected SettingItemInfo mDSTManagerItemInfo;
    protected SettingItemInfo mTimeZoneItemInfo;
    protected SettingItemInfo mVideoService;
    protected SettingItemInfo mTimeSyncItemInfo;
    protected SettingItemInfo deviceVersion;
    protected SettingItemInfo ptzCruisingItemInfo;
    private SettingItemInfo mShutDownInfo;
    protected SettingItemRecyclerAdapter mAdapter;
    /**
     * Read from the first "videoSetting" entry of the ODM settings config. It stays false when
     * there is no such entry.
     */
    protected boolean mVideoSettingEnable = false;

    protected boolean isHasNewUpgrade = false;

    protected int mCurrentIndex = 0; // 当前点击标题

    /**
     * Scratch reference used only inside handleTitleClick. It is reset to null after every title
     * toggle so the next click starts a fresh search.
     */
    protected List<SettingItemInfo> mClickGroupData = null;  // 点击标题后数据
    // 设备设置界面 recyclerView 要显示的 list 数据
    // 按分组展开，顺序存入该list
    private List<SettingItemInfo> mData = new ArrayList<>();
    /**
     * Main-looper handler created in initData. onDestroy removes all its pending callbacks,
     * including the 300 ms and 2000 ms delayed runnables.
     */
    protected Handler mHandler;
    /**
     * Serialises updateUI so two rebuilds cannot clear and refill the shared group lists at the
     * same time.
     */
    private final Object mLock = new Object();
    /**
     * Records setting changes for upload. The log is cleared when changes are discarded or the
     * save fails, and uploaded from onDestroy via recordLogAndUpload.
     */
    protected final SettingLogCollector mSettingLogger = new SettingLogger();
    /**
     * Set on the first applied fetch and cleared only when building the list fails. Gates save,
     * reboot, reset, log upload and further fetches.
     */
    protected boolean mIsOptionGot = false;

    /**
     * Removes the local device entry after a successful factory reset. It is initialised in
     * handleRebuildDevice with mListViewListener, which receives the result.
     */
    private final DeviceListHelper mListHelper = new DeviceListHelper();
    /**
     * Set before the reset session starts. It selects log value 3 (alarm messages cleared) or 2
     * (not cleared) once the device is removed.
     */
    protected boolean mClearMsg;
    /**
     * The dialogs below are created on first use and reused afterwards. onDestroy dismisses the
     * ones that can still be visible after the screen closes.
     */
    private CommonTipDialog mSettingDialog;
    private DeleteResetCheckAlertDialog mRebuildDialog;
    private CommonTipDialog mRebootDialog;
    private AlertDialog mTimeSyncDialog;
    private AlertDialog mTimeSuccessDialog;
    private CommonTipDialog mVideoServiceDialog;

    /**
     * Shown by code outside this class. onPTZSelfCheckBack dismisses it 500 ms after a self-check
     * report arrives while it is showing.
     */
    protected SelfCheckDialog selfCheckDialog;

    /**
     * Order matters here. initView creates the adapter, group lists, title items and loading
     * dialogs, and initData can reach getOptionData and updateUI, which use all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_single_layout);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Runs on every resume, including the first one right after onCreate. It relies on initData
     * having already created mSetSession.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSetSession.save();
    }

    protected void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_device_setting));
        mSaveFl.setVisibility(View.VISIBLE);
        mSaveTv.setText(getSourceString(SrcStringManager.SRC_me_photo_album_save));
        mSwipeRefreshLayout.setColorSchemeColors(themeColorId);
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        // Catches IndexOutOfBoundsException thrown during layout so it is printed instead of
        // ending the app. handleTitleClick edits the adapter's list in place before notifying it.
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // Padding and divider are decided per position from the item's own flags. If the lookup
        // throws, padding defaults to off and the divider to on.
        mJARecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                try {
                    return mAdapter.getData().get(position).isEnablePadding();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean enableDivider(int position) {
                try {
                    return mAdapter.getData().get(position).isEnableDivider();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }));
        mJARecyclerView.setAdapter(mAdapter);
        mDeviceInfoData = new ArrayList<>();
        mBasicSettingData = new ArrayList<>();
        mTimeSettingData = new ArrayList<>();
        mAdvancedSettingData = new ArrayList<>();
        mPasswordSettingData = new ArrayList<>();

        mDeviceInfoTitle = new SettingItemInfo();
        mBasicSettingTitle = new SettingItemInfo();
        mTimeSettingTitle = new SettingItemInfo();
        mAdvancedSettingTitle = new SettingItemInfo();
        mPasswordSettingTitle = new SettingItemInfo();

        // Titles use item type 8. The device-info and basic groups start expanded. Because these
        // title objects are reused across rebuilds, their expand state survives each updateUI.
        mDeviceInfoTitle.setTitle(getSourceString(SrcStringManager.SRC_device_information));
        mDeviceInfoTitle.setExpand(true);
        mDeviceInfoTitle.setItemType(8);

        mBasicSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_basic_settings));
        mBasicSettingTitle.setExpand(true);
        mBasicSettingTitle.setItemType(8);

        // The time, advanced and password groups start collapsed, so at first only their titles
        // appear in the list.
        mTimeSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_time_set));
        mTimeSettingTitle.setItemType(8);

        mAdvancedSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_advanced_settings));
        mAdvancedSettingTitle.setItemType(8);

        mPasswordSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_setting_password_module));
        mPasswordSettingTitle.setItemType(8);

        mLoadingDialog = new LoadingDialog(this);
        mSettingLoadingDialog = new LoadingDialog(this);
        mTypeData = new ArrayList<>();
    }


    /**
     * Runs once from onCreate. It sets up the handler and spinner, reads the video-setting switch,
     * registers for connection events and opens the shared set session, then either fetches
     * options or starts or awaits a connection.
     */
    private void initData() {
        mHandler = new Handler(Looper.getMainLooper());
        showRefreshing(true);
        mSettingSetup = SETTING_SETUP_NORMAL;
        List<JAODMConfigInfo.SettingsBean> settings = mODMManager.getJaodmConfigInfo().getSettings();
        // Stops at the first entry whose type is "videoSetting". Later entries of that type are
        // ignored.
        for (JAODMConfigInfo.SettingsBean settingsBean : settings) {
            if ("videoSetting".equals(settingsBean.getType())) {
                mVideoSettingEnable = settingsBean.isEnable();
                break;
            }
        }
        selfCheckDialog = new SelfCheckDialog(this);
        // Registered before any connect call, so a connection that completes later reaches state 6
        // in mDeviceEventCallback and triggers getOptionData.
        mDevice.registerEventCallback(mDeviceEventCallback);

        // Shared set session with a 20000 ms timeout. Results 0 and 1 finish the screen after a
        // success or failure toast. Result 0 first pushes each changed value into the cache and
        // broadcasts it. Any other result goes to handleSessionErrorResult and the screen stays
        // open.
        mSetSession = mDeviceOption.newSetSession().usePassword().setTimeout(20000)
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, final int resultCode, int arg1, int arg2) {
                        if (isFinishing()) {
                            return;
                        }
                        if (resultCode == 0 || resultCode == 1) {
                            // Posted to the main-looper handler so the cache updates, toasts and
                            // finish all run on the UI thread, whichever thread delivers the
                            // callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultCode == 0) {
                                        notifyIfPirStatusChange();
                                        notifyIfMotionEnableChange();
                                        notifyIfVideoServiceChange();
                                        notifyIfTimeSetChange();
                                        notifyIfTalkModeChange();
                                        JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_save_success));
                                    } else {
                                        //保存失败，清空上传日志
                                        mSettingLogger.clearLogNotSave();
                                        JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_setting_save_failed));
                                    }
                                    finish();
                                }
                            });
                        } else {
                            DeviceSettingActivity.this.handleSessionErrorResult(resultCode, arg1);
                        }
                    }
                });

        // Uses channel 0 for connection state. When connected it fetches now. While connecting it
        // waits for the state-6 callback. Otherwise a failed login only shows a toast, and any
        // other state starts a connect.
        if (mDevice.isConnected(0)) {
            getOptionData();
        } else if (!mDevice.isConnecting(0)) {
            if (mDevice.isAuthFailed(0)) {
                mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                mSettingFailTipToast.show();
            } else {
                mDevice.connect(0);//未连接，发起连接
            }
        }
    }

    /**
     * Compares the flag-false reading (the one the list is built from) with the flag-true reading
     * for timezone and OSD format. On a difference it writes the flag-true value back, then sends
     * one broadcast of type 5 carrying the UID if either changed.
     */
    private void notifyIfTimeSetChange() {
        boolean sendBroadcast = false;
        Integer timeZone = mDeviceOption.getTimezone(false);
        if (timeZone != null) {
            Integer timeZoneTemp = mDeviceOption.getTimezone(true);
            if (timeZoneTemp != null && !timeZone.equals(timeZoneTemp)) {
                mDeviceOption.updateTimezone(timeZoneTemp);
                sendBroadcast = true;
            }
        }

        String osdFormat = mDeviceOption.getOSDFormat(false);
        // Skipped when either reading is empty. The mapping is "MMDDYYYY" to 1, "DDMMYYYY" to 2,
        // and any other string to 0. For example, a flag-true reading of "DDMMYYYY" that differs
        // from the flag-false one calls updateOSDFormat(2).
        if (!TextUtils.isEmpty(osdFormat)) {
            String osdFormatTemp = mDeviceOption.getOSDFormat(true);
            if (!TextUtils.isEmpty(osdFormatTemp) && !osdFormat.equals(osdFormatTemp)) {
                int format = 0;
                switch (osdFormatTemp) {
                    case "MMDDYYYY":
                        format = 1;
                        break;
                    case "DDMMYYYY":
                        format = 2;
                        break;
                    default:
                        break;
                }
                mDeviceOption.updateOSDFormat(format);
                sendBroadcast = true;
            }
        }

        if (sendBroadcast) {
            Intent intent = new Intent("DEVICE_OPTION_CHANGED");
            intent.putExtra("OPTION_TYPE", 5);
            intent.putExtra("uid_key", mDeviceWrapper.getUID());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Same compare-and-write-back pattern for talk mode. A change sends a broadcast of type 6 with
     * the UID, and either reading being null skips it.
     */
    private void notifyIfTalkModeChange() {
        String talkMode = mDeviceOption.getTalkMode(false);
        if (talkMode != null) {
            String talkModeTemp = mDeviceOption.getTalkMode(true);
            if (talkModeTemp != null && !talkMode.equals(talkModeTemp)) {
                mDeviceOption.updateTalkMode(talkModeTemp);
                Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                intent.putExtra("OPTION_TYPE", 6);
                intent.putExtra("uid_key", mDeviceWrapper.getUID());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Writes the PIR state back for mCurrentChannel when the two readings differ. The type-4
     * broadcast here carries no UID, unlike the time and talk-mode ones.
     */
    private void notifyIfPirStatusChange() {
        Boolean pirStatus = mDeviceOption.isPIREnabled(false);
        if (pirStatus != null) {
            Boolean pirStatusTemp = mDeviceOption.isPIREnabled(true);
            if (pirStatusTemp != null && pirStatus != pirStatusTemp) {
                mDeviceOption.updatePIREnabled(pirStatusTemp, mCurrentChannel);
                Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                intent.putExtra("OPTION_TYPE", 4);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Uses the same type-4 broadcast as the PIR check, so a receiver cannot tell from the type
     * alone which of the two changed.
     */
    private void notifyIfMotionEnableChange() {
        Boolean motionEnable = mDeviceOption.isMotionEnabled(false);
        if (motionEnable != null) {
            Boolean motionEnableTemp = mDeviceOption.isMotionEnabled(true);
            if (motionEnableTemp != null && motionEnable != motionEnableTemp) {
                mDeviceOption.updateMotionEnabled(motionEnableTemp);
                Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                intent.putExtra("OPTION_TYPE", 4);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Live and playback are checked separately, but a difference in either sends a single type-2
     * broadcast. The value written back is the video-service row's checkbox state, not either
     * reading.
     */
    private void notifyIfVideoServiceChange() {
        boolean sendBroadcast = false;
        Boolean videoService = mDeviceOption.isLiveFeatureEnabled(false);
        if (videoService != null) {
            Boolean videoServiceTemp = mDeviceOption.isLiveFeatureEnabled(true);
            if (videoServiceTemp != null && videoService != videoServiceTemp) {
                sendBroadcast = true;
            }
        }
        Boolean playbackService = mDeviceOption.isPlaybackFeatureEnabled(false);
        if (playbackService != null) {
            Boolean playbackServiceTemp = mDeviceOption.isPlaybackFeatureEnabled(true);
            if (playbackServiceTemp != null && playbackService != playbackServiceTemp) {
                sendBroadcast = true;
            }
        }
        if (sendBroadcast) {
            mDeviceOption.updateFeatureEnabled(mVideoService.isCheckBoxEnable());
            Intent intent = new Intent("DEVICE_OPTION_CHANGED");
            intent.putExtra("OPTION_TYPE", 2);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Timezone results are accepted only when the result code equals REQUEST_CODE_TIMEZONE, not
     * RESULT_OK. The chosen offset is staged on mSetSession, logged, and shown in the row without
     * being committed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TIMEZONE && resultCode == REQUEST_CODE_TIMEZONE) {
            // The timezone row does not exist when updateUI skipped the time group or got no
            // timezone reading, so the result is dropped.
            if (mTimeZoneItemInfo == null) return;
            Bundle bundle = data.getExtras();
            TimeZoneActivity.TimeZoneInfo timeZoneInfo = (TimeZoneActivity.TimeZoneInfo) bundle.getSerializable("result_info");
            mSetSession.setTimezone(timeZoneInfo.getOffsetTime());
            mSettingLogger.timezone(timeZoneInfo.getContent());
            mTimeZoneItemInfo.setContent(timeZoneInfo.getContent());
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeZoneItemInfo));
        } else if (requestCode == REQUEST_CODE_SAVING_TIME && resultCode == RESULT_OK) {
            // The daylight-saving screen saves its own choice. Here the row is only refreshed from
            // the flag-true DST reading, shown as a switch-state string.
            if (mDSTManagerItemInfo == null) return;
            mDSTManagerItemInfo.setContent(SettingUtil.getSwitchState(this, mDeviceOption.isDaylightSavingTimeEnabled(true)));
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mDSTManagerItemInfo));
        }
    }

    /**
     * The log is uploaded first, while the option data is still readable. Handler callbacks are
     * removed before the session is discarded and closed, so no delayed runnable runs against a
     * closed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordLogAndUpload();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mSettingLoadingDialog != null) {
            mSettingLoadingDialog.dismiss();
        }
        if (mTimeSuccessDialog != null) {
            mTimeSuccessDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
        mDevice.unregisterEventCallback(mDeviceEventCallback);
        mSetSession.discard();
        mSetSession.close();
        // Runs last, after the callback is unregistered, so the resulting connection-state change
        // is not handled by this screen.
        disconnect();
        if (mVideoServiceDialog != null) {
            if (mVideoServiceDialog.isShowing()) {
                mVideoServiceDialog.dismiss();
            }
            mVideoServiceDialog = null;
        }
        mVideoService = null;
    }

    @Override
    public void onBackPressed() {
        // Passes a null view. onClickBack never reads its argument.
        onClickBack(null);
    }

    // 点击保存按钮
    @OnClick(R2.id.setting_save_fl)
    void onClickSave(View v) {
        if (!mIsOptionGot) return;
        mSettingLoadingDialog.show();
        setDeviceData();
    }

    // 点击返回按钮
    @OnClick(R2.id.setting_back_fl)
    void onClickBack(View v) {
        if (mAlertLl.getVisibility() == View.VISIBLE && mSettingSetup == SETTING_SETUP_SAVE) {
            finish();
            return;
        }
        if (mSettingSetup == SETTING_SETUP_SAVE) {
            Toast.makeText(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_saving), Toast.LENGTH_SHORT).show();
            return;
        }
        // 是否有改变设置
        if (mSetSession.hasSomethingChanged()) {
            showSettingDialog();
        } else {
            mSettingLogger.clearLogNotSave();
            finish();
        }
    }

    // 点击重启按钮
    @OnClick(R2.id.setting_reset_tv)
    void onClickReset(View v) {
        handleReset();
    }

    /**
     * Built and shown once, with its texts set only at creation, then reused on later calls.
     * Confirm runs the same save path as the save button. Drop clears the log and closes after 300
     * ms.
     */
    private void showSettingDialog() {
        if (mSettingDialog == null) {
            mSettingDialog = new CommonTipDialog(this);
            mSettingDialog.show();
            mSettingDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_setting_tips_save));
            mSettingDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_me_photo_album_save));
            mSettingDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cloud_error_tips_drop));
            mSettingDialog.setContentMargins(-1.0f, 40, -1.0f, 46.0f);
            mSettingDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    onClickSave(v);
                }

                @Override
                public void cancel(View v) {
                    //清空日志
                    mSettingLogger.clearLogNotSave();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When a tone change is flagged for this UID, the temporary tone name
                            // and id preferences are copied into the live "<uid>:tone_name" and
                            // "<uid>:tone_id" keys before finishing. Missing temporary values copy
                            // as empty strings.
                            if (PreferenceUtils.getBoolean(DeviceSettingActivity.this, mDeviceWrapper.getUID() + ":tone_name_change", false)) {
                                String newTempToneName = PreferenceUtils.getString(DeviceSettingActivity.this, mDeviceWrapper.getUID() + ":tone_name_temp", "");
                                String newTempToneId = PreferenceUtils.getString(DeviceSettingActivity.this, mDeviceWrapper.getUID() + ":tone_id_temp", "");
                                PreferenceUtils.setString(DeviceSettingActivity.this, mDeviceWrapper.getUID() + ":tone_name", newTempToneName);
                                PreferenceUtils.setString(DeviceSettingActivity.this, mDeviceWrapper.getUID() + ":tone_id", newTempToneId);
                            }
                            finish();
                        }
                    }, 300);
                }

                @Override
                public void dismiss(boolean isCancel) {

                }
            });
        } else {
            mSettingDialog.show();
        }
    }

    /**
     * Pull-to-refresh is disabled in initView, so the layout is used only as a spinner through
     * showRefreshing.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Posts to mHandler, so it must not be called before initData creates the handler.
     */
    private void showRefreshing(final boolean show) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    /**
     * Reported only for devices that are not IP/DDNS and have both a non-empty eseeid and a model.
     * The model is the same channel -1 reading the model row shows.
     */
    private void uploadModel() {
        if (mDeviceWrapper == null || mDeviceOption == null || mDeviceWrapper.isIPDDNSDev()) {
            return;
        }

        String uid = mDeviceWrapper.getInfo().getEseeid();
        String model = mDeviceOption.getChannelModel(-1);
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(model) && !mDeviceWrapper.isIPDDNSDev()) {
            ModelUploadHelper.getInstance(getApplicationContext()).uploadDeviceModel(uid, model);
        }
    }

    /**
     * Result 2 means wrong credentials and result 3 or 4 a timeout; both stop the spinner and
     * loading dialog. Other codes do nothing here, so the spinner and loading dialog stay as they
     * were.
     */
    protected final void handleSessionErrorResult(final int resultCode, int arg1) {
        DeviceSettingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (resultCode) {
                    case 2:
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSettingLoadingDialog.dismiss();
                        JAToast.show(getApplicationContext(), getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                        break;
                    case 3:
                    case 4:
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSettingLoadingDialog.dismiss();
                        mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupTimeout));
                        mSettingFailTipToast.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 获取设备设置项，结果在 mGettingCallback 中处理
    protected void getOptionData() {
        if (isFinishing() || mIsOptionGot) return;
        GetOptionSession session = mDeviceOption.newGetSession().usePassword().closeAfterFinish().appendDeviceInfo().appendModeSetting()
                .appendTFCardManager(!mDeviceWrapper.isCChipDevice()).addListener(mGettingCallback); //TF卡管理
        // C-chip devices skip TF card, channel info and LTE items. Single-channel devices add
        // system operation and capability set, and non-C-chip ones also add alarm, LTE module,
        // channel status, PTZ and Alexa. Multi-channel devices add Alexa and a wider set, plus
        // wireless station for gateways and capability set for touch NVRs.
        if (!mDeviceWrapper.isCChipDevice()) {
            session.appendChannelInfo().appendLTE();
        }
        if (mDeviceWrapper.getChannelCount() == 1) {
            session.appendSystemOperation(false).appendCapabilitySet();
            if (!mDeviceWrapper.isCChipDevice()) {
                session.appendAlarmSetting().appendLteModule()
                        .appendChannelStatus()
                        .appendPtzManager().appendAlexa();//云台功能
            }
        } else {
            session.appendAlexa();
            if (mDeviceWrapper.isGateway()) {
                session.appendWirelessStation();
            }
            if (mDeviceWrapper.isTouchNVR()) {
                session.appendCapabilitySet();
            }
            session.appendChannelInfo().appendSystemOperation(false, true)
                    .appendWirelessManager()
                    .appendChannelManager()
                    .appendOSSCloudSetting()
                    .appendFeature()
                    .appendPromptSounds();
        }

        session.commit();
    }

    /**
     * Leaves the connection open for pre-connect devices and when the launching intent's "from"
     * extra is 10 or 17. A missing extra reads as -1 and disconnects.
     */
    private void disconnect() {
        if (mDeviceWrapper.isPreConnect()) return;
        int from = getIntent().getIntExtra("from", -1);
        if (from != 10
                && from != 17) {
            mDeviceWrapper.getDevice().disconnect();
        }
    }

    /**
     * Refused while a time sync runs. The chosen zone comes back through onActivityResult under
     * REQUEST_CODE_TIMEZONE.
     */
    protected void handleSelectTimezone() {
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        Router.build("com.bravora.modulemain.activity.setting.TimeZoneActivity")
                .requestCode(REQUEST_CODE_TIMEZONE).go(this);
    }

    /**
     * The confirm dialog is reused, but its texts and listener are set again on every call.
     * Confirm starts the row's animation, sets the TIMESYNC state and sends phone time as whole
     * seconds; for example, 1,700,000,000,123 ms becomes 1,700,000,000.
     */
    protected void handleTimeSync() {
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        if (mTimeSyncDialog == null) {
            mTimeSyncDialog = new AlertDialog(this);
        }
        mTimeSyncDialog.show();
        mTimeSyncDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_synchronous_device_phone));
        mTimeSyncDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mTimeSyncDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
        mTimeSyncDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (view.getId() == com.bravora.commonutils.R.id.dialog_confirm_btn) {
                    mTimeSyncItemInfo.setEnableAnimation(true);
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeSyncItemInfo));
                    mSettingSetup = SETTING_SETUP_TIMESYNC;
                    mDeviceOption.newSetSession().usePassword().closeAfterFinish().synchronisedTime((int) (System.currentTimeMillis() / 1000)).setTimeout(20000)
                            .addListener(new OptionSessionCallback() {
                                @Override
                                public void onSessionListener(MonitorDevice device, int resCode, int position, int extra) {
                                    // The state is reset before the finishing check, so the block
                                    // on timezone, password and sync lifts even if the screen is
                                    // closing.
                                    mSettingSetup = SETTING_SETUP_NORMAL;
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // On success the log records the sync and, 2000 ms later, a
                                    // confirm-only dialog appears and the row's animation stops.
                                    // Result 4 stops the animation and shows a timeout toast after
                                    // 500 ms. Any other result shows a failure toast at once.
                                    if (resCode == 0) {
                                        mSettingLogger.syncTime();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mTimeSuccessDialog == null) {
                                                    mTimeSuccessDialog = new AlertDialog(DeviceSettingActivity.this);
                                                }
                                                mTimeSuccessDialog.show();
                                                mTimeSuccessDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_synchronous_time_success));
                                                mTimeSuccessDialog.cancelBtn.setVisibility(View.GONE);
                                                mTimeSuccessDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
                                                mTimeSyncItemInfo.setEnableAnimation(false);
                                                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeSyncItemInfo));
                                            }
                                        }, 2000);
                                    } else if (resCode == 4) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTimeSyncItemInfo.setEnableAnimation(false);
                                                mAdapter.notifyDataSetChanged();
                                                mSettingSetup = SETTING_SETUP_NORMAL;
                                                mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupTimeout));
                                                mSettingFailTipToast.show();
                                            }
                                        }, 500);
                                        mSettingLoadingDialog.dismiss();
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                                                mSettingFailTipToast.show();
                                                mTimeSyncItemInfo.setEnableAnimation(false);
                                                mAdapter.notifyDataSetChanged();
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
     * Passes act_type 3 and the device's eseeid. A RESULT_OK return under REQUEST_CODE_SAVING_TIME
     * refreshes the DST row.
     */
    protected void handleDayLightTime() {
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid()).with("act_type", 3)
                .requestCode(REQUEST_CODE_SAVING_TIME).go(this);
    }


    /**
     * Turning the switch off stages nothing by itself. It only prompts when the flag-true reading
     * shows live or playback on, and null counts as off. Turning it on stages both features
     * immediately without a prompt.
     */
    private void handleVideoService(boolean withService) {
        if (!withService) {
            boolean hasLiveService = false;
            boolean hasPlaybackService = false;
            Boolean oldLiveService = mDeviceOption.isLiveFeatureEnabled(true);
            Boolean oldPlaybackService = mDeviceOption.isPlaybackFeatureEnabled(true);
            if (oldLiveService != null) {
                hasLiveService = oldLiveService;
            }
            if (oldPlaybackService != null) {
                hasPlaybackService = oldPlaybackService;
            }
            if (hasLiveService || hasPlaybackService) {
                showCloseVideoServiceDialog();
            }
        } else {
            mSetSession.enableLiveFeature(true);
            mSetSession.enablePlaybackFeature(true);
        }
    }

    /**
     * Confirm stages live and playback off on mSetSession. Cancel re-checks the row so it matches
     * the unchanged staged state. A dismiss reported with isCancel false re-checks the row the
     * same way.
     */
    private void showCloseVideoServiceDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mVideoServiceDialog == null) {
            mVideoServiceDialog = new CommonTipDialog(this);
            mVideoServiceDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mSetSession.enableLiveFeature(false);
                    mSetSession.enablePlaybackFeature(false);
                }

                @Override
                public void cancel(View v) {
                    if (mVideoService != null && mAdapter != null) {
                        mVideoService.setCheckBoxEnable(true);
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mVideoService));
                    }
                }

                @Override
                public void dismiss(boolean isCancel) {
                    if (!isCancel) cancel(null);
                }
            });
        }
        mVideoServiceDialog.show();
        mVideoServiceDialog.mContentTv.setText(SrcStringManager.SRC_devicesetting_video_service_prompt);
    }


    /**
     * Refused while a time sync runs. The password screen gets only the device's eseeid.
     */
    private void handlePassword() {
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        Router.build("com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid()).go(this);
    }

    // 重启设备弹框
    protected void handleRebootDevice(String contentStr) {
        if (!mIsOptionGot) return;
        if (mRebootDialog == null) {
            mRebootDialog = new CommonTipDialog(this);
        }
        mRebootDialog.show();
        mRebootDialog.mContentTv.setText(contentStr);
        mRebootDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mRebootDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
        mRebootDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mRebootDialog.setContentMargins(-1.0f, 41.0f, -1.0f, 49.0f);
        mRebootDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                mRebootDialog.dismiss();

                mSettingLoadingDialog.show();
                mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                        .reboot().addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int resCode, int position, int extra) {
                        if (isFinishing()) {
                            return;
                        }
                        // Either extra 0 or result 4 counts as success and returns to the main
                        // screen with from 2 and action 1. For gateways the cached options are
                        // cleared first. Every other result shows the setup-failed toast.
                        if (extra == 0 || resCode == 4) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSettingLoadingDialog.dismiss();
                                    if (mDeviceWrapper.isGateway()) {
                                        mDeviceOption.clearAllOptions();
                                    }
                                    Router.build("com.bravora.modulemain.activity.MainActivity")
                                            .with("from", 2)
                                            .with("action", 1)
                                            .go(DeviceSettingActivity.this);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSettingLoadingDialog.dismiss();
                                    mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                                    mSettingFailTipToast.show();
                                }
                            });
                        }
                    }
                }).commit();
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean isCancel) {

            }
        });
    }

    // 恢复出厂设置弹框
    protected void handleRebuildDevice(String contentStr) {
        if (!mIsOptionGot) return;
        mListHelper.init(this, null, mListViewListener);
        if (mRebuildDialog == null) {
            mRebuildDialog = new DeleteResetCheckAlertDialog(this);
        }
        mRebuildDialog.show();
        mRebuildDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
        mRebuildDialog.checkTv.setText(SrcStringManager.SRC_devicesetting_delete_reset_camera_clear_alarm_message);
        mRebuildDialog.titleTv.setVisibility(View.VISIBLE);
        mRebuildDialog.titleTv.setText(contentStr);
        mRebuildDialog.contentTv.setGravity(Gravity.CENTER);
        mRebuildDialog.line.setVisibility(View.VISIBLE);
        mRebuildDialog.dividerLine.setVisibility(View.VISIBLE);
        mRebuildDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_delete));
        mRebuildDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_text_c9));
        mRebuildDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mRebuildDialog.cancelBtn.setTextColor(getResources()
                .getColor(com.dalvafen.device.R.color.common_utils_black_40_transparent));
        //本地模式下,checkbox不可操作
        if (OpenAPIManager.getInstance().isLocalMode()) {
            mRebuildDialog.checkLl.setVisibility(View.GONE);
        }
        mRebuildDialog.switchButtonBackGround();
        mRebuildDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                mRebuildDialog.dismiss();
                if (view.getId() == R.id.dialog_confirm_btn) {
                    mSettingLoadingDialog.show();
                    // When the box is checked, server alarm messages are cleared first, and the
                    // reset runs only if the reply's JSON "ack" is 200. A non-200 ack or a failed
                    // call shows a delete-failed toast. A parse error only dismisses the loading
                    // dialog.
                    if (mRebuildDialog.getChecked()) {
                        OpenAPIManager.getInstance().getDeviceController()
                                .cleanHistoryWarningMsg(UserCache.getInstance().getAccessToken(),
                                        mDeviceWrapper.getUID(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                                        if (resultCode == 1 && baseInfo != null) {
                                            String info = baseInfo.toString();
                                            try {
                                                JSONObject jsonObject = new JSONObject(info);
                                                if (jsonObject.getInt("ack") == 200) {
                                                    mClearMsg = true;
                                                    DeviceReset();
                                                } else {
                                                    mSettingLoadingDialog.dismiss();
                                                    JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_devicesetting_alarmMessage_delete_fail));
                                                }
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                                mSettingLoadingDialog.dismiss();
                                            }
                                        } else {
                                            mSettingLoadingDialog.dismiss();
                                            JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_devicesetting_alarmMessage_delete_fail));
                                        }
                                    }
                                });
                    } else {
                        mClearMsg = false;
                        DeviceReset();
                    }
                } else {
                    mRebuildDialog.dismiss();
                }
            }
        });
        mRebuildDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mRebuildDialog.dismiss();
            }
        });
    }

    /**
     * Needs a phone network connection. A reset session with extra 0 leads to deleteDevice. Any
     * other value shows a failure toast, and the device stays in the local list.
     */
    private void DeviceReset() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            mSettingLoadingDialog.dismiss();
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
            return;
        }
        mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                .resetDefault().addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice device, int resCode, int position, int extra) {
                if (isFinishing()) {
                    return;
                }
                if (extra == 0) {
                    deleteDevice();
                } else {
                    mRebuildDialog.dismiss();
                    mSettingLoadingDialog.dismiss();
                    JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
                }
            }
        }).commit();
    }


    /**
     * Connection events are ignored once options have been fetched, so reconnects after that do
     * not rebuild the list. Handled states run on the UI thread. State 6 hides the banner and
     * starts the fetch, and 10 shows the wrong-password toast.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int state, int errType) {
            if (isFinishing() || mIsOptionGot) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case 0:
                            if (mDeviceWrapper.isPreConnect()) { //只在联网队列中生效
                                mAlertLl.setVisibility(View.VISIBLE);
                                mJARecyclerView.scrollToPosition(0);
                            }
                            break;
                        case 2:
                            if (!mDeviceWrapper.isPreConnect()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_play_error_tips_1));
                            }
                            break;
                        case 6:
                            // 连接成功
                            mAlertLl.setVisibility(View.GONE);
                            getOptionData();
                            break;
                        case 10:
                            if (mSettingFailTipToast == null) {
                                return;
                            }
                            mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                            mSettingFailTipToast.show();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onPTZSelfCheckBack(String s, int i, int i1) {
            if (selfCheckDialog != null && selfCheckDialog.isShowing()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selfCheckDialog.dismiss();
                        JAIconToast.show(DeviceSettingActivity.this, R.mipmap.yt_success_icon, SrcStringManager.SRC_devicesetting_camera_calibration);
                    }
                }, 500);
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 9;
        }
    };

    /**
     * A commit result of -5008 finishes the screen at once. Any other return keeps it open under
     * the loading dialog until mSetSession's listener reports.
     */
    protected void setDeviceData() {
        if (mSetSession.commit() == -5008) {
            finish();
        } else {
            mSettingLoadingDialog.show();
        }
    }

    /**
     * Device info is saved on every successful fetch, using the local-mode flag. The list is built
     * only while mIsOptionGot is false, so a repeated success does not rebuild it.
     */
    protected final OptionSessionCallback mGettingCallback = new OptionSessionCallback() {
        @Override
        public void onSessionListener(MonitorDevice device, int resultCode, int errorCode, int channel) {
            if (isFinishing()) {
                return;
            }
            if (resultCode == 0) { //成功获取Option
                mDeviceWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());
                if (!mIsOptionGot) {
                    handleRemoteInfo();
                    uploadModel();
                }
            } else {
                handleSessionErrorResult(resultCode, errorCode);
            }
        }
    };

    /**
     * Hook for subclasses to process fetched data before building the list. The base version goes
     * straight to updateUI(true).
     */
    protected void handleRemoteInfo() {
        updateUI(true);
    }

    /**
     * Called inside updateUI after the base rows are added and before empty groups are pruned, so
     * an override can append rows to any group list and keep that group from being pruned.
     */
    protected void handleListData() {
    }

    /**
     * Overridden to return true when the screen handles a single channel. recordLogAndUpload then
     * logs mCurrentChannel and that channel's firmware instead of the device-level version.
     */
    protected boolean isOnChannelSetting() {
        return false;
    }

    /**
     * Rebuilds every group from the option cache under mLock. Rows are added off the UI thread and
     * flattened on it. Passing true marks the data as fetched. If any step throws, the flag is
     * cleared and a new fetch starts, because getOptionData's guard then passes.
     */
    protected void updateUI(boolean isResult) {
        synchronized (mLock) {
            if (isResult) {
                mIsOptionGot = true;
            }
            try {
                mData.clear();
                mTypeData.clear();
                mDeviceInfoData.clear();
                mBasicSettingData.clear();
                mTimeSettingData.clear();
                mAdvancedSettingData.clear();
                mPasswordSettingData.clear();
                mDeviceInfoData.add(mDeviceInfoTitle);
                mBasicSettingData.add(mBasicSettingTitle);
                mTimeSettingData.add(mTimeSettingTitle);
                mAdvancedSettingData.add(mAdvancedSettingTitle);
                mPasswordSettingData.add(mPasswordSettingTitle);

                mTypeData.add(mDeviceInfoData);
                mTypeData.add(mBasicSettingData);
                if (!mDeviceWrapper.isCChipDevice()) {
                    mTypeData.add(mTimeSettingData);
                }
                mTypeData.add(mAdvancedSettingData);
                mTypeData.add(mPasswordSettingData);

                SettingItemInfo deviceId = null;
                //设备ID
                String uid = mDeviceOption.getDeviceId();
                // The ID is converted from an SSID form only when non-empty. With a non-empty ODM
                // prefix, the shown value is the prefix followed by the converted ID.
                if (!TextUtils.isEmpty(uid)) {
                    uid = DeviceTool.getEseeIdFromSSID(uid);
                }
                String perfix = JAODMManager.mJAODMManager.getJaGeneral().getIDPerfix();
                if (TextUtils.isEmpty(perfix)) {
                    deviceId = SettingItemRecyclerAdapter.addItem(false, 2,
                            getSourceString(SrcStringManager.SRC_device_id), uid);
                } else {
                    deviceId = SettingItemRecyclerAdapter.addItem(false, 2,
                            getSourceString(SrcStringManager.SRC_device_id), perfix + uid);
                }
                deviceId.setEnablePadding(true);
                mDeviceInfoData.add(deviceId);

                //设备型号
                SettingItemInfo deviceType = SettingItemRecyclerAdapter.addItem(2,
                        getSourceString(SrcStringManager.SRC_addDevice_setting_type), mDeviceOption.getChannelModel(-1));
                deviceType.setEnablePadding(false);
                deviceType.setNextIcon(false);
                mDeviceInfoData.add(deviceType);

                //设备版本
                SettingItemInfo deviceVersion = SettingItemRecyclerAdapter.addItem(2,
                        getSourceString(SrcStringManager.SRC_device_setting_version), mDeviceOption.getChannelFWVersion(-1));
                deviceVersion.setEnablePadding(true);
                deviceVersion.setNextIcon(false);
                mDeviceInfoData.add(deviceVersion);

                //电池设备且电池状态不为 none 时显示信号
                if (mDeviceWrapper.isBatteryDev() && !(mDeviceOption.getChannelBatteryStatus(mCurrentChannel).toLowerCase()).equals("none")) {
                    //设备信号
                    SettingItemInfo singal = SettingItemRecyclerAdapter.addItem(2,
                            getSourceString(SrcStringManager.SRC_signal), SettingUtil.getDeviceSignal(this, mDeviceOption.getChannelSignal(mCurrentChannel)));
                    singal.setEnablePadding(true);
                    singal.setNextIcon(false);
                    mDeviceInfoData.add(singal);
                }

                if (!mDeviceWrapper.isCChipDevice()) {
                    // 时间同步
                    mTimeSyncItemInfo = SettingItemRecyclerAdapter.addItem(5, getSourceString(SrcStringManager.SRC_synchronous_time), "", getSourceString(SrcStringManager.SRC_synchronous_device_phone));
                    mTimeSyncItemInfo.setEnablePadding(true);
                    mTimeSettingData.add(mTimeSyncItemInfo);

                    //时区设置
                    Integer offsetTime = mDeviceOption.getTimezone(false);
                    if (offsetTime != null) {
                        mTimeZoneItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_setting_select_time), handleTimeStr(offsetTime), getSourceString(SrcStringManager.SRC_setting_time_zone));
                        mTimeZoneItemInfo.setEnablePadding(true);
                        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                            mTimeSettingData.add(mTimeZoneItemInfo);
                        }
                    }


                    // The DST row exists only when a daylight-saving country is set. A null DST
                    // flag is shown as off.
                    String daylightRegion = mDeviceOption.getDaylightSavingCountry(false);
                    if (!TextUtils.isEmpty(daylightRegion)) {
                        Boolean isDstEnabled = mDeviceOption.isDaylightSavingTimeEnabled(false);
                        if (isDstEnabled == null) {
                            isDstEnabled = false;
                        }
                        //夏令时间
                        mDSTManagerItemInfo = SettingItemRecyclerAdapter.addItem(2
                                , getSourceString(SrcStringManager.SRC_devSetting_daylightTime), SettingUtil.getSwitchState(this, isDstEnabled));
                        mDSTManagerItemInfo.setEnablePadding(true);
                        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                            mTimeSettingData.add(mDSTManagerItemInfo);
                        }
                    }
                }

                //设备密码管理
                if (mDeviceWrapper.isFromShare() || mODMManager.getJaAddDeviceKinds().getPasswordConfigWay() == PasswordSetupType.FORCE_RANDOM.ordinal()) {
                    mPasswordSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_network_set));
                } else {
                    boolean jumpBlock = mDeviceWrapper.isLvDevice()
                            || mDeviceWrapper.isOneNetDevice()
                            || (mDeviceWrapper.getInfo() != null && "1".equals(mDeviceWrapper.getInfo().getMonopoly()));
                    if (!jumpBlock) {
                        //用户名
                        SettingItemInfo userNameInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_addDevice_user_name), "admin");
                        userNameInfo.setEnablePadding(true);
                        mPasswordSettingData.add(userNameInfo);

                        SettingItemInfo passwordInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_password), "");
                        mPasswordSettingData.add(passwordInfo);
                    }
                }
                handleListData();
                // Groups left with only their title are dropped, but only for password and
                // advanced. The basic and time groups keep a lone title.
                if (mPasswordSettingData.size() == 1) {
                    mPasswordSettingData.clear();
                }
                if (mAdvancedSettingData.size() == 1) {
                    mAdvancedSettingData.clear();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRefreshing(false);
                        // Expanded groups add all their items and collapsed ones only their title,
                        // and emptied groups add nothing. Example: info with 4 items expanded,
                        // basic title only, time with 3 items collapsed, advanced pruned and
                        // password with 3 items collapsed gives 4+1+1+1 = 7 rows.
                        for (int i = 0; i < mTypeData.size(); i++) {
                            List<SettingItemInfo> temp = mTypeData.get(i);
                            if (temp.size() > 0) {
                                if (temp.get(0).isExpand()) {
                                    mData.addAll(temp);
                                } else {
                                    mData.add(temp.get(0));
                                }
                            }
                        }
                        mAdapter.setItemData(mData);
                        updateRecyclerView();
                        mSettingSetup = SETTING_SETUP_NORMAL;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mIsOptionGot = false;
                getOptionData();
                return;
            }
        }
    }

    // 显示重启与恢复出厂按钮
    protected void updateRecyclerView() {
        if (mDeviceOption.isSupportReboot() && mRestTv.getVisibility() != View.VISIBLE) {
            mRestTv.setVisibility(View.VISIBLE);
            mRestTv.setText(SrcStringManager.SRC_devicesetting_restart_camera);
        }
        if (mDeviceOption.isSupportResetDefault()) {
            if (mRebuildDeviceTv.getVisibility() != View.VISIBLE) {
                mRebuildDeviceTv.setVisibility(View.VISIBLE);
                mRebuildDeviceTv.setText(SrcStringManager.SRC_devicesetting_delete_reset_camera);
                mSettingLogger.setDeviceReset(1);
            }
        } else {
            mSettingLogger.setDeviceReset(0);
        }


    }

    /**
     * 设备恢复出厂成功后 执行删除本地缓存设备操作
     */
    public void deleteDevice() {
        mSettingLoadingDialog.dismiss();
        mListHelper.deleteDevice(mDeviceWrapper);
    }

    private final ListViewListener mListViewListener = new ListViewListener() {
        @Override
        public void onListViewCallback(final ViewCommand command) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Result 1 logs the reset as 3 or 2 depending on mClearMsg, returns to the
                    // main screen with action 2 and broadcasts DEVICE_REMOVED. Any other result
                    // reports that the reset succeeded but the local removal failed.
                    if (command.result == 1) {
                        mSettingLogger.setDeviceReset(mClearMsg ? 3 : 2);
                        Router.build("com.bravora.modulemain.activity.MainActivity")
                                .with("from", 2)
                                .with("action", 2)
                                .go(DeviceSettingActivity.this);
                        Intent intent = new Intent("DEVICE_REMOVED");
                        LocalBroadcastManager.getInstance(DeviceSettingActivity.this).sendBroadcast(intent);
                    } else {
                        JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_devicesetting_reset_success_delete_fail));
                    }
                }
            });
        }
    };

    /**
     * Group titles are handled first. Other rows are dispatched by comparing their title with
     * localized strings, so a row whose title matches none of them does nothing. A fixed literal
     * title opens handleShutDown.
     */
    @Override
    public void onItemClick(View v, SettingItemInfo info, final int position) {
        if (handleTitleClick(info, position)) { // 处理标题
            return;
        }

        if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_synchronous_time))) {
            handleTimeSync();// 时间同步
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_setting_select_time))) {
            handleSelectTimezone();//时区
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_daylightTime))) {
            handleDayLightTime();//夏令时
        }  else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_password))) {
            handlePassword();//密码
        } else if (info.getTitle().equals("定时关机")) {
            handleShutDown();
        }
    }

    /**
     * Finds the group whose first element is the tapped item by identity. It then removes the
     * group's rows from the adapter list or inserts them after the title, and flips the title's
     * expand flag. It returns false for non-title rows.
     */
    protected boolean handleTitleClick(SettingItemInfo info,final int position) {
        for (int i = 0; i < mTypeData.size(); i++) {
            if (mTypeData.get(i) == null || mTypeData.get(i).size() == 0) {
                continue;
            }
            if (mTypeData.get(i).get(0) == info) { // 找到点击的标题 组
                mClickGroupData = mTypeData.get(i);
                break;
            }
        }
        if (mClickGroupData != null) {
            for (int i = 1; i < mClickGroupData.size(); i++) {
                // The flag is still the pre-click value inside this loop and flips only
                // afterwards. Expanding a title at position 3 with 2 rows inserts them at 4 and 5,
                // or appends them when the title is the last row.
                if (mClickGroupData.get(0).isExpand()) { // 折叠
                    mAdapter.getData().remove(mClickGroupData.get(i));
                } else {
                    if (position == mAdapter.getData().size() - 1) {
                        mAdapter.getData().add(mClickGroupData.get(i));
                    } else {
                        mAdapter.getData().add(position + i, mClickGroupData.get(i));
                    }
                }
            }
            // Collapsing notifies a removed range that starts after the title; with 2 rows, that
            // is 2 items from position 4. Expanding refreshes everything and scrolls when the last
            // inserted row (3 + 2 = 5 in the same example) is past the last visible position.
            if (mClickGroupData.get(0).isExpand()) { // 折叠
                mClickGroupData.get(0).setExpand(!mClickGroupData.get(0).isExpand());
                mAdapter.notifyItemRangeRemoved(position + 1, mClickGroupData.size() - 1);
            } else {
                mClickGroupData.get(0).setExpand(!mClickGroupData.get(0).isExpand());
                // 展开后将该项滑动到可见
                mAdapter.notifyDataSetChanged();
                RecyclerView.LayoutManager layoutManager = mJARecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    if (lastPos < position + mClickGroupData.size() - 1) {
                        mJARecyclerView.smoothScrollToPosition(position + mClickGroupData.size() - 1);
                    }
                }
            }

            mClickGroupData = null; // 置空标识
            return true; // 标题则结束
        }
        return false;
    }

    /**
     * The item's checkbox state is read after the toggle. Audio is staged and logged, video
     * service goes through its confirm flow, and LED and Alexa are only staged.
     */
    @Override
    public void onCheckBoxChange(View v, SettingItemInfo info, int position) {
        boolean checkBoxEnable = info.isCheckBoxEnable();
        if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSettings_voice))) {
            mSetSession.enableAudio(checkBoxEnable);
            mSettingLogger.enableAudio(checkBoxEnable);
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_video_service))) {
            handleVideoService(checkBoxEnable);
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_indicator))) {
            mSetSession.enableLED(checkBoxEnable);
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_aleax))) {
            mSetSession.enableAlexa(checkBoxEnable);
        }
    }

    /**
     * The offset's last two digits are minutes. 800 becomes "8" + ":" + "00", giving "GMT +8:00",
     * and -530 gives "GMT -5:30". Zero is returned directly as "GMT +0:00".
     */
    private String handleTimeStr(int offsetTime) {
        if (offsetTime == 0) {
            return "GMT +0:00";
        }
        String timeZone = String.valueOf(offsetTime);
        timeZone = timeZone.substring(0, timeZone.length() - 2) + ":" + timeZone.substring(timeZone.length() - 2, timeZone.length());
        return offsetTime > 0 ? "GMT +" + timeZone : "GMT " + timeZone;
    }

    /**
     * Overridable to change the prompt text shown before a reboot.
     */
    protected void handleReset() {
        handleRebootDevice(getSourceString(SrcStringManager.SRC_devicesetting_restart_camera_prompt));
    }

    /**
     * Overridable to change the title text of the factory-reset prompt.
     */
    protected void handleReBuild() {
        handleRebuildDevice(getSourceString(SrcStringManager.SRC_devicesetting_delete_reset_camera_prompt));
    }

    /**
     * Uploads nothing unless options were fetched, since the firmware version comes from the
     * option cache. The channel-level or device-level version is chosen by isOnChannelSetting.
     */
    protected final void recordLogAndUpload() {
        if (!mIsOptionGot) {
            return;
        }

        if (isOnChannelSetting()) {
            mSettingLogger.channel(mCurrentChannel);
            mSettingLogger.firmwareVersion(mDeviceOption.getChannelFWVersion(mCurrentChannel));
        } else {
            mSettingLogger.firmwareVersion(mDeviceOption.getChannelFWVersion(-1));
        }

        mSettingLogger.id(mDeviceWrapper.getUID());
        mSettingLogger.setDeviceModule(mDeviceWrapper.getModel());
        mSettingLogger.upload();
    }

    @OnClick(R2.id.setting_rebuild_device_tv)
    public void onRebuildClick() {
        handleReBuild();
    }

    /**
     * Opens the shutdown screen with the device's eseeid. Any changes made there are not staged on
     * this screen's session.
     */
    private void handleShutDown() {
        Router.build("com.bravora.modulemain.activity.setting.ShutDownActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid()).go(this);
    }
}
