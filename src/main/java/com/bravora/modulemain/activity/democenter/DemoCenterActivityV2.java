/*
 * Hosts the demo center list fragment in a plain container screen with a title.
 */
package com.bravora.modulemain.activity.democenter;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.fragment.DemoCenterFragment2;
import com.bravora.modulesrc.SrcStringManager;

/** 演示中心页面（从"我的"进入）：标题栏下放演示中心列表。 */
public class DemoCenterActivityV2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_fragment_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_square));
        bindFinish();
        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_container_fl, new DemoCenterFragment2()).commit();
        }
    }
}
