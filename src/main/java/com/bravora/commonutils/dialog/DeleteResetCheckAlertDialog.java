/*
 * Check-row alert dialog whose confirm and cancel buttons can trade backgrounds.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 删除、重置设备的确认框：带勾选项，可交换两个按钮的背景
 */
public class DeleteResetCheckAlertDialog extends CheckAlertDialog {

    public DeleteResetCheckAlertDialog(Context context) {
        super(context);
    }

    /**
     * 交换确认与取消按钮的背景
     */
    public void switchButtonBackGround() {
        if (confirmBtn == null || cancelBtn == null) {
            return;
        }
        // The confirm background is saved before it is replaced. A second call swaps the
        // backgrounds back, and before the buttons exist nothing happens.
        Drawable confirm = confirmBtn.getBackground();
        confirmBtn.setBackground(cancelBtn.getBackground());
        cancelBtn.setBackground(confirm);
    }
}
