/*
 * Checks the light panel of the live view against a shadow camera. A double-light camera
 * (LightControl 1) switches IRCutMode between "light" and "ir", and a single-lamp camera
 * (LedProduct) is set to "intelligent". Each test seeds the camera's state, opens the live view,
 * and waits until the device options have read that state back. Only then does it open the panel
 * with the live fragment's function key 69, so the panel is built from known options.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C13: the light panel of a double-light camera switches it between full colour and infrared; that of a
 * single-lamp camera sets it to smart.
 */
@RunWith(RobolectricTestRunner.class)
public class LightControlFragmentTest {

    /** A finger on the live view's light key. */
    private static void openLightPanel(CommonDisplayActivityV3 activity) {
        // The live fragment is found by the tag of its simple class name. Its mViewHelper holds
        // the function keys.
        LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LiveControlFragment.class.getSimpleName());
        // Tapped on the decor view, so the touch goes through the window as a real finger's would.
        DisplayTests.tap(activity.getWindow().getDecorView(), live.mViewHelper.getFunctionView(69));
    }

    @Test
    public void switchesTheDoubleLightBetweenColourAndInfrared() throws Exception {
        CloudApiServer server = DisplayTests.start("D1301", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("D1301");
            camera.state.put("LightControl", 1);
            camera.state.put("IRCutMode", "ir");
            CommonDisplayActivityV3 activity = DisplayTests.openLive("D1301");
            // Waiting until the options report "ir" means the panel opens already knowing the
            // current mode. Otherwise the keys might reflect unread state.
            DisplayTests.waitFor(() -> "ir".equals(DisplayTests.wrapper("D1301").getDevice().getOptions().getIRCutMode(false)));
            openLightPanel(activity);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.display_function_light_fl).getVisibility());

            // The off switch asks the camera for full colour, and the shadow's state records
            // "light".
            DisplayTests.click(activity.findViewById(R.id.light_control_switch_off));
            assertEquals("light", camera.state.optString("IRCutMode"));
            // The on switch asks for "ir" again. This shows the panel toggles both ways rather
            // than setting one mode once.
            DisplayTests.click(activity.findViewById(R.id.light_control_switch_on));
            assertEquals("ir", camera.state.optString("IRCutMode"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void smartKeyOfASingleLampSetsIntelligent() throws Exception {
        CloudApiServer server = DisplayTests.start("D1302", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("D1302");
            // LedProduct "standard" with LedProject 1 seeds a single-lamp camera whose mode starts
            // as standard.
            camera.state.put("LedProduct", "standard");
            camera.state.put("LedProject", 1);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("D1302");
            DisplayTests.waitFor(() -> "standard".equals(DisplayTests.wrapper("D1302").getDevice().getOptions().getLedProduct()));
            openLightPanel(activity);
            // The intelligent key writes "intelligent" straight into the camera's state.
            DisplayTests.click(activity.findViewById(R.id.light_control_intelligent));
            assertEquals("intelligent", camera.state.optString("LedProduct"));

            // Closes and reopens the panel, so the colour check below reads a freshly built panel.
            DisplayTests.click(activity.findViewById(R.id.light_control_back_iv));
            openLightPanel(activity);
            // The intelligent key's text colour, src_c1 after reopening, is how the panel marks
            // the mode now set.
            assertEquals(activity.getColor(R.color.src_c1),
                    ((TextView) activity.findViewById(R.id.light_control_intelligent)).getCurrentTextColor());
        } finally {
            server.stop();
        }
    }
}
