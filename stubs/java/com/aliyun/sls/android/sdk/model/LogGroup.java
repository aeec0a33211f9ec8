/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * Only the members the app calls. No network: syncPostLog keeps the log group it is given and
 * answers with a result, so the app's upload path runs.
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

    public int size() {
        return mLogs.size();
    }

    public String getSource() {
        return mSource;
    }

    public List<Log> getLogs() {
        return mLogs;
    }
}
