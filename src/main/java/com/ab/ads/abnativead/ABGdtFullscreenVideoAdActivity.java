/*
 * Shows a GDT unified native ad as a full-screen activity, with a countdown ring, skip and mute
 * buttons, a bottom info bar and an end card. A caller stores the ad and its listener through
 * setAdParams before launching the activity, because every ad-specific value is kept in static
 * fields that onCreate reads. onCreate picks the orientation and bottom-bar size, binds the views,
 * and then bindAd wires SDK click, exposure and media callbacks. For video ads, ProgressHandler
 * re-posts itself every 500 ms to update the countdown until the video pauses, stops, fails or
 * completes. Exposure and click events go to the listener and to reportAdEvent.
 */
package com.ab.ads.abnativead;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.StringDecoder2;
import com.ab.ads.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtManager;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.view.CircularProgressView;
import com.ab.ads.view.LoadingDialog2;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own skip, close and mute taps through onClick, and lets the ad SDK handle taps on
 * the views passed to bindAdToView.
 */
public class ABGdtFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = ABGdtFullscreenVideoAdActivity.class.getSimpleName();

    /**
     * These static fields carry the ad between setAdParams and the activity instance, so they stay
     * set after the activity closes until the next setAdParams call replaces them.
     */
    private static String adPositionId;
    private static String adUniqueTag;
    private static ABAdSlot adSlot;
    private static ABFullScreenInfo fullScreenInfo;
    private static ABFullScreenVideoInteractionListener interactionListener;
    private static NativeUnifiedADData nativeAd;

    private NativeAdContainer adContainer;
    private TextView bottomTitle;
    private TextView bottomDescription;
    private Button bottomDownloadButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout.LayoutParams layoutParams;

    private TextView progressText;
    private RelativeLayout progressLayout;
    private CircularProgressView progressView;
    private FrameLayout rewardDialog;
    private ImageView rewardIcon;
    private TextView rewardTitle;
    private TextView rewardDescription;
    private Button rewardDownloadButton;
    private LinearLayout rewardItemLayout;
    private MediaView mediaView;
    private ImageView fullscreenImage;
    private ImageView closeButton;
    private ImageView posterImage;
    private ImageView voiceButton;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private LinearLayout threeImgLayout;
    private LinearLayout threeImgContainer;
    private TextView threeImgTitle;
    private TextView threeImgDesc;
    private Button skipButton;



    /**
     * The source string that reportAdEvent attaches to every exposure and click report.
     */
    private static String reportSource;
    private static AdData adRequestInfo;

    private AdReportEntity reportData;
    private AdReporter gdtManager;
    private ABAdNativeVideoPolicy videoPolicy;
    private LoadingDialog2 loadingDialog;
    /**
     * Drives both the one-off poster-to-video swap (what 1) and the repeating countdown tick (what
     * 2). It is created with the activity, so it runs on the thread that constructs the activity.
     */
    private ProgressHandler progressHandler = new ProgressHandler();

    /**
     * Becomes true once the end card is shown. onResume uses it to keep the video paused, and
     * showBottomLayout uses it to skip the slide-in.
     */
    private boolean videoPaused = false;
    /**
     * Holds the mute value passed on the next voice tap. It flips after each tap, so taps
     * alternate between unmuting and muting.
     */
    private boolean voiceSwitch = false;
    /**
     * Video length in milliseconds, captured in onVideoStart and used by each tick to compute the
     * remaining seconds.
     */
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gdtManager = GdtManager.getInstance().getReporter();
        // Orientation value 2 selects landscape with a bottom bar as wide as the screen. A missing
        // info object or any other value selects portrait with a MATCH_PARENT bar. Either way the
        // bar is 230 px tall.
        if (fullScreenInfo == null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else if (fullScreenInfo.getOrientation() != 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else if (fullScreenInfo.getOrientation() == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }
        // Keeps 20 px at each side and 30 px below the bar. It must run before bindViews, which
        // hands these params to bottomLayout.
        layoutParams.setMargins(20, 0, 20, 30);

        // From Lollipop on, content is laid out under a transparent status bar so the ad fills the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.ab_activity_abgdt_fullscreen_video_ad);
        bindViews();

        // Runs after bindViews because bindAd writes into the views found there.
        initDialog();
    }

    /**
     * Finishes the activity straight away when no ad was supplied through setAdParams. Otherwise
     * it binds that ad.
     */
    private void initDialog(){
        loadingDialog = new LoadingDialog2(this);
        if (nativeAd == null) {
            finish();
            return;
        }
        bindAd(nativeAd);
    }


    /**
     * Must be called before the activity starts, since onCreate and the callbacks read only these
     * statics. A later call replaces the ad for any instance that reads them afterwards.
     */
    public static void setAdParams(ABFullScreenVideoInteractionListener adInteractionListener,
                         NativeUnifiedADData adData,
                         ABFullScreenInfo fullScreenInfo,
                         String adPositionId,
                         String source,
                         String adUniqueTag,
                         ABAdSlot abAdSlot,
                         AdData data) {
        nativeAd = adData;
        ABGdtFullscreenVideoAdActivity.fullScreenInfo = fullScreenInfo;
        interactionListener = adInteractionListener;
        ABGdtFullscreenVideoAdActivity.adPositionId = adPositionId;
        reportSource = source;
        ABGdtFullscreenVideoAdActivity.adUniqueTag = adUniqueTag;
        adSlot = abAdSlot;
        adRequestInfo = data;
    }

    /**
     * Finds every view and registers this activity as click handler for the skip, voice and close
     * buttons. The end-card views and the three-image views are looked up here as well.
     */
    private void bindViews() {
        videoPolicy = new ABAdNativeVideoPolicy();
        mediaView = findViewById(R.id.gdt_media_view);
        posterImage = findViewById(R.id.img_poster);
        adContainer = findViewById(R.id.native_ad_container);
        skipButton = findViewById(R.id.ab_jump_text);
        skipButton.setOnClickListener(this);
        bottomTitle = findViewById(R.id.ab_fullscreen_video_bottom_title);
        bottomDescription = findViewById(R.id.ab_fullscreen_video_bottom_description);
        bottomDownloadButton = findViewById(R.id.ab_fullscreen_video_bottom_download);
        bottomLayout = findViewById(R.id.ab_fullscreen_video_bottom_layout);
        fullscreenImage = findViewById(R.id.ab_fullscreen_video_img);
        progressView = findViewById(R.id.fullscreen_progress_view);
        progressText = findViewById(R.id.fullscreen_progress_text);
        progressLayout = findViewById(R.id.fullscreen_progressbar_layout);
        voiceButton = findViewById(R.id.ab_gdt_fullscreen_video_voice);
        voiceButton.setOnClickListener(this);
        bottomLayout.setLayoutParams(layoutParams);
        // The rules go onto the same params object that bottomLayout now holds, so the bar is
        // aligned to the bottom right of its parent at the next layout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton = findViewById(R.id.ab_reward_video_close);
        closeButton.setOnClickListener(this);
        rewardIcon = findViewById(R.id.ab_reward_video_icon);
        rewardTitle = findViewById(R.id.ab_reward_video_title);
        rewardDescription = findViewById(R.id.ab_reward_video_description);
        rewardDownloadButton = findViewById(R.id.ab_reward_video_download);
        rewardItemLayout = findViewById(R.id.ab_reward_video_dialog_item);
        rewardDialog = findViewById(R.id.ab_reward_video_dialog);
        rewardItemLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, "")));

        //三图
        image1 = findViewById(R.id.img_1);
        image2 = findViewById(R.id.img_2);
        image3 = findViewById(R.id.img_3);
        threeImgLayout = findViewById(R.id.native_3img);
        threeImgTitle = findViewById(R.id.native_3img_title);
        threeImgContainer = findViewById(R.id.native_3img_ad_container);
        threeImgDesc = findViewById(R.id.native_3img_desc);
    }


    /**
     * Fills the texts and images, hands the clickable views to the SDK, and registers event
     * callbacks. It then either starts the video path (pattern type 2) or shows the static poster
     * and bottom bar, and finally sets both download button labels.
     */
    private void bindAd(final NativeUnifiedADData nativeUnifiedADData) {
        fillAdContent(nativeUnifiedADData);
        // The SDK treats taps on these views as ad clicks and reports them through onADClicked.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bottomDownloadButton);
        clickViews.add(bottomTitle);
        clickViews.add(bottomDescription);
        clickViews.add(bottomLayout);
        clickViews.add(fullscreenImage);
        clickViews.add(rewardIcon);
        clickViews.add(rewardTitle);
        clickViews.add(rewardDescription);
        clickViews.add(rewardDownloadButton);
        // bindAdToView - 将广告数据绑定至视图，并绑定广告的视图点击
        nativeUnifiedADData.bindAdToView(this, adContainer, null, clickViews);
        // Each exposure or click builds a fresh AdReportEntity from the slot's platform and unique
        // ids plus the ad tag, then sends it through reportAdEvent.
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                interactionListener.onAdShow();
                reportData = new AdReportEntity();
                reportData.setPlatformId(adSlot.getAbPlatformId());
                reportData.setUniqueId(adSlot.getUniqueId());
                reportData.setAdUniqueTag(adUniqueTag);
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                reportAdEvent(reportData, adRequestInfo);
            }

            @Override
            public void onADClicked() {
                // 广告点击回调
                interactionListener.onAdClick(new ABAdNativeData());
                reportData = new AdReportEntity();
                reportData.setPlatformId(adSlot.getAbPlatformId());
                reportData.setUniqueId(adSlot.getUniqueId());
                reportData.setAdUniqueTag(adUniqueTag);
                reportData.setReportType(ReportType.CLICK.getReportType());
                reportAdEvent(reportData, adRequestInfo);
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
                // 下载类广告状态变化回调
                updateButtonText(bottomDownloadButton, nativeUnifiedADData);
                updateButtonText(rewardDownloadButton, nativeUnifiedADData);
            }
        });
        // Only pattern type 2 is bound to the MediaView. Message 1 hides the poster and shows the
        // media view before playback starts.
        if(nativeUnifiedADData.getAdPatternType() == 2) {
            progressHandler.sendEmptyMessage(1);
            // The SDK progress bar is turned off because this screen draws its own countdown ring
            // and text.
            videoPolicy.progressViewEnable = false;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal())
                    .setAutoPlayMuted(videoPolicy.videoMuted)
                    .setNeedCoverImage(videoPolicy.coverImageEnable)
                    .setNeedProgressBar(videoPolicy.progressViewEnable)
                    .setEnableUserControl(videoPolicy.userControlEnable)
                    .build();
            // The media callbacks start, pause and stop the 500 ms tick loop, and show the end
            // card when the video completes.
            nativeUnifiedADData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                    duration = nativeUnifiedADData.getVideoDuration();
                    // The SDK duration is in milliseconds, so 15000 shows as 15 on the countdown
                    // before the first tick.
                    long durationFormat = (long) Math.floor(duration / 1000);
                    progressText.setText(durationFormat + "");
                    progressView.setProgress(nativeAd.getProgress());
                    progressView.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.VISIBLE);
                    // Starts the tick loop. The ad travels as msg.obj, and each tick re-posts
                    // itself with it.
                    Message msg = progressHandler.obtainMessage(2, nativeUnifiedADData);
                    progressHandler.sendMessageDelayed(msg, 500);
                }

                @Override
                public void onVideoPause() {
                    // Dropping the pending tick stops the loop, because each tick is what
                    // schedules the next one.
                    progressHandler.removeMessages(2);
                }

                @Override
                public void onVideoResume() {
                    LogUtils.e(TAG, StringDecoder2.decode(new byte[]{}, ""), true);
                    // Restarts the loop with no delay so the countdown catches up at once.
                    Message msg = progressHandler.obtainMessage(2, nativeUnifiedADData);
                    progressHandler.sendMessageDelayed(msg, 0);
                }

                @Override
                public void onVideoCompleted() {
                    // Completion stops the ticks and switches to the end card, just as the skip
                    // button does.
                    interactionListener.onVideoComplete();
                    stopProgressMessages();
                    showEndCard();
                }

                @Override
                public void onVideoError(AdError error) {
                    interactionListener.onVideoError(error.getErrorCode(), error.getErrorMsg());
                    stopProgressMessages();
                }

                @Override
                public void onVideoStop() {
                    stopProgressMessages();
                }

                @Override
                public void onVideoClicked() {
                    // 视频点击回调
                    interactionListener.onAdClick(new ABAdNativeData());
                    reportData = new AdReportEntity();
                    reportData.setPlatformId(adSlot.getAbPlatformId());
                    reportData.setUniqueId(adSlot.getUniqueId());
                    reportData.setAdUniqueTag(adUniqueTag);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    reportAdEvent(reportData, adRequestInfo);
                }

                private void stopProgressMessages() {
                    progressHandler.removeMessages(2);
                }
            });
        }else{
            // For non-video patterns a poster is loaded only when the ad has an image URL, and the
            // bottom bar appears at once without the slide-in.
            if(nativeUnifiedADData.getImgUrl() != null){
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getImgUrl() , posterImage);
            }
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Sets the initial labels. onADStatusChanged refreshes them later while a download
        // progresses.
        updateButtonText(bottomDownloadButton, nativeUnifiedADData);
        updateButtonText(rewardDownloadButton, nativeUnifiedADData);
    }

    /**
     * Forwards resume to the ad. Once the end card is shown the video is paused again, so
     * returning to the activity does not restart playback behind the card.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.resume();
            if(videoPaused) {
                nativeAd.pauseVideo();
            }
        }
    }

    /**
     * Chooses which views to fill from the ad's pattern type. Types 1 and 2 fill the bottom bar
     * and end card, with the icon in both image slots. Type 3 fills the three-image block. Type 4
     * puts the main image into fullscreenImage. Any other type leaves the views as laid out.
     */
    private void fillAdContent(NativeUnifiedADData adData) {
        switch (adData.getAdPatternType()) {
            case 1:
            case 2:
                bottomTitle.setText(adData.getTitle());
                bottomDescription.setText(adData.getDesc());
                GlideUtils.getInstance().load(this, adData.getIconUrl(), fullscreenImage);
                rewardTitle.setText(adData.getTitle());
                rewardDescription.setText(adData.getDesc());
                GlideUtils.getInstance().load(this, adData.getIconUrl(), rewardIcon);
                break;
            case 3:
                // Reads indexes 0 to 2, so a type-3 ad needs at least three image URLs or get
                // throws.
                GlideUtils.getInstance().load(this, adData.getImgList().get(0), image1);
                GlideUtils.getInstance().load(this, adData.getImgList().get(1), image2);
                GlideUtils.getInstance().load(this, adData.getImgList().get(2), image3);
                threeImgTitle.setText(adData.getTitle());
                threeImgDesc.setText(adData.getDesc());
                break;
            case 4:
                GlideUtils.getInstance().load(this, adData.getImgUrl(), fullscreenImage);
                rewardTitle.setText(adData.getTitle());
                rewardDescription.setText(adData.getDesc());
                break;
        }
    }

    /**
     * Slides the bottom bar up from one bar-height below its place over 400 ms, starting 500 ms
     * after the call. It does nothing once the end card is shown.
     */
    private void showBottomLayout(){
        if(videoPaused){
            return;
        }
        // Y goes from 1 to 0 in self-relative units, meaning from a full bar height below its
        // final position to that position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(animation);
            }
        },500);
    }

    /**
     * Message 1 swaps the poster for the video surface. Message 2 is one countdown tick that
     * updates the ring and text and then queues the next tick 500 ms later.
     */
    private class ProgressHandler extends Handler {
        /**
         * Ensures the bottom bar slide-in happens once per activity, at the first tick whose
         * playback position falls in the fourth second.
         */
        private boolean bottomPending = true;

        public ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    posterImage.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Writes the ad carried by the message back into the static field, so later
                    // mute and end-card calls use it.
                    nativeAd = (NativeUnifiedADData) msg.obj;
                    // Example: a duration of 15000 and a position of 4200 leave 10800 ms, shown as
                    // 10 seconds remaining.
                    long durationFormatter = (long) Math.floor((duration - nativeAd.getVideoCurrentPosition()) / 1000);
                    // A percentage from the integer product: a position of 4200 in 15000 gives
                    // 420000 / 15000 = 28.
                    int progress = nativeAd.getVideoCurrentPosition()*100 / nativeAd.getVideoDuration();
                    progressView.setProgress(progress);
                    progressText.setText(durationFormatter + "");
                    int positionFormatter =  nativeAd.getVideoCurrentPosition() / 1000 ;
                    // positionFormatter equals 3 for positions 3000 to 3999 ms. With 500 ms ticks,
                    // a tick normally lands in that range, and that tick starts the slide-in.
                    if(bottomPending){
                        if(positionFormatter == 3){
                            showBottomLayout();
                            bottomPending = false;
                        }
                    }
                    // Re-posting here keeps the loop alive. Only removeMessages(2) in the media
                    // callbacks or onDestroy ends it.
                    Message msgg = progressHandler.obtainMessage(2, nativeAd);
                    progressHandler.sendMessageDelayed(msgg, 500);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is destroyed only when the activity is really finishing, not when it is being
        // recreated. Pending ticks are removed so none run against destroyed views.
        if (nativeAd != null && isFinishing()) {
            nativeAd.destroy();
        }
        progressHandler.removeMessages(2);
    }

    /**
     * Labels a download button from the ad state. Non-app ads get one fixed label. App ads are
     * labeled by their status code, and code 4 shows the current download progress followed by a
     * suffix.
     */
    public static void updateButtonText(Button button, NativeUnifiedADData adData) {
        if (!adData.isAppAd()) {
            button.setText(StringDecoder2.decode(new byte[]{}, ""));
            return;
        }
        switch (adData.getAppStatus()) {
            case 0:
                button.setText(StringDecoder2.decode(new byte[]{}, ""));
                break;
            case 1:
                button.setText(StringDecoder2.decode(new byte[]{}, ""));
                break;
            case 2:
                button.setText(StringDecoder2.decode(new byte[]{}, ""));
                break;
            case 4:
                button.setText(adData.getProgress() + StringDecoder2.decode(new byte[]{}, ""));
                break;
            case 8:
                button.setText(StringDecoder2.decode(new byte[]{}, ""));
                break;
            case 16:
                button.setText(StringDecoder2.decode(new byte[]{}, ""));
                break;
            default:
                button.setText(StringDecoder2.decode(new byte[]{}, ""));
                break;
        }
    }

    /**
     * Skip notifies the listener, when one is set, and shows the end card. Close notifies the
     * listener and ends the activity. The voice button toggles mute.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ab_jump_text){
            if(interactionListener != null){
                interactionListener.onSkippedVideo();
            }
            showEndCard();
        } else if(v.getId() == R.id.ab_reward_video_close){
            interactionListener.onAdClose();
            finish();
        } else if(v.getId() == R.id.ab_gdt_fullscreen_video_voice) {
            // Trace: voiceSwitch starts false, so the first tap calls setVideoMute(false) and
            // shows the voice-on icon, then sets voiceSwitch to true. The next tap mutes and shows
            // the voice-off icon.
            nativeAd.setVideoMute(voiceSwitch);
            voiceButton.setImageResource(voiceSwitch ? R.drawable.ab_img_voice_close : R.drawable.ab_img_voice_on);
            voiceSwitch = !voiceSwitch;
        }
    }

    /**
     * Pauses playback and hides the countdown, skip, voice and bottom bar, leaving only the end
     * card visible. Both skip and completion lead here.
     */
    private void showEndCard() {
        // Set before anything else so that onResume and showBottomLayout see the end-card state.
        videoPaused = true;
        nativeAd.pauseVideo();
        progressLayout.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        rewardDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Completes an entity built by a callback with the stored source and the GDT platform type,
     * written as a string, then passes it to the reporter from GdtManager along with the request
     * data.
     */
    private void reportAdEvent(AdReportEntity reportData, AdData data) {
        reportData.setSource(reportSource);
        reportData.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtManager.getInstance().getReporter().reportRewardData(reportData, data);
    }

}
