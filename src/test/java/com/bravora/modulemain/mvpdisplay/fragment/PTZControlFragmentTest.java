package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * C12: the PTZ panel of a PTZ camera moves it, saves and calls a preset, and the float starts the
 * cruise; each reaches the camera as a PTZ command.
 */
@RunWith(RobolectricTestRunner.class)
public class PTZControlFragmentTest {

    private static int[] last(List<int[]> commands) {
        int[] c = commands.get(commands.size() - 1);
        return new int[]{c[0], c[1]};
    }

    @Test
    public void movesSavesAndCallsAPresetAndCruises() throws Exception {
        CloudApiServer server = DisplayTests.start("P1201", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("P1201");
            camera.state.put("SupportPTZ", true);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("P1201");
            DisplayTests.waitFor(() -> Boolean.TRUE.equals(DisplayTests.wrapper("P1201").getDevice().getOptions().supportPTZ()));
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            DisplayTests.tap(activity.getWindow().getDecorView(), live.mViewHelper.getFunctionView(21));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.display_function_ptz_fl).getVisibility());
            PTZControlFragment ptz = (PTZControlFragment) live.getChildFragmentManager()
                    .findFragmentByTag(PTZControlFragment.class.getSimpleName());

            ptz.onActionChange(2);
            assertArrayEquals(new int[]{2, 0}, last(camera.ptz));
            ptz.onActionChange(15);
            assertArrayEquals(new int[]{8, 0}, last(camera.ptz));

            DisplayTests.tap(activity.getWindow().getDecorView(), ptz.mViewHelper.getFunctionView(48));
            EditText number = activity.findViewById(R.id.display_ptz_convenient_preset_num_edt);
            number.setText("3");
            DisplayTests.click(activity.findViewById(R.id.display_ptz_convenient_preset_setting_tv));
            assertArrayEquals(new int[]{10, 2}, last(camera.ptz));
            number.setText("3");
            DisplayTests.click(activity.findViewById(R.id.display_ptz_convenient_preset_call_tv));
            assertArrayEquals(new int[]{9, 2}, last(camera.ptz));

            DisplayTests.click(activity.findViewById(R.id.display_float_cruise_iv));
            assertArrayEquals(new int[]{12, 1}, last(camera.ptz));
        } finally {
            server.stop();
        }
    }
}
