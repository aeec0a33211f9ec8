/*
 * Fixed-text prompt about the Wi-Fi password limit, with cancel and settings buttons. Cancel
 * always closes the dialog before calling onCancle. The settings button only calls onSetting and
 * leaves the dialog open, so without a listener it does nothing.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * WiFi 密码格式提示框：“去设置”与取消两个按钮，点击后回调，由调用方决定是否关闭
 */
public class ShowTipCommonDialog extends CommonDialog implements View.OnClickListener {

    public TextView mContentTv;
    private OnShowTipCommonDialogClickListener mListener;

    public ShowTipCommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_show_tip_dialog_layout);
        mContentTv = findViewById(R.id.dialog_content_tv);
        TextView cancelBtn = findViewById(R.id.dialog_cancel_btn);
        TextView settingBtn = findViewById(R.id.dialog_confirm_btn);
        mContentTv.setText(SrcStringManager.SRC_adddevice_password_WiFi_limit);
        cancelBtn.setText(SrcStringManager.SRC_cancel);
        settingBtn.setText(SrcStringManager.SRC_setting);
        cancelBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not NEGATIVE_ID counts as the settings button, since only these two
        // views carry this listener.
        if (v.getId() == NEGATIVE_ID) {
            dismiss();
            if (mListener != null) {
                mListener.onCancle(v);
            }
        } else if (mListener != null) {
            mListener.onSetting(v);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor. The listener may be set
     * before or after show().
     */
    public ShowTipCommonDialog setOnShowTipCommonDialogClickListener(OnShowTipCommonDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnShowTipCommonDialogClickListener {
        void onSetting(View view);

        void onCancle(View view);
    }
}
