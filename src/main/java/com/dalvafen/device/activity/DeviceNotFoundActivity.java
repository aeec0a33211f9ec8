/*
 * Shows a help screen for when a device could not be found, and finishes the add-device flow if
 * the phone joins the device's own Wi-Fi and a LAN scan reports a device with one channel. init()
 * creates the handler, the LAN scan task, the device-list request and a Wi-Fi broadcast receiver,
 * then fills the help rows. On the first onResume the account's device list is requested; the
 * result feeds the duplicate check and enables the settings button. Scan results arrive on a
 * worker callback and are handed to the main thread through mHandler. Each scan match either opens
 * PreViewDeviceVideoActivity at once or, while paused, is kept in mDelayTask for the next
 * onResume.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.CenterAlignImageSpan;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Locale;

public class DeviceNotFoundActivity extends DeviceTaskActivity {

    private static final String TAG = "DeviceNotFoundActivity";

    @BindView(R2.id.content_ll)
    LinearLayout mContentLl;
    @BindView(R2.id.jump_btn)
    TextView mJumpBtn;
    @BindView(R2.id.retry_btn)
    TextView mRetryBtn;
    @BindView(R2.id.phone_iv)
    ImageView mPhoneIv;
    @BindView(R2.id.warning_tv)
    TextView mWarningTv;

    /**
     * Resource ids for the help rows, indexed by the position of each TextView child of
     * mContentLl. The entries at positions 3 and 5 are never read, because initView builds those
     * two rows with setTextAndPic.
     */
    private static final int[] CONTENTS = {
            SrcStringManager.SRC_adddevice_power_device,
            SrcStringManager.SRC_adddevice_check_device_reset,
            SrcStringManager.SRC_adddevice_check_WiFi_correct,
            3,
            SrcStringManager.SRC_addevice_select_IPC_wlan,
            5,
            SrcStringManager.SRC_adddevice_note_network
    };

    /**
     * Milliseconds a later onResume keeps the loading indicator when the phone is not on the
     * device's Wi-Fi.
     */
    private static final int DELAY_TIME = 3000;

    /**
     * Scan timeout handed to TaskScanLanDevice and compared against in onTaskTimeout.
     */
    private static final int DELAY_TIME_SEARCH = 10 * 1000;

    /**
     * True between onResume and onPause; decides whether a found device is opened now or deferred
     * through mDelayTask.
     */
    private boolean mResumed;

    /**
     * Recorded before super.init so the receiver's one-second ignore window starts as early as
     * possible.
     */
    private long mCreateTime;

    /**
     * Set when the receiver sees a device Wi-Fi connection, so the delayed dismissal in onResume
     * leaves the loading indicator up for the scan.
     */
    private boolean mConnectDeviceWifi;
    private WiFiStateReceiver mWiFiStateReceiver;
    private WifiEventReceiver mWifiEventReceiver;
    /**
     * Only the first onResume requests the device list; later resumes go to the scan or loading
     * branches instead.
     */
    private boolean mFirst = true;

    private BaseTask mLanScanTask;
    /**
     * Cleared by stopScanDevice; runnables already queued by onTaskChanged check it and drop their
     * result once scanning has stopped.
     */
    private boolean mScanTaskRunning;
    private BaseTask mListTask;
    /**
     * Becomes true when the list request succeeds, fails or times out, so the settings button and
     * the duplicate check wait only until the request ends, whatever its outcome.
     */
    private boolean mGetDeviceList;
    private List<DeviceInfo> mDeviceInfos;
    private Handler mHandler;

    /**
     * At most one pending navigation; a second match while paused replaces the first.
     */
    private DelayTask mDelayTask;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_device_not_found;
    }

    @Override
    protected void init() {
        // initData must run before initView and before any onResume, since onResume uses mListTask
        // and mHandler.
        mCreateTime = System.currentTimeMillis();
        super.init();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;

        // 页面不可见时保存的跳转任务，在页面可用时执行
        if (mDelayTask != null) {
            mDelayTask.doTask();
            mDelayTask = null;
        } else if(mFirst) {
            // The first resume also skips the scan branches below even when already on the
            // device's Wi-Fi.
            mFirst = false;

            // A request still running is stopped before exec restarts it, so only one request is
            // in flight.
            if (mListTask != null && !mGetDeviceList) {
                if (mListTask.isRunning()) {
                    mListTask.requestStop();
                }
                mListTask.exec(0, mAccessToken, null, true);
            }
        } else if (DeviceTool.isConnectOnIPC(this)) {
            // Later resumes while on the device's Wi-Fi show loading and restart the LAN scan.
            showLoading(false);
            startScanDevice();
        }else if (mHandler != null){
            // Otherwise loading is shown for DELAY_TIME, giving the Wi-Fi receiver time to report
            // a device connection.
            showLoading(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the receiver has started a scan by then, the indicator stays up until the
                    // scan ends.
                    if (!mConnectDeviceWifi) {
                        dismissLoading();
                    }
                }
            }, DELAY_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing clears the connection flag and stops the scan; onResume decides again from the
        // current Wi-Fi state.
        mResumed = false;
        mConnectDeviceWifi = false;
        dismissLoading();
        stopScanDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued callbacks keeps the delayed dismissal and pending scan results from
        // touching the activity after destroy.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }

        // mWifiEventReceiver is only non-null when initData registered it, so this unregister
        // matches exactly one register.
        if (mWifiEventReceiver != null){
            unregisterReceiver(mWifiEventReceiver);
            mWifiEventReceiver = null;
            mWiFiStateReceiver = null;
        }

        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }

        if (mDeviceInfos != null) {
            mDeviceInfos.clear();
            mDeviceInfos = null;
        }
    }

    private void initView() {
        bindBack();

        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Offline_help_view));

        // index counts only TextView children, so layouts or other views between rows do not shift
        // which resource a row gets; rows past CONTENTS.length (7) are left unchanged.
        int index = -1;
        for (int i = 0; i < mContentLl.getChildCount(); i++) {
            View childAt = mContentLl.getChildAt(i);
            if (childAt instanceof TextView) {
                index++;
                if (CONTENTS.length <= index) {
                    continue;
                }
                // Row 3 is built as first string, then the marker "[icon]", then second string;
                // setTextAndPic later swaps the marker for the Wi-Fi image.
                if (index == 3) {
                    String str = getSourceString(SrcStringManager.SRC_addevice_input_phone_set) + "[icon]" + getSourceString(SrcStringManager.SRC_addevice_wireless_network);
                    setTextAndPic((TextView) childAt, str);
                } else if (index == 4) {
                    String contentSrc = getSourceString(CONTENTS[index]);
                    // The 8-character marker is bolded and underlined in place; for example a
                    // marker at 10 spans characters 10 to 18. Without the marker the text is set
                    // plain.
                    int start = contentSrc.indexOf("11111111");
                    int end = start + 8;
                    if (start >= 0) {
                        SpannableString ss = new SpannableString(contentSrc);
                        StyleSpan span = new StyleSpan(Typeface.BOLD);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        ss.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ss.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) childAt).setText(ss);
                    } else {
                        ((TextView) childAt).setText(contentSrc);
                    }
                }// 显示图片
                else if (index == 5) {
                    // Row 5 uses the same marker scheme as row 3, with the icon between the two
                    // strings.
                    String str = getSourceString(SrcStringManager.SRC_addevice_return_APP_4) + "[icon]" + getSourceString(SrcStringManager.SRC_adddevice_return_APP_icon);
                    setTextAndPic((TextView) childAt, str);
                }else {
                    ((TextView) childAt).setText(CONTENTS[index]);
                }
            }
        }

        // Buttons and warning take resource ids directly, while the rows above go through
        // getSourceString.
        mJumpBtn.setText(SrcStringManager.SRC_adddevice_go_to_set);
        mRetryBtn.setText(SrcStringManager.SRC_adddevice_has_been_set_retry);
        // Any language code containing "zh" gets the first phone image; every other locale gets
        // the English one.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            mPhoneIv.setImageResource(R.mipmap.android_icon);
        } else {
            mPhoneIv.setImageResource(R.mipmap.english_android_icon);
        }
        mWarningTv.setText(SrcStringManager.SRC_adddevice_note_network);
    }

    private void initData() {
        mHandler = new Handler();
        // The scan reports under SEARCH_DEVICE_2 and the list request under GET_DEVICE_LIST; the
        // task callbacks below branch on these tags.
        mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, DELAY_TIME_SEARCH);
        mLanScanTask.setCallback(this);

        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);

        // WifiEventReceiver receives network-state and supplicant-state broadcasts and forwards
        // them to mWiFiStateReceiver, whose onWifiConnected drives scanning.
        if (mWiFiStateReceiver == null) {
            mWiFiStateReceiver = new WiFiStateReceiver(this);
            mWiFiStateReceiver.init();

            mWifiEventReceiver = new WifiEventReceiver();
            mWifiEventReceiver.setListener(mWiFiStateReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            registerReceiver(mWifiEventReceiver, intentFilter);
        }
    }

    @OnClick(R2.id.jump_btn)
    public void onJumpClicked() {
        // Ignored until the device-list request has finished, succeeded or not.
        if(mGetDeviceList == false) return;
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    @OnClick(R2.id.retry_btn)
    public void onRetryClicked() {
        // -1 is Activity.RESULT_OK, telling the caller that the user claims setup is done and
        // wants to retry.
        setResult(-1);
        finish();
    }

    private void startScanDevice(){
        // The flag is set even if a scan is already running, so results from that scan are
        // accepted again.
        mScanTaskRunning = true;
        if (mLanScanTask != null && !mLanScanTask.isRunning()) {
            Object[] scanParams = {
                    null,
                    true,
                    false,
                    false,
                    false
            };// 开启搜索设备任务
            mLanScanTask.exec(0, scanParams);
        }
    }

    private void stopScanDevice(){
        // Clearing the flag first makes any result already posted to mHandler skip
        // addCommonDevice.
        mScanTaskRunning = false;
        if(mLanScanTask != null && mLanScanTask.isRunning()){
            mLanScanTask.requestStop();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        super.onTaskError(tag, object);

        // A scan error only hides loading; a list error still counts as finished, so
        // mGetDeviceList unlocks the settings button.
        if(tag == DeviceSetupTag.SEARCH_DEVICE_2){
            dismissLoading();
        }else if(tag == DeviceSetupTag.GET_DEVICE_LIST){
            mGetDeviceList = true;
        }
    }

    @Override
    public boolean onTaskTimeout(final DeviceSetupTag tag, Object object, final long elapsed) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2){
            // With the 10000 ms limit, any elapsed of 9995 or more counts as the final timeout:
            // loading is hidden and true is returned without calling super. Earlier timeouts fall
            // through to super.
            if(elapsed + 5 >= DELAY_TIME_SEARCH){
                dismissLoading();
                return true;
            }
        }else if(tag == DeviceSetupTag.GET_DEVICE_LIST){
            mGetDeviceList = true;
        }
        return super.onTaskTimeout(tag, object, elapsed);
    }

    @Override
    public void onTaskChanged(final DeviceSetupTag tag, final Object object, boolean error) {
        super.onTaskChanged(tag, object, error);

        if(tag == DeviceSetupTag.SEARCH_DEVICE_2){

            // Results come from the task's thread; posting moves conversion and navigation onto
            // the main thread and is skipped once scanning has stopped.
            if (mHandler != null && mScanTaskRunning) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(object);
                            if(deviceInfo == null) return;

                            // An ID derived from the reported device ID replaces the converted one
                            // only when it is non-empty.
                            String eseeId = DeviceTool.getEseeIdFromSSID(deviceInfo.getDeviceID());
                            if (!TextUtils.isEmpty(eseeId))
                                deviceInfo.setEseeId(eseeId);

                            // Only single-channel devices end the scan and continue setup; any
                            // other count is ignored and scanning goes on.
                            switch (deviceInfo.getChannelCount()){
                                case 1:
                                    if (mScanTaskRunning){
                                        stopScanDevice();
                                        addCommonDevice(deviceInfo);
                                    }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }else if(tag == DeviceSetupTag.GET_DEVICE_LIST){
            // A null payload still marks the list as fetched but leaves mDeviceInfos unset, which
            // disables the duplicate check.
            mGetDeviceList = true;
            DeviceListInfo deviceListInfo = (DeviceListInfo) object;
            if(deviceListInfo != null) mDeviceInfos = deviceListInfo.getList();
        }
    }

    private void addCommonDevice(LanDeviceInfo deviceInfo){
        // The duplicate check runs only after the list request has ended and only against entries
        // with a non-empty ID; a match hides loading, shows a toast and stops.
        if(mGetDeviceList){
            if (mDeviceInfos != null) {
                for(DeviceInfo item : mDeviceInfos){
                    if(!TextUtils.isEmpty(item.getEseeid()) && item.getEseeid().equals(deviceInfo.getEseeId())){
                        dismissLoading();
                        showToast(SrcStringManager.SRC_addDevice_already_exists);
                        return;
                    }
                }
            }
        }

        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(deviceInfo.getEseeId());
        mSetupInfo.setChannelCount(deviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(deviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(deviceInfo.getDeviceID());
        // The type copied from deviceInfo is overwritten: 0 by default, or 46 for device IDs
        // starting with "F".
        mSetupInfo.setDeviceType(0);
        if (!TextUtils.isEmpty(deviceInfo.getDeviceID()) && deviceInfo.getDeviceID().startsWith("F")) {
             mSetupInfo.setDeviceType(46);
        }

        // 处理局域网搜索结果数据
        DeviceHelper.handleMulticastData(deviceInfo, mSetupInfo);
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        // Navigating while paused is deferred; onResume runs the stored task and clears it.
        if(mResumed) {
            Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
            intent.putExtra("bundle_device_setup_info", mSetupInfo);
            startActivity(intent);
            finish();
        }else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent intent = new Intent(DeviceNotFoundActivity.this, PreViewDeviceVideoActivity.class);
                    intent.putExtra("bundle_device_setup_info", mSetupInfo);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    public interface DelayTask{
        void doTask();
    }

    /**
     * Reacts to Wi-Fi connections reported by WifiEventReceiver; only the handling after the base
     * class call is specific to this screen.
     */
    private class WiFiStateReceiver extends WifiConnectReceive {

        public WiFiStateReceiver(Context context) {
            super(context);
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo networkInfo) {
            super.onWifiConnected(intent, networkInfo);

            // 忽略页面创建后1秒内的WiFi连接变化
            if (System.currentTimeMillis() - mCreateTime < 1000)
                return;

            // Connections while paused are ignored; onResume checks the Wi-Fi state itself.
            if (!mResumed) {
                return;
            }
            // Only a connection to the device's Wi-Fi starts a scan; mConnectDeviceWifi keeps the
            // delayed dismissal in onResume from hiding its loading indicator.
            if (DeviceTool.isConnectOnIPC(DeviceNotFoundActivity.this)) {
                mConnectDeviceWifi = true;
                showLoading(false);
                startScanDevice();
            }
        }
    }

    private void setTextAndPic(TextView textView, String specialStr) {
        if (textView != null) {
            // The icon is sized from the view's laid-out height, so the work waits for a layout
            // pass with height above zero and then removes the listener so it runs once.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getHeight() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int startIndex = specialStr.indexOf("[icon]");
                        // 获取原始图片
                        Drawable drawable = getResources().getDrawable(R.mipmap.wangluo_wifi_icon);

                        int newHeight = textView.getHeight();

                        // Width equals the view height and height is that minus 5.5 dp; if 5.5 dp
                        // is 11 px, a 60 px view gives a 60 by 49 image.
                        drawable.setBounds(0, 0, textView.getHeight(), (int)(newHeight - DisplayUtil.dip2px(DeviceNotFoundActivity.this, 5.5f)));
                        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                        SpannableString spannableString = new SpannableString(specialStr);
                        // The span covers the six characters of the first "[icon]", which the
                        // callers always place in specialStr.
                        spannableString.setSpan(span, startIndex, startIndex + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(spannableString);
                    }
                }
            });
        }
    }
}
