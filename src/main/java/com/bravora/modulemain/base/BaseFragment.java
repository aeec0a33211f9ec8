/*
 * Base fragment that gives subclasses the host context, the theme colour from the shared ODM
 * configuration, a focus flag with a change hook, one reusable loading dialog and an image toast.
 * The loading and toast helpers can be called from any thread. When the current thread is not
 * named "main", they post their work to the activity's UI thread, and they do nothing if the
 * fragment has no activity. mLoadingDialog is created on first use and kept, so showLoading and
 * dismissLoading act on the same dialog.
 */
package com.bravora.modulemain.base;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bravora.commonutils.base.CommonFragment;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;

public class BaseFragment extends CommonFragment {

    public Context mContext;
    protected JAODMManager mODMManager;
    protected int mThemeColorId;
    protected View mRootView;

    private boolean mHasFocus;

    private Toast mToast;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mODMManager = JAODMManager.mJAODMManager;
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // a bad configured theme colour fails at attach time.
        mThemeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
    }


    public void onNewIntent(Intent intent) {

    }


    /**
     * The flag is stored before the hook runs, so an onFocusChanged override already sees the new
     * value through hasFocus().
     */
    public void setFocus(boolean hasFocus) {
        mHasFocus = hasFocus;
        onFocusChanged(hasFocus);
    }

    protected void onFocusChanged(boolean hasFocus) {

    }

    protected boolean hasFocus() {
        return mHasFocus;
    }

    protected final void showLoading() {
        showLoading(true);
    }

    protected final void showLoading(String text) {
        showLoading(true, text);
    }

    /**
     * cancel sets both back-key and outside-touch dismissal on the shared dialog; the no-argument
     * variant passes true.
     */
    protected final void showLoading(boolean cancel) {
        if (null == mLoadingDialog)
            mLoadingDialog = new LoadingDialog(mContext);

        mLoadingDialog.setCanceledOnTouchOutside(cancel);
        mLoadingDialog.setCancelable(cancel);
        if (Thread.currentThread().getName().equals("main")) mLoadingDialog.show();
        else {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the fragment may lose its activity
                    // between posting and running.
                    if (getActivity() == null) {
                        return;
                    }
                    mLoadingDialog.show();
                }
            });
        }

    }

    protected final void showLoading(boolean cancel, final String text) {
        if (null == mLoadingDialog)
            mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setCanceledOnTouchOutside(cancel);
        mLoadingDialog.setCancelable(cancel);
        if (Thread.currentThread().getName().equals("main")) {
            mLoadingDialog.show();
            // The text is set after show and on the same thread as show.
            mLoadingDialog.setLoadText(text);
        } else {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    mLoadingDialog.show();
                    mLoadingDialog.setLoadText(text);
                }
            });
        }

    }

    public final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Restores the dialog's default layout after dismissal, because the same instance is
            // shown again by the next showLoading.
            mLoadingDialog.defaultLayout();
        }
    }

    /**
     * Returns early when the activity is missing, finishing or destroyed, because the toast is
     * built on that activity.
     */
    public void showImageToast(final int imgId, final int textId) {
        if (getActivity() == null || getActivity().isFinishing() ||
                getActivity().isDestroyed()) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            AlertToast toast = getImageToast(imgId);
            toast.setImageText(textId);
            toast.show();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertToast toast = getImageToast(imgId);
                    toast.setImageText(textId);
                    toast.show();
                }
            });
        }
    }

    /**
     * Cancels any toast still showing and returns a new AlertToast. Because mToast is declared as
     * Toast, the instanceof test holds whenever it is non-null, so every call creates a new
     * instance.
     */
    private AlertToast getImageToast(int imgId) {
        if (mToast != null) {
            mToast.cancel();
            if (mToast instanceof Toast) {
                mToast = new AlertToast(getActivity());
            }
        } else {
            mToast = new AlertToast(getActivity());
        }
        AlertToast toast = (AlertToast) mToast;
        toast.setImageResource(imgId);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public boolean onBackPressed() {
        return false;
    }

}
