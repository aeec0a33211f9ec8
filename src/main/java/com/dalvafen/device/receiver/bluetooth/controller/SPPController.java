/*
 * Runs a classic Bluetooth serial (RFCOMM) link to one remote device. connect() stores the address
 * and, when no worker is active, starts a thread that stops discovery, builds the socket through
 * init() if needed, connects, opens both streams and then polls the input every 500 ms, passing
 * each chunk to onDataReceived. Connection results reach callers only through onConnectChanged,
 * not through connect()'s return value. writeData() uses the stream the worker opened, and
 * disconnect() closes the socket, which ends the worker's loop or makes its stream calls fail.
 */
package com.dalvafen.device.receiver.bluetooth.controller;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class SPPController extends BaseBluetoothController {
    private static final String TAG = "SPPController-Bluetooth";

    /**
     * The well-known Serial Port Profile service UUID, used to open the RFCOMM socket.
     */
    private static final String UUID_SERIAL = "00001101-0000-1000-8000-00805F9B34FB";
    private BluetoothSocket mSocket;

    /**
     * connect() starts a worker only while this is false, and the worker keeps reading only while
     * it stays true; disconnect() clears it to end the loop.
     */
    private boolean mIsRunning;

    /**
     * Each runConnectThread call increments this and the worker keeps its own copy; a worker whose
     * copy no longer matches leaves its read loop and, after an IOException, returns without
     * closing the socket or notifying, so an older thread cannot tear down a newer connection. It
     * is volatile because workers read it while other threads change it.
     */
    private volatile int mConnectGeneration;

    private OutputStream mOutputStream;
    private InputStream mInputStream;

    public SPPController(Context context) {
        super(context);
    }

    /**
     * Only creates the socket for mAddress and does not connect it. Returns false if the device
     * lookup fails or gives null or socket creation throws, so the caller reports a failed connection.
     */
    private boolean init() {
        BluetoothDevice device;
        try {
            device = mBluetoothAdapter.getRemoteDevice(mAddress);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Invalid address. Unable to connect.");
            return false;
        }
        if (device == null) {
            Log.w(TAG, "Device not found. Unable to connect.");
            return false;
        }
        try {
            mSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(UUID_SERIAL));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isBLE() {
        return false;
    }

    @Override
    public boolean isInit() {
        return mSocket != null;
    }

    @Override
    public boolean isConnected() {
        // Reads the field once so a concurrent disconnect() setting it to null between the check
        // and isConnected() cannot cause a NullPointerException.
        BluetoothSocket socket = mSocket;
        return socket != null && socket.isConnected();
    }

    @Override
    public boolean isScanning() {
        return mBluetoothAdapter.isDiscovering();
    }

    @Override
    public void startScan() {
        if (!mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void stopScan() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public boolean connect(String address) {
        // The address is stored even while a worker runs, in which case no new thread starts; true
        // is returned at once because the outcome arrives later through onConnectChanged.
        this.mAddress = address;
        if (!mIsRunning) {
            runConnectThread();
        }
        return true;
    }

    @Override
    public void disconnect() {
        // The finally block clears the socket, address and running flag even if close() throws, so
        // the next connect() starts a fresh worker that builds a new socket.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mSocket = null;
                mAddress = null;
                mIsRunning = false;
            }
        }
    }

    @Override
    public boolean writeData(byte[] datas) {
        return writeData(datas, datas.length);
    }

    @Override
    public boolean writeData(byte[] buf, int len) {
        // Returns false before a connection exists or after disconnect; a failed write closes and
        // drops the output stream, so later writes also return false until a new connection opens
        // one.
        if (mSocket == null) {
            return false;
        }
        if (mOutputStream != null) {
            try {
                mOutputStream.write(buf, 0, len);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    mOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    mOutputStream = null;
                }
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private void runConnectThread() {
        mIsRunning = true;
        final int generation = ++mConnectGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stop scan
                stopScan();

                // check device
                if (!isInit() && !init()) {
                    // init() ran only because no socket was cached; when it fails the worker
                    // clears the flag and reports a failed connection for the stored address.
                    mIsRunning = false;
                    if (mOnBluetoothChangedListener != null) {
                        mOnBluetoothChangedListener.onConnectChanged(false, mAddress);
                    }
                    return;
                }

                Log.d(TAG, "run: mSocket = " + mSocket);
                if (mSocket.isConnected()) {
                    Log.d(TAG, "run: already connect");
                    return;
                }
                try {
                    mSocket.connect();
                    mOutputStream = mSocket.getOutputStream();
                    mInputStream = mSocket.getInputStream();
                    Log.d(TAG, "run: mIsConnected = true");
                    if (mOnBluetoothChangedListener != null) {
                        mOnBluetoothChangedListener.onConnectChanged(true, mAddress);
                    }
                    int rec = 0;
                    // Polls instead of blocking in read(): each pass reads at most 1024 bytes into
                    // a fresh buffer, so 1500 waiting bytes need at least two passes about 500 ms
                    // apart, and the sleep bounds how long a cleared flag or newer generation
                    // takes to stop the loop.
                    while (mIsRunning && generation == mConnectGeneration) {
                        if (mInputStream.available() > 0) {
                            byte[] recData = new byte[1024];
                            rec = mInputStream.read(recData);
                            if (rec > 0) {
                                Log.d(TAG, "run: rec count = " + rec);
                                if (mOnBluetoothChangedListener != null) {
                                    mOnBluetoothChangedListener.onDataReceived(recData, rec);
                                }
                            }
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    Log.d(TAG, "run: e = " + e);
                    if (generation != mConnectGeneration) {
                        return;
                    }
                    try {
                        if (mSocket != null) {
                            mSocket.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } finally {
                        // The socket is dropped so the next connect() rebuilds it through init();
                        // the listener then hears of the lost or failed connection.
                        mSocket = null;
                        if (mOnBluetoothChangedListener != null) {
                            mOnBluetoothChangedListener.onConnectChanged(false, mAddress);
                        }
                    }
                }
                // Only the current worker clears the flag, so a finished old thread cannot mark a
                // newer worker as stopped.
                if (generation == mConnectGeneration) {
                    mIsRunning = false;
                }
            }
        }).start();
    }
}
