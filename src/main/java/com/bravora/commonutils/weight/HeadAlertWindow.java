/*
 * Shows one doorbell call banner at a time at the top of the screen, in a system overlay window.
 * showHeadView inflates and adds the view, then schedules animDisMiss after 10 seconds;
 * animDisMiss slides the banner up and removes it. mHeadView records whether a banner is showing.
 * A click only notifies the listener and does not dismiss.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 屏幕顶部的悬浮通知（门铃呼叫）：点击回调 HeadAlertWindowListener，几秒后自动收起
 */
public class HeadAlertWindow {

    private static final long AUTO_DISMISS_DELAY = 10 * 1000;
    private static final long ANIM_DURATION = 300;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private View mHeadView;
    private HeadAlertWindowListener mListener;
    /**
     * Kept as a field so the same Runnable instance can be cancelled in animDisMiss.
     */
    private final Runnable mAutoDismiss = this::animDisMiss;

    public HeadAlertWindow(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setClickHeadWindowListener(HeadAlertWindowListener listener) {
        mListener = listener;
    }

    /**
     * 显示通知：门铃呼叫及设备 id、通道
     */
    public void showHeadView(HeadShowInfo info) {
        if (mHeadView != null) {
            // A banner is already up, so the new call is dropped rather than replacing it.
            return;
        }
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.common_head_alert_window_layout, null);
        TextView titleTv = mHeadView.findViewById(R.id.head_title_tv);
        TextView contentTv = mHeadView.findViewById(R.id.head_content_tv);
        titleTv.setText(SrcStringManager.SRC_bell_call);
        // The channel is shown one-based: channel 0 on device "A1" reads "A1 - CH1".
        contentTv.setText(info.getDeviceId() + " - CH" + (info.getChannel() + 1));
        mHeadView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickHeadWindow();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            mWindowManager.addView(mHeadView, params);
        } catch (RuntimeException e) {
            // 没有悬浮窗权限
            e.printStackTrace();
            // Cleared so a later call can try again instead of returning early.
            mHeadView = null;
            return;
        }
        // Posted on the banner view, so animDisMiss runs on the UI thread.
        mHeadView.postDelayed(mAutoDismiss, AUTO_DISMISS_DELAY);
    }

    /**
     * 向上滑出后移除
     */
    public void animDisMiss() {
        final View view = mHeadView;
        if (view == null) {
            return;
        }
        // Cleared before the animation, so repeat calls return at once and a new banner can show
        // while this one slides out.
        mHeadView = null;
        view.removeCallbacks(mAutoDismiss);
        view.animate().translationY(-view.getHeight()).setDuration(ANIM_DURATION)
                .withEndAction(() -> {
                    // Removed only while still attached, since removeView throws for a view the
                    // window manager no longer holds.
                    if (view.isAttachedToWindow()) {
                        mWindowManager.removeView(view);
                    }
                }).start();
    }

    /**
     * Plain holder for the banner text: the device id and the zero-based channel.
     */
    public static class HeadShowInfo {
        private int channel;
        private String deviceId;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public interface HeadAlertWindowListener {
        void onClickHeadWindow();
    }
}
