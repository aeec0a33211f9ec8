/*
 * Plays a full-screen video ad, then replaces it with an end card showing the ad's icon, title,
 * description and action button. The static launch method must run before the activity is created:
 * it stores the ad, slot, listener and tracker in static fields that onCreate, the view binding
 * and every click handler read, and it builds the report entity that click and completion reports
 * share. onCreate picks the orientation, binds views, then bindContent calls prepareVideo, whose
 * prepared, progress, completion and error callbacks drive the countdown, the bottom banner
 * animation and the switch to the end card. Taps on the banner or end card go through handleClick,
 * which reports the click with the recorded touch coordinates and then, unless the slot handles
 * URLs itself, lets openLanding open a web page, a URL or an app download.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.TextDecoder;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.entity.ReportType;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.view.ABTextureVideoView;
import com.ab.ads.view.LoadingDialog2;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so that one onClick method dispatches every tap by view id, for both
 * the video screen and the end card.
 */
public class ABFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String logTag = com.StringDecryptor.a(new byte[]{}, "");

    private static final String prefDefault = com.StringDecryptor.a(new byte[]{}, "");
    private static final String prefKey = com.StringDecryptor.a(new byte[]{}, "");

    /**
     * Static, so each launch call replaces these values for every instance; the activity keeps no
     * copy of its own, and onCreate fails with a NullPointerException if launch has not run.
     */
    private static ABAdSlot adSlot;
    private static ABFullScreenInfo screenInfo;
    private static ABAdData adData;
    static ABFullScreenVideoInteractionListener interactionListener;
    static ABAdNative nativeAd;
    static NativeAdLoader clickTracker;

    static AdReportEntity adReport;
    static AdData adTracker;

    /**
     * Set by the first prepareVideo call so that later calls only resume playback; cyclic replay
     * resets it to false so the path and listeners are set again.
     */
    private boolean videoStarted = false;
    /**
     * Tracks the voice toggle and starts false while bindContent calls setVolume(true); onClick
     * passes the old value to setVolume before flipping it, so the first tap passes false and
     * shows the closed-voice icon.
     */
    private boolean muted = false;

    /**
     * Read only in onPrepared: when true and the end card is not showing, the banner slides in at
     * once instead of waiting for the five-second mark.
     */
    boolean skipped = false;

    /**
     * Built in onCreate with a height of 230 px and margins of 20, 0, 20 and 30 px; the width is
     * match_parent in portrait and the screen width in landscape, and bindContent applies it to
     * the banner.
     */
    private RelativeLayout.LayoutParams bottomLayoutParams;

    // 0 while the video is showing, 1 once the close dialog is shown
    private int closeState = 0;
    LinearLayout startLayout;
    LinearLayout endLayout;
    private TextView rewardAdText;
    private View rewardAdView;
    private View voiceView;
    ABTextureVideoView videoView;
    ImageView bufferView;
    private RelativeLayout playLayout;
    private RelativeLayout videoViewLayout;
    TextView dislikeView;
    ImageView voiceIcon;
    TextView progressText;
    private ImageView coverImage;
    private TextView bottomTitle;
    private TextView bottomDescription;
    private Button bottomDownload;
    private ImageView markIcon;
    RelativeLayout bottomLayout;
    private ImageView closeBgView;
    private ImageView closeVideoIcon;
    private RelativeLayout closeDialogLayout;
    private ImageView closeDialogIconView;
    private TextView closeDialogTitle;
    private TextView closeDialogDesc;
    private Button closeDialogButton;


    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP on a tracked view, truncated to
     * int in the click report; they keep the previous touch's values until a new touch arrives.
     */
    private float downX, downY, upX, upY;
    /**
     * Measured size of the clicked view, refreshed in handleClick just before the click is
     * reported.
     */
    private int viewWidth, viewHeight;

    /**
     * Rebuilt on every reported click and handed to the listener's onAdClick.
     */
    private ABAdNativeData clickData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An orientation value of 2 selects landscape and any other value selects portrait, so
        // bottomLayoutParams is always created before setMargins runs.
        if (screenInfo.getOrientation() != 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else if (screenInfo.getOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }
        bottomLayoutParams.setMargins(20, 0, 20, 30);
        // Orientation and banner parameters are set before super.onCreate, and reading screenInfo
        // requires launch to have run first.
        super.onCreate(savedInstanceState);
        // On API 21 and up the layout extends under the status bar, which is made transparent so
        // the video fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
        }
        // bindViews must run before bindContent, because bindContent writes text and layout
        // parameters into the views it finds.
        setContentView(R.layout.ab_activity_fullscreen_video_ad);
        bindViews();
        bindContent();
    }


    // Stores the ad state the activity reads when it is created and prepares the report entity
    public static void launch(ABAdNative nativeAd, ABFullScreenInfo screenInfo, ABAdSlot slot, ABFullScreenVideoInteractionListener interactionListener, AdData adTracker) {
        ABFullscreenVideoAdActivity.nativeAd = nativeAd;
        ABFullscreenVideoAdActivity.interactionListener = interactionListener;
        ABFullscreenVideoAdActivity.screenInfo = screenInfo;
        // nativeAd must be non-null here; the click tracker and ad data both come from it, and
        // later code reads both through these static fields.
        clickTracker = ABFullscreenVideoAdActivity.nativeAd.getAbNativeUnit();
        adData = ABFullscreenVideoAdActivity.nativeAd.getAbAdData();
        adSlot = slot;
        ABFullscreenVideoAdActivity.adTracker = adTracker;

        // A fresh report entity is made on each launch and attached to the tracker, so later click
        // and completion reports carry the slot's unique id, platform id and the creative uid.
        adReport = new AdReportEntity();
        adReport.setUniqueId(slot.getUniqueId());
        adReport.setAbPlatformId(slot.getAbPlatformId());
        adReport.setCreativeUid(nativeAd.getAbAdData().getCreativeUid());
        adReport.setExtra(com.StringDecryptor.a(new byte[]{}, ""));
        ABFullscreenVideoAdActivity.adTracker.setAdReport(adReport);
    }

    /**
     * Finds every view, registers this activity as the click listener and attaches the touch
     * recorder to the views whose clicks are reported; the play layout, dislike and voice views
     * get no touch recorder.
     */
    private void bindViews() {
        // Where a clickable view is touched, for the click report
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawX(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawY(), true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = event.getRawX();
                    upY = event.getRawY();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawX(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + event.getRawY(), true);
                }
                // Returning false leaves the event unconsumed so the view still produces its
                // click; onTouch sees ACTION_UP before the click fires, so handleClick reads the
                // coordinates of the same tap.
                return false;
            }
        };
        videoView = findViewById(R.id.ab_fullscreen_video_view);
        bufferView = findViewById(R.id.ab_fullscreen_video_buffer);
        playLayout = findViewById(R.id.ab_fullscreen_video_play);
        playLayout.setOnClickListener(this);
        videoViewLayout = findViewById(R.id.ab_fullscreen_video_view_layout);
        dislikeView = findViewById(R.id.ab_fullscreen_dislike);
        dislikeView.setOnClickListener(this);
        voiceIcon = findViewById(R.id.ab_fullscreen_video_voice);
        voiceIcon.setOnClickListener(this);
        progressText = findViewById(R.id.ab_fullscreen_progress_text);

        coverImage = findViewById(R.id.ab_fullscreen_video_img);
        coverImage.setOnClickListener(this);
        coverImage.setOnTouchListener(touchListener);
        bottomTitle = findViewById(R.id.ab_fullscreen_video_bottom_title);
        bottomTitle.setOnClickListener(this);
        bottomTitle.setOnTouchListener(touchListener);
        bottomDescription = findViewById(R.id.ab_fullscreen_video_bottom_description);
        bottomDescription.setOnClickListener(this);
        bottomDescription.setOnTouchListener(touchListener);
        bottomDownload = findViewById(R.id.ab_fullscreen_video_bottom_download);
        bottomDownload.setOnClickListener(this);
        bottomDownload.setOnTouchListener(touchListener);
        markIcon = findViewById(R.id.ab_fullscreen_video_mark_icon);
        bottomLayout = findViewById(R.id.ab_fullscreen_video_bottom_layout);
        bottomLayout.setOnClickListener(this);
        bottomLayout.setOnTouchListener(touchListener);

        closeBgView = findViewById(R.id.ab_activity_close_video_bg);
        closeVideoIcon = findViewById(R.id.ab_activity_close_video_iv);
        closeDialogLayout = findViewById(R.id.ab_rl_close_dialog);
        closeDialogLayout.setOnClickListener(this);
        closeDialogLayout.setOnTouchListener(touchListener);
        closeDialogIconView = findViewById(R.id.ab_close_dialog_icon);
        closeDialogIconView.setOnClickListener(this);
        closeDialogIconView.setOnTouchListener(touchListener);
        closeDialogTitle = findViewById(R.id.ab_close_dialog_title);
        closeDialogTitle.setOnClickListener(this);
        closeDialogTitle.setOnTouchListener(touchListener);
        closeDialogDesc = findViewById(R.id.ab_close_dialog_desc);
        closeDialogDesc.setOnClickListener(this);
        closeDialogDesc.setOnTouchListener(touchListener);
        closeDialogButton = findViewById(R.id.ab_close_dialog_btn);
        closeDialogButton.setOnClickListener(this);
        closeDialogButton.setOnTouchListener(touchListener);
        startLayout = findViewById(R.id.ab_ll_start);
        endLayout = findViewById(R.id.ab_ll_end);
        rewardAdText = findViewById(R.id.reward_ad_text);
        rewardAdView = findViewById(R.id.reward_ad_view);
        voiceView = findViewById(R.id.ab_fullscreen_video_voice_view);
        // The ad-mark flag shows or hides the reward label and its view; the same flag later
        // decides which countdown container is hidden.
        if (!adData.isAdMark()){
            rewardAdText.setVisibility(View.GONE);
            rewardAdView.setVisibility(View.GONE);
        }else{
            rewardAdText.setVisibility(View.VISIBLE);
            rewardAdView.setVisibility(View.VISIBLE);
        }
        // Interact type 2 hides both action buttons, on the banner and on the end card.
        if (adData.getInteractType() == 2){
            closeDialogButton.setVisibility(View.GONE);
            bottomDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the loading helper and a default video policy, then starts playback and fills the
     * banner; an empty video URL returns early, so no playback starts and the banner text, icon
     * and layout parameters stay unset.
     */
    private void bindContent() {
        viewHelper = new LoadingDialog2(this);
        videoPolicy = new ABAdNativeVideoPolicy();
        videoUrl = adData.getVideoUrl();
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        prepareVideo();
        // Starts with setVolume(true), matching muted being false.
        videoView.setVolume(true);
        bottomTitle.setText(adData.getTitle());
        bottomDescription.setText(adData.getDescription());
        GlideUtils.getInstance().load(this, adData.getIconUrl(), coverImage);
        // The interact type is used as an index into AdInteractType.values(), so it must be a
        // valid ordinal or this throws ArrayIndexOutOfBoundsException; the download enum value
        // selects a different button label.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            bottomDownload.setText(com.StringDecryptor.a(new byte[]{}, ""));
        } else {
            bottomDownload.setText(com.StringDecryptor.a(new byte[]{}, ""));
        }
        // Alignment rules are added to the same parameters object after it is set, placing the
        // banner at the parent's bottom-right.
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        SharePreferUtil.getString(prefKey, prefDefault);
    }

    /**
     * Dispatches taps by view id; the dislike view acts as skip first and as close later, and
     * every ad view maps to a click type passed to handleClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ab_fullscreen_dislike) {
            // In state 0 a dislike tap skips: it hides the countdown, voice and banner, rewinds
            // and releases the player, shows the end card and notifies onSkippedVideo.
            // showCloseDialog sets state 1, so the next tap, or any tap after an error or
            // completion, finishes the activity and notifies onAdClose.
            if (closeState == 0) {
                if (!adData.isAdMark()){
                    startLayout.setVisibility(View.GONE);
                }else{
                    progressText.setVisibility(View.GONE);
                    rewardAdView.setVisibility(View.GONE);
                }
                voiceIcon.setVisibility(View.GONE);
                voiceView.setVisibility(View.GONE);
                videoView.seekTo(0);
                bottomLayout.setVisibility(View.GONE);
                videoView.release();
                showCloseDialog();
                if (interactionListener != null) {
                    interactionListener.onSkippedVideo();
                }
            } else if (closeState == 1) {
                finish();
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }
        } else if (v.getId() == R.id.ab_fullscreen_video_voice) {
            // Trace: with muted false the call passes false and shows the closed-voice icon, then
            // muted becomes true; the next tap passes true and shows the voice-on icon.
            videoView.setVolume(muted);
            voiceIcon.setImageResource(muted ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
            muted = !muted;
        } else if (v.getId() == R.id.ab_fullscreen_video_bottom_title) {
            handleClick(v, ClickType.TITLE);
        } else if (v.getId() == R.id.ab_fullscreen_video_bottom_description) {
            handleClick(v, ClickType.DESCRIPTION);
        } else if (v.getId() == R.id.ab_fullscreen_video_bottom_download) {
            handleClick(v, ClickType.DOWNLOAD);
        } else if (v.getId() == R.id.ab_fullscreen_video_img) {
            handleClick(v, ClickType.ICON);
        } else if (v.getId() == R.id.ab_fullscreen_video_bottom_layout) {
            handleClick(v, ClickType.ITEM);
        } else if (v.getId() == R.id.ab_close_dialog_btn) {
            handleClick(v, ClickType.DOWNLOAD);
        } else if (v.getId() == R.id.ab_close_dialog_title) {
            handleClick(v, ClickType.TITLE);
        } else if (v.getId() == R.id.ab_close_dialog_icon) {
            handleClick(v, ClickType.ICON);
        } else if (v.getId() == R.id.ab_rl_close_dialog) {
            handleClick(v, ClickType.ITEM);
        }
    }

    /**
     * The first call sets the video path with its MD5, shows the buffering animation and registers
     * the error and prepared listeners; any later call only resumes playback.
     */
    private void prepareVideo() {
        if (videoStarted) {
            videoView.start();
            return;
        }
        videoStarted = true;
        videoView.setVideoPath(videoUrl, adData.getVideoMd5(), this);
        videoView.requestFocus();
        bufferView.setVisibility(View.VISIBLE);
        // The buffer view's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        final AnimationDrawable background = (AnimationDrawable) bufferView.getBackground();
        background.start();
        // On a playback error the listener gets the what code and a message built from the extra
        // code, the end card replaces the video and the buffer indicator hides; both codes are
        // then logged by their MediaPlayer constant.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                interactionListener.onVideoError(what, com.StringDecryptor.a(new byte[]{}, "") + extra);
                showCloseDialog();
                bufferView.setVisibility(View.GONE);
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + what);
                        break;
                }
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + extra);
                        break;
                }
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        // Preparation stops the buffer animation, sets the countdown, notifies load and play
        // start, and only then registers the completion and progress listeners, so neither runs
        // before the video is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                background.stop();
                bufferView.setVisibility(View.GONE);
                // Scales the video to fill the view, cropping the parts that overflow.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                videoPrepared = true;

                interactionListener.onVideoLoad();
                interactionListener.onVideoPlayStart();
                // Duration in whole seconds rounded to nearest: 15,600 ms gives (15600 + 500) /
                // 1000 = 16.
                int duration = (videoView.getDuration() + 500) / 1000;
                progressText.setText(duration + "");
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // With cyclic play the completion resets videoStarted and calls
                        // prepareVideo again, which sets the path afresh instead of showing the
                        // end card.
                        if (videoPolicy.isCyclePlay()) {
                            videoStarted = false;
                            prepareVideo();
                            return;
                        }
                        // Without cyclic play the video rewinds, the banner, countdown container
                        // and voice view hide, and the end card appears; which container hides
                        // depends on the ad-mark flag.
                        videoView.seekTo(0);
                        videoPrepared = false;
                        bottomLayout.setVisibility(View.GONE);
                        if (adData.isAdMark()){
                            rewardAdView.setVisibility(View.GONE);
                        }else{
                            startLayout.setVisibility(View.GONE);
                        }
                        voiceView.setVisibility(View.GONE);
                        videoView.onPlaybackCompleted();
                        showCloseDialog();
                        videoView.outPlaybackIfNecessary(true);
                        // The completion callback, the countdown text and the VIDEO_COMPLETE
                        // report all run only when a listener is set; the report goes through the
                        // reward reporter with the shared report entity.
                        if (ABFullscreenVideoAdActivity.interactionListener != null) {
                            ABFullscreenVideoAdActivity.interactionListener.onVideoComplete();
                            progressText.setText(TextDecoder.decode(new byte[]{}, ""));
                            ABFullscreenVideoAdActivity.adReport.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                            BellaLorManager.getInstance().getReporter().reportRewardData(ABFullscreenVideoAdActivity.adReport, ABFullscreenVideoAdActivity.adTracker);
                        }
                    }
                });
                videoView.setOnProgressUpdateListener(new ABTextureVideoView.OnProgressUpdateListener() {
                    // Per-listener flag, so the banner animates once even though many progress
                    // updates fall within the fifth second.
                    boolean showBottomLayout = true;

                    @Override
                    public void onProgressUpdate(int position, int duration) {
                        // remaining seconds, rounded
                        int progress = (duration - position + 500) / 1000;
                        progressText.setText(progress + "");
                        // Integer division makes this true for positions 5,000 to 5,999 ms; the
                        // flag limits it to the first such update.
                        if (position / 1000 == 5 && showBottomLayout) {
                            animateBottomIn();
                            showBottomLayout = false;
                        }
                        // Every update with a position from 1,000 to 1,999 ms starts its own
                        // thread that fetches a frame of the video into cachedBitmap, so several
                        // threads may run and the last one to finish sets the field.
                        if (position / 1000 == 1) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    cachedBitmap = FastBlurUtility.getNetVideoBitmap(videoUrl);
                                }
                            }).start();
                        }
                        // Fires on each update in the final two seconds, for example from 13,000
                        // ms of a 15,000 ms video; the completion path later calls the same method
                        // with true.
                        if (position >= duration - 2000) {
                            videoView.outPlaybackIfNecessary(false);
                        }
                    }
                });
                // When skipped is set and the end card is not showing, the banner slides in right
                // after preparation.
                if (closeState != 1 && skipped) {
                    animateBottomIn();
                }
            }
        });
    }

    /**
     * Slides the banner up from one of its own heights below to its place over 400 ms, after a 500
     * ms delay; visibility is set inside the delayed runnable so the banner appears just as the
     * animation starts.
     */
    final void animateBottomIn() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(anim);
            }
        }, 500);
    }

    /**
     * Created in bindContent with default settings; its cyclic-play flag decides whether
     * completion replays or ends.
     */
    ABAdNativeVideoPolicy videoPolicy;
    String videoUrl;
    /**
     * Written from the background thread started during the first second of playback.
     */
    Bitmap cachedBitmap;
    /**
     * True from preparation until completion; completion clears it unless cyclic play restarts the
     * video.
     */
    boolean videoPrepared;
    private LoadingDialog2 viewHelper;

    /**
     * Sets closeState to 1 first so the dislike view now closes the activity, then hides the video
     * area and fills the end card from the ad data; the icon loads twice, plainly into the card
     * and through loadTransform into the background.
     */
    final void showCloseDialog() {
        closeState = 1;
        String actionText = com.StringDecryptor.a(new byte[]{}, "");
        // Same ordinal rule as in bindContent: download ads get their own button label.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            actionText = com.StringDecryptor.a(new byte[]{}, "");
        }
        videoViewLayout.setVisibility(View.GONE);
        closeDialogLayout.setVisibility(View.VISIBLE);
        closeDialogTitle.setText(adData.getTitle());
        closeDialogDesc.setText(adData.getDescription());
        closeDialogButton.setText(actionText);
        closeBgView.setVisibility(View.VISIBLE);
        closeVideoIcon.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().load(this, adData.getIconUrl(), closeDialogIconView);
        GlideUtils.getInstance().loadTransform(this,adData.getIconUrl(), closeBgView);
    }

    /**
     * Skips taps within 1,000 ms of the last one, then reports through the click tracker, the
     * listener and the shared reporter in that order, and finally navigates unless the slot
     * handles URLs; with no click tracker nothing is reported or opened.
     */
    private void handleClick(final View view, final ClickType clickType) {
        if (ClickUtils.isDoubleClick(1000L)) {
            return;
        }
        // The map holds exactly one entry, the click type and its view, so the loop body runs once
        // per click.
        Map<ClickType, View> map = new HashMap<>();
        map.put(clickType, view);
        for (Map.Entry<ClickType, View> entry : map.entrySet()) {
            final View viewTrimmed = entry.getValue();
            if (clickTracker != null) {
                // The measured size and the recorded touch coordinates go into the click report
                // together with the click type's flag and the placement id.
                viewWidth = viewTrimmed.getMeasuredWidth();
                viewHeight = viewTrimmed.getMeasuredHeight();
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + viewTrimmed.getMeasuredWidth(), true);
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + viewTrimmed.getMeasuredHeight(), true);
                clickTracker.reportClick(nativeAd.getPlacementId(), adTracker,
                        entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                LogUtils.e(logTag, com.StringDecryptor.a(new byte[]{}, ""), true);
                clickData = new ABAdNativeData();
                clickData.setLandingUrl(adData.getLandingUrl());
                clickData.setDownloadUrl(adData.getAppDownloadUrl());
                clickData.setInteractType(adData.getInteractType());
                interactionListener.onAdClick(clickData);
                // The same report entity is reused, so its report type is switched to CLICK before
                // sending; a later completion sets it back to VIDEO_COMPLETE.
                adReport.setReportType(ReportType.CLICK.getReportType());
                BellaLorManager.getInstance().getReporter().report(adReport, adTracker);

                // When the slot handles URLs itself, no page or download opens here, and the
                // landing and download URLs reach the host only through clickData.
                if (!adSlot.isHandleUrl()) {
                    openLanding(viewTrimmed);
                }
            }
        }
    }

    /**
     * Interact type 0 with a landing URL opens it in an in-app web page or through the device;
     * type 1 downloads the app or opens a landing page carrying full app details; any other type
     * opens nothing.
     */
    private void openLanding(final View view) {
        if (adData.getInteractType() == 0 && adData.getLandingUrl() != null) {
            NativeAdData dto = new NativeAdData();
            dto.SetLandingUrl(adData.getLandingUrl());
            dto.SetClickUrl(clickTracker.getClickLink2(nativeAd.getPlacementId()));

            // URLs with either of the two prefixes open in an in-app web activity, using the
            // alternate web activity when the app config reports that SDK as present; any other
            // URL is handed to DeviceInfo2.openUrl.
            if (adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                if (BellaLorManager.getInstance().getAppConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(view.getContext(), dto);
                } else {
                    LandingPageLauncher.openWebActivity(view.getContext(), dto);
                }
            } else {
                DeviceInfo2.openUrl(view.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == 1) {
            // A missing landing URL, or one ending with the given suffix, means a direct download;
            // otherwise the landing page is shown.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                // When the slot asks for a download dialog the download waits for the positive
                // button; the negative button has no listener and only dismisses.
                if (adSlot.isDownLoadDialog()) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(view.getContext()).build();
                    builder.reset()
                            .setTitle(com.StringDecryptor.a(new byte[]{}, ""))
                            .setMessage(com.StringDecryptor.a(new byte[]{}, ""))
                            .setNegativeButton(com.StringDecryptor.a(new byte[]{}, ""), null)
                            .setPositiveButton(com.StringDecryptor.a(new byte[]{}, ""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without storage permission the tap only logs a warning and
                                    // returns, so no download starts.
                                    if (!CheckPermissionUtils.verifyStoragePermissions(ABFullscreenVideoAdActivity.this)) {
                                        LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""), false);
                                        return;
                                    }
                                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                                    // The download service receives the download URL, package name
                                    // and app name as three extras; the same three are sent when
                                    // no dialog is required.
                                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppPkg());
                                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppName());
                                    view.getContext().startService(intent);
                                }
                            });
                    builder.show();
                } else {
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppPkg());
                    intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), adData.getAppName());
                    view.getContext().startService(intent);
                }
            } else {
                // The landing page object carries the click link, download URL, icon, title,
                // description, app name and package, unlike the type 0 case, which sets only the
                // landing and click URLs.
                NativeAdData dto = new NativeAdData();
                dto.SetLandingUrl(adData.getLandingUrl());
                dto.SetClickUrl(clickTracker.getClickLink2(nativeAd.getPlacementId()));
                dto.SetDownloadUrl(adData.getAppDownloadUrl());
                dto.SetIconUrl(adData.getIconUrl());
                dto.SetTitle(adData.getTitle());
                dto.SetDesc(adData.getDescription());
                dto.SetAppName(adData.getAppName());
                dto.SetPkgName(adData.getAppPkg());

                if (adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                    if (BellaLorManager.getInstance().getAppConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(view.getContext(), dto);
                    } else {
                        LandingPageLauncher.openWebActivity(view.getContext(), dto);
                    }
                } else {
                    DeviceInfo2.openUrl(view.getContext(), adData.getLandingUrl());
                }
            }
        }
    }

}
