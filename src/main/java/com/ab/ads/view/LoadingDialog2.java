/*
 * Shows a bare ProgressBar spinner that the user cannot cancel, so code must call dismiss.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 视频加载时的转圈对话框。
 */
public class LoadingDialog2 extends Dialog {
    public LoadingDialog2(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
