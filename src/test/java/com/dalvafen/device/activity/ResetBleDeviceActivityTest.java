/*
 * Runs Bluetooth provisioning against Robolectric's Bluetooth and location shadows. It grants the
 * permissions, turns the adapter and location on, feeds a scan result to every registered LE scan
 * callback and picks the found camera. After the Wi-Fi form, it reaches into the app's Bluetooth
 * manager for the GATT object the app opened and offers a service with a write and a notify
 * characteristic. It collects the written Wi-Fi packets and replies through the notify
 * characteristic with the camera's set-up-done packet. The flow passes when the success page opens
 * with the camera's ID.
 */
package com.dalvafen.device.activity;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.UUID;

/**
 * B10: Bluetooth provisioning. The camera is found by its BLE advert, gets the home Wi-Fi over
 * GATT, answers with its ID and is then reached through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetBleDeviceActivityTest {
    /**
     * Service and characteristic IDs offered on the camera: TX takes the app's writes and RX
     * carries the camera's notifications, matching the properties given them below.
     */
    private static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID RX = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    private static final UUID TX = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    @Test
    public void theCameraGetsTheHomeWifiOverBluetooth() throws Exception {
        DeviceTestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DeviceTestSupport.camera("987654321");

        // "Bluetooth"
        ResetBleDeviceActivity reset = DeviceTestSupport.next(DeviceTestSupport.addMethod(3), ResetBleDeviceActivity.class);
        DeviceTestSupport.click(reset, R.id.next_tv);
        AddBluetoothDeviceV2Activity scan = DeviceTestSupport.next(reset, AddBluetoothDeviceV2Activity.class);

        // the camera advertises itself
        BluetoothDevice camera = adapter.getRemoteDevice("02:11:22:33:44:55");
        // The advertised name is "IPC" plus the cloud ID created above, the same name the camera's
        // reply carries later.
        shadowOf(camera).setName("IPC987654321");
        shadowOf(camera).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Every callback the app registered with the LE scanner gets the result, at signal -40, so
        // whichever scan is running sees the camera.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(camera, null, -40, 0));
        }
        DeviceTestSupport.idle();
        RecyclerView list = scan.findViewById(R.id.list_rv);
        // Row 0 is the only found camera. Idling first lets the list bind it; otherwise the view
        // holder lookup would return null.
        DisplayTests.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll));
        DeviceTestSupport.idle();
        SelectWifiForQrPairActivity wifi = DeviceTestSupport.next(scan, SelectWifiForQrPairActivity.class);
        ((EditText) wifi.findViewById(R.id.wifi_ssid_edt)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.wifi_pwd_edt)).setText("homepass1");
        DeviceTestSupport.click(wifi, R.id.next_tv);
        ConnectDeviceV2Activity setup = DeviceTestSupport.next(wifi, ConnectDeviceV2Activity.class);

        // the camera accepts the GATT connection and offers its serial service
        BluetoothGatt gatt = gatt();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        service.addCharacteristic(rx);
        // The service is made discoverable before the connection is reported, so the app's service
        // discovery after connecting finds TX and RX.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(camera.getAddress());
        DeviceTestSupport.idle();

        // it collects the SSID and password packets, then answers with its ID
        ByteArrayOutputStream ssid = new ByteArrayOutputStream();
        ByteArrayOutputStream password = new ByteArrayOutputStream();
        // A one-element array lets the lambda keep the last packet it copied. Packets are compared
        // by identity, so the same latest write is not copied twice across polls.
        byte[][] last = {null};
        DeviceTestSupport.waitFor("the Wi-Fi packets", () -> {
            byte[] packet = shadowOf(gatt).getLatestWrittenBytes();
            // Only packets whose first byte is 0xA0 are Wi-Fi data. Byte 1 set to 1 marks the SSID
            // and anything else the password; byte 4 is the payload length, and the payload starts
            // at byte 5.
            if (packet != null && packet != last[0] && (packet[0] & 0xff) == 0xA0) {
                last[0] = packet;
                (packet[1] == 1 ? ssid : password).write(packet, 5, packet[4]);
            }
            // The wait ends once 9 password bytes, the length of "homepass1", have been collected.
            return password.size() == "homepass1".length();
        });
        assertEquals("HomeNet", ssid.toString("UTF-8"));
        rx.setValue(reply("IPC987654321"));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rx);

        DeviceTestSupport.waitFor("the set-up to finish", () -> shadowOf(setup).peekNextStartedActivity() != null);
        Intent success = shadowOf(setup).getNextStartedActivity();
        assertEquals(AddDeviceSuccessV2Activity.class.getName(), success.getComponent().getClassName());
        // The set-up info in the success intent must hold the ID without the reply's "IPC" prefix.
        assertEquals("987654321", ((DeviceSetupInfo) success.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
    }

    /** The GATT connection the app opened to the camera. */
    private static BluetoothGatt gatt() throws Exception {
        // Reads JABluetoothManager's singleton field mBluetooth, then that object's
        // mBluetoothGatt, by reflection. The wait covers the app opening the connection after the
        // Wi-Fi form; a renamed field fails with NoSuchFieldException.
        Field controller = JABluetoothManager.class.getDeclaredField("mBluetooth");
        controller.setAccessible(true);
        Object ble = controller.get(JABluetoothManager.getInstance());
        Field gatt = ble.getClass().getDeclaredField("mBluetoothGatt");
        gatt.setAccessible(true);
        DeviceTestSupport.waitFor("the GATT connection", () -> gatt.get(ble) != null);
        return (BluetoothGatt) gatt.get(ble);
    }

    /** The camera's "set-up done" packet carrying its ID: 0xB0, ok, ID type, page 1 of 1, length, ID, checksum. */
    private static byte[] reply(String id) {
        // Seven framing bytes plus the ID. For the 12-character "IPC987654321" the packet is 19
        // bytes, with the ID in bytes 6 to 17 and the checksum in byte 18.
        byte[] packet = new byte[id.length() + 7];
        packet[0] = (byte) 0xB0;
        packet[1] = 1;
        packet[2] = 4;
        packet[3] = 1;
        packet[4] = 1;
        packet[5] = (byte) id.length();
        System.arraycopy(id.getBytes(), 0, packet, 6, id.length());
        // The checksum is the negated byte sum of everything before it, so all the bytes add to 0
        // modulo 256. Byte addition wraps, which is what the checksum relies on.
        byte sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        packet[packet.length - 1] = (byte) -sum;
        return packet;
    }
}
