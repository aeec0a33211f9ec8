/*
 * Sends UDP requests to a multicast group and receives device replies on the same socket.
 * openSocket() opens one MulticastSocket on first use, and both postData() and the receive thread
 * share it. registerReceiveListener() starts that thread and can take a Wi-Fi multicast lock.
 * release() closes the socket, which ends the receive loop, and drops the lock. Replies are
 * decoded as UTF-8 and passed to the current listener, on either the receive thread or the main
 * thread.
 */
package com.dalvafen.device.receiver.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

/**
 * 局域网组播：向设备发送请求（postData）并接收设备的回复（UDP）。
 * 请求发往 {@link #sMulticastHost}（设置项 msee.lan.host，默认为局域网组播地址）。
 */
public class MulticastHelper {

    /**
     * 组播地址，可由系统属性 msee.lan.host 指定（如指向本机）
     */
    public static String sMulticastHost = System.getProperty("msee.lan.host", "239.255.255.250");

    /**
     * receiveLoop ignores the boolean result, so returning false changes nothing here.
     */
    public interface OnMultiCastCallbackListener {
        /**
         * @param data 设备回复的文本
         * @return 已处理返回 true
         */
        boolean onMultiCastCallback(String data);
    }

    private final Context mContext;
    /**
     * Handler on the main looper, used only when callbacks must run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MulticastSocket mSocket;
    private Thread mReceiveThread;
    /**
     * Volatile because the receive thread reads the listener and the thread choice without holding
     * the lock that the register and release methods take.
     */
    private volatile OnMultiCastCallbackListener mListener;
    private volatile boolean mCallbackOnMainThread;
    private WifiManager.MulticastLock mMulticastLock;

    public MulticastHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 开始接收设备回复
     *
     * @param callbackOnMainThread 回调在主线程执行
     * @param acquireMulticastLock 接收期间持有 Wi-Fi 组播锁
     */
    public synchronized void registerReceiveListener(OnMultiCastCallbackListener listener,
                                                     boolean callbackOnMainThread, boolean acquireMulticastLock) {
        mListener = listener;
        mCallbackOnMainThread = callbackOnMainThread;
        // The lock is created once and kept until release(); later registrations reuse it instead
        // of acquiring it again.
        if (acquireMulticastLock && mMulticastLock == null) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                mMulticastLock = wifiManager.createMulticastLock("device_multicast");
                mMulticastLock.acquire();
            }
        }
        // Only one receive thread is started; later calls just swap the listener and the thread
        // choice. The socket is captured in a local, so the loop keeps using the socket it started
        // with even after release() nulls the field.
        if (openSocket() && mReceiveThread == null) {
            final MulticastSocket socket = mSocket;
            mReceiveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    receiveLoop(socket);
                }
            }, "device-multicast");
            // Daemon, so a thread blocked in receive() does not keep the process alive.
            mReceiveThread.setDaemon(true);
            mReceiveThread.start();
        }
    }

    public boolean isReceiverRegistered() {
        return mListener != null && mReceiveThread != null;
    }

    /**
     * 发送一条请求（调用线程中同步发送）
     */
    public boolean postData(String data, int port) {
        // Opens the socket on first use, so sending works without a registered receiver; the send
        // runs on the caller's thread and blocks it.
        if (!openSocket()) {
            return false;
        }
        try {
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            // The host is resolved on every call, so a change to sMulticastHost applies to the
            // next send. Failures in resolving or sending both return false instead of throwing.
            InetAddress address = InetAddress.getByName(sMulticastHost);
            mSocket.send(new DatagramPacket(bytes, bytes.length, address, port));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Closing the socket makes the blocked receive() throw, which ends receiveLoop. The thread
     * field is cleared at once without joining, so a new registration can start a fresh thread.
     */
    public synchronized void release() {
        mListener = null;
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        mReceiveThread = null;
        if (mMulticastLock != null) {
            // The isHeld check avoids releasing a lock that is not held, which would throw.
            if (mMulticastLock.isHeld()) {
                mMulticastLock.release();
            }
            mMulticastLock = null;
        }
    }

    /**
     * Synchronized, so concurrent callers create at most one socket; a failed creation leaves the
     * field null, so the next call tries again.
     */
    private synchronized boolean openSocket() {
        if (mSocket != null) {
            return true;
        }
        try {
            mSocket = new MulticastSocket();
            // A TTL of 4 limits how many router hops the outgoing packets may cross.
            mSocket.setTimeToLive(4);
            return true;
        } catch (IOException e) {
            mSocket = null;
            return false;
        }
    }

    private void receiveLoop(MulticastSocket socket) {
        // One 8 KB buffer is reused for every packet; a longer datagram is cut to the buffer size.
        byte[] buffer = new byte[8 * 1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                break;
            }
            // Only the received length is decoded, so leftover bytes from an earlier, longer
            // packet in the shared buffer are not included.
            final String data = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            // The listener is read once per packet, so a concurrent release() cannot null it
            // between the check and the call; packets that arrive with no listener are dropped.
            final OnMultiCastCallbackListener listener = mListener;
            if (listener == null) {
                continue;
            }
            // On the main thread, the callback runs later, possibly after more packets have
            // arrived; data is already a String, so reuse of the buffer does not affect it.
            if (mCallbackOnMainThread) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMultiCastCallback(data);
                    }
                });
            } else {
                listener.onMultiCastCallback(data);
            }
        }
    }
}
