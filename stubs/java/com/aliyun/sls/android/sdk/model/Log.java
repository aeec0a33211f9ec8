/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * Only the members the app calls. No network: syncPostLog accepts the log group and answers
 * with a result, so the app's upload path runs.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        mContent.put(key, value);
    }

    public Map<String, Object> getContent() {
        return mContent;
    }
}
