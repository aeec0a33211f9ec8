package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** C28: the work-mode page of an account's battery camera hands the chosen mode back to settings. */
@RunWith(RobolectricTestRunner.class)
public class WorkModeActivityTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start("246813579", 1);
        DisplayTests.home("246813579");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theChosenModeGoesBackToSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkModeActivity.class)
                .putExtra("uid_key", "246813579")
                .putExtra(WorkModeActivity.BUNDLE_KEY_WORK_MODE, WorkModeActivity.NORMAL_WORK_MODE);
        ActivityController<WorkModeActivity> controller = Robolectric.buildActivity(WorkModeActivity.class, intent).setup();
        WorkModeActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_setting_work_mode_normal_iv).getVisibility());

        activity.findViewById(R.id.main_setting_work_mode_low_battery_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_setting_work_mode_low_battery_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_setting_work_mode_normal_iv).getVisibility());

        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(WorkModeActivity.LOW_BATTERY_WORK_MODE,
                shadowOf(activity).getResultIntent().getIntExtra(WorkModeActivity.BUNDLE_KEY_WORK_MODE, -1));
    }
}
