package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * C12: the PTZ panel of a PTZ camera moves it (a drag of its rocker) and saves and calls a preset;
 * a preset named from its list is listed again from the app's cache when the app is started again;
 * its "more" row opens the cruise set-up, which starts panoramic cruise (the camera reports no cruise
 * yet), and the live view then shows the float's cruise key on its later openings (not on the first:
 * the key is shown only for a cruise mode the app already knows), which stops and starts the cruise.
 * Each reaches the camera as a PTZ command.
 */
@RunWith(RobolectricTestRunner.class)
public class PTZControlFragmentTest {

    private static int[] last(List<int[]> commands) {
        int[] c = commands.get(commands.size() - 1);
        return new int[]{c[0], c[1]};
    }

    /** A finger on the rocker at (x, y) of its own area. */
    private static void drag(View rocker, int action, float x, float y) {
        rocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        DisplayTests.idle();
    }

    /** Taps the live view's PTZ button once the camera has reported PTZ; the PTZ panel it shows. */
    private static PTZControlFragment openPTZ(CommonDisplayActivityV3 activity, String eseeId) {
        DisplayTests.waitFor(() -> Boolean.TRUE.equals(DisplayTests.wrapper(eseeId).getDevice().getOptions().supportPTZ()));
        LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LiveControlFragment.class.getSimpleName());
        DisplayTests.tap(activity.getWindow().getDecorView(), live.mViewHelper.getFunctionView(21));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.display_function_ptz_fl).getVisibility());
        return (PTZControlFragment) live.getChildFragmentManager().findFragmentByTag(PTZControlFragment.class.getSimpleName());
    }

    /** Row i of the PTZ panel's preset list, laid out. */
    private static View presetRow(CommonDisplayActivityV3 activity, int i) {
        RecyclerView rows = activity.findViewById(R.id.display_ptz_normal_preset_rv);
        return com.bradelor.moduleperson.PersonTests.row(rows, i);
    }

    @Test
    public void movesSavesAndCallsAPresetAndCruises() throws Exception {
        CloudApiServer server = DisplayTests.start("P1201", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("P1201");
            camera.state.put("SupportPTZ", true);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("P1201");
            PTZControlFragment ptz = openPTZ(activity, "P1201");

            View rocker = activity.findViewById(R.id.display_ptz_control_sensor_v);
            float centre = rocker.getWidth() / 2f;
            drag(rocker, MotionEvent.ACTION_DOWN, centre, centre);
            drag(rocker, MotionEvent.ACTION_MOVE, 0, centre);
            assertArrayEquals(new int[]{2, 0}, last(camera.ptz));
            drag(rocker, MotionEvent.ACTION_UP, 0, centre);
            assertArrayEquals(new int[]{8, 0}, last(camera.ptz));

            DisplayTests.tap(activity.getWindow().getDecorView(), ptz.mViewHelper.getFunctionView(48));
            EditText number = activity.findViewById(R.id.display_ptz_convenient_preset_num_edt);
            number.setText("3");
            DisplayTests.click(activity.findViewById(R.id.display_ptz_convenient_preset_setting_tv));
            assertArrayEquals(new int[]{10, 2}, last(camera.ptz));
            number.setText("3");
            DisplayTests.click(activity.findViewById(R.id.display_ptz_convenient_preset_call_tv));
            assertArrayEquals(new int[]{9, 2}, last(camera.ptz));

            // the list's add row sets a named preset at the first free position (the list was loaded
            // from the app's cache); started again, the app lists it from its cache
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            DisplayTests.waitFor(() -> DisplayTests.wrapper("P1201").getDevice().getCamera(0).getPTZ().isPresetLoaded());
            DisplayTests.click(presetRow(activity, 0));
            Dialog named = ShadowDialog.getLatestDialog();
            ((EditText) named.findViewById(R.id.main_preset_dialog_name_et)).setText("door");
            DisplayTests.click(named.findViewById(R.id.main_preset_dialog_confirm_tv));
            assertArrayEquals(new int[]{10, 0}, last(camera.ptz));
            CommonDisplayActivityV3 again = DisplayTests.relaunchLive("P1201");
            DisplayTests.tap(again.getWindow().getDecorView(), openPTZ(again, "P1201").mViewHelper.getFunctionView(48));
            RecyclerView presets = again.findViewById(R.id.display_ptz_normal_preset_rv);
            DisplayTests.waitFor(() -> presets.getAdapter().getItemCount() == 2);
            assertEquals("door", ((TextView) presetRow(again, 0).findViewById(R.id.main_item_preset_name_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cruiseSetUpStartsPanoramicCruise() throws Exception {
        CloudApiServer server = DisplayTests.start("P1202", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("P1202");
            camera.state.put("SupportPTZ", true);
            camera.state.put("PTZCruiseMode", "none");
            CommonDisplayActivityV3 activity = DisplayTests.openLive("P1202");
            openPTZ(activity, "P1202");
            assertEquals(View.GONE, activity.findViewById(R.id.display_float_cruise_iv).getVisibility());
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ArrayList<View> found = new ArrayList<>();
            more.getContentView().findViewsWithText(found, activity.getString(R.string.main_ptz_more_cruise), View.FIND_VIEWS_WITH_TEXT);
            DisplayTests.click((View) found.get(0).getParent());
            CruiseSettingActivity cruise = DisplayTests.open(CruiseSettingActivity.class,
                    DisplayTests.started(activity, CruiseSettingActivity.class));
            RecyclerView rows = cruise.findViewById(R.id.recycler_view);
            DisplayTests.waitFor(() -> rows.getAdapter().getItemCount() == 1);
            DisplayTests.click(com.bradelor.moduleperson.PersonTests.row(rows, 0).findViewById(R.id.main_item_setting_check_cb));
            assertArrayEquals(new int[]{12, 1}, last(camera.ptz));
            assertEquals(4, rows.getAdapter().getItemCount());

            // the camera cruises on: back on the home screen and opened again from the card, the live
            // view shows the cruise key, cruising, each time
            for (int i = 0; i < 2; i++) {
                activity = DisplayTests.reopenLive(activity);
                View key = activity.findViewById(R.id.display_float_cruise_iv);
                DisplayTests.waitFor(key::isSelected);
                assertEquals(View.VISIBLE, key.getVisibility());
            }
            // there, the float's key stops the cruise, and starts it again
            View key = activity.findViewById(R.id.display_float_cruise_iv);
            DisplayTests.click(key);
            assertArrayEquals(new int[]{8, 0}, last(camera.ptz));
            DisplayTests.click(key);
            assertArrayEquals(new int[]{12, 1}, last(camera.ptz));
        } finally {
            server.stop();
        }
    }
}
