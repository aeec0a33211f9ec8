/*
 * A warning-line screen that switches between line mode and area mode and tracks whether the whole
 * area is selected. showMode redraws every view from those two fields alone. In line mode the
 * grid, select-all and both area labels are hidden. In area mode the grid and select-all are
 * shown, plus exactly one of the motion-area or no-motion-area labels, depending on mAllSelected.
 * Help opens CordonHelpActivity with the device's maximum line count, and tapping the guide hides
 * it.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.jagles.view.JAGLSurfaceView;
import com.chenenyu.router.Router;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 警戒线/区域：在视频画面上选择警戒方式（画线或区域），可全选、重置、查看帮助；首次进入显示引导。
 */
public class CordonSettingActivity extends BaseSettingActivity {

    /**
     * Only these two values are used; any view id other than the rect-mode one means line mode.
     */
    private static final int MODE_LINE = 0;
    private static final int MODE_RECT = 1;

    JAGLSurfaceView mGLVideoDisplay;
    FrameLayout mContentViewFl;
    JAGridView mGridView;
    TextView mChangeRectModeTv;
    ImageView mChangeRectModeIv;
    TextView mChangeLineModeTv;
    ImageView mChangeLineModeIv;
    TextView mMotionAreaTv;
    TextView mNoMotionAreaTv;
    TextView mCordonHelpTv;
    TextView mCordonResetTv;
    FrameLayout mCordonSelectAllFl;
    TextView mCordonSelectAllTv;
    ImageView mGuideIv;
    RelativeLayout mGuideRl;
    TextView mGuideTipTv;

    /**
     * Starts in line mode with nothing selected, so the grid and area labels are hidden at first.
     */
    private int mMode = MODE_LINE;
    private boolean mAllSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_cordon_setting);
        ButterKnife.bind(this);
        mCordonHelpTv.setText(SrcStringManager.SRC_devicesetting_warn_line_help);
        mCordonResetTv.setText(SrcStringManager.SRC_devicesetting_delete_warn_line);
        mCordonSelectAllTv.setText(SrcStringManager.SRC_devicesetting_add_warn_line);
        mGuideTipTv.setText(SrcStringManager.SRC_devicesetting_add_warn_line_detail);
        // Applies the starting state; it relies on the views bound just above.
        showMode();
    }

    /**
     * Handlers change only mMode or mAllSelected and then call this. For example, area mode with
     * mAllSelected false shows the grid, select-all and the no-motion label, and hides the motion
     * label.
     */
    private void showMode() {
        mChangeLineModeTv.setSelected(mMode == MODE_LINE);
        mChangeLineModeIv.setSelected(mMode == MODE_LINE);
        mChangeRectModeTv.setSelected(mMode == MODE_RECT);
        mChangeRectModeIv.setSelected(mMode == MODE_RECT);
        mGridView.setVisibility(mMode == MODE_RECT ? View.VISIBLE : View.GONE);
        mCordonSelectAllFl.setVisibility(mMode == MODE_RECT ? View.VISIBLE : View.GONE);
        mMotionAreaTv.setVisibility(mMode == MODE_RECT && mAllSelected ? View.VISIBLE : View.GONE);
        mNoMotionAreaTv.setVisibility(mMode == MODE_RECT && !mAllSelected ? View.VISIBLE : View.GONE);
    }

    void onBack() {
        finish();
    }

    void onChangeMode(View view) {
        // Any view other than change_rect_mode_ll selects line mode.
        mMode = view.getId() == R.id.change_rect_mode_ll ? MODE_RECT : MODE_LINE;
        showMode();
    }

    void onClickGuide() {
        mGuideRl.setVisibility(View.GONE);
    }

    void onHelp() {
        // A missing device option or missing value sends 0 as the max-line extra.
        Integer max = mDeviceOption == null ? null : mDeviceOption.getMotionAreaMaxLine();
        // The route target is given as a class-name string, so it has to match
        // CordonHelpActivity's full name.
        Router.build("com.bravora.modulemain.activity.setting.CordonHelpActivity")
                .with(CordonHelpActivity.EXTRA_MAX_LINE, max == null ? 0 : max).go(this);
    }

    void onReset() {
        // Reset and select-all only flip the local flag and redraw; nothing is sent to the device
        // here.
        mAllSelected = false;
        showMode();
    }

    void onSelectAll() {
        mAllSelected = true;
        showMode();
    }
}
