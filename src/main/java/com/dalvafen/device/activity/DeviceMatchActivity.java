/*
 * Drives adding a channel to a device: it looks up the device from the "uid_key" extra and takes
 * the channel from the "channel" extra, or else the first unmatched channel, then sends an
 * add-channel session. When the device reports the add as in progress, a SearchTimer counts down
 * the remaining window while the Handler re-queries channel info every QUERY_LOOP_DELAY ms. A
 * query that finds the channel enabled shows the success panel; when the timer ends, one last
 * query that still finds it disabled shows the failure panel. Three tagged children of the root
 * FrameLayout are swapped so one is visible, and each swap resets the title and buttons. Exiting
 * aborts a running add and routes to the main activity with the result.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceMatchActivity extends BaseActivity {
    private static final String TAG = DeviceMatchActivity.class.getSimpleName();

    @BindView(R2.id.content_root_fl)
    FrameLayout mContentRootLl;
    @BindView(R2.id.search_iv)
    ImageView mSearchIv;
    @BindView(R2.id.search_tv)
    TextView mSearchTv;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;

    @BindView(R2.id.match_failed_tv)
    TextView mMatchFailedTv;
    @BindView(R2.id.check_tv)
    TextView mCheckTv;
    @BindView(R2.id.step_1_tv)
    TextView mStep1Tv;
    @BindView(R2.id.step_2_tv)
    TextView mStep2Tv;

    @BindView(R2.id.match_success_tv)
    TextView mMatchSuccessTv;
    @BindView(R2.id.match_ll)
    LinearLayout mMatchLl;
    @BindView(R2.id.match_result_tv)
    TextView mMatchResultTv;
    @BindView(R2.id.match_model_tv)
    TextView mMatchModelTv;

    @BindView(R2.id.restart_tv)
    TextView mRestartTv;
    @BindView(R2.id.end_tv)
    TextView mEndTv;
    @BindView(R2.id.common_reason_ll)
    LinearLayout mCommonReasonLl;
    @BindView(R2.id.receive_reason_ll)
    LinearLayout mReceiveReasonLl;

    /**
     * Each is compared with the view tag of every child of mContentRootLl, so the layout's panels
     * must carry these exact strings; a child with any other tag, or none, is always hidden.
     */
    private static final String TAG_SEARCH = "search";
    private static final String TAG_FAILED = "failed";
    private static final String TAG_SUCCESS = "success";

    private DeviceWrapper mWrapper;
    /**
     * Built on the first back press during search and reused after that.
     */
    private CommonTipDialog mExitDialog;

    //数据
    private int mChannelIndex = -1;
    /**
     * Indexes of the channels matched while this screen is open; shouldKeepOnMatch skips them, so
     * "keep adding" moves on to a channel not yet matched here.
     */
    private List<Integer> mMatchIndexList;

    /**
     * Used both as the interval between channel-info polls and as the elapsed time after which
     * SearchTimer reveals the end button.
     */
    private static final long QUERY_LOOP_DELAY = 5000L;
    private static final int WHAT_QUERY_LOOP = 28;
    /**
     * Registered only when checkChannelConnect has to connect; onDestroy uses its presence to
     * decide whether to unregister it and disconnect.
     */
    private DeviceEventCallback mDeviceEventCallback;

    /**
     * Non-null only while an add is counting down; performExit uses this to decide whether to
     * abort, and both result panels null it.
     */
    private SearchTimer mTimer;
    private Handler mHandler;

    /**
     * Set only on success and never reset, so after one matched channel the exit still reports
     * true even if a later attempt fails.
     */
    private boolean mMatchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_device_match);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    /**
     * Any missing prerequisite (empty uid, no device list manager, unknown device) finishes the
     * activity. With no channel extra (-1), shouldKeepOnMatch picks a channel, and the activity
     * finishes if none is left. mHandler and mMatchIndexList are created only when every check
     * passes.
     */
    private void initData() {
        String uid = getIntent().getStringExtra("uid_key");
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        if (DeviceListManager.getDefault() == null) {
            finish();
            return;
        }
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            finish();
            return;
        }
        // -1 means no channel was passed; shouldKeepOnMatch then writes its pick into
        // mChannelIndex as a side effect, e.g. statuses [1, 0, 0] with nothing matched yields 1.
        mChannelIndex = getIntent().getIntExtra("channel", -1);
        if (mChannelIndex == -1) {
            if (!shouldKeepOnMatch()) {
                finish();
                return;
            }
        }
        // Created on the thread running onCreate, so session and connection callbacks post their
        // UI work back here; the WHAT_QUERY_LOOP message drives the looping poll.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_QUERY_LOOP) {
                    queryChannelInfo(true);
                }
            }
        };
        mMatchIndexList = new ArrayList<>();
    }

    private void initView() {
        bindBack();

        mSearchTv.setText(SrcStringManager.SRC_devicelist_code_please_wait);
        mMatchFailedTv.setText(SrcStringManager.SRC_devicelist_code_matching_fail);
        mCheckTv.setText(SrcStringManager.SRC_devicelist_check_following);
        mStep1Tv.setText(SrcStringManager.SRC_devicelist_check_following_describe_1);

        mStep2Tv.setText(SrcStringManager.SRC_devicelist_check_following_describe_2);
        mMatchSuccessTv.setText(SrcStringManager.SRC_devicelist_Matching_code_succeed);
        mMatchResultTv.setText(SrcStringManager.SRC_completed);

        Glide.with(this)
                .asGif()
                .load(R.mipmap.icon_add_search_device)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA) // 缓存策略
                        .fitCenter())
                .into(mSearchIv);

        // mTimer is still null here, so this first switch starts no countdown.
        switchLayoutWithTag(TAG_SEARCH);
    }

    /**
     * Pairing starts only when initData has resolved a channel; on the early finish paths
     * mChannelIndex stays -1.
     */
    private void initEvent() {
        if (mChannelIndex != -1) {
            startPairChannel();
        }
    }

    /**
     * Releases the dialog, the timer, queued messages and the device callback. The callback exists
     * only if checkChannelConnect opened a connection, so only then is the device disconnected,
     * and not when the wrapper was pre-connected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mHandler) {
            // Drops queued polls and posted listener runnables; nulling mHandler also makes late
            // session replies return early.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (null != mMatchIndexList) {
            mMatchIndexList.clear();
            mMatchIndexList = null;
        }

        if (null != mDeviceEventCallback) {
            mWrapper.getDevice().unregisterEventCallback(mDeviceEventCallback);
            mDeviceEventCallback = null;

            if (!mWrapper.isPreConnect()) {
                mWrapper.getDevice().disconnect();
            }
        }
    }

    /**
     * The end button exits. The restart button retries the same channel after a failure; after a
     * success, shouldKeepOnMatch has already moved mChannelIndex to the next unmatched channel.
     */
    @OnClick({
            R2.id.restart_tv, R2.id.end_tv})
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.end_tv == id) {
            performExit();
        } else {
            //重新配对
            switchLayoutWithTag(TAG_SEARCH);
            startPairChannel();
        }
    }

    /**
     * Returning true consumes the press so the default handling does not finish the activity; the
     * confirm-or-exit choice is made in handleBackClicked.
     */
    @Override
    protected boolean onBackClicked() {
        handleBackClicked();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows only the child whose tag equals the argument and hides all others, then applies that
     * panel's title and button state.
     */
    private void switchLayoutWithTag(String tag) {
        for (int tIndex = 0; tIndex < mContentRootLl.getChildCount(); tIndex++) {
            View child = mContentRootLl.getChildAt(tIndex);
            child.setVisibility(tag.equals((String) child.getTag()) ? View.VISIBLE : View.GONE);
        }
        handleLayoutChange(tag);
    }

    private void handleLayoutChange(String tag) {
        if (null != mExitDialog && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        // Hidden by default; only the success branch shows it again, and only when the model
        // string is non-empty.
        mMatchLl.setVisibility(View.GONE);
        switch (tag) {
            case TAG_SEARCH:
                //搜索页面
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Matching_code));
                mRestartTv.setVisibility(View.GONE);
                mEndTv.setVisibility(View.GONE);
                mEndTv.setText(SrcStringManager.SRC_devicelist_End_code_matching);
                mTimeTv.setText("");
                // On a restart mTimer is usually already null, because both result branches clear
                // it, so the countdown for the new attempt is started by the add-channel listener
                // instead.
                if (null != mTimer) {
                    mTimer.start();
                }
                break;
            case TAG_SUCCESS:
                if (null != mTimer) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (null != mHandler) {
                    mHandler.removeMessages(WHAT_QUERY_LOOP);
                }
                mMatchResult = true;
                // Read before the index is recorded and before shouldKeepOnMatch runs, because
                // that call may overwrite mChannelIndex.
                String matchModel = mWrapper.getDevice().getOptions().getChannelModel(mChannelIndex);
                if (!TextUtils.isEmpty(matchModel)) {
                    mMatchLl.setVisibility(View.VISIBLE);
                    mMatchModelTv.setText(matchModel);
                }

                if (null != mMatchIndexList) {
                    mMatchIndexList.add(mChannelIndex);
                }

                //匹配成功
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Matching_code_completed));

                // Besides setting the restart button's visibility, this moves mChannelIndex to the
                // next unmatched channel, which restart then pairs.
                boolean hasUnMatch = shouldKeepOnMatch();
                mRestartTv.setVisibility(hasUnMatch ? View.VISIBLE : View.GONE);
                mEndTv.setVisibility(View.VISIBLE);

                mRestartTv.setText(SrcStringManager.SRC_devicelist_Keep_adding);
                mEndTv.setText(SrcStringManager.SRC_completion);
                break;
            case TAG_FAILED:
                if (null != mTimer) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (null != mHandler) {
                    mHandler.removeMessages(WHAT_QUERY_LOOP);
                }

                //匹配失败
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Matching_code_failed));
                mRestartTv.setVisibility(View.VISIBLE);
                mEndTv.setVisibility(View.VISIBLE);

                mRestartTv.setText(SrcStringManager.SRC_adddevice_re_add);
                mEndTv.setText(SrcStringManager.SRC_devicelist_End_code_matching);

                // Codes reported by the device. An empty list shows the generic checklist;
                // otherwise each code becomes one translated line.
                List<String> ac = mWrapper.getDevice().getOptions().getAddChannelErrorCode();
                if (ac.isEmpty()) {
                    mCommonReasonLl.setVisibility(View.VISIBLE);
                    mReceiveReasonLl.setVisibility(View.GONE);
                } else {
                    mCommonReasonLl.setVisibility(View.GONE);
                    handleErrorInfo(ac);
                    mReceiveReasonLl.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Removes earlier lines first so repeated failures don't pile up, then adds one 13sp TextView
     * per code with a 5dp top margin.
     */
    private void handleErrorInfo(List<String> ac) {
        mReceiveReasonLl.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) DisplayUtil.dip2px(this, 5);
        for (String value : ac) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.src_text_c39));
            textView.setTextSize(13.f);
            textView.setText(getTranslateInfoWithErrMsg(value));
            mReceiveReasonLl.addView(textView, lp);
        }
    }


    /**
     * Maps a known error string to a reason index, then the index to a localized string. An
     * unknown string keeps index -1 and returns "", so its line is added empty.
     */
    private String getTranslateInfoWithErrMsg(String error) {
        int index = -1;
        if ("not support".equals(error)) {
            index = 0;
        } else if ("gateway wifi module error".equals(error)) {
            index = 1;
        } else if ("IPC wifi module error".equals(error)) {
            index = 2;
        } else if ("ipc not support".equals(error)) {
            index = 3;
        } else if ("invalid mac".equals(error)) {
            index = 4;
        } else if ("invalid uid".equals(error)) {
            index = 5;
        }

        switch (index) {
            case 0:
                return getSourceString(SrcStringManager.SRC_devicelist_code_matching_fail_reason_1);
            case 1:
                return getSourceString(SrcStringManager.SRC_devicelist_code_matching_fail_reason_2);
            case 2:
                return getSourceString(SrcStringManager.SRC_devicelist_code_matching_fail_reason_3);
            case 3:
                return getSourceString(SrcStringManager.SRC_devicelist_code_matching_fail_reason_4);
            case 4:
                return getSourceString(SrcStringManager.SRC_devicelist_code_matching_fail_reason_5);
            case 5:
                return getSourceString(SrcStringManager.SRC_devicelist_code_matching_fail_reason_6);
        }
        return "";
    }

    /**
     * Judged only by the first child that carries the tag; returns false when no child has it.
     */
    private boolean isTagLayoutShow(String tag) {
        for (int tIndex = 0; tIndex < mContentRootLl.getChildCount(); tIndex++) {
            View child = mContentRootLl.getChildAt(tIndex);
            if (tag.equals((String) child.getTag())) {
                return View.VISIBLE == child.getVisibility();
            }
        }
        return false;
    }

    /**
     * Returns the tag of the first visible child, or "search" when none is visible.
     */
    private String getShowLayoutTag() {
        for (int tIndex = 0; tIndex < mContentRootLl.getChildCount(); tIndex++) {
            View child = mContentRootLl.getChildAt(tIndex);
            if (View.VISIBLE == child.getVisibility()) {
                return (String) child.getTag();
            }
        }
        return TAG_SEARCH;
    }

    /**
     * While searching, back asks for confirmation first; on a result panel it exits at once.
     */
    private void handleBackClicked() {
        if (isTagLayoutShow(TAG_SEARCH)) {
            showExitDialog();
        } else {
            performExit();
        }
    }

    /**
     * Aborts the add only while a countdown is running, then routes to the main activity with
     * CLEAR_TOP and mMatchResult; this method does not call finish() itself.
     */
    private void performExit() {
        if (null != mTimer) {
            //执行结束配对
            endPairChannel();
        }
        Router.build("com.bravora.modulemain.activity.MainActivity")
                .with("from", 25)
                .with("result", mMatchResult)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .go(this);
    }

    /**
     * The first call builds the dialog and shows it before setting its text; later calls only show
     * it again. Only confirm acts, by exiting; cancel and dismiss do nothing.
     */
    private void showExitDialog() {
        if (null == mExitDialog) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setContentMargins(-1, 34.f, -1, 30.f);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_devicelist_code_are_sure_exit);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mExitDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c32));
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    performExit();
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean byBtn) {

                }
            });
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Only when options have been fetched and adding is supported, scans channels 0 to count-1 for
     * status 0 not yet in mMatchIndexList; a null status is skipped. The first hit goes into
     * mChannelIndex. Example: statuses [1, 0, 0, null] with [1] matched selects 2 and returns
     * true.
     */
    private boolean shouldKeepOnMatch() {
        Options options = mWrapper.getDevice().getOptions();
        if (options.isGot() && options.supportAddChannel()) {
            for (int index = 0; index < mWrapper.getChannelCount(); index++) {
                Integer status = options.getChannelStatus(index);
                if (null != status && status == 0) {
                    if (null == mMatchIndexList || !mMatchIndexList.contains(index)) {
                        mChannelIndex = index;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * If the device is not connected yet, it returns and the connect callback calls it again.
     * Otherwise it requests an add on mChannelIndex; the reply is handled on the Handler thread.
     */
    private void startPairChannel() {
        if (!checkChannelConnect())
            return;
        mWrapper.getDevice()
                .getOptions()
                .newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setVersion("1.2.0")
                .addChannelOperation(mChannelIndex)
                .addListener((device, retCode, seq, options) -> {
                    // Replies can arrive after onDestroy has nulled mHandler; they are dropped
                    // here.
                    if (null == mHandler) {
                        return;
                    }
                    mHandler.post(() -> {
                        if (isFinishing()) {
                            return;
                        }
                        if (retCode == 0) {
                            // Only an "adding" status with time left counts as started; any other
                            // reply falls through to the failure panel.
                            if ("adding".equals(device.getOptions().getAddChannelStatus())) {
                                Integer leftTimeout = device.getOptions().getAddChannelLeftTimeout();
                                if (leftTimeout > 0) {
                                    // The device gives the window in seconds; e.g. 60 gives a
                                    // 60000 ms timer ticking every 1000 ms, and the first poll
                                    // follows 5000 ms later.
                                    mTimer = new SearchTimer(leftTimeout * 1000, 1000);
                                    mTimer.start();
                                    if (null != mHandler) {
                                        mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_QUERY_LOOP), QUERY_LOOP_DELAY);
                                    }
                                    return;
                                }
                            }
                        }
                        switchLayoutWithTag(TAG_FAILED);
                    });
                })
                .commit();
    }

    /**
     * True when pre-connected or channel 0 is connected. Otherwise it shows loading, registers one
     * callback (reused on later retries), calls connect(0) and returns false; on the connected
     * event the callback dismisses loading and starts pairing again on the Handler thread.
     */
    private boolean checkChannelConnect() {
        boolean connected = mWrapper.isPreConnect() || mWrapper.getDevice().isConnected(0);
        if (!connected) {
            showLoading();
            if (null == mDeviceEventCallback) {
                mDeviceEventCallback = new DeviceEventCallback() {
                    @Override
                    public void onConnectChanged(MonitorDevice device, int status, int reason) {
                        super.onConnectChanged(device, status, reason);
                        // 6: connected
                        if (6 == status) {
                            if (null != mHandler) {
                                mHandler.post(() -> {
                                    dismissLoading();
                                    startPairChannel();
                                });
                            }
                        }
                    }

                    @Override
                    public int onRegisterParamGet() {
                        return 1;
                    }
                };
                mWrapper.getDevice().registerEventCallback(mDeviceEventCallback);
            }
            mWrapper.getDevice().connect(0);
            return false;
        }
        return true;
    }

    /**
     * Cancels the countdown first so its onFinish won't query, then sends the abort without
     * waiting for a reply.
     */
    private void endPairChannel() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        mWrapper.getDevice()
                .getOptions()
                .newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setVersion("1.2.0")
                .abortAddChannelOperation()
                .commit();
    }

    /**
     * With loop true (Handler polls), a disabled channel schedules the next poll; with loop false
     * (end of countdown), it shows failure. An enabled channel shows success either way, which
     * also stops the timer and pending polls.
     */
    private void queryChannelInfo(boolean loop) {
        mWrapper.getDevice()
                .getOptions()
                .newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setVersion("1.2.0")
                .appendChannelManager()
                .appendChannelInfo()
                .addListener((device, retCode, seq, options) -> {
                    if (null == mHandler) {
                        return;
                    }
                    mHandler.post(() -> {
                        if (isFinishing()) {
                            return;
                        }
                        if (device.getOptions().isChannelEnabled(mChannelIndex)) {
                            switchLayoutWithTag(TAG_SUCCESS);
                        } else {
                            if (loop) {
                                if (null != mHandler) {
                                    mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_QUERY_LOOP), QUERY_LOOP_DELAY);
                                }
                            } else {
                                switchLayoutWithTag(TAG_FAILED);
                            }
                        }
                    });
                })
                .commit();
    }

    /**
     * Counts down the device's add window, showing whole seconds left on each tick.
     */
    private class SearchTimer extends CountDownTimer {

        private long mStartMils;

        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mStartMils = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms shows "59s".
            int second = (int) (millisUntilFinished / 1000);
            mTimeTv.setText(second + "s");

            // Show stop button after 5s
            if (mStartMils - millisUntilFinished >= QUERY_LOOP_DELAY) {
                if (mEndTv.getVisibility() != View.VISIBLE) {
                    mEndTv.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        @Override
        public void onFinish() {
            // query add_channel result
            queryChannelInfo(false);
            // Cleared after the final query is sent, so a later exit does not abort an add that
            // has already ended; that query's reply picks the result panel.
            mTimer = null;
        }
    }
}
