/*
 * Process-wide front end over one Bluetooth controller, either the BLE or the SPP kind. Callers
 * obtain the shared instance with instance(Context) and call init to pick the controller. Only
 * then can they use the scan, connect, send and listener methods, which forward straight to that
 * controller. release drops the controller, after which those methods need init again. String
 * sends are turned into a single CRLF-terminated UTF-8 line before being written.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.content.Context;

import com.dalvafen.device.receiver.bluetooth.controller.BLEController;
import com.dalvafen.device.receiver.bluetooth.controller.BaseBluetoothController;
import com.dalvafen.device.receiver.bluetooth.controller.SPPController;

import java.io.UnsupportedEncodingException;

public class JABluetoothManager {
    private static final String TAG = "JABluetoothManager";
    private Context mContext;
    /**
     * Shared instance, created by the first instance(Context) call and kept for the life of the
     * process.
     */
    private static JABluetoothManager mJABluetoothManager;
    private BaseBluetoothController mBluetooth;


    /**
     * 初始化
     */
    public JABluetoothManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the first call's context is kept; later context arguments are ignored.
     */
    public static JABluetoothManager instance(Context mContext) {
        if(mJABluetoothManager == null){
            mJABluetoothManager = new JABluetoothManager(mContext);
        }
        return mJABluetoothManager;
    }
    /**
     * Returns null until instance(Context) has run once.
     */
    public static JABluetoothManager getInstance() {
        return mJABluetoothManager;
    }

    /**
     * Keeps the current controller while it reports isInit(), even if isBLE asks for the other
     * kind. A new one is built only when none exists or the current one is not initialised.
     */
    public void init(boolean isBLE) {
        if (mBluetooth == null || !mBluetooth.isInit()) {
            mBluetooth = isBLE ? new BLEController(mContext) : new SPPController(mContext);
        }
    }

    public void release() {
        mBluetooth = null;
    }

    /**
     * Throws NullPointerException if init has not run or release has cleared the controller; the
     * same holds for every forwarding method below.
     */
    public boolean isBLE() {
        return mBluetooth.isBLE();
    }

    public boolean isEnabled() {
        return mBluetooth.isEnabled();
    }

    public boolean isConnected() {
        return mBluetooth.isConnected();
    }

    public boolean isConnected(String address) {
        return mBluetooth.isConnected(address);
    }

    public boolean hasServicesFound(){
        return mBluetooth.hasServiceFound();
    }

    // Returns false when the user has to be asked to enable bluetooth first
    public boolean startScan(Context context) {
        // openBluetooth returns true when it had to show the enable request, so scanning starts
        // only when Bluetooth was already on.
        boolean opened = mBluetooth.openBluetooth(context);
        if (!opened) {
            mBluetooth.startScan();
        } else {
            return false;
        }
        return true;
    }

    public void stopScan() {
        mBluetooth.stopScan();
    }

    public boolean connect(String address) {
        return mBluetooth.connect(address);
    }

    public void disconnect() {
        mBluetooth.disconnect();
    }

    /**
     * Tabs and line feeds are removed and CRLF is appended, so "a\tb\n" goes out as the UTF-8
     * bytes of "ab\r\n"; carriage returns already in the text are kept.
     */
    public boolean sendData(String data) {
        data = data.replace("\t","");
        data = data.replace("\n", "");
        data = data + "\r\n";
        byte[] value = null;
        try {
            value = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (value != null) {
            return mBluetooth.writeData(value);
        }
        return false;
    }

    public boolean sendData(byte[] data) {
        return sendData(data, data.length);
    }

    /**
     * dataSize lets the caller send only a prefix of the array; the controller decides how that
     * prefix is split into writes.
     */
    public boolean sendData(byte[] data, int dataSize) {
        if (data != null) {
            return mBluetooth.writeData(data, dataSize);
        }
        return false;
    }

    public OnBluetoothChangedListener getOnBluetoothChangedListener() {
        return mBluetooth.getOnBluetoothChangedListener();
    }

    public void setOnBluetoothChangedListener(
            OnBluetoothChangedListener onBluetoothChangedListener) {
        mBluetooth.setOnBluetoothChangedListener(onBluetoothChangedListener);
    }

}
