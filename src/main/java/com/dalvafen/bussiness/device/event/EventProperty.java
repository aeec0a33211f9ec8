/*
 * Read-only view of one recorded event segment: its times, duration, type, index and time points,
 * plus splitting itself into pieces.
 */
package com.dalvafen.bussiness.device.event;

import java.util.List;

/**
 * 事件属性
 */
public interface EventProperty {

    String getLocalStartTime();

    String getLocalEndTime();

    int getStartTime();

    int getEndTime();

    int getDuration();

    int getType();

    int getIndex();

    List<Integer> getTimePoints();

    List<EventProperty> splitSelf();

    int getFinalStartTimePoint();
    void reduceStartTime();

}
