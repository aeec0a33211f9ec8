/*
 * Uses the V2 scanner flow with the V4 layout and adds an album button on the right of the title
 * bar. A hint appears when no code has been read for a while. The hint runnable is posted on the
 * base class's handler on every resume and removed on pause, and any decoded result hides the
 * hint.
 */
package com.dalvafen.device.activity.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;

/**
 * 扫描设备二维码（第四版）：相册入口在标题栏右侧；长时间识别不到时显示提示
 */
public class CodeScanV4Activity extends CodeScanV2Activity {

    /** 多久识别不到时显示提示 */
    private static final long LONG_TIME_TIPS_DELAY = 15 * 1000L;

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;
    @BindView(R2.id.long_time_tips_tv)
    TextView mLongTimeTipsTv;
    @BindView(R2.id.common_title_right2_fl)
    FrameLayout commonTitleRightfl;
    @BindView(R2.id.common_title_right_iv)
    ImageView commonTitleRightIv;

    /**
     * Shows the hint. It is posted on mScanHandler, so onDestroy in the base class also removes
     * it.
     */
    private final Runnable mLongTimeTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mLongTimeTipsTv.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_capture_v4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate binds the views and creates mScanHandler, so both exist before the
        // hint and the title icon are set.
        super.onCreate(savedInstanceState);
        mLongTimeTipsTv.setText(SrcStringManager.SRC_adddevice_scan_time_prompt);
        mLongTimeTipsTv.setVisibility(View.GONE);
        commonTitleRightfl.setVisibility(View.VISIBLE);
        commonTitleRightIv.setImageResource(R.mipmap.icon_search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScanHandler != null) {
            // Removing before posting keeps a single pending hint when the screen resumes again,
            // and restarts the 15 s count.
            mScanHandler.removeCallbacks(mLongTimeTipsRunnable);
            mScanHandler.postDelayed(mLongTimeTipsRunnable, LONG_TIME_TIPS_DELAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScanHandler != null) {
            // Pausing cancels the pending hint, so time spent away does not count.
            mScanHandler.removeCallbacks(mLongTimeTipsRunnable);
        }
    }

    @Override
    protected void parseResult(String result, boolean fromPhoto) {
        // Hides the hint for every decoded text, from the camera or the album, before the base
        // parsing runs.
        mLongTimeTipsTv.setVisibility(View.GONE);
        super.parseResult(result, fromPhoto);
    }

    @OnClick(R2.id.common_title_right2_fl)
    public void onAlbumClicked2() {
        // Sends the title-bar tap into the same album flow, so the mCanScanCode and permission
        // checks still apply.
        onAlbumClicked();
    }
}
