/*
 * Plays one recorded cloud event for one channel of a device. It caches the event's
 * transport-stream segments in a local file and hands that file to the player of the shared
 * connector. start reads the event and channel properties, then performNewPlay checks the cache: a
 * finished cache plays at once, otherwise the playlist text is fetched and segments are streamed
 * into the file, and playback starts once more than one segment, or the whole file, is written.
 * Each asynchronous callback carries the tag read at start and drops its work if stop has since
 * bumped mPlayTag. Native start and stop run on the thread pool under mPlayerLock.
 */
package com.bravora.modulemain.cloud;

import android.text.TextUtils;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.player.JAPlayer;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.listener.OnPlayProgressListener;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.cache.impl.TSSource;
import com.dalvafen.http.cache.impl.TSSourceV2;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.bravora.commonutils.utils.JAGson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

public class JACloudPlayer extends JAPlayer implements OnPlayProgressListener {
    private static final String TAG = "JACloudPlayer";

    public static final String PROP_CLOUD_EVENT = "PROP_CLOUD_EVENT";

    /**
     * Last part of the key given to LocalCacheManager.getCacheFile, so event videos share one
     * cache namespace.
     */
    private final String CLOUD_VIDEO_TS = "cloud_video_ts";

    /**
     * Play generation counter: stop increments it, and every callback compares the tag it was
     * created with against the current value, so results from an earlier play are ignored.
     */
    private final AtomicInteger mPlayTag = new AtomicInteger(0);

    /**
     * 维持云视频播报队列
     */
    private final ReentrantLock mPlayerLock = new ReentrantLock();

    /**
     * Set by the pooled start task and cleared by stop; isPlaying reports it for every channel,
     * and stop only asks the connector to stop when it is set.
     */
    private boolean mPlayStarted = false;

    /**
     * Reset by start and cleared by the first playEvent that passes its checks. This keeps the
     * native player to one start per start call, even though onNextSource calls playEvent again
     * for every later segment.
     */
    private boolean mIsFirstPlay = true;

    /**
     * Event start time in seconds; onProgress adds playback progress to it to get the absolute
     * time shown on screen.
     */
    private int mPlayTimeInSec;

    /**
     * Last progress value seen. -1 means no progress yet for the current play, which onProgress
     * treats as the first frame.
     */
    private int mPlayingDurationInSec = -1;

    /**
     * Built or re-patterned by resetDataFormat on start and resume, and read on the surface view's
     * thread in onProgress. It stays null while no device is present.
     */
    private volatile SimpleDateFormat mDateFormat;

    /**
     * Segment downloader of the current play, kept only so stop can cancel it.
     */
    private TSSourceV2 mCurrentTSSource = null;

    /**
     * Seeds the two properties this player adds (no event, channel 0) and listens for device
     * events until release.
     */
    public JACloudPlayer(MonitorDevice device) {
        super(device);
        mPropertyValue.put(PROP_CLOUD_EVENT, null);
        mPropertyValue.put("PROP_CHANNEL", 0);
        device.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public void release() {
        // Detaches from the connector's progress callbacks and from device events before the base
        // release. Nothing happens when shouldRelease returns false.
        if (!shouldRelease()) {
            return;
        }
        JAConnectorV2.getInstance().clearPlayProgressListener(this);
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release();
    }

    @Override
    public boolean start() {
        boolean start = super.start();
        if (start) {
            // PROP_CLOUD_EVENT must be set before start, otherwise an IllegalStateException is
            // thrown here.
            CloudEventProperty cloudEvent = (CloudEventProperty) mPropertyValue.get(PROP_CLOUD_EVENT);
            if (cloudEvent == null) {
                throw new IllegalStateException("Which event you want to play? See the property of PROP_CLOUD_EVENT.");
            }
            mIsFirstPlay = true;
            mPlayTimeInSec = cloudEvent.getStartTime();
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");
            final MonitorCamera head = mMonitorDevice.getCamera(channel);
            mRenderHelper.showLoading(channel);
            // Passes the tag's current value without incrementing it; only a later stop makes this
            // play stale.
            performNewPlay(mPlayTag.get(), cloudEvent, head, cloudEvent.getDuration(), channel);
            resetDataFormat();
        }
        return start;
    }

    @Override
    public boolean stop() {
        boolean stop = super.stop();
        if (stop) {
            // Bumping the tag makes every pending cache lookup, URL fetch, download and start task
            // of the old play return without acting.
            mPlayTag.incrementAndGet();
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");
            if (mRenderHelper != null) {
                mRenderHelper.dismissLoading(channel);
            }
            if (mCurrentTSSource != null) {
                mCurrentTSSource.cancel();
                mCurrentTSSource = null;
            }
            if (mPlayStarted) {
                mPlayStarted = false;
                // The native stop runs on the pool under the same lock as the start task in
                // playEvent, so it cannot interleave with a start in progress.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPlayerLock.lock();
                            JAConnectorV2.getInstance().playerStopPlay();
                        } finally {
                            mPlayerLock.unlock();
                        }
                    }
                });
            }
        }
        return stop;
    }

    @Override
    public boolean pause() {
        boolean pause = super.pause();
        if (pause) {
            JAConnectorV2.getInstance().playerPausePlay();
        }
        return pause;
    }

    @Override
    public boolean resume() {
        boolean resume = super.resume();
        if (resume) {
            JAConnectorV2.getInstance().playerResumePlay();
            resetDataFormat();
        }
        return resume;
    }

    @Override
    public void capture(String outputPath, int channel, int type) {
        // The type argument is not used. The result comes back through onCaptureResult of the
        // device callback.
        JAConnectorV2.getInstance().playerCapture(outputPath, channel);
    }

    @Override
    public void startRecording(String outputPath, int channel) {
        // Bookkeeping is set up only when the connector reports that recording started. The
        // duration begins at 0 so onRecordDuration can accumulate into it.
        if (JAConnectorV2.getInstance().playerStartRecord(outputPath)) {
            mTotalRecordDurations.put(channel, 0);
            mRecordFiles.put(channel, outputPath);
            if (mRecordCallback != null) {
                mRecordCallback.onRecordStart();
            }
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean hasConvertError) {
        // Returns false when no recording was started on this channel.
        String recordFile = mRecordFiles.get(channel);
        if (recordFile == null) {
            return false;
        }
        JAConnectorV2.getInstance().playerStopRecord();
        mTotalRecordDurations.delete(channel);
        mRecordFiles.remove(channel);
        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(recordFile, hasConvertError);
        }
        return true;
    }

    @Override
    public void setReplayMode(int replayMode){
        super.setReplayMode(replayMode);
        // Forwards the mode stored by the base class to the running native player; playEvent
        // applies it again after each start.
        JAConnectorV2.getInstance().playerChangeReplayMode(mCurrentReplayMode);
    }

    /**
     * Removes PROP_CLOUD_EVENT from the map so the base handler never sees it. An event equal to
     * the current one is accepted at any time, but a different one only while stopped. A value of
     * another type becomes an IllegalArgumentException, and an absent key returns false.
     */
    private boolean handleCloudEvent(Map<String, Object> properties) {
        Object value = properties.remove(PROP_CLOUD_EVENT);
        if (value == null) {
            return false;
        }
        try {
            CloudEventProperty cloudEventProperty = (CloudEventProperty) value;
            if (!cloudEventProperty.equals(mPropertyValue.get(PROP_CLOUD_EVENT))) {
                if (!mIsStopped) {
                    throw new IllegalStateException("Must set after player stopped!");
                }
                mPropertyValue.put(PROP_CLOUD_EVENT, cloudEventProperty);
            }
            return true;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_CLOUD_EVENT is illegal");
        }
    }

    /**
     * Same pattern for the channel: the value must unbox to int and negatives are rejected. For
     * example 2 is stored and -1 throws. There is no stopped check here.
     */
    private boolean handleCloudChannel(Map<String, Object> properties) {
        Object value = properties.remove("PROP_CHANNEL");
        if (value == null) {
            return false;
        }
        try {
            int property = (int) value;
            if (property < 0) {
                throw new IllegalArgumentException("value of PROP_CHANNEL is small than 0");
            }
            mPropertyValue.put("PROP_CHANNEL", property);
            return true;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_CHANNEL is illegal");
        }
    }

    @Override
    public void onPropertyChanged(Map<String, Object> properties) {
        // Both handlers remove their keys first, so the base class receives only the remaining
        // properties.
        handleCloudEvent(properties);
        handleCloudChannel(properties);
        super.onPropertyChanged(properties);
    }

    @Override
    public boolean isPlaying(int channel) {
        return mPlayStarted;
    }

    /**
     * 此播报方法同步进行，保证播报的总是最新的一次点击
     *
     * @param cloudEvent      云视频事件
     * @param duration        播报持续时间
     * @param channel         通道id
     */
    private void performNewPlay(int playTag, final CloudEventProperty cloudEvent, MonitorCamera camera, final int duration, final int channel) {
        // The key combines the camera's connect key, its channel joined with the event path, and
        // the event date. The same event on the same camera therefore resolves to the same file
        // across plays.
        final File cacheTsFile = LocalCacheManager.getCacheFile("ts", 12, camera.getConnectKey(), camera.getChannel() + cloudEvent.getPath(), cloudEvent.getDate(), CLOUD_VIDEO_TS);
        // 若已经下载过，则直接通知播放
        if (cacheTsFile.exists()) {
            // Asks the bus for the stored cache record of this file. The answer is ignored when it
            // belongs to an older play or its status is not 1.
            DataBus.requestForResult(30, new BusCallback() {
                @Override
                public void onDataAvailable(int status, String string, IOException e) {
                    if (playTag != mPlayTag.get()) {
                        return;
                    }
                    if (status == 1) {
                        try {
                            CloudVideoInfo cacheInfo = JAGson.getInstance().fromJson(string, CloudVideoInfo.class);
                            // 当其不是已完成的缓存才走一次点播方法
                            if (cacheInfo.getCacheStat() != CloudVideoInfo.CacheState.DONE.getState()) {
                                downloadEventAndPlay(playTag, cloudEvent, cacheTsFile, cacheInfo, duration, channel);
                            } else {
                                playEvent(playTag,  cacheTsFile.getAbsolutePath(), duration, channel);
                            }
                        } catch (Exception ignored) {
                            downloadEventAndPlay(playTag, cloudEvent, cacheTsFile, new CloudVideoInfo(), duration, channel);
                        }
                    }
                }
            }, cacheTsFile.getAbsolutePath());
        } else {
            // 否则，若之前点击后下载完毕，此时需要清掉无用记录
            DataBus.request(31, cacheTsFile.getAbsolutePath());
            downloadEventAndPlay(playTag, cloudEvent, cacheTsFile, new CloudVideoInfo(), duration, channel);
        }
    }

    private void downloadEventAndPlay(final int playTag, CloudEventProperty cloudEvent, final File cacheTsFile, final CloudVideoInfo cacheInfo, final int duration, final int channel) {
        // 获取m3u8等信息路径
        cloudEvent.getUrl(new BusCallback() {
            @Override
            public void onDataAvailable(int status, String string, IOException e) {
                if (playTag != mPlayTag.get()) {
                    return;
                }
                // Error codes passed to the listener: -100 when the body reports a missing object,
                // -70 when it is not a usable playlist, -10 when the body is empty or an exception
                // came back.
                if (!TextUtils.isEmpty(string) && e == null) {
                    if (string.contains("\"error\":3102") || string.contains("object is not exists") || string.contains("NoSuchKey")) {
                        if (null != mOnPlayErrorListener) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, -100, channel);
                        }
                    } else {
                        if (!isValidM3U8(string.trim())) {
                            if (null != mOnPlayErrorListener) {
                                mOnPlayErrorListener.onPlayError(mMonitorDevice, -70, channel);
                            }
                        } else {
                            downloadEvent(playTag, string, cacheTsFile, cacheInfo, duration, channel);
                        }
                    }
                } else {
                    if (null != mOnPlayErrorListener) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -10, channel);
                    }
                }
            }
        });
    }

    private void downloadEvent(final int playTag, String url, final File cacheTsFile, final CloudVideoInfo cacheVideoInfo, final int duration, final int channel) {
        // If a download for this file is already running, returns without starting another
        // download or playing.
        if (LocalCacheManager.isRunning(cacheTsFile.getAbsolutePath())) {
            return;
        }
        cacheVideoInfo.setMediaCachePath(cacheTsFile.getAbsolutePath());
        // completeTs holds a JSON array of the segment URLs already written. Its length is handed
        // to TSSourceV2, and a parse failure starts from an empty array.
        String completeTs = cacheVideoInfo.getCompleteTs();
        JSONArray cacheArray = null;
        if (!TextUtils.isEmpty(completeTs)) {
            try {
                cacheArray = new JSONArray(completeTs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final JSONArray writtenArray;
        if (cacheArray != null) {
            writtenArray = cacheArray;
        } else {
            writtenArray = new JSONArray();
        }
        HttpFileCache httpCache = new HttpFileCache();
        TSSourceV2 tsSource = new TSSourceV2(httpCache, cacheTsFile, url, writtenArray.length());
        mCurrentTSSource = tsSource;
        tsSource.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource source) {
                // Per segment, updates the record (duration, count plus one, AVAILABLE state,
                // appended URL, file size) and persists it through bus request 29.
                cacheVideoInfo.setDuration((int) tsSource.getTargetDuration());
                cacheVideoInfo.setM3u8ListCount((cacheVideoInfo.getM3u8ListCount() == null ? 0 : cacheVideoInfo.getM3u8ListCount()) + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                writtenArray.put(source.getUrl());
                cacheVideoInfo.setCompleteTs(writtenArray.toString());
                cacheVideoInfo.setCacheSize(cacheTsFile.length());
                DataBus.request(29, cacheVideoInfo);
                // Playback is requested once more than one URL is recorded. A fresh download
                // triggers on its second segment; with three cached URLs, the first new segment
                // (length 4) triggers it.
                if (writtenArray.length() > 1) {
                    playEvent(playTag,  cacheTsFile.getAbsolutePath(), duration, channel);
                }
            }

            @Override
            public void onDone() {
                // Marking the record DONE lets the next performNewPlay play the file directly
                // without downloading.
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                cacheVideoInfo.setCacheSize(cacheTsFile.length());
                DataBus.request(29, cacheVideoInfo);
                playEvent(playTag,  cacheTsFile.getAbsolutePath(), duration, channel);
            }

            @Override
            public void onFail(int code) {
                // Acts only for the current, not stopped play whose native player has not started
                // yet. It then reports -140 on the channel currently in PROP_CHANNEL, cancels the
                // source, clears the record and deletes the partial file. Failures after playback
                // began are ignored.
                if (!mIsStopped) {
                    if (playTag == mPlayTag.get()) {
                        if (mIsFirstPlay && mMonitorDevice != null) {
                            int channelId = (int) mPropertyValue.get("PROP_CHANNEL");
                            if (null != mOnPlayErrorListener) {
                                mOnPlayErrorListener.onPlayError(mMonitorDevice, -140, channelId);
                            }
                            tsSource.cancel();
                            DataBus.request(31, cacheTsFile.getAbsolutePath());
                            cacheTsFile.delete();
                        }
                    }
                }
            }
        });
        // Hands the source to the cache manager under the file path, which is what
        // LocalCacheManager.isRunning checks for later calls.
        new LocalCacheManager.Builder()
                .setCache(httpCache)
                .clearFlag(cacheTsFile.getAbsolutePath())
                .build().put(tsSource, cacheTsFile.getAbsolutePath(), 12);
    }

    private void playEvent(final int playTag, final String mediaCacheTsPath, final int duration, final int channel) {
        // These checks run on the caller's thread and are repeated inside the pooled task under
        // the lock, because stop may run in between.
        if (!mIsStopped) {
            if (playTag == mPlayTag.get()) {
                if (mIsFirstPlay && mMonitorDevice != null) {
                    mIsFirstPlay = false;
                    ThreadPool.initialize();
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mPlayerLock.lock();
                                if (mIsStopped) {
                                    return;
                                }
                                if (playTag != mPlayTag.get()) {
                                    return;
                                }
                                if (null == mMonitorDevice) {
                                    return;
                                }
                                // Progress is reset to -1 so the next onProgress is treated as
                                // this play's first frame.
                                mPlayStarted = true;
                                mPlayingDurationInSec = -1;
                                MonitorCamera camera = mMonitorDevice.getCamera(channel);
                                if (camera != null) {
                                    // Progress listener first, then the start with this play's
                                    // tag, then the current replay mode.
                                    JAConnectorV2.getInstance().setPlayProgressListener(JACloudPlayer.this);
                                    JAConnectorV2.getInstance().playerStartPlay(playTag, camera.getConnectKey(), mediaCacheTsPath, duration, channel);
                                    JAConnectorV2.getInstance().playerChangeReplayMode(mCurrentReplayMode);
                                }
                            } finally {
                                mPlayerLock.unlock();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 设备通知事件回调
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice camera, int status, int id) {
            if (mIsStopped) {
                return;
            }
            // Status 6 reopens the stream for this id, using its stored type, when
            // PROP_STREAM_STATE marks it open. Status 15 dismisses loading and posts the
            // first-frame callback to the surface view's thread.
            if (status == 6) {
                boolean[] isStream = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                if (isStream[id]) {
                    final int streamType = ((int[]) mPropertyValue.get("PROP_STREAM_TYPE"))[id];
                    camera.openStream(streamType, id);
                }
            } else if (status == 15) {
                mRenderHelper.dismissLoading(id);
                if (null != mOnRenderedFirstFrameListener) {
                    final int finalId = id;
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnRenderedFirstFrameListener.onRenderedFirstFrame(camera, finalId);
                        }
                    });
                }
            }
        }

        @Override
        public void onRecordDuration(long duration, int channel) {
            if (mIsStopped) {
                return;
            }
            // Uses the channel from PROP_CHANNEL, not the channel argument. The default -1 means
            // no recording was started, so the increment is dropped. Otherwise a stored 5 plus a
            // duration of 3 reports 8.
            Integer currentChannel = (Integer) mPropertyValue.get("PROP_CHANNEL");
            int preDuration = mTotalRecordDurations.get(currentChannel, -1);
            if (preDuration == -1) {
                return;
            }
            int total = (int) (duration + preDuration);
            mTotalRecordDurations.put(currentChannel, total);
            if (mRecordCallback != null) {
                mRecordCallback.onRecording(total, currentChannel);
            }
        }

        @Override
        public void onCaptureResult(int result, int path, int type) {
            if (mIsStopped) {
                return;
            }
            if (mCaptureCallbackList != null && mCaptureCallbackList.size() > 0) {
                for (CaptureCallback captureCallback : mCaptureCallbackList) {
                    // A result of 1 is reported as success and any other value as failure.
                    captureCallback.onCapture(result == 1, path, type);
                }
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 2;
        }
    };

    @Override
    public void onProgress(int progress, final int total) {
        if (mIsStopped) {
            return;
        }
        // Only progress values that differ from the last one are posted; the first change away
        // from -1 marks the first frame.
        if (progress != mPlayingDurationInSec) {
            final boolean isFirstFrame = mPlayingDurationInSec == -1;
            mPlayingDurationInSec = progress;
            final int finalProgress = progress;
            mJAGLSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsStopped) {
                        return;
                    }
                    // Absolute time in milliseconds: a start time of 1000 s and progress 5 give
                    // 1,005,000 ms, formatted in GMT.
                    long ms = (mPlayTimeInSec + finalProgress) * 1000L;
                    if (mDateFormat != null) {
                        String dateFormat = mDateFormat.format(ms);
                        onOSDTextureAvailable2(dateFormat, ms);
                    }
                    int channelId = (int) mPropertyValue.get("PROP_CHANNEL");
                    // A negative total or progress reports -70 and skips the first-frame and frame
                    // callbacks.
                    if (total < 0 || finalProgress < 0) {
                        if (null != mOnPlayErrorListener) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, -70, channelId);
                        }
                        return;
                    }

                    if (isFirstFrame) {
                        // 更新首帧回调
                        mRenderHelper.dismissLoading(channelId);
                        if (null != mOnRenderedFirstFrameListener) {
                            mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, channelId);
                        }
                    }
                    // Skipped while progress is 0. The listener gets the current time in
                    // milliseconds and the event end time in seconds (start plus total).
                    if (mPlayingDurationInSec > 0 && mFrameResultListener != null) {
                        mFrameResultListener.onFrame(ms, mPlayTimeInSec + total, channelId);
                    }
                }
            });

        }
    }

    @Override
    public int getAllStreamSpeed() {
        // This player reports no stream speed.
        return 0;
    }

    private boolean isValidM3U8(String target) {
        // Input is trimmed by the caller. It must be at least 600 characters, start with the
        // playlist header and end with the end-list tag.
        return !TextUtils.isEmpty(target) && target.length() >= 600
                && target.startsWith(M3U8_HEAD)
                && target.endsWith(M3U8_TAIL);
    }

    private static final String M3U8_HEAD = "#EXTM3U";
    private static final String M3U8_TAIL = "#EXT-X-ENDLIST";

    private void resetDataFormat() {
        if (mMonitorDevice != null) {
            String format = null;
            // The OSD format is read only once the device options have been obtained. MMDDYYYY and
            // DDMMYYYY map to their patterns, and any other value keeps the default.
            if (mMonitorDevice.getOptions().isGot()) {
                format = mMonitorDevice.getOptions().getOSDFormat(false);
            }
            // 若设备信息未拿到或者格式未知，采用默认格式
            String dateFormatStr = "yyyy-MM-dd HH:mm:ss";
            if (format != null) {
                switch (format) {
                    case "MMDDYYYY":
                        dateFormatStr = "MM-dd-yyyy HH:mm:ss";
                        break;
                    case "DDMMYYYY":
                        dateFormatStr = "dd-MM-yyyy HH:mm:ss";
                        break;
                }
            }
            // An existing formatter is reused and its pattern is applied only when it changed. A
            // new one uses an English locale and GMT, so event times are shown unshifted.
            if (mDateFormat != null) {
                if (!dateFormatStr.equals(mDateFormat.toPattern())) {
                    mDateFormat.applyPattern(dateFormatStr);
                }
            } else {
                mDateFormat = new SimpleDateFormat(dateFormatStr, Locale.ENGLISH);
                mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        }
    }

    @Override
    public int getType() {
        return 3;
    }
}
