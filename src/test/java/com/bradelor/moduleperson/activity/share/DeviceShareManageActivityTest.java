package com.bradelor.moduleperson.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.DeviceAccounts;
import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareManageActivityTest {

    @Test
    public void removesADeviceSharedWithTheAccount() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        String owner = DeviceAccounts.ownerWithCamera(server, "owner@example.com", "444555666");
        DeviceAccounts.shareTo(server, owner, "444555666", "guest@example.com");
        DisplayTests.home("444555666");

        DeviceShareManageActivity manage = PersonTests.open(PersonTests.route(PersonTests.host(),
                "com.bradelor.moduleperson.activity.share.DeviceShareManageActivity", DeviceShareManageActivity.class));
        RecyclerView list = manage.findViewById(R.id.share_device_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());

        PersonTests.click(manage.findViewById(R.id.common_title_right_fl));
        PersonTests.click(PersonTests.row(list, 0).findViewById(R.id.delete_ll));
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertNull(DeviceListManager.getDefault().findDevice("444555666"));
    }
}
