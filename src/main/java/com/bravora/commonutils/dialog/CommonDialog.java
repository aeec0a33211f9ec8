/*
 * Base for the library's dialogs: it applies the common_utils_dialog theme unless another is
 * given, and in onCreate it makes the window background transparent so only the drawn layout
 * shows. Subclasses call super.onCreate before setContentView and use POSITIVE_ID and NEGATIVE_ID
 * to tell their confirm and cancel buttons apart in click handlers.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.bravora.commonutils.R;

/**
 * 通用对话框的基类：无标题栏、透明窗口背景。
 * 确认、取消按钮分别使用 POSITIVE_ID、NEGATIVE_ID 这两个控件 id。
 */
public class CommonDialog extends Dialog {

    /** 确认按钮的控件 id */
    public static final int POSITIVE_ID = R.id.dialog_confirm_btn;
    /** 取消按钮的控件 id */
    public static final int NEGATIVE_ID = R.id.dialog_cancel_btn;

    protected Context mContext;

    public CommonDialog(Context context) {
        this(context, R.style.common_utils_dialog);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
