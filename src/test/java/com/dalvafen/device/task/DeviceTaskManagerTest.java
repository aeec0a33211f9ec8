package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.task.bluetooth.TaskScanBluetooth;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * B17: another module runs a device task chain: the home list's refresh runs the SYNC_TEMP chain,
 * which moves a camera kept on the phone only (a local QR pairing) into the cloud account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTaskManagerTest {

    /** The Bluetooth manager keeps the application it was made with; the next test gets its own. */
    @After
    public void dropBluetoothManager() {
        ReflectionHelpers.setStaticField(JABluetoothManager.class, "mJABluetoothManager", null);
    }

    @Test
    public void theHomeListMovesAPhoneOnlyCameraToTheAccount() throws Exception {
        String token = HttpTestSupport.register(HttpTestSupport.start(), DeviceTestSupport.USER, DisplayTests.PASSWORD);
        DeviceTestSupport.camera("987654321");
        // as the local QR pairing keeps its camera on the phone for this account
        HttpTestSupport.Result<BaseInfo> kept = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token,
                "987654321", null, "admin", "", "Porch", 0, 1, null, null, 0, null, true,
                DeviceTestSupport.USER, BaseInfo.class, kept);
        assertEquals(1, kept.await().code);

        // The user signs in; the home screen the login opens refreshes its list.
        DeviceTestSupport.home();
        DeviceTestSupport.waitFor("the camera in the account", () -> DeviceTestSupport.accountDevices().contains("987654321"));
    }

    /** A Bluetooth scan task released and run again still hears the cameras the LE scan finds. */
    @Test
    public void aBluetoothScanRunAgainAfterItsReleaseFindsTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no Bluetooth manager kept from an earlier screen
        ReflectionHelpers.setStaticField(JABluetoothManager.class, "mJABluetoothManager", null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        TaskScanBluetooth task = new TaskScanBluetooth(app, DeviceSetupTag.SCAN_BT_DEVICE, 7000);
        task.exec(0, (Object[]) null);
        DeviceTestSupport.idle();
        task.release();
        // a camera in range when the scan runs again
        BluetoothDevice camera = adapter.getRemoteDevice("02:11:22:33:44:55");
        shadowOf(camera).setName("IPC987654321");
        shadowOf(camera).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(camera, null, -40, 0));

        List<Object> found = new ArrayList<>();
        task.setCallback(new OnTaskChangedListener() {
            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
                found.add(result);
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object error) {
            }

            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
                return false;
            }
        });
        task.exec(0, (Object[]) null);
        DeviceTestSupport.idle();

        assertEquals(Collections.singletonList(camera), found);
    }
}
