/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * The members the app calls, and getContent, which the tests read to see what the app posted.
 * No network: syncPostLog keeps the log group it is given and answers with a result, so the
 * app's upload path runs.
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
