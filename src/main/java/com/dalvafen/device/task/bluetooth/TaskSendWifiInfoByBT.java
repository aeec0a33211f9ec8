/*
 * Sends the user's Wi-Fi SSID and password to a device over Bluetooth as small framed packets and
 * waits for the device's framed result. onTaskInit takes an access token and a DeviceSetupInfo.
 * onTaskStart spawns a thread that sends the SSID and then the password, each split by
 * buildDataPacket into header, body and checksum packets sent 800 ms apart. Replies go to
 * CChipBLEConnectResult rather than the base JSON parser: it checks each reply's checksum, fails
 * on a result flag of 0, and on 1 gathers ID packets and stores the parsed IDs in the setup info.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;

import java.io.UnsupportedEncodingException;

/**
 * 向设备发送wifi信息
 */

public class TaskSendWifiInfoByBT extends TaskSendDataByBT {
    private static final String TAG = "MyTaskSendWifiInfoByBT";
    private static final int REQUEST_PUT_INFO = 0x139E70;

    private static final String[] hexDigIts = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private DeviceSetupInfo mSetupInfo;
    private String mAccessToken;

    public TaskSendWifiInfoByBT(Context context, DeviceSetupTag id, int type) {
        super(context, id, type);
    }

    @Override
    protected JABluetoothReceiverAbs getBlueReceiver() {
        return new CChipBLEConnectResult();
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        super.onTaskInit(params);
        try {
            if (null != params) {
                mAccessToken = (String) params[0];
                mSetupInfo = (DeviceSetupInfo) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Init fails unless a DeviceSetupInfo arrives as the second parameter; a short or mistyped
        // array throws and is caught here.
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        sendWifiInfoToDeviceByBluetooth();
    }

    private void sendWifiInfoToDeviceByBluetooth() {
        //向设备发送配置信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                //发送wifi id 和密码
                updateState(TaskStateHelper.BLUETOOTH.NO_RESPONSE);
                sendData(true, mSetupInfo.getUserWifi().getSSID());
                sendData(false, mSetupInfo.getUserWifi().getPassword());
            }
        }).start();
    }

    /**
     * Five header bytes plus one trailing checksum byte, so with a 14-byte body a packet is at
     * most 20 bytes.
     */
    private static final int senderHeadLength = 6;
    private static final int senderBodyLength = 14;

    private boolean sendData(boolean isSSID, String message) {
        // The message is encoded with the platform default charset.
        byte[] sBuff = message.getBytes();
        // This is ceiling division: 30 bytes gives (30+13)/14 = 3 packets of 14, 14 and 2 bytes;
        // an empty message gives 0 packets and returns true.
        int size = (((sBuff.length + senderBodyLength) - 1) / senderBodyLength);//向上取整，一组14个bytes
        //分组发送多包
        for (int index = 0; index < size; index++) {
            byte[] sData = buildDataPacket(isSSID, sBuff, size, index);
            // A failed send stops the remaining packets and ends the task with an error.
            if (!mBluetoothManager.sendData(sData)) {
                updateState(TaskStateHelper.BLUETOOTH.SEND_FAILED);
                requestError(null);
                return false;
            }
            try {
                //分包发送间隔0.8s
                Thread.sleep(800);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    private byte[] buildDataPacket(boolean isSSID, byte[] sBuff, int size, int index) {
        int startSepPos = index * senderBodyLength;
        int perPackageSize = sBuff.length - startSepPos;
        if (perPackageSize > senderBodyLength) perPackageSize = senderBodyLength;
        byte[] sData = new byte[perPackageSize + senderHeadLength];
        // Packet layout: 0xA0 marker, type 1 for SSID or 2 for password, packet count (0 when
        // there is only one), 1-based index, body length, body, checksum.
        sData[0] = (byte) 0xA0;
        sData[1] = (byte) (isSSID ? 1 : 2);
        sData[2] = (byte) (size < 2 ? 0 : size);
        sData[3] = (byte) (index + 1);
        sData[4] = (byte) perPackageSize;
        System.arraycopy(sBuff, startSepPos, sData, 5, perPackageSize);
        byte sum = 0;
        for (int i = 0; i < sData.length - 1; i++) {
            sum += sData[i];
        }
        // The checksum makes all bytes sum to zero mod 256: for A0 01 00 01 01 41 the sum is 228,
        // so the last byte is 0x1C.
        sData[perPackageSize + senderHeadLength - 1] = (byte) (0x00 - sum);
        // 密码包只记录长度
        Log.d(TAG, "buildDataPacket: " + (isSSID ? byteArrayToHexString(sData) : "len = " + sData.length));
        return sData;
    }

    public static String byteArrayToHexString(byte[] byteArray) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            builder.append(byteToHexString(byteArray[i]));
        }
        return builder.toString();
    }

    /**
     * Negative bytes are shifted into 0..255 before splitting into nibbles, so (byte)0xA0 = -96
     * becomes 160, which is "a0".
     */
    public static String byteToHexString(byte mByte) {
        int n = mByte;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigIts[d1] + hexDigIts[d2];
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_PUT_INFO;
    }

    private class CChipBLEConnectResult extends JABluetoothReceiverAbs {

        /**
         * Set once an ID has been parsed, so later success packets skip ID parsing.
         */
        private boolean DIDReceived = false;
        /**
         * A 20-byte buffer allocated on the first ID packet and filled from index 0 up to
         * bufferLength.
         */
        private byte[] DIDBuffer = null;
        private int bufferLength = 0;

        private boolean lookAsSuccess = false;

        @Override
        public void onDataReceived(byte[] data, int len) {
            Log.d(TAG, "onDataReceived: " + byteArrayToHexString(data));
            if (!mIsRunning) {
                // 收到数据，但任务已停止
                return;
            }
            // Packets with a bad marker, length or checksum are dropped silently.
            boolean isCompletePackage = isPacketComplete(data);
            if (!isCompletePackage) return;
            // The second byte is the result flag: 1 means configured and 0 means failed; any other
            // value is ignored.
            if (data[1] == 1) {
                //设备表示配网成功
                lookAsSuccess = true;
                LogcatUtil.d(TAG, "onDataReceived: --> 配网成功", true);
                updateState(TaskStateHelper.BLUETOOTH.RECEIVED);
                //判断是否是ID包,如果前面ID包已经收到了，不再处理
                if (!DIDReceived) parseDeviceId(data);
            } else if (data[1] == 0) {
                lookAsSuccess = false;
                //失败
                LogcatUtil.d(TAG, "onDataReceived: --> 配网失败", true);
                updateState(TaskStateHelper.BLUETOOTH.CONFIG_FAILED);
                // 配网失败
                requestError(null);
            }
        }

        private void parseDeviceId(byte[] data) {
            // An ID packet has 4 in byte 2, page number in byte 3, page total in byte 4, body
            // length in byte 5 and body from byte 6.
            if (data[2] != 4) {
                LogcatUtil.d(TAG, "onDataReceived: --> 非ID包");
                return;
            }
            if (bufferLength == 0 && DIDBuffer == null) {
                DIDBuffer = new byte[20];
            }
            int pageSize = data[3];
            int totlePageSize = data[4];
            boolean lastPage;
            int byteLength = data[5];
            // The body must lie inside the packet and fit in the remaining buffer space; otherwise
            // the packet is dropped and the task does not complete.
            if (byteLength < 0 || 6 + byteLength > data.length
                    || bufferLength + byteLength > DIDBuffer.length) {
                LogcatUtil.d(TAG, "onDataReceived: --> ID包长度无效");
                return;
            }
            System.arraycopy(data, 6, DIDBuffer, bufferLength, byteLength);
            bufferLength += byteLength;
            // A page numbered 1 or less, or equal to the total, counts as the last one; for
            // example, page 2 of 3 waits for more.
            if (pageSize > 1 && pageSize != totlePageSize) {
                lastPage = false;
            } else {
                lastPage = true;
            }
            if (!lastPage) {
                LogcatUtil.d(TAG, "onDataReceived: --> 配网成功，ID包不完整");
                return;
            }
            try {
                String ID = new String(DIDBuffer, 0, bufferLength, "utf-8");
                String eseeID = DeviceTool.getEseeIdFromSSID(ID);
                // An empty result from DeviceTool counts as no ID, which leaves DIDReceived false.
                DIDReceived = !TextUtils.isEmpty(eseeID);
                if (DIDReceived) {
                    LogcatUtil.d(TAG, "onDataReceived: --> 配网成功，ID包完整，ID:" + ID + ", " + eseeID);
                    mSetupInfo.setEseeId(eseeID);
                    // The device ID is the received string without its first three characters,
                    // while the serial ID keeps the whole string.
                    mSetupInfo.setDeviceId(ID.substring(3));
                    mSetupInfo.setSerialId(ID);
                    mSetupInfo.setDevicePassword("");
                    requestComplete(null, true);
                    return;
                }
            } catch (UnsupportedEncodingException e) {
            }
            // The task also completes when the last ID page yields no recognizable ID.
            LogcatUtil.d(TAG, "onDataReceived: --> 配网成功，ID包不完整，ID不完整");
            //ID包收到了，但是ID不完整，仍然认为配网成功
            requestComplete(null, true);
        }

        private boolean isPacketComplete(byte[] data) {
            // A reply needs at least 8 bytes and the 0xB0 marker.
            if (data == null || data.length < senderHeadLength + 2 || data[0] != (byte) 0xB0) {
                return false;
            }
            // A result packet with flag 0 is accepted without a checksum.
            if (data[1] == 0) {
                //配网结果包
                return true;
            } else {
                if (data[5] < 0) {
                    return false;
                }
                // The checksum sits right after the body: with body length 2 it is at index 8, so
                // the packet needs at least 9 bytes.
                int validSize = senderHeadLength + data[5];
                if (validSize >= data.length) {
                    return false;
                }
                byte sum = 0;
                for (int k = 0; k < validSize; k++) {
                    sum += data[k];
                }
                sum = (byte) (0x00 - sum);
                return sum == data[validSize];
            }
        }

    }
}
