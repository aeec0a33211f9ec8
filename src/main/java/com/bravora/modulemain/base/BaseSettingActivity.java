/*
 * Prepares what the settings screens share before their own onCreate work: the device lookup from
 * the intent, a loading dialog and a failure toast with its icon. Subclasses show the dialog while
 * a setting waits on the device. hasOptionState judges the device's reply, and
 * handleNetworkReceiver or onDestroy close the dialog when the wait can no longer end.
 */
package com.bravora.modulemain.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.SettingLogCollector;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the device settings screens. It finds the device named by the "uid_key" extra in the
 * device list and keeps its options; "channel" (0 when absent) is the channel being set. The
 * screens open their own set session and log through mSettingLogger.
 */
public class BaseSettingActivity extends BaseActivity {

    public static final String BUNDLE_KEY_UID = "uid_key";
    public static final String BUNDLE_KEY_CHANNEL = "channel";

    /**
     * All three device fields stay null when no uid was given or the uid is not in the list, so
     * subclasses must check before use.
     */
    protected DeviceWrapper mDeviceWrapper;
    protected MonitorDevice mDevice;
    protected Options mDeviceOption;
    protected int mCurrentChannel;
    protected SetOptionSession mSetSession;
    protected LoadingDialog mSettingLoadingDialog;
    protected AlertToast mSettingFailTipToast;
    protected SettingLogCollector mSettingLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentChannel = getIntent().getIntExtra(BUNDLE_KEY_CHANNEL, 0);
        // The device hotspot page is opened with its DeviceInfo alone, without "uid_key".
        String uid = getIntent().getStringExtra(BUNDLE_KEY_UID);
        mDeviceWrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (mDeviceWrapper != null) {
            mDevice = mDeviceWrapper.getDevice();
            // Options are taken once here and are not refreshed for the life of the screen.
            mDeviceOption = mDevice.getOptions();
        }
        // Built eagerly so the dialog and toast exist even for screens that have no device.
        mSettingLoadingDialog = new LoadingDialog(this);
        mSettingFailTipToast = new AlertToast(this);
        mSettingFailTipToast.setImageResource(R.mipmap.equipment_tip_1);
    }

    /**
     * True when a device's reply (JSON) reports its option as done: "option" is "success".
     */
    protected boolean hasOptionState(String response) {
        // Null and empty replies both count as not done, before any parsing.
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            // For example, {"option":"SUCCESS"} gives true because case is ignored.
            // {"option":"fail"} gives false, and so does a reply missing "option", since optString
            // then yields an empty string.
            return "success".equalsIgnoreCase(new JSONObject(response).optString("option"));
        } catch (JSONException e) {
            // Text that is not a JSON object counts as not done rather than throwing.
            return false;
        }
    }

    /**
     * Called on a connectivity change: once the phone has no network, a setting that waits for
     * the device can't finish, so the loading dialog closes and the failure tip shows.
     */
    protected void handleNetworkReceiver(Context context) {
        // Any event that still leaves a connection is ignored, so only the loss of network acts.
        if (NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        if (mSettingLoadingDialog != null && mSettingLoadingDialog.isShowing()) {
            mSettingLoadingDialog.dismiss();
        }
        // No toast is shown on a screen that is already closing.
        if (mSettingFailTipToast != null && !isFinishing()) {
            mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_addDevice_network_failure));
            mSettingFailTipToast.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here stops it outliving the activity's window.
        if (mSettingLoadingDialog != null && mSettingLoadingDialog.isShowing()) {
            mSettingLoadingDialog.dismiss();
        }
    }
}
