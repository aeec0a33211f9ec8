/*
 * Update-check prompt with an icon and one content line. contentTv and updateIv stay null until
 * the first show() runs onCreate, so callers set the text and image after showing.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * 检查版本更新时的提示框：图标与一行内容
 */
public class UpdateLoadingDialog extends CommonDialog {

    public TextView contentTv;
    public ImageView updateIv;

    public UpdateLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_update_loading_dialog_layout);
        contentTv = findViewById(R.id.dialog_content_tv);
        updateIv = findViewById(R.id.update_iv);
    }
}
