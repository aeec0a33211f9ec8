/*
 * Sends a Wi-Fi name and password to a device found by uid, then waits for the device to come
 * online while showing a countdown. initData reads the extras and looks up the device, finishing
 * when a piece is missing, and initEvent sends the change. When the request is accepted, a
 * 60-second SearchTimer starts and the handler polls the device's wireless state every 5 seconds
 * through queryChannelInfo. Results are posted to the handler and pass into handleLayoutChange,
 * which either finishes with RESULT_OK or shows the error layout, stopping the timer and pending
 * polls in both cases. A back press during loading asks for confirmation, and onDestroy tears down
 * the dialog, timer and handler, which the callbacks check before acting.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class DeviceGatayConfigWiFiActivity extends BaseActivity {
    public static final String BUNDLE_FROME_CONFIG_WIFI = "frome_config_wifi";
    private static final String TAG_SEARCH = "search";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_FAILED = "failed";
    /**
     * Message code for a delayed status poll; removeMessages uses it to cancel pending polls
     * without touching other posted work.
     */
    private static final int WHAT_QUERY_LOOP = 28;
    /**
     * Gap of 5000 ms between status polls, counted first from the moment the device accepts the
     * settings.
     */
    private static final long QUERY_LOOP_DELAY = 5000;

    /**
     * Intent extra keys for the plain network name and password; initData Base64-encodes both
     * before initEvent sends them.
     */
    public static final String TAG_SSID = "wifi_ssid";
    public static final String TAG_PWD = "wifi_pwd";

    private String mSsid;
    private String mPwd;
    private CommonTipDialog mExitDialog;
    /**
     * Created in initData only after the device is found; onDestroy sets it to null, and the
     * device callbacks use that null to drop late results.
     */
    private Handler mHandler;

    @BindView(R2.id.loading)
    LinearLayout loadingLayout;
    @BindView(R2.id.loading_iv)
    ImageView loadingIv;
    @BindView(R2.id.loading_tv_ds)
    TextView loadingTvDs;
    @BindView(R2.id.loading_tv)
    TextView loadingTv;

    @BindView(R2.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R2.id.error_iv)
    ImageView errorIv;
    @BindView(R2.id.error_tv_title)
    TextView errorTvTitle;
    @BindView(R2.id.error_tv_ds)
    TextView errorTvDs;
    @BindView(R2.id.end_tv)
    TextView endTv;

    private static final String TAG = "DeviceConfigWiFiActivity";

    /**
     * Null when no countdown is running; the stop paths cancel the timer and clear this field.
     */
    private SearchTimer mTimer;
    private DeviceWrapper mWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_gatay_config_wi_fi);
        ButterKnife.bind(this);
        // initData may call finish(), yet onCreate carries on, so initView still runs and only the
        // device request is skipped when no device was found.
        initData();
        initView();
        if (mWrapper != null) {
            initEvent();
        }
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Configure_network_progress));

        loadingTvDs.setText(SrcStringManager.SRC_devicesetting_Configure_please_wait);
        errorTvTitle.setText(SrcStringManager.SRC_devicesetting_Failed_configure_network);
        errorTvDs.setText(SrcStringManager.SRC_devicesetting_network_status_WiFi_password);

        endTv.setText(SrcStringManager.SRC_password_Reconfigure);

        // Plays the search animation as a GIF, and DATA disk caching keeps the source data so it
        // does not have to be loaded again.
        Glide.with(this)
                .asGif()
                .load(com.dalvafen.device.R.mipmap.icon_add_search_device)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter())
                .into(loadingIv);
    }

    private void initData() {
        String uid = getIntent().getStringExtra("uid_key");
        // Both values are encoded here, before the uid check, and initEvent sends them in this
        // encoded form.
        mSsid = EncryptionUtil.encodeBase64(getIntent().getStringExtra(TAG_SSID));
        mPwd = EncryptionUtil.encodeBase64(getIntent().getStringExtra(TAG_PWD));

        if (TextUtils.isEmpty(uid)) {
            // 设备uid为空
            finish();
            return;
        }

        // Finishes when there is no list manager; mWrapper stays null, so onCreate skips
        // initEvent.
        if (DeviceListManager.getDefault() == null){
            finish();
            return;
        }

        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null){
            // 设备列表中找不到这个设备
            finish();
            return;
        }
        // A Handler built with no arguments uses the looper of the thread running onCreate, which
        // is the main thread, so the work it runs can touch views. Each WHAT_QUERY_LOOP message
        // starts one polling query, which may schedule the next.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_QUERY_LOOP) {
                    queryChannelInfo(true);
                }
            }
        };
    }

    private void initEvent() {
        // Builds a set session (usePassword, closeAfterFinish) that carries modifyWifi with the
        // encoded name, the encoded password and an empty third value, then commits it; the
        // listener receives the outcome.
        mWrapper.getDevice().getOptions()
                .newSetSession()
                .usePassword()
                .closeAfterFinish()
                .modifyWifi(mSsid, mPwd, "")
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int state, int error, int requestId) {
                        // Results that arrive while the activity is finishing or destroyed are dropped.
                        Handler handler = mHandler;
                        if (isFinishing() || handler == null) {
                            return;
                        }
                        // The work is posted to the handler so that the timer start and layout
                        // changes run on its thread rather than on the callback's thread.
                        handler.post(() -> {
                            // State 0 means the change was accepted: a 60 000 ms countdown that
                            // ticks every 1000 ms starts, and the first poll is due 5 s later. Any
                            // other state shows the error layout at once.
                            if (state == 0){
                                mTimer = new SearchTimer(60 * 1000, 1000);
                                mTimer.start();

                                // Checked again because onDestroy may have cleared the handler
                                // after the callback's own check.
                                if (mHandler != null){
                                    mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_QUERY_LOOP), QUERY_LOOP_DELAY);
                                }
                            } else {
                                switchLayoutWithTag(TAG_FAILED);
                            }
                        });

                    }
                }).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed so it does not outlive the activity window.
        if (mExitDialog != null){
            if (mExitDialog.isShowing()){
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }

        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        if (mHandler != null){
            // A null token removes every pending poll and every posted result, so no queued work
            // runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    @OnClick(R2.id.end_tv)
    public void onClick(View view) {
        // Finishes without setting a result, so the caller receives the default canceled result.
        finish();
    }

    @Override
    protected boolean onBackClicked() {
        handleBackClicked();
        return true;
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; consuming it sends the hardware back key through the same
        // confirmation path as the title button.
        if (keyCode == 4) {
            handleBackClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void switchLayoutWithTag(String tag) {
        handleLayoutChange(tag);
    }

    /**
     * 切换界面
     */
    private void handleLayoutChange(String tag) {
        // Any open exit dialog closes first, so a result that arrives while the dialog is up
        // replaces it.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        switch (tag) {
            // Shows the loading layout again and sends the Wi-Fi settings once more through
            // initEvent.
            case TAG_SEARCH:
                setBaseTitle(getString(SrcStringManager.SRC_devicesetting_Configure_network_progress));
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                initEvent();
                break;
            // Stops the countdown and the pending polls before finishing, so no further query
            // fires, and returns RESULT_OK to the caller.
            case TAG_SUCCESS:
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mHandler != null){
                    mHandler.removeMessages(WHAT_QUERY_LOOP);
                }
                JAToast.show(this, getSourceString(SrcStringManager.SRC_adddevice_configure_network_succed));
                setResult(RESULT_OK);
                finish();
                break;
            // Stops the countdown and the polls and swaps to the error layout; with loading
            // hidden, a back press now finishes without showing the dialog.
            case TAG_FAILED:
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_result));

                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

                if (mHandler != null){
                    mHandler.removeMessages(WHAT_QUERY_LOOP);
                }
                break;
        }
    }

    private boolean isTagLayoutShow() {
        // The visibility of the loading layout doubles as the in-progress flag that
        // handleBackClicked reads.
        boolean show = (loadingLayout.getVisibility() == View.VISIBLE);
        return show;
    }

    /**
     * 处理按下返回键或者返回按钮
     */
    private void handleBackClicked() {
        if (isTagLayoutShow()) {  // 配网进行中
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 配网倒计时
     */
    private class SearchTimer extends CountDownTimer {
        private long mStartMils;

        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mStartMils = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 59 500 ms left shows "59s" and anything under 1000
            // ms shows "0s".
            int leftS = (int)(millisUntilFinished / 1000);
            loadingTv.setText(leftS + "s");
            // When a tick reports less than one second left, the attempt fails here and the timer
            // is cancelled, so onFinish and its final query do not run.
            if (leftS == 0){
                // 倒计时已经到最小了
                switchLayoutWithTag(TAG_FAILED);
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // Runs one last query that does not loop: a device still connecting now counts as
            // failed, while a connected one still succeeds.
            queryChannelInfo(false);
            mTimer = null;
        }
    }


    private void showExitDialog() {
        // The dialog is built and configured once, then reused on later back presses.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setContentMargins(-1.0f, 34, -1.0f, 30);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_addDevice_unfinished);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mExitDialog.mConfirmBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c32));
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirming abandons the attempt: the timer stops here, and onDestroy clears
                    // the queued polls after finish.
                    endPairChannel();
                    finish();
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isConfirm) {

                }
            });
        }

        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Only the countdown stops here; queued polls remain until onDestroy removes them.
     */
    private void endPairChannel(){
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * 获取当前channel配网状态
     */
    private void queryChannelInfo(boolean loop) {
        // Reads the device's wireless station state. "connecting" schedules another poll in 5 s,
        // or ends in failure on the final query, and "connected" ends in success. Any other state,
        // or a failed request, ends in failure.
        mWrapper.getDevice().getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendWirelessStation()
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int state, int error, int requestId) {
                        Handler handler = mHandler;
                        if (isFinishing() || handler == null){
                            return;
                        }
                        handler.post(() -> {
                            if (state == 0){
                                if ("connecting".equals(device.getOptions().getWirelessState())){
                                    // loop is false only for the timer's final query, so a device
                                    // still connecting at that point fails instead of being polled
                                    // again.
                                    if (!loop) {
                                        switchLayoutWithTag(TAG_FAILED);
                                    } else if (mHandler != null){
                                        mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_QUERY_LOOP), QUERY_LOOP_DELAY);
                                    }
                                } else if ("connected".equals(device.getOptions().getWirelessState())){
                                    // 上线了
                                    switchLayoutWithTag(TAG_SUCCESS);
                                } else {
                                    switchLayoutWithTag(TAG_FAILED);
                                }
                            }else {
                                // A non-zero state means the query itself failed, and this ends
                                // the attempt the same way as an unknown wireless state.
                                switchLayoutWithTag(TAG_FAILED);
                            }
                        });

                    }
                }).commit();
    }
}
