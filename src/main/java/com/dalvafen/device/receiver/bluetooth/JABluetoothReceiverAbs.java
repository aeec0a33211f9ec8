/*
 * Adapter with empty bodies for every OnBluetoothChangedListener callback, so a subclass overrides
 * only the events it needs and can be passed to BluetoothScanReceiver.setListener.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * OnBluetoothChangedListener 的空实现，子类只重写需要的回调
 */
public abstract class JABluetoothReceiverAbs implements OnBluetoothChangedListener {

    @Override
    public void onScan(BluetoothDevice device) {
    }

    @Override
    public void onConnectChanged(boolean connected, String address) {
    }

    @Override
    public void onDataReceived(byte[] data, int length) {
    }

    @Override
    public void onServicesDiscovered() {
    }
}
