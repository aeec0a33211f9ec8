/*
 * Callbacks for Bluetooth scan, connection, received data and service discovery events.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描、连接与数据的回调
 */
public interface OnBluetoothChangedListener {

    void onScan(BluetoothDevice device);

    /**
     * address names the device whose connection state changed.
     */
    void onConnectChanged(boolean connected, String address);

    void onDataReceived(byte[] data, int length);

    void onServicesDiscovered();
}
