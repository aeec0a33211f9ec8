package com.dalvafen.bussiness.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.jagles.realDevice.JACamera;
import com.app.jagles.realDevice.JADevProperty;
import com.app.jagles.realDevice.JADevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.ptz.PTZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * DataBus hands a command to its provider on the worker thread and brings the answer back to the
 * main thread, here as the PTZ control loads its presets (command 26).
 */
@RunWith(RobolectricTestRunner.class)
public class DataBusTest {

    /** Waits for the worker, then runs what it posted to the main thread. */
    private static void settle(CountDownLatch handled) throws InterruptedException {
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetsRequestedThroughTheBusReachTheCallback() throws Exception {
        final List<Object> asked = new ArrayList<>();
        final CountDownLatch handled = new CountDownLatch(1);
        DataBus.initialize((cmd, callback, args) -> {
            asked.add(cmd);
            asked.add(args[0]);
            callback.onDataAvailable(0, "[{\"presetPosition\":3,\"presetValue\":3,\"presetName\":\"door\"}]", null);
            handled.countDown();
        });
        JADevProperty property = new JADevProperty();
        property.eseeId = "123456789";
        JADevice device = new JADevice(new MonitorDeviceBuilder().setProperty(property).add(new JACamera(0)));
        PTZ ptz = device.getCamera(0).getPTZ();

        final boolean[] loaded = new boolean[1];
        ptz.loadPresets(isSuccess -> loaded[0] = isSuccess);
        settle(handled);

        assertEquals(26, asked.get(0));
        assertEquals("123456789_0", asked.get(1));
        assertTrue(loaded[0]);
        assertEquals("door", ptz.getPreset(3).getName());
    }

    @Test
    public void aRequestWithoutProviderFailsWithAnError() {
        DataBus.initialize(null);
        final Object[] result = new Object[2];
        DataBus.requestForResult(3, (code, data, e) -> {
            result[0] = code;
            result[1] = e;
        }, "token");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, result[0]);
        assertNotNull((IOException) result[1]);
    }
}
