/*
 * Detects a shake gesture from the accelerometer, then checks location permission, GPS and Wi-Fi,
 * and calls showForShake. Once a device is chosen, it runs a DeviceTaskManager through a chain of
 * setup tasks and passes the finished device to subclasses through onShakeConnected. Listening
 * only runs while shaking is enabled and the fragment is visible. doNextTask pulls the next tag,
 * doTask either starts it or skips it, and the onTaskChanged, onTaskError and onTaskTimeout
 * callbacks continue or end the chain. mSetupInfo is replaced by task results, and mCanReScan is
 * false while a chain runs.
 */
package com.bravora.modulemain.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.pojo.CameraInfo;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇配置Fragment
 */
public abstract class ShakeFragment extends DeviceDiscoverFragment implements SensorEventListener {
    private static final String TAG = "ShakeDiscoverFragment";

    /**
     * Created on the first onShakeSelected call and reused for later shakes; it stays null before
     * then, so every use checks it first.
     */
    private DeviceTaskManager mTaskManager;
    /**
     * Setup info of the device being configured; onTaskChanged replaces it with the results of
     * later tasks.
     */
    private DeviceSetupInfo mSetupInfo;
    private WifiManager mWifiManager;

    /**
     * Previous accelerometer sample, used to compute the change per event; it starts at zero, so
     * the first event's delta equals the raw reading.
     */
    private float mLastX;
    private float mLastY;
    private float mLastZ;

    /**
     * Sample count and running mean of the resting speeds (below 0.1), used by calcTriggerValue to
     * scale the shake threshold.
     */
    private long mSampleCount;
    private float mAverageValue;
    private float mSensitiveValue;
    /**
     * Debounce timestamp: it is set to now on register and on regaining focus, so a shake within
     * one second of becoming active is ignored.
     */
    private long mLastShakeTime;
    /**
     * Makes sure the Wi-Fi pro or assistant warning is shown at most once per fragment instance.
     */
    private boolean mHasPrompted;
    protected boolean mConnectWifiQ;
    /**
     * Non-null exactly while the listener is registered, so it doubles as the flag that stops
     * registerShake from registering twice.
     */
    private SensorManager mSensorManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSampleCount = 0;
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTaskManager != null) {
            mTaskManager.clearTask();
        }
    }

    /**
     * Called alongside onResume when a pager page changes; the mSensorManager guard keeps the two
     * paths from registering twice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            registerShake();
        } else {
            unregisterShake();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerShake();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterShake();
        // The manager is stopped only once a chain has succeeded, failed or been dismissed; a
        // chain still in progress keeps running while the fragment is paused.
        if (mCanReScan) {
            if (mTaskManager != null) {
                mTaskManager.stopTask();
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean isFocus) {
        super.onFocusChanged(isFocus);
        if (isFocus) {
            mLastShakeTime = System.currentTimeMillis();
        }
    }

    /**
     * 注册监听器
     */
    private void registerShake() {
        // Needs shaking to be enabled, the fragment to be visible and no listener already
        // registered.
        if (mShakeEnable && mIsVisibleToUser && mSensorManager == null) {
            mLastShakeTime = System.currentTimeMillis();

            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 取消注册监听器
     */
    private void unregisterShake() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        // Cleared even when nothing was registered; registerShake sets it again before listening
        // resumes.
        mLastShakeTime = 0;
    }

    /**
     * 检查权限
     */
    private boolean checkShakePermissionAndShow() {
        // Checks run in order: location permission, or GPS on API 23+; then Wi-Fi enabled; then
        // the one-time Wi-Fi pro/assistant warning. It returns true only when showForShake is
        // reached directly, and onSensorChanged ignores the result.
        if (!PermissionUtil.isHasLocationPermission(mContext) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !GPSUtil.isEnabled(mContext)) {
            showPromptDialog(SrcStringManager.SRC_meDevice_open_GPS_tips, new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    // GPS is checked again at click time: if it is still off, location settings
                    // open; otherwise the missing permission is requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !GPSUtil.isEnabled(mContext)) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } else {
                        PermissionUtil.requestLocationPermission(mContext);
                    }
                }
            });
        } else if (!mWifiManager.isWifiEnabled()) {
            showPromptDialog(SrcStringManager.SRC_meDevice_need_WIFI, new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    mWifiManager.setWifiEnabled(true);
                }
            });
        } else {
            // On the first shake with Wi-Fi pro or the assistant on, a warning is shown and false
            // is returned; later shakes go straight to showForShake.
            if (!mHasPrompted) {
                if (NetworkUtil.isWifiProEnabled(mContext)) {
                    mHasPrompted = true;
                    showPromptDialog(SrcStringManager.SRC_meDevice_shake_wlan_hint, true,
                            SrcStringManager.SRC_confirm, new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onAlertDialogClick(View view) {
                            // The positive button opens Wi-Fi settings; any other button restores
                            // focus and continues as if no warning had been shown.
                            if (view.getId() == AlertDialog.POSITIVE_ID) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } else {
                                ShakeFragment.this.setFocus(true);
                                showForShake();
                            }
                        }
                    });
                    return false;
                } else if (NetworkUtil.isWifiAssistantEnabled(mContext)) {
                    mHasPrompted = true;
                    showPromptDialog(SrcStringManager.SRC_meDevice_shake_wlanaid_hint, true,
                            SrcStringManager.SRC_confirm, new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onAlertDialogClick(View view) {
                            if (view.getId() == AlertDialog.POSITIVE_ID) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } else {
                                ShakeFragment.this.setFocus(true);
                                showForShake();
                            }
                        }
                    });
                    return false;
                }
            }

            showForShake();
            return true;
        }
        return false;
    }

    /**
     * 计算振动灵敏值
     */
    private void calcSensitive(double speed) {
        // mSampleCount is a long, so this stops updating the mean once 2^31-1 samples have been
        // counted.
        if (mSampleCount <= Integer.MAX_VALUE) {
            // Incremental mean: new = (old·(n-1) + speed)/n. Example: a mean of 0.02 over 1 sample
            // plus a speed of 0.04 gives n=2 and (0.02+0.04)/2 = 0.03. While the mean is still
            // exactly 0, the next sample restarts the count at 1.
            if (mAverageValue == 0) {
                mAverageValue = (float) speed;
                mSampleCount = 1;
            } else {
                mSampleCount = mSampleCount + 1;
                mAverageValue = (float) ((mAverageValue * (mSampleCount - 1) + speed) / (mSampleCount * 1.0F));
            }
        }
    }

    /**
     * 计算触发值
     *
     * @return 触发值
     */
    private float calcTriggerValue() {
        // The threshold is 450 times the resting mean (18/0.04), clamped to [6, 18]. A mean of
        // 0.02 gives 9, 0.01 gives 4.5 and is raised to 6, 0.05 gives 22.5 and is cut to 18, and
        // no data gives 18.
        float triggerVal = mAverageValue != 0 ? 18f * mAverageValue / 0.04f : 18f;
        if (triggerVal < 6.0f) {
            triggerVal = 6.0f;
        } else if (triggerVal > 18.0f) {
            triggerVal = 18.0f;
        }
        return triggerVal;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        // Shakes are ignored while a setup chain is running, so a new chain cannot start over it.
        if (mTaskManager != null && mTaskManager.isRunning()) {
            // 执行配对时忽略对摇动的监听
            return;
        }
        long currentTime = System.currentTimeMillis();

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Deltas are taken against the previous event, however much time has passed between the
        // two events.
        float deltaX = Math.abs(x - mLastX);
        float deltaY = Math.abs(y - mLastY);
        float deltaZ = Math.abs(z - mLastZ);

        mLastX = x;
        mLastY = y;
        mLastZ = z;

        // Magnitude of the change vector; deltas of 6, 8 and 0 give a speed of 10.
        double speed = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2) + Math.pow(deltaZ, 2));

        Log.i(TAG, "onSensorChanged: speed = " + speed + ", x = " + deltaX + ", y = " + deltaY + ", z = " + deltaZ);

        // Readings this small are treated as resting noise: they only feed calibration and never
        // trigger a shake.
        if (speed < 0.1) {
            // 采集平台静止数据，用于计算灵敏值
            calcSensitive(speed);
            return;
        }
        // 计算触发值
        float triggerVal = calcTriggerValue();
        // 振幅大于触发值并且间隔大于1s才触发
        if (speed > triggerVal && currentTime - mLastShakeTime > 1000L) {
            Log.d(TAG, "onSensorChanged: shake shake shake triggerVal = " + triggerVal);
            mLastShakeTime = currentTime;
            checkShakePermissionAndShow();
        }
    }

    @Override
    protected void onLoadingDismiss() {
        // Closing the loading dialog cancels a running chain and allows a new shake to start one.
        if (mTaskManager != null && mTaskManager.isRunning()) {
            mTaskManager.stopTask();
            mCanReScan = true;
        }
    }

    /**
     * 摇一摇扫描到设备后调用
     *
     * @param setupInfo 配置信息
     */
    @Override
    protected void onShakeSelected(DeviceSetupInfo setupInfo) {
        // Existing info is kept when the id matches, so details gathered in an earlier run are
        // reused.
        if (mSetupInfo == null || !mSetupInfo.getEseeId().equals(setupInfo.getEseeId())) {
            mSetupInfo = setupInfo;
        }
        if (mTaskManager == null) {
            mTaskManager = new DeviceTaskManager(mContext);
            mTaskManager.setType(DeviceSetupType.SHAKE);
            mTaskManager.setCallback(this);
        }
        // Below API 29 the loading dialog shows at once; on API 29+ it appears after
        // CONNECT_WIFI_Q succeeds in onTaskChanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            showLoading();
        }
        // Rewinds the manager so every shake restarts the task list from its first tag.
        mTaskManager.moveToFirst();

        doNextTask();
    }

    /**
     * 执行下一个任务
     */
    private void doNextTask() {
        // Cleared for the whole chain and set again by shakeSetupSuccess, shakeSetupFailed or
        // onLoadingDismiss.
        mCanReScan = false;
        DeviceSetupTag nextTask = mTaskManager.nextTask();
        if (nextTask == null) {
            Log.d(TAG, "doNextTask: 所有任务执行完毕");
            shakeSetupSuccess();
        } else if (!doTask(nextTask)) {
            doNextTask();
        }
    }

    private boolean doTask(final DeviceSetupTag task) {
        boolean skip = false;
        long delay = 0L;
        Object[] param = null;

        // Tags not listed here keep skip false and param null, so they start with no parameters
        // and no delay.
        switch (task) {
            case CONNECT_WIFI_Q:
                param = new Object[]{mSetupInfo, false};
                break;
            case SEARCH_DEVICE_1:
                param = new Object[]{mSetupInfo, true};
                break;
            // Always skipped, so the chain moves straight to the next tag.
            case GET_DEVICE_INFO:
                Log.d(TAG, "已获取远程配置信息，跳过" + task);
                skip = true;
                break;
            // Generated only when the info has no detail yet.
            case GENERATE_DEVICE_DETAIL_INFO:
                if (mSetupInfo.getDetail() == null) {
                    param = new Object[]{mSetupInfo};
                } else {
                    skip = true;
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                // Fetched only when the channel count is still unknown (0) and the phone is not
                // connected on the IPC.
                boolean isOnIPC = DeviceTool.isConnectOnIPC(mContext);
                if (mSetupInfo.getChannelCount() == 0 && !isOnIPC) {
                    param = new Object[]{mSetupInfo};
                } else {
                    Log.d(TAG, "跳过" + task);
                    skip = true;
                }
                break;
            case CONNECT_DEVICE_AP:
                // On API 29+ this step is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    skip = true;
                } else {
                    param = new Object[]{mSetupInfo, true};
                }
                break;
            case CONNECT_DEVICE_1:
                // Starts after a 1000 ms delay.
                param = new Object[]{mSetupInfo, true, false, false};
                delay = 1000L;
                break;
        }

        if (skip) {
            mTaskManager.skipTask();
        } else {
            mTaskManager.doTask(delay, param);
        }

        // True means a task was started and the chain now waits for a callback.
        return !skip;
    }

    /**
     * 任务执行超时回调
     *
     * @param task    任务枚举
     * @param result  任务执行结果
     * @param taskRun 任务执行进行时间
     */
    @Override
    public boolean onTaskTimeout(final DeviceSetupTag task, Object result, long taskRun) {
        // Returns true when this method has decided the outcome; other tags, and runs still below
        // their limits, return false.
        switch (task) {
            // A timeout here is non-fatal; the next task is started on the UI thread.
            case GET_DEVICE_INFO:
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                });
                return true;
            case CONNECT_DEVICE_AP:
                // The AP connection fails only after running for at least 20 seconds.
                if (taskRun >= 20000L) {
                    shakeSetupFailed();
                    return true;
                }
                break;
            case SEARCH_DEVICE_1:
                // A search that times out within 15 seconds is retried through a direct
                // connection: CONNECT_WIFI_Q on API 29+, CONNECT_DEVICE_AP below. Later timeouts
                // fail the setup.
                if (taskRun < 15000L) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                mTaskManager.doTask(DeviceSetupTag.CONNECT_WIFI_Q, 0L, new Object[]{mSetupInfo, false});
                            } else {
                                mTaskManager.doTask(DeviceSetupTag.CONNECT_DEVICE_AP, 0L, new Object[]{mSetupInfo, true});
                            }
                        }
                    });
                    return true;
                }
                shakeSetupFailed();
                return true;
            case CONNECT_DEVICE_1:
                // After 38 seconds the setup fails, unless the result's connect helper reports it
                // is probably blocked. Then the connection is redone: CONNECT_WIFI_Q after 3 s on
                // API 29+, or a Wi-Fi disconnect and CONNECT_DEVICE_AP after 4 s below.
                if (taskRun > 38000L) {
                    if (result == null || !((DeviceSetupInfo) result).getConnectHelper().isProbablyBlocked()) {
                        shakeSetupFailed();
                    } else {
                        Log.d(TAG, "mytask onTaskTimeout: 预连接失败，可能阻塞，断开热点，重新执行摇一摇流程");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            mTaskManager.doTask(DeviceSetupTag.CONNECT_WIFI_Q, 3000L, new Object[]{mSetupInfo, false});
                        } else {
                            WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                            manager.disconnect();
                            mTaskManager.doTask(DeviceSetupTag.CONNECT_DEVICE_AP, 4000L, new Object[]{mSetupInfo, true});
                        }
                    }
                    return true;
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                // A timeout here still finishes as success, using the info already held.
                shakeSetupSuccess();
                return true;
        }

        return false;
    }

    /**
     * 任务执行状态改变回调
     *
     * @param task    任务枚举
     * @param result  任务结果
     * @param succeed 任务是否执行成功
     */
    @Override
    public void onTaskChanged(DeviceSetupTag task, Object result, boolean succeed) {
        // Cases fall through on purpose: SEARCH_DEVICE_1 unbinds the network, then stores the
        // result, then advances on success. A failure does nothing here; onTaskError handles it.
        switch (task) {
            case CONNECT_WIFI_Q:
                // On success the network is bound, and the loading dialog deferred on API 29+ is
                // shown before the chain advances.
                if (succeed) {
                    // 绑定当前网络
                    NetworkUtil.forceWifiConnection(mContext);

                    showLoading();
                    doNextTask();
                }
                break;

            case SEARCH_DEVICE_1:
                // 解绑当前网络
                NetworkUtil.cancelForceWifiConnection(mContext);

            case GET_DEVICE_SETUP_INFO:
            case CONNECT_DEVICE_1:
                if (result != null) {
                    mSetupInfo = (DeviceSetupInfo) result;
                }

            case GET_DEVICE_INFO:
            case CONNECT_DEVICE_AP:
            case GENERATE_DEVICE_DETAIL_INFO:
                if (succeed) {
                    doNextTask();
                }
                break;
            default:
                super.onTaskChanged(task, result, succeed);
        }
    }

    /**
     * 任务执行错误回调
     *
     * @param task 任务枚举
     * @param res  任务错误码
     */
    @Override
    public void onTaskError(DeviceSetupTag task, Object res) {
        // Errors in the info-gathering steps are non-fatal, and the chain continues.
        switch (task) {
            case GET_DEVICE_INFO:
            case GENERATE_DEVICE_DETAIL_INFO:
                doNextTask();
                break;
            case CONNECT_DEVICE_AP:
                // Error code -22 fails the setup; any other code continues the chain. A null
                // result does nothing.
                if (res != null) {
                    int errorCode = (int) res;
                    if (errorCode == -22) {
                        shakeSetupFailed();
                    } else {
                        doNextTask();
                    }
                }
                break;
            case CONNECT_WIFI_Q:
                // Only code -31 fails the setup; other codes from this step are ignored.
                if (res instanceof Integer && (int) res == -31) {
                    shakeSetupFailed();
                }
                break;
            case SEARCH_DEVICE_1:
            case CONNECT_DEVICE_1:
                shakeSetupFailed();
                break;
            default:
                super.onTaskError(task, res);
                break;
        }
    }

    /**
     * 摇一摇配置失败
     */
    private void shakeSetupFailed() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Toast.makeText(mContext, getSourceString(SrcStringManager.SRC_meDevice_shake_failure), Toast.LENGTH_SHORT).show();
                mCanReScan = true;
            }
        });
    }

    /**
     * 摇一摇配置成功
     */
    private void shakeSetupSuccess() {
        dismissLoading();
        mCanReScan = true;
        // The device is built as a single-channel device named after its id, so the loop below
        // creates one CameraInfo for channel 0.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceEseeId(mSetupInfo.getEseeId());
        deviceInfo.setDeviceConnectKey(mSetupInfo.getConnectId());
        deviceInfo.setBaseDeviceType(DeviceInfo.BaseDeviceType.Single);
        deviceInfo.setChannelCount(1);

        deviceInfo.setDeviceName(mSetupInfo.getEseeId());
        deviceInfo.setDetail(mSetupInfo.getDetail());
        deviceInfo.setDeviceType(mSetupInfo.getDeviceType());
        deviceInfo.setSerialID(mSetupInfo.getSerialId());
        deviceInfo.setFromType(DeviceInfo.FromType.ShakeList);
        deviceInfo.setSerialID(mSetupInfo.getSerialId());

        deviceInfo.setDevicePwd(mSetupInfo.getDevicePassword());
        deviceInfo.setDeviceUser(mSetupInfo.getDeviceUser());
        // The verify value is derived from the current time, the user and the password, and each
        // camera copies it.
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword()));

        List<CameraInfo> cameraInfoList = new ArrayList<>();
        for (int i = 0; i < deviceInfo.getChannelCount(); i++) {
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setParent(deviceInfo);
            cameraInfo.setEseeid(deviceInfo.getDeviceEseeId());
            cameraInfo.setVerify(deviceInfo.getVerify());
            cameraInfo.setChannel(i);
            cameraInfoList.add(cameraInfo);
        }
        deviceInfo.setCameraList(cameraInfoList);

        // Hands the finished device to the subclass.
        onShakeConnected(deviceInfo);
    }

    /**
     * 摇一摇完成后要执行的操作
     *
     * @param deviceInfo 设备信息
     */
    protected abstract void onShakeConnected(DeviceInfo deviceInfo);

    /**
     * If the parent rejects the given info, the detail on mSetupInfo is cleared and the parent is
     * tried again with mSetupInfo, which may be a different object from setupInfo.
     */
    @Override
    protected boolean goToConnectWifi(DeviceSetupInfo setupInfo) {
        if (!super.goToConnectWifi(setupInfo)) {
            mSetupInfo.setDetail(null);
            return super.goToConnectWifi(mSetupInfo);
        }
        return true;
    }
}
