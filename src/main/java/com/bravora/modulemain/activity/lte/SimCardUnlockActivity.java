/*
 * Shows the 4G card status of the device named by the "uid_key" extra, as the status title, a
 * colon and the value from getCardStatus. If no device is found, the body keeps whatever text the
 * layout gives it. Both the title's back frame and the system back key go through onBackPressed,
 * so the caller gets RESULT_OK either way.
 */
package com.bravora.modulemain.activity.lte;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * SIM 卡状态：显示设备 4G 卡的卡状态（已激活、可激活、已停用……），返回时结果为 RESULT_OK。
 */
public class SimCardUnlockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_status));
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> onBackPressed());
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        TextView content = findViewById(R.id.main_plain_content_tv);
        if (wrapper != null) {
            content.setText(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_status)
                    + ": " + wrapper.getLTE().getCardStatus());
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, otherwise it
        // would not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
