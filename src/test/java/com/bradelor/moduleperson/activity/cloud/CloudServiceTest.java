package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bradelor.moduleperson.DeviceAccounts;
import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        DeviceAccounts.ownerWithCamera(server, "cloud@example.com", "777888999");
        DeviceAccounts.loadDeviceList();
    }

    @Test
    public void migrationWithoutIdleServicesSaysThereIsNothingToMigrate() {
        Activity rebind = PersonTests.open(PersonTests.route(PersonTests.host(),
                "com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2", CloudRebindActivityV2.class, "uid_key", "777888999"));
        String nothing = rebind.getString(com.bravora.modulesrc.SrcStringManager.SRC_playback_no_services_can_migrate);
        PersonTests.waitFor(() -> nothing.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rebind.findViewById(R.id.rebind_btn).isEnabled());
    }
}
