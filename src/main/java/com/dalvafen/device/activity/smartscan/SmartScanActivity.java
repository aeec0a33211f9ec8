/*
 * Runs the add-device QR scanner screen, where camera frames or a picked album image are decoded
 * to a string that handleDecodeResult and parseResult route to one outcome. That outcome is
 * returning the text to the caller (cloud exchange or the ID page), opening a shared-device
 * confirmation, building an add page from an eseeId, or opening the ID-device page for a JSON code
 * parsed as TutkQRCodeInfo. While the screen is in a normal add flow, a LAN scan task runs from
 * onResume to onPause and fills mLanDeviceInfoMaps through the main handler, so a scanned eseeId
 * can be matched with a device already found on the local network. mCanScanCode gates input: it
 * closes when a result is taken and reopens when that result fails or hands off. mTempResult and
 * the bits of mToggleState let an ID scan stop for a location-permission or GPS check and be
 * parsed again later from onResume or the GPS dialog.
 */
package com.dalvafen.device.activity.smartscan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.google.gson.JsonSyntaxException;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dialog.UpdateVersionDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.tencent.scanlib.ui.ScanCodeDetectView;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulesrc.SrcStringManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lifecycle drives the scanner: onCreate binds views and reads the mode, onResume restarts the
 * camera view after a delay and the LAN scan, onPause stops both and logs page time, and onDestroy
 * clears the handler before releasing dialogs, the task and the receiver.
 */
public class SmartScanActivity extends BaseActivity {

    /**
     * Launch extras read in initData and initView. A true cloudExchange makes the screen a plain
     * code reader that returns the text, and otherAddWay (default true) controls the not-found
     * link. A non-empty tuyaDeviceID switches to the Tuya layout. cloudExchange, tuyaDeviceID and
     * key_from_id each turn the LAN scan off.
     */
    public static final String BUNDLE_CLOUD_EXCHANGE = "cloudExchange";
    public static final String BUNDLE_OTHER_ADD_WAY = "otherAddWay";
    public static final String BUNDLE_KEY_DEVICE_ID = "tuyaDeviceID";
    public static final String KEY_FORM_ID = "key_from_id";
    /**
     * KEY_CODE_DATA carries a parsed TutkQRCodeInfo and KEY_CONTENT_DATA a raw scanned ID. They
     * are set either on this activity's own intent for setResult when opened from the ID page, or
     * on the intent of the next add page.
     */
    public static final String KEY_CODE_DATA = "key_code_data";
    public static final String KEY_CONTENT_DATA = "key_content_data";

    private static final String TAG = "SmartScanActivity";

    /**
     * 局域网设备列表刷新
     */
    private static final int MESSAGE_UPDATE_LAN_DEVICE_LIST = 0x1101;
    /**
     * Sent by the connectivity receiver to empty mLanDeviceInfoMaps, so devices found on an
     * earlier network cannot be matched after the network changes.
     */
    private static final int MESSAGE_CLEAR_LAN_DEVICE_LIST = 0x1111;
    /**
     * 相册扫码返回
     */
    private static final int REQUEST_CODE_SCAN_ALBUM = 0x28F;

    /**
     * 显示网络设备长时间未识别的提示
     */
    private static final int MESSAGE_GONE_LONG_TIME_VIEW = 0x11110;

    /**
     * 首次扫描到的局域网设备eseeId比二维码匹配吗之前，至少要等待该局域网列表刷新后该时间才能继续
     */
    private static final long FIRST_DELAY_TIME_MS = 1500L;

    /**
     * 是否播放语音
     */
    private boolean mPlaySound = true;
    /**
     * 是否支持通过ID添加设备
     */
    private boolean isSupportAddViaID = false;

    /**
     * 按位标记待检查项：0x02 定位权限，0x04 GPS开关
     */
    private byte mToggleState = 0x07;

    /**
     * Camera decoder view whose onCreate, onPause, onStop and onDestroy follow this activity's
     * lifecycle; its onResume is only called from runnables posted with a delay.
     */
    @BindView(R2.id.scan_code_view)
    ScanCodeDetectView mScanCodeView;
    @BindView(R2.id.iv_album)
    ImageView mAlbumIv;
    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;
    @BindView(R2.id.tv_not_found)
    TextView mNotFoundTv;
    @BindView(R2.id.scan_mark_fl)
    FrameLayout mScanMarkFl;
    @BindView(R2.id.iv_scan_line)
    ImageView mScanLineIv;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPromptLl;
    @BindView(R2.id.iv_prompt)
    ImageView mPromptIv;
    @BindView(R2.id.tv_prompt)
    TextView mPromptTv;
    @BindView(R2.id.tv_online_service)
    TextView mOnlineServiceTv;
    @BindView(R2.id.tv_long_time_tips)
    TextView mLongTimeTipsTv;
    /**
     * Torch button; onPause resets only its icon to the off image.
     */
    @BindView(R2.id.iv_flash_light)
    ImageView mFlashLightIv;

    /**
     * The permission dialogs are created on first use, reused afterwards, and dismissed and
     * dropped in onDestroy.
     */
    private CommonTipDialog mCameraDialog;
    private CommonTipDialog mSDWriteDialog;
    private ObjectAnimator mAnimator;
    /**
     * Main-thread handler built in initData. It owns the LAN map updates, the long-wait tip timer
     * and every delayed re-parse. It is set to null in onDestroy, and the callbacks that check it
     * then stop posting.
     */
    private Handler mHandler;

    /**
     * Pending runnable that calls mScanCodeView.onResume after a delay. It is kept in a field so
     * onResume and onPause can remove it by reference, and it clears the field itself once it
     * runs.
     */
    private Runnable mDelayResumeRunnable;

    /**
     * 是否允许识别二维码
     */
    private boolean mCanScanCode = true;
    /**
     * Set from the intent in initData; cloud exchange returns the scanned text with setResult, and
     * a non-empty Tuya ID sends every result to tuyaShareDevice.
     */
    private boolean mCloudExchange;
    private boolean mIsTuYaDevice;
    private String mTuyaDeviceID;

    /**
     * 是否需要搜索局域网设备，启动局域网设备搜索服务
     * 1.非从ID添加页进入
     * 2.非云存储兑换
     * 3.非涂鸦设备
     */
    private boolean mScanLanDev;
    /**
     * True until the first code passes the share check in parseResult. Only that first code may be
     * held back by FIRST_DELAY_TIME_MS so the LAN scan has time to report devices. It is set false
     * up front when no LAN scan runs.
     */
    private boolean mFirstScanCode = true;

    /**
     * 局域网设备扫描任务
     * 1.为了二维码与扫描到的该eseeId的局域网设备匹配
     */
    private BaseTask mLanScanTask;

    /**
     * Maps the device ID, the eseeId derived from that ID as an SSID, and the reported eseeId to
     * the same LanDeviceInfo, so handleIDResult finds the device whichever form the QR code holds.
     * Written by the handler and cleared on network change and in onDestroy.
     */
    private Map<String, LanDeviceInfo> mLanDeviceInfoMaps;

    /**
     * Wall-clock time of the first LAN scan start, set once in onResume. If no scan has started it
     * stays 0, and the first-code delay check in parseResult then passes without waiting.
     */
    private long mLanScanFirstRunTime;

    private DeviceSetupInfo mSetupInfo;

    /**
     * Set in parseResult when the result is an extra eseeId. setCodeExtra copies it into the setup
     * info and clears it. handleIDScan stores its original verify string as mTempResult, so a
     * deferred re-parse sees the full code again.
     */
    private CodeExtra mExtra;

    /**
     * Dialogs for a code that may need a newer app version and for missing location permission or
     * GPS, each created once and reused.
     */
    private UpdateVersionDialog mVersionDialog;
    /**
     * Registered in initEvent only when mScanLanDev is true, and unregistered in onDestroy under
     * the same condition.
     */
    private BroadcastReceiver mNetworkStateReceiver;
    private CommonTipDialog mGpsDialog;

    /**
     * When true, the screen was opened from the ID page. Results go back to the caller with
     * setResult instead of opening add pages, the update-version dialog is skipped, and no LAN
     * scan runs.
     */
    private boolean mIsFromID;

    /**
     * False between onPause and onResume; the LAN task callbacks stop work while it is false.
     */
    private boolean mResume = true;

    /**
     * Scan result held while the location permission or GPS dialog is up. onResume and the GPS
     * dialog's cancel or dismiss re-parse it through delayReparseResult, and handleIDScan clears
     * it once every check passes.
     */
    private String mTempResult;

    /**
     * mStartTime is set in onResume and read by recordPage during onPause to log how long the page
     * stayed visible.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Full http text of the last URL-form scan. It is kept only so handleShareScan can log the
     * original code rather than the extracted p value, and it is cleared after logging.
     */
    private String mOriginScanResult;

    /**
     * Order matters here. Views must be bound before initView uses them, and initData must run
     * before initView and initEvent because it sets mCloudExchange, mIsTuYaDevice, mScanLanDev and
     * mHandler, which both of them read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_smart_scan);
        ButterKnife.bind(this);
        initODM();
        initData();
        initView();
        initEvent();
    }

    /**
     * Turns on isSupportAddViaID when any add-device kind in the ODM config has configWay 3 or 4.
     * A null config or list leaves it false, and handleIDResult then rejects every eseeId scan.
     */
    private void initODM() {
        JAAddDeviceKinds addDeviceKinds = mODMManager.getJaAddDeviceKinds();
        if (addDeviceKinds == null) {
            return;
        }
        List<JAAddDeviceKinds.KindsBean> addDeviceTypeList = addDeviceKinds.getKinds();
        if (addDeviceTypeList != null) {
            for (JAAddDeviceKinds.KindsBean bean : addDeviceTypeList) {
                int configWay = bean.getConfigWay();
                if (configWay == 3 || configWay == 4) {
                    isSupportAddViaID = true;
                    break;
                }
            }
        }
    }

    /**
     * Creates the LAN map and the main-thread handler, requests camera permission, and reads the
     * launch mode from the intent. Only when mScanLanDev holds does it build the LAN scan task and
     * schedule the long-wait tip.
     */
    private void initData() {
        mLanDeviceInfoMaps = new HashMap<>();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_UPDATE_LAN_DEVICE_LIST:
                        // Each found device is stored under up to three keys: its device ID, the
                        // eseeId that DeviceTool.getEseeIdFromSSID extracts from that ID, and its
                        // own eseeId. Empty keys are skipped, and a malformed object is caught and
                        // dropped.
                        if (msg.obj != null && mLanDeviceInfoMaps != null) {
                            try {
                                LanDeviceInfo lanDeviceInfo = (LanDeviceInfo) msg.obj;
                                if (!TextUtils.isEmpty(lanDeviceInfo.getDeviceID())) {
                                    mLanDeviceInfoMaps.put(lanDeviceInfo.getDeviceID(), lanDeviceInfo);
                                    String ssidEseeId = DeviceTool.getEseeIdFromSSID(lanDeviceInfo.getDeviceID());
                                    if (!TextUtils.isEmpty(ssidEseeId)) {
                                        mLanDeviceInfoMaps.put(ssidEseeId, lanDeviceInfo);
                                    }
                                }
                                if (!TextUtils.isEmpty(lanDeviceInfo.getEseeId())) {
                                    mLanDeviceInfoMaps.put(lanDeviceInfo.getEseeId(), lanDeviceInfo);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case MESSAGE_CLEAR_LAN_DEVICE_LIST:
                        if (mLanDeviceInfoMaps != null) {
                            mLanDeviceInfoMaps.clear();
                        }
                        break;
                    case MESSAGE_GONE_LONG_TIME_VIEW:
                        // Hides the long-wait tip. Sent on every scan callback, on a successful
                        // album pick, and 5 s after the tip appears.
                        mLongTimeTipsTv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };

        // The answer to this camera request arrives in onRequestPermissionsResult; until camera
        // permission is held, the touch listener in initView swallows touches on the preview.
        PermissionUtil.requestCameraPermission(SmartScanActivity.this);

        mCloudExchange = getIntent().getBooleanExtra(BUNDLE_CLOUD_EXCHANGE, false);
        // Cloud exchange and Tuya modes both mute the spoken prompt that initEvent would otherwise
        // play.
        if (mCloudExchange) {
            mPlaySound = false;
        }
        mTuyaDeviceID = getIntent().getStringExtra(BUNDLE_KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(mTuyaDeviceID)) {
            mIsTuYaDevice = true;
            mPlaySound = false;
        }
        mIsFromID = getIntent().getBooleanExtra(KEY_FORM_ID, false);

        // LAN matching is only used in the normal add flow, so it is off when the screen is opened
        // from the ID page, for cloud exchange, or for a Tuya share.
        mScanLanDev = !mIsFromID && !mCloudExchange && !mIsTuYaDevice;

        if (!mScanLanDev) {
            mFirstScanCode = false;
        } else {
            // The task is only built here; onResume starts it and onPause stops it.
            mLanScanTask = new TaskScanLanDevice(SmartScanActivity.this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
            mLanScanTask.setCallback(new OnTaskChangedListener() {
                @Override
                public boolean onTaskTimeout(DeviceSetupTag deviceSetupTag, Object o, long l) {
                    // Returns true when the screen is paused or another activity is current, false
                    // otherwise.
                    if (!mResume || !ApplicationHelper.getInstance().getCurrentActivity().equals(SmartScanActivity.this)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void onTaskChanged(DeviceSetupTag deviceSetupTag, Object o, boolean b) {
                    // Results that arrive while this screen is not in front stop the task instead
                    // of updating the map.
                    if (!mResume || !ApplicationHelper.getInstance().getCurrentActivity().equals(SmartScanActivity.this)) {
                        mLanScanTask.requestStop();
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    if (mHandler != null) {
                        try {
                            // The result is converted on the callback's thread, but the map itself
                            // is changed only inside the handler.
                            LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(o);
                            if (lanDeviceInfo == null) {
                                return;
                            }
                            Message message = Message.obtain();
                            message.what = MESSAGE_UPDATE_LAN_DEVICE_LIST;
                            message.obj = lanDeviceInfo;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag deviceSetupTag, Object o) {
                    // ignore
                }
            });
            // Thirty seconds after this point the long-wait tip is shown, and a hide message is
            // queued for 5 s later.
            mHandler.postDelayed(() -> {
                mLongTimeTipsTv.setVisibility(View.VISIBLE);
                Message message = mHandler.obtainMessage(MESSAGE_GONE_LONG_TIME_VIEW);
                mHandler.sendMessageDelayed(message, 5 * 1000);
            }, 30 * 1000);
        }
    }

    /**
     * Lays the title over the camera preview. The status bar is made fully transparent and the
     * root view stops fitting system windows, so the title bar and scan frame are moved down by
     * the status bar height themselves.
     */
    private void initView() {
        mScanCodeView.onCreate();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
        mCommonTitleBgFl.setBackgroundColor(Color.TRANSPARENT);
        if (ListConstants.ODM_STYLE) {
            TextView titleTv = findViewById(R.id.common_title_tv);
            if (titleTv != null) {
                titleTv.setTextColor(Color.WHITE);
            }
            View titleBottomLine = findViewById(R.id.common_title_bottom_line);
            if (titleBottomLine != null) {
                titleBottomLine.setVisibility(View.GONE);
            }
        }
        bindBack();
        StatusBarUtils.setRootViewFitsSystemWindows(SmartScanActivity.this, false);
        int statusBarHeight = StatusBarCompatUtil.getStatusBarHeight(SmartScanActivity.this);
        ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) mCommonTitleBgFl.getLayoutParams();
        if (bgLayoutParams != null) {
            bgLayoutParams.topMargin = statusBarHeight;
            mCommonTitleBgFl.setLayoutParams(bgLayoutParams);
        }
        // 扫描区域距顶部距离需要做适配
        ViewGroup.MarginLayoutParams scanMarkFL = (ViewGroup.MarginLayoutParams) mScanMarkFl.getLayoutParams();
        if (scanMarkFL != null) {
            // The scan frame adds the status bar height to its layout margin; for example, a 120
            // px margin and a 72 px status bar give 192 px.
            scanMarkFL.topMargin = scanMarkFL.topMargin + statusBarHeight;
            mScanMarkFl.setLayoutParams(scanMarkFL);
        }
        StatusBarCompatUtil.setStatusBarFullTransparent(SmartScanActivity.this);

        // The not-found link is visible by default. Later branches may hide it for FNK style,
        // Tuya, cloud exchange, or when no LAN scan runs, and none of them sets it back to
        // visible.
        boolean otherAddWayVis = getIntent().getBooleanExtra(BUNDLE_OTHER_ADD_WAY, true);
        mNotFoundTv.setVisibility(otherAddWayVis ? View.VISIBLE : View.INVISIBLE);
        mPromptTv.setText(SrcStringManager.SRC_addDevice_point);

        SpannableString ss = new SpannableString(getText(SrcStringManager.SRC_person_online_service));
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(ss);

        // These branches apply in order, and each can override the title and prompt text set
        // before it; Tuya and cloud exchange come after FNK style, so their settings win.
        if (mODMManager.getJaMe().isFNKStyle()) {
            mOnlineServiceTv.setVisibility(View.GONE);
            setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
            mNotFoundTv.setVisibility(View.INVISIBLE);
            mPromptTv.setText(SrcStringManager.SRC_adddevice_align_device_body);
        }
        if (mIsTuYaDevice) {
            setBaseTitle("");
            mNotFoundTv.setVisibility(View.INVISIBLE);
            mPromptTv.setText(SrcStringManager.SRC_share_device_scan_code);
            mPromptIv.setImageResource(R.mipmap.scan_code_clip_tuya);
            mOnlineServiceTv.setVisibility(View.GONE);
        }
        if (mCloudExchange) {
            setBaseTitle(getSourceString(SrcStringManager.SRC_cloud_scan_code));
            mPromptLl.setVisibility(View.GONE);
            mNotFoundTv.setVisibility(View.INVISIBLE);
        }

        mNotFoundTv.setText(getSourceString(SrcStringManager.SRC_adddevice_not_find_other));
        mNotFoundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mNotFoundTv.getPaint().setAntiAlias(true);

        if (!mScanLanDev) {
            mNotFoundTv.setVisibility(View.INVISIBLE);
        }

        // Posted so the frame and line have been measured before use. The line moves from its
        // current offset to the frame's bottom edge; for example, a 600 px frame and a 10 px line
        // end at 590. Each pass takes 2.5 s and repeats until onPause cancels it, and onResume
        // starts it again.
        mScanMarkFl.post(() -> {
            float start = mScanLineIv.getTranslationY();
            float end = mScanMarkFl.getHeight() - mScanLineIv.getHeight();
            mAnimator = ObjectAnimator.ofFloat(mScanLineIv, "translationY", start, end);
            mAnimator.setDuration(2500);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new AccelerateInterpolator());
            mAnimator.start();
        });
        // 进入页面后3秒内及无相机权限时拦截触摸事件
        long val = SystemClock.uptimeMillis();
        // Returning true swallows the touch. That happens without camera permission, or during the
        // first 3000 ms after initView ran: a tap at 2500 ms is swallowed, and one at 3500 ms
        // reaches the view.
        mScanCodeView.setOnTouchListener((v, event) -> {
            if (!PermissionUtil.isHasCameraPermission(SmartScanActivity.this)) {
                return true;
            }
            final long millis = SystemClock.uptimeMillis() - val;
            return millis <= 3000;
        });
    }

    /**
     * Plays the localized prompt, hooks the decoder callback into the parse flow, and registers
     * the network receiver only when LAN scanning is on.
     */
    private void initEvent() {
        if (mPlaySound) {
            mCommonTitleBgFl.post(() -> {
                // Only languages containing zh or en get a spoken prompt; other locales stay
                // silent.
                String language = LocaleUtil.getInstance().getLocale().getLanguage();
                if (language.contains("zh")) {
                    playSound(R.raw.scan_code_after_device_startup);
                } else if (language.contains("en")) {
                    playSound(R.raw.en_scan_code_after_device_startup);
                }
            });
        }
        // Each decode hides the long-wait tip. Only a non-empty result that arrives while
        // mCanScanCode is true is handled, and the gate closes before loading starts so later
        // frames are ignored.
        mScanCodeView.setScanCallBack(result -> {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage(MESSAGE_GONE_LONG_TIME_VIEW);
                mHandler.sendMessage(message);
            }
            if (mCanScanCode && result != null && !TextUtils.isEmpty(result.getData())) {
                mCanScanCode = false;
                showLoading();
                handleDecodeResult(result.getData(), true);
            }

            // After every callback the camera view is resumed 1500 ms later, so decoding
            // continues; an existing runnable object is reused, which lets onPause still remove it
            // by reference.
            if (mHandler != null) {
                if (mDelayResumeRunnable == null) {
                    mDelayResumeRunnable = () -> {
                        mScanCodeView.onResume();
                        mDelayResumeRunnable = null;
                    };
                }
                mHandler.postDelayed(mDelayResumeRunnable, FIRST_DELAY_TIME_MS);
            }
        });

        if (mScanLanDev) {
            // Any connectivity change empties the LAN map through the handler. Devices seen before
            // the change are then matched only after the running scan reports them again.
            mNetworkStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        if (mHandler != null) {
                            Message message = Message.obtain();
                            message.what = MESSAGE_CLEAR_LAN_DEVICE_LIST;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mNetworkStateReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResume = true;
        // Starts the visibility timer that recordPage closes in onPause.
        mStartTime = System.currentTimeMillis();
        if (mHandler != null) {
            if (mDelayResumeRunnable != null) {
                mHandler.removeCallbacks(mDelayResumeRunnable);
                mDelayResumeRunnable = null;
            }
            // Any pending resume runnable is replaced so only one is tracked, and the camera view
            // is resumed 350 ms later rather than at once.
            mDelayResumeRunnable = () -> {
                mScanCodeView.onResume();
                mDelayResumeRunnable = null;
            };
            mHandler.postDelayed(mDelayResumeRunnable, 350);
        }

        if (mAnimator != null) {
            mAnimator.start();
        }

        // The LAN scan restarts on each resume if it is not running. Its first start time is
        // recorded once, for the first-code delay in parseResult.
        if (mScanLanDev && mLanScanTask != null && !mLanScanTask.isRunning()) {
            mLanScanTask.exec(1000L, null, true, true, true, false);
            if (mLanScanFirstRunTime == 0L) {
                mLanScanFirstRunTime = System.currentTimeMillis();
            }
        }
        // When a result was held for the location or GPS check, it is re-parsed 3 s after
        // returning. New scans are blocked for those same 3 s, so they cannot race the held
        // result.
        if (!TextUtils.isEmpty(mTempResult) && mHandler != null && delayReparseResult(3000L)) {
            if (mHandler != null) {
                mCanScanCode = false;
                mHandler.postDelayed(() -> mCanScanCode = true, 3000L);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResume = false;
        // Closes the visibility timer before the camera and scan are stopped.
        recordPage();
        mScanCodeView.onPause();

        // A pending delayed resume must be dropped here, or it would restart the camera view while
        // the screen is paused.
        if (mHandler != null && mDelayResumeRunnable != null) {
            mHandler.removeCallbacks(mDelayResumeRunnable);
            mDelayResumeRunnable = null;
        }

        mFlashLightIv.setImageResource(R.mipmap.icon_scan_flashlight);

        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The task is stopped but kept; onResume runs it again and onDestroy releases it.
        if (mScanLanDev && mLanScanTask != null && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScanCodeView.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown clears the handler first, so queued LAN updates, tip messages and delayed
        // re-parses no longer run. Dialogs, the LAN task, the map and the receiver are released
        // after that.
        super.onDestroy();
        // mScanCodeView.onDestroy runs only when ApplicationHelper.findActivity returns null for
        // this class and instance.
        if (ApplicationHelper.getInstance().findActivity(getClass(), SmartScanActivity.this) == null) {
            mScanCodeView.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        if (mCameraDialog != null) {
            if (mCameraDialog.isShowing()) {
                mCameraDialog.dismiss();
            }
            mCameraDialog = null;
        }
        mAnimator = null;
        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }
        if (mLanDeviceInfoMaps != null) {
            mLanDeviceInfoMaps.clear();
            mLanDeviceInfoMaps = null;
        }
        if (mGpsDialog != null) {
            if (mGpsDialog.isShowing()) {
                mGpsDialog.dismiss();
            }
            mGpsDialog = null;
        }
        if (mVersionDialog != null) {
            if (mVersionDialog.isShowing()) {
                mVersionDialog.dismiss();
            }
            mVersionDialog = null;
        }
        mSetupInfo = null;
        // Guarded by the same mScanLanDev condition under which initEvent registered the receiver.
        if (mScanLanDev && mNetworkStateReceiver != null) {
            unregisterReceiver(mNetworkStateReceiver);
            mNetworkStateReceiver = null;
        }
        mDelayResumeRunnable = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_SCAN_ALBUM) && (resultCode == RESULT_OK)) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage(MESSAGE_GONE_LONG_TIME_VIEW);
                mHandler.sendMessage(message);
            }
            mCanScanCode = false;
            showLoading();
            Uri uri = data.getData();
            scanningImage(uri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (requestCode == 101) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_SCAN_ALBUM);
                } else {
                    showNoSDWriteDialog();
                }
            } else if (requestCode == 103) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showNoCameraPermissionDialog();
                } else {
                    // On Android 10 and later, a granted camera request is followed at once by a
                    // location request when location is missing, ahead of the check that
                    // handleIDScan makes later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (!PermissionUtil.isHasLocationPermission(this)) {
                            PermissionUtil.requestLocationPermission(this);
                        }
                    }
                }
            }

        }
    }

    /**
     * Closing the loading view also cancels any HTTP call still tracked by mHttpTag, such as
     * getDeviceInfo, and resets the tag to 0.
     */
    @Override
    protected void onLoadingDismiss() {
        super.onLoadingDismiss();
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    /**
     * Above Android 9, the image is decoded from the content URI on an AsyncTask through
     * getBitmapFromUri. Older versions resolve a file path first and decode on the calling thread.
     * If no path can be resolved, loading is hidden and scanning reopens.
     */
    private void scanningImage(Uri uri) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            new LoadDataSource().execute(uri);
        } else {
            String imagePath;
            if (Build.VERSION.SDK_INT >= 19) { // 4.4及以上系统使用这个方法处理图片
                imagePath = getImagePathOnKitKat(uri);
            } else {
                imagePath = getImagePath(uri, null);
            }
            if (TextUtils.isEmpty(imagePath)) {
                dismissLoading();
                mCanScanCode = true;
                return;
            }
            handleScanBitmap(decodeFileToBitmap(imagePath));
        }
    }

    /**
     * Routes a decoded string by mode: a Tuya share, a cloud exchange that returns the text, or
     * the normal flow. The normal flow tries a share code, then an eseeId, then a Tutk JSON code.
     * Each of its rejection branches hides loading, shows the invalid-code toast and reopens
     * mCanScanCode.
     */
    private void parseResult(String result, boolean allowDelay) {
        if (mIsTuYaDevice) {
            tuyaShareDevice(result);
        } else if (mCloudExchange) {
            // In cloud exchange, any non-empty text is returned as ExchangeResult and the screen
            // closes; empty text only shows the invalid-code toast.
            if (!TextUtils.isEmpty(result)) {
                dismissLoading();
                Intent intent = new Intent();
                intent.putExtra("ExchangeResult", result);
                setResult(RESULT_OK, intent);
                finish();
                mCanScanCode = true;
            } else {
                dismissLoading();
                showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
                mCanScanCode = true;
            }
        } else {
            //优先做共享序列码判断
            if (handleShareScan(result)) {
                dismissLoading();
            } else {
                // For example, if the LAN scan started at t=0 and a code is read at t=800 ms, then
                // 800 is less than 1500, so parsing is re-posted 1500 ms later with loading shown,
                // giving the scan time to report the device. Only the first code gets this wait,
                // and never an album result or a held re-parse, since those pass allowDelay false.
                if (mFirstScanCode) {
                    mFirstScanCode = false;
                    if (allowDelay && System.currentTimeMillis() - mLanScanFirstRunTime < FIRST_DELAY_TIME_MS) {
                        showLoading(false);
                        if (mHandler != null) {
                            mHandler.postDelayed(() -> parseResult(result, true), FIRST_DELAY_TIME_MS);
                        }
                        return;
                    }
                }
                // mExtra is reset on every parse, so a code without extra data cannot inherit one
                // from an earlier scan.
                mExtra = null;
                if (DeviceTool.isExtraEseeId(result)) {
                    mExtra = new CodeExtra(result);
                }
                boolean isEseeId = false;
                String eseeId = null;
                // Three cases: the text is itself an eseeId; an eseeId can be taken from it as an
                // SSID; or neither. In the last case eseeId keeps the raw text but isEseeId stays
                // false, and only the Tutk check below can accept it.
                if (DeviceTool.isEseeId(result)) {
                    isEseeId = true;
                    eseeId = result;
                } else if ((eseeId = DeviceTool.getEseeIdFromSSID(result)) != null) {
                    isEseeId = true;
                } else {
                    eseeId = result;
                }

                if (isEseeId) {
                    // Codes that DeviceTool.isMaybeNewExtraEseeId accepts show the update-version
                    // dialog instead of adding a device, except when the screen was opened from
                    // the ID page.
                    if (!mIsFromID && DeviceTool.isMaybeNewExtraEseeId(result)) {
                        dismissLoading();
                        if (mVersionDialog == null) {
                            mVersionDialog = new UpdateVersionDialog(SmartScanActivity.this);
                        }
                        if (!mVersionDialog.isShowing()) {
                            mVersionDialog.show();
                        }
                        mCanScanCode = true;
                    } else {
                        if (!handleIDScan(eseeId)) {
                            dismissLoading();
                            showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
                            mCanScanCode = true;
                        } else {
                            dismissLoading();
                        }
                    }
                } else if (handleTutkQRCodeInfo(result)) {
                    dismissLoading();
                } else {
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
                    mCanScanCode = true;
                }
            }
        }
    }

    /**
     * Ignored while a result is being handled; otherwise opens the support-center chat through the
     * router with an empty extra bundle.
     */
    @OnClick(R2.id.tv_online_service)
    public void onService(View view) {
        if (!mCanScanCode) {
            return;
        }
        Bundle bundle = new Bundle();
        Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity")
                .with("go_uri", "HelpCenter_Chat")
                .with("is_on_line_service", true)
                .with("extra_bundle", bundle)
                .go(this);
    }

    /**
     * Ignored while a result is being handled; otherwise opens the add-device type list.
     */
    @OnClick(R2.id.tv_not_found)
    public void onQRCodeNotFound(View view) {
        if (!mCanScanCode) {
            return;
        }
        Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivityV2")
                .go(this);
    }

    /**
     * Toggles the torch and then sets the icon from the state the view reports, so icon and torch
     * stay in step.
     */
    @OnClick(R2.id.iv_flash_light)
    public void OnFlashLight(View view) {
        mScanCodeView.openOrCloseFlash();
        if (mScanCodeView.isFlash()) {
            mFlashLightIv.setImageResource(R.mipmap.prefer_flashlight_icon);
        } else {
            mFlashLightIv.setImageResource(R.mipmap.icon_scan_flashlight);
        }
    }

    /**
     * Ignored while a result is being handled. With storage write permission it opens the image
     * picker, catching and logging a failed launch; without it, PermissionUtil requests the
     * permission.
     */
    @OnClick(R2.id.iv_album)
    public void OnAlbum(View view) {
        if (!mCanScanCode) {
            return;
        }
        if (PermissionUtil.isHasSDCardWritePermission(SmartScanActivity.this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_CODE_SCAN_ALBUM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PermissionUtil.requestSDCardWrite(SmartScanActivity.this);
        }

    }

    /**
     * Queries the resolver and returns the DATA column of the first row. It returns null when the
     * cursor is null, is empty, or lacks that column; a non-null cursor is always closed.
     */
    @SuppressLint("NewApi")
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex != -1)
                    path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Resolves a picked URI to a file path in four ways: media documents, download documents,
     * plain content URIs and file URIs. Anything else returns null.
     */
    @SuppressLint("NewApi")
    private String getImagePathOnKitKat(Uri uri) {
        String imagePath = null;
        Uri documentUri = null;
        if (DocumentsContract.isDocumentUri(this, uri)) { // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) { // MediaProvider
                // A media document ID has the form type:number; for example, image:42 gives 42,
                // which is matched against the image _ID column.
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents".equals(uri
                    .getAuthority())) {// DownloadsProvider
                // A downloads document ID is parsed as a number and appended to the public
                // downloads URI; a non-numeric ID leaves the path null.
                try {
                    // A download document ID is parsed as a number and appended to the public
                    // downloads URI. A non-numeric ID is caught, and the path stays null.
                    documentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    imagePath = getImagePath(documentUri, null);
                } catch (NumberFormatException e) {
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri,直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Reads only the image size first, then decodes with a power-of-two sample factor: 4 when
     * either side is above 2800, 2 when either is above 1300, otherwise 1. For example, 4000x3000
     * decodes to 1000x750, 2000x1500 also to 1000x750, and 1200x900 stays at full size.
     */
    private Bitmap decodeFileToBitmap(String mPath) {
        int outHeight, outWidth, inSampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 该属性用于禁止当前解析的时候分配内存，当设置为true，可以通过outWidth和outHeight获取到图片的尺寸跟大小(避免OOM)
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);

        outWidth = options.outWidth;
        outHeight = options.outHeight;
        if (outWidth > 2800 || outHeight > 2800) {
            inSampleSize = 4;
        } else if (outWidth > 1300 || outHeight > 1300) {
            inSampleSize = 2;
        } else {
            inSampleSize = 1;
        }

        options.inSampleSize = inSampleSize;// 根据比例进行设置相应的inSampleSize,最好是2的次方
        options.inJustDecodeBounds = false;// 最后进行解析

        return BitmapFactory.decodeFile(mPath, options);
    }

    /**
     * Uses the same two-pass sizing as decodeFileToBitmap, but over a read-only file descriptor
     * from the content resolver, so no file path is needed. The descriptor is closed after the
     * second decode, and an IOException from opening it goes to the caller.
     */
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        int outHeight, outWidth, inSampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 该属性用于禁止当前解析的时候分配内存，当设置为true，可以通过outWidth和outHeight获取到图片的尺寸跟大小(避免OOM)
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        outWidth = options.outWidth;
        outHeight = options.outHeight;
        if (outWidth > 2800 || outHeight > 2800) {
            inSampleSize = 4;
        } else if (outWidth > 1300 || outHeight > 1300) {
            inSampleSize = 2;
        } else {
            inSampleSize = 1;
        }

        options.inSampleSize = inSampleSize;// 根据比例进行设置相应的inSampleSize,最好是2的次方
        options.inJustDecodeBounds = false;// 最后进行解析

        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Runs getBitmapFromUri off the main thread. Any exception gives a null bitmap, which is still
     * passed to handleScanBitmap. The result is dropped if the activity is finishing by then.
     */
    private class LoadDataSource extends AsyncTask<Uri, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Uri uri = params[0];
            Bitmap bitmap = null;
            try {
                bitmap = getBitmapFromUri(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (SmartScanActivity.this.isFinishing()) {
                return;
            }
            handleScanBitmap(bitmap);
        }
    }

    /**
     * Built once with its texts and listener, then reused. Confirm opens the app's permission
     * page, and cancel and dismiss do nothing.
     */
    private void showNoSDWriteDialog() {
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(SmartScanActivity.this);
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.gotoPermissionPage(SmartScanActivity.this);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean byUser) {
                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * Unlike the storage dialog, this one gets its listener attached again on every call; confirm
     * opens the app's permission page.
     */
    private void showNoCameraPermissionDialog() {
        if (mCameraDialog == null) {
            mCameraDialog = new CommonTipDialog(SmartScanActivity.this);
            mCameraDialog.show();
            mCameraDialog.mContentTv.setText(SrcStringManager.SRC_permissions_camera_QR_code);
            mCameraDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mCameraDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mCameraDialog.setTitleTopMargin(17f);
            mCameraDialog.setContentMargins(8f, 33f, 8f, 36f);
        }
        mCameraDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                PermissionUtil.gotoPermissionPage(SmartScanActivity.this);
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void dismiss(boolean b) {
            }
        });
        if (!mCameraDialog.isShowing()) {
            mCameraDialog.show();
        }

    }

    /**
     * One dialog serves both cases. With gps true it says location services are off, and confirm
     * opens location settings. With gps false it says permission is missing, and confirm opens the
     * app's permission page. After confirm, onResume later re-parses the held result. Cancel, or a
     * dismiss not made by the user, re-parses it after 500 ms. handleIDScan has already cleared
     * that check's bit, so the re-parse does not repeat the same check.
     */
    private void showNoGpsPermissionDialog(boolean gps) {
        if (mGpsDialog == null) {
            mGpsDialog = new CommonTipDialog(SmartScanActivity.this);
            mGpsDialog.show();
            mGpsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mGpsDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        }
        if (gps) {
            mGpsDialog.mContentTv.setText(SrcStringManager.SRC_access_GPS);
        } else {
            mGpsDialog.mContentTv.setText(SrcStringManager.SRC_access_GPS_need);
        }
        mGpsDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (gps) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    PermissionUtil.gotoPermissionPage(SmartScanActivity.this);
                }
            }

            @Override
            public void cancel(View view) {
                delayReparseResult(500);
            }

            @Override
            public void dismiss(boolean byUser) {
                if (!byUser) {
                    delayReparseResult(500);
                }
            }
        });
        if (!mGpsDialog.isShowing()) {
            mGpsDialog.show();
        }
    }

    /**
     * Decodes the bitmap with SmartScanUtil's QBar decoder when it is usable. An empty result, or
     * a decoder that cannot be used, hides loading, shows the invalid-code toast and reopens
     * scanning. A found code goes to handleDecodeResult with allowDelay false.
     */
    private void handleScanBitmap(Bitmap bitmap) {
        if (SmartScanUtil.qBarCodeKitCanUse()) {
            SmartScanUtil.getQBarCodeFromBitmap(this, bitmap, result -> {
                if (result == null || TextUtils.isEmpty(result.getData())) {
                    mCanScanCode = true;
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
                } else {
                    handleDecodeResult(result.getData(), false);
                }
            });
        } else {
            mCanScanCode = true;
            dismissLoading();
            showToast(SrcStringManager.SRC_addDevice_error_qrcodeInvalid);
        }
    }

    /**
     * Text starting with http is treated as a URL. If it has a non-empty p query parameter, that
     * value replaces the text: a link ending in ?p=ABC is parsed as ABC. Without p, the whole URL
     * is parsed. An empty result only hides loading and reopens scanning.
     */
    private void handleDecodeResult(String result, boolean allowDelay) {
        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                mOriginScanResult = result;
                String pQureyValue = null;
                try {
                    pQureyValue = Uri.parse(result).getQueryParameter("p");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pQureyValue)) {
                    result = pQureyValue;
                }
            }
            parseResult(result, allowDelay);
        } else {
            dismissLoading();
            mCanScanCode = true;
        }
    }

    /**
     * Looks for a share token, first as the token query parameter of the text. The JSON fallback
     * runs only when that lookup throws, as getQueryParameter does for a non-hierarchical URI such
     * as a JSON object string. The JSON forms are code (a URL holding token) with an optional
     * qrKey, or es with an optional lv as the second token.
     */
    private boolean handleShareScan(String shareCode) {
        String token = null;
        String token2 = null;
        //兼容共享序列码仍然为二维码地址的情况
        try {
            token = Uri.parse(shareCode).getQueryParameter("token");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(shareCode);
                if (!obj.isNull("code")) {
                    String code = obj.getString("code");
                    token = Uri.parse(code).getQueryParameter("token");
                    if (!obj.isNull("qrKey")) {
                        token2 = obj.optString("qrKey");
                    }
                } else if (!obj.isNull("es")) {
                    token = obj.getString("es");
                    if (!obj.isNull("lv")) {
                        token2 = obj.getString("lv");
                    }
                }
            } catch (Exception es) {
                es.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(token)) {
            addSharedDevice(token, token2);
            return true;
        } else {
            // When no token is found, the code is written to the add-device log, preferring the
            // original URL text over the extracted p value, and the method returns false so
            // parseResult tries the other checks.
            AddDeviceLogCollector manager = AddDeviceLogCollector.restore();
            if (manager == null) {
                manager = new AddDeviceLog();
            }
            if (mOriginScanResult != null) {
                manager.code(mOriginScanResult);
                mOriginScanResult = null;
            } else {
                manager.code(shareCode);
            }
        }
        return false;
    }

    /**
     * Local mode cannot use share codes, so a toast is shown and scanning reopens; otherwise both
     * tokens go to the confirm page.
     */
    private void addSharedDevice(String shareCode, String qrKey) {
        if (OpenAPIManager.getInstance().isLocalMode()) {
            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_local_does_not_support_share);
            mCanScanCode = true;
        } else {
            useShareQRCode(shareCode, qrKey);
        }
    }

    /**
     * 共享序列号
     *
     * @param shareCode
     */
    private void useShareQRCode(String shareCode, String qrKey) {
        // Passes both tokens to the confirm page and reopens scanning; the second token may be
        // null.
        Intent intent = new Intent(SmartScanActivity.this, ConfirmScanDeviceV4Activity.class);
        intent.putExtra("bundle_share_device_token", shareCode);
        intent.putExtra("bundle_share_device_token2", qrKey);
        startActivity(intent);
        mCanScanCode = true;
    }

    /**
     * tuya生产的二维码
     *
     * @param result
     */
    private void tuyaShareDevice(String result) {
    }

    /**
     * Parses the text as JSON into TutkQRCodeInfo. A syntax error, a null result, or an object
     * that reports isEmpty returns false, and parseResult then shows the invalid-code toast.
     */
    private boolean handleTutkQRCodeInfo(String data) {
        TutkQRCodeInfo codeInfo = null;
        try {
            codeInfo = JAGson.getInstance().fromJson(data, TutkQRCodeInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (codeInfo == null) {
            return false;
        }

        if (codeInfo.isEmpty()) {
            return false;
        }
        // In both branches the screen finishes. From the ID page the code goes back on this
        // activity's own intent; otherwise the ID-device add page is opened.
        if (mIsFromID) {
            Intent intent = getIntent();
            intent.putExtra(KEY_CODE_DATA, codeInfo);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, AddIDDeviceActivity.class);
            intent.putExtra(KEY_CODE_DATA, codeInfo);
            startActivity(intent);
        }
        finish();
        return true;
    }

    /**
     * Returns true when the scan was taken: returned to the ID page, held for a check, or passed
     * on to an add page. Returns false when the ID cannot be added, which parseResult turns into
     * an invalid-code toast.
     */
    private boolean handleIDScan(String scanResult) {
        if (mIsFromID) {
            Intent intent = getIntent();
            intent.putExtra(KEY_CONTENT_DATA, scanResult);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        // mToggleState starts at 0x07, and each bit is cleared the first time its step is reached,
        // so each check runs at most once for this activity: 0x07 & 0x06 = 0x06, then the location
        // step gives 0x06 & 0x05 = 0x04, then the GPS step gives 0x04 & 0x03 = 0x00.
        if ((mToggleState & 0x01) == 0x01) {
            mToggleState = (byte) (mToggleState & 0x06);
        }

        // On Android 10 and later, an ID scan is checked first for location permission and then
        // for location services being on. A failing check hides loading, shows the GPS dialog, and
        // keeps the code in mTempResult for a later re-parse, preferring the extra code's original
        // verify string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if ((mToggleState & 0x02) == 0x02) {
                mToggleState = (byte) (mToggleState & 0x05);
                if (!PermissionUtil.isHasLocationPermission(this)) {
                    dismissLoading();
                    showNoGpsPermissionDialog(false);
                    mTempResult = scanResult;
                    if (mExtra != null) {
                        mTempResult = mExtra.getOriginVerifyStr();
                    }
                    return true;
                }
            }

            if ((mToggleState & 0x04) == 0x04) {
                mToggleState = (byte) (mToggleState & 0x03);
                if (!GPSUtil.isEnabled(this)) {
                    dismissLoading();
                    showNoGpsPermissionDialog(true);
                    mTempResult = scanResult;
                    if (mExtra != null) {
                        mTempResult = mExtra.getOriginVerifyStr();
                    }
                    return true;
                }
            }
        }

        // All checks have passed, so the held result is dropped. handleIDResult returns 1 when an
        // add page was opened and -1 when adding by ID is not supported.
        mTempResult = null;
        int addMethod = handleIDResult(scanResult);
        if (addMethod > 0) {
            return true;
        } else if (addMethod < 0) {
            return false;
        }
        getDeviceInfo(scanResult);
        return true;
    }

    /**
     * Re-runs parseResult on the held mTempResult after delayMills, with loading shown and
     * allowDelay false, unless the activity is finishing by then. Returns false when nothing is
     * held or the handler is gone; onResume uses that to decide whether to block scanning.
     */
    private boolean delayReparseResult(long delayMills) {
        if (!TextUtils.isEmpty(mTempResult) && mHandler != null) {
            showLoading(false);
            mHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                parseResult(mTempResult, false);
            }, delayMills);
            return true;
        }
        return false;
    }

    /**
     * Looks the ID up in the LAN map. A found record gets the scanned ID as its eseeId if it has
     * none. When isSupportAddViaID is false, both the matched and unmatched cases return -1.
     */
    private int handleIDResult(String id) {
        LanDeviceInfo lanDeviceInfo = mLanDeviceInfoMaps != null ? mLanDeviceInfoMaps.get(id) : null;
        boolean connectOnIPC = DeviceTool.isConnectOnIPC(SmartScanActivity.this);
        if (lanDeviceInfo != null) {
            if (TextUtils.isEmpty(lanDeviceInfo.getEseeId())) {
                lanDeviceInfo.setEseeId(id);
            }
            if (isSupportAddViaID) {
                // With a LAN match, multi-channel devices take the ID-device path. A
                // single-channel device takes it too, unless DeviceTool.isConnectOnIPC reports
                // true, in which case the common path is used. Without a match, the common path is
                // built from the ID alone.
                if (lanDeviceInfo.getChannelCount() > 1) {
                    addIDDevice(lanDeviceInfo);
                } else {
                    if (!connectOnIPC) {
                        addIDDevice(lanDeviceInfo);
                    } else {
                        addCommonDevice(lanDeviceInfo);
                    }
                }
            } else {
                return -1;
            }
        } else {
            if (isSupportAddViaID) {
                addCommonDevice(id);
            } else {
                return -1;
            }
        }
        return 1;
    }

    /**
     * 以ID设备模式添加局域网设备
     *
     * @param lanDeviceInfo
     */
    private void addIDDevice(LanDeviceInfo lanDeviceInfo) {
        // Builds setup info from the LAN record with user admin and an empty password, then sets
        // type and serial by model. A gateway gets JA plus the device ID, a table NVR gets JAT
        // plus the device ID, and a model containing the NVR name gets JAN plus the eseeId; other
        // models get no serial here. The extra code, if any, is applied last, so its eseeId wins.
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(lanDeviceInfo.getEseeId());
        mSetupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
        DeviceHelper.handleMulticastData(lanDeviceInfo, mSetupInfo);

        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        if (DeviceType.GATEWAY.getName().equals(lanDeviceInfo.getModel())) {
            mSetupInfo.setType(DeviceSetupType.GATEWAY);
            mSetupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());
            DeviceHelper.handleMulticastData(lanDeviceInfo, mSetupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(lanDeviceInfo.getModel())) {
            mSetupInfo.setType(DeviceSetupType.TABLENVR);
            mSetupInfo.setSerialId("JAT" + lanDeviceInfo.getDeviceID());
        } else if (!TextUtils.isEmpty(lanDeviceInfo.getModel()) && lanDeviceInfo.getModel().contains(DeviceType.NVR.getName())) {
            mSetupInfo.setSerialId("JAN" + lanDeviceInfo.getEseeId());
        }

        setCodeExtra(mSetupInfo);
        gotoAddDevicePage(mSetupInfo, true);
    }

    /**
     * A null setup does nothing. Otherwise the confirm page gets the setup and the mode flag (true
     * from addIDDevice, false from both addCommonDevice forms), and scanning reopens for when this
     * screen is shown again.
     */
    private void gotoAddDevicePage(DeviceSetupInfo deviceSetupInfo, boolean idDeviceMode) {
        if (deviceSetupInfo == null) {
            return;
        }
        Intent intent = new Intent(SmartScanActivity.this, ConfirmScanDeviceV4Activity.class);
        intent.putExtra("bundle_device_setup_info", deviceSetupInfo);
        intent.putExtra("bundle_id_device_mode", idDeviceMode);
        startActivity(intent);
        mCanScanCode = true;
    }

    /**
     * 仅凭ID添加设备
     *
     * @param eseeId
     */
    private void addCommonDevice(String eseeId) {
        // With no LAN record, the setup uses defaults: device type 0, 4 channels, and serial JA
        // plus the ID, so ID 12345 gives JA12345. setCodeExtra may then replace the eseeId,
        // channel count and type.
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(eseeId);
        mSetupInfo.setDeviceId(eseeId);
        mSetupInfo.setSerialId("JA" + eseeId);

        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        mSetupInfo.setDeviceType(0);
        mSetupInfo.setChannelCount(4);

        setCodeExtra(mSetupInfo);
        gotoAddDevicePage(mSetupInfo, false);
    }

    /**
     * Copies the LAN record into a setup whose serial is JA plus the device ID. It is sent to the
     * confirm page in common mode, not ID-device mode.
     */
    private void addCommonDevice(LanDeviceInfo lanDeviceInfo) {
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(lanDeviceInfo.getEseeId());
        mSetupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
        mSetupInfo.setSerialId("JA" + mSetupInfo.getDeviceId());

        DeviceHelper.handleMulticastData(lanDeviceInfo, mSetupInfo);
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        setCodeExtra(mSetupInfo);
        gotoAddDevicePage(mSetupInfo, false);
    }

    /**
     * Applies and then consumes mExtra. A non-empty extra eseeId replaces the setup's eseeId and
     * attaches the extra. Extra device type 0x31 forces one channel, and with the fisheye ability
     * also device type 46. mExtra is cleared even when its eseeId is empty.
     */
    private void setCodeExtra(DeviceSetupInfo deviceSetupInfo) {
        if (mExtra != null) {
            if (!TextUtils.isEmpty(mExtra.getEseeId())) {
                deviceSetupInfo.setEseeId(mExtra.getEseeId());
                deviceSetupInfo.setCodeExtra(mExtra);
                if (mExtra.getDeviceType() == 0x31) {
                    deviceSetupInfo.setChannelCount(1);
                    if (mExtra.hasAbilityFisheye()) {
                        deviceSetupInfo.setDeviceType(46);
                    }
                }
            }
            mExtra = null;
        }
    }

    /**
     * 从服务器查询设备信息，按通道数跳转到对应的添加页面
     */
    private void getDeviceInfo(final String result) {
        // Asks the server for the device's static info. The returned tag is kept in mHttpTag, so
        // closing the loading view cancels the call.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getDeviceInfo(result,
                DeviceStaticInfo.class, new JAResultListener<Integer, DeviceStaticInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceStaticInfo data, IOException e) {
                        // The tag is cleared once an answer arrives. UI work moves onto mHandler
                        // and is skipped if the handler is gone or the activity is finishing.
                        mHttpTag = 0;
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (SmartScanActivity.this.isFinishing()) {
                                    return;
                                }
                                if (resultCode == 1) {
                                    if (data != null) {
                                        // Result code 1 with data: a one-channel device goes to
                                        // the single-channel page with the server's serial number,
                                        // and any other channel count sends the scanned ID to the
                                        // multi-channel page. Other codes show the failure toast,
                                        // with the server's error description appended when data
                                        // is present.
                                        if (data.getChannel_count() == 1) {
                                            String sn = data.getSn();
                                            goToAdd(false, sn);
                                        } else {
                                            goToAdd(true, result);
                                        }
                                    } else {
                                        dismissLoading();
                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                                        mCanScanCode = true;
                                    }
                                } else {
                                    dismissLoading();
                                    if (data != null) {
                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure) + "(" + data.getError_description() + ")");
                                    } else {
                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                                    }
                                    mCanScanCode = true;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * @param isMulti 是否多通道设备
     * @param result  返回结果
     */
    private void goToAdd(boolean isMulti, String result) {
        // Picks the multi-channel or single-channel add page and passes the value under
        // KEY_CONTENT_DATA.
        Intent intent;
        if (isMulti) {//跳添加扫码多通道
            intent = new Intent(SmartScanActivity.this, AddIDDeviceActivity.class);
        } else {//跳添加扫码单通道
            intent = new Intent(SmartScanActivity.this, ConfirmScanDeviceV3Activity.class);
        }
        intent.putExtra(KEY_CONTENT_DATA, result);
        startActivity(intent);
    }

    /**
     * Logs whole seconds since onResume under page key 1020; for example, 12,800 ms of visibility
     * is logged as 12.
     */
    private void recordPage() {
        mEndTime = System.currentTimeMillis();
        long time = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("1020", time);
    }
}
