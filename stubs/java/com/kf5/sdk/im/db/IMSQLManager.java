package com.kf5.sdk.im.db;

import android.content.Context;

import com.kf5.sdk.im.entity.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KF5 help-desk SDK's message store (the SDK is not available): keeps the chat
 * messages of the running process in memory, in insertion order.
 */
public class IMSQLManager {

    private static final List<IMMessage> sMessages = new ArrayList<>();

    public static synchronized void insertMessage(Context context, IMMessage message) {
        sMessages.add(message);
    }

    public static synchronized List<IMMessage> queryMessages(Context context) {
        return new ArrayList<>(sMessages);
    }
}
