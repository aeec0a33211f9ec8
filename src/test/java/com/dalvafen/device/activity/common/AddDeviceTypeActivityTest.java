/*
 * Opens the add-method list from the home screen's add menu and checks its five rows and the
 * ID-entry row below them. It then taps rows in turn: AP opens the hotspot guide, whose title
 * arrow finishes it, and LAN starts the LAN search with a LAN type in its intent. Last, the online
 * key opens the support center. Started intents are taken in order, so each check reads the one
 * its own tap queued.
 */
package com.dalvafen.device.activity.common;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B1: the home screen's "add device" route opens the list of add methods; picking one opens
 * that method's first screen with the picked type (the AP guide's back arrow returns to the list).
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTypeActivityTest {

    @Test
    public void pickingLanSearchOpensTheLanScreen() throws Exception {
        DeviceTestSupport.start();
        AddDeviceTypeActivity types = DeviceTestSupport.add(com.bravora.modulemain.R.id.main_menu_add_tv, AddDeviceTypeActivity.class);

        RecyclerView list = types.findViewById(R.id.type_list_rv);
        // Idling lets the RecyclerView lay out its rows before they are read.
        DeviceTestSupport.idle();
        // the configured methods, as the screen showed them by default: QR scan, AP hotspot, QR
        // pairing, Bluetooth, LAN; ID entry stays below the list
        int[] names = {SrcStringManager.SRC_adddevice_Scan_add_device, SrcStringManager.SRC_adddevice_AP_connection,
                SrcStringManager.SRC_adddevice_scan_code_add, SrcStringManager.SRC_adddevice_check_Bluetooth,
                SrcStringManager.SRC_adddevice_connect_Lan};
        // The count must match exactly, so a method added to or dropped from the list fails here
        // before the text checks.
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(types.getString(names[i]), text(PersonTests.row(list, i)));
        }
        // ID entry lives in its own list, add_device_bottom_rv, as that list's row 0.
        assertEquals(types.getString(SrcStringManager.SRC_addDevice_ID_addition),
                text(PersonTests.row(types.findViewById(R.id.add_device_bottom_rv), 0)));
        // AP connection opens the hotspot guide, whose title's arrow takes the user back
        DisplayTests.click(PersonTests.row(list, 1).findViewById(R.id.type_ll));
        SearchGuidedActivity guide = DeviceTestSupport.next(types, SearchGuidedActivity.class);
        assertNotNull(((ImageView) guide.findViewById(R.id.title_iv)).getDrawable());
        // The arrow must have a drawable, and its tap must finish the guide, returning to the
        // list.
        DeviceTestSupport.click(guide, R.id.title_iv);
        assertTrue(guide.isFinishing());
        DisplayTests.click(PersonTests.row(list, 4).findViewById(R.id.type_ll));
        DeviceTestSupport.idle();

        Intent started = shadowOf(types).getNextStartedActivity();
        assertEquals(AddLanDeviceActivityV2.class.getName(), started.getComponent().getClassName());
        // The picked type travels as a serialized DeviceTypeInfo under INTENT_DEVICE_TYPE.
        DeviceTypeInfo type = (DeviceTypeInfo) started.getSerializableExtra(AddDeviceTypeActivity.INTENT_DEVICE_TYPE);
        assertEquals(DeviceType.LAN, type.getType());
        // the online service key below the lists opens the support chat
        DeviceTestSupport.click(types, R.id.online_tv);
        assertEquals(SupportCenterActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a method row's label from its type_tv.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.type_tv)).getText().toString();
    }
}
