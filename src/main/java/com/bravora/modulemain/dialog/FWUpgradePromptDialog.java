/*
 * Tells the user that a firmware update is in progress, with the device name inserted into the
 * message, and closes when the confirm button is tapped.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class FWUpgradePromptDialog extends CommonDialog {

    @BindView(R2.id.update_fw_tv)
    TextView mUpdateFwTv;

    @BindView(R2.id.update_fw_ok_tv)
    TextView mUpdateFwOkTv;

    public FWUpgradePromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_update_fw_prompt_layout);
        ButterKnife.bind(this);
        mUpdateFwOkTv.setText(SrcStringManager.SRC_newbie_guide_text_1);

    }

    /**
     * Call this only after the dialog has been created, because mUpdateFwTv is bound in onCreate.
     */
    public void setDeviceName(String deviceName) {
        String str = getContext().getResources().getString(SrcStringManager.SRC_devicelist_firmware_update_wait);
        try {
            // If formatting fails, the exception is swallowed and the unformatted string is shown
            // as it is.
            str = String.format(str, deviceName);
        } catch (Exception ex) {

        }
        mUpdateFwTv.setText(str);
    }

    @OnClick(R2.id.update_fw_ok_tv)
    public void onConfirmClicked() {
        dismiss();
    }
}
