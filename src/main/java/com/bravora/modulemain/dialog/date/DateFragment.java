/*
 * Builds a seven-column grid of day cells for one month. updateDay fills mDays, with a null for
 * each blank cell before the 1st. The adapter draws from mDays and marks the cell whose day
 * matches mClickDay. A tap on a real cell goes to the OnMonthClickInstance singleton. updateDay
 * and setClickDay can run before the view exists: the adapter is only notified once it has been
 * built.
 */
package com.bravora.modulemain.dialog.date;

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

import com.bravora.commonutils.pojo.TimeBarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * One month of the month picker: seven columns from Sunday, the chosen day marked; a tap on a day
 * goes to the picker through OnMonthClickInstance. Days count in GMT, like the picker's time.
 */
public class DateFragment extends Fragment {

    private final List<TimeBarInfo> mRecords = new ArrayList<>();
    private final List<DateDayInfo> mDays = new ArrayList<>();
    /**
     * The chosen day in ms; sameDay compares it by GMT day, so any time within that day marks the
     * same cell.
     */
    private long mClickDay;
    private BaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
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
                // Recycled cells are reused as TextViews, so every property that depends on the
                // day is set again on each call.
                TextView tv = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight((int) (36 * parent.getResources().getDisplayMetrics().density));
                DateDayInfo info = mDays.get(position);
                // A null entry is a blank lead-in cell: it shows no text and is never marked.
                tv.setText(info == null ? "" : String.valueOf(info.getDay()));
                tv.setTextColor(0xFF222222);
                tv.setBackgroundColor(info != null && sameDay(info.getTime(), mClickDay) ? 0xFFE3EEFB : Color.TRANSPARENT);
                return tv;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            DateDayInfo info = mDays.get(position);
            // Blank cells ignore taps.
            if (info != null) {
                OnMonthClickInstance.getInstance().onMonthClick(info);
            }
        });
        return grid;
    }

    public void updateDateRecordList(List<TimeBarInfo> records) {
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
    }

    public void setClickDay(long time) {
        mClickDay = time;
    }

    /** Fills the page with the month: blank cells first so day 1 falls under its weekday. */
    public void updateDay(int year, int month) {
        mDays.clear();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() zeroes the time fields, so each cell's time is midnight GMT and the day index in
        // sameDay divides evenly.
        calendar.clear();
        calendar.set(year, month, 1);
        // Blank cells before the 1st come from its weekday counted from Sunday: if the 1st falls
        // on a Wednesday, DAY_OF_WEEK is 4, which gives 3 blank cells.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            mDays.add(null);
        }
        // getActualMaximum gives the real length of the month, so February has 28 or 29 days
        // depending on the year.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            mDays.add(new DateDayInfo(year, month, day, calendar.getTimeInMillis()));
        }
        // mAdapter is still null before onCreateView; the grid then reads the new mDays when it is
        // created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private static boolean sameDay(long a, long b) {
        // Integer division by the 86 400 000 ms in a day turns each time into a GMT day number, so
        // two times match when they fall on the same GMT day.
        return a / 86400000L == b / 86400000L;
    }
}
