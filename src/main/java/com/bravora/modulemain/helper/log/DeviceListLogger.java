/*
 * Keeps device-list statistics in fields set through the DeviceListLogCollector setters, then
 * writes them as key/value entries under the DeviceList source in beforeGenContent. startConnect
 * and connectSuccess work as a timing pair: each startConnect adds to the attempt count and
 * restarts the clock, and connectSuccess records the time elapsed since the latest start.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

public class DeviceListLogger extends CommonStsLog implements DeviceListLogCollector {
    //日志类型
    public static final String LOG_DEVICE_LIST = "DeviceList";

    //日志键值
    public static final String LOG_KEY_DEVICE_COUNT = "DeviceCnt"; //设备总数
    public static final String LOG_KEY_DEVICE_ID = "DeviceID"; //设备ID
    public static final String LOG_KEY_DEVICE_MODEL = "Model"; //设备型号
    public static final String LOG_KEY_DEVICE_CHANNEL_COUNT = "ChannelCnt"; //设备通道数
    public static final String LOG_KEY_CONNECT_DURATION = "ConnectDur"; //连接耗时
    public static final String LOG_KEY_CONNECT_CNT = "ConnectCnt";  //连接次数
    public static final String LOG_KEY_LKV = "Lkv"; //是否支持可视


    private int mDeviceCount;
    private String mId;
    private long mStartConnectTime;
    private long mConnectDuration;
    private String mModel;
    private int mChannelCount;
    private int mConnectCount;
    private boolean mIsLinkVisual;

    @Override
    protected void beforeGenContent() {
        // DeviceID is put without any check, while the other keys below are filtered.
        put(LOG_KEY_DEVICE_ID, mId);
        // mDeviceCount starts at 0, so DeviceCnt is reported even if deviceCnt is never called;
        // only a negative count leaves it out.
        if (mDeviceCount >= 0) {
            put(LOG_KEY_DEVICE_COUNT, mDeviceCount);
        }

        if (mModel != null) {
            put(LOG_KEY_DEVICE_MODEL, mModel);
        }

        // Zero values are left out, so an unset channel count, duration or attempt count never
        // shows up as a key.
        if (mChannelCount > 0) {
            put(LOG_KEY_DEVICE_CHANNEL_COUNT, mChannelCount);
        }

        if (mConnectDuration > 0) {
            put(LOG_KEY_CONNECT_DURATION, mConnectDuration);
        }

        if (mConnectCount > 0) {
            put(LOG_KEY_CONNECT_CNT, mConnectCount);
        }
        // Lkv is written on every call, as 1 or 0.
        put(LOG_KEY_LKV, mIsLinkVisual ? 1 : 0);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public String getSource() {
        return LOG_DEVICE_LIST;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void deviceCnt(int cnt) {
        mDeviceCount = cnt;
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
    public void channelCount(int channelCount) {
        mChannelCount = channelCount;
    }

    @Override
    public void startConnect() {
        // Every attempt is counted, retries included, but the start time is overwritten, so the
        // reported duration covers only the last attempt.
        mConnectCount++;
        mStartConnectTime = System.currentTimeMillis();
    }

    @Override
    public void connectSuccess() {
        // Measured from the latest startConnect. For example, a start at 10,000 ms and a success
        // at 10,350 ms gives 350. A later call replaces the value.
        mConnectDuration = System.currentTimeMillis() - mStartConnectTime;
    }

    @Override
    public void isLinkVisual(boolean isLinkVisual) {
        mIsLinkVisual = isLinkVisual;
    }
}
