/*
 * Callbacks a presenter uses on its Activity or Fragment: toasts by resource id or text, short or
 * long, and showing or hiding the loading dialog.
 */
package com.bravora.commonutils.mvpbase;

/**
 * MVP 中的视图（Activity、Fragment）：Presenter 通过它提示结果和显示加载框
 */
public interface IBaseView {

    void showToast(int resId);

    void showToast(String message);

    /**
     * @param isLong 是否长时间显示
     */
    void showToast(int resId, boolean isLong);

    void showToast(String message, boolean isLong);

    void showLoadingDialog();

    void hideLoadingDialog();
}
