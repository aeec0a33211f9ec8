/*
 * Lists today and the two days before it with their weekdays, marks the row that matches the date
 * passed in the intent, and returns the tapped date on confirm. initView builds the adapter and
 * the list, then initData reads the incoming date, builds the rows and records the initial
 * position. The adapter's click callback updates the current selection, and onClickConfirm
 * compares it with the initial one to decide whether to set a result.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.DateSelectAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.DefaultItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间列表界面
 */
public class DateSelectedActivity extends BaseActivity implements DateSelectAdapter.OnDateItemClickListener {

    public static final String TAG = "DateSelectedActivity";

    /**
     * Month and day only, so any two instants on the same month and day compare equal, whatever
     * the year or hour.
     */
    public static final String COMMON_PATTERN = "MM-dd";

    /**
     * Used both to read the initial Date from the launching intent and to return the chosen Date
     * in the result.
     */
    public static final String BUNDLE_KEY_SELECTED_DATE = "selected_date";

    private DateSelectAdapter mDateSelectAdapter;

    @BindView(R2.id.person_alarm_date_selected_rv)
    JARecyclerView mDateListRv;

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mConfirmFl;

    @BindView(R2.id.common_title_right_tv)
    TextView mConfirmTv;

    /**
     * 初始选择的时间
     */
    private int mOriginSelectedPosition;
    /**
     * 当前选中的time
     */
    private Date mSelectedDate;
    /**
     * 当前选中的时间index
     */
    private int mSelectedPosition;

    /**
     * 可选择的天数
     */
    public static final int SELECTED_DAY = 3;
    /**
     * Passed to the adapter when initView creates it.
     */
    private boolean isFromAlertMessage = false;

    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday, indexes it after subtracting one.
     */
    private static final int[] RES_ID_WEEK_DAYS = {
            SrcStringManager.SRC_person_alarm_selct_time_sun,
            SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday,
            SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur,
            SrcStringManager.SRC_person_alarm_selct_time_fri,
            SrcStringManager.SRC_person_alarm_selct_time_sat,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_date_selected);
        ButterKnife.bind(this);
        // initView must come first, because initData adds rows to the adapter created there.
        initView();
        initData();
    }

    private void initView() {
        bindBack();
        setThemeTitle(SrcStringManager.SRC_person_alarm_filter);

        mConfirmFl.setVisibility(View.VISIBLE);
        mConfirmTv.setText(getString(SrcStringManager.SRC_confirm));

        mDateSelectAdapter = new DateSelectAdapter(DateSelectedActivity.this, isFromAlertMessage);
        mDateSelectAdapter.setOnItemClickListener(this);
        mDateListRv.setLayoutManager(new LinearLayoutManager(DateSelectedActivity.this));
        mDateListRv.addItemDecoration(new DefaultItemDecoration(
                DateSelectedActivity.this,
                R.dimen.common_utils_divider_height,
                R.color.src_line_c9
        ));
        mDateListRv.setAdapter(mDateSelectAdapter);
    }

    private void initData() {
        Date initSelectedDate =
                (Date) getIntent().getSerializableExtra(BUNDLE_KEY_SELECTED_DATE);
        // simpleDateFormat中MM代表月，mm代表分
        SimpleDateFormat formatDate = new SimpleDateFormat(COMMON_PATTERN, Locale.getDefault());
        // Calendar，公历，即现在大部分国家地区使用的阳历。Calendar 类是一个抽象类，可以通过静态方法 getInstance() 获取
        Calendar calendar = GregorianCalendar.getInstance();
        // 默认的是当前系统时间
        Date serverDate = calendar.getTime();

        // The intent must carry this extra, since SimpleDateFormat.format throws on a null Date.
        String selectedDateFormat = formatDate.format(initSelectedDate);
        Log.d(TAG, "selectedDateFormat-->" + selectedDateFormat);

        // Three rows: i runs 0, 1, 2, giving today, yesterday and the day before.
        int currentDateCount = SELECTED_DAY;

        Log.d(TAG, "selectedDateFormat-->" + selectedDateFormat);

        for (int i = 0; i < currentDateCount; i++) {
            Date currentDate = addDate(serverDate, -i);
            String currentFormatDate = formatDate.format(currentDate);
            Log.d(TAG, "currentFormatDate-->" + currentFormatDate);
            boolean isSelected = currentFormatDate.equals(selectedDateFormat);
            if (isSelected) {
                // If no row matches, this keeps its default of 0, the today row.
                mOriginSelectedPosition = i;
            }
            // getWeekDay resets the shared calendar to each row's date; serverDate was taken from
            // it beforehand, so the loop's base date is unaffected.
            String weekDay = getWeekDay(calendar, currentDate);
            Log.d(TAG, "week day-->" + weekDay);
            mDateSelectAdapter.addItem(currentDate, currentFormatDate, weekDay, isSelected);
        }

        // Without a tap the selection stays the initial row, so confirm returns no result.
        mSelectedPosition = mOriginSelectedPosition;
        mDateSelectAdapter.notifyDataSetChanged();
    }

    private String getWeekDay(Calendar calendar, Date date) {
        calendar.setTime(date);

        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "week -->" + week);

        // For a Wednesday, DAY_OF_WEEK is 4, so index 3 picks the wed string.
        String weekDay = getString(RES_ID_WEEK_DAYS[week - 1]);
        Log.d(TAG, "weekDay -->" + weekDay);

        return weekDay;
    }

    public Date addDate(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries into month and year, so stepping one day back from the first of a month
        // lands on the last day of the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar.getTime();
    }


    @Override
    public void onDateItemClick(Date selectedDate, int selectedPosition) {
        this.mSelectedDate = selectedDate;
        // This is the only place either field changes after initData, so mSelectedDate is set
        // whenever the two positions differ.
        this.mSelectedPosition = selectedPosition;
    }

    @OnClick({R2.id.common_title_right_fl})
    void onClickConfirm() {
        // A result is set only when the tapped position differs from the initial one. Otherwise
        // the activity finishes with the default RESULT_CANCELED and no data. Without any tap,
        // mSelectedPosition is the initial row.
        if (mSelectedPosition != mOriginSelectedPosition) {
            Intent intent = new Intent();

            intent.putExtra(BUNDLE_KEY_SELECTED_DATE, mSelectedDate);

            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }
}
