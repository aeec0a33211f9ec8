// Stand-in for the camera SDK (com.app.jagles, not available): recording search on a JACamera.
// A search goes to the connector as searchRecord; the device reports each recording and then the
// end of the search through onRecordAvailable. The month schedule is one search over the month.
package com.app.jagles.realDevice;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.event.base.BaseSearchSession;
import com.dalvafen.bussiness.device.event.base.CommonEvent;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.bravora.commonutils.utils.Interval;

import java.util.Calendar;

public class JAEvents extends CommonEvent {

    @Override
    protected BaseSearchSession createSession() {
        return new JASearchSession(this);
    }

    @Override
    public void loadRecordSchedule(final SearchSessionCallback callback) {
        Calendar calendar = Calendar.getInstance();
        int now = (int) (calendar.getTimeInMillis() / 1000);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        int monthStart = (int) (calendar.getTimeInMillis() / 1000);
        new JASearchSession(this).from(monthStart).to(now).addListener((camera, resultCode) -> {
            mRecordSchedule = getAllRecords();
            mRecordScheduleLoaded = resultCode != 2;
            if (callback != null) {
                callback.onSearchResult(camera, resultCode);
            }
        }).commit();
    }

    private static class JASearchSession extends BaseSearchSession implements RecordEventDispatchEntry {

        private final JAEvents mEvents;

        JASearchSession(JAEvents events) {
            super(events);
            mEvents = events;
        }

        @Override
        protected int searchRecord(int startTimeInSec, int endTimeInSec, int requestCode,
                                   CommandResultListener listener) {
            return mEvents.mCamera.searchRecord(requestCode, startTimeInSec, endTimeInSec, this, listener);
        }

        @Override
        protected void addRecordSeg(Interval interval, String startTime, String endTime, int searchStartTime) {
            handleInsertRepeatRecord(interval, 1);
        }

        @Override
        public boolean onRecordAvailable(int requestCode, int errorCode, int indexInGroup, int startTime,
                                         int stopTime, boolean isOver) {
            if (isOver && errorCode == 0) {
                recordSuccess();
            }
            return dispatchRecord(startTime, stopTime, String.valueOf(startTime), String.valueOf(stopTime),
                    mSearchStartTime, mSearchEndTime, requestCode, isOver);
        }
    }
}
