/*
 * Records DownloadManager download ids by URL so callers can ask whether a URL's download is still
 * in progress. startDownload queues a hidden download into the external cache directory under a
 * file named by the URL's MD5, then saveDownloadId stores the id in the in-memory map and saves
 * the whole map as JSON. loadDownloadIds restores that map from SharePreferUtil and has to run
 * before isDownloadPending, because until then the map is empty and every URL reads as not
 * pending.
 */
package com.ab.ads.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.MD5Utils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadTracker {
    // 存储下载ID
    private static Map<String, Long> downloadIds = new HashMap<>();

    /**
     * A new id for a URL replaces the old one, and the whole map is written back on every save;
     * the map is a plain HashMap with no synchronization.
     */
    public static void saveDownloadId(String url, long downloadId) {
        downloadIds.put(url, downloadId);
        // 保存到SharedPreferences
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS,new Gson().toJson(downloadIds));
    }

    /**
     * Appended directly to the external cache path in startDownload, so it has to carry its own
     * leading separator.
     */
    public static final String downloadDir = com.StringDecryptor.a(new byte[]{}, "");
    public static boolean isDownloadPending(Context context, String url) {
        // A URL with no recorded id counts as not pending.
        Long downloadId = downloadIds.get(url);
        if (downloadId == null) return false;

        DownloadManager dm = (DownloadManager)
                context.getSystemService(com.StringDecryptor.a(new byte[]{}, ""));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = dm.query(query);
        // When DownloadManager has no row for the id, for example after the download was removed,
        // the URL counts as not pending.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        // Pending, running and paused all count as in progress, since only successful and failed
        // return false.
        int status = cursor.getInt(cursor.getColumnIndex(com.StringDecryptor.a(new byte[]{}, "")));
        cursor.close();
        LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + url +
                com.StringDecryptor.a(new byte[]{}, "") + status, true);

        // 只有状态为已完成或失败时才允许重新下载
        return status != DownloadManager.STATUS_SUCCESSFUL &&
                status != DownloadManager.STATUS_FAILED;
    }

    // 从SharedPreferences加载所有下载ID
    public static void loadDownloadIds() {
        String json = SharePreferUtil.getString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS,"");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Entries are added into the existing map rather than replacing it, and entries
                // whose value is not a number are skipped; a parse error is logged and leaves the
                // map as it was.
                Map<?, ?> map =   new Gson().fromJson(json, Map.class);
                // Gson将数字解析为Double，这里转换为Long
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    if (entry.getValue() instanceof Number) {
                        downloadIds.put(String.valueOf(entry.getKey()),
                                ((Number) entry.getValue()).longValue());
                    }
                }
            } catch (Exception e) {
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, "") + Log.getStackTraceString(e), false);
            }
        }
    }

    // 开始下载
    public static void startDownload(String url,Context context) {
        // An empty URL or a null context returns without queueing or recording anything.
        if (TextUtils.isEmpty(url)) return;
        if(context==null) return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许使用移动网络和WiFi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 不显示通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // 不允许漫游时下载
        request.setAllowedOverRoaming(false);
        // 指定存储路径
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalCacheDir().getAbsolutePath() + downloadDir, MD5Utils.md5(url))));
        // The destination set above names the file by the MD5 of the URL, so the same URL always
        // maps to the same file.
        DownloadManager dm = (DownloadManager) context.getSystemService(com.StringDecryptor.a(new byte[]{}, ""));
        // The id returned by enqueue is recorded at once so isDownloadPending can find this
        // download by its URL.
        long id = dm.enqueue(request);
        saveDownloadId(url, id);
    }

}
