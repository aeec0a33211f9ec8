/*
 * Shows the add-success screen of server setup and then guides the user through naming the device
 * and, when needed, setting its password before the first setup task runs. initData reads the
 * setup info, starts default-nick generation, builds a DeviceInfo and registers it as a temporary
 * device in the device list manager. The success button either routes Bluetooth setups to another
 * success screen or opens the name dialog. OnCommit then decides whether a password dialog is
 * needed, and every finishing path calls complete. A confirmed password is sent to the temporary
 * device through an option session, whose result is handed back through mHandler. onDestroy
 * dismisses the dialogs, unregisters any dispatch entry and drops pending handler work.
 */
package com.dalvafen.device.activity.server;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.connect.JAConnectorV2;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.dialog.SetDevicePwdDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.util.IllegalFormatException;

public class AddDeviceSuccessV2Activity extends Add2ServerActivity implements SetDeviceNameDialog.OnClickCommitListener, SetDevicePwdDialog.OnClickBtnListener {

    private static final String TAG = AddDeviceSuccessV2Activity.class.getSimpleName();
    public static final String INTENT_SETUP_INFO = "INTENT_SETUP_INFO";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.back_fl)
    FrameLayout mBackFl;
    @BindView(R2.id.success_iv)
    ImageView mSuccessIv;
    @BindView(R2.id.prompt_title_tv)
    TextView mPromptTitleTv;
    @BindView(R2.id.prompt_msg_tv)
    TextView mPromptMsgTv;
    @BindView(R2.id.success_btn)
    Button mSuccessBtn;
    private VconEventDispatchEntry mDispatchEntry;
    protected SetDeviceNameDialog mNameDialog;
    private DeviceWrapper mDeviceWrapper;
    protected SetDevicePwdDialog mPwdDialog;
    /**
     * Set once a password change has returned, whether it succeeded or not, so a later name commit
     * skips the password dialog.
     */
    private boolean mHadSettingPwd;
    //修改密码是否开始
    private boolean mPwdModifying;
    /**
     * Created in initData; set to null in onDestroy, so password results that arrive later are
     * dropped.
     */
    protected Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_success_v2;
    }

    @Override
    protected void init() {
        super.init();
        initTask(DeviceSetupType.SERVER);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNameDialog != null) {
            if (mNameDialog.isShowing()) {
                mNameDialog.dismiss();
            }
            mNameDialog = null;
        }

        if (null != mPwdDialog) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }

        if (mDispatchEntry != null) {
            // Unregistering uses the setup's connection ID, so mSetupInfo must still be set here.
            JAConnectorV2.getInstance().unregisterVcon(mSetupInfo.getConnectId(), mDispatchEntry);
            mDispatchEntry = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mDeviceWrapper = null;
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(INTENT_SETUP_INFO);
        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId(mSetupInfo.getEseeId());
        deviceSetupInfo.setDeviceList(mSetupInfo.getDeviceList());
        deviceSetupInfo.setPrivateInfo(mSetupInfo.getPrivateInfo());
        // genDefaultNick gets a new object holding only the ID, device list and private info; the
        // result comes back through onDefaultNickSet.
        genDefaultNick(deviceSetupInfo);
        mHandler = new Handler();
        // Built from the setup info as it is now, before any password change made on this screen.
        DeviceInfo device = genDeviceInfo();
        // Creates the device list manager on demand, so createTemporaryDevice below always has an
        // instance to use.
        if (null == DeviceListManager.getDefault()){
            DeviceListManager.initialize(this);
        }
        mDeviceWrapper = DeviceListManager.getDefault().createTemporaryDevice(device);
        if (mDeviceWrapper == null) {
            finish();
        }
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_device_connectSuccess);
        mBackFl.setVisibility(View.GONE);
        mPromptTitleTv.setText(SrcStringManager.SRC_adddevice_add_success);
        String str;
        try {
            // The prompt template is filled with the device ID. If its specifiers don't fit, for
            // example a %d given the String ID, IllegalFormatException is caught and the raw
            // template is shown instead.
            str = String.format(getSourceString(SrcStringManager.SRC_adddevice_add_success_prompt), mSetupInfo.getEseeId());
        } catch (IllegalFormatException e) {
            str = getSourceString(SrcStringManager.SRC_adddevice_add_success_prompt);
        }
        mPromptMsgTv.setText(str);
        mSuccessBtn.setText(SrcStringManager.SRC_completion);
        mSuccessIv.setImageResource(R.mipmap.icon_add_succeed);
    }

    @OnClick(R2.id.success_btn)
    public void onSuccessClicked(View view) {
        // Taps are ignored while a password change is in flight, so complete cannot run twice.
        if (mPwdModifying) { //正在修改密码
            return;
        }
        if (DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
            // Bluetooth setups skip naming here: the setup info is passed to the QR pair success
            // screen, and this screen stays open.
            Router.build("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity")
                    .with("bundle_device_setup_info", mSetupInfo)
                    .go(this);
        } else {
            showNameDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onBackClicked, so the MONOPOLY check and the exit dialog apply to
        // both the system back and the title back.
        onBackClicked();
    }

    @Override
    protected boolean onBackClicked() {
        if (!mIsFinish) {
            if (mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                onTaskFinish();
            } else {
                showExitDialog();
            }
        }

        return true;
    }

    @Override
    protected void onDefaultNickSet(String oriNick, String defName) {
        // The dialog's default name is updated only while it is open; otherwise showNameDialog
        // reads the static default nick each time it opens.
        if (mNameDialog != null && mNameDialog.isShowing()) {
            mNameDialog.setDefaultName(defName);
        }
    }

    private void showExitDialog() {
        AlertDialog mPopDialog = new AlertDialog(this);
        mPopDialog.show();
        mPopDialog.setTitle(SrcStringManager.SRC_addSetting_tips);
        mPopDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.src_c1), null);
        mPopDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.common_utils_black_20_transparent)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming returns to the first setup screen; cancel only closes the
                        // dialog.
                        backToFirstActivity(false);
                    }
                });
    }


    @Override
    public void OnCommit(String name) {
        // With no setup info the commit does nothing and the task is not started.
        if (mSetupInfo != null) {
            //设置昵称
            mSetupInfo.setDeviceNick(name);

            //第三方设备不用更改密码
            if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityThird()) {
                complete();
                return;
            }
            //走第三方配网不用更新密码信息
            if (mSetupInfo.getThirdDeviceInfo() != null && ("2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel()) || "3".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel()))) {
                complete();
                return;
            }

            //是否显示强制的更改密码弹窗
            if (mODMManager.getJaMe().isForceSetupPSW()) {
                complete();
                return;
            }

            //需要用户设置密码时弹出密码框
            if (mSetupInfo.getConnectHelper().isPreConnected() && (DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT
                    || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT)) {
                if (mSetupInfo.getPasswordNeedToSet() == null
                        && TextUtils.isEmpty(mSetupInfo.getDevicePassword())) {
                    if (!mHadSettingPwd) {
                        showPwdDialog(DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT);
                    } else {
                        complete();
                    }
                } else {
                    complete();
                }
            } else {
                complete();
            }
        }
    }

    @Override
    public void OnClickCancel() {
        // Cancelling the password dialog keeps the current password and still finishes the task.
        complete();
    }

    @Override
    public void OnClickConfirm(String newPwd) {
        // An empty password means no change: the task goes on without contacting the device.
        if (TextUtils.isEmpty(newPwd)) {
            complete();
            return;
        }
        if (mSetupInfo != null) {
            // With no network the user sees a toast and nothing else happens, so complete is not
            // called.
            if (!NetworkUtil.isNetworkConnected(this)) {
                showToast(SrcStringManager.SRC_addDevice_network_failure);
                return;
            }

            showLoading(false);
            long startTime = SystemClock.uptimeMillis();

            // The session changes the password for the setup's device user, closes when finished
            // and gives up after 15 * 1000 = 15000 ms.
            mDeviceWrapper.getDevice()
                    .getOptions(0)
                    .newSetSession()
                    .modifyPassword(mSetupInfo.getDeviceUser(), newPwd)
                    .closeAfterFinish()
                    .setTimeout(15 * 1000)
                    .usePassword().addListener(new OptionSessionCallback() {
                @Override
                public void onSessionListener(MonitorDevice device, final int resultCode, int extra1, int extra2) {
                    // In union-entrance mode the result code is also recorded in a stored
                    // add-device log collector, if one exists.
                    if (DisplayUtil.USE_UNION_ENTRANCE) {
                        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                        if (collector != null) {
                            collector.result(resultCode);
                        }
                    }

                    if (null != mHandler) {
                        // The result is posted to mHandler so the flags, toast and complete run on
                        // the handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPwdModifying = false;
                                mHadSettingPwd = true;
                                // A non-zero result counts as failure: the stored password is
                                // cleared and a toast shown. complete runs in both cases.
                                if (resultCode != 0) {
                                    mSetupInfo.setDevicePassword("");
                                    JAToast.show(AddDeviceSuccessV2Activity.this, SrcStringManager.SRC_password_change_failure);
                                }
                                complete();
                            }
                        });
                    }

                }
            }).commit();

            // The new password is stored, and the in-flight flag set, right after the session is
            // committed; a failed result clears the password again.
            mSetupInfo.setDevicePassword(newPwd);
            mPwdModifying = true;
        }
    }

    /**
     * 展示设置昵称dialog
     */
    protected void showNameDialog() {
        if (mNameDialog == null) {
            mNameDialog = new SetDeviceNameDialog(this);
            mNameDialog.setOnClickCommitListener(this);
        }
        mNameDialog.show();
        // The dialog is reused between shows, and its default name is reset to the static default
        // nick each time.
        mNameDialog.setDefaultName(DeviceSetupInfo.defaultNick);
        if (mSetupInfo != null) {
            String subTitle;
            try {
                // Fills the subtitle with the device ID. Any exception from formatting falls back
                // to the raw template.
                subTitle = String.format(
                        getSourceString(SrcStringManager.SRC_adddevice_give_device_name), mSetupInfo.getEseeId());
            } catch (Exception e) {
                subTitle = getSourceString(SrcStringManager.SRC_adddevice_give_device_name);
            }

            mNameDialog.setSubTitle(subTitle);
        }
    }

    protected void showPwdDialog(boolean canCancel) {
        if (mPwdDialog == null) {
            mPwdDialog = new SetDevicePwdDialog(this);
            mPwdDialog.setOnClickBtnListener(this);
        }
        mPwdDialog.show();
        // Once the cancel button is hidden, nothing shown here makes it visible again on the
        // reused dialog.
        if (!canCancel) {
            mPwdDialog.hideCancelButton();
        }
    }

    protected void complete() {
        // Guarded so the first task is not started again after the setup task has finished.
        if (!mIsFinish) {
            doFirstTask();
        }
    }

    private DeviceInfo genDeviceInfo() {
        DeviceInfo dbDevice = new DeviceInfo();
        dbDevice.setEseeid(mSetupInfo.getEseeId());
        dbDevice.setTutkid(mSetupInfo.getTutkId());
        String system = "";
        // The system field is "TUTK" when a TUTK ID is present and empty otherwise.
        if (!TextUtils.isEmpty(mSetupInfo.getTutkId())) {
            system = "TUTK";
        }
        dbDevice.setSystem(system);
        dbDevice.setDevice_user(mSetupInfo.getDeviceUser());
        dbDevice.setDevice_password(mSetupInfo.getDevicePassword());
        // The verify value is built from the current time in milliseconds, the device user and the
        // setup's current password.
        dbDevice.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), dbDevice.getDevice_user(), mSetupInfo.getDevicePassword()));
        dbDevice.setChannel_count(mSetupInfo.getChannelCount());
        dbDevice.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return dbDevice;
    }
}
