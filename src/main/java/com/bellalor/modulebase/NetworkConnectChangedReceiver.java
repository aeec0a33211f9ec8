/*
 * Resets a cached network-type value whenever a registered broadcast arrives, so the next read
 * fetches it again.
 */
package com.bellalor.modulebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellalor.commonlib.utils.NetUtils;

/**
 * 网络变化时清掉缓存的网络类型，下次读取时重新获取
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The reset happens for every broadcast this receiver gets, whatever the intent's action
        // or extras.
        NetUtils.sCurrNetworkType = -1;
    }
}
