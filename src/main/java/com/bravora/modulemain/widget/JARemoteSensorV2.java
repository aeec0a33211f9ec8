/*
 * Draws a circular joystick whose rocker follows a finger dragged over the front background image
 * and reports the chosen direction to a listener as an integer action code. Touches on that image
 * go to onTouch, which either recentres the rocker or calls onTouchMove. onTouchMove clamps the
 * rocker inside the circle, turns its centre into an angle with calcAngle, and dispatchAction maps
 * that angle to a slot from 0 to 3 according to the mode. update keeps the arrow icons and the
 * listener in step, acts only when the slot changes, and sends the stop code for slot -1. In
 * right-to-left locales, init swaps the right and left entries of the icon and action arrays once.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bravora.commonutils.R;
import com.bravora.modulemain.R2;

import java.util.List;
import java.util.Locale;

/**
 * 远程传感器
 */
public class JARemoteSensorV2 extends RelativeLayout implements View.OnTouchListener {
    private Context mContext;
    /**
     * Arrow images in top, right, bottom, left order; a position in this list is the slot index
     * shared with mSelectedRes, mUnSelectRes and mAction.
     */
    @BindViews({R2.id.iv_remote_sensor_top, R2.id.iv_remote_sensor_right, R2.id.iv_remote_sensor_bottom, R2.id.iv_remote_sensor_left})
    public List<ImageView> mArrowList;
    /**
     * Direction areas in top, right, bottom, left, centre order; the mode methods show or hide
     * them by this position.
     */
    @BindViews({R2.id.fl_remote_sensor_top, R2.id.fl_remote_sensor_right, R2.id.fl_remote_sensor_bottom, R2.id.fl_remote_sensor_left,
            R2.id.fl_remote_sensor_center})
    public List<View> mPtzActionFlList;
    @BindView(R2.id.iv_remote_sensor_rocker)
    ImageView mRockerIv;
    @BindView(R2.id.iv_remote_sensor_bg)
    ImageView mBgIv;
    @BindView(R2.id.iv_remote_sensor_bg_two)
    ImageView mBgTwoIv;
    /**
     * Inflating with this view as root attaches the layout to it and returns the root, so the
     * binding and post below act on this view itself.
     */
    private View mArrowView;

    private RemoteSensorActionListener mListener;

    /**
     * Slot of the lit arrow, or -1 when none is lit and stop applies; it starts at 0, so the
     * update(-1) in init is not skipped by the equality check.
     */
    private int mCurrentIndex;

    private int[] mSelectedRes = new int[]{R.mipmap.arrow_top_table_icon, R.mipmap.arrow_right_table_icon, R.mipmap.arrow_bottom_table_icon,
            R.mipmap.arrow_left_table_icon};

    private int[] mUnSelectRes = new int[]{R.mipmap.arrow_top_icon, R.mipmap.arrow_right_icon, R.mipmap.arrow_bottom_icon,
            R.mipmap.arrow_left_icon};

    // actions for up, right, down, left and stop
    private int[] mAction = new int[]{0, 3, 1, 2, 15};

    private static final int MODE_FULL_DIRECTION = 0;
    private static final int MODE_UP_DOWN = 1;
    private static final int MODE_LEFT_RIGHT = 2;
    private int mCurrentMode = MODE_FULL_DIRECTION;

    private boolean mRTL;
    private View.OnTouchListener mOnTouchListener;

    /**
     * Stores the listener instead of registering it, so it is never attached to this layout;
     * onTouch offers each touch on the front background to it first and stops there when it
     * returns true.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.mOnTouchListener = onTouchListener;
    }

    public JARemoteSensorV2(Context context) {
        super(context);
        init(context);
    }

    public JARemoteSensorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JARemoteSensorV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mArrowView = LayoutInflater.from(mContext).inflate(com.bravora.modulemain.R.layout.main_item_remote_sensor_layout, this);
        ButterKnife.bind(this, mArrowView);

        mBgTwoIv.setOnTouchListener(this);

        mArrowView.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(R.mipmap.presetposition_side_icon_white).into(mRockerIv);
                Glide.with(context).load(R.mipmap.yuntai_bottom_icon).into(mBgTwoIv);
            }
        });

        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());

        mRTL = layoutDirection == View.LAYOUT_DIRECTION_RTL;

        // Slots 1 and 3 trade drawables, icons and action codes, and dispatchAction also picks
        // slot 3 for a rightward drag here, so a drag to the physical right still sends action
        // code 3.
        if (mRTL) {
            Drawable drawable = mArrowList.get(1).getDrawable();
            mArrowList.get(1).setImageDrawable(mArrowList.get(3).getDrawable());
            mArrowList.get(3).setImageDrawable(drawable);

            int temp = mSelectedRes[1];
            mSelectedRes[1] = mSelectedRes[3];
            mSelectedRes[3] = temp;

            temp = mUnSelectRes[1];
            mUnSelectRes[1] = mUnSelectRes[3];
            mUnSelectRes[3] = temp;

            temp = mAction[1];
            mAction[1] = mAction[3];
            mAction[3] = temp;
        }
        // Starts with every arrow unlit; no listener can be set yet, so no stop code is sent here.
        update(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after measurement so the sizes are real. With a 200 px front background and a 60 px
        // rocker the translation is 70 in left-to-right and -70 in right-to-left, which centres
        // the rocker.
        mRockerIv.post(new Runnable() {
            @Override
            public void run() {
                if (mRTL) {
                    mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2f - mBgTwoIv.getMeasuredWidth() / 2f);
                } else {
                    mRockerIv.setTranslationX(mBgTwoIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth() / 2f);
                }
                mRockerIv.setTranslationY(mBgTwoIv.getMeasuredHeight() / 2f - mRockerIv.getMeasuredHeight() / 2f);
                // The second post makes the rocker visible only after the translation above has
                // been set.
                mRockerIv.post(new Runnable() {
                    @Override
                    public void run() {
                        mRockerIv.setVisibility(VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mOnTouchListener != null) {
            if(mOnTouchListener.onTouch(v, event)){
                return true;
            }
        }
        // Only ACTION_UP and ACTION_CANCEL recentre the rocker and send stop. Every other action,
        // including down, moves the rocker.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mRTL) {
                mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2f - mBgTwoIv.getMeasuredWidth() / 2f);
            } else {
                mRockerIv.setTranslationX(mBgTwoIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth() / 2f);
            }
            mRockerIv.setTranslationY(mBgTwoIv.getMeasuredHeight() / 2f - mRockerIv.getMeasuredHeight() / 2f);
            // Returning to slot -1 sends stop code 15, but only if a direction was lit before.
            update(-1);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A scrolling parent must not take a vertical drag: the rocker's UP sends the stop.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            float x = event.getX();
            float y = event.getY();
            onTouchMove(x, y);
        }
        return true;
    }

    /**
     * 处理触摸移动过程
     */
    private void onTouchMove(float x, float y) {
        // Distance of the touch from the centre of the front background; ratioX and ratioY below
        // form the unit vector from that centre to the touch.
        float distance = (float) Math.sqrt(Math.pow(x - mBgTwoIv.getMeasuredWidth() / 2f, 2) + Math.pow(y - mBgTwoIv.getMeasuredHeight() / 2f, 2));

        float ratioX = (x - mBgTwoIv.getMeasuredWidth() / 2f) / distance;
        float ratioY = (y - mBgTwoIv.getMeasuredHeight() / 2f) / distance;

        // Fraction of the radius the rocker centre may reach: for a 200 px background and 60 px
        // rocker, (100 - 30) / 100 = 0.7, so a clamped centre sits 70 px from the middle.
        float ratio = (mBgTwoIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth() / 2f) / (mBgTwoIv.getMeasuredWidth() / 2f);
        float offsetX = mBgTwoIv.getMeasuredWidth() / 2f * ratioX;
        float offsetY = mBgTwoIv.getMeasuredHeight() / 2f * ratioY;

        float rockerX;
        float rockerY;
        // Beyond the background radius minus the rocker width (100 - 60 = 40 px in the example)
        // the rocker is held on the 70 px ring along the touch direction; nearer in, its centre
        // follows the finger. The clamped branch centres on this layout's measured size, not the
        // background's.
        if (distance >= mBgTwoIv.getMeasuredWidth() / 2f - mRockerIv.getMeasuredWidth()) {
            rockerX = getMeasuredWidth() / 2f + offsetX * ratio - mRockerIv.getMeasuredWidth() / 2f;
            rockerY = getMeasuredHeight() / 2f + offsetY * ratio - mRockerIv.getMeasuredHeight() / 2f;
        } else {
            rockerX = x - mRockerIv.getMeasuredWidth() / 2f;
            rockerY = y - mRockerIv.getMeasuredHeight() / 2f;
        }

        // Subtracting the background width minus the rocker width turns a centred rockerX of 70
        // into -70, the same value the recentring uses.
        if (mRTL) {
            mRockerIv.setTranslationX(rockerX - (mBgTwoIv.getMeasuredWidth() - mRockerIv.getMeasuredWidth()));
        } else {
            mRockerIv.setTranslationX(rockerX);
        }
        mRockerIv.setTranslationY(rockerY);

        // No direction is chosen until the rocker is measured and the touch is at least half a
        // rocker width from the centre, so small moves near the middle keep the current slot.
        if (mRockerIv.getMeasuredWidth() > 0 && distance >= mRockerIv.getMeasuredWidth() / 2) {
            float realX = rockerX + mRockerIv.getMeasuredWidth() / 2f;
            float realY = rockerY + mRockerIv.getMeasuredHeight() / 2f;
            // The angle comes from the rocker centre rather than the raw touch point.
            float angle = calcAngle(realX, realY);
            Log.d("distance","distance:" + distance);
            dispatchAction(angle);
        }
    }

    /**
     * 触摸事件分发，主要实现方向切换
     */
    private void dispatchAction(float angle) {
        int index = -1;
        // Angles are in degrees with y pointing down: 0 is right, 90 down, 180 left, 270 up. In
        // full mode a drag up and to the right at 315 degrees falls in (225, 325] and lights the
        // top slot.
        if (mCurrentMode == 0) {
            if (angle > 225 && angle <= 325) {
                index = 0;
            } else if ((angle > 325 && angle <= 360) || (angle >= 0 && angle <= 45)) {
                index = mRTL ? 3 : 1;
            } else if (angle > 45 && angle <= 135) {
                index = 2;
            } else if (angle > 135 && angle <= 225) {
                index = mRTL ? 1 : 3;
            }
        } else if(mCurrentMode == MODE_UP_DOWN){
            // Angles above the centre select up; the lower half, including exactly 0 and 180,
            // selects down.
            if (angle > 180 && angle <= 360) {
                index = 0;
            } else if (angle >= 0 && angle <= 180) {
                index = 2;
            }
        }else if(mCurrentMode == MODE_LEFT_RIGHT){
            // The left half (90, 270] selects left and the rest selects right, with the same
            // right-to-left slot swap as full mode.
            if (angle > 90 && angle <= 270) {
                index = mRTL ? 1 : 3;
            } else if((angle >= 0 && angle <= 90) || (angle > 270 && angle <= 360)){
                index = mRTL ? 3 : 1;
            }
        }
        update(index);
    }

    /**
     * 更新UI
     */
    private void update(int index) {
        // A repeated slot returns early, so the listener hears only changes, not every move event.
        if (index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        for (int i = 0; i < mArrowList.size(); i++) {
            if (i == index) {
                mArrowList.get(i).setImageResource(mSelectedRes[i]);
            } else {
                mArrowList.get(i).setImageResource(mUnSelectRes[i]);
            }
        }

        if(mListener != null){
            // Slot -1 maps to entry 4 of mAction, the stop code.
            mListener.onActionChange(mAction[mCurrentIndex < 0 ? 4 : mCurrentIndex]);
        }

    }

    /**
     * 计算触摸点与中心点夹角
     */
    private float calcAngle(float x, float y) {
        // Coordinates are made relative to the background centre; the halves here use integer
        // division of the measured sizes.
        float cx = x - mBgTwoIv.getMeasuredWidth() / 2;
        float cy = y - mBgTwoIv.getMeasuredHeight() / 2;
        double angle = 0;

        // Picks the quadrant from the signs and adds the arctangent of |cy/cx|, giving 0 up to
        // just under 360 degrees. For cx = 30 and cy = -30 the arctangent is 45, so the result is
        // 360 - 45 = 315.
        if (cx != 0) {
            float tan = Math.abs(cy / cx);
            if (cx > 0) {
                if (cy >= 0) {
                    angle = Math.atan(tan);
                } else {
                    angle = Math.PI * 2 - Math.atan(tan);
                }
            } else {
                if (cy >= 0) {
                    angle = Math.PI - Math.atan(tan);
                } else {
                    angle = Math.PI + Math.atan(tan);
                }
            }
        } else {
            // On the vertical axis, below is 90 and anything else, including the exact centre, is
            // 270.
            angle = cy > 0 ? Math.PI / 2 : Math.PI * 3 / 2;
        }
        return (float) (angle * 180 / Math.PI);
    }

    /**
     * 设置背景
     */
    public void setBackground(int res) {
        if (mBgIv != null) {
            Glide.with(getContext()).load(res).into(mBgIv);
        }
    }

    /**
     * 设置前景
     */
    public void setBackgroundFront(int res) {
        if (mBgTwoIv != null) {
            Glide.with(getContext()).load(res).into(mBgTwoIv);
        }
    }

    public void setRoundIcon(int res) {
        if (mRockerIv != null) {
            Glide.with(getContext()).load(res).into(mRockerIv);
        }
    }

    public void setListener(RemoteSensorActionListener listener) {
        mListener = listener;
    }

    /**
     * Called from update on each slot change, including the stop code when the finger lifts after
     * a direction was lit.
     */
    public interface RemoteSensorActionListener {
        void onActionChange(int action);
    }

    /**
     * 只用上下
     *
     */
    public void useAsUpAndDown(){
        for (int i = 0;i < mPtzActionFlList.size();i++){
            // Only entries 0 and 2 stay visible. The angle mapping then yields only slot 0 or 2.
            mPtzActionFlList.get(i).setVisibility(i == 0 || i == 2 ? VISIBLE : GONE);
        }
        // Changes only the angle mapping used from the next move; a slot lit already stays lit
        // until the next update.
        mCurrentMode = MODE_UP_DOWN;
    }

    /**
     * 只用左右
     *
     */
    public void useAsLeftAndRight(){
        for (int i = 0;i < mPtzActionFlList.size();i++){
            // Entries 0 and 2 are hidden. The angle mapping then yields only slot 1 or
            // 3.
            mPtzActionFlList.get(i).setVisibility(i == 0 || i == 2 ? GONE : VISIBLE);
        }
        mCurrentMode = MODE_LEFT_RIGHT;
    }

    /**
     * 四周全都用
     *
     */
    public void useAsFullDirection(){
        // Shows all five areas again, including the centre that useAsUpAndDown hides.
        for (int i = 0;i < mPtzActionFlList.size();i++){
            mPtzActionFlList.get(i).setVisibility(VISIBLE);
        }
        mCurrentMode = MODE_FULL_DIRECTION;
    }
}
