/*
 * Callback that carries the OAID string to whoever requested it.
 */
package com.bellalor.devicesdk.helpers.interfaces;

/**
 * OAID 获取结果
 */
public interface GetOAIDListener {
    void onOAIDCallback(String oaid);
}
