package com.ab.ads.abadinterface.listener;

/**
 * Callbacks for a dialog: shown, confirmed or cancelled.
 */
public interface ABAdDialogListener {
    void onDialogShow();

    void onDialogComfirm();

    void onDialogCancel();
}
