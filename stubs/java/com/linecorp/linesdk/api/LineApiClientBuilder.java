package com.linecorp.linesdk.api;

import android.content.Context;

/**
 * Stand-in for the LINE SDK's client builder (the SDK is not available): builds the stand-in
 * client for a channel.
 */
public class LineApiClientBuilder {

    private final String mChannelId;

    public LineApiClientBuilder(Context context, String channelId) {
        mChannelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient() {
            @Override
            public void logout() {
                // no LINE session was opened on channel mChannelId
            }
        };
    }
}
