/*
 * Drives the add-by-cloud-ID form from a signed-in session: it routes straight to
 * AddIDDeviceV3Activity from the home screen, fills two rows of the form's RecyclerView, and
 * presses complete. It then waits for the next screen before reading it, because the started
 * intent is only recorded once the add has answered, and it finally checks that the ID is in the
 * account's device list.
 */
package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B4: a camera added by its cloud ID ends up in the account's device list on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AddIDDeviceV3ActivityTest {

    @Test
    public void aCameraAddedByCloudIdIsInTheAccount() throws Exception {
        DeviceTestSupport.start();
        // signed in; SearchDeviceHelpActivity, SearchDeviceHelpV2Activity and AddCommonDeviceV3Activity open it,
        // but no screen of this build reaches those (they are opened from CodeScanV3Activity or by nothing, and
        // nothing opens CodeScanV3Activity), so its route is taken from the home screen
        Activity from = DeviceTestSupport.home();
        Router.build("com.dalvafen.device.activity.server.AddIDDeviceV3Activity").go(from);
        // The router starts the screen from `from`, so this must follow the go() call on that same
        // activity.
        AddIDDeviceV3Activity screen = DeviceTestSupport.next(from, AddIDDeviceV3Activity.class);

        RecyclerView form = screen.findViewById(R.id.dev_item_rv);
        // Rows are addressed by adapter position: row 0 gets the ID that the last assertion looks
        // up, and row 3 gets the password.
        DeviceTestSupport.type(form, 0, "123456789");
        DeviceTestSupport.type(form, 3, "secret12");
        DeviceTestSupport.click(screen, R.id.complete_btn);
        // peek leaves the intent queued, so the getNextStartedActivity below still finds it.
        DeviceTestSupport.waitFor("the add to finish", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmScanDeviceV4Activity.class.getName(), next.getComponent().getClassName());
        // The ID is read back from the account's device list, so the check passes only if the add
        // reached the cloud.
        assertTrue(DeviceTestSupport.accountDevices().contains("123456789"));
    }
}
