/*
 * Shows a centered dialog with a title, a content text and a confirm text, all filled from
 * SrcStringManager string ids, where tapping the confirm text closes it. onCreate inflates and
 * binds the layout and sets the texts, and onStart sizes the window to 80% of the screen width on
 * each start.
 */
package com.dalvafen.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R2;
import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import static com.bravora.modulesrc.SrcStringManager.SRC_adddevice_version_update;
import static com.bravora.modulesrc.SrcStringManager.SRC_newbie_guide_text_1;

/**
 * @className: UpdateVersionDialog
 * @packageName: com.dalvafen.device.dialog
 * @description: 设备需要升级的提示对话框
 */
public class UpdateVersionDialog extends Dialog {

    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.content_tv)
    TextView mContentTv;
    @BindView(R2.id.confirm_tv)
    TextView mConfirmTv;

    public UpdateVersionDialog(Context context) {
        // The style comes from the commonutils R while the layout comes from this module's R,
        // which is why both R classes appear.
        super(context, R.style.common_utils_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalvafen.device.R.layout.device_dialog_update_version);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mTitleTv.setText(SrcStringManager.SRC_addDevice_version_too_low);
        mContentTv.setText(SRC_adddevice_version_update);
        mConfirmTv.setText(SRC_newbie_guide_text_1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the width follows the current screen; on a screen 1080 pixels
        // wide the window becomes 864 pixels wide.
        int screenWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (screenWidth * 0.8);
        getWindow().setAttributes(params);
    }

    /**
     * The view binding calls this on debounced confirm clicks, and closing is all it does.
     */
    @OnClick(R2.id.confirm_tv)
    void clickConfirm(View view){
        dismiss();
    }
}
