/*
 * Shows a cloud-service screen for one device, chosen by the "uid_key" and "channel" intent
 * extras. It offers an explanation entry, a migrate/rebind entry and a buy button. Both the
 * migrate and buy actions first ask the device's cloud object whether buying is allowed. On a true
 * answer they call checkConnect, which navigates at once if the channel is connected. Otherwise it
 * registers a DeviceEventCallback, starts a connection if none is under way, and navigates when
 * the connected state arrives. One lazily created LoadingDialog spans these asynchronous steps; it
 * is shown and hidden on the UI thread and dismissed in onDestroy.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CloudServiceNotBuyActivity extends AppCompatActivity {

    @BindView(R2.id.cloud_service_explain_rl)
    RelativeLayout mCloudServiceExplainRl;

    @BindView(R2.id.cloud_service_explain_tv)
    TextView mCloudServiceExplainTv;

    @BindView(R2.id.cloud_service_explain_iv)
    ImageView mCloudServiceExplainIv;

    @BindView(R2.id.cloud_service_rebind_rl)
    RelativeLayout mCloudServiceRebindRl;

    @BindView(R2.id.cloud_service_rebind_tv)
    TextView mCloudServiceRebindTv;

    @BindView(R2.id.cloud_service_rebind_iv)
    ImageView mCloudServiceRebindIv;

    @BindView(R2.id.buy_btn)
    Button mBuyBtn;

    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;

    /**
     * Set once in initData from the "uid_key" extra; the click handlers and navigation methods
     * take the device, its cloud object and its uid from here.
     */
    protected DeviceWrapper mWrapper;

    /**
     * Falls back to 0 when the intent has no "channel" extra; used for the connection checks and
     * passed on to the cloud store.
     */
    protected int mChannel;

    /**
     * Created on first use by showLoadingDialog and then reused; onDestroy dismisses it and drops
     * the reference.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service_not_buy);
        // Must come after setContentView so the views exist, and before initView, which reads the
        // bound fields.
        ButterKnife.bind(this);
        initData();
        initView();
        // Paired with removeActivity in onDestroy, so ApplicationHelper tracks this screen only
        // while it is alive.
        ApplicationHelper.getInstance().addActivity(this);
    }

    private void initData() {
        String uid = getIntent().getStringExtra("uid_key");
        mChannel = getIntent().getIntExtra("channel", 0);
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
    }

    private void initView() {

        bindBack();
        findViewById(R.id.common_title_bottom_line).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.common_title_back_iv)).setImageResource(R.mipmap.arrow_left);

        // In right-to-left locales both arrow images are rotated 180 degrees around Y, mirroring
        // them to match the reading direction.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                ViewCompat.LAYOUT_DIRECTION_RTL) {
            mCloudServiceExplainIv.setRotationY(180f);
            mCloudServiceRebindIv.setRotationY(180f);
        }
        mTitleTv.setText(SrcStringManager.SRC_cloud_cloud_service_management);
        // Picks the title text color from the ODM_STYLE flag: src_text_c1 when it is off,
        // src_titlebar_txcolor when it is on.
        if (!ListConstants.ODM_STYLE) {
            mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
        }else {
            mTitleTv.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
        }
        mCloudServiceExplainTv.setText(SrcStringManager.SRC_cloud_recording_service_description);
        mCloudServiceRebindTv.setText(SrcStringManager.SRC_cloud_migration);
        mBuyBtn.setText(SrcStringManager.SRC_buy_now);
        // When status-bar styling is disabled, the rest of the method is skipped; the early return
        // is safe because it comes after all view setup.
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        // Gives a white status bar with its dark theme turned on; fits-system-windows and
        // translucency are set before the color is applied.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    public void bindBack() {

        findViewById(com.bravora.commonutils.R.id.common_title_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports RESULT_OK with no data, so a caller waiting in onActivityResult sees a
                // normal finish.
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left attached to the window of a
        // destroyed activity.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        super.onDestroy();
        ApplicationHelper.getInstance().removeActivity(this);
    }

    @OnClick(R2.id.cloud_service_explain_rl)
    void onExplanationClicked(View view) {
        Bundle args = new Bundle();
        // Opens the store with only a "from" value and no device uid or channel, unlike
        // gotoCloudStore.
        args.putInt("from", 18);
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with(args).go(this);
    }

    @OnClick(R2.id.cloud_service_rebind_rl)
    void onRebindClicked(View view) {
        // The dialog covers the purchase check; the callback hides it, and checkConnect may show
        // it again while a connection is made.
        showLoadingDialog();
        mWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(final Integer errno, Object o, final IOException e) {
                // The result can arrive after the user has left; returning here skips the UI work,
                // and onDestroy deals with the dialog.
                if (isFinishing()) {
                    return;
                }
                hideLoadingDialog();
                // When errno is 1, o is cast to a boolean: true continues to checkConnect(false)
                // for migration, and false shows the unbind-and-retry toast. When errno is -2, o
                // is an int server code turned into a message. Any other errno shows the
                // network-anomaly toast.
                if (errno == 1) {
                    if ((boolean) o) {
                        checkConnect(false);
                    }else {
                        JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_device_bound_unbindAndRetry);
                    }
                } else if (errno == -2) {
                    JAToast.show(CloudServiceNotBuyActivity.this, ServerErrorCodeToString.getBackString(CloudServiceNotBuyActivity.this, (int) o));
                } else {
                    JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_cloud_network_anomalies);
                }
            }
        });
    }

    @OnClick(R2.id.buy_btn)
    void onBuyClicked(View view) {
        gotoCloudStoreIfCan();
    }

    /**
     * Same decision tree as onRebindClicked, but success leads to checkConnect(true) for the
     * store, and no loading dialog is shown during the check.
     */
    public void gotoCloudStoreIfCan() {
        mWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(final Integer errno, Object o, final IOException e) {
                if (isFinishing()) {
                    return;
                }
                if (errno == 1) {
                    if ((boolean) o) {
                        checkConnect(true);
                    }else {
                        JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_device_bound_unbindAndRetry);
                    }
                } else if (errno == -2) {
                    JAToast.show(CloudServiceNotBuyActivity.this, ServerErrorCodeToString.getBackString(CloudServiceNotBuyActivity.this, (int) o));
                } else {
                    JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_cloud_network_anomalies);
                }
            }
        });
    }

    private void gotoCloudStore() {
        Bundle args = new Bundle();
        // Unlike the explanation entry, the store receives this device's uid and channel along
        // with a "from" value of 10.
        args.putString("uid_key", mWrapper.getUID());
        args.putInt("channel", mChannel);
        args.putInt("from", 10);
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with(args).go(this);
    }

    /**
     * Scans every device in the list, including the current one. It returns true at the first
     * device for which isTutkDev and isIPDDNSDev are false, getBoughtChannel(false) is non-empty
     * and isLookAsOffline is true. An empty list gives false.
     */
    private boolean isOfflineCloudDeviceExist() {
        List<DeviceWrapper> all = DeviceListManager.getDefault().getList();
        for (DeviceWrapper wrap : all) {
            if (!wrap.isTutkDev() && !wrap.isIPDDNSDev() && wrap.getCloud().getBoughtChannel(false).length() > 0
                    && wrap.isLookAsOffline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * gotoStore chooses the destination: true leads to gotoCloudStore and false leads to
     * gotoCloudMigrate. Whichever path is taken, that method runs either now or from the callback.
     */
    private void checkConnect(final boolean gotoStore) {
        // If the channel is already connected, navigation happens right away and no callback is
        // registered.
        if (mWrapper.getDevice().isConnected(mChannel)) {
            if (gotoStore) {
                gotoCloudStore();
            } else {
                gotoCloudMigrate();
            }
            return;
        }
        showLoadingDialog();
        // The callback stays registered until it sees one of the handled states; other states fall
        // to default and it keeps waiting.
        DeviceEventCallback callback = new DeviceEventCallback() {
            @Override
            public void onConnectChanged(MonitorDevice device, int connectState, int error) {
                super.onConnectChanged(device, connectState, error);
                if (isFinishing()) {
                    return;
                }
                switch (connectState) {
                    // connected
                    case 6:
                        // Hides the dialog and unregisters this callback before navigating, so
                        // later connection changes cannot open a second screen.
                        hideLoadingDialog();
                        mWrapper.getDevice().unregisterEventCallback(this);
                        if (gotoStore) {
                            gotoCloudStore();
                        } else {
                            gotoCloudMigrate();
                        }
                        break;
                    // wrong password
                    case 10:
                        // A password error ends the wait: the dialog closes, a retry toast is
                        // shown and the callback is removed.
                        hideLoadingDialog();
                        JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_password_errorAndRetry_again);
                        mWrapper.getDevice().unregisterEventCallback(this);
                        break;
                    // device cannot be reached
                    case 2:
                    case 9:
                    case 11:
                    case 12:
                        // All four unreachable states end the wait. The toast says the device is
                        // offline for buying when gotoStore is true, and offline for migration
                        // otherwise.
                        hideLoadingDialog();
                        if (gotoStore) {
                            JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_cloud_offline_device_not_buy);
                        }else {
                            JAToast.show(CloudServiceNotBuyActivity.this, SrcStringManager.SRC_Playback_migrate_device_offline);
                        }
                        mWrapper.getDevice().unregisterEventCallback(this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 1;
            }
        };
        // The callback is registered before connect is called, so a state change caused by that
        // call is not missed.
        mWrapper.getDevice().registerEventCallback(callback);
        // When a connection is already in progress, no second one is started; the registered
        // callback still receives its outcome.
        if (!mWrapper.getDevice().isConnecting(mChannel)) {
            mWrapper.getDevice().connect(mChannel);
        }
    }

    private void gotoCloudMigrate() {
        // Destinations are tried in order: idle services lead to CloudRebindActivityV2. Otherwise,
        // an eligible offline device plus isLvDevice being false leads to
        // CloudOfflineRebindActivityV2. Otherwise a toast appears. For example, an empty idle
        // list, one offline device with a bought channel, and a non-Lv current device gives the
        // offline screen.
        List<CloudServiceInfo> list = mWrapper.getCloud().getIdleServices();
        if (list != null && !list.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", mWrapper.getUID());
            Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2").with(bundle).go(this);
        } else if (isOfflineCloudDeviceExist() && !mWrapper.isLvDevice()) {
            Router.build("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2")
                    .with("uid_key", mWrapper.getUID())
                    .go(this);
        } else {
            JAIconToast.show(CloudServiceNotBuyActivity.this, 0, SrcStringManager.SRC_playback_no_services_can_migrate, 0,
                    R.drawable.common_utils_tra50_border10_bg);
        }
    }

    private void showLoadingDialog() {
        // Posted to the UI thread because device and network callbacks call it; the isShowing
        // check keeps repeated calls from showing it twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(CloudServiceNotBuyActivity.this);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    private void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Only dismisses the dialog and keeps the instance, so the next showLoadingDialog
                // reuses it.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }
}
