/*
 * Reuses the LAN add screen with its own layout and title, a hidden link to the IP/DDNS add
 * screen, and timing of how long the page is shown. The completion tap is rewired so that starting
 * the task chain also logs the page time. The time is also logged on every pause, so one visit can
 * be reported more than once.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.modulesrc.SrcStringManager;

public class AddLanDevicesActivityV2 extends AddLanDevicesActivity {


    private static final String TAG = "AddLanDevicesActivityV2";

    @BindView(R2.id.other_tv)
    TextView mOtherTv;
    /**
     * Set on every resume; recordPage measures from this value.
     */
    protected long mStartTime;
    protected long mEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_lan_v2;
    }

    @Override
    protected void init() {
        super.init();

        // The link text is styled and filled in below but starts hidden.
        mOtherTv.setVisibility(View.GONE);

        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_ID_addition));
        mOtherTv.getPaint().setUnderlineText(true);
        mOtherTv.getPaint().setAntiAlias(true);
        mOtherTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
        // Replaces the listener bound to onCompleteClicked, so taps on this view run this handler
        // instead and also record the page time.
        mCommonTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFinish && handleDevicesToServer(false)) {
                    doFirstTask();
                    recordPage();
                }
            }
        });
    }

    @OnClick(R2.id.other_tv)
    public void onOtherClicked() {
        if (!mIsFinish) {
            startActivity(new Intent(this, AddIPDeviceActivity.class));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordPage();
    }

    private void recordPage() {
        mEndTime = System.currentTimeMillis();
        // Whole seconds by integer division, so 2500 ms is reported as 2; the page is always
        // logged under the key "4080".
        long time = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("4080", time);
    }
}
