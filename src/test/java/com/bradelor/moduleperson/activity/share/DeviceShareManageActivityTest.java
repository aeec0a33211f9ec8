package com.bradelor.moduleperson.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.DeviceAccounts;
import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareManageActivityTest {

    @Test
    public void removesADeviceSharedWithTheAccount() throws Exception {
        CloudApiServer server = DisplayTests.start("444555666", 1);
        // The share is made with the owner's token, so the guest is the receiving side.
        DeviceAccounts.shareTo(server, DisplayTests.token("444555666"), "444555666", "guest@example.com");
        MainActivity home = PersonTests.signIn("guest@example.com");
        // The manage list is opened only after the shared device has reached the guest's app.
        PersonTests.waitFor(() -> DisplayTests.wrapper("444555666") != null);

        DeviceShareManageActivity manage = PersonTests.open(PersonTests.meRow(home, KeyType.TypeShare, DeviceShareManageActivity.class));
        RecyclerView list = manage.findViewById(R.id.share_device_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());

        // The title's right control is tapped before the row's delete control, so the row can show
        // its delete action.
        PersonTests.click(manage.findViewById(R.id.common_title_right_fl));
        PersonTests.click(PersonTests.row(list, 0).findViewById(R.id.delete_ll));
        // Deletion goes through the server, so the list empties later, not at once.
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Removal must also reach the app-wide DeviceListManager, not only this screen's adapter.
        assertNull(DeviceListManager.getDefault().findDevice("444555666"));
    }
}
