/*
 * Opens the warning-line page by its route from a camera's settings and switches it to area mode.
 * It checks that the area grid shows after the switch and that the motion-area label shows after
 * selecting all regions. It also checks that the help link starts the help activity with the
 * camera's line limit. setUp seeds MotionAreaMaxLine with 4 before any screen opens, and the main
 * looper is drained after each click so posted work has run before views are read.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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
 * C30: the warning-line page, which no row opens (it is in the route table alone), reached by its
 * route from the camera's settings: it switches to areas, and its help tells the camera's line limit.
 */
@RunWith(RobolectricTestRunner.class)
public class CordonSettingActivityTest {

    private static final String ID = "642086420";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        ShadowJAConnectorV2.camera(ID).state.put("MotionAreaMaxLine", 4);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void areaModeAndTheLineLimit() throws Exception {
        // The settings screen serves as the activity the route starts from.
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_id));
        Bundle extras = new Bundle();
        // The page gets the camera ID under the uid_key extra, as the other routed setting pages
        // do.
        extras.putString("uid_key", ID);
        CordonSettingActivity activity = SettingsTestSupport.route(settings, CordonSettingActivity.class, extras);
        // The area grid starts hidden, before the mode switch.
        assertEquals(View.GONE, activity.findViewById(R.id.grid_view).getVisibility());

        DisplayTests.click(activity.findViewById(R.id.change_rect_mode_ll));
        // Drains the main looper so work posted by the click runs before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_view).getVisibility());
        DisplayTests.click(activity.findViewById(R.id.cordon_select_all_region_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_cordon_motion_area_tv).getVisibility());

        DisplayTests.click(activity.findViewById(R.id.cordon_help_tv));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the help intent without starting the activity, so the intent itself
        // is checked.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(CordonHelpActivity.class.getName(), help.getComponent().getClassName());
        // The extra must carry the seeded 4; a missing extra would give the default 0.
        assertEquals(4, help.getIntExtra(CordonHelpActivity.EXTRA_MAX_LINE, 0));
    }
}
