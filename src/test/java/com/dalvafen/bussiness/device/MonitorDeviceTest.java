/*
 * Builds a JADevice from a JADevProperty and one JACamera through MonitorDeviceBuilder, connects
 * channel 0 through ShadowJAConnectorV2, and records what comes back in two lists: connect events
 * as {status, channel} and session results as {result, error}. The tests read those lists by
 * position, so each commit must add one result in order. JUnit makes a new instance per test, so
 * each test starts with empty lists. Each test uses its own cloud ID, so the camera marked offline
 * in one is not the one another connects to.
 */
package com.dalvafen.bussiness.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.app.jagles.realDevice.JACamera;
import com.app.jagles.realDevice.JADevProperty;
import com.app.jagles.realDevice.JADevice;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A device built the way the device list builds it connects through the connector to the camera
 * stand-in, and option commands come back through the session callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorDeviceTest {

    /**
     * Filled by the callback registered in device(). Index 0 is the first connect event of the
     * current test.
     */
    private final List<int[]> mConnectEvents = new ArrayList<>();
    private final List<int[]> mResults = new ArrayList<>();

    private JADevice device(String eseeId) {
        JADevProperty property = new JADevProperty();
        property.eseeId = eseeId;
        property.user = "admin";
        // The password starts empty. The settings test later sets it to the new password the
        // camera expects.
        property.password = "";
        MonitorDeviceBuilder builder = new MonitorDeviceBuilder();
        builder.setProperty(property);
        builder.add(new JACamera(0));
        JADevice device = new JADevice(builder);
        device.registerEventCallback(new DeviceEventCallback() {
            @Override
            public int onRegisterParamGet() {
                return 1;
            }

            @Override
            public void onConnectChanged(MonitorDevice d, int status, int channel) {
                mConnectEvents.add(new int[]{status, channel});
            }
        });
        return device;
    }

    /**
     * The listener is added before commit so no result is missed. The idle then lets posted
     * results arrive, so on return the new entry sits at the next index of mResults.
     */
    private void commit(Session<?> session) {
        session.addListener((d, result, error, channel) -> mResults.add(new int[]{result, error}));
        session.commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsAndOptionsComeBackThroughTheCallback() {
        JADevice device = device("123456789");
        // Connect events reach the callback only after the main looper is drained, so
        // mConnectEvents is still empty until the idle below.
        device.connect(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A successful connect must report status 6 as its first event and leave channel 0
        // connected.
        assertEquals(6, mConnectEvents.get(0)[0]);
        assertTrue(device.isConnected(0));

        Options options = device.getOptions();
        // One get session with the password asks for device info and closes when finished.
        // Afterwards the options hold the ID that was set on the property.
        commit(options.newGetSession().usePassword().appendDeviceInfo().closeAfterFinish());
        assertEquals(Session.RESULT_OK, mResults.get(0)[0]);
        assertEquals("123456789", options.getDeviceId());
        assertTrue(options.isGot());
    }

    @Test
    public void settingsAreStoredAndANewPasswordIsRequiredAfterwards() {
        JADevice device = device("223456789");
        device.connect(0);
        shadowOf(Looper.getMainLooper()).idle();
        Options options = device.getOptions();

        // A single set session writes the work mode and changes the camera's password to s3cret.
        // The stored mode is then read back from the options.
        commit(options.newSetSession().usePassword().setWorkMode("day").modifyPassword("admin", "s3cret"));
        assertEquals(Session.RESULT_OK, mResults.get(0)[0]);
        assertEquals("day", options.getWorkMode(false));

        // the device now wants the new password: the old one is refused
        commit(options.newGetSession().usePassword().appendModeSetting());
        // The property still has its original password, so the get is refused. The session reports
        // RESULT_AUTH_FAILED, and the error slot carries the connector's own auth code.
        assertEquals(Session.RESULT_AUTH_FAILED, mResults.get(1)[0]);
        assertEquals(ShadowJAConnectorV2.RESULT_AUTH_FAILED, mResults.get(1)[1]);

        // Updating the property is enough: the next session, built after this, succeeds with the
        // new password.
        device.getProperty().password = "s3cret";
        commit(options.newGetSession().usePassword().appendModeSetting());
        assertEquals(Session.RESULT_OK, mResults.get(2)[0]);

        // nothing new to send
        commit(options.newSetSession().usePassword().setWorkMode("day"));
        // Setting the mode already stored gives RESULT_NOTHING instead of a send.
        assertEquals(Session.RESULT_NOTHING, mResults.get(3)[0]);
    }

    @Test
    public void anOfflineDeviceReportsOfflineAndCommandsFailToSend() {
        // The camera is marked offline before the device is built, so the very first connect
        // already sees it.
        ShadowJAConnectorV2.camera("323456789").online = false;
        JADevice device = device("323456789");
        device.connect(0);
        shadowOf(Looper.getMainLooper()).idle();
        // An offline camera reports status 2 as its first event, and the device counts as offline
        // rather than connected.
        assertEquals(2, mConnectEvents.get(0)[0]);
        assertTrue(device.isOffline(0));
        assertFalse(device.isConnected(0));

        commit(device.getOptions().newGetSession().appendDeviceInfo());
        // With no connection, even a get session without a password ends in RESULT_FAILED.
        assertEquals(Session.RESULT_FAILED, mResults.get(0)[0]);
    }
}
