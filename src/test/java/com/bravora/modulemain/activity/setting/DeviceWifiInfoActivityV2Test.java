/*
 * Opens a camera's Wi-Fi page from its settings row and waits for the current network name and the
 * scanned list to show. It picks the only listed network and sends it with a typed password. The
 * shadow camera supports setting Wi-Fi, has a Base64 current SSID, and holds a JSON string with
 * one Base64-named access point, so exactly one list entry is expected. The test ends when a
 * WirelessStation object with the chosen SSID and password appears in the camera state.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RobolectricTestRunner;

/** C25: from a camera's settings, its Wi-Fi page shows the network it is on and sends it the one entered. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiInfoActivityV2Test {

    private static final String ID = "975318642";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        // WirelessAPs is a JSON array inside a string; each entry has a Base64 ssid, an encrypt
        // flag and an rssi.
        ShadowJAConnectorV2.camera(ID).state.put("SupportSetWifi", true).put("WirelessSSID", EncryptionUtil.encodeBase64("HomeNet"))
                .put("WirelessAPs", "[{\"ssid\":\"" + EncryptionUtil.encodeBase64("Office") + "\",\"encrypt\":true,\"rssi\":-60}]");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theEnteredNetworkIsSentToTheCamera() throws Exception {
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                org.robolectric.RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI));
        DeviceWifiInfoActivityV2 wifi = SettingsTestSupport.openFromRow(settings,
                settings.getString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI), DeviceWifiInfoActivityV2.class);
        TextView current = wifi.findViewById(R.id.device_current_wifi_tv);
        // The label may carry text before the network name, so only its end is compared.
        assertTrue(SettingsTestSupport.idleUntil(() -> current.getText().toString().endsWith("HomeNet")));

        // The camera's network list shows; picking a network fills its name.
        androidx.recyclerview.widget.RecyclerView list = wifi.findViewById(R.id.device_wifiinfo_ssid_rv);
        // One seeded access point yields exactly one child once the scan result is bound.
        assertTrue(SettingsTestSupport.idleUntil(() -> list.getChildCount() == 1));
        // The click goes to the item's item_rl view, which takes the pick.
        DisplayTests.click(list.getChildAt(0).findViewById(R.id.item_rl));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked name appears in the SSID field decoded, as Office.
        assertEquals("Office", ((EditText) wifi.findViewById(R.id.device_wifiinfo_ssid_edt)).getText().toString());
        ((EditText) wifi.findViewById(R.id.device_wifiinfo_password_edt)).setText("secret123");
        DisplayTests.click(wifi.findViewById(R.id.device_wifiinfo_sure_setting));
        assertTrue(SettingsTestSupport.idleUntil(() ->
                ShadowJAConnectorV2.camera(ID).state.optJSONObject("WirelessStation") != null));
        JSONObject station = ShadowJAConnectorV2.camera(ID).state.getJSONObject("WirelessStation");
        assertEquals("Office", EncryptionUtil.decodeBase64(station.getString("SSID")));
        assertEquals("secret123", EncryptionUtil.decodeBase64(station.getString("Password")));
    }
}
