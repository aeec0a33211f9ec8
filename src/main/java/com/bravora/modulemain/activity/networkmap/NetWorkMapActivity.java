/*
 * Shows the service site map page as a plain layout with a localized title; it reads no intent
 * extras and no device data, so it needs no device id to open.
 */
package com.bravora.modulemain.activity.networkmap;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 服务网点地图。 Only the map tab's route names this screen: it opens with its title and a back button.
 */
public class NetWorkMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_Service_map_Site_map));
        bindFinish();
    }
}
