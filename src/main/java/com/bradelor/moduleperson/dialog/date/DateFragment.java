/*
 * Draws one month as a seven-column grid of plain TextViews and reports taps on real days through
 * the shared OnMonthClickInstance. Callers must call updateDateRecordList before updateDay,
 * because updateDay fixes the record flags into each DateDayInfo when it builds the cells; a later
 * record update shows only after updateDay runs again. setClickDay changes the highlighted day,
 * and it needs notifyData to redraw. All of these may be called before the view exists, because
 * notifyData skips the adapter until onCreateView has made it.
 */
package com.bradelor.moduleperson.dialog.date;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 一个月的日历：7 列，第一列为周日。有记录的日期（"yyyy-MM-dd"）以蓝色标出，选中的日期加底色；
 * 点击某天通过 OnMonthClickInstance 上报
 */
public class DateFragment extends Fragment {

    /**
     * Dates as "yyyy-MM-dd" text, matched as exact strings, so a date in any other format never
     * marks a day.
     */
    private final List<String> mRecordDateList = new ArrayList<>();
    /**
     * Null entries at the start are blank cells; the adapter and the click handler both index this
     * list by grid position.
     */
    private final List<DateDayInfo> mDays = new ArrayList<>();
    /**
     * Any time inside the chosen day highlights it, because cells are compared by year and day of
     * year.
     */
    private long mClickDay;
    /**
     * Null until onCreateView runs.
     */
    private BaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(7);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mDays.size();
            }

            @Override
            public Object getItem(int position) {
                return mDays.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view keeps its old text and colors, so text, color and background are
                // all set again below for every cell, blanks included.
                TextView tv = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(96);
                DateDayInfo info = mDays.get(position);
                tv.setText(info == null ? "" : String.valueOf(info.getDay()));
                tv.setTextColor(info != null && info.hasRecord() ? 0xFF1E6FD9 : 0xFF222222);
                tv.setBackgroundColor(info != null && isSameDay(info.getTime(), mClickDay) ? 0xFFE3EEFB : Color.TRANSPARENT);
                return tv;
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Blank cells hold null and are ignored, so only real days reach the listener.
            DateDayInfo info = mDays.get(position);
            if (info != null) {
                OnMonthClickInstance.getInstance().onMonthClick(info);
            }
        });
        return gridView;
    }

    public void updateDateRecordList(List<String> recordDateList) {
        mRecordDateList.clear();
        if (recordDateList != null) {
            mRecordDateList.addAll(recordDateList);
        }
    }

    /**
     * Builds the cells of the month: blanks (null) before the first day so it falls under its
     * weekday, then one cell per day.
     */
    public void updateDay(int year, int month) {
        mDays.clear();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so each day's time is its midnight in the default
        // time zone.
        calendar.clear();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month that starts on a Wednesday (4) gets 3 blanks and
        // a month that starts on a Sunday gets none.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            mDays.add(null);
        }
        // Locale.US keeps the digits ASCII so the text can match the record strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // For example, February 2024 gives 29, so the loop adds days 1 to 29 after the blanks.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Only the day of month changes here; the year, the month and midnight stay as set
            // above.
            calendar.set(Calendar.DAY_OF_MONTH, day);
            long time = calendar.getTimeInMillis();
            mDays.add(new DateDayInfo(year, month, day, time, mRecordDateList.contains(format.format(time))));
        }
        notifyData();
    }

    public void setClickDay(long time) {
        mClickDay = time;
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Two times an hour apart on either side of local midnight give false here.
     */
    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
