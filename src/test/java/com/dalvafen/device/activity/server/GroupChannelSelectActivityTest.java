/*
 * Covers making a group end to end. The test signs in with one camera, switches the home screen to
 * its group list and presses "+". It picks the first channel of the only camera, names the group
 * and confirms. The cloud's group list is then polled through groupNames until the new name shows
 * up, since the save answers asynchronously.
 */
package com.dalvafen.device.activity.server;


import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * B14: the home screen's "new group" route lists the account's channels; the picked channel and a
 * name make a group that the cloud keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChannelSelectActivityTest {

    @Test
    public void aPickedChannelAndANameMakeAGroup() throws Exception {
        DisplayTests.start("135792468", 1);
        // on the group list, the home screen's "+" makes a new group
        Activity home = DisplayTests.home("135792468");
        DeviceTestSupport.click(home, com.bravora.modulemain.R.id.group_sw_tv);
        // This is only clicked after the group switch above; the same title button is pressed
        // while the group list is showing.
        DeviceTestSupport.click(home, com.bravora.modulemain.R.id.common_title_right2_fl);
        GroupChannelSelectActivity select = DeviceTestSupport.next(home, GroupChannelSelectActivity.class);
        RecyclerView devices = select.findViewById(R.id.channel_list_rv);
        // The camera list fills asynchronously, and findViewHolderForAdapterPosition would return
        // null for row 0 before this count is reached.
        DeviceTestSupport.waitFor("the account's cameras", () -> devices.getAdapter().getItemCount() == 1);
        // Idling lets the nested channel list lay out its rows, so that they have view holders as
        // well.
        DeviceTestSupport.idle();
        // Each camera row carries its own channel RecyclerView; position 0 of the only camera is
        // the channel that gets picked.
        RecyclerView channels = devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_recycler_view);
        DisplayTests.click(channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_fl));
        DeviceTestSupport.idle();
        DeviceTestSupport.click(select, R.id.common_title_right_fl);

        GroupNameInputActivity name = DeviceTestSupport.next(select, GroupNameInputActivity.class);
        ((EditText) name.findViewById(R.id.group_name_edt)).setText("Yard");
        DeviceTestSupport.click(name, R.id.common_title_right_fl);
        // groupNames asks the cloud afresh on every poll, so the wait ends only once the saved
        // group is stored there.
        DeviceTestSupport.waitFor("the group", () -> groupNames().contains("Yard"));
    }

    /**
     * Fetches the account's groups with the cached access token and blocks on result.await(). It
     * returns an empty list when there is no answer or no list, so a polling waitFor keeps
     * retrying instead of throwing.
     */
    private static List<String> groupNames() throws InterruptedException {
        HttpTestSupport.Result<DeviceGroupListInfo> result = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().getGroupList(UserCache.getInstance().getAccessToken(),
                false, false, DeviceGroupListInfo.class, result);
        List<String> names = new ArrayList<>();
        if (result.await().value != null && result.value.getList() != null) {
            for (DeviceGroupInfo group : result.value.getList()) {
                names.add(group.getName());
            }
        }
        return names;
    }
}
