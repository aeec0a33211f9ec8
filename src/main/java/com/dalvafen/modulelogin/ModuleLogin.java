/*
 * Registers the ad manager built from the application with ADService. When initAd is true, it also
 * lets the splash, native and interstitial ad objects that ADService hands back each run their
 * application-create hook. Any of the three that comes back null is skipped.
 */
package com.dalvafen.modulelogin;

import android.app.Application;

import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.ADManager;

public class ModuleLogin {

    public static void initialize(Application application, final boolean initAd) {
        ADService.initialize(ADManager.initialize(application));

        if (initAd) {
            ISplashAD splashAD = ADService.obtainSplash(application);
            if (splashAD != null) {
                splashAD.onApplicationCreate(application);
            }

            IAD nativeAD = ADService.obtainNative(application);
            if (nativeAD != null) {
                nativeAD.onApplicationCreate(application);
            }

            IAD interstitialAD = ADService.obtainInterstitial(application);
            if (interstitialAD != null) {
                interstitialAD.onApplicationCreate(application);
            }
        }
    }

}
