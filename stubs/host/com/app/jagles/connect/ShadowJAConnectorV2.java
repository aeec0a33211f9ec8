// Stand-in for the camera SDK's native connector (libJAVideo and its P2P libraries) under
// Robolectric, together with a simulated camera behind it. Each device id is one camera: it comes
// online when connected, answers JSON option commands (get returns its whole state, set stores the
// settings; once a password is set, requests must carry it), and reports results through the
// connector's own callbacks on the main looper. It has no video: an opened stream and a started
// playback report their first frame shown at once, as does a recording file the media player opens
// (play progress 0); a capture writes a plain picture to the path given. Recordings are the time
// ranges a test gives it, a backup writes their data to the file given; playback, calls, PTZ
// commands, firmware upgrade commands and the data sent over a virtual channel (a tone file) are
// recorded on the camera. A camera that reports a cruise mode reports the one its last cruise or
// stop command set.
package com.app.jagles.connect;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared static maps tie every connector instance together: nativeCreateConnector hands out a
 * handle and maps it to a device id, and most session calls look that id up, return -1 when it is
 * unknown or the real connector's isConnected says no, then change the Camera kept in sCameras.
 * Results are posted to the main-looper handler, so the app's callbacks run only after the native
 * call has returned 0 and the main looper is run. Replies to get requests are built from a copy of
 * the camera state, so later changes to the state do not alter a reply.
 */
@Implements(value = JAConnectorV2.class, isInAndroidSdk = false)
public class ShadowJAConnectorV2 {

    /** 连接状态码，与 JAConnectorV2 的判断一致 */
    static final int CONNECTED = 6;
    static final int DISCONNECTED = 9;
    static final int OFFLINE = 2;
    /** 流的第一帧已显示 */
    static final int FIRST_FRAME = 15;
    /** 备份结束 */
    static final int BACKUP_END = 1014;
    /** 云台命令：停止、全景巡航、预置点巡航 */
    static final int PTZ_STOP = 8;
    static final int PTZ_CRUISE = 12;
    static final int PTZ_CRUISE_BY_PRESET = 13;
    /** 设备回复：密码不对 */
    public static final int RESULT_AUTH_FAILED = 10;

    /** 模拟的摄像机 */
    public static final class Camera {
        public volatile boolean online = true;
        /** 设备上的密码；null 表示尚未设置，不校验 */
        public volatile String password;
        public final JSONObject state = new JSONObject();
        /** 录像段 {开始, 结束}（秒） */
        public final java.util.List<int[]> records = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** 正在回放的开始时间（秒），-1 为未回放 */
        public volatile int playbackTime = -1;
        /** 是否在通话中 */
        public volatile boolean calling;
        /** 收到的云台命令 {命令, 动作, 速度} */
        public final java.util.List<int[]> ptz = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** 经虚拟通道收到的数据（如铃声文件），按收到的顺序 */
        public final java.io.ByteArrayOutputStream vconData = new java.io.ByteArrayOutputStream();
        /** 收到的升级固件命令的值（UpgradeFirmware），按收到的顺序 */
        public final java.util.List<Object> upgrades = new java.util.concurrent.CopyOnWriteArrayList<>();

        Camera(String deviceId) {
            try {
                state.put("DeviceId", deviceId);
                state.put("Model", "IPC");
                state.put("MaxChannel", 1);
                state.put("CapabilitySet", new JSONObject().put("wifiStationCanSet", true));
                // 摄像机总会报告自己的开关：声音开着，移动侦测开着
                state.put("AudioEnabled", true);
                state.put("MotionEnabled", true);
            } catch (JSONException ignored) {
            }
        }
    }

    private static final Map<String, Camera> sCameras = new ConcurrentHashMap<>();
    private static final Map<Long, String> sHandles = new ConcurrentHashMap<>();
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    @RealObject
    private JAConnectorV2 realConnector;

    /**
     * 测试用：取得（或建立）某个设备 id 的摄像机
     */
    public static Camera camera(String deviceId) {
        return sCameras.computeIfAbsent(deviceId, Camera::new);
    }

    /** Each test starts with new cameras; handle numbers go on, so the last test's connector's are never reused. */
    @Resetter
    public static void reset() {
        sCameras.clear();
    }

    @Implementation
    protected void nativeInitManager(String dir) {
    }

    @Implementation
    protected long nativeCreateConnector(String deviceId) {
        long handle = sNextHandle.getAndIncrement();
        sHandles.put(handle, deviceId);
        camera(deviceId);
        return handle;
    }

    @Implementation
    protected int nativeConnect(long sessionId, String deviceId, String authKey, int channelCount,
                                int channel, int timeout) {
        final Camera camera = camera(deviceId);
        sMain.post(() -> realConnector.onConnectStatus(deviceId, camera.online ? CONNECTED : OFFLINE, 0, channel));
        return 0;
    }

    @Implementation
    protected void nativeDisconnect(long sessionId, int channel) {
        final String deviceId = sHandles.get(sessionId);
        if (deviceId != null) {
            sMain.post(() -> realConnector.onConnectStatus(deviceId, DISCONNECTED, 0, channel));
        }
    }

    private boolean connected(String deviceId, int channel) {
        return deviceId != null && realConnector.isConnected(deviceId, channel);
    }

    @Implementation
    protected int nativeSendData(long sessionId, byte[] data, int length, int channel, int cmdId) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        final String reply = answer(camera(deviceId), new String(data, 0, length, StandardCharsets.UTF_8));
        sMain.post(() -> {
            if (cmdId != 0) {
                realConnector.onCommandStatus(cmdId, deviceId, channel, 0);
            }
            if (reply != null) {
                realConnector.onVconDataAvailable(deviceId, reply.getBytes(StandardCharsets.UTF_8), channel);
            }
        });
        return 0;
    }

    @Implementation
    protected int nativeSendVconData(long sessionId, int[] headers, byte[] data, int channel, int flag) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        camera(deviceId).vconData.write(data, 0, data.length);
        return 0;
    }

    @Implementation
    protected int nativeOpenStream(long sessionId, int streamType, int channel, int subStream, int flag) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        sMain.post(() -> {
            realConnector.onStreamOpenStatus(deviceId, 0, channel);
            // 没有画面，但像解码器那样报告第一帧已显示
            realConnector.onConnectStatus(deviceId, FIRST_FRAME, 0, channel);
        });
        return 0;
    }

    @Implementation
    protected int nativeSearchRecord(long sessionId, int requestCode, int startTime, int channel, int channel2,
                                     int endTime) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        // 报告时间段内的每段录像，最后报告搜索结束
        final java.util.List<int[]> found = new java.util.ArrayList<>();
        for (int[] record : camera(deviceId).records) {
            if (record[1] >= startTime && record[0] <= endTime) {
                found.add(record);
            }
        }
        sMain.post(() -> {
            for (int i = 0; i < found.size(); i++) {
                realConnector.onRecordAvailable(deviceId, requestCode, 0, i, 0, found.get(i)[0], found.get(i)[1]);
            }
            realConnector.onRecordAvailable(deviceId, requestCode, 0, found.size(), 1, 0, 0);
        });
        return 0;
    }

    @Implementation
    protected int nativeStartPlayback(long sessionId, int beginTime, int channel, int channel2, int playbackId) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        camera(deviceId).playbackTime = beginTime;
        // 与直播一样报告回放的第一帧已显示
        sMain.post(() -> realConnector.onConnectStatus(deviceId, FIRST_FRAME, 0, channel));
        return 0;
    }

    /** 备份：把时间段内录像的数据（每秒录像一个 188 字节的 TS 包）写入应用给的文件，报告进度 100 和备份结束 */
    @Implementation
    protected int nativeStartBackup(long sessionId, int startTime, int endTime, String path, int backupId,
                                    int channel, int channel2) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        byte[] packet = new byte[188];
        packet[0] = 0x47;
        int total = 0;
        try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
            for (int[] record : camera(deviceId).records) {
                for (int second = Math.max(startTime, record[0]); second < Math.min(endTime, record[1]); second++) {
                    out.write(packet);
                    total += packet.length;
                }
            }
        } catch (java.io.IOException e) {
            return -1;
        }
        final int size = total;
        sMain.post(() -> {
            realConnector.OnVideoBackupCallback(deviceId, size, 100);
            realConnector.onConnectStatus(deviceId, BACKUP_END, 0, channel);
        });
        return 0;
    }

    @Implementation
    protected int nativeStopPlayback(long sessionId, int channel, int channel2) {
        final String deviceId = sHandles.get(sessionId);
        if (deviceId != null) {
            camera(deviceId).playbackTime = -1;
        }
        return 0;
    }

    /** 截图：没有画面，把一张纯色图片写到应用给的路径，报告成功 (结果, 通道, 请求码) */
    @Implementation
    protected int nativeStartCaptureImage(long sessionId, String path, int width, int requestId, int channel) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(640, 360,
                    java.awt.image.BufferedImage.TYPE_INT_RGB), "jpeg", new java.io.File(path));
        } catch (java.io.IOException e) {
            return -1;
        }
        sMain.post(() -> realConnector.onCaptureResult(deviceId, 1, channel, requestId));
        return 0;
    }

    /** 播放器打开录像文件：没有画面，像播放器那样立即报告播放进度 0（第一帧） */
    @Implementation
    protected static boolean nativePlayerStart(int playerType, long mediaPlayer, String url, String path,
                                               int mediaType, int dataSource) {
        if (path == null || !new java.io.File(path).isFile()) {
            return false;
        }
        sMain.post(() -> JAConnectorV2.getInstance().onPlayProgress(0, 0));
        return true;
    }

    @Implementation
    protected int nativeCall(long sessionId, int channel, int channel2) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        camera(deviceId).calling = true;
        return 0;
    }

    @Implementation
    protected int nativeHangUp(long sessionId, int channel) {
        final String deviceId = sHandles.get(sessionId);
        if (deviceId != null) {
            camera(deviceId).calling = false;
        }
        return 0;
    }

    @Implementation
    protected int nativePTZControl(long sessionId, int cmd, int action, int speed, int extra, int channel, int channel2) {
        final String deviceId = sHandles.get(sessionId);
        if (!connected(deviceId, channel)) {
            return -1;
        }
        Camera camera = camera(deviceId);
        camera.ptz.add(new int[]{cmd, action, speed});
        // 报告巡航模式的摄像机按巡航命令改它：全景巡航(12)、预置点巡航(13)，停止(8)或关掉巡航回到 none
        synchronized (camera.state) {
            if (camera.state.has("PTZCruiseMode") && (cmd == PTZ_STOP || cmd == PTZ_CRUISE || cmd == PTZ_CRUISE_BY_PRESET)) {
                try {
                    camera.state.put("PTZCruiseMode", action == 0 ? "none" : cmd == PTZ_CRUISE ? "all_round" : "preset");
                } catch (JSONException ignored) {
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static int nativeGetTutkOnlineStatus(Object manager, int cmdId, String uid, int channel) {
        final boolean online = camera(uid).online;
        sMain.post(() -> ((JAConnectorV2) manager).onTUTKOnlineStatusAvailable(cmdId, online ? 1 : 0));
        return 0;
    }

    /**
     * 按请求修改摄像机状态并给出回复
     */
    static String answer(Camera camera, String text) {
        try {
            JSONObject request = new JSONObject(text);
            JSONObject reply = new JSONObject().put("Id", request.optInt("Id"));
            JSONObject auth = request.optJSONObject("Auth");
            String given = auth == null ? null : auth.optString("Password", null);
            if (camera.password != null && !camera.password.equals(given)) {
                return reply.put("Result", RESULT_AUTH_FAILED).toString();
            }
            reply.put("Result", 0);
            if ("set".equals(request.optString("Method"))) {
                JSONObject settings = request.optJSONObject("Settings");
                if (settings != null) {
                    apply(camera, settings);
                }
                reply.put("option", "success");
            } else {
                JSONObject items = request.optJSONObject("Items");
                if (items != null && items.has("AddChannel")) {
                    // 网关配对：开始后 60 秒内等待通道设备，放弃后回到空闲
                    boolean start = items.optInt("AddChannel", -1) >= 0;
                    synchronized (camera.state) {
                        camera.state.put("AddChannelStatus", start ? "adding" : "idle");
                        camera.state.put("AddChannelLeftTimeout", start ? 60 : 0);
                    }
                }
                synchronized (camera.state) {
                    reply.put("Data", gateway(new JSONObject(camera.state.toString())));
                }
            }
            return reply.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 网关（支持添加通道的设备）总会报告配对的错误码（没有时为空表）和每个通道是否已接入摄像机
     * （接入前为 false）
     */
    private static JSONObject gateway(JSONObject data) throws JSONException {
        if (data.optBoolean("SupportAddChannel")) {
            if (!data.has("AddChannelErrorCode")) {
                data.put("AddChannelErrorCode", new org.json.JSONArray());
            }
            for (int channel = 0; channel < data.optInt("MaxChannel", 1); channel++) {
                merge(data, "Channels", new JSONObject().put(String.valueOf(channel), new JSONObject()));
                JSONObject item = data.getJSONObject("Channels").getJSONObject(String.valueOf(channel));
                if (!item.has("ChannelEnabled")) {
                    item.put("ChannelEnabled", false);
                }
            }
        }
        return data;
    }

    private static void merge(JSONObject dst, String key, Object value) throws JSONException {
        Object old = dst.opt(key);
        if (old instanceof JSONObject && value instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) value).keys();
            while (keys.hasNext()) {
                String k = keys.next();
                merge((JSONObject) old, k, ((JSONObject) value).get(k));
            }
        } else {
            dst.put(key, value);
        }
    }

    private static void apply(Camera camera, JSONObject settings) throws JSONException {
        synchronized (camera.state) {
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = settings.get(key);
                if ("Password".equals(key) && value instanceof JSONObject) {
                    camera.password = ((JSONObject) value).optString("Password");
                } else if ("ResetDefault".equals(key)) {
                    camera.password = null;
                } else if ("UpgradeFirmware".equals(key)) {
                    camera.upgrades.add(value);
                } else if (!"Reboot".equals(key)) {
                    merge(camera.state, key, value);
                }
            }
        }
    }
}
