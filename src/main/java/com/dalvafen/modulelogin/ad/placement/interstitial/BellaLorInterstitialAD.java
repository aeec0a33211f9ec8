/*
 * Interstitial placement backed by the imported ad SDK. onCreate adds a full-screen overlay to the
 * activity, then builds the SDK factory and slot once. load requests an ad only when the factory
 * exists, no request is in flight and nothing is loaded yet. On success it wires click and close
 * handling, shows the ad at once, records the source platform code and logs the show. On failure
 * it logs the error. Closing the ad or calling onDestroy or destroy releases the factory, after
 * which load returns without doing anything. show, onPause, onResume and onStop are empty because
 * display happens inside the load callback.
 */
package com.dalvafen.modulelogin.ad.placement.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BellaLorInterstitialAD extends BaseInterstitialAD {

    private final static String TAG = "BellaLorInterstitialAD";
    /**
     * In-flight request flag. load sets it before calling the SDK, and both load callbacks clear
     * it.
     */
    private final AtomicBoolean mAdLoading = new AtomicBoolean(false);
    private FrameLayout mContainer;
    private ABAdSlot abAdSlot;
    private ABAdSize mSize;
    private ABAdFactory mFactory;

    public BellaLorInterstitialAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // The null check makes the overlay and SDK setup run once per instance, even if onCreate
        // is called again.
        if (mContainer == null) {
            View modelView = LayoutInflater.from(context).inflate(R.layout.activity_abinterstitial, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The context must be an Activity, or this cast throws.
            Activity activity = (Activity) context;
            activity.addContentView(modelView, params);
            // The container is looked up after addContentView so the id resolves in the added
            // layout. It must be set before initAD, because the slot takes it as its view.
            mContainer = activity.findViewById(R.id.interstitial_bg);
            initAD(activity);
        }
    }

    @Override
    public void show() {
        //do nothing
    }

    @Override
    public void onDestroy() {
        destroyAd();
    }

    @Override
    public void onPause() {
        //do nothing
    }

    @Override
    public void onResume() {
        //do nothing
    }

    @Override
    public void onStop() {
        //do nothing
    }

    private void destroyAd() {
        if (mFactory != null) {
            mFactory.destroyInterstitialAd();
            mFactory = null;
        }
    }

    /**
     * This returns silently if initAD failed, the ad was destroyed, a request is running, or an ad
     * is already marked loaded.
     */
    @Override
    public void load() {
        if (mFactory == null) {
            return;
        }
        if (mAdLoading.get()) {
            return;
        }
        if (isAdLoaded()) {
            return;
        }
        mAdLoading.set(true);
        mFactory.loadInterstitialAd(abAdSlot, new ABInterstitialAdListener() {
            // The flag belongs to this listener, so a repeated success callback for the same
            // request is ignored instead of showing and logging twice.
            private boolean mUploadSuccess;

            @Override
            public void onAdLoadSucceeded(final ABInterstitialAd abInterstitialAd) {
                if (mUploadSuccess) {
                    return;
                }
                mUploadSuccess = true;
                mAdLoading.set(false);
                abInterstitialAd.setInteractionListener(new ABInterstitialInteractionListener() {
                    @Override
                    public void onAdShow(View view, AdInteractType type) {
                    }

                    @Override
                    public void onAdClicked(View view, AdInteractType type, ABAdNativeData data) {
                        // The source is read again at click time because the logger was replaced
                        // after the show upload. Platforms not listed leave the source field
                        // unchanged.
                        AdPlatform clickP = abInterstitialAd.getAdSourcePlatform();
                        if (clickP == AdPlatform.kABPlatform) {
                            mADLogCollector.AdSource(80);
                        } else if (clickP == AdPlatform.kBDPlatform) {
                            mADLogCollector.AdSource(22);
                        } else if (clickP == AdPlatform.kGDTPlatform) {
                            mADLogCollector.AdSource(8);
                        } else if (clickP == AdPlatform.kKSPlatform) {
                            mADLogCollector.AdSource(28);
                        } else if (clickP == AdPlatform.kTTPlatform) {
                            mADLogCollector.AdSource(15);
                        } else if (clickP == AdPlatform.kInMobiPlatform) {
                            mADLogCollector.AdSource(0);
                        }
                        // The click handler passes a null url, since no url is taken from the SDK
                        // click data.
                        performInterstitialClick(null);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing releases the factory, so this instance cannot load another ad
                        // afterwards.
                        destroyAd();
                    }
                });
                // The ad is shown as soon as it loads, which is why show() does nothing.
                abInterstitialAd.showView();
                // The source code is mapped before performInterstitialShow so that the uploaded
                // show record carries it.
                AdPlatform adPlatform = abInterstitialAd.getAdSourcePlatform();
                if (adPlatform == AdPlatform.kABPlatform) {
                    mADLogCollector.AdSource(80);
                } else if (adPlatform == AdPlatform.kBDPlatform) {
                    mADLogCollector.AdSource(22);
                } else if (adPlatform == AdPlatform.kGDTPlatform) {
                    mADLogCollector.AdSource(8);
                } else if (adPlatform == AdPlatform.kKSPlatform) {
                    mADLogCollector.AdSource(28);
                } else if (adPlatform == AdPlatform.kTTPlatform) {
                    mADLogCollector.AdSource(15);
                } else if (adPlatform == AdPlatform.kInMobiPlatform) {
                    mADLogCollector.AdSource(0);
                }
                //成功加载
                setAdLoaded(true);
                isLoaded = true;
                performInterstitialShow();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                mAdLoading.set(false);
                // A failure also marks the ad as loaded, so later load calls return early without
                // retrying.
                setAdLoaded(true);
                //失败回调
                performInterstitialFailed(errorCode + " : " + errorMsg);
            }
        });
    }

    @Override
    public void destroy() {
        if (mFactory != null) {
            mFactory.destroyInterstitialAd();
            mFactory = null;
        }
    }

    /**
     * Ids for other platforms come from fixed keys in the extra ids. Missing or empty values are
     * skipped, so an empty map means only the main placement id is used. Any exception is printed
     * and swallowed, which can leave mFactory null and make load a no-op.
     */
    private void initAD(Activity activity) {
        try {
            //添加其他平台广告ID
            Map<AdPlatform, String> idMap = new HashMap<>();
            Map<String, String> extraIds = mPlatform.getExtraIds();
            if (extraIds != null && !extraIds.isEmpty()) {
                String gdt_id = extraIds.get("gdt_inid#");
                if (!TextUtils.isEmpty(gdt_id)) {
                    idMap.put(AdPlatform.kGDTPlatform, gdt_id);
                }
                String ks_id = extraIds.get("ks_inid#");
                if (!TextUtils.isEmpty(ks_id)) {
                    idMap.put(AdPlatform.kKSPlatform, ks_id);
                }
                String bd_id = extraIds.get("bd_inid#");
                if (!TextUtils.isEmpty(bd_id)) {
                    idMap.put(AdPlatform.kBDPlatform, bd_id);
                }
                String tt_id = extraIds.get("tt_inid#");
                if (!TextUtils.isEmpty(tt_id)) {
                    idMap.put(AdPlatform.kTTPlatform, tt_id);
                }
            }
            mSize = new ABAdSize();
            mSize.setWidth(300);
            mSize.setHeight(300);
            mFactory = ABAdSDK.createAdFactory(activity);
            // The slot gives the SDK 5000 ms to load, a 300 by 300 size, and the overlay container
            // to render into.
            abAdSlot = new ABAdSlot.Builder()
                    .setTimeout(5 * 1000)
                    .setAbPlatformId(mPlatform.getPlacementIdOfInterstitial()) // AB平台广告ID
                    .setUnionPlacementMap(idMap) // 第三方平台广告ID
                    .setContext(activity) // Context
                    .setContainer(mContainer) // view
                    .setWidth(300.0F)
                    .setHeight(300.0F)
                    .setIsNewInterstitialAd(true)
                    .setIsExpress(true)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
