/*
 * Searches the local network for devices under a 60-second on-screen countdown, switches between a
 * searching view, the result list and an empty-result view, and routes a tapped device onward.
 * init builds the connect task after the parent setup. execTask shows the searching state,
 * restarts the countdown and runs the parent search. When the timer finishes it stops the search
 * and shows the empty view if the adapter has no items. A tapped device fills mSetupInfo and,
 * depending on the ODM flag and connection type, opens a success, preview or multi-device screen
 * or runs the connect task, which may ask for a password, while lifecycle callbacks log the time
 * spent in each state under numbered page codes.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivityV2;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;

public class AddLanDeviceActivityV2 extends AddLanDeviceActivity {

    private static final String TAG = "AddLanDeviceActivityV2";

    /**
     * Length of one search countdown in milliseconds; the timer ticks once per second from here,
     * so the label starts at 60s.
     */
    private static final long MAX_COUNTDOWN_TIME = 60 * 1000L;

    /**
     * Timeout in milliseconds handed to the connect task; the timeout callback treats three of
     * these (15000 ms) as the final timeout.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    /**
     * Number of failed authentications after which the connect task stops, applied through
     * setAuthFailedCount at the end of initTask.
     */
    private static final int CONNECT_RETRY_COUNT = 3;

    @BindView(R2.id.src_tv_search_countdown)
    TextView mTvSearchCountdown;
    @BindView(R2.id.src_btn_add_device_later)
    Button mBtnRetry;
    @BindView(R2.id.src_tv_tips1)
    TextView mTvTips1;
    @BindView(R2.id.src_tv_tips2)
    TextView mTvTips2;
    @BindView(R2.id.src_tv_tips3)
    TextView mTvTips3;
    /**
     * Shown while a search runs with no device listed; its visibility also gates countdown label
     * updates and the first-result logging in onTaskChanged.
     */
    @BindView(R2.id.src_rl_device_shopping_root)
    ConstraintLayout mSearchingRootView;
    /**
     * Shown only when a finished search left the adapter empty, and hidden again at the start of
     * every search.
     */
    @BindView(R2.id.src_rl_devices_empty_root)
    ConstraintLayout mEmptyRootView;

    /**
     * 验证基本信息任务
     */
    private BaseTask mConnectTask;
    /**
     * 设备密码弹框
     */
    private DevicePwdDialog mPwdDialog;

    /**
     * Built on the first startCountdown, started again on later calls, and nulled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * 是否使用ODM配置
     */
    private boolean mUseODMConfig;
    /**
     * 验证设备密码
     */
    private boolean mVerifyDevPwd;

    /**
     * Last remaining time passed to setSearchCountdownTime, stored even when the label is not
     * updated.
     */
    private long mSearchCountdownTime;

    /**
     * Set on each resume and each retry click; start point for the 4020 search-time log.
     */
    private long mStartSearchTime;
    /**
     * Set by recordSearchTime when a first device appears or an empty search ends; baseline for
     * the 4060 and 4040 logs.
     */
    private long mEndSearchTime;

    private long mEndEmptyTime;

    /**
     * 记录搜索到设备的时间
     */
    private long mEndTime;
    /**
     * 是否搜索到设备
     */
    private boolean mIsHaveDevice = false;


    /**
     * Reads the ODM flag, sets up the views and the retry button, then builds the connect task,
     * all after the parent init has run.
     */
    @Override
    protected void init() {
        super.init();

        initODM();
        initView();
        initTask();
    }

    /**
     * Success opens the pair-success screen in non-local mode, a final timeout shows a toast, and
     * error -24 asks for a password the first time but reports a wrong password once one was
     * entered; mVerifyDevPwd tells these apart and is reset after each outcome.
     */
    private void initTask() {
        //验证设备基本信息
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, CONNECT_TIMEOUT);
        mConnectTask.setCallback(new OnTaskChangedListener() {
                    @Override
                    public boolean onTaskTimeout(DeviceSetupTag tag, Object task, long time) {
                        boolean process = false;
                        // Below 15000 ms this returns false and does nothing, for example at 5000
                        // or 10000 ms; at 15000 ms or more loading is dismissed, a toast shown and
                        // true returned.
                        if (time >= 3 * CONNECT_TIMEOUT) {
                            //弹出连接超时提示
                            dismissLoading();
                            showToast(SrcStringManager.SRC_connection_timeout);
                            mVerifyDevPwd = false;
                            process = true;
                        }
                        return process;
                    }

                    @Override
                    public void onTaskChanged(DeviceSetupTag tag, Object task, boolean main) {
                        dismissLoading();
                        Intent intent = new Intent(AddLanDeviceActivityV2.this, AddQrPairDeviceSuccessActivity.class);
                        // Passes the current setup info, including any password entered in the
                        // dialog; local mode is false here but true on the direct single-device
                        // ODM path.
                        intent.putExtra("bundle_device_setup_info", mSetupInfo);
                        intent.putExtra("bundle_local_mode", false);
                        startActivity(intent);
                        mVerifyDevPwd = false;
                    }

                    @Override
                    public void onTaskError(DeviceSetupTag tag, Object error) {
                        dismissLoading();
                        // The error object is cast to Integer, so another type would throw; only
                        // -24 is acted on, and other codes only dismiss loading.
                        switch ((Integer) error) {
                            //设备用户名密码错误
                            case -24:
                                //尝试CONNECT_RETRY_COUNT次没成功
                                if (!mVerifyDevPwd) {
                                    //通过弹框输入设备密码
                                    showInputPwdDialog();
                                } else {
                                    // mVerifyDevPwd is true only after the dialog submitted a
                                    // password, so a -24 here means that password failed; clearing
                                    // the flag lets the next -24 reopen the dialog.
                                    showToast(SrcStringManager.SRC_devicelist_device_password_error);
                                    mVerifyDevPwd = false;
                                }
                                break;
                            default:

                                break;
                        }
                    }
                });

        //设置达到失败次数停止，弹出密码错误框
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
    }

    /**
     * 初始化ODM配置
     */
    private void initODM() {
        // A null JAMe or any exception while reading it leaves mUseODMConfig at false; the
        // exception is only printed.
        try {
            JAMe jaMe = mODMManager.getJaMe();
            if (jaMe != null) {
                mUseODMConfig = jaMe.isFNKStyle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证设备基本信息任务
     */
    private void execConnectTask() {
        // A running connect is asked to stop before a fresh exec with the current mSetupInfo, and
        // loading stays up until a callback dismisses it; after onDestroy nulls the task this does
        // nothing.
        if (mConnectTask != null) {
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
            }
            mConnectTask.exec(0L, mSetupInfo, false, true);
            showLoading(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume restarts the search clock, so time spent on other screens is not counted in
        // the 4020 log.
        mStartSearchTime = System.currentTimeMillis();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);

        mTvTips1.setText(SrcStringManager.SRC_addevice_no_device_found);
        mTvTips2.setText(SrcStringManager.SRC_addevice_no_device_found_tip_1);
        mTvTips3.setText(SrcStringManager.SRC_addevice_no_device_found_tip_2);

        // Retry logs the time spent on the empty view, resets the search clock and starts a new
        // search with a new countdown.
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordEmptyTime();
                mStartSearchTime = System.currentTimeMillis();
                execTask();
            }
        });

        mAdapter.setUIUpgradeLevel(UIUpgrade.LevelV2);
    }

    @Override
    public void onDeviceItemClicked(View view, String deviceId, Object cameraInfoObject, boolean isShowTag) {
        // When isShowTag is false only the already-exists toast is shown; otherwise a
        // LanDeviceInfo item is turned into a fresh DeviceSetupInfo.
        if (!isShowTag) {
            showToast(SrcStringManager.SRC_addDevice_already_exists);
            return;
        }

        if (cameraInfoObject instanceof LanDeviceInfo) {
            LanDeviceInfo lanDeviceInfo = (LanDeviceInfo) cameraInfoObject;
            mSetupInfo = new DeviceSetupInfo();
            mSetupInfo.setEseeId(lanDeviceInfo.getEseeId());
            mSetupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
            mSetupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
            mSetupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
            // Default serial id is "JA" plus the device id; the model checks below may replace it.
            mSetupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());

            DeviceHelper.handleMulticastData(lanDeviceInfo, mSetupInfo);

            mSetupInfo.setDeviceUser("admin");
            // The first attempt uses user admin and an empty password; a -24 error from the
            // connect task then opens the password dialog.
            mSetupInfo.setDevicePassword("");

            //当前连接为IPC或NVR，只取第一个设备进行设备详情界面跳转
            if (mAdapter.getItemCount() == 1 && DeviceTool.isConnectOnIPC(this)) {
                // Only with exactly one listed device and DeviceTool reporting an IPC connection:
                // the ODM flag opens the success screen in local mode and clears activities above
                // it, and otherwise a serial id that is empty or lacks the "JAB" prefix goes
                // straight to preview; a "JAB" serial falls through.
                String serIdByFind = mSetupInfo.getSerialId();
                if (mUseODMConfig) {
                    //true为FNK项目，跳到设备操作界面，false跳转到连接界面(此操作对应云台类才能操作)
                    Intent intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra("bundle_device_setup_info", mSetupInfo);
                    intent.putExtra("bundle_local_mode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                } else if (TextUtils.isEmpty(serIdByFind) || !serIdByFind.startsWith("JAB")) {
                    //直接跳转到视频播放界面
                    Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
                    intent.putExtra("bundle_device_setup_info", mSetupInfo);
                    startActivity(intent);
                    return;
                }
            }

            // Table NVR gets "JAT" plus the clicked deviceId and NVR gets "JAN" plus the Esee id.
            // A gateway keeps "JA" plus its own id when that id contains the clicked one and gets
            // "JAG" plus the clicked id otherwise. Example: own id "ABC1" clicked as "ABC1" gives
            // "JAABC1", clicked as "Z9" gives "JAGZ9".
            if (lanDeviceInfo.getModel() != null) {
                if (lanDeviceInfo.getModel().equals(DeviceType.TABLENVR.getName())) {
                    mSetupInfo.setSerialId("JAT" + deviceId);
                } else if (lanDeviceInfo.getModel().equals(DeviceType.GATEWAY.getName())) {
                    String mDeviceId = lanDeviceInfo.getDeviceID();
                    // An empty gateway device id leaves the serial id as it was.
                    if (!TextUtils.isEmpty(mDeviceId)) {
                        if (mDeviceId.contains(deviceId))
                            mSetupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());
                        else
                            mSetupInfo.setSerialId("JAG" + deviceId);
                    }
                } else if (lanDeviceInfo.getModel().equals(DeviceType.NVR.getName())) {
                    mSetupInfo.setSerialId("JAN" + lanDeviceInfo.getEseeId());
                }
            } else {
                // Without a model the serial id is set again to "JA" plus the device id, but only
                // when that id is non-null.
                if (lanDeviceInfo.getDeviceID() != null)
                    mSetupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());
            }

            //ODM直接发起连接请求，否则进入到多设备连接列表页面
            if (mUseODMConfig) {
                // Direct ODM path: clearing the retry flag makes a first -24 open the dialog
                // instead of reporting a wrong password.
                mVerifyDevPwd = false;
                execConnectTask();
            } else {
                // Non-ODM path: the single device is wrapped in a list and handed to the
                // multi-device connect screen.
                ArrayList<DeviceSetupInfo> list = new ArrayList<>();
                list.add(mSetupInfo);

                Intent intent = new Intent(this, AddLanDevicesActivityV2.class);
                intent.putExtra("intent_devices_info", list);
                startActivity(intent);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of passing the key to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shrinks the loading image by 18 dp and places it 12 dp past the search text width, with the
     * top margin equal to half of the text height minus 18 dp. Example at 1.5 density: 18 dp is 27
     * px, so a 60 px image becomes 33 px square, and a 47 px text height gives a 10 px top margin.
     */
    @Override
    protected void initAnim() {
        mAnimInited = true;

        int parentHeight = mAddDeviceTv.getHeight();
        int textWidth = mAddDeviceTv.getWidth();
        // 加载动画比例太大，缩小
        int width = mLoadingIv.getWidth();
        int reduce = (int) DisplayUtil.dip2px(this, 18);
        int loadingWidth = width - reduce;
        int marginStart = (int) (textWidth + DisplayUtil.dip2px(this, 12));
        int top = (parentHeight - reduce) / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
        params.width = loadingWidth;
        params.height = loadingWidth;
        params.setMarginStart(marginStart);
        params.topMargin = top;
        mLoadingIv.setLayoutParams(params);
        mLoadingIv.clearColorFilter();
    }

    @Override
    protected boolean onBackClicked() {
        return false;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean main) {
        super.onTaskChanged(tag, data, main);

        // 搜索到设备，隐藏搜索中界面
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2 && mSearchingRootView.getVisibility() == View.VISIBLE) {
            mSearchingRootView.setVisibility(View.GONE);

            recordSearchTime();

            mIsHaveDevice = true;
        }
    }

    @Override
    protected void execTask() {
        // The searching view appears only when no device is listed, so a retry with existing
        // results keeps the list in view.
        if (mAdapter.isEmpty()) {
            mSearchingRootView.setVisibility(View.VISIBLE);
        }
        // 开始搜索时，隐藏无设备提示
        mEmptyRootView.setVisibility(View.GONE);

        mLoadingIv.setVisibility(View.VISIBLE);
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);

        // 启动搜索倒计时
        startCountdown();

        super.execTask();
    }

    @Override
    protected boolean onResumeRefresh() {
        return false;
    }

    @Override
    protected void onTaskFinish() {
        super.onTaskFinish();
    }

    private void setSearchCountdownTime(long time) {
        // The value is always stored, but the label changes only for a non-negative time while the
        // searching view is visible and the activity is not finishing. Example: 59400 ms shows
        // "59s" because the integer division truncates.
        mSearchCountdownTime = time;
        if (mSearchCountdownTime < 0 || mSearchingRootView.getVisibility() != View.VISIBLE
                || isFinishing()) {
            return;
        }

        mTvSearchCountdown.setText(time / 1000 + "s");
    }

    private void startCountdown() {
        setSearchCountdownTime(MAX_COUNTDOWN_TIME);
        // The timer is built only on the first call; later calls start the same instance again.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setSearchCountdownTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Nothing is done once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }

                    // 搜索结束
                    stopTask();
                    // 停掉任务后，停止用户看到的动画显示，显示为静止状态，所以直接隐藏
                    mLoadingIv.setVisibility(View.GONE);
                    mAddDeviceTv.setText(SrcStringManager.SRC_addevice_Search_ends);

                    // With results the list stays; with none the empty view replaces the searching
                    // view, search time is logged, and the found flag is cleared so onPause logs
                    // empty time.
                    if (mAdapter.isEmpty()) {
                        // 搜索设备为空，显示无设备提示界面
                        mSearchingRootView.setVisibility(View.GONE);
                        mEmptyRootView.setVisibility(View.VISIBLE);

                        recordSearchTime();

                        mIsHaveDevice = false;
                    }
                }
            };
        }

        mCountDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The timer is cancelled only when the activity is finishing; a plain stop leaves it
        // counting.
        if (isFinishing()) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mCountDownTimer = null;

        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }

        //释放连接资源
        if (mConnectTask != null) {
            // Releasing and nulling the task turns any later execConnectTask call into a no-op.
            mConnectTask.release();
            mConnectTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen logs the seconds since the search ended, under 4060 when a device was
        // found and under 4040 otherwise.
        if(mIsHaveDevice){
            recordHaveDeviceTime();
        }else {
            recordEmptyTime();
        }
    }

    private void recordHaveDeviceTime(){
        mEndTime = System.currentTimeMillis();
        // Whole seconds, truncated: for example 12900 ms logs 12.
        long spentTime = (mEndTime - mEndSearchTime) / 1000;

        AddDeviceLogManage.getInstance().setPageTime("4060",spentTime);
    }

    private void recordEmptyTime(){
        mEndEmptyTime = System.currentTimeMillis();
        long spentTime = (mEndEmptyTime - mEndSearchTime) / 1000;

        AddDeviceLogManage.getInstance().setPageTime("4040",spentTime);
    }

    private void recordSearchTime(){
        mEndSearchTime = System.currentTimeMillis();
        // Seconds from the last resume or retry to the first result or the empty finish.
        long spentTime = (mEndSearchTime - mStartSearchTime) / 1000;

        AddDeviceLogManage.getInstance().setPageTime("4020",spentTime);
    }

    /**
     * 输入设备密码
     */
    private void showInputPwdDialog() {
        // The dialog is built and styled once on first use, and later calls only reshow it if
        // hidden; back and outside touches cannot close it, only its cancel button.
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.show();
            mPwdDialog.setCancelable(false);
            mPwdDialog.setCanceledOnTouchOutside(false);
            mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_enter_password);
            //设置设备已设密码
            mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_adddevice_has_set_password);
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 15, 15, 0);
            mPwdDialog.mSubTitleTv.setLayoutParams(params);
            mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
            mPwdDialog.mPwdEt.setHint("");
            mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.src_c84));
            // Submitting stores the password, sets mVerifyDevPwd so a further -24 counts as a
            // wrong password, and reconnects; the username argument is unused.
            mPwdDialog.setOnClickBtnListener((username, pwd) -> {
                //接收密码输入结果，在密码错误对话框，点击确定后
                mSetupInfo.setDevicePassword(pwd);
                mVerifyDevPwd = true;

                execConnectTask();
            });
            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mPwdDialog.mCancelBtn.setOnClickListener(v -> mPwdDialog.dismiss());
            mPwdDialog.mCommitBtn.setBackgroundResource(R.drawable.device_selector_button_right_round_bg);
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }
}
