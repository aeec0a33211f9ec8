/*
 * Shows an offline-device help page with two ways on: manual add or configure mode. Configure mode
 * first makes sure location permission is held. It then collects which of Bluetooth, GPS and Wi-Fi
 * are off onto a stack shared by onRequestPermissionsResult, checkToggleState and
 * checkPermissionAndToggle. checkPermissionAndToggle pops one item per call and shows its dialog,
 * and that dialog's buttons, or onResume after a settings page, call it again for the next item.
 * An empty stack ends the page with RESULT_OK.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Stack;

public class SearchDeviceHelpActivity extends BaseActivity {
    private static final String TAG = SearchDeviceHelpActivity.class.getSimpleName();
    /**
     * These values are pushed onto mPermissionAndToggle, and checkPermissionAndToggle matches them.
     */
    private static final int PERMISSION_LOCATION = 0;
    private static final int TOGGLE_WIFI = 1;
    private static final int TOGGLE_BLUETOOTH = 2;
    private static final int TOGGLE_GPS = 3;

    /**
     * String resource ids applied by index to the content layout's children; there are nine, so
     * children from index 9 on keep whatever text the layout gives them.
     */
    private static final int[] CONTENT_ID = {
            SrcStringManager.SRC_adddevice_Confirm_device_powered, SrcStringManager.SRC_adddevice_Wireless_flash_status, SrcStringManager.SRC_adddevice_Wireless_flash_always_on, SrcStringManager.SRC_adddevice_Wireless_flash_flicker,
            SrcStringManager.SRC_adddevice_confirm_suit_network_status, SrcStringManager.SRC_adddevice_suit_type_1, SrcStringManager.SRC_adddevice_wireless_nvr_device,
            SrcStringManager.SRC_adddevice_suit_type_2, SrcStringManager.SRC_adddevice_internet_cable_device
    };

    @BindView(R2.id.input_btn)
    Button mInputBtn;
    @BindView(R2.id.config_btn)
    Button mConfigBtn;
    @BindView(R2.id.content_ll)
    LinearLayout mContentLl;

    private JABluetoothManager mBluetoothManager;
    private WifiManager mWifiManager;
    /**
     * Pending items, taken last-in first-out. Pushes happen only in checkToggleState and
     * onRequestPermissionsResult, pops only in checkPermissionAndToggle, and every use guards
     * against the null left by onDestroy.
     */
    private Stack<Integer> mPermissionAndToggle;
    /**
     * Set when a dialog's confirm opens a settings page; onResume clears it and moves to the next
     * pending item without re-checking whether the setting was actually changed.
     */
    private boolean mGotoSettingPage;
    /**
     * Each dialog is built on first need and reused afterwards; onDestroy dismisses and drops all
     * three.
     */
    private CommonTipDialog mWifiDialog;
    private CommonTipDialog mBtDialog;
    private CommonTipDialog mGpsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_search_help);
        ButterKnife.bind(this);

        mPermissionAndToggle = new Stack<>();

        initView();

        // The application context is used for the Wi-Fi service so the manager does not hold a
        // reference to this activity.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBluetoothManager = JABluetoothManager.instance(this);
        // instance may give null; every later use is guarded, and with no manager Bluetooth is
        // never queued.
        if (mBluetoothManager != null) {
            mBluetoothManager.init(true);
        }
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Offline_help_view));
        mInputBtn.setText(SrcStringManager.SRC_adddevice_add_manully);
        mConfigBtn.setText(SrcStringManager.SRC_adddevice_configure_mode);

        // Children at indexes 0 to 8 are cast to TextView, so those positions in the layout must
        // be TextViews. setText(int) treats each constant as a string resource id.
        for (int i = 0; i < mContentLl.getChildCount(); i++) {
            if (i < CONTENT_ID.length) {
                TextView textView = (TextView) mContentLl.getChildAt(i);
                textView.setText(CONTENT_ID[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from a settings page opened by one of the dialogs advances the queue; any
        // other resume does nothing.
        if (mGotoSettingPage) {
            mGotoSettingPage = false;
            checkPermissionAndToggle();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so none stays attached to the finishing
        // activity's window.
        if (mWifiDialog != null) {
            if (mWifiDialog.isShowing()) {
                mWifiDialog.dismiss();
            }
            mWifiDialog = null;
        }
        if (mBtDialog != null) {
            if (mBtDialog.isShowing()) {
                mBtDialog.dismiss();
            }
            mBtDialog = null;
        }
        if (mGpsDialog != null) {
            if (mGpsDialog.isShowing()) {
                mGpsDialog.dismiss();
            }
            mGpsDialog = null;
        }
        super.onDestroy();
        mWifiManager = null;
        // With the stack null, any late dialog callback reaching checkPermissionAndToggle takes
        // the finish branch.
        if (mPermissionAndToggle != null) {
            mPermissionAndToggle.clear();
            mPermissionAndToggle = null;
        }
    }

    @OnClick(R2.id.input_btn)
    public void clickInput(View view) {
        // Opens manual ID entry and finishes this page, so Back from there does not return here.
        startActivity(new Intent(this, AddIDDeviceV3Activity.class));
        finish();
    }

    @OnClick(R2.id.config_btn)
    public void clickConfig(View view) {
        // With permission already held, the toggles are checked at once; otherwise checking waits
        // for onRequestPermissionsResult.
        if (PermissionUtil.isHasLocationPermission(this)) {
            checkToggleState();
        } else {
            PermissionUtil.requestLocationPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102: 定位权限请求码
        if (requestCode == 102) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionAndToggle != null) {
                        mPermissionAndToggle.push(PERMISSION_LOCATION);
                    }
                }
                checkToggleState();
            }
        }
    }

    /**
     * Pushes Bluetooth, then GPS, then Wi-Fi, so popping offers Wi-Fi first and Bluetooth last.
     * Example: with everything off and permission denied, the stack is [location, Bluetooth, GPS,
     * Wi-Fi], shown as Wi-Fi, GPS, Bluetooth, then the permission dialog, then RESULT_OK. With
     * nothing off, the call below finishes at once.
     */
    private void checkToggleState() {
        if (mBluetoothManager != null) {
            if (!mBluetoothManager.isEnabled()) {
                if (mPermissionAndToggle != null) {
                    mPermissionAndToggle.push(TOGGLE_BLUETOOTH);
                }
            }
        }
        if (!GPSUtil.isEnabled(this)) {
            if (mPermissionAndToggle != null) {
                mPermissionAndToggle.push(TOGGLE_GPS);
            }
        }
        if (mWifiManager != null) {
            if (!mWifiManager.isWifiEnabled()) {
                if (mPermissionAndToggle != null) {
                    mPermissionAndToggle.push(TOGGLE_WIFI);
                }
            }
        }

        checkPermissionAndToggle();
    }

    /**
     * Built and configured only once. show() runs before the texts are set, and the isShowing
     * check at the end then skips a second show. Confirm opens Bluetooth settings and leaves the
     * next item to onResume; cancel moves on immediately.
     */
    private void showNoBluetoothDialog() {
        if (mBtDialog == null) {
            mBtDialog = new CommonTipDialog(this);
            mBtDialog.show();

            mBtDialog.mTitleTv.setText(SrcStringManager.SRC_access_bluetooth);
            mBtDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBtDialog.mContentTv.setText(SrcStringManager.SRC_addDevice_allow_bluetooth);
            mBtDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mBtDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mBtDialog.setTitleTopMargin(17);
            mBtDialog.setContentMargins(18, 32, 18, 36);
            mBtDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                    mGotoSettingPage = true;
                }

                @Override
                public void cancel(View v) {
                    checkPermissionAndToggle();
                }

                @Override
                public void dismiss(boolean canceled) {
                    // A dismiss reported as not canceled also moves on to the next pending item.
                    if (!canceled) {
                        checkPermissionAndToggle();
                    }
                }
            });
        }
        if (!mBtDialog.isShowing()) {
            mBtDialog.show();
        }
    }

    /**
     * Same flow as the Bluetooth dialog, except that confirm opens the Wi-Fi settings page.
     */
    private void showNoWifiPermissionDialog() {
        if (mWifiDialog == null) {
            mWifiDialog = new CommonTipDialog(this);
            mWifiDialog.show();

            mWifiDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_2);
            mWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_prompt);
            mWifiDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mWifiDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mWifiDialog.setTitleTopMargin(17);
            mWifiDialog.setContentMargins(9, 33, 9, 35);
            mWifiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    mGotoSettingPage = true;
                }

                @Override
                public void cancel(View v) {
                    checkPermissionAndToggle();
                }

                @Override
                public void dismiss(boolean canceled) {
                    if (!canceled) {
                        checkPermissionAndToggle();
                    }
                }
            });
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    /**
     * One dialog serves two items. With gps false it handles location permission, and confirm
     * opens the app permission page through PermissionUtil. With gps true it handles the GPS
     * toggle, and confirm opens location source settings.
     */
    private void showNoGpsPermissionDialog(final boolean gps) {
        if (mGpsDialog == null) {
            mGpsDialog = new CommonTipDialog(this);
            mGpsDialog.show();

            mGpsDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_turn_on_gps);
            mGpsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mGpsDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_turn_on_gps_prompt);
            mGpsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mGpsDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mGpsDialog.setTitleTopMargin(17);
            mGpsDialog.setContentMargins(8, 33, 8, 36);
        }
        // Set outside the null check, so the listener is rebuilt on each call and confirm follows
        // the current gps flag even when the dialog is reused.
        mGpsDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (gps) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    PermissionUtil.gotoPermissionPage(SearchDeviceHelpActivity.this);
                }
                mGotoSettingPage = true;
            }

            @Override
            public void cancel(View v) {
                checkPermissionAndToggle();
            }

            @Override
            public void dismiss(boolean canceled) {
                if (!canceled) {
                    checkPermissionAndToggle();
                }
            }
        });
        if (!mGpsDialog.isShowing()) {
            mGpsDialog.show();
        }
    }

    /**
     * Pops and shows exactly one item per call; dialog callbacks or onResume call back here for
     * the next one. An empty or null stack, or an unknown value, ends the page with RESULT_OK.
     */
    private void checkPermissionAndToggle() {
        boolean needFinish = false;
        if (mPermissionAndToggle == null || mPermissionAndToggle.empty()) {
            needFinish = true;
        } else {
            int toggle = mPermissionAndToggle.pop();
            if (toggle == PERMISSION_LOCATION) {
                showNoGpsPermissionDialog(false);
            } else if (toggle == TOGGLE_WIFI) {
                showNoWifiPermissionDialog();
            } else if (toggle == TOGGLE_BLUETOOTH) {
                showNoBluetoothDialog();
            } else if (toggle == TOGGLE_GPS) {
                showNoGpsPermissionDialog(true);
            } else {
                needFinish = true;
            }
        }

        if (needFinish) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
