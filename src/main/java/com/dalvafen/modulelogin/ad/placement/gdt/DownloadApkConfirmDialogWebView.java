/*
 * Shows an app's information page in a WebView above Cancel and Confirm buttons. Both buttons and
 * a cancel of the dialog go through answer. answer reports the choice to the
 * DownloadConfirmCallBack at most once and then dismisses.
 */
package com.dalvafen.modulelogin.ad.placement.gdt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravora.modulesrc.SrcStringManager;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Second step of a GDT download ad: shows the app's information page and asks whether to download
 * it. The answer goes to the ad's confirm callback; closing the dialog counts as cancel.
 */
public class DownloadApkConfirmDialogWebView extends Dialog {

    private final String mAppInfoUrl;
    /**
     * Not final because answer sets it to null after the first report, and that null is what stops
     * a second onConfirm or onCancel.
     */
    private DownloadConfirmCallBack mCallBack;

    public DownloadApkConfirmDialogWebView(Context context, String appInfoUrl, DownloadConfirmCallBack callBack) {
        super(context);
        mAppInfoUrl = appInfoUrl;
        mCallBack = callBack;
        // A back press or touch outside cancels the dialog, which counts as a refusal here;
        // dismiss alone does not fire this listener.
        setOnCancelListener(dialog -> answer(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(getContext());
        // Height 0 with weight 1 gives the WebView all the height left after the button row.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText(SrcStringManager.SRC_cancel);
        cancel.setOnClickListener(v -> answer(false));
        Button confirm = new Button(getContext());
        confirm.setText(SrcStringManager.SRC_confirm);
        confirm.setOnClickListener(v -> answer(true));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // The dialog height is two thirds of the display; for example, 1920 * 2 / 3 = 1280 pixels,
        // multiplied first so integer division loses nothing.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDisplayMetrics().heightPixels * 2 / 3));
        webView.loadUrl(mAppInfoUrl);
    }

    /**
     * The dismiss runs even when the callback is already null, so a late click still closes the
     * dialog.
     */
    private void answer(boolean confirm) {
        if (mCallBack != null) {
            if (confirm) {
                mCallBack.onConfirm();
            } else {
                mCallBack.onCancel();
            }
            mCallBack = null;
        }
        dismiss();
    }
}
