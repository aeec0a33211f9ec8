/*
 * Banner callbacks: show and click carry the view and interaction type, and close has no
 * arguments.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.enums.AdInteractType;

public interface ABBannerInteractionListener {
    void onAdShow(View view, AdInteractType type);

    void onAdClicked(View view, AdInteractType type, ABAdNativeData data);

    void onClose();
}
