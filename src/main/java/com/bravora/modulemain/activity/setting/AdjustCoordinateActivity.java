/*
 * A SettingListActivity page with a title, a tip and one confirm button. The button tells the
 * current channel camera's PTZ to self-check, then shows a calibration toast. It returns false
 * from needsSession, so nothing is collected for a later save. checkMode is a separate static test
 * of a fix-mode string against the three allowed mountings.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 画面中心校正：让云台回到校准后的中心位置（云台自检）。
 */
public class AdjustCoordinateActivity extends SettingListActivity {

    /** The fisheye mountings whose picture centre can be corrected. */
    private static final String[] FIX_MODES = {"ceil", "wall", "table"};

    /** Whether the device's mounting (its fix mode) allows centre correction. */
    public static boolean checkMode(String fixMode) {
        // The match ignores case, so "Ceil" passes. A null fixMode matches nothing, because
        // equalsIgnoreCase returns false for null.
        for (String mode : FIX_MODES) {
            if (mode.equalsIgnoreCase(fixMode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean needsSession() {
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction));
        showTip(SrcStringManager.SRC_devicesetting_Video_center_correction);
        showButton(SrcStringManager.SRC_confirm, v -> {
            // A tap does nothing when there is no device or no camera on mCurrentChannel.
            if (mDevice == null || mDevice.getCamera(mCurrentChannel) == null) {
                return;
            }
            mDevice.getCamera(mCurrentChannel).getPTZ().selfCheck();
            JAToast.show(this, SrcStringManager.SRC_devicesetting_camera_calibration);
        });
    }
}
