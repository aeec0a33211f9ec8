/*
 * Gathers statistics for one live/playback viewing session and turns them into key/value entries
 * under the LivePlayback source. The constructor records the network type and a data-traffic
 * reading; beforeGenContent reads the traffic counter again to report how much was used. Paired
 * calls measure time: live and playback stops add to running totals, while connect and stream
 * timing keep only the first delay. Low-power doorbell counters change and get reported only after
 * a battery level of 0 or more is set, and verifySelf passes only when some live or playback time
 * has built up.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.helper.display.DisplayConstants;

public class DisplayLogger extends CommonStsLog implements DisplayLogCollector {
    private static final int NET_TYPE_NONE = 0;
    private static final int NET_TYPE_MOBILE = 1;
    private static final int NET_TYPE_WIFI = 2;


    private String mId; //设备ID
    private String mModel; //设备型号
    /**
     * Both OOB and InstallMode are reported as 3 when oob or install is never called.
     */
    private int mOOB = 3; //开机安装发生状态
    private int mInstallMode = 3; //安装方式
    private int mScreenshotCount; //截图次数
    private int mRecordCount;  //录制次数
    private int mScreenSplitMode; //分屏方式
    private int mLightCtrlCount;  //灯开关次数
    private int mPTZCtrCount;  //云台控制次数
    private int mTalkCount; //对讲次数
    public  long mLiveStartTime; //实况启动时间
    public long mTotalLiveTime; //实况播放总时间
    public  long mPlaybackStartTime;
    public long mTotalPlaybackTime; //回看播放总时间
    private int mSoundOnState; //开关音量
    public long mConnectStartTime;
    public long mConnectSpendTime; //连接耗时
    private int mNetworkType;
    public long mFirstFrameSpendTime; //首帧耗时
    private boolean mFromGroup; //从组切换到组内
    /**
     * -1 means no battery level is set. It gates all sleep/wake counting and every battery-related
     * key in the report.
     */
    private int mBattery = -1; //低功耗门铃电量
    /**
     * -1 means no sleep has been recorded yet, so batterySleep counts the first sleep without the
     * 500 ms check.
     */
    private long mSleepTime = -1; //低功耗门铃休眠时刻
    private int mSleepCnt; //低功耗门铃休眠次数
    private int mWakeCnt; //低功耗门铃唤醒次数
    private int mAwakeCnt;  //低功耗门铃唤醒后进入休眠次数
    /**
     * batteryWake sets this flag and batteryAWake clears it, so each wake click yields at most one
     * AWakeCnt increment.
     */
    private boolean mClickWake;  //点击设备，唤醒标志
    private boolean mRecordFound;  //是否发现录像
    private int mSignal;  //4G门铃信号
    private int mCodec; //编解码方式
    /**
     * Traffic reading taken at construction, subtracted from a fresh reading in beforeGenContent.
     */
    private long mDataTraffic;
    public long mStreamStartTime;
    public long mFirstFrameTime; //首帧
    private Context context;
    private String mTfCardStatus;
    private int mCriuseOn; //巡航开关
    private int mSelfCheck; //自检
    private int mPTZRate;
    private int mPresetCnt; //预置点个数
    private int mPresetCtrlCnt; //设置、使用预置点次数
    private int mGestureOn = -1; //手势开关
    private boolean mIsLinkVisual; //是否支持可视
    private boolean mIsAlarm; //是否是报警设备
    private int mStream; //0 超清 1高清 2 标清
    private boolean mSwitchStream; //是否切换码流


    public DisplayLogger(Context context) {
        this.context = context;
        // The network type is read only here, so a network change during the session does not
        // change NetType.
        mNetworkType = NetworkUtil.getNetWorkType(context);
        mDataTraffic = NetworkUtil.getDataTrafficValue(context);
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", mId);
        if (mModel != null) {
            put("Model", mModel);
        }
        put("InstallMode", mInstallMode);
        put("OOB", mOOB);
        // Zero counters for screenshots, recordings, light, PTZ and talk are skipped, while
        // DeviceID, InstallMode and OOB are always written.
        if (mScreenshotCount > 0) {
            put("ScreenShotNum", mScreenshotCount);
        }
        if (mRecordCount > 0) {
            put("RecordNum", mRecordCount);
        }
        // getScreenSplitNum clamps the mode into the SPLIT_MODE table before the lookup.
        put("ScreenSplit", getScreenSplitNum(mScreenSplitMode));

        if (mLightCtrlCount > 0) {
            put("LightCtrlNum", mLightCtrlCount);
        }

        if (mPTZCtrCount > 0) {
            put("PTZCtrlNum", mPTZCtrCount);
        }

        if (mTalkCount > 0) {
            put("TalkbackNum", mTalkCount);
        }

        // These durations are millisecond differences of System.currentTimeMillis and are written
        // even when zero.
        put("LiveDur", mTotalLiveTime);
        put("PlaybackDur", mTotalPlaybackTime);
        put("FirstFrameDur", mFirstFrameSpendTime);
        put("ConnectDur", mConnectSpendTime);
        // getNetType folds the raw NetworkUtil type into 0, 1 or 2.
        put("NetType", getNetType(mNetworkType));
        put("SoundOn", mSoundOnState);
        put("FromGroup", mFromGroup ? 1 : 0);
        put("RecordFound", mRecordFound ? 1 : 0);
        // Battery-related keys appear only for low-power devices, whose battery level is 0 or
        // more.
        if (mBattery >= 0) {
            put("Battery", mBattery);

            if (mSleepCnt > 0) {
                put("SleepCnt", mSleepCnt);
            }

            if (mWakeCnt > 0) {
                put("WakeCnt", mWakeCnt);
            }

            if (mAwakeCnt > 0) {
                put("AWakeCnt", mAwakeCnt);
            }

            if (mSleepTime > 0) {
                // Seconds from the latest first frame to the latest counted sleep. For example, a
                // frame at 5,000 ms and a sleep at 65,500 ms gives 60. A sleep recorded before the
                // frame gives a negative value, which is reported as 0.
                int aliveTime = (int) ((mSleepTime - mFirstFrameTime) / 1000);
                put("AliveDur", aliveTime < 0 ? 0 : aliveTime);
            }
        }
        if (mSignal > 0) {
            put("Signal", mSignal);
        }
        put("Codec", mCodec);
        if (!TextUtils.isEmpty(mTfCardStatus)) {
            put("tfCardStatus", mTfCardStatus);
        }
        // Traffic used since construction, divided by 1024 and reported only above 1024. For
        // example, 5,000 reports 4 after integer division.
        long value = (NetworkUtil.getDataTrafficValue(context) - mDataTraffic);
        if (value > 1024) {
            put("DataTraffic", (value / 1024));
        }
        put("CriuseOn", mCriuseOn);
        if (mSelfCheck > 0) {
            put("SelfCheck", mSelfCheck);
        }
        put("PTZRate", mPTZRate);
        put("PresetCnt", mPresetCnt);
        if (mPresetCtrlCnt > 0) {
            put("PresetCtrlCnt", mPresetCtrlCnt);
        }
        // mGestureOn starts at -1, so GestureOn stays out of the report until gestureOn sets 0 or
        // more.
        if (mGestureOn >= 0) {
            put("GestureOn", mGestureOn);
        }

        // IsAlarm is written only when true, never as 0.
        if(mIsAlarm){
            put("IsAlarm", 1);
        }
        put("Lkv", mIsLinkVisual ? 1 : 0);
        // For example, mStream 1 reports 1 whether or not a switch happened.
        if (mSwitchStream && mStream == 0) {  //切换过码流且当前为0时上报2
            put("Stream", 2);
        }else{
            put("Stream", mStream);
        }
    }

    @Override
    protected boolean verifySelf() {
        // A session with no accumulated live or playback time fails this check.
        return mTotalLiveTime > 0 || mTotalPlaybackTime > 0;
    }

    @Override
    public String getSource() {
        return "LivePlayback";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void id(String id) {
        mId = id;
    }

    @Override
    public void model(String model) {
        mModel = model;
    }

    @Override
    public void talk() {
        mTalkCount++;
    }

    @Override
    public void capture() {
        mScreenshotCount++;
    }

    @Override
    public void record() {
        mRecordCount++;
    }

    @Override
    public void lightCtrl() {
        mLightCtrlCount++;
    }

    @Override
    public void ptzControl() {
        mPTZCtrCount++;
    }

    @Override
    public void oob(int oobInstallCount) {
        mOOB = oobInstallCount;
    }

    @Override
    public void spilt(int screenSplitMode) {
        mScreenSplitMode = screenSplitMode;
    }

    @Override
    public void install(int installMode) {
        mInstallMode = installMode;
    }

    @Override
    public void soundOn(int soundOnState) {
        mSoundOnState = soundOnState;
    }

    @Override
    public void IsAlarm(boolean isAlarm) {
        mIsAlarm = isAlarm;
    }

    @Override
    public void connect() {
        // Only the first connect sets the start time, so later connects in the same session don't
        // restart the clock.
        if(mConnectStartTime == 0) {
            mConnectStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void connectFinish() {
        // The duration is stored once. Later finishes are ignored, and a finish with no earlier
        // connect records nothing.
        if (mConnectStartTime > 0 && mConnectSpendTime == 0) {
            mConnectSpendTime = System.currentTimeMillis() - mConnectStartTime;
        }
        // Each connect finish also closes a pending wake-click cycle.
        batteryAWake();
    }


    @Override
    public void startLive() {
        // A second start without a stop restarts the interval.
        mLiveStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopLive() {
        // Adds the elapsed interval to the total and clears the start, so a second stopLive adds
        // nothing. For example, a start at 1,000 and a stop at 4,000 adds 3,000 ms.
        if (mLiveStartTime > 0) {
            long now = System.currentTimeMillis();
            mTotalLiveTime += now - mLiveStartTime;
            mLiveStartTime = 0;
        }
    }

    @Override
    public void startStream() {
        if(mStreamStartTime == 0) {
            mStreamStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void streamSuccess() {
        // The first-frame delay is measured once from the first startStream. mFirstFrameTime is
        // updated on every success and feeds AliveDur.
        if (mStreamStartTime > 0 && mFirstFrameSpendTime == 0) {
            mFirstFrameSpendTime = System.currentTimeMillis() - mStreamStartTime;
        }
        mFirstFrameTime = System.currentTimeMillis();
    }

    @Override
    public void startPlayback() {
        mPlaybackStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback() {
        // Accumulates the same way as stopLive.
        if (mPlaybackStartTime > 0) {
            long now = System.currentTimeMillis();
            mTotalPlaybackTime += now - mPlaybackStartTime;
            mPlaybackStartTime = 0;
        }
    }

    @Override
    public void fromGroup(boolean isFromGroup) {
        mFromGroup = isFromGroup;
    }

    @Override
    public void battery(int battery) {
        mBattery = battery;
    }

    @Override
    public void lteSignal(int rssi) {
        mSignal = rssi;
    }

    @Override
    public void batterySleep() {
        if (mBattery >= 0) {  //低功耗门铃电量参数大于等于0
            // The first sleep counts at once. Later sleeps count only if at least 500 ms have
            // passed since the last counted one, so calls at 0, 300 and 700 ms count twice.
            if (mSleepTime == -1) {
                mSleepCnt++;
                mSleepTime = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - mSleepTime >= 500) {   //500ms内休眠认为无效
                    mSleepCnt++;
                    mSleepTime = System.currentTimeMillis();   //防高频调用
                }
            }
        }
    }

    @Override
    public void batteryWake() {
        // The click flag is set for every device, but WakeCnt grows only for low-power ones.
        mClickWake = true;
        if (mBattery >= 0) {  //低功耗门铃电量参数大于等于0
            mWakeCnt++;
        }
    }

    @Override
    public void batteryAWake() {
        if (!mClickWake) {  //未点击唤醒时不统计
            return;
        }
        if (mBattery >= 0 && mWakeCnt > 0) {  //唤醒进入休眠过程并且已经唤醒，排除点击查看录像造成已实况造成停止实况和播放回看从而进入该流程
            mAwakeCnt++;  //进入休眠过程次数
        }
        // Clearing the flag means several connectFinish calls after a single wake add only one
        // AWakeCnt.
        mClickWake = false;
    }

    /**
     * 设置启动编码
     */
    @Override
    public void setCodec(boolean isWebm) {
        mCodec = isWebm ? 1 : 0;
    }

    @Override
    public void setTfCardStatus(String tfCardStatus) {
        this.mTfCardStatus = tfCardStatus;
    }

    @Override
    public void recordFound(boolean isFound) {
        mRecordFound = isFound;
    }

    /**
     * 巡航开关
     *
     * @param cruiseOnCount
     */
    @Override
    public void criuseOn(int cruiseOnCount) {
        mCriuseOn = cruiseOnCount;
    }

    /**
     * 自检次数
     */
    @Override
    public void selfCheck() {
        mSelfCheck++;
    }

    @Override
    public void pTZRate(int pTZRate) {
        mPTZRate = pTZRate;
    }

    @Override
    public void presetCnt(int presetCnt) {
        mPresetCnt = presetCnt;
    }

    @Override
    public void presetCtrlCnt() {
        mPresetCtrlCnt++;
    }

    @Override
    public void gestureOn(int gestureOnCnt) {
        mGestureOn = gestureOnCnt;
    }

    @Override
    public void isLinkVisual(boolean isLinkVisual) {
        mIsLinkVisual = isLinkVisual;
    }

    @Override
    public void stream(int stream) {
        mStream = stream;
    }

    @Override
    public void switchStream() {
        // Nothing in this class clears this flag, and it changes the report only when mStream is
        // 0.
        mSwitchStream = true;
    }

    /**
     * 获取分屏方式
     *
     * @param screenSplitMode 分屏模式
     */
    private static int getScreenSplitNum(int screenSplitMode) {
        // Negative modes become 0, and modes at or beyond the last index use the last entry. For
        // example, with a 4-entry table, mode 7 maps to index 3.
        int mode = screenSplitMode > 0 ? screenSplitMode : 0;
        if (mode >= DisplayConstants.SPLIT_MODE.length - 1) {//超出数组下表时
            mode = DisplayConstants.SPLIT_MODE.length - 1;
        }
        return DisplayConstants.SPLIT_MODE[mode];
    }


    private static int getNetType(int type) {
        int netType;
        // Raw types 2, 3 and 4 count as mobile, 1 as Wi-Fi, and any other value as none.
        switch (type) {
            case 2:
            case 3:
            case 4:
                netType = NET_TYPE_MOBILE;
                break;
            case 1:
                netType = NET_TYPE_WIFI;
                break;
            default:
                netType = NET_TYPE_NONE;
        }
        return netType;
    }

}
