/*
 * Shows a dialog with a title, a text field and cancel/confirm buttons, and reports the result
 * through its own OnClickListener. onCreate sets the layout and binds the views; onClick forwards
 * the confirmed text or a cancel to the listener and then dismisses. The buttons use left- and
 * right-cornered backgrounds, which checkRTL swaps for right-to-left locales. hideCancelBtn and
 * showCancelBtn switch between the one-button and two-button look.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

/**
 * 该类继承自CommonDialog 用于实现通用输入对话框
 *
 */
public class CommonInputDialog extends CommonDialog implements View.OnClickListener {

    private static final String TAG = "CommonInputDialog";

    /**
     * When no listener is set, either button only dismisses the dialog.
     */
    private OnClickListener mClickListener;

    public TextView mTitleTv;
    public EditText mInputEt;

    /* 通用按钮 */
    public TextView mCancelBtn;
    public TextView mConfirmBtn;
    public View mDivider;

    public CommonInputDialog(Context context) {
        super(context);
    }

    public CommonInputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View v) {
        if(null != mClickListener) {
            int viewId = v.getId();
            // The clicked view's id is compared with the POSITIVE_ID and NEGATIVE_ID constants
            // from CommonDialog; the dialog is dismissed after any click, whatever its id.
            if(viewId == POSITIVE_ID){
                String text = mInputEt.getText().toString().trim();
                // Input is trimmed first, so a field holding only spaces, e.g. "   ", becomes
                // empty and the hint text is sent instead.
                if(TextUtils.isEmpty(text)) {
                    text = mInputEt.getHint().toString();
                }
                mClickListener.onComplete(text);
            }else if(viewId == NEGATIVE_ID){
                mClickListener.onCancel();
            }
        }
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, since findViewById searches it.
        setContentView(R.layout.common_input_dialog_layout);
        initView();
    }

    /**
     * 该方法用于初始化布局控件
     */
    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mInputEt = findViewById(R.id.input_et);
        mCancelBtn = findViewById(R.id.dialog_cancel_btn);
        mConfirmBtn = findViewById(R.id.dialog_confirm_btn);
        mDivider = findViewById(R.id.dialog_divider);

        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);

        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        checkRTL();
    }

    /**
     * 检测是否是从右到左布局
     */
    private void checkRTL(){
        /* 从右到左布局时交换两个按钮的背景 */
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            // The swap is a toggle: it gives the right result only when the backgrounds are still
            // in their left-to-right order, which is why showCancelBtn resets both before calling
            // it again.
            Drawable drawable = mCancelBtn.getBackground();
            mCancelBtn.setBackground(mConfirmBtn.getBackground());
            mConfirmBtn.setBackground(drawable);
        }
    }

    /**
     * 该方法用于隐藏取消按钮 用于展示单个按钮对话框
     */
    public void hideCancelBtn() {
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (mConfirmBtn != null) {
            // With one button left, the confirm button takes the drawable without a left or right
            // variant, so no RTL swap is needed.
            mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15);
        }
    }

    /**
     * 该方法用于显示取消按钮
     */
    public void showCancelBtn() {
        if (mDivider != null) {
            mDivider.setVisibility(View.VISIBLE);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        if (mConfirmBtn != null) {
            mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15_right);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setBackgroundResource(R.drawable.common_selector_corner_15_left);
        }
        checkRTL();
    }

    /**
     * 该方法用于设置标题UI上边距 (dp)
     * @param titleMarginTop 小于0时 则不会改变
     * */
    public void setTitleTopMargin(float titleMarginTop) {
        // A GONE title is skipped; a negative value keeps the current top margin, but the params
        // are still reapplied.
        if (mTitleTv != null && mTitleTv.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
            if (params != null) {
                if (titleMarginTop >= 0) {
                    params.topMargin = (int) DisplayUtil.dip2px(getContext(), titleMarginTop);
                }
                mTitleTv.setLayoutParams(params);
            }
        }
    }

    public void setOnClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnClickListener {
        /**
         * onComplete gets the trimmed input, or the hint when the input is empty; onCancel is
         * called only for the negative button.
         */
        void onComplete(String text);
        void onCancel();
    }
}
