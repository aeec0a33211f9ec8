/*
 * Bridges Java callers to a native connection and video library through one shared instance, which
 * initialize must create before getInstance returns non-null. A caller first registers an event
 * entry for a device id, which creates the ConnectInfo kept in mConnectMap. connect then creates a
 * native connector handle on that ConnectInfo, and later per-device calls look the device up,
 * check the handle and forward to a native method, returning -5009 when the device was never
 * registered and -5010 when no handle exists yet. The public on... methods update per-Wi-Fi-index
 * status codes, fan events out to registered entries, pass frames to the bound APlay, or complete
 * one-shot listeners held in mCommandMap. A separate group of player methods reuses or creates
 * native media player handles.
 */
package com.app.jagles.connect;

import android.text.TextUtils;
import android.util.Log;

import com.app.jagles.listener.OnUploadListener;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.ConnectInfo;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.bussiness.player.listener.OnPlayProgressListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>连接器的实现类，动态库为JAVideo.so
 *
 *  1. 连接对象设备
 *  2. 设备录像资源回放
 *  3. 控制设备启用硬解操作
 *  4. 设置播放OSD时间格式
 *  5. 截图，录制
 *  6. 注册事件回调
 */
public final class JAConnectorV2 implements Connector {
    private static final String TAG = "JAConnectorV21";
    /**
     * Receives the audio, texture and OSD frames forwarded by the callback methods; set by
     * bindPlayer and cleared only by unbindPlayer with the same instance.
     */
    private APlay mAPlay;
    /**
     * An entry exists only after register, and every status check, native handle lookup and event
     * dispatch for a device goes through it.
     */
    private ConcurrentHashMap<String, ConnectInfo> mConnectMap; //连接信息map
    //连接计数map
    private ConcurrentHashMap<String, Integer> mConnectCountMap;
    //自定义指令回调map
    private ConcurrentHashMap<Integer,CommandResultListener> mCommandMap;

    //日志上传回调
    private OnUploadListener mLogUploadListener;

    /**
     * Native player handles that were still busy when a new play started;
     * createNewPlayerWhenNoIdle4Ext scans these for an idle one to reuse before it creates
     * another.
     */
    private final List<Long> mBusyPlayHandles;
    /**
     * Handle of the current native media player that every player* method acts on; 0 means none
     * has been created yet.
     */
    private long mPlayerHandle;

    /**
     * Single progress listener notified by onPlayProgress; at most one is kept at a time.
     */
    private OnPlayProgressListener mOnPlayProgressListener;

    /**
     * volatile so the double-checked locking in initialize publishes a fully constructed instance
     * to threads that read it without taking the lock.
     */
    private static volatile JAConnectorV2 sJAConnectorV2;

    static {
        // The libraries load when the class is first initialized, before any native method can be
        // called; if one is missing, loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails. JAVideo is loaded last, after all the others.
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("RDTAPIs");
        System.loadLibrary("jnnat");
        System.loadLibrary("kdp");
        System.loadLibrary("JAVideo");
        sJAConnectorV2 = null;
    }

    //双重校验
    public static void initialize() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two racing threads from both constructing an instance and each running
        // nativeInitManager.
        if (sJAConnectorV2 == null) {
            synchronized (JAConnectorV2.class) {
                if (sJAConnectorV2 == null) {
                    sJAConnectorV2 = new JAConnectorV2();
                }
            }
        }
    }

    //获取实例
    public static JAConnectorV2 getInstance() {
        // Returns null until initialize has run, so callers must call initialize first.
        return sJAConnectorV2;
    }

    //私有构造，进行native的实例创建
    private JAConnectorV2() {
        // Concurrent maps let the callback methods read device and command state while the request
        // methods add to it, without any extra locking.
        mConnectMap = new ConcurrentHashMap<>();
        mCommandMap = new ConcurrentHashMap<>();
        mConnectCountMap = new ConcurrentHashMap<>();
        mPlayerHandle = 0;
        mBusyPlayHandles = new ArrayList<>();
        nativeInitManager("");
    }

    //native停止销毁
    public native void nativeDestroyManager();

    public static void initJNICrash(String crashlogsPath, String uploadVersion) {
        // Static, so crash capture can be set up before initialize creates the instance; the
        // static block has already loaded the libraries by the time this runs.
        nativeInitBreakpad(crashlogsPath,uploadVersion);
    }

    public void addLogUploadListener(OnUploadListener listener) {
        // Only one listener is kept, so a later call replaces the earlier one; onLogUpload does
        // nothing while it is null.
        mLogUploadListener = listener;
    }

    /**
     * 注册回调
     */
    @Override
    public void register(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry ventry) {
        // The ConnectInfo is created on first registration, so register must come before connect
        // and the other per-device calls, which otherwise return -5009 or do nothing.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            connectInfo = new ConnectInfo();
            mConnectMap.put(deviceId, connectInfo);
        }
        connectInfo.addEventEntry(deviceEntry);
    }

    /**
     * 解注册回调
     */
    @Override
    public void unregister(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry ventry) {
        // Removes only the event entry; the ConnectInfo, its native handle and its status stay in
        // the map, so the device still counts as registered.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            connectInfo.removeEventEntry(deviceEntry);
        }
    }

    /**
     * 解绑自定义指令回调
     */
    @Override
    public void unregisterVcon(String deviceId, Object entry) {
        // Only the vcon entry is removed; event entries and the connection state are untouched.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            connectInfo.removeVconEntry(entry);
        }
    }

    /**
     * 绑定播放器
     */
    @Override
    public void bindPlayer(APlay player) {
        // A null argument is ignored rather than clearing the player; unbindPlayer is the way to
        // detach.
        if (player != null) {
            mAPlay = player;
        }
    }

    /**
     * 解绑播放器
     */
    @Override
    public boolean unbindPlayer(APlay player) {
        // Clears only when the given player is the bound one, so a caller holding an older player
        // cannot detach a newer one; the return value says whether it did.
        if (mAPlay != null && mAPlay.equals(player)) {
            mAPlay = null;
            return true;
        }
        return false;
    }

    /**
     * 是否已经连接
     */
    @Override
    public final boolean isConnected(String deviceId, int wifiIndex) {
        // Statuses are stored per Wi-Fi index by onConnectStatus and onP2PDisconnectCallback; a
        // missing index reads as -1, so an unknown device or index is never reported connected.
        // Status 6 is the connected code.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        return connectInfo != null &&
                connectInfo.status.get(wifiIndex, -1) == 6;
    }

    /**
     * 是否正在连接中
     */
    @Override
    public final boolean isConnecting(String deviceId, int wifiIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // Status 0 is the connecting code; an unknown device or an index with no status yet reads
        // as not connecting.
        return connectInfo != null &&
                connectInfo.status.get(wifiIndex, -1) == 0;
    }

    /**
     * 是否离线
     */
    @Override
    public boolean isOffline(String deviceId, int wifiIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // Starts as true, so an unregistered device counts as offline. Codes 2, 11 and 12 count as
        // offline: 2 is also what onConnectStatus stores for error 17, and 12 is set by
        // onP2PDisconnectCallback when a connected link drops. An index with no status yet reads
        // as -1 and is not offline.
        boolean result = true;
        if (connectInfo != null) {
            int connectStatus = connectInfo.status.get(wifiIndex, -1);
            result = connectStatus == 2 ||
                    connectStatus == 12 ||
                    connectStatus == 11;
        }
        return result;
    }

    /**
     * 是否断开连接
     *
     * 获取维护的连接信息，如果不存在或者状态为断开，则认定没有连接
     */
    @Override
    public boolean isDisconnected(String deviceId, int wifiIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // An unregistered device reads as disconnected, but a registered device with no status yet
        // for that index (-1) does not.
        return connectInfo == null ||
                connectInfo.status.get(wifiIndex, -1) == 9;
    }

    /**
     * 验证用户名密码错误
     */
    @Override
    public boolean isAuthFailed(String deviceId, int wifiIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        // Status 10 is the authentication failure code; it arrives through onConnectStatus, which
        // stores codes below 12 as they are.
        return connectInfo != null &&
                connectInfo.status.get(wifiIndex, -1) == 10;
    }

    /**
     * 连接设备
     */
    @Override
    public int connect(String deviceId, String authKey, int retryCount, int timeoutMs,
                       CommandResultListener listener) {
        // Example: register, then connect twice, gives a count of 2 even if both native connects
        // fail, because the count is raised before nativeConnect runs and nothing here lowers it.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            // 尚未创建native连接对象时先创建
            if (connectInfo.mHandle == 0) {
                // The native connector is created once per ConnectInfo and kept across
                // disconnects, so a later connect reuses the same handle.
                connectInfo.mHandle = nativeCreateConnector(deviceId);
            }
            // 连接计数
            Integer count = mConnectCountMap.get(deviceId);
            if (count == null) {
                mConnectCountMap.put(deviceId, 1);
            } else {
                mConnectCountMap.put(deviceId, count + 1);
            }
            // timeoutMs fills both timeout parameters of nativeConnect, and the native result is
            // returned unchanged.
            return nativeConnect(connectInfo.mHandle, deviceId, authKey, retryCount, timeoutMs, timeoutMs);
        } else {
            // -5009 means no ConnectInfo exists: register was never called for this device id.
            return -5009;
        }
    }


    private native void nativeDisconnect(long sessionId, int wifiIndex);

    @Override
    public final void disconnect(String deviceId, int wifiIndex, CommandResultListener listener) {
        // Only forwards to native; mHandle, the connect count and the stored status stay as they
        // are until a callback reports a change.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                nativeDisconnect(connectInfo.mHandle, wifiIndex);
            }
        }

    }


    @Override
    public int openStream(String deviceId, int a, int b, int c, CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // b is passed for both the channel and the following native parameter.
                return nativeOpenStream(connectInfo.mHandle, a, b, b, c);
            } else {
                // -5010 means the device is registered but connect has not yet created a native
                // handle.
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int closeStream(String deviceId, int a, int b, CommandResultListener listener) {

        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Same gate as openStream; b again fills two native parameters.
                return nativeCloseStream(connectInfo.mHandle, a, b, b);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int startPlayback(String deviceId, int a, int b, int c, CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Same -5009/-5010 gate as the other per-device calls; b is passed into two native
                // slots.
                return nativeStartPlayback(connectInfo.mHandle, a, b, b, c);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int stopPlayback(String deviceId, int a, CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // a fills both native parameters.
                return nativeStopPlayback(connectInfo.mHandle, a, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int pausePlayback(String deviceId, int a, CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // a fills both native parameters, as in stopPlayback.
                return nativePausePlayback(connectInfo.mHandle, a, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int resumePlayback(String deviceId, int a, CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // a fills both native parameters, as in pausePlayback.
                return nativeResumePlayback(connectInfo.mHandle, a, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int startBackup(String deviceId, int wifiIndex, int channel, String url, int flag,
                           int bufSize) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // bufSize is passed twice, once for each of the last two native parameters.
                return nativeStartBackup(connectInfo.mHandle, wifiIndex, channel, url, flag, bufSize, bufSize);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int stopBackup(String deviceId, int wifiIndex, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                return nativeStopBackup(connectInfo.mHandle, wifiIndex, channel);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }

    }

    @Override
    public int searchRecordPage(String deviceId, int a, int b, int c, int d, int startTime,
                                int endTime, Object ventry) {
        return 0;
    }

    @Override
    public int searchRecord(String deviceId, int a, int b, int startTime, int endTime, Object ventry,
                            CommandResultListener listener) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // startTime is passed twice. The record entry is added and the listener stored
                // only when native returns 0, so a failed search leaves nothing waiting for
                // onRecordAvailable.
                int result = nativeSearchRecord(connectInfo.mHandle, a, b, startTime, startTime, endTime);
                if (result == 0) {
                    connectInfo.addRecordEntry((RecordEventDispatchEntry) ventry);
                    if (endTime != 0) {
                        // The listener is keyed by endTime rather than by its hashCode as in the
                        // send methods, and an endTime of 0 stores nothing; onCommandStatus finds
                        // it only when the reported command id equals that value.
                        mCommandMap.put(endTime, listener);
                    }
                }
                return result;
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int sendGettingData(String deviceId, String data, int code, Object ventry,
                               CommandResultListener listener) {
        // -5012 rejects any ventry that is not a VconEventDispatchEntry, including null, before
        // the device is even looked up.
        if (!(ventry instanceof VconEventDispatchEntry)) {
            return -5012;
        }
        VconEventDispatchEntry vconEntry = (VconEventDispatchEntry) ventry;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // getBytes uses the platform default charset, which is UTF-8 on Android, and the
                // byte count rather than the string length is sent as the length.
                byte[] temp = data.getBytes();
                int cmdId = 0;
                if (listener != null) {
                    // The listener's hashCode serves as the command id that onCommandStatus is
                    // later called with; with no listener the id is 0 and nothing is stored.
                    cmdId = listener.hashCode();
                }
                int result = nativeSendData(connectInfo.mHandle, temp, temp.length, code, cmdId);
                if (result == 0) {
                    // The vcon entry is added only on success, so replies dispatched by
                    // onVconDataAvailable reach it only after a send was accepted.
                    connectInfo.addVconEntry(vconEntry);
                    if (cmdId != 0) {
                        mCommandMap.put(cmdId, listener);
                    }
                }
                return result;
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int sendSettingData(String deviceId, String data, int code, Object ventry, CommandResultListener listener) {
        if (!(ventry instanceof VconEventDispatchEntry)) {
            return -5012;
        }
        VconEventDispatchEntry vconEntry = (VconEventDispatchEntry) ventry;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                byte[] temp = data.getBytes();
                // 有回调时以回调的hashCode作为指令ID，用于结果回调时查找
                int cmdId = 0;
                if (listener != null) {
                    cmdId = listener.hashCode();
                }
                // Same native call and bookkeeping as sendGettingData; a listener is kept under
                // its hashCode only after native returns 0.
                int result = nativeSendData(connectInfo.mHandle, temp, temp.length, code, cmdId);
                if (result == 0) {
                    connectInfo.addVconEntry(vconEntry);
                    if (cmdId != 0) {
                        mCommandMap.put(cmdId, listener);
                    }
                }
                return result;
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int sendData(String deviceId, int[] ids, byte[] data, int a, Object ventry) {
        if (!(ventry instanceof VconEventDispatchEntry)) {
            return -5012;
        }
        VconEventDispatchEntry vconEntry = (VconEventDispatchEntry) ventry;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // The entry is added before the send and removed again on a non-zero result, the
                // reverse of the string send methods, so it is already registered while the native
                // call runs. a fills both native flag parameters.
                connectInfo.addVconEntry(vconEntry);
                int result = nativeSendVconData(connectInfo.mHandle, ids, data, a, a);
                if (result != 0) {
                    connectInfo.removeVconEntry(vconEntry);
                }
                return result;
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int call(String deviceId, int a) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // a fills both native parameters.
                return nativeCall(connectInfo.mHandle, a, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int hangup(String deviceId, int a) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Unlike call, the native method takes a single parameter here.
                return nativeHangUp(connectInfo.mHandle, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int sendAudioPacket(String deviceId, byte[] data, int length, long position,
                               String audioFormat, int frequency, int channel, int bitsPerSample, float volm, int recordFlag) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // All audio arguments pass through unchanged after the usual -5009/-5010 gate.
                return nativeSendAudioPacket(connectInfo.mHandle, data, length, position, audioFormat,
                        frequency, channel, bitsPerSample, volm, recordFlag);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int ptzControl(String deviceId, int a, int b, int c, int d, int e) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // e fills the last two native parameters.
                return nativePTZControl(connectInfo.mHandle, a, b, c, d, e, e);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int startCaptureImage(String deviceId, String url, int a, int b, int c) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // The capture result arrives later through onCaptureResult, dispatched to active
                // event entries.
                return nativeStartCaptureImage(connectInfo.mHandle, url, a, b, c);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int cancelCaptureImage(String deviceId, int a, int b) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                return nativeCancelCaptureImage(connectInfo.mHandle, a, b);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int startRecord(String deviceId, String path, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // The recording time reported later comes back through
                // onRecordVideoDurationAvailable.
                return nativeStartRecord(connectInfo.mHandle, path, channel);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int stopRecord(String deviceId, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                return nativeStopRecord(connectInfo.mHandle, channel);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int setTimezone(String deviceId, int a, int timezone) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                return nativeSetTimezone(connectInfo.mHandle, a, timezone);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int setOSDFormat(String deviceId, int a, int type) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                return nativeSetOSDFormat(connectInfo.mHandle, a, type);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public boolean enableHardwareDecoder(String deviceId, boolean enable, int a, int b, int c) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Returns false both when native refuses and when the device is unregistered or
                // has no handle, unlike the int methods, which return distinct -5009/-5010 codes.
                return nativeEnableHardwareDecoder(connectInfo.mHandle, enable, a, b, c);
            }
        }
        return false;
    }

    @Override
    public int enableDecodeIFrameOnly(String deviceId, boolean enable, int a) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Same gate as the other int methods; enable and a pass through unchanged.
                return nativeEnableDecodeIFrameOnly(connectInfo.mHandle, enable, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public int setPlayMode(String deviceId, int a) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                return nativeSetPlayMode(connectInfo.mHandle, a);
            } else {
                return -5010;
            }
        } else {
            return -5009;
        }
    }

    @Override
    public void setPlayAudioIndex(int index) {
        // Not tied to a device: this goes straight to a static native call without any ConnectInfo
        // check.
        nativeSetPlayAudioIndex(index);
    }

    @Override
    public long getConnectionContext(String deviceId, int a) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // 0 is returned when the device is unknown or has no handle.
                return nativeGetConnectionContext(connectInfo.mHandle, a);
            }
        }
        return 0;
    }

    @Override
    public int getStreamSpeed(String deviceId, int a) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Returns 0 for an unknown device, the same value as a zero speed, so callers
                // cannot tell the two apart.
                return nativeGetStreamSpeed(connectInfo.mHandle, a);
            }
        }
        return 0;
    }

    @Override
    public int getAllStreamSpeed(String deviceId) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            if (connectInfo.mHandle != 0) {
                // Same fallback as getStreamSpeed: 0 for an unknown device or a missing handle.
                return nativeGetAllStreamSpeed(connectInfo.mHandle);
            }
        }
        return 0;
    }

    @Override
    public int getTutkOnlineStatus(String deviceId, int wifiIndex, CommandResultListener listener){
        // Unlike the other per-device calls, neither registration nor a handle is needed: the
        // device id goes straight to native together with this object, and the listener is kept
        // under its hashCode only when native returns 0.
        int cmdId = 0;
        if(listener != null){
            cmdId = listener.hashCode();
        }
        int result = nativeGetTutkOnlineStatus(this, cmdId, deviceId, wifiIndex);
        Log.d(TAG, "getTutkOnlineStatus: ret = " + result);
        if(result == 0){
            if (cmdId != 0) {
                // onTUTKOnlineStatusAvailable later removes it by the same id.
                mCommandMap.put(cmdId, listener);
            }
        }
        return result;
    }

    @Override
    public int getConnectCount(String deviceId) {
        // Counts every connect call made on a registered device; nothing here lowers it, and a
        // device that was never connected gives 0.
        Integer count = mConnectCountMap.get(deviceId);
        if (count != null) {
            return count;
        }
        return 0;
    }

    //
    // 初始化崩溃捕获
    //
    private static native int nativeInitBreakpad(String crashfloder,String uploadVersion);

    //
    // 初始化库函数
    //
    private native void nativeInitManager(String dir);

    public void onLogUpload(String logStr) {
        if (mLogUploadListener != null) {
            // The length passed is the string's char count, not a byte count.
            mLogUploadListener.onUpLoadCallback(logStr, logStr.length());
        }
    }

    /**
     *  指令结果回调
     * @param cmdId         命令ID
     * @param deviceId      设备ID
     * @param wifiIndex     设备WIFI
     * @param errorCode     错误码
     */
    public void onCommandStatus(int cmdId, String deviceId, int wifiIndex, int errorCode) {
        // remove rather than get, so each listener fires at most once; an unknown or already
        // handled id is ignored.
        CommandResultListener listener = mCommandMap.remove(cmdId);

        if (listener != null) {
            listener.onCommandResult(deviceId, wifiIndex, errorCode);
        }
    }

    /**
     * 当前连接状态回调
     */
    public final void onConnectStatus(String deviceId, final int errorCode, int reason, int wifiIndex) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return;
        }

        // Codes below 12 are stored as the status for this Wi-Fi index, 17 is stored as 2
        // (offline), and any other code is dispatched without changing the status. Example:
        // errorCode 6 makes isConnected true; errorCode 17 makes isOffline true while entries
        // still receive 17; errorCode 12 leaves the previous status in place.
        if (errorCode < 12) {
            connectInfo.status.put(wifiIndex, errorCode);
        } else if (errorCode == 17) {
            connectInfo.status.put(wifiIndex, 2);
        }

        // Each active entry receives the raw errorCode, not the mapped status; inactive entries
        // are skipped but stay registered.
        final Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : values) {
            if (entry.isActive()) {
                entry.dispatchConnectEvent(deviceId, errorCode, wifiIndex);
            }
        }
    }

    //
    // P2P链路断开回调
    //
    public boolean onP2PDisconnectCallback(String deviceId, int errorCode, int wifiIndex) {
        boolean isDiscConsumed = false;
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return false;
        }
        // 如果是连接成功后断开的，状态切为离线
        if (connectInfo.status.get(wifiIndex, -1) == 6) {
            connectInfo.status.put(wifiIndex, 12);
        }
        // Every active entry is notified even after one consumes the event; the result is true if
        // at least one returned true, and false for an unregistered device.
        Collection<DeviceEventDispatchEntry> eventEntries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : eventEntries) {
            if (entry.isActive()) {
                boolean consume = entry.dispatchDisconnectEvent(deviceId, errorCode, wifiIndex);
                if (!isDiscConsumed && consume) {
                    isDiscConsumed = true;
                }
            }
        }
        return isDiscConsumed;
    }

    //
    // 打开媒体流的回调状态
    //
    public void onStreamOpenStatus(String deviceId ,int errorCode, int streamChannel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            final Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    // Only the error code and the stream channel reach the entries; the device id
                    // is not passed on.
                    entry.dispatchOpenEvent(errorCode, streamChannel);
                }
            }
        }
    }

    //
    // 获取自定义指令回调
    //
    public void onVconDataAvailable(String deviceId , byte[] data, int cmd) {
        String cmdResult = null;
        try {
            // A trailing zero byte is dropped before decoding. Example: the bytes 'o','k',0 decode
            // to "ok"; without the zero the whole array is decoded.
            if (data[data.length - 1] == 0) {
                cmdResult = new String(data, 0, data.length - 1, "utf-8");
            } else {
                cmdResult = new String(data, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null text (decoding failed) and empty text are dropped, so entries never see an empty
        // payload.
        if (TextUtils.isEmpty(cmdResult)) {
            return;
        }
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            final Collection<VconEventDispatchEntry> entries = connectInfo.getVconEntries();
            // Vcon entries are dispatched without an isActive check, unlike the device event
            // entries.
            for (VconEventDispatchEntry entry : entries) {
                entry.dispatchVconEvent(cmdResult, cmd);
            }
        }
    }

    public void onVconDataResend(String deviceId , int cmd, int result, int addr, int offset, int length, int total) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            final Collection<VconEventDispatchEntry> entries = connectInfo.getVconEntries();
            for (VconEventDispatchEntry entry : entries) {
                // Resend progress goes to every vcon entry, again without an isActive check.
                entry.dispatchVconResendEvent(cmd, result, addr, offset, length, total);
            }
        }
    }

    //
    // 音频回调
    //
    public void onAudioFrameAvailable(byte[] data) {
        // Audio arriving while no player is bound, or with null data, is dropped.
        if (null != mAPlay && null != data) {
            mAPlay.onAudioFrameAvailable(data);
        }
    }

    //
    // 视频数据回调
    //
    public void onTextureAvailable(
            final int srcWidth,
            final int srcHeight,
            final byte[] imageOut,
            final long timestamp,
            final int rotation,
            final int sn,
            final int frameCount,
            final int channel,
            final int streamChannel,
            final long context) {
        // Every frame argument passes through unchanged; without a bound player the frame is
        // discarded.
        if (null != mAPlay) {
            mAPlay.onTextureAvailable(
                    srcWidth,
                    srcHeight,
                    imageOut,
                    timestamp,
                    rotation,
                    sn,
                    frameCount,
                    channel,
                    streamChannel,
                    context
            );
        }
    }

    //
    // OSD纹理回调
    //
    public void onOSDTextureAvailable(
            final int srcWidth,
            final int srcHeight,
            final long timestamp,
            final int channel,
            final int streamChannel,
            final long context) {
        // OSD frames follow the same rule: they are forwarded only while a player is bound.
        if (null != mAPlay) {
            mAPlay.onOSDTextureAvailable(srcWidth, srcHeight, timestamp, channel, streamChannel,
                    context);
        }
    }

    //
    // OSD回调
    //
    public void onPlaybackOSDAvailable(String deviceId, int channel, int durationTime) {
        // Playback OSD durations go only to active event entries of a registered device.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo == null) {
            return;
        }
        Collection<DeviceEventDispatchEntry> entries = connectInfo.getEventEntries();
        for (DeviceEventDispatchEntry entry : entries) {
            if (entry.isActive()) {
                entry.dispatchPlaybackOSD(deviceId, channel, durationTime);
            }
        }
    }

    //
    // 录制时长回调
    //
    public void onRecordVideoDurationAvailable(String deviceId, long timestamp, int channel) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchRecordDuration(deviceId, timestamp, channel);
                }
            }
        }
    }

    //
    // 云台自检结果回调
    //
    public void OnPTZSelfCheckBack(String deviceId, int a, int result) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchPTZSelfCheckBack(deviceId, a, result);
                }
            }
        }
    }

    //
    // 录制列表信息回调
    //
    public void onRecordAvailable(String deviceId, int totalIndex, int errorCode, int indexInGroup,
                                  int flag, int startTime, int stopTime) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            // An entry returns true once it is finished with results and is then removed from the
            // device's list, so later record callbacks skip it. A flag of 1 becomes true and any
            // other value false.
            List<RecordEventDispatchEntry> recordEntries = connectInfo.getRecordEntries();
            for (RecordEventDispatchEntry entry : recordEntries) {
                boolean result = entry.onRecordAvailable(totalIndex, errorCode, indexInGroup,
                        startTime, stopTime, flag == 1);
                if (result) {
                    recordEntries.remove(entry);
                }
            }
        }
    }

    //
    // OOB参数回调
    //
    public void onOOBParamAvailable(String deviceId, int paramType, int paramValue) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchOOBEvent(paramType, paramValue);
                }
            }
        }
    }

    //
    // 鱼眼
    //
    public void onFishParamAvailable(String deviceId, float alpha, float theta, float rho, float phi,
                                     float l, float r, byte[] fishSSD, int channel, int calibExt) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchFishParamEvent(alpha, theta, rho, phi, l, r, fishSSD, channel, calibExt);
                }
            }
        }
    }

    //
    // 陀螺仪
    //
    public void onGSensorParamAvailable(String deviceId, long timeStamp, double x, double y,
                                        double z) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchGSensorParamEvent(timeStamp, x, y, z);
                }
            }
        }
    }

    //
    // 抓拍结果回调
    //
    public void onCaptureResult(String deviceId, int channel, int url, int errorCode) {
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchCaptureEvent(deviceId, channel, url, errorCode);
                }
            }
        }
    }

    // 传入当前对象用于结果回调，hashcode为指令ID
    private native static int nativeGetTutkOnlineStatus(Object manager, int hashcode, String uid, int streamChannel);

    public void onTUTKOnlineStatusAvailable(int cmd, int value) {
        // Unlike onCommandStatus, the listener gets a null device id, the reported value in the
        // wifiIndex position and 0 as the error code.
        CommandResultListener listener = mCommandMap.remove(cmd);
        if (listener != null) {
            listener.onCommandResult(null, value, 0);
        }
    }

    public void OnVideoBackupCallback(String deviceId, int progress, int status) {
        // Progress and status reach the active entries through dispatchDownloadProgress.
        ConnectInfo connectInfo = mConnectMap.get(deviceId);
        if (connectInfo != null) {
            Collection<DeviceEventDispatchEntry> values = connectInfo.getEventEntries();
            for (DeviceEventDispatchEntry entry : values) {
                if (entry.isActive()) {
                    entry.dispatchDownloadProgress(deviceId, progress, status);
                }
            }
        }
    }

    /**
     * Its result is stored in ConnectInfo.mHandle, where the per-device methods treat 0 as no
     * connector.
     */
    private native long nativeCreateConnector(String deviceId);

    private native int nativeConnect(long sessionId, String deviceId, String authKey, int retryCount,
                                     int timeoutMs, int timeout);

    private native int nativeDestroyConnector(long sessionId);

    private native int nativeOpenStream(long sessionId, int streamType, int channel, int i, int flag);

    private native int nativeCloseStream(long sessionId, int streamType, int channel, int i);

    private native int nativeStartPlayback(long sessionId, int a, int a2, int a3, int a4);

    private native int nativeStopPlayback(long sessionId, int a, int a2);

    private native int nativePausePlayback(long sessionId, int a, int a2);

    private native int nativeResumePlayback(long sessionId, int a, int a2);

    private native int nativeStartBackup(long sessionId, int wifiIndex, int channel, String url, int a, int a2, int a3);

    private native int nativeStopBackup(long sessionId, int wifiIndex, int channel);

    private native int nativeSearchRecord(long sessionId, int recordType, int flag, int startTime, int
            startTime2, int endTime);

    /**
     * Shared by both string send methods; the last argument is the command id, either the
     * listener's hashCode or 0.
     */
    private native int nativeSendData(long sessionId, byte[] data, int length, int flag, int flag2);

    private native int nativeSendVconData(long sessionId, int[] data, byte[] data2, int flag, int flag2);

    private native int nativeCall(long sessionId, int flag, int flag2);

    private native int nativeHangUp(long sessionId, int flag);

    private native int nativeSendAudioPacket(long sessionId, byte[] data, int dataLength, long
            audioSampleConut, String audioFormat, int a, int channel, int bitsPerSample, float a2, int
                                                     recordFlag);

    private native int nativePTZControl(long sessionId, int a, int a2, int a3, int a4, int a5, int a6);

    private native int nativeStartCaptureImage(long sessionId, String url, int a, int a2, int a3);

    private native int nativeCancelCaptureImage(long sessionId, int a, int a2);

    private native int nativeStartRecord(long sessionId, String filePath, int a);

    private native int nativeStopRecord(long sessionId, int a);

    private native int nativeSetTimezone(long sessionId, int a, int timezone);

    private native int nativeSetOSDFormat(long sessionId, int a, int osdFormat);

    private native boolean nativeEnableHardwareDecoder(long sessionId, boolean enable, int a, int a2, int
            a3);

    private native int nativeEnableDecodeIFrameOnly(long sessionId, boolean enable, int a);

    private native int nativeSetPlayMode(long sessionId, int a);

    private static native int nativeSetPlayAudioIndex(int audioIndex);

    private native long nativeGetConnectionContext(long sessionId, int a);

    private native int nativeGetStreamSpeed(long sessionId, int a);

    private native int nativeGetAllStreamSpeed(long sessionId);

    public static native void nativeEnableAudio(boolean enable);

    public static native void nativeResetTransfer();

    public static native void nativeEnqueueAudioBuffer(byte[] audioBuf, int audioBufFrameCount, int
            playAudioType);

    private static native long nativeCreateMediaPlayer(Object player);

    private static native void nativeReleaseMediaPlayer(long mediaPlayer);

    /**
     * Reports whether a player handle is still busy; createNewPlayerWhenNoIdle4Ext decides from
     * this whether to keep, reuse or create a handle.
     */
    private static native boolean nativeMediaPlayerOnBusy(long player);

    private static native void nativePlayerStop(long mediaPlayer);

    private static native void nativePlayerPause(long mediaPlayer);

    private static native void nativePlayerResume(long mediaPlayer);

    private static native void nativePlayerChangeReplayMode(long mediaPlayer, int mode);

    private static native void nativePlayerCapture(long player, String path, int captureType);

    private static native boolean nativePlayerStartRecord(long player, String fileName);

    private static native void nativePlayerStopRecord(long player);

    private static native boolean nativePlayerStart(int playerType, long mediaPlayer, String url,
                                             String path, int mediaType, int dataSource);

    private static native void nativePlayerEnableHardware(long player, boolean enable, int a1, int a2);

    private static native void nativeConfigExtMediaPlayerContext(Object context);

    private static native void nativeReleaseExtMediaPlayerContext();

    private void createNewPlayerWhenNoIdle4Ext(Object context){
        // busyIndex ends at the first idle handle among those recorded earlier, or at size - 1
        // when none is idle; the handle just added at the end is not rescanned because it was just
        // found busy.
        boolean isBusy = false;
        int busyIndex = 0;
        //如果当前player依然在播放，则在已记录的player中寻找空闲的进行复用
        //如果都在播放，则创建新的player
        if (nativeMediaPlayerOnBusy(mPlayerHandle)) {
            isBusy = true;
            Log.d(TAG, "createNewPlayerWhenNoIdle: " + mBusyPlayHandles.size());
            mBusyPlayHandles.add(mPlayerHandle);
            mPlayerHandle = 0;
            // With only the just-added handle in the list there is nothing to scan, so busyIndex
            // stays 0, equal to size - 1, and a new player is created.
            if (mBusyPlayHandles.size() > 1) {
                for (busyIndex = 0; busyIndex < mBusyPlayHandles
                        .size() - 1; busyIndex++) {
                    if (!nativeMediaPlayerOnBusy(mBusyPlayHandles
                            .get(busyIndex))) {
                        break;
                    }
                }
            }
        }
        if(isBusy) {
            // Example: list [A] and current B busy gives list [A, B]; if A is idle, busyIndex 0 is
            // below 1, so A becomes current and the list becomes [B]; if A is busy, busyIndex
            // reaches 1 and a new player is created while A and B stay listed.
            if(busyIndex < mBusyPlayHandles.size() - 1){
                mPlayerHandle = mBusyPlayHandles.get(busyIndex);
                mBusyPlayHandles.remove(busyIndex);
            }else {
                mPlayerHandle = nativeCreateMediaPlayer(this);
            }
        }else if (mPlayerHandle == 0) {
            // When the current player is not busy, an existing handle is reused as it is; a new
            // one is created only while the handle is still 0.
            mPlayerHandle = nativeCreateMediaPlayer(this);
        }

        if (context!=null){
            // The context is configured after the handle is chosen; a null context leaves any
            // earlier configuration in place.
            nativeConfigExtMediaPlayerContext(context);
        }
    }

    public boolean playerStartPlay(int playerType, String url, String path, int mediaType, int dataSource) {
        // Same as playerStartPlayExt, only without an extra context.
        return playerStartPlayExt(playerType,null,url,path,mediaType,dataSource);
    }

    public boolean playerStartPlayExt(int playerType,Object context, String url, String path, int mediaType, int dataSource) {
        createNewPlayerWhenNoIdle4Ext(context);
        // The handle chosen above is the one that later stop, pause, resume, capture and record
        // calls act on, so they always target the most recently started player; older busy handles
        // are only kept in mBusyPlayHandles.
        return nativePlayerStart(playerType,mPlayerHandle, url, path, mediaType, dataSource);
    }

    public void playerReleaseExt() {
        // Releases only the extra context; the player handles are kept.
        nativeReleaseExtMediaPlayerContext();
    }

    public void playerStopPlay() {
        // Acts only on the latest player; before any play has started the handle is 0.
        nativePlayerStop(mPlayerHandle);
    }

    public void playerPausePlay() {
        nativePlayerPause(mPlayerHandle);
    }

    public void playerResumePlay() {
        nativePlayerResume(mPlayerHandle);
    }

    public void playerChangeReplayMode(int dir) {
        nativePlayerChangeReplayMode(mPlayerHandle, dir);
    }

    public void playerCapture(String url, int type) {
        nativePlayerCapture(mPlayerHandle, url, type);
    }

    public boolean playerStartRecord(String path) {
        return nativePlayerStartRecord(mPlayerHandle, path);
    }

    public void playerStopRecord() {
        nativePlayerStopRecord(mPlayerHandle);
    }

    public void setPlayProgressListener(OnPlayProgressListener listener) {
        // A null listener is ignored; clearPlayProgressListener is the way to remove one.
        if (listener != null) {
            mOnPlayProgressListener = listener;
        }
    }

    public void clearPlayProgressListener(OnPlayProgressListener listener) {
        // Clears only when the given listener is the current one, so an older owner cannot remove
        // a newer listener.
        if (listener != null && listener.equals(mOnPlayProgressListener)) {
            mOnPlayProgressListener = null;
        }
    }

    public void onPlayProgress(int currentSeconds, int totalSeconds) {
        // Read into a local so that a clear between the null check and the call cannot cause a
        // NullPointerException.
        OnPlayProgressListener tempListener = mOnPlayProgressListener;
        if (tempListener != null) {
            tempListener.onProgress(currentSeconds, totalSeconds);
        }
    }

}
