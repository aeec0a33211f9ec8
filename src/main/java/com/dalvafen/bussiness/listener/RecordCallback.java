package com.dalvafen.bussiness.listener;

/**
 * 录像过程回调
 */
public interface RecordCallback {
    void onRecordStart();

    void onRecording(int durationInMillis, int channel);

    void onRecordStop(String path, boolean success);
}
