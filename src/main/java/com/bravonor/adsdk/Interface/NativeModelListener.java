/*
 * Template feed ads: an untyped list on success or an error text, then show, click and close for
 * each view.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

import java.util.List;

/**
 * 模板信息流广告回调
 */
public interface NativeModelListener {
    void reqSuccess(List list);

    void reqError(String msg);

    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose(View view);
}
