/*
 * Callback reporting only whether an HTTP-backed push request succeeded.
 */
package com.dalvafen.bussiness.push;

/**
 * 和PushCallback的区别是,需要访问http接口在回应时回调,参数仅为true/false
 */
public interface PushHttpCallback {
    void onComplete(boolean isOk);
}
