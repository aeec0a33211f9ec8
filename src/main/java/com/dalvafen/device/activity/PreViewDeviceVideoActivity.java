/*
 * Runs while the phone is on a device hotspot. It shows that SSID, starts a device connect task
 * with the passed setup info, and keeps the add choices hidden until the task reports back.
 * Success, error or timeout all go through showConnected, which swaps the progress view for the
 * result text and reveals both choices. Local add sends the setup info, wrapped in a list, to
 * AddLanDevicesActivity. Remote add sends it to ConnectWifiActivityV2 so the device can be given a
 * Wi-Fi network. The task is owned by this screen and released in onDestroy.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.wifi.TaskConnectWifi;

import java.util.ArrayList;

/**
 * 手机连在设备热点上时预先连接设备，然后选择添加方式：
 * 本地添加（继续使用设备热点）或远程添加（为设备配置 Wi-Fi）。
 */
public class PreViewDeviceVideoActivity extends DeviceTaskActivity {

    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * Passed to TaskConnectDevice; when it expires, onTaskTimeout treats the attempt as failed.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    @BindView(R2.id.device_wifi_tv)
    TextView mDeviceWifiTv;
    @BindView(R2.id.video_gvd)
    JAGLSurfaceView mVideoGvd;
    @BindView(R2.id.description_ll)
    LinearLayout mDescriptionLl;
    @BindView(R2.id.add_type_local_tv)
    TextView mAddTypeLocalTv;
    @BindView(R2.id.add_type_remote_tv)
    TextView mAddTypeRemoteTv;
    @BindView(R2.id.connect_tip_tv)
    TextView mConnectTipTv;
    @BindView(R2.id.default_bg)
    View mDefaultBg;
    @BindView(R2.id.process_pv)
    JAProcessView mProcessPv;

    private TaskConnectDevice mConnectTask;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_preview_device_video;
    }

    @Override
    protected void init() {
        super.init();
        // No fallback object is created here. With a null extra, no connect task starts and both
        // add choices do nothing.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
        mAddTypeLocalTv.setText(SrcStringManager.SRC_addevice_Stand_alone_mode);
        mAddTypeRemoteTv.setText(SrcStringManager.SRC_adddevice_configure_network);
        mConnectTipTv.setText(SrcStringManager.SRC_addDevice_connecting_wifi);
        String ssid = TaskConnectWifi.getConnectedSSID(this);
        mDeviceWifiTv.setText(TextUtils.isEmpty(ssid) ? "" : ssid);
        // The choices stay hidden until the connect attempt reports success, error or timeout.
        mDescriptionLl.setVisibility(View.GONE);

        if (mSetupInfo != null) {
            mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_1, CONNECT_TIMEOUT);
            mConnectTask.setCallback(this);
            // This activity is its own callback, so the outcome arrives in onTaskChanged,
            // onTaskError or onTaskTimeout.
            mConnectTask.exec(0, mSetupInfo, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnectTask != null) {
            // Released here because the task was created in init and belongs to this screen alone.
            mConnectTask.release();
            mConnectTask = null;
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
        // Only a DeviceSetupInfo result counts as success. It replaces mSetupInfo, so the later
        // steps carry what the connect task returned. The end flag is not consulted.
        if (tag == DeviceSetupTag.CONNECT_DEVICE_1 && result instanceof DeviceSetupInfo) {
            mSetupInfo = (DeviceSetupInfo) result;
            showConnected(true);
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        if (tag == DeviceSetupTag.CONNECT_DEVICE_1) {
            showConnected(false);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
        if (tag == DeviceSetupTag.CONNECT_DEVICE_1) {
            showConnected(false);
            // Returning true marks the timeout as handled for this tag; other tags fall back to
            // the base class.
            return true;
        }
        return super.onTaskTimeout(tag, result, elapsed);
    }

    private void showConnected(boolean connected) {
        mProcessPv.setVisibility(View.GONE);
        // On failure the default background stays over the video area, yet both add choices are
        // still shown and still act on mSetupInfo.
        mDefaultBg.setVisibility(connected ? View.GONE : View.VISIBLE);
        mDescriptionLl.setVisibility(View.VISIBLE);
        mConnectTipTv.setText(connected ? SrcStringManager.SRC_adddevice_scan_success
                : SrcStringManager.SRC_adddevice_Wireless_add_connect_failed);
    }

    @OnClick({R2.id.add_type_local_tv, R2.id.add_type_remote_tv})
    public void onAddTypeClicked(View view) {
        if (mSetupInfo == null) {
            return;
        }
        if (view.getId() == R.id.add_type_local_tv) {
            // 本地添加：设备保持热点，直接添加到账号
            ArrayList<DeviceSetupInfo> setupInfos = new ArrayList<>();
            // AddLanDevicesActivity takes a list, so the single device is wrapped in a one-element
            // ArrayList.
            setupInfos.add(mSetupInfo);
            Intent intent = new Intent(this, AddLanDevicesActivity.class);
            intent.putExtra(AddLanDevicesActivity.INTENT_DEVICES_INFO, setupInfos);
            startActivity(intent);
        } else {
            // 远程添加：为设备配置 Wi-Fi
            Intent intent = new Intent(this, ConnectWifiActivityV2.class);
            // This extra uses the INTENT_SETUP_INFO key, not this screen's own
            // BUNDLE_DEVICE_SETUP_INFO.
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(intent);
        }
    }
}
