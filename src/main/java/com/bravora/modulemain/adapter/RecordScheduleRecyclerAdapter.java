/*
 * Holds one recording schedule as seven day flags plus start and end times kept as text.
 */
package com.bravora.modulemain.adapter;

import java.util.Arrays;

/**
 * Recording schedules. Only their item type is used in the app: one schedule, the week days it
 * covers and its time span.
 */
public class RecordScheduleRecyclerAdapter {

    public static class RecordScheduleInfo {
        private final boolean[] dayChecked;
        private String fromTime;
        private String toTime;

        /** A new schedule: no day chosen, the whole day. */
        public RecordScheduleInfo() {
            dayChecked = new boolean[7];
            fromTime = "00:00";
            toTime = "23:59";
        }

        /**
         * Copies the day array, so editing the copy's days leaves the source untouched; the time
         * strings can be shared because String is immutable.
         */
        public RecordScheduleInfo(RecordScheduleInfo info) {
            dayChecked = Arrays.copyOf(info.dayChecked, 7);
            fromTime = info.fromTime;
            toTime = info.toTime;
        }

        /** Sunday to Saturday; the array itself, so a change to it changes the schedule. */
        public boolean[] getDayChecked() {
            return dayChecked;
        }

        public String getFromTime() {
            return fromTime;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        /**
         * True when no day is checked, e.g. for a schedule fresh from the no-argument constructor.
         */
        public boolean isEmptyChecked() {
            for (boolean checked : dayChecked) {
                if (checked) {
                    return false;
                }
            }
            return true;
        }
    }
}
