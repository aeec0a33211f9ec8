/*
 * Stand-in for a camera on the phone's LAN (hardware, can't be had): it answers the app's LAN
 * multicast protocol (JSON datagrams, DeviceProtocolUtil) on loopback instead of the multicast
 * group, so the app's MulticastHelper is pointed at the stand-in's loopback address while it runs.
 * That address is one of 127.0.0.0/8 picked from the process id: the port is fixed, and a test run
 * in another process binding the same address and port would take this camera's datagrams.
 *   cmd 100 search       -> {requestID, deviceID, eseeId (when it has one), version, model, channelCount, deviceType}
 *   cmd 101 send Wi-Fi   -> keeps the SSID as sent and the password (Base64 on the wire), {requestID, deviceID, result:0}
 *   cmd 107 nearby Wi-Fi -> {id, deviceID, result:{APs:[]}} (it sees no Wi-Fi around it)
 * Requests for another deviceID are ignored, as a camera would.
 * It also hears smart-link provisioning (UDP broadcasts to port 8300, payload
 * "Base64(ssid)#&Base64(password)#&token"): it keeps the Wi-Fi it was given, and from then on its
 * search replies carry devinfo.ulinkToken = token, as a camera that joined through smart link does.
 */
package com.dalvafen.device.lan;

import android.util.Base64;

import com.dalvafen.device.receiver.wifi.MulticastHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

public final class LanCameraStandIn {
    /** the port the app sends its LAN requests to (TaskScanLanDevice.MULTICAST_PORT) */
    public static final int PORT = 12306;
    /** the port SmartLinkSender broadcasts to */
    public static final int SMART_LINK_PORT = 8300;
    /** this process's camera address on loopback (127.x.y.z, z never 0 or 255) */
    private static final String ADDRESS = loopbackAddress(ProcessHandle.current().pid());

    private final String mDeviceId;
    private final String mEseeId;
    private final int mChannelCount;
    private final int mDeviceType;

    private DatagramSocket mSocket;
    private DatagramSocket mSmartLinkSocket;
    private volatile String mUlinkToken;
    private Thread mThread;
    private String mPreviousHost;
    private volatile String mReceivedSsid;
    private volatile String mReceivedPassword;

    public LanCameraStandIn(String deviceId, String eseeId, int channelCount, int deviceType) {
        mDeviceId = deviceId;
        mEseeId = eseeId;
        mChannelCount = channelCount;
        mDeviceType = deviceType;
    }

    private static String loopbackAddress(long pid) {
        return "127." + ((pid >> 14) & 0xff) + "." + ((pid >> 6) & 0xff) + "." + (2 + (pid & 0x3f));
    }

    public synchronized LanCameraStandIn start() throws SocketException {
        mSocket = new DatagramSocket(null);
        mSocket.setReuseAddress(true);
        mSocket.bind(new InetSocketAddress(ADDRESS, PORT));
        mPreviousHost = MulticastHelper.sMulticastHost;
        MulticastHelper.sMulticastHost = ADDRESS;
        final DatagramSocket socket = mSocket;
        mThread = new Thread(() -> serve(socket), "lan-camera-stand-in");
        mThread.setDaemon(true);
        mThread.start();
        return this;
    }

    /** Also listens for smart-link broadcasts (all interfaces, port 8300). */
    public synchronized LanCameraStandIn hearSmartLink() throws SocketException {
        mSmartLinkSocket = new DatagramSocket(null);
        mSmartLinkSocket.setReuseAddress(true);
        mSmartLinkSocket.setBroadcast(true);
        mSmartLinkSocket.bind(new InetSocketAddress(SMART_LINK_PORT));
        final DatagramSocket socket = mSmartLinkSocket;
        Thread thread = new Thread(() -> hear(socket), "lan-camera-smart-link");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void hear(DatagramSocket socket) {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String[] fields = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("#&", -1);
            if (fields.length == 3) {
                mReceivedSsid = new String(Base64.decode(fields[0], Base64.NO_WRAP), StandardCharsets.UTF_8);
                mReceivedPassword = new String(Base64.decode(fields[1], Base64.NO_WRAP), StandardCharsets.UTF_8);
                mUlinkToken = fields[2];
            }
        }
    }

    public synchronized void stop() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
            MulticastHelper.sMulticastHost = mPreviousHost;
        }
        if (mSmartLinkSocket != null) {
            mSmartLinkSocket.close();
            mSmartLinkSocket = null;
        }
    }

    public String getReceivedSsid() {
        return mReceivedSsid;
    }

    public String getReceivedPassword() {
        return mReceivedPassword;
    }

    private void serve(DatagramSocket socket) {
        byte[] buffer = new byte[8 * 1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String reply = answer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (reply != null) {
                    byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            } catch (JSONException e) {
                // not a request of the protocol
            }
        }
    }

    private String answer(String request) throws JSONException {
        JSONObject in = new JSONObject(request);
        if (!in.optBoolean("fromApp")) {
            return null;
        }
        String target = in.optString("deviceID", null);
        if (target != null && !target.equals(mDeviceId)) {
            return null;
        }
        int requestId = in.has("requestID") ? in.optInt("requestID") : in.optInt("id");
        JSONObject out = new JSONObject().put("fromApp", false).put("requestID", requestId).put("id", requestId)
                .put("deviceID", mDeviceId);
        switch (in.optInt("cmd")) {
            case 100:
                // Version and model are fixed values here, whatever device is imitated; only the
                // ids, the channel count and the type come from the constructor.
                out.put("eseeId", mEseeId).put("version", "1.0.0")
                        .put("model", "IPC").put("channelCount", mChannelCount).put("deviceType", mDeviceType);
                if (mUlinkToken != null) {
                    out.put("devinfo", new JSONObject().put("ulinkToken", mUlinkToken));
                }
                return out.toString();
            case 101:
                mReceivedSsid = in.optString("ssid");
                mReceivedPassword = new String(Base64.decode(in.optString("password"), Base64.NO_WRAP), StandardCharsets.UTF_8);
                return out.put("result", 0).toString();
            case 107:
                return out.put("result", new JSONObject().put("APs", new JSONArray())).toString();
            default:
                return null;
        }
    }
}
