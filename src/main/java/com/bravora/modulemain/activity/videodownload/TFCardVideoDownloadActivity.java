/*
 * Downloads recorded video segments from a device's storage card one at a time, working through
 * the queue `selectedList` shared with the base activity. `startDownload` takes the head item and
 * asks the device to back it up to a local path. Device events then arrive through
 * `mDeviceEventCallback`: `BACKUP_STATUS` leads to `downloadNext`, which drops the head and starts
 * the next item four seconds later, or ends with status 2 when nothing is left. Progress callbacks
 * re-arm a 30-second timeout that stops the backup if no further progress arrives. Codes 2, 9, 11
 * and 12 set `isReDownload`, so the next `BACKUP_STATUS` event restarts the same item instead of
 * advancing. Removal events from the progress screen prune the queue and restart it if the item
 * being downloaded was removed.
 */
package com.bravora.modulemain.activity.videodownload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.squareup.otto.Subscribe;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TFCardVideoDownloadActivity extends BaseVideoDownloadActivity {

    private final String TAG = "TFCardDownloadActivity";
    /**
     * Connect-state value that the device callback treats as the end of the current backup,
     * advancing or restarting the queue.
     */
    private final int BACKUP_STATUS = 1014;
    /**
     * Message code used only inside `downloadTimeoutHandler`, so it only has to be unique there.
     */
    private final int DOWNLOAD_TIMEOUT = 32;
    /**
     * Milliseconds without a progress callback before the backup is stopped: 30000 is 30 seconds.
     */
    private final int DOWNLOAD_TIMEOUT_DURATION = 30000;
    /**
     * Set by connect-state codes 2, 9, 11 and 12 and consumed by the next `BACKUP_STATUS` event,
     * which then restarts the head item rather than moving on.
     */
    private boolean isReDownload = false;

    /**
     * Each removed item leaves the queue. If an item's result is 1 (set by `startDownload`), it is
     * the one being backed up, so the backup is stopped with `isClickCancel` set and the
     * `BACKUP_STATUS` event that follows is ignored. A restart of the new head is posted one
     * second later and skipped if the activity is finishing.
     */
    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event) {
        boolean isNeedReDownload = false;
        for (RecordItemInfoV3 item: event.removeList) {
            selectedList.remove(item);
            if(item.getDownloadResult() == 1) {
                isClickCancel = true;
                stopDownload();
                isNeedReDownload = true;
            }
            updateDownloadedRecord(item, true);
        }
        adapter.notifyDataSetChanged();
        // An emptied queue resets the status to 0 instead of scheduling a restart.
        if (selectedList.size() == 0) {
            updateDownloadStatus(0);
        } else if (isNeedReDownload) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    startDownload(false);
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout keeps `stopDownload` from firing after destruction, and
        // unregistering drops the callback that `startDownload` registered.
        if (downloadTimeoutHandler != null) {
            downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
        }
        if (mDevice != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }
    }

    @Override
    protected void initData() {
        // Shows the records the camera already holds, without starting a device search.
        showSearchResult(true, mCamera.getEvents().getAllRecords());
    }

    /**
     * Searches the device for records in the GMT day that contains the given timestamp. Any
     * running session is cancelled first, so only the newest search updates the list. Result code
     * 0 shows the camera's records, 1 reports success with no records, and any other code reports
     * failure.
     */
    public void searchSameDayRecord(long selectDayStartTimestamp) {
        int[] timeInterval = getSearchTimeInterval(selectDayStartTimestamp);
        loadingDialog.show();
        if (mSearchSession != null) {
            mSearchSession.cancel();
        }
        mSearchSession = mCamera.getEvents().newSession()
                .from(timeInterval[0])
                .to(timeInterval[1])
                .addListener(new SearchSessionCallback() {
                    @Override
                    public void onSearchResult(MonitorCamera camera, int resultCode) {
                        if (!camera.equals(mCamera)) {
                            //Normally this will never happen, just double check
                            return;
                        }

                        // Clearing the field keeps the next search from cancelling a session that
                        // has already finished.
                        mSearchSession = null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (resultCode == 0) {
                                    showSearchResult(true, mCamera.getEvents().getAllRecords());
                                } else if (resultCode == 1) {
                                    showSearchResult(true, null);
                                } else {
                                    showSearchResult(false, null);
                                }
                            }
                        });
                    }
                });
        mSearchSession.commit();
    }

    /**
     * Formats the timestamp as a GMT `yy-MM-dd` date and parses it back, which truncates it to GMT
     * midnight, and returns that second plus the last second of the same day. Example: 90,000,000
     * ms is 25 hours after the epoch, so it truncates to 86,400 s and the result is [86400,
     * 172799].
     */
    @SuppressLint("SimpleDateFormat")
    private static int[] getSearchTimeInterval(long timeInMills) {
        int[] timeInterval = new int[2];
        SimpleDateFormat format1 = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        format1.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = format1.parse(format1.format(timeInMills));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert date != null;
        timeInterval[0] = (int) (date.getTime() / 1000);
        // Adding 24*60*60-1 = 86,399 makes the end inclusive, so the interval never reaches into
        // the next day.
        timeInterval[1] = timeInterval[0] + 24 * 60 * 60 - 1;
        return timeInterval;
    }

    /**
     * Starts the backup of the queue head and does nothing on an empty queue. `isSetProgress`
     * false moves the overall status to 1; `downloadNext` passes true when advancing after a
     * finished item, and that keeps the current status.
     */
    @Override
    protected void startDownload(boolean isSetProgress) {
        if(selectedList.size() == 0) {
            return;
        }
        if (!isSetProgress) {
            updateDownloadStatus(1);
        }

        RecordItemInfoV3 recordItem = selectedList.get(0);
        recordItem.setDownloadResult(1);
        recordItem.setDownloadProcess(0);
        recordItem.setDownloadSpeed(0);
        String downloadPath = handleFile(recordItem);
        // Resetting the cancel flag lets the `BACKUP_STATUS` event of this backup be handled. The
        // callback is registered before `startBackup`, so events from this backup reach it.
        isClickCancel = false;
        mDevice.registerEventCallback(mDeviceEventCallback);
        mDevice.startBackup(recordItem.getStartTime(), recordItem.getEndTime(), downloadPath, 0, currentChannel);
    }

    /**
     * Removes the finished head and passes it to `updateDownloadedRecord`; a false result ends the
     * chain here with nothing scheduled. Otherwise the next item starts four seconds later with
     * `isSetProgress` = `!isRemove`. With nothing left, status 2 is posted and the backup is
     * stopped. Both paths clear any pending timeout first, so an old deadline cannot stop the new
     * state.
     */
    @Override
    protected void downloadNext(boolean isRemove) {
        if(selectedList.size() > 0) {
            //移除第一个
            RecordItemInfoV3 recordItem = selectedList.remove(0);
            if (recordItem != null && !updateDownloadedRecord(recordItem, isRemove)) {
                return;
            }
        }

        // 取下一个,并递归开始下载
        if (selectedList.size() > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                    startDownload(!isRemove);
                }
            }, 4*1000);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                    updateDownloadStatus(2);
                }
            });
            stopDownload();
        }
    }

    @Override
    protected void stopDownload() {
        // Converts `enterInfoStartTime` from milliseconds to seconds for the device. This is used
        // on removal of the active item, on timeout and at the end of the queue.
        mDevice.stopBackup((int) (enterInfoStartTime /1000), currentChannel);
    }

    /**
     * Translates device events for the running backup: connect-state values drive the queue, and
     * progress re-arms the timeout and updates the UI. Each UI step is posted to the UI thread and
     * skipped once the activity is finishing.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice monitorDevice, int connectState, int lastDuration) {
            Log.d(TAG, "connectState: ----->" + connectState);
            switch (connectState) {
                case BACKUP_STATUS:
                    // A stop requested through removal sets `isClickCancel`, so the event it
                    // produces must not advance the queue.
                    if (isClickCancel){
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            if (isReDownload) {
                                isReDownload = false;
                                startDownload(false);
                            } else {
                                downloadNext(false);
                            }
                    }
                    });
                    break;
                // Codes 2, 9 and 12 only mark the item for restart and show status 3.
                case 2:
                    isReDownload = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            updateDownloadStatus(3);
                        }
                    });
                    break;
                case 9:
                case 12:
                    isReDownload = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            updateDownloadStatus(3);
                        }
                    });
                    break;
                // Code 11 also asks the device to reconnect the current channel after marking the
                // item for restart.
                case 11:
                    isReDownload = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            updateDownloadStatus(3);
                        }
                    });
                    mDevice.connect(currentChannel);
                    break;
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onDownloadProgress(String filePath, int total, final int progress) {
            super.onDownloadProgress(filePath, total, progress);
            // Each progress callback pushes the deadline 30 s out. For example, progress at 10 s
            // and again at 25 s moves the timeout to 55 s unless another callback arrives first.
            downloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
            downloadTimeoutHandler.sendEmptyMessageDelayed(DOWNLOAD_TIMEOUT, DOWNLOAD_TIMEOUT_DURATION);
            Log.d(TAG, "OnVideoBackupListener-->" + filePath + " total:" + total + " progress:" + progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    handleProgressChanged(progress);
                }
            });
        }
    };

    /**
     * Runs on the main looper; on timeout it only stops the backup, and the queue moves on only
     * through later device events.
     */
    final Handler downloadTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == DOWNLOAD_TIMEOUT) {
                Log.d(TAG, "DownloadTimeoutHandler-->Timeout");
                stopDownload();
            }
        }
    };
}
