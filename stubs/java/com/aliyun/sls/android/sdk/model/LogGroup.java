/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * The members the app calls, and getSource/getLogs, which the tests read to see what the app
 * posted. No network: syncPostLog keeps the log group it is given and answers with a result, so
 * the app's upload path runs.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {

    private final String mTopic;
    private final String mSource;
    private final List<Log> mLogs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void putLog(Log log) {
        mLogs.add(log);
    }

    public String getSource() {
        return mSource;
    }

    public List<Log> getLogs() {
        return mLogs;
    }
}
