/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which the registry does not serve.
 * Only the members the app calls. No network: syncPostLog accepts the log group and answers
 * with a result, so the app's upload path runs.
 */
package com.aliyun.sls.android.sdk.core.auth;

public class StsTokenCredentialProvider {

    private final String mAccessKeyId;
    private final String mAccessKeySecret;
    private final String mSecurityToken;

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
        mSecurityToken = securityToken;
    }
}
