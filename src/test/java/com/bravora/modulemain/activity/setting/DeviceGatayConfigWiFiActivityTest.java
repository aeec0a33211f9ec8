/*
 * Follows a gateway's Wi-Fi change across four screens: the gateway settings, the Configure Wi-Fi
 * manager page, the Wi-Fi entry page and the progress page. Robolectric only records started
 * intents, so each next screen is built by hand from the intent the previous screen started. The
 * shadow gateway starts on a connected network with an empty access-point list. The test checks
 * the SSID and password the gateway ends up with, and that the progress page finishes with
 * RESULT_OK.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C25: a gateway's Wi-Fi, configured from its settings, is sent to it and the progress page ends once it is connected. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGatayConfigWiFiActivityTest {

    private static final String ID = "864209755";
    /**
     * Test cloud server, set up with the gateway's four channels and stopped after each test.
     */
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 4);
        mServer.registerDevice(ID, "JAG0003", 4, 0);
        // SSIDs are stored Base64-encoded in the camera state, as the later decodes show, and
        // WirelessAPs is an empty JSON array, so the gateway reports no scanned networks.
        ShadowJAConnectorV2.camera(ID).state.put("MaxChannel", 4).put("WirelessEnable", true)
                .put("WirelessSSID", EncryptionUtil.encodeBase64("HomeNet")).put("WirelessState", "connected")
                .put("WirelessAPs", "[]");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theGatewayJoinsTheEnteredNetwork() throws Exception {
        // No shown entry opens the gateway's own settings in this config: reached by their route from home.
        GatewaySettingActivityV2 settings = SettingsTestSupport.gatewaySettings(ID);
        RecyclerView list = settings.findViewById(R.id.settingRecyclerView);
        String configure = settings.getString(SrcStringManager.SRC_devicesetting_Configure_WiFi);
        // The settings rows fill in once the gateway's answers arrive, so the test waits for the
        // Configure Wi-Fi row before opening it.
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(list, configure) >= 0));
        DeviceSettingManagerActivity page = SettingsTestSupport.openFromRow(settings, configure, DeviceSettingManagerActivity.class);

        RecyclerView rows = page.findViewById(R.id.rv_list);
        int network = SettingsTestSupport.row(rows, page.getString(SrcStringManager.SRC_connetion_WIFI));
        // The network row shows the decoded SSID, HomeNet, from the seeded state.
        assertEquals("HomeNet", ((android.widget.TextView) SettingsTestSupport.rowView(rows, network)
                .findViewById(R.id.main_item_setting_content_tv)).getText().toString());
        DisplayTests.click(SettingsTestSupport.rowView(rows, network));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        // The Wi-Fi page is created from the recorded intent so it receives the same extras the
        // manager page sent.
        DeviceWifiInfoActivityV2 wifi = Robolectric.buildActivity(DeviceWifiInfoActivityV2.class, started).setup().get();
        SettingsTestSupport.idleUntil(() -> true);
        ((EditText) wifi.findViewById(R.id.device_wifiinfo_ssid_edt)).setText("Office");
        ((EditText) wifi.findViewById(R.id.device_wifiinfo_password_edt)).setText("secret123");
        DisplayTests.click(wifi.findViewById(R.id.device_wifiinfo_sure_setting));
        shadowOf(Looper.getMainLooper()).idle();

        // For a gateway, confirming on the Wi-Fi page starts this progress page, so its intent is
        // checked before the page is built.
        Intent progressIntent = shadowOf(wifi).getNextStartedActivity();
        assertEquals(DeviceGatayConfigWiFiActivity.class.getName(), progressIntent.getComponent().getClassName());
        DeviceGatayConfigWiFiActivity progress = Robolectric.buildActivity(DeviceGatayConfigWiFiActivity.class, progressIntent).setup().get();
        // The progress page ends once the gateway is connected, which happens asynchronously, so
        // the test idles until the page is finishing.
        assertTrue(SettingsTestSupport.idleUntil(progress::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
        // The new station settings are stored under WirelessStation, with Base64 SSID and Password
        // fields.
        JSONObject station = ShadowJAConnectorV2.camera(ID).state.getJSONObject("WirelessStation");
        assertEquals("Office", EncryptionUtil.decodeBase64(station.getString("SSID")));
        assertEquals("secret123", EncryptionUtil.decodeBase64(station.getString("Password")));
    }
}
