/*
 * Container for a floating overlay window that the user can drag. Dragging moves the window by
 * writing into the WindowManager.LayoutParams given to setWindowLayoutParam. On release the window
 * snaps to the nearer side edge, 20 pixels in. A press shorter than 800 ms that moves under 10
 * pixels on both axes counts as a tap, and the release is then handed to the child recorded by
 * setChildOnClick's touch listeners. setWindowLayoutParam must run before the first touch or
 * screenRotation call, since both write into the params.
 */
package com.dalvafen.bussiness.widget.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class FloatLayout extends RelativeLayout {
    private static final String TAG = "FloatLayout";
    /**
     * Finger offset inside this view at ACTION_DOWN; subtracting it from the raw position keeps
     * the same point of the view under the finger while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Latest raw touch position, with y shifted up by the status bar height before it is used as a
     * window y.
     */
    private float x;
    private float y;

    private WindowManager.LayoutParams wmParams;
    /**
     * Field initialisers run before the constructor body, so the window manager and the screen
     * sizes below are fetched before statusHeight is.
     */
    private WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private Context context;

    private final int statusHeight;
    private boolean isMove = false;

    int screenHeight = wm.getDefaultDisplay().getHeight();
    /**
     * Starts as the longer display side; each release and each screenRotation call replace it with
     * the current display width.
     */
    int screenWidth = Math.max(wm.getDefaultDisplay().getWidth(), screenHeight);

    public FloatLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /** 获取status(状态栏)的高度*/
        statusHeight = getStatusHeight(context);
    }

    public void setWindowLayoutParam(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any failure along the way falls back to 100 pixels.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(
                    object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            statusHeight = 100;
        }
        return statusHeight;
    }

    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;
    private long mCurrentTime;
    private long mLastTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY() - statusHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //统计初始相对坐标
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                mLastTime = System.currentTimeMillis();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                isMove = true;
                break;
            case MotionEvent.ACTION_UP:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                screenWidth = wm.getDefaultDisplay().getWidth();
                // Snaps to the side the view's centre is nearer to: with a 1080-pixel screen and a
                // 100-pixel-wide view the threshold is 490, so x 600 becomes 960 and x 300 becomes
                // 20.
                wmParams.x = wmParams.x > screenWidth / 2 - getWidth() / 2 ? screenWidth - getWidth() - 20 : 20;
                wmParams.y = (int) (y - mTouchStartY);
                wm.updateViewLayout(this, wmParams);
                mCurrentTime = System.currentTimeMillis();
                // Tap test against the start point and time recorded at ACTION_DOWN.
                if ((mCurrentTime - mLastTime) < 800
                        && Math.abs(mStartX - mLastX) < 10
                        && Math.abs(mStartY - mLastY) < 10) {
                    if (childClickView != null) {
                        int[] location = new int[2];
                        childClickView.getLocationOnScreen(location);
                        // Forwards the release only when it lands inside the child's on-screen
                        // bounds, so a tap released elsewhere reports no click.
                        if (mLastX >= location[0] && mLastX <= location[0] + childClickView.getWidth()
                                && mLastY >= location[1] && mLastY <= location[1] + childClickView.getHeight()) {
                            childClickView.dispatchTouchEvent(event);
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    private void updateViewPosition() {
        // Example: a finger 30 pixels into the view at raw x 500 puts the window's left edge at
        // 470.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        wm.updateViewLayout(this, wmParams);
    }

    public void screenRotation() {
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Applies the same snapping as a release, against the new width; y comes from the last
        // touch seen.
        wmParams.x = wmParams.x > screenWidth / 2 - getWidth() / 2 ? screenWidth - getWidth() - 20 : 20;
        wmParams.y = (int) (y - mTouchStartY);
        wm.updateViewLayout(this, wmParams);
    }

    private View childClickView;

    public void setChildOnClick(final OnChildClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Returning false leaves the touch to the child's own handling and to this layout; the
            // recorded view is what onTouchEvent re-dispatches a tap to, and that ACTION_UP is
            // what calls the listener.
            child.setOnTouchListener((v, event) -> {
                //点击
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    listener.onChildClick(v);
                } else if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    //将子类点击的view记录下来
                    childClickView = v;
                }
                return false;
            });
        }
    }

    public interface OnChildClickListener {
        void onChildClick(View view);
    }
}
