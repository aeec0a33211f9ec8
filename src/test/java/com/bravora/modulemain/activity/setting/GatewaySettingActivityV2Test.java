/*
 * Four tests drive a gateway's own settings screen, each reached by its route from home. The
 * shadow gateway is registered with four channels and starts on wireless channel 3. The tests
 * cover the signal-path row and its picker dialog, the doorbell tone sub-page, the firmware row's
 * update mark when the test server publishes a newer build, and repeated upgrade requests from the
 * firmware page. Rows fill and writes land asynchronously, so every check waits for the shadow
 * gateway's state or its recorded upgrades.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * C23: a gateway's settings show the signal path it uses, and a path picked from the list is saved
 * to it, as is its doorbell tone switched off on the tone page; its firmware row is marked when
 * the cloud has a newer firmware for it, and the firmware page's upgrade key, tapped twice, sends
 * the channel's upgrade to the gateway both times.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingActivityV2Test {

    private static final String ID = "864209753";
    /**
     * Test cloud server, shared by the four tests through setUp and tearDown.
     */
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 4);
        mServer.registerDevice(ID, "JAG0001", 4, 0);
        // WirelessChannel 3 is the path the first test expects the row to show.
        ShadowJAConnectorV2.camera(ID).state.put("MaxChannel", 4).put("WirelessChannel", 3);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theSignalPathIsShownAndAnotherSaved() throws Exception {
        // No shown entry opens the gateway's own settings in this config: reached by their route from home.
        GatewaySettingActivityV2 activity = SettingsTestSupport.gatewaySettings(ID);
        RecyclerView list = activity.findViewById(R.id.settingRecyclerView);
        String title = activity.getString(SrcStringManager.SRC_gwdeviceSetting_set_signal_path);
        String path = activity.getString(SrcStringManager.SRC_gwdeviceSetting__signal_path);
        // The row is missing until the gateway answers, so the test waits before reading its
        // index.
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(list, title) >= 0));
        int row = SettingsTestSupport.row(list, title);
        // The row text is the path label, a space, and the channel number, here 3.
        assertEquals(path + " 3", ((android.widget.TextView) SettingsTestSupport.rowView(list, row)
                .findViewById(R.id.main_item_setting_content_tv)).getText().toString());

        DisplayTests.click(SettingsTestSupport.rowView(list, row));
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row opens a picker dialog, found as the latest dialog shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView paths = dialog.findViewById(R.id.recycler_view);
        // Rows are zero-based, so index 5 is path 6, the value checked after the save.
        DisplayTests.click(SettingsTestSupport.rowView(paths, 5));
        DisplayTests.click(dialog.findViewById(R.id.dialog_confirm_tv));
        // The save key, clicked after the dialog's confirm, sends the picked path to the gateway.
        DisplayTests.click(activity.findViewById(R.id.setting_save_fl));
        assertTrue(SettingsTestSupport.idleUntil(() ->
                ShadowJAConnectorV2.camera(ID).state.optInt("WirelessChannel") == 6));
    }

    @Test
    public void theDoorbellToneTurnedOffIsSavedAndTheMotionToneKept() throws Exception {
        ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera(ID);
        // Both ring flags start on, so the test can show that only the doorbell flag changes.
        camera.state.put("DoorbellRingEnabled", true).put("GatewayMotionRingEnabled", true);
        GatewaySettingActivityV2 settings = SettingsTestSupport.gatewaySettings(ID);
        String doorbell = settings.getString(SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone);
        RecyclerView list = settings.findViewById(R.id.settingRecyclerView);
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(list, doorbell) >= 0));
        // The tone page is opened from the doorbell row, whose first list row holds the ring
        // switch.
        AlarmVoiceCustomActivity page = SettingsTestSupport.openFromRow(settings, doorbell, AlarmVoiceCustomActivity.class);
        CheckBox ring = SettingsTestSupport.rowView(page.findViewById(R.id.main_setting_list_rv), 0)
                .findViewById(R.id.main_item_setting_check_cb);
        assertTrue(ring.isChecked());
        DisplayTests.click(ring);
        DisplayTests.click(page.findViewById(R.id.common_title_back_fl));
        // Robolectric does not return the sub-page's result by itself, so RESULT_OK is handed to
        // the settings screen here.
        shadowOf(settings).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        DisplayTests.click(settings.findViewById(R.id.setting_save_fl));
        assertTrue(SettingsTestSupport.idleUntil(() -> !camera.state.optBoolean("DoorbellRingEnabled", true)));
        // The motion tone must still be on after the save has written the doorbell change.
        assertTrue(camera.state.optBoolean("GatewayMotionRingEnabled"));
    }

    @Test
    public void aNewerFirmwareMarksTheFirmwareRow() throws Exception {
        // The gateway reports firmware 3.0.1 under ODM03, and the server then publishes 3.0.2 for
        // that ODM, which is newer.
        ShadowJAConnectorV2.camera(ID).state.put("ChannelFWVersion", "3.0.1").put("ChannelODMNum", "ODM03");
        mServer.publishFirmware("ODM03", "3.0.2", false);
        GatewaySettingActivityV2 activity = SettingsTestSupport.gatewaySettings(ID);
        RecyclerView list = activity.findViewById(R.id.settingRecyclerView);
        String title = activity.getString(SrcStringManager.SRC_devSettings_deviceUpdate);
        // The row's state icon being shown is the mark; it can only appear after the row exists
        // and the firmware check returns, so the wait covers both.
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(list, title) >= 0
                && SettingsTestSupport.rowView(list, SettingsTestSupport.row(list, title)).findViewById(R.id.main_item_setting_state_iv).isShown()));
    }

    @Test
    public void theUpgradeKeyTappedTwiceReachesTheGatewayTwice() throws Exception {
        // A Channels object keyed by channel number gives channel 1 firmware 1.0.1 marked as not
        // the latest, so the firmware page has one channel to upgrade.
        ShadowJAConnectorV2.camera(ID).state.put("Channels", new JSONObject()
                .put("1", new JSONObject().put("ChannelFWVersion", "1.0.1").put("ChannelVersionLastest", false)));
        GatewaySettingActivityV2 settings = SettingsTestSupport.gatewaySettings(ID);
        String firmware = settings.getString(SrcStringManager.SRC_devSettings_deviceUpdate);
        RecyclerView rows = settings.findViewById(R.id.settingRecyclerView);
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(rows, firmware) >= 0));
        GateWayFirmwareUpgradeActivity page = SettingsTestSupport.openFromRow(settings, firmware, GateWayFirmwareUpgradeActivity.class);
        for (int tap = 1; tap <= 2; tap++) {
            DisplayTests.click(page.findViewById(R.id.one_key_upgrade_tv));
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it.
            int sent = tap;
            // After tap n, the shadow must hold n upgrade records and the latest dialog must be
            // closed before the next tap.
            assertTrue(SettingsTestSupport.idleUntil(() -> ShadowJAConnectorV2.camera(ID).upgrades.size() == sent
                    && !ShadowDialog.getLatestDialog().isShowing()));
            // Each tap must end on the wait-for-update toast.
            assertEquals(page.getString(SrcStringManager.SRC_devicelist_firmware_update_wait), ShadowToast.getTextOfLatestToast());
        }
        // Two upgrade records, both for channel 1, print as [1, 1].
        assertEquals("[1, 1]", ShadowJAConnectorV2.camera(ID).upgrades.toString());
    }
}
