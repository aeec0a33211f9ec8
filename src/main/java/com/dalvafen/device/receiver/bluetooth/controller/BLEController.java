/*
 * Drives a BLE peripheral: it scans for devices, opens a GATT connection, and locates the write
 * characteristic UUID_TX and the notify characteristic UUID_RX in service
 * UUID_SERVICE_TRANSPARENT. It then sends byte arrays in writes of up to 20 bytes and passes
 * incoming notifications to the listener. Control runs in a fixed order: connect starts the link,
 * onConnectionStateChange then starts service discovery, and onServicesDiscovered fills
 * mCharacteristic, without which writeData refuses to send. The GATT callbacks, the caller's
 * thread and a background writer thread all read the same flags and mCharacteristic.
 */
package com.dalvafen.device.receiver.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class BLEController extends BaseBluetoothController {
    private final static String TAG = "BLEController-Bluetooth";
    /**
     * Bytes per characteristic write; payloads longer than this are split into chunks of at most
     * this size.
     */
    private final static int PACKET_SIZE = 20;
    private String mLastTmpString = "";
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    private BluetoothLeScanner mScanner;
    private ScanCallback mScanCallback;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCallback mGattCallback;
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Held only around listener delivery in onCharacteristicChanged, so two notifications never
     * reach the listener at the same time.
     */
    private Object mLock = new Object();
    /**
     * Set by onConnectionStateChange, and true only while the last reported state is
     * STATE_CONNECTED.
     */
    private boolean mIsConnected;
    /**
     * True from the start of writeDataThread until the last chunk is written or the characteristic
     * disappears; writeData refuses new data meanwhile.
     */
    private boolean mIsSending;
    private boolean mIsScanning;
    /**
     * Set once a discovery succeeds and cleared only by disconnect().
     */
    private boolean mHasServicesFound;
    /**
     * 128-bit forms of 16-bit UUIDs, written in lowercase so they equal UUID.toString() output in
     * initCharacteristic. TX is written to, RX sends notifications, and CCCD is the standard
     * Client Characteristic Configuration descriptor.
     */
    private final static String UUID_SERVICE_TRANSPARENT = "0000ffff-0000-1000-8000-00805f9b34fb";
    private final static String UUID_RX = "0000ff03-0000-1000-8000-00805f9b34fb";
    private final static String UUID_TX = "0000ff01-0000-1000-8000-00805f9b34fb";
    private final static String UUID_CCCD = "00002902-0000-1000-8000-00805f9b34fb";


    public BLEController(Context context) {
        super(context);
        init();
    }

    /**
     * Sets up the scan callback for the running API level and the GATT callback. On API 21+
     * mScanner comes from the adapter and can be null, which is why startScan calls this again.
     * Older API levels use the adapter's LeScanCallback and never set mScanner.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= 21) {
            mScanner = mBluetoothAdapter.getBluetoothLeScanner();
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (mOnBluetoothChangedListener != null) {
                            mOnBluetoothChangedListener.onScan(result.getDevice());
                        }
                    }
                }

                // Batch results and scan failures are not passed on; only single results reach
                // onScan.
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
        } else {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    Log.e(TAG, "onLeScan() called with: device = [" + device + "], rssi = [" + rssi +
                            "], scanRecord = [" + scanRecord + "]");
                    if (mOnBluetoothChangedListener != null) {
                        mOnBluetoothChangedListener.onScan(device);
                    }
                }
            };
        }

        mGattCallback = new BluetoothGattCallback() {

            // 当连接状态改变时调用
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // The flag is cleared first, so any state other than STATE_CONNECTED reads as not
                // connected. The listener is given mAddress, the address last passed to connect,
                // and discovery is started on mBluetoothGatt rather than on the gatt argument.
                Log.e(TAG, "onConnectionStateChange() called with: "
                        + "gatt = [" + gatt + "], status = [" + status +
                        "], newState = [" + newState + "]");
                // 设置蓝牙连接状态
                mIsConnected = false;
                // 连接设备
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 设置蓝牙连接状态
                    mIsConnected = true;
                    if (mOnBluetoothChangedListener != null) {
                        mOnBluetoothChangedListener.onConnectChanged(true, mAddress);
                    }
                    // 搜索连接设备所支持的service
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 设置蓝牙连接状态
                    if (mOnBluetoothChangedListener != null) {
                        mOnBluetoothChangedListener.onConnectChanged(false, mAddress);
                    }
                }
            }

            // 当设备是否找到服务时，会回调该函数
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // mHasServicesFound turns true on any successful discovery, even when the
                // transparent service is absent and mCharacteristic stays null. initCharacteristic
                // runs before the listener is told, so a listener that writes at once finds the
                // characteristic already set; the loop after that only logs each service and
                // characteristic.
                Log.d(TAG, "onServicesDiscovered() called with: gatt = [" +
                        gatt + "], status = [" + status + "]");
                // 判断是否搜索成功
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // 获取该设备所能给支持的BLE service集合
                    List<BluetoothGattService> services = gatt.getServices();
                    // 判断给定的service是否 为空
                    if (services != null) {
                        // 设置services标志位为true
                        mHasServicesFound = true;
                        initCharacteristic(services);
                        if (mOnBluetoothChangedListener != null) {
                            mOnBluetoothChangedListener.onServicesDiscovered();
                        }

                        for (BluetoothGattService service : services) {
                            Log.d(TAG, "onServicesDiscovered: service = " +
                                    service + ", uuid = " + service.getUuid());
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic characteristic : characteristics) {
                                int properties = characteristic.getProperties();
                                Log.d(TAG, "onServicesDiscovered: characteristic = " +
                                        characteristic + ", uuid = " + characteristic.getUuid() +
                                        ", Properties = " + properties);
                            }
                        }
                    }
                }
            }

            // 当向Characteristic写数据时会回调该函数
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic, int status) {
                // Only logs the written value as UTF-8 text; the writer thread does not wait for
                // this callback and relies on writeCharacteristic's return value instead.
                byte[] tmp = null;
                String value_str = "";
                Log.d(TAG, "onCharacteristicWrite() called with: " + "status = [" + status + "]\t");
                tmp = characteristic.getValue();
                try {
                    value_str = new String(tmp, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "onCharacteristicWrite: ---->" + characteristic.getUuid() +
                        "\t" + value_str);

            }

            // Characteristic的值改变时会回调该函数
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
                // Forwards the notified bytes unchanged, with their full length; joining a message
                // split across several notifications is left to the listener.
                byte[] rxbuff = characteristic.getValue();

                synchronized (mLock) {
                    if (mOnBluetoothChangedListener != null) {
                        mOnBluetoothChangedListener.onDataReceived(rxbuff, rxbuff.length);
                    }
                }
            }

            // Read results, including those requested through readCharacteristic, arrive here and
            // are not passed on.
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt,
                                             BluetoothGattCharacteristic characteristic, int status) {

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                          int status) {
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            }
        };

    }


    /**
     * Reports whether the API 21+ scanner was obtained. On older API levels mScanner is never set,
     * so this stays false and JABluetoothManager.init builds a new controller on each call.
     */
    @Override
    public boolean isInit() {
        return mScanner != null;
    }

    @Override
    public boolean isBLE() {
        return true;
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Returns false when no GATT client exists. BluetoothGatt.getConnectedDevices throws
     * UnsupportedOperationException on Android, so the list normally comes from BluetoothManager
     * for the GATT profile. Addresses are compared case-insensitively.
     */
    @Override
    public boolean isConnected(String address) {
        if (mBluetoothGatt != null) {
            List<BluetoothDevice> devices = null;
            try {
                devices = mBluetoothGatt.getConnectedDevices();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                devices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
            }
            for (BluetoothDevice device : devices) {
                Log.d(TAG, "isConnected: address = " + address +
                                  ", device.address = " + device.getAddress());
                if (device.getAddress().equalsIgnoreCase(address)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean isScanning() {
        return mIsScanning;
    }

    @Override
    public boolean hasServiceFound() {
        return mHasServicesFound;
    }

    /**
     * mIsScanning keeps a second call from starting another scan. On API 21+ a missing scanner
     * makes init run again, covering a controller that was built without one.
     */
    @Override
    public void startScan() {
        if (!mIsScanning) {
            mIsScanning = true;
            if (Build.VERSION.SDK_INT >= 21) {
                if (mScanner == null) {
                    init();
                }
                if (mScanner != null) {
                    mScanner.startScan(mScanCallback);
                }
            } else {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    @Override
    public void stopScan() {
        // Does nothing unless a scan was started here. The flag is cleared before the stack call,
        // so an IllegalStateException from the scanner still leaves the controller marked as not
        // scanning.
        if (mIsScanning) {
            mIsScanning = false;
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (mScanner != null) {
                        mScanner.stopScan(mScanCallback);
                    }
                } else {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mAddress is stored before the lookup so the GATT callbacks can report it. A malformed
     * address makes getRemoteDevice throw IllegalArgumentException, which ends as false. A true
     * result only means the connection attempt began; the outcome arrives in
     * onConnectionStateChange.
     */
    @Override
    public boolean connect(String deviceAddress) {
        try {
            mAddress = deviceAddress;
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mAddress);
            if (device == null) {
                Log.w(TAG, "Device not found.Unable to connect.");
                return false;
            }
            // We want to directly connect to the device, so we are setting the autoConnect
            // parameter to false.
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);

            Log.d(TAG, "Trying to create a new connection.");

            if (mBluetoothGatt != null) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void disconnect() {
        // Clearing these first makes writeData refuse new data and stops a running writer thread
        // at its next chunk; close then releases the GATT client, so a later connect starts fresh.
        mHasServicesFound = false;
        mCharacteristic = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @Override
    public boolean writeData(byte[] data) {
        return writeData(data, data.length);
    }

    @Override
    public boolean writeData(byte[] data, int dataSize) {
        // Three refusals come first: adapter off, a previous send still in progress, or null data.
        if (!mBluetoothAdapter.isEnabled() || mIsSending || data == null) {
            return false;
        }
        Log.d(TAG, "writeData: ---->mCharacteristic is null ? " + mCharacteristic);
        // Without the write characteristic, a live link is torn down and reopened so that
        // discovery runs again. This call still returns false, and the caller must resend after
        // onServicesDiscovered.
        if (mCharacteristic == null) {
            if (mIsConnected && mBluetoothGatt != null) {
                // 发送数据时重连
                Log.e(TAG, "writeData: ----> afresh services.");
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mAddress);
                if (device != null) {
                    Log.e(TAG, "writeData: ----> afresh connect.");
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                    mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
                }
            }
            return false;
        }

        // A true result means the data was handed over for writing, not that the peripheral
        // received it.
        writeDataThread(data, dataSize);
        return true;
    }

    /**
     * For dataSize 45 the thread writes chunks of 20, 20 and 5, while remains goes 45, 25, 5, 0
     * and offset goes 0, 20, 40. A refused chunk leaves remains and offset unchanged and is tried
     * again at once. The loop ends only when all bytes are written or mCharacteristic becomes
     * null, as after disconnect.
     */
    private void writeDataThread(final byte[] data, final int dataSize) {
        mIsSending = true;

        // Short data is written on the caller's thread. Longer data, and short data the stack did
        // not accept, goes to a background thread that writes one chunk at a time.
        if (dataSize <= PACKET_SIZE && writeShortData(data, dataSize)) {
            mIsSending = false;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int remains = dataSize;
                    int offset = 0;
                    int sendSize = PACKET_SIZE;

                    while (true) {
                        if (remains < PACKET_SIZE) {
                            if (remains == 0) {
                                break;
                            }
                            sendSize = remains;
                        }
                        if (mCharacteristic == null) {
                            break;
                        }
                        byte[] buff = new byte[sendSize];
                        System.arraycopy(data, offset, buff, 0, sendSize);
                        if (writeCharacteristic(buff)) {
                            remains -= sendSize;
                            offset += sendSize;
                        }
                    }
                    mIsSending = false;
                }
            }).start();
        }
    }

    /**
     * Copies only the first dataSize bytes, so an array longer than dataSize is trimmed.
     */
    private boolean writeShortData(byte[] data, int dataSize) {
        byte[] buff = new byte[dataSize];
        System.arraycopy(data, 0, buff, 0, dataSize);
        return writeCharacteristic(buff);
    }

    // 初始化 BluetoothGattCharacteristic
    private void initCharacteristic(boolean isBLE) {
        if (isBLE || (mCharacteristic == null)) {
            mCharacteristic = getCharacteristicByUUID(UUID_SERVICE_TRANSPARENT, UUID_TX);
            BluetoothGattCharacteristic characteristic = getCharacteristicByUUID(UUID_SERVICE_TRANSPARENT, UUID_RX);
            Log.d(TAG, "initCharacteristic: ----->" + characteristic);
            if (characteristic != null) {
                boolean rs = setCharacteristicNotification(characteristic, true);
                Log.e(TAG, "initCharacteristic: ------->notify: " + rs);
            }
        }
    }

    /**
     * Finds the transparent service and its characteristics by comparing lowercase UUID strings.
     * The TX characteristic becomes mCharacteristic, and continue keeps it out of the notify
     * branch. For RX, local notification is switched on and ENABLE_NOTIFICATION_VALUE is written
     * to its CCCD descriptor, which tells the peripheral to start sending; without that write,
     * onCharacteristicChanged would not fire.
     */
    private void initCharacteristic(List<BluetoothGattService> services) {
        for (BluetoothGattService service : services) {
            Log.d(TAG, "initCharacteristic: ----->\t" + service.getUuid().toString());
            if (UUID_SERVICE_TRANSPARENT.equals(service.getUuid().toString())) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    int charaProp = characteristic.getProperties();

                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 &&
                            UUID_TX.equals(characteristic.getUuid().toString())) {
                        Log.d(TAG, "initCharacteristic: ------>\t matching for write.");
                        mCharacteristic = characteristic;
                        continue;
                    }
                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0
                            && UUID_RX.equals(characteristic.getUuid().toString())) {
                        boolean result = setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor =
                                characteristic.getDescriptor(UUID.fromString(UUID_CCCD));
                        if (result && descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            mBluetoothGatt.writeDescriptor(descriptor);
                        }
                        Log.d(TAG, "initCharacteristic: ------>\t matching for notify.\t" + result);
                    }
                }
            }
        }
    }

    /**
     * Returns null before connect or after disconnect; the GATT client knows services only once
     * discovery has finished.
     */
    private BluetoothGattService getServiceByUUID(UUID uuid) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return null;
        }
        return mBluetoothGatt.getService(uuid);
    }

    private BluetoothGattCharacteristic getCharacteristicByUUID(String serviceUUID, String characUUID) {
        BluetoothGattService service = getServiceByUUID(UUID.fromString(serviceUUID));
        if (service == null) {
            Log.e(TAG, "Can not find 'BluetoothGattService'");
            return null;
        }
        return service.getCharacteristic(UUID.fromString(characUUID));
    }

    // 读取Characteristic数据
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    // 写Characteristic数据
    private boolean writeCharacteristic(byte[] data) {
        if (mCharacteristic == null || mBluetoothGatt == null) {
            Log.e(TAG, "Write failed. GattCharacteristic is null.");
            return false;
        }
        mCharacteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }


    // 设置Characteristic的属性
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean isEnable) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        return mBluetoothGatt.setCharacteristicNotification(characteristic, isEnable);
    }


}
