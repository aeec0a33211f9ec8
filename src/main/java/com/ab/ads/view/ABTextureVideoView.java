/*
 * Drives a MediaPlayer that renders into this view's SurfaceTexture. Playback needs both a URI and
 * a surface, so prepare runs from whichever of setVideoURI and onSurfaceTextureAvailable comes
 * second, and each run releases and replaces the previous player. pausedPosition, playWhenPrepared
 * and volumeOn survive across players, and onPrepared reapplies them to each new one. A
 * main-thread handler reposts progressTask every second while playing, and every stop path removes
 * it.
 */
package com.ab.ads.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.ab.ads.util.DownloadTracker;

import java.io.File;

/**
 * 在 TextureView 上播放广告视频。已缓存(以 md5 命名)的视频从本地播放，否则在线播放；
 * 播放中每秒回调一次进度。
 */
public class ABTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnProgressUpdateListener {
        void onProgressUpdate(int position, int duration);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Uri videoUri;
    /**
     * True only between onPrepared and the next error or release; every player query checks it,
     * because MediaPlayer calls made before preparation throw an illegal-state error.
     */
    private boolean prepared;
    /**
     * Set by start and cleared by pause, so a start that arrives before preparation is carried out
     * later in onPrepared.
     */
    private boolean playWhenPrepared;
    private boolean userPlay;
    private boolean volumeOn = true;
    /**
     * The position to restore: seekTo stores it while the player is unprepared, and setVideoURI
     * resets it to 0.
     */
    private int pausedPosition;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private OnProgressUpdateListener onProgressUpdateListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && onProgressUpdateListener != null) {
                onProgressUpdateListener.onProgressUpdate(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            // Reposts itself unconditionally, so it runs until it is removed; start removes any
            // pending copy before posting, so two chains never run at once.
            handler.postDelayed(this, 1000);
        }
    };

    public ABTextureVideoView(Context context) {
        this(context, null);
    }

    public ABTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * 播放地址；md5 对应的缓存文件存在时播放缓存
     */
    public void setVideoPath(String url, String md5, Context context) {
        File cached = null;
        if (md5 != null && context != null && context.getExternalCacheDir() != null) {
            // The cached copy's path is the external cache dir, then DownloadTracker.downloadDir,
            // then the md5 as the file name. With no md5, no context or no external cache dir, the
            // URL is used instead.
            cached = new File(context.getExternalCacheDir().getAbsolutePath() + DownloadTracker.downloadDir, md5);
        }
        setVideoURI(cached != null && cached.isFile() ? Uri.fromFile(cached) : Uri.parse(url));
    }

    public void setVideoSource(String url, String md5, Context context) {
        setVideoPath(url, md5, context);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        pausedPosition = 0;
        prepare();
    }

    public void setMediaController(MediaController controller) {
    }

    public void setUserPlay(boolean userPlay) {
        this.userPlay = userPlay;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        onProgressUpdateListener = listener;
    }

    /**
     * 打开视频；画面准备好以后才开始
     */
    public void prepare() {
        // Returns quietly when either input is missing; the arrival of the other one calls prepare
        // again.
        if (videoUri == null || surface == null) {
            return;
        }
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    applyVolume();
                    // A stored position of 0 is not sought, so a fresh video starts from the
                    // beginning.
                    if (pausedPosition > 0) {
                        mp.seekTo(pausedPosition);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (playWhenPrepared) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progressTask);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Clearing the flag makes getDuration return 0 and getCurrentPosition return
                    // pausedPosition until the next prepare.
                    prepared = false;
                    // Returning false makes MediaPlayer go on to call the completion listener, as
                    // the platform does for unhandled errors.
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A setup failure is reported through the same error listener with MEDIA_ERROR_UNKNOWN
            // and extra 0; prepared stays false.
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        playWhenPrepared = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        } else {
            // Before preparation the position is only stored, and onPrepared applies it if it is
            // above 0.
            pausedPosition = position;
        }
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : pausedPosition;
    }

    /**
     * @param on true 打开声音
     */
    public void setVolume(boolean on) {
        volumeOn = on;
        // Also applied in onPrepared, so a choice made before the player exists still takes
        // effect.
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = volumeOn ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 暂停并记下位置，恢复时从这里继续
     */
    public void pausePlayback() {
        // The position is read before pausing; if the player is not ready, this keeps the last
        // stored value.
        pausedPosition = getCurrentPosition();
        pause();
    }

    public void resumePlayback() {
        // With no ready player this rebuilds it and plays once it is prepared; if the surface is
        // gone, prepare waits for onSurfaceTextureAvailable.
        if (mediaPlayer == null || !prepared) {
            playWhenPrepared = true;
            prepare();
            return;
        }
        // When userPlay is set, resuming restarts only if playback was wanted. pause clears
        // playWhenPrepared, so after pausePlayback such a view stays paused.
        if (!userPlay || playWhenPrepared) {
            seekTo(pausedPosition);
            start();
        }
    }

    /**
     * 播放结束: 停止进度回调；complete 为 true 时回到开头
     */
    public void outPlaybackIfNecessary(boolean complete) {
        handler.removeCallbacks(progressTask);
        if (complete) {
            // Resetting to 0 makes the next resume or prepare start from the beginning.
            pausedPosition = 0;
        }
    }

    public void onPlaybackCompleted() {
        outPlaybackIfNecessary(true);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Saved before release so that a new surface resumes at the same point.
        pausedPosition = getCurrentPosition();
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
