package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C26: the device hotspot page sends the new AP password to the connected camera and closes on its answer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAPInfoActivityTest {

    private static final String ID = "531864297";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        DisplayTests.home(ID);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theNewHotspotPasswordReachesTheCamera() throws Exception {
        MonitorDevice device = DeviceListManager.getDefault().findDevice(ID).getDevice();
        device.connect(0);
        assertTrue(SettingsTestSupport.idleUntil(() -> device.isConnected(0)));
        DeviceInfo info = new DeviceInfo();
        info.setDeviceConnectKey(device.getConnectKey());
        info.setDeviceUser("admin");
        info.setDevicePwd("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAPInfoActivity.class)
                .putExtra(DeviceAPInfoActivity.BUNDLE_DEVICE_INFO, info);
        DeviceAPInfoActivity activity = Robolectric.buildActivity(DeviceAPInfoActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ((EditText) SettingsTestSupport.rowView(list, 0).findViewById(R.id.main_item_setting_edit_et)).setText("newpass12");
        activity.findViewById(R.id.bottom_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsTestSupport.idleUntil(activity::isFinishing));
        assertEquals("newpass12", EncryptionUtil.decodeBase64(ShadowJAConnectorV2.camera(ID).state.getString("APPassword")));
    }
}
