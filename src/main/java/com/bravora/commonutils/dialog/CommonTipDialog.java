/*
 * Tip dialog with a title, content and a cancel/confirm pair whose clicks and closes are reported
 * through ClickListener. Views are looked up in onCreate, so the public fields and the setters
 * that touch them do nothing until the first show(). Every close passes through the dismiss
 * override, which tells the listener whether a button caused it by reading the mDismissByButton
 * flag that onClick sets. The window width is applied in onCreate and again whenever setFixWidth
 * is called after creation.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 通用提示对话框：标题、内容、取消与确认按钮。
 * 控件在第一次 show() 之后才存在，设置文字等操作要在 show() 之后进行。
 */
public class CommonTipDialog extends CommonDialog implements View.OnClickListener {

    /** 固定宽度（dp），用于横屏等宽屏幕 */
    private static final int FIX_WIDTH_DP = 300;

    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mCancelBtn;
    public TextView mConfirmBtn;
    private View mDivider;

    private ClickListener mClickListener;
    private boolean mFixWidth;
    /** 本次关闭是否由按钮引起 */
    private boolean mDismissByButton;

    public CommonTipDialog(Context context) {
        super(context);
    }

    public CommonTipDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 子类可替换布局，布局中需包含本类查找的控件
     */
    protected int getLayoutId() {
        // A replacement layout must hold dialog_cancel_btn and dialog_confirm_btn, because
        // onCreate sets their text without a null check. dialog_divider may be absent, since
        // hideCancelBtn checks it.
        return R.layout.common_tip_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mTitleTv = findViewById(R.id.dialog_title_tv);
        mContentTv = findViewById(R.id.dialog_content_tv);
        mCancelBtn = findViewById(R.id.dialog_cancel_btn);
        mConfirmBtn = findViewById(R.id.dialog_confirm_btn);
        mDivider = findViewById(R.id.dialog_divider);
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        // Applied here so that a setFixWidth call made before show(), when no views existed yet,
        // still takes effect.
        applyWidth();
    }

    private void applyWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // With a fixed width, 300dp is converted by DisplayUtil.dip2px. Otherwise a display 1080
        // pixels wide gives (int)(1080 × 0.8) = 864 pixels.
        params.width = mFixWidth ? (int) DisplayUtil.dip2px(getContext(), FIX_WIDTH_DP)
                : (int) (DisplayUtil.getDisplayMetrics(getContext()).widthPixels * 0.8f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The flag is raised before dismiss() so the override reports byButton = true. The
        // listener therefore gets dismiss(true) first and confirm or cancel after it.
        mDismissByButton = true;
        dismiss();
        if (mClickListener != null) {
            if (v.getId() == POSITIVE_ID) {
                mClickListener.confirm(v);
            } else if (v.getId() == NEGATIVE_ID) {
                mClickListener.cancel(v);
            }
        }
    }

    @Override
    public void dismiss() {
        // isShowing is read before super.dismiss() changes it, so dismissing an already closed
        // dialog fires no second dismiss callback.
        boolean wasShowing = isShowing();
        boolean byButton = mDismissByButton;
        // The flag is cleared before closing, so a later back-key or outside-touch close, which
        // also ends up here, reports false.
        mDismissByButton = false;
        super.dismiss();
        if (wasShowing && mClickListener != null) {
            mClickListener.dismiss(byButton);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * true 时使用固定宽度，否则为屏幕宽度的 80%
     */
    public void setFixWidth(boolean fixWidth) {
        mFixWidth = fixWidth;
        // mTitleTv is non-null only after onCreate. Before that, onCreate's own applyWidth call
        // uses the stored flag.
        if (mTitleTv != null) {
            applyWidth();
        }
    }

    /**
     * 隐藏取消按钮，只显示确认按钮
     */
    public void hideCancelBtn() {
        // Views are null before the first show(), so calling this earlier hides nothing.
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 标题上边距（dp），小于 0 时不改变
     */
    public void setTitleTopMargin(float titleMarginTop) {
        if (mTitleTv == null || titleMarginTop < 0) {
            return;
        }
        // The title's layout params must be MarginLayoutParams or the cast throws. The value is in
        // dp, so 16 becomes dip2px(16) pixels.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
        params.topMargin = (int) DisplayUtil.dip2px(getContext(), titleMarginTop);
        mTitleTv.setLayoutParams(params);
    }

    /**
     * 内容的边距（dp），小于 0 的一边不改变
     */
    public void setContentMargins(float left, float top, float right, float bottom) {
        if (mContentTv == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentTv.getLayoutParams();
        // Start and end margins are used, so left and right swap sides in a right-to-left layout.
        // Pass a negative value such as -1 to keep a side unchanged.
        if (left >= 0) {
            params.setMarginStart((int) DisplayUtil.dip2px(getContext(), left));
        }
        if (top >= 0) {
            params.topMargin = (int) DisplayUtil.dip2px(getContext(), top);
        }
        if (right >= 0) {
            params.setMarginEnd((int) DisplayUtil.dip2px(getContext(), right));
        }
        if (bottom >= 0) {
            params.bottomMargin = (int) DisplayUtil.dip2px(getContext(), bottom);
        }
        mContentTv.setLayoutParams(params);
    }

    public interface ClickListener {
        void confirm(View v);

        void cancel(View v);

        /**
         * @param byButton 由确认或取消按钮关闭时为 true，返回键或点击外部关闭时为 false
         */
        void dismiss(boolean byButton);
    }
}
