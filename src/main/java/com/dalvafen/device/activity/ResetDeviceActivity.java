/*
 * Shows a reset-help screen during device setup. It reads the DeviceSetupInfo from the intent,
 * fills the tip texts inside the bound layout from a table of string ids, and, when the prepare
 * text is tapped, opens the guided search screen for a result. When that screen returns RESULT_OK,
 * this activity returns RESULT_OK to its own caller and closes, so a success passes back through
 * the chain. ButterKnife.bind must run before initView, because initView reads the bound fields.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.modulesrc.SrcStringManager;

public class ResetDeviceActivity extends BaseActivity {

    @BindView(R2.id.tip_content_ll)
    LinearLayout       mTipContentLl;
    @BindView(R2.id.reset_prepare_tv)
    TextView           mResetPrepareTv;

    private static final String TAG = "ResetDeviceActivity";

    /**
     * Intent extra key for the setup info; onPrepareClicked reuses the same key to forward it.
     */
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    /**
     * Ties the result seen in onActivityResult to the launch made in onPrepareClicked.
     */
    private static final int REQUEST_RESET_CODE = 327;

    /**
     * String ids are assigned to the tip layout's children by position, so only the first two
     * matching children get text.
     */
    private static final int[] TIP = {
            SrcStringManager.SRC_adddevice_step_1,
            SrcStringManager.SRC_adddevice_check_device_reset_fail,
    };

    private DeviceSetupInfo mSetupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_reset_device);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        // With no setup info there is nothing to forward, so the screen closes; finish does not
        // return from onCreate, so initView still runs after this.
        if (mSetupInfo == null) {
            finish();
        }
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_reset_help));

        // A child that is not a TextView is skipped but still uses up its index. Children past
        // TIP.length keep their layout text; with three TextView children, the third keeps its own
        // text.
        for (int i = 0; i < mTipContentLl.getChildCount(); i++) {
            View child = mTipContentLl.getChildAt(i);
            if (child instanceof TextView && TIP.length > i) {
                ((TextView) child).setText(TIP[i]);
            }
        }

        mResetPrepareTv.setText(SrcStringManager.SRC_adddevice_reseted_success);
    }

    @OnClick(R2.id.reset_prepare_tv)
    public void onPrepareClicked() {
        Router.build("com.dalvafen.device.activity.SearchGuidedActivity")
                .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                .with("bundle_auto_preview", false)
                .requestCode(REQUEST_RESET_CODE)
                .go(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search launch closes this screen; a cancel leaves the
        // user here.
        if (requestCode == REQUEST_RESET_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
