/*
 * Runs a splash ad through the BellaLor SDK's ad factory, which also takes slot ids for other ad
 * networks from the platform's extra ids. onCreate attaches the container and asks for any missing
 * location, storage and phone-state permissions. show() is deferred through mShouldShow until
 * onRequestPermissionsResult reports every permission granted, and is then called again. SDK
 * callbacks map onto the base class: a successful load logs the source network, and showing calls
 * performShow. Clicks call performClick, and closing goes through tryToGoNextStep after a short
 * delay. Every failure, including denied permissions or a missing factory, goes through
 * performFailed, so it is dropped if a result was already recorded.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splash placement driven by the BellaLor SDK. It requests runtime permissions in onCreate and
 * holds back show() until all of them are granted.
 */
public class BellaLorSplashAD extends BaseSplashAD {

    /**
     * Request code matched in onRequestPermissionsResult to pick out this placement's own
     * permission request.
     */
    private static final int REQUEST_PERMISSION_CODE = 1024;

    private static final String TAG = "BellaLorSplashAD";
    private FrameLayout mContainer;
    /**
     * Stays false until every requested permission is granted, or becomes true at once when none
     * were missing.
     */
    private boolean mPermissionGranted;
    /**
     * Records that show() arrived before the permissions were granted, so the grant callback can
     * call show() again.
     */
    private boolean mShouldShow;

    public BellaLorSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_absplash, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        Activity activity = (Activity) context;
        activity.addContentView(view, params);
        // The SDK renders into this container; it is found through the activity only after the
        // layout has been attached.
        mContainer = activity.findViewById(R.id.splash_container);

        // Only permissions not yet granted are collected, so the request lists just the missing
        // ones.
        List<String> neededPerms = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0所有的动态申请权限
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                neededPerms.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                neededPerms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                neededPerms.add(Manifest.permission.READ_PHONE_STATE);
            }
            // When nothing is missing, the request is skipped and show() can go ahead at once.
            if (neededPerms.size() > 0) {
                mPermissionGranted = false;
                String[] permissions = new String[neededPerms.size()];
                neededPerms.toArray(permissions);
                activity.requestPermissions(permissions, REQUEST_PERMISSION_CODE);
            } else {
                mPermissionGranted = true;
            }
        } else {
            // Before 6.0 permissions are granted at install time
            mPermissionGranted = true;
        }
    }

    @Override
    public void show() {
        // Runs first, so the base timeout is armed even when showing is deferred. A deferred call
        // that is later repeated arms it a second time, but the base class's result flag keeps
        // later failures from being reported.
        super.show();
        if (!mPermissionGranted) {
            mShouldShow = true;
            return;
        }
        // Network-specific slot ids: for example, extra ids holding only "gdt_spid#" and
        // "tt_spid#" give a map with just the GDT and TT entries. Blank or missing values are left
        // out.
        Map<AdPlatform, String> unionPlacementMap = new HashMap<>();
        Map<String, String> extraIds = mPlatform.getExtraIds();
        if (extraIds != null && !extraIds.isEmpty()) {
            String gdtId = extraIds.get("gdt_spid#");
            if (!TextUtils.isEmpty(gdtId)) {
                unionPlacementMap.put(AdPlatform.kGDTPlatform, gdtId);
            }
            String ksId = extraIds.get("ks_spid#");
            if (!TextUtils.isEmpty(ksId)) {
                unionPlacementMap.put(AdPlatform.kKSPlatform, ksId);
            }
            String bdId = extraIds.get("bd_spid#");
            if (!TextUtils.isEmpty(bdId)) {
                unionPlacementMap.put(AdPlatform.kBDPlatform, bdId);
            }
            String ttId = extraIds.get("tt_spid#");
            if (!TextUtils.isEmpty(ttId)) {
                unionPlacementMap.put(AdPlatform.kTTPlatform, ttId);
            }
        }
        ABAdFactory factory = null;
        // Any exception from creating the factory is only printed; the null check below turns it
        // into a failure.
        try {
            factory = ABAdSDK.createAdFactory(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (factory == null) {
            performFailed("BellaLor: Create factory failed!");
            return;
        }
        // Requests one non-express ad into mContainer, with an overall timeout of 5000 ms and
        // separate, shorter waits for each network.
        ABAdSlot.Builder builder = new ABAdSlot.Builder().setTimeout(5000)
                .setAbPlatformId(mPlatform.getPlacementIdOfSplash())
                .setAdCount(1)
                .setContext(getContext())
                .setIsExpress(false)
                .setContainer(mContainer)
                .setABTimeout(1500)
                .setTTTimeout(3000)
                .setGDTTimeout(2000)
                .setBDTimeout(2000)
                .setKSTimeout(2000)
                .setHandleUrl(false);
        // The union map is set on the builder only when at least one network id was found.
        if (!unionPlacementMap.isEmpty()) {
            builder.setUnionPlacementMap(unionPlacementMap);
        }
        factory.loadSplashAd(builder.build(), new ABSplashAdListener() {
            @Override
            public void onAdLoadSucceeded(ABSplashAd abSplashAd) {
                AdPlatform platform = abSplashAd.getAdSourcePlatform();
                // Each source network is logged with its own fixed code; a source not listed here
                // logs nothing.
                if (platform == AdPlatform.kABPlatform) {
                    mADLogCollector.AdSource(80);
                } else if (platform == AdPlatform.kBDPlatform) {
                    mADLogCollector.AdSource(22);
                } else if (platform == AdPlatform.kGDTPlatform) {
                    mADLogCollector.AdSource(8);
                } else if (platform == AdPlatform.kKSPlatform) {
                    mADLogCollector.AdSource(28);
                } else if (platform == AdPlatform.kTTPlatform) {
                    mADLogCollector.AdSource(15);
                } else if (platform == AdPlatform.kInMobiPlatform) {
                    mADLogCollector.AdSource(0);
                }
                abSplashAd.setInteractionListener(new ABSplashInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // performShow records the result, logs the show and starts the one-time
                        // native preload.
                        performShow();
                    }

                    @Override
                    public void onAdClicked(View view, ABAdNativeData abAdNativeData) {
                        performClick(null);
                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissal waits 500 ms, then happens at once if the activity is resumed,
                        // and otherwise on its next onResume.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tryToGoNextStep();
                            }
                        }, 500);
                    }

                    @Override
                    public void onAdExposure() {

                    }
                });
                // Showing is started straight from the load callback, so this placement has no
                // separate ready step.
                abSplashAd.showAd();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // The reason joins the code and the message; for example, code 40001 with "no
                // fill" gives "40001 : no fill".
                performFailed(errorCode + " : " + errorMsg);
            }
        });
    }

    @Override
    public void load() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (REQUEST_PERMISSION_CODE == requestCode) {
            int needGranted = grantResults.length;
            int granted = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                }
            }
            // Every entry must be granted; for example, three permissions with two granted gives 3
            // != 2, and the placement fails.
            if (needGranted == granted) {
                mPermissionGranted = true;
                if (mShouldShow) {
                    // Calls show() again now that mPermissionGranted is true, so this time the ad
                    // request is made.
                    show();
                }
            } else {
                // Cleared so that a repeated grant callback does not call show() after the failure
                // has been reported.
                mShouldShow = false;
                performFailed("Permissions denied.");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, leaving key handling to the caller.
        return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void destroy() {
        // Clears the pending flag so a permission result arriving after destroy does not start a
        // request.
        mShouldShow = false;
    }

}
