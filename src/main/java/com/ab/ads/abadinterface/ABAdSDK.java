/*
 * Static entry point of the ad SDK that forwards every call to the ABAdSDKManager singleton. The
 * initSdk overloads pass the app ids and domain to its init method, and the setters store user
 * targeting data (OAID, birth year, gender, keywords, user id, mobile MD5 value) and listeners in
 * that same singleton. createAdFactory asks the manager held by the singleton for an ABAdFactory
 * bound to a context. dataClear resets part of the stored targeting data, and private helpers
 * build an overlay container and launch the express splash activity.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.abnativead.ABUnitySplashExpressActivity;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.ToastUtils;

import java.util.List;

public class ABAdSDK {

    /**
     * Platform ids that a deprecated overload does not accept are passed to init as null, the same
     * way in all three of them.
     */
    @Deprecated
    public static void initSdk(Context context, String abAppId, String abDomain, ABInitListener listener) {
        ABAdSDKManager.getInstance().init(context, abAppId, abDomain, null, null, null, null, null, null, listener);
    }

    @Deprecated
    public static void initSdk(Context context, String abAppId, String abDomain, String ttAppId, String ttAppName, ABInitListener listener) {
        ABAdSDKManager.getInstance().init(context, abAppId, abDomain, ttAppId, ttAppName, null, null, null, null, listener);
    }

    @Deprecated
    public static void initSdk(Context context, String abAppId, String abDomain, String ttAppId, String ttAppName, String gdtAppId, ABInitListener listener) {
        ABAdSDKManager.getInstance().init(context, abAppId, abDomain, ttAppId, ttAppName, gdtAppId, null, null, null, listener);
    }

    public static void initSdk(Context context, ABAdInfo abAdInfo, ABInitListener listener) {
        // abAdInfo must not be null; its getters are read once here, so later changes to the
        // object do not reach the manager.
        ABAdSDKManager.getInstance().init(context, abAdInfo.getAbAppId(), abAdInfo.getAbDomain(),
                                          abAdInfo.getTtAppId(), abAdInfo.getTtAppName(),
                                          abAdInfo.getGdtAppId(), abAdInfo.getBdAppId(),
                                          abAdInfo.getInmobiAppId(), abAdInfo.getKsAppId(), listener);
    }

    private static ABAdManager getManager() {
        // Looked up on every call, so createAdFactory always uses whatever manager the singleton
        // holds at that moment.
        return ABAdSDKManager.getInstance().getManager();
    }

    public static void setLogDebug(boolean debug) {
        LogUtils.enable(debug);
    }

    public static void setTestId(int ID) {
        ABAdSDKManager.getInstance().setTestID(ID);
    }

    public static void setOAID(String oaid) {
        ABAdSDKManager.getInstance().setOAID(oaid);
    }

    public static String getOAID() {
        return ABAdSDKManager.getInstance().getDeviceOAID();
    }

    public static void setYearOfBirth(int year) {
        ABAdSDKManager.getInstance().setYearOfBirth(year);    
    }

    public static void setGender(Integer gender) {
        ABAdSDKManager.getInstance().setGender(gender);    
    }


    public static void setKeywords(List<String> words) {
        ABAdSDKManager.getInstance().setKeywords(words);
    }

    public static void setUserId(String userId) {
        ABAdSDKManager.getInstance().setUserId(userId);
    }

    public static void setMobileMD5(String mobile) {
        ABAdSDKManager.getInstance().setMobileMD5(mobile);
    }

    public static void setListener(final ABSplashResoureListener listener) {
        ABAdSDKManager.getInstance().setListener(listener);
    }

    public static void setShareListener(final ABShareListener listener) {
        ABAdSDKManager.getInstance().setShareListener(listener);
    }

    public static void setSchemeUrl(String schemeUrl) {
        ABAdSDKManager.getInstance().setSchemeUrl(schemeUrl);
    }

    public static ABAdFactory createAdFactory(Context context) {

        return getManager().createAdFactory(context);
    }

    /**
     * Returns null when the activity is null, when the content view is not a ViewGroup, or when
     * its first child is not a FrameLayout; only then is a new full-width, wrap-content
     * FrameLayout added into that first child and returned.
     */
    private static ViewGroup newFrameLayout(Activity topActivity, int location) {
        if (topActivity == null) {
            return null;
        }
        View decorView = topActivity.findViewById(android.R.id.content);
        if (!(decorView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup contentGroup = (ViewGroup) decorView;
        if (contentGroup.getChildCount() > 0 && contentGroup.getChildAt(0) instanceof FrameLayout) {
            FrameLayout frameLayout = new FrameLayout(topActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Location 0 maps to top, 1 to center, and 2 or any other value to bottom; for
            // example, location 5 gives Gravity.BOTTOM.
            if (location == 0) {
                params.gravity = Gravity.TOP;
            } else if (location == 1) {
                params.gravity = Gravity.CENTER;
            } else if (location == 2) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.BOTTOM;
            }
            frameLayout.setLayoutParams(params);
            ((FrameLayout) contentGroup.getChildAt(0)).addView(frameLayout);
            return frameLayout;
        }
        return null;
    }


    private static void showExpressSplashAd(Activity topActivity, ABSplashAd ABSplashAd, ABSplashInteractionListener listener) {
        // The ad and listener reach the activity through static fields rather than the Intent, and
        // they stay referenced until the next call overwrites them.
        ABUnitySplashExpressActivity.splashAd = ABSplashAd;
        ABUnitySplashExpressActivity.interactionListener = listener;
        Intent intent = new Intent(topActivity, ABUnitySplashExpressActivity.class);
        topActivity.startActivity(intent);
        // Zero for both animations makes the switch to the splash activity appear without a
        // transition.
        topActivity.overridePendingTransition(0, 0);
    }


    private static void showToast(final Activity activity, final String paramString, final boolean paramBoolean) {
        // True selects the long toast duration and false the short one, both shown through the
        // ToastUtils singleton.
        if (paramBoolean) {
            ToastUtils.getInstance().showLong(paramString);
            return;
        }
        ToastUtils.getInstance().show(paramString);
    }

    public static String getSDKVersion() {
        // The version string is decrypted on each call rather than kept as a constant.
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    /**
     * 获取AB sdk专用设备编号
     */
    public static String getDeviceUid(Context context) {
        return ABAdSDKManager.getInstance().getDeviceUid(context);
    }

    /**
     * Only keywords, mobile MD5, birth year and gender are reset; user id, OAID, scheme URL, test
     * id and listeners keep their values.
     */
    public static void dataClear(){
        ABAdSDKManager.getInstance().setKeywords(null);
        ABAdSDKManager.getInstance().setMobileMD5("");
        ABAdSDKManager.getInstance().setYearOfBirth(0);
        // The int 0 is autoboxed to the Integer that setGender takes.
        ABAdSDKManager.getInstance().setGender(0);
    }
}
