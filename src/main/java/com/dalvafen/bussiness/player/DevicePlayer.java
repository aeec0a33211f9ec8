/*
 * Abstract base for players that show a bound MonitorDevice: the constructor rejects a null
 * device, release detaches from it and clears the reference, and start throws once no device is
 * bound. Per-channel frame sizes sit in a SparseArray read by getFrameSize. A per-instance counter
 * lets the same player be handed out again with reuse, and shouldRelease then reports whether the
 * last holder has let go. The negative ERR_ codes, PROP_ keys and replay modes are shared
 * vocabulary for subclasses.
 */
package com.dalvafen.bussiness.player;

import android.util.SparseArray;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.bravora.commonutils.pojo.Size;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备播放器
 **/
public abstract class DevicePlayer extends Player {

    //表示没有身份验证
    public static final int ERR_AUTH_FAILED = -20;
    //表示方法调用失败，或许sdk没有启动
    public static final int ERR_FAILED = -10;
    //表示具体的某个连接接口被占用
    public static final int ERR_CONNECTION_FULL = -30;
    //表示码流已经关闭
    public static final int ERR_STREAM_DISABLED = -40;
    //表示设备已经掉线
    public static final int ERR_DISCONNECTED = -50;
    //表示数据接收线程挂了
    public static final int ERR_BROKEN = -70;
    public static final int ERR_DORMANCY = -60;
    //表示电池电量小于5%
    public static final int ERR_BATTERY_5_LESS = -90;
    //表示已过期
    public static final int ERR_EXPIRED = -100;
    //表示连接整个过程超时或者超时退出（设置超时则失败）
    public static final int ERR_TIMEOUT = -110;
    //表示通道建立（数据流处理）阶段 长时间没有数据回调，只有设备已经唤醒，才会出现此错误
    public static final int ERR_NOFLOW = -130;
    //表示被设备主动关闭
    public static final int ERR_ACTIVECLOSE = -120;
    public static final int ERR_CACHE_FAILED = -140;
    public static final int ERR_P2P_CONNECTOR_FULL = -150;

    /**
     * Property keys; each string value is identical to its constant's name.
     */
    public static final String PROP_STREAM_STATE = "PROP_STREAM_STATE";
    public static final String PROP_STREAM_TYPE = "PROP_STREAM_TYPE";
    public static final String PROP_CHANNEL = "PROP_CHANNEL";
    public static final String PROP_PLAYBACK_STATE = "PROP_PLAYBACK_STATE";
    public static final String PROP_PLAYBACK_TIME = "PROP_PLAYBACK_TIME";
    public static final String PROP_PLAYBACK_LOCAL_TIME = "PROP_PLAYBACK_LOCAL_TIME";

    public static final int REPLAY_MODE_NORMAL = 0;
    public static final int REPLAY_MODE_FAST = 1;

    /**
     * Static, so this one map is shared by every DevicePlayer instance.
     */
    protected static SparseArray<Object> sRenders = new SparseArray<>();

    protected MonitorDevice mMonitorDevice;
    protected int mAudioSampleRate = -1;
    protected final SparseArray<Size> mFrameSizes;

    private final AtomicInteger mLockNum = new AtomicInteger(0);
    private int mCreatedLockNum;
    protected int mCurrentReplayMode = REPLAY_MODE_NORMAL;

    public DevicePlayer(MonitorDevice device) {
        super();

        if (device == null) {
            throw new IllegalArgumentException("device is null!");
        }

        mMonitorDevice = device;
        mFrameSizes = new SparseArray<>();
        // The counter goes from 0 to 1 here, and that value is kept as the baseline shouldRelease
        // compares against.
        mCreatedLockNum = mLockNum.incrementAndGet();
    }

    @Override
    public void release() {
        if (mMonitorDevice != null) {
            // Detaches with the surface view's hash as key, then nulls the device so a second
            // release skips this step; super.release always runs afterwards.
            mMonitorDevice.detachPlayer(mSurfaceView.hashCode(), this);
            mMonitorDevice = null;
        }

        super.release();
    }

    @Override
    public boolean start() {
        // The binding is checked only after the base start succeeds, so starting a released player
        // throws IllegalStateException rather than returning false.
        if (super.start()) {
            if (mMonitorDevice == null) {
                throw new IllegalStateException("device not bind!");
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public Size getFrameSize(int channel) {
        // Null for a channel with no stored size.
        return mFrameSizes.get(channel);
    }

    public void reuse() {
        mLockNum.incrementAndGet();
    }

    /**
     * Each reuse adds a holder and each call here removes one until the count is back at its
     * creation value. Example: after two reuse calls the count is 3, so calls return false (2),
     * false (1), then true.
     */
    protected boolean shouldRelease() {
        if (mCreatedLockNum == mLockNum.get()) {
            return true;
        } else {
            mLockNum.decrementAndGet();

            return false;
        }
    }

    public void setReplayMode(int mode) {
        // Any value other than the two REPLAY_MODE constants is ignored and the current mode is
        // kept.
        if (mode != REPLAY_MODE_NORMAL && mode != REPLAY_MODE_FAST) {
            return;
        }
        mCurrentReplayMode = mode;
    }

    public int getCurrentReplayMode() {
        return mCurrentReplayMode;
    }

    /**
     * Overridable defaults: false here, and true for any channel in isPlaying.
     */
    public boolean isHardwareOn() {
        return false;
    }

    public boolean isPlaying(int channel) {
        return true;
    }
}
