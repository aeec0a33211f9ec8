/*
 * Edits, for one device channel, the weekly hours when that channel's tone is used, and shows or
 * changes which tone the channel plays. Each day is an int whose low 24 bits stand for hours 0 to
 * 23. mWTSchList holds one such int per day, Sunday first. When the schedule loads, hours already
 * claimed by another enabled channel are stripped from it, and per-day masks of those hours are
 * kept in mDisableList so the grid can block them. Day tabs choose which day the hour grid shows,
 * a drag sets or clears hours, and a bottom dialog copies one day onto others. Edits are written
 * to the device session on save, on back, and whenever the tone name is refreshed.
 */
package com.bravora.modulemain.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.bravora.commonutils.dialog.BottomListDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DayIndicateRecyclerAdapter;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.PIRScheduleDecoration;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.widget.DragRecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Listens to its own day tabs, to day clicks from a day adapter and to the copy dialog's
 * selection; mCurrentChannel, mDeviceOption, mSetSession and mSettingLogger are inherited from the
 * base class.
 */
public class ScheduleSettingActivity extends BaseSettingActivity
        implements TabLayout.OnTabSelectedListener, DayIndicateRecyclerAdapter.OnDayItemClickListener, BottomListDialog.SelectedListener{

    private static final String TAG = "ScheduleSettingActivity";

    @BindView(R2.id.main_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.main_content_ns)
    NestedScrollView mContentHsv;
    @BindView(R2.id.schedule_ll)
    LinearLayout mScheduleLl;
    @BindView(R2.id.description_tv)
    TextView mDescriptionTv;
    @BindView(R2.id.tone_title_tv)
    TextView mToneTitleTv;
    @BindView(R2.id.tone_name_tv)
    TextView mToneNameTv;
    @BindView(R2.id.save_tone_tv)
    TextView mSaveToneTv;
    @BindView(R2.id.schedule_title_tv)
    TextView mScheduleTitleTv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.prompt_2_tv)
    TextView mPrompt2Tv;
    @BindView(R2.id.hour_indicate_left_tv)
    TextView mHourDicateLeftTv;
    @BindView(R2.id.hour_indicate_right_tv)
    TextView mHourDicateRightTv;
    @BindView(R2.id.day_tab_tl)
    TabLayout mDayTabTl;
    @BindView(R2.id.hour_recyclerView)
    DragRecyclerView mHourRecyclerView;
    @BindView(R2.id.toggle_cb)
    SwitchButton mToggleCb;

    /**
     * Backs the 24-cell hour grid for the day being shown; its toIntegerValue result is stored
     * back as that day's mask.
     */
    private HourIndicateRecyclerAdapter mHourAdapter;

    private SystemBroadcastReceiver mSystemBroadcastReceiver;
    private BottomListDialog mListDialog;
    private LoadingDialog mLoadingDialog;
    private Handler mHandler;

    /**
     * Maps each row of the copy dialog to a day index. It is rebuilt each time the dialog opens
     * because the current day is left out, so on Tuesday (day 2) row 2 means day 3.
     */
    private List<Integer> mCopyDays;
    /**
     * Per-day mask of hours held by other enabled channels, built once in initView. It is only set
     * when mWTSchList is non-null, so every read sits behind a check on mWTSchList.
     */
    private List<Integer> mDisableList;
    /**
     * Working copy of this channel's schedule: seven ints, bit h meaning hour h is on. It is null
     * when the device reports no schedule, and every edit then leaves the lists alone.
     */
    private List<Integer> mWTSchList;

    /**
     * True only when the shown day's mask is exactly 0xFFFFFF (all 24 hours); decides whether the
     * left indicator selects all hours or clears them.
     */
    private boolean isAllSelectHour;

    /**
     * Tab labels, Sunday first; a tab's position is the day index used in mWTSchList, mDisableList
     * and checkValueValid.
     */
    private static final int[] WEEK_LIST = {SrcStringManager.SRC_Sunday, SrcStringManager.SRC_Monday,
            SrcStringManager.SRC_Tuesday, SrcStringManager.SRC_Wednesday,
            SrcStringManager.SRC_Thursday, SrcStringManager.SRC_Friday, SrcStringManager.SRC_Saturday};

    /**
     * Day names for the copy dialog in the same Sunday-first order; its length of 7 also sets how
     * many days the schedule lists hold.
     */
    private static final int[] DAY_LIST =
            {SrcStringManager.SRC_person_alarm_selct_time_sun, SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday, SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur, SrcStringManager.SRC_person_alarm_selct_time_fri,
            SrcStringManager.SRC_person_alarm_selct_time_sat};

    /**
     * Request code for the tone picker, matched in onActivityResult.
     */
    private static final int REQUEST_SELECT_TONE = 0x7890;

    private static final String TAG_COPY_WEEK = "CopyWeek";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_schedule_setting);

        ButterKnife.bind(this);

        // initData must run before initView, because it creates mHourAdapter and sets the toggle,
        // and initView reads both. initEvent comes last, so setting the toggle's first state does
        // not fire the listener that logs and writes to the session.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initEvent.
        if (mSystemBroadcastReceiver != null){
            unregisterReceiver(mSystemBroadcastReceiver);
        }
        mListDialog = null;
        if (mCopyDays != null){
            mCopyDays.clear();
            mCopyDays = null;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (mHandler != null) {
            // Drops any pending callbacks so nothing queued on this handler runs after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mDisableList != null) {
            mDisableList.clear();
            mDisableList = null;
        }
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings));
        bindFinish();
        // Channel numbers are shown 1-based, so channel 0 reads as 1.
        mTitleTv.setText(getSourceString(SrcStringManager.SRC_prompt_sounds) + (mCurrentChannel + 1));
        // The schedule section is visible only while the toggle is on; the toggle listener keeps
        // this in sync afterwards.
        mScheduleLl.setVisibility(mToggleCb.isChecked() ? View.VISIBLE : View.GONE);
        mDescriptionTv.setText(SrcStringManager.SRC_devicesetting_Current_tone_sound_content);
        mToneTitleTv.setText(SrcStringManager.SRC_devicesetting_select_a_tone);

        // Channel 0 without a custom motion ring shows the default tone name. Every other case
        // gets its name later from getCustomAudioName.
        if (mCurrentChannel == 0&&!mDeviceOption.isMotionRingCustom(true)) {
            mToneNameTv.setText(SrcStringManager.SRC_deviceSetting_tone_Settings_default);
        }

        mScheduleTitleTv.setText(SrcStringManager.SRC_devicesetting_set_notification_time);
        mPromptTv.setText("\u25CF" + getSourceString(SrcStringManager.SRC_devicesetting_alarm_time_translate));
        mPrompt2Tv.setText("\u25CF" + getSourceString(SrcStringManager.SRC_devicesetting_time_prompt));
        mHourDicateRightTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_alarm_copy));
        // Starts with the select-all label; it is replaced below once a schedule is loaded.
        updateSelectState(false);
        mSaveToneTv.setText(SrcStringManager.SRC_me_photo_album_save);
        // In right-to-left locales the arrow image is turned around; a failure here is only
        // logged.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            try {
                findViewById(R.id.next_iv).setRotation(180);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /* 通知时间 */
        mHourRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        // Six columns lay the 24 hours out as four rows, and the decoration is given the same
        // column count.
        mHourRecyclerView.addItemDecoration(new PIRScheduleDecoration(this, 6));
        mHourRecyclerView.setHasFixedSize(true);
        // The adapter gets the screen width less 48dp; at density 3 on a 1080px screen that is
        // 1080 - 144 = 936px.
        int lineWidth = (int) DisplayUtil.dip2px(this, 48);
        int parentWidth = getResources().getDisplayMetrics().widthPixels - lineWidth;
        mHourAdapter.setParentWidth(parentWidth);
        mHourRecyclerView.setAdapter(mHourAdapter);

        // The save paths compare against getWTSch(false, ...) instead of this read.
        mWTSchList = mDeviceOption.getWTSch(true, mCurrentChannel);
        if (mWTSchList != null) {
            // Clean the schedule first, then build the blocked masks. Both lists have seven
            // entries, so index 0 (Sunday) matches the first tab, which starts out selected.
            mWTSchList = handleValidList(mWTSchList);
            mDisableList = handleInvalidList();
            int selectedHour = mWTSchList.get(0);
            int disableHour = mDisableList.get(0);
            mHourAdapter.setData(selectedHour, disableHour);
            updateSelectState(selectedHour == 0xFFFFFF);
        }

        mDayTabTl.setSelectedTabIndicatorColor(getResources().getColor(R.color.src_c1));

        mLoadingDialog = new LoadingDialog(this);

        // Custom tones and channels other than 0 need their name fetched; otherwise the default
        // name is used. setToneName also writes the schedule to the session.
        if (mDeviceOption.isMotionRingCustom(true) || mCurrentChannel != 0) {
            getCustomAudioName();
        } else {
            setToneName(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_default));
        }
    }

    private void initData() {
        mSettingLogger = SettingLogger.restoreFromMemory();

        // A null enable state from the device is treated as off.
        Boolean scheduleState = mDeviceOption.isWTSchEnable(true, mCurrentChannel);
        if (scheduleState == null) {
            scheduleState = false;
        }
        mToggleCb.setChecked(scheduleState);
        mSetSession = mDeviceOption.restoreSession();

        mHourAdapter = new HourIndicateRecyclerAdapter(this);

        // Tabs use custom TextViews so their colour can be switched in onTabSelected and
        // onTabUnselected. The first tab is coloured as selected here by hand, because the tab
        // listener is only added later in initEvent.
        for (int i = 0; i < WEEK_LIST.length; i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(i == 0 ? R.color.src_c1 : R.color.src_text_c2));
            textView.setText(WEEK_LIST[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_14));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            TabLayout.Tab tab = mDayTabTl.newTab();
            tab.setCustomView(textView);
            mDayTabTl.addTab(tab);
        }

        mHandler = new Handler();
    }

    private void initEvent() {
        // Listens for connectivity changes until onDestroy unregisters the receiver.
        mSystemBroadcastReceiver = new SystemBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mSystemBroadcastReceiver, intentFilter);

        // Switching the toggle shows or hides the schedule and logs 2 for on or 3 for off under
        // "sw" plus the 1-based channel. It also writes the enable state to the session at once,
        // without waiting for save.
        mToggleCb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
                mScheduleLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mSettingLogger.setWarnTome("sw" + (mCurrentChannel + 1), isChecked ? 2 : 3);
                mSetSession.setWTSchEnable(isChecked, mCurrentChannel);
            }
        });

        mHourRecyclerView.setOnDragChangeListener(new DragRecyclerView.OnDragChangeListener() {
            // Collects the hours refused during one drag. It lives on the listener across calls
            // and is emptied when the drag finishes.
            private final List<Integer> mList = new ArrayList<>();

            @Override
            public boolean getItemValue(int position) {
                return mHourAdapter.getItemVal(position);
            }

            @Override
            public void updateItemValue(int position, boolean current, boolean isFinish) {
                int currentIndex = mDayTabTl.getSelectedTabPosition();
                if (current) {
                    if (!checkValueValid(currentIndex, position)) {
                        mHourAdapter.changeItemTo(position, false);
                        if (!mList.contains(position)) {
                            mList.add(position);
                        }
                    } else {
                        mHourAdapter.changeItemTo(position, true);
                    }
                } else {
                    mHourAdapter.changeItemTo(position, false);
                }
                if (isFinish) {
                    int day = currentIndex;
                    int newVal = mHourAdapter.toIntegerValue();
                    if (mWTSchList != null) {
                        mWTSchList.set(day, newVal);
                    }
                    updateSelectState(mHourAdapter.isAllChecked());
                    mHourAdapter.notifyDataSetChanged();
                    showDisableHour(mList);
                    mList.clear();
                }
            }
        });

        // While a finger is down on the grid, the scroll view is told not to intercept touches, so
        // a vertical drag selects hours instead of scrolling the page. The block is lifted on up,
        // cancel or outside.
        mHourRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL: // 取消手势操作
                    case MotionEvent.ACTION_UP: // 手指离开屏幕
                    case MotionEvent.ACTION_OUTSIDE: // 触摸到一个内容不是它自己的控件了
                    {
                        mContentHsv.requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                    // ACTION_DOWN is the last case, so falling out of the switch needs no break.
                    case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                    {
                        mContentHsv.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the event to the RecyclerView's own handling, which
                // drives the drag listener.
                return false;
            }
        });

        mDayTabTl.addOnTabSelectedListener(this);
    }

    @OnClick({R2.id.select_tone_ll, R2.id.save_tone_tv,
            R2.id.hour_indicate_left_tv, R2.id.hour_indicate_right_tv})
    public void onClick(View view){
        final int id = view.getId();
        if (id == R.id.select_tone_ll) {
            // Opens the tone picker with this channel and the device UID; the result comes back in
            // onActivityResult under REQUEST_SELECT_TONE.
            Router.build("com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2")
                    .with("tone_index", mCurrentChannel)
                    .with("uid_key", mDeviceWrapper.getUID())
                    .requestCode(REQUEST_SELECT_TONE)
                    .go(this);
        } else if (id == R.id.save_tone_tv){

            // Saving always enables the schedule, but writes the hours only when their JSON
            // differs from what the device already stores. An unchanged schedule causes no write.
            if (mWTSchList != null) {
                mSetSession.setWTSchEnable(true, mCurrentChannel);
                String tempSchedule = JAGson.getInstance().toJson(mWTSchList);
                List<Integer> oldSchedules = mDeviceOption.getWTSch(false, mCurrentChannel);
                String oldScheduleJson = JAGson.getInstance().toJson(oldSchedules);
                if (!tempSchedule.equals(oldScheduleJson)) {
                    mSetSession.setWTSch(tempSchedule, mCurrentChannel);
                }
            }
            finish();

        } else if (id == R.id.hour_indicate_left_tv){

            // Select-all turns on every hour not held by another channel. If even one is held, the
            // mask stays below 0xFFFFFF and the label keeps reading select-all; with hour 3 held
            // the mask is 0xFFFFF7 and "3h" is reported.
            int currentDay = mDayTabTl.getSelectedTabPosition();
            if (!isAllSelectHour) {
                List<Integer> valueList = new ArrayList<>();
                for (int i = 0; i < mHourAdapter.getData().size(); i++) {
                    if (!checkValueValid(currentDay, i)) {
                        if (!valueList.contains(i)) {
                            valueList.add(i);
                        }
                    } else {
                        mHourAdapter.changeItemTo(i, true);
                    }
                }
                int val = mHourAdapter.toIntegerValue();
                updateSelectState(0xFFFFFF == val);
                if (mWTSchList != null) {
                    mWTSchList.set(currentDay, val);
                }
                showDisableHour(valueList);
            } else {
                // Clearing sets every cell off and stores 0 for the shown day.
                updateSelectState(false);
                for (int i = 0; i < mHourAdapter.getData().size(); i++) {
                    mHourAdapter.changeItemTo(i, false);
                }
                if (mWTSchList != null) {
                    mWTSchList.set(currentDay, 0);
                }
            }
            mHourAdapter.notifyDataSetChanged();

        } else if (id == R.id.hour_indicate_right_tv){

            // The dialog is made once and reused; this activity receives its selection in
            // onSelected.
            if (mListDialog == null) {
                mListDialog = new BottomListDialog();
                mListDialog.setSelectedListener(this);
            }

            if (mCopyDays == null) {
                mCopyDays = new ArrayList<>();
            } else {
                mCopyDays.clear();
            }

            List<BottomListDialog.ItemInfo> itemInfos = new ArrayList<>();
            // Lists the six days other than the selected one, recording each day index in
            // mCopyDays in the same order as the rows.
            for (int i = 0; i < 7; i++) {
                BottomListDialog.ItemInfo info = new BottomListDialog.ItemInfo();
                if (i != mDayTabTl.getSelectedTabPosition()) {
                    mCopyDays.add(i);
                    info.setText(getSourceString(DAY_LIST[i]));
                    info.setSelected(false);
                    itemInfos.add(info);
                }
            }
            mListDialog.setHeadTitle(getSourceString(SrcStringManager.SRC_devicesetting_alarm_Select_copy_date));
            mListDialog.addItems(itemInfos, 1);
            mListDialog.show(getSupportFragmentManager(), TAG_COPY_WEEK);

        }
    }

    /**
     * Keeps the flag and the left indicator's label together: cancel when every hour is on,
     * select-all otherwise.
     */
    private void updateSelectState(boolean isSelectAll) {
        isAllSelectHour = isSelectAll;
        mHourDicateLeftTv.setText(getSourceString(isAllSelectHour ? SrcStringManager.SRC_cancel : SrcStringManager.SRC_selectAll));
    }

    /**
     * Returns null for a null or empty list; otherwise it returns seven masks. Missing days are
     * padded with 0, entries past the seventh are dropped, and each set bit whose hour is held by
     * another channel is cleared. For example, [0x6] with another channel holding hour 2 on Sunday
     * gives Sunday 0x2 and 0 for Monday to Saturday.
     */
    private List<Integer> handleValidList(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<Integer> validList = new ArrayList<>(7);
        for (int day = 0; day < DAY_LIST.length; day++) {
            if (day >= list.size()) {
                validList.add(0);
                continue;
            }
            int value = list.get(day);
            for (int hour = 0; hour < 24; hour++) {
                int flag = 0x01 << hour;
                if((value & flag) == flag) {
                    if (!checkValueValid(day, hour)) {
                        value &= ~flag;
                    }
                }
            }
            validList.add(value);
        }
        return validList;
    }

    /**
     * Builds the seven blocked masks: bit h of day d is set when checkValueValid(d, h) is false,
     * that is, when another enabled channel holds that hour.
     */
    private List<Integer> handleInvalidList() {
        List<Integer> invalidList = new ArrayList<>(7);
        for (int day = 0; day < DAY_LIST.length; day++) {
            int value = 0;
            for (int hour = 0; hour < 24; hour++) {
                int flag = 0x01 << hour;
                if (!checkValueValid(day, hour)) {
                    value |= flag;
                }
            }
            invalidList.add(value);
        }
        return invalidList;
    }

    /**
     * Returns true unless another of channels 0 to 2 has its schedule enabled and the same hour
     * bit set for that day, so an hour belongs to at most one enabled channel. A null enable state
     * counts as off and a null schedule as all zeros. An hour above 23 is never valid.
     */
    private boolean checkValueValid(int day, int hour) {
        if (day > DAY_LIST.length || hour > 23 ) {
            return false;
        }

        int flag = 0x01 << hour;
        for (int i = 0; i < 3; i++) {
            if (i == mCurrentChannel) {
                continue;
            }
            Boolean state = mDeviceOption.isWTSchEnable(true, i);
            if (state == null) {
                state = false;
            }
            if (!state) {
                continue;
            }

            List<Integer> timeList = mDeviceOption.getWTSch(true, i);
            if (timeList == null) {
                timeList = new ArrayList<>();
                for (int j = 0; j < DAY_LIST.length; j++) {
                    timeList.add(0);
                }
            }

            if (flag == (timeList.get(day) & flag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing for a null or empty list. Otherwise it sorts the list in place and shows the
     * hours in a toast, each followed by "h" and separated by a separator character, so [5, 2] is
     * shown as 2h and 5h in that order.
     */
    private void showDisableHour(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list);

        StringBuilder timeBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                timeBuilder.append("\u3001");
            }
            timeBuilder.append(list.get(i))
                    .append("h");
        }

        JAToast.show(this, getString(SrcStringManager.SRC_devicesetting_selected_by_another_tone,
                timeBuilder.toString()), Toast.LENGTH_SHORT);
    }

    /**
     * Recolours the chosen tab and loads that day's hours and blocked hours into the grid, with
     * the select-all label matching a full 0xFFFFFF day.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.src_c1));
        }
        if (mWTSchList != null) {
            int selectedHour = mWTSchList.get(tab.getPosition());
            int disableHour = mDisableList.get(tab.getPosition());
            mHourAdapter.setData(selectedHour, disableHour);
            updateSelectState(selectedHour == 0xFFFFFF);
        }
    }

    /**
     * Returns the tab label to the unselected colour used in initData.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.src_text_c2));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Same loading as tab selection, but driven by a day adapter's position.
     */
    @Override
    public void onDayItemClicked(int position) {
        if (mWTSchList != null) {
            int selectedHour = mWTSchList.get(position);
            int disableHour = mDisableList.get(position);
            mHourAdapter.setData(selectedHour, disableHour);
            updateSelectState(selectedHour == 0xFFFFFF);
        }
    }

    /**
     * Copies the shown day's hours onto each day picked in the dialog. On each target day, any
     * hour another channel holds there is dropped. Nothing happens without a tag, a selection,
     * mCopyDays or a schedule.
     */
    @Override
    public void onSelected(String tag, List<Integer> selectedIndexArray) {
        if (TextUtils.isEmpty(tag) || selectedIndexArray == null
                || mCopyDays == null || mCopyDays.isEmpty() ||mWTSchList == null) {
            return;
        }
        int selectedDay = mDayTabTl.getSelectedTabPosition();
        int oldValue =  mWTSchList.get(selectedDay);
        List<Integer> invalidList = new ArrayList<>();
        for (Integer index : selectedIndexArray) {
            // Dialog rows skip the current day, so the row index goes through mCopyDays. On
            // Tuesday, row 0 is Sunday and row 2 is Wednesday.
            Integer day = mCopyDays.get(index);
            int newValue = oldValue;
            for (int hour = 0; hour < 24; hour++) {
                int flag = 0x01 << hour;
                if((oldValue & flag) == flag) {
                    if (!checkValueValid(day, hour)) {
                        newValue &= ~flag;
                        if (!invalidList.contains(hour)) {
                            invalidList.add(hour);
                        }
                    }
                }
            }
            mWTSchList.set(day, newValue);
        }

        // Reports each hour that was dropped on any target day, listed once.
        showDisableHour(invalidList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the tone picker refreshes the tone name. The cases match
        // initView: a custom name is fetched unless this is channel 0 with no custom motion ring.
        if (requestCode == REQUEST_SELECT_TONE) {
            if (resultCode == RESULT_OK) {
                if (mCurrentChannel != 0 ) {
                    getCustomAudioName();
                } else if (mDeviceOption.isMotionRingCustom(true)) {
                    getCustomAudioName();
                } else {
                    setToneName(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_default));
                }
            }
        }
    }

    /**
     * Besides updating the label, writes the toggle's enable state and any changed schedule to the
     * session. It does nothing when the name is empty, or when there is no schedule or session.
     */
    private void setToneName(String toneName) {
        if (!TextUtils.isEmpty(toneName) && mWTSchList != null && mSetSession != null) {
            mSetSession.setWTSchEnable(mToggleCb.isChecked(), mCurrentChannel);
            String tempSchedule = JAGson.getInstance().toJson(mWTSchList);
            List<Integer> oldSchedules = mDeviceOption.getWTSch(false, mCurrentChannel);
            String oldScheduleJson = JAGson.getInstance().toJson(oldSchedules);
            if (!tempSchedule.equals(oldScheduleJson)) {
                mSetSession.setWTSch(tempSchedule, mCurrentChannel);
            }
            mToneNameTv.setText(toneName);
        }
    }
    /**
     * Asks DataBus, with request 38 and this device's UID, for the stored tones. When the callback
     * reports retId 1, the JSON list is parsed and the first tone whose index equals this channel
     * supplies the name, Chinese or English by app language. The label update is posted to the
     * main thread and skipped if the activity is finishing.
     */
    private void getCustomAudioName() {
        DataBus.requestForResult(38, new BusCallback() {
                    @Override
                    public void onDataAvailable(int retId, String retJson, IOException exception) {
                        if (retId == 1) {
                            List<LocalToneInfo> toneList = JAGson.getInstance().fromJson(
                                    retJson, new TypeToken<List<LocalToneInfo>>(){}.getType());
                            for (final LocalToneInfo localTone : toneList) {
                                if (localTone.getToneIndex() == mCurrentChannel) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }

                                            if (LanguageUtil.isZh(ScheduleSettingActivity.this)) {
                                                setToneName("" + localTone.getToneNameCN());
                                            } else {
                                                setToneName("" + localTone.getToneNameEN());
                                            }
                                        }
                                    });
                                    // Only the first matching tone is used.
                                    break;
                                }
                            }
                        }
                    }
                }, mDeviceWrapper.getUID());
    }

    private class SystemBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only connectivity changes are handled, and on systems older than Lollipop they are
            // ignored.
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {   //API 版本
                    return;
                }
                handleNetworkReceiver(ScheduleSettingActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; setWTSch then writes the schedule and calls finish
        // itself.
        super.onBackPressed();
        setWTSch();
    }

    /**
     * Unlike the save button, this writes the schedule even when unchanged, and only if the device
     * reports an enable state and a schedule is loaded. A NullPointerException during the write is
     * swallowed so finish() still runs.
     */
    private void setWTSch() {
        try {
            //是否支持此功能
            Boolean ischeck = mDeviceOption.isWTSchEnable(true, mCurrentChannel);
            if (ischeck != null && mWTSchList != null) {
                String tempSchedule = JAGson.getInstance().toJson(mWTSchList);
                //获取设备已经保存的值
                List<Integer> oldSchedules = mDeviceOption.getWTSch(false, mCurrentChannel);
                String oldScheduleJson = JAGson.getInstance().toJson(oldSchedules);
                mSetSession.setWTSch(tempSchedule, mCurrentChannel);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void bindFinish() {
        View inflate = findViewById(R.id.common_title_back_fl);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWTSch();
            }
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            inflate.setRotation(180);
        }
    }
}
