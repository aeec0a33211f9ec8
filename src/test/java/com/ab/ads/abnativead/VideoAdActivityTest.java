/*
 * Drives the reward, fullscreen and GDT fullscreen video ad activities under Robolectric, with
 * ShadowMediaPlayer serving a 15-second video at VIDEO and recording each player it creates. The
 * listeners passed to configure, launch or setAdParams append short names to calls, and each test
 * compares calls with an expected sequence. Helpers build an ABAdNative whose data points at
 * VIDEO, make a video view prepare and then fail, and dispatch a tap. tearDown resets the static
 * state these screens keep between tests: the create listener, the GDT screen's nativeAd field and
 * the ClickUtils click time.
 */
package com.ab.ads.abnativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.view.ABTextureVideoView;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.Utils;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The video ad screens: an orientation other than 2 (for example 0, left unset) shows them
 * upright, and a playback error after the video is prepared is an error, not a finished video.
 * The GDT screen destroys its ad when it closes, not when the system recreates it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {

    /**
     * Registered with ShadowMediaPlayer in setUp, so a player given this URL prepares with the
     * registered duration; both the ad data and the data source use it.
     */
    private static final String VIDEO = "https://video.example/ad.mp4";

    /**
     * Every MediaPlayer the screens create, in creation order; the helpers take the last one as
     * the player of the video view they just gave a surface.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // MediaInfo(15000, 0) is a 15000 ms video with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The create listener is static, so tearDown clears it; left in place, it would keep
        // adding players to a finished test's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
        // setAdParams keeps the GDT ad in this static field, so it is cleared to stop one test's
        // ad from reaching the next screen.
        ReflectionHelpers.setStaticField(ABGdtFullscreenVideoAdActivity.class, "nativeAd", null);
        // Resets the static last click time that tap also clears before each press.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
    }

    /**
     * Each call makes a new ABAdData, so two screens in one test never share ad data.
     */
    private ABAdNative ad() {
        ABAdData data = new ABAdData();
        data.setVideoUrl(VIDEO);
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);
        return ad;
    }

    /** Gives the video view a surface, lets the video prepare, then makes playback fail. */
    private void prepareThenFail(Activity activity, int videoViewId) {
        ABTextureVideoView videoView = activity.findViewById(videoViewId);
        // Hands the view a 360 by 640 surface as if its texture had just become ready, which is
        // when a player for VIDEO is created.
        videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // Runs the queued main-thread work, including the shadow player's preparation, so the
        // video is prepared before the error arrives.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO goes to the player's error listener after
        // preparation; the second idle lets the screen's reaction run.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * configure stores the listener, reward info, slot and AdData statically before the activity
     * exists, and the intent carries the ad. The controller is returned unbuilt, so a test can
     * replace static fields before setup.
     */
    private ActivityController<ABRewardAdVideoActivity> rewardScreen() {
        ABRewardAdVideoActivity.configure(new ABRewardVideoInteractionListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick(ABAdNativeData data) { calls.add("click"); }
            public void onAdClose() { calls.add("close"); }
            public void onVideoComplete() { calls.add("complete"); }
            public void onVideoError(int code, String message) { calls.add("error"); }
            public void onRewardVerify(boolean rewardVerify, ABRewardInfo rewardInfo) { calls.add("reward"); }
        }, new ABRewardInfo(), null, new ABAdSlot.Builder().build(), new AdData());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABRewardAdVideoActivity.class)
                .putExtra("", ad());
        return Robolectric.buildActivity(ABRewardAdVideoActivity.class, intent);
    }

    /**
     * launch hands over the ad, info, slot and listener before the screen exists, which is why the
     * activity is built here without an intent.
     */
    private ActivityController<ABFullscreenVideoAdActivity> fullscreenScreen() {
        ABFullscreenVideoAdActivity.launch(ad(), new ABFullScreenInfo(), new ABAdSlot.Builder().build(),
                new ABFullScreenVideoInteractionListener() {
                    public void onAdShow() { calls.add("show"); }
                    public void onAdClick(ABAdNativeData data) { calls.add("click"); }
                    public void onAdClose() { calls.add("close"); }
                    public void onSkippedVideo() { calls.add("skip"); }
                    public void onVideoComplete() { calls.add("complete"); }
                    public void onVideoError(int code, String message) { calls.add("error"); }
                    public void onVideoLoad() { calls.add("load"); }
                    public void onVideoPlayStart() { calls.add("start"); }
                }, new AdData());
        return Robolectric.buildActivity(ABFullscreenVideoAdActivity.class);
    }

    /**
     * create may throw StringIndexOutOfBoundsException while binding views; the controller is
     * still returned, and its activity keeps whatever onCreate set before the throw, such as the
     * requested orientation.
     */
    private ActivityController<ABGdtFullscreenVideoAdActivity> createdGdtScreen() {
        ActivityController<ABGdtFullscreenVideoAdActivity> gdt =
                Robolectric.buildActivity(ABGdtFullscreenVideoAdActivity.class);
        try {
            gdt.create();
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // bindViews parses a colour kept as a hidden string, which is not decoded here
        }
        return gdt;
    }

    /** Presses the view at x, y and lets go 2 px further on, as a finger does. */
    private static void tap(View view, int x, int y) {
        // Cleared before each press, so an earlier tap in the same test leaves no click time
        // behind.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        long now = SystemClock.uptimeMillis();
        // Down at (x, y) and up at (x + 2, y + 2) 50 ms later; for tap(view, 10, 20) the up lands
        // at 12, 22.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + 2, y + 2, 0));
        // Runs the click handling queued on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnsetOrientationShowsTheScreensUpright() {
        // setup runs create, start and resume; the default ABRewardInfo and ABFullScreenInfo set
        // no orientation, and each screen is expected to be portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                rewardScreen().setup().get().getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                fullscreenScreen().setup().get().getRequestedOrientation());

        // The GDT screen takes its parameters from setAdParams before it is created; a null ad is
        // enough here because only the orientation requested in onCreate is checked.
        ABGdtFullscreenVideoAdActivity.setAdParams(null, null, new ABFullScreenInfo(), "gdt-placement",
                "source", "tag", new ABAdSlot.Builder().build(), new AdData());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, createdGdtScreen().get().getRequestedOrientation());
    }

    @Test
    public void theGdtScreenDestroysItsAdOnlyWhenItCloses() {
        // Every method called on this ad proxy appends its name to calls, so the assertions see
        // exactly which ad methods the screen called.
        NativeUnifiedADData ad = (NativeUnifiedADData) Proxy.newProxyInstance(NativeUnifiedADData.class.getClassLoader(),
                new Class<?>[]{NativeUnifiedADData.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        ABGdtFullscreenVideoAdActivity.setAdParams(null, ad, new ABFullScreenInfo(), "gdt-placement",
                "source", "tag", new ABAdSlot.Builder().build(), new AdData());
        // destroyed without finishing, as the system does before it recreates the screen (the half-made
        // screen's onDestroy is called straight, as its lifecycle never reached created)
        createdGdtScreen().get().onDestroy();
        // A destroy without finish is expected to call nothing on the ad.
        assertEquals(List.of(), calls);
        // A second screen built from the same setAdParams call; finishing it before onDestroy is
        // the closing case, where exactly one destroy call is expected.
        ABGdtFullscreenVideoAdActivity closed = createdGdtScreen().get();
        closed.finish();
        closed.onDestroy();
        assertEquals(List.of("destroy"), calls);
    }

    @Test
    public void theFirstClickOnAVideoAdReportsWhereItWasTouched() {
        // keeps where each click was reported touched (the report itself needs the server's answer)
        final List<Integer> touches = new ArrayList<>();
        // Overrides reportClick to keep x2, y2, sw and sh from each report, four numbers per
        // click; the listener argument is null.
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(), List.of("video-1"), false, null) {
            @Override
            public void reportClick(String placementId, AdData info, int actionType, int x, int y, int x2, int y2, int sw, int sh) {
                touches.addAll(List.of(x2, y2, sw, sh));
            }
        };
        ActivityController<ABRewardAdVideoActivity> reward = rewardScreen();
        // nativeLoader is static on the reward screen and is replaced before setup, so the tap's
        // click report goes to the overriding loader.
        ReflectionHelpers.setStaticField(ABRewardAdVideoActivity.class, "nativeLoader", loader);
        tap(reward.setup().get().findViewById(R.id.ab_reward_video_bottom_title), 10, 20);
        ActivityController<ABFullscreenVideoAdActivity> fullscreen = fullscreenScreen();
        // The fullscreen screen's click tracker is a public static field, replaced the same way
        // before its setup.
        ABFullscreenVideoAdActivity.clickTracker = loader;
        tap(fullscreen.setup().get().findViewById(R.id.ab_fullscreen_video_bottom_title), 30, 40);
        // Four numbers per click in reportClick's x2, y2, sw, sh order: tap(10, 20) gives 10, 20,
        // 12, 22 and tap(30, 40) gives 30, 40, 32, 42. The down point therefore fills x2 and y2,
        // and the up point fills sw and sh.
        assertEquals(List.of(10, 20, 12, 22, 30, 40, 32, 42), touches);
    }

    @Test
    public void aRewardVideoFailingAfterPreparingIsNotReportedComplete() {
        ABRewardAdVideoActivity activity = rewardScreen().setup().get();
        prepareThenFail(activity, R.id.ab_reward_video_view);
        // Only the error callback is expected; no show, complete or reward.
        assertEquals(List.of("error"), calls);
    }

    @Test
    public void aRewardVideoPausedInItsThirtiethSecondGrantsTheRewardOnce() {
        // Registering the same data source again replaces the 15000 ms entry with a 60000 ms one
        // for this test, so a seek to 30200 ms falls inside the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ABRewardAdVideoActivity activity = rewardScreen().setup().get();
        ABTextureVideoView videoView = activity.findViewById(R.id.ab_reward_video_view);
        videoView.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        // Moves playback to 30200 ms before the screen is told that rendering has started.
        player.seekTo(30200);
        // MEDIA_INFO_VIDEO_RENDERING_START goes to the player's info listener, as when the first
        // frame is drawn.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Clicks reward_dislike, then advances the main looper by five seconds; the single
        // expected callback is one reward, with no close, complete or second reward.
        activity.findViewById(R.id.reward_dislike).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("reward"), calls);
    }

    @Test
    public void aFullscreenVideoFailingAfterPreparingIsNotReportedComplete() {
        ABFullscreenVideoAdActivity activity = fullscreenScreen().setup().get();
        prepareThenFail(activity, R.id.ab_fullscreen_video_view);
        // The fullscreen listener is expected to hear load and start before the error, and never
        // complete.
        assertEquals(List.of("load", "start", "error"), calls);
    }
}
