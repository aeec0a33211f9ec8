/*
 * Broadcast receiver that forwards classic Bluetooth discovery results to a single listener.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 经典蓝牙扫描的广播：发现设备时回调 onScan
 */
public class BluetoothScanReceiver extends BroadcastReceiver {

    private OnBluetoothChangedListener mListener;

    public void setListener(OnBluetoothChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped, not queued.
        if (mListener == null || intent == null) {
            return;
        }
        // Only discovery broadcasts are handled; any other action the receiver is registered for
        // is ignored.
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A found broadcast without a device extra is skipped, so the listener never gets
            // null.
            if (device != null) {
                mListener.onScan(device);
            }
        }
    }
}
