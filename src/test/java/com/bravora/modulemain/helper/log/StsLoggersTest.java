package com.bravora.modulemain.helper.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.bussiness.log.StsLogManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** C36: the device-list and settings entries carry their counters and reach the log uploader. */
@RunWith(RobolectricTestRunner.class)
public class StsLoggersTest {

    private CloudApiServer mServer;

    @After
    public void stop() {
        if (mServer != null) mServer.stop();
    }

    @Test
    public void countersAreUploaded() throws Exception {
        mServer = HttpTestSupport.start();
        LinkedBlockingQueue<IStsLog> sent = new LinkedBlockingQueue<>();
        StsLogManager.initialize(sent::add);

        DeviceListLogger list = new DeviceListLogger();
        list.id("dev1");
        list.deviceCnt(3);
        list.startConnect();
        list.startConnect();
        list.connectSuccess();
        assertTrue(list.upload());
        IStsLog got = sent.poll(5, TimeUnit.SECONDS);
        assertSame(list, got);
        Map<String, Object> content = got.getContent();
        assertEquals("dev1", content.get(DeviceListLogger.LOG_KEY_DEVICE_ID));
        assertEquals(3, content.get(DeviceListLogger.LOG_KEY_DEVICE_COUNT));
        assertEquals(2, content.get(DeviceListLogger.LOG_KEY_CONNECT_CNT));
        assertEquals(0, content.get(DeviceListLogger.LOG_KEY_LKV));
        assertFalse(content.containsKey(DeviceListLogger.LOG_KEY_DEVICE_MODEL));
        assertEquals("Android", content.get("sysn"));

        // A settings visit: sub-screens add to the same entry; without a device id nothing is sent.
        SettingLogger setting = new SettingLogger();
        assertSame(setting, SettingLogger.restoreFromMemory());
        setting.changeWifi();
        assertFalse(setting.upload());
        SettingLogger next = SettingLogger.restoreFromMemory();
        assertNotSame(setting, next);
        next.id("dev1");
        next.channel(0);
        next.changeWifi();
        assertTrue(next.upload());
        Map<String, Object> settingContent = sent.poll(5, TimeUnit.SECONDS).getContent();
        assertEquals("dev1", settingContent.get(SettingLogger.LOG_KEY_DEVICE_ID));
        assertEquals(0, settingContent.get(SettingLogger.LOG_KEY_CHANNEL));
        assertEquals(1, settingContent.get("ChangeWifi"));
        assertNotSame(next, SettingLogger.restoreFromMemory());
    }
}
