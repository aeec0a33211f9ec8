/*
 * Shows a month-by-month calendar dialog that lets the user page through months and pick a day,
 * then reports the chosen time to a listener. Three DateFragment pages are reused cyclically
 * inside a ViewPager that starts near the middle of a very large position range, so the user can
 * swipe in either direction. Each page change works out the new month from mCalendar, refreshes
 * the current page and both neighbours with the record list and selected time, then rewrites the
 * title. Callers should set the time and record list before the view is created, because initData
 * reads mSelectedTime once to seed mCalendar.
 */
package com.bravora.modulemain.dialog.date;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.pojo.TimeBarInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ZDatePickerDialog extends DialogFragment implements ViewPager.OnPageChangeListener, OnMonthClickListener {

    private static final String TAG = "ZDatePickerDialog";

    /**
     * Number of pages created and reused; the page slot for a ViewPager position is position %
     * MAX_COUNT.
     */
    private static final int MAX_COUNT = 3;

    @BindView(R2.id.dialog_title_date_tv)
    TextView mTitleDateTv;

    @BindView(R2.id.dialog_date_picker_view_pager)
    DateViewPager mViewPager;

    @BindView(R2.id.dialog_cancel_btn)
    TextView mCancelTv;
    @BindView(R2.id.dialog_confirm_btn)
    TextView mConfirmTv;

    @BindView(R2.id.dialog_indicate_sun)
    TextView mSunTv;
    @BindView(R2.id.dialog_indicate_mon)
    TextView mMonTv;
    @BindView(R2.id.dialog_indicate_tue)
    TextView mTueTv;
    @BindView(R2.id.dialog_indicate_wed)
    TextView mWedTv;
    @BindView(R2.id.dialog_indicate_thu)
    TextView mThuTv;
    @BindView(R2.id.dialog_indicate_fri)
    TextView mFriTv;
    @BindView(R2.id.dialog_indicate_sta)
    TextView mSatTv;

    @BindView(R2.id.dialog_left_iv)
    ImageView mDialogLeftIv;

    @BindView(R2.id.dialog_right_iv)
    ImageView mDialogRightIv;

    private DateViewPagerAdapter mViewPagerAdapter;

    /**
     * Exactly MAX_COUNT fragments, each given its slot number under the "INDEX" argument.
     */
    private List<DateFragment> mFragments;

    /**
     * The pattern puts a literal dash before a two-digit, zero-padded number, so month 3 prints as
     * "-03".
     */
    private DecimalFormat mDecimalFormat;

    /**
     * Tracks the year and month on screen, fixed to GMT so that fields read from the
     * offset-adjusted mSelectedTime are not shifted a second time by the local zone.
     */
    private Calendar mCalendar;

    private Context mContext;

    /**
     * Time of the last arrow click, shared by both arrows for the 400 ms throttle.
     */
    private long mLastSelectTime;

    /**
     * Owned copy of the caller's list, passed to every page on each refresh.
     */
    private List<TimeBarInfo> mRecordDateList = new ArrayList<>();

    /**
     * 当前选中的日期，默认为当前时间加上本地时区偏移
     */
    private long mSelectedTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();

    /**
     * Previous ViewPager position; handleChange treats any lower new position as one month back
     * and anything else as one month forward.
     */
    private int mLastPosition;

    private OnDialogClickListener mOnDialogClickListener;

    /**
     * Keeps the context for resource lookups and builds the title formatter.
     */
    public ZDatePickerDialog(Context context) {
        mContext = context;
        mDecimalFormat = new DecimalFormat("-00");
    }

    /**
     * Used when the framework re-creates the fragment, so onCreateView must fill in mContext and
     * mDecimalFormat itself.
     */
    public ZDatePickerDialog() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills in the fields left unset when the no-arg constructor was used.
        if (null == mContext) {
            mContext = inflater.getContext();
        }
        if (null == mDecimalFormat) {
            mDecimalFormat = new DecimalFormat("-00");
        }

        View view = inflater.inflate(R.layout.main_dialog_date_picker, container, false);
        // Binding must run before initData and initView, because both use the bound views.
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        handleDialogSizeChanged();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleDialogSizeChanged();
    }

    /**
     * Centres the window and sizes it for the current orientation, and is called again after each
     * configuration change.
     */
    private void handleDialogSizeChanged() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 布局位置
            lp.gravity = Gravity.CENTER;
            // 宽度自适应
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // 横屏时高度为屏幕高度的90%，否则自适应高度
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // For example, a 1080-pixel-high landscape screen gives a dialog height of 972
                // pixels.
                lp.height = (int) (dm.heightPixels * 0.9f);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // A ColorDrawable of 0 is fully transparent, which lets the layout's own background
            // show.
            window.setAttributes(lp);
            // 设置背景
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void initData() {
        mFragments = new java.util.ArrayList<>();
        DateFragment dateFragment;
        Bundle bundle;
        for (int i = 0; i < MAX_COUNT; i++) {
            dateFragment = new DateFragment();
            bundle = new Bundle();
            bundle.putInt("INDEX", i);
            dateFragment.setArguments(bundle);
            mFragments.add(dateFragment);
        }
        // The child fragment manager ties the pages to this dialog's lifecycle.
        mViewPagerAdapter = new DateViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.setData(mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // 设置初始位置为中间，可向两侧滑动
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2);

        // mCalendar is set before initView runs handleChange, which reads it.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mCalendar.setTime(new Date(mSelectedTime));

        // The page change listener is added only after the jump to the middle position, so that
        // jump is not handled as a month change.
        OnMonthClickInstance.getInstance().setOnMonthClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initView() {
        // In right-to-left locales both arrow icons are turned around so each still points the way
        // its page moves.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mDialogLeftIv.setRotation(180);
            mDialogRightIv.setRotation(180);
        }

        mSunTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
        mMonTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
        mTueTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
        mWedTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
        mThuTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
        mFriTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
        mSatTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mConfirmTv.setText(SrcStringManager.SRC_confirm);

        // 直接设置Pager的高度
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        if (params != null) {
            // A fixed 240 dp height is applied to the pager.
            params.height = (int) DisplayUtil.dip2px(mContext, 240);
            mViewPager.setLayoutParams(params);
        }

        mLastPosition = mViewPager.getCurrentItem();
        // The initial call fills all three pages around mCalendar's month without shifting it.
        handleChange(mLastPosition, true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {

            // Removes this fragment in its own transaction before showing it again; any exception
            // is printed and swallowed, so the dialog may silently not appear.
            FragmentTransaction mTransaction = manager.beginTransaction();

            mTransaction.remove(this).commit();

            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(null != mViewPager) {
            mViewPager.removeOnPageChangeListener(this);
            // The listener is removed first, so this reset to the middle does not move the month;
            // the next onCreateView registers the listener again.
            mViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        handleChange(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 页面更新时，更新当前ViewPager和Calendar
     *
     * @param position 象限索引
     * @param isInit 是否初始加载默认状态
     */
    private void handleChange(int position, boolean isInit) {
        // The start position Integer.MAX_VALUE / 2 is 1073741823, which gives slot 0; one swipe
        // forward to 1073741824 gives slot 1.
        int index = position % MAX_COUNT;

        int currentYear = mCalendar.get(Calendar.YEAR);
        int currentMonth = mCalendar.get(Calendar.MONTH);
        if (isInit) {
            updateTotalFragments(index, currentYear, currentMonth);
        } else {
            // Steps exactly one month, wrapping the year: month 0 minus one becomes 11 of the
            // previous year, and 11 plus one becomes 0 of the next year.
            if (mLastPosition > position) {
                // 滑动至上一月
                currentMonth -= 1;
                if (currentMonth < 0) {
                    currentYear -= 1;
                    currentMonth = 11;
                }
            } else {
                // 滑动至下一月
                currentMonth += 1;
                if (currentMonth > 11) {
                    currentMonth = 0;
                    currentYear += 1;
                }
            }

            // 记录当前位置，用于对比上一个位置判断是上月还是下月
            mLastPosition = position;

            updateTotalFragments(index, currentYear, currentMonth);
            // Day 1 is used so the stored day-of-month cannot push the calendar into another
            // month.
            mCalendar.set(currentYear, currentMonth, 1);
        }

        // Runs in both branches so the title always matches mCalendar.
        updateYearMonth();
    }

    /**
     * 更新当前选中的Fragment，并且预渲染下一个和上一个Fragment
     *
     * @param index 当前Page索引
     * @param currentYear 目标年
     * @param currentMonth 目标月
     */
    private void updateTotalFragments(int index, int currentYear, int currentMonth) {
        // 更新当前Fragment日历
        updateFragment(currentYear, currentMonth, index);

        // 读取下一个索引，预刷新下一页的数据
        int nextIndex = (index + 1) % MAX_COUNT;
        // 读取下一年和月
        int nextYear = currentYear;
        int nextMont = currentMonth + 1;
        if (nextMont > 11) {
            nextMont = 0;
            nextYear = nextYear + 1;
        }
        // 更新下一个Fragment
        updateFragment(nextYear, nextMont, nextIndex);

        // 读取上一个索引，预刷新上一页的数据
        int lastIndex = index - 1;
        // Slot 0 wraps to slot 2, so the previous page goes into the last fragment.
        if (lastIndex < 0) {
            lastIndex += MAX_COUNT;
        }

        // 读取上一年和月
        int lastYear = currentYear;
        int lastMonth = currentMonth - 1;
        if (lastMonth < 0) {
            lastMonth = 11;
            lastYear = lastYear - 1;
        }

        // 更新上一个Fragment
        updateFragment(lastYear, lastMonth, lastIndex);
    }

    /**
     * 更新指定Fragment
     *
     * @param year 年
     * @param month 月
     * @param index 当前索引
     */
    private void updateFragment(int year, int month, int index) {
        try {
            // Out-of-range slots are skipped, and any exception from the fragment is printed
            // rather than thrown.
            if (mFragments != null && mFragments.size() > index) {
                DateFragment fragment = mFragments.get(index);
                if (null != fragment) {
                    fragment.updateDateRecordList(mRecordDateList);
                    fragment.setClickDay(mSelectedTime);
                    fragment.updateDay(year, month);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects the initial month only if called before onCreateView; later calls reach the pages at
     * the next refresh.
     */
    public void setTime(long time) {
        mSelectedTime = time;
    }

    /**
     * A null list is ignored and leaves the previous records in place; otherwise the contents are
     * copied.
     */
    public void setDateRecordList(List<TimeBarInfo> dateInfoList) {
        if (null != dateInfoList) {
            mRecordDateList.clear();
            mRecordDateList.addAll(dateInfoList);
        }
    }

    @Override
    public void onMonthClick(DateDayInfo dateDayInfo) {
        // Choosing a day both stores the time and confirms at once, with the confirm view as the
        // source.
        mSelectedTime = dateDayInfo.getTime();
        onClickConfirm(mConfirmTv);
    }

    @OnClick(R2.id.dialog_cancel_btn)
    void onClickCancel(View view) {
        // Cancel and confirm send the same arguments, so the listener must tell them apart by the
        // view it receives.
        if (null != mOnDialogClickListener) {
            mOnDialogClickListener.onDialogClick(view, mSelectedTime);
        }
    }

    @OnClick(R2.id.dialog_confirm_btn)
    void onClickConfirm(View view) {
        if (null != mOnDialogClickListener) {
            mOnDialogClickListener.onDialogClick(view, mSelectedTime);
        }
    }

    @OnClick (R2.id.dialog_right_iv)
    void onClickRight(View view) {
        long currentTime = System.currentTimeMillis();
        // Clicks on either arrow within 400 ms of the last accepted one are ignored, which keeps
        // smooth page animations from stacking.
        if ((currentTime - mLastSelectTime) < 400) {
            return;
        }

        mLastSelectTime = currentTime;
        int pos = mViewPager.getCurrentItem();
        // Moves one page forward; the resulting onPageSelected then advances the month.
        if (pos < mViewPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(pos + 1, true);
        }
    }

    @OnClick(R2.id.dialog_left_iv)
    void onClickLeft(View view) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastSelectTime) < 400) {
            return;
        }
        mLastSelectTime = currentTime;
        int pos = mViewPager.getCurrentItem();
        // Position 0 is the lower limit, so the pager is never asked for a negative item.
        if (pos > 0) {
            mViewPager.setCurrentItem(pos - 1, true);
        }
    }

    private void updateYearMonth() {
        if (mCalendar != null) {
            int year = mCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added for display.
            int month = mCalendar.get(Calendar.MONTH) + 1;
            mCalendar.get(Calendar.DAY_OF_MONTH);
            // The title is the year followed by the dash-padded month, such as the year then
            // "-07".
            mTitleDateTv.setText(String.format("%1$s%2$s", year, mDecimalFormat.format(month)));
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }

    /**
     * Receives the clicked view and mSelectedTime, in the same offset-adjusted milliseconds used
     * to seed the calendar.
     */
    public interface OnDialogClickListener {
        void onDialogClick(View view, long selectedTime);
    }
}
