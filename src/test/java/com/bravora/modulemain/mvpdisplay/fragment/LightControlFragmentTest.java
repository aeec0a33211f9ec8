package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C13: the light panel of a double-light camera switches it between full colour and infrared.
 */
@RunWith(RobolectricTestRunner.class)
public class LightControlFragmentTest {

    @Test
    public void switchesTheDoubleLightBetweenColourAndInfrared() throws Exception {
        CloudApiServer server = DisplayTests.start("D1301", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("D1301");
            camera.state.put("LightControl", 1);
            camera.state.put("IRCutMode", "ir");
            CommonDisplayActivityV3 activity = DisplayTests.openLive("D1301");
            DisplayTests.waitFor(() -> "ir".equals(DisplayTests.wrapper("D1301").getDevice().getOptions().getIRCutMode(false)));
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            DisplayTests.tap(activity.getWindow().getDecorView(), live.mViewHelper.getFunctionView(69));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.display_function_light_fl).getVisibility());

            DisplayTests.click(activity.findViewById(R.id.light_control_switch_off));
            assertEquals("light", camera.state.optString("IRCutMode"));
            DisplayTests.click(activity.findViewById(R.id.light_control_switch_on));
            assertEquals("ir", camera.state.optString("IRCutMode"));
        } finally {
            server.stop();
        }
    }
}
