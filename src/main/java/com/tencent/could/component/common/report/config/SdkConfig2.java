/*
 * Process-wide holder of the context and AppInfo read by DeviceUtils and ErrorReporter; init
 * stores both. Before init, getAppInfo gives an all-empty AppInfo and getContext gives null.
 */
package com.tencent.could.component.common.report.config;

import android.content.Context;

import com.tencent.could.component.common.report.util.ErrorReporter;

import java.lang.ref.WeakReference;

public class SdkConfig2 {
    private AppInfo appInfo;

    private WeakReference<Context> contextRef;


    /**
     * 获取SdkConfig 实例
     * @return SdkConfig2 实例
     */
    public static SdkConfig2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化设置 应用信息与上下文
     * @param context 应用上下文
     * @param appInfo 应用信息
     */
    public void init(Context context, AppInfo appInfo) {
        this.contextRef = new WeakReference<>(context);
        this.appInfo = appInfo;
    }

    /**
     * 获取应用信息
     * @return AppInfo ，若为空，则返回仅有初始值的 AppInfo
     */
    public AppInfo getAppInfo() {
        // While appInfo is unset, each call builds a new empty instance; nothing is cached.
        return appInfo == null ? AppInfo.newBuilder().build() : appInfo;
    }

    private SdkConfig2() {
    }

    /**
     * 获取应用上下文
     * @return Context
     */
    public Context getContext(){
        if (contextRef == null) {
            return null;
        } else {
            return contextRef.get();
        }
    }

    /**
     * Delegates to ErrorReporter, which builds and sends the report on a pool thread.
     */
    public void reportError(String action, String stack, String token){
        ErrorReporter.report(action,stack,token);
    }


    private static final class InstanceHolder {
        private static final SdkConfig2 INSTANCE = new SdkConfig2();
    }

}
