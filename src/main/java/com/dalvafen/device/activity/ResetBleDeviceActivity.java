/*
 * Asks the user to confirm the device is reset. On Next, it requires Bluetooth to be on, and from
 * API 23 location as well, before routing to the Bluetooth discovery screen. When either is off,
 * it shows a prompt that can open system settings and sets mCheck. The flow then continues on its
 * own once the user returns to the page, or once a broadcast reports the setting changed while the
 * page is in front. Both receivers are registered in onCreate. onDestroy unregisters them and
 * dismisses any open prompts.
 */
package com.dalvafen.device.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.modulesrc.SrcStringManager;

public class ResetBleDeviceActivity extends BaseActivity {

    private static final String TAG = "ResetBleDeviceActivity";

    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.subtitle_tv)
    TextView mSubTitleTv;
    @BindView(R2.id.next_tv)
    TextView mNextTv;

    private CommonTipDialog mBtDialog;
    private CommonTipDialog mGpsDialog;
    /**
     * True while a prompt waits for the user to enable a setting. It is cleared when a retry
     * starts or the user cancels, so each wait triggers at most one automatic retry.
     */
    private boolean mCheck;
    /**
     * True between onResume and onPause, so broadcasts received while the page is in the
     * background are ignored.
     */
    private boolean mResume;
    private BroadcastReceiver mBleReceiver;
    private BroadcastReceiver mGpsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_reset_ble_device);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResume = true;
        // Returning from a settings screen lands here. Only Bluetooth is checked at this point;
        // clickNext then checks both settings, and if location is still off it shows that prompt
        // and sets mCheck again.
        if (mCheck) {
            mCheck = false;
            if (checkBluetooth()) {
                clickNext(null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBtDialog) {
            mBtDialog.dismiss();
            mBtDialog = null;
        }
        if (null != mGpsDialog) {
            mGpsDialog.dismiss();
            mGpsDialog = null;
        }
        if (null != mBleReceiver) {
            unregisterReceiver(mBleReceiver);
            mBleReceiver = null;
        }
        if (null != mGpsReceiver) {
            unregisterReceiver(mGpsReceiver);
            mGpsReceiver = null;
        }
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_initial_device));
        mTitleTv.setText(SrcStringManager.SRC_adddevice_initial_device);
        mSubTitleTv.setText(SrcStringManager.SRC_adddevice_check_indicator);
        mNextTv.setText(SrcStringManager.SRC_adddevice_device_light_blinking);
    }

    private void initEvent() {
        // The Bluetooth manager is initialised here through instance(this), before checkBluetooth
        // reads it through getInstance.
        JABluetoothManager.instance(this).init(true);
        mBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_STATE_CHANGED also fires for intermediate states, so the retry runs only
                // once the adapter reports enabled. mCheck is cleared first, so a further
                // broadcast cannot trigger another retry for the same wait.
                if (mCheck && mResume && checkBluetooth()) {
                    mCheck = false;
                    clickNext(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBleReceiver, filter);
        mGpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same pattern for location provider changes. checkGps is always true below API
                // 23, so on those versions any provider broadcast during a wait triggers a retry.
                if (mCheck && mResume && checkGps()) {
                    mCheck = false;
                    clickNext(null);
                }
            }
        };
        IntentFilter filter1 = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(mGpsReceiver, filter1);
    }

    private boolean checkBluetooth() {
        return JABluetoothManager.getInstance().isEnabled();
    }

    private boolean checkGps() {
        // Below API 23 the location check always passes.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return GPSUtil.isEnabled(this);
        } else {
            return true;
        }
    }

    private void showBluetoothCloseTip() {
        if (mBtDialog == null) {
            mBtDialog = new CommonTipDialog(this);
            // The dialog is shown before it is configured; the show call at the end is then
            // skipped because it is already showing.
            mBtDialog.show();
            // Back and outside touches cannot close it, so only its buttons can. Leaving without
            // enabling the setting therefore goes through cancel, which clears mCheck.
            mBtDialog.setCancelable(false);
            mBtDialog.setCanceledOnTouchOutside(false);
            mBtDialog.mTitleTv.setText(SrcStringManager.SRC_access_bluetooth);
            mBtDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBtDialog.mContentTv.setText(SrcStringManager.SRC_NSBluetoothAlwaysUsageDescription);
            mBtDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mBtDialog.mConfirmBtn.setText(SrcStringManager.SRC_open);
            mBtDialog.setTitleTopMargin(12.0f);
            mBtDialog.setContentMargins(35.0f, 8.0f, 35.0f, 16.0f);
            mBtDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // mCheck stays true, so coming back from Bluetooth settings triggers a retry
                    // through onResume.
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel(View view) {
                    // Clearing mCheck stops any automatic retry; the user must tap Next again.
                    mCheck = false;
                }

                @Override
                public void dismiss(boolean userClick) {
                }
            });
        }
        if (!mBtDialog.isShowing()) {
            mBtDialog.show();
        }
    }

    private void showGpsCloseTip() {
        if (mGpsDialog == null) {
            mGpsDialog = new CommonTipDialog(this);
            mGpsDialog.show();
            mGpsDialog.setCancelable(false);
            mGpsDialog.setCanceledOnTouchOutside(false);
            mGpsDialog.mTitleTv.setText(SrcStringManager.SRC_access_GPS);
            mGpsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mGpsDialog.mContentTv.setText(SrcStringManager.SRC_GPS_openAndFind);
            mGpsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mGpsDialog.mConfirmBtn.setText(SrcStringManager.SRC_open);
            mGpsDialog.setTitleTopMargin(12.0f);
            mGpsDialog.setContentMargins(35.0f, 18.0f, 35.0f, 29.0f);
            mGpsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // mCheck stays true, so either the provider broadcast or the return to this
                    // page resumes the flow. On return, onResume calls clickNext, which checks
                    // location again.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel(View view) {
                    mCheck = false;
                }

                @Override
                public void dismiss(boolean userClick) {
                }
            });
        }
        if (!mGpsDialog.isShowing()) {
            mGpsDialog.show();
        }
    }

    /**
     * view is unused and is null when this is called from onResume or a receiver.
     */
    @OnClick(R2.id.next_tv)
    public void clickNext(View view) {
        // Any open prompt is closed first, so at most one prompt is on screen after the checks
        // below.
        if (null != mBtDialog && mBtDialog.isShowing()) {
            mBtDialog.dismiss();
        }
        if (null != mGpsDialog && mGpsDialog.isShowing()) {
            mGpsDialog.dismiss();
        }
        // Bluetooth is checked before location. With both off, only the Bluetooth prompt appears;
        // the location prompt follows on the retry.
        if (!checkBluetooth()) {
            mCheck = true;
            showBluetoothCloseTip();
            return;
        }
        if (!checkGps()) {
            mCheck = true;
            showGpsCloseTip();
            return;
        }
        Router.build("com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity").go(this);
    }

}
