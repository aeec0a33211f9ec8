/*
 * Shows a centred loading dialog with an animated GIF loaded through Glide and a fixed message,
 * and it cannot be dismissed by touching outside it. setHandleTouch(false) makes it let touches
 * through: onStart then marks the window not touchable, and onTouchEvent declines events. The
 * window flag is applied in onStart, so the setting must be made before the dialog starts.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bravora.commonutils.R;

public class LoadingAnimation extends Dialog {

    ImageView mAnimationIv;
    TextView mAnimationTv;
    private boolean mHandleTouch = true;

    public LoadingAnimation(Context context) {
        // Uses the loading dialog theme; the other constructors let callers supply their own theme
        // or cancel behaviour.
        super(context, R.style.common_utils_loading_dialog);
    }

    public LoadingAnimation(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingAnimation(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_utils_loading_animation_layout);
        mAnimationIv = (ImageView) findViewById(R.id.animation_iv);
        // DiskCacheStrategy.RESOURCE writes the decoded GIF to Glide's disk cache, so later shows
        // can reuse it.
        Glide.with(getContext())
                .asGif()
                .load(R.mipmap.common_utils_loading_animation)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mAnimationIv);
        mAnimationTv = (TextView) findViewById(R.id.animation_tv);
        mAnimationTv.setText("Loading, please wait...");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Adds FLAG_NOT_TOUCHABLE so touches reach the window below; this step only ever adds the
        // flag.
        if (!mHandleTouch) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while touch handling is off.
        if (!mHandleTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setHandleTouch(boolean handleTouch) {
        this.mHandleTouch = handleTouch;
    }
}
