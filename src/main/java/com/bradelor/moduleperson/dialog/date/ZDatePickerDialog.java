/*
 * Shows a month calendar in a dialog, paged sideways through a ViewPager whose four DateFragment
 * pages are reused in turn, and reports a chosen time through OnDialogClickListener. initData
 * places the pager at a start position counted back from now to mClickTime, then fills the four
 * pages with the shown month, the next month and the two months before it. Each page selection
 * moves mTmpYear and mTmpMonth by one month, rewrites the title and refills the pages.
 * mTmpPosition keeps the last position so that the direction of each move can be told. Call
 * setTime and setDateRecordList before the view is created, because initData reads both while
 * building the first pages.
 */
package com.bradelor.moduleperson.dialog.date;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择对话框，按月翻页显示日历(日期只到天)
 */

public class ZDatePickerDialog extends DialogFragment implements ViewPager.OnPageChangeListener, OnMonthClickListener {
    private static final String TAG = "ZDatePickerDialog";
    //日期标题
    @BindView(R2.id.dialog_title_date_tv)
    TextView mTitleDateTv;
    //日历
    @BindView(R2.id.dialog_date_picker_view_pager)
    DateViewPager mViewPager;
    //取消键
    @BindView(R2.id.dialog_cancel_btn)
    TextView mCancelTv;
    //确定键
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

    //上次切换viewpager页面的时间
    private long mLastSelectePagerTime = 0;
    // 有记录的日期列表
    private List<String> mRecordDateList = new ArrayList<>();
    /**
     * Year, zero-based month (0 to 11, as in Calendar) and day now shown; handleChange carries the
     * month across year ends.
     */
    private int mTmpYear;
    private int mTmpMonth;
    private int mTmpDay;
    /**
     * Holds four pages that are reused: a pager position maps to a page by taking the position
     * modulo the list size.
     */
    private List<DateFragment> mFragments;
    private DateViewPagerAdapter mViewPagerAdapter;
    private Calendar mCalendar;
    /**
     * Pager position of the month now shown; each newly selected position is compared with it to
     * tell forward from back.
     */
    private int mTmpPosition = 0;
    private View mRootView;
    /**
     * Selected time in milliseconds, reported by both buttons; it defaults to the moment this
     * object is constructed.
     */
    private long mClickTime = System.currentTimeMillis();
    private OnDialogClickListener mOnDialogClickListener;
    private Context mContext;
    private DecimalFormat mDecimalFormat;

    /**
     * DialogFragment needs a no-argument constructor so the framework can recreate it; the format
     * is also built here because initData and handleChange use it for the title.
     */
    public ZDatePickerDialog() {
        mDecimalFormat = new DecimalFormat("-00");
    }

    public ZDatePickerDialog(Context context) {
        mContext = context;
        // The "-00" pattern prints a leading dash and two digits, so month 3 formats as "-03" and
        // the title reads like "2024-03". When no context is passed in, onCreateView takes it from
        // the inflater, since onCreateView and handleDialogSizeChanged depend on it.
        mDecimalFormat = new DecimalFormat("-00");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = inflater.getContext();
        }
        // Inflated with no parent, so the root's own layout attributes are not applied;
        // handleDialogSizeChanged sizes the window instead.
        mRootView = inflater.inflate(R.layout.person_dialog_calendar_picker, null);
        // Binding must run first, because initData and initView read the bound views.
        ButterKnife.bind(this, mRootView);
        initData();
        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart; onConfigurationChanged repeats the sizing after a
        // rotation.
        handleDialogSizeChanged();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleDialogSizeChanged();
    }

    /**
     * Centres the dialog and sizes its width to the content; in landscape the height is 90% of the
     * display height (a 1080-pixel-high display gives 972), otherwise a fixed 344 dp converted to
     * pixels.
     */
    private void handleDialogSizeChanged() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.height = (int) (outMetrics.heightPixels * 0.9f);
            } else {
                params.height = (int) DisplayUtil.dip2px(mContext, 344.0f);
            }
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initData() {
        // Four pages are enough for the shown month plus the three neighbouring months that
        // updateFragments fills.
        mFragments = new ArrayList<>();
        mFragments.add(new DateFragment());
        mFragments.add(new DateFragment());
        mFragments.add(new DateFragment());
        mFragments.add(new DateFragment());
        mViewPagerAdapter = new DateViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.setData(mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        // mCalendar holds the current time and calendar holds mClickTime; the number of months
        // between them sets the start page.
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mClickTime));
        // Counts back from 2147483646 by whole months from now to the selected time: three months
        // back gives 2147483643, and the same month a year back gives 2147483646 - 12 =
        // 2147483634.
        mTmpPosition = 2147483646 - ((mCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12 + (mCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH)));
        mViewPager.setCurrentItem(mTmpPosition);
        mTmpYear = calendar.get(Calendar.YEAR);
        mTmpMonth = calendar.get(Calendar.MONTH);
        mTmpDay = calendar.get(Calendar.DAY_OF_MONTH);

        Log.i(TAG, "initData: ----->" + mTmpYear + "\t" + mTmpMonth + "\t" + mTmpDay);

        mTitleDateTv.setText(mTmpYear + mDecimalFormat.format(mTmpMonth + 1));
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mConfirmTv.setText(SrcStringManager.SRC_confirm);
        // Registers with the shared OnMonthClickInstance so that day taps reported there reach
        // onMonthClick.
        OnMonthClickInstance.getInstance().setOnMonthClickListener(this);
        updateFragments(mTmpPosition);
    }

    private void initView() {
        // In right-to-left locales both arrow images are rotated 180 degrees to mirror their
        // direction.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mRootView.findViewById(R.id.dialog_left_iv).setRotation(180);
            mRootView.findViewById(R.id.dialog_right_iv).setRotation(180);
        }
        mSunTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
        mMonTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
        mTueTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
        mWedTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
        mThuTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
        mFriTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
        mSatTv.setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected: ------>" + position + "\t" + position % mFragments.size() + "\t" + 2147483647 + "\t" + mTmpPosition);
        int lastPosition = mTmpPosition;
        //处理日期变动，更新fragment
        handleChange(position);
    }

    /**
     * Moves exactly one month per call: forward when position is greater than mTmpPosition,
     * otherwise back. Moving forward from month 11 gives month 0 of the next year. mTmpPosition is
     * replaced last, after the comparison that depends on it.
     */
    private void handleChange(int position) {
        //月份变动
        if (position > mTmpPosition) {
            ++mTmpMonth;
            if (mTmpMonth > 11) {
                ++mTmpYear;
                mTmpMonth = 0;
            }
        } else {
            --mTmpMonth;
            if (mTmpMonth < 0) {
                --mTmpYear;
                mTmpMonth = 11;
            }
        }
        mTitleDateTv.setText(mTmpYear + mDecimalFormat.format(mTmpMonth + 1));
        updateFragments(position);
        mTmpPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(TAG, "onPageScrollStateChanged: ---->" + state + "\t" + mTmpPosition);
        // Refreshes the page now shown only once scrolling stops; by then onPageSelected has
        // already stored the selected position in mTmpPosition.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mFragments.get(mTmpPosition % mFragments.size()).notifyData();
        }
    }

    /**
     * Pages filled after this call mark the new time, but the start page and title come from the
     * value that initData read.
     */
    public void setTime(long time) {
        mClickTime = time;
    }

    /**
     * A null list is ignored and the old records are kept. Otherwise the entries are copied, so
     * later changes to the caller's list are not seen; pages get the copy on the next
     * updateFragment.
     */
    public void setDateRecordList(List<String> dateRecordList) {
        if (dateRecordList != null) {
            mRecordDateList.clear();
            mRecordDateList.addAll(dateRecordList);
        }
    }

    /**
     * 刷新4个fragment的数据
     *
     * @param position 当前页面位置
     */
    private void updateFragments(int position) {
        // With position 2147483646 and four pages, the index is 2. The shown month goes to page 2,
        // the next month to 3, the previous month to 1 and the month before that to 0, so each
        // page holds a different month.
        int index = position % mFragments.size();
        updateFragment(mTmpYear, mTmpMonth, index);
        updateFragment(mTmpYear, mTmpMonth + 1, (position + 1) % mFragments.size());
        updateFragment(mTmpYear, mTmpMonth - 1, (position - 1) % mFragments.size());
        updateFragment(mTmpYear, mTmpMonth - 2, (position - 2) % mFragments.size());
    }

    /**
     * 刷新指定的fragment
     *
     * @param index fragment下标
     */
    private void updateFragment(int year, int month, int index) {
        // Out-of-range months become January of the next year or the matching month of the previous year.
        if (month > 11) {
            month = 0;
            ++year;
        } else if (month < 0) {
            // From month 0, the call with mTmpMonth - 2 gives -2, which becomes 10 (November) of
            // the previous year.
            month += 12;
            --year;
        }
        // Each page update catches its own exception and prints it, so the later updateFragment
        // calls still fill the remaining pages.
        try {
            Log.d(TAG, "updateFragment: ----->" + year + "\t" + month + "\t" + index);
            mFragments.get(index).updateDateRecordList(mRecordDateList);
            mFragments.get(index).updateDay(year, month);
            mFragments.get(index).setClickDay(mClickTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMonthClick(DateDayInfo info) {
        // A day tap sets the selection and reports it straight away through the confirm path,
        // passing the confirm view.
        mClickTime = info.getTime();
        onClickConfirm(mConfirmTv);
    }

    @OnClick(R2.id.dialog_cancel_btn)
    void onClickCancel(View view) {
        // Cancel reports the same view-and-time pair as confirm; a listener tells the two apart by
        // the view it is given.
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onDialogClick(view, mClickTime);
        }
    }

    @OnClick(R2.id.dialog_confirm_btn)
    void onClickConfirm(View view) {
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onDialogClick(view, mClickTime);
        }
    }

    @OnClick(R2.id.dialog_right_iv)
    void onClickRight(View view) {
        // The 400 ms guard time is shared with onClickLeft, so a tap on either arrow within 400 ms
        // of the last accepted tap is dropped.
        long currentTimeMillis = System.currentTimeMillis();
        //在系统滑动的时间之内就直接return
        if (currentTimeMillis - mLastSelectePagerTime < 400) {
            return;
        } else {
            mLastSelectePagerTime = currentTimeMillis;
        }
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < mViewPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    @OnClick(R2.id.dialog_left_iv)
    void onClickLeft(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        //在系统滑动的时间之内就直接return
        if (currentTimeMillis - mLastSelectePagerTime < 400) {
            return;
        } else {
            mLastSelectePagerTime = currentTimeMillis;
        }
        int currentItem = mViewPager.getCurrentItem();
        // Position 0 has no earlier page, so the left arrow does nothing there.
        if (currentItem > 0) {
            mViewPager.setCurrentItem(currentItem - 1, true);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * Receives the clicked view and the selected time in milliseconds.
     */
    public interface OnDialogClickListener {
        void onDialogClick(View view, long time);
    }
}
