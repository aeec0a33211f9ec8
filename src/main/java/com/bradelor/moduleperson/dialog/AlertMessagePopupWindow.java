/*
 * Builds a full-width PopupWindow below an anchor view for filtering alarm messages by one of
 * three panels: a list of today and the two days before, a start and end time picker pair, or a
 * list of message types. The constructor inflates and binds the layout, computes the screen
 * position, fills both adapters and sets the time defaults. show(selectType, date) switches the
 * panel and resets the pickers before opening. Date and type row clicks report to
 * OnAlertMessageListener and close the window, while the cancel and confirm buttons report the
 * current range. The HH:mm strings and mSelectedDateStr are shared state that combine into
 * startTime and endTime.
 */
package com.bradelor.moduleperson.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.DateSelectAdapter;
import com.bradelor.moduleperson.adapter.MsgAlertTypeAdapter;
import com.bradelor.moduleperson.decoration.DefaultItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AlertMessagePopupWindow implements DateSelectAdapter.OnDateItemClickListener, MsgAlertTypeAdapter.OnMsgAlertTypeItemClickListener {

    public static final String TAG = "AlertMessagePopupWindow";

    /**
     * These views are bound by ButterKnife.bind in initWindow and are null until then.
     */
    @BindView(R2.id.list_date)
    JARecyclerView mDateListRv;

    @BindView(R2.id.list_alert_type)
    JARecyclerView mTypeListRv;

    @BindView(R2.id.alert_message_time_ll)
    LinearLayout mAlertMessageTimeLl;

    @BindView(R2.id.start_time)
    TimePicker mTimepickerStart;

    @BindView(R2.id.end_time)
    TimePicker mTimepickerEnd;

    @BindView(R2.id.alert_time_title)
    TextView mChooseTimeTitle;

    @BindView(R2.id.start_time_title)
    TextView mStartTimeTitle;

    @BindView(R2.id.end_time_title)
    TextView mEndTimeTitle;

    @BindView(R2.id.alert_time_cancle)
    TextView mCancle;

    @BindView(R2.id.alert_time_comfirm)
    TextView mComfirm;

    /**
     * 当前日期 格式
     */
    private String mCurrentDateStr;
    private PopupWindow mWindow;

    private OnAlertMessageListener mListener;

    private DateSelectAdapter mDateSelectAdapter;

    private MsgAlertTypeAdapter mMsgAlertTypeAdapter;

    private Context mContext;

    private View mRelativeView;

    /**
     * Screen point for the window's top-left corner, set once by calcLocation and used by every
     * show.
     */
    private Point mDisplayLocation;

    private int mSelectedPosition;

    /**
     * Index among the date rows whose month and day match the date passed in; it stays 0 when none
     * match.
     */
    private int mOriginSelectedPosition;

    private Date mSelectedDate;

    private String mSelectedDateStr;

    /**
     * Date chosen before this popup was built; it must be non-null because initDayData formats it.
     */
    private Date mSelectedDateFromLast;

    private boolean isFromAlertMessage = true;

    private int hour;
    private int day;
    private int month;
    private int year;
    private int minute;
    /**
     * Calendar read in intTime; the year, month, day, hour and minute fields above are a snapshot
     * of that moment.
     */
    private Calendar calendar;

    public static final String COMMON_PATTERN = "MM-dd";

    /**
     * yyyy-MM-dd form of the date last passed to show, compared with today to choose the end-time
     * default.
     */
    private String mSelectedListDateStr;

    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    public static final String DATE_FORMAT_HH_MM = "HH:mm";

    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    /**
     * HH:mm strings kept in step with the pickers; startTime and endTime prefix them with
     * mSelectedDateStr and a space.
     */
    private String startTimeHM;
    private String endTimeHM;


    private String startTime;
    private String endTime;

    public static final String BUNDLE_KEY_SELECTED_DATE = "selected_date";

    /**
     * 0 selects the date list, 1 the time pickers and 2 the type list, as handled in initView.
     */
    private int seleteType;
    /**
     * Number of date rows offered: today and the two days before it.
     */
    public static final int SELECTED_DAY = 3;

    /**
     * Order matters. init inflates the layout and binds the fields that every later step uses, and
     * initDay creates the adapter that initDayData fills. intTime sets mSelectedDateStr, which the
     * picker listeners and show depend on.
     */
    public AlertMessagePopupWindow(Context context, View relativeView, Date selectedDate, int seleteType) {
        mContext = context;
        mRelativeView = relativeView;
        mSelectedDateFromLast = selectedDate;
        this.seleteType = seleteType;
        init();
        initView(seleteType);
        initTitleData();
        initDay();
        intTime();
        initType();
        initDayData();
    }

    private void initTitleData() {
        mCancle.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mComfirm.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mChooseTimeTitle.setText(mContext.getResources().getString(SrcStringManager.SRC_AlarmMessage_select_time));
        mStartTimeTitle.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTime));
        mEndTimeTitle.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_endTime));
    }

    /**
     * 初始化Window布局
     */
    private void init() {
        // Inflated without a parent, so the window's own MATCH_PARENT by WRAP_CONTENT size governs
        // the layout.
        View filterView = LayoutInflater.from(mContext).inflate(R.layout.person_activity_alert_message_filter, null);
        filterView.setFocusable(true);
        int[] offset = calcLocation(filterView);
        initWindow(filterView, offset);
    }

    /**
     * 初始化视图显示：0 日期，1 时间，2 类型
     *
     * @param selectType
     */
    private void initView(int selectType) {
        // Any value other than 0, 1 or 2 leaves every panel's visibility as it was.
        switch (selectType) {
            case 0:
                mDateListRv.setVisibility(View.VISIBLE);
                mAlertMessageTimeLl.setVisibility(View.GONE);
                mTypeListRv.setVisibility(View.GONE);
                break;
            case 1:
                mDateListRv.setVisibility(View.GONE);
                mAlertMessageTimeLl.setVisibility(View.VISIBLE);
                mTypeListRv.setVisibility(View.GONE);
                break;
            case 2:
                mDateListRv.setVisibility(View.GONE);
                mAlertMessageTimeLl.setVisibility(View.GONE);
                mTypeListRv.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initDay() {
        mDateSelectAdapter = new DateSelectAdapter(mContext, isFromAlertMessage);
        mDateSelectAdapter.setOnItemClickListener(this);
        mDateListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mDateListRv.addItemDecoration(new DefaultItemDecoration(mContext, R.dimen.common_utils_divider_height,
                R.color.src_line_c9));
        mDateListRv.setAdapter(mDateSelectAdapter);
        // Computed once here; show compares it with the requested date to decide whether the end
        // time is capped at the present minute.
        mCurrentDateStr = getCurrentDay();
    }

    private void initDayData() {
        SimpleDateFormat sdf = new SimpleDateFormat(COMMON_PATTERN, Locale.getDefault());
        Calendar calendar = GregorianCalendar.getInstance();
        Date currentDate = calendar.getTime();
        // Only month and day take part in the match, via the MM-dd pattern.
        String selectedDateStr = sdf.format(mSelectedDateFromLast);

        // day counts backward from today: 0 is today, 1 yesterday and 2 the day before. If the
        // incoming date falls on yesterday, row 1 is marked selected and mOriginSelectedPosition
        // becomes 1.
        for (int day = 0; day < SELECTED_DAY; day++) {
            Date sourceDay = addDate(currentDate, 0 - day);
            String sourceDayStr = sdf.format(sourceDay);
            boolean isSelected = false;
            if (sourceDayStr.equals(selectedDateStr)) {
                mOriginSelectedPosition = day;
                isSelected = true;
            }
            // getWeekDay moves this calendar to sourceDay on each pass; currentDate was taken
            // before the loop and does not change.
            String weekDay = getWeekDay(calendar, sourceDay);
            mDateSelectAdapter.addItem(sourceDay, sourceDayStr, weekDay, isSelected);
        }
        mDateSelectAdapter.notifyDataSetChanged();
    }

    private void intTime() {
        //获取初始时间
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Calendar months are zero-based, hence the +1, and single digits get a leading zero, so
        // month index 2 and day 5 give the parts "03" and "05".
        mSelectedDateStr = year + "-" + (month + 1 < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + (day < 10 ? ("0" + day) : day);
        startTimeHM = "00:00";
        // The default range runs from midnight to the present minute of today.
        endTimeHM = currentTimeHm();
        startTime = mSelectedDateStr + " " + startTimeHM;
        endTime = mSelectedDateStr + " " + endTimeHM;

        //初始开始时间
        mTimepickerStart.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Together with the focus block above, this keeps the picker fields from taking keyboard
        // focus; 24-hour mode matches the HH:mm strings.
        mTimepickerStart.setIs24HourView(true);
        mTimepickerStart.setCurrentHour(0);
        mTimepickerStart.setCurrentMinute(00);
        mTimepickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // Pads hour and minute to two digits, so 7 and 5 become "07:05", then rebuilds
                // startTime from the current mSelectedDateStr.
                startTimeHM = (hour < 10 ? ("0" + hour) : hour) + ":"
                        + (minute < 10 ? ("0" + minute) : minute);
                startTime = mSelectedDateStr + " " + startTimeHM;
            }
        });

        //初始结束时间
        mTimepickerEnd.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimepickerEnd.setIs24HourView(true);
        mTimepickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // Same padding for the end picker; endTime follows the latest mSelectedDateStr.
                endTimeHM = (hour < 10 ? ("0" + hour) : hour) + ":"
                        + (minute < 10 ? ("0" + minute) : minute);
                endTime = mSelectedDateStr + " " + endTimeHM;
            }
        });
    }

    private void initType() {
        mMsgAlertTypeAdapter = new MsgAlertTypeAdapter(mContext);
        mMsgAlertTypeAdapter.setMsgAlertTypeItemClickListener(this);
        mTypeListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mTypeListRv.addItemDecoration(new DefaultItemDecoration(mContext, R.dimen.common_utils_divider_height,
                R.color.src_line_c9));
        mTypeListRv.setAdapter(mMsgAlertTypeAdapter);
    }

    /**
     * 初始化PopupWindow
     *
     * @param filterView
     * @param offset
     */
    private void initWindow(View filterView, int[] offset) {
        mWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //绑定视图
        ButterKnife.bind(this, filterView);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the window or the back key dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setTouchable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        // Every way of closing the window, outside touches included, reaches the listener through
        // this callback.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onPopupWindowDismiss();
                }
            }
        });
    }

    /**
     * Measures the parentless filter view with unspecified specs to get its natural width, then
     * places the window just below the anchor, shifted left by that width minus the anchor's
     * height. With anchor height 48 at screen point (0, 200) and a measured width of 1080, offsetX
     * is -1032 and mDisplayLocation becomes (-1032, 248). The returned array is then {1032, 1080,
     * -48, 0}. The anchor must already be laid out, or its height and location read as 0.
     */
    private int[] calcLocation(View filter) {
        int relativeHeight = mRelativeView.getHeight();
        int[] location = new int[2];
        mRelativeView.getLocationOnScreen(location);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        filter.measure(w, h);
        int windowWidth = filter.getMeasuredWidth();
        int offsetX = -(windowWidth - relativeHeight);

        mDisplayLocation = new Point(location[0] + offsetX, location[1] + relativeHeight);
        offsetX = -offsetX;
        int offsetY = -relativeHeight;

        // 底部偏移取不大于0的值
        int validHeight = relativeHeight + offsetY;
        int bottomOffsetY;
        // offsetY is the negated anchor height, so validHeight is 0 and both branches give
        // bottomOffsetY 0.
        if (validHeight > 0) {
            bottomOffsetY = 0;
        } else {
            bottomOffsetY = relativeHeight + offsetY;
        }

        return new int[]{offsetX, offsetX + relativeHeight, offsetY, bottomOffsetY};
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /**
     * Does nothing while the window is already showing. Before each opening it switches the panel
     * and resets the start picker to 00:00. The end default is the current hour and minute when
     * the requested date is today, and 23:59 otherwise; endTime is rebuilt to match.
     */
    public void show(int selectType, Date date) {
        if (mWindow != null && !mWindow.isShowing()) {
            initView(selectType);
            mSelectedListDateStr = dateToString(date);
            startTime = mSelectedDateStr + " " + "00:00";
            mTimepickerStart.setCurrentHour(0);
            mTimepickerStart.setCurrentMinute(00);
            if (mCurrentDateStr.equals(mSelectedListDateStr)) {
                Calendar calendar = Calendar.getInstance();
                mTimepickerEnd.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                mTimepickerEnd.setCurrentMinute(calendar.get(Calendar.MINUTE));
                endTime = mSelectedDateStr + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
            } else {
                mTimepickerEnd.setCurrentHour(23);
                mTimepickerEnd.setCurrentMinute(59);
                endTime = mSelectedDateStr + " " + "23:59";
            }
            // The position comes from absolute screen coordinates computed in calcLocation, so no
            // gravity is applied.
            mWindow.showAtLocation(mRelativeView, Gravity.NO_GRAVITY, mDisplayLocation.x, mDisplayLocation.y);
        }
    }

    public void dismiss() {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }


    @Override
    public void onDateItemClick(Date selectedDate, int position) {
        // The listener gets the date with the current HH:mm range. mSelectedDateStr is updated
        // afterwards, so later picker changes are prefixed with the newly chosen date.
        mSelectedDate = selectedDate;
        mSelectedPosition = position;
        if (mListener != null) {
            mListener.onDateSeleteItemClick(mSelectedDate, startTimeHM, endTimeHM);
        }
        mSelectedDateStr = dateToString(mSelectedDate);
        dismiss();
    }

    @Override
    public void onAlertTypeItemClick(String type, String typeName) {
        if (mListener != null) {
            mListener.onTypeSeleteItemClick(type, typeName);
        }
        dismiss();
    }


    public void setOnAlertMessageItemClickListener(OnAlertMessageListener listener) {
        mListener = listener;
    }

    /**
     * Cancel and confirm share this handler; the listener tells them apart by the view, and the
     * window is not dismissed here.
     */
    @OnClick({R2.id.alert_time_cancle, R2.id.alert_time_comfirm})
    void onClickItem(View view) {
        if (mListener != null) {
            mListener.onTimeSeleteItemClick(view, startTime, endTime, startTimeHM, endTimeHM);
        }
    }


    /**
     * Callbacks to the host; date and type picks arrive just before the popup dismisses itself.
     */
    public interface OnAlertMessageListener {
        void onDateSeleteItemClick(Date date, String startTimeHM, String endTimeHM);

        void onTimeSeleteItemClick(View view, String startTime, String endTime, String startTimeHM, String endTimeHM);

        void onTypeSeleteItemClick(String type, String typeName);

        void onPopupWindowDismiss();
    }


    /**
     * 比较两个时间的大小 false : startTime > endTime ，true : startTime < endTime
     *
     * @param startTime 格式为：yyyy-MM-dd HH:mm
     * @param endTime   格式为：yyyy-MM-dd HH:mm
     * @return
     */
    public boolean checkChooseTime(String startTime, String endTime) {
        // Returns true only when start is strictly earlier than end; equal times or start after
        // end give false. A null input or text not matching yyyy-MM-dd HH:mm is logged and also
        // gives false.
        boolean flag = false;
        try {
            String startTimeStr = new String(startTime);
            String endTimeStr = new String(endTime);
            //注意：SimpleDateFormat构造函数的样式与strTime的样式必须相符
            SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM);
            Date dt1 = df.parse(startTimeStr);
            Date dt2 = df.parse(endTimeStr);
            if (dt1.before(dt2)) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return flag;
    }


    /**
     * 获取当前时间（HH:mm）
     *
     * @return
     */
    public static String currentTimeHm() {
        // Returns null only if formatting throws; the formatter uses the default locale.
        String dateString = null;
        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_HH_MM);
            dateString = formatter.format(currentTime);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return dateString;
    }


    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getCurrentDay() {
        String dateString = null;
        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD);
            dateString = formatter.format(currentTime);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return dateString;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday 1 through Saturday
     * 7.
     */
    private static final int[] RES_ID_WEEK_DAYS = new int[]{SrcStringManager.SRC_person_alarm_selct_time_sun, SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday, SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur, SrcStringManager.SRC_person_alarm_selct_time_fri, SrcStringManager.SRC_person_alarm_selct_time_sat};

    private String getWeekDay(Calendar calendar, Date date) {
        // As a side effect, the caller's calendar is moved to date.
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return mContext.getString(RES_ID_WEEK_DAYS[day - 1]);
    }

    public Date addDate(Date d, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add carries across month and year ends, so adding -1 to the first of a month
        // gives the previous month's last day.
        c.add(Calendar.DAY_OF_YEAR, day);
        return c.getTime();
    }

    private String dateToString(Date date) {
        // A null result makes show's comparison with today false, so the end time then defaults to
        // 23:59.
        String str = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD);
            str = sdf.format(date);
        } catch (Exception e) {
            str = null;
        }
        return str;
    }
}
