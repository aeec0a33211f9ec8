/*
 * Runs a LAN search for gateways and NVRs in the add-device flow and sends a tapped result to the
 * matching setup screen. execTask first asks the server for the account's device list through
 * mListTask. When that result comes back, execTask starts mLanScanTask and a three-minute
 * SearchDownTimer. Each scan result is converted and added to the adapter, and refreshItem
 * disables entries whose id already appears in the account list. Tapping a table NVR may run
 * mConnectTask; its password failures alternate between a dialog and a toast, and an empty
 * finished search switches to a failure layout.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import static com.bravora.modulesrc.SrcStringManager.*;

public class AddIntegrationDeviceActivity extends AddCommonDeviceActivity implements InputAlertDialog.OnDialogClickedListener {

    private static final String TAG = AddIDDeviceActivity.class.getSimpleName();

    @BindView(R2.id.src_bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R2.id.src_bottom_item_tv)
    TextView mBottomLayoutItem;
    @BindView(R2.id.divider_linear)
    View mDividerLinear;
    @BindView(R2.id.msg_fl_failed)
    LinearLayout mMsgFlFailed;
    @BindView(R2.id.msg_fl_help_tv)
    TextView mMsgFlHelpTv;
    @BindView(R2.id.msg_fl_tip)
    LinearLayout mMsgFlTip;
    @BindView(R2.id.msg_fl_tip_tv)
    TextView mMsgFlTipTv;
    @BindView(R2.id.retry_scan_tv)
    TextView mRetryScanTv;

    /**
     * The three tasks are built in initData and report back through onTaskChanged and onTaskError.
     * onDestroy releases them.
     */
    private BaseTask mLanScanTask;
    private BaseTask mConnectTask;
    private BaseTask mListTask;
    /**
     * The account's device list. It is set only from a list result flagged isRetry, and
     * refreshItem uses it to find devices that are already added.
     */
    private DeviceListInfo mDeviceList;
    /**
     * False until the list arrives. It decides whether execTask requests the list or starts the
     * scan.
     */
    private boolean mGetDeviceList;
    /**
     * Flips on each password failure: true shows the password dialog, false shows a toast.
     * Cancelling the dialog sets it back to true.
     */
    private boolean mAuthFailedTips = true;
    /**
     * True when the searching tip must be restored before the next scan. execTask clears it once
     * the tip is restored; retry and scan errors set it again.
     */
    private boolean mShowSearchLayout = true;
    private InputAlertDialog mInputDialog;
    /**
     * Table NVR info is kept here so the password dialog can rerun the connect task with the typed
     * password.
     */
    private DeviceSetupInfo mSetupInfo;
    private SearchDownTimer mSearchDownTimer;

    @Override
    protected void init() {
        super.init();

        // execTask, stopTask and onDestroy use the tasks and timer built by initData without null
        // checks.
        initData();
        initView();
    }

    @Override
    protected void recordAddType() {
        AddDeviceLogCollector addDeviceLog;
        // Reuses a restored collector if one exists, so the type goes into the same log; otherwise
        // a new log is started.
        AddDeviceLogCollector instance = AddDeviceLogCollector.restore();
        if (instance == null) {
            addDeviceLog = new AddDeviceLog();
        } else {
            addDeviceLog = instance;
        }
        addDeviceLog.type(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a later onFinish from touching the views after destroy.
        mSearchDownTimer.cancel();
        mSearchDownTimer = null;
        mLanScanTask.release();
        mConnectTask.release();
        mListTask.release();
    }

    @Override
    protected void execTask() {
        // Starts in two steps. Example: on the first run mGetDeviceList is false, so only
        // mListTask runs. A list result flagged isRetry then sets the flag to true and calls this
        // method again, which starts the scan and the timer.
        if (mGetDeviceList) {
            if (mShowSearchLayout) {
                mMsgFlTip.setVisibility(View.VISIBLE);
                mMsgFlFailed.setVisibility(View.GONE);
                mLoadingIv.setVisibility(View.VISIBLE);
                mMsgFlTipTv.setText(SRC_adddevice_scan_time_prompt);
                mMsgFlHelpTv.setVisibility(View.GONE);
                // Resets the line spacing that showEmptyResult raises to 1.5 for its two-line tip.
                mMsgFlTipTv.setLineSpacing(0.0F, 1.0f);
                mRetryScanTv.setVisibility(View.GONE);
                mShowSearchLayout = false;
            }
            mLanScanTask.exec(1000L, null, true, true, true, false);
            // Each scan round restarts the three-minute countdown. If nothing was added by the
            // end, onFinish shows the empty result.
            mSearchDownTimer.start();
        } else {
            mListTask.exec(0L, mAccessToken, null, true);
        }
    }

    @Override
    protected void stopTask() {
        mLanScanTask.requestStop();
        mConnectTask.requestStop();
        mListTask.requestStop();
    }

    private void initData() {
        mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        mLanScanTask.setCallback(this);
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_1, 10000);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(2);
        mConnectTask.setCallback(this);
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);
        // 60000 * 3 is 180000 ms, which is three minutes. Ticks come every 10000 ms, and onTick
        // ignores them.
        mSearchDownTimer = new SearchDownTimer(60000 * 3, 10000);
    }

    private void initView() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayoutItem.setText(SRC_adddevice_add_manully);
        // Replaces the paint flags with underline plus anti-alias, so the text is drawn as a link.
        mRetryScanTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mRetryScanTv.setText(SRC_adddevice_rescan);
        mMsgFlTipTv.setText(SRC_adddevice_scan_time_prompt);
        mMsgFlTip.setVisibility(View.VISIBLE);
        mDividerLinear.setVisibility(View.VISIBLE);
        // Tints the loading icon. The tint is removed when the shrink animation ends.
        mLoadingIv.setColorFilter(getResources().getColor(R.color.src_c34));
        mMsgFlHelpTv.setText(SRC_devicelist_Offline_help_view);
        mMsgFlHelpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void initAnim() {
        // Moves the title text flush to the start, then builds an animator. The animator shrinks
        // the loading icon from 60 dp, centred above the tip, to 18 dp, placed 12 dp past the
        // title's width and centred in the title's height. It reads view sizes, so the title must
        // already be laid out.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAddDeviceTv.getLayoutParams();
        layoutParams.setMarginStart(0);
        mAddDeviceTv.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)mLoadingIv.getLayoutParams();
        final int sourceSize = (int) DisplayUtil.dip2px(this, 60);
        iconParams.width = sourceSize;
        iconParams.height = sourceSize;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int startTop = mAddDeviceTv.getHeight();
        final int startStart = mAddDeviceTv.getWidth();

        final int endSize = (int) DisplayUtil.dip2px(this, 18);
        // Example at density 2 on a 1080 px wide screen: sourceSize is 120, endSize 36 and
        // deltaSize 84; sourceLeft is (1080 - 120) / 2 = 480.
        final int deltaSize = sourceSize - endSize;
        final int sourceLeft = (dm.widthPixels - sourceSize) / 2;
        final int endLeft = (int) (startStart + DisplayUtil.dip2px(this, 12));
        final int deltaLeft = sourceLeft - endLeft;
        final int sourceTop = (int) (mMsgFlTip.getTop() - DisplayUtil.dip2px(this, 80));
        // With a 112 px high title, endTop is (112 - 36) / 2 = 38, which centres the small icon
        // vertically in the title.
        final int endTop = (startTop - endSize) / 2;
        final int deltaTop = sourceTop - endTop;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mLoadingIv.getLayoutParams();
        // The icon is first placed at its large starting position, so the animation starts from
        // where it is drawn.
        params.setMarginStart(sourceLeft);
        params.topMargin = sourceTop;
        mLoadingIv.setLayoutParams(params);

        // The value runs from 1 to 0, and each property is end + delta * value. For example, at
        // 0.5 the size is 36 + 84 * 0.5 = 78 px.
        mLoadingAnimator = ValueAnimator.ofFloat(1.0F, 0);
        mLoadingAnimator.setDuration(400);
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
                layoutParams.width = layoutParams.height = (int)(endSize + deltaSize * value);
                layoutParams.topMargin = (int)(endTop + deltaTop * value);
                layoutParams.setMarginStart((int)(endLeft + deltaLeft * value));
                mLoadingIv.setLayoutParams(layoutParams);
            }
        });
        mLoadingAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLoadingIv.clearColorFilter();
            }
        });
        // Marks the animation as ready, so from now on onAdapterNotify hides the tip and the
        // divider.
        mAnimInited = true;
    }

    private void goToConnectPage(DeviceSetupInfo setupInfo) {
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    @Override
    public void onAdapterNotify() {
        // Hides the searching tip once results arrive, but only after initAnim has run.
        if (mAnimInited) {
            mMsgFlTip.setVisibility(View.GONE);
            mDividerLinear.setVisibility(View.GONE);
        }
        super.onAdapterNotify();
    }

    @OnClick(R2.id.src_bottom_item_tv)
    public void clickBottomItem(View view) {
        startActivity(new Intent(this, AddIDDeviceActivity.class));
    }

    @OnClick(R2.id.retry_scan_tv)
    public void clickRetryScan(View view) {
        // Forces execTask to restore the searching layout. If the device list never arrived,
        // execTask requests it again instead of scanning.
        mShowSearchLayout = true;
        execTask();
    }

    @OnClick(R2.id.msg_fl_help_tv)
    public void clickHelp(View view) {
        Router.build("com.bradelor.moduleperson.activity.help.AddHelpActivity").go(this);
    }

    @Override
    public void onDeviceItemClicked(View view, String eseeId, Object data, boolean isRetry) {
        LanDeviceInfo info = (LanDeviceInfo) data;

        // Branches by model: an exact gateway, an exact table NVR, then any model containing the
        // NVR name. Other models are ignored. The table NVR test comes before the contains test,
        // so a table NVR takes its own path.
        if (DeviceType.GATEWAY.getName().equals(info.getModel())) {
            DeviceSetupInfo setupInfo = new DeviceSetupInfo();
            setupInfo.setEseeId(eseeId);
            // Gateways get fixed values, device type 0 and 4 channels. handleMulticastData is then
            // given the scan result together with this setup info.
            setupInfo.setDeviceType(0);
            setupInfo.setChannelCount(4);
            setupInfo.setDeviceId(info.getDeviceID());
            setupInfo.setSerialId("JA" + info.getDeviceID());

            DeviceHelper.handleMulticastData(info, setupInfo);

            setupInfo.setType(DeviceSetupType.GATEWAY);
            goToConnectPage(setupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(info.getModel())) {
            // Stored in a field rather than a local, so onDialogClicked can retry with a password
            // after a -24 error.
            mSetupInfo = new DeviceSetupInfo();
            mSetupInfo.setEseeId(eseeId);
            mSetupInfo.setChannelCount(info.getChannelCount());
            mSetupInfo.setDeviceType(info.getDeviceType());
            mSetupInfo.setDeviceId(info.getDeviceID());
            mSetupInfo.setTutkIdWritten(info.getUID());
            mSetupInfo.setCorseeVersion(info.getVersion());
            mSetupInfo.setType(DeviceSetupType.TABLENVR);
            mSetupInfo.setSerialId("JAT" + info.getDeviceID());
            // With forced random passwords, the connect page takes over. Otherwise the connect
            // task runs here, and its result comes back through onTaskChanged or onTaskError.
            if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
                goToConnectPage(mSetupInfo);
            } else {
                if (mConnectTask != null) {
                    // A connect that is still running is asked to stop before the new one starts.
                    if (mConnectTask.isRunning()) {
                        mConnectTask.requestStop();
                    }
                    mConnectTask.exec(0, mSetupInfo);
                }
                showLoading();
            }
        } else if (!TextUtils.isEmpty(info.getModel()) && info.getModel().contains(DeviceType.NVR.getName())) {
            DeviceSetupInfo setupInfo = new DeviceSetupInfo();
            setupInfo.setEseeId(eseeId);
            setupInfo.setChannelCount(info.getChannelCount());
            setupInfo.setDeviceType(info.getDeviceType());
            setupInfo.setDeviceId(info.getDeviceID());
            setupInfo.setTutkIdWritten(info.getUID());
            setupInfo.setCorseeVersion(info.getVersion());
            // Unlike the other two branches, this serial is built from the esee id rather than the
            // device id.
            setupInfo.setSerialId("JAN" + info.getEseeId());
            if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
                setupInfo.setType(DeviceSetupType.GATEWAY);
                goToConnectPage(setupInfo);
            } else {
                // Outside forced random mode, the LAN devices screen receives a one-item list
                // under intent_devices_info.
                List<DeviceSetupInfo> setupInfos = new ArrayList<>();
                setupInfos.add(setupInfo);
                Intent intent = new Intent(this, AddLanDevicesActivity.class);
                intent.putExtra("intent_devices_info", (ArrayList)setupInfos);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag identify, Object data, boolean isRetry) {
        if (identify == DeviceSetupTag.SEARCH_DEVICE_2) {
            try {
                if (data instanceof MultiCastResponseInfo) {
                    MultiCastResponseInfo info = (MultiCastResponseInfo) data;
                    // A multicast result is kept only when its device type equals the gateway
                    // name. NVR and old NVR responses are always added.
                    if (info.getDevinfo().getDeviceType().equals(DeviceType.GATEWAY.getName())) {
                        LanDeviceInfo localInfo = convertToLanDeviceInfo(data);
                        // The position from addData goes to refreshItem, which disables the new
                        // row if the device is already in the account list.
                        refreshItem(mAdapter.addData(localInfo), localInfo);
                    }
                } else if (data instanceof NVRResponseInfo) {
                    LanDeviceInfo localInfo = convertToLanDeviceInfo(data);
                    refreshItem(mAdapter.addData(localInfo), localInfo);
                } else if (data instanceof OldNVRResponseInfo) {
                    LanDeviceInfo localInfo = convertToLanDeviceInfo(data);
                    refreshItem(mAdapter.addData(localInfo), localInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (identify == DeviceSetupTag.CONNECT_DEVICE_1) {
            // A successful connect hides the spinner and opens the connect page with the returned
            // setup info.
            dismissLoading();
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", (DeviceSetupInfo) data);
            startActivity(intent);
        } else if (identify == DeviceSetupTag.GET_DEVICE_LIST) {
            // The list is used only when isRetry is true. Otherwise nothing is stored and no scan
            // starts.
            if (isRetry) {
                mDeviceList = (DeviceListInfo) data;
                mGetDeviceList = true;
                execTask();
            }
        } else {
            super.onTaskChanged(identify, data, isRetry);
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag identify, Object data) {
        switch (identify) {
            case SEARCH_DEVICE_2:
                // A scan error stops the countdown and re-arms the searching layout for the next
                // try. Only -22 shows the no-Wi-Fi tip, and showEmptyResult still skips it if any
                // device is listed.
                mSearchDownTimer.cancel();
                mShowSearchLayout = true;
                if (data != null && (int)data == -22) {
                    showEmptyResult(true, getSourceString(SRC_addDevice_phone_no_wifi));
                }
                break;
            case CONNECT_DEVICE_1:
                dismissLoading();
                // 连接的时候密码错误
                if ((int) data == -24) {
                    // Only -24 is handled. Because mAuthFailedTips starts as true, the first
                    // failure opens the dialog, the second shows a toast and the third opens the
                    // dialog again.
                    if (mAuthFailedTips) {
                        showInputDialog();
                    } else {
                        showToast(SRC_addDevice_connectionFail_passwordError);
                    }
                    mAuthFailedTips = !mAuthFailedTips;
                }
                break;
            default:
                break;
        }
    }

    private void showInputDialog() {
        // The dialog is built and configured only on first need. Later calls only show it again if
        // it is hidden.
        if (mInputDialog == null) {
            mInputDialog = new InputAlertDialog(this);
            mInputDialog.setOnClickListener(this);
            mInputDialog.setCancelable(false);
            mInputDialog.setCanceledOnTouchOutside(true);
            mInputDialog.show();

            mInputDialog.setTitle(SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputDialog.setEditHint(SRC_enter_your_password);
            mInputDialog.setNegativeButton(SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent));
            mInputDialog.setPositiveButton(SRC_confirm, getResources().getColor(R.color.src_c1));
            mInputDialog.setEditMaxLine(1);
        }
        if (!mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    private void dismissInputDialog() {
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
    }

    @Override
    public boolean onDialogClicked(View view) {
        // Confirm stores the typed password in the table NVR info, with empty text stored as "",
        // and reruns the connect task. The dialog closes and loading shows even when there is
        // nothing to retry.
        if (view.getId() == CommonDialog.POSITIVE_ID) {
            if (mSetupInfo != null && mConnectTask != null) {
                if (TextUtils.isEmpty(mInputDialog.getEditText())) {
                    mSetupInfo.setDevicePassword("");
                } else {
                    mSetupInfo.setDevicePassword(mInputDialog.getEditText());
                }
                mConnectTask.exec(0, mSetupInfo);
            }
            dismissInputDialog();
            showLoading();
        } else if (view.getId() == CommonDialog.NEGATIVE_ID) {
            dismissInputDialog();
            // Resets the toggle so the next password failure opens the dialog again.
            mAuthFailedTips = true;
        }
        return true;
    }

    private void showEmptyResult(boolean connectFailed, String tip) {
        // Does nothing once the activity is destroyed or any device is listed, so a late timer or
        // error never replaces found results.
        if (isDestroyed() || !mAdapter.isEmpty()) {
            return;
        }

        // The scan is stopped because this view ends the search round.
        mLanScanTask.requestStop();

        mLoadingIv.setVisibility(View.GONE);
        mRetryScanTv.setVisibility(View.VISIBLE);
        // Passing false (the timer ran out) shows the failure layout with the retry link. Passing
        // true shows the given tip above the LAN hint with 1.5 spacing and the help link, and
        // hides retry.
        if (!connectFailed) {
            mMsgFlTip.setVisibility(View.GONE);
            mMsgFlFailed.setVisibility(View.VISIBLE);
        } else {
            mMsgFlTip.setVisibility(View.VISIBLE);
            mMsgFlFailed.setVisibility(View.GONE);
            mMsgFlTipTv.setText(tip + "\n" + getSourceString(SRC_device_connect_LAN));
            mMsgFlTipTv.setLineSpacing(0, 1.5f);
            mMsgFlHelpTv.setVisibility(View.VISIBLE);
            mRetryScanTv.setVisibility(View.GONE);
        }
    }

    private void refreshItem(int position, LanDeviceInfo data) {
        // Skips a negative position, a null item, and the case where the account list has not
        // arrived.
        if (position < 0 || data == null || mAdapter == null || mDeviceList == null) {
            return;
        }

        List<DeviceInfo> infos = mDeviceList.getList();
        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (final DeviceInfo info : infos) {
            // A matching esee id means the device is already in the account. The row is disabled
            // and redrawn, and the loop stops at the first match.
            if (info.getEseeid().equals(data.getEseeId())) {
                data.setEnabled(false);
                mAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Calls showEmptyResult(false, null) when the three-minute search ends. Ticks are ignored.
     */
    private class SearchDownTimer extends CountDownTimer {

        public SearchDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            showEmptyResult(false, null);
        }
    }
}
