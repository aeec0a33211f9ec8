/*
 * Landscape light panel that reuses the portrait panel entirely, only adding a light-change
 * notification when the screen turns back to portrait.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.res.Configuration;

/**
 * 横屏直播的灯光控制面板。与竖屏的 LightControlFragment 共用布局与 Presenter，
 * 回到竖屏时把当前灯光状态通过 "Light_Value" 交给竖屏面板。
 */
public class LightControl4LandFragment extends LightControlFragment {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            notifyLightChange();
        }
    }
}
