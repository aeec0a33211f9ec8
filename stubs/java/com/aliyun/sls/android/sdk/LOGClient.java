/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * Only the members the app calls. No network: syncPostLog keeps the log group it is given (in
 * this process, readable through kept()) and answers with a result, so the app's upload path runs.
 */
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LOGClient {

    private static final List<PostLogRequest> sKept = new CopyOnWriteArrayList<>();

    private final String mEndpoint;

    /**
     * The credential provider and configuration are ignored here: no request is signed or sent
     * over the network.
     */
    public LOGClient(String endpoint, StsTokenCredentialProvider provider, ClientConfiguration configuration) {
        mEndpoint = endpoint;
    }

    /**
     * Rejects a request without project, logstore or log group; otherwise keeps it and answers 200.
     */
    public PostLogResult syncPostLog(PostLogRequest request, Object completedCallback) throws LogException {
        if (mEndpoint == null || request == null || request.mProject == null || request.mLogStoreName == null
                || request.mLogGroup == null) {
            throw new LogException("invalid request");
        }
        sKept.add(request);
        return new PostLogResult(200);
    }

    /** The log groups posted so far, oldest first. */
    public static List<PostLogRequest> kept() {
        return sKept;
    }
}
