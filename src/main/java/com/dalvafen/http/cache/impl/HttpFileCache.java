/*
 * Downloads over HTTP with one shared OkHttp client and reports outcomes as int codes instead of
 * exceptions. put routes a TSSource to its own load, which calls back into download, and sends an
 * HttpFileSource straight to download. fetch and contentLength serve playlists and size checks.
 * Each instance keeps the last call it started so cancel can abort it, and the cancel flag is
 * never cleared, so a canceled instance refuses all later work.
 */
package com.dalvafen.http.cache.impl;

import com.dalvafen.http.cache.Cache;
import com.dalvafen.http.cache.Source;
import com.dalvafen.http.http.JAHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 HTTP 文件下载进缓存文件。下载在调用线程上同步进行（LocalCacheManager 的工作线程）。
 */
public class HttpFileCache implements Cache {

    /**
     * 0 is success and every failure is negative, as Cache.put requires.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NETWORK = -1;
    public static final int RESULT_HTTP = -2;
    public static final int RESULT_IO = -3;
    public static final int RESULT_CANCELED = -4;
    public static final int RESULT_UNSUPPORTED = -5;

    /**
     * One client serves all instances; it is created on first use under the class lock, so
     * concurrent first calls don't build two.
     */
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * These fields are volatile so cancel, called from any thread, sees the latest call; mCall
     * holds only the most recent request.
     */
    private volatile Call mCall;
    private volatile boolean mCanceled;

    @Override
    public int put(Source source) {
        if (source instanceof TSSource) {
            return ((TSSource) source).load(this);
        }
        if (source instanceof HttpFileSource) {
            HttpFileSource fileSource = (HttpFileSource) source;
            // overwrite maps to append inverted: true truncates the file, false appends to it.
            return download(fileSource.getUrl(), fileSource.open(), !fileSource.isOverwrite());
        }
        return RESULT_UNSUPPORTED;
    }

    /**
     * 下载 url 到 file（append 为 true 时接在文件末尾）。
     */
    public int download(String url, File file, boolean append) {
        if (mCanceled) {
            return RESULT_CANCELED;
        }
        File parent = file.getParentFile();
        // The mkdirs result is not checked, so a directory that can't be made surfaces later as
        // RESULT_IO when FileOutputStream fails to open.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Call call = client().newCall(new Request.Builder().url(url).build());
        mCall = call;
        try (Response response = call.execute()) {
            // Any non-2xx status, for example 404, returns RESULT_HTTP before the file is opened,
            // leaving the file untouched.
            if (!response.isSuccessful() || response.body() == null) {
                return RESULT_HTTP;
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancel is checked between 8 KB chunks, and bytes already written stay in the
                    // file.
                    if (mCanceled) {
                        return RESULT_CANCELED;
                    }
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A canceled call usually fails with an IOException, so the flag decides whether
                // that is reported as canceled or as a real I/O error.
                return mCanceled ? RESULT_CANCELED : RESULT_IO;
            }
            return RESULT_OK;
        } catch (IOException e) {
            // Failures before the body is read, such as connection errors, become RESULT_NETWORK
            // unless cancel caused them.
            return mCanceled ? RESULT_CANCELED : RESULT_NETWORK;
        }
    }

    /**
     * 下载到字符串（用于 m3u8 列表）。失败返回 null。
     */
    public String fetch(String url) {
        if (mCanceled) {
            return null;
        }
        Call call = client().newCall(new Request.Builder().url(url).build());
        mCall = call;
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 服务器声明的文件大小（HEAD 回复的 Content-Length），未声明或失败时为 0。
     */
    public long contentLength(String url) {
        if (mCanceled) {
            return 0;
        }
        Call call = client().newCall(new Request.Builder().url(url).head().build());
        mCall = call;
        try (Response response = call.execute()) {
            String length = response.header("Content-Length");
            // A non-2xx reply, a missing header or an unparsable value gives 0; for example, a 200
            // with Content-Length 2048 gives 2048.
            return response.isSuccessful() && length != null ? Long.parseLong(length) : 0;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    public void cancel() {
        // The flag is set first, so operations not yet started return at their mCanceled check.
        // Cancelling the current call interrupts one already blocked in execute or read.
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public interface HttpStatusListener {
        void onDone();

        void onFail(int state);
    }

    /**
     * 一个 HTTP 文件：下载地址与保存位置。
     */
    public static class HttpFileSource implements Source {

        private final HttpFileCache mCache;
        private final File mFile;
        private final String mUrl;
        private final boolean mOverwrite;
        private HttpStatusListener mStatusListener;

        /**
         * @param overwrite 为 true 时先清空已有文件，否则接在文件末尾
         */
        public HttpFileSource(HttpFileCache cache, File file, String url, HttpStatusListener listener, boolean overwrite) {
            mCache = cache;
            mFile = file;
            mUrl = url;
            mStatusListener = listener;
            mOverwrite = overwrite;
        }

        public void setStatusListener(HttpStatusListener listener) {
            mStatusListener = listener;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isOverwrite() {
            return mOverwrite;
        }

        /**
         * Cancels the whole HttpFileCache, which stops every operation on it, not just this
         * source's download.
         */
        public void cancel() {
            mCache.cancel();
        }

        @Override
        public File open() {
            return mFile;
        }

        /**
         * 下载前由 LocalCacheManager 在工作线程上取，用来检查缓存空间：服务器声明的文件大小。
         */
        @Override
        public long length() {
            // Issues a blocking HEAD request on each call and returns 0 once the cache is
            // canceled.
            return mCache.contentLength(mUrl);
        }

        @Override
        public void onDone() {
            if (mStatusListener != null) {
                mStatusListener.onDone();
            }
        }

        @Override
        public void onFail(int code) {
            if (mStatusListener != null) {
                mStatusListener.onFail(code);
            }
        }
    }
}
