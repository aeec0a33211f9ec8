package com.bravora.modulemain.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** C31: switching home to "away" sets every camera of the account to outside, one after another. */
@RunWith(RobolectricTestRunner.class)
public class ChangingHomeActivityTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        String token = HttpTestSupport.register(mServer, "away@example.com", "pw");
        for (String id : new String[]{"111222333", "444555666"}) {
            HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
            OpenAPIManager.getInstance().getDeviceController().addDevice(token, id, null, "admin", "",
                    "Cam" + id, 0, 1, null, null, false, BaseInfo.class, added);
            assertEquals(1, added.await().code);
        }
        HttpTestSupport.loadDeviceList();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void everyCameraIsSetToOutside() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangingHomeActivity.class)
                .putExtra(ChangingHomeActivity.KEY_HOME, ChangingHomeActivity.TYPE_OUT_HOME);
        Robolectric.buildActivity(ChangingHomeActivity.class, intent).setup();
        DeviceWrapper first = DeviceListManager.getDefault().findDevice("111222333");
        DeviceWrapper second = DeviceListManager.getDefault().findDevice("444555666");
        for (int i = 0; i < 60 && !("outside".equals(first.getDevice().getOptions().getConvenientSetting())
                && "outside".equals(second.getDevice().getOptions().getConvenientSetting())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("outside", first.getDevice().getOptions().getConvenientSetting());
        assertEquals("outside", second.getDevice().getOptions().getConvenientSetting());
    }
}
