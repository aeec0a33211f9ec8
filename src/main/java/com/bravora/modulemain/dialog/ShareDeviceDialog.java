package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The device-share screen's dialog. The screen only creates it; nothing in the app shows it.
 */
public class ShareDeviceDialog extends Dialog {

    public ShareDeviceDialog(Context context) {
        super(context);
    }
}
