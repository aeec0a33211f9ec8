/*
 * Guides the user through joining a device's Wi-Fi hotspot with four swipeable pages. Narration
 * plays for each page and, when it finishes, moves to the next page. A button opens the system
 * Wi-Fi settings. Wi-Fi events from a broadcast receiver and a network callback lead to
 * receiveWifiConnected and then doWiFiChangeCheck. Once the phone is on the device's network, that
 * check either searches the LAN for the device in mSetupInfo or, when the intent carried no setup
 * info, scans for any single-channel device and builds setup info for it. Task callbacks then open
 * a preview, reset or pairing screen, and the mPreview flag lets only the first of these go ahead.
 * Page times are reported to AddDeviceLogManage.
 */
package com.dalvafen.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.adapter.GuideAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.GuideItemInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description：添搜索指引 <br>
 */
public class SearchGuidedActivity extends DeviceTaskActivity implements GuideAdapter.OnItemClickListener {

    private static final String TAG = "SearchGuidedActivity";

    /**
     * Delay in onResume before running doWiFiChangeCheck when the phone is already on a device
     * network.
     */
    private static final int DELAY_TIME = 1500;
    /**
     * Used three ways: as the open scan's duration, as the WaitTimer length, and as the threshold
     * in onTaskTimeout for ending the open scan.
     */
    private static final int DELAY_TIME_SEARCH = 10000;

    /**
     * Intent extra key for the serialized DeviceSetupInfo. initData reads it, and every navigation
     * method passes it on to the next screen.
     */
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    /**
     * Horizontal pager of guide pages. A PagerSnapHelper and GuideItemDecoration make one page sit
     * centered while its neighbours peek in.
     */
    @BindView(R2.id.guide_rv)
    JARecyclerView mGuideRv;
    /**
     * Shows the current SSID label. It is emptied and made invisible when there is none, and
     * connectedSSIDHasChange compares against its text to detect a change.
     */
    @BindView(R2.id.wifi_tv)
    TextView mWifiTv;

    /**
     * Step indicator whose titles are set in initView. It is hidden when the setup info reports QR
     * pairing ability.
     */
    @BindView(R2.id.process_pv)
    JAProcessView mProcessPv;
    @BindView(R2.id.title_fl)
    FrameLayout mTitleFl;
    @BindView(R2.id.title_iv)
    ImageView mTitleIv;
    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.setting_tv)
    TextView mSettingTv;

    /**
     * The four guide pages built in initData. Their order fixes the page index used by
     * onPageChange for audio and timing codes.
     */
    private List<GuideItemInfo> mGuideItemInfos;

    /**
     * Page the user last settled on. It is saved and restored across recreation and selects the
     * audio clip and the timing code.
     */
    private int mCurrentPosition;
    /**
     * Cleared the first time the user drags the pager. After that, audio completion no longer
     * scrolls to the next page.
     */
    private boolean mAutoScrollNext = true;

    /**
     * Start of the current page-timing interval. It is reset in onResume and moved forward by each
     * recordPageTime call.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Direction of the last scroll step that ended between pages. onPageChange uses it to pick the
     * code of the page that was left.
     */
    private boolean mRightSlide = true;
    /**
     * Accumulated horizontal scroll in pixels, sign-corrected for RTL. Dividing it by the page
     * stride gives the page under the center.
     */
    private int mPageTotalX = 0;

    private long mEndSettingTime;
    /**
     * Set when the user opens Wi-Fi settings. A non-zero value in onResume makes it log the time
     * spent there.
     */
    private long mStartSettingTime;

    /**
     * Posts work onto the thread that ran initData. It is nulled in onDestroy, so callbacks that
     * check it do nothing afterwards.
     */
    private Handler mHandler;
    /**
     * Set once a navigation away is committed. Later navigation calls and receiveWifiConnected
     * return early once it is true.
     */
    private AtomicBoolean mPreview;
    /**
     * True between onResume and onPause. When false, navigation and Wi-Fi checks are parked in
     * mDelayTask instead of running now.
     */
    private boolean mFocused;
    /**
     * At most one pending action, run and cleared in the next onResume. A newer deferral replaces
     * an older one.
     */
    private DelayTask mDelayTask;
    /**
     * True while WaitTimer waits for a connect event after a Wi-Fi change seen in the background.
     * doWiFiChangeCheck clears it and cancels the timer.
     */
    private boolean mWaitCheckWiFi;
    /**
     * True when the intent carried no setup info. It switches the flow to the open LAN scan and
     * the device-list duplicate check.
     */
    private boolean mUnknownID;
    /**
     * Set by the receiver on network state changes after the first second. It is cleared by
     * doWiFiChangeCheck, by loading dismissal and by WaitTimer.
     */
    private AtomicBoolean mWifiConnectChange;
    private CommonTipDialog mNoConnectDialog;
    /**
     * Events arriving within 1000 ms of this time are ignored. Registering a receiver for a sticky
     * broadcast, or a network callback, delivers the current state immediately, and that is not a
     * change made by the user.
     */
    private long mCreateTime;
    private WiFiStateBroadcastReceiver mReceiver;
    private WifiManager mWifiManager;
    private WaitTimer mWaitTimer;
    /**
     * Open LAN scan tagged SEARCH_DEVICE_2, created only when mUnknownID is true. startScanDevice
     * runs it and stopScanDevice stops it.
     */
    private BaseTask mLanScanTask;
    /**
     * Whether open-scan results are still wanted. onTaskChanged checks it twice, so results
     * arriving after a stop are dropped.
     */
    private boolean mScanTaskRunning;
    /**
     * Targeted search for the device described by mSetupInfo, tagged SEARCH_DEVICE_1.
     * getDeviceInfoByDeviceWifi creates it lazily.
     */
    private BaseTask mScanLanTask;
    /**
     * Fetches the account's device list so addCommonDevice can reject a device that is already
     * added.
     */
    private BaseTask mListTask;
    /**
     * Null until the list request ends. An error or timeout stores an empty list, and any non-null
     * value stops getDeviceList from requesting again.
     */
    private List<DeviceInfo> mDeviceInfos;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_search_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored ahead of super.onCreate. initData and initView read mCurrentPosition to resume
        // on the same page instead of replaying the intro audio.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("CURRENT_POSITION", 0);
            mPageTotalX = savedInstanceState.getInt("PAGE_TOTAL_X", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The scroll total is saved with the page, so after recreation onScrolled keeps dividing a
        // total that matches the restored position.
        outState.putInt("CURRENT_POSITION", mCurrentPosition);
        outState.putInt("PAGE_TOTAL_X", mPageTotalX);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        super.init();

        // Must run before initView, which hands mGuideItemInfos to the adapter and reads
        // mSetupInfo; initData sets both.
        initData();

        initView();
    }

    /**
     * Builds the page list and decides between the known-device and unknown-device paths. It then
     * registers both Wi-Fi listeners and starts the first audio.
     */
    private void initData() {
        mWifiConnectChange = new AtomicBoolean(false);
        mPreview = new AtomicBoolean(false);

        /**
         * 页面资源初始化
         */
        if (mGuideItemInfos == null) {
            mGuideItemInfos = new ArrayList<>();

            // Chinese locales get Chinese screenshot images; every other language gets the English
            // images.
            boolean zh = Locale.getDefault().getLanguage().contains("zh");

            GuideItemInfo guideItem = new GuideItemInfo();
            guideItem.setTextId(SrcStringManager.SRC_addevice_open_Wlan);
            guideItem.setImageId(zh ? R.mipmap.wlan_pt_bg : R.mipmap.english_wlan_pt_bg);
            mGuideItemInfos.add(guideItem);

            guideItem = new GuideItemInfo();
            guideItem.setTextId(SrcStringManager.SRC_addevice_select_hotspot);
            guideItem.setImageId(zh ? R.mipmap.wlan_list_bg : R.mipmap.english_wlan_list_bg);
            mGuideItemInfos.add(guideItem);

            guideItem = new GuideItemInfo();
            guideItem.setTextId(SrcStringManager.SRC_addevice_connect_hotspot_password);
            guideItem.setImageId(zh ? R.mipmap.network_img_keep : R.mipmap.network_img_keep_english);
            mGuideItemInfos.add(guideItem);

            guideItem = new GuideItemInfo();
            guideItem.setTextId(SrcStringManager.SRC_addevice_connect_success_return);
            guideItem.setImageId(zh ? R.mipmap.wlan_logo_pt_bg : R.mipmap.english_wlan_logo_pt_bg);
            mGuideItemInfos.add(guideItem);
        }

        mHandler = new Handler();
        // Without setup info no device is known yet. The open LAN scan is prepared, and the device
        // list is fetched now so that a duplicate check is possible later.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(SearchGuidedActivity.BUNDLE_DEVICE_SETUP_INFO);
        if (mSetupInfo == null) {
            mUnknownID = true;
            // The scan is only created here. startScanDevice runs it once doWiFiChangeCheck sees
            // the phone on a device network.
            mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, DELAY_TIME_SEARCH);
            mLanScanTask.setCallback(this);

            getDeviceList();
        }
        mCreateTime = System.currentTimeMillis();
        // A 10 s countdown whose 5 s ticks do nothing. Only its onFinish matters.
        mWaitTimer = new WaitTimer(DELAY_TIME_SEARCH, 5000);

        // Listens for connect/disconnect and Wi-Fi on/off. The receiver is registered once and
        // unregistered in onDestroy.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mReceiver = new WiFiStateBroadcastReceiver();
            registerReceiver(mReceiver, filter);
        }

        // On API 21 and above, a Wi-Fi transport callback also detects connections; below that,
        // the receiver's NetworkInfo handling does it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                NetworkRequest networkRequest = builder.build();
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    // onAvailable can fire more than once for the same network. Comparing
                    // Network.toString, which is the network id, makes a repeat for the same
                    // network trigger no second check.
                    private String mLastNetId;

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        String netId = network.toString();
                        // Ignores the immediate callback for a network that was already up when
                        // the callback was registered.
                        if ((System.currentTimeMillis() - mCreateTime) < 1000) {
                            return;
                        }
                        if (netId.equals(mLastNetId)){
                            return;
                        }
                        mLastNetId = netId;
                        // The callback runs off the main thread, so the check is posted to
                        // mHandler. A null handler means the activity is destroyed.
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    receiveWifiConnected();
                                }
                            });
                        }
                    }
                };
                mConnectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);
            }
        }
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A restored page replays that page's clip. A fresh start plays the intro clip and then
        // page 0's clip, whose completion scrolls to page 1. Languages other than zh and en get no
        // audio and so no auto-advance.
        if (mCurrentPosition > 0) {
            onPageChange(mCurrentPosition);
        } else {
            String language = LocaleUtil.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playSound(R.raw.connect_device_ap_and_goback_app, player -> {
                    playSound(R.raw.select_wifi_on_settings, addDelayScrollToNextPageListener(1));
                });
            } else if (language.contains("en")) {
                playSound(R.raw.en_connect_device_ap_and_goback_app, player -> {
                    playSound(R.raw.en_select_wifi_on_settings, addDelayScrollToNextPageListener(1));
                });
            }
        }
    }

    /**
     * Styles the title bar and status bar, and sets up the pager with snapping, sizing and scroll
     * effects. It also fills the step indicator.
     */
    private void initView() {
        // In RTL layouts the back arrow is rotated 180 degrees so it still points backwards.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleIv.setRotation(180);
        }
        mTitleTv.setText(SrcStringManager.SRC_adddevice_network_configuration);
        mSettingTv.setText(SrcStringManager.SRC_adddevice_go_to_set);

        // With ODM_STYLE the title bar is white with dark status bar icons; otherwise the status
        // bar is fully transparent.
        if (ListConstants.ODM_STYLE) {
            mTitleFl.setBackgroundColor(Color.WHITE);
            mTitleTv.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
            mTitleIv.setImageResource(R.mipmap.arrow_left);

            if (StatusBarUtils.isStatusBarEnable(this)) {
                StatusBarUtils.setRootViewFitsSystemWindows(this, true);
                StatusBarUtils.setTranslucentStatus(this);
                StatusBarUtils.setStatusBarColor(this, Color.WHITE);
                StatusBarUtils.setStatusBarDarkTheme(this, true);
            }
        } else {
            StatusBarCompatUtil.setStatusBarFullTransparent(this);
        }

        mGuideRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GuideAdapter adapter = new GuideAdapter(this);
        adapter.setOnItemClickListener(this);
        mGuideRv.setAdapter(adapter);
        adapter.setGuideInfos(mGuideItemInfos);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mGuideRv);

        // The decoration also reports the page stride. The scroll listener below depends on it to
        // turn pixels into page numbers.
        mItemDecoration = new GuideItemDecoration(this);
        mGuideRv.addItemDecoration(mItemDecoration);
        // Scrolls to the restored page, or stays at 0 on first start. The scroll events keep
        // mPageTotalX in step.
        mGuideRv.smoothScrollToPosition(mCurrentPosition);
        mGuideRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Appearance of a side page. The centered page uses scale 1 and alpha 1, and pages in
            // between are interpolated.
            private float mScale = 0.93f;
            private float mAlpha = 0.5f;

            // Last page passed to onPageChange. Settling again on the same page does not replay
            // audio or log time.
            private int mLastPosition = -1;
            private boolean mRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is negated in RTL so the total grows toward later pages in both directions.
                mPageTotalX += (mRtl ? -dx : dx);
                // Page index is total divided by stride, and delta is the remainder. Example: a
                // stride of 900 px and a total of 1350 give page 1 with delta 450, halfway toward
                // page 2.
                int currentPosition = mPageTotalX / mItemDecoration.getItemWidth();
                int delta = mPageTotalX % mItemDecoration.getItemWidth();

                int itemCount = recyclerView.getAdapter().getItemCount();
                if (itemCount > 1) {
                    View child;
                    // Delta 0 means the pager is settled exactly on a page. The centered page is
                    // restored to full size, and each neighbour that exists is shrunk and faded.
                    // The first and last pages have only one neighbour.
                    if (delta == 0) {
                        child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                        if (child != null) {
                            child.setScaleY(1);
                            child.setAlpha(1);
                        }

                        if (currentPosition == 0) {
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
                            if (child != null) {
                                child.setScaleY(mScale);
                                child.setAlpha(mAlpha);
                            }
                        } else if (currentPosition == itemCount - 1) {
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
                            if (child != null) {
                                child.setScaleY(mScale);
                                child.setAlpha(mAlpha);
                            }
                        } else {
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
                            if (child != null) {
                                child.setScaleY(mScale);
                                child.setAlpha(mAlpha);
                            }

                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
                            if (child != null) {
                                child.setScaleY(mScale);
                                child.setAlpha(mAlpha);
                            }
                        }
                    } else {
                        // Moving forward: the current page shrinks linearly toward mScale and the
                        // next page grows toward 1. Example: delta 450 of 900 gives scale 0.965
                        // and alpha 0.75 for both pages.
                        if (dx > 0) {
                            mRightSlide = true;
                            float scale = 1 - 1f * delta / mItemDecoration.getItemWidth() * (1 - mScale);
                            float alpha = 1 - 1f * delta / mItemDecoration.getItemWidth() * (1 - mAlpha);
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                            if (child != null) {
                                child.setScaleY(scale);
                                child.setAlpha(alpha);
                            }

                            scale = mScale + 1f * delta / mItemDecoration.getItemWidth() * (1 - mScale);
                            alpha = mAlpha + 1f * delta / mItemDecoration.getItemWidth() * (1 - mAlpha);
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
                            if (child != null) {
                                child.setScaleY(scale);
                                child.setAlpha(alpha);
                            }
                        } else {
                            // Moving backward: these formulas reduce to the same values as the
                            // forward branch. What differs is mRightSlide, which feeds the timing
                            // codes.
                            mRightSlide = false;
                            float scale = mScale + (1 - 1f * delta / mItemDecoration.getItemWidth()) * (1 - mScale);
                            float alpha = mAlpha + (1 - 1f * delta / mItemDecoration.getItemWidth()) * (1 - mAlpha);
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                            if (child != null) {
                                child.setScaleY(scale);
                                child.setAlpha(alpha);
                            }

                            scale = mScale + 1f * delta / mItemDecoration.getItemWidth() * (1 - mScale);
                            alpha = mAlpha + 1f * delta / mItemDecoration.getItemWidth() * (1 - mAlpha);
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
                            if (child != null) {
                                child.setScaleY(scale);
                                child.setAlpha(alpha);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag by the user turns off audio-driven auto-advance for the rest of this
                // screen.
                if (mAutoScrollNext && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAutoScrollNext = false;
                }

                // When scrolling stops, the settled page is taken from the visible range. Side
                // pages peek in, so the first and last visible pages usually flank the centered
                // one. An even f+l gives the midpoint: for example, 0 and 2 give 1. An odd sum
                // means two pages are visible: page 0 is chosen if it is first, otherwise the last
                // visible one, so 2 and 3 give 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int f = linearLayoutManager.findFirstVisibleItemPosition();
                    int l = linearLayoutManager.findLastVisibleItemPosition();
                    if (f == l) {
                        if (f != mLastPosition) {
                            onPageChange(f);
                            mLastPosition = f;
                        }
                    } else {
                        int currentPosition = (f + l);
                        if (currentPosition % 2 == 0) {
                            currentPosition /= 2;
                            if (currentPosition != mLastPosition) {
                                onPageChange(currentPosition);
                                mLastPosition = currentPosition;
                            }
                        } else {
                            if (f == 0) {
                                if (f != mLastPosition) {
                                    onPageChange(0);
                                    mLastPosition = f;
                                }
                            } else {
                                if (l != mLastPosition) {
                                    onPageChange(l);
                                    mLastPosition = l;
                                }
                            }
                        }
                    }
                }
            }
        });
        int[] resIds = {
                SrcStringManager.SRC_adddevice_scan_code_nav,
                SrcStringManager.SRC_adddevice_even_hotspot_nav,
                SrcStringManager.SRC_adddevice_select_add_nav,
                SrcStringManager.SRC_completion
        };
        String[] titles = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            titles[i] = getSourceString(resIds[i]);
        }
        mProcessPv.setTexts(titles);

        // The step indicator is hidden for devices whose setup info reports QR pairing ability.
        if (mSetupInfo != null && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
            mProcessPv.setVisibility(View.GONE);
        }
    }

    /**
     * Shared with the scroll listener, which divides by its getItemWidth.
     */
    private GuideItemDecoration mItemDecoration;

    /**
     * The back arrow finishes the screen unless onBackClicked reports the press as handled. The
     * settings link stamps mStartSettingTime so that onResume can log the time spent in Wi-Fi
     * settings.
     */
    @OnClick({R2.id.title_iv, R2.id.setting_tv})
    public void onViewClicked(View view) {
        int vId = view.getId();

        if (vId == R.id.title_iv){
            if (!onBackClicked()) {
                finish();
            }
        } else if (vId == R.id.setting_tv) {
            mStartSettingTime = System.currentTimeMillis();
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Logs whole seconds since mStartTime under the given code, then starts a new interval.
     * Integer division truncates, so 2999 ms logs 1 s.
     */
    private void recordPageTime(String page) {
        mEndTime = System.currentTimeMillis();
        long time = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime(page, time);
        mStartTime = mEndTime;
    }

    /**
     * Logs whole seconds spent in system Wi-Fi settings under a fixed code, then moves the start
     * stamp forward.
     */
    private void recordWiFiPage() {
        mEndSettingTime = System.currentTimeMillis();
        long time = (mEndSettingTime - mStartSettingTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("9900", time);
        mStartSettingTime = mEndSettingTime;
    }

    /**
     * Removes only runnables posted with the "next_page" token, leaving the other queued work
     * alone.
     */
    private void cancelDelayScrollToNextPage() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages("next_page");
        }
    }

    /**
     * mAutoScrollNext is read when the clip completes, not when the listener is built, so a drag
     * during playback cancels the advance. The scroll is posted 1 s later under the "next_page"
     * token so cancelDelayScrollToNextPage can remove it, and it is skipped while finishing.
     */
    private MediaPlayer.OnCompletionListener addDelayScrollToNextPageListener(final int page) {
        return mp -> {
            if (mHandler != null && mAutoScrollNext) {
                mHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (!SearchGuidedActivity.this.isFinishing()) {
                            mGuideRv.smoothScrollToPosition(page);
                        }
                    }
                }, "next_page", SystemClock.uptimeMillis() + 1000);
            }
        };
    }

    /**
     * Logs the time of the page just left, cancels any pending auto-advance and plays the clip for
     * the new page. The clip's completion scrolls on to the following page unless this is the last
     * page.
     */
    private void onPageChange(int position) {
        mCurrentPosition = position;
        // Each code is the one onPause uses for the page being left. For example, reaching page 1
        // forward logs page 0's code, and reaching it backward logs page 2's code. Settling on
        // page 0 while moving forward, as on a restore, logs nothing.
        if (mCurrentPosition == 0) {
            if (!mRightSlide) {
                recordPageTime("3021");
            }
        } else if (mCurrentPosition == 1) {
            if (mRightSlide) {
                recordPageTime("3020");
            } else {
                recordPageTime("3022");
            }
        } else if (mCurrentPosition == 2) {
            if (mRightSlide) {
                recordPageTime("3021");
            } else {
                recordPageTime("3023");
            }
        } else if (mCurrentPosition == 3) {
            if (mRightSlide) {
                recordPageTime("3022");
            }
        }

        cancelDelayScrollToNextPage();
        MediaPlayer.OnCompletionListener l = null;
        // The last page gets no listener, so its clip ends without scrolling.
        if (mCurrentPosition < mGuideItemInfos.size() - 1) {
            l = addDelayScrollToNextPageListener(mCurrentPosition + 1);
        }
        String language = LocaleUtil.getInstance().getLocale().getLanguage();
        // Only zh and en have clips; for other languages nothing plays and nothing auto-advances.
        switch (mCurrentPosition) {
            case 0:
                if (language.contains("zh")) {
                    playSound(R.raw.select_wifi_on_settings, l);
                } else if (language.contains("en")) {
                    playSound(R.raw.en_select_wifi_on_settings, l);
                }
                break;
            case 1:
                if (language.contains("zh")) {
                    playSound(R.raw.select_wifi_start_with_ipc, l);
                } else if (language.contains("en")) {
                    playSound(R.raw.en_select_wifi_start_with_ipc, l);
                }
                break;
            case 2:
                if (language.contains("zh")) {
                    playSound(R.raw.connect_device_ap, l);
                } else if (language.contains("en")) {
                    playSound(R.raw.en_connect_device_ap, l);
                }
                break;
            case 3:
                if (language.contains("zh")) {
                    playSound(R.raw.connect_success_return_eseecloud, l);
                } else if (language.contains("en")) {
                    playSound(R.raw.en_connect_success_return_eseecloud, l);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void itemClicked(int index, GuideItemInfo info) {
        mGuideRv.smoothScrollToPosition(index);
    }

    /**
     * Leaving the screen defers any navigation, stops the open scan and logs the time on the
     * current page under that page's code.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
        dismissLoading();

        stopScanDevice();
        if (mCurrentPosition == 0) {
            recordPageTime("3020");
        } else if (mCurrentPosition == 1) {
            recordPageTime("3021");
        } else if (mCurrentPosition == 2) {
            recordPageTime("3022");
        } else if (mCurrentPosition == 3) {
            recordPageTime("3023");
        }
    }

    /**
     * Restarts page timing, and logs the settings time if the user came back from there. A parked
     * action takes precedence and replaces this resume's Wi-Fi check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        if (mStartSettingTime != 0) {
            recordWiFiPage();
        }
        mFocused = true;

        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        } else {
            connectedSSIDHasChange();

            // Already on a device network: the tip is hidden, loading is shown and the check runs
            // after DELAY_TIME.
            if (DeviceTool.isConnectOnIPC(this)) {
                dismissNoConnectDeviceTip();
                showLoading(false);
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doWiFiChangeCheck();
                        }
                    }, DELAY_TIME);
                }
            } else if (mWifiConnectChange.get()) {
                if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
                    return;
                }

                dismissNoConnectDeviceTip();
                showLoading(false);
                mWaitCheckWiFi = true;
                if (mWaitTimer != null) {
                    mWaitTimer.start();
                }
            }
        }
    }

    /**
     * Dismissing the loading view clears the change flag, so a later onResume does not start
     * another wait for the same change.
     */
    @Override
    protected void onLoadingDismiss() {
        super.onLoadingDismiss();
        mWifiConnectChange.set(false);
    }

    /**
     * Tears down in reverse of setup: scroll listeners, handler work, all three tasks, the
     * receiver, the network callback and the wait timer.
     */
    @Override
    protected void onDestroy() {
        mGuideRv.clearOnScrollListeners();
        super.onDestroy();
        if (mGuideItemInfos != null) {
            mGuideItemInfos.clear();
            mGuideItemInfos = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }


        if (mScanLanTask != null) {
            mScanLanTask.release();
            mScanLanTask = null;
        }
        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }
        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }

        if (mDeviceInfos != null) {
            mDeviceInfos.clear();
            mDeviceInfos = null;
        }

        mWifiManager = null;

        dismissNoConnectDeviceTip();
        mNoConnectDialog = null;

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // A non-null connectivity manager means the callback was registered in initData, so
        // unregistering it is valid.
        if (mConnectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
            mConnectivityManager = null;
        }

        if (mWaitTimer != null) {
            mWaitTimer.cancel();
            mWaitTimer = null;
        }
    }

    /**
     * Sets the label to the localized prefix plus the SSID, or hides it when there is none. It
     * returns whether the label text changed. The "unknown ssid" placeholder that Android reports
     * when the name is unavailable counts as no SSID.
     */
    private boolean connectedSSIDHasChange() {
        //更新提示用户当前连接的wifi
        boolean hasChange;
        Object[] currentSSID = NetworkUtil.getCurrentConnectWifi(this);
        if (currentSSID != null && !((String) currentSSID[0]).contains("unknown ssid")) {
            String str = String.format(getSourceString(SrcStringManager.SRC_addevice_current_network) + "%1$s", currentSSID[0]);
            hasChange = !str.equals(mWifiTv.getText().toString());
            mWifiTv.setText(str);
            mWifiTv.setVisibility(View.VISIBLE);
        } else {
            hasChange = !TextUtils.isEmpty(mWifiTv.getText().toString());
            mWifiTv.setText("");
            mWifiTv.setVisibility(View.INVISIBLE);
        }
        return hasChange;
    }

    /**
     * Builds the "not connected to the device hotspot" tip once, with a title, content and a
     * single confirm button. Later calls only show it again if it is hidden.
     */
    private void showNoConnectDeviceTip() {
        if (mNoConnectDialog == null) {
            mNoConnectDialog = new CommonTipDialog(this);
            mNoConnectDialog.show();
            mNoConnectDialog.mTitleTv.setVisibility(View.VISIBLE);
            mNoConnectDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mNoConnectDialog.mTitleTv.setTextSize(16);
            mNoConnectDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c2));
            mNoConnectDialog.setTitleTopMargin(14);
            mNoConnectDialog.mContentTv.setText(SrcStringManager.SRC_addevice_disconnect_hotspot);
            mNoConnectDialog.setContentMargins(35, 21, 35, 23);

            mNoConnectDialog.hideCancelBtn();

            mNoConnectDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

        }

        if (!mNoConnectDialog.isShowing()) {
            mNoConnectDialog.show();
        }
    }

    private void dismissNoConnectDeviceTip() {
        if (mNoConnectDialog != null && mNoConnectDialog.isShowing()) {
            mNoConnectDialog.dismiss();
        }
    }

    /**
     * SEARCH_DEVICE_1 means the targeted search found the device. Loading ends, and the next
     * screen is chosen: QR pairing ability or a serial starting with "JAB" leads to the reset
     * page, anything else to preview.
     */
    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean finish) {
        super.onTaskChanged(tag, object, finish);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (object != null) {
                mSetupInfo = (DeviceSetupInfo) object;
            }
            dismissLoading();
            if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                gotoBatteryResetPage();
            } else {
                String serialId = mSetupInfo.getSerialId();
                if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                    gotoBatteryResetPage();
                } else {
                    gotoPreviewPage();
                }
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // Open-scan results are handled on the handler thread. mScanTaskRunning is checked
            // again inside, because a stop may happen between posting and running. Only a
            // single-channel device is taken; the first one stops the scan and is added.
            // Conversion failures are ignored.
            if (mUnknownID && mHandler != null && mScanTaskRunning) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(object);
                            if (lanDeviceInfo == null) {
                                return;
                            }

                            // An ID parsed from the device ID replaces the one the LAN reply
                            // carried.
                            String id = DeviceTool.getEseeIdFromSSID(lanDeviceInfo.getDeviceID());
                            if (!TextUtils.isEmpty(id)) {
                                //如果有ID，使用自带的ID
                                lanDeviceInfo.setEseeId(id);
                            }

                            if (lanDeviceInfo.getChannelCount() == 1) {
                                if (mScanTaskRunning) {
                                    stopScanDevice();
                                    addCommonDevice(lanDeviceInfo);
                                }
                            }
                        } catch (Exception ignore) {}
                    }
                });
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // The list is kept for the duplicate check. A null list becomes empty so mDeviceInfos
            // still marks the request as done.
            if (mUnknownID) {
                DeviceListInfo info = (DeviceListInfo) object;
                if (info != null) {
                    mDeviceInfos = info.getList();

                    if (mDeviceInfos == null) {
                        mDeviceInfos = new ArrayList<>();
                    }
                }
            }
        }
    }

    /**
     * Starts the targeted search for mSetupInfo with a 5000 timeout and hides the tip. A search
     * that is already running is asked to stop and is re-executed with 1000 as the first exec
     * argument rather than 0.
     */
    private void getDeviceInfoByDeviceWifi() {
        if (mNoConnectDialog != null && mNoConnectDialog.isShowing()) {
            mNoConnectDialog.dismiss();
        }
        if (mScanLanTask == null) {
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1, 5000);
            mScanLanTask.setCallback(this);
        } else {
            if (mScanLanTask.isRunning()) {
                mScanLanTask.requestStop();
                mScanLanTask.exec(1000, mSetupInfo, true, false, false, false);
                return;
            }
        }
        mScanLanTask.exec(0, mSetupInfo, true, false, false, false);
    }

    /**
     * Errors end loading. A failed open scan is marked stopped. A failed list request leaves an
     * empty list, so the duplicate check passes and no retry happens.
     */
    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        super.onTaskError(tag, object);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            dismissLoading();
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (mUnknownID) {
                dismissLoading();
                mScanTaskRunning = false;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (mUnknownID) {
                mDeviceInfos = new ArrayList<>();
            }
        }
    }

    /**
     * Returning true ends waiting for the task. The targeted search ends once the wait reaches
     * twice its timeout duration. The open scan ends from 9995 ms, because 5 is added before
     * comparing with DELAY_TIME_SEARCH. Other cases defer to the base class.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long ait4Time) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (ait4Time >= mScanLanTask.getTimeoutDuration() * 2) {
                dismissLoading();
                return true;
            }
        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (mUnknownID && (ait4Time + 5) >= DELAY_TIME_SEARCH) {
                dismissLoading();
                mScanTaskRunning = false;
                return true;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (mUnknownID) {
                mDeviceInfos = new ArrayList<>();
            }
        }
        return super.onTaskTimeout(tag, object, ait4Time);
    }

    /**
     * Opens the live preview at most once, after clearing private info from the setup info. The
     * flag is set before the focus check, so a parked launch still blocks other navigation.
     */
    private void gotoPreviewPage() {
        if (mSetupInfo == null) {
            return;
        }

        if (mPreview.get()) {
            return;
        }

        mPreview.set(true);
        mSetupInfo.setPrivateInfo(null);

        if (mFocused) {
            Intent intent = new Intent(SearchGuidedActivity.this, PreViewDeviceVideoActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    Intent intent = new Intent(context, PreViewDeviceVideoActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    /**
     * A parked action. onResume runs it with the activity as context and then clears it.
     */
    public interface DelayTask {
        void doTask(Context context);
    }

    /**
     * Same guard and deferral as gotoPreviewPage, but it opens the reset screen without
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void gotoBatteryResetPage() {
        if (mSetupInfo == null) {
            return;
        }

        if (mPreview.get()) {
            return;
        }
        mPreview.set(true);
        mSetupInfo.setPrivateInfo(null);

        if (mFocused) {
            Intent intent = new Intent(this, ResetQrPairDeviceActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            startActivity(intent);
            finish();
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    Intent intent = new Intent(context, ResetQrPairDeviceActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    /**
     * Same guard and deferral, but it opens the pairing success screen with "bundle_local_mode"
     * set to true.
     */
    private void gotoQrPairSetting() {
        if (mSetupInfo == null) {
            return;
        }

        if (mPreview.get()) {
            return;
        }
        mPreview.set(true);
        mSetupInfo.setPrivateInfo(null);

        if (mFocused) {
            Intent intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            intent.putExtra("bundle_local_mode", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    Intent intent = new Intent(SearchGuidedActivity.this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    intent.putExtra("bundle_local_mode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    /**
     * Rejects a device whose ID is already in the account's list. Otherwise it builds setup info
     * from the LAN reply with user "admin" and an empty password, then navigates.
     */
    private void addCommonDevice(LanDeviceInfo lanDeviceInfo) {
        if (mDeviceInfos != null) {
            for (DeviceInfo info : mDeviceInfos) {
                if (!TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(lanDeviceInfo.getEseeId())) {
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_already_exists);
                    return;
                }
            }
        }

        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(lanDeviceInfo.getEseeId());
        mSetupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(lanDeviceInfo.getDeviceID());

        // The serial is "JA" plus the device ID, so the "JAB" check below matches device IDs
        // starting with "B", unless handleMulticastData changes the serial.
        mSetupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());

        //先默认配置为IPC
        mSetupInfo.setDeviceType(0);
        // The type taken from the LAN reply is overwritten with 0, or with 46 for device IDs
        // starting with "F". handleMulticastData runs after this and may adjust the result.
        if (!TextUtils.isEmpty(lanDeviceInfo.getDeviceID()) && lanDeviceInfo.getDeviceID().startsWith("F")) {
            mSetupInfo.setDeviceType(46);
        }
        DeviceHelper.handleMulticastData(lanDeviceInfo, mSetupInfo);

        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        String id = mSetupInfo.getSerialId();
        if (!TextUtils.isEmpty(id) && id.startsWith("JAB")) {
            gotoBatteryResetPage();
        } else {
            gotoPreviewPage();
        }
    }

    /**
     * Only used when there is no known device. The flag is set even if the task is already
     * running, so its results are accepted.
     */
    private void startScanDevice() {
        if (!mUnknownID) {
            return;
        }

        if (!mScanTaskRunning) {
            mScanTaskRunning = true;
            if (mLanScanTask != null && !mLanScanTask.isRunning()) {
                Object[] array = new Object[] {null, true, false, false, false };
                mLanScanTask.exec(0, array);
            }
        }
    }

    /**
     * The flag is cleared first, so results already in flight are dropped by onTaskChanged.
     */
    private void stopScanDevice() {
        if (!mUnknownID) {
            return;
        }

        mScanTaskRunning = false;
        if (mLanScanTask != null && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    /**
     * Empty override, so the base class binds no back handling; the title arrow goes through
     * onViewClicked instead.
     */
    @Override
    protected void bindBack() {}

    /**
     * Marks any network state change after the first second as a Wi-Fi change. Below API 21 it
     * also calls receiveWifiConnected on the first connected report and on each change to
     * connected. When Wi-Fi is switched off it refreshes the SSID label.
     */
    private class WiFiStateBroadcastReceiver extends BroadcastReceiver {

        /**
         * Last seen connected state. Null until the first report, so that report alone can trigger
         * a connect.
         */
        private AtomicBoolean mState;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if ((System.currentTimeMillis() - mCreateTime) < 1000) {
                    return;
                }
                mWifiConnectChange.set(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        boolean connected = info.isConnected();
                        if (mState == null) {
                            mState = new AtomicBoolean(connected);
                            if (connected) {
                                receiveWifiConnected();
                            }
                        } else if (mState.get() != connected) {
                            mState.set(connected);
                            if (connected) {
                                receiveWifiConnected();
                            }
                        }
                    }
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    if (isFinishing()) {
                        return;
                    }
                    connectedSSIDHasChange();
                }
            }
        }
    }

    /**
     * Shared entry for connect events. It is ignored during the first second and after navigation,
     * and it refreshes the label. In the foreground it shows loading and checks now; otherwise the
     * check is parked for onResume.
     */
    private void receiveWifiConnected() {
        if ((System.currentTimeMillis() - mCreateTime) < 1000) {
            return;
        }
        if (mPreview.get()) {
            return;
        }
        connectedSSIDHasChange();
        if (mFocused) {
            dismissNoConnectDeviceTip();
            showLoading(false);
            doWiFiChangeCheck();
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    dismissNoConnectDeviceTip();
                    showLoading(false);
                    doWiFiChangeCheck();
                }
            };
        }
    }

    /**
     * Ends any pending wait and clears the change flag. On a device network it starts the open
     * scan or the targeted search. Otherwise loading ends and the tip dialog appears.
     */
    private void doWiFiChangeCheck() {
        if (mWaitCheckWiFi) {
            mWaitCheckWiFi = false;
            if (mWaitTimer != null) {
                mWaitTimer.cancel();
            }
        }

        if (mWifiConnectChange.get()) {
            mWifiConnectChange.set(false);
        }

        if (DeviceTool.isConnectOnIPC(SearchGuidedActivity.this)) {
            if (mUnknownID) {
                startScanDevice();
            } else {
                getDeviceInfoByDeviceWifi();
            }
        } else {
            dismissLoading();
            showNoConnectDeviceTip();
        }
    }

    /**
     * Ends the background-change wait: if no connect event arrived within DELAY_TIME_SEARCH,
     * loading is dismissed and the change flag cleared.
     */
    private class WaitTimer extends CountDownTimer {

        public WaitTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mWaitCheckWiFi) {
                dismissLoading();
                if (mWifiConnectChange.get()) {
                    mWifiConnectChange.set(false);
                }
            }
        }
    }

    /**
     * Creates the list task lazily and requests the list only while none has been stored. A
     * running request is stopped before a new one is executed with the access token.
     */
    private void getDeviceList() {
        if (mListTask == null) {
            mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            mListTask.setCallback(this);
        }
        if (mListTask == null || mDeviceInfos != null) {
            return;
        }
        if (mListTask.isRunning()) {
            mListTask.requestStop();
        }
        //已登录的用户，直接在服务器中获取设备列表
        mListTask.exec(0, mAccessToken, null, true);
    }

    /**
     * Sizes every page to the parent width minus 2 × (31 + 22) dp. The gap between pages is 11 dp
     * on each side, and outer edges get 53 dp so the first and last pages sit centered. On a 360
     * dp wide list a page is 254 dp wide, and each neighbour shows 31 dp.
     */
    public class GuideItemDecoration extends RecyclerView.ItemDecoration {
        private float mPageMargin = 22;
        private float mLeftPageVisibleWidth = 31;
        private Context mContext;
        private int mItemWidth = -1;
        private int mItemHeight = -1;
        private boolean mRtl;

        public GuideItemDecoration(Context context) {
            mContext = context;
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                mRtl = true;
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int p = parent.getChildAdapterPosition(view);
            int c = parent.getAdapter().getItemCount();

            // Width and height are taken from the parent on the first call and kept for all later
            // calls.
            if (mItemWidth == -1) {
                mItemWidth = parent.getWidth() - (int) DisplayUtil.dip2px(mContext, (mLeftPageVisibleWidth + mPageMargin) * 2);
            }

            if (mItemHeight == -1) {
                mItemHeight = parent.getHeight();
            }

            int left;
            int right;
            if (p == 0) {
                left = (int) DisplayUtil.dip2px(mContext, mPageMargin + mLeftPageVisibleWidth);
                right = (int) DisplayUtil.dip2px(mContext, mPageMargin / 2);
            } else if (p == c - 1) {
                left = (int) DisplayUtil.dip2px(mContext, mPageMargin / 2);
                right = (int) DisplayUtil.dip2px(mContext, mPageMargin + mLeftPageVisibleWidth);
            } else {
                left = (int) DisplayUtil.dip2px(mContext, mPageMargin / 2);
                right = (int) DisplayUtil.dip2px(mContext, mPageMargin / 2);
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // In RTL the start and end margins are swapped, so the first page still gets the wide
            // margin on its outer edge.
            if (mRtl) {
                params.setMargins(right, 0, left, 0);
            } else {
                params.setMargins(left, 0, right, 0);
            }
            params.width = mItemWidth;
            view.setLayoutParams(params);
        }

        /**
         * Page stride in pixels: the item width plus the 22 dp gap formed by two 11 dp margins.
         * The scroll listener divides by this value.
         */
        public int getItemWidth() {
            return (int) DisplayUtil.dip2px(mContext, mPageMargin) + mItemWidth;
        }

        public int getItemHeight() {
            return mItemHeight;
        }
    }
}
