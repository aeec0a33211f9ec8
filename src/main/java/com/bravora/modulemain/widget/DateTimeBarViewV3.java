/*
 * Draws a horizontal time ruler with ticks and time labels around a fixed center line that stands
 * for mCurrentTimeInSecond, with colored event blocks behind them. onMeasure must run before
 * drawing, because it sets the tick spacing and, through setDegress, the seconds-per-pixel values
 * for the current zoom level 0 to 3, which drawLine, drawBlock and move all share. A one-finger
 * drag shifts the center time in move, and lifting that finger starts a Scroller fling that
 * computeScroll feeds back through move until it stops. A two-finger pinch steps the zoom level in
 * hourScale. Listeners are told of each move, each scale step and each fling end, and of a GMT day
 * change against the date saved by markCurrentDate.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.commonutils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeBarViewV3 extends View {
    private static final String TAG = "DateTimeBarView";

    private float mViewHeight;
    private float mViewWidth;
    // 每秒的宽度（px）
    private float mSecWidth = 0;
    // 每秒在屏幕上占的像素
    private float mSecPxWidth;
    // 轴上刻度线的宽
    private static final float DEFAULT_LINE_WIDTH = 0.5F;
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#333333");
    private float mCenterLineWidth;
    /**
     * Set by setDegress as the inverse of mSecWidth: 24 at level 0, 6 at level 1, 1 at level 2 and
     * 1/60 at level 3. mPxTime * 60 is the number of seconds one tick stands for, so the 60 ticks
     * on screen cover 24 h, 6 h, 1 h or 1 min.
     */
    private float mPxTime;//每个像素代表的秒数

    /**
     * The caller's list as passed to setBlock; drawBlock reads a copy of it and clearBlock empties
     * it in place.
     */
    private List<EventProperty> mBlockList;
    /**
     * 刻度轴按下的第一个点
     */
    private float mActionDownFirstX;
    /**
     * Tick spacing in pixels, which is the width divided by 60, so 60 ticks fill the view at every
     * level.
     */
    private float preLenth;

    private Paint mPaintCenterLine;
    private Paint mPaintCenterPathLine;
    private Paint mPaintLine;
    private Paint mPaintText;
    private Paint mPaintBlock;

    private SimpleDateFormat mDateFormat;

    // 当前中心线对应的时刻（秒）
    private int mCurrentTimeInSecond;
    /**
     * Reference time set by markCurrentDate; after a fling, its date part is compared with the new
     * center time to decide whether onDateChanged fires.
     */
    private int mCurrentDateTimeInSecond = 0;

    /**
     * Block fill color per event type, filled by putBlockColor; a type with no entry reads back as
     * 0, which is a fully transparent color.
     */
    private final SparseIntArray mColorArray = new SparseIntArray();


    /**
     * 按下时中心线对应的时刻（秒）
     */
    private int mTimeInSecOfActionDown;

    private VelocityTracker mTracker;
    private Scroller mScroller;
    /**
     * True from startFling until computeScroll sees the scroller finish, so the end-of-fling
     * callbacks run once per fling.
     */
    private boolean mIsStartFling = false;

    private static final float DEFAULT_TEXT_SIZE = 33;

    private static final float DEFAULT_HALF_PADDING = 0.5f;
    private static final float DEFAULT_HALF_PADDING_TOP = 0.4f;
    private static final float DEFAULT_HALF_PADDING_BOTTOM = 0.6f;
    private static final float DEFAULT_HOUR_TOP_PADDING = 0.7f;
    private static final float DEFAULT_HOUR_BOTTOM_PADDING = 0.3f;
    private float mTmpMoveX = 0.0f;
    /**
     * Last finger distance seen during a pinch; a new scale step is considered only when this
     * distance changes.
     */
    private float mDoubleMoveX = 0.0f;
    /**
     * Finger distance at the previous move event; the difference from it gives the sign that
     * decides between zooming in and zooming out.
     */
    private float mDoubleFirstBet = 0.0f;
    /**
     * Gesture state: 1 after the first finger goes down, 2 or more while a second finger is down,
     * -1 after one of the two lifts, and 0 after the last lifts.
     */
    private int mDoubleMoveIndex = 0;
    /**
     * Copied from scaleDegress whenever the level is read or changed, so after first use it holds
     * 0 to 3 rather than the initial 50.
     */
    private int mScaleProgress = 50;
    /**
     * Selects both the tick layout in drawLine and the spacing values in setDegress; a higher
     * level zooms in.
     */
    private int scaleDegress = 1;//刻度档位 0~3
    public boolean isMove;
    private boolean isUpdataScale;
    /**
     * End time of the last block drawn. It is kept across frames so that a block starting one
     * second later is pulled back to touch it.
     */
    private long preEndTime;


    private final int mScaleNum = 6 * 10;
    /**
     * With a value of 4, a pinch must move the fingers a combined width/8 before each level step,
     * for example 135 px on a 1080 px view.
     */
    private int degressNum = 4;
    /**
     * Finger x positions at the last pinch step (start fields) and at the current move (end
     * fields), used for the travel threshold.
     */
    private float fistEndX;
    private float fistStartX;
    private float secondEndX;
    private float secondStartX;
    private boolean isActionPointerDown;

    public DateTimeBarViewV3(Context context) {
        super(context);
        initData(context, null);
    }

    public DateTimeBarViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public DateTimeBarViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    /**
     * Float overload: returns the dimension in pixels, or the default unchanged when there are no
     * attributes (the array is null).
     */
    private static float optPixelSize(TypedArray array, int attrId, float defValue) {
        return array == null ? defValue : array.getDimension(attrId, defValue);
    }

    private static float dp2px() {
        return 0;
    }

    /**
     * Integer overload: rounds the dimension down to whole pixels through getDimensionPixelOffset.
     */
    private static int optPixelSize(TypedArray array, int attrId, int defValue) {
        return array == null ? defValue : array.getDimensionPixelOffset(attrId, defValue);
    }

    private static int optColor(TypedArray array, int attrId, int defValue) {
        return array == null ? defValue : array.getColor(attrId, defValue);
    }

    public static int optInt(TypedArray array, int attrId, int defValue) {
        return array == null ? defValue : array.getInt(attrId, defValue);
    }

    public static float optFloat(TypedArray array, int attrId, float defValue) {
        return array == null ? defValue : array.getFloat(attrId, defValue);
    }

    /**
     * Builds the five paints and reads optional styled attributes. When the view is created in
     * code, attrs is null and every opt helper returns its default; default widths are then used
     * as raw pixels, for example 0.5 px lines.
     */
    private void initData(Context context, AttributeSet attrs) {

        mPaintCenterLine = new Paint();
        mPaintCenterPathLine = new Paint();
        mPaintLine = new Paint();
        mPaintText = new Paint();
        mPaintBlock = new Paint();

        // 抗锯齿
        mPaintCenterLine.setAntiAlias(true);
        mPaintCenterPathLine.setAntiAlias(true);
        mPaintLine.setAntiAlias(true);
        mPaintText.setAntiAlias(true);
        mPaintBlock.setAntiAlias(true);


        TypedArray ta = null;
        if (attrs != null) {
            ta = context.obtainStyledAttributes(attrs, R.styleable.DateTimeBarView);
        }
        mPaintLine.setStrokeWidth(optPixelSize(ta, R.styleable.DateTimeBarView_timeBar_lineWidth, DEFAULT_LINE_WIDTH));
        mPaintLine.setColor(optColor(ta, R.styleable.DateTimeBarView_timeBar_lineColor, DEFAULT_LINE_COLOR));

        mCenterLineWidth = optPixelSize(ta, R.styleable.DateTimeBarView_timeBar_centerLineWidth, DEFAULT_LINE_WIDTH);

        mPaintCenterLine.setStrokeWidth(mCenterLineWidth);
        mPaintCenterLine.setColor(optColor(ta, R.styleable.DateTimeBarView_timeBar_centerLineColor, DEFAULT_LINE_COLOR));

        mPaintCenterPathLine.setStrokeWidth(2);
        mPaintCenterPathLine.setColor(optColor(ta, R.styleable.DateTimeBarView_timeBar_centerLinePathColor, DEFAULT_LINE_COLOR));
        mPaintCenterPathLine.setStyle(Paint.Style.FILL);


        mPaintText.setStrokeWidth(2);
        mPaintText.setTextSize(optPixelSize(ta, R.styleable.DateTimeBarView_timeBar_textSize, DEFAULT_TEXT_SIZE));
        mPaintText.setColor(optColor(ta, R.styleable.DateTimeBarView_timeBar_textColor, DEFAULT_LINE_COLOR));

        mPaintBlock.setStrokeWidth(2);

        // The formatter and the calendars in drawLine both use GMT, so tick labels, the parsed
        // hour, minute and second, and the date comparison in computeScroll all follow GMT rather
        // than the device time zone.
        mDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.ENGLISH);
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The bar starts centered on the current time until setCurrentTime or a drag changes it.
        mCurrentTimeInSecond = (int) (System.currentTimeMillis() / 1000);

        // 初始化滑动辅助
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size must be known before anything is drawn, because preLenth and the
        // pixels-per-second factor from setDegress both depend on the width.
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        preLenth = mViewWidth / 60.0f;
        setDegress();
    }

    /**
     * Maps the level to spacing values. At level 1, an mMinWidth of 10 gives an mSecWidth of 1/6
     * and an mPxTime of 6, so mSecPxWidth is width / 21600 and the view spans 6 hours; on a 1080
     * px view that is 0.05 px per second. Level 3 sets mSecWidth to 60 directly, so the view spans
     * 60 seconds. Any level other than 1, 2 or 3 gets the level 0 values.
     */
    private void setDegress() {
        if (scaleDegress == 3) {
            mSecWidth = 60;
            mPxTime = 1 / mSecWidth;
            mMinWidth = mSecWidth * 60;
        } else if (scaleDegress == 2) {
            mMinWidth = 60;
            mSecWidth = mMinWidth / 60;
            mPxTime = 1 / mSecWidth;
        } else if (scaleDegress == 1) {
            mMinWidth = 10;
            mSecWidth = mMinWidth / 60;
            mPxTime = 1 / mSecWidth;
        } else {
            mMinWidth = 2.5f;
            mSecWidth = mMinWidth / 60;
            mPxTime = 1 / (mSecWidth);
        }
        // Pixels per second; drawBlock multiplies second offsets by this value.
        mSecPxWidth = mViewWidth / (mPxTime * 60 * 60);
        Log.e("mPxTime", mPxTime + "");


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawBlock(canvas);
        drawLine(canvas);
        drawCenterLine(canvas);
    }


    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            move(mScroller.getCurrX());
            postInvalidate();
        } else if (mIsStartFling) {
            mIsStartFling = false;
            // Compares only the yy-MM-dd part, so onDateChanged fires only when the fling ended on
            // a different GMT day than the time saved by markCurrentDate.
            if (mOnTimeChangedListener != null
                    && !mDateFormat.format(mCurrentDateTimeInSecond * 1000L).split(" ")[0].equals(mDateFormat.format(mCurrentTimeInSecond * 1000L).split(" ")[0])) {
                mOnTimeChangedListener.onDateChanged(mCurrentTimeInSecond);
            }
            if (mOnTimeBarMoveListener != null) {
                mOnTimeBarMoveListener.onTimeBarMoveStop();
            }
        }
        super.computeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFling();
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    /**
     * Reads the hour, minute and second of the center time from the GMT-formatted string, then
     * draws one tick per preLenth, walking left until past x -1 and right until past the width. A
     * separate Calendar for each direction advances by the tick's time step. Calendar is lenient
     * by default, so setting a negative or overflowing minute or second borrows from or carries
     * into the next field, and the value read back is the normalized one.
     */
    private void drawLine(Canvas canvas) {
        long millis = 1000L * mCurrentTimeInSecond;
        String[] timeStr = mDateFormat.format(new Date(millis)).split(" ")[1].split(":");
        int hour = Integer.parseInt(timeStr[0]);
        int minute = Integer.parseInt(timeStr[1]);
        int second = Integer.parseInt(timeStr[2]);

        //文本长度初始化
        Rect timeRect = new Rect();
        String timeStrForPaint = "00:00";
        // The label size is measured once from a fixed "00:00" sample and reused to place every
        // label 1.5 label widths left of its tick and near the bottom edge.
        mPaintLine.getTextBounds(timeStrForPaint, 0, timeStrForPaint.length(), timeRect);
        int paintWidth = timeRect.width();
        int paintHeight = timeRect.height();

        float startX;
        float centerWidth = mViewWidth / 2.0f;
        //长线的Y坐标
        float topY = DEFAULT_HOUR_BOTTOM_PADDING * mViewHeight;
        float bottomY = DEFAULT_HOUR_TOP_PADDING * mViewHeight;
        //短线的Y坐标
        float topShort = DEFAULT_HALF_PADDING_TOP * mViewHeight;
        float bottomShort = DEFAULT_HALF_PADDING_BOTTOM * mViewHeight;

        //向左绘制用的时间
        Calendar firstHalfCalendar = Calendar.getInstance();
        firstHalfCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        firstHalfCalendar.setTimeInMillis(millis);

        //向右绘制用的时间
        Calendar endHalfCalendar = Calendar.getInstance();
        endHalfCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        endHalfCalendar.setTimeInMillis(millis);
        int hourForMin;
        // Counts ticks so that every tenth tick gets a long line and a label.
        int delta = 60;//刻度计数
        //每个刻度24分钟，每10个刻度（4小时）一条长线
        if (scaleDegress == 0) {
            // Level 0 uses 24 minutes per tick, with a long line and a label rounded down to a
            // multiple of 4 hours every 10 ticks. Example: 06:45 gives hourForMin 2 and temMinute
            // 1.875, so drawing starts 6.875 ticks left of the center.
            float temMinute = minute / 24.0f;
            hour = hour + 4;
            hourForMin = hour % 4;
            startX = centerWidth - (Math.abs(hourForMin) * 2.5f + temMinute) * preLenth;
            float endX = centerWidth - (Math.abs(hourForMin) * 2.5f + temMinute) * preLenth;
            int j = minute;
            do {
                if (delta % 10 == 0) {
                    canvas.drawLine(startX, topY, startX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", firstHalfCalendar.get(Calendar.HOUR_OF_DAY) / 4 * 4), startX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(startX, topShort, startX, bottomShort, mPaintLine);
                }
                startX = startX - preLenth;
                j = j - 4 * 6;
                delta--;
                firstHalfCalendar.set(Calendar.MINUTE, j);
                j = firstHalfCalendar.get(Calendar.MINUTE);
                hour = firstHalfCalendar.get(Calendar.HOUR_OF_DAY);
            } while (startX > -1);
            // The right-hand walk restarts at the same x and count, so the first tick is drawn a
            // second time.
            delta = 60;
            do {
                if (delta % 10 == 0) {
                    canvas.drawLine(endX, topY, endX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", endHalfCalendar.get(Calendar.HOUR_OF_DAY) / 4 * 4), endX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(endX, topShort, endX, bottomShort, mPaintLine);
                }
                endX = endX + preLenth;
                delta--;
                minute = minute + 4 * 6;
                endHalfCalendar.set(Calendar.MINUTE, minute);
                minute = endHalfCalendar.get(Calendar.MINUTE);
                hour = endHalfCalendar.get(Calendar.HOUR_OF_DAY);
            } while (endX < mViewWidth);
        } else if (scaleDegress == 1) {
            // Level 1 uses 6 minutes per tick, and ten ticks make an hour. The walk starts at the
            // last full hour: at 06:45, temMinute is 7, so drawing starts 7 ticks left of the
            // center with a long line labelled 06:00, and the long lines further left are labelled
            // 05:00, 04:00 and so on.
            int temMinute = minute / 6;
            startX = centerWidth - temMinute * preLenth;
            float endX = centerWidth - temMinute * preLenth;
            int j = minute;
            do {
                if (delta % 10 == 0) {
                    canvas.drawLine(startX, topY, startX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", firstHalfCalendar.get(Calendar.HOUR_OF_DAY)), startX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(startX, topShort, startX, bottomShort, mPaintLine);
                }
                startX = startX - preLenth;
                j = j - 6;
                delta--;
                firstHalfCalendar.set(Calendar.MINUTE, j);
                j = firstHalfCalendar.get(Calendar.MINUTE);
            } while (startX > -1);
            delta = 60;
            do {
                // The first right-hand tick (delta 60) is the hour tick the left walk already
                // labelled, so it gets only a short line. delta counts up here and reaches 70 one
                // hour to the right, which in the example is labelled 07:00.
                if (delta != 60 && delta % 10 == 0) {
                    canvas.drawLine(endX, topY, endX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:00", endHalfCalendar.get(Calendar.HOUR_OF_DAY)), endX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(endX, topShort, endX, bottomShort, mPaintLine);
                }
                endX = endX + preLenth;
                delta++;
                minute = minute + 6;
                endHalfCalendar.set(Calendar.MINUTE, minute);
                minute = endHalfCalendar.get(Calendar.MINUTE);
            } while (endX < mViewWidth);
        } else if (scaleDegress == 2) {
            // Level 2 draws one tick per minute starting exactly at the center, so the seconds of
            // the center time do not shift the ticks; minutes that are multiples of 10 get a long
            // line and an HH:mm label.
            int j = minute;
            startX = centerWidth;
            do {
                if (j % 10 == 0) {
                    canvas.drawLine(startX, topY, startX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d", firstHalfCalendar.get(Calendar.HOUR_OF_DAY), firstHalfCalendar.get(Calendar.MINUTE)), startX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(startX, topShort, startX, bottomShort, mPaintLine);
                }
                startX = startX - preLenth;
                j = j - 1;
                // Borrows by hand: below minute 0 the minute becomes 59 and the hour moves back
                // one, which the lenient Calendar carries into the previous day at midnight.
                if (j < 0) {
                    j = j + 60;
                    firstHalfCalendar.set(Calendar.HOUR_OF_DAY, firstHalfCalendar.get(Calendar.HOUR_OF_DAY) - 1);
                }
                firstHalfCalendar.set(Calendar.MINUTE, j);
            } while (startX > -1);
            j = minute;
            startX = centerWidth;
            do {
                if (j % 10 == 0) {
                    canvas.drawLine(startX, topY, startX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d", endHalfCalendar.get(Calendar.HOUR_OF_DAY), endHalfCalendar.get(Calendar.MINUTE)), startX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(startX, topShort, startX, bottomShort, mPaintLine);
                }
                startX = startX + preLenth;
                j++;
                if (j >= 60) {
                    j = j - 60;
                    endHalfCalendar.set(Calendar.HOUR_OF_DAY, endHalfCalendar.get(Calendar.HOUR_OF_DAY) + 1);
                }
                endHalfCalendar.set(Calendar.MINUTE, j);
            } while (startX < mViewWidth);

        } else if (scaleDegress == 3) {
            // Level 3 draws one tick per second from the center, with a long line and an HH:mm:ss
            // label on seconds that are multiples of 10.
            int j = second;
            startX = centerWidth;
            do {
                if (j % 10 == 0) {
                    canvas.drawLine(startX, topY, startX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d:%02d",
                            firstHalfCalendar.get(Calendar.HOUR_OF_DAY), firstHalfCalendar.get(Calendar.MINUTE), firstHalfCalendar.get(Calendar.SECOND)),
                            startX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(startX, topShort, startX, bottomShort, mPaintLine);
                }
                startX = startX - preLenth;
                if (j <= 0) {
                    firstHalfCalendar.setTimeInMillis(firstHalfCalendar.getTimeInMillis() + j * 1000);
                }
                // Brings j back into 0 to 59 before stepping down, so at second 0 the calendar is
                // set to second -1, which it normalizes to second 59 of the previous minute.
                j = (j + 60) % 60;
                j = j - 1;
                firstHalfCalendar.set(Calendar.SECOND, j);
            } while (startX > -1);
            j = second;
            startX = centerWidth;
            do {
                if (j % 10 == 0) {
                    canvas.drawLine(startX, topY, startX, bottomY, mPaintLine);
                    canvas.drawText(String.format("%02d:%02d:%02d",
                            endHalfCalendar.get(Calendar.HOUR_OF_DAY), endHalfCalendar.get(Calendar.MINUTE), endHalfCalendar.get(Calendar.SECOND)),
                            startX - 1.5f * paintWidth, mViewHeight - paintHeight, mPaintText);
                } else {
                    canvas.drawLine(startX, topShort, startX, bottomShort, mPaintLine);
                }
                startX = startX + preLenth;
                // j reaches 60 right after second 59; setting SECOND to 60 has already carried
                // into the next minute, and here j is wrapped back to 0 before it climbs again.
                if (j >= 60) {
                    int nextMinute = minute + 1;
                    if (nextMinute >= 60) {
                        nextMinute = nextMinute - 60;
                        endHalfCalendar.set(Calendar.HOUR_OF_DAY, hour + 1);
                    }
                    endHalfCalendar.set(Calendar.MINUTE, nextMinute);
                    j = j - 60;
                }
                j = (j + 60) % 60;
                j = j + 1;
                endHalfCalendar.set(Calendar.SECOND, j);
            } while (startX < mViewWidth);
        }
    }

    private void drawBackground(Canvas canvas) {
    }

    /**
     * Draws the center line from 20 % to 80 % of the height plus two filled trapezoids that cap
     * its ends. Each cap is 5 line widths wide at its outer edge, one line width wide where it
     * meets the line, and 2 line widths tall; with a 2 px line that is 10 px by 4 px.
     */
    private void drawCenterLine(Canvas canvas) {
        float startCenterX = mViewWidth / 2.0f;
        float startCenterY = mViewHeight * 0.2f;
        float stopCenterY = mViewHeight * 0.8f;
        canvas.drawLine(startCenterX, startCenterY, startCenterX, stopCenterY, mPaintCenterLine);

        Path topPath = new Path();
        topPath.moveTo(mViewWidth / 2.0f - mCenterLineWidth * 2.5f, (mViewHeight * 0.2f) - mCenterLineWidth * 2);
        topPath.lineTo(mViewWidth / 2.0f + mCenterLineWidth * 2.5f, (mViewHeight * 0.2f) - mCenterLineWidth * 2);
        topPath.lineTo(mViewWidth / 2.0f + mCenterLineWidth / 2, mViewHeight * 0.2f);
        topPath.lineTo(mViewWidth / 2.0f - mCenterLineWidth / 2, mViewHeight * 0.2f);
        topPath.close();

        Path botPath = new Path();
        botPath.moveTo(mViewWidth / 2.0f - mCenterLineWidth * 2.5f, mViewHeight * 0.8f + mCenterLineWidth * 2);
        botPath.lineTo(mViewWidth / 2.0f + mCenterLineWidth * 2.5f, mViewHeight * 0.8f + mCenterLineWidth * 2);
        botPath.lineTo(mViewWidth / 2.0f + mCenterLineWidth / 2, mViewHeight * 0.8f);
        botPath.lineTo(mViewWidth / 2.0f - mCenterLineWidth / 2, mViewHeight * 0.8f);
        botPath.close();
        canvas.drawPath(topPath, mPaintCenterPathLine);
        canvas.drawPath(botPath, mPaintCenterPathLine);
    }

    /**
     * Width of one minute in the units used by setDegress, from 2.5 at level 0 to 3600 at level 3;
     * it is only used there to derive mSecWidth.
     */
    private float mMinWidth = 0;

    /**
     * The visible window runs from 29 ticks' worth of seconds before the center to 31 after it. x
     * is the time past the window start plus one tick, times mSecPxWidth, so the center time lands
     * at width/2. For example, at level 2 with width W, a block starting 600 s before the center
     * gets x = (1140 + 60) × W / 3600 = W/3.
     */
    private void drawBlock(Canvas canvas) {
        if (mBlockList == null) {
            return;
        }
        // Iterates a copy, so changes to the stored list, which the caller still holds, do not
        // disturb this loop.
        List<EventProperty> blocks = new ArrayList<>(mBlockList);
        int currTime;
        int startTimeInScreen = mCurrentTimeInSecond - Math.round(mPxTime * 29 * 60);
        int endTimeInScreen = mCurrentTimeInSecond + Math.round(mPxTime * 31 * 60);

        int lastEventType = -1;
        for (EventProperty property : blocks) {
            //不在屏幕时间范围内的跳过
            if (property.getEndTime() < startTimeInScreen ||
                    property.getStartTime() > endTimeInScreen) {
                continue;
            }
            currTime = property.getStartTime();
            //与上一段首尾相接时向前补一秒
            if (preEndTime == currTime - 1) {
                currTime = currTime - 1;
            }
            preEndTime = property.getEndTime();
            // The paint color changes only when a block's type differs from that of the previous
            // drawn block.
            if (lastEventType != property.getType()) {
                lastEventType = property.getType();
                int rgbColor = mColorArray.get(lastEventType);
                mPaintBlock.setColor(rgbColor);
            }
            // Four placements follow: covering the whole view, cut at the left edge, cut at the
            // right edge, or fully inside. A block that covers the whole window ends the loop, so
            // later blocks in the list are not drawn in this frame.
            if (currTime <= startTimeInScreen && property.getEndTime() >= endTimeInScreen) {
                //首尾都不在屏幕区域，画全屏
                drawBlockLinesHelper(canvas, -1,
                        getMeasuredWidth(),
                        mPaintBlock);
                break;
            } else if (currTime <= startTimeInScreen &&
                    property.getEndTime() <= endTimeInScreen) {
                //从屏幕左侧画到 end
                drawBlockLinesHelper(canvas, -1,
                        (property.getEndTime() - startTimeInScreen + (mPxTime * 60)) * mSecPxWidth,
                        mPaintBlock);
            } else if (currTime >= startTimeInScreen &&
                    property.getEndTime() >= endTimeInScreen) {
                //从 start 画到屏幕右侧
                drawBlockLinesHelper(canvas, (property.getStartTime() - startTimeInScreen + (mPxTime * 60)) * mSecPxWidth,
                        (getMeasuredWidth() + (mPxTime * 60)), mPaintBlock);
            } else if (currTime > startTimeInScreen
                    && property.getEndTime() < endTimeInScreen) {
                //start 到  end
                drawBlockLinesHelper(canvas, (property.getStartTime() - startTimeInScreen + (mPxTime * 60)) * mSecPxWidth,
                        (property.getEndTime() - startTimeInScreen + (mPxTime * 60)) * mSecPxWidth, mPaintBlock);
            }
        }
    }

    /**
     * Extends the right edge by one pixel, so a block whose start and end map to the same x still
     * shows as a 1 px strip.
     */
    private void drawBlockLinesHelper(Canvas canvas, float indexStart, float indexEnd,
                                      Paint paint) {
        drawBlockRectangleHelper(canvas, indexStart, indexEnd + 1, paint);
    }

    private void drawBlockRectangleHelper(Canvas canvas, float indexStart, float indexEnd,
                                          Paint paint) {
        float startY = getMeasuredHeight() * 0.2f;
        float stopY = getMeasuredHeight() * 0.8f;
        canvas.drawRect(indexStart, startY, indexEnd, stopY, paint);
    }

    /**
     * Signed x distance between the first two pointers; callers take its absolute value as the
     * pinch distance.
     */
    private float getBetweenX(MotionEvent event) {
        return event.getX(0) - event.getX(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any fling and saves the center time and the x position that
                // move measures from.
                stopFling();
                mDoubleMoveIndex = 1;
                mActionDownFirstX = event.getX();
                fistStartX = event.getX();
                mTimeInSecOfActionDown = mCurrentTimeInSecond;
                isUpdataScale = true;
                break;
            case MotionEvent.ACTION_POINTER_UP://抬起其中一个触点
                isMove = false;
                isUpdataScale = true;
                mDoubleMoveIndex = -1;
                isActionPointerDown = false;
                Log.d(TAG, "onTouchEvent: ------> MotionEvent.ACTION_POINTER_UP");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Moves the state from 1 to 2 to mark a pinch, and records the starting finger
                // distance and the second finger's x for the first step.
                mDoubleMoveIndex++;
                isUpdataScale = true;
                secondStartX = event.getX(1);
                mDoubleFirstBet = Math.abs(getBetweenX(event));
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                if (mDoubleMoveIndex >= 2) {
                    float mDoubleMoveNow = Math.abs(getBetweenX(event));
                    fistEndX = event.getX(0);
                    secondEndX = event.getX(1);
                    // The step direction comes only from the distance change since the previous
                    // move event. For example, 452 px now against 450 px before gives +2 and zooms
                    // in one level, once both fingers together have moved more than width/8 since
                    // the last step.
                    if (mDoubleMoveNow != mDoubleMoveX) {
                        mDoubleMoveX = mDoubleMoveNow;
                        float mDoublePx = mDoubleMoveX - mDoubleFirstBet;
                        mDoubleFirstBet = mDoubleMoveX;
                        if (Math.abs(fistEndX - fistStartX) + Math.abs(secondEndX - secondStartX) > mViewWidth / (degressNum * 2)) {
                            fistStartX = fistEndX;
                            secondStartX = secondEndX;
                            hourScale(mDoublePx, true);
                        }
                    }
                } else if (mDoubleMoveIndex == 1) {
                    move(event.getX());
                } else {
                    // Reached after one pinch finger lifts (state -1). The first move afterwards
                    // applies one scale step from the distance change, limited by isUpdataScale,
                    // and the try covers events that carry only one pointer.
                    try {
                        float mDoublePx = Math.abs(getBetweenX(event)) - mDoubleFirstBet;
                        mDoubleFirstBet = mDoubleMoveX;
                        if (isUpdataScale) {
                            hourScale(mDoublePx, true);
                            isUpdataScale = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isMove = false;
                }
                break;
            // Cancel drops the tracker but leaves mDoubleMoveIndex unchanged; the next ACTION_DOWN
            // resets it.
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                break;
            case MotionEvent.ACTION_UP:
                isUpdataScale = false;
                // Only a one-finger gesture flings; computeCurrentVelocity(1000) gives the
                // velocity in pixels per second.
                if (mDoubleMoveIndex == 1) {
                    mTracker.computeCurrentVelocity(1000);
                    float xVelocity = mTracker.getXVelocity(event.getPointerId(0));
                    startFling((int) event.getX(), (int) xVelocity);
                }
                // The tracker is recycled after each gesture and obtained again on the next touch
                // event.
                releaseTracker();
                mDoubleMoveIndex = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Converts finger travel since touch-down into a time offset from the time at touch-down, so
     * dragging right moves to earlier times. At level 2 (mPxTime 1), 100 px to the right gives 300
     * s earlier; at level 1 the same drag gives 1800 s. A call with an unchanged offset does
     * nothing, so listeners hear only real changes.
     */
    private void move(float moveX) {
        float moveDelta = moveX - mActionDownFirstX;
        if (moveDelta != mTmpMoveX) {
            mTmpMoveX = moveDelta;
            mCurrentTimeInSecond = mTimeInSecOfActionDown - Math.round(mTmpMoveX * 3 * mPxTime);
            invalidate();
            if (mOnTimeBarMoveListener != null) {
                mOnTimeBarMoveListener.onTimeBarMove(mCurrentTimeInSecond);
            }
        }
    }

    /**
     * Steps the level by one: a growing finger distance zooms in toward 3, and a zero or shrinking
     * one zooms out toward 0, clamped at both ends. The modulo first folds a value set through
     * setProgress, so 5 becomes 1.
     */
    private void hourScale(float px, boolean isTouch) {
        scaleDegress = scaleDegress % 4;
        if (px > 0) {
            if (scaleDegress != 3) {
                scaleDegress++;
            }
        } else {
            if (scaleDegress != 0) {
                scaleDegress--;
            }
        }
        setDegress();
        invalidate();
        // Listeners get the level after this change.
        mScaleProgress = scaleDegress;
        if (mOnTimeBarMoveListener != null) {
            mOnTimeBarMoveListener.onTimeBarScale(mScaleProgress, isTouch);
        }
    }

    private void releaseTracker() {
        if (mTracker != null) {
            mTracker.clear();
            mTracker.recycle();
            mTracker = null;
        }
    }

    /**
     * Returns the zoom level from 0 to 3, not a percentage.
     */
    public int getProgress() {
        mScaleProgress = scaleDegress;
        return mScaleProgress;
    }

    /**
     * Sets the level directly, with no range check and no listener call. setDegress uses the level
     * 0 spacing for any value other than 1, 2 or 3, and drawLine draws no ticks for values outside
     * 0 to 3.
     */
    public void setProgress(int mScaleProgress) {
        this.scaleDegress = mScaleProgress;
        setDegress();
        invalidate();
    }


    public void setTextColor(int textColor) {
        mPaintText.setColor(textColor);
    }

    public void setLineColor(int lineColor) {
        mPaintLine.setColor(lineColor);
    }

    public int getCurrentTimeInSecond() {
        return mCurrentTimeInSecond;
    }

    /**
     * Jumps the center without notifying listeners; a fling that is still running can overwrite it
     * on its next computeScroll step.
     */
    public void setCurrentTime(int currTimeSecond) {
        mCurrentTimeInSecond = currTimeSecond;
        invalidate();
    }

    /**
     * Saves the center time as the day reference that computeScroll checks before calling
     * onDateChanged.
     */
    public void markCurrentDate() {
        mCurrentDateTimeInSecond = mCurrentTimeInSecond;
    }

    /**
     * Null or empty input is ignored and the previous blocks stay; otherwise the list is kept by
     * reference.
     */
    public void setBlock(List<EventProperty> blockList) {
        if (blockList == null || blockList.isEmpty()) {
            return;
        }
        mBlockList = blockList;
        invalidate();
    }

    /**
     * A later put for the same type replaces the earlier color.
     */
    public void putBlockColor(int eventType, int color) {
        mColorArray.put(eventType, color);
    }

    /**
     * Empties the stored list in place, and that is the same list the caller passed to setBlock.
     */
    public void clearBlock() {
        if (mBlockList != null) {
            mBlockList.clear();
            invalidate();
        }
    }


    private void stopFling() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * Starts at the finger's x so computeScroll continues the drag offset. For a rightward fling
     * the lower bound is 0; for any other velocity it can run down to -Integer.MAX_VALUE.
     */
    private void startFling(int x, int velocity) {
        if (mScroller != null) {
            if (velocity > 0) {
                mScroller.fling(x, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, 0);
            } else {
                mScroller.fling(x, 0, velocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            }
            mIsStartFling = true;
            // 标记滚动为未结束状态
            mScroller.forceFinished(false);
            invalidate();
        }
    }

    /**
     * onTimeBarMove receives each new center time during drags and flings, onTimeBarScale receives
     * the new level after each pinch step, and onTimeBarMoveStop is called once when a fling ends.
     */
    public interface OnTimeBarMoveListener {
        void onTimeBarMove(int currTimeSecond);

        void onTimeBarScale(int progress, boolean isTouch);

        void onTimeBarMoveStop();

    }

    private OnTimeBarMoveListener mOnTimeBarMoveListener;

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        mOnTimeBarMoveListener = listener;
    }

    /**
     * Called with the center time after a fling that ended on a different GMT day than the marked
     * one.
     */
    public interface OnTimeChangedListener {
        void onDateChanged(int currTimeSecond);
    }

    private OnTimeChangedListener mOnTimeChangedListener;

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mOnTimeChangedListener = listener;
    }
}
