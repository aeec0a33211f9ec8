/*
 * Checks the work-mode page of a battery camera, opened from the work-mode row of its settings
 * with the camera starting in normal mode. Tapping the low-battery row moves the tick mark there,
 * and confirming finishes the page with RESULT_OK and the chosen mode in the result intent.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C28: the work-mode page of an account's battery camera, opened from its settings' work-mode row,
 * hands the chosen mode back to settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkModeActivityTest {

    private static final String ID = "246813579";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        // The camera starts in normal mode, so the page first shows the normal tick.
        ShadowJAConnectorV2.camera(ID).state.put("WorkMode", SingleSettingActivityV2.NORMAL_WORK_MODE);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theChosenModeGoesBackToSettings() throws Exception {
        String row = RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_devicesetting_operate_mode);
        // The row's title is also used to wait for the settings list to load before the row is
        // tapped.
        WorkModeActivity activity = SettingsTestSupport.openFromRow(SettingsTestSupport.openSettings(ID, row), row, WorkModeActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_setting_work_mode_normal_iv).getVisibility());

        DisplayTests.click(activity.findViewById(R.id.main_setting_work_mode_low_battery_rl));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_setting_work_mode_low_battery_iv).getVisibility());
        // Only one tick shows at a time, so choosing low battery hides the normal one.
        assertEquals(View.GONE, activity.findViewById(R.id.main_setting_work_mode_normal_iv).getVisibility());

        DisplayTests.click(activity.findViewById(R.id.confirm_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of -1 is not a mode value, so a missing extra fails the check.
        assertEquals(WorkModeActivity.LOW_BATTERY_WORK_MODE,
                shadowOf(activity).getResultIntent().getIntExtra(WorkModeActivity.BUNDLE_KEY_WORK_MODE, -1));
    }
}
