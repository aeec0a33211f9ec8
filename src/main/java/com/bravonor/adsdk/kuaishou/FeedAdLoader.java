/*
 * Loads KsAdSDK feed ads on construction, wraps each ad's view in a NativeModelData with its own
 * uuid, binds interaction callbacks and delivers all items through listener.reqSuccess. Errors
 * always go to modelListener with the tag, slot id and index, and also to listener.reqError only
 * when tag is empty. Show and click are reported to both listeners; dislike only passes the view
 * to onAdClose.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;
import android.view.View;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 快手信息流加载类
 */
public class FeedAdLoader  {

    private Context context;
    private NativeModelListener listener;
    private String posId;
    private int adNum;
    /**
     * Raw list collecting every item built by this instance's single load; it is the list passed
     * to reqSuccess.
     */
    private ArrayList feedList = new ArrayList();
    private ModelListener modelListener;
    /**
     * An empty tag makes the NativeModelListener hear failures directly; with any other tag only
     * modelListener does.
     */
    private String tag;
    private int index;

    public FeedAdLoader(Context mContext, String mPosId,
                        NativeModelListener listener,
                        ModelListener modelListener,int adNum,String tag,int index) {
        this.context = mContext;
        this.posId = mPosId;
        this.listener = listener;
        this.modelListener = modelListener;
        this.adNum = adNum;
        this.tag = tag;
        this.index = index;
        loadFeedAd();
    }

    private void loadFeedAd(){
        // posId must parse as a long, or Long.parseLong throws; adNum sets how many feed ads are
        // requested.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .adNum(adNum)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String s) {
                if ("".equals(tag)){
                    listener.reqError(s);
                }
                modelListener.error("ks",s,tag,posId,code+"",index);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                if (ads != null && !ads.isEmpty()){
                    for (int i = 0;i<ads.size();i++){
                        NativeModelData data = new NativeModelData();
                        // This view is stored in the item, but bindFeedAd calls getFeedView again
                        // and its callbacks pass that second result.
                        View feedView = ads.get(i).getFeedView(context);
                        KsFeedAd ad = ads.get(i);
                        data.setView(feedView);
                        data.setNativeUuid(UUID.randomUUID().toString().replaceAll("-",""));
                        bindFeedAd(ad,data);
                        feedList.add(data);
                    }
                    listener.reqSuccess(feedList);
                }else {
                    if ("".equals(tag)){
                        listener.reqError("ad is null!");
                    }
                    // An empty or null ad list is reported with an empty error code, unlike the
                    // numeric code passed from onError.
                    modelListener.error("ks","ad is null!",tag,posId,"",index);
                }
            }
        });
    }

    private void bindFeedAd(KsFeedAd ad,NativeModelData data){
        // Video is set to play with sound disabled and dataFlowAutoStart off.
        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
        .videoSoundEnable(false)
        .dataFlowAutoStart(false)
        .build());

        final View feedView = ad.getFeedView(context);
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick(feedView);
                // Click and show reports carry "xxl" and the item's uuid, so each report can be
                // matched to one NativeModelData.
                modelListener.click("ks",0,"",
                        "",posId,"xxl",data.getNativeUuid());
            }

            @Override
            public void onAdShow() {
                listener.onAdShow(feedView);
                modelListener.show("ks",0,"",
                        "",posId,"xxl",data.getNativeUuid());
            }

            @Override
            public void onDislikeClicked() {
                listener.onAdClose(feedView);
            }
        });

    }
}
