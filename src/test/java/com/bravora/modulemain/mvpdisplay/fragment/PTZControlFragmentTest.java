package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.activity.setting.GuardPositionSettingActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * C12: the PTZ panel of a PTZ camera moves it (a drag of its rocker, sideways and straight up; a drag beside the
 * rocker scrolls the panel) and saves and calls a preset;
 * a preset named from its list is listed again from the app's cache when the app is started again,
 * and, being the camera's guard position, opens the guard page, which turns the guard off;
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

    /** Taps the live view's PTZ button once the camera has reported PTZ; the PTZ panel it shows. */
    private static PTZControlFragment openPTZ(CommonDisplayActivityV3 activity, String eseeId) {
        DisplayTests.waitFor(() -> Boolean.TRUE.equals(DisplayTests.wrapper(eseeId).getDevice().getOptions().supportPTZ()));
        // the live view of a single camera opens the panel by itself 200 ms on, before a finger comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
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

    /** A finger's drag on view, 8 px in from its left edge, from y past the touch slop (20 px) and then by dy. */
    private static void drag(View view, float y, float dy) {
        float slop = Math.signum(dy) * 20;
        DisplayTests.touch(view, MotionEvent.ACTION_DOWN, 8, y);
        DisplayTests.touch(view, MotionEvent.ACTION_MOVE, 8, y + slop);
        DisplayTests.touch(view, MotionEvent.ACTION_MOVE, 8, y + slop + dy);
        DisplayTests.touch(view, MotionEvent.ACTION_UP, 8, y + slop + dy);
    }

    @Test
    public void movesSavesAndCallsAPresetAndCruises() throws Exception {
        CloudApiServer server = DisplayTests.start("P1201", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("P1201");
            camera.state.put("SupportPTZ", true);
            // its guard position: preset 0, 30 s after a move, all week
            camera.state.put("GuardEnable", true).put("GuardIndex", 0).put("GuardStay", 30)
                    .put("GuardSchedule", new JSONArray("[16777215,16777215,16777215,16777215,16777215,16777215,16777215]"));
            CommonDisplayActivityV3 activity = DisplayTests.openLive("P1201");
            PTZControlFragment ptz = openPTZ(activity, "P1201");

            // upright, the panel has half the room below the first row (it scrolls): a finger
            // beside the rocker scrolls it into sight and drags it
            View rocker = activity.findViewById(R.id.display_ptz_control_sensor_v);
            View area = activity.findViewById(R.id.display_ptz_control_fl);
            drag(area, 8, -64);
            float x = rocker.getWidth() / 2f;
            float y = rocker.getHeight() / 2f;
            DisplayTests.touch(rocker, MotionEvent.ACTION_DOWN, x, y);
            DisplayTests.touch(rocker, MotionEvent.ACTION_MOVE, 0, y);
            assertArrayEquals(new int[]{2, 0}, last(camera.ptz));
            DisplayTests.touch(rocker, MotionEvent.ACTION_UP, 0, y);
            assertArrayEquals(new int[]{8, 0}, last(camera.ptz));
            // dragged straight up, the rocker keeps the touch from the scrolling panel and sends up,
            // and lifting the finger stops the camera
            DisplayTests.touch(rocker, MotionEvent.ACTION_DOWN, x, y);
            DisplayTests.touch(rocker, MotionEvent.ACTION_MOVE, x, 0);
            assertArrayEquals(new int[]{0, 0}, last(camera.ptz));
            DisplayTests.touch(rocker, MotionEvent.ACTION_UP, x, 0);
            assertArrayEquals(new int[]{8, 0}, last(camera.ptz));
            // a drag beside the rocker scrolls the first row back into sight, moving nothing; its
            // "more" key hides the more panel shown with the panel
            int sent = camera.ptz.size();
            drag(area, 40, 64);
            assertEquals(sent, camera.ptz.size());
            View row = activity.findViewById(R.id.display_ptz_control_rv);
            Rect shown = new Rect();
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(more.isShowing());
            DisplayTests.tap(activity.getWindow().getDecorView(), ptz.mViewHelper.getFunctionView(93));
            assertFalse(more.isShowing());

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
            // it is the camera's guard position: its mark opens the guard page, whose switch turns
            // the guard off and whose save key sends that to the camera
            DisplayTests.click(presetRow(again, 0).findViewById(R.id.main_item_preset_guard_iv));
            GuardPositionSettingActivity guard = DisplayTests.open(GuardPositionSettingActivity.class,
                    DisplayTests.started(again, GuardPositionSettingActivity.class));
            DisplayTests.click(guard.findViewById(R.id.item_checkbox_cb));
            DisplayTests.click(guard.findViewById(R.id.guard_btn_save));
            DisplayTests.waitFor(guard::isFinishing);
            assertFalse(camera.state.getBoolean("GuardEnable"));
        } finally {
            server.stop();
        }
    }

    /**
     * The guard page, opened with the extras the preset list's guard mark gives: a save the camera
     * refuses keeps the page and its edit, and a save it then takes sends the edit and closes it.
     */
    @Test
    public void aGuardSaveTheCameraRefusesKeepsThePageForAnotherSave() throws Exception {
        CloudApiServer server = DisplayTests.start("P1209", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("P1209");
            camera.state.put("SupportPTZ", true);
            camera.state.put("GuardEnable", true).put("GuardIndex", 0).put("GuardStay", 30)
                    .put("GuardSchedule", new JSONArray("[16777215,16777215,16777215,16777215,16777215,16777215,16777215]"));
            CommonDisplayActivityV3 live = DisplayTests.openLive("P1209");
            DisplayTests.waitFor(() -> Boolean.TRUE.equals(DisplayTests.wrapper("P1209").getDevice().getOptions().supportPTZ()));
            GuardPositionSettingActivity guard = DisplayTests.open(GuardPositionSettingActivity.class,
                    new Intent(live, GuardPositionSettingActivity.class).putExtra("index", 0).putExtra("uid_key", "P1209"));
            DisplayTests.click(guard.findViewById(R.id.item_checkbox_cb));
            camera.password = "other123";
            DisplayTests.click(guard.findViewById(R.id.guard_btn_save));
            Dialog loading = ShadowDialog.getLatestDialog();
            DisplayTests.waitFor(() -> !loading.isShowing());
            assertFalse(guard.isFinishing());
            assertTrue(camera.state.getBoolean("GuardEnable"));

            camera.password = null;
            DisplayTests.click(guard.findViewById(R.id.guard_btn_save));
            DisplayTests.waitFor(guard::isFinishing);
            assertFalse(camera.state.getBoolean("GuardEnable"));
        } finally {
            server.stop();
        }
    }

    /** A drag of the rocker that the system cancels stops the camera, as a lift does. */
    @Test
    public void aCancelledRockerDragStopsTheCamera() throws Exception {
        CloudApiServer server = DisplayTests.start("P1204", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("P1204");
            camera.state.put("SupportPTZ", true);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("P1204");
            openPTZ(activity, "P1204");
            drag(activity.findViewById(R.id.display_ptz_control_fl), 8, -64);
            View rocker = activity.findViewById(R.id.display_ptz_control_sensor_v);
            float y = rocker.getHeight() / 2f;
            DisplayTests.touch(rocker, MotionEvent.ACTION_DOWN, rocker.getWidth() / 2f, y);
            DisplayTests.touch(rocker, MotionEvent.ACTION_MOVE, 0, y);
            assertArrayEquals(new int[]{2, 0}, last(camera.ptz));
            DisplayTests.touch(rocker, MotionEvent.ACTION_CANCEL, 0, y);
            assertArrayEquals(new int[]{8, 0}, last(camera.ptz));
        } finally {
            server.stop();
        }
    }

    /**
     * A single camera that hasn't told of PTZ yet: the live view opens the PTZ panel by itself,
     * 200 ms on, with its adjust part shown, and the panel's return key closes it.
     */
    @Test
    public void thePanelOpenedByItselfClosesWithItsReturnKey() throws Exception {
        CloudApiServer server = DisplayTests.start("P1203", 1);
        try {
            CommonDisplayActivityV3 activity = DisplayTests.openLive("P1203");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View panel = activity.findViewById(R.id.display_function_ptz_fl);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.display_ptz_adjust_sv).getVisibility());
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            DisplayTests.tap(activity.getWindow().getDecorView(), live.mViewHelper.getFunctionView(45));
            assertEquals(View.GONE, panel.getVisibility());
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
