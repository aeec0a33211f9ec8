/*
 * A loaded ad that can put itself into its container with one call.
 */
package com.ab.ads.abadinterface;

/**
 * 加载成功后可直接展示到容器的广告。
 */
public interface ShowViewInterface {
    void showView();
}
