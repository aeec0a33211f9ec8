/*
 * Collects the Wi-Fi network and password a device should join and forwards them, inside the setup
 * info, to the next connection screen. It runs in one of two modes chosen in initData. With a
 * Wi-Fi list passed in the intent, it watches the phone's current connection and prefills the SSID
 * field; otherwise it scans for access points and builds the list itself. Task results arrive
 * through the onTask callbacks of DeviceTaskActivity and are routed to updateView or
 * updateWifiList. The task runs only between onResume and onPause and is released in onDestroy,
 * and pressing Next validates the input and starts the next activity for a result.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.adapter.WifiListRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanAP;
import com.dalvafen.device.task.wifi.TaskWait4ConnectAuto;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.ShowTipCommonDialog;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ShowWiFiTipUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

public class SelectWifiActivity extends DeviceTaskActivity implements WifiListRecyclerAdapter.OnWifiItemClickListener {

    private static final String TAG = "SelectWifiActivity";

    /**
     * Request code used when the connection screen is opened with startActivityForResult.
     */
    private static final int REQUEST_DEVICE_SETUP = 0x80;

    public static final String INTENT_WIFI_LIST = "INTENT_WIFI_LIST";
    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.ssid_edt)
    EditText mSSIDEdt;
    @BindView(R2.id.password_edt)
    EditText mPasswordEdt;
    @BindView(R2.id.eye_iv)
    ImageView mEyeIv;
    @BindView(R2.id.wifi_list_ll)
    LinearLayout mWifiListLl;
    @BindView(R2.id.wifi_list_rv)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.wifi_notice_tv)
    TextView mWifiNoticeTv;

    protected WifiListRecyclerAdapter mAdapter;

    private BaseTask mAPTask;
    private BaseTask mWifiTask;
    /**
     * Scan mode only: results already listed, keyed by BSSID, so repeated scans add each access
     * point once.
     */
    private Map<String, ScanResult> mWifiMap;
    /**
     * Scan mode only: the list handed to the adapter, in the order access points were first seen.
     */
    private List<ScanResult> mUserWifiList;
    /**
     * SSID last handled by updateView, without its quotes; null while no connection is reported.
     */
    private String mLastSSID;
    /**
     * Lists passed by the caller; when non-null the activity runs in the wait-for-connection mode
     * instead of scanning.
     */
    private WifiListInfo mWifiList;

    /**
     * 位置信息权限获取引导提示对话框
     */
    private AlertDialog mLocationDialog;

    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    private ShowTipCommonDialog showTipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_wifi;
    }

    @Override
    protected void init() {
        super.init();

        // Keeps the keyboard hidden when the screen opens, even though the layout has edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initODM();
        // initData must run before initView, because initView reads mSetupInfo and attaches
        // mAdapter, both created in initData.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the location dialog once the user comes back with location permission granted or
        // GPS switched on.
        if (mODMManager.getJaAddDeviceKinds().isShowConnectDeviceHostPage()
                && (PermissionUtil.isHasLocationPermission(this) || GPSUtil.isEnabled(this)) && mLocationDialog != null && mLocationDialog.isShowing()) {
            mLocationDialog.dismiss();
        }

        // Restarts the active task each time the screen becomes visible; onPause stops it again.
        doTask();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both fields are checked because initData creates only one of the two tasks, depending on
        // the mode.
        if (mWifiTask != null) {
            mWifiTask.release();
        }
        if (mAPTask != null) {
            mAPTask.release();
        }

        if (mLocationDialog != null) {
            if (mLocationDialog.isShowing()) {
                mLocationDialog.dismiss();
            }
            mLocationDialog = null;
        }
    }

    private void initData() {
        mLastSSID = null;

        // Setup info carried through the flow; startSetupDevice fills its user Wi-Fi part and
        // sends it onward.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        mWifiList = getIntent().getParcelableExtra(INTENT_WIFI_LIST);
        mAdapter = new WifiListRecyclerAdapter(this);
        mAdapter.setOnWifiItemClickListener(this);
        if (null != mWifiList) {
            // 已传入WiFi列表，直接使用
            mAdapter.setData(mWifiList.getUserWifiList());
            // Passed-in list mode: the adapter shows the caller's user list, and this task reports
            // the phone's current connection to onTaskChanged and onTaskTimeout.
            mWifiTask = new TaskWait4ConnectAuto(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 18000);
            mWifiTask.setCallback(this);
        } else {
            // 未传入WiFi列表，需要自己搜索WiFi
            mWifiMap = new HashMap<>();
            mUserWifiList = new ArrayList<>();
            mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
            mAPTask.setCallback(this);
        }
    }

    /**
     * Only the first activity of the flow applies the configured password setup mode. The mode is
     * stored in a static field of DeviceSetupInfo, so it also holds for later screens. The index
     * is range-checked; for example, if the enum has three values, a setting of 3 or -1 leaves the
     * current mode unchanged.
     */
    private void initODM() {
        Activity activity = getFirstActivity();
        // 给第一个Activity设置密码模式
        if (activity != null && activity.equals(this)) {
            JAAddDeviceKinds kinds = mODMManager.getJaAddDeviceKinds();
            if (kinds != null) {
                int pwdConfigWay = kinds.getPasswordConfigWay();
                if (pwdConfigWay >= 0 && pwdConfigWay < PasswordSetupType.values().length) {
                    DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[pwdConfigWay];
                }
            }
        }
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_connetion_WIFI);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_next);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mSSIDEdt.setHint(getSourceString(SrcStringManager.SRC_addDevice_WIFI));
        mPasswordEdt.setHint(getSourceString(SrcStringManager.SRC_password));
        // The password starts visible, matching the show icon set next; onEyeClicked toggles both
        // together.
        mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mEyeIv.setImageResource(R.mipmap.device_icon_add_show);
        mWifiNoticeTv.setText(getSourceString(SrcStringManager.SRC_addDevice_update_network));
        String format = getSourceString(SrcStringManager.SRC_addDevice_connection_WIFI);
        String showText;
        // If the localized format string does not fit the device id, the raw id is shown instead
        // of crashing.
        try {
            showText = String.format(format, mSetupInfo.getEseeId());
        } catch (IllegalFormatException exception) {
            exception.printStackTrace();
            showText = mSetupInfo.getEseeId();
        }
        mTitleTv.setText(showText);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9), getResources().getDimensionPixelSize(R.dimen.common_utils_default_divider_height),
                getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Runs whichever task initData created; mWifiTask is checked first.
     */
    protected void doTask() {
        if (mWifiTask != null) {
            mWifiTask.exec(0L, (Object[]) null);
        } else if (mAPTask != null) {
            mAPTask.exec(0, false);
        }
    }

    protected void stopTask() {
        if (mWifiTask != null) {
            mWifiTask.requestStop();
        } else if (mAPTask != null) {
            mAPTask.requestStop();
        }
    }

    /**
     * Reacts to the connection reported by the wait task. The SSID field is prefilled only for a
     * 2.4 GHz network whose name does not start with IPC. A 5 GHz network, such a hotspot, or a
     * lost connection shows the list instead. Example: getSSID() returns "HomeNet" in quotes at
     * 2437 MHz, so SSID becomes HomeNet and showView("HomeNet") fills the field and hides the
     * list.
     */
    private void updateView(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            if (mLastSSID != null) {
                // WiFi发生变化
                showView("");
            }
            mLastSSID = null;
            return;
        }
        // Drops the first and last characters, which are the quotes WifiInfo wraps around a UTF-8
        // SSID.
        final String SSID = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
        // Returning early for an unchanged SSID keeps repeated reports from overwriting what the
        // user has typed.
        if (SSID.equals(mLastSSID)) {
            // WiFi未发生变化
            return;
        }
        mLastSSID = SSID;
        // Below Lollipop WifiInfo has no frequency, so the SSID is matched against the caller's 5
        // GHz list instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (wifiInfo.getFrequency() > 5000) {
                // 5G网络
                showView("");
                return;
            }
        } else {
            List<ScanResult> results = mWifiList.getFiveGWifiList();
            for (ScanResult result : results) {
                if (wifiInfo.getSSID().contains(result.SSID)) {
                    // 5G网络
                    showView("");
                    return;
                }
            }
        }
        if (SSID.startsWith("IPC")) {
            // 热点
            showView("");
        } else {
            showView(SSID);
        }
    }

    /**
     * An empty ssid clears the field and shows the list, unless the list is already visible, in
     * which case nothing changes. A non-empty ssid fills the field and hides the list with
     * INVISIBLE, so the layout keeps its space. Either way, any selected list item is cleared.
     */
    private void showView(String ssid) {
        if (TextUtils.isEmpty(ssid) && mWifiListLl.getVisibility() == View.VISIBLE) {
            return;
        }
        mSSIDEdt.setText(ssid);
        mWifiListLl.setVisibility(TextUtils.isEmpty(ssid) ? View.VISIBLE : View.INVISIBLE);
        mAdapter.cancelSelect();
    }

    @OnClick(R2.id.eye_iv)
    public void onEyeClicked() {
        // Identity comparison works because both transformation methods are shared singleton
        // instances.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_show);
        }
        // Moves the cursor to the end of the text after switching.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onNextClicked() {
        startSetupDevice();
    }

    @Override
    public void OnWifiItemClick(View v, Object data) {
        ScanResult wifiInfo = (ScanResult) data;
        mSSIDEdt.setText(wifiInfo.SSID);
        mPasswordEdt.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mPasswordEdt, 0);
    }

    /**
     * The password is checked before the SSID, so a bad length shows the tip even when the SSID is
     * empty; an empty SSID then returns with no message. For example, a 7-character password is
     * rejected, while 8 to 128 characters pass.
     */
    private void startSetupDevice() {
        String ssid = mSSIDEdt.getText().toString().trim();
        String password = mPasswordEdt.getText().toString();
        // 密码长度需在8到128位之间
        if (password.length() < 8 || password.length() > 128) {
            ShowTipDialog();
            return;
        }
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        // Capabilities and BSSID come from the adapter's scan result for this SSID. A typed SSID
        // with no match clears both, so values from an earlier attempt are not reused.
        ScanResult wifiInfo = mAdapter.getResult(ssid);
        if (wifiInfo != null) {
            mSetupInfo.getUserWifi().setCapabilities(wifiInfo.capabilities);

            // 360 QK1505_A01机型不设置BSSID
            if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
                mSetupInfo.getUserWifi().setBSSID(wifiInfo.BSSID);
            }
        } else {
            mSetupInfo.getUserWifi().setCapabilities(null);
            mSetupInfo.getUserWifi().setBSSID(null);
        }
        mSetupInfo.getUserWifi().setSSID(ssid);
        mSetupInfo.getUserWifi().setPassword(password);

        // With no known capabilities, a WPA/WPA2-PSK CCMP string is assumed for a non-empty
        // password, and plain [ESS] otherwise.
        if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
            String capabilities;
            if (password.length() >= 1) {
                capabilities = "[ESS]" + "[WPA-PSK-CCMP]" + "[WPA2-PSK-CCMP]";
            } else {
                capabilities = "[ESS]";
            }
            mSetupInfo.getUserWifi().setCapabilities(capabilities);
        }

        Intent intent = null;
        // Bluetooth setups go to ConnectDeviceV2Activity, which runs the Bluetooth chain. Every
        // other type goes to ConnectDeviceActivity.
        if (mSetupInfo.getType() == DeviceSetupType.BLUETOOTH) {
            intent = new Intent(this, ConnectDeviceV2Activity.class);
        } else {
            intent = new Intent(this, ConnectDeviceActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivityForResult(intent, REQUEST_DEVICE_SETUP);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object extra, long startTimestamp) {
        if (tag == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            WifiInfo wifiInfo = (WifiInfo) extra;
            updateView(wifiInfo);
            return false;
        } else {
            return super.onTaskTimeout(tag, extra, startTimestamp);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object extra, boolean sendResult) {
        if (tag == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            WifiInfo wifiInfo = (WifiInfo) extra;
            updateView(wifiInfo);
        } else if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
            updateWifiList(extra);
        } else {
            super.onTaskChanged(tag, extra, sendResult);
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object extra) {
        // Scan errors are handled here only when the host-page option is set; in every other case
        // the base class handles them.
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE && mODMManager.getJaAddDeviceKinds().isShowConnectDeviceHostPage()) {
            handleScanError(extra);
        } else {
            super.onTaskError(tag, extra);
        }
    }

    private void updateWifiList(Object extra) {
        // Unchecked cast: the scan task is expected to deliver a List of ScanResult as its extra.
        List<ScanResult> results = (List<ScanResult>) extra;
        for (ScanResult result : results) {
            // Keeps only named 2.4 GHz networks that DeviceTool.isEseeDevice does not match and
            // whose BSSID is new. Two access points that share one SSID but have different BSSIDs
            // are both listed.
            if (!TextUtils.isEmpty(result.SSID) && !DeviceTool.isEseeDevice(result.SSID) && result.frequency < 5000 && !mWifiMap.containsKey(result.BSSID)) {
                mUserWifiList.add(result);
                mWifiMap.put(result.BSSID, result);
                // The adapter receives the same list object again each time an entry is added.
                mAdapter.setData(mUserWifiList);
            }
        }
    }

    private void handleScanError(Object extra) {
        int code = (int) extra;
        // The location dialog is shown only for code -3 on Android 10 (API 29) or lower; other
        // codes are ignored.
        if (code == -3 && Build.VERSION_CODES.Q >= Build.VERSION.SDK_INT) {
            //提示引导开启定位
            showNoLocationDialog();
        }
    }

    /**
     * 显示未获得GPS权限弹窗
     */
    private void showNoLocationDialog() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            // Back does not close it; onResume dismisses it once location permission or GPS is
            // available.
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Opens the system location settings; on return, onResume dismisses the dialog if
            // location is now available.
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //引导设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }

    /**
     * Builds the Wi-Fi tip dialog through ShowWiFiTipUtil and stores it in showTipDialog, so its
     * settings action can clear the entered password and then dismiss it.
     */
    private void ShowTipDialog() {
        showTipDialog = ShowWiFiTipUtil.getShowTipComminDialog(this)
                .setOnShowTipCommonDialogClickListener(new ShowTipCommonDialog.OnShowTipCommonDialogClickListener() {
                    @Override
                    public void onSetting(View v) {
                        //清空已经输入的WiFi密码
                        mPasswordEdt.setText("");
                        showTipDialog.dismiss();
                    }

                    @Override
                    public void onCancle(View v) {

                    }
                });
    }
}
