/*
 * Generic confirm dialog built on CommonDialog. onCreate inflates the layout from getLayoutId,
 * binds the title, content, buttons and lines, labels the buttons from SrcStringManager and sizes
 * the window to 80% of the screen width. Both buttons route through onClick, which dismisses the
 * dialog and then passes the clicked view to the listener. The public view fields are null until
 * the first show() runs onCreate, so set their texts after showing.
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
 * 通用警告对话框：标题（默认隐藏）、内容、取消与确认按钮。
 * 点击按钮先关闭对话框，再回调 OnAlertDialogClickListener（以按钮 id 区分，确认为 POSITIVE_ID）。
 * 控件在第一次 show() 之后才存在。
 */
public class AlertDialog extends CommonDialog implements View.OnClickListener {

    public TextView titleTv;
    public TextView contentTv;
    public TextView cancelBtn;
    public TextView confirmBtn;
    /** 按钮上方的横线 */
    public View line;
    /** 两个按钮之间的竖线 */
    public View dividerLine;

    private OnAlertDialogClickListener mListener;

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Subclasses may return another layout, but it must contain the same view ids, or the setText
     * and setOnClickListener calls below fail on null.
     */
    protected int getLayoutId() {
        return R.layout.common_alert_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleTv = findViewById(R.id.dialog_title_tv);
        contentTv = findViewById(R.id.dialog_content_tv);
        cancelBtn = findViewById(R.id.dialog_cancel_btn);
        confirmBtn = findViewById(R.id.dialog_confirm_btn);
        line = findViewById(R.id.dialog_line);
        dividerLine = findViewById(R.id.dialog_divider);
        cancelBtn.setText(SrcStringManager.SRC_cancel);
        confirmBtn.setText(SrcStringManager.SRC_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // E.g. a 1080px-wide screen gives an 864px-wide window; the height follows the
            // content.
            params.width = (int) (DisplayUtil.getDisplayMetrics(getContext()).widthPixels * 0.8f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the listener sees the dialog already closed and may
        // show another one.
        dismiss();
        if (mListener != null) {
            mListener.onAlertDialogClick(v);
        }
    }

    /**
     * With a null listener, the buttons only close the dialog.
     */
    public void setOnAlertDialogClickListener(OnAlertDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * 所在窗口被移除（页面销毁）时关闭对话框，调用前需已 show()
     */
    public void whenDetachDoDismiss() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes itself so the dismiss runs only once, at the first detach; the isShowing
                // check skips a dialog that is already closed.
                v.removeOnAttachStateChangeListener(this);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public interface OnAlertDialogClickListener {
        void onAlertDialogClick(View view);
    }

    /**
     * 与通道相关的提示框的按钮回调，operationTag 标明发起的操作
     */
    public interface OnChannelAlertDialogClickListener {
        void onChannelAlertDialogClick(View view, int operationTag);
    }
}
