package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Issue 45: the gateway firmware page's upgrade key, tapped twice, sends the channel's upgrade to the camera both times. */
@RunWith(RobolectricTestRunner.class)
public class GateWayFirmwareUpgradeActivityTest {

    private static final String ID = "864209755";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 4);
        mServer.registerDevice(ID, "JAG0003", 4, 0);
        ShadowJAConnectorV2.camera(ID).state.put("MaxChannel", 4).put("Channels", new JSONObject()
                .put("1", new JSONObject().put("ChannelFWVersion", "1.0.1").put("ChannelVersionLastest", false)));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theUpgradeKeyTappedTwiceReachesTheCameraTwice() throws Exception {
        GatewaySettingActivityV2 settings = SettingsTestSupport.gatewaySettings(ID);
        String firmware = settings.getString(SrcStringManager.SRC_devSettings_deviceUpdate);
        androidx.recyclerview.widget.RecyclerView rows = settings.findViewById(R.id.settingRecyclerView);
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(rows, firmware) >= 0));
        GateWayFirmwareUpgradeActivity page = SettingsTestSupport.openFromRow(settings, firmware, GateWayFirmwareUpgradeActivity.class);
        for (int tap = 1; tap <= 2; tap++) {
            DisplayTests.click(page.findViewById(R.id.one_key_upgrade_tv));
            int sent = tap;
            assertTrue(SettingsTestSupport.idleUntil(() -> ShadowJAConnectorV2.camera(ID).upgrades.size() == sent
                    && !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(page.getString(SrcStringManager.SRC_devicelist_firmware_update_wait), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[1, 1]", ShadowJAConnectorV2.camera(ID).upgrades.toString());
    }
}
