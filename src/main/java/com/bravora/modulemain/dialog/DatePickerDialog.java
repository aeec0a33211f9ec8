/*
 * Shows a month calendar in a dialog fragment, selects the day given as a seconds timestamp in the
 * arguments, and marks days that have recorded events. onCreateView binds the views, reads the
 * timestamp in initData and then sets up the calendar in initView, which needs selectedTime to be
 * filled first. onStart sizes the window and scrolls to the selected month. The select listener
 * and the event map can be passed in before or after the view exists: each setter stores its value
 * in a field that initView applies, and also pushes it to the calendar when the dialog is already
 * built or showing.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DatePickerDialog extends DialogFragment {

    public static final String KEY_TIME_SELECTED = "key_time_selected";
    /**
     * The pattern has a literal leading minus and two zero-padded digits, so month 3 formats as
     * "-03" and month 11 as "-11". It is appended right after the year to build the title.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("-00");
    @BindView(R.id.calendar_cv)
    CalendarView mCalendarView;
    @BindView(R.id.dialog_title_date_tv)
    TextView mTitleDateTv;
    @BindView(R.id.dialog_left_iv)
    ImageView mLeftIv;
    @BindView(R.id.dialog_right_iv)
    ImageView mRightIv;
    /**
     * Stored so that a listener set before onCreateView can be attached in initView. It may stay
     * null.
     */
    private CalendarView.OnCalendarSelectListener mListener;
    /**
     * Seconds timestamp of the day selected at start. It stays 0 when no arguments are given.
     */
    private int selectedTime;
    /**
     * Event days keyed by each calendar's string form. It is null until loadRecordSchedule first
     * runs.
     */
    private Map<String, Calendar> mMap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_dialog_date_picker_v2, container, false);
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by now, so its size can be applied here. onConfigurationChanged
        // applies it again.
        handleDialogSizeChanged();

        updateSelectMonth();
    }

    /**
     * Sets the title from the selected day's year and month, then scrolls the calendar back to
     * that day with both flags passed as false.
     */
    private void updateSelectMonth() {
        Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
        mTitleDateTv.setText(String.format("%s%s", selectedCalendar.getYear(), mDecimalFormat.format(selectedCalendar.getMonth())));
        mCalendarView.scrollToCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay(), false, false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also yields 0.
            selectedTime = bundle.getInt(KEY_TIME_SELECTED, 0);
        }
    }


    private void initView() {

        // Order matters here: initData filled selectedTime just before this call.
        mCalendarView.setSelectedCalendar(time2SchemeCalender(selectedTime));
        mCalendarView.setOnCalendarSelectListener(mListener);
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Keeps the title in step as the user pages through months. For example, year Y
                // and month 7 show as "Y-07".
                mTitleDateTv.setText(String.format("%s%s", year, mDecimalFormat.format(month)));
            }
        });

        // Applies events loaded before the view was built. Later loads reach the calendar through
        // the posted update in loadRecordSchedule.
        if (mMap != null) {
            mCalendarView.setSchemeDate(mMap);
        }

        // In right-to-left locales the arrow icons are turned 180 degrees so that previous and
        // next point the mirrored way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mLeftIv.setRotation(180);
            mRightIv.setRotation(180);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleDialogSizeChanged();
    }

    /**
     * Centres the window at content width. In landscape the height is set to 90 percent of the
     * screen height (1080 pixels gives 972); otherwise it wraps the content. The transparent
     * background replaces the default window frame, so only the layout's own background shows.
     */
    private void handleDialogSizeChanged() {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;

            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

            Configuration configuration = getActivity().getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.height = (int) (displayMetrics.heightPixels * 0.9f);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            // Removes this fragment from the manager before showing it again. Any exception from
            // either step is printed and not rethrown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false before the dialog is created and after it is gone, so callers can use it
     * before show.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @OnClick(R.id.dialog_right_iv)
    void onNextClicked(View v) {
        mCalendarView.scrollToNext(true);
    }

    @OnClick(R.id.dialog_left_iv)
    void onPreviousClicked(View v) {
        mCalendarView.scrollToPre(true);
    }

    /**
     * Builds a calendar day that carries one empty scheme. This is the form passed here to
     * setSelectedCalendar and setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * Stores the listener for initView and attaches it at once when the calendar view is already
     * bound, so a call before or after show takes effect.
     */
    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        mListener = listener;

        if (mCalendarView != null) {
            mCalendarView.setOnCalendarSelectListener(listener);
        }
    }

    /**
     * Rebuilds the event map in place, so a null or empty list clears every mark. Days are keyed
     * by the calendar's string form, so when two events produce the same string only the last one
     * is kept.
     */
    public void loadRecordSchedule(List<EventProperty> list) {
        if (mMap == null) {
            mMap = new ArrayMap<>();
        } else {
            mMap.clear();
        }

        if (list != null && !list.isEmpty()) {
            for (EventProperty p : list) {
                Calendar calendar = time2SchemeCalender(p.getStartTime());
                mMap.put(calendar.toString(), calendar);
            }
        }

        if (isShowing()) {
            // View.post runs the update on the UI thread's message queue instead of inside this
            // call.
            mCalendarView.post(new Runnable() {
                @Override
                public void run() {
                    mCalendarView.setSchemeDate(mMap);
                }
            });
        }
    }

    // timestamp is in seconds, interpreted in GMT
    private Calendar time2SchemeCalender(int timestamp) {
        // The long factor in the multiplication avoids int overflow for timestamps above about 2.1
        // million seconds. Java's MONTH is zero-based, hence the +1: a timestamp of 86400 gives
        // MONTH 0 and DAY_OF_MONTH 2, stored as month 1, day 2.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(timestamp * 1000L);
        return getSchemeCalendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
