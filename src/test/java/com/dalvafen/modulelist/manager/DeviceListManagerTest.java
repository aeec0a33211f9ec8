package com.dalvafen.modulelist.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListManagerTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        ModuleList.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void refreshLoadsTheDevicesOfTheAccount() throws Exception {
        String token = HttpTestSupport.register(mServer, "ned@example.com", "pw");
        Result<BaseInfo> added = new Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDevice(token, "135792468", null, "admin", "pw", "Gate", 0, 1, null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);

        DeviceListManager manager = DeviceListManager.initialize(RuntimeEnvironment.getApplication());
        manager.clear();
        final CountDownLatch done = new CountDownLatch(1);
        manager.refresh(DeviceListManager.ALL, new ListChangedCallback() {
            @Override
            public void onRefreshCompleted(int errCode, boolean isCache) {
                if (!isCache) {
                    done.countDown();
                }
            }
        });
        HttpTestSupport.await(done);

        assertEquals(1, manager.getList().size());
        DeviceWrapper wrapper = manager.findDevice("135792468");
        assertNotNull(wrapper);
        assertEquals("Gate", wrapper.getNickname());
        assertEquals(1, wrapper.getChannelCount());
    }
}
