/*
 * Drag-to-target verification view drawn on a SurfaceView by its own thread. When the surface is
 * created, the view records its size, randomly places the draggable image near the top and the box
 * at the bottom, then starts run, which redraws until surfaceDestroyed clears mIsDrawing. Touch
 * events move the image and track how close the drag came to the horizontal centre line from each
 * side. Release inside the box with a small enough gap reports to the listener; otherwise the
 * image returns to its start. The move, box and arrow bitmaps must be set before the surface is
 * created.
 */
package com.dalvafen.bussiness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Random;

public class VerifySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final String TAG = "VerifySurfaceView";
    /**
     * Inset applied by inBox; after setup only the left side is non-zero.
     */
    private RectF mBoxPadding = new RectF();
    private SurfaceHolder mSurfaceHolder;

    private int mMoveX, mMoveY;
    private int mRawMoveX, mRawMoveY;
    private Bitmap mMoveBitmap, mBoxBitmap, mArrowBitmap, mMiddleBitmap;

    /**
     * mBgY is the top offset that centres the middle image vertically.
     */
    private int mViewWidth, mViewHeight, mBgY;
    private int arrowX, arrowY;
    private int mBoxX, mBoxY;

    /**
     * Written on the UI thread and read by the drawing thread's loop condition.
     */
    private boolean mIsDrawing;
    private boolean mIsMove;
    /**
     * Down point holds the sample below the centre line nearest to it, and the up point holds the
     * sample above it; reset seeds them from the box and start positions.
     */
    private int mDownPointX, mDownPointY;
    private int mUpPointX, mUpPointY;

    private Canvas mCanvas;
    private OnVerifyListener mOnVerifyListener;

    Paint mTestHalfPaint = new Paint();

    public VerifySurfaceView(Context context) {
        this(context, null);
    }


    public VerifySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTestHalfPaint.setStyle(Paint.Style.FILL);
        mTestHalfPaint.setColor(Color.BLUE);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }


    @Override
    public void setZOrderOnTop(boolean onTop) {
        super.setZOrderOnTop(onTop);
        // Media-overlay layering is forced on whatever onTop is.
        setZOrderMediaOverlay(true);
    }


    public void setMoveImageBitmap(Bitmap move) {
        mMoveBitmap = move;
    }

    public void setBoxImageBitmap(Bitmap box, Bitmap arrow) {
        mBoxBitmap = box;
        mArrowBitmap = arrow;
    }

    public void setMiddleImage(Bitmap middle) {
        Log.i(TAG, "setMiddleImage: size: " + middle.getByteCount() + "  width: " + middle.getWidth() + "   height: " + middle.getHeight());
        // Relies on the size captured in initTennisImageParams, so this must be called after the
        // surface is created. Example: view 1080x800 and image 540x300 give scale 2, a 1080x600
        // bitmap and mBgY 100.
        if (middle.getWidth() == mViewWidth) {
            mMiddleBitmap = middle;
        } else {
            float scale = mViewWidth * 1.0f / middle.getWidth();
            mMiddleBitmap = Bitmap.createScaledBitmap(middle, mViewWidth, (int) (middle.getHeight() * scale), true);
        }
        mBgY = (mViewHeight - mMiddleBitmap.getHeight()) / 2;
    }

    public void setMoveImageRes(int res, int width, int height) {
        mMoveBitmap = resToBitmap(res, width, height);
    }

    public void setBoxImageRes(int res, int width, int height) {
        mBoxBitmap = resToBitmap(res, width, height);
    }

    public void setArrowImageRes(int res, int width, int height) {
        mArrowBitmap = resToBitmap(res, width, height);
    }

    public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
        this.mOnVerifyListener = onVerifyListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int moveWidth = mMoveBitmap.getWidth();
        int moveHeight = mMoveBitmap.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Grab starts only when the press lands inside the image bounds, edges included.
            if (x >= mMoveX && x <= mMoveX + moveWidth &&
                y >= mMoveY && y <= mMoveY + moveHeight) {
                mIsMove = true;
            } else {
                mIsMove = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mIsMove) {
                // The image is centred on the finger while dragging.
                mMoveX = x - moveWidth / 2;
                mMoveY = y - moveHeight / 2;
                int center = mViewHeight / 2;
                int offset = center - y;
                // offset < center - mUpPointY reduces to y > mUpPointY, so the up point only moves
                // toward the centre; the down branch mirrors this from below.
                if (offset > 0 && offset < center - mUpPointY) {
                    mUpPointX = x;
                    mUpPointY = y;
                } else if (offset < 0 && offset > center - mDownPointY) {
                    mDownPointX = x;
                    mDownPointY = y;
                } else if (offset == 0) {
                    mUpPointX = x;
                    mDownPointX = x;

                    mUpPointY = y;
                    mDownPointY = y;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if(mIsMove){
                // Example: height 800 with samples at y 350 and 460 gives a gap of 110, under the
                // 200 limit, so a drop inside the box is accepted. A success leaves the image
                // where it was dropped.
                if ((mDownPointY - mUpPointY < mViewHeight * 0.25F) && inBox(x, y)) {
                    if(mOnVerifyListener != null){
                        // Midpoint of the two samples nearest the centre line.
                        Point midPoint = new Point((mUpPointX + mDownPointX) / 2, (mUpPointY + mDownPointY) / 2);
                        mOnVerifyListener.onComplete(new Point(x, y), midPoint);
                    }
                } else {
                    softReset();
                }
            }
        }
        return true;
    }

    /**
     * Returns the image to its current start position without choosing new random positions,
     * unlike reset.
     */
    private void softReset() {
        mIsMove = false;
        mMoveX = mRawMoveX;
        mMoveY = mRawMoveY;
        mUpPointX = mMoveX;
        mUpPointY = mMoveY;
        mDownPointX = mBoxX;
        mDownPointY = mBoxY;
    }

    public void reset() {
        initTennisImageParams();
        mUpPointX = mMoveX;
        mUpPointY = mMoveY;
        mDownPointX = mBoxX;
        mDownPointY = mBoxY;
    }

    private boolean inBox(int x, int y) {
        // With the padding set at setup, x must lie in the right two thirds of the box: a 90-pixel
        // box at x 100 accepts x from 131 to 189.
        return x > mBoxX + mBoxPadding.left && x < mBoxX + mBoxBitmap.getWidth() - mBoxPadding.right &&
                y > mBoxY + mBoxPadding.top && y < mBoxY + mBoxBitmap.getHeight() - mBoxPadding.bottom;
    }

    private void drawCanvas() {
        // Drawing is skipped until all three required bitmaps exist; the background image is
        // optional.
        if (mMoveBitmap == null || mBoxBitmap == null || mArrowBitmap == null) {
            return;
        }
        mCanvas = mSurfaceHolder.lockCanvas();
        // A null canvas means the surface is unusable, so the drawing loop is ended.
        if (mCanvas == null) {
            mIsDrawing = false;
            return;
        }
        // Clears to transparent, then fills white; later draws put the moving image on top of box
        // and arrow.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mCanvas.drawColor(Color.WHITE);
        if (mMiddleBitmap != null) {
            mCanvas.drawBitmap(mMiddleBitmap, 0, mBgY, null);
        }
        mCanvas.drawBitmap(mBoxBitmap, mBoxX, mBoxY, null);
        mCanvas.drawBitmap(mArrowBitmap, arrowX, arrowY, null);
        mCanvas.drawBitmap(mMoveBitmap, mMoveX, mMoveY, null);
        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
    }

    private void initTennisImageParams() {
        mViewHeight = getHeight();
        mViewWidth = getWidth();

        // Keeps a 15-pixel margin on each side: width 1080 and image 120 give nextInt(930)+15, so
        // x is 15..944. Random.nextInt throws if the view is not at least 31 pixels wider than the
        // image.
        mRawMoveX = new Random().nextInt(mViewWidth - mMoveBitmap.getWidth() - 30) + 15;
        mRawMoveY = dpToPx(44 / 2F);
        mMoveX = mRawMoveX;
        mMoveY = mRawMoveY;

        mBoxX = new Random().nextInt(mViewWidth - mBoxBitmap.getWidth() - 30) + 15;
        // The box sits flush with the bottom edge.
        mBoxY = mViewHeight - mBoxBitmap.getHeight();

        // Arrow is centred over the point two thirds across the box and rests on its top: box
        // width 90 and arrow 30 give boxX + 45.
        arrowX = (int) (mBoxX + mBoxBitmap.getWidth() * 0.6666F - mArrowBitmap.getWidth() / 2);
        arrowY = mBoxY - mArrowBitmap.getHeight();

        mBoxPadding = new RectF(mBoxBitmap.getWidth() * 0.3333F, 0, 0, 0);

    }

    private Bitmap resToBitmap(int res, int width, int height) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), res, null);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable of the exact requested size is returned directly; otherwise a
            // scaled copy is made.
            if (width == drawable.getIntrinsicWidth() && height == drawable.getIntrinsicHeight()) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
            }
        }
        // 取 drawable 的原边界
        Rect bounds = drawable.getBounds();

        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);

        // 把 drawable 内容画到画布中
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Restores the bounds changed for drawing.
        drawable.setBounds(bounds);

        return bitmap;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsDrawing = true;
        // Size and positions are computed here because the view has been laid out by the time its
        // surface exists.
        initTennisImageParams();
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsDrawing = false;
    }

    @Override
    public void run() {
        while (mIsDrawing) {
            drawCanvas();
            // Redraws roughly every millisecond so touch changes appear without an explicit
            // invalidate.
            SystemClock.sleep(1);
        }
    }

    private int dpToPx(float dp) {
        // Converts using the display density and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnVerifyListener {

        /**
         * Receives the release point and the midpoint of the two samples nearest the centre line.
         */
        void onComplete(Point startPoint, Point... midPoint);

    }
}
