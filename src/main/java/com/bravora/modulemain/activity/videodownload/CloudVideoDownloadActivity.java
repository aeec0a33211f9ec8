package com.bravora.modulemain.activity.videodownload;

import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.Interval;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.pojo.CloudRecordInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.cache.impl.TSSource;
import com.dalvafen.http.cache.impl.TSSourceV2;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download screen opened from cloud playback: the channel's cloud recordings of the chosen day
 * (GMT, as the playback searches it), listed from the cloud storage with the channel's temporary
 * token, and downloaded one at a time, the segments of each playlist into one file. A channel
 * without cloud service gets no token and so no recordings. Playlists are stored as
 * .../&lt;yyyyMMdd&gt;/m3u8/&lt;start&gt;_&lt;end&gt;.m3u8, both times as yyyyMMddHHmmss.
 */
public class CloudVideoDownloadActivity extends BaseVideoDownloadActivity {

    private final List<CloudRecordInfo> mCloudRecords = new ArrayList<>();
    private final ExecutorService mDownloader = Executors.newSingleThreadExecutor();
    private StsChannelInfo mToken;
    private HttpFileCache mCache;

    @Override
    protected void initData() {
        loadingDialog.show();
        OpenAPIManager.getInstance().getCloudController().getStsToken(VRCamOpenApi.REAL_APP_BUNDLE,
                UserCache.getInstance().getAccessToken(), mUid, String.valueOf(currentChannel), StsChannelInfo.class,
                new JAResultListener<Integer, StsChannelInfo>() {
                    @Override
                    public void onResultBack(Integer code, StsChannelInfo token, IOException e) {
                        runOnUiThread(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            if (code != 1) {
                                // -2: the server refused, the channel has no cloud service
                                showSearchResult(code == -2, null);
                                return;
                            }
                            mToken = token;
                            searchDay();
                        });
                    }
                });
    }

    /** Lists the day's playlists of the channel. */
    private void searchDay() {
        String day = format("yyyyMMdd").format(enterInfoStartTime);
        OpenAPIManager.getInstance().getCloudController().getVideoInfo(this, mToken, mUid, day, "", "",
                new JAResultListener<Integer, ListObjectsResult>() {
                    @Override
                    public void onResultBack(Integer code, ListObjectsResult result, IOException e) {
                        List<CloudRecordInfo> found = new ArrayList<>();
                        if (code == 1) {
                            for (OSSObjectSummary object : result.getObjectSummaries()) {
                                CloudRecordInfo record = parse(object.getKey());
                                if (record != null) {
                                    found.add(record);
                                }
                            }
                        }
                        runOnUiThread(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            mCloudRecords.clear();
                            mCloudRecords.addAll(found);
                            showSearchResult(code == 1, new ArrayList<EventProperty>(found));
                        });
                    }
                });
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** The recording a playlist key names, or null for any other object. */
    private static CloudRecordInfo parse(String key) {
        String name = key.substring(key.lastIndexOf('/') + 1);
        String[] times = name.replace(".m3u8", "").split("_");
        if (!name.endsWith(".m3u8") || times.length != 2) {
            return null;
        }
        try {
            SimpleDateFormat format = format("yyyyMMddHHmmss");
            return new CloudRecordInfo(key, new Interval((int) (format.parse(times[0]).getTime() / 1000),
                    (int) (format.parse(times[1]).getTime() / 1000)), 0, 0);
        } catch (ParseException e) {
            return null;
        }
    }

    private CloudRecordInfo find(RecordItemInfoV3 item) {
        for (CloudRecordInfo record : mCloudRecords) {
            if (record.getStartTime() == item.getStartTime() && record.getEndTime() == item.getEndTime()) {
                return record;
            }
        }
        return null;
    }

    /** Fetches the head of the queue: its playlist by a signed address, then each segment. */
    @Override
    protected void startDownload(boolean isSetProgress) {
        if (selectedList.isEmpty()) {
            return;
        }
        if (!isSetProgress) {
            updateDownloadStatus(1);
        }
        RecordItemInfoV3 item = selectedList.get(0);
        item.setDownloadResult(1);
        item.setDownloadProcess(0);
        String url = OpenAPIManager.getInstance().getCloudController().getVideoSpanShot(this, mToken, find(item).getPath());
        HttpFileCache cache = new HttpFileCache();
        mCache = cache;
        TSSource source = new TSSourceV2(cache, new File(handleFile(item)), url, 0);
        source.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource file) {
            }

            @Override
            public void onDone() {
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
        mDownloader.execute(() -> {
            int result = cache.put(source);
            if (result == HttpFileCache.RESULT_OK) {
                source.onDone();
            } else if (result != HttpFileCache.RESULT_CANCELED) {
                source.onFail(result);
            }
        });
    }

    @Override
    protected void downloadNext(boolean isRemove) {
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
        if (mCache != null) {
            mCache.cancel();
            mCache = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopDownload();
        mDownloader.shutdown();
        super.onDestroy();
    }
}
