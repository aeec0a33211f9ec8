/*
 * Covers two cloud-storage screens reached by Router path from the home screen of device
 * 777888999, which is registered before each test. The not-bought screen's buy button must open
 * CloudStoreActivity03 for the same uid without raising a toast. The rebind screen lists one idle
 * service granted on the server. Selecting it and confirming must finish the screen, and the
 * device list from the server must then show that service's id on the device's first camera.
 */
package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server with this device; the returned server is kept for
        // grantIdleCloudService.
        mServer = DisplayTests.start("777888999", 1);
    }

    @Test
    public void notBoughtChannelOffersTheStore() {
        // Only the cloud playback's service key opens this screen, and that key shows only where
        // cloud storage is on (HabitCache.enableCloudStore), which nothing in this build turns on: by route.
        Activity notBought = PersonTests.open(PersonTests.route(DisplayTests.home("777888999"),
                "com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity", CloudServiceNotBuyActivity.class,
                "uid_key", "777888999", "channel", 0));
        PersonTests.click(notBought.findViewById(R.id.buy_btn));
        // The store screen starts only once some asynchronous work has completed, so the test
        // polls peekNextStartedActivity, which leaves the intent in place for the read below.
        PersonTests.waitFor(() -> shadowOf(notBought).peekNextStartedActivity() != null);
        Intent store = shadowOf(notBought).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
        // The store screen must receive the same uid the not-bought screen was opened with.
        assertEquals("777888999", store.getStringExtra("uid_key"));
        // A toast here would mean the buy path reported an error instead of, or as well as,
        // opening the store.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebindMovesAnIdleServiceOntoTheChannel() throws Exception {
        // Gives the account an idle service with argument 30 and returns its id for the final
        // comparison.
        int cloudId = mServer.grantIdleCloudService("777888999@example.com", 30);
        // The migration is opened by the cloud playback's prompt and by the screen above, and the
        // playback's cloud tab shows only where cloud storage is on, which nothing in this build turns
        // on: by route, with the extras the playback's prompt gives.
        Activity rebind = PersonTests.open(PersonTests.route(DisplayTests.home("777888999"),
                "com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2", CloudRebindActivityV2.class,
                "uid_key", "777888999"));
        RecyclerView services = rebind.findViewById(R.id.cloud_recyclerview);
        // The service list loads from the server, so the test waits for exactly one row before
        // tapping.
        PersonTests.waitFor(() -> services.getAdapter().getItemCount() == 1);
        // The row must be selected before rebind_btn is pressed; the screen finishes once the
        // rebind succeeds.
        PersonTests.click(PersonTests.row(services, 0));
        PersonTests.click(rebind.findViewById(R.id.rebind_btn));
        PersonTests.waitFor(rebind::isFinishing);

        // The cloud lists the service on the channel.
        HttpTestSupport.Result<DeviceListInfo> listed = new HttpTestSupport.Result<>();
        // Queries the device list directly with the signed-in token from UserCache, bypassing the
        // UI, to see what the server recorded.
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(UserCache.getInstance().getAccessToken(),
                "", 1, false, false, DeviceListInfo.class, listed);
        // Reads the first camera of the first device, which is the only device set up.
        assertEquals(cloudId, listed.await().value.getList().get(0).getCameralist().get(0).getCloud_id());
    }
}
