package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Shown while the camera's pan-tilt runs its self-check; the settings screen closes it when the
 * device reports the self-check back.
 */
public class SelfCheckDialog extends Dialog {

    public SelfCheckDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_self_check_layout);
        ((TextView) findViewById(R.id.main_self_check_tv)).setText(SrcStringManager.SRC_devicesetting_camera_calibration);
    }
}
