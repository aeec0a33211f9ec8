/*
 * Guides the user through resetting or checking a device during QR pairing, in one of two modes
 * set by intent extras. Reset mode shows reset steps and leads to guided search; the other mode
 * shows initialization steps and leads to the QR device-type screen. performLayoutUi builds the
 * whole screen from the mode flags and the setup info. It runs on creation and again whenever
 * onNewIntent brings new extras, so a reused instance can switch modes. The visible time between
 * onResume and onPause is reported in seconds to AddDeviceLogManage.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.modulesrc.SrcStringManager;

public class ResetQrPairDeviceActivity extends BaseActivity {
    @BindView(R2.id.reset_layout)
    LinearLayout       mResetLayout;
    @BindView(R2.id.initialization_layout)
    LinearLayout       mInitializationLayout;
    @BindView(R2.id.description_iv)
    ImageView          mDescriptionIv;
    @BindView(R2.id.reset_success_tv)
    TextView           mResetSuccessTv;

    private static final String TAG = ResetQrPairDeviceActivity.class.getSimpleName();


    /**
     * Row 0 holds the reset-mode steps and row 1 the initialization-mode steps; each row fills the
     * children of its own layout by index.
     */
    private static final int[][] IDS = new int[][]{
            {
                    SrcStringManager.SRC_adddevice_prompt_step_1,
                    SrcStringManager.SRC_adddevice_reset_help_2
            }, {
            SrcStringManager.SRC_adddevice_power_device_indicator_flashes,
            SrcStringManager.SRC_adddevice_indicator_not_flashes_button}
    };
    /**
     * Same key value as in ResetDeviceActivity, so setup info passes unchanged between the
     * screens.
     */
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    public static final String BUNDLE_RESET_DEVICE = "bundle_reset_device";
    public static final String BUNDLE_UNKNOWN_ID = "bundle_unknown_id";

    private DeviceSetupInfo mSetupInfo;
    private boolean mResetMode;
    private boolean mUnknownID;
    private long mStartTime, mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_reset_qr_pair_device);

        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on each resume, so each pause reports only the latest visible stretch.
        mStartTime = System.currentTimeMillis();
    }

    private void initView() {
        bindBack();
        performLayoutUi();
    }

    private void performLayoutUi() {
        if (mResetMode) {
            setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_reset_help));
            // Children within the row's length are cast to TextView, so the layout must place
            // TextViews first; the rest are hidden. With four children, the first two get text and
            // the last two become GONE.
            for (int i = 0; i < mResetLayout.getChildCount(); i++) {
                if (i < IDS[0].length) {
                    ((TextView) mResetLayout.getChildAt(i)).setText(IDS[0][i]);
                } else {
                    mResetLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            mResetLayout.setVisibility(View.VISIBLE);
            mInitializationLayout.setVisibility(View.GONE);
            mResetSuccessTv.setText(SrcStringManager.SRC_adddevice_reseted_success);
        } else {
            setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_check_device_status));
            for (int i = 0; i < mInitializationLayout.getChildCount(); i++) {
                if (i < IDS[1].length) {
                    ((TextView) mInitializationLayout.getChildAt(i)).setText(IDS[1][i]);

                } else {
                    mInitializationLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            mResetLayout.setVisibility(View.GONE);
            mInitializationLayout.setVisibility(View.VISIBLE);
            mResetSuccessTv.setText(SrcStringManager.SRC_adddevice_device_light_blinking);
        }
        // Shows the battery guide image by default. It switches to the single guide only when the
        // id is known, setup info exists, and neither the device type 57 check nor the JAB serial
        // check matches.
        int resId = R.mipmap.battery_add_img_guide;
        boolean isLightGuide = false;
        if (!mUnknownID && mSetupInfo != null) {
            // A null code extra counts as not matching.
            isLightGuide = mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().getDeviceType() == 57;
            String serialId;
            // serialId is assigned inside the condition and is read only after the emptiness check
            // passes.
            if (!isLightGuide && !TextUtils.isEmpty(serialId = mSetupInfo.getSerialId()) && serialId.startsWith("JAB")) {
                // serial ids starting with JAB also keep the battery guide image
                isLightGuide = true;
            }
            if (!isLightGuide) {
                resId = R.mipmap.single_add_img_guide;
            }
        }
        // A colour placeholder fills the view until the image loads; DiskCacheStrategy.DATA caches
        // the source data on disk.
        Glide.with(this)
                .load(resId)
                .apply(new RequestOptions().placeholder(R.color.src_line_c9).diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(mDescriptionIv);
    }

    /**
     * Missing extras leave both flags false and the setup info null, which gives initialization
     * mode with the battery image.
     */
    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        mResetMode = getIntent().getBooleanExtra(BUNDLE_RESET_DEVICE, false);
        mUnknownID = getIntent().getBooleanExtra(BUNDLE_UNKNOWN_ID, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only extras present in the new intent overwrite the fields; absent keys keep their
        // earlier values before the layout is rebuilt.
        if (intent != null) {
            if (intent.hasExtra(BUNDLE_DEVICE_SETUP_INFO)) {
                mSetupInfo = (DeviceSetupInfo) intent.getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
            }
            if (intent.hasExtra(BUNDLE_RESET_DEVICE)) {
                mResetMode = intent.getBooleanExtra(BUNDLE_RESET_DEVICE, false);
            }
            if (intent.hasExtra(BUNDLE_UNKNOWN_ID)) {
                mUnknownID = intent.getBooleanExtra(BUNDLE_UNKNOWN_ID, false);
            }
            performLayoutUi();
        }
    }

    @OnClick(R2.id.reset_success_tv)
    public void onResetClicked() {
        // Both targets receive the same setup info, which may be null.
        if (mResetMode) {
            Router.build("com.dalvafen.device.activity.SearchGuidedActivity")
                    .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                    .go(this);
        } else {
            Router.build("com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity")
                    .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                    .go(this);
        }
    }

    @Override
    protected boolean onBackClicked() {
        // Returns true to mark the back action handled after returning to the first activity.
        if (mResetMode) {
            backToFirstActivity(true);
            return true;
        } else {
            return super.onBackClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, and then reset mode also calls backToFirstActivity.
        super.onBackPressed();
        if (mResetMode) {
            backToFirstActivity(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Integer division truncates, so a 2999 ms stay is logged as 2 seconds.
        long time = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("2020", time);
    }
}
