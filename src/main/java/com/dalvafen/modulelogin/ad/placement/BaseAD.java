/*
 * Abstract base for an ad placement that holds its context, ad platform, listener, log collector
 * and loaded flag, and forwards the application-level attach and create calls to the platform.
 * Subclasses supply the position used for logging and set isLoaded once the ad can be displayed.
 */
package com.dalvafen.modulelogin.ad.placement;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;

public abstract class BaseAD implements IAD {

    private Context mContext;
    private Handler mHandler;
    protected final IADPlatform mPlatform;

    // 外部设置监听
    protected AdListener mListener;
    // 日志收集
    protected ADLogCollector mADLogCollector;
    // 是否加载完毕，里面对应界面可展示了
    protected boolean isLoaded = false;

    public BaseAD(Context context, IADPlatform platform) {
        mContext = context;
        mPlatform = platform;
        // getPosition() runs here, from the superclass constructor, before subclass fields are
        // initialised, so an override must not depend on them.
        mADLogCollector = new ADLogger(getPosition());
        mADLogCollector.type(mPlatform.getLogTye());
        mADLogCollector.Area(0);
    }

    protected final Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        updateContext(context);
    }

    /**
     * A null context is ignored, so the context from the constructor or the last non-null update
     * is kept.
     */
    protected final void updateContext(Context context){
        if(context != null) {
            mContext = context;
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        mPlatform.attachBase(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        mPlatform.init(application);
    }

    @Override
    public final void setAdListener(AdListener adListener) {
        mListener = adListener;
    }

    @Override
    public int getType() {
        return mPlatform.getExposureType();
    }

    @Override
    public final boolean isLoaded() {
        return isLoaded;
    }

    /**
     * @return 广告位置，用于日志收集
     */
    protected abstract int getPosition();

    protected final Handler getHandler() {
        // Created lazily on the main looper, so anything posted through it runs on the UI thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }
}
