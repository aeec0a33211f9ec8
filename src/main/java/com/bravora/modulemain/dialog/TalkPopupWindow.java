/*
 * A popup that appears centred over the host activity and plays a frame animation while voice talk
 * is active. The constructor accepts only an Activity, because the popup anchors to that
 * activity's decor view. show starts the animation, and any dismissal, whether through dismiss()
 * or otherwise, reaches onDismiss, which stops it. A touch interceptor that returns true swallows
 * every touch delivered to the popup, so its content cannot be tapped.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

/**
 * @描述：语音对讲的动画弹框
 */
public class TalkPopupWindow implements PopupWindow.OnDismissListener {

    private PopupWindow mWindow;
    private Context mContext;
    /**
     * The image view's background, cast to AnimationDrawable. It is started in show and stopped in
     * onDismiss.
     */
    private AnimationDrawable mTalkAniDra;
    @BindView(R2.id.display_talk_fl)
    FrameLayout mDisplayTalkFl;
    @BindView(R2.id.display_talk_iv)
    ImageView mDisplayTalkIv;

    /**
     * Anchor for showAtLocation, taken from the activity in the constructor.
     */
    private View mDecorView;

    public TalkPopupWindow(Context context) {

        // Any other context throws a RuntimeException here, before any view is created.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Only context instanceof \"Activity\" can use!");
        }
        mContext = context;
        mDecorView = ((Activity) mContext).getWindow().getDecorView();
        intiView();
    }

    private void intiView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_talk_animation_layout, null);
        // The false passed here is overridden by setFocusable(true) on the next line, so the popup
        // takes focus while shown.
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(false);
        // Returning true marks each intercepted touch as handled, so it never reaches the popup's
        // content.
        mWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ButterKnife.bind(this, view);
        // The cast on the next line only works if this drawable resource is an animation list.
        mDisplayTalkIv.setBackgroundResource(R.drawable.main_ani_list_talk);
        mTalkAniDra = (AnimationDrawable) mDisplayTalkIv.getBackground();
        // Registered so that every dismissal path stops the animation.
        mWindow.setOnDismissListener(this);
    }

    /**
     * Shows the popup centred on the activity window with zero offsets, then starts the animation.
     */
    public void show() {
        if (mWindow != null && mDecorView != null) {
            mWindow.showAtLocation(mDecorView, Gravity.CENTER, 0, 0);
            mTalkAniDra.start();
        }
    }

    public void dismiss() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    /**
     * Returns false when no popup was created.
     */
    public boolean isShowing() {
        if (mWindow != null) {
            return mWindow.isShowing();
        }
        return false;
    }

    /**
     * Stops the animation whenever the popup closes, so it does not keep running after the popup
     * is gone.
     */
    @Override
    public void onDismiss() {
        if (mTalkAniDra != null) {
            mTalkAniDra.stop();
        }
    }

}
