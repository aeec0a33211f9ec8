/*
 * Fetches a temporary cloud token for one channel and uses it for three jobs: listing the days
 * that have recordings, listing one day's playlists page by page, and signing playlist and segment
 * paths into playable addresses. Every network step starts with loadToken, which stores the token
 * in mToken. The later calls for the catalog, the listing and signing read that shared field
 * instead of taking the token as an argument. Results reach callers on the main thread through
 * mMainHandler, except signContent, which answers on its own worker thread. Search hits go through
 * the base session's dispatchRecord. addRecordSeg turns each hit into a CloudRecordInfo that is
 * bound back to this object for signing.
 */
package com.bravora.modulemain.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.cloud.CloudOperator;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.event.base.BaseSearchSession;
import com.dalvafen.bussiness.device.event.base.CommonEvent;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.CloudRecordInfo;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备通道的云事件服务：用通道的临时存储令牌列出云存储中的录像，
 * 一天的播放列表在 .../&lt;yyyyMMdd&gt;/m3u8/&lt;开始&gt;_&lt;结束&gt;.m3u8（时间为 GMT 的 yyyyMMddHHmmss）；
 * 按日期目录给出有录像的日子；给录像签名：播放列表的内容，其中每个分片换成签名地址。
 * 没有云服务的通道拿不到令牌，搜索失败。
 */
public class CloudEvents extends CommonEvent implements CloudOperator {

    private final Context mContext;
    private final String mEseeId;
    private final int mChannel;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is written on the network callback thread and read from the main thread
     * and from signContent's worker thread.
     */
    private volatile StsChannelInfo mToken;

    /**
     * @param channel 通道在其所属设备上的下标
     */
    public CloudEvents(Context context, String eseeId, int channel) {
        // The application context outlives any Activity passed in, so this object never keeps one
        // alive.
        mContext = context.getApplicationContext();
        mEseeId = eseeId;
        mChannel = channel;
    }

    /**
     * Builds a new formatter on every call because SimpleDateFormat must not be shared across
     * threads, and it is used on both network callback threads and the main thread. The English
     * locale keeps the digits ASCII whatever the device language is.
     */
    private static SimpleDateFormat gmt(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** 取通道的临时令牌，成功（1）时记下，结果在主线程交给 listener */
    private void loadToken(final BusCallback<StsChannelInfo> listener) {
        OpenAPIManager.getInstance().getCloudController().getStsToken(VRCamOpenApi.REAL_APP_BUNDLE,
                UserCache.getInstance().getAccessToken(), mEseeId, String.valueOf(mChannel), StsChannelInfo.class,
                new JAResultListener<Integer, StsChannelInfo>() {
                    @Override
                    public void onResultBack(Integer code, StsChannelInfo token, IOException e) {
                        // Only code 1 counts as success; on failure the previous token, if there
                        // is one, stays in mToken.
                        if (code == 1) {
                            mToken = token;
                        }
                        // The token itself is not passed on (data is null); listeners read mToken,
                        // which is already set before this post runs.
                        mMainHandler.post(() -> listener.onDataAvailable(code, null, e));
                    }
                });
    }

    @Override
    protected BaseSearchSession createSession() {
        return new CloudSearchSession();
    }

    @Override
    public void loadRecordSchedule(final SearchSessionCallback callback) {
        loadToken((code, data, e) -> {
            if (code != 1) {
                // Code 2 is the failure result for the schedule callback; the stored schedule is
                // left unchanged.
                callback.onSearchResult(mCamera, 2);
                return;
            }
            OpenAPIManager.getInstance().getCloudController().getCatalog(mContext, mToken, mEseeId,
                    new JAResultListener<Integer, List<String>>() {
                        @Override
                        public void onResultBack(Integer result, List<String> days, IOException ex) {
                            List<EventProperty> schedule = new ArrayList<>();
                            for (int i = 0; days != null && i < days.size(); i++) {
                                // Each catalog entry ends with a separator, so the last character
                                // is dropped and the text after the remaining last slash is the
                                // yyyyMMdd day folder; a prefix ending in ".../<day>/" yields
                                // "<day>".
                                String day = days.get(i).substring(0, days.get(i).length() - 1);
                                try {
                                    // Gives GMT midnight of that day in seconds; an entry that
                                    // does not parse is skipped.
                                    int start = (int) (gmt("yyyyMMdd").parse(day.substring(day.lastIndexOf('/') + 1)).getTime() / 1000);
                                    // The interval covers the whole day inclusive, from start to
                                    // start + 86399 seconds.
                                    schedule.add(new RecordInfo(new Interval(start, start + 24 * 3600 - 1), 1));
                                } catch (ParseException ignored) {
                                }
                            }
                            // Fields are written and the callback is called on the main thread.
                            // Result 1 maps to callback code 0 and anything else to 2. The
                            // schedule built so far (empty when days is null) is stored either
                            // way.
                            mMainHandler.post(() -> {
                                mRecordSchedule = schedule;
                                mRecordScheduleLoaded = result == 1;
                                callback.onSearchResult(mCamera, result == 1 ? 0 : 2);
                            });
                        }
                    });
        });
    }

    private String sign(String path) {
        // Uses whatever token the last successful loadToken stored; nothing is fetched here, so a
        // schedule load or search must have succeeded first.
        return OpenAPIManager.getInstance().getCloudController().getVideoSpanShot(mContext, mToken, path);
    }

    @Override
    public void getThumbnail(int cloudType, int tokenPrefix, String path, BusCallback<String> callback) {
        String url = sign(path);
        // Answers synchronously on the caller's thread: -1 with a null address when signing fails,
        // 0 with the signed address otherwise.
        callback.onDataAvailable(url == null ? -1 : 0, url, null);
    }

    /** 在后台取播放列表，交回其内容，分片换成签名地址；取不到时为 null */
    @Override
    public void signContent(int cloudType, int tokenPrefix, final String path, final BusCallback<String> callback) {
        // The playlist download blocks, so it runs on a new thread, and the callback is called on
        // that thread, not on the main thread.
        new Thread(() -> {
            String url = sign(path);
            String playlist = url == null ? null : new HttpFileCache().fetch(url);
            // Covers both a failed signature and a failed download.
            if (playlist == null) {
                callback.onDataAvailable(-1, null, null);
                return;
            }
            StringBuilder signed = new StringBuilder();
            for (String line : playlist.split("\n")) {
                line = line.trim();
                // Blank lines and tag lines starting with # are copied as they are. Any other line
                // is a segment reference resolved against the playlist path, so for path
                // a/b/list.m3u8 the line seg1.ts becomes a/b/seg1.ts before it is signed.
                signed.append(line.isEmpty() || line.startsWith("#") ? line : sign(URI.create(path).resolve(line).getPath())).append('\n');
            }
            callback.onDataAvailable(0, signed.toString(), null);
        }).start();
    }

    /**
     * 一天的搜索：列出当天目录下的播放列表（分页），每个作为一段录像
     */
    private class CloudSearchSession extends BaseSearchSession {

        /** 正在交给 dispatchRecord 的播放列表 */
        private String mKey;

        CloudSearchSession() {
            super(CloudEvents.this);
        }

        @Override
        protected int searchRecord(int startTimeInSec, int endTimeInSec, final int requestCode,
                                   final CommandResultListener listener) {
            loadToken((code, data, e) -> {
                if (code != 1) {
                    listener.onCommandResult(mEseeId, mChannel, code);
                } else {
                    // Lists only the GMT day that contains startTimeInSec, starting from the first
                    // page (empty marker).
                    list(gmt("yyyyMMdd").format(startTimeInSec * 1000L), "", requestCode, listener);
                }
            });
            // Returns at once; results arrive later through dispatchRecord and the listener.
            return 0;
        }

        private void list(final String day, String marker, final int requestCode, final CommandResultListener listener) {
            OpenAPIManager.getInstance().getCloudController().getVideoInfo(mContext, mToken, mEseeId, day, "", marker,
                    new JAResultListener<Integer, ListObjectsResult>() {
                        @Override
                        public void onResultBack(Integer code, ListObjectsResult result, IOException e) {
                            // Moves to the main thread so onListed, and everything it changes,
                            // always runs on one thread.
                            mMainHandler.post(() -> onListed(day, code, result, requestCode, listener));
                        }
                    });
        }

        private void onListed(String day, int code, ListObjectsResult result, int requestCode, CommandResultListener listener) {
            if (code != 1) {
                // A failed page ends the search with the listener's code; records from earlier
                // pages have already been dispatched.
                listener.onCommandResult(mEseeId, mChannel, code);
                return;
            }
            for (OSSObjectSummary object : result.getObjectSummaries()) {
                // Must be set before dispatchRecord because addRecordSeg reads the key from this
                // field rather than from a parameter.
                mKey = object.getKey();
                // A key of the form <folder>/<start>_<end>.m3u8 is cut to its file name, stripped
                // of the extension and split; folder/S_E.m3u8 gives [S, E], both yyyyMMddHHmmss in
                // GMT.
                String[] times = mKey.substring(mKey.lastIndexOf('/') + 1).replace(".m3u8", "").split("_");
                try {
                    // A name without an underscore leaves one part and throws
                    // ArrayIndexOutOfBoundsException, and an unparsable time throws
                    // ParseException; in both cases that object is skipped.
                    dispatchRecord((int) (gmt("yyyyMMddHHmmss").parse(times[0]).getTime() / 1000),
                            (int) (gmt("yyyyMMddHHmmss").parse(times[1]).getTime() / 1000),
                            times[0], times[1], mSearchStartTime, mSearchEndTime, requestCode, false);
                } catch (ParseException | ArrayIndexOutOfBoundsException ignored) {
                }
            }
            // Pages are handled in order, because the next page is requested from the marker only
            // after the current one has been dispatched.
            if (result.isTruncated()) {
                list(day, result.getNextMarker(), requestCode, listener);
            } else {
                recordSuccess();
                // This call, with zero times, null strings and true as its last argument, follows
                // all pages and marks the end of the results.
                dispatchRecord(0, 0, null, null, mSearchStartTime, mSearchEndTime, requestCode, true);
            }
        }

        @Override
        protected void addRecordSeg(Interval interval, String startTime, String endTime, int searchStartTime) {
            // Each record carries its playlist key and is bound to this service so it can be
            // signed later.
            CloudRecordInfo record = new CloudRecordInfo(mKey, interval, 1, 0);
            record.bindOperator(CloudEvents.this);
            int position = 0;
            // Linear search for the first record whose start is not earlier, which keeps
            // mRecordList sorted by start time. With starts 10, 20 and 30, a new start of 20 goes
            // in at index 1, ahead of the existing 20.
            while (position < mRecordList.size() && mRecordList.get(position).getStartTime() < interval.left) {
                position++;
            }
            mRecordList.add(position, record);
        }
    }
}
