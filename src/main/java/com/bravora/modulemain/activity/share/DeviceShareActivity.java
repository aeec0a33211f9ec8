/*
 * Builds a settings-style list where the user picks which device functions to share and how long a
 * share QR code stays valid, then requests that code from the cloud share API and hands the result
 * to MainActivity. onCreate binds views, initData finds the device by the UID from the intent and
 * sets the starting permission, and updateUI fills the list with rows that depend on the device
 * kind. Row clicks reach onItemClick, which matches rows by their localized title and either
 * toggles permission bits in mSharePermission or swaps between the two validity choices.
 * onClickSave turns those choices into seconds and calls getQRCode. On success it posts the
 * navigation through the shared Handler so that it runs on the thread that created the activity.
 */
package com.bravora.modulemain.activity.share;

import static com.bravora.modulesrc.SrcStringManager.*;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.DeviceSharePermissionManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both the list's item click listener and the swipe-refresh listener. Rows of interest
 * are kept in fields and found again in the adapter's data with indexOf, so these fields must hold
 * the same objects that were added to the list.
 */
public class DeviceShareActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        SettingItemRecyclerAdapter.OnItemClickListener {

    /**
     * Log tag used by the date picker callback.
     */
    private static final String TAG = "DeviceShareActivity";
    //lv设备默认分享时间（分钟）
    private static final int LV_DEVICE_DEFAULT_SHARE_MINUTE = 30;
    //非lv设备默认分享时间（分钟）
    private static final int NORMAL_DEVICE_DEFAULT_SHARE_MINUTE = 5;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    JARecyclerView mRecyclerView;
    /**
     * Adapter created in initView; updateUI gives it the row list and the selection methods edit
     * its data in place.
     */
    private SettingItemRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing row list that updateUI clears, refills and hands to the adapter on every rebuild; it
     * stays null if initData returns early.
     */
    private List<SettingItemInfo> mDate;

    @BindView(R.id.common_title_right2_fl)
    FrameLayout mSaveFl;
    @BindView(R.id.common_title_right_iv)
    ImageView mSaveIv;

    /**
     * Device found through the intent's UID. It is null when no device matches, and then
     * onClickSave returns at once and updateUI ends in its catch without retrying.
     */
    private DeviceWrapper mDeviceWrapper;

    /**
     * Rows of the QR validity section, created only for non-lv devices. setSelectCodeValidTime
     * moves the selection between mCodeAlwaysInfo and mCodeDIYInfo and shows or hides
     * mCodeDIYEditInfo directly below the custom row.
     */
    private SettingItemInfo mCodeAlwaysInfo;
    private SettingItemInfo mCodeDIYInfo;
    private SettingItemInfo mCodeDIYEditInfo;
    private SettingItemInfo mDeviceIdInfo;


    private SettingItemInfo mNullInfo;
    private SettingItemInfo mShareFullInfo;
    private SettingItemInfo mShareDIYInfo;
    private SettingItemInfo mShareStartTimeInfo;
    private SettingItemInfo mShareEndTimeInfo;

    private SimpleDateFormat mDateFormat;
    protected DatePickerDialog mDatePickerDialog;
    private int mLastSearchDayOfMonth;
    private int mLastSearchMonth;
    private int mLastSearchYear;

    /**
     * Held in seconds, the same unit as the minute values multiplied by 60 in onClickSave: 100 ×
     * 365 × 24 × 3600 = 3,153,600,000.
     */
    private long alwaysCodeTime = 3153600000L;//100年
    /**
     * Created together with the activity, so posted work runs on that thread; it is used to retry
     * updateUI and to run UI work from the network callback.
     */
    private final Handler mHandler = new Handler();
    /**
     * 1 means the custom-time row is selected (the starting state, matching mCodeDIYInfo's icon)
     * and 0 means always valid; onItemClick reacts only to the row that is not already selected.
     */
    private int mCodeValidTime = 1;
    /**
     * At 0 onClickSave keeps its default share length; at 1 it computes the length from the start
     * and end rows.
     */
    private int mShareTime = 0;
    public static final String BUNDLE_DEVICE = "bundle_device";
    /**
     * Keys under which gotoMain puts the share result for MainActivity.
     */
    public static final String EXTRA_SHARE_URL = "share_url";
    public static final String EXTRA_SHARE_VALID_TIME = "share_valid_time";
    public static final String EXTRA_FOREVER_SHARE = "share_forever_share";
    private ShareDeviceDialog mShareDeviceDialog;
    /**
     * Holds the permission bits sent with the QR request; it starts at 1 and is changed only by
     * setItemInfoSelected.
     */
    private DeviceSharePermissionManager mSharePermission;
    /**
     * Set by the date picker callback; while true, onClickSave shows a toast and sends nothing.
     */
    private boolean isSelectError;
    private LoadingDialog mLoadingDialog;
    /**
     * Read once in initData from the ODM add-device settings; when true, the QR payload is a small
     * JSON object holding the URL's token instead of the URL itself.
     */
    private boolean isSimpleCodeNew = false;

    /**
     * Order matters: views must be bound before initView touches them, and initData must create
     * mDate and look up the device before updateUI builds rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_share_device);
        ButterKnife.bind(this);
        initView();
        initData();
        updateUI();
    }

    private void initView() {
        setBaseTitle(getSourceString(SRC_device_share));
        View mBackFl = findViewById(R.id.common_title_back_fl);
        // In right-to-left locales the back button is turned half a turn so that its arrow points
        // the other way.
        switch (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
            case ViewCompat.LAYOUT_DIRECTION_RTL:
                mBackFl.setRotation(180);
                break;
            case ViewCompat.LAYOUT_DIRECTION_LTR:
                break;
        }
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Every row gets both a divider and padding, whatever its position.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enableDivider(int position) {//默认有分割线
                return true;
            }

            @Override
            public boolean enablePadding(int position) {//默认有padding
                return true;
            }
        }));
        mRefreshLayout.setOnRefreshListener(this);
        // The list sits in a SwipeRefreshLayout, but the pull gesture is switched off here, so
        // swiping does not call onRefresh.
        mRefreshLayout.setEnabled(false);
    }

    private void initData() {
        String mDeviceUid = getIntent().getStringExtra("uid_key");
        // finish() does not stop onCreate, so updateUI still runs; it hits the null mDate, and its
        // catch returns because mDate is null.
        if (DeviceListManager.getDefault() == null) {
            finish();
            return;
        }
        mDeviceWrapper = DeviceListManager.getDefault().findDevice(mDeviceUid);
        mDate = new ArrayList<>();
        //默认只有预览权限
        mSharePermission = new DeviceSharePermissionManager();
        // Preview is granted from the start: onItemClick ignores clicks on the preview row, so
        // this bit is never removed.
        mSharePermission.setPermission(1);
        mShareDeviceDialog = new ShareDeviceDialog(this);
        mLoadingDialog = new LoadingDialog(this);
        // Decides which payload form genCommonP2PShareQRCode sends to MainActivity.
        isSimpleCodeNew = JAODMManager.mJAODMManager.getJaAddDeviceKinds().isSimpleCode();
    }

    /**
     * Rebuilds the whole list from scratch. Any exception reposts the rebuild to the handler and
     * tries again, unless there is no device to show or the screen is closing.
     */
    private void updateUI() {
        try {
            mDate.clear();
            SettingItemInfo mGroupItem = SettingItemRecyclerAdapter.addItem(0, getSourceString(SRC_devicelist_share_equipment_rights), "");
            mDate.add(mGroupItem);
            SettingItemInfo mGroupPreviewItem = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_devicelist_share_equipment_Video_preview), "");
            // The check on the preview row matches the permission value 1 set in initData.
            mGroupPreviewItem.setSuccessIcon(true);
            mDate.add(mGroupPreviewItem);

            SettingItemInfo mGroupPlaybackItem = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_devicelist_share_equipment_Video_playback), "");
            mDate.add(mGroupPlaybackItem);

            SettingItemInfo mGroupDownloadItem = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_devicelist_share_equipment_Video_download), "");
            mGroupDownloadItem.setSuccessIcon(true);

            //C芯片设备没有推送权限
            if (!mDeviceWrapper.isCChipDevice()) {
                SettingItemInfo mGroupAlarmPushItem = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_devicelist_alarm_push), "");
                mDate.add(mGroupAlarmPushItem);
            }

            // The alarm push and device setting rows are added only for device kinds that allow
            // them, so those permission bits can be toggled only where the rows appear.
            if (!mDeviceWrapper.isNVR()) {
                //nvr设备不可设置设备基础设置分享权限
                SettingItemInfo mGroupSettingItem = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_device_setting), "");
                mDate.add(mGroupSettingItem);
            }

            //如果是lv设备，则不需要二维码分享选项
            if (!mDeviceWrapper.isLvDevice()) {
                // Non-lv devices get the QR validity section. Its custom-time row starts selected,
                // matching the initial mCodeValidTime of 1.
                SettingItemInfo mGroupCodeItem = SettingItemRecyclerAdapter.addItem(0, getSourceString(SRC_devicelist_share_equipment_QR_code), "");
                mDate.add(mGroupCodeItem);
                mCodeAlwaysInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_devicelist_share_equipment_Always_effective), "");
                mDate.add(mCodeAlwaysInfo);
                mCodeDIYInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SRC_devicelist_share_equipment_Custom_time), "");
                mCodeDIYInfo.setSuccessIcon(true);
                mDate.add(mCodeDIYInfo);

                // If the localized minute text cannot take the number, the raw text is kept
                // instead of failing the whole rebuild.
                String formatString = getResources().getString(SRC_min);
                try {
                    formatString = String.format(formatString, NORMAL_DEVICE_DEFAULT_SHARE_MINUTE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Editable minute row built with the formatted 5-minute default as its last
                // argument; onClickSave parses whatever content it holds.
                mCodeDIYEditInfo = SettingItemRecyclerAdapter.addItem(7, getSourceString(SRC_devicelist_share_equipment_valid_time), "", formatString);

                mDate.add(mCodeDIYEditInfo);
            } else {
                SettingItemInfo mLinkVisual = SettingItemRecyclerAdapter.addItem(0, getSourceString(SRC_devicelist_share_linkvisual), "");
                mDate.add(mLinkVisual);
            }

            mAdapter.setItemData(mDate);

            mSaveFl.setVisibility(View.VISIBLE);
            mSaveIv.setVisibility(View.VISIBLE);
            // The save icon variant follows the ODM style flag.
            mSaveIv.setImageResource(ListConstants.ODM_STYLE ? R.mipmap.icon_setting_right_black : R.mipmap.icon_setting_right);
        } catch (Exception e) {
            e.printStackTrace();
            if (mDate == null || mDeviceWrapper == null || isFinishing()) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    }

    /**
     * Rows are told apart by comparing their titles with localized strings, so changing a title in
     * the resources changes which branch runs. Clicks on preview and download do nothing.
     * Playback, device setting and alarm push toggle a permission bit, and each validity row
     * switches the selection only when it is clicked while unselected.
     */
    @Override
    public void onItemClick(View itemView, SettingItemInfo info, int pos) {
        if (!info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Video_preview))) {
            if (info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Video_playback))) {
                setItemInfoSelected(info, pos);
            } else if (!info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Video_download))) {
                if (info.getTitle().equals(getSourceString(SRC_device_setting))) {
                    setItemInfoSelected(info, pos);
                } else if (info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Always_effective))) {
                    if (mCodeValidTime == 1) {
                        setSelectCodeValidTime(info);
                    }
                } else if (info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Custom_time))) {
                    if (mCodeValidTime == 0) {
                        setSelectCodeValidTime(info);
                    }
                } else if (info.getTitle().equals(getSourceString(SRC_deviceSetting_videoBackup_endTime))) {
                    showDateSwitch();
                } else if (info.getTitle().equals(getSourceString(SRC_devicelist_alarm_push))) {
                    setItemInfoSelected(info, pos);
                }
            }
        }
    }

    /**
     * Builds two durations in seconds, the QR code's validity and the share's length, then
     * requests the code. For example, a normal device with 15 typed into the custom row gives 15 ×
     * 60 = 900 seconds. An lv device has no validity rows and always uses 30 × 60 = 1800.
     */
    @OnClick(R.id.common_title_right2_fl)
    void onClickSave(View view) {
        if (mDeviceWrapper == null) {
            return;
        }
        // A date flagged by the picker blocks saving until a later date is chosen.
        if (isSelectError) {
            JAToast.show(this, getSourceString(SRC_devicelist_share_equipment_valid_time));
            return;
        }

        long finalCodeValidTime = (mDeviceWrapper.isLvDevice() ? LV_DEVICE_DEFAULT_SHARE_MINUTE : NORMAL_DEVICE_DEFAULT_SHARE_MINUTE) * 60;
        // mCodeValidTime of 0 is the always-valid choice, which overrides both the default and any
        // typed minutes.
        if (mCodeValidTime == 0) {
            //一直有效
            finalCodeValidTime = alwaysCodeTime;
        } else {
            // Empty content, content longer than ten characters, or an lv device keeps the default
            // set above. Ten digits multiplied by 60 still fit well inside a long.
            if (!mDeviceWrapper.isLvDevice() && !TextUtils.isEmpty(mCodeDIYEditInfo.getEditContent().toString())
                    && mCodeDIYEditInfo.getEditContent().toString().length() <= 10) {
                try {
                    finalCodeValidTime = Long.parseLong(mCodeDIYEditInfo.getEditContent().toString()) * 60;
                    // A negative entry returns with no message, zero shows the QR prompt, and text
                    // that does not parse is logged; all three return without a request.
                    if (finalCodeValidTime < 0) {
                        return;
                    } else if (finalCodeValidTime == 0) {
                        JAToast.show(this, SRC_devicelist_share_equipment_QR_code_prompt);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        int permission = mSharePermission.getPermission();

        //分享时长默认30天
        long shareValidTime = 30 * 24 * 3600;
        // The default share length is 30 × 24 × 3600 = 2,592,000 seconds. The dated branch
        // replaces it with end minus start in whole seconds and rejects a span that is zero or
        // negative, while a parse failure keeps the default.
        if (mShareTime == 1) {
            try {
                Date mStartTime = mDateFormat.parse(mShareStartTimeInfo.getContent().toString());
                Date mEndTime = mDateFormat.parse(mShareEndTimeInfo.getContent().toString());
                shareValidTime = (mEndTime.getTime() / 1000) - (mStartTime.getTime() / 1000);
                if (shareValidTime <= 0) {
                    JAToast.show(this, "请输入正确的日期");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The loading dialog stays up until one of the three result branches dismisses it.
        mLoadingDialog.show();
        // Copied into a final local so the anonymous listener can capture it.
        final long finalCodeValidTime1 = finalCodeValidTime;
        OpenAPIManager.getInstance().getShareController().getQRCode(UserCache.getInstance().getAccessToken(),
                mDeviceWrapper.getInfo().getEseeid(), permission, finalCodeValidTime1, shareValidTime,
                ShareQRCodeInfo.class, new JAResultListener<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(Integer code, final ShareQRCodeInfo baseInfo, IOException excption) {
                        // If the screen is closing, the result is dropped: the loading dialog is
                        // not dismissed and no navigation happens.
                        if (isFinishing()) {
                            return;
                        }
                        // Code 1 leads to navigation; the dismiss and the navigation are posted to
                        // mHandler so they run on the activity's thread, whichever thread delivers
                        // the callback.
                        if (code == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingDialog.dismiss();
                                    genCommonP2PShareQRCode(baseInfo.getUrl(), finalCodeValidTime1);
                                }
                            });
                        } else if (code == -2) {
                            // For code -2 a message mapped from the server error code is shown,
                            // but only when the response carries an error description; any other
                            // code shows the network error text.
                            mLoadingDialog.dismiss();
                            if (baseInfo.getError_description() != null) {
                                JAToast.show(DeviceShareActivity.this, ServerErrorCodeToString.getBackString(DeviceShareActivity.this, baseInfo.getError()));
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            JAToast.show(DeviceShareActivity.this, getSourceString(SRC_network_anomalies));
                        }
                    }
                });

    }

    /**
     * CLEAR_TOP clears whatever sits above an existing MainActivity in the task, so it becomes the
     * top screen with these extras. The forever flag is read from mCodeValidTime at this moment.
     */
    private void gotoMain(String url, long finalCodeValidTime) {
        Intent mResultIntent = new Intent(this, MainActivity.class);
        mResultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mResultIntent.putExtra(EXTRA_SHARE_URL, url);
        mResultIntent.putExtra(EXTRA_SHARE_VALID_TIME, finalCodeValidTime);
        mResultIntent.putExtra(EXTRA_FOREVER_SHARE, mCodeValidTime == 0);
        mResultIntent.putExtra("from", 8);
        startActivity(mResultIntent);
    }

    /**
     * With isSimpleCodeNew off, the server URL is passed on unchanged. With it on, only the URL's
     * token query parameter is kept, so a URL ending in ?token=abc becomes {"es":"abc"}. If
     * parsing throws, the error is logged and no navigation happens.
     */
    private void genCommonP2PShareQRCode(String url, long finalCodeValidTime) {
        if (!isSimpleCodeNew) {
            gotoMain(url, finalCodeValidTime);
        } else {
            try {
                Uri mUri = Uri.parse(url);
                String dev_token = mUri.getQueryParameter("token");
                String JsonContend = "{\"es\":\"" + dev_token + "\"}";
                gotoMain(JsonContend, finalCodeValidTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void genLvShareQRCode(String url, long finalCodeValidTime) {
    }

    /**
     * Maps the row's title to one power-of-two flag (preview 1, playback 2, download 4, setting 8,
     * alarm push 16) so that the choices are separate bits. An unknown title leaves the flag at 0.
     */
    private void setItemInfoSelected(SettingItemInfo info, int pos) {
        int permissionFlag = 0;
        if (info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Video_preview))) {
            permissionFlag = 1;
        } else if (info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Video_playback))) {
            permissionFlag = 2;
        } else if (info.getTitle().equals(getSourceString(SRC_devicelist_share_equipment_Video_download))) {
            permissionFlag = 4;
        } else if (info.getTitle().equals(getSourceString(SRC_device_setting))) {
            permissionFlag = 8;
        } else if (info.getTitle().equals(getSourceString(SRC_devicelist_alarm_push))) {
            permissionFlag = 16;
        }

        // The check icon is flipped first, and its new state decides whether the bit is enabled or
        // disabled, which keeps the icon and the permission in step.
        info.setSuccessIcon(!info.isSuccessIcon());
        if (info.isSuccessIcon()) {
            mSharePermission.enable(permissionFlag);
        } else {
            mSharePermission.disable(permissionFlag);

        }
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * Switching to always-valid removes the minute row. Switching back reinserts the same
     * mCodeDIYEditInfo object just below the custom row, so the custom row must still be in the
     * adapter's data for indexOf to place it.
     */
    private void setSelectCodeValidTime(SettingItemInfo info) {
        if (mCodeValidTime == 1) {
            mCodeValidTime = 0;
            mAdapter.getData().get(mAdapter.getData().indexOf(mCodeDIYInfo)).setSuccessIcon(false);
            mAdapter.removeItem(mAdapter.getData().indexOf(mCodeDIYEditInfo));
        } else {
            mCodeValidTime = 1;
            mAdapter.getData().get(mAdapter.getData().indexOf(mCodeAlwaysInfo)).setSuccessIcon(false);
            mAdapter.addItem(mCodeDIYEditInfo, mAdapter.getData().indexOf(mCodeDIYInfo) + 1);
        }
        info.setSuccessIcon(true);
        mAdapter.notifyDataSetChanged();
    }

    private void setSelectShareTime(SettingItemInfo info) {
        if (mShareTime == 1) {
            mShareTime = 0;
            mAdapter.getData().get(mAdapter.getData().indexOf(mShareDIYInfo)).setSuccessIcon(false);
            mAdapter.removeItem(mAdapter.getData().indexOf(mShareStartTimeInfo));
            mAdapter.removeItem(mAdapter.getData().indexOf(mShareEndTimeInfo));
        } else {
            mShareTime = 1;
            mAdapter.getData().get(mAdapter.getData().indexOf(mShareFullInfo)).setSuccessIcon(false);
            mAdapter.addItem(mShareStartTimeInfo, mAdapter.getData().indexOf(mNullInfo) + 1);
            mAdapter.addItem(mShareEndTimeInfo, mAdapter.getData().indexOf(mShareStartTimeInfo) + 1);
            mLayoutManager.scrollToPositionWithOffset(mAdapter.getData().size() - 1, 0);
            mLayoutManager.setStackFromEnd(true);
        }
        info.setSuccessIcon(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The first call starts the picker at today's date; later calls build a fresh dialog that
     * opens at the last picked year, month and day.
     */
    protected void showDateSwitch() {
        if (mDatePickerDialog == null) {
            Calendar mSearchCalendar = Calendar.getInstance();
            mLastSearchYear = mSearchCalendar.get(Calendar.YEAR);
            mLastSearchMonth = mSearchCalendar.get(Calendar.MONTH);
            mLastSearchDayOfMonth = mSearchCalendar.get(Calendar.DATE);
        }
        mDatePickerDialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                mLastSearchDayOfMonth = day;
                mLastSearchYear = year;
                mLastSearchMonth = month;
                Calendar mSearchCalendar = Calendar.getInstance();
                mSearchCalendar.set(year, month, day);
                Log.i(TAG, "onDateSet: ------->" + mLastSearchDayOfMonth + "\t" + mLastSearchYear
                        + "\t" + mLastSearchMonth + "\t" + mSearchCalendar.getTime().getTime()
                        + "\t" + mDateFormat.format(mSearchCalendar.getTime().getTime()));

                if (System.currentTimeMillis() > mSearchCalendar.getTime().getTime()) {
                    isSelectError = true;
                    JAToast.show(DeviceShareActivity.this, "请输入正确的日期");
                } else {
                    isSelectError = false;
                }
                mShareEndTimeInfo.setContent(mDateFormat.format(mSearchCalendar.getTime().getTime()));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mShareEndTimeInfo));

            }
        }, mLastSearchYear, mLastSearchMonth,
                mLastSearchDayOfMonth);

        mDatePickerDialog.show();
    }

    /**
     * Runs the same full rebuild as onCreate.
     */
    @Override
    public void onRefresh() {
        updateUI();
    }

    /**
     * Hides the soft keyboard for the list's window before finishing, so text entry in an edit row
     * does not leave it open.
     */
    @OnClick(R.id.common_title_back_fl)
    void onClickBack() {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(
                INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
            // 关闭软键盘
        }
        finish();
    }
}
