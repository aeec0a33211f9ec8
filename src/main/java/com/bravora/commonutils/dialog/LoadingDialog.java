/*
 * Loading dialog with a spinner and one line of text that can be set before or after show(). Text
 * set early is parked in mPendingText and applied in onCreate after the default loading text.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 加载中对话框：转圈与一行提示文字
 */
public class LoadingDialog extends CommonDialog {

    private TextView mLoadTv;
    /** show() 之前设置的文字，创建后再显示 */
    private String mPendingText;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_loading_dialog_layout);
        mLoadTv = findViewById(R.id.loading_tv);
        // Touches outside do not close it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
        // Read before defaultLayout(), which clears mPendingText. For example,
        // setLoadText("Saving") before show() ends with "Saving" displayed rather than the
        // default.
        String pendingText = mPendingText;
        defaultLayout();
        if (pendingText != null) {
            setLoadText(pendingText);
        }
    }

    /**
     * 设置提示文字，空串时不显示文字
     */
    public void setLoadText(String text) {
        if (mLoadTv == null) {
            mPendingText = text;
            return;
        }
        mPendingText = null;
        mLoadTv.setText(text);
        // Null or empty text hides the line. Before creation, a null text instead leaves the
        // default text to be shown.
        mLoadTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 恢复默认的“加载中”文字
     */
    public void defaultLayout() {
        mPendingText = null;
        if (mLoadTv != null) {
            mLoadTv.setText(SrcStringManager.SRC_loading);
            mLoadTv.setVisibility(View.VISIBLE);
        }
    }
}
