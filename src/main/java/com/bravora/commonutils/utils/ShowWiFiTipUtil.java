/*
 * Creates the common tip dialog and shows it at once, then returns the showing dialog so the
 * caller keeps a handle on it.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.dialog.ShowTipCommonDialog;

/**
 * WiFi 密码格式有误时的提示框
 */
public class ShowWiFiTipUtil {

    public static ShowTipCommonDialog getShowTipComminDialog(Context context) {
        ShowTipCommonDialog dialog = new ShowTipCommonDialog(context);
        dialog.show();
        return dialog;
    }
}
