// Stand-in for the camera SDK (com.app.jagles, not available): SmartLink Wi-Fi provisioning. It
// broadcasts the payload as UDP packets, repeated until stop() (or once), with the configured
// pauses between packets and rounds.
package com.app.jagles.smartlink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SmartLinkSender {
    private static final int PORT = 8300;

    private volatile boolean mRunning;
    private boolean mJustOneTime;
    private int mSendSleep = 10;
    private int mPackSleep = 100;
    private int mPackageCount = 5;
    private int mSmallPackageCount = 1;
    private Thread mThread;

    public void setJustOneTime(boolean justOneTime) {
        mJustOneTime = justOneTime;
    }

    /** 两包之间的间隔（毫秒） */
    public void setSendSleep(int sendSleep) {
        mSendSleep = sendSleep;
    }

    /** 两轮之间的间隔（毫秒） */
    public void setPackSleep(int packSleep) {
        mPackSleep = packSleep;
    }

    /** 每轮的包数 */
    public void setPackageCount(int count) {
        mPackageCount = count;
    }

    /** 每包重复发送的次数 */
    public void setSmallPackageCount(int count) {
        mSmallPackageCount = count;
    }

    public synchronized void send(final byte[] data) throws IOException {
        stop();
        final DatagramSocket socket = new DatagramSocket();
        socket.setBroadcast(true);
        final InetAddress address = InetAddress.getByName("255.255.255.255");
        mRunning = true;
        mThread = new Thread(() -> {
            try {
                do {
                    for (int p = 0; p < mPackageCount && mRunning; p++) {
                        for (int s = 0; s < mSmallPackageCount && mRunning; s++) {
                            socket.send(new DatagramPacket(data, data.length, address, PORT));
                            Thread.sleep(mSendSleep);
                        }
                    }
                    Thread.sleep(mPackSleep);
                } while (mRunning && !mJustOneTime);
            } catch (IOException | InterruptedException ignored) {
            } finally {
                socket.close();
                mRunning = false;
            }
        }, "SmartLinkSender");
        mThread.start();
    }

    public synchronized void stop() {
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
