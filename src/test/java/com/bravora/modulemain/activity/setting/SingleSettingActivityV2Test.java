/*
 * Robolectric tests for a camera's settings screen, backed by a local cloud server and a shadow
 * connector that holds a state map for each camera. Each test seeds that state and opens the
 * screen, either from a live-view intent or through SettingsTestSupport. It finds list rows by
 * their localized titles and clicks them. It then polls with idleUntil until the camera state, a
 * toast or a row's icon shows the outcome. The firmware helper sets the camera's reported version
 * and publishes a version on the server before opening the screen, and the comparison between the
 * two decides which outcome appears.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.sls.android.sdk.LOGClient;
import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.modulelogin.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * C22: a camera's settings, opened from its live view, show its indicator light and save it off
 * (with the sound, which the visit's usage log keeps); the firmware row checks the camera's firmware
 * with the cloud and sends a newer one's upgrade to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleSettingActivityV2Test {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start("135792468", 1);
        // The LED starts enabled, so the checkbox must read as ticked before it is switched off.
        ShadowJAConnectorV2.camera("135792468").state.put("LEDEnabled", true);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theIndicatorLightIsReadAndSwitchedOff() throws Exception {
        Intent intent = DisplayTests.fromLive("135792468", SingleSettingActivityV2.class);
        // Records how many log requests are already kept, so the later search looks only at
        // requests made by this visit.
        int logged = LOGClient.kept().size();
        ActivityController<SingleSettingActivityV2> screen = Robolectric.buildActivity(SingleSettingActivityV2.class, intent).setup();
        SingleSettingActivityV2 activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.settingRecyclerView);
        String title = activity.getString(SrcStringManager.SRC_devicesetting_device_indicator);
        // The rows appear only after the camera answers, and assertTrue fails the test if the
        // indicator row never shows.
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(list, title) >= 0));

        CheckBox led = SettingsTestSupport.rowView(list, SettingsTestSupport.row(list, title))
                .findViewById(R.id.main_item_setting_check_cb);
        assertTrue(led.isChecked());
        DisplayTests.click(led);
        String sound = activity.getString(SrcStringManager.SRC_deviceSettings_voice);
        // The sound switch is toggled as well, so the save carries a changed Audio value for the
        // visit log to record.
        DisplayTests.click(SettingsTestSupport.rowView(list, SettingsTestSupport.row(list, sound)).findViewById(R.id.main_item_setting_check_cb));
        DisplayTests.click(activity.findViewById(R.id.setting_save_fl));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsTestSupport.idleUntil(() ->
                !ShadowJAConnectorV2.camera("135792468").state.optBoolean("LEDEnabled", true)));
        // Saving closes the screen.
        assertTrue(activity.isFinishing());
        // C36: closed, the screen logs the visit with the sound's change, which reaches the log service.
        screen.pause().stop().destroy();
        // The subList starting at logged skips earlier requests. A match needs the source
        // DeviceSetting and an Audio value of "0" in the first log.
        Wait.until(() -> LOGClient.kept().subList(logged, LOGClient.kept().size()).stream()
                .anyMatch(request -> "DeviceSetting".equals(request.mLogGroup.getSource())
                        && "0".equals(request.mLogGroup.getLogs().get(0).getContent().get("Audio"))));
    }

    /**
     * The camera reports firmware 1.0.2 of ODM number ODM01, the cloud's newest for ODM01 is
     * version; the camera's settings are opened and their list given.
     */
    private RecyclerView firmware(String version) throws Exception {
        ShadowJAConnectorV2.camera("135792468").state.put("ChannelFWVersion", "1.0.2").put("ChannelODMNum", "ODM01");
        mServer.publishFirmware("ODM01", version, false);
        String title = RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_devSettings_deviceUpdate);
        return SettingsTestSupport.openSettings("135792468", title).findViewById(R.id.settingRecyclerView);
    }

    /** The firmware row of the settings' list. */
    private static View firmwareRow(RecyclerView list) {
        String title = list.getContext().getString(SrcStringManager.SRC_devSettings_deviceUpdate);
        return SettingsTestSupport.rowView(list, SettingsTestSupport.row(list, title));
    }

    @Test
    public void aNewerFirmwareIsMarkedAndSentToTheCamera() throws Exception {
        // 1.0.10 must count as newer than the camera's 1.0.2. That holds when the last parts are
        // compared as numbers, 10 > 2, but not when the versions are compared as plain text.
        RecyclerView list = firmware("1.0.10");
        // The firmware row shows its red dot once the check has answered.
        assertTrue(SettingsTestSupport.idleUntil(() -> firmwareRow(list).findViewById(R.id.main_item_setting_state_iv).isShown()));

        DisplayTests.click(firmwareRow(list));
        // Confirming the update dialog is what sends the upgrade to the camera.
        DisplayTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn));
        assertTrue(SettingsTestSupport.idleUntil(() -> !ShadowJAConnectorV2.camera("135792468").upgrades.isEmpty()));
        // Exactly one upgrade request reaches the camera, and its target is "all".
        assertEquals(Collections.singletonList("all"), ShadowJAConnectorV2.camera("135792468").upgrades);
    }

    @Test
    public void anUpToDateCameraIsToldItHasTheLatestVersion() throws Exception {
        // The published version equals the camera's version, so no update is offered.
        RecyclerView list = firmware("1.0.2");
        DisplayTests.click(firmwareRow(list));
        String latest = list.getContext().getString(SrcStringManager.SRC_me_version_latest);
        assertTrue(SettingsTestSupport.idleUntil(() -> latest.equals(ShadowToast.getTextOfLatestToast())));
        // The row's update dot stays hidden when the camera is up to date.
        assertFalse(firmwareRow(list).findViewById(R.id.main_item_setting_state_iv).isShown());
    }

    /** The detection screen's push switch shows the camera's push, not its alarm ring. */
    @Test
    public void theDetectionScreenShowsThePushState() throws Exception {
        // Push is on and the ring is off, so the ticked box shows that the switch reads the push
        // key.
        ShadowJAConnectorV2.camera("135792468").state.put("PushEnabled", true).put("MotionRingEnabled", false);
        String title = RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_devicesetting_Intelligent_detection);
        DeviceMotionSettingManagerActivity motion = SettingsTestSupport.openFromRow(
                SettingsTestSupport.openSettings("135792468", title), title, DeviceMotionSettingManagerActivity.class);
        RecyclerView list = motion.findViewById(R.id.main_setting_list_rv);
        String push = motion.getString(SrcStringManager.SRC_devSetting_motion_tips);
        CheckBox pushBox = SettingsTestSupport.rowView(list, SettingsTestSupport.row(list, push)).findViewById(R.id.main_item_setting_check_cb);
        assertTrue(pushBox.isChecked());
    }
}
