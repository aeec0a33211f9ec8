/*
 * Shows a firmware update progress dialog that cannot be cancelled: an icon spins while it is
 * visible, and a counter shows a number of seconds in parentheses. The animator is built in
 * onCreate, started in show() and cancelled in dismiss().
 */
package com.bravora.modulemain.dialog;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class FWUpgradeProgressDialog extends CommonDialog {

    @BindView(R2.id.update_fw_iv)
    ImageView mUpdateFwIv;

    @BindView(R2.id.update_fw_tv)
    TextView mUpdateFwTv;

    @BindView(R2.id.update_fw_process_tv)
    TextView mUpdateFwProcessTv;

    @BindView(R2.id.update_fw_ll)
    LinearLayout mUpdateFwLl;

    private Animator mRotateAnimator;


    public FWUpgradeProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_fw_upgrade_process_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch can close it; only a dismiss() call from code
        // does.
        setCancelable(false);

        mUpdateFwTv.setText(SrcStringManager.SRC_devicelist_firmware_update_send_agreement);

        // Rotates the icon from 0 to 360 degrees over 1200 ms, as the call's arguments give.
        mRotateAnimator = AnimatorUtil.getRotateTransactionAni(0, 360, 1200, mUpdateFwIv);
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, so mRotateAnimator exists before start()
        // is called.
        mRotateAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mRotateAnimator.cancel();
    }

    public void setProgress(int process) {
        // For example, a value of 30 shows "(30s)".
        mUpdateFwProcessTv.setText("(" + process + "s)");
    }
}
