/*
 * Scans nearby Wi-Fi access points, lists those that DeviceTool recognises as devices, and hands
 * the tapped one to SelectWifiActivity for setup. initData must run before initView, which
 * attaches the adapter initData builds. onResume and onPause start and stop the scan when
 * onResumeRefresh is true; otherwise onCreate starts it once and onPause stops it only while
 * finishing. Each TaskScanAP update reaches onTaskChanged, which splits networks into device APs,
 * 2.4 GHz user networks and 5 GHz networks. Scan errors become blocking dialogs, and doTask
 * rescans once the condition behind a showing dialog is met.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.SelectWifiActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanAP;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's listener, so list updates and item taps come back through
 * onAdapterNotify and onDeviceItemClicked.
 */
public class AddCommonDeviceActivity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener {

    /**
     * Extra key under which the DeviceSetupInfo travels to SelectWifiActivity.
     */
    public static final String INTENT_SETUP_INFO = "INTENT_SETUP_INFO";
    private static final String TAG = "MyTaskAddDevice";
    @BindView(R2.id.common_top_title)
    TextView mCommonTitleTv;
    @BindView(R2.id.device_add_device_tv)
    TextView mAddDeviceTv;
    @BindView(R2.id.device_add_device_fl)
    FrameLayout mAddDeviceFl;
    @BindView(R2.id.device_loading_iv)
    protected ImageView mLoadingIv;
    @BindView(R2.id.device_list_ll)
    LinearLayout mListLl;
    @BindView(R2.id.device_add_device_rv)
    RecyclerView mRecyclerView;
    /**
     * Created in initData, started and stopped from the lifecycle methods, and released in
     * onDestroy.
     */
    private BaseTask mAPTask;

    protected DeviceScanRecyclerAdapter mAdapter;

    /**
     * Holds the 2.4 GHz list, which only grows across scans with no repeated BSSID, and the 5 GHz
     * list, which is rebuilt on every scan. Both go to SelectWifiActivity with the chosen device.
     */
    protected WifiListInfo mWifiList;
    private WifiManager mWifiManager;
    private AlertDialog mWifiDialog;
    private AlertDialog mLocationPermissionDialog;
    private AlertDialog mLocationDialog;
    /**
     * Null until initAnim has run after layout, so moveLoading checks it before starting.
     */
    protected ValueAnimator mLoadingAnimator;
    private Animator mSpinAnimator;
    /**
     * Set once the move animation starts, so it runs at most once.
     */
    protected boolean mHasLoadingMoved;
    /**
     * Set at the end of initAnim, after the animator and start positions are ready.
     */
    protected boolean mAnimInited;

    /**
     * 转换为LanDeviceInfo
     * 传入对象可以为
     *
     * @param responseInfo {@link MultiCastResponseInfo} LAN添加所接收的数据对象,为无线设备的信息返回
     *                     {@link NVRResponseInfo} 同{@link MultiCastResponseInfo}数据, NVR数据对象
     *                     {@link OldNVRResponseInfo} 同上
     * @return 添加设备通用数据对象
     */
    public static LanDeviceInfo convertToLanDeviceInfo(Object responseInfo) {
        // Null input gives null, and so does any type other than the three handled below.
        if (responseInfo == null) {
            return null;
        }
        LanDeviceInfo lanDeviceInfo = null;
        if (responseInfo instanceof MultiCastResponseInfo) {
            MultiCastResponseInfo multiCastResponseInfo = (MultiCastResponseInfo) responseInfo;
            lanDeviceInfo = new LanDeviceInfo();
            lanDeviceInfo.setFromApp(multiCastResponseInfo.isFromApp());
            lanDeviceInfo.setDeviceID(multiCastResponseInfo.getDeviceID());
            lanDeviceInfo.setVersion(multiCastResponseInfo.getVersion());
            lanDeviceInfo.setUID(multiCastResponseInfo.getUID());
            lanDeviceInfo.setDevKey(multiCastResponseInfo.getDevKey());
            lanDeviceInfo.setRequestID(multiCastResponseInfo.getRequestID());
            lanDeviceInfo.setDevinfo(multiCastResponseInfo.getDevinfo());
            lanDeviceInfo.setCapabilities(multiCastResponseInfo.getCapabilities());
            // A device ID starting with "F" gives type 46, and any other ID, or none, gives 0. For
            // example, "F0012" becomes 46 and "A0012" becomes 0.
            if (multiCastResponseInfo.getDeviceID() != null && multiCastResponseInfo.getDeviceID().startsWith("F")) {
                lanDeviceInfo.setDeviceType(46);
            } else {
                lanDeviceInfo.setDeviceType(0);
            }
            // A gateway overrides the type: model set to the gateway name, four channels and type
            // 0, even when the ID starts with "F". If devinfo or its type is null, the exception
            // is swallowed and the values above stay.
            try {
                if (multiCastResponseInfo.getDevinfo().getDeviceType().equals(DeviceType.GATEWAY.getName())) {
                    lanDeviceInfo.setModel(DeviceType.GATEWAY.getName());
                    lanDeviceInfo.setChannelCount(4);
                    lanDeviceInfo.setDeviceType(0);
                }
            } catch (NullPointerException e) {
            }
        } else if (responseInfo instanceof NVRResponseInfo) {
            // No version or fromApp flag is copied here, and the NVR's device type becomes the
            // model.
            NVRResponseInfo nvrResponseInfo = (NVRResponseInfo) responseInfo;
            lanDeviceInfo = new LanDeviceInfo();
            lanDeviceInfo.setEseeId(nvrResponseInfo.getEseeId());
            lanDeviceInfo.setChannelCount(nvrResponseInfo.getChannelCount());
            lanDeviceInfo.setModel(nvrResponseInfo.getDeviceType());
            lanDeviceInfo.setDeviceID(nvrResponseInfo.getDeviceId());
        } else if (responseInfo instanceof OldNVRResponseInfo) {
            //旧遗留请求类型
            OldNVRResponseInfo oldNVRResponseInfo = (OldNVRResponseInfo) responseInfo;
            // No device ID is set for this type, and the version comes from getVer.
            lanDeviceInfo = new LanDeviceInfo();
            lanDeviceInfo.setEseeId(oldNVRResponseInfo.getEseeId());
            lanDeviceInfo.setChannelCount(oldNVRResponseInfo.getChannelCount());
            lanDeviceInfo.setModel(oldNVRResponseInfo.getModel());
            lanDeviceInfo.setVersion(oldNVRResponseInfo.getVer());
        }
        return lanDeviceInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device;
    }


    @Override
    protected void init() {
        super.init();
        // initData must come first because initView sets mAdapter on the RecyclerView.
        initData();
        initView();
        recordAddType();
    }

    /**
     * 记录添加设备的类型,此类为正常添加
     */
    protected void recordAddType() {
        // Reuses a stored collector if one exists, or starts a new AddDeviceLog, then tags it as
        // type 0. Subclasses override this to record a different type.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLog();
        }
        collector.type(0);
    }


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // When onResumeRefresh is true, onResume starts the scan instead, so only one of the two
        // paths runs on creation.
        if (!onResumeRefresh()) {
            doTask();
            mSpinAnimator.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onResumeRefresh()) {
            doTask();
            mSpinAnimator.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With refresh on resume, the scan stops on every pause. Otherwise it keeps running while
        // paused and stops only when the activity is finishing.
        if (onResumeRefresh()) {
            stopTask();
            mSpinAnimator.end();
        } else if (isFinishing()) {
            stopTask();
            mSpinAnimator.end();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the scan task after the base class has torn down.
        mAPTask.release();
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title-bar back button both go through
        // backToFirstActivity(false).
        backToFirstActivity(false);
    }

    @Override
    protected boolean onBackClicked() {
        // Returning true reports the click as handled.
        backToFirstActivity(false);
        return true;
    }

    private void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        // The scan task gets a 7000 ms argument and reports to this activity's onTask* callbacks.
        mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7 * 1000);
        mAPTask.setCallback(this);

        mAdapter = new DeviceScanRecyclerAdapter(this);
        mAdapter.setOnDeviceItemChangedListener(this);

        // Created once, so the user network list keeps growing for the whole life of the activity.
        mWifiList = new WifiListInfo();
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mAddDeviceTv.setText(SrcStringManager.SRC_addDevice_choose);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9), getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height), getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);
        // Posted so initAnim runs after layout, when getWidth and getHeight return real sizes
        // rather than 0.
        mLoadingIv.post(new Runnable() {
            @Override
            public void run() {
                initAnim();
            }
        });
        // A continuous spin from 0 to 359 degrees, one turn per 1200 ms, started and ended with
        // the scan.
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1200, mLoadingIv);
    }

    protected void initAnim() {
        final DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int textHeight = mAddDeviceTv.getHeight();
        final int textWidth = mAddDeviceTv.getWidth();
        // The text begins pushed off the start edge by its own width, so it is hidden until the
        // animation slides it in.
        final int textMarginStartStart = -textWidth;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAddDeviceTv.getLayoutParams();
        params.setMarginStart(textMarginStartStart);
        mAddDeviceTv.setLayoutParams(params);

        int ivWidth = mLoadingIv.getWidth();
        final int ivHeightDp = (int) DisplayUtil.dip2px(this, 18);
        // The icon shrinks from its laid-out width to 18 dp. dsHeight is the size lost, for
        // example 200 − 54 = 146 px at 3x density.
        final int dsHeight = ivWidth - ivHeightDp;

        // Horizontally centred at the start. On a 1080 px screen with a 200 px icon the margin is
        // 440.
        int startMarginStart = (outMetrics.widthPixels - ivWidth) / 2;
        final int endMarginStart = (int) (textWidth + DisplayUtil.dip2px(this, 12));
        final int marginStartDs = startMarginStart - endMarginStart;
        // Vertical start so the icon's centre sits at mid-screen, measured from the frame's top.
        // For a 2000 px screen, an 1800 px frame and a 200 px icon: 1000 − 200 − 100 = 700.
        int startMarginTop = outMetrics.heightPixels / 2 - (outMetrics.heightPixels - mAddDeviceFl.getHeight()) - (ivWidth / 2);
        // At the end the shrunken icon is vertically centred on the text line and sits 12 dp past
        // the text's width.
        final int endMarginTop = (textHeight - ivHeightDp) / 2;
        final int marginTopDs = startMarginTop - endMarginTop;

        params = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
        params.setMarginStart(startMarginStart);
        params.topMargin = startMarginTop;

        mLoadingIv.setLayoutParams(params);

        // Runs from 1 to 0 over 400 ms. Each property is end + (start − end) × percent, so 1 gives
        // the centred layout and 0 the final one beside the text.
        mLoadingAnimator = ValueAnimator.ofFloat(1, 0);
        mLoadingAnimator.setDuration(400);
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAddDeviceTv.getLayoutParams();
                // The text's start margin runs from −textWidth to 0, so at percent 0.5 a 300 px
                // text is at −150.
                layoutParams.setMarginStart((int) (textMarginStartStart * percent));
                mAddDeviceTv.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
                // Width and height are set together to keep the icon square. With the numbers
                // above, percent 0.5 gives 54 + 73 = 127 px.
                params.width = params.height = (int) (ivHeightDp + dsHeight * percent);
                params.topMargin = (int) (endMarginTop + marginTopDs * percent);
                params.setMarginStart((int) (endMarginStart + percent * marginStartDs));
                mLoadingIv.setLayoutParams(params);
            }
        });
        mAnimInited = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 102 and ignores an empty result array. A denial shows the
        // permission dialog, and a grant dismisses it if it exists.
        if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showNoLocationPermissionDialog();
                } else {
                    if (mLocationPermissionDialog != null) {
                        mLocationPermissionDialog.dismiss();
                    }
                }
            }
        }

    }


    private void moveLoading() {
        // The flag is set before the animator check, so even without an animator the move is not
        // tried again, while the list is still revealed.
        mHasLoadingMoved = true;
        mListLl.setVisibility(View.VISIBLE);
        if (mLoadingAnimator != null) {
            mLoadingAnimator.start();
        }
    }

    protected void doTask() {
        // Checks the dialogs in order: Wi-Fi, then location permission, then location service.
        // While one is showing, the scan reruns only after its condition is met; otherwise nothing
        // runs and the dialog stays.
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            if (mWifiManager.isWifiEnabled()) {
                mWifiDialog.dismiss();
                execTask();
            }
        } else if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                mLocationPermissionDialog.dismiss();
                execTask();
            }
        } else if (mLocationDialog != null && mLocationDialog.isShowing()) {
            if (GPSUtil.isEnabled(this)) {
                mLocationDialog.dismiss();
                execTask();
            }
        } else {
            execTask();
        }
    }

    /**
     * 执行搜索无线设备接口
     */
    protected void execTask() {
        // The second argument is the negation of forceOpenWifi, so it is false here unless a
        // subclass overrides that hook.
        mAPTask.exec(0, !forceOpenWifi());
    }

    protected void stopTask() {
        mAPTask.requestStop();
    }

    private void updateWifiList(Object data) {
        // Assumes the scan task reports a List of ScanResult.
        List<ScanResult> results = (List<ScanResult>) data;
        List<ScanResult> eseeDeviceList = new ArrayList<>();
        List<ScanResult> mWifiList = this.mWifiList.getUserWifiList();
        List<ScanResult> mFiveGWifiList = this.mWifiList.getFiveGWifiList();
        // Cleared each scan, while the 2.4 GHz list is only added to, so stale 5 GHz entries go
        // but seen 2.4 GHz networks remain.
        mFiveGWifiList.clear();

        for (ScanResult tResult : results) {
            // Networks with an empty or null SSID are skipped entirely.
            if (TextUtils.isEmpty(tResult.SSID)) {
                continue;
            }
            Log.d(TAG, "onWifiScan: SSID = " + tResult.SSID);
            if (DeviceTool.isEseeDevice(tResult.SSID)) {
                eseeDeviceList.add(tResult);
            } else if (tResult.frequency < 5000) {
                boolean contains = false;
                for (ScanResult result : mWifiList) {
                    if (result.BSSID.equals(tResult.BSSID)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    mWifiList.add(tResult);
                }
            } else {
                mFiveGWifiList.add(tResult);
            }
        }
        // The adapter gets only this scan's device APs, replacing the previous ones.
        mAdapter.setData(eseeDeviceList);
    }

    protected void gotoWifiPage(DeviceSetupInfo setupInfo) {
        Intent intent = new Intent(this, SelectWifiActivity.class);
        intent.putExtra(INTENT_SETUP_INFO, setupInfo);
        intent.putExtra("INTENT_WIFI_LIST", mWifiList);
        startActivity(intent);
    }

    @Override
    public void onAdapterNotify() {
        // Moves the loading icon only on the first update after initAnim. Updates that arrive
        // before layout are ignored, and a later one triggers the move.
        if (!mHasLoadingMoved && mAnimInited) {
            moveLoading();
        }
    }

    @Override
    public void onDeviceItemClicked(View view, String SN, Object object, boolean isStartConfig) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(SN);
        ScanResult result = (ScanResult) object;
        // Drops the first three SSID characters, so "ABC123" gives device ID "123" and serial
        // "JA123". An SSID shorter than three characters throws here.
        setupInfo.setDeviceId(result.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        setupInfo.getDeviceAP().setSSID(result.SSID);
        // The BSSID is left unset on one specific Build.BRAND and Build.DEVICE pair, and set on
        // every other device.
        if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
            setupInfo.getDeviceAP().setBSSID(result.BSSID);
        }
        setupInfo.getDeviceAP().setCapabilities(result.capabilities);
        // Every device AP gets the same fixed password.
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        // SSIDs starting with "IPCF" get type 46, and all others keep 0.
        if (result.SSID.startsWith("IPCF")) {
            setupInfo.setDeviceType(46);
        }

        gotoWifiPage(setupInfo);
    }


    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long during) {
        // The base class still sees the timeout, but the AP scan never reports as timed out, so it
        // keeps running.
        boolean timeout = super.onTaskTimeout(tag, result, during);
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
            return false;
        }
        return timeout;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean isFinished) {
        // Every update refreshes the lists, whether or not the task says it has finished.
        super.onTaskChanged(tag, result, isFinished);
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
            updateWifiList(result);
        }

    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object result) {
        switch (tag) {
            case SCAN_AP_DEVICE:
                // Scan errors reach handleError only when forceOpenWifi is true; otherwise they
                // are ignored. Errors from other tags go to the base class.
                if (forceOpenWifi()) {
                    handleError(result);
                }
                break;
            default:
                super.onTaskError(tag, result);
                break;
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo errorInfo) {
        // Codes −1, −2 and −3 show the Wi-Fi, permission and location dialogs. Any other code
        // shows nothing, yet still returns true.
        switch (errorCode) {
            case -1:
                showNoWifiDialog();
                break;
            case -2:
                showNoLocationPermissionDialog();
                break;
            case -3:
                showNoLocationDialog();
                break;
        }
        return true;
    }

    protected final void showNoWifiDialog() {
        // Built once and reused. Both buttons share one listener: if Wi-Fi is already on, either
        // one rescans; otherwise confirm opens Wi-Fi settings and cancel finishes. doTask
        // dismisses the dialog on return.
        if (mWifiDialog == null) {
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

            mWifiDialog = new AlertDialog(this);
            mWifiDialog.show();
            mWifiDialog.setCancelable(false);
            mWifiDialog.setTitle(SrcStringManager.SRC_access_WIFI);
            mWifiDialog.setContent(SrcStringManager.SRC_access_WIFI_allow);
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), listener);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), listener);
        }

        // When the dialog already exists, this shows it only if it is hidden, so repeated errors
        // never stack dialogs.
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    protected final void showNoLocationPermissionDialog() {
        // Built once. Cancel finishes the activity and confirm opens the app's permission page.
        // doTask dismisses the dialog on resume once the permission is granted.
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.gotoPermissionPage(AddCommonDeviceActivity.this);
                }
            });
        }

        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    private void showNoLocationDialog() {
        // Built once for a disabled location service. Confirm opens location settings, and doTask
        // dismisses the dialog once GPSUtil reports it enabled.
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * An overridable hook. True makes scan errors show dialogs and sets false as the scan's second
     * argument.
     */
    protected boolean forceOpenWifi() {
        return true;
    }

    /**
     * An overridable hook. True ties the scan to onResume and onPause, and false starts it once in
     * onCreate.
     */
    protected boolean onResumeRefresh() {
        return true;
    }

}
