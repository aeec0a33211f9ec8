package com.kf5.sdk.im.adapter;

import android.content.Context;

import com.kf5.sdk.im.entity.IMMessage;

import java.util.List;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the chat list's messages, read by the
 * holders.
 */
public class MessageAdapter {

    private final Context mContext;
    private final List<IMMessage> mMessages;

    public MessageAdapter(Context context, List<IMMessage> messages) {
        mContext = context;
        mMessages = messages;
    }

    public Context getContext() {
        return mContext;
    }

    public IMMessage getItem(int position) {
        return mMessages.get(position);
    }

    public int getCount() {
        return mMessages.size();
    }
}
