/*
 * Displays a page whose title and four description lines come from fixed string resources. When
 * the launching intent asks for it, the page also reveals the last line and a link that routes to
 * the guided-search screen. The description views are bound in onCreate before initView fills
 * them. onResume and onPause bracket a timer, and the whole seconds it measures are reported to
 * the add-device log.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class QrPairFailedActivity extends BaseActivity {
    private static final String TAG = "QrPairFailedActivity";
    /**
     * This is a boolean intent extra; when true, the last description and the alternative-mode
     * link are made visible.
     */
    public static final String BUNDLE_SWITCH_OTHER_WAY = "switch_other_way";
    /**
     * These text ids are matched to the description views by position. initView indexes this array
     * with the view list's index, so it must hold at least as many entries as there are bound
     * views.
     */
    private static final int[] IDS = new int[]{
            SrcStringManager.SRC_addDevice_no_sound_help_1,
            SrcStringManager.SRC_addDevice_no_sound_help_2,
            SrcStringManager.SRC_adddevice_battey_prompt_3,
            SrcStringManager.SRC_addDevice_no_sound_help_4
    };
    @BindViews({R2.id.description_1_tv, R2.id.description_2_tv, R2.id.description_3_tv, R2.id.description_4_tv})
    List<TextView> mDescriptionsTv;
    @BindView(R2.id.other_type_tv)
    TextView mOtherTypeTv;

    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_qr_pair_failed);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_no_sound));

        // The binding fills four required views, so the index runs from 0 to 3, and each view gets
        // the text id in the same slot of IDS.
        for (int index = 0; index < mDescriptionsTv.size(); index++) {
            mDescriptionsTv.get(index).setText(IDS[index]);
        }
        mOtherTypeTv.setText(SrcStringManager.SRC_adddevice_replace_connect_mode);
        // This only switches the views to visible; without the extra they keep whatever visibility
        // the layout gives them.
        if (null != getIntent() && getIntent().getBooleanExtra(BUNDLE_SWITCH_OTHER_WAY, false)) {
            mDescriptionsTv.get(mDescriptionsTv.size() - 1).setVisibility(View.VISIBLE);
            mOtherTypeTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.other_type_tv)
    public void onOtherClicked() {
        Router.build("com.dalvafen.device.activity.SearchGuidedActivity").go(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Integer division truncates to whole seconds, so 2999 ms since onResume logs 2.
        long useTime = (System.currentTimeMillis() - mStartTime)/1000;
        AddDeviceLogManage.getInstance().setPageTime("2130", useTime);
    }
}
