/*
 * Subclasses the SDK help-center screen. On destroy it uploads the inherited map logger once and
 * clears it before the parent teardown, and it reports platform mark 1.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import com.kf5.sdk.helpcenter.ui.HelpCenterActivity;

public class CommonKefuActivity extends HelpCenterActivity {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        if (mKf5SdkMapLogger != null){
            mKf5SdkMapLogger.upload();
            mKf5SdkMapLogger = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getPlatformMark() {
        return 1;
    }
}
