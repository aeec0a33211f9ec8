/*
 * Shared flag holder; ABAdFactory implements it and hands itself to every adapter.
 */
package com.ab.ads.abadinterface;

/**
 * Banner 是否已被关闭销毁；关闭后不再加载。
 */
public interface BannerDestroyInterface {
    boolean isDestroy();

    void setIsDestroy(boolean isDestroy);
}
