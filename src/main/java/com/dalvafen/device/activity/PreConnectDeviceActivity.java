/*
 * Walks the user through joining a camera's Wi-Fi hotspot from the system settings, then scans the
 * local network for that device and either opens the video preview or returns RESULT_OK to the
 * caller. onSettingClicked opens Wi-Fi settings and clears the flags. On return, onActivityResult
 * sets mReturned and, if Wi-Fi is on, checks the connection after 2000 ms. While mReturned is
 * true, WiFiStateReceiver also starts the scan on connect events, and mConnectDeviceWifi keeps the
 * two paths apart. Scan results arrive through onTaskChanged, onTaskError and onTaskTimeout.
 * gotoPreviewPage holds the launch in mDelayTask until onResume if the activity is not in the
 * foreground.
 */
package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.CenterAlignImageSpan;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class PreConnectDeviceActivity extends DeviceTaskActivity {

    private static final String TAG = PreConnectDeviceActivity.class.getSimpleName();

    /**
     * Request code that lets onActivityResult recognise the return from the system Wi-Fi settings
     * screen.
     */
    private static final int REQUEST_SETTING_CODE = 0x123;

    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * Intent extra key read in initData; it defaults to true when the extra is absent.
     */
    public static final String BUNDLE_AUTO_PREVIEW = "bundle_auto_preview";

    private Handler mHandler;

    @BindView(R2.id.tip_1_tv)
    TextView mTip1Tv;

    @BindView(R2.id.tip_2_tv)
    TextView mTip2Tv;

    @BindView(R2.id.tip_3_tv)
    TextView mTip3Tv;

    @BindView(R2.id.tip_4_tv)
    TextView mTip4Tv;

    @BindView(R2.id.setting_tv)
    TextView mSettingTv;

    @BindView(R2.id.tip_1_iv)
    ImageView mTip1Iv;

    private WiFiStateReceiver mWiFiStateReceiver;

    private WifiEventReceiver mWifiEventReceiver;
    private WifiManager mWifiManager;

    /**
     * Set to false when settings are opened and to true on their result; WiFiStateReceiver ignores
     * connect events until it is true.
     */
    private boolean mReturned;

    private boolean mFocused; //是否为前景
    /**
     * Set once by gotoPreviewPage so the preview page is launched at most once.
     */
    private boolean mPreview; //是否已经准备好进入预览

    private boolean mAutoPreview;//是否在连上wifi后,自动进入预览界面,为false则连接完成后直接返回结果
    /**
     * Set by WiFiStateReceiver when it has already started a scan; the delayed check in
     * onActivityResult reads it so it neither starts a second scan nor dismisses that scan's
     * loading dialog.
     */
    private boolean mConnectDeviceWifi;//是否连上设备的热点

    /**
     * Created lazily by getDeviceInfoByDeviceWifi and reused; released in onDestroy.
     */
    private BaseTask mScanLanTask;

    public interface DelayTask {
        void doTask();
    }

    /**
     * Holds at most one pending action; onResume runs it once and then clears it.
     */
    private DelayTask mDelayTask;

    //============================== 生命周期 start ============================================//
    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_preconnect_device;
    }

    @Override
    protected void init() {
        super.init();
        initData();
        initView();
    }

    private void initData() {
        mHandler = new Handler();
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // mSetupInfo may be null if the extra is missing; gotoPreviewPage then does nothing.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        mAutoPreview = getIntent().getBooleanExtra(BUNDLE_AUTO_PREVIEW, true);

        // Guard so the receivers are built and registered only once; onDestroy unregisters them
        // and nulls both.
        if (null == mWiFiStateReceiver) {
            mWiFiStateReceiver = new WiFiStateReceiver(this);
            mWiFiStateReceiver.init();

            // Only WifiEventReceiver is registered with the system; it forwards network and
            // supplicant state changes to mWiFiStateReceiver as its listener.
            mWifiEventReceiver = new WifiEventReceiver();
            mWifiEventReceiver.setListener(mWiFiStateReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            registerReceiver(mWifiEventReceiver, intentFilter);


        }
    }

    private void initView() {
        bindBack();

        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_network_configuration));

        // The "[icon]" marker is later replaced by an image span, once the view's height is known.
        final String tip1 = getSourceString(SrcStringManager.SRC_addevice_input_phone_set) + "[icon]"
                + getSourceString(SrcStringManager.SRC_addevice_wireless_network);
        final String tip2 = getSourceString(SrcStringManager.SRC_addevice_select_IPC_wlan);
        final String tip3 = getSourceString(SrcStringManager.SRC_addevice_return_app) + "[icon]"
                + getSourceString(SrcStringManager.SRC_adddevice_return_APP_icon);
        // The icon is sized from the text view's measured height, so the spans are applied from a
        // layout callback rather than here.
        mTip1Tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is 0 before the first layout pass, so the listener stays registered
                // until a positive height is seen, then removes itself.
                if (mTip1Tv.getHeight() > 0) {
                    mTip1Tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //OnGlobalLayoutListener只会执行一次
                    int start = tip1.indexOf("[icon]");
                    int end = start + "[icon]".length();
                    Drawable d = getResources().getDrawable(R.mipmap.wangluo_wifi_icon);
                    // Width equals the view height, and height is that minus 5.5dp in pixels; for
                    // example, a 60px view at density 2 gives 5.5dp = 11px and bounds of 60 by 49.
                    d.setBounds(0,0,mTip1Tv.getHeight(),(int)(mTip1Tv.getHeight() - DisplayUtil.dip2px(PreConnectDeviceActivity.this,5.5f)));
                    CenterAlignImageSpan iconSpan = new CenterAlignImageSpan(d,1);
                    SpannableString spannableString1 = new SpannableString(tip1);
                    // The span covers the six characters of "[icon]", so the image is drawn in
                    // place of the marker text.
                    spannableString1.setSpan(iconSpan,start,end,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mTip1Tv.setText(spannableString1);

                    start = tip3.indexOf("[icon]");
                    end = start + "[icon]".length();
                    d.setBounds(0,0,mTip3Tv.getHeight(),(int)(mTip3Tv.getHeight() - DisplayUtil.dip2px(PreConnectDeviceActivity.this,5.5f)));
                    iconSpan = new CenterAlignImageSpan(d,1);
                    SpannableString spannableString2 = new SpannableString(tip3);
                    spannableString2.setSpan(iconSpan,start,end,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mTip3Tv.setText(spannableString2);
                }
            }
        });

        // Looks for the literal marker "11111111" in tip2; if found, its eight characters are made
        // bold and underlined, otherwise the text is shown without spans.
        int _index_start = tip2.indexOf("11111111");
        int _index_end = _index_start + "11111111".length();
        if (_index_start >= 0) {
            SpannableString spannableString = new SpannableString(tip2);
            StyleSpan styleSpan_bold = new StyleSpan(Typeface.BOLD);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(styleSpan_bold, _index_start, _index_end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(underlineSpan, _index_start, _index_end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTip2Tv.setText(spannableString);
        } else {
            mTip2Tv.setText(tip2);
        }
        mTip4Tv.setText(SrcStringManager.SRC_adddevice_note_network);
        mSettingTv.setText(SrcStringManager.SRC_adddevice_go_to_set);

        String language = Locale.getDefault().getLanguage();
        // Any default language containing "zh" gets one illustration; all others get the English
        // one.
        if (language.contains("zh")){
            mTip1Iv.setImageResource(R.mipmap.android_icon);
        }else {
            mTip1Iv.setImageResource(R.mipmap.english_android_icon);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, gotoPreviewPage stores its launch in mDelayTask instead of starting the
        // next activity.
        mFocused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFocused = true;
        // Runs a preview launch that was deferred while the activity was in the background.
        if (null != mDelayTask) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Removes the pending 2000 ms check posted in onActivityResult so it cannot run after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mWifiManager = null;

        if (null != mScanLanTask) {
            mScanLanTask.release();
            mScanLanTask = null;
        }

        if (null != mWifiEventReceiver) {
            unregisterReceiver(mWifiEventReceiver);
            mWifiEventReceiver = null;
            mWiFiStateReceiver = null;
        }
    }
    //============================== 生命周期 end ============================================//

    @OnClick(R2.id.setting_tv)
    public void onSettingClicked() {
        // The flags are reset after opening settings, so connect events that arrive before the
        // user returns do not start a scan.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_SETTING_CODE);
        mReturned = false;
        mConnectDeviceWifi = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SETTING_CODE == requestCode) {
            mReturned = true;
            // With Wi-Fi disabled nothing is shown or scheduled.
            if (null != mWifiManager && mWifiManager.isWifiEnabled()) {
                showLoading(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the scan only if the phone is on the device's network and the
                        // receiver has not already started one.
                        if (DeviceTool.isConnectOnIPC(PreConnectDeviceActivity.this) && !mConnectDeviceWifi) {//连上了设备的wifi
                            getDeviceInfoByDeviceWifi();
                        } else {
                            if (!mConnectDeviceWifi) {//避免已经连上了设备的wifi时关闭loading框
                                dismissLoading();
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag deviceSetupTag, Object object, boolean changedByHand) {
        super.onTaskChanged(deviceSetupTag, object, changedByHand);
        // Only results from the scan task, which uses this tag, are handled here.
        if (deviceSetupTag == DeviceSetupTag.SEARCH_DEVICE_1) {
            // A non-null result replaces the setup info; a null result keeps the one from the
            // intent.
            if (object != null) {
                mSetupInfo = (DeviceSetupInfo) object;
            }
            dismissLoading();
            // mAutoPreview picks between opening the preview and finishing with RESULT_OK for the
            // caller.
            if (mAutoPreview) {
                gotoPreviewPage();
            } else {
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    @Override
    public void onTaskError(DeviceSetupTag deviceSetupTag, Object object) {
        super.onTaskError(deviceSetupTag, object);
        if (deviceSetupTag == DeviceSetupTag.SEARCH_DEVICE_1) {
            dismissLoading();
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object src, long duration) {
        // Once the reported duration reaches twice the task's timeout, the loading dialog is
        // dismissed and true is returned; for example, a 5000 ms timeout gives a 10000 ms
        // threshold. Shorter durations go to the base class.
        if (duration >= mScanLanTask.getTimeoutDuration() * 2L) {
            dismissLoading();
            return true;
        }
        return super.onTaskTimeout(tag, src, duration);
    }

    private void getDeviceInfoByDeviceWifi() {
        if (null == mScanLanTask) {
            // Tagged SEARCH_DEVICE_1 so its results reach onTaskChanged and onTaskError, with this
            // activity as the callback.
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1, 5000);
            mScanLanTask.setCallback(this);
        } else if (mScanLanTask.isRunning()) {
            mScanLanTask.requestStop();
            mScanLanTask.exec(1000L, mSetupInfo, true, false, false, false);
            return;
        }
        mScanLanTask.exec(0L, mSetupInfo, true, false, false, false);
    }

    private void gotoPreviewPage() {
        if (mSetupInfo == null) {
            return;
        }
        if (mPreview) {
            return;
        }
        mPreview = true;
        // Private info is cleared from the setup info before it is passed to the preview page.
        mSetupInfo.setPrivateInfo(null);
        // Starts the preview now if in the foreground; otherwise the same launch is stored and run
        // by onResume.
        if (mFocused) {
            Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            startActivity(intent);
            finish();
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent intent = new Intent(PreConnectDeviceActivity.this, PreViewDeviceVideoActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    /**
     * Listener fed by WifiEventReceiver; it reacts only to connections made after returning from
     * settings.
     */
    private class WiFiStateReceiver extends WifiConnectReceive {

        public WiFiStateReceiver(Context context) {
            super(context);
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo networkInfo) {
            super.onWifiConnected(intent, networkInfo);
            if (!mReturned) {
                return;
            }
            // Connections to other networks are ignored; a connection to the device's hotspot
            // marks mConnectDeviceWifi, shows loading and starts the scan.
            if (DeviceTool.isConnectOnIPC(PreConnectDeviceActivity.this)) {
                mConnectDeviceWifi = true;
                showLoading(false);
                getDeviceInfoByDeviceWifi();
            }
        }
    }
}
