/*
 * Camera scan view that adds scanning UI on top of the base scan view: a code overlay, a looping
 * scan line, a tip text, a no-code panel and a fading hint. Children are identified by string
 * tags, measured once and laid out by proportions of the view height. onResume opens the camera
 * and preview as needed, starts a decode session keyed by a timestamp and requests frames.
 * DecodeManager callbacks are posted to the UI thread and dropped unless their session matches
 * curSession, which a successful decode resets to 0 before the first result goes to the callback.
 */
package com.tencent.scanlib.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.could.component.common.util.Pair;
import com.tencent.scanlib.R;
import com.tencent.scanlib.activity.ContextHolder;
import com.tencent.scanlib.camera.CameraPreview;
import com.tencent.scanlib.camera.ScanCamera;
import com.tencent.scanlib.decoder.DecodeManager;
import com.tencent.scanlib.model.DetectCode;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.util.DisplayUtil;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeDetectView extends ScanCodeView {
    private CodeOverlayView codeOverlay;
    private ImageView scanLine;
    private ObjectAnimator scanAnimator;
    private ObjectAnimator hintAnimator;
    private TextView scanTipsText;
    private HintView hintView;

    // 偏移量，扫面线在整个控件中上下方向的偏移
    private int topOffset = 100;
    // 扫描线移动的距离
    private int frameHeight = 250;
    // 是否显示扫描提示
    private boolean showEnabled = true;
    // 扫描线的高度（含上下边距）
    private int scanLineHeight;
    // 提示文字的宽度
    private int textWidth;

    /**
     * Guards onMeasure so child sizes and viewWidth/viewHeight are recorded on the first pass
     * only.
     */
    private boolean measured;

    /**
     * Recorded only when the first measure pass is exact in both dimensions; otherwise they stay 0
     * and onLayout falls back to dp defaults.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    // 扫描线亮度淡入淡出的运动距离
    private float fadeDistance = 120;

    /**
     * Tip text size in pixels; converted back to sp when applied to the TextView.
     */
    private int textSize = 0;

    private int textColor;

    private String tipText;

    private NoCodeView noCodeView;

    /**
     * Finger distance from the previous pinch event, compared with the current distance to pick
     * the zoom direction.
     */
    private float lastPinchDistance = 1f;

    public ScanCodeDetectView(Context context) {
        super(context);
    }

    public ScanCodeDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read after the super constructor returns; the single-argument constructor
        // skips them and keeps the field defaults.
        readAttributes(context, attrs);
    }

    public ScanCodeDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        Context context = getCurrentContext();
        // Context comes from ContextHolder when the kit set one, else from the view itself;
        // without either, no children are added.
        if (context == null) {
            Logger.getInstance().error("ScanCodeDetectView", "get a error context!");
            return;
        }
        codeOverlay = new CodeOverlayView(context);
        codeOverlay.setTag(STR_RETICLE_VIEW);
        // The overlay is added in every mode and stays hidden until a decode succeeds.
        codeOverlay.setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(codeOverlay, params);

        // With hints turned off only the overlay exists, so the other children stay null and
        // onMeasure/onLayout return early.
        if (!showEnabled) {
            return;
        }
        // 初始化扫描线
        scanLine = new ImageView(context);
        Drawable drawable = getResources().getDrawable(R.drawable.tcc_scan_line);
        scanLine.setImageDrawable(drawable);
        scanLine.setTag(STR_SCAN_LINE);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 76.0f));
        addView(scanLine, params);

        // 初始化扫描文字提示
        scanTipsText = new TextView(context);
        // textSize is in pixels while TextView.setTextSize takes sp, hence the conversion.
        scanTipsText.setTextSize(pxToSp(context, textSize));
        scanTipsText.setText(tipText);
        scanTipsText.getPaint().setFakeBoldText(true);
        scanTipsText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        scanTipsText.setTag(STR_SCAN_TIPS_TEXT);
        scanTipsText.setTextColor(textColor);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dpToPx(context, 21.0f));
        addView(scanTipsText, params);

        noCodeView = new NoCodeView(context);
        noCodeView.setTag(STR_NO_CODE_VIEW);
        noCodeView.setVisibility(GONE);
        addView(noCodeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 初始化toast提示
        hintView = new HintView(context);
        hintView.setTag(STR_HINT_VIEW);
        // Starts invisible; showHint animates its alpha to reveal it.
        hintView.setAlpha(0f);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(hintView, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (noCodeView != null) {
            // Tapping the no-code panel hides it and brings back the tip text, undoing
            // showNoCodeHint.
            noCodeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    noCodeView.setVisibility(GONE);
                    scanTipsText.setVisibility(VISIBLE);
                }
            });
        }
    }

    /**
     * Tag strings tie each child to its case in onMeasure and onLayout; untagged children are left
     * to the base layout.
     */
    private static final String STR_SCAN_LINE = "1002";
    private static final String STR_SCAN_TIPS_TEXT = "1003";
    private static final String STR_HINT_VIEW = "1004";
    private static final String STR_NO_CODE_VIEW = "1005";
    private static final String STR_RETICLE_VIEW = "1001";

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!showEnabled) {
            return;
        }
        int count = getChildCount();
        Context context = getCurrentContext();
        if (context == null) {
            Logger.getInstance().error("ScanCodeDetectView", "onLayout context is null");
            return;
        }

        // 按照控件的高度的比例排布控件的位置
        if (viewHeight > 0) {
            // E.g. a 1500 px tall view gives topOffset 300 and a scan line travel of 500; without
            // a recorded height, 100 dp and 250 dp are used.
            topOffset = viewHeight / 5;
            frameHeight = viewHeight / 3;
        } else {
            topOffset = DisplayUtil.dpToPx(context, 100);
            frameHeight = DisplayUtil.dpToPx(context, 250);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getTag() == null) {
                continue;
            }
            String tag = child.getTag().toString();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int left1 = -1;
            switch (tag) {
                case STR_SCAN_LINE:
                    left1 = params.leftMargin;
                    // The scan line starts topOffset below the top, and its animation then moves
                    // it down by frameHeight.
                    top = params.topMargin + topOffset;
                    right = left1 + child.getMeasuredWidth();
                    bottom = top + child.getMeasuredHeight();
                    child.layout(left1, top, right, bottom);
                    break;

                case STR_SCAN_TIPS_TEXT:
                    // 左右居中，在扫描线的下面
                    left = params.leftMargin + ((viewWidth / 2) - (textWidth / 2));
                    // Placed below the scan line's full travel: start offset, then line height
                    // with margins, then travel distance.
                    top = params.topMargin + topOffset + scanLineHeight + frameHeight;
                    right = left + child.getMeasuredWidth();
                    bottom = top + child.getMeasuredHeight();
                    child.layout(left, top, right, bottom);
                    break;

                case STR_NO_CODE_VIEW:
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                    break;

                case STR_HINT_VIEW:
                    // toast 提示框，布局在顶部
                    top = StatusBarUtil.getStatusBarHeight(context);
                    child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    break;

                default:
                    break;
            }
        }
        // 开始启动扫描线动画
        startScanLineAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!showEnabled) {
            return;
        }
        if (measured) {
            return;
        }
        measured = true;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Non-exact specs leave the sizes unrecorded, but measured is already true, so later
        // passes do not retry.
        if (modeWidth != MeasureSpec.EXACTLY || modeHeight != MeasureSpec.EXACTLY) {
            return;
        }
        viewWidth = sizeWidth;
        viewHeight = sizeHeight;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            if (child.getTag() == null) {
                continue;
            }
            String tag = child.getTag().toString();
            switch (tag) {
                case STR_SCAN_LINE:
                    int childWidthSize = child.getMeasuredWidth();
                    int left = params.leftMargin;
                    int right = params.rightMargin;
                    // Height including vertical margins, used to place the tip text under the scan
                    // line.
                    scanLineHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                    break;

                case STR_SCAN_TIPS_TEXT:
                    textWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                    int textHeightSize = child.getMeasuredHeight();
                    int top = params.topMargin;
                    int bottom = params.bottomMargin;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanAnimator != null) {
            // Stops the scan line loop; onResume restarts the same animator.
            scanAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        // 相机未打开时先打开相机并启动预览，预览就绪后开始取帧
        if (!scanCamera.isOpened()) {
            openCamera(new ScanCamera.OpenCallback() {
                @Override
                public void onOpened() {
                    startPreview(new CameraPreview.PreviewCallback() {
                        @Override
                        public void onPreviewStarted() {
                            takeOneShot(0L);
                        }
                    });
                }
            });
        } else if (!scanCamera.isPreviewing()) {
            startPreview(new CameraPreview.PreviewCallback() {
                @Override
                public void onPreviewStarted() {
                    takeOneShot(0L);
                }
            });
        } else {
            takeOneShot(0L);
        }
        // New session id; decode callbacks carrying any older id are ignored.
        curSession = System.currentTimeMillis();
        DecodeManager.getInstance().start(curSession, decodeCallback);
        if (scanAnimator != null) {
            scanAnimator.start();
        }
    }

    // 以下方法用于启动扫描线动画
    private void startScanLineAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // Animates from the current offset down to frameHeight, so a restart after a layout pass
        // begins where the line currently is.
        float start = scanLine.getTranslationY();
        scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", start, frameHeight);
        // 设置动画时间的时长
        scanAnimator.setDuration(2500);
        // 动画执行的次数为无限个
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 动画的加速器为accelerate
        scanAnimator.setInterpolator(new AccelerateInterpolator());
        // 给当前动画设置一个动画监听器
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前扫描线的y坐标
                float animatedValue = (float) animation.getAnimatedValue();
                // 扫描线为渐显
                if (animatedValue < fadeDistance - 40) {
                    float n = animatedValue / fadeDistance;
                    scanLine.setAlpha(n);
                } else if (animatedValue > 750 - fadeDistance && animatedValue < 800) {
                    // 如果扫描线已经达到顶端或者底端，扫描线为消失状态
                    float n = animatedValue / fadeDistance;
                    // Applied only between 750 - fadeDistance and 800, which is 630 to 800 by
                    // default and is reached only if frameHeight extends that far.
                    scanLine.setAlpha(1 - n);
                }
            }
        });
        scanAnimator.start();
    }

    // sp 转 px
    private int spToPx(Context context, int value) {
        // Truncated by the int cast, e.g. 16 sp at scaledDensity 3 gives 48 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    // px 转 sp
    private int pxToSp(Context context, float value) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 rounds to the nearest value, e.g. 48 px at scaledDensity 3 gives 16 sp.
        return (int) (value / fontScale + 0.5f);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanCodeDetectView);
        // Defaults are shown, and a 16 sp tip size converted to pixels; tipText stays null when
        // unset.
        showEnabled = typedArray.getBoolean(R.styleable.ScanCodeDetectView_show, true);
        textColor = typedArray.getColor(R.styleable.ScanCodeDetectView_text_color, 0x0AFFFFFF);
        textSize = (int) typedArray.getDimension(R.styleable.ScanCodeDetectView_text_size,
                spToPx(context, 16));
        tipText = typedArray.getString(R.styleable.ScanCodeDetectView_text);
    }


    private Context getCurrentContext() {
        // ContextHolder holds the application context stored by initQBarCodeKit; before that, the
        // view's own context is used.
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            return context;
        }
        return getContext();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One finger goes to the camera's own touch handling; two or more fingers drive pinch
        // zoom.
        if (event.getPointerCount() == 1) {
            scanCamera.handleTouch(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    // 当两指距离大于之前距离，放大事件
                    float maxPinchDistance = getPointerDistance(event);
                    // One zoom step per move event in the direction the distance changed; an
                    // unchanged distance does nothing.
                    if (maxPinchDistance > lastPinchDistance) {
                        scanCamera.zoom(true);
                    } else if (maxPinchDistance < lastPinchDistance) {
                        // 否则，缩小事件
                        scanCamera.zoom(false);
                    }
                    lastPinchDistance = maxPinchDistance;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 有新手指按下时记录当前两指距离
                    lastPinchDistance = getPointerDistance(event);
                    break;
            }
        }
        // Every event is consumed, so views below never receive touches.
        return true;
    }

    public void setScanTipsTVText(String text) {
        // Null or empty text keeps the current tip.
        if (text == null || text.equals("")) {
            return;
        }
        if (scanTipsText != null) {
            scanTipsText.setText(text);
        }

    }

    /**
     * 计算前两个触点之间的距离
     *
     * @return 当前屏幕两指之间的距离
     */
    private static float getPointerDistance(MotionEvent event) {
        // Only pointers 0 and 1 are used; any extra fingers are ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void showNoCodeHint() {
        // Shows a fixed no-code message as a hint even when the panel is absent, then swaps the
        // tip text for the tappable no-code panel.
        showHint("\u672a\u626b\u63cf\u5230\u4e8c\u7ef4\u7801/\u6761\u7801");
        if (noCodeView == null || scanTipsText == null) {
            return;
        }
        noCodeView.setVisibility(VISIBLE);
        scanTipsText.setVisibility(GONE);
    }

    public void showHint(String s) {
        if (hintView == null || s == null) {
            return;
        }
        hintView.setShowText(s);
        long durationTime = 4000;
        // Six keyframes over 4000 ms make five 800 ms steps: fade in for 800 ms, hold for 2400 ms,
        // fade out for 800 ms.
        hintAnimator = ObjectAnimator.ofFloat(hintView, "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
        hintAnimator.setDuration(durationTime);
        hintAnimator.start();
    }

    private Point scalePoint(Point point) {
        // Maps camera frame coordinates into view coordinates, truncating; e.g. scale 1.5 turns
        // (100, 200) into (150, 300).
        float previewScale = scanCamera.getPreviewScale();
        int x = (int) (point.x * previewScale);
        int y = (int) (point.y * previewScale);
        return new Point(x, y);
    }

    /**
     * Passed to DecodeManager.start in onResume; each method checks the session id it receives
     * against curSession.
     */
    private DecodeManager.DecodeCallback decodeCallback
            = new DecodeManager.DecodeCallback() {
        @Override
        public void onNextFrame(final long session, final long frameId) {
            // Posted to the UI thread, and a frame is requested only while that session is still
            // current, so a stopped session ends the frame loop.
            ScanCodeDetectView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (session == curSession && session != 0) {
                        takeOneShot(frameId);
                    }
                }
            });
        }

        @Override
        public void onDetected(final long session, final Pair detectPair) {
            ScanCodeDetectView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (detectPair == null) {
                        return;
                    }
                    if (session == curSession && session != 0) {
                        // The first element, when it is a Float, is a zoom value passed to the
                        // camera; the second holds the detected codes.
                        if (detectPair.getFirst() instanceof Float) {
                            changeCurrentCameraZoom((Float) detectPair.getFirst());
                        }

                        if (detectPair.getSecond() == null) {
                            return;
                        }

                        List<DetectCode> detectedCodes = (List<DetectCode>) detectPair.getSecond();
                        if (detectedCodes == null || detectedCodes.isEmpty()) {
                            return;
                        }

                        //前端UI展示的Size要与真正的摄像头输出Size做一个转换才能正确显示
                        for (DetectCode detectCode : detectedCodes) {
                            List<Point> newPoints = new ArrayList<>(detectCode.points.size());
                            for (Point point : detectCode.points) {
                                Point newPoint = scalePoint(point);
                                newPoints.add(newPoint);
                            }
                            detectCode.points = newPoints;
                        }
                        codeOverlay.setDetectedCodes(detectedCodes);
                    }
                }
            });
        }

        @Override
        public void onDecoded(final long session, final List<ScanResult> scanResults) {
            // Empty results are dropped before posting, leaving the session running.
            if (scanResults == null || scanResults.isEmpty()) {
                return;
            }

            ScanCodeDetectView.this.post(new Runnable() {
                @Override
                public void run() {
                    // The overlay is shown before the session check, so results from an older
                    // session also make it visible.
                    codeOverlay.setVisibility(VISIBLE);
                    if (curSession != session || session == 0) {
                        return;
                    }
                    // Stopping the session and zeroing curSession turns later callbacks and frame
                    // requests for it into no-ops until onResume starts a new one.
                    DecodeManager.getInstance().stop(curSession);
                    curSession = 0;

                    // Detected code markers stay drawn for one second, then are cleared.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeOverlay.setDetectedCodes(null);
                        }
                    }, 1000);

                    if (!scanResults.isEmpty()) {
                        if (callBack != null) {
                            // Only the first result reaches callBack, which is inherited from the
                            // base view.
                            callBack.onIdentityResult(scanResults.get(0));
                        }
                    }
                }
            });
        }
    };
}
