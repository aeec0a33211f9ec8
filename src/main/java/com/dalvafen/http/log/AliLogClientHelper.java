/*
 * Gets temporary STS credentials for the Aliyun Log Service in two HTTP steps, a nonce and then a
 * signed token request, and caches the token JSON in SharedPreferences. From that token it builds
 * a LOGClient. The constructor restores the cached token whether or not it has expired. getClient
 * returns null and starts a fetch while the token is missing or expired, and mIsStsInitializing
 * stops a second fetch from starting until the first ends. postLog sends a LogGroup with the
 * client, and on a LogException it drops the token so the next call fetches a new one.
 */
package com.dalvafen.http.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.google.gson.Gson;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里云日志客户端帮助类，封装了认证的操作步骤，自动维护与阿里云服务器交互
 */
public class AliLogClientHelper {

    private static final String TAG = "AliLogClient";

    /**
     * The SharedPreferences file and key hold the raw token JSON exactly as the server returned
     * it; the constructor reads it back.
     */
    private static final String SP_STS_LOG_INFO = "sts_log_info";

    private static final String SP_STS_LOG_TOKEN_INFO = "sts_log_token_info";

    /**
     * Set when a fetch starts and cleared on every exit path of both HTTP steps, whether success,
     * failure or a parse error. This lets a failed fetch be retried.
     */
    private boolean mIsStsInitializing = false;

    /**
     * Built lazily from mLogSts and reset to null whenever the token is found expired, so each new
     * token gets its own client.
     */
    private LOGClient mLogClient = null;

    private LogStsToken mLogSts;

    /**
     * If the cached JSON does not parse, mLogSts stays null, so the first getClient starts a
     * fetch; an expired cached token does the same through isExpired.
     */
    protected AliLogClientHelper() {
        //恢复到缓存SP的token，此处无论是否过期
        SharedPreferences shp = ModuleHttp.getContext().getSharedPreferences(SP_STS_LOG_INFO,
                Context.MODE_PRIVATE);
        String stsLogInfoStr = shp.getString(SP_STS_LOG_TOKEN_INFO, null);
        if (!TextUtils.isEmpty(stsLogInfoStr)) {
            try {
                mLogSts = new Gson().fromJson(stsLogInfoStr, LogStsToken.class);
                Log.d(TAG, "AliLogClientHelper: restore sts token");
            } catch (Exception e) {
                //处理fromJsonException，cacheSP中保存的信息不能正常转化，则中断解析
            }
        }
    }

    /**
     * This is the first step. A non-empty request_id and nonce chain into getStsToken; any other
     * outcome, including a missing JSON key or an unreadable body, ends the fetch by clearing the
     * flag.
     */
    private void initStsToken() {
        Request request = new Request.Builder()
                .url(VRCamOpenApi.getLogTokenHostName() + "/secure/nonce")//获取nonce
                .tag(System.currentTimeMillis())
                .build();
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mIsStsInitializing = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    String requestId = json.getString("request_id");
                    String nonce = json.getString("nonce");

                    if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(nonce)) {
                        mIsStsInitializing = false;
                    } else {
                        getStsToken(requestId, nonce);
                    }
                } catch (JSONException | IOException e) {
                    mIsStsInitializing = false;
                }
            }
        });
    }

    /**
     * Signs the request with EncryptionUtil.encodeWithKey over the upper-cased request id and
     * nonce, then requests the token. Any body that Gson parses replaces mLogSts and is persisted.
     * A parse exception leaves both the old token and the stored copy unchanged.
     */
    private void getStsToken(String requestId, String nonce) {
        // sign 字段生成
        String stsToken = VRCamOpenApi.getLogTokenHostName() +
                "/secure/psts?request_id=" + requestId +
                "&sign=" + EncryptionUtil.encodeWithKey(2,
                requestId.toUpperCase(), nonce.toUpperCase()) +
                "&module=kp2p";

        Request request = new Request.Builder()
                .url(stsToken)
                .get()
                .tag(System.currentTimeMillis())
                .build();

        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mIsStsInitializing = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    mLogSts = new Gson().fromJson(json, LogStsToken.class);
                    SharedPreferences shp = ModuleHttp.getContext().getSharedPreferences(SP_STS_LOG_INFO,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shp.edit();
                    editor.putString(SP_STS_LOG_TOKEN_INFO, json);
                    // apply writes the preference in the background, so the token is usable from
                    // mLogSts before the write finishes.
                    editor.apply();
                    Log.d(TAG, "onResponse: save sts token");
                } catch (Exception e) {
                }
                // Cleared whether or not parsing succeeded, so a later getClient can start another
                // attempt.
                mIsStsInitializing = false;
            }
        });
    }

    /**
     * A null token counts as expired, which covers both a first run and a token dropped by
     * postLog.
     */
    private boolean isStsTokenExpired() {
        return mLogSts == null || mLogSts.isExpired();
    }

    /**
     * Needs a non-null mLogSts; getClient calls this only after isStsTokenExpired returns false.
     */
    private void initLogClient() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        mLogClient = new LOGClient(mLogSts.getEndpoint(), new StsTokenCredentialProvider(
                mLogSts.getAccessKeyId(),
                mLogSts.getAccessKeySecret(),
                mLogSts.getStsToken()),
                conf);
    }

    private void initStsAndLogClient() {
        if (mIsStsInitializing) {
            return;
        }
        mIsStsInitializing = true;
        initStsToken();
    }

    /**
     * Returns null while the token is missing or expired, and starts a fetch in the background.
     * Callers only get a client on a later call. The client is built on first use with each new
     * valid token.
     */
    private LOGClient getClient() {
        if (isStsTokenExpired()) {
            // The old client is dropped so it is never used with the expired credentials.
            mLogClient = null;
            initStsAndLogClient();
            return null;
        } else {
            if (mLogClient == null) {
                initLogClient();
            }
            return mLogClient;
        }
    }

    /**
     * Has the side effect of getClient: a missing or expired token starts a fetch and returns
     * false.
     */
    protected final boolean isReady() {
        return getClient() != null;
    }

    /**
     * Whether a token fetch is in flight.
     */
    protected final boolean isFetchingToken() {
        return mIsStsInitializing;
    }

    /**
     * Returns the SDK's result, or null when no client is ready or the post throws. Clearing
     * mLogSts on a LogException makes the next getClient drop the client and fetch a new token.
     */
    protected final PostLogResult postLog(LogGroup logGroup) {
        if (getClient() != null) {
            PostLogRequest request = new PostLogRequest(mLogSts.getProject(),
                    mLogSts.getLogstore(),
                    logGroup);
            try {
                PostLogResult postLogResult = mLogClient.syncPostLog(request, null);
                return postLogResult;
            } catch (LogException e) {
                mLogSts = null;
                Log.d(TAG, "postLog err: " + e);
            }
        }

        return null;
    }
}
