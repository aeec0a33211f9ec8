/*
 * Shows a fixed explanation of SIM card online status: the title comes from the online-status
 * string and the body from the SIM card info string, with no device lookup and no intent extras
 * read.
 */
package com.bravora.modulemain.activity.lte;

import android.os.Bundle;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/** SIM 卡在线状态说明。 */
public class SimCardStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_online_status));
        bindFinish();
        ((TextView) findViewById(R.id.main_plain_content_tv)).setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_info);
    }
}
