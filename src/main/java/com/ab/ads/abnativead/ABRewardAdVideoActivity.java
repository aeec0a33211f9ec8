/*
 * Plays a rewarded video ad full screen, counts down to the reward, then swaps the video for an
 * end card with the ad's icon, title, description and action button. Callers must call the static
 * configure method before starting the activity, because onCreate finishes at once when no reward
 * info is set. The intent must also carry the parcelable ad object whose data fills the views.
 * initViews starts playback, and the player's prepared, info and completion listeners report
 * exposure, run a once-a-second countdown that grants the reward, and hand off to showEndCard.
 * rewardState decides what the close control does, and taps on ad views go through handleClick to
 * click reporting and then openLanding.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.entity.ReportType;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.view.ABTextureVideoView;
import com.ab.ads.view.LoadingDialog2;
import com.ab.ads.view.RewardDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class ABRewardAdVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private ABTextureVideoView videoView;
    /**
     * Set by the first playVideo call, which loads the source and installs the listeners; later
     * calls only restart playback.
     */
    private boolean videoLoaded = false;
    /**
     * Tracks the voice toggle; onClick passes the old value to setVolume and then flips it.
     */
    private boolean muted = false;
    /**
     * Cleared when the video completes or the end card is shown, so neither onResume nor the exit
     * dialog's continue button restarts playback afterwards.
     */
    private boolean resumeEnabled = true;
    /**
     * Guards the exposure callback and report so they happen once, even if the player is prepared
     * again.
     */
    private boolean exposed = false;
    /**
     * 0 means the countdown is running and no reward has been granted, 1 means the reward was
     * granted, and 2 means the end card is shown. The countdown moves it from 0 to 1 only, and
     * showEndCard sets 2.
     */
    private int rewardState = 0;

    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView progressText;
    private ImageView coverImage;
    private TextView bottomTitle;
    private TextView bottomDescription;
    private Button bottomDownload;
    private RelativeLayout bottomLayout;
    private LoadingDialog2 loadingDialog;

    /**
     * The static fields set by configure are shared by every instance of this activity and keep
     * their values until configure is called again.
     */
    private static AdData adReporter;
    private static ABRewardVideoInteractionListener rewardListener;
    private static ABAdSlot adSlot;
    /**
     * Params for the bottom bar, built in onCreate from the requested orientation, so onCreate
     * must run before initViews applies them.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private ABAdNativeData adNativeData;
    private static ABRewardInfo rewardInfo;

    /**
     * Used for exposure and click reporting and for the click link given to landing pages; when it
     * is null, exposure and clicks are skipped.
     */
    private static NativeAdLoader nativeLoader;
    private static final String logTag = com.StringDecryptor.a(new byte[]{}, "");
    private ABAdData adData;
    private ImageView bufferIcon;
    private RelativeLayout playLayout;
    private ImageView voiceIcon;
    private TextView dislikeText;
    private RewardDialog exitDialog;
    private RelativeLayout closeDialogLayout;
    private ImageView closeDialogIcon;
    private TextView closeDialogTitle;
    private TextView closeDialogDesc;
    private Button closeDialogButton;
    private ImageView closeVideoBg;
    private ImageView closeVideoIcon;
    private TextView adTextView;
    private View adView;
    private View voiceView;
    private RelativeLayout videoViewLayout;
    private ImageView markIcon;
    private static final String prefKey = com.StringDecryptor.a(new byte[]{}, "");
    private static final String prefDefault = com.StringDecryptor.a(new byte[]{}, "");
    /**
     * Playback position saved on pause or when the exit dialog opens. It is set to -1 once
     * restored, so the same position is not sought twice. It starts at 0, so the first onResume
     * seeks to 0.
     */
    private int savedPosition;
    /**
     * Filled on a background thread during the first second of playback.
     */
    private Bitmap blurBitmap;
    private ABAdNative nativeAd;
    /**
     * Raw screen coordinates of the last press and release on a clickable ad view, recorded by the
     * touch listener and sent with the click report.
     */
    private float touchDownX, touchDownY, touchUpX, touchUpY;
    /**
     * Measured size of the clicked view, sent with the click report.
     */
    private int viewWidth, viewHeight;
    private String videoUrl;
    /**
     * A fresh default policy; its progressViewEnable flag decides whether the countdown runs.
     */
    private ABAdNativeVideoPolicy videoPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the reward info from configure nothing can be granted or reported, so the
        // activity closes before inflating any views.
        if (rewardInfo == null) {
            finish();
            return;
        }
        // An orientation value of 2 selects landscape and any other value selects portrait. The
        // else-if always holds when it is reached, so layoutParams is always set before
        // setMargins. In both cases the bar is 230 px tall; in portrait it spans the parent, in
        // landscape it takes the screen width.
        if (rewardInfo.getOrientation() != 2) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 230);
        } else if (rewardInfo.getOrientation() == 2) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(
                    DensityUtils.getMetricsWidth(this), 230);
        }
        layoutParams.setMargins(20, 0, 20, 30);
        // On Lollipop and later, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
        }
        // The content view must be set before initViews, since initViews looks up every view by
        // id.
        setContentView(R.layout.ab_activity_abreward_video_ad);
        initViews();
    }

    public static void configure(ABRewardVideoInteractionListener listener, ABRewardInfo info, NativeAdLoader loader, ABAdSlot abAdSlot, AdData reporter) {
        rewardListener = listener;
        rewardInfo = info;
        nativeLoader = loader;
        adSlot = abAdSlot;
        adReporter = reporter;
    }

    private void initViews() {
        // Where a clickable view is touched, for the click report
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = motionEvent.getRawX();
                    touchDownY = motionEvent.getRawY();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + motionEvent.getRawX(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + motionEvent.getRawY(), true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = motionEvent.getRawX();
                    touchUpY = motionEvent.getRawY();
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + motionEvent.getRawX(), true);
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, "") + motionEvent.getRawY(), true);
                }
                // Returning false leaves the event to the view, so the click listener still fires.
                return false;
            }
        };
        loadingDialog = new LoadingDialog2(this);
        exitDialog = new RewardDialog(this);
        Intent intent = getIntent();
        // The ad comes in as a parcelable intent extra, and its ad data supplies the video URL.
        nativeAd = intent
                .getParcelableExtra(com.StringDecryptor.a(new byte[]{}, ""));
        // Later steps read adData without a null check, so the screen needs this extra in order to
        // build.
        if (nativeAd != null) {
            adData = nativeAd.getAbAdData();
            videoUrl = adData.getVideoUrl();
        }
        videoPolicy = new ABAdNativeVideoPolicy();
        videoView = (ABTextureVideoView) findViewById(R.id.ab_reward_video_view);
        bufferIcon = (ImageView) findViewById(R.id.reward_video_buffer);
        playLayout = (RelativeLayout) findViewById(R.id.reward_video_play);
        voiceIcon = (ImageView) findViewById(R.id.reward_video_voice);
        voiceIcon.setOnClickListener(this);
        dislikeText = (TextView) findViewById(R.id.reward_dislike);
        dislikeText.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.reward_progress_text);
        closeVideoBg = (ImageView) findViewById(R.id.ab_activity_close_video_bg);
        closeVideoIcon = (ImageView) findViewById(R.id.ab_activity_close_video_iv);
        closeDialogLayout = (RelativeLayout) findViewById(R.id.ab_rl_close_dialog);
        closeDialogLayout.setOnClickListener(this);
        closeDialogLayout.setOnTouchListener(touchListener);
        closeDialogIcon = (ImageView) findViewById(R.id.ab_close_dialog_icon);
        closeDialogIcon.setOnClickListener(this);
        closeDialogIcon.setOnTouchListener(touchListener);
        closeDialogTitle = (TextView) findViewById(R.id.ab_close_dialog_title);
        closeDialogTitle.setOnClickListener(this);
        closeDialogTitle.setOnTouchListener(touchListener);
        closeDialogDesc = (TextView) findViewById(R.id.ab_close_dialog_desc);
        closeDialogDesc.setOnClickListener(this);
        closeDialogDesc.setOnTouchListener(touchListener);
        closeDialogButton = (Button) findViewById(R.id.ab_close_dialog_btn);
        closeDialogButton.setOnClickListener(this);
        closeDialogButton.setOnTouchListener(touchListener);
        videoViewLayout = (RelativeLayout) findViewById(R.id.reward_video_view_layout);
        startLayout = (LinearLayout) findViewById(R.id.ab_ll_start);
        endLayout = (LinearLayout) findViewById(R.id.ab_ll_end);
        adTextView = (TextView) findViewById(R.id.reward_ad_text);
        adView = findViewById(R.id.reward_ad_view);
        voiceView = findViewById(R.id.reward_video_voice_view);
        // The ad-mark flag shows or hides both the ad label and its companion view together.
        if (!adData.isAdMark()) {
            adTextView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            adTextView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
        // Playback starts before the bottom-bar views are looked up. The player listeners read
        // those fields only when they are called back later.
        playVideo();
        videoView.setVolume(true);
        coverImage = (ImageView) findViewById(R.id.ab_reward_video_img);
        coverImage.setOnClickListener(this);
        coverImage.setOnTouchListener(touchListener);
        bottomTitle = (TextView) findViewById(R.id.ab_reward_video_bottom_title);
        bottomTitle.setOnClickListener(this);
        bottomTitle.setOnTouchListener(touchListener);
        bottomDescription = (TextView) findViewById(R.id.ab_reward_video_bottom_description);
        bottomDescription.setOnClickListener(this);
        bottomDescription.setOnTouchListener(touchListener);
        bottomDownload = (Button) findViewById(R.id.ab_reward_video_bottom_download);
        bottomDownload.setOnClickListener(this);
        bottomDownload.setOnTouchListener(touchListener);
        bottomLayout = (RelativeLayout) findViewById(R.id.ab_reward_video_bottom_layout);
        markIcon = (ImageView) findViewById(R.id.reward_video_mark_icon);
        bottomTitle.setText(adData.getTitle());
        bottomDescription.setText(adData.getDescription());
        GlideUtils.getInstance().load(this, adData.getIconUrl(), coverImage);
        // The interact type is used as an ordinal into AdInteractType, so a value outside the
        // enum's range throws here. Only the download-app type gets its own button label.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            bottomDownload.setText(com.StringDecryptor.a(new byte[]{},
                    ""));
        } else {
            bottomDownload.setText(com.StringDecryptor.a(new byte[]{},
                    ""));
        }

        // The same params object is attached first and then given its rules, which pin the bar to
        // the bottom right of its parent.
        bottomLayout.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        SharePreferUtil.getString(prefDefault, prefKey);
        // For interact type 2, both action buttons are hidden, on the bar and on the end card.
        if (adData.getInteractType() == 2) {
            closeDialogButton.setVisibility(View.GONE);
            bottomDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the bottom bar up from one bar-height below its place to its place over 400 ms,
     * starting 500 ms after the call. The bar is made visible in the same posted step, so it does
     * not appear before it slides.
     */
    private void showBottomAnimation() {
        //创建动画对象
        final TranslateAnimation alphaAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        alphaAnimation.setDuration(400);//设置动作持续时间

        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(alphaAnimation);//动画开始
            }

        }, 500);
    }

    /**
     * The first call sets the source, shows the buffering animation and installs the error and
     * prepared listeners. Any later call only resumes the existing player.
     */
    private void playVideo() {

        if (videoLoaded) {
            //暂停播放后
            videoView.start();
        } else {
            videoLoaded = true;
            videoView.setVideoSource(videoUrl, adData.getVideoMd5(), this);
            videoView.requestFocus();
            //显示加载
            bufferIcon.setVisibility(View.VISIBLE);
            // The buffering icon's background must be an AnimationDrawable; the cast throws
            // otherwise. The reference is kept so the info listener can stop it on the first
            // frame.
            final AnimationDrawable bufferAnim = (AnimationDrawable) bufferIcon
                    .getBackground();
            bufferAnim.start();
            //加载错误时触发
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
                    rewardListener.onVideoError(arg1, com.StringDecryptor.a(new byte[]{}, "") + arg2);
                    endLayout.setVisibility(View.VISIBLE);
                    showEndCard();
                    //同时停止播放动画
                    bufferIcon.setVisibility(View.GONE);

                    switch (arg1) {
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, "") + arg1);
                            break;
                    }

                    switch (arg2) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(com.StringDecryptor.a(new byte[]{}, ""),
                                    com.StringDecryptor.a(new byte[]{}, "") + arg2);
                            break;
                    }
                    // Returning true marks the error as handled; per MediaPlayer, returning false
                    // would also invoke the completion listener.
                    return true;
                }
            });

            //视频准备完毕时触发
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // These belong to the listener instance. The handler and runnable are stored here
                // so the completion listener can cancel the countdown the info listener starts.
                boolean firstShow = true;
                private Handler handler;
                private Runnable progressRunnable;

                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    startLayout.setVisibility(View.VISIBLE);
                    endLayout.setVisibility(View.VISIBLE);
                    voiceIcon.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    // Exposure is reported once, and only when a loader and a placement id are
                    // present. The reporter is given an exposure entity and passed to
                    // loadCachedAd. The bottom bar slides in only on that first exposure.
                    if (!exposed && nativeLoader != null && nativeAd.getPlacementId() != null) {
                        rewardListener.onAdShow();
                        adReporter.setAdSource(buildReportEvent(ReportType.EXPOSURE.getReportType()));
                        nativeLoader.loadCachedAd(nativeAd.getPlacementId(), null, adReporter);
                        exposed = true;
                        if (firstShow) {
                            showBottomAnimation();//微下滑动画
                            firstShow = false;
                        }
                    }
                    // Captured once in milliseconds and used only by the countdown for videos of
                    // 30 s or less.
                    int duration = mp.getDuration();//单位毫秒
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            //结束播放视频及视频查询计时
                            rewardListener.onVideoComplete();
                            reportEvent(ReportType.VIDEO_COMPLETE.getReportType());
                            videoView.seekTo(0);
                            resumeEnabled = false;
                            bottomLayout.setVisibility(View.GONE);
                            if (handler != null && progressRunnable != null) {
                                handler.removeCallbacks(progressRunnable);
                            }
                            showEndCard();

                        }

                    });

                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                            switch (what) {
                                // On the first rendered frame, the buffering indicator is hidden
                                // and, when the policy enables it, the countdown starts.
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    bufferIcon.setVisibility(View.GONE);
                                    bufferAnim.stop();//停止动画
                                    if (videoPolicy.progressViewEnable) {
                                        handler = new Handler();
                                        progressRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Position in milliseconds; every check below works
                                                    // on whole seconds from integer division.
                                                    final int seconds = mp.getCurrentPosition();
                                                    try {
                                                        // A tick whose position falls between 1000 and 1999
                                                        // ms starts a thread that fetches a frame from the
                                                        // video URL. Ticks about a second apart normally hit
                                                        // that window once.
                                                        if (seconds / 1000 == 1) {
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    blurBitmap = FastBlurUtility.getNetVideoBitmap(videoUrl);
                                                                }
                                                            }).start();
                                                        }
                                                        // Videos longer than 30 s grant the reward at 30 s,
                                                        // and the label shows 30 minus the elapsed seconds.
                                                        // At 12.4 s, for example, 12400 / 1000 = 12 and the
                                                        // label shows 18. From 30 s on, a fixed text is
                                                        // shown. The grant needs a tick whose position falls
                                                        // within second 30 while rewardState is still 0.
                                                        if (mp.getDuration() / 1000 > 30) {
                                                            if (seconds / 1000 >= 30) {
                                                                progressText.setText(com.StringDecryptor.a(new byte[]{}, ""));
                                                                if (seconds / 1000 == 30 && rewardState == 0) {
                                                                    // Setting the state before the callback keeps the
                                                                    // reward from being granted twice across ticks.
                                                                    rewardState = 1;
                                                                    rewardInfo.setTransId(com.StringDecryptor.a(new byte[]{},
                                                                            ""));
                                                                    rewardListener.onRewardVerify(true, rewardInfo);
                                                                    reportEvent(ReportType.REWARD.getReportType());
                                                                }
                                                            } else {
                                                                progressText.setText((30 - seconds / 1000) + com.StringDecryptor.a(new byte[]{}, ""));
                                                            }
                                                        } else {
                                                            // Shorter videos count down the remaining time. With
                                                            // a duration of 15000 and a position of 9600, 5400
                                                            // ms remain and the label shows 5. The reward is
                                                            // granted on the first tick with less than 1000 ms
                                                            // left.
                                                            int time = duration - seconds;
                                                            int sTime = time / 1000;
                                                            if (sTime == 0) {
                                                                progressText.setText(com.StringDecryptor.a(new byte[]{}, ""));
                                                                if (rewardState == 0) {
                                                                    rewardState = 1;
                                                                    rewardInfo.setTransId(com.StringDecryptor.a(new byte[]{},
                                                                            ""));
                                                                    rewardListener.onRewardVerify(true, rewardInfo);
                                                                    reportEvent(ReportType.REWARD.getReportType());
                                                                }
                                                            } else {
                                                                progressText.setText(sTime + com.StringDecryptor.a(new byte[]{}, ""));
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        handler.removeCallbacks(this);
                                                    }
                                                    // The runnable reposts itself every 1000 ms; the
                                                    // completion listener removes it.
                                                    handler.postDelayed(this, 1000);
                                                } catch (Exception e) {
                                                    LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                                                            false);
                                                    handler.removeCallbacks(this);
                                                }
                                            }
                                        };
                                        // The first tick runs right away, so the label is filled
                                        // as soon as the first frame shows.
                                        handler.post(progressRunnable);
                                    }
                                    break;
                            }
                            // Returning false leaves other info events to the player's default
                            // handling.
                            return false;
                        }
                    });
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the video has completed or the end card is shown, resuming is skipped so the video
        // stays hidden and stopped. Otherwise the position saved in onPause is restored before
        // playback resumes.
        if (resumeEnabled) {
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
                savedPosition = -1;
            }
            videoView.resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved so onResume can seek back to where playback stopped.
        savedPosition = videoView.getCurrentPosition();
        videoView.pausePlayback();
    }

    @Override
    public void onClick(View view) {
        // The close control acts by state. After the reward it moves to the end card, on the end
        // card it closes the ad, and before the reward it pauses and asks whether to keep
        // watching.
        if (view.getId() == R.id.reward_dislike) {
            if (rewardState == 1) {
                showEndCard();
            } else if (rewardState == 2) {
                //播放结束
                rewardListener.onAdClose();
                videoView.pausePlayback();
                finish();
            } else if (rewardState == 0) {
                //有打断播放行为的，弹出框
                savedPosition = videoView.getCurrentPosition();
                videoView.pausePlayback();
                // The dialog can be closed only through its two buttons, not by outside touches or
                // cancel.
                exitDialog.setCancelable(false);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setListener(new RewardDialog.RewardDialogListener() {
                    @Override
                    public void onContinue() {
                        exitDialog.dismiss();
                        // Continuing mirrors onResume: restore the saved position once, and resume
                        // only while resuming is still enabled.
                        if (resumeEnabled) {
                            if (savedPosition >= 0) {
                                videoView.seekTo(savedPosition);
                                savedPosition = -1;
                            }
                            videoView.resumePlayback();
                        }
                    }

                    @Override
                    public void onGiveUp() {
                        rewardListener.onAdClose();
                        exitDialog.dismiss();
                        videoView.pausePlayback();
                        finish();
                    }
                }).show();
            }
        } else if (view.getId() == R.id.reward_video_voice) {
            // The old muted value is passed to the player and picks the icon before it flips.
            // Starting unmuted, a tap calls setVolume(false), shows the closed-voice icon and sets
            // muted to true.
            videoView.setVolume(muted);
            voiceIcon.setImageResource(muted ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
            muted = !muted;
        } else if (view.getId() == R.id.ab_reward_video_img) {
            // Each ad view maps to a click type. End-card views reuse the bar's types, and the
            // end-card container reports ITEM.
            handleClick(view, ClickType.ICON);
        } else if (view.getId() == R.id.ab_reward_video_bottom_title) {
            handleClick(view, ClickType.TITLE);
        } else if (view.getId() == R.id.ab_reward_video_bottom_description) {
            handleClick(view, ClickType.DESCRIPTION);
        } else if (view.getId() == R.id.ab_reward_video_bottom_download) {
            handleClick(view, ClickType.DOWNLOAD);
        } else if (view.getId() == R.id.ab_close_dialog_btn) {
            handleClick(view, ClickType.DOWNLOAD);
        } else if (view.getId() == R.id.ab_close_dialog_desc) {
            handleClick(view, ClickType.DESCRIPTION);
        } else if (view.getId() == R.id.ab_close_dialog_title) {
            handleClick(view, ClickType.TITLE);
        } else if (view.getId() == R.id.ab_close_dialog_icon) {
            handleClick(view, ClickType.ICON);
        } else if (view.getId() == R.id.ab_rl_close_dialog) {
            handleClick(view, ClickType.ITEM);
        }
    }

    /**
     * Sets rewardState to 2, so the next tap on the close control finishes the activity. It
     * disables resuming, pauses the video and hides the video, bar and voice controls. Then it
     * fills and shows the end card with the ad's title, description, a button label chosen by
     * interact type, the icon, and a transformed copy of the icon as background.
     */
    private void showEndCard() {
        resumeEnabled = false;
        rewardState = 2;
        videoView.pausePlayback();
        String endButton;
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            endButton = com.StringDecryptor.a(new byte[]{}, "");
        } else {
            endButton = com.StringDecryptor.a(new byte[]{}, "");
        }
        bottomLayout.setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        voiceIcon.setVisibility(View.GONE);
        videoViewLayout.setVisibility(View.GONE);
        closeDialogLayout.setVisibility(View.VISIBLE);
        closeDialogTitle.setText(adData.getTitle());
        closeDialogDesc.setText(adData.getDescription());
        closeDialogButton.setText(endButton);
        closeVideoBg.setVisibility(View.VISIBLE);
        closeVideoIcon.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().load(this, adData.getIconUrl(), closeDialogIcon);
        GlideUtils.getInstance().loadTransform(this, adData.getIconUrl(), closeVideoBg);
    }

    /**
     * Returns early when the double-click check with a 1000 ms window reports true. It then sends
     * the click report with the view's size and the recorded touch points, tells the listener,
     * reports a click event and, unless the slot handles URLs itself, opens the landing page or
     * download.
     */
    private void handleClick(View view, ClickType clickType) {
        if (ClickUtils.isDoubleClick(1000L)) {
            return;
        }
        // The map holds exactly one entry, so the loop runs once for the tapped view.
        Map<ClickType, View> maps = new HashMap<>();
        maps.put(clickType, view);
        for (Map.Entry<ClickType, View> entry : maps.entrySet()) {
            final View v = entry.getValue();
            // Without a loader, the click is neither reported nor acted on.
            if (nativeLoader != null) {
                viewWidth = v.getMeasuredWidth(); //获取宽度
                viewHeight = v.getMeasuredHeight(); //获取高度
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, "") + v.getMeasuredWidth(), true);
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, "") + v.getMeasuredHeight(), true);
                // Coordinates are truncated to int, and the click type's flag tells the report
                // which part of the ad was tapped.
                nativeLoader.reportClick(nativeAd.getPlacementId(), adReporter, entry.getKey().getFlag(), viewWidth, viewHeight, (int) touchDownX, (int) touchDownY, (int) touchUpX, (int) touchUpY);
                LogUtils.e(logTag, com.StringDecryptor.a(new byte[]{}, ""), true);
                // The listener gets a fresh object with only the landing URL, download URL and
                // interact type.
                adNativeData = new ABAdNativeData();
                adNativeData.setLandingUrl(adData.getLandingUrl());
                adNativeData.setDownloadUrl(adData.getAppDownloadUrl());
                adNativeData.setInteractType(adData.getInteractType());
                rewardListener.onAdClick(adNativeData);
                reportEvent(ReportType.CLICK.getReportType());
                // When the slot handles URLs itself, the app acts on the listener's data and no
                // page or download is started here.
                if (!adSlot.isHandleUrl()) {
                    openLanding(v);
                }
            }
        }
    }

    /**
     * Builds the same fields as reportEvent but returns the entity instead of sending it. The
     * exposure path stores it on the reporter, which loadCachedAd then receives.
     */
    private AdReportEntity buildReportEvent(int eventType) {
        AdReportEntity reportData = new AdReportEntity();
        reportData.setRewardInfo(rewardInfo);
        reportData.setPlatformId(adSlot.getAbPlatformId());
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setReportType(eventType);
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtra(com.StringDecryptor.a(new byte[]{}, ""));

        return reportData;
    }

    /**
     * Builds a report entity from the reward info, slot ids and creative id, and sends it at once
     * through the shared report manager with the reporter.
     */
    private void reportEvent(int eventType) {
        AdReportEntity reportData = new AdReportEntity();
        reportData.setRewardInfo(rewardInfo);
        reportData.setPlatformId(adSlot.getAbPlatformId());
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setReportType(eventType);
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtra(com.StringDecryptor.a(new byte[]{}, ""));

        BellaLorManager.getInstance().getReportManager().report(reportData, adReporter);
    }

    /**
     * Interact type 0 with a landing URL opens that page. Type 1 either downloads the app or opens
     * a landing page carrying the app details. Any other type does nothing.
     */
    private void openLanding(View v) {
        if (adData.getInteractType() == 0 && adData.getLandingUrl() != null) {
            NativeAdData nativeData = new NativeAdData();
            nativeData.SetLandingUrl(adData.getLandingUrl());
            nativeData.SetClickUrl(nativeLoader.getClickLink2(nativeAd.getPlacementId()));
            // URLs with either of the two prefixes open in the in-app web activity, using the X5
            // variant when the config reports it; any other URL goes to DeviceInfo2.openUrl.
            if (adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))
                    || adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                if (BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(v.getContext(), nativeData);
                } else {
                    LandingPageLauncher.openWebActivity(v.getContext(), nativeData);
                }
            } else {
                DeviceInfo2.openUrl(v.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == 1) {
            // With no landing URL, or one ending in the given suffix, the app is downloaded
            // directly by DownloadService instead of showing a page.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                // When the slot asks for it, a confirmation dialog comes first; cancelling does
                // nothing.
                if (adSlot.isDownLoadDialog()) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(v.getContext()).build();
                    builder.reset()
                            .setTitle(com.StringDecryptor.a(new byte[]{}, ""))
                            .setMessage(com.StringDecryptor.a(new byte[]{}, ""))
                            .setNegativeButton(com.StringDecryptor.a(new byte[]{}, ""), null)
                            .setPositiveButton(com.StringDecryptor.a(new byte[]{},
                                    ""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v1) {
                                    // Without storage permission, the download is not started and
                                    // a warning is logged.
                                    if (!CheckPermissionUtils.verifyStoragePermissions(ABRewardAdVideoActivity.this)) {
                                        LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                                                com.StringDecryptor.a(new byte[]{}, ""), false);
                                        return;
                                    }
                                    // The service receives the download URL, package name and app
                                    // name as extras.
                                    Intent downloadUrl = new Intent(v.getContext(), DownloadService.class);
                                    downloadUrl.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                                            adData.getAppDownloadUrl());
                                    downloadUrl.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                                            adData.getAppPkg());
                                    downloadUrl.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                                            adData.getAppName());
                                    v.getContext().startService(downloadUrl);
                                }
                            });
                    builder.show();
                } else {
                    Intent downloadUrl = new Intent(v.getContext(), DownloadService.class);
                    downloadUrl.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                            adData.getAppDownloadUrl());
                    downloadUrl.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                            adData.getAppPkg());
                    downloadUrl.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                            adData.getAppName());
                    v.getContext().startService(downloadUrl);
                }
            } else {
                // For a download ad with a regular landing URL, the page gets the full app details
                // along with the click link.
                NativeAdData nativeData = new NativeAdData();
                nativeData.SetLandingUrl(adData.getLandingUrl());
                nativeData.SetClickUrl(nativeLoader.getClickLink2(nativeAd.getPlacementId()));
                nativeData.SetDownloadUrl(adData.getAppDownloadUrl());
                nativeData.SetIconUrl(adData.getIconUrl());
                nativeData.SetTitle(adData.getTitle());
                nativeData.SetDesc(adData.getDescription());
                nativeData.SetAppName(adData.getAppName());
                nativeData.SetPkgName(adData.getAppPkg());
                if (adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))
                        || adData.getLandingUrl().startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                    if (BellaLorManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(v.getContext(), nativeData);
                    } else {
                        LandingPageLauncher.openWebActivity(v.getContext(), nativeData);
                    }
                } else {
                    DeviceInfo2.openUrl(v.getContext(), adData.getLandingUrl());
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release, so the ad can be left only through
        // the on-screen controls.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity is destroyed so its window does not
        // outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
