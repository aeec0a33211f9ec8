package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * B1: the home screen's "add device" route opens the list of add methods; picking one opens
 * that method's first screen with the picked type.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTypeActivityTest {

    @Test
    public void pickingLanSearchOpensTheLanScreen() throws Exception {
        DeviceTestSupport.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(home);
        AddDeviceTypeActivity types = DeviceTestSupport.next(home, AddDeviceTypeActivity.class);

        RecyclerView list = types.findViewById(R.id.type_list_rv);
        DeviceTestSupport.idle();
        // the default methods: QR scan, AP hotspot, QR pairing, Bluetooth, LAN
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.type_ll).performClick();
        DeviceTestSupport.idle();

        Intent started = shadowOf(types).getNextStartedActivity();
        assertEquals(AddLanDeviceActivityV2.class.getName(), started.getComponent().getClassName());
        DeviceTypeInfo type = (DeviceTypeInfo) started.getSerializableExtra(AddDeviceTypeActivity.INTENT_DEVICE_TYPE);
        assertEquals(DeviceType.LAN, type.getType());
    }
}
