/*
 * Shows a native video ad whose playback follows an ABAdNativeVideoPolicy. Each constructor stores
 * the video URL, the cover image and the policy, using a default policy when none is passed. It
 * then calls initView, which inflates the layout and either starts playback or shows the play
 * overlay, depending on the auto-play policy. startVideo sets up the player only once; its
 * prepared callback hides the overlay, sends impression and exposure reports, applies the seek and
 * the mute setting, and attaches the completion and first-frame handlers. Pausing and resuming
 * come from a lifecycle fragment on the hosting Activity, the play button, taps on the video and
 * setUserPlay, and all of them update the same overlay views and pause flags.
 */
package com.ab.ads.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ab.ads.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.AdLifecycleFragment;
import com.ab.ads.abnativead.AdViewLifecycle;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.BellaLorDrawVideoAdapter;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.util.DeviceInfo2;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

/**
 * @ClassName ADVideoView
 * @Description native视频广告view
 */
public class ADVideoView extends RelativeLayout implements AdViewLifecycle {

	/**
	 * log tag
	 */
	private static final String TAG = com.StringDecryptor.a(new byte[]{}, "");

	/**
	 * context
	 */
	private Context context;

	/**
	 * video view
	 */
	private ABTextureVideoView videoView;

	/**
	 * url
	 */
	private String videoUrl;

	/**
	 * 播放前的封面图片
	 */
	private Image image;

	/**
	 * 播放样式
	 */
	private ABAdNativeVideoPolicy videoPolicy;

	/**
	 * 加载进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 缓冲圆形图片
	 */
	private ImageView bufferView;

	/**
	 * 封面图片加载
	 */
	private ImageView coverView;

	/**
	 * 点击播放
	 */
	private View playButton;

	/**
	 * 播放器是否已初始化
	 */
	private boolean playerStarted = false;
	
	/**
	 * loaded flag
	 */
	private boolean loaded = false;
	
	/**
	 * 中断进度
	 */
	private int seekPosition = 0;

	private boolean enabled = true;

	/**
	 * 用户是否暂停了播放
	 */
	public static boolean userPaused = false;
	/**
	 * Toggle used only by the video-surface click listener installed in setVideoViewClick; it is
	 * separate from the static userPaused flag that the play button uses.
	 */
	private boolean viewClickPaused = false;

	/**
	 * report flag
	 */
	private boolean reported = false;

	/**
	 * 用户播放设置的背景
	 */
	private boolean playBgSet = false;

	/**
	 * 用户播放按钮背景
	 */
	private ImageView userIconView;
	/**
	 * These two views make up the default pause overlay; taps on the video show them only while
	 * setPlayViewBg has not supplied a custom icon.
	 */
	private ImageView circleView;
	private ImageView playIconView;

	/**
	 * 信息流报道
	 */
	private ABDrawExpressAdInteractionListener interactionListener;
	/**
	 * These fields are set only through setFeedAdData. The prepared callback reads them when it
	 * fires, not when it is registered, so reporting happens only if they are set before the video
	 * finishes preparing.
	 */
	private BellaLorDrawVideoAdapter adapterData;
	private NativeAdLoader nativeListener;
	private String adId;
	private AdReportEntity adEntity;
	private AdData adExtra;

	/**
	 * The first image in the ad data becomes the cover, and an empty or null image list leaves no
	 * cover. seekPosition stays 0, so playback starts from the beginning.
	 */
	public ADVideoView(Context context, ABAdData adData,
			ABAdNativeVideoPolicy videoPolicy) {
		super(context);
		this.context = context;
		this.videoUrl = adData.getVideoUrl();
		if(adData.getImages() != null && adData.getImages().size() > 0){
			this.image = (Image) adData.getImages().get(0);
		}
		this.videoPolicy = videoPolicy;
		if(videoPolicy == null){
			this.videoPolicy = new ABAdNativeVideoPolicy();
		}
		initView(context);
	}

	/**
	 * seekPosition is passed to seekTo once the video is prepared. For example, 12000 resumes the
	 * video 12 seconds in.
	 */
	public ADVideoView(Activity activity, String videoUrl, Image image, int seekPosition,
                       ABAdNativeVideoPolicy videoPolicy) {
		super(activity);
		this.videoUrl = videoUrl;
		this.image = image;
		this.videoPolicy = videoPolicy;
		this.seekPosition = seekPosition;
		if(videoPolicy == null){
			this.videoPolicy = new ABAdNativeVideoPolicy();
		}
		initView(activity);
	}

	/**
	 * 打开视频
	 */
	public void prepare() {
		videoView.prepare();
	}

	/**
	 * get position
	 * 
	 * @return current playback position
	 */
	public int getCurrentPosition(){
		return videoView.getCurrentPosition();
	}

	/**
	 * 开始播放
	 */
	private void startVideo() {
		// After the first call, later calls only resume the player, so the URI and the listeners
		// are installed once per view.
		if(playerStarted){
			videoView.start();
			return;
		}
		playerStarted = true;

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Logs the error code and returns false, so the error is not reported as handled.
				LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + what, false);
				return false;
			}
		});

		Uri videoUri = Uri.parse(videoUrl);
		videoView.setVideoURI(videoUri);
		videoView.requestFocus();

		// The buffering animation runs until the first frame renders. The cast below requires the
		// buffer view's background to be an AnimationDrawable.
		bufferView.setVisibility(View.VISIBLE);
		final AnimationDrawable animation = (AnimationDrawable) bufferView
				.getBackground();
		animation.start();

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {

				playButton.setVisibility(View.INVISIBLE);
				circleView.setVisibility(View.GONE);
				playIconView.setVisibility(View.GONE);
				userIconView.setVisibility(View.GONE);

				// Because of the reported flag, at most one impression per view goes through the
				// loader, and only when a loader and an ad id were supplied.
				if(nativeListener != null && adId != null && !reported){
					nativeListener.reportImpression(null, adId, adExtra);
					reported = true;
				}

				// Unlike the impression above, this exposure report has no flag of its own, so it
				// is sent each time this callback runs with all three values present.
				if(interactionListener != null && adapterData != null && adEntity != null){
					LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""), true);
					interactionListener.onADShow(adapterData);
					adEntity.setReportType(ReportType.EXPOSURE.getReportType());
					BellaLorManager.getInstance().getReportManager().report(adEntity, adExtra);
				}

				// The seek comes after start. A seekPosition of 0 leaves playback at the
				// beginning.
				videoView.start();

				//reset playing progress
				if(seekPosition != 0){
					videoView.seekTo(seekPosition);
				}

				//set volume
				if (videoPolicy != null) {
					// When muted, both channels are set to 0. Otherwise both play at full volume.
					if (videoPolicy.videoMuted) {
						mediaPlayer.setVolume(0, 0);
					} else {
						mediaPlayer.setVolume(1.0f, 1.0f);
					}
				}

				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// With autoReplay the video loops from 0. Without it, the video rewinds
						// and the play button reappears, so the next start begins at the
						// beginning.
						if(videoPolicy.autoReplay){
							videoView.seekTo(0);
							videoView.start();
						}else{
							videoView.seekTo(0);
							playButton.setVisibility(View.VISIBLE);
						}
					}
				});
				mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(final MediaPlayer mp, int what, int extra) {
						// On the first rendered frame, the cover is hidden through the view's
						// handler, the buffer animation stops, and the progress loop starts if the
						// policy allows it.
						if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
							getHandler().post(new Runnable() {
								@Override
								public void run() {
									coverView.setVisibility(View.INVISIBLE);
								}
							});
							bufferView.setVisibility(View.GONE);
							animation.stop();
							if (videoPolicy != null) {
								if (videoPolicy.progressViewEnable) {
									final int duration = mp
											.getDuration();
									final Handler handler = new Handler();
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Progress is a whole percentage of the duration:
											// 15000 ms of 60000 ms gives 25. The runnable posts
											// itself again every 100 ms. Any exception, including
											// the divide by zero from a 0 duration, removes it and
											// ends the loop.
											try {
												int progress = mp
														.getCurrentPosition()
														* 100 / duration;
												progressBar
														.setProgress(progress);
												handler.postDelayed(this, 100);
											} catch (Exception e) {
												LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""), true);
												handler.removeCallbacks(this);
											}
										}
									});
								}

							} else {
								// Runs the same 100 ms percentage loop as above, for the case
								// where no policy is present.
								final int duration = mp.getDuration();
								final Handler handler = new Handler();
								handler.post(new Runnable() {
									@Override
									public void run() {
										try {
											int progress = mp
													.getCurrentPosition()
													* 100 / duration;
											progressBar.setProgress(progress);
											handler.postDelayed(this, 100);
										} catch (Exception e) {
											LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""), true);
											handler.removeCallbacks(this);
										}
									}
								});
							}
						}
						return false;
					}
				});
			}
		});

		// For a context that is not an Activity the cast throws, so the view only logs and
		// receives no lifecycle callbacks.
		try {
			Activity activity = (Activity) getContext();
			bindToActivity(activity);
		} catch (Exception e){
			LogUtils.w(TAG, com.StringDecryptor.a(new byte[]{}, ""), true);
		}
	}

	/**
	 * initView
	 *
	 * @param context context
	 */
	private void initView(Context context) {
		// Inflating with this as the parent and attach set to true makes the layout's views
		// children of this RelativeLayout.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ab_native_ad_video, this,
				true);

		videoView = (ABTextureVideoView) view.findViewById(R.id.ab_video_view);
		progressBar = (ProgressBar) view.findViewById(R.id.video_progress);
		bufferView = (ImageView) view.findViewById(R.id.video_buffer);
		coverView = (ImageView) view.findViewById(R.id.video_cover);
		playButton = view.findViewById(R.id.video_play);
		userIconView = (ImageView) view.findViewById(R.id.ab_user_icon);
		circleView = (ImageView) view.findViewById(R.id.ab_video_circle);
		playIconView = (ImageView) view.findViewById(R.id.ab_video_play);

		// The attached controller stays invisible; what the user sees are the play overlay views
		// set up below.
		MediaController mediaController = new MediaController(context);
		mediaController.setVisibility(View.INVISIBLE);
		videoView.setMediaController(mediaController);

		if(videoPolicy != null){
			//是否开启播放前封面图片
			if(videoPolicy.coverImageEnable){
				coverView.setVisibility(View.VISIBLE);
				if(image != null && image.getUrl() != null){
					GlideUtils.getInstance().load(context, image.getUrl(), coverView);
				}
			}
			//是否显示播放进度
			if(!videoPolicy.progressViewEnable){
				progressBar.setVisibility(View.GONE);
			}
		}

		// With userControlEnable, each tap switches between pausing and playing. userPaused is
		// static, so that state is shared by every ADVideoView. Without userControlEnable, a tap
		// only starts playback.
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(videoPolicy.userControlEnable){
					if(userPaused){
						userPaused = false;
						startVideo();
						playButton.setVisibility(View.INVISIBLE);
						circleView.setVisibility(View.GONE);
						playIconView.setVisibility(View.GONE);
						userIconView.setVisibility(View.GONE);
					}else{
						userPaused = true;
						playButton.setVisibility(View.VISIBLE);
						circleView.setVisibility(View.VISIBLE);
						playIconView.setVisibility(View.VISIBLE);
						userIconView.setVisibility(View.GONE);
						videoView.pause();
					}
				}else{
					startVideo();
					playButton.setVisibility(View.INVISIBLE);
					circleView.setVisibility(View.GONE);
					playIconView.setVisibility(View.GONE);
					userIconView.setVisibility(View.GONE);
				}
			}
		});

		// Playback starts automatically by default. Wifi starts it only when Wi-Fi is connected,
		// and Never waits for a tap. Any other policy value keeps the default.
		boolean start = true;
		if(videoPolicy != null){
			if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Wifi) {
				start = DeviceInfo2.isWifiConnected(getContext());
			} else if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Never) {
				start = false;
			} else if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Always) {
				start = true;
			}
		}

		// When playback does not start, the play overlay is shown and the buffer indicator is
		// hidden until startVideo runs.
		if (start) {
			startVideo();
		} else {
			playButton.setVisibility(View.VISIBLE);
			playIconView.setVisibility(View.VISIBLE);
			circleView.setVisibility(View.VISIBLE);
			bufferView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets the height from the cover image's aspect ratio. For example, a width of 1080 and an
	 * image of 640x360 give 1080*360/640 = 607, which becomes an exact height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// without image dimensions the aspect ratio is unknown
		if (image == null || image.getWidth() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = width * image.getHeight() / image.getWidth();
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void bindToActivity(Activity activity) {
		getFragment(activity).setLifecycleListener(this);
	}

	private AdLifecycleFragment getFragment(Activity activity) {
		return findOrAddFragment(activity.getFragmentManager());
	}

	/**
	 * The fragment is looked up by tag and added only if it is missing, so the Activity's
	 * FragmentManager keeps one instance. commitAllowingStateLoss lets the add be committed even
	 * after the Activity has saved its state.
	 */
	private AdLifecycleFragment findOrAddFragment(FragmentManager fm) {
		AdLifecycleFragment current = (AdLifecycleFragment) fm
				.findFragmentByTag(com.StringDecryptor.a(new byte[]{}, ""));
		if (current == null) {
			current = new AdLifecycleFragment();
			fm.beginTransaction().add(current, com.StringDecryptor.a(new byte[]{}, "")).commitAllowingStateLoss();
		}
		return current;
	}

	@Override
	public void onStart() {}

	/**
	 * Resumes the video and hides the overlay whatever state userPaused or viewClickPaused is in.
	 */
	@Override
	public void onResume() {
		videoView.resumePlayback();
		playButton.setVisibility(View.INVISIBLE);
		circleView.setVisibility(View.GONE);
		playIconView.setVisibility(View.GONE);
		userIconView.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		videoView.pause();
	}

	@Override
	public void onStop() {}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress(){
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 设置音量
	 * @param mute
	 */
	public void setVolume(boolean mute){
		if(videoView != null){
			videoView.setVolume(mute);
		}
	}

	/**
	 * 用户控制播放 (对接接管利用)
	 * @param controlable 用户是否可控制.
	 * true: 需要用户控制
	 * false: 开始播放
	 */
	public void setUserPlay(boolean controlable){
		if(controlable){
			playButton.setVisibility(View.VISIBLE);
			circleView.setVisibility(View.VISIBLE);
			playIconView.setVisibility(View.VISIBLE);
			userIconView.setVisibility(View.GONE);
			userPaused = true;
			videoView.pause();
		}else{
			userPaused = false;
			startVideo();
			playButton.setVisibility(View.INVISIBLE);
			circleView.setVisibility(View.GONE);
			playIconView.setVisibility(View.GONE);
			userIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否支持控制视频停播
	 * @param clickable 是否支持视频停播
	 */
	public void setVideoViewClick(boolean clickable){
		if(clickable){
			playButton.setClickable(false);
			videoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!viewClickPaused){
						viewClickPaused = true;
						playButton.setVisibility(View.VISIBLE);
						videoView.pause();
						// A bitmap supplied through setPlayViewBg replaces the circle and play
						// icon in this paused state.
						if(playBgSet){
							userIconView.setVisibility(View.VISIBLE);
							playIconView.setVisibility(View.GONE);
							circleView.setVisibility(View.GONE);
						}else{
							userIconView.setVisibility(View.GONE);
							playIconView.setVisibility(View.VISIBLE);
							circleView.setVisibility(View.VISIBLE);
						}
					}else{
						viewClickPaused = false;
						startVideo();
						playButton.setVisibility(View.GONE);
						userIconView.setVisibility(View.GONE);
						playIconView.setVisibility(View.GONE);
						circleView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 信息流广告数据
	 * @param interactionListener
	 * @param adapterData
	 */
	public void setFeedAdData(ABDrawExpressAdInteractionListener interactionListener, BellaLorDrawVideoAdapter adapterData,
			NativeAdLoader nativeListener, String adId, AdReportEntity adEntity, AdData adExtra){
		this.interactionListener = interactionListener;
		this.adapterData = adapterData;
		this.nativeListener = nativeListener;
		this.adId = adId;
		this.adEntity = adEntity;
		this.adExtra = adExtra;
	}

	/**
	 * 用户设置的播放按钮
	 * @param bitmap
	 */
	public void setPlayViewBg(Bitmap bitmap){
		playBgSet = true;
		userIconView.setImageBitmap(bitmap);
	}

}
