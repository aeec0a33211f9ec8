package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C27: the device information page lists the ID, model and firmware the settings screen passes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    private SettingItemRecyclerAdapter open(String remoteJson, String connectKey) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceEseeId("987654321");
        info.setDeviceConnectKey(connectKey);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("uid_key", "987654321")
                .putExtra(DeviceInfoActivity.INTENT_REMOTE_INFO, remoteJson)
                .putExtra(DeviceInfoActivity.INTENT_DEVICE_INFO, info);
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return (SettingItemRecyclerAdapter) list.getAdapter();
    }

    @Test
    public void showsTheDeviceIdentity() {
        SettingItemRecyclerAdapter adapter = open(
                "{\"IPCam\":{\"DeviceInfo\":{\"ID\":\"123456789\",\"Model\":\"C6F0\",\"FWVersion\":\"V1.2.3\"}}}", "123456789");
        assertEquals("123456789", adapter.getData().get(0).getContent().toString());
        assertEquals("C6F0", adapter.getData().get(1).getContent().toString());
        assertEquals("V1.2.3", adapter.getData().get(2).getContent().toString());
    }

    @Test
    public void missingRemoteInfoLeavesTheListEmpty() {
        assertTrue(open(null, "123456789").getData().isEmpty());
    }
}
