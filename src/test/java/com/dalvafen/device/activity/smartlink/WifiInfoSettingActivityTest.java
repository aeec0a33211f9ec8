/*
 * Exercises smart link against a joined Wi-Fi network and a LAN camera object that listens for the
 * link. link() walks the home add menu, the guide and the form to a running SmartLinkActivity. The
 * first test waits until the screen counts one answering camera, checks the credentials the camera
 * heard, then adds it. The second lets the run lapse with no camera, reaches the failure page, and
 * checks that its retry carries the form's timing values. mCamera is the only shared state and is
 * stopped after each test.
 */
package com.dalvafen.device.activity.smartlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.lan.LanCameraStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * B9: smart link sends the home Wi-Fi to a camera that is listening; the camera that answers
 * with the link's token is found on the LAN and added to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoSettingActivityTest {

    /**
     * Kept in a field so that tearDown stops it even when an assertion fails midway; it stays null
     * in the retry test, which starts no camera.
     */
    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    @Test
    public void smartLinkProvisionsAndAddsTheCamera() throws Exception {
        DeviceTestSupport.start();
        // The network is put in range and joined before the form opens; the form is never given an
        // SSID, so the "HomeNet" the camera receives comes from this join.
        new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]").join("HomeNet");
        // The camera must be listening before link() starts sending, or it would miss the run.
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start().hearSmartLink();
        // The same ID is used for the account check at the end of the test.
        DeviceTestSupport.camera("987654321");

        SmartLinkActivity link = link();

        // the screen counts the cameras that answered with its link's token
        String found = String.format(link.getString(SrcStringManager.SRC_smartlink_device_number_prompt), 1);
        DeviceTestSupport.waitFor("the camera to answer with the link's token", () -> found.equals(
                ((TextView) link.findViewById(R.id.distribution_networking_time_tv)).getText().toString()));
        // The SSID comes from the joined network and the password from the form, so both reached
        // the camera over the link.
        assertEquals("HomeNet", mCamera.getReceivedSsid());
        assertEquals("homepass1", mCamera.getReceivedPassword());
        DeviceTestSupport.click(link, R.id.common_title_right_fl);
        // The add answers asynchronously, so the account list is polled until the ID appears.
        DeviceTestSupport.waitFor("the add", () -> DeviceTestSupport.accountDevices().contains("987654321"));
        assertTrue(DeviceTestSupport.accountDevices().contains("987654321"));
    }

    /** A link no camera answers ends on the failure page; its retry sends as the first run did. */
    @Test
    public void aRetryAfterAFailedLinkSendsAsTheFirstRun() throws Exception {
        DeviceTestSupport.start();
        new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]").join("HomeNet");
        SmartLinkActivity link = link();
        // Advancing the main looper's clock by 330 seconds lets the link run out with no camera
        // answering, which moves the screen to the failure page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(330));
        SmartLinkConnectFailedActivity failed = DeviceTestSupport.next(link, SmartLinkConnectFailedActivity.class);
        DeviceTestSupport.click(failed, R.id.common_title_right_tv);

        Intent retry = shadowOf(failed).getNextStartedActivity();
        assertEquals(SmartLinkActivity.class.getName(), retry.getComponent().getClassName());
        // These match the values typed in link(): 10, 100, 5 and 1. The 0 defaults would show up
        // if an extra were missing.
        assertEquals(10, retry.getIntExtra("send_sleep", 0));
        assertEquals(100, retry.getIntExtra("package_sleep", 0));
        assertEquals(5, retry.getIntExtra("package_count", 0));
        assertEquals(1, retry.getIntExtra("small_package_count", 0));
    }

    /** The smart link form, opened from the home screen's add menu and its guide, filled in and started. */
    private static SmartLinkActivity link() {
        // Opens the smart link entry of the home screen's add menu and returns the guide screen it
        // starts.
        AboutSmartLinkActivity about = DeviceTestSupport.add(com.bravora.modulemain.R.id.main_menu_smart_link_tv, AboutSmartLinkActivity.class);
        DeviceTestSupport.click(about, R.id.common_title_right_fl);
        WifiInfoSettingActivity form = DeviceTestSupport.next(about, WifiInfoSettingActivity.class);
        ((EditText) form.findViewById(R.id.wifi_info_pw_et)).setText("homepass1");
        ((EditText) form.findViewById(R.id.send_sleep_et)).setText("10");
        ((EditText) form.findViewById(R.id.package_sleep_et)).setText("100");
        ((EditText) form.findViewById(R.id.package_count_et)).setText("5");
        ((EditText) form.findViewById(R.id.small_package_count_et)).setText("1");
        // The timing fields must be filled before this click, since the retry test reads them back
        // from the extras of the next start.
        DeviceTestSupport.click(form, R.id.start_link_btn);
        return DeviceTestSupport.next(form, SmartLinkActivity.class);
    }
}
