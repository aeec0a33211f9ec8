/*
 * Shows the 4G traffic recharge page as a plain layout with a localized title; it reads no intent
 * extras and no device data, so it can be opened without a device id.
 */
package com.bravora.modulemain.activity.lte;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 4G 流量充值。 Only the route table names this screen: it opens with its title and a back button.
 */
public class LteRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_Traffic_recharge));
        bindFinish();
    }
}
