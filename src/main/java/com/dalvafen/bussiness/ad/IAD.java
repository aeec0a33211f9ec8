/*
 * Describes one ad unit that is loaded, shown and checked for load state, reports events to an
 * AdListener, and receives application and activity lifecycle calls forwarded by its host.
 */
package com.dalvafen.bussiness.ad;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public interface IAD {

    /**
     * 获取广告类型
     *
     * @return
     */
    int getType();

    /**
     * 设置广告监听
     *
     * @param listener
     */
    void setAdListener(AdListener listener);

    /**
     * 加载广告
     */
    void load();

    /**
     * 显示广告
     */
    void show();

    /**
     * 广告加载状态
     *
     * @return
     */
    boolean isLoaded();

    /**
     * 生命周期回调
     */
    void attachBaseContext(Context context);

    void onApplicationCreate(Application application);

    void onCreate(Context context, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Kept apart from the onDestroy callback.
     */
    void destroy();
}
