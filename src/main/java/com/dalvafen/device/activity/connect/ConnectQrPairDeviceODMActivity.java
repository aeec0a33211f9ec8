/*
 * A variant of the QR pairing progress screen with its own layout. Progress is shown in a
 * ProgressBar plus a percentage text. The occupied-device case uses a dialog that cannot be
 * cancelled, and failure logs carry the result together with the task manager's cost time. Task
 * parameters, timeouts and navigation come from the parent.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

import org.json.JSONArray;

public class ConnectQrPairDeviceODMActivity extends ConnectQrPairDeviceActivity {
    private final static String TAG = ConnectQrPairDeviceODMActivity.class.getSimpleName();

    @BindView(R.id.common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;
    @BindView(R.id.connect_iv)
    ImageView mConnectIv;
    @BindView(R.id.tv_connect_desc)
    TextView mTvConnectDesc;
    @BindView(R.id.tv_connect_time)
    TextView mTvConnectTime;
    @BindView(R.id.progress_connect)
    ProgressBar mProgressConnect;
    /**
     * Tip dialog owned by this variant, separate from the parent's mMonopolizeDialog.
     */
    private CommonTipDialog mTipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_qr_pair_odm;
    }

    @Override
    protected void initView() {
        // super.initView is not called, so the parent's optional views are not set up here. The
        // fields used here are accessed without null checks.
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_device));
        mTvConnectDesc.setText(SrcStringManager.SRC_adddevice_connecting_device);
    }

    /**
     * Closes this variant's tip dialog after the parent has closed its exit and occupied-device
     * dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
    }

    /**
     * Same rules as the parent, but on the ProgressBar and its text. E.g. with the bar at 40:
     * input 70 sets bar 70 and text "70%" and returns -1; input 20 keeps 40 and returns 40; input
     * -1 resets both to 0 and returns -1.
     */
    @Override
    protected int handleProgressChanged(int execProgress) {
        int currentProgress = mProgressConnect.getProgress();
        mCurrentProgress = execProgress;

        if (mCurrentProgress == -1) {
            mProgressConnect.setProgress(0);
            mTvConnectTime.setText("0%");
            mCurrentProgress = 0;
        } else if (mCurrentProgress <= currentProgress) {
            mCurrentProgress = currentProgress;
            return currentProgress;
        } else {
            mProgressConnect.setProgress(mCurrentProgress);
            mTvConnectTime.setText(mCurrentProgress + "%");
        }
        return -1;
    }

    /**
     * Non-zero results are logged as a JSON array of result then cost time, always in a fresh
     * collector, whereas the parent first tries to restore one.
     */
    @Override
    protected void recordLogAndUpload(int result) {
        if (result == 0) {
            super.recordLogAndUpload(result);
        } else if (mSetupInfo != null) {
            try {
                JSONArray resultData = new JSONArray();

                resultData.put(result);
                resultData.put(mTaskManager.getCostTime());

                AddDeviceLogCollector logger = new AddDeviceLog();
                logger.deviceId(mSetupInfo.getEseeId());
                logger.type(addType);
                logger.result(resultData);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Replaces the parent's dialog. This one ignores back presses and outside touches, so its only
     * button, confirm, leads to the main screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    protected void showDeviceMonopolizeTip() {
        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.show();
            mTipDialog.setCanceledOnTouchOutside(false);
            mTipDialog.setCancelable(false);
            mTipDialog.hideCancelBtn();
            mTipDialog.setContentMargins(24, 50, 24, 38);
            mTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c84));
            mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mTipDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound) + "(1000)");// 该设备已被其他账号绑定
        }

        mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                Router.build("com.bravora.modulemain.activity.MainActivity").with("from", 10)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .go(ConnectQrPairDeviceODMActivity.this);
            }

            @Override
            public void cancel(View v) {
                if (mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean isFromUser) {
                if (mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
            }
        });

        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

}
