/*
 * Called once for each segment found. isOver is passed as an int.
 */
package com.dalvafen.bussiness.device.event;

/**
 * 每收到一段录像时回调其时间
 */
public interface SearchRecordTimeListener {
    void onSearchRecordTimeCallBack(int startTime, int endTime, int searchStartTime, int searchEndTime, int isOver);
}
