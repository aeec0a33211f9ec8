/*
 * Shows a non-cancelable dialog with a firmware-update message and switches it between an updating
 * look and a completed look. While updating, the window width is 63% of the screen. When done, the
 * window wraps its content, the icon and text are resized, and a delayed dismiss is posted on a
 * Handler. A later setUpdateFwTv after completion restores the updating look and cancels that
 * pending dismiss. The overridden dismiss clears the handler and context, and onStart restores
 * them, so one instance can be shown more than once. The context must be an Activity, because the
 * updating width is read from its window manager.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class UpdateFWDialog extends CommonDialog {

    private static final String TAG = UpdateFWDialog.class.getSimpleName();

    /**
     * These are the two states of mCurrentStatus, which decides both the window width and which
     * icon and text layout is shown.
     */
    private static final int STATUS_DONE = 0;
    private static final int STATUS_UPDATING = 1;

    @BindView(R2.id.update_fw_iv)
    ImageView mFwIv;
    @BindView(R2.id.update_fw_tv)
    TextView mFwTv;
    @BindView(R2.id.update_fw_ll)
    LinearLayout mFwLl;

    private Handler mHandler;

    private Context mContext;

    /**
     * Set to UPDATING in onCreate. setUpdateFwTv restyles the views only when this is DONE, so
     * repeated progress updates change just the text.
     */
    private int mCurrentStatus;

    public UpdateFWDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UpdateFWDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_update_fw_layout);
        ButterKnife.bind(this);
        // With both flags off, neither an outside tap nor back closes the dialog. Only dismiss or
        // the delayed dismiss from setUpdateDone does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mHandler = new Handler();
        mCurrentStatus = STATUS_UPDATING;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // dismiss() drops the handler and context, so a dialog shown again takes them back here.
        if (mHandler == null) {
            mHandler = new Handler();
            mContext = super.mContext;
        }
        // Every show applies the updating width, whatever the last status was.
        changeWindowsWidth(STATUS_UPDATING);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            // Removing all callbacks drops a pending auto-dismiss, so an old timer cannot close
            // the dialog after it is shown again.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mContext = null;
    }

    public void setUpdateFwTv(String updateFw) {
        // Null or empty text leaves the current message unchanged, but the restyle below still
        // runs.
        if (!TextUtils.isEmpty(updateFw) && mFwTv != null) {
            mFwTv.setText(updateFw);
        }
        // Runs only when moving from DONE back to UPDATING, for example when a new update starts
        // after a completed one.
        if (mCurrentStatus == STATUS_DONE) {
            mCurrentStatus = STATUS_UPDATING;
            changeWindowsWidth(mCurrentStatus);
            if (mHandler != null) {
                // Cancels the delayed dismiss queued by setUpdateDone, so the dialog stays up for
                // the new update.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mFwTv != null && mFwIv != null) {
                ViewGroup.MarginLayoutParams ivMarginLP = (ViewGroup.MarginLayoutParams) mFwIv.getLayoutParams();
                if (ivMarginLP != null) {
                    // Restores the updating icon at 38×54 dp with a 12 dp top margin, undoing the
                    // square 38 dp icon set when done.
                    ivMarginLP.topMargin = (int) DisplayUtil.dip2px(mContext, 12);
                    ivMarginLP.width = (int) DisplayUtil.dip2px(mContext, 38);
                    ivMarginLP.height = (int) DisplayUtil.dip2px(mContext, 54);
                }
                mFwIv.setImageResource(R.mipmap.icon_update_firmware);
                ViewGroup.MarginLayoutParams tvMarginLP = (ViewGroup.MarginLayoutParams) mFwTv.getLayoutParams();
                if (tvMarginLP != null) {
                    tvMarginLP.topMargin = (int) DisplayUtil.dip2px(mContext, 20);
                    tvMarginLP.bottomMargin = (int) DisplayUtil.dip2px(mContext, 25);
                }
                mFwTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    /**
     * Centers the window. UPDATING gives a fixed fraction of the display width and any other
     * status wraps the content. It returns quietly if there is no window or there are no
     * attributes.
     */
    private void changeWindowsWidth(int status) {
        if (getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (layoutParams == null) {
            return;
        }
        layoutParams.gravity = Gravity.CENTER;
        if (status == STATUS_UPDATING) {
            // Example: on a display 1080 px wide, 1080 × 0.63 = 680.4, which is cast down to 680
            // px.
            layoutParams.width = (int)(((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth()*0.63f);
        }else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * delayTime is in milliseconds. The auto-dismiss is posted only when the views are bound and
     * the handler exists, i.e. from onCreate, or from onStart when shown again, until dismiss.
     */
    public void setUpdateDone(final long delayTime) {
        // The status and width change even when the views are not bound yet. The restyle and the
        // auto-dismiss need the bound views.
        mCurrentStatus = STATUS_DONE;
        changeWindowsWidth(mCurrentStatus);
        if (mFwTv != null && mFwIv != null) {
            ViewGroup.MarginLayoutParams ivMarginLP = (ViewGroup.MarginLayoutParams) mFwIv.getLayoutParams();
            if (ivMarginLP != null) {
                ivMarginLP.topMargin = (int) DisplayUtil.dip2px(mContext, 16);
                // The completed icon is a 38 dp square, smaller in height than the 38×54 dp
                // updating icon.
                ivMarginLP.width = ivMarginLP.height = (int) DisplayUtil.dip2px(mContext, 38);
            }
            mFwIv.setImageResource(R.mipmap.icon_add_succeed_white);
            ViewGroup.MarginLayoutParams tvMarginLP = (ViewGroup.MarginLayoutParams) mFwTv.getLayoutParams();
            if (tvMarginLP != null) {
                tvMarginLP.topMargin = (int) DisplayUtil.dip2px(mContext, 12);
                tvMarginLP.bottomMargin = (int) DisplayUtil.dip2px(mContext, 16);
            }
            mFwTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The int overload of setText loads the string resource with this id.
            mFwTv.setText(SrcStringManager.SRC_devicelist_update_completed);
            if (mHandler != null) {
                // The runnable calls the overridden dismiss, which also removes the handler, so
                // the timer cleans up after itself.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, delayTime);
            }
        }
    }
}
