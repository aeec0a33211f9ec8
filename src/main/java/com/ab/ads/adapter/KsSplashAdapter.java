/*
 * Wraps an already loaded KsSplashScreenAd so the app can display it through the ABSplashAd
 * interface and report what happens to it. A caller first sets an interaction listener, which
 * builds either a plain View or a Fragment from the SDK ad, depending on useFragment. The caller
 * then uses one of the showAd methods to put that content into a full-size RelativeLayout
 * container. SDK callbacks are passed on to the listener and also become click, exposure and
 * video-play reports that share one AdReportEntity, whose report type is overwritten before each
 * send. The class is also the AdCallback of its own AdRequestFacade, so that facade's results come
 * back to response and fail.
 */
package com.ab.ads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.StringDecoder;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.constants.NodeType;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.ks.KsAdManager;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdapter extends AdAdapterBase implements ABSplashAd, AdCallback {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private Context context;
    private RelativeLayout container;
    /**
     * Both sides are MATCH_PARENT, so the splash view added in showAd fills the container.
     */
    private final ViewGroup.LayoutParams layoutParams;
    private AdReportEntity adReportInfo;
    private AdRequestFacade reporter;
    private AdData requestInfo;

    /**
     * Set by either show path, so isAdValid reports the ad as used after its first display.
     */
    private boolean adShown = false;
    private View splashView;
    /**
     * Guards only the show-node report in showAd(ViewGroup); showAd() does not check it.
     */
    private boolean showReported = false;
    private KsSplashScreenAd ksSplashAd;
    private String unionAdId;
    private String unionAppId;
    private String placementId;

    /**
     * Fixed at construction; decides whether splashView or splashFragment is built and shown,
     * while the other stays null.
     */
    private boolean useFragment;
    private Fragment splashFragment;

    /**
     * This constructor attaches the new container to adContainer at once, so showAd() can display
     * into it without being given a parent.
     */
    public KsSplashAdapter(KsSplashScreenAd ksSplashAd,
                           String unionAdId, String unionAppId,
                           String placementId,
                           boolean useFragment,
                           Context context, ViewGroup adContainer,
                           ABAdSlot abAdSlot, AdData reqInfo) {
        this.ksSplashAd = ksSplashAd;
        this.unionAdId = unionAdId;
        this.unionAppId = unionAppId;
        this.placementId = placementId;
        this.useFragment = useFragment;
        this.requestInfo = reqInfo;
        this.context = context;

        container = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        adContainer.addView(container);

        adReportInfo = new AdReportEntity();
        adReportInfo.setUnionAdId(unionAdId);
        adReportInfo.setUnionAppId(unionAppId);
        adReportInfo.setUnionPlacementId(placementId);
        adReportInfo.setUniqueId(abAdSlot.getUniqueId());
        // The platform type is stored as a string, built by concatenating it with an empty string.
        adReportInfo.setPlatformType("" + AdPlatformType.KS.getPlatformType());
        // Passing this makes the adapter the callback for the facade's requests, such as the
        // reportVideoPlay call on exposure.
        reporter = new AdRequestFacade(this);
    }

    /**
     * Same setup as the constructor above, but the container is not attached anywhere, so display
     * goes through showAd(ViewGroup), which adds it to the given parent.
     */
    public KsSplashAdapter(KsSplashScreenAd ksSplashAd,
                           String unionAdId, String unionAppId,
                           String placementId,
                           boolean useFragment,
                           Context context,
                           ABAdSlot abAdSlot, AdData reqInfo) {
        this.ksSplashAd = ksSplashAd;
        this.unionAdId = unionAdId;
        this.unionAppId = unionAppId;
        this.placementId = placementId;
        this.useFragment = useFragment;
        this.requestInfo = reqInfo;
        this.context = context;

        container = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        adReportInfo = new AdReportEntity();
        adReportInfo.setUnionAdId(unionAdId);
        adReportInfo.setUnionAppId(unionAppId);
        adReportInfo.setUnionPlacementId(placementId);
        adReportInfo.setUniqueId(abAdSlot.getUniqueId());
        adReportInfo.setPlatformType("" + AdPlatformType.KS.getPlatformType());
        reporter = new AdRequestFacade(this);
    }


    public KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    /**
     * Must be called before showAd, because it creates splashView or splashFragment; until then
     * both are null and isAdValid returns false.
     */
    @Override
    public void setInteractionListener(ABSplashInteractionListener interactionListener) {
        if (!useFragment) {
            createSplashView(interactionListener);
        } else {
            createSplashFragment(interactionListener);
        }
    }

    private void createSplashView(ABSplashInteractionListener interactionListener) {
        // The listener passed in may be null, so every forwarding callback checks it, while the
        // reporting steps run regardless.
        splashView = ksSplashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(container, null);
                }
                // A click is reported twice: once as a click through the manager's shared
                // reporter, then as an event after the shared entity's type is switched to CLICK.
                KsAdManager.getInstance().getReporter().reportClick(unionAdId, unionAppId, placementId, AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), requestInfo);
                adReportInfo.setReportType(ReportType.CLICK.getReportType());
                KsAdManager.getInstance().getReporter().reportEvent(adReportInfo, requestInfo);
            }

            @Override
            public void onAdShowError(int i, String s) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "") + s, true);
            }

            // Natural end and skip both map to onAdDismiss, so the listener cannot tell them
            // apart.
            @Override
            public void onAdShowEnd() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdShowStart() {
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                    interactionListener.onAdShow();
                }
                // The entity becomes EXPOSURE and is added to requestInfo before reportVideoPlay
                // goes through this adapter's own facade.
                adReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                requestInfo.addReportEntity(adReportInfo);
                reporter.reportVideoPlay(unionAdId, unionAppId, placementId, AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), requestInfo);
            }

            @Override
            public void onSkippedAd() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            // The download tips dialog callbacks are left empty, so these events are neither
            // forwarded nor reported.
            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
    }

    /**
     * Same callback handling as createSplashView, but the SDK returns a Fragment, which
     * showFragment later places inside an activity.
     */
    private void createSplashFragment(ABSplashInteractionListener interactionListener) {
        splashFragment = ksSplashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(container, null);
                }
                KsAdManager.getInstance().getReporter().reportClick(unionAdId, unionAppId, placementId, AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), requestInfo);
                adReportInfo.setReportType(ReportType.CLICK.getReportType());
                KsAdManager.getInstance().getReporter().reportEvent(adReportInfo, requestInfo);
            }

            @Override
            public void onAdShowError(int i, String s) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "") + s, true);
            }

            @Override
            public void onAdShowEnd() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdShowStart() {
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                    interactionListener.onAdShow();
                }
                adReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                requestInfo.addReportEntity(adReportInfo);
                reporter.reportVideoPlay(unionAdId, unionAppId, placementId, AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), requestInfo);
            }

            @Override
            public void onSkippedAd() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
    }

    /** Places the SDK's splash fragment in the splash container. */
    private void showFragment() {
        adShown = true;
        // A fresh generated id gives the fragment transaction a target; context must be a
        // FragmentActivity for the cast below, and commitAllowingStateLoss avoids the exception a
        // plain commit throws once the activity state is saved.
        container.setId(View.generateViewId());
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(container.getId(), splashFragment).commitAllowingStateLoss();
    }

    @Override
    public void showAd() {
        if (!useFragment) {
            adShown = true;
            container.addView(splashView, layoutParams);
        } else {
            showFragment();
        }
        // Reports the show through the base class with the device base data from requestInfo;
        // unlike showAd(ViewGroup), this runs on every call.
        reportShow(KsAdManager.getInstance().getReporter(), requestInfo.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), unionAppId);
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        if (!useFragment) {
            adShown = true;
            container.addView(splashView, layoutParams);
        } else {
            showFragment();
        }
        // The container is added to the caller's parent only after its content is in place.
        adContainer.addView(container);
        // the show node is reported only once per adapter
        if (!showReported) {
            // buildReqData turns the device data into a show-node request before it is sent.
            KsAdManager.getInstance().getReporter().reportRequestData(buildReqData(requestInfo.getDeviceInfo().copyBaseData()));
            showReported = true;
        }
    }

    @Override
    public boolean isAdValid() {
        // Valid means not yet shown and some content built; for example, a fresh adapter with a
        // listener set returns true, and the same adapter after showAd returns false.
        if (adShown) {
            return false;
        } else {
            return splashView != null || splashFragment != null;
        }
    }

    @Override
    public String getCreativeUid() {
        // No creative id is available from this SDK object, so it always returns null.
        return null;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void response(int cmd, Object url, String referer, Object handler) {
        // Only command 109 with an AdData handler re-sends the shared report entity; all other
        // responses are ignored.
        if (cmd == 109 && handler instanceof AdData) {
            KsAdManager.getInstance().getReporter().reportEvent(adReportInfo, requestInfo);
        }
    }

    @Override
    public void fail(int cmd, String message, int error, Object handler, Exception e) {
        // Failures are only logged; no retry or listener callback follows.
        LogUtils.e(cmd + StringDecoder.decode(new byte[]{}, "") + message, true);
    }

    /**
     * Fills in the show-node fields and attaches them to proto, returning the same object it was
     * given; the start time is the current epoch milliseconds as a decimal string.
     */
    private AdRequestInfo buildReqData(AdRequestInfo proto) {
        AdRequestInfo.ABAdUnionReqData reqData = new AdRequestInfo.ABAdUnionReqData();

        reqData.setNodeType(NodeType.BellaLorNodeTypeShow.getNodeType());
        reqData.setPlatformType("" + AdPlatformType.KS.getPlatformType());
        reqData.setUnionPlacementId(placementId);
        reqData.setUnionAppId(unionAppId);
        reqData.setStartTime("" + System.currentTimeMillis());

        proto.setAbAdUnionReqData(reqData);
        return proto;
    }
}
