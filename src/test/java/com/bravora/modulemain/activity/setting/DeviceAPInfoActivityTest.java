/*
 * Routes from a camera's settings to the hotspot page, passing a DeviceInfo built from the
 * camera's live connection. The test types a new AP password into the first row and submits it. It
 * passes once the page finishes and the shadow camera holds the typed password in Base64 form.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C26: the device hotspot page, which no row opens (it is in the route table alone), reached by its
 * route from the camera's settings with the camera's connection: it sends the new AP password to
 * the camera and closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAPInfoActivityTest {

    private static final String ID = "531864297";
    /**
     * Test cloud server, started per test in setUp and stopped in tearDown.
     */
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theNewHotspotPasswordReachesTheCamera() throws Exception {
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_id));
        MonitorDevice device = DisplayTests.wrapper(ID).getDevice();
        // The DeviceInfo takes the device's connect key, so the test waits until channel 0 is
        // connected before reading it.
        assertTrue(SettingsTestSupport.idleUntil(() -> device.isConnected(0)));
        DeviceInfo info = new DeviceInfo();
        info.setDeviceConnectKey(device.getConnectKey());
        info.setDeviceUser("admin");
        info.setDevicePwd("");
        Bundle extras = new Bundle();
        // The DeviceInfo reaches the page as a Serializable under the page's own key constant.
        extras.putSerializable(DeviceAPInfoActivity.BUNDLE_DEVICE_INFO, info);
        DeviceAPInfoActivity activity = SettingsTestSupport.route(settings, DeviceAPInfoActivity.class, extras);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ((EditText) SettingsTestSupport.rowView(list, 0).findViewById(R.id.main_item_setting_edit_et)).setText("newpass12");
        // The bottom key sends the password typed into the first row's edit field.
        DisplayTests.click(activity.findViewById(R.id.bottom_tv));
        shadowOf(Looper.getMainLooper()).idle();
        // The page closes in response to the camera's answer, which comes later, so the test idles
        // until it is finishing.
        assertTrue(SettingsTestSupport.idleUntil(activity::isFinishing));
        // The camera state keeps the password Base64-encoded, so it is decoded before comparing it
        // with the typed text.
        assertEquals("newpass12", EncryptionUtil.decodeBase64(ShadowJAConnectorV2.camera(ID).state.getString("APPassword")));
    }
}
