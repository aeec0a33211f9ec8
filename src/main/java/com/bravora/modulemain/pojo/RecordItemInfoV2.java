/*
 * Immutable: the type and the event are fixed at construction, and the two time getters read
 * through to the event.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.event.EventProperty;

/**
 * One item of the playback thumbnail strip: a recording (type 0) with its start time and
 * duration in seconds, or one of the two end items (type 1) that let the first and last
 * recordings scroll to the middle of the strip.
 */
public class RecordItemInfoV2 {

    public static final int TYPE_RECORD = 0;
    public static final int TYPE_END = 1;

    private final int itemType;
    private final EventProperty event;

    public RecordItemInfoV2(int itemType, EventProperty event) {
        this.itemType = itemType;
        this.event = event;
    }

    public int getItemType() {
        return itemType;
    }

    public EventProperty getEvent() {
        return event;
    }

    public int getStartTime() {
        // Without an event, start time and duration both read 0 instead of throwing, so an end
        // item needs no event.
        return event == null ? 0 : event.getStartTime();
    }

    public int getDuration() {
        return event == null ? 0 : event.getDuration();
    }
}
