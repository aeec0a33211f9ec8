/*
 * Opens the IP/DDNS add form from a signed-in home screen and types an address that it must
 * refuse. After complete, the test polls for a toast rather than a new screen. It asserts both the
 * exact format-failure text and that no activity was started, which shows the form stopped before
 * any add.
 */
package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulesrc.SrcStringManager;
import com.chenenyu.router.Router;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B5: adding by IP/DDNS refuses an address that is neither an IPv4 address nor a domain.
 */
@RunWith(RobolectricTestRunner.class)
public class AddIPDeviceV3ActivityTest {

    @Test
    public void aWrongAddressFormatIsRefused() throws Exception {
        DeviceTestSupport.start();
        // signed in; the IP/DDNS link of AddIDDeviceV3Activity opens it, but no screen of this build reaches
        // that one (its openers, SearchDeviceHelpActivity, SearchDeviceHelpV2Activity and AddCommonDeviceV3Activity,
        // are opened from CodeScanV3Activity or by nothing, and nothing opens CodeScanV3Activity), so its route
        // is taken from the home screen
        Activity from = DeviceTestSupport.home();
        Router.build("com.dalvafen.device.activity.server.AddIPDeviceV3Activity").go(from);
        AddIPDeviceV3Activity screen = DeviceTestSupport.next(from, AddIPDeviceV3Activity.class);

        RecyclerView form = screen.findViewById(R.id.dev_item_rv);
        // The third octet, 300, lies outside 0 to 255, so the text is not a valid IPv4 address;
        // the port suffix is part of the typed value.
        DeviceTestSupport.type(form, 0, "192.168.300.7:34567");
        DeviceTestSupport.type(form, 3, "secret12");
        DeviceTestSupport.click(screen, R.id.complete_btn);
        // The refusal comes as a toast, so the wait ends on the first toast shown rather than on a
        // started screen.
        DeviceTestSupport.waitFor("the refusal", () -> DeviceTestSupport.lastToast() != null);

        assertEquals(screen.getString(SrcStringManager.SRC_addDevice_IP_formatFail), DeviceTestSupport.lastToast());
        // A null here shows that no next screen was queued, so nothing went on to add the device.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
