package com.kf5.sdk.im.ui;

import android.os.Bundle;

/**
 * Stand-in for the KF5 help-desk SDK's chat screen (a chat service that can't be had): the chat of
 * BaseChatActivity under the help-desk title; the device message the app hands over in the extras
 * is kept as the screen's intent.
 */
public class KF5ChatActivity extends BaseChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setText("Online service");
    }
}
