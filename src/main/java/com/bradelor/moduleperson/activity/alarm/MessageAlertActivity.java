package com.bradelor.moduleperson.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.MsgAlertTypeAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.dialog.AlertMessagePopupWindow;
import com.bradelor.moduleperson.pojo.AlertMessageListInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bradelor.moduleperson.pojo.AlertMessageListInfo.AlarmBean;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 报警消息：按日期、时间段和报警类型筛选，顶部为报警推送开关。带 "uid_key" 时只看这台设备的消息
 */
public class MessageAlertActivity extends BaseActivity implements AlertMessagePopupWindow.OnAlertMessageListener {

    public static final String KEY_UID = "uid_key";
    private static final int REQUEST_SELECT_DATE = 1;
    private static final int PAGE_COUNT = 100;

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mTitleBarTimeFilterFl;
    @BindView(R2.id.common_title_right_tv)
    TextView mTitleBarTimeFilterTv;
    @BindView(R2.id.message_push_tv)
    TextView mPushTv;
    @BindView(R2.id.msg_toggle_btn)
    SwitchButton mMsgToggleBtn;
    @BindView(R2.id.msg_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R2.id.msg_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.msg_date_tv)
    TextView mDateTv;
    @BindView(R2.id.alert_message_day_fl)
    FrameLayout alertMessageDayFl;
    @BindView(R2.id.alert_message_day_tv)
    TextView alertMessageDayTv;
    @BindView(R2.id.alert_message_day_iv)
    ImageView alertMessageDayIv;
    @BindView(R2.id.alert_message_time_fl)
    FrameLayout alertMessageTimeFl;
    @BindView(R2.id.alert_message_time_tv)
    TextView alertMessageTimeTv;
    @BindView(R2.id.alert_message_time_iv)
    ImageView alertMessageTimeIv;
    @BindView(R2.id.alert_message_type_fl)
    FrameLayout alertMessageTpyeFl;
    @BindView(R2.id.alert_message_type_tv)
    TextView alertMessageTypeTv;
    @BindView(R2.id.alert_message_type_iv)
    ImageView alertMessageTypeIv;
    @BindView(R2.id.no_alert_message_ll)
    LinearLayout noAlertMessageLl;
    @BindView(R2.id.no_alert_message_tv)
    TextView noAlertMessageTv;
    @BindView(R2.id.tv_alarm_count)
    TextView mTvAlarmCount;
    @BindView(R2.id.layout_alarm_count)
    LinearLayout mLayoutAlarmCount;

    /**
     * 只看这台设备，null 时看账号下全部设备
     */
    private String mUid;
    private Date mSelectedDate = new Date();
    private String mStartTimeHM = "00:00";
    private String mEndTimeHM = "23:59";
    /**
     * 报警类型，"" 为全部
     */
    private String mType = "";

    private final List<AlarmBean> mAllMessages = new ArrayList<>();
    private final List<AlarmBean> mShownMessages = new ArrayList<>();
    private AlertAdapter mAdapter;
    private AlertMessagePopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_message_alert);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(getString(R.string.person_title_alarm_message));
        mUid = getIntent().getStringExtra(KEY_UID);

        mTitleBarTimeFilterFl.setVisibility(View.VISIBLE);
        mTitleBarTimeFilterTv.setText(SrcStringManager.SRC_person_alarm_filter);
        mPushTv.setText(SrcStringManager.SRC_devicelist_alarm_push);
        alertMessageTimeTv.setText(R.string.person_all_day);
        alertMessageTypeTv.setText(R.string.person_all_types);

        mAdapter = new AlertAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(() -> loadMessages(0));

        initPushSwitch();
        loadMessages(0);
    }

    @Override
    protected void onDestroy() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 推送开关：App 是否接收推送；指定设备时同时设置该设备的推送
     */
    private void initPushSwitch() {
        if (mMsgToggleBtn.isChecked() != UserCache.getInstance().isReceivePushEnabled()) {
            mMsgToggleBtn.toggle(false);
        }
        mMsgToggleBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                UserCache.getInstance().enableReceivePush(isChecked);
                if (!TextUtils.isEmpty(mUid)) {
                    OpenAPIManager.getInstance().getDeviceController().enablePush(UserCache.getInstance().getAccessToken(),
                            mUid, isChecked, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer code, BaseInfo info, IOException e) {
                                    if (code != 1) {
                                        runOnUiThread(() -> Toast.makeText(MessageAlertActivity.this,
                                                SrcStringManager.SRC_cloud_network_anomalies, Toast.LENGTH_SHORT).show());
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Fetches the page at start; a full page asks for the next, so every day's alarms are kept.
     */
    private void loadMessages(final int start) {
        mSwipeRefresh.setRefreshing(true);
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getAlertMessages(UserCache.getInstance().getAccessToken(),
                mUid, start, PAGE_COUNT, null, AlertMessageListInfo.class, new JAResultListener<Integer, AlertMessageListInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final AlertMessageListInfo info, IOException e) {
                        mHttpTag = 0;
                        runOnUiThread(() -> {
                            if (isDestroyed()) {
                                return;
                            }
                            mSwipeRefresh.setRefreshing(false);
                            if (code == 1 && info != null) {
                                if (start == 0) {
                                    mAllMessages.clear();
                                }
                                if (info.getList() != null) {
                                    mAllMessages.addAll(info.getList());
                                    if (info.getList().size() == PAGE_COUNT) {
                                        loadMessages(start + PAGE_COUNT);
                                    }
                                }
                            } else {
                                Toast.makeText(MessageAlertActivity.this, SrcStringManager.SRC_cloud_network_anomalies, Toast.LENGTH_SHORT).show();
                            }
                            applyFilter();
                        });
                    }
                });
    }

    /**
     * Shows the messages of the chosen day whose time falls inside the chosen minutes (the end
     * minute included) and whose type matches.
     */
    private void applyFilter() {
        String day = new SimpleDateFormat(AlertMessagePopupWindow.DATE_FORMAT_YYYY_MM_DD, Locale.getDefault()).format(mSelectedDate);
        SimpleDateFormat format = new SimpleDateFormat(AlertMessagePopupWindow.DATE_FORMAT_YYYY_MM_DD_HH_MM, Locale.getDefault());
        long start;
        long end;
        try {
            start = format.parse(day + " " + mStartTimeHM).getTime();
            end = format.parse(day + " " + mEndTimeHM).getTime() + 59999;
        } catch (ParseException e) {
            return;
        }
        mShownMessages.clear();
        mShownMessages.addAll(filterMessages(mAllMessages, mType, start, end));
        mAdapter.notifyDataSetChanged();
        mDateTv.setText(day);
        alertMessageDayTv.setText(day);
        mTvAlarmCount.setText(String.valueOf(mShownMessages.size()));
        noAlertMessageLl.setVisibility(mShownMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * @param type  "" keeps every type
     * @param start first millisecond kept
     * @param end   last millisecond kept
     */
    static List<AlarmBean> filterMessages(List<AlarmBean> messages, String type, long start, long end) {
        List<AlarmBean> result = new ArrayList<>();
        for (AlarmBean message : messages) {
            long time = message.getTime() * 1000;
            if (time >= start && time <= end && (TextUtils.isEmpty(type) || type.equals(message.getType()))) {
                result.add(message);
            }
        }
        return result;
    }

    @OnClick(R2.id.common_title_right_fl)
    void onClickDateFilter() {
        Router.build("com.bradelor.moduleperson.activity.alarm.DateSelectedActivity")
                .with(DateSelectedActivity.BUNDLE_KEY_SELECTED_DATE, mSelectedDate)
                .requestCode(REQUEST_SELECT_DATE)
                .go(this);
    }

    @OnClick({R2.id.alert_message_day_fl, R2.id.alert_message_time_fl, R2.id.alert_message_type_fl})
    void onClickAlertMessageFilter(View view) {
        // 0 日期，1 时间，2 类型
        int selectType = view.getId() == R.id.alert_message_day_fl ? 0 : view.getId() == R.id.alert_message_time_fl ? 1 : 2;
        if (mPopupWindow == null) {
            mPopupWindow = new AlertMessagePopupWindow(this, (View) alertMessageDayFl.getParent(), mSelectedDate, selectType);
            mPopupWindow.setOnAlertMessageItemClickListener(this);
        }
        mPopupWindow.show(selectType, mSelectedDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_DATE && resultCode == Activity.RESULT_OK && data != null) {
            Date date = (Date) data.getSerializableExtra(DateSelectedActivity.BUNDLE_KEY_SELECTED_DATE);
            if (date != null) {
                mSelectedDate = date;
                applyFilter();
            }
        }
    }

    @Override
    public void onDateSeleteItemClick(Date date, String startTimeHM, String endTimeHM) {
        mSelectedDate = date;
        mStartTimeHM = startTimeHM;
        mEndTimeHM = endTimeHM;
        applyFilter();
    }

    @Override
    public void onTimeSeleteItemClick(View view, String startTime, String endTime, String startTimeHM, String endTimeHM) {
        if (view.getId() == R.id.alert_time_comfirm) {
            if (!mPopupWindow.checkChooseTime(startTime, endTime)) {
                Toast.makeText(this, SrcStringManager.SRC_AlarmMessage_select_time, Toast.LENGTH_SHORT).show();
                return;
            }
            mStartTimeHM = startTimeHM;
            mEndTimeHM = endTimeHM;
            alertMessageTimeTv.setText(startTimeHM + "-" + endTimeHM);
            applyFilter();
        }
        mPopupWindow.dismiss();
    }

    @Override
    public void onTypeSeleteItemClick(String type, String typeName) {
        mType = type;
        alertMessageTypeTv.setText(typeName);
        applyFilter();
    }

    @Override
    public void onPopupWindowDismiss() {
    }

    private String getTypeName(String type) {
        for (int i = 0; i < MsgAlertTypeAdapter.TYPES.length; i++) {
            if (MsgAlertTypeAdapter.TYPES[i].equals(type)) {
                return getString(MsgAlertTypeAdapter.TYPE_NAMES[i]);
            }
        }
        return type;
    }

    private class AlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(MessageAlertActivity.this)
                    .inflate(R.layout.person_item_alert_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlarmBean message = mShownMessages.get(position);
            ((TextView) holder.itemView.findViewById(R.id.alert_type_tv)).setText(getTypeName(message.getType()));
            String device = TextUtils.isEmpty(message.getName()) ? message.getEseeid() : message.getName();
            ((TextView) holder.itemView.findViewById(R.id.alert_device_tv)).setText(device);
            ((TextView) holder.itemView.findViewById(R.id.alert_time_tv)).setText(new SimpleDateFormat(
                    AlertMessagePopupWindow.DATE_FORMAT_YYYY_MM_DD_HH_MM, Locale.getDefault()).format(new Date(message.getTime() * 1000)));
        }

        @Override
        public int getItemCount() {
            return mShownMessages.size();
        }
    }
}
