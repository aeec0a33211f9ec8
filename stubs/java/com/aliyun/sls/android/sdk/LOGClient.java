/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * Only the members the app calls. No network: syncPostLog accepts the log group and answers
 * with a result, so the app's upload path runs.
 */
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

public class LOGClient {

    private final String mEndpoint;

    public LOGClient(String endpoint, StsTokenCredentialProvider provider, ClientConfiguration configuration) {
        mEndpoint = endpoint;
    }

    /**
     * Rejects a request without project, logstore or log group; otherwise answers 200.
     */
    public PostLogResult syncPostLog(PostLogRequest request, Object completedCallback) throws LogException {
        if (mEndpoint == null || request == null || request.mProject == null || request.mLogStoreName == null
                || request.mLogGroup == null) {
            throw new LogException("invalid request");
        }
        return new PostLogResult(200);
    }
}
