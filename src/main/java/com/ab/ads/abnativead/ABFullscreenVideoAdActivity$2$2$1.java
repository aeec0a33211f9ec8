package com.ab.ads.abnativead;

import android.media.MediaPlayer;

import com.TextDecoder;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;

class ABFullscreenVideoAdActivity$2$2$1 implements Runnable {
    final ABFullscreenVideoAdActivity$2$2 this$2;
    final MediaPlayer val$mediaPlayer;

    ABFullscreenVideoAdActivity$2$2$1(final ABFullscreenVideoAdActivity$2$2 this$2, final MediaPlayer val$mediaPlayer) {
        this.this$2 = this$2;
        this.val$mediaPlayer = val$mediaPlayer;
    }

    @Override
    public void run() {
        try {
            final int currentPosition = this.val$mediaPlayer.getCurrentPosition();
            final int progress = currentPosition * 100 / this.this$2.duration;
            try {
                this.this$2.this$1.this$0.progressText.setText((this.this$2.duration - currentPosition) / 1000 + TextDecoder.decode(new byte[]{}, ""));
                if (currentPosition / 1000 == 5 && this.this$2.this$1.showBottomLayout) {
                    this.this$2.this$1.this$0.animateBottomIn();
                    this.this$2.this$1.showBottomLayout = false;
                }
                if (currentPosition / 1000 == 1) {
                    this.this$2.this$1.this$0.cachedBitmap = FastBlurUtility.getNetVideoBitmap(this.this$2.this$1.this$0.videoUrl);
                }
            } catch (Exception ex) {
                this.this$2.this$1.progressHandler.removeCallbacks(this);
            }
            this.this$2.this$1.progressHandler.postDelayed(this, 1000L);
        } catch (Exception ex2) {
            LogUtils.w(TextDecoder.decode(new byte[]{}, ""), false);
            this.this$2.this$1.progressHandler.removeCallbacks(this);
        }
    }
}
