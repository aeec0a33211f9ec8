/*
 * Shows the LTE SIM card of one device: a traffic bar, the current package and its expiry date,
 * card, network and operator details, and a recharge button. onCreate reads the device id and the
 * page it came from, and initView builds the row list once. It then either runs the full check in
 * loadData or only refreshes the package list, and both paths end in updateView, which fills the
 * rows from the device's LTE object and removes rows that don't apply. The SettingItemInfo fields
 * are the same objects held in the adapter's list, so later steps edit or remove them by identity
 * and then notify the adapter. Each async callback is moved to the UI thread and does nothing once
 * the activity is destroyed.
 */
package com.bravora.modulemain.activity.lte;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.pojo.OtherCardImg;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expects a "uid_key" extra naming a device known to DeviceListManager and an optional int "from"
 * extra that selects the title and the loading path.
 */
public class LTEManagerActivity extends BaseActivity {

    private final static String TAG = "LTEManagerActivity";

    /**
     * Request code for the SIM unlock screen; onActivityResult uses it to reload the data when
     * that screen returns RESULT_OK.
     */
    private static final int REQUEST_UNLOCK_CARD = 0x4228;

    @BindView(R2.id.content_layout)
    FrameLayout mContentLayout;
    @BindView(R2.id.item_layout)
    LinearLayout mItemLayout;
    @BindView(R2.id.recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.btn_recharge)
    Button mRechargeBtn;
    @BindView(R2.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R2.id.tv_empty)
    TextView mEmptyTv;
    @BindView(R2.id.img_other_card)
    ImageView otherCardIv;

    private DeviceWrapper mDeviceWrapper;

    /**
     * Stays null when there are no extras or the device is not found; every entry point then
     * returns early and the content stays hidden.
     */
    private LTEAPI mLte;
    private SettingItemRecyclerAdapter mAdapter;
    /**
     * Row objects kept so that updateView and the package callbacks can change them in place or
     * find them with indexOf. Rows left null, such as card status on a virtual SIM, are skipped
     * through null checks.
     */
    private SettingItemInfo mPackageName;
    private SettingItemInfo mProgressBarInfo;
    private SettingItemInfo mValidityPeriod;
    private SettingItemInfo mService;
    private SettingItemInfo mOnlineStatus;
    private SettingItemInfo mSignalIntensity;
    private SettingItemInfo mPhoneNumber;
    private SettingItemInfo mICCID;
    private SettingItemInfo mSimStatusInfo;
    private CommonTipDialog mRechargeTipDialog;
    private LoginAlertDialog mLoginAlertDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Routes taps by comparing the row text with localized strings, so a row's text has to stay
     * equal to the string it is matched against.
     */
    private SettingItemRecyclerAdapter.OnItemClickListener mItemClickListener = new SettingItemRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, SettingItemInfo itemInfo, int position) {
            // The validity row is matched by its content, because initView sets that content to
            // the all-package label while its title holds the expiry date.
            if (getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_all_package).equals(itemInfo.getContent().toString())) {
                Router.build("com.bravora.modulemain.activity.lte.LtePackageActivity").with("uid_key", mDeviceWrapper.getUID()).go(LTEManagerActivity.this);
            } else if (getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_online_status).equals(itemInfo.getTitle().toString())) {
                Router.build("com.bravora.modulemain.activity.lte.SimCardStatusActivity").go(LTEManagerActivity.this);
            } else if (getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_status).equals(itemInfo.getTitle().toString())) {
                // updateView turns on the next icon only for card status 1 or 3, so only those
                // states open the unlock screen.
                if (itemInfo.isNextIcon()) {
                    Router.build("com.bravora.modulemain.activity.lte.SimCardUnlockActivity").with("uid_key", mDeviceWrapper.getUID()).requestCode(REQUEST_UNLOCK_CARD).go(LTEManagerActivity.this);
                }
            }
        }
    };

    /**
     * Set from the "from" extra: 2, which is also the default, sets mFromSetting, 20 sets
     * mFromCharge, and any other value leaves both false.
     */
    private boolean mFromSetting;
    private boolean mFromCharge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_lte_layout);
        ButterKnife.bind(this);

        initData();
        initView();

        if (mLte != null) {
            // Opened from settings, or with a total traffic of -1, the full check runs. Otherwise
            // only the package list is refreshed before the stored values are shown.
            if (mFromSetting || mLte.getAllFlow() == -1) {
                loadData(true);
            } else {
                showLoading();
                mLte.refreshPackList(new CommandResultListener() {
                    @Override
                    public void onCommandResult(String cmd, int sessionID, int result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The callback can arrive after the activity has gone; touching
                                // its views or dialogs then is skipped.
                                if (isDestroyed()) {
                                    return;
                                }
                                dismissLoading();
                                // Passing true lets updateView offer the no-traffic recharge
                                // dialog.
                                updateView(true);

                            }
                        });
                    }
                });
            }
        }

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String uid = bundle.getString("uid_key");
            mDeviceWrapper = DeviceListManager.getDefault().findDevice(uid);
            // A missing "from" value reads as 2, so a plain launch with only a uid behaves like a
            // launch from settings.
            int pagerFrom = bundle.getInt("from", 2);
            if (pagerFrom == 2) {
                mFromSetting = true;
            } else if (pagerFrom == 20) {
                mFromCharge = true;
            }
            if (mDeviceWrapper != null) {
                mLte = mDeviceWrapper.getLTE();
            }
        }
    }

    private void initView() {
        // Without LTE data no rows are built; mAdapter and the row fields stay null, and later
        // methods return on the same mLte check before they reach them.
        if (mLte == null) {
            return;
        }
        if (mFromSetting || mFromCharge) {
            setBaseTitle(getString(SrcStringManager.SRC_devicesetting_4G_card_management));
        } else {
            setBaseTitle(getString(SrcStringManager.SRC_devicesetting_see_details));
        }

        mRechargeBtn.setText(SrcStringManager.SRC_devicesetting_4G_card_Traffic_recharge);

        String validDate = "";
        // The stop time is treated as seconds and scaled to milliseconds for Date; a zero or
        // negative value leaves the date text empty, so the validity row shows its label alone.
        if (mLte.getFlowStopTime() > 0) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            date.setTime(mLte.getFlowStopTime() * 1000);
            validDate = sdf.format(date);
        }
        List<SettingItemInfo> dataList = new ArrayList<>();

        // The bar row is always created because updateView writes to it on every run, but it is
        // placed in the list only for limited plans.
        mProgressBarInfo = SettingItemRecyclerAdapter.addItem(false, 10, "", "");
        if (!mLte.isUnlimited()) {
            dataList.add(mProgressBarInfo);
        }

        String packageTitle = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_current_package);
        dataList.add(SettingItemRecyclerAdapter.addItem(0, packageTitle, ""));


        mPackageName = SettingItemRecyclerAdapter.addItem(false, 2, "", "");
        dataList.add(mPackageName);

        // Title holds the expiry label plus the date; content holds the all-package label that the
        // click listener matches.
        mValidityPeriod = SettingItemRecyclerAdapter.addItem(true, 2, getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_expire_date) + validDate,
                getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_all_package));
        dataList.add(mValidityPeriod);


        String infoTitle = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_info);
        dataList.add(SettingItemRecyclerAdapter.addItem(0, infoTitle, ""));

        // Virtual SIMs get no card status, online status or carrier rows, and those fields stay
        // null.
        if (!(TextUtils.equals("virtual", mLte.getSimType()))) {
            mSimStatusInfo = SettingItemRecyclerAdapter.addItem(true, 2, getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_status), "");
            dataList.add(mSimStatusInfo);

            mOnlineStatus = SettingItemRecyclerAdapter.addItem(true, 2, getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_online_status), "");
            dataList.add(mOnlineStatus);
        }

        mSignalIntensity = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devicesetting_signal_strength), "");
        dataList.add(mSignalIntensity);

        mPhoneNumber = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devicesetting_number), mLte.getPhoneNumber());
        dataList.add(mPhoneNumber);

        if (!(TextUtils.equals("virtual", mLte.getSimType()))) {
            mService = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devicesetting_Carrier_information), mLte.getOperatorName());
            dataList.add(mService);
        }

        // The same row is labelled IMEI for a virtual SIM and ICCID otherwise, and shows the value
        // from getICCID in both cases.
        mICCID = SettingItemRecyclerAdapter.addItem(false, 11, TextUtils.equals("virtual", mLte.getSimType()) ? "IMEI" : "ICCID", mLte.getICCID());
        dataList.add(mICCID);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(mItemClickListener);
        mAdapter.setItemData(dataList);
        mRecyclerView.setAdapter(mAdapter);

        // A position outside the data list falls back to no padding and a shown divider instead of
        // failing during drawing.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                try {
                    return mAdapter.getData().get(position).isEnablePadding();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean enableDivider(int position) {
                try {
                    return mAdapter.getData().get(position).isEnableDivider();
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }));

        // The content stays hidden until loadData succeeds or updateView runs.
        mContentLayout.setVisibility(View.GONE);

    }

    /**
     * The cache flag is handed on to updateView, where it only decides whether the no-traffic
     * recharge dialog may appear.
     */
    private void loadData(boolean cache) {
        if (mLte == null) {
            return;
        }

        showLoading();
        // The check receives !cache as its second argument, so onCreate, calling with true, passes
        // false, and the reload after unlocking, calling with false, passes true.
        mLte.checkMobileTraffic(new CommandResultListener() {
            @Override
            public void onCommandResult(String cmd, int sessionID, int result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        // Zero or more shows the content and goes on to a package refresh. Minus 2
                        // and any other negative value show the error layout with its current
                        // text, and minus 3 first sets the operator-not-supported text.
                        if (result >= 0) {
                            mContentLayout.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);

                            // The rows are filled only after the package list has been refreshed,
                            // so updateView reads current package data.
                            mLte.refreshPackList(new CommandResultListener() {
                                @Override
                                public void onCommandResult(String cmd, int sessionID, int result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isDestroyed()) {
                                                return;
                                            }
                                            updateView(cache);
                                        }
                                    });
                                }
                            });

                        } else if (result == -2) {
                            mContentLayout.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);

                        } else if (result == -3) {
                            mContentLayout.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mEmptyTv.setText(SrcStringManager.SRC_devicesetting_4G_card_operator_not_dock);

                        } else {
                            mContentLayout.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        }, !cache);
    }

    private void updateView(boolean cache) {
        if (mLte == null) {
            return;
        }
        mContentLayout.setVisibility(View.VISIBLE);

        float allF = mLte.getAllFlow();
        float leftFlow = mLte.getLeftFlow();
        float leftP = mLte.getLeftFlowPercent();
        float use = mLte.getUsedFlow();
        // 流量过期
        long flowStopTime = mLte.getFlowStopTime();
        // Counted as expired only when a stop time is set, the LTE object reports expiry and the
        // total traffic is above zero.
        boolean expired = flowStopTime > 0 && mLte.isExpired() && allF > 0;
        // No traffic left or an expired plan fills the bar to 100 and replaces the usage line with
        // one message in the src_no_cloud colour.
        if (leftP == 0 || expired) {
            mProgressBarInfo.setValueProgress(100);
            String use0 = getSourceString(expired ? SrcStringManager.SRC_devicesetting_4G_card_package_expired : SrcStringManager.SRC_devicesetting_no_traffic);
            SpannableString spannable = new SpannableString(use0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_no_cloud)), 0, use0.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            mProgressBarInfo.setTitle(spannable);

            // 您已经没有流量了，请马上前往商城充值
            if (cache && HabitCache.getIOT4G() == 1) {
                // Reached only when cache is true and the IOT4G habit value is 1, and the dialog
                // is shown only if the card can be recharged.
                if (mLte.canRecharge()) {
                    showRechargeTipDialog();
                }
            }


        } else {
            // The bar shows used traffic in percent: with a left share of 0.305, 0.305 × 100 =
            // 30.5 truncates to 30, so the bar is set to 70.
            mProgressBarInfo.setValueProgress(100 - (int) (leftP * 100));
            String dataAll = StringUtil.formatFlow(allF);
            String dataUse = StringUtil.formatFlow(use);
            String use0 = String.format(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_data), dataAll, dataUse);
            SpannableString spannable = new SpannableString(use0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_text_c1)), 0, use0.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            mProgressBarInfo.setTitle(spannable);
        }


        // An expired plan shows zero remaining even if leftFlow is above zero.
        String dataLeft = StringUtil.formatFlow(expired ? 0 : leftFlow);
        String format = String.format(getSourceString(SrcStringManager.SRC_devicesetting_remaining), dataLeft);
        SpannableString leftSp = new SpannableString(format);
        // Only the formatted amount is coloured: its start is found with indexOf in the filled
        // template, and the span covers exactly its length.
        int leftStartIndex = format.indexOf(dataLeft);
        int leftEndIndex = dataLeft.length() + leftStartIndex;
        leftSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_c43)), leftStartIndex, leftEndIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        mProgressBarInfo.setSecondTitle(leftSp);

        int signal = mLte.getSignal();

        // Signal values map to four states: below 4 or above 31 give the no-signal text, 25 to 31
        // the high icon, 15 to 24 the middle icon, and 4 to 14 the weak icon. For example, 20
        // gives the middle icon.
        if (signal < 4 || signal > 31) {
            mSignalIntensity.setContent(getSourceString(SrcStringManager.SRC_devicesetting_4G_no_signal));
            mSignalIntensity.setNextIconResId(0);
            mSignalIntensity.setNextIcon(false);
        } else if (signal >= 25) {
            mSignalIntensity.setNextIconResId(R.mipmap.icon_sim_signal_high);
            mSignalIntensity.setContent("");
            mSignalIntensity.setNextIcon(true);
        } else if (signal >= 15) {
            mSignalIntensity.setNextIconResId(R.mipmap.icon_sim_signal_middle);
            mSignalIntensity.setContent("");
            mSignalIntensity.setNextIcon(true);
        } else {
            mSignalIntensity.setNextIconResId(R.mipmap.icon_sim_signal_weak);
            mSignalIntensity.setContent("");
            mSignalIntensity.setNextIcon(true);
        }

        // Outside the settings path, an offline device overrides the signal row with a text and no
        // icon. The check compares string resource ids, not text.
        if (!mFromSetting) {
            if (mDeviceWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
                mSignalIntensity.setContent(getSourceString(SrcStringManager.SRC_devicesetting_no));
                mSignalIntensity.setNextIconResId(0);
                mSignalIntensity.setNextIcon(false);
            }
        }

        if (!(TextUtils.equals("virtual", mLte.getSimType()))) {
            if (mSimStatusInfo != null) {
                // Only status 1 and 3 enable the next icon and with it the unlock screen. Any
                // value not listed leaves the row as it was.
                switch (mLte.getCardStatus()) {
                    case 1:
                        mSimStatusInfo.setContent(getSourceString(SrcStringManager.SRC_tfCard_normal));
                        mSimStatusInfo.setContentColor(R.color.src_text_c2);
                        mSimStatusInfo.setNextIcon(true);
                        break;
                    case 3:
                        mSimStatusInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_locking));
                        mSimStatusInfo.setContentColor(R.color.src_no_cloud);
                        mSimStatusInfo.setNextIcon(true);
                        break;
                    case 0:
                        mSimStatusInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_4G_device_unknown));
                        mSimStatusInfo.setContentColor(R.color.src_no_cloud);
                        mSimStatusInfo.setNextIcon(false);
                        break;
                    case 2:
                        mSimStatusInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_4G_device_Activability));
                        mSimStatusInfo.setContentColor(R.color.src_no_cloud);
                        mSimStatusInfo.setNextIcon(false);
                        break;
                    case 4:
                        mSimStatusInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_4G_device_invalid));
                        mSimStatusInfo.setContentColor(R.color.src_no_cloud);
                        mSimStatusInfo.setNextIcon(false);
                        break;
                    case 5:
                        mSimStatusInfo.setContent(getSourceString(SrcStringManager.SRC_devicesetting_4G_device_testable));
                        mSimStatusInfo.setContentColor(R.color.src_text_c2);
                        mSimStatusInfo.setNextIcon(false);
                        break;
                    default:
                        break;
                }
            }

            // Values other than 0, 1 and 2 leave the online row unchanged.
            if (mOnlineStatus != null) {
                // 0：未知, 1:在线, 2:离线
                switch (mLte.getOnLineStatus()) {
                    case 0:
                        mOnlineStatus.setContent(getSourceString(SrcStringManager.SRC_cloud_unknow));
                        mOnlineStatus.setContentColor(R.color.src_no_cloud);
                        break;
                    case 1:
                        mOnlineStatus.setContent(getSourceString(SrcStringManager.SRC_myDevice_online));
                        mOnlineStatus.setContentColor(R.color.src_text_c2);
                        break;
                    case 2:
                        mOnlineStatus.setContent(getSourceString(SrcStringManager.SRC_myDevice_offline));
                        mOnlineStatus.setContentColor(R.color.src_no_cloud);
                        break;
                }
            }

            if (mService != null) {
                String operator = mLte.getOperatorName();
                // With no operator name, channel types 4, 1 and 3 choose one of three fixed names.
                // With a name, three known codes map to the same three names. Anything else shows
                // the localized "other" text.
                if (TextUtils.isEmpty(operator)) {
                    switch (mLte.getChannelType()) {
                        case 4:
                            operator = "中国移动";
                            break;
                        case 1:
                            operator = "中国联通";
                            break;
                        case 3:
                            operator = "中国电信";
                            break;
                        default:
                            operator = getSourceString(SrcStringManager.SRC_other);
                            break;
                    }

                } else {
                    switch (operator) {
                        case "CMCC":
                            operator = "中国移动";
                            break;

                        case "CUCC":
                            operator = "中国联通";
                            break;

                        case "CTCC":
                            operator = "中国电信";
                            break;

                        default:
                            operator = getSourceString(SrcStringManager.SRC_other);
                            break;
                    }
                }

                mService.setContent(operator);
            }

        }

        // 当前icc
        if (!TextUtils.isEmpty(mLte.getICCID())) {
            mICCID.setContent(mLte.getICCID());
        }

        // Update is false here because notifyDataSetChanged at the end of this method redraws
        // every row. The recharge button appears only when the IOT4G habit value is 1 and the card
        // can be recharged.
        if (mLte.getFlowStopTime() > 0) {
            updateStopTimeUI(mLte.getFlowStopTime(), mLte.isExpired(), false);
            if (HabitCache.getIOT4G() == 1) {
                if (mLte.canRecharge()) {
                    handleRechargeEnable(true);
                } else {
                    handleRechargeEnable(false);
                }

            } else {
                handleRechargeEnable(false);
            }
        } else {
            mValidityPeriod.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_expire_date));
        }

        // For non-factory cards this refreshes asynchronously, so the package name and the bar may
        // change after this method has returned.
        getFlowPackageName();

        // 更新本机号
        if (TextUtils.isEmpty(mLte.getPhoneNumber())) {
            String phoneNumber = mLte.getPhoneNumber();
            // An empty number takes the phone row out of the list.
            if (TextUtils.isEmpty(phoneNumber)) {
                mAdapter.getData().remove(mPhoneNumber);
            } else {
                mPhoneNumber.setContent(phoneNumber);
            }
        }

        // Rechargeable cards keep the full layout. Other cards lose the bar, package, validity,
        // card status and online rows, and an image is loaded instead.
        if (mLte.canRecharge()) {
            if (HabitCache.getIOT4G() == 1) {
                handleRechargeEnable(true);
            } else {
                handleRechargeEnable(false);
            }
        } else {
            mAdapter.getData().remove(mProgressBarInfo);
            // The row just above the package name is the "current package" header added in
            // initView. The index check keeps a repeated run, after the name row is already gone,
            // from removing some other row.
            int packageNameIndex = mAdapter.getData().indexOf(mPackageName);
            if (packageNameIndex >= 0) {
                mAdapter.getData().remove(packageNameIndex - 1);
            }
            mAdapter.getData().remove(mPackageName);
            handleRechargeEnable(false);
            mAdapter.getData().remove(mValidityPeriod);
            mAdapter.getData().remove(mSimStatusInfo);
            mAdapter.getData().remove(mOnlineStatus);
            loadOtherCardImg();

        }
        // One full refresh covers all the content changes and removals made above.
        mAdapter.notifyDataSetChanged();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK_CARD) {
            if (resultCode == RESULT_OK) {
                // The card state may have changed after unlocking, so everything is reloaded with
                // cache false, which also keeps the no-traffic dialog from appearing.
                loadData(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and dropped so they no longer hold this activity once it is
        // destroyed.
        super.onDestroy();
        if (mRechargeTipDialog != null) {
            if (mRechargeTipDialog.isShowing()) {
                mRechargeTipDialog.dismiss();
            }
            mRechargeTipDialog = null;
        }
        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }
        dismissLoading();
        mLoadingDialog = null;
    }

    @OnClick(R2.id.ib_back)
    public final void onBackClicked(View view) {
        finish();
    }

    /**
     * Removes every character that is not an ASCII digit: "a1-2 b" gives "12".
     */
    public static String filterUnNumber(String str) {
        String regEx = "[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    @OnClick(R2.id.btn_recharge)
    public void clickRecharge(View view) {
        if (mLte == null) {
            return;
        }
        // Taps do nothing for cards that cannot be recharged. Otherwise a recharge URL opens in an
        // outside viewer; without one, local mode asks the user to log in, and the cloud store
        // opens in other cases.
        if (mLte.canRecharge()) {
            String url = mLte.getRechargeUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    // The store is opened with the device id and a "from" value of 22.
                    Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("uid_key", mDeviceWrapper.getUID()).with("from", 22).go(LTEManagerActivity.this);
                }
            }
        }

    }

    /**
     * One login dialog is reused and never shown twice at once.
     */
    private void showLoginAlertDialog() {
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(this);
        }
        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }

    /**
     * Shows an image for cards that cannot be recharged. A null result or an empty URL hides the
     * view, and Glide skips its memory cache for this load.
     */
    private void loadOtherCardImg() {
        showLoading();
        OpenAPIManager.getInstance().getIOTController().getOtherCardImg("get", VRCamOpenApi.REAL_APP_BUNDLE, OtherCardImg.class, new JAResultListener<Integer, OtherCardImg>() {
            @Override
            public void onResultBack(Integer commond, OtherCardImg baseInfo, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is left alone here if the activity is finishing or
                        // destroyed; onDestroy dismisses it.
                        if (!isDestroyed() && !isFinishing()) {
                            dismissLoading();
                            if (baseInfo != null && !baseInfo.getImg_url().equals("")) {
                                otherCardIv.setVisibility(View.VISIBLE);
                                Glide.with(LTEManagerActivity.this).load(baseInfo.getImg_url()).apply(new RequestOptions().skipMemoryCache(true)).into(otherCardIv);
                            } else {
                                otherCardIv.setVisibility(View.GONE);
                            }
                        }


                    }
                });

            }
        });
    }

    private void getFlowPackageName() {
        if (mLte == null) {
            return;
        }
        // Factory-mode cards get a fixed test-traffic title and no package request. The index has
        // to be above 0, so a name row at position 0 is not updated.
        if (mLte.isFactoryMode()) {
            int nameIndex = mAdapter.getData().indexOf(mPackageName);
            if (nameIndex > 0) {
                mPackageName.setTitle(getString(SrcStringManager.SRC_devicesetting_5M_test_flow));
                mAdapter.notifyItemChanged(nameIndex);
            }

        } else {
            // The result code is ignored; updatePackageUI reads whatever the LTE object holds
            // after the refresh and moves itself onto the UI thread.
            mLte.refreshPackList(new CommandResultListener() {
                @Override
                public void onCommandResult(String cmd, int sessionID, int result) {
                    updatePackageUI();
                }
            });
        }
    }

    /**
     * Builds the validity title as the expiry label followed by the date, from a stop time in
     * seconds. Update is true only when called after the list has been drawn, so the single row
     * must be redrawn.
     */
    private void updateStopTimeUI(long stopTime, boolean expired, boolean update) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String stopDate = sdf.format(stopTime * 1000);
        String allDate = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_expire_date) + stopDate;
        SpannableString spannable = new SpannableString(allDate);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_text_c2));
        if (expired) {
            // When expired, the label from 0 up to where the date starts keeps the src_text_c2
            // colour and the date up to the end gets the src_no_cloud colour; otherwise the whole
            // text is src_text_c2.
            int greenLength = allDate.indexOf(stopDate);
            spannable.setSpan(greenSpan, 0, greenLength, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_no_cloud)), greenLength, allDate.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannable.setSpan(greenSpan, 0, allDate.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mValidityPeriod.setTitle(spannable);
        if (update) {
            int validityPeriodIndex = mAdapter.getData().indexOf(mValidityPeriod);
            if (validityPeriodIndex >= 0) {
                mAdapter.notifyItemChanged(validityPeriodIndex);
            }
        }
    }

    /**
     * Fills the package name row from the LTE object's package lists once a refresh has finished.
     * It can also remove the name row or the traffic bar.
     */
    private void updatePackageUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The code treats list 1 as the current packages and list 2 as expired ones.
                List<PackageListInfo.DataBean> beanList = mLte.getPackList(1);
                List<PackageListInfo.DataBean> expiredList = mLte.getPackList(2);
                int nameIndex = mAdapter.getData().indexOf(mPackageName);
                // With both lists empty the name row is removed, and the method returns before the
                // final redraw, which would find no row anyway.
                if (beanList.isEmpty()) {
                    if (expiredList.isEmpty()) {
                        if (nameIndex >= 0) {
                            mAdapter.getData().remove(nameIndex);
                            mAdapter.notifyItemRemoved(nameIndex);
                        }
                        return;
                    } else {
                        // The last entry of list 2 gives the name and the stop time.
                        PackageListInfo.DataBean bean = expiredList.get(expiredList.size() - 1);
                        String name = bean.getPackageName();

                        mPackageName.setTitle(name);
                        // Stop time is in seconds and the clock in milliseconds, so the stop time
                        // is scaled by 1000 before the comparison.
                        boolean expired = System.currentTimeMillis() > bean.getStopTime() * 1000;
                        updateStopTimeUI(bean.getStopTime(), expired, true);
                    }
                } else {
                    // More than one current package shows a shared multi-package title instead of
                    // any single name.
                    if (beanList.size() > 1) {
                        mPackageName.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_multi_use_package));
                    } else {
                        PackageListInfo.DataBean bean = beanList.get(0);
                        String name = bean.getPackageName();
                        mPackageName.setTitle(name);
                        String packageId = bean.getPackageId();
                        // unlimited or listed packages hide the traffic progress
                        int productIndex = mAdapter.getData().indexOf(mProgressBarInfo);
                        if (productIndex >= 0) {
                            if (mLte.isUnlimited()
                                    || packageId.equals("TC_1627283246_5qdbBn")
                                    || packageId.equals("TC_1627283068_yCVyts")
                                    || packageId.equals("TC_1627282873_KtObFz")
                                    || packageId.equals("TC_1627281689_R0iFuS")
                                    || packageId.equals("TC_1625750450_4glGGd")
                                    || packageId.equals("TC_1625641641_Atw4X0")
                                    || packageId.equals("TC_1625641556_C0KyPv")
                                    || packageId.equals("TC_1625641457_EqPwH8")
                                    || packageId.equals("TC_1625641307_5e1TAm")
                            ) {
                                // The stored productIndex tells the adapter which position was
                                // removed.
                                mAdapter.getData().remove(mProgressBarInfo);
                                mAdapter.notifyItemRemoved(productIndex);
                            }

                        }
                    }
                }
                // The name row is looked up again, because removing the traffic bar above shifts
                // it up.
                nameIndex = mAdapter.getData().indexOf(mPackageName);
                if (nameIndex >= 0) {
                    mAdapter.notifyItemChanged(nameIndex);
                }
            }
        });
    }

    /**
     * The dialog is created and set up once, then reused. Confirm runs the same path as the
     * recharge button, and cancel and dismiss do nothing.
     */
    private void showRechargeTipDialog() {
        if (mRechargeTipDialog == null) {
            mRechargeTipDialog = new CommonTipDialog(this);
            // The first show comes before its texts and colours are set; the isShowing check at
            // the end then skips a second show.
            mRechargeTipDialog.show();
            mRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_no_flow);
            mRechargeTipDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_text_c13));
            mRechargeTipDialog.mContentTv.setTextSize(15);
            mRechargeTipDialog.setContentMargins(16, 40, 16, 27);

            mRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now);
            mRechargeTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));

            mRechargeTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    clickRecharge(view);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isCacheConfirm) {

                }
            });

        }

        if (!mRechargeTipDialog.isShowing()) {
            mRechargeTipDialog.show();
        }
    }

    /**
     * One loading dialog is reused for all requests, so several overlapping requests share it and
     * the first one to finish hides it.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    /**
     * Safe to call repeatedly: a dialog that is missing or already hidden is left alone.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * While the recharge button shows, the item layout gets a 109 dp bottom margin, converted to
     * pixels; when the button is hidden, the margin goes back to 0.
     */
    private void handleRechargeEnable(boolean enable) {
        mRechargeBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mItemLayout.getLayoutParams();
        if (marginLayoutParams != null) {
            marginLayoutParams.bottomMargin = enable ? (int) DisplayUtil.dip2px(LTEManagerActivity.this, 109) : 0;
            mItemLayout.setLayoutParams(marginLayoutParams);
        }
    }
}
