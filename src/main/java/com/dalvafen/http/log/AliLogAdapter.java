/*
 * Turns each IStsLog into a one-entry LogGroup and posts it through the helper's postLog. Upload
 * runs on the calling thread and blocks it, polling every 100 ms, while a token fetch is in
 * progress. A single lazily created instance is shared by all callers.
 */
package com.dalvafen.http.log;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.bussiness.log.StsLogManager;

import java.util.Map;

/**
 * StsLogManager 的上传方：每条日志作为一个 LogGroup（主题与来源取自日志）发往阿里云日志服务。
 * 凭证还没取到（或已过期）时开始取新的凭证，并在上传线程上等它取到（至多 {@link #TOKEN_WAIT_MS}）；
 * 取不到时本条日志不发。
 */
public class AliLogAdapter extends AliLogClientHelper implements StsLogManager.Adapter {

    private static final String SOURCE = "Android";

    private static final long TOKEN_WAIT_MS = 15 * 1000;

    private static volatile AliLogAdapter sDefault;

    public static AliLogAdapter getDefault() {
        if (sDefault == null) {
            synchronized (AliLogAdapter.class) {
                if (sDefault == null) {
                    sDefault = new AliLogAdapter();
                }
            }
        }
        return sDefault;
    }

    private AliLogAdapter() {
        super();
    }

    @Override
    public void upload(IStsLog log) {
        if (!isReady()) {
            // Worked example: with the 15 s limit the loop sleeps at most about 150 times. It
            // stops as soon as isFetchingToken() turns false, and does not wait at all if no fetch
            // is running.
            long deadline = System.currentTimeMillis() + TOKEN_WAIT_MS;
            while (isFetchingToken() && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt drops this log without posting it.
                    return;
                }
            }
            if (!isReady()) {
                return;
            }
        }
        // Only CommonStsLog supplies its own source. Other logs are sent as Android.
        String source = log instanceof CommonStsLog ? ((CommonStsLog) log).getSource() : SOURCE;
        LogGroup logGroup = new LogGroup(log.getTopic(), source);
        Log item = new Log();
        for (Map.Entry<String, Object> entry : log.getContent().entrySet()) {
            // Every value is turned into text, so a null value is sent as the string null and
            // numbers as their decimal text.
            item.putContent(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logGroup.putLog(item);
        postLog(logGroup);
    }
}
