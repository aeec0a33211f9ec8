/*
 * Declares the events and settings a live/playback display session reports. These are start/stop
 * pairs for live, playback, connecting and the first stream frame, counters for user actions,
 * device attributes, and sleep/wake events for low-power battery devices.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface DisplayLogCollector extends IStsLogCollector {

    void startLive();

    void stopLive();

    void connect();

    /**
     * In DisplayLogger, connectFinish also calls batteryAWake, so it closes a pending wake-click
     * cycle as well as the connect timing.
     */
    void connectFinish();

    void startStream();

    void streamSuccess();

    void startPlayback();

    void stopPlayback();

    void talk();

    void capture();

    void record();

    void lightCtrl();

    void ptzControl();

    void oob(int oobInstallCount);

    void id(String id);

    void spilt(int screenSplitMode);

    void install(int installMode);

    void soundOn(int soundOnState);

    void fromGroup(boolean isFromGroup);

    void battery(int battery);

    void lteSignal(int rssi);

    void model(String model);

    void batterySleep();

    void batteryWake();

    void setCodec(boolean isWebm);

    void batteryAWake();

    void setTfCardStatus(String tfCardStatus);

    void recordFound(boolean isFound);

    void criuseOn(int cruiseOnCount);

    void selfCheck();

    void pTZRate(int pTZRate);

    void presetCnt(int presetCnt);

    void presetCtrlCnt();

    void gestureOn(int gestureOnCnt);

    void IsAlarm(boolean isAlarm);

    void isLinkVisual(boolean isLinkVisual);

    void stream(int stream);

    void switchStream();
}
