/*
 * Base for the device-discovery fragments. It records whether the page is visible from the
 * user-visible hint and reuses one prompt dialog for messages. It starts a device's Wi-Fi setup by
 * opening the connect activity with the setup info as an extra. As a listener on the setup task
 * chain, it allows a new scan again when a task ends or fails.
 */
package com.bravora.modulemain.fragment.base;

import android.content.Intent;
import android.view.View;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Base of the fragments that discover devices nearby and set them up through the device task
 * chain. It keeps whether a new scan may start, whether shaking the phone may start one and
 * whether the fragment is the page in view.
 */
public abstract class DeviceDiscoverFragment extends BaseFragment implements OnTaskChangedListener {

    /**
     * Key under which the setup info is put into the intent for the connect activity.
     */
    private static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    /** False while a setup sequence runs; a new scan waits until it ends. */
    protected boolean mCanReScan = true;
    protected boolean mShakeEnable = true;
    protected boolean mIsVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the last hint, so subclasses can tell whether this page is the one in view.
        mIsVisibleToUser = isVisibleToUser;
    }

    /** A shake found devices: the subclass shows them. */
    protected abstract void showForShake();

    /**
     * A single dialog is built lazily and reused, so each call overwrites its text, buttons and
     * listener.
     */
    private AlertDialog mPromptDialog;

    /** A prompt with a confirm button only. */
    protected void showPromptDialog(int textRes, AlertDialog.OnAlertDialogClickListener listener) {
        showPromptDialog(textRes, false, SrcStringManager.SRC_confirm, listener);
    }

    /** A prompt; with showCancel it also has a cancel button. Either button reaches the listener. */
    protected void showPromptDialog(int textRes, boolean showCancel, int confirmRes,
                                    AlertDialog.OnAlertDialogClickListener listener) {
        // No dialog is shown without a live activity, because the dialog needs a window to attach
        // to.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mPromptDialog == null) {
            mPromptDialog = new AlertDialog(mContext);
        }
        mPromptDialog.show();
        // The text is set on a dialog that may already be open, so a second prompt replaces the
        // first one instead of stacking on it.
        mPromptDialog.contentTv.setText(textRes);
        mPromptDialog.confirmBtn.setText(confirmRes);
        mPromptDialog.cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        mPromptDialog.setOnAlertDialogClickListener(listener);
    }

    /** A device was picked by shaking: its setup goes on with its Wi-Fi. */
    protected void onShakeSelected(DeviceSetupInfo setupInfo) {
        goToConnectWifi(setupInfo);
    }

    /**
     * Opens the device module's connect screen for the device's Wi-Fi setup; false when the setup
     * info can't be used (nothing to set up).
     */
    protected boolean goToConnectWifi(DeviceSetupInfo setupInfo) {
        // A null info or a null EseeId starts nothing and returns false, so callers can fall back.
        if (setupInfo == null || setupInfo.getEseeId() == null) {
            return false;
        }
        Intent intent = new Intent();
        // The activity is named by a string; if no such activity is declared, startActivity throws
        // ActivityNotFoundException.
        intent.setClassName(mContext, "com.dalvafen.device.activity.PreConnectDeviceActivity");
        intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, setupInfo);
        startActivity(intent);
        return true;
    }

    /** Called when the loading dialog shown for a setup step is closed. */
    protected void onLoadingDismiss() {
    }

    /** A finished task lets a new scan start. */
    @Override
    public void onTaskChanged(DeviceSetupTag task, Object result, boolean end) {
        // Only the end of a task frees scanning; intermediate steps keep mCanReScan as it was.
        if (end) {
            mCanReScan = true;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag task, Object error) {
        // An error ends the sequence, so scanning is allowed again and any loading dialog is
        // closed.
        mCanReScan = true;
        dismissLoading();
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag task, Object result, long elapsed) {
        // Returns false for every timeout.
        return false;
    }
}
