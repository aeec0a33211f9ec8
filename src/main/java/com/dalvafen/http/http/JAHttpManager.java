/*
 * Keeps one OkHttpClient per ClientTag, with COMMON always present as the fallback, and tracks
 * in-flight calls by their Request tag so removeCall can cancel them. Call initialize once before
 * getInstance. createNewClient may then add or replace clients, optionally trusting only
 * certificates read from an asset. doCall picks the client, records the call, enqueues it and
 * wraps the callback. The wrapper drops the map entry and suppresses callbacks for cancelled
 * calls.
 */
package com.dalvafen.http.http;

import android.content.Context;
import android.util.Log;

import com.dalvafen.http.http.response.JAResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 客户端管理：每个 ClientTag 一个客户端（没有单独创建的 tag 用 COMMON 客户端），
 * 进行中的请求按 Request 的 tag 记录，removeCall 取消同一 tag 的请求。
 */
public class JAHttpManager {

    private static final String TAG = "JAHttpManager";

    public enum ClientTag {
        ESEE, COMMON, THIRD_PART
    }

    /**
     * Volatile so the double-checked initialization in initialize publishes a fully built manager.
     */
    private static volatile JAHttpManager sManager;

    private final Context mContext;
    /**
     * Concurrent because clients can be added while requests on other threads look them up.
     */
    private final Map<ClientTag, OkHttpClient> mClients = new ConcurrentHashMap<>();
    /**
     * Keyed by the Request tag. Entries leave when their call completes or is cancelled through
     * removeCall.
     */
    private final Map<Object, Call> mCalls = new ConcurrentHashMap<>();

    public static void initialize(Context context) {
        // Only the first call creates the manager. Later calls, even with another context, are
        // ignored.
        if (sManager == null) {
            synchronized (JAHttpManager.class) {
                if (sManager == null) {
                    sManager = new JAHttpManager(context);
                }
            }
        }
    }

    public static JAHttpManager getInstance() {
        // Returns null until initialize has run.
        return sManager;
    }

    private JAHttpManager(Context context) {
        // Only the application context is kept, so the manager never holds an Activity. Without a
        // context, certificate assets cannot be read.
        mContext = context == null ? null : context.getApplicationContext();
        // COMMON uses 15 s for connect, read and write timeouts, and client() falls back to it for
        // any tag without its own client.
        mClients.put(ClientTag.COMMON, newBuilder(15, 15, 15).build());
    }

    private static OkHttpClient.Builder newBuilder(int connectTimeout, int readTimeout, int writeTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);
    }

    /**
     * 为 tag 创建客户端。certAsset 为 assets 里的服务器证书：能读到时 HTTPS 只信任该证书，
     * 为 null 或读不到时使用系统信任。
     */
    public void createNewClient(ClientTag tag, String certAsset, int connectTimeout, int readTimeout, int writeTimeout) {
        OkHttpClient.Builder builder = newBuilder(connectTimeout, readTimeout, writeTimeout);
        // With no asset name or no context, the client uses the platform's default trust.
        if (certAsset != null && mContext != null) {
            try (InputStream in = mContext.getAssets().open(certAsset)) {
                X509TrustManager trustManager = trustManagerFor(in);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                Log.w(TAG, "createNewClient: no certificate " + certAsset + ", using the system trust");
            }
        }
        // Replaces any earlier client for this tag. Passing COMMON replaces the default fallback.
        mClients.put(tag, builder.build());
    }

    private static X509TrustManager trustManagerFor(InputStream in) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty key store to fill with the asset's certificates.
        keyStore.load(null, null);
        int index = 0;
        for (Certificate certificate : factory.generateCertificates(in)) {
            // Every certificate in the stream is added under the aliases cert0, cert1 and so on. A
            // file holding two certificates therefore trusts both.
            keyStore.setCertificateEntry("cert" + index++, certificate);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        TrustManager[] managers = tmf.getTrustManagers();
        // OkHttp's sslSocketFactory needs exactly one X509TrustManager. Any other result throws,
        // and createNewClient treats that as a missing certificate.
        if (managers.length != 1 || !(managers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected trust managers: " + Arrays.toString(managers));
        }
        return (X509TrustManager) managers[0];
    }

    private OkHttpClient client(ClientTag tag) {
        OkHttpClient client = mClients.get(tag);
        return client != null ? client : mClients.get(ClientTag.COMMON);
    }

    /**
     * 发送请求，响应体以字符串交给 listener。返回请求的 tag。
     */
    public long doCall(ClientTag tag, Request request, final JAResponseListener<String> listener) {
        return doCall(tag, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The whole body is read into memory, and the finally block closes the
                    // response whether reading succeeded or not.
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    // A body-read error is reported through onFailure, and onResponse is then
                    // skipped.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (listener != null) {
                    // The status code is already held by the Response object, so reading it after
                    // close still works.
                    listener.onResponse(call, response.code(), body);
                }
            }
        });
    }

    public long doCall(ClientTag tag, Request request, final Callback callback) {
        // JARequestBuild always sets a tag. A Request built elsewhere may have none and is then
        // not tracked.
        final Object requestTag = request.tag();
        Call call = client(tag).newCall(request);
        if (requestTag != null) {
            // A later call with an equal tag overwrites this entry, so removeCall then reaches
            // only the newer call.
            mCalls.put(requestTag, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                forget(requestTag, call);
                // Callbacks are suppressed once a call was cancelled, so callers of removeCall
                // hear nothing more from it.
                if (callback != null && !call.isCanceled()) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                forget(requestTag, call);
                if (callback != null && !call.isCanceled()) {
                    callback.onResponse(call, response);
                } else {
                    // A response nobody consumes is closed here so its connection is released.
                    response.close();
                }
            }
        });
        // Only Long tags are returned. Any other tag type gives 0.
        return requestTag instanceof Long ? (Long) requestTag : 0;
    }

    private void forget(Object requestTag, Call call) {
        if (requestTag != null) {
            // The two-argument remove deletes the entry only if it still holds this call. A newer
            // call that reused the tag stays cancellable.
            mCalls.remove(requestTag, call);
        }
    }

    /**
     * 取消 tag 对应的进行中的请求，被取消的请求不再回调。
     */
    public void removeCall(long tag) {
        // The long is boxed to Long, so only Long tags match. A request tagged with Integer 5 is
        // not found by removeCall(5), because Integer 5 does not equal Long 5.
        Call call = mCalls.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }
}
