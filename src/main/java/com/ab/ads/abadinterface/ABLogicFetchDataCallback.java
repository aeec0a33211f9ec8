/*
 * Receives fetched ad lists or error codes, each in a plain form and a form that also carries the
 * request's AdData.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.entity.AdData;

import java.util.List;

public interface ABLogicFetchDataCallback<T> {
    void onLoadSuccess(List<T> list);

    void onLoadSuccess(List<T> list, AdData adData);

    void onLoadFail(int code, String msg);

    void onLoadFail(int code, String msg, AdData adData);
}
