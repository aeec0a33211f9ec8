/*
 * Closes the on-screen keyboard by asking InputMethodManager to hide input for the window of the
 * focused view.
 */
package com.bradelor.moduleperson.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftKeyboardUtil {

    /**
     * 隐藏当前焦点所在输入框的软键盘；没有焦点时什么也不做
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so with no focused view there is nothing
        // to hide the keyboard with.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        // The null check guards the service lookup before hideSoftInputFromWindow is called.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
