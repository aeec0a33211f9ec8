package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bravora.modulemain.activity.guide.BindWeChatActivity;

/**
 * The share QR code of a device: another account scans it to add the device. The home screen
 * shows it when the share screen comes back with the code's URL.
 */
public class ShareDeviceDialog extends Dialog {

    public final ImageView qrIv;

    public ShareDeviceDialog(Context context) {
        super(context);
        qrIv = new ImageView(context);
        setContentView(qrIv);
    }

    public void show(String url) {
        qrIv.setImageBitmap(BindWeChatActivity.qrCode(url, 400));
        show();
    }
}
