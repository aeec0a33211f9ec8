/*
 * Plays back a monitor device's recorded video. It asks a cloud API for a stream address, builds
 * an RTMP URL from it and feeds that URL to a VodPlayer, whose decoded YUV frames are drawn by a
 * JARenderHelper shared per surface view. Property changes drive playback:
 * PROP_PLAYBACK_LOCAL_TIME stores the event to play, and toggling PROP_PLAYBACK_STATE starts or
 * stops it; a device connection event can also restart it. start() creates the player, so
 * playback, capture and recording only act after it succeeds. A one-second CountDownTimer reports
 * playback position, and a Handler-posted Runnable reports recording length while a clip is saved;
 * release() tears both down along with the player, renderer and device callback.
 */
package com.dalvafen.onenet.moduleonenet.player;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.app.jagles.player.JARenderHelper;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public class OneNetPlaybackPlayer extends DevicePlayer {

    private static final String TAG = "OneNetPlaybackPlayer";

    /**
     * Filled in by queryAndPlayVideo with, in order: host, device id, 1-based channel, start time,
     * end time, and the access token as the whole query string.
     */
    private static final String PLAY_ADDRESS = "rtmp://%s/rvod/%s-%d-%s-%s?%s";

    /**
     * Created in initPlayer, so it is null until start() succeeds; capture, startRecording,
     * enableAudio and isPlaying return early while it is null.
     */
    private VodPlayer player;

    private JAGLSurfaceView mJAGLSurfaceView;
    private JARenderHelper mRenderHelper;

    private Handler mHandler;
    /**
     * Polls the player's recorded content length, reports it to the record callback, then reposts
     * itself one second later. It is posted by startRecording and removed by stopRecording,
     * stopVideo and release.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTotalRecordDuration = (int) player.getCurrentRecordingContentDuration();
            if (mRecordCallback != null) {
                mRecordCallback.onRecording(mTotalRecordDuration, 0);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Event start time times 1000. The position timer adds the player's current position to it to
     * report an absolute frame time.
     */
    private long playTimeMillis;
    private EventProperty currentEventProperty;
    private CountDownTimer countDownTimer;

    /**
     * -1 while not recording and reset to 0 when recording starts; a non-null mRecordFile is what
     * isRecording checks.
     */
    protected int mTotalRecordDuration = -1;
    protected String mRecordFile = null;

    /**
     * Replays the stored event on channel 0 when the device reports connection status 6 and the
     * stream state at that index is true. Events are ignored once the player is stopped.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int status, int index) {
            if (mIsStopped) return;
            switch (status) {
                case 6:
                    boolean[] streamStates = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                    // Without a PROP_STREAM_STATE array in the property map, the status change is
                    // ignored.
                    if (streamStates == null) {
                        return;
                    }
                    if (streamStates[index]) {
                        queryAndPlayVideo(0, currentEventProperty);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Seeds defaults so later casts find values: channel 0 and playback off, with the event left
     * null until the caller sets one. new Handler() binds to the constructing thread's Looper, so
     * the recording poll and the posted error callbacks run there. The device callback registered
     * here is unregistered in release.
     */
    public OneNetPlaybackPlayer(MonitorDevice monitorDevice) {
        super(monitorDevice);
        mPropertyValue.put("PROP_CHANNEL", 0);
        mPropertyValue.put("PROP_PLAYBACK_TIME", 0);
        mPropertyValue.put("PROP_PLAYBACK_LOCAL_TIME", null);
        mPropertyValue.put("PROP_PLAYBACK_STATE", false);

        mHandler = new Handler();

        monitorDevice.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getAllStreamSpeed() {
        return 0;
    }

    @Override
    public void release() {
        // Returns without releasing anything when shouldRelease() is false.
        if (!shouldRelease()) {
            return;
        }

        if (player != null) {
            player.release();
        }

        // The renderer is shared through sRenders, so it is removed and released only while this
        // view's entry is still in the map.
        if (mJAGLSurfaceView != null && sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
            sRenders.remove(mJAGLSurfaceView.hashCode());
            mRenderHelper.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            // With mHandler null, the network callbacks in queryAndPlayVideo skip posting their
            // error reports.
            mHandler = null;
        }

        mRenderHelper = null;
        mJAGLSurfaceView = null;

        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release();
    }

    /**
     * Caches one JARenderHelper per view in sRenders, keyed by the view's hash code, so players
     * bound to the same view share a renderer. Once started it returns null without rebinding, and
     * a view that is not a JAGLSurfaceView throws.
     */
    @Override
    public RenderPipe bindSurfaceView(SurfaceView surfaceView) {
        if (mIsStarted) {
            return null;
        }
        if (!(surfaceView instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        mJAGLSurfaceView = (JAGLSurfaceView) surfaceView;
        mRenderHelper = (JARenderHelper) sRenders.get(surfaceView.hashCode());
        if (mRenderHelper == null) {
            mRenderHelper = new JARenderHelper(mJAGLSurfaceView, false);
            sRenders.put(surfaceView.hashCode(), mRenderHelper);
        }

        super.bindSurfaceView(surfaceView);

        return mRenderHelper;
    }

    /**
     * Writes a snapshot of the current frame to localFile and reports the boolean result, with
     * filter and type, to every registered capture callback; nothing is reported when there is no
     * player.
     */
    @Override
    public void capture(String localFile, int type, int filter) {
        if (player==null){
            return;
        }
        boolean result=player.snapShotToFile(new File(localFile));
        if (mCaptureCallbackList != null && mCaptureCallbackList.size() > 0) {
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(result, filter, type);
            }
        }
    }

    @Override
    public int getRecordingDuration(int channel) {
        return mTotalRecordDuration;
    }

    @Override
    public boolean isRecording(int channel) {
        return mRecordFile != null;
    }

    /**
     * Only a successful start resets the duration to 0, remembers the file, notifies the callback
     * and begins the one-second poll. A false result or an exception leaves the recording state
     * untouched.
     */
    @Override
    public void startRecording(String localFile, int channel) {
        if (player==null){
            return;
        }
        File file = new File(localFile);
        try {
            boolean result=player.startRecordingContent(file);
            if (!result){
                return;
            }
            mTotalRecordDuration=0;
            mRecordFile=localFile;
            if (mRecordCallback!=null){
                mRecordCallback.onRecordStart();
            }
            mHandler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no file is being recorded. Otherwise it stops the player's recording and
     * the poll, passes the file path to the callback before clearing it, and returns the player's
     * stop result.
     */
    @Override
    public boolean stopRecording(int channel, boolean manual) {
        if (!isRecording(channel)) {
            return false;
        }
        boolean result = player.stopRecordingContent();
        mHandler.removeCallbacks(runnable);

        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(mRecordFile, manual);
        }
        mTotalRecordDuration = -1;
        mRecordFile = null;
        return result;
    }

    /**
     * Volume is 1 or 0, and unchanged requests are skipped; queryAndPlayVideo also reapplies
     * isAudioEnabled() before each new source.
     */
    @Override
    public void enableAudio(boolean enable) {
        if (player==null){
            return;
        }
        if (mAudioEnabled == enable) {
            return;
        }
        super.enableAudio(enable);
        player.setVolume(enable ? 1F : 0F);
    }

    @Override
    public boolean start() {
        // A new VodPlayer is created only when the base start succeeds.
        boolean result = super.start();
        if (result) {
            initPlayer();
        }
        return result;
    }

    @Override
    public boolean pause() {
        boolean result = super.pause();
        if (result) {
            player.pause();
        }
        return result;
    }

    @Override
    public boolean resume() {
        boolean result = super.resume();
        if (result) {
            player.start();
        }
        return result;
    }

    @Override
    public boolean stop() {
        boolean result = super.stop();
        if (result) {
            // Video is stopped only if playback was on, and the flag is cleared so a later true
            // state starts playback again.
            boolean isStart = (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE");
            if (isStart) {
                mPropertyValue.put("PROP_PLAYBACK_STATE", false);
                stopVideo();
            }
        }
        return result;
    }


    @Override
    public RenderPipe getCurrentRender() {
        super.getCurrentRender();
        return mRenderHelper;
    }

    @Override
    public boolean isPlaying(int channel) {
        if (player==null){
            return false;
        }
        // State 3 is also the state in which the state listener starts the position timer.
        return player.getPlayState()==3;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> map) {
        // Local time is handled before state, so a single map that sets a new event and turns
        // playback on plays that new event.
        handleChangePlaybackChannel(map);
        handleChangePlaybackTime(map);
        handleChangePlaybackState(map);

        super.onPropertyChanged(map);
    }

    private boolean handleChangePlaybackChannel(Map<String, Object> map) {
        return true;
    }

    /**
     * Stores the event to play; a value that is not an EventProperty turns the ClassCastException
     * into an IllegalArgumentException.
     */
    private boolean handleChangePlaybackTime(Map<String, Object> map) {
        Object value = map.get("PROP_PLAYBACK_LOCAL_TIME");
        if (value == null) {
            return false;
        }
        try {
            EventProperty property = (EventProperty) value;
            mPropertyValue.put("PROP_PLAYBACK_LOCAL_TIME", property);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_PLAYBACK_LOCAL_TIME is illegal");
        }
        return true;
    }

    /**
     * Acts only when the requested state differs from the stored one, and first captures the
     * stored event and its start time. Turning playback on needs a positive start time, otherwise
     * it throws IllegalStateException; turning it off stops the video.
     */
    private boolean handleChangePlaybackState(Map<String, Object> map) {
        Object value = map.get("PROP_PLAYBACK_STATE");
        if (value == null) {
            return false;
        }
        try {
            boolean state = (boolean) value;
            boolean oldState = (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE");
            if (state != oldState) {
                EventProperty property = (EventProperty) mPropertyValue.get("PROP_PLAYBACK_LOCAL_TIME");
                // Example: an event start time of 60 gives 60000.
                playTimeMillis = (property.getStartTime()) * 1000L;
                currentEventProperty = property;
                int channel = (int) mPropertyValue.get("PROP_CHANNEL");
                // Nothing is started or stopped after the player is stopped or while the channel
                // is negative.
                if (!mIsStopped && channel >= 0) {
                    if (state) {
                        if (property == null || playTimeMillis <= 0) {
                            throw new IllegalStateException("Play time has not been set!");
                        }
                        queryAndPlayVideo(channel, property);
                    } else {
                        stopVideo();
                    }
                }
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_PLAYBACK_STATE is illegal");
        }
        return true;
    }

    /**
     * Built once and reused; the state listener starts and cancels it. Long.MAX_VALUE as its
     * length means it keeps ticking every second until cancelled. Example: playTimeMillis 60000
     * and player position 2500 report 62500 to the frame listener.
     */
    private void initCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    if (mFrameResultListener != null) {
                        mFrameResultListener.onFrame(playTimeMillis + player.getCurrentPosition(),
                                0, 0);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
    }

    /**
     * The player uses external rendering: each frame-update callback pulls the YUV frame from the
     * player and pushes it to the shared renderer. Error, first-frame and completion events are
     * forwarded to this player's listeners, and the state listener drives the loading indicator
     * and the position timer.
     */
    protected void initPlayer() {
        player = new VodPlayer();
        player.setUseExternalRender(true);
        player.setOnExternalRenderListener(new OnExternalRenderListener() {
            @Override
            public void onVideoFrameUpdate(int width, int height, long l) {
                if (mIsStopped) {
                    return;
                }
                Yuv420pFrame yuv420pFrame = player.getYuvFrame();
                if (yuv420pFrame == null || yuv420pFrame.getDirectBuffer() == null) {
                    return;
                }
                // The buffer's whole backing array is rendered, with its full length as the size.
                byte[] data = yuv420pFrame.getDirectBuffer().array();
                if (mRenderHelper != null) {
                    mRenderHelper.renderVideoTexture(width, height, data, 0, data.length, 0, true, 0, 0, 0);
                }
            }
        });
        player.setOnRenderedFirstFrameListener(new OnRenderedFirstFrameListener() {
            @Override
            public void onRenderedFirstFrame() {
                if (mOnRenderedFirstFrameListener != null) {
                    mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, 0);
                }
            }
        });
        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(PlayerException e) {
                if (mOnPlayErrorListener != null) {
                    mOnPlayErrorListener.onPlayError(mMonitorDevice, -10, 0);
                }
            }
        });
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int state) {
                // State 2 shows loading and pauses position reports, 3 hides loading and starts
                // them, and 4 hides loading and stops them; other states are ignored.
                switch (state) {
                    case 2:
                        if (mRenderHelper != null) {
                            mRenderHelper.showLoading(0);
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        break;
                    case 3:
                        if (mRenderHelper != null) {
                            mRenderHelper.dismissLoading(0);
                        }
                        countDownTimer.start();
                        break;
                    case 4:
                        if (mRenderHelper != null) {
                            mRenderHelper.dismissLoading(0);
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        break;
                    default:
                }
            }
        });
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback begins as soon as the player reports prepared, which follows prepare()
                // in queryAndPlayVideo.
                player.start();
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mOnPlayCompletionListener != null) {
                    mOnPlayCompletionListener.onPlayCompletion();
                }
            }
        });

        initCountDownTimer();
    }

    /**
     * Reads key_master_key and key_onenet_id from the device's third-party property map to request
     * the stream address. On errno 0 it takes data.addr and data.accessToken, builds the URL, sets
     * it as the player's source and prepares it. Network failures and non-zero errno are reported
     * as play error -10 through mHandler, and all results are dropped once the player is stopped.
     */
    private void queryAndPlayVideo(final int channel, final EventProperty property) {
        if (mMonitorDevice == null) {
            return;
        }
        Map properties = mMonitorDevice.getProperty().getThirdProperty();
        OneNetAPIManager.getInstance().getPlayAddress((String) properties.get("key_master_key"),
                (String) properties.get("key_onenet_id"), channel,
                new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (!mIsStopped) {
                            if (mMonitorDevice != null && mHandler != null) {
                                mHandler.post(() -> {
                                    if (mOnPlayErrorListener != null) {
                                        mOnPlayErrorListener.onPlayError(
                                                mMonitorDevice, -10, 0);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, int code, Object response) {
                        if (!mIsStopped && mMonitorDevice != null) {
                            JSONObject jsonResponse = JSONObject.parseObject(response.toString());
                            int errno = jsonResponse.getInteger("errno");
                            if (errno == 0) {
                                JSONObject data = jsonResponse.getJSONObject("data");
                                String addr = data.getString("addr");
                                String token = data.getString("accessToken");
                                String secondTime = property.getLocalEndTime();
                                // Play through to the end of the event's end day
                                String endTime = secondTime.substring(0, 8) + "235959";
                                // The channel is shifted to 1-based here, so channel 0 appears as
                                // 1 in the URL.
                                String playAddress = String.format(PLAY_ADDRESS, addr,
                                        properties.get("key_onenet_id"),
                                        channel + 1, property.getLocalStartTime(), endTime, token);
                                player.setVolume(isAudioEnabled() ? 1.0F : 0.0F);
                                player.setDataSource(playAddress);
                                player.prepare();
                            } else {
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (mOnPlayErrorListener != null) {
                                            mOnPlayErrorListener.onPlayError(
                                                    mMonitorDevice, -10, 0);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stops the player, the position timer and the recording poll. The recording fields keep their
     * values, so isRecording still follows mRecordFile.
     */
    protected void stopVideo() {
        if (player != null) {
            player.stop();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        mHandler.removeCallbacks(runnable);

    }

}
