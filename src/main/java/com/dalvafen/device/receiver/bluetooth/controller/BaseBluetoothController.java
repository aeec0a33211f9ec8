/*
 * Shared base for the Bluetooth controllers. It looks up the system BluetoothManager and adapter
 * once at construction and keeps the target address and listener that subclasses report to. It
 * also asks the user to enable Bluetooth when it is off. Subclasses supply scanning, connecting
 * and writing.
 */
package com.dalvafen.device.receiver.bluetooth.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.dalvafen.device.receiver.bluetooth.OnBluetoothChangedListener;

public abstract class BaseBluetoothController {

    /**
     * Request code passed to startActivityForResult, so the activity's onActivityResult can
     * recognise the answer to the enable request.
     */
    public static final int REQUEST_ENABLE_BT = 1234;
    protected OnBluetoothChangedListener mOnBluetoothChangedListener;
    protected BluetoothAdapter mBluetoothAdapter;
    protected BluetoothManager mBluetoothManager;
    protected String mAddress;
    protected Context mContext;

    public BaseBluetoothController(Context context) {
        mContext = context;
        init();
    }

    /**
     * Runs from the constructor, before any subclass field initialisers. A null adapter, as on
     * hardware without Bluetooth, makes isEnabled return false.
     */
    private void init() {
        if (mBluetoothManager == null) {
            mBluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
    }

    public abstract boolean isInit();

    public abstract boolean isBLE();

    // Returns true when the enable request had to be shown
    public boolean openBluetooth(Context context) {
        if (!isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(intent, REQUEST_ENABLE_BT);
            return true;
        }
        return false;
    }

    public abstract boolean isConnected();

    public boolean isEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * @return true if currently connected to the given address
     */
    public boolean isConnected(String address){
        if (isConnected()
                && mAddress != null && mAddress.equals(address)) {
            return true;
        } else {
            return false;
        }
    }

    public abstract boolean isScanning();

    /**
     * Default for controllers that do not discover services; BLEController overrides it.
     */
    public boolean hasServiceFound() {return false;}

    public abstract void startScan();

    public abstract void stopScan();

    public abstract boolean connect(String deviceAddress);

    public abstract void disconnect();

    public abstract boolean writeData(byte[] data);

    public abstract boolean writeData(byte[] data, int dataSize);

    public OnBluetoothChangedListener getOnBluetoothChangedListener() {
        return mOnBluetoothChangedListener;
    }

    /**
     * The single listener that subclass callbacks report to; setting a new one replaces the old.
     */
    public void setOnBluetoothChangedListener(OnBluetoothChangedListener onBluetoothChangedListener) {
        mOnBluetoothChangedListener = onBluetoothChangedListener;
    }
}
