/*
 * Collects the home Wi-Fi name and password that a device being set up should join, then hands the
 * updated DeviceSetupInfo to the next setup screen. While the screen is resumed, a wait task
 * reports the phone's current Wi-Fi so the SSID field can be prefilled. Networks to pick from come
 * from one of two sources. In union-entrance mode they come from a bound WifiScanService;
 * otherwise a TaskScanAP scan supplies them. When that scan fails, the flow can switch to joining
 * the device's hotspot, optionally searching the LAN for it, and asking it for its Wi-Fi list by
 * multicast. Every task reports back through onTaskChanged, onTaskTimeout and onTaskError, keyed
 * by DeviceSetupTag. Tasks are stopped in onPause and released in onDestroy.
 */
package com.dalvafen.device.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.wired.ConnectWireDeviceActivity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.receiver.wifi.JAWifiReceiverAbs;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskConnectWifi;
import com.dalvafen.device.task.wifi.TaskGetWifiFromDeviceViaMulticast;
import com.dalvafen.device.task.wifi.TaskScanAP;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.task.wifi.TaskWait4ConnectAuto;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.dialog.ShowTipCommonDialog;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ShowWiFiTipUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * mSetupInfo, mODMManager, mAccessToken, showLoading and postTimerRunnable are inherited from
 * DeviceTaskActivity. This activity is set as the callback of every task it creates, so all task
 * results come back through the three overrides below.
 */
public class ConnectWifiActivityV2 extends DeviceTaskActivity {
    private static final String TAG = "SelectWifiV2";

    /**
     * Extra keys for SelectWifiV2Activity. INTENT_WIFI_LIST carries the WifiListInfo and is only
     * sent outside union-entrance mode. INTENT_WIFI_LIST_2 carries the hotspot list reported by
     * the device.
     */
    public final static String INTENT_WIFI_LIST = "INTENT_WIFI_LIST";
    public final static String INTENT_WIFI_LIST_2 = "INTENT_WIFI_LIST_2";

    /**
     * Request code for the setup screen started by startSetupDevice. onActivityResult only reacts
     * to code 100, so a result with this code reaches only the superclass.
     */
    private static final int REQUEST_DEVICE_SETUP = 128;

    @BindView(R2.id.dru_common_activity_bar_title)
    TextView mCommonTitleTv;

    /**
     * Bound to the dsc_add_wifi_connect_btn view, whose clicks go to clickConfig. In
     * union-entrance mode showCurrentUserWifi shows or hides it.
     */
    @BindView(R2.id.dsc_add_wifi_connect_btn)
    Button mConfigDeviceBtn;

    /**
     * Bound to dsc_add_wifi_select_btn, whose clicks go to onClickConnectDevice. Its alpha mirrors
     * mIsEnable.
     */
    @BindView(R2.id.dsc_add_wifi_select_btn)
    Button mConnectDeviceBtn;

    @BindView(R2.id.dsc_add_wifi_eye_iv)
    ImageView mEyeIv;

    @BindView(R2.id.dsc_add_wifi_show_tips_iv)
    ImageView mTipsIv;

    @BindView(R2.id.dsc_add_wifi_tips_tv_1)
    TextView mTipsTv1;

    @BindView(R2.id.dsc_add_wifi_tips_tv_2)
    TextView mTipsTv2;

    @BindView(R2.id.dsc_add_wifi_tips_tv_3)
    TextView mTipsTv3;

    @BindView(R2.id.dsc_add_wifi_tips_tv_4)
    TextView mTipsTv4;

    @BindView(R2.id.dsc_add_wifi_expand_iv)
    ImageView mWifiScanExpandIv;

    @BindView(R2.id.dsc_add_wifi_tips_current_wifi)
    TextView mWifiTv;

    @BindView(R2.id.dsc_add_wifi_name_edt)
    EditText mSSIDEdt;

    @BindView(R2.id.dsc_add_wifi_password_edt)
    EditText mPasswordEdt;

    /**
     * Created in initData and used to delay reading scan results. It is cleared and nulled in
     * onDestroy, so a late service callback sees null and skips posting.
     */
    private Handler mHandler;
    /**
     * SSID last put into the field by updateView, without quotes. It stops each poll from
     * overwriting what the user typed with the same network name.
     */
    private String mLastSSID;
    /**
     * Created in initData and never reassigned afterwards. It holds the filtered scan list that
     * the selection page and startSetupDevice read.
     */
    private WifiListInfo mWifiList;
    /**
     * Accumulates scan results that pass the filter in updateWifiList.
     */
    private List<ScanResult> mUserWifiList;
    /**
     * Null until the device reports its nearby networks. Once set, the selection page is opened
     * with scanning disabled.
     */
    private List<APHotShotInfo> mDevWifiList;
    /**
     * Each task field is created once and reused for later runs. onPause asks running tasks to
     * stop, and onDestroy releases every non-null one.
     */
    private BaseTask mListTask;
    private BaseTask mWifiTask;
    private BaseTask mAPTask;
    private BaseTask mConnectAPTask;
    private BaseTask mGetWifiFromDevTask;
    private BaseTask mScanLanTask;
    /**
     * Set to false by initODM when the ODM config asks for the connect-device-host page. In that
     * case no auto-wait task is created, and doWifiTask and stopWifiTask do nothing. initODM must
     * therefore run before initData.
     */
    protected boolean mGetConnectAp = true;

    /**
     * Only created by initView when no user Wi-Fi list is present yet. It is ended once a list
     * arrives or the AP scan times out.
     */
    protected Animator mSpinAnimator;

    // Enables the connect button once an SSID is entered
    private MyEditTextWatcher mSSIDTextWatcher;

    /**
     * Both flags are set by handleScanError and cleared by doTask once the permission or GPS is
     * back. handleGetWifiIfSupport reads them to choose which dialog to show.
     */
    protected boolean mNoLocationPermission;
    protected boolean mGPSDisabled;

    protected WifiManager mWifiManager;

    /**
     * Each dialog is built on first use and then re-shown. On resume, doTask looks at which one is
     * showing to decide whether scanning may restart.
     */
    private AlertDialog mWifiDialog;
    private AlertDialog mWifiFailedDialog;
    private AlertDialog mLocationPermissionDialog;
    private AlertDialog mLocationDialog;

    /**
     * Set once the account's device list contains this eseeId. It is never reset, so later config
     * clicks only toast and send no request.
     */
    private boolean mDeviceExists;
    /**
     * Kept by MyEditTextWatcher and checked by onClickConnectDevice.
     */
    private boolean mIsEnable;

    /**
     * The network picked on the selection page. startSetupDevice only uses it while the SSID text
     * still equals its SSID.
     */
    private ScanResult mScanResult;
    private APHotShotInfo mAPHotShot;
    /**
     * Created and registered only in union-entrance mode. onDestroy unregisters it under the same
     * condition.
     */
    private WifiEventReceiver mReceiver;
    private ShowTipCommonDialog showTipDialog;
    /**
     * Non-null while the scan service is bound. getWifiList uses it to avoid binding twice, and
     * onDestroy uses it to unbind.
     */
    private ServiceConnection mWifiConnection;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_wifi_v2;
    }

    @Override
    protected void init() {
        // The order matters. initODM decides mGetConnectAp before initData creates the tasks.
        // initData loads mSetupInfo and mWifiList before initView reads them.
        super.init();

        // Keeps the keyboard hidden when the screen opens, even though it has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initODM();
        initTimerHandler();

        initData();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Polling for the phone's current Wi-Fi restarts on every resume and is stopped again in
        // onPause.
        doWifiTask();

        // A scan is only requested while neither the user list nor the device list has entries.
        // doTask also re-checks the open dialogs, so coming back from a settings page can restart
        // the scan.
        if (mWifiList == null || mWifiList.getUserWifiList().isEmpty()) {
            if (mDevWifiList == null || mDevWifiList.isEmpty()) {
                doTask();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopWifiTask();
        // The AP scan is only asked to stop while it is running. The LAN search below is asked to
        // stop whether or not it is running.
        if (mAPTask != null && mAPTask.isRunning()) {
            stopTask();
        }

        if (mConnectAPTask != null && mConnectAPTask.isRunning()) {
            mConnectAPTask.requestStop();
        }

        if (mScanLanTask != null) {
            mScanLanTask.requestStop();
        }

        if (mGetWifiFromDevTask != null && mGetWifiFromDevTask.isRunning()) {
            mGetWifiFromDevTask.requestStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWifiTask != null) {
            mWifiTask.release();
        }

        if (mAPTask != null) {
            mAPTask.release();
        }

        if (mConnectAPTask != null) {
            mConnectAPTask.release();
        }

        if (mScanLanTask != null) {
            mScanLanTask.release();
        }

        if (mGetWifiFromDevTask != null) {
            mGetWifiFromDevTask.release();
        }

        if (mListTask != null) {
            mListTask.release();
        }

        // Mirrors the registration in initData, which also only happens in union-entrance mode.
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }

        // Removes the pending 3.5 s scan reader from getWifiList so it cannot touch views after
        // destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Only non-null here if the scan service was bound but its results had not been read yet.
        if (mWifiConnection != null) {
            unbindService(mWifiConnection);
            mWifiConnection = null;
        }
    }

    private void initODM() {
        // ODM add-device settings are applied only at the start of the flow. That is either when
        // this activity is the first one, or, in union-entrance mode, when the first activity has
        // the same simple class name as CodeScanV3Activity.
        Activity firstActivity = getFirstActivity();
        if (firstActivity != null) {
            boolean fromCodeScan = DisplayUtil.USE_UNION_ENTRANCE ?
                    firstActivity.getClass().getSimpleName().equals(CodeScanV3Activity.class.getSimpleName()) : false;

            if (firstActivity.equals(this) | fromCodeScan) {
                JAAddDeviceKinds jaAddDeviceKinds = mODMManager.getJaAddDeviceKinds();
                if (jaAddDeviceKinds != null) {
                    int passwordConfigWay = jaAddDeviceKinds.getPasswordConfigWay();
                    // Only accepts a valid ordinal. For example, with three PasswordSetupType
                    // values only 0 to 2 are used. Any other value leaves the shared static
                    // passwordSetupType as it was.
                    if (passwordConfigWay >= 0 && passwordConfigWay < PasswordSetupType.values().length) {
                        DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[passwordConfigWay];
                    }

                    if (jaAddDeviceKinds.isShowConnectDeviceHostPage()) {
                        mGetConnectAp = false;
                    }
                }
            }
        }
    }

    private void initData() {
        mHandler = new Handler();
        mLastSSID = null;

        // Many later steps dereference mSetupInfo, so this screen expects the INTENT_SETUP_INFO
        // extra to be present.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        mWifiList = new WifiListInfo();
        mUserWifiList = new ArrayList<>();

        mSSIDTextWatcher = new MyEditTextWatcher();
        // Runs the watcher once before any typing so the connect button starts in its correct
        // state. With an empty SSID that means alpha 0.5 and disabled. The watcher reads the
        // fields directly, so the null editable is not used.
        mSSIDTextWatcher.afterTextChanged(null);
        mSSIDEdt.addTextChangedListener(mSSIDTextWatcher);

        if (mGetConnectAp) {
            // Timeout is 18 * 1000 = 18,000 ms. Both its change and timeout callbacks pass a
            // WifiInfo to updateView.
            mWifiTask = new TaskWait4ConnectAuto(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 18 * 1000);
            mWifiTask.setCallback(this);
        }
        // In union-entrance mode this binds the scan service, whose callback posts through
        // mHandler. mHandler is therefore created first.
        initScanTask();


        if (DisplayUtil.USE_UNION_ENTRANCE) {
            if (mReceiver == null) {
                mReceiver = new WifiEventReceiver();
                // Refreshes the current-Wi-Fi label whenever a network state change reports a
                // Wi-Fi connection.
                mReceiver.setListener(new JAWifiReceiverAbs() {
                    @Override
                    public void onWifiConnected(Intent intent, NetworkInfo info) {
                        super.onWifiConnected(intent, info);
                        showCurrentUserWifi();
                    }
                });

                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                registerReceiver(mReceiver, filter);
            }
        }
    }

    private void initView() {
        // With a list already present, the arrow icon is shown. Otherwise a spinner rotates from 0
        // to 359 degrees every 1200 ms until a list arrives.
        if (mWifiList != null && mWifiList.getUserWifiList().size() > 0) {
            mWifiScanExpandIv.setImageResource(R.mipmap.icon_arrow_down);
            if (DisplayUtil.USE_UNION_ENTRANCE) {
                mSSIDEdt.setHint(SrcStringManager.SRC_addDevice_WIFI_name_input);
            } else {
                mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_wifi_click_arrow);
            }
        } else {
            mWifiScanExpandIv.setImageResource(R.mipmap.icon_login_loading_pray);
            mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1200, mWifiScanExpandIv);
            mSpinAnimator.start();
            mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_search_wifi);
        }

        mCommonTitleTv.setText(SrcStringManager.SRC_connetion_WIFI);
        mEyeIv.setImageResource(R.mipmap.device_icon_add_show);
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            mPasswordEdt.setHint(SrcStringManager.SRC_adddevice_wifi_password);
        } else {
            mPasswordEdt.setHint(SrcStringManager.SRC_adddevice_input_wifi_password);
        }

        // The password starts out visible, matching the "show" eye icon. onEyeClicked switches
        // between this and masked input.
        mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        if (DisplayUtil.USE_UNION_ENTRANCE) {
            showCurrentUserWifi();
            mTipsTv1.setText(SrcStringManager.SRC_adddevice_network_2_4G_prompt);
            mTipsTv2.setText(SrcStringManager.SRC_adddevice_password_WiFi_limit);

            // In union-entrance mode, the rows holding the first two tips get a fixed height of 30
            // dp.
            ViewGroup ref = (ViewGroup) mTipsTv1.getParent();
            ViewGroup.LayoutParams layoutParams = ref.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) DisplayUtil.dip2px(this, 30f);
            }

            ref = (ViewGroup) mTipsTv2.getParent();
            layoutParams = ref.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) DisplayUtil.dip2px(this, 30f);
            }
        } else {
            mTipsTv1.setText(SrcStringManager.SRC_adddevice_distance_prompt);
            mTipsTv2.setText(SrcStringManager.SRC_adddevice_network_2_4G_prompt);
        }
        // The tip template is formatted with the eseeId. A template with one %s gets the id
        // substituted. A specifier that does not fit a string throws an IllegalFormatException,
        // and then the raw id is shown instead.
        String eseeIdTips = getSourceString(SrcStringManager.SRC_addDevice_connection_WIFI);
        try {
            eseeIdTips = String.format(eseeIdTips, mSetupInfo.getEseeId());
        } catch (IllegalFormatException e) {
            e.printStackTrace();
            eseeIdTips = mSetupInfo.getEseeId();
        }
        mTipsTv3.setText(eseeIdTips);
        mTipsIv.setImageResource(R.mipmap.icon_wifi_prompt);
        mTipsTv4.setText(SrcStringManager.SRC_adddevice_input_wifi_5G_prompt);

        if (DisplayUtil.USE_UNION_ENTRANCE) {
            mConnectDeviceBtn.setText(SrcStringManager.SRC_adddevice_configure_network);
            mConfigDeviceBtn.setText(SrcStringManager.SRC_adddevice_Add_directly);
        } else {
            mConnectDeviceBtn.setText(SrcStringManager.SRC_adddevice_connect_device);
        }
    }

    private void showCurrentUserWifi() {
        // Index 0 of the returned array is the SSID. If the array is null or the SSID empty,
        // nothing changes and the previous label stays.
        Object[] wifi = NetworkUtil.getCurrentConnectWifi(this);
        if (wifi != null) {
            String ssid = (String) wifi[0];
            if (!TextUtils.isEmpty(ssid)) {
                mWifiTv.setVisibility(View.VISIBLE);
                mWifiTv.setText(getSourceString(SrcStringManager.SRC_adddevice_phone_connect_device_wifi) + ssid);
                // In union-entrance mode the config button only appears while the phone is
                // connected to this device's own hotspot. That means the eseeId parsed from the
                // SSID must equal the one being set up.
                if (DisplayUtil.USE_UNION_ENTRANCE) {
                    String eseeId = DeviceTool.getEseeIdFromSSID(ssid);
                    if (!TextUtils.isEmpty(eseeId) && eseeId.equals(mSetupInfo.getEseeId())) {
                        mConfigDeviceBtn.setVisibility(View.VISIBLE);
                    } else {
                        mConfigDeviceBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void updateWifiList(List<ScanResult> list) {
        for (ScanResult wifi : list) {
            // Keeps named networks that are not device hotspots and are below 5000 MHz. For
            // example, a 2437 MHz network is kept and a 5180 MHz network is dropped. Matches are
            // appended to mUserWifiList.
            if (!TextUtils.isEmpty(wifi.SSID) && !DeviceTool.isEseeDevice(wifi.SSID) && wifi.frequency < 5000) {
                mUserWifiList.add(wifi);
            }
        }

        // Publishes the list, then swaps the spinner for the arrow so the selection page can be
        // opened.
        mWifiList.setUserWifiList(mUserWifiList);
        mSpinAnimator.end();
        mWifiScanExpandIv.setImageResource(R.mipmap.icon_arrow_down);
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            mSSIDEdt.setHint(SrcStringManager.SRC_addDevice_WIFI_name_input);
        } else {
            mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_wifi_click_arrow);
        }
    }

    /**
     * Stores the device-reported list as is. Unlike updateWifiList, it always uses the click-arrow
     * hint regardless of mode.
     */
    protected final void updateDevWifiList(List<APHotShotInfo> list) {
        mDevWifiList = list;

        mSpinAnimator.end();
        mWifiScanExpandIv.setImageResource(R.mipmap.icon_arrow_down);
        mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_wifi_click_arrow);
    }

    protected void initScanTask() {
        // doTask and the no-Wi-Fi dialog use this to check whether Wi-Fi is on.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Union-entrance mode reads networks from the bound scan service. Otherwise an AP scan
        // task with a 7,000 ms timeout is prepared, and doTask later runs it.
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            getWifiList();
        } else {
            mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7 * 1000);
            mAPTask.setCallback(this);
        }
    }

    protected void doWifiTask() {
        if (mWifiTask != null) {
            mWifiTask.exec(0, (Object[]) null);
        }
    }

    protected void stopWifiTask() {
        if (mWifiTask != null) {
            mWifiTask.requestStop();
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object param, boolean noSource) {
        // Single dispatcher for progress results. The tag tells which task reported, and param is
        // cast to the type that task delivers.
        switch (tag) {
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                // The WifiInfo may be null, which updateView treats as not connected.
                updateView((WifiInfo) param);
                break;
            case SCAN_AP_DEVICE:
                updateWifiList((List<ScanResult>) param);
                break;
            // After joining the device hotspot, the path depends on the device version. Without a
            // version, the LAN is searched first to learn the device info. With a version, the
            // flow goes straight to the version check.
            case CONNECT_DEVICE_AP:
                if (mSetupInfo.getCorseeVersion() == null) {
                    scanDeviceInfo();
                } else {
                    handleGetWifiIfSupport();
                }
                break;
            case SEARCH_DEVICE_1:
                if (param != null) {
                    // The LAN search result replaces the setup info, which may bring the version
                    // used by handleGetWifiIfSupport.
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                handleGetWifiIfSupport();
                break;
            case GET_NEAR_AP_BY_BT:
                updateDevWifiList((List<APHotShotInfo>) param);
                break;
            case GET_DEVICE_LIST:
                dismissLoading();
                DeviceListInfo list = (DeviceListInfo) param;
                // Each account device's eseeid is compared with this one. The first match flags
                // the device as existing and shows a toast. A null or empty list counts as no
                // match and leads to the local add page.
                if (list.getList() != null && !list.getList().isEmpty()) {
                    for (DeviceInfo deviceInfo : list.getList()) {
                        if (!TextUtils.isEmpty(deviceInfo.getEseeid()) && deviceInfo.getEseeid().equals(mSetupInfo.getEseeId())) {
                            mDeviceExists = true;
                            JAToast.show(this, SrcStringManager.SRC_addDevice_already_exists);
                            break;
                        }
                    }

                }

                if (!mDeviceExists) {
                    gotoLocalAddPage();
                }
                break;
        }

    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long totalTime) {
        // The boolean goes back to the task. true is returned only in the cases that show the
        // failure dialog.
        switch (tag) {
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                updateView((WifiInfo) data);
                break;
            case SCAN_AP_DEVICE:
                mSpinAnimator.end();
                break;
            case CONNECT_DEVICE_AP:
                // Timeouts shorter than the full duration fall through. With the 18 s connect
                // task, the dialog appears once the total reaches 18,000 ms.
                if (totalTime >= mConnectAPTask.getTimeoutDuration()) {
                    showGetWifiFailedDialog();
                    return true;
                }
                break;
            case SEARCH_DEVICE_1:
                // The LAN search gets twice its duration before failing. With the 10 s task used
                // here, that is 20,000 ms.
                if (totalTime >= mScanLanTask.getTimeoutDuration() * 2) {
                    showGetWifiFailedDialog();
                    return true;
                }
                break;
            // Any timeout while asking the device for its networks ends in the failure dialog at
            // once.
            case GET_NEAR_AP_BY_BT:
                showGetWifiFailedDialog();
                return true;
            default:
                break;
        }

        return false;
    }


    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        switch (tag) {
            case SCAN_AP_DEVICE:
                handleScanError(error);
                break;
            // Any failure on the hotspot path shows the dialog whose confirm button retries
            // connectDeviceAP.
            case CONNECT_DEVICE_AP:
            case SEARCH_DEVICE_1:
            case GET_NEAR_AP_BY_BT:
                showGetWifiFailedDialog();
                break;
            default:
                super.onTaskError(tag, error);
                break;
        }
    }

    private void handleGetWifiIfSupport() {
        // Decides whether the device can report its own Wi-Fi list. A version string of "0.4"
        // parses to 0.4 and passes; "0.3" does not. A null version makes parseFloat throw
        // NullPointerException, and a non-numeric one throws NumberFormatException; both are
        // ignored and fall through.
        try {
            if (Float.parseFloat(mSetupInfo.getCorseeVersion()) >= 0.4f) {
                getWifiFromDevice();
                return;
            }
        } catch (NumberFormatException | NullPointerException ignored) {
        }

        // Without device support, the user is told to restore whichever of location permission or
        // GPS was found missing. If neither flag is set, nothing is shown.
        if (mNoLocationPermission) {
            showNoLocationPermissionDialog();
        } else if (mGPSDisabled) {
            showNoLocationDialog();
        }
    }

    private void handleScanError(Object error) {
        // error is unboxed as an int status; values other than the three below are ignored.
        int errorStatus = (int) error;
        switch (errorStatus) {
            case -1:
                // -1 brings up the Wi-Fi dialog.
                showNoWifiDialog();
                break;
            case -2:
                // -2 records the missing permission and then tries to get the network list through
                // the device's hotspot instead.
                mNoLocationPermission = true;
                connectDeviceAP();
                break;
            case -3:
                // -3 records that GPS is off. On API level Q or lower the location dialog is
                // shown; on higher levels the hotspot path is tried instead.
                mGPSDisabled = true;
                if (Build.VERSION_CODES.Q >= Build.VERSION.SDK_INT) {
                    showNoLocationDialog();
                } else {
                    connectDeviceAP();
                }
                break;
        }
    }

    protected void execTask() {
        if (mAPTask != null) {
            mAPTask.exec(0, false);
        }
    }

    protected void stopTask() {
        if (mAPTask != null) {
            mAPTask.requestStop();
        }
    }

    protected void doTask() {
        // While the failure dialog is open, nothing is restarted. Its confirm button drives the
        // retry instead.
        if (mWifiFailedDialog != null && mWifiFailedDialog.isShowing()) {
            return;
        }

        // For each open dialog, the scan only restarts and the dialog only closes once its
        // condition holds: Wi-Fi on, location permission granted, or GPS enabled. Otherwise the
        // dialog stays up and no scan runs.
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            if (mWifiManager.isWifiEnabled()) {
                mWifiDialog.dismiss();
                execTask();
            }
            return;
        }

        if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                mNoLocationPermission = false;
                mLocationPermissionDialog.dismiss();
                execTask();
            }
            return;
        }

        if (mLocationDialog != null && mLocationDialog.isShowing()) {
            if (GPSUtil.isEnabled(this)) {
                mGPSDisabled = false;
                mLocationDialog.dismiss();
                execTask();
            }
            return;
        }

        execTask();
    }

    @OnClick(R2.id.dsc_add_wifi_eye_iv)
    public void onEyeClicked() {
        // Compares against the shared singleton, so the state flips between plain and masked on
        // each click.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_show);
        }

        // Moves the cursor back to the end of the password after switching modes.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    /**
     * Opens the Wi-Fi selection page.
     */
    @OnClick(R2.id.dsc_add_wifi_expand_iv)
    void onClickExpand() {
        if (this.mWifiList != null || this.mDevWifiList != null) {
            Intent intent = new Intent(this, SelectWifiV2Activity.class);
            if (!DisplayUtil.USE_UNION_ENTRANCE) {
                intent.putExtra(INTENT_WIFI_LIST, this.mWifiList);
            }
            // "scan_enable" is true only when the device has not reported its networks. Once it
            // has, the selection page shows that list without scanning.
            intent.putParcelableArrayListExtra(INTENT_WIFI_LIST_2, (ArrayList<? extends Parcelable>) mDevWifiList);
            intent.putExtra("scan_enable", !(mDevWifiList != null));
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The same key can hold a ScanResult, an APHotShotInfo, or a plain name string. Each
            // case only fills the SSID field, and the first two also keep the picked object.
            Parcelable result = data.getParcelableExtra("select_wifi_result");
            if (result instanceof ScanResult) {
                mScanResult = (ScanResult) result;
                mSSIDEdt.setText(mScanResult.SSID);
            } else if (result instanceof APHotShotInfo) {
                mAPHotShot = (APHotShotInfo) result;
                mSSIDEdt.setText(mAPHotShot.getSsid());
            } else {
                String name = data.getStringExtra("select_wifi_result");
                if (!TextUtils.isEmpty(name)) {
                    mSSIDEdt.setText(name);
                }
            }

            // After 60 ms the password field gets focus and the keyboard is shown, so the user can
            // type the password right after picking a network.
            postTimerRunnable(new Runnable() {
                @Override
                public void run() {
                    mPasswordEdt.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.showSoftInput(mPasswordEdt, 0);
                }
            }, 60);
        }

    }

    private void updateView(WifiInfo info) {
        // A null WifiInfo means the phone is not on Wi-Fi. showView("") leaves the field
        // unchanged, so the real effect is resetting mLastSSID. Reconnecting to the same network
        // will then prefill it again.
        if (info == null) {
            if (mLastSSID != null) {
                showView("");
            }
            mLastSSID = null;
        } else {
            String ssid = info.getSSID();
            // Without location permission the system reports a placeholder instead of the name.
            if ("<unknown ssid>".equals(ssid)) {
                return;
            }
            // Strips the surrounding quotes that getSSID returns. For example, "\"HomeNet\""
            // becomes HomeNet.
            String deviceName = ssid.substring(1, ssid.length() - 1);
            // Skipping an unchanged name keeps edits the user made after an earlier prefill.
            if (deviceName.equals(mLastSSID)) {
                return;
            }

            mLastSSID = deviceName;

            // From API 21 the frequency is checked directly, and networks above 5000 MHz are not
            // prefilled. Earlier versions instead look for the name among the 5 GHz scan results.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (info.getFrequency() > 5000) {
                    showView("");
                    return;
                }
            } else {
                for (ScanResult wifi : mWifiList.getFiveGWifiList()) {
                    if (info.getSSID().contains(wifi.SSID)) {
                        showView("");
                        return;
                    }
                }
            }

            // Names starting with IPC are not prefilled.
            if (deviceName.startsWith("IPC")) {
                showView("");
            } else {
                showView(deviceName);
            }
        }
    }

    private void showView(String name) {
        // Empty names are ignored, so none of the showView("") calls in updateView clear the
        // field.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        mSSIDEdt.setText(name);
    }

    @OnClick(R2.id.dsc_add_wifi_select_btn)
    void onClickConnectDevice() {
        if (!mIsEnable) {
            return;
        }

        startSetupDevice();
    }

    @OnClick(R2.id.dsc_add_wifi_connect_btn)
    public void clickConfig(View view) {
        if (mDeviceExists) {
            JAToast.show(this, SrcStringManager.SRC_addDevice_already_exists);
            return;
        }
        if (mListTask == null) {
            mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            mListTask.setCallback(this);
        }

        if (!mListTask.isRunning()) {
            showLoading(false);
            mListTask.exec(0, mAccessToken, null, true);
        }
    }


    private void startSetupDevice() {
        // The SSID is trimmed but the password is used exactly as typed.
        String ssid = mSSIDEdt.getText().toString().trim();
        String pwd = mPasswordEdt.getText().toString();
        // The password must be 8 to 128 characters long. A 7-character password opens the tip
        // dialog; an 8-character one goes ahead.
        if (pwd.length() >= 8 && pwd.length() <= 128) {
            // Clears values from an earlier attempt so they cannot leak into this one.
            mSetupInfo.getUserWifi().setCapabilities(null);
            mSetupInfo.getUserWifi().setBSSID(null);
            // The picked network is preferred while the field still shows its SSID. Otherwise the
            // scan list is searched, and each matching entry overwrites the last. With duplicate
            // SSIDs, the last entry's capabilities and BSSID are kept.
            if (mScanResult != null && ssid.equals(mScanResult.SSID)) {
                mSetupInfo.getUserWifi().setCapabilities(mScanResult.capabilities);
                // One specific brand and device pair never gets a BSSID set; the capabilities are
                // still copied.
                if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                    mSetupInfo.getUserWifi().setBSSID(mScanResult.BSSID);
                }
            } else if (mWifiList != null) {
                for (ScanResult result : mWifiList.getUserWifiList()) {
                    if (ssid.equals(result.SSID)) {
                        mSetupInfo.getUserWifi().setCapabilities(result.capabilities);

                        if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                            mSetupInfo.getUserWifi().setBSSID(result.BSSID);
                        }
                    }
                }
            }

            mSetupInfo.getUserWifi().setSSID(ssid);
            mSetupInfo.getUserWifi().setPassword(pwd);

            // Fallback when no scan entry matched. Because this branch already requires 8 or more
            // characters, the capabilities always end up as [ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP].
            if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
                String capabilities = "[ESS]";
                if (pwd.length() >= 1) {
                    capabilities += "[WPA-PSK-CCMP]";
                    capabilities += "[WPA2-PSK-CCMP]";
                }
                mSetupInfo.getUserWifi().setCapabilities(capabilities);
            }

            Class activityClass;
            // BLUETOOTH and every other type except WIRED go to ConnectDeviceV2Activity.
            switch (mSetupInfo.getType()) {
                case BLUETOOTH:
                    activityClass = ConnectDeviceV2Activity.class;
                    break;
                case WIRED:
                    activityClass = ConnectWireDeviceActivity.class;
                    break;
                default:
                    activityClass = ConnectDeviceV2Activity.class;
                    break;
            }

            Intent intent = new Intent(this, activityClass);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivityForResult(intent, REQUEST_DEVICE_SETUP);
        } else {
            ShowTipDialog();
        }
    }


    private class MyEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the SSID decides the button state; the password value read here is not used.
            String name = mSSIDEdt.getText().toString().trim();
            String password = mPasswordEdt.getText().toString();


            if (!TextUtils.isEmpty(name) && name.length() > 0) {
                mIsEnable = true;
                mConnectDeviceBtn.setAlpha(1);
            } else {
                mIsEnable = false;
                mConnectDeviceBtn.setAlpha(0.5f);
            }
        }
    }

    /**
     * Connects the phone to the device's hotspot.
     */
    private void connectDeviceAP() {
        // Created once with an 18 s timeout and run again on each call. That includes retries from
        // the failure dialog's confirm button.
        if (mConnectAPTask == null) {
            mConnectAPTask = new TaskConnectWifi(this, DeviceSetupTag.CONNECT_DEVICE_AP, 18 * 1000);
            mConnectAPTask.setCallback(this);
        }
        mConnectAPTask.exec(0, mSetupInfo, true);
    }

    /**
     * Searches the LAN for the device to read its info.
     */
    private void scanDeviceInfo() {
        if (mScanLanTask == null) {
            // The LAN search has a 10 s timeout. Its timeout handler allows twice that before
            // giving up.
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1, 10 * 1000);
            mScanLanTask.setCallback(this);
        }

        mScanLanTask.exec(0, mSetupInfo, true, false, false);
    }

    /**
     * Asks the device for the Wi-Fi networks it can see.
     */
    private void getWifiFromDevice() {
        if (mGetWifiFromDevTask == null) {
            // Queried by device id under the GET_NEAR_AP_BY_BT tag with a 15 s timeout. Any
            // timeout shows the failure dialog.
            mGetWifiFromDevTask = new TaskGetWifiFromDeviceViaMulticast(this, DeviceSetupTag.GET_NEAR_AP_BY_BT, 15 * 1000);
            mGetWifiFromDevTask.setCallback(this);
        }

        mGetWifiFromDevTask.exec(0, mSetupInfo.getDeviceId(), true);
    }

    protected final void showNoWifiDialog() {
        if (mWifiDialog == null) {
            // Both buttons share this listener. If Wi-Fi is already on, either one restarts the
            // scan. Otherwise confirm opens the Wi-Fi settings and cancel closes this screen.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                    } else {
                        if (v.getId() == AlertDialog.POSITIVE_ID) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                }
            };

            // The dialog cannot be cancelled. doTask dismisses it on resume once Wi-Fi is on.
            mWifiDialog = new AlertDialog(this);
            mWifiDialog.show();
            mWifiDialog.setCancelable(false);
            mWifiDialog.setTitle(SrcStringManager.SRC_access_WIFI);
            mWifiDialog.setContent(SrcStringManager.SRC_access_WIFI_allow);
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), listener);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), listener);
        }

        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    protected final void showNoLocationPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the app's permission page. doTask checks the permission again on
                    // return.
                    PermissionUtil.gotoPermissionPage(ConnectWifiActivityV2.this);
                }
            });
        }
        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    private void showNoLocationDialog() {
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system location settings. doTask checks GPS again on return.
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i);
                }
            });
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }

    private void showGetWifiFailedDialog() {
        if (mWifiFailedDialog == null) {
            mWifiFailedDialog = new AlertDialog(this);
            mWifiFailedDialog.show();
            mWifiFailedDialog.setCancelable(false);
            mWifiFailedDialog.setTitle(getSourceString(SrcStringManager.SRC_addevice_get_wifi_list_fail));
            mWifiFailedDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mWifiFailedDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm retries the whole device-hotspot path from the start.
                    connectDeviceAP();
                }
            });
        }
        if (!mWifiFailedDialog.isShowing()) {
            mWifiFailedDialog.show();
        }
    }

    private void getWifiList() {
        // Prevents a second bind while one is in progress. The field is cleared again after the
        // results are read.
        if (mWifiConnection != null) {
            return;
        }

        mWifiConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof WifiScanService.ServiceBinder) {
                    final WifiScanService scanService = ((WifiScanService.ServiceBinder) service).getService();
                    // Starts a scan, then reads the service's user list 3500 ms later. A null list
                    // becomes empty, so updateWifiList still ends the spinner. The service is then
                    // unbound.
                    scanService.startScan();
                    // mHandler is only null after onDestroy.
                    if (mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<ScanResult> list = scanService.getWifiScanInfo().getUserList();
                                list = list == null ? new ArrayList<ScanResult>() : list;
                                ConnectWifiActivityV2.this.updateWifiList(list);
                                unbindService(mWifiConnection);
                                mWifiConnection = null;
                            }
                        }, 3500);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        final Intent intent = new Intent(this, WifiScanService.class);
        bindService(intent, mWifiConnection, BIND_AUTO_CREATE);
    }

    private void gotoLocalAddPage() {
        // Opens the local add page in id mode, with the eseeId as its content data.
        final Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        intent.putExtra("bundle_id_mode", true);
        intent.putExtra("key_content_data", mSetupInfo.getEseeId());
        startActivity(intent);
    }


    private void ShowTipDialog() {
        // The tip shown for an invalid password length. Its setting action clears the password
        // field and closes the dialog.
        showTipDialog = ShowWiFiTipUtil.getShowTipComminDialog(this).setOnShowTipCommonDialogClickListener(new ShowTipCommonDialog.OnShowTipCommonDialogClickListener() {
            @Override
            public void onSetting(View view) {
                mPasswordEdt.setText("");
                showTipDialog.dismiss();

            }

            @Override
            public void onCancle(View view) {

            }
        });
    }

}
