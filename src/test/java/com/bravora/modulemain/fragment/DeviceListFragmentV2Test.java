package com.bravora.modulemain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C4: the home screen's device card of a OneNet camera, as the cloud lists it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentV2Test {

    private CloudApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void add(String token, String eseeId, int channels) throws Exception {
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token, eseeId, null, "admin", "",
                eseeId, 0, channels, null, null, 0, null, false, null, BaseInfo.class, added);
        assertEquals(1, added.await().code);
    }

    @Test
    public void aOneNetCameraIsShownOnlineByItsPlatform() throws Exception {
        mServer = HttpTestSupport.start();
        String token = HttpTestSupport.register(mServer, "N6001@example.com", DisplayTests.PASSWORD);
        mServer.registerOneNetDevice("N6001", "onenet-6001", "key-6001");
        add(token, "N6001", 2);
        // The list (newest first) connects its first three devices itself; the OneNet camera after
        // them is asked of OneNet.
        for (String id : new String[]{"C6002", "C6003", "C6004"}) {
            add(token, id, 1);
        }

        // The user scrolls down to its card, the fourth.
        RecyclerView list = DisplayTests.home("N6001").findViewById(R.id.main_device_list_rv);
        list.scrollToPosition(3);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        DeviceWrapper camera = DisplayTests.wrapper("N6001");
        assertTrue(camera.isOneNetDevice());
        DisplayTests.waitFor(() -> camera.getConnectDescription() == SrcStringManager.SRC_myDevice_online);
    }
}
