package com.dalvafen.http.api.cloud;

import static org.junit.Assert.assertEquals;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EseeCloudControllerTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theOwnerMayBuyCloudStorageForEveryChannelOfItsDevice() throws Exception {
        String token = HttpTestSupport.register(mServer, "lea@example.com", "pw");
        Result<BaseInfo> added = new Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDevice(token, "777888999", null, "admin", "pw", "Yard", 0, 2, null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);

        Result<ChannelStatusInfoList> status = new Result<>();
        OpenAPIManager.getInstance().getCloudController().getCloudStatus(token, "777888999", ChannelStatusInfoList.class, status);
        assertEquals(1, status.await().code);
        assertEquals(2, status.value.getList().size());
        for (ChannelStatusInfo channel : status.value.getList()) {
            // 0 would mean the device is bound to another account (CloudHelper: cannot buy)
            assertEquals(1, channel.getStatus());
        }
    }
}
