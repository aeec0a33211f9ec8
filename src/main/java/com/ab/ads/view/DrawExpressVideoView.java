/*
 * Builds a full-size draw-style video ad, with a video view sized from the ad size sitting under a
 * bottom info panel that shows the icon, title, description, action button and an optional mark
 * icon. The constructor creates the video view and a report entity from the slot and creative,
 * then builds the layout. setInteractionListener must be called before any click or
 * notifyRenderResult, since both call the listener directly. Touch listeners record raw down/up
 * coordinates, which handleClick sends in the click report. The click then goes to the listener,
 * is reported, and, unless the slot handles URLs itself, is routed to a web page, an external URL
 * or an app download.
 */
package com.ab.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.ads.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.AlertDialogBuilder;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.BellaLorDrawVideoAdapter;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.entity.ReportType;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.LandingPageLauncher;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class DrawExpressVideoView {
    private ImageView logoView;
    private TextView titleView;
    private TextView descriptionView;
    private Button downloadButton;
    private RelativeLayout container;
    private View rootView;
    private RelativeLayout itemLayout;
    private ImageView markIconView;
    private Context context;
    private ABAdNative adNative;
    private NativeAdLoader nativeClickHandler;
    private BellaLorDrawVideoAdapter adapter;
    private ABDrawExpressAdInteractionListener interactionListener;
    private ABAdSize adSize;
    private ABAdData adData;
    private ABAdSlot adSlot;
    private AdData adSessionInfo;
    private ABAdNativeData clickAdData;
    /**
     * Handed to the video view in setInteractionListener and reused for click reports, so video
     * events and clicks report through the same entity.
     */
    private final AdReportEntity adReport;

    private ADVideoView videoView;
    private boolean enabled = true;
    boolean clicked = false;
    private static final String markIconDefault = com.StringDecryptor.a(new byte[]{}, "");
    private static final String markIconKey = com.StringDecryptor.a(new byte[]{}, "");

    /**
     * Measured size of the last clicked view and raw screen coordinates of the last down and up
     * touch on any clickable view. The touch listener and handleClick write them, and they are
     * sent together in the click report.
     */
    private int clickWidth;
    private int clickHeight;
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;

    /**
     * adNative supplies the creative data, the click and link handler and the video view. The
     * adSessionInfo passed in gets this view's report entity as its ad source, so reports made
     * through it carry this slot's ids.
     */
    public DrawExpressVideoView(Context context, ABAdNativeVideoPolicy videoPolicy, ABAdNative adNative, ABAdSize adSize, ABAdSlot adSlot, BellaLorDrawVideoAdapter adapter, AdData adSessionInfo) {
        this.context = context;
        this.adNative = adNative;
        this.adSize = adSize;
        this.adData = adNative.getAbAdData();
        this.nativeClickHandler = adNative.getAbNativeUnit();
        this.videoView = (ADVideoView) adNative.createVideoView(context, videoPolicy);
        this.adapter = adapter;
        this.adSlot = adSlot;
        this.adSessionInfo = adSessionInfo;

        adReport = new AdReportEntity();
        // The report entity takes the slot's unique id and platform id and the creative uid.
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setPlatformId(adSlot.getAbPlatformId());
        adReport.setCreativeUid(adData.getCreativeUid());
        adReport.setAdType(com.StringDecryptor.a(new byte[]{}, ""));
        adSessionInfo.setAdSource(adReport);

        // initView runs last because it reads adData, adSize and videoView, which are assigned
        // above.
        initView();
    }

    private void initView() {
        this.container = new RelativeLayout(context);

        // The video is sized in dp from adSize and centered in the container; for example, 360x640
        // dp becomes 1080x1920 px at density 3.
        RelativeLayout.LayoutParams videoPlaceHolderParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, adSize.getWidth()), DensityUtils.dip2px(context, adSize.getHeight()));
        videoPlaceHolderParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoView.setLayoutParams(videoPlaceHolderParams);

        rootView = View.inflate(context, R.layout.ab_draw_express_ad_video, null);
        logoView = rootView.findViewById(R.id.ab_draw_express_logo);
        titleView = rootView.findViewById(R.id.ab_draw_express_title);
        descriptionView = rootView.findViewById(R.id.ab_draw_express_description);
        downloadButton = rootView.findViewById(R.id.ab_draw_express_download);
        markIconView = rootView.findViewById(R.id.ab_draw_express_mark_icon);
        itemLayout = rootView.findViewById(R.id.ab_draw_express_layout);

        // The info panel spans the full width, is 100 dp tall and is pinned to the bottom.
        // setMargins takes pixels, so the margins of 10 and 30 are not scaled by density.
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 100));
        rootViewParams.setMargins(10, 0, 10, 30);
        rootViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(rootViewParams);

        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());

        // Set the ad icon
        GlideUtils.getInstance().load(context, adData.getIconUrl(), logoView);

        // Hide the button when there is no landing URL
        if (StringUtils.isEmpty(adData.getLandingUrl())) {
            downloadButton.setVisibility(View.GONE);
        }

        // Set button text
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            downloadButton.setText(com.StringDecryptor.a(new byte[]{}, ""));
        } else {
            downloadButton.setText(com.StringDecryptor.a(new byte[]{}, ""));
        }

        // Where a clickable view is touched, for the click report
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up are recorded, so move events leave the stored coordinates
                // unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + event.getRawX(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + event.getRawY(), true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upRawX = event.getRawX();
                    upRawY = event.getRawY();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + event.getRawX(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + event.getRawY(), true);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs. That click fires on up, after both coordinates here are stored, so
                // handleClick sees the current touch.
                return false;
            }
        };
        // The same touch listener is attached to all five clickable views, so the stored
        // coordinates belong to whichever view was touched last.
        logoView.setOnTouchListener(touchListener);
        titleView.setOnTouchListener(touchListener);
        descriptionView.setOnTouchListener(touchListener);
        downloadButton.setOnTouchListener(touchListener);
        itemLayout.setOnTouchListener(touchListener);

        // Each clickable part passes its own ClickType, and all five share handleClick.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ICON);
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.TITLE);
            }
        });

        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DESCRIPTION);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DOWNLOAD);
            }
        });

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ITEM);
            }
        });

        // The mark icon URL is read from shared preferences, falling back to the default constant
        // when the key is absent. It is loaded only when the creative asks for a mark.
        String markIconUrl = SharePreferUtil.getString(markIconKey, markIconDefault);

        // Show the ad mark icon
        if (adData.isAdMark()) {
            GlideUtils.getInstance().load(context, markIconUrl, markIconView);
        }

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video toggles between user pause and play. ADVideoView.userPaused is
                // static, so this state is shared by every video view rather than held per ad.
                if (!ADVideoView.userPaused) {
                    ADVideoView.userPaused = true;
                    videoView.setUserPlay(true);
                } else {
                    ADVideoView.userPaused = false;
                    videoView.setUserPlay(false);
                }
            }
        });

        videoView.setVolume(true);
        videoView.hideProgress();
        startSlideInAnimation();
        // Interact type 2 hides the action button even when a landing URL exists, overriding the
        // visibility and text set earlier.
        if (adData.getInteractType()==2){
            downloadButton.setVisibility(View.GONE);
        }


    }
    /**
     * Slide in animation start
     */
    private void startSlideInAnimation() {

        // Moves the panel from one full own height below its place (y fraction 1) up to its place
        // (0), with no horizontal change.
        final TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        // The slide is posted with a 1000 ms delay and lasts 400 ms, so the panel finishes
        // appearing about 1.4 s after the view is built. The panel is made visible only just
        // before the animation begins.
        itemLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.startAnimation(animation);
            }
        }, 1000);
    }

    /**
     * Also hands the listener, adapter, click handler, placement id and shared report objects to
     * the video view, so video events report through the same listener and entity as clicks here.
     */
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        videoView.setFeedAdData(this.interactionListener, adapter, nativeClickHandler, adNative.getPlacementId(), adReport, adSessionInfo);
    }

    /**
     * Reports the container's current size as the render result, so both values are 0 until the
     * container has been laid out. The interaction listener must already be set.
     */
    public void notifyRenderResult() {
        if (this.container != null) {
            interactionListener.onRenderSuccess(adapter, this.container.getWidth(), this.container.getHeight());
        } else {
            interactionListener.onRenderFail(adapter, com.StringDecryptor.a(new byte[]{}, ""), 1022);
        }
    }

    public View getAdView() {

        // Clearing first lets this be called repeatedly without adding the same children twice.
        // The video is added before the panel, so the panel draws on top of it.
        this.container.removeAllViews();
        this.container.addView(videoView);
        this.container.addView(rootView);
        return this.container;
    }

    private void handleClick(final View v, final ClickType clickType) {
        long TIME_INTERVAL = 1000L;
        // Clicks that ClickUtils.isDoubleClick judges to be within 1000 ms of the previous one are
        // dropped.
        if (ClickUtils.isDoubleClick(TIME_INTERVAL)) {
            return;
        }

        // Map the click type to its view
        // Record and send click
        Map<ClickType, View> clickViewMap = new HashMap<>();
        // The map holds only this one click type, so the loop body runs once per call.
        clickViewMap.put(clickType, v);

        for (Map.Entry<ClickType, View> entry : clickViewMap.entrySet()) {
            View clickView = entry.getValue();
            // When the click handler is null, nothing is reported, passed to the listener or
            // opened.
            if (nativeClickHandler != null) {
                clickWidth = clickView.getMeasuredWidth();
                clickHeight = clickView.getMeasuredHeight();
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, "") + clickView.getMeasuredHeight(), true);
                // The touch coordinates are truncated to ints for the report; for example, a down
                // at raw (123.7, 456.2) is sent as (123, 456).
                nativeClickHandler.reportClick(
                        adNative.getPlacementId(),
                        adSessionInfo, entry.getKey().getFlag(), clickWidth, clickHeight, (int) downRawX, (int) downRawY, (int) upRawX, (int) upRawY);

                // Each click creates a fresh data object carrying only the landing URL, download
                // URL and interact type, and gives it to the listener.
                clickAdData = new ABAdNativeData();
                clickAdData.setLandingUrl(adData.getLandingUrl());
                clickAdData.setDownloadUrl(adData.getAppDownloadUrl());
                clickAdData.setInteractType(adData.getInteractType());
                interactionListener.onADClicked(adapter,
                        clickAdData);

                // The shared report entity is switched to the click report type before sending,
                // and any later report through it keeps this type unless the type is reset.
                adReport.setReportType(ReportType.CLICK.getReportType());
                BellaLorManager.getInstance().getReporter().report(adReport, adSessionInfo);

                // Open the landing page unless the app handles the URL itself
                if (!adSlot.isHandleUrl()) {
                    openLandingPage(clickView);
                }
            }
        }
    }

    /**
     * Opens the landing page or starts the app download for the clicked ad.
     */
    private void openLandingPage(final View v) {
        // Open interaction page
        if (adData.getInteractType() == 0 && adData.getLandingUrl() != null) {
            // Type 0 with a non-null landing URL opens that URL. URLs starting with either of two
            // prefixes open in an in-app web activity, and all others go to DeviceInfo2.openUrl.
            // Types other than 0 and 1 open nothing.
            NativeAdData ad = new NativeAdData();
            ad.SetLandingUrl(adData.getLandingUrl());
            ad.SetClickUrl(nativeClickHandler.getClickLink2(adNative.getPlacementId()));
            if (adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))
                    || adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                // The config's isHasQbSdk flag decides which of the two web activities is used.
                if (BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(v.getContext(), ad);
                } else {
                    LandingPageLauncher.openWebActivity(v.getContext(), ad);
                }
            } else {
                DeviceInfo2.openUrl(v.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == 1) {
            // Without a usable landing URL the app is downloaded
            if (adData.getLandingUrl() != null && !adData.getLandingUrl().endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                // Type 1 with a landing URL that does not end in the checked suffix opens that
                // page like type 0. It also passes the app's download URL, icon, title,
                // description, name and package along with the page.
                NativeAdData ad = new NativeAdData();
                ad.SetLandingUrl(adData.getLandingUrl());
                ad.SetClickUrl(nativeClickHandler.getClickLink2(adNative.getPlacementId()));
                ad.SetDownloadUrl(adData.getAppDownloadUrl());
                ad.SetIconUrl(adData.getIconUrl());
                ad.SetTitle(adData.getTitle());
                ad.SetDesc(adData.getDescription());
                ad.SetAppName(adData.getAppName());
                ad.SetPkgName(adData.getAppPkg());
                if (adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))
                        || adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                    if (BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(v.getContext(), ad);
                    } else {
                        LandingPageLauncher.openWebActivity(v.getContext(), ad);
                    }
                } else {
                    DeviceInfo2.openUrl(v.getContext(), adData.getLandingUrl());
                }
                // Download app
            } else if (adSlot.isDownLoadDialog()){
                AlertDialogBuilder builder = new AlertDialogBuilder(v.getContext()).build();
                builder.reset().setTitle(com.StringDecryptor.a(new byte[]{}, "")).setMessage(com.StringDecryptor.a(new byte[]{}, "")).setNegativeButton(com.StringDecryptor.a(new byte[]{}, ""), null)
                       .setPositiveButton(com.StringDecryptor.a(new byte[]{}, ""), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the constructor's context to be an Activity. Without
                        // storage permission, only a warning is logged and no download starts.
                        if (!CheckPermissionUtils.verifyStoragePermissions((Activity) context)) {
                            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""), false);
                        } else {
                            // DownloadService receives the download URL, package name and app name
                            // as extras.
                            Intent service = new Intent(v.getContext(), DownloadService.class);
                            service.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                            service.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppPkg());
                            service.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppName());
                            v.getContext().startService(service);
                        }
                    }

                });
                builder.show();
            }else {  Intent service = new Intent(v.getContext(), DownloadService.class);
                // Without the dialog, the same service start happens directly, with no storage
                // permission check.
                service.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                service.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppPkg());
                service.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppName());
                v.getContext().startService(service);
            }
        }
    }
}
