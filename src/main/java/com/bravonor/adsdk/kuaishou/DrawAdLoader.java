/*
 * Loads KsAdSDK draw ads as soon as it is constructed and turns each result into a
 * DrawModelAdData, handing them to drawListener as one list. Load errors go to both listeners,
 * while an empty or null result only reaches drawListener.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.TTAd.DrawModelAdData;
import com.bravonor.adsdk.bean.DrawSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawAdLoader {

    private Context context;
    private String adSlotId;
    private DrawSlot slot;
    private NativeListener nativeListener;
    private DrawModelListener drawListener;
    public DrawAdLoader(Context context, String adSlotId, DrawSlot slot, DrawModelListener modelListener,
                        NativeListener nativeListener) {
        this.context = context;
        this.adSlotId = adSlotId;
        this.slot = slot;
        this.drawListener = modelListener;
        this.nativeListener = nativeListener;
        loadAd();
    }

    private void loadAd(){
        // adSlotId must be a numeric string, since Long.parseLong throws NumberFormatException
        // otherwise; slot.getAdNum() sets how many ads are asked for.
        KsAdSDK.getLoadManager().loadDrawAd(new KsScene.Builder(Long.parseLong(adSlotId))
                .adNum(slot.getAdNum())
                .build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                drawListener.onError(msg);
                // nativeListener gets the source "ks", the slot id and the numeric code turned
                // into a string.
                nativeListener.error("ks",msg,adSlotId,code+"");
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (list != null && !list.isEmpty()){
                    List<DrawModelAd> ads = new ArrayList<>();
                    for (int i = 0;i<list.size();i++){
                        DrawModelAdData drawModelAdData = new DrawModelAdData(context,
                                null,list.get(i),adSlotId,1);
                        // Each ad gets its own 32-character hex id but shares the same
                        // nativeListener, so later native events can be told apart by that id.
                        drawModelAdData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-",""));
                        drawModelAdData.setNativeListener(nativeListener);
                        ads.add(drawModelAdData);
                    }
                    drawListener.onNativeDrawAdLoad(ads);
                }else {
                    // nativeListener is not told about an empty or null list.
                    drawListener.onError("未匹配到合适的广告，请稍后再试");
                }
            }

        });
    }
}
