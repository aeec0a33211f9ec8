/*
 * Sorts the result of a runtime permission request into agreed, rejected, or rejected without any
 * dialog, and reports it through DetectListener. Call requestPermission with the request code just
 * before asking the system, then pass the Activity's result to onRequestPermissionsResult; the
 * time between the two calls tells a rejection from no-remind.
 */
package com.bravora.commonutils.utils;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.SparseLongArray;

/**
 * 权限申请结果判断：同意、拒绝，或“不再询问”（系统没有弹出对话框，结果立即返回）。
 */
public class PermissionDetector {

    /** 申请后在这个时间内返回拒绝，视为系统没有弹框（用户已选择不再询问） */
    private static final long NO_REMIND_THRESHOLD_MS = 300;

    /**
     * Maps each request code to its elapsedRealtime at request time; the entry is removed when the
     * result arrives.
     */
    private final SparseLongArray mRequestTimes = new SparseLongArray();
    private DetectListener mListener;

    public void setDetectListener(DetectListener listener) {
        mListener = listener;
    }

    /**
     * 记录发起申请的时间
     */
    public void requestPermission(int requestCode) {
        mRequestTimes.put(requestCode, SystemClock.elapsedRealtime());
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // -1 marks a result with no recorded request, which can then only be reported as a
        // rejection.
        long requestTime = mRequestTimes.get(requestCode, -1);
        // Removed before the listener check so a stale time never carries over to the next request
        // with the same code.
        mRequestTimes.delete(requestCode);
        if (mListener == null) {
            return;
        }
        // An empty result array counts as not granted; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mListener.onAgree(requestCode);
        } else if (requestTime >= 0 && SystemClock.elapsedRealtime() - requestTime < NO_REMIND_THRESHOLD_MS) {
            mListener.onNoRemind(requestCode);
        } else {
            mListener.onReject(requestCode);
        }
    }

    public interface DetectListener {
        void onAgree(int requestCode);

        void onReject(int requestCode);

        void onNoRemind(int requestCode);
    }
}
