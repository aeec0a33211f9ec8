/*
 * Connects a GL surface view to its GLVideoRender. It forwards video, OSD, image and audio data to
 * the renderer, mostly by queueing work on the view's event queue. It also turns touch input into
 * screen selection, page flips, zoom, panning, split-layout changes and cruise control. onTouch
 * sends single-finger events to a GestureDetector and multi-finger events to a
 * ScaleGestureDetector, and those handlers start renderer animations tagged with integer types.
 * When an animation ends, the renderer calls onAnimationEnd, which completes the pending page or
 * split change, clears the busy flags or chains the next cruise step. Split mode, page, selected
 * screen, zoom state and frame sizes are shared by these paths, and changes are reported to an
 * optional OnRenderChangedListener.
 */
package com.app.jagles.player;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.app.jagles.listener.AnimationCallback;
import com.app.jagles.util.ImageUtil;
import com.app.jagles.video.GLVideoRender;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.listener.RenderListener;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.TimeoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JARenderHelper implements RenderPipe, View.OnTouchListener, AnimationCallback {

    //最近一次通知的放大倍率
    private float mLastBlowGain = 1.0f;

    /**
     * Set when a double tap starts the renderer's doDoubleTap animation. Cleared by
     * DOUBLE_CLICK_ANI_END or by the next confirmed single tap, which then refreshes the reported
     * gain. It is volatile, so a write made from the animation callback is visible to the gesture
     * code on any thread.
     */
    private volatile boolean mDoubleClickAni;

    /**
     * Animation end tags passed to the renderer and matched in onAnimationEnd. DOUBLE_ANI_END
     * finishes a double-tap split change, ROTATE_ANI_END finishes a page flip, and
     * DOUBLE_CLICK_ANI_END finishes the animation started by handlePanoramaDoubleClick.
     */
    private static final int DOUBLE_ANI_END = 1;
    private static final int ROTATE_ANI_END = 2;
    private static final int DOUBLE_CLICK_ANI_END = 3;

    /**
     * Screens per page for each split mode, indexed by mode: mode 0 shows 1 screen, mode 1 shows
     * 4, up to mode 6 with 16. Each entry equals the row count of the matching SPLIT_n layout, and
     * page p of mode m starts at screen p times this count.
     */
    private static final int[] SplitScreenCountOfPage = new int[]{
            1, 4, 6, 8, 9, 13, 16
    };

    /**
     * Scale target used when a double tap in a multi-screen split enlarges the selected screen,
     * before the split switches to one screen per page.
     */
    private static final float[] SCREEN_SCALE_1 = new float[]{
            2, 2, 1
    };

    /**
     * Each row is {left, top, width, height} on a 12 by 12 grid laid over the view, as read by
     * calcClickScreenIndex, and the row order is the screen order within a page. For example,
     * SPLIT_3 gives screen 0 an 8 by 8 block at the top left and five 4 by 4 blocks around it.
     */
    private static final int[][] SPLIT_1 = new int[][]{{0, 0, 12, 12},};
    private static final int[][] SPLIT_2 = new int[][]{{0, 0, 6, 6}, {6, 0, 6, 6}, {0, 6, 6, 6}, {6, 6, 6, 6},};
    private static final int[][] SPLIT_3 = new int[][]{{0, 0, 8, 8}, {8, 0, 4, 4}, {8, 4, 4, 4}, {0, 8, 4, 4},
        {4, 8, 4, 4}, {8, 8, 4, 4},};
    private static final int[][] SPLIT_4 = new int[][]{{0, 0, 9, 9}, {9, 0, 3, 3}, {9, 3, 3, 3}, {9, 6, 3, 3},
        {0, 9, 3, 3}, {3, 9, 3, 3}, {6, 9, 3, 3}, {9, 9, 3, 3},};
    private static final int[][] SPLIT_5 = new int[][]{{0, 0, 4, 4}, {4, 0, 4, 4}, {8, 0, 4, 4},
        {0, 4, 4, 4}, {4, 4, 4, 4}, {8, 4, 4, 4}, {0, 8, 4, 4}, {4, 8, 4, 4}, {8, 8, 4, 4},};
    private static final int[][] SPLIT_6 = new int[][]{{0, 0, 3, 3}, {3, 0, 3, 3}, {6, 0, 3, 3}, {9, 0, 3, 3},
        {0, 3, 3, 3}, {3, 3, 6, 6}, {9, 3, 3, 3}, {0, 6, 3, 3}, {9, 6, 3, 3}, {0, 9, 3, 3}, {3, 9, 3, 3},
        {6, 9, 3, 3}, {9, 9, 3, 3},};
    private static final int[][] SPLIT_7 = new int[][]{
            {0, 0, 3, 3}, {3, 0, 3, 3}, {6, 0, 3, 3}, {9, 0, 3, 3},
            {0, 3, 3, 3}, {3, 3, 3, 3}, {6, 3, 3, 3}, {9, 3, 3, 3},
            {0, 6, 3, 3}, {3, 6, 3, 3}, {6, 6, 3, 3}, {9, 6, 3, 3},
            {0, 9, 3, 3}, {3, 9, 3, 3}, {6, 9, 3, 3}, {9, 9, 3, 3},
    };
    /**
     * Layouts are stored in split-mode order, so ALL_SPLIT_LIST.get(mode) pairs with
     * SplitScreenCountOfPage[mode]. A mode outside 0 to 6 throws on lookup.
     */
    private static final List<int[][]> ALL_SPLIT_LIST = new ArrayList<>(7);

    static {
        // Adds the layouts in the same order as the SPLIT_n constants; the list position of each
        // layout is its split mode number.
        if (ALL_SPLIT_LIST.isEmpty()) {
            ALL_SPLIT_LIST.add(SPLIT_1);
            ALL_SPLIT_LIST.add(SPLIT_2);
            ALL_SPLIT_LIST.add(SPLIT_3);
            ALL_SPLIT_LIST.add(SPLIT_4);
            ALL_SPLIT_LIST.add(SPLIT_5);
            ALL_SPLIT_LIST.add(SPLIT_6);
            ALL_SPLIT_LIST.add(SPLIT_7);
        }
    }

    /**
     * Busy flags for page, split and double-tap animations. While any of them is set, onTouch
     * drops touches for up to 3000 ms after mLastAnimationChangedTime, then clears them all.
     */
    private boolean mIsOnPageAnimation;

    private boolean mIsOnSplitAnimation;

    private boolean mIsOnDoubleAnimation;
    /**
     * Time the last busy animation started; onTouch reads it to expire the busy flags.
     */
    private long mLastAnimationChangedTime;

    /**
     * Optional receiver of selection, page, visibility, scroll, zoom and cruise notifications.
     * Every call site checks it for null.
     */
    private OnRenderChangedListener mListener;

    /**
     * Renderer owned by this helper. It is created in the constructor and set to null by release,
     * which is how isReleased detects teardown.
     */
    private GLVideoRender mRender;
    private JAGLSurfaceView mView;
    /**
     * Total number of screens in use. It bounds hit-testing, paging and visible-screen counts, and
     * setScreenCount copies it into the renderer.
     */
    private int mScreenCount = 1;

    /**
     * Created lazily by scaleScreen to repeat zoom steps every 120 ms. A negative direction and
     * release both remove its pending runnables.
     */
    private Handler mScaleHandler;

    private final MyGestureListener mMyGestureListener;
    private final ScaleGestureDetector mScaleGestureDetector;

    private final GestureDetector mGesDetector;

    // 保存的视频播放界面的宽高
    private final Size[] mFrameSizes = new Size[36];
    // 保存的各个截图是否已保存的标志
    private final boolean mSaveFlags[] = new boolean[36];

    /*是否禁止滑动事件*/
    private boolean mScrollEnabled = true;

    /*是否禁止双指缩放事件*/
    private boolean mScaleEnabled = true;

    //是否支持双击放大缩小
    private boolean mDoubleClickEnabled = true;

    /**
     * Set as soon as a touch carries more than one pointer and cleared on the next ACTION_UP.
     * While it is set, single-pointer down and up events are not passed to the renderer as taps,
     * so lifting one finger of a pinch does not select a screen.
     */
    private boolean mIsDoubleFingerClick = false;

    /**
     * Passed to the renderer's tap, move and wheel calls. It also chooses between the two cruise
     * paths in startCruise and startCruise2.
     */
    private boolean mWallMode = false; //标识是否处于墙面模式

    /**
     * Set from outside through markSingleScreen. When true, a multi-channel view is handled like a
     * single screen by the double-tap gate and by blowUp.
     */
    private boolean mSingleScreen = false; //标识当前是否处于单屏

    /**
     * Starts true. multiChannelUnSupportDoubleClick reads it to decide whether to swallow a double
     * tap, and clears it under the condition checked there.
     */
    private boolean mIsFirst; //标识是否第一次双击

    /**
     * The order of steps matters: mView must be assigned before MyGestureListener is built,
     * because that constructor reads the view's context to convert the 15 dp scroll threshold.
     */
    public JARenderHelper(JAGLSurfaceView view, boolean fullFrame) {
        mRender = new GLVideoRender(view.getContext(), fullFrame);
        mRender.setAnimationCallback(this);
        this.mView = view;
        this.mView.setRenderer(mRender);
        this.mView.setOnTouchListener(this);
        this.mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the renderer's window size equal to the laid-out view size, which
                // hit-testing and gesture math depend on.
                mRender.setWindowSize(right - left, bottom - top);
            }
        });
        mMyGestureListener = new MyGestureListener();
        mGesDetector = new GestureDetector(view.getContext(), mMyGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(view.getContext(), new MyScaleGestureListener());
        // Replaces the default of 8 held in mScaleMax with the configured maximum zoom.
        // setSurfaceCallback pushes this value to the renderer once the surface exists.
        mScaleMax = JAODMManager.mJAODMManager.getJaPreviewPlayback().getScaleMax();
        mIsFirst = true;
    }

    /**
     * Cancels the cruise task, tears down the renderer and drops both references, so isReleased
     * becomes true. Queued runnables recheck mRender for this reason, and public methods that use
     * mRender unchecked must not be called afterwards.
     */
    public void release() {
        TimeoutManager.getInstance().removeTask(mCruiseTimerTag);
        mRender.destroy();
        mRender.DirectDestroy();
        mRender = null;
        mView = null;
        if (mScaleHandler != null) {
            mScaleHandler.removeCallbacksAndMessages(null);
            mScaleHandler = null;
        }
    }

    public boolean isReleased() {
        boolean state = mRender == null || mView == null;
        return state;
    }

    /**
     * Consumes every event, even when the view is disabled or released. The window size is
     * refreshed before any hit-test. While a busy flag is set and at most 3000 ms have passed,
     * touches are dropped so a gesture cannot start a conflicting animation; after that, the flags
     * are treated as stale and cleared.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (v.isEnabled() && mRender != null) {
            mRender.setWindowSize(v.getWidth(), v.getHeight());
            if (mIsOnPageAnimation || mIsOnDoubleAnimation || mIsOnSplitAnimation) {
                if ((System.currentTimeMillis() - mLastAnimationChangedTime) <= 3000) {
                    return true;
                } else {
                    mIsOnPageAnimation = false;
                    mIsOnDoubleAnimation = false;
                    mIsOnSplitAnimation = false;
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    /*按下时, 根据坐标点选中屏幕*/
                    if (event.getPointerCount() == 1 && !mIsDoubleFingerClick) {
                        mRender.doTapOrMouseDown((int) event.getX(), (int) event.getY());
                    }
                    // Any touch pauses cruising by cancelling the cruise task. ACTION_UP hands the
                    // same tag to doTask again, so cruising resumes after the delay registered in
                    // cruise().
                    TimeoutManager.getInstance().cancelTask(mCruiseTimerTag);
                    break;
                case MotionEvent.ACTION_UP:
                    if (event.getPointerCount() == 1 && !mIsDoubleFingerClick) {
                        mRender.doTapOrMouseUp((int) event.getX(), (int) event.getY(), mWallMode);
                    }
                    if (mCruiseEnabled)
                        TimeoutManager.getInstance().doTask(mCruiseTimerTag);
                    mIsDoubleFingerClick = false;
                    break;
            }
            // Single-finger events feed the tap, fling and scroll detector. ACTION_UP also
            // triggers the delayed scroll stop, because GestureDetector has no up callback.
            // Multi-finger events go only to the pinch detector, and only while scaling is
            // enabled.
            if (event.getPointerCount() == 1) {
                mGesDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMyGestureListener.onUp();
                }
            } else {
                mIsDoubleFingerClick = true;
                if (mScaleEnabled) {
                    mScaleGestureDetector.onTouchEvent(event);
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * conn is written to a static field of GLVideoRender, so every renderer instance shares it.
     * Nothing is set after release.
     */
    public void setRenderListener(RenderListener listener, long conn) {
        if (mRender != null) {
            mRender.setRenderListener(listener);
            GLVideoRender.conn = conn;
        }
    }

    /**
     * Wraps the caller's callback. On surface creation, the scale limit is sent to the renderer
     * first. View.post then runs the rest on the UI thread: screen 0 is reported visible with
     * animation type 0, and only then is the caller told the surface size.
     */
    public void setSurfaceCallback(final SurfaceCallback callback) {
        mRender.setSurfaceCallback(new SurfaceCallback() {
            public void onSurfaceCreated(final int width, final int height) {
                mRender.setScaleMax(mScaleMax);
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onScreenVisibilityChanged(0,
                                    null, new int[]{0}, null);
                        }
                        if (callback != null) {
                            callback.onSurfaceCreated(width, height);
                        }
                    }
                });
            }
        });
    }

    public void setOnRenderChangedListener(OnRenderChangedListener listener) {
        this.mListener = listener;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        mRender.setCaptureCallback(callback);
    }

    public void setRecordCallback(RecordCallback callback) {
        mRender.setRecordCallback(callback);
    }

    public void capture(String path, int width, int height) {
        mRender.capture(path, width, height);
    }

    public void startRecording(String path, int index) {
        mRender.startRecord(path, index);
    }

    public void startRecording(String path, int index, int channel, int devId) {
        mRender.startRecord(path, index, channel, devId);
    }

    public void stopRecording(boolean useless) {
        mRender.stopRecord(useless);
    }

    public boolean isRecording() {
        return mRender.isRecording();
    }

    /**
     * Loading, border and similar updates are queued on the view instead of being called directly.
     * The runnable rechecks mRender because release can run between queuing and execution.
     */
    public void showLoading(final int index) {
        if (mView != null) {
            mView.queueEvent(new Runnable() {
                public void run() {
                    if (mRender != null) {
                        mRender.ShowVideoLoading(index);
                    }
                }
            });
        }
    }

    public void dismissLoading(final int index) {
        if (mView != null) {
            mView.queueEvent(new Runnable() {
                public void run() {
                    if (mRender != null) {
                        mRender.dismissLoading(index);
                    }
                }
            });
        }
    }

    public void setBorderColor(final int color) {
        if (mView != null) {
            mView.queueEvent(new Runnable() {
                public void run() {
                    if (mRender != null) {
                        mRender.setBorderColor(color);
                    }
                }
            });
        }
    }

    public void markSingleScreen(boolean single) {
        mSingleScreen = single;
    }

    /**
     * Acts only on a real change. When cruising, it stops the current animation and re-arms the
     * cruise task, so cruising restarts on the path for the new mode; then the view position is
     * reset.
     */
    public void setWallMode(boolean wallMode) {
        if (mWallMode != wallMode) {
            if (mCruiseEnabled) {
                mRender.stopAnimation();
                TimeoutManager.getInstance().doTask(mCruiseTimerTag);
            }
            mWallMode = wallMode;
            resetPosition(false, 0);
        }
    }

    public boolean isWallMode() {
        return mWallMode;
    }

    /**
     * Mode 3 ends cruising and reports onCruiseStop; any other mode stops the running cruise
     * animation and re-arms its task. Pinch zoom is disabled only in mode 5. Switching to mode 1
     * turns OSD back on after an earlier disableOSDTexture.
     */
    public void setDisplayMode(int mode) {
        if (mCruiseEnabled) {
            if (mode == 3) {
                cruise(false);
                if (mListener != null) {
                    mListener.onCruiseStop();
                }
            } else {
                mRender.stopAnimation();
                TimeoutManager.getInstance().doTask(mCruiseTimerTag);
            }
        }
        enableScale(mode != 5);
        mRender.setDisplayMode(mode);
        if (mode == 1) {
            mShowOSD = true;
        }
    }

    public int getDisplayMode() {
        return mRender.getDisplayMode();
    }

    public void setSplit(int splitMode) {
        // A negative split reported by the renderer is treated as 0, so changeSplit always
        // receives a valid previous mode.
        int realSplitMode = mRender.getWindowSplitMode();
        if (realSplitMode < 0) {
            realSplitMode = 0;
        }
        // If a double-tap split animation is still running, its end handler is told to skip its
        // own change, so this explicit choice wins.
        if (mIsOnDoubleAnimation) {
            mIgnoreChangeSplit = true;
        }
        // When the split actually changes, the position (mode 0) and scale (mode 1) of each screen
        // on the new page are cached by slot. changeScreenSplitFromDoubleClick later animates a
        // single screen back to these values. Example: split 1 on page 2 caches screens 8 to 11
        // into slots 0 to 3.
        if (changeSplit(realSplitMode, mRender.getPage(), mRender.getSelectScreenIndex(), mRender.getScreenCount(), splitMode, false)) {
            int page = mRender.getPage();
            for (int i = 0; i < SplitScreenCountOfPage[splitMode]; i++) {
                mPosArray[i] = mRender.getObjectPosition(0, false,
                        SplitScreenCountOfPage[splitMode] * page + i);
                mScaleArray[i] = mRender.getObjectPosition(1, false,
                        SplitScreenCountOfPage[splitMode] * page + i);
            }
        }
    }

    public int getSplitMode() {
        return mRender.getWindowSplitMode();
    }

    public int getPageCount() {
        return mRender.getPageCount();
    }

    public int getPage() {
        return mRender.getPage();
    }

    public void setScreenCount(int count) {
        mScreenCount = count;
        mRender.setScreenCount(count);
    }

    public int getSelectedScreenIndex() {
        return mRender.getSelectScreenIndex();
    }

    /**
     * In split 0 each page holds one screen, so the page number equals the screen index, and
     * selecting a screen means changing page. In other splits only the selection moves, and the
     * listener hears it with its first argument false.
     */
    public void selectScreen(int screenIndex) {
        int preIndex = mRender.getSelectScreenIndex();
        if (preIndex != screenIndex) {
            if (mRender.getWindowSplitMode() == 0) {
                // 切换选择的屏幕位于不同的页码
                changePage(preIndex, screenIndex, mRender.getPageCount(), false);
            } else {
                mRender.selectScreen(screenIndex);
                if (mListener != null) {
                    mListener.onSelectScreenChanged(false, preIndex, screenIndex);
                }
            }
        }
    }

    public void setKeepAspect(int x, int y, int screenIndex) {
        mRender.setKeepAspect(x, y, screenIndex);
    }

    public void enableKeepAspect(boolean enabled, int screenIndex) {
        mRender.enabledKeepAspect(enabled, screenIndex);
    }

    public boolean isKeepAspect(int screenIndex) {
        return mRender.isKeepAspectEnabled(screenIndex);
    }

    /**
     * Works only in display mode 0 with split 0. A negative direction stops a running zoom.
     * Otherwise one step is applied at once and, if it changed the scale, repeated every 120 ms
     * until a step reaches 1 or mScaleMax. The no-argument Handler binds to the calling thread's
     * looper, so call this from a looper thread such as the UI thread.
     */
    public void scaleScreen(final int direction, float... params) {
        if (mRender.getDisplayMode() != 0
                || mRender.getWindowSplitMode() != 0) {
            return;
        }
        if (direction < 0) {
            if (mScaleHandler != null) {
                mScaleHandler.removeCallbacksAndMessages(null);
            }
            return;
        }
        float zoomValue = 0;
        if (params.length > 0) {
            zoomValue = params[0];
        }
        if (!scaleScreenOnce(direction, zoomValue)) {
            return;
        }
        if (mScaleHandler == null) {
            mScaleHandler = new Handler();
        }
        final float finalZoomValue = zoomValue;
        mScaleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scaleScreenOnce(direction, finalZoomValue)) {
                    // Reposts itself only while steps keep succeeding. scaleScreen with a negative
                    // direction removes it.
                    mScaleHandler.postDelayed(this, 120);
                }
            }
        }, 120);
    }

    /**
     * Sends a wheel value of -100 to zoom all the way out. In display mode 0, the listener hears
     * the new scale only if it differs from mLastBlowGain by at least 0.1. The blown-up flag is
     * then cleared, so flings and scroll directions work again. Other display modes report the
     * gain through handlePanoramicScale.
     */
    public void resetScaleScreen(int screenIndex) {
        if (mRender.getDisplayMode() != 0) {
            mRender.doTapOrMouseWheel(0, -100, 0, 0, 0, mWallMode);
            handlePanoramicScale();
        } else {
            mRender.doTapOrMouseWheel(0, -100, 0, 0, screenIndex, mWallMode);
            float scales[] = mRender.getObjectScale(true, screenIndex);
            if (Math.abs(mLastBlowGain - scales[0]) >= 0.1) {
                if (mListener != null) {
                    mListener.onScaleZoomBack(scales[0], scales[1], scales[2]);
                    mLastBlowGain = scales[0];
                }
            }
            mIsBlowUp = false;
        }
    }

    /**
     * 模拟用户对屏幕进行双指缩放操作
     *
     * @param direction 放大/缩小, 0: 缩小, 其他: 放大
     * @param zoomValue 增量
     */
    private boolean scaleScreenOnce(int direction, float zoomValue) {
        // Null means the scale is already at the limit in the requested direction. The false
        // return that follows also ends the repeat loop in scaleScreen.
        float scales[] = calcScaleValues(direction, zoomValue);
        if (scales == null) {
            return false;
        }
        // Steps larger than 0.5 animate over 40 calls and smaller ones over 10, all within 1000 ms
        // and tagged ANI_SCALE.
        mRender.scale(scales, Math.abs(zoomValue) > 0.5 ? 40 : 10, 1000, false, true,
                mRender.getSelectScreenIndex(), false, ANI_SCALE);
        // Zooming in marks the screen as blown up. Zooming out clears the mark only once the scale
        // is exactly back at 1.
        if (direction > 0) {
            mIsBlowUp = true;
        } else if (Float.compare(1, scales[0]) == 0) {
            mIsBlowUp = false;
        }
        if (mListener != null) {
            mListener.onScaleZoomBack(scales[0], scales[1], scales[2]);
        }
        mLastBlowGain = scales[0];
        return true;
    }

    /**
     * Direction 0 negates zoomValue so that the step shrinks. The first two scale components move
     * by zoomValue and are clamped to the range 1 to mScaleMax; the third is returned unchanged.
     * Example with mScaleMax 8: 7.8 plus 0.5 is 8.3, clamped to 8. The next zoom-in step then
     * returns null, because scales[0] equals the maximum.
     */
    private float[] calcScaleValues(int direction, float zoomValue) {
        int screenIndex = mRender.getSelectScreenIndex();
        float scales[] = mRender.getObjectScale(true, screenIndex);
        if (direction == 0) {
            zoomValue = -zoomValue;
        }
        float maxScale = mScaleMax * 1.0f;
        if (Float.compare(1, scales[0]) == 0 && zoomValue < 0 ||
                Float.compare(maxScale, scales[0]) == 0 && zoomValue > 0) {
            return null;
        }
        scales[0] = scales[0] + zoomValue;
        scales[1] = scales[1] + zoomValue;
        if (scales[0] < 1) {
            scales[0] = 1;
            scales[1] = 1;
        } else if (scales[0] > maxScale) {
            scales[0] = maxScale;
            scales[1] = maxScale;
        }
        return scales;
    }

    /**
     * The bitmap is decoded on the calling thread and only the upload is queued. A null bitmap
     * does nothing. The frame size for an index is recorded only the first time, so a later image
     * of a different size leaves it unchanged.
     */
    public void loadImageTexture(String path, final int channelCount, final int index) {
        final Bitmap bmp = ImageUtil.loadBitmap(path);
        if (bmp == null) {
            return;
        }
        if (mFrameSizes[index] == null) {
            mFrameSizes[index] = new Size(bmp.getWidth(), bmp.getHeight());
            if( mListener != null ) {
                mListener.onFrameSizeChange(index);
            }
        }
        mView.queueEvent(new Runnable() {
            public void run() {
                mRender.loadImageTexture(bmp, channelCount, index);
            }
        });
    }

    /**
     * Queues the removal only when the renderer reports an image loaded; otherwise nothing is
     * queued.
     */
    public void removeImageTexture() {
        if (mRender.isImageLoaded()) {
            mView.queueEvent(new Runnable() {
                public void run() {
                    mRender.removeImageTexture();
                }
            });
        }
    }

    public void cleanTexture() {
        mRender.cleanTexture();
    }

    public void cleanFishEyeParamFlag() {
        mRender.CleanFishEyeParameterFlag(false);
    }

    /**
     * Sets a one-shot flag. The next queued renderVideoTexture runnable consumes it and clears the
     * lens parameter flag for that frame's connection just before drawing.
     */
    public void cleanFishEyeParamFlagOnce() {
        mCleanFishParamsFlagOnce = true;
    }

    public void setFishEyeParams(int A, int B, float C, float D, float E, float F,
                                 float G, float H, int ptzPtCount, byte[] ptzPtList, int screenIndex, boolean calInverse) {
        mRender.SetFishEyeParameters(A, B, C, D, E, F, G, H, ptzPtCount, ptzPtList, screenIndex, calInverse);
    }

    /**
     * @param isInit     是否初始化时调用
     * @param screenMode 屏幕模式
     */
    public void resetPosition(boolean isInit, int screenMode) {
        mRender.resetPosition(isInit, screenMode);
    }

    public float[] getObjectPosition(int mode, boolean isCurrent, int index) {
        return mRender.getObjectPosition(mode, isCurrent, index);
    }

    /**
     * One-shot flag owned by cleanFishEyeParamFlagOnce and cleared inside the render runnable.
     */
    private boolean mCleanFishParamsFlagOnce;/*下一帧渲染前清除一次镜头参数标志*/
    // 巡航是否启用
    private boolean mCruiseEnabled = false;

    /**
     * TimeoutManager tag of the cruise task; it is -1 until cruise(true) registers the task.
     */
    private int mCruiseTimerTag = -1;

    // 在巡航模式下, 记录当前镜头的Y轴坐标
    private float mCurrentCruiseY = 0.001f;

    /**
     * Starting registers a 5000 ms TimeoutManager task once; later starts reuse the tag. The
     * task's callback stops the current animation and restarts the cruise path. Starting returns
     * startCruise's result, which is false for display modes 3 and 11. Stopping cancels the task
     * and the running animation and always returns true.
     */
    public boolean cruise(boolean start) {
        mCruiseEnabled = start;
        if (start) {
            if (mCruiseTimerTag == -1) {
                mCruiseTimerTag = TimeoutManager.getInstance().addTask(5000, new TimeoutManager.TimeoutCallback() {
                    public void onTimeout(int tag) {
                        mRender.stopAnimation();
                        startCruise();
                    }
                });
            }
            return startCruise();
        } else {
            TimeoutManager.getInstance().cancelTask(mCruiseTimerTag);
            mRender.stopAnimation();
            return true;
        }
    }

    public boolean cruiseEnable() {
        return mCruiseEnabled;
    }

    /*启用/禁用双击方法, 默认可用*/
    public void enableDoubleClick(boolean enable) {
        mDoubleClickEnabled = enable;
    }

    public void enableScroll(boolean enabled) {
        mScrollEnabled = enabled;
    }

    public void enableScale(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Always returns false, whatever the release state; isReleased reports teardown.
     */
    @Override
    public boolean isDestroy() {
        return false;
    }

    /**
     * Returns null until the first frame, image or hardware texture for this screen arrives. Valid
     * indexes are 0 to 35, the size of the backing array.
     */
    public Size getFrameSize(int screenIndex) {
        return mFrameSizes[screenIndex];
    }

    /**
     * Reads the per-screen flag set by saveThumb. The index range is 0 to 35, like the frame
     * sizes.
     */
    public boolean isThumbSaved(int index) {
        return mSaveFlags[index];
    }

    public void saveThumb(int index) {
        mSaveFlags[index] = true;
    }

    /**
     * Cleared by disableOSDTexture and set again by setDisplayMode(1). While it is false, both OSD
     * render methods return early.
     */
    private boolean mShowOSD = true;   // 是否需要OSD信息

    public void disableOSDTexture() {
        mShowOSD = false;
    }

    public boolean isShowOSD() {
        return mShowOSD;
    }

    /**
     * Does nothing after release. The stored size is created or updated in place. The listener
     * hears onFrameSizeChange only when both dimensions are positive and differ from the old size.
     */
    public void setHardwareTexture(int width, int height, int frameCount, int index) {
        if (isReleased()) {
            return;
        }
        boolean changed;
        Size frameSize = mFrameSizes[index];
        if (frameSize == null) {
            changed = true;
            mFrameSizes[index] = new Size(width, height);
        } else {
            changed = frameSize.getWidth() != width || frameSize.getHeight() != height;
            frameSize.setWidth(width);
            frameSize.setHeight(height);
        }
        if (width > 0 && height > 0 && changed) {
            if( mListener != null ) {
                mListener.onFrameSizeChange(index);
            }
        }
        mRender.setHardwareTexture(width, height, frameCount);
    }

    /**
     * Returns the native address of an RGBA copy made by the renderer's native code. The caller
     * sizes it as width times height times 4 bytes.
     */
    private long convertYUV2RGBA(int width, int height, byte[] yuv, int yuvSize) {
        long memAddress = mRender.nativeConvertYUV2RGBA(width, height, yuv, yuvSize);
        return memAddress;
    }

    /**
     * Unlike setHardwareTexture, this notifies the listener of a first or changed size even when
     * width or height is zero.
     */
    public void renderVideoTexture(final int width, final int height, byte[] yuv, long memAddress,
                                   final int lenOfFrame, final int type, boolean software, final int channel, final int index,
                                   final long conn) {
        if (isReleased()) {
            return;
        }
        boolean changed;
        Size frameSize = mFrameSizes[index];
        if (frameSize == null) {
            changed = true;
            mFrameSizes[index] = new Size(width, height);
            if( mListener != null ) {
                mListener.onFrameSizeChange(index);
            }
        } else {
            changed = frameSize.getWidth() != width || frameSize.getHeight() != height;
            frameSize.setWidth(width);
            frameSize.setHeight(height);
            if( changed ) {
                if( mListener != null ) {
                    mListener.onFrameSizeChange(index);
                }
            }
        }
        // Software frames are converted to RGBA here, so the queued draw always gets RGBA or
        // hardware data and passes false for software. Example: a 640 by 480 frame becomes 640 *
        // 480 * 4 = 1,228,800 bytes.
        int actualLenOfFrame = lenOfFrame;
        final byte[] finalYuv = yuv;
        final long finalMemAddress;
        if (software) {
            finalMemAddress = convertYUV2RGBA(width, height, yuv, lenOfFrame);
            actualLenOfFrame = width * height * 4;
        } else {
            finalMemAddress = memAddress;
        }
        final int finalActualLenOfFrame = actualLenOfFrame;
        // Release is checked again before queuing, and the runnable rechecks mRender because
        // release can also run before the runnable executes.
        if (!isReleased()) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mRender == null) {
                        return;
                    }
                    // The flag is cleared before use, so the lens flag reset applies to exactly
                    // one frame.
                    if (mCleanFishParamsFlagOnce) {
                        mCleanFishParamsFlagOnce = false;
                        mRender.CleanFishEyeParameterFlag(false, conn);
                    }
                    mRender.doTexture(width, height, finalYuv, finalMemAddress,
                            finalActualLenOfFrame, type, false, channel, index, conn);
                }
            });
        }
    }

    /**
     * Skipped when OSD is off or after release. The native buffer is drawn later, inside the
     * queued runnable.
     */
    public void renderOSDTexture(final int width, final int height, final long memAddress, final int lenOfFrame) {
        if (!mShowOSD || isReleased()) {
            return;
        }
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.doOSDTexture(width, height, memAddress, lenOfFrame);
            }
        });
    }

    /**
     * Null or empty strings are dropped before anything is queued.
     */
    public void renderOSDTexture2(final String osd) {
        if (!mShowOSD || TextUtils.isEmpty(osd) || isReleased()) {
            return;
        }
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.doOSDTexture2(osd);
            }
        });
    }

    /**
     * Passed straight to the renderer rather than queued. Null frames and calls made after release
     * are ignored.
     */
    public void writeAudioFrame(byte[] audioFrame) {
        if (mRender != null && audioFrame != null) {
            mRender.writeAudioFrame(audioFrame);
        }
    }

    /**
     * Handles single-finger gestures: tap selection, double-tap zoom or split toggling, page
     * flings, panning when zoomed or in a non-zero display mode, and scroll-direction reports for
     * a single screen. mScrollDirection holds the last reported direction, with 0 meaning stopped.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int STOP_DELAY_TIME = 400;
        //滑动事件的方向
        private int mScrollDirection = 0;
        /**
         * True from finger up until the delayed stop runs. While it is true, a computed direction
         * of 0 is not reported, so the stop comes only from mStopRunnable.
         */
        private boolean mGoingStop = false;
        /**
         * Reports direction 0 after STOP_DELAY_TIME. It is cancelled if a new direction is
         * detected first.
         */
        private Runnable mStopRunnable = new Runnable() {
            @Override
            public void run() {
                mScrollDirection = 0;
                if (mListener != null) {
                    mListener.onScroll(mScrollDirection);
                }
            }
        };

        /**
         * Minimum travel from the down point, 15 dp converted to pixels, before a drag counts as a
         * direction.
         */
        private float mFactorScrollOffset;

        // 手指按下的坐标位置
        private float mDownPosX;
        private float mDownPosY;

        private MyGestureListener() {
            mFactorScrollOffset = DisplayUtil.dip2px(mView.getContext(), 15);
        }

        /**
         * Records the down point that calcScrollDirection measures from.
         */
        public boolean onDown(MotionEvent e) {
            mDownPosX = e.getX();
            mDownPosY = e.getY();
            return false;
        }

        /**
         * Called by onTouch on ACTION_UP. It schedules a stop only when a direction is active.
         */
        void onUp() {
            if (mScrollDirection != 0) {
                mGoingStop = true;
                mView.postDelayed(mStopRunnable, STOP_DELAY_TIME);
            }
        }

        /**
         * Ignored unless scrolling is enabled, the screen is not zoomed and display mode is 0. A
         * flip needs horizontal speed of at least 100, horizontal travel of at least 200 px, and
         * more horizontal than vertical travel. Pages wrap: with 3 pages, a left swipe on page 2
         * goes to page 0 with pre false, and a right swipe on page 0 goes to page 2.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!mScrollEnabled || mIsBlowUp || mRender.getDisplayMode() != 0) {
                return true;
            }
            float disY = Math.abs(e2.getRawY() - e1.getRawY());
            double disX = Math.abs(e1.getX() - e2.getX());
            if (Math.abs(velocityX) < 100 || disX < 200 || disX < disY) {
                return true;
            }
            int pageCount = mRender.getPageCount();
            if (pageCount <= 1) {
                return true;
            }
            int nextPage;
            int page = mRender.getPage();
            boolean pre;
            if (e1.getX() > e2.getX()) {
                nextPage = page + 1;
                if (nextPage >= pageCount) {
                    nextPage = 0;
                }
                pre = false;
            } else {
                nextPage = page - 1;
                if (nextPage < 0) {
                    nextPage = pageCount - 1;
                }
                pre = true;
            }
            // 执行翻页的动画
            changePage(page, nextPage, pageCount, pre, true);
            return true;
        }

        /**
         * In display mode 0 without zoom, a drag only reports a direction, and only when there is
         * a single screen. Otherwise the drag pans the selected screen through the renderer.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mIsBlowUp && mRender.getDisplayMode() == 0) {
                // 仅单屏时计算滑动方向
                if (mScreenCount == 1) {
                    calcScrollDirection(e2.getX(), e2.getY());
                }
            } else { // 全景模式和放大状态下, 拖动代表平移
                mRender.doTapOrMouseMove((int) e2.getX(), (int) e2.getY(), mWallMode, mRender.getSelectScreenIndex());
            }
            return true;
        }

        /**
         * Directions are 1 left, 2 right, 3 up and 4 down, taken from the larger offset once
         * either offset passes the threshold. Example with a 30 px threshold: down at (100,100),
         * now at (60,110), so dx -40 beats dy 10 and gives 1. The listener hears only changes.
         */
        private void calcScrollDirection(float x, float y) {
            if (mListener == null) {
                return;
            }
            float dx = x - mDownPosX;
            float dy = y - mDownPosY;
            float absDx = Math.abs(dx);
            float absDy = Math.abs(dy);
            int direction = 0;
            // 判断的标准就是, 在业务的上下左右的拖动事件中
            // 必须先拖动到某个方向指定的像素距离后, 再看主方向
            // 如果双方向都没有达到指定的像素距离, 那运动状态为停止
            if (absDx > mFactorScrollOffset || absDy > mFactorScrollOffset) {
                if (absDx > absDy) {    //水平移动
                    // A new direction cancels any stop still pending from an earlier finger up.
                    mGoingStop = false;
                    mView.removeCallbacks(mStopRunnable);
                    if (dx < 0) {
                        direction = 1;
                    } else {
                        direction = 2;
                    }
                } else {
                    mGoingStop = false;
                    mView.removeCallbacks(mStopRunnable);
                    if (dy < 0) {
                        direction = 3;
                    } else {
                        direction = 4;
                    }
                }
            }
            if (mScrollDirection != direction) {
                if (direction == 0 && mGoingStop) {
                    // 目标是停止, 但是尚未判断up事件, 暂不响应通知
                    return;
                }
                mScrollDirection = direction;
                mListener.onScroll(mScrollDirection);
            }
        }

        /**
         * The steps run in order, and the first one that acts ends the tap. The order is: non-zero
         * display modes, the first-tap gate for multi-channel views, restoring a zoomed screen,
         * zooming a single screen, forced zoom when double click is disabled, and toggling between
         * one screen and the last multi-screen split. Hit-testing runs before zooming, so the
         * tapped screen is the one enlarged.
         */
        public boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            // 如果是全景模式，执行双击的动画效果
            if (handlePanoramaDoubleClick(x, y)) {
                return true;
            }
            int screenIndex = mRender.getSelectScreenIndex();
            int splitMode = mRender.getWindowSplitMode();
            // 多画面首次双击时，按条件忽略本次双击
            if (multiChannelUnSupportDoubleClick(screenIndex, splitMode)) {
                return true;
            }
            // 如果当前正处于放大的模式，则恢复到正常大小
            if (restoreBlowUp(screenIndex)) {
                return true;
            }
            // 计算当前屏幕索引
            screenIndex = handleSelectScreen(splitMode, mRender.getPage(), screenIndex, x, y);
            // 对点中的屏幕执行放大操作
            if (blowUp(screenIndex, x, y, false)) {
                return true;
            }
            if (!mDoubleClickEnabled) {
                // With double click disabled, only split 0 forces a zoom. In other splits, blowUp
                // still declines for multi-channel views.
                blowUp(screenIndex, x, y, splitMode == 0);
                return true;
            }
            // 在单屏与多分屏之间切换
            if (!changeScreenSplitFromDoubleClick(screenIndex, splitMode)) {
                return true;
            }
            // mCurrentSplitMode and mSplitScreenIndex were just set by
            // changeScreenSplitFromDoubleClick, so the listener hears the target split before the
            // animation ends.
            if (mListener != null) {
                mListener.onDoubleClicked(mRender.getPageCount(), mRender.getPage(), mCurrentSplitMode,
                        mSplitScreenIndex);
            }
            return true;
        }

        /**
         * Any non-zero display mode consumes the double tap. Mode 5 hit-tests against the 2 by 2
         * layout of split mode 1 on page 0 to pick the screen; other modes use screen 0. The
         * animation and mDoubleClickAni start only when a listener exists, because the listener
         * supplies the scene value.
         */
        private boolean handlePanoramaDoubleClick(float x, float y) {
            int displayMode = mRender.getDisplayMode();
            if (displayMode != 0) {
                int screenIndex = 0;
                if (displayMode == 5) {
                    screenIndex = calcClickScreenIndex(1, 0, x, y);
                }
                if (mListener != null) {
                    mRender.doDoubleTap(mWallMode ? 1 : 0,
                            mListener.getScene4PanoramaDoubleTap(), screenIndex, 0, DOUBLE_CLICK_ANI_END);
                    mDoubleClickAni = true;
                }
                return true;
            }
            return false;
        }

        /**
         * Applies only while mIsFirst is set, more than one screen exists and the view is not
         * marked single. mIsFirst clears when the selected index differs from the split mode
         * value. The tap is swallowed only when double click is enabled and the split is 0.
         */
        private boolean multiChannelUnSupportDoubleClick(int screenIndex, int splitMode) {
            if (mIsFirst && mScreenCount > 1 && !mSingleScreen) {
                if (screenIndex != splitMode) {
                    mIsFirst = false;
                }
                if (mDoubleClickEnabled && splitMode == 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Declines for multi-channel views unless forced. The target is mScaleMax capped at 2, or
         * 2 when mScaleMax is not positive, and the call count follows the target: 2 gives (2 - 1)
         * * 15 = 15 calls over 600 ms, and mScaleMax 1 gives 0 calls.
         */
        private boolean blowUp(int screenIndex, float x, float y, boolean compulsory) {
            if (!compulsory && mScreenCount > 1 && !mSingleScreen) {
                return false;
            }
            mIsBlowUp = true;
            int doubleTapScaleMax;
            int scaleMax = mScaleMax;
            if (scaleMax <= 0) {
                doubleTapScaleMax = 2;
            } else {
                doubleTapScaleMax = Math.min(scaleMax, 2);
            }
            int callTimes = (doubleTapScaleMax - 1) * 15;
            mRender.scaleTo(doubleTapScaleMax, x, y, callTimes, 600, false, true, screenIndex, false, ANI_DOUBLE_TAP_3D_SCALE);
            if (mListener != null) {
                mListener.onScaleZoomBack(doubleTapScaleMax, doubleTapScaleMax, doubleTapScaleMax);
                mLastBlowGain = doubleTapScaleMax;
            }
            return true;
        }

        /**
         * 双击正处于放大状态的屏幕时，恢复到正常的大小
         *
         * @param screenIndex 双击选择的序号
         * @return true:双击执行了放大恢复操作；false:未执行任何操作
         */
        private boolean restoreBlowUp(int screenIndex) {
            // 正处于放大状态
            if (mIsBlowUp) {
                // 恢复到原来的尺寸
                mIsBlowUp = false;
                // Marks a double-tap animation, so onTouch ignores touches until
                // ANI_DOUBLE_TAP_3D_RESTORE ends it. The call count follows the current zoom:
                // scale 2.0 gives 10 calls and 1.5 gives 5.
                mIsOnDoubleAnimation = true;
                mLastAnimationChangedTime = System.currentTimeMillis();
                float[] currentScales = mRender.getObjectScale(true, screenIndex);
                int callTimes = (int) (10 * (currentScales[0] - 1.0f));
                mRender.scale(new float[]{1, 1, 1}, callTimes, 600, false, true, screenIndex, false,
                        ANI_DOUBLE_TAP_3D_RESTORE);
                if (mListener != null) {
                    mListener.onScaleZoomBack(1, 1, 1);
                    mLastBlowGain = 1;
                }
                return true;
            }
            return false;
        }

        /**
         * From split 0, the target is the last multi-screen split, and the screen animates to the
         * values setSplit cached for its slot. The slot wraps by screens per page, so screen 6
         * with last split 1 (4 per page) uses slot 2. An all-zero cached scale means nothing was
         * stored, and no switch happens. From a multi-screen split, that split is remembered and
         * the screen animates to position 0,0,0 at SCREEN_SCALE_1.
         */
        private boolean changeScreenSplitFromDoubleClick(int screenIndex, int splitMode) {
            int lastSplit = 0;
            float[] pos;
            float[] scales;
            if (splitMode == 0) {
                lastSplit = mLastSplitMode;
                int logicIndex = screenIndex;
                if (logicIndex >= SplitScreenCountOfPage[mLastSplitMode]) {
                    logicIndex = logicIndex % SplitScreenCountOfPage[mLastSplitMode];
                }
                pos = mPosArray[logicIndex];
                scales = mScaleArray[logicIndex];
                if (scales[0] == 0 && scales[1] == 0 && scales[2] == 0) {
                    //尚未保存该屏幕的位置参数，不执行切换
                    return false;
                }
            } else {
                mLastSplitMode = splitMode;
                pos = new float[3];
                scales = SCREEN_SCALE_1;
            }
            // The split change itself is deferred. The position animation carries DOUBLE_ANI_END,
            // whose handler calls changeSplit from mPreviousSplitMode to mCurrentSplitMode for
            // mSplitScreenIndex; the scale animation's tag 0 has no handler.
            mIsOnDoubleAnimation = true;
            mLastAnimationChangedTime = System.currentTimeMillis();
            mPreviousSplitMode = splitMode;
            mCurrentSplitMode = lastSplit;
            mSplitScreenIndex = screenIndex;
            mRender.scale(scales, 80, 3000, false, false, screenIndex, true,
                    0);
            mRender.position(pos[0], pos[1], pos[2], 100, 3000, false, false,
                    screenIndex, true, DOUBLE_ANI_END);
            return true;
        }

        /**
         * Selects the screen under the finger as soon as the tap lifts, before the detector knows
         * whether a second tap follows.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            //根据坐标点选中屏幕
            mRender.doTapOrMouseDown((int) e.getX(), (int) e.getY());
            return true;
        }

        /**
         * Runs only after the double-tap window has passed. In display mode 0 the touched screen
         * becomes selected. If a double-tap animation flag is still set, the tap clears it and
         * refreshes the reported gain.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mRender == null) {
                return true;
            }
            int preIndex = mRender.getSelectScreenIndex();
            int splitMode = mRender.getWindowSplitMode();
            int page = mRender.getPage();
            if (mRender.getDisplayMode() == 0) {
                preIndex = handleSelectScreen(splitMode, page, preIndex, e.getX(), e.getY());
            }
            if (mListener != null) {
                mListener.onSingleClicked(mRender.getPageCount(), page, splitMode, preIndex);
                if (mDoubleClickAni) {
                    mDoubleClickAni = false;
                    handlePanoramicScale();
                }
            }
            return true;
        }

        public void onLongPress(MotionEvent e) {
        }
    }

    /**
     * Pinch zoom. onScaleBegin fixes the target screen and a focus point for the whole gesture,
     * onScale applies each factor, and onScaleEnd clears the focus so the next gesture computes a
     * new one.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaleScreen = 0;
        private PointF mFocusPoint;

        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Factors within 0.01 of 1 return false, which makes ScaleGestureDetector keep
            // accumulating movement until the change is large enough.
            if (Math.abs(factor - 1) < 0.01f) {
                // 比例在1左右的误差范围之内，放弃后续的处理
                return false;
            }
            if (mRender.getDisplayMode() == 0) {
                // In display mode 0, pinching works only in split 0. Multi-screen splits consume
                // the event without zooming.
                if (mRender.getWindowSplitMode() != 0) {
                    return true;
                }
                // The factor is cast to int, so 1.3 is sent as 1 and 0.8 as 0. The focus point
                // fixed in onScaleBegin is used instead of the live detector focus.
                mRender.doTapOrMouseWheel(0, (int) factor, (int) mFocusPoint.x,
                        (int) mFocusPoint.y, scaleScreen, mWallMode);
                float scales[] = mRender.getObjectScale(true, scaleScreen);
                if (Float.compare(mLastBlowGain, scales[0]) != 0) {
                    if (mListener != null) {
                        mListener.onScaleZoomBack(scales[0], scales[1], scales[2]);
                        mLastBlowGain = scales[0];
                    }
                }
                // Keeps the blown-up flag in step with the real scale, so fling and scroll behave
                // normally after pinching back to 1.
                mIsBlowUp = scales[0] > 1;
            } else {
                // 全景模式下的放大和缩小
                mRender.doTapOrMouseWheel(0, factor > 1 ? 1 : -1, (int) detector.getFocusX(),
                        (int) detector.getFocusY(), 0, mWallMode);
                // Other display modes send +1 or -1 per event at the live focus point, then report
                // the gain.
                handlePanoramicScale();
            }
            return true;
        }

        /**
         * Maps the finger focus into the screen's current position and scale. halfHeight holds
         * half the view width and halfWidth half the view height. Example: width 1000, focus x
         * 250, scale 2 and position x 0 give offsetX (500 - 250) / 500 / 2 / 2 = 0.125, PropX 0.25
         * and focusX 500 * 0.75 = 375.
         */
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleScreen = mRender.getSelectScreenIndex();
            float[] scaleParam = mRender.getObjectScale(true, scaleScreen);
            float[] posParam = mRender.getObjectPosition(0, true, scaleScreen);
            float halfHeight = mView.getWidth() / 2f;
            float halfWidth = mView.getHeight() / 2f;
            float offsetX = (halfHeight - detector.getFocusX()) / halfHeight / 2 / scaleParam[0];
            float offsetY = (halfWidth - detector.getFocusY()) / halfWidth / 2 / scaleParam[0];
            float deltaX = offsetX - posParam[0];
            float deltaY = offsetY - posParam[1];
            float PropX = deltaX / 0.5f;
            float PropY = deltaY / 0.5f;
            float focusX = halfHeight * (1 - PropX);
            float focusY = halfWidth * (1 - PropY);
            // Set only on the first begin of a gesture; onScaleEnd resets it to null.
            if (mFocusPoint == null) {
                mFocusPoint = new PointF(focusX, focusY);
            }
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            mFocusPoint = null;
        }
    }

    /**
     * Animation tags for double-tap zoom, double-tap restore and stepped zoom. Each one ends the
     * double-tap busy state in onAnimationEnd.
     */
    private static final int ANI_DOUBLE_TAP_3D_SCALE = 366;
    private static final int ANI_DOUBLE_TAP_3D_RESTORE = 367;
    private static final int ANI_SCALE = 368;

    /**
     * Called by the renderer when a tagged animation finishes. Tags 180 and 360 come from cruise
     * animations and chain the next step while cruising is on. Page and split completions are
     * posted to the UI thread and recheck mRender, since release may run before they execute.
     */
    public void onAnimationEnd(int aniType) {
        switch (aniType) {
            case 180:
            case 360:
                if (mCruiseEnabled) {
                    startCruise2(aniType);
                }
                break;
            case ROTATE_ANI_END:
                // 翻页的动画播放完毕
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRender == null) {
                            return;
                        }
                        // The non-animated changePage now applies the selection, page and
                        // visibility updates for the flip started in onFling.
                        changePage(mPreviousPage, mNewPage, mRender.getPageCount(), false);
                        mRender.resetPosition(false, 0);
                    }
                });
                break;
            case DOUBLE_ANI_END:
                // 拼接动画播放完毕
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRender == null) {
                            return;
                        }
                        // Set by setSplit when a split was chosen during the animation. That
                        // choice is already applied, so this change is skipped once.
                        if (mIgnoreChangeSplit) {
                            mIgnoreChangeSplit = false;
                        } else {
                            changeSplit(mPreviousSplitMode, mRender.getPage(), mSplitScreenIndex,
                                    mScreenCount, mCurrentSplitMode, false);
                        }
                        mRender.resetPosition(false, 0);
                        mIsOnDoubleAnimation = false;
                    }
                });
                break;
            case ANI_DOUBLE_TAP_3D_SCALE:
            case ANI_DOUBLE_TAP_3D_RESTORE:
            case ANI_SCALE:
                mIsOnDoubleAnimation = false;
                break;
            case DOUBLE_CLICK_ANI_END:
                mDoubleClickAni = false;
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        handlePanoramicScale();
                    }
                });
                break;
        }
    }

    // 是否正处于3D放大的播放状态
    private boolean mIsBlowUp;
    /**
     * Source split, target split and screen for the double-tap split change that DOUBLE_ANI_END
     * completes.
     */
    private int mPreviousSplitMode;
    private int mCurrentSplitMode;
    private int mSplitScreenIndex;
    // 双击动画结束后是否忽略分屏切换
        private boolean mIgnoreChangeSplit;
    /**
     * Last multi-screen split that a double tap left; it is the target when double-tapping back
     * from split 0.
     */
    private int mLastSplitMode = 0;

    /**
     * Old and new pages recorded by an animated changePage for the ROTATE_ANI_END handler.
     */
    private int mPreviousPage;
    private int mNewPage;

    /**
     * Cached position and scale per page slot, with 16 slots for the largest split. Rows stay all
     * zero until setSplit fills them.
     */
    private final float[][] mPosArray = new float[16][3];
    private final float[][] mScaleArray = new float[16][3];

    /**
     * A miss (negative index) or a touch on the same screen keeps preIndex without notifying.
     * Otherwise the listener hears the change with its first argument true.
     */
    private int handleSelectScreen(int splitMode, int page, int preIndex, float x, float y) {
        int currentIndex = selectScreenViaTouchCoordinate(splitMode, page, x, y);
        if (currentIndex < 0 || currentIndex == preIndex) {
            return preIndex;
        }
        if (mListener != null) {
            mListener.onSelectScreenChanged(true, preIndex, currentIndex);
        }
        return currentIndex;
    }

    /**
     * Only indexes below mScreenCount are selected in the renderer. A touch on an empty cell
     * returns -1.
     */
    private int selectScreenViaTouchCoordinate(int splitMode, int page, float x, float y) {
        int index = calcClickScreenIndex(splitMode, page, x, y);
        if (index < mScreenCount) {
            mRender.selectScreen(index);
            return index;
        }
        return -1;
    }

    /**
     * 计算点击事件针对的屏幕序号
     *
     * @param splitMode 拼接模式
     * @param page      当前的页码
     */
    private int calcClickScreenIndex(int splitMode, int page, float x, float y) {
        // The view is divided into 12 by 12 units. The first cell whose right and bottom edges lie
        // beyond the point, and whose left edge is at or before it, wins. With no match the index
        // equals the cell count. Example: 1200 by 1200 view, split 1, page 2, tap at (700,300).
        // Cell 0 ends at x 600, cell 1 spans 600 to 1200 below y 600, so the result is 1 + 2 * 4 =
        // 9.
        float unitWidth = mView.getWidth() / 12f;
        float unitHeight = mView.getHeight() / 12f;
        int[][] itemArray = ALL_SPLIT_LIST.get(splitMode);
        int index = 0;
        while (index < itemArray.length) {
            int[] item = itemArray[index];
            float screenW = item[0] * unitWidth + item[2] * unitWidth;
            float screenH = item[1] * unitHeight + item[3] * unitHeight;
            if (x < screenW && y < screenH && x >= item[0] * unitWidth) {
                break;
            }
            index++;
        }
        return index + page * SplitScreenCountOfPage[splitMode];
    }

    /**
     * With anim true, it only starts a 360 degree rotation of every screen on the previous page,
     * negated for a backward flip. Only the last screen carries ROTATE_ANI_END, so the completion
     * runs once; for example, split 1, page 1 rotates screens 4 to 7 and tags 7. Without anim, it
     * switches page and selects the page's first screen, which in split 0 is the page number
     * itself.
     */
    private void changePage(int preIndex, int nextIndex, int pageCount, boolean pre, boolean... anim) {
        int splitMode = mRender.getWindowSplitMode();
        if (anim.length > 0 && anim[0]) {
            //执行翻页动画
            mPreviousPage = preIndex;
            mNewPage = nextIndex;
            int angle = 360;
            if (pre) {
                angle *= -1;
            }
            mLastAnimationChangedTime = System.currentTimeMillis();
            for (int i = preIndex * SplitScreenCountOfPage[splitMode];
                 i < (preIndex + 1) * SplitScreenCountOfPage[splitMode]; i++) {
                mRender.rotate(0, angle, 0, 80, 3000, false, false, i, true,
                        i == SplitScreenCountOfPage[splitMode] * (preIndex + 1) - 1 ? ROTATE_ANI_END : -1);
            }
            return;
        }
        int movedScreenIndex = splitMode == 0 ? nextIndex : getFirstScreenIndexOfPage(splitMode, nextIndex);
        // A page whose first screen does not exist is refused, leaving page and selection
        // unchanged.
        if (movedScreenIndex >= mScreenCount) {
            return;
        }
        int currentIndex = mRender.getSelectScreenIndex();
        mRender.setPage(nextIndex);
        if (movedScreenIndex != currentIndex) {
            mRender.selectScreen(movedScreenIndex);
            if (mListener != null) {
                mListener.onSelectScreenChanged(true, currentIndex, movedScreenIndex);
            }
        }
        //翻页之后，更新显示的视频界面
        handleAfterPageChanged(preIndex, nextIndex, pageCount, splitMode, movedScreenIndex);
    }

    /**
     * 翻页之后，通知页码及可见屏幕的变化
     */
    private void handleAfterPageChanged(int previous, int current, int pageCount, int splitMode,
                                        int screenIndex) {
        // Opened and closed hold the screens visible on the new and old pages. Example: 10 screens
        // in split 1, going from page 1 to page 2, give opened 8, 9 and closed 4 to 7. Animation
        // type 0 is used for split 0, and 3 otherwise.
        int[] openedScreens = new int[getVisibleScreenCount(splitMode, current, mScreenCount)];
        int[] closedScreen = new int[getVisibleScreenCount(splitMode, previous, mScreenCount)];
        int firstShowScreenIndexOfCurrentPage = getFirstScreenIndexOfPage(splitMode, current);
        int firstShowScreenIndexOfPreviousPage = getFirstScreenIndexOfPage(splitMode, previous);
        int screenCount = Math.max(openedScreens.length, closedScreen.length);
        for (int i = 0; i < screenCount; i++) {
            if (i < openedScreens.length) {
                openedScreens[i] = i + firstShowScreenIndexOfCurrentPage;
            }
            if (i < closedScreen.length) {
                closedScreen[i] = i + firstShowScreenIndexOfPreviousPage;
            }
        }
        int showAniType = splitMode == 0 ? 0 : 3;
        if (mListener != null) {
            mListener.onScreenVisibilityChanged(showAniType, null, openedScreens, closedScreen);
            mListener.onPageChanged(pageCount, current, splitMode, screenIndex);
        }
    }

    private boolean changeSplit(int previousSplit, int previousPage, int previousIndex, int previousCount,
                                int splitMode, boolean forcePageReset) {
        // Does nothing when the split is unchanged, unless forcePageReset is set.
        if (previousSplit == splitMode && !forcePageReset) {
            //同种拼接,并且不进行强制一页一屏,则不处理
            return false;
        }
        int newScreenIndex;
        // The new page is the one holding the previously selected screen. In split 0 that is the
        // screen index itself; otherwise it is the index divided by screens per page, so screen 9
        // in split 1 lands on page 2.
        if (splitMode == 0) {
            newScreenIndex = previousIndex;
        } else {
            newScreenIndex = previousIndex / SplitScreenCountOfPage[splitMode];
        }
        mRender.setWindowSplitMode(splitMode);
        mRender.setPage(newScreenIndex);
        int pageCount = mRender.getPageCount();
        int showAniType;
        // The animation type is 1 when leaving split 0, 2 when entering it, and 3 between
        // multi-screen splits.
        if (previousSplit == 0) {
            showAniType = 1;
        } else if (splitMode == 0) {
            showAniType = 2;
        } else {
            showAniType = 3;
        }
        // Screens are sorted into stayed visible, newly visible and hidden by comparing two
        // 36-entry visibility masks. Empty groups reach the listener as null, through list2Array.
        List<Integer> stableScreens = new ArrayList<>();
        List<Integer> plusScreens = new ArrayList<>();
        List<Integer> minusScreens = new ArrayList<>();
        boolean[] previousScreenVisibleFlags = getVisibleScreens(previousSplit, previousPage, previousCount);
        boolean[] currentScreenVisibleFlags = getVisibleScreens(splitMode, mRender.getPage(), previousCount);
        for (int i = 0; i < previousScreenVisibleFlags.length; i++) {
            if (previousScreenVisibleFlags[i]) {
                if (currentScreenVisibleFlags[i]) {
                    stableScreens.add(i);
                } else {
                    minusScreens.add(i);
                }
            } else {
                if (currentScreenVisibleFlags[i]) {
                    plusScreens.add(i);
                }
            }
        }
        int[] stable = list2Array(stableScreens);
        int[] plus = list2Array(plusScreens);
        int[] minus = list2Array(minusScreens);
        if (mListener != null) {
            mListener.onScreenVisibilityChanged(showAniType, stable, plus, minus);
            // The page passed is newScreenIndex, and the last argument is the previous selection.
            mListener.onPageChanged(pageCount, newScreenIndex, splitMode, previousIndex);
        }
        return true;
    }

    /**
     * Marks the screens shown on one page. The range must end within 36, or Arrays.fill throws.
     */
    private static boolean[] getVisibleScreens(int splitMode, int page, int previousCount) {
        boolean[] visibleFlags = new boolean[36];
        int fromIndex = getFirstScreenIndexOfPage(splitMode, page);
        Arrays.fill(visibleFlags, fromIndex, fromIndex + getVisibleScreenCount(splitMode,
                page, previousCount), true);
        return visibleFlags;
    }

    /**
     * Full pages show the layout's count, and any page after the last full one shows the
     * remainder. Example: 10 screens in split 1 give 4, 4 and 2 for pages 0, 1 and 2. With exactly
     * 8 screens, page 2 gives 0.
     */
    private static int getVisibleScreenCount(int splitMode, int page, int defaultScreenCount) {
        int fullPageCount = defaultScreenCount / SplitScreenCountOfPage[splitMode];
        int lastPageOmitScreenCount = defaultScreenCount % SplitScreenCountOfPage[splitMode];
        if (page > fullPageCount - 1) {
            return lastPageOmitScreenCount;
        }
        return SplitScreenCountOfPage[splitMode];
    }

    /**
     * Returns null, not an empty array, for an empty list.
     */
    private static int[] list2Array(List<Integer> list) {
        int[] array = null;
        if (!list.isEmpty()) {
            array = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
        }
        return array;
    }

    private static int getFirstScreenIndexOfPage(int splitMode, int page) {
        return page * SplitScreenCountOfPage[splitMode];
    }

    /**
     * 计算路径是圆形的巡航的坐标位置
     *
     * @return true: 启动成功;false: 启动失败
     */
    private boolean startCruise() {
        // Chooses the cruise path by display mode. Mode 1 starts long animations tagged 180 in
        // wall mode or 360 otherwise, and their ends feed startCruise2 in a loop. Modes 2, 4 and 5
        // start short animations on one, two or four windows. Modes 3 and 11 turn cruising off,
        // report onCruiseStop on the UI thread and return false. Any other mode succeeds without
        // animating.
        float[] param;
        int mode = mRender.getDisplayMode();
        switch (mode) {
            case 1:
                if (mWallMode) {
                    float[] command = mRender.getObjectPosition(0, false, 0);
                    float[] scale = mRender.getObjectPosition(2, false, 0);
                    // The position animation starts only when its third component is not already
                    // at the target.
                    if (command[2] != 1.75f) {
                        command[2] = 1.75f;
                        mRender.startAnimation(command, 100, 80000, false, 0, false, 0, false, 180);
                    }
                    // A non-zero second component becomes the starting point of the back-and-forth
                    // sweep.
                    if (scale[1] != 0) {
                        mCurrentCruiseY = scale[1];
                    }
                    // If scale components 0 and 2 are already 0, the sweep starts at once.
                    // Otherwise they are animated to 0 first, and that animation's end tag of 180
                    // starts the sweep.
                    if (scale[0] == 0 && scale[2] == 0) {
                        startCruise2(180);
                    } else {
                        scale[0] = 0;
                        scale[2] = 0;
                        mRender.startAnimation(scale, 100, 80000, false, 2, false, 0, false, 180);
                    }
                } else {
                    float[] command = mRender.getObjectPosition(0, false, 0);
                    float[] scale = mRender.getObjectPosition(2, false, 0);
                    if (command[2] != 3.0f) {
                        command[2] = 3.0f;
                        mRender.startAnimation(command, 100, 80000, false, 0, false, 0, false, 360);
                    }
                    // The third component advances by 90 only when the first two were not already
                    // 45 and 0.
                    if (scale[0] == 45 && scale[1] == 0) {
                        mRender.startAnimation(scale, 100, 80000, false, 2, false, 0, false, 360);
                    } else {
                        scale[0] = 45;
                        scale[1] = 0;
                        scale[2] += 90;
                        mRender.startAnimation(scale, 100, 80000, false, 2, false, 0, false, 360);
                    }
                }
                return true;
            case 2:
                // 沿着目前拖动的角度，继续滑动一个步长
                param = new float[]{0.003f, 0, 0};
                mRender.startAnimation(param, 10, 1000, true, 0, true,
                        0, false, 2);
                break;
            case 4:
                // 对前两个窗口执行旋转
                for (int i = 0; i < 2; i++) {
                    float[] scales = {-0.003f, 0, 0};
                    mRender.startAnimation(scales, 10, 10, true, 0, true, i, false, 4);
                }
                return true;
            case 5:
                // 共有4个窗口执行4遍
                for (int i = 0; i < 4; i++) {
                    float[] pos = {0, 0, 0.05f};
                    mRender.startAnimation(pos, 1, 10, true, 2, false,
                            i, false, 5);
                }
                return true;
            case 3:
            case 11:
                // 停止所有巡航动画
                mCruiseEnabled = false;
                if (mListener != null) {
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCruiseStop();
                        }
                    });
                }
                return false;
            default:
                return true;
        }
        return true;
    }

    /**
     * Sweep direction for mCurrentCruiseY: true counts up by 1 per step, false counts down.
     */
    private boolean mCruiseRight = false;

    /**
     * 滑动路径为平面方正的垂直交叉巡航的坐标位置
     */
    private void startCruise2(int type) {
        // 在一定的幅度的区间内, 做动画的天花板
        float[] cruisePos;
        // Advances one cruise step and tags it with the same type, so onAnimationEnd calls back
        // here while cruising stays on. In wall mode type 360 sweeps mCurrentCruiseY by 1 per step
        // between 45 and -45; outside wall mode it adds 360 to the third component for one more
        // full turn. Type 180 sweeps between 36 and -36: at 36 the direction turns down, and the
        // next target is 35.
        if (type == 360) {
            //墙面模式下
            if (mWallMode) {
                if (mCurrentCruiseY >= 45) {
                    mCruiseRight = true;
                } else if (mCurrentCruiseY <= -45) {
                    mCruiseRight = false;
                }
                mCurrentCruiseY = mCruiseRight ? mCurrentCruiseY + 1 : mCurrentCruiseY - 1;
                cruisePos = new float[]{0, mCurrentCruiseY, 0};
                mRender.startAnimation(cruisePos, 15, 500, false, 2, false, 0, true, type);
            } else {
                mCurrentPosition = mRender.getObjectPosition(2, false, 0);
                mCurrentPosition[0] = 45;
                mCurrentPosition[1] = 0;
                mCurrentPosition[2] += 360;
                mRender.startAnimation(mCurrentPosition, 10000, 0, false, 2, false, 0, false, type);
            }
        } else if (type == 180) {
            if (mCurrentCruiseY <= -36) {
                mCruiseRight = true;
            }
            if (mCurrentCruiseY >= 36) {
                mCruiseRight = false;
            }
            mCurrentCruiseY = mCruiseRight ? mCurrentCruiseY + 1 : mCurrentCruiseY - 1;
            cruisePos = new float[]{0, mCurrentCruiseY, 0};
            mRender.startAnimation(cruisePos, 15, 500, false, 2, false, 0, true, type);
        }
    }

    /**
     * Orientation that the non-wall 360 step reads and rewrites.
     */
    private float[] mCurrentPosition;
    /**
     * Upper limit for stepped and double-tap zoom. It is 8 until the constructor reads the
     * configured value.
     */
    private int mScaleMax = 8;

    /**
     * Display mode 0 is handled by the flat zoom paths and is skipped here. In mode 1 the gain is
     * (position z + 1) times the first scale: z 1 and scale 1.5 give 3.0. The gain is sent only
     * when it differs from mLastBlowGain. Other non-zero modes report nothing.
     */
    private void handlePanoramicScale() {
        int displayMode = mRender.getDisplayMode();
        if (displayMode == 0) {
            return;
        }
        if (displayMode == 1) {
            float[] position = mRender.getObjectPosition(0, false, 0);
            float[] scales = mRender.getObjectScale(false, 0);
            float gain = (position[2] + 1.0f) * scales[0];
            if (Float.compare(mLastBlowGain, gain) != 0) {
                if (mListener != null) {
                    mListener.onScaleZoomBack(gain, gain, gain);
                    mLastBlowGain = gain;
                }
            }
        }
    }
}
