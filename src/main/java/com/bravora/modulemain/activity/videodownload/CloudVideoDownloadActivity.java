/*
 * Lists the camera's cloud records for download and works through the selected ones in queue
 * order. startDownload takes the head of selectedList and finds its cloud event by an exact start
 * and end time match. It then asks that event for its signed playlist on a single background
 * thread and hands the playlist to a TSSourceV2, which writes the segments into the item's file
 * through an HttpFileCache. mCache marks the download in progress, and the done and fail callbacks
 * run on the UI thread and act only while their cache is still mCache. downloadNext drops the head
 * and starts the next item, or reports status 2 once the queue is empty.
 */
package com.bravora.modulemain.activity.videodownload;

import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.cache.impl.TSSource;
import com.dalvafen.http.cache.impl.TSSourceV2;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download screen opened from cloud playback: the channel's cloud recordings that the playback
 * found for the chosen day (the camera's cloud events, as the TF-card screen shows the camera's
 * events), downloaded one at a time, the segments of each signed playlist into one file.
 */
public class CloudVideoDownloadActivity extends BaseVideoDownloadActivity {

    /**
     * One worker thread, so playlist requests run one at a time in the order they are queued; it
     * is shut down in onDestroy.
     */
    private final ExecutorService mDownloader = Executors.newSingleThreadExecutor();
    /**
     * A new cache is made for each item; it is set to null by stopDownload, which turns any late
     * callbacks into no-ops.
     */
    private HttpFileCache mCache;

    @Override
    protected void initData() {
        // getCloudEvent may return null, in which case null is passed on instead of a record list.
        Events events = mCamera.getCloudEvent();
        showSearchResult(true, events == null ? null : events.getAllRecords());
    }

    private CloudEventProperty find(RecordItemInfoV3 item) {
        // The first record whose start and end times both equal the item's is returned; if none
        // matches, the result is null.
        for (EventProperty record : mCamera.getCloudEvent().getAllRecords()) {
            if (record.getStartTime() == item.getStartTime() && record.getEndTime() == item.getEndTime()) {
                return (CloudEventProperty) record;
            }
        }
        return null;
    }

    /** Fetches the head of the queue: its signed playlist (getUrl), then each segment. */
    @Override
    protected void startDownload(boolean isSetProgress) {
        if (selectedList.isEmpty()) {
            return;
        }
        // downloadNext passes !isRemove, so status 1 is reported only when the queue is not
        // already running.
        if (!isSetProgress) {
            updateDownloadStatus(1);
        }
        RecordItemInfoV3 item = selectedList.get(0);
        item.setDownloadResult(1);
        item.setDownloadProcess(0);
        CloudEventProperty record = find(item);
        // The cache is kept both in a local and in mCache; the callbacks compare the two to find
        // out whether stopDownload or a newer item has replaced this download.
        HttpFileCache cache = new HttpFileCache();
        mCache = cache;
        // Only the playlist is used from the getUrl callback; its code and exception are ignored,
        // and a null playlist is turned into a network failure in download.
        mDownloader.execute(() -> record.getUrl((code, playlist, e) -> download(cache, item, playlist)));
    }

    /** Downloads the segments of the signed playlist into the item's file. */
    private void download(HttpFileCache cache, RecordItemInfoV3 item, String playlist) {
        // A null playlist becomes an empty string because the source is built before the null
        // check below.
        TSSource source = new TSSourceV2(cache, new File(handleFile(item)), playlist == null ? "" : playlist, 0);
        source.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource file) {
            }

            @Override
            public void onDone() {
                // Both callbacks post to the UI thread and do nothing once the activity is
                // finishing or mCache is no longer this cache.
                runOnUiThread(() -> {
                    if (!isFinishing() && cache == mCache) {
                        downloadNext(false);
                    }
                });
            }

            @Override
            public void onFail(int code) {
                runOnUiThread(() -> {
                    if (!isFinishing() && cache == mCache) {
                        updateDownloadStatus(3);
                    }
                });
            }
        });
        // Result handling: RESULT_OK leads to onDone, RESULT_CANCELED leads to nothing, and any
        // other code, including RESULT_NETWORK for a null playlist, goes to onFail with that code.
        int result = playlist == null ? HttpFileCache.RESULT_NETWORK : cache.put(source);
        if (result == HttpFileCache.RESULT_OK) {
            source.onDone();
        } else if (result != HttpFileCache.RESULT_CANCELED) {
            source.onFail(result);
        }
    }

    @Override
    protected void downloadNext(boolean isRemove) {
        // The head is removed and handed to updateDownloadedRecord; if that returns false, the
        // queue stops without a further status update.
        if (!selectedList.isEmpty() && !updateDownloadedRecord(selectedList.remove(0), isRemove)) {
            return;
        }
        if (!selectedList.isEmpty()) {
            startDownload(!isRemove);
        } else {
            updateDownloadStatus(2);
        }
    }

    @Override
    protected void stopDownload() {
        // Clearing mCache after cancel makes any pending onDone or onFail of that download a
        // no-op.
        if (mCache != null) {
            mCache.cancel();
            mCache = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The download is stopped before the executor is shut down; shutdown lets a task already
        // running finish but accepts no new ones.
        stopDownload();
        mDownloader.shutdown();
        super.onDestroy();
    }
}
