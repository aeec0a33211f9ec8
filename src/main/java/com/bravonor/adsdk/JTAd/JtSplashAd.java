/*
 * Shows a JyAd splash ad inside a host ViewGroup. The constructor stores its arguments and calls
 * loadAd, which builds a full-size RelativeLayout holder and a JyAdView whose listener does the
 * rest. On exposure, the ad view and the optional skip view go into the holder, the holder
 * replaces the host's children, and a 5-second countdown starts. On no fill, the host is cleared
 * and the failure is reported. A click or close cancels the countdown and reports dismissal.
 */
package com.bravonor.adsdk.JTAd;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.imeiadx.jsdk.jy.mob.JyAd;
import cn.imeiadx.jsdk.jy.mob.JyAdListener2;
import cn.imeiadx.jsdk.jy.mob.JyAdView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdHelper;
import com.bravonor.adsdk.view.roundView;

public class JtSplashAd {

    private KjSplashAdListener splashAdListener;
    private Activity mActivity;
    private ViewGroup viewGroup;
    /**
     * Only an empty string makes onNoAD forward the failure to splashAdListener. Every value is
     * also passed to stateListener.error.
     */
    private String spareType;
    private String adZoneId;
    private AdStateListener stateListener;
    private roundView skip;
    /**
     * Passed unchanged to stateListener.error when no ad is returned.
     */
    private int errorTime;

    /**
     * Assigned only when initNormalAdView returns; onADExposure reads this field to add the ad to
     * the holder.
     */
    private JyAdView jyAdView;
    private RelativeLayout layout;

    public JtSplashAd(Activity mActivity, String adZoneId, String spareType, KjSplashAdListener splashAdListener, ViewGroup viewGroup,
                      AdStateListener stateListener, roundView skip, int errorTime) {
        this.mActivity = mActivity;
        this.spareType = spareType;
        this.adZoneId = adZoneId;
        this.splashAdListener = splashAdListener;
        this.viewGroup = viewGroup;
        this.stateListener = stateListener;
        this.skip = skip;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd() {
        layout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(rp);

        JyAdListener2 jyAdListener2 = new JyAdListener2() {
            @Override
            public void onNoAD(String s) {
                // View removal and failure reporting run on the UI thread, because this SDK
                // callback may arrive on another thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                        }
                        // "".equals(spareType) is false for null, so a null spareType also skips
                        // onFailed.
                        if ("".equals(spareType)) {
                            splashAdListener.onFailed(s);
                        }
                        stateListener.error("jt", s, spareType, adZoneId, "", errorTime);
                    }
                });
            }

            @Override
            public void onADExposure() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The ad is sized to the host's current width and height, which read as 0 if the
                // host has not been laid out yet.
                params.width = viewGroup.getWidth();
                params.height = viewGroup.getHeight();
                params.gravity = Gravity.BOTTOM;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layout.removeAllViews();
                        layout.addView(jyAdView, params);
                        viewGroup.removeAllViews();
                        if (skip != null) {
                            // A skip view reused from an earlier show is detached by clearing
                            // every child of its old parent before it is added here.
                            if(skip.getParent() != null){
                                ((ViewGroup) skip.getParent()).removeAllViews();
                            }
                            layout.addView(skip);
                            AdHelper.startCountdown(5, splashAdListener, mActivity, skip);
                        }
                        // The holder is detached the same way, so addView below does not throw for
                        // a view that already has a parent.
                        if(layout.getParent() != null){
                            ((ViewGroup) layout.getParent()).removeAllViews();
                        }
                        viewGroup.addView(layout);
                    }
                });
                // Exposure is reported under two tags, "jt" and "jt_Present".
                stateListener.show("jt", adZoneId, "splash");
                stateListener.show("jt_Present", adZoneId, "splash");
                // These listener calls run on the callback's thread, possibly before the Runnable
                // above has attached the views.
                splashAdListener.onAdShow();
                splashAdListener.onADExposure();
            }

            @Override
            public void onADClicked() {
                splashAdListener.onAdClick();
                // A click is also reported as a dismissal, and the countdown is stopped so it
                // cannot fire a second dismissal.
                splashAdListener.onAdDismiss();
                AdHelper.cancelCountdown();
                stateListener.click("jt", adZoneId, "splash");
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onClosed() {
                AdHelper.cancelCountdown();
                splashAdListener.onAdDismiss();
            }
        };
        jyAdView = JyAd.initNormalAdView(mActivity, adZoneId, -1, -1, jyAdListener2, false);
        jyAdView.setOpen(false);
    }
}
