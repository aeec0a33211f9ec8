package com.ab.ads.abnativead;

import android.media.MediaPlayer;

import com.TextDecoder;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ReportType;

class ABFullscreenVideoAdActivity$2$1 implements MediaPlayer.OnCompletionListener {
    final ABFullscreenVideoAdActivity$2 this$1;
    
    ABFullscreenVideoAdActivity$2$1(final ABFullscreenVideoAdActivity$2 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.this$1.this$0.videoView.seekTo(0);
        this.this$1.this$0.videoPrepared = false;
        this.this$1.this$0.bottomLayout.setVisibility(8);
        if (this.this$1.progressHandler != null && this.this$1.progressRunnable != null) {
            this.this$1.progressHandler.removeCallbacks(this.this$1.progressRunnable);
        }
        this.this$1.this$0.videoView.onPlaybackCompleted();
        this.this$1.this$0.showCloseDialog();
        if (ABFullscreenVideoAdActivity.interactionListener != null) {
            ABFullscreenVideoAdActivity.interactionListener.onVideoComplete();
            this.this$1.this$0.progressText.setText(TextDecoder.decode(new byte[]{}, ""));
            ABFullscreenVideoAdActivity.adReport.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
            BellaLorManager.getInstance().getReporter().reportRewardData(ABFullscreenVideoAdActivity.adReport, ABFullscreenVideoAdActivity.adTracker);
        }
    }
}
