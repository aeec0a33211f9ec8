package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.DeviceAccounts;
import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.activity.MainActivity;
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
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        DeviceAccounts.ownerWithCamera(mServer, "cloud@example.com", "777888999");
        mHome = PersonTests.signIn("cloud@example.com");
        PersonTests.waitFor(() -> DisplayTests.wrapper("777888999") != null);
    }

    @Test
    public void notBoughtChannelOffersTheStore() {
        Activity notBought = PersonTests.open(PersonTests.route(mHome,
                "com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity", CloudServiceNotBuyActivity.class,
                "uid_key", "777888999", "channel", 0));
        PersonTests.click(notBought.findViewById(R.id.buy_btn));
        PersonTests.waitFor(() -> shadowOf(notBought).peekNextStartedActivity() != null);
        Intent store = shadowOf(notBought).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
        assertEquals("777888999", store.getStringExtra("uid_key"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebindMovesAnIdleServiceOntoTheChannel() throws Exception {
        int cloudId = mServer.grantIdleCloudService("cloud@example.com", 30);
        Activity rebind = PersonTests.open(PersonTests.route(mHome,
                "com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2", CloudRebindActivityV2.class, "uid_key", "777888999"));
        RecyclerView services = rebind.findViewById(R.id.cloud_recyclerview);
        PersonTests.waitFor(() -> services.getAdapter().getItemCount() == 1);
        PersonTests.click(PersonTests.row(services, 0));
        PersonTests.click(rebind.findViewById(R.id.rebind_btn));
        PersonTests.waitFor(rebind::isFinishing);

        // The cloud lists the service on the channel.
        HttpTestSupport.Result<DeviceListInfo> listed = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(UserCache.getInstance().getAccessToken(),
                "", 1, false, false, DeviceListInfo.class, listed);
        assertEquals(cloudId, listed.await().value.getList().get(0).getCameralist().get(0).getCloud_id());
    }

    @Test
    public void migrationWithoutIdleServicesSaysThereIsNothingToMigrate() {
        Activity rebind = PersonTests.open(PersonTests.route(mHome,
                "com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2", CloudRebindActivityV2.class, "uid_key", "777888999"));
        String nothing = rebind.getString(com.bravora.modulesrc.SrcStringManager.SRC_playback_no_services_can_migrate);
        PersonTests.waitFor(() -> nothing.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rebind.findViewById(R.id.rebind_btn).isEnabled());
    }
}
