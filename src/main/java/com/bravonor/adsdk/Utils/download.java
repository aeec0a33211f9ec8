/*
 * Downloads a promoted app on a background thread into <id>.apk in the app's download directory,
 * and resumes interrupted transfers. down starts a thread that runs fetch. fetch keeps one
 * progress record per URL in a ThreadDao shared by all threads and reads it to pick the Range to
 * request. It saves the byte count every half second while reading and on failure, and deletes the
 * record once the file is complete.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.ThreadInfo;
import com.bravonor.adsdk.download.SqliteThreadDao;
import com.bravonor.adsdk.download.ThreadDao;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载广告推广的应用：在后台线程把文件存到应用的下载目录，进度记在 thread_info，中断后从已完成处续传，
 * 完成后删除记录。
 */
public class download {

    /** 各下载线程共用一个记录实例，其同步方法才能互斥 */
    private static ThreadDao threadDao;

    /**
     * Uses the application context so the worker thread does not keep the caller's activity alive.
     * The boolean returned by fetch is not used.
     */
    public static void down(Context context, final FileInfo fileInfo) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(app, fileInfo);
            }
        }, "bravonor-download").start();
    }

    /** 下载到文件，返回是否完成 */
    static boolean fetch(Context context, FileInfo fileInfo) {
        ThreadDao dao;
        // The class lock makes the lazy creation of the shared dao happen once, even when two
        // downloads start together.
        synchronized (download.class) {
            if (threadDao == null) {
                threadDao = new SqliteThreadDao(context);
            }
            dao = threadDao;
        }
        String url = fileInfo.getUrl();
        List<ThreadInfo> threads = dao.getThreads(url);
        ThreadInfo thread;
        // First download of this URL: a record with id 0, start 0 and nothing finished is saved
        // before any byte is fetched.
        if (threads.isEmpty()) {
            thread = new ThreadInfo();
            thread.setId(0);
            thread.setUrl(url);
            thread.setStart(0);
            thread.setEnd(-1);
            thread.setFinished(0);
            thread.setDowning(1);
            dao.insertThread(thread);
        } else {
            thread = threads.get(0);
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileInfo.getId() + ".apk");
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        long finished = thread.getFinished();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // This is the resume point. With start 0 and 40000 bytes saved, the header is
            // bytes=40000-. A fresh download sends no Range header.
            long from = thread.getStart() + finished;
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = connection.getResponseCode();
            // Any other status saves the current count with flag 0 and gives up, leaving the
            // record for a later attempt.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                dao.updateProgress(url, thread.getId(), finished, 0);
                return false;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务端不支持续传：从头写
                from = 0;
                finished = 0;
            }
            out = new RandomAccessFile(file, "rw");
            // Truncating drops bytes from an earlier attempt, so a full 200 body is written over
            // an empty file.
            if (code == HttpURLConnection.HTTP_OK) {
                out.setLength(0);
            }
            // With 206, writing continues at the resume offset, after the bytes already on disk.
            out.seek(from);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            long lastSave = System.currentTimeMillis();
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                finished += n;
                // Progress is saved at most about twice a second, with flag 1, so an interruption
                // loses at most the last half second of counted bytes.
                if (System.currentTimeMillis() - lastSave > 500) {
                    dao.updateProgress(url, thread.getId(), finished, 1);
                    lastSave = System.currentTimeMillis();
                }
            }
            in.close();
            // finished includes the resumed offset, and length is taken from the file on disk.
            fileInfo.setFinished(finished);
            fileInfo.setLength(file.length());
            dao.deleteThreads(url);
            Log.d("bravonor", "downloaded " + fileInfo.getFileName() + " to " + file);
            return true;
        } catch (Exception e) {
            // Saving the count reached here lets the next fetch resume from that point.
            dao.updateProgress(url, thread.getId(), finished, 0);
            Log.w("bravonor", "download failed: " + url, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
