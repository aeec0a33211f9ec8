package com.dalvafen.bussiness.device.dispatcher;

/**
 * 录像搜索结果的接收方
 */
public interface RecordEventDispatchEntry {
    /**
     * @return true 本次搜索结束，连接层不再向它分发
     */
    boolean onRecordAvailable(int totalIndex, int errorCode, int indexInGroup, int startTime,
                              int stopTime, boolean isOver);
}
