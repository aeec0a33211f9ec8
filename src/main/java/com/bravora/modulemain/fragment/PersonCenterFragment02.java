/*
 * Builds and runs the personal-centre tab: a header or an info row for the user, a RecyclerView of
 * rows chosen from ODM configuration and cached settings, and the app-update flow behind the
 * version rows. onCreateView picks one of two layouts, then initODMInfo fills the static flags
 * that initList reads, and initData loads the user, the version state and any DownloadManager job
 * left over from an earlier run. Update checks start on a click or at startup, report back through
 * mHandler messages, and pass their results to OnVersionUpdateListener. Downloads run either
 * through the system DownloadManager (polled by mQueryRunnable and ended by DownloadReceiver) or
 * through AppVersionDownloadThread instances that report to onUpdateProgress. onDestroy must stop
 * all of these before it clears mContext, because every callback checks mContext or the fragment
 * state before touching views.
 */
package com.bravora.modulemain.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.WeChatInfo;
import com.dalvafen.modulelogin.util.VersionDownloadHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.UpdateLoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.NotificationUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.PersonItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 个人中心
 */

public class PersonCenterFragment02 extends BaseFragment implements PersonItemRecyclerAdapter.OnClickPersonItemListener, AppVersionDownloadThread.OnUpdateApkListener, CloudRefreshEvent.OnCloudRefreshListener, View.OnClickListener {

    private static final String TAG = "PersonCenterFragment02";
    private boolean isDifferentStyle = false;

    private static final int CHECK_BACKSTAGE = 0;
    /**
     * These three values name the download channel. They are passed to AppVersionDownloadThread,
     * used as indices for NotificationUtil.getNotification, and reused as notification ids, so
     * each channel keeps its own progress notification.
     */
    private static final int OFFICIAL_UPDATE = 0;
    private static final int TRIAL_UPDATE = 1;
    private static final int BIT32UPDATE = 2;

    /**
     * These values serve as mHandler message codes. CHECK_DOWNLOAD (1) and CHECK_FAILURE (2) are
     * also passed to OnVersionUpdateListener as the state argument, where 1 carries an APK path
     * and 2 carries an empty string.
     */
    private static final int CHECK_SUCCESS = 0;
    private static final int CHECK_DOWNLOAD = 1;
    private static final int CHECK_FAILURE = 2;
    private static final int CHECK_INSTALL = 3;
    // 云存储是否可用
    private static boolean isShowCloud;

    /**
     * 个人信息项
     */
    private static boolean supportInformationItem = false;
    /**
     * The row flags and the two URLs are static and are recomputed by initODMInfo on every
     * onCreateView. A new instance of this fragment therefore starts from the last computed values
     * until initODMInfo runs again.
     */
    private static boolean isSupportHorizontalItem = true;
    private static boolean isSupportSetting = true, isSupportRecord = true, isSupportShare = true,
                                    isSupportDemoCenter = true, isSupportHelp = true, isSupportStatement = true,
                                    isSupportPrivacy = true, isSupportCompany = true;

    /**
     * These URLs come from JAMe. When one is non-empty, initList adds an H5 row, and onClickItem
     * opens that URL for logged-in users.
     */
    private static String sHomeUrl = "", sStoreUrl = "";

    private UserCache mUserCache;
    private JAODMManager mODMManager;
    private JAODMConfigInfo mJaodmConfigInfo;
    @BindView(R2.id.recyclerView)
    JARecyclerView mRecyclerView;
    private TextView userNameTv;
    private MultiShapeView userThumbSv;
    private TextView userLastDateTv;
    private TextView userInformationTv;

    /**
     * mVersion is the installed version name. mUpgradeVersion is empty until a check succeeds,
     * then holds either the server's newer version or a copy of mVersion, and checkAppUpdate
     * compares the two to decide whether an update exists.
     */
    private String mVersion;
    private String mUpgradeVersion;
    private String mVersionUrl;
    private String mUpgradeDes = "";
    /**
     * isCheckVersion becomes true once the server has answered without error. Later non-user
     * checks then return early, and user checks reuse the cached result instead of calling the
     * server again.
     */
    private boolean isCheckVersion;
    /**
     * isVersionChecking is true while a server request is in flight, so overlapping calls to
     * checkAppUpdate return at once instead of sending duplicate requests.
     */
    private boolean isVersionChecking = false;

    private CommonTipDialog mLoginAlertDialog;
    private UpdateLoadingDialog mUpdateDialog;
    private AlertDialog mTrialAlertDialong;

    private PersonItemRecyclerAdapter mAdapter;
    /**
     * The listener set by the host receives update availability, install-ready paths and failures.
     * With a forced upgrade it also receives download progress.
     */
    private OnVersionUpdateListener mOnVersionUpdateListener;
    NotificationUtil notificationUtil;
    Notification.Builder updateBuilder;
    Notification.Builder betaUpdateBuilder;
    Notification.Builder bit32UpdateBuilder;
    /**
     * There is one download thread per channel. onDestroy and the cancel buttons stop a thread
     * only when it is non-null and still running.
     */
    AppVersionDownloadThread thread;
    AppVersionDownloadThread trialThread;
    AppVersionDownloadThread bit32Thread;

    /**
     * mHttpTag holds the handle of the last request started through OpenAPIManager, or 0. Both
     * checkAppUpdate and getFeedBackStatus write it, so it refers to whichever of the two was
     * started last, and onDestroy cancels that one.
     */
    private long mHttpTag;

    /**
     * hasDownloadNewVersion is set when an official download completes or when the cached APK's
     * MD5 matches the server's. With it set, a user check offers installation instead of another
     * download.
     */
    private boolean hasDownloadNewVersion = false;
    private boolean isTrialVersionDownloading = false;
    private boolean isBit32VersionDownloading = false;
    /**
     * mIsUiDownloading is set when checkDownStatus finds a DownloadManager job still in progress.
     * It stops the MD5 mismatch branch of checkAppUpdate from deleting the APK file while that job
     * may be writing it.
     */
    private boolean mIsUiDownloading;
    /**
     * mUseDownLoadManager is decided once in initData. When true, official updates go through the
     * system DownloadManager; otherwise they use AppVersionDownloadThread. Trial and 32-bit
     * downloads use threads in both cases.
     */
    private boolean mUseDownLoadManager;
    /**
     * mIsForceUpgrade comes from the server's force field. It is forwarded with every listener
     * callback, and only when it is set are progress values passed to onProgress.
     */
    private boolean mIsForceUpgrade;
    private DownloadManager mDownloadManager;
    private DownloadReceiver mDownloadReceiver;
    /**
     * mQueryRunnable is created once by listenerToDownloadStatus and reposts itself on mHandler to
     * poll DownloadManager. It is removed in onDestroy.
     */
    private Runnable mQueryRunnable;
    /**
     * mDownloadRetryCount counts consecutive polls that found the download paused while waiting
     * for network. It is reset to 0 whenever a poll sees STATUS_RUNNING, and when a new download
     * is queued.
     */
    private int mDownloadRetryCount;

    @BindView(R2.id.person_center_ll)
    LinearLayout personCenterLl;
    /**
     * With post-increment, the cancel branch runs when the counter already equals 10 before
     * incrementing. At the poll interval of one second, that is roughly the eleventh consecutive
     * wait-for-network poll.
     */
    private static final int DOWNLOAD_APK_MAX_RETRY_COUNT = 10;

    /**
     * mInterceptor is fetched in initData. Its flag is raised with id 1 while an official download
     * runs, and lowered on every path that ends that download.
     */
    private ProcessDetectHelper.DetectInterceptor mInterceptor;

    /**
     * mHandler is created while the fragment is constructed, so it runs on that thread's looper.
     * Network callbacks and download threads post here before touching views, and arg1 == 1 marks
     * a check the user started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // A successful check that finds no newer version shows "latest version" only for
                // user-started checks (arg1 == 1). The timer closes that dialog after 3 s.
                case CHECK_SUCCESS: {
                    if (msg.arg1 == 1) {
                        showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_me_version_latest));
                        new MyCountDownTimer(3000, 1000).start();
                    }
                }
                break;
                // A newer version exists but no matching APK is cached. The version row is reset,
                // and the listener is notified only when VersionDownloadHelper says today's prompt
                // is due; a forced upgrade is passed to it as well.
                case CHECK_DOWNLOAD: {
                    updateView(KeyType.TypeVersion, true, 0);
                    if (VersionDownloadHelper.todayNeedShowDialog(mIsForceUpgrade)) {
                        if (mOnVersionUpdateListener != null) {
                            mOnVersionUpdateListener.onVersionUpdate(0, mUpgradeDes, mIsForceUpgrade);
                        }
                    }
                }
                break;
                // Failures stay silent for background checks. For user clicks they show the
                // failure dialog.
                case CHECK_FAILURE: {
                    if (msg.arg1 == 1) {
                        showUpdateNoticeDialog(true);
                    }
                }
                break;
                case CHECK_INSTALL:
                    // 本地已有校验通过的新版本安装包
                    updateView(KeyType.TypeVersion, true, 0);
                    if (mOnVersionUpdateListener != null) {
                        mOnVersionUpdateListener.onVersionUpdate(1, getExistApkPath(), mIsForceUpgrade);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private KeyType mCurrentType;
    /**
     * mIsFirstResume lets the first onResume delay the unread-help check by 3 s, while every later
     * resume checks at once.
     */
    private boolean mIsFirstResume = true;

    /**
     * The ODM_STYLE layout has its own header, with name, avatar, last-access time and quick
     * buttons, wired here by hand. The other layout shows the user inside the list instead. Both
     * layouts then go through ButterKnife and the shared init steps in this order: flags, list,
     * data, then network broadcast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ListConstants.ODM_STYLE) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_person_center_layout_forstyle, null);
            //设置控件
            userNameTv = mRootView.findViewById(R.id.user_name_tv);
            userThumbSv = mRootView.findViewById(R.id.user_thumb_sv);
            userLastDateTv = mRootView.findViewById(R.id.user_last_date_tv);
            userInformationTv = mRootView.findViewById(R.id.user_information_tv);
            personCenterLl = mRootView.findViewById(R.id.person_center_ll);

            userNameTv.setSelected(true);
            // In right-to-left locales the header arrow is flipped so it points toward the reading
            // direction.
            if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())== LayoutDirection.RTL){
                ImageView userArrowIv = mRootView.findViewById(R.id.user_arrow_iv);
                userArrowIv.setRotation(180f);
            }
            //通用控件
            LinearLayout mainPersonInfoLl = mRootView.findViewById(R.id.main_person_info_ll);
            LinearLayout capture = mRootView.findViewById(R.id.person_capture_ll);
            LinearLayout cloud = mRootView.findViewById(R.id.person_yunstore_ll);
            LinearLayout setting = mRootView.findViewById(R.id.person_setting_ll);
            ImageView infoBgIv = mRootView.findViewById(R.id.info_bg_iv);
            mainPersonInfoLl.setOnClickListener(this);
            capture.setOnClickListener(this);
            int version = android.os.Build.VERSION.SDK_INT;
            //Android 11 以下
            if(version< Build.VERSION_CODES.R){
                int minHeight = StatusBarCompatUtil.getStatusBarHeight(mContext);
                int defaultMinHeight = mainPersonInfoLl.getMinimumHeight();
                mainPersonInfoLl.setMinimumWidth(0);
                mainPersonInfoLl.setMinimumHeight(minHeight + defaultMinHeight);
                ViewGroup.LayoutParams infoBgIvParams = infoBgIv.getLayoutParams();
                if (infoBgIvParams != null) {
                    infoBgIvParams.height = (int) (minHeight + DisplayUtil.dip2px(mContext, 190));
                    infoBgIv.setLayoutParams(infoBgIvParams);
                }
            }
            // The header cloud button is hidden, with no listener, when cloud storage is disabled
            // in HabitCache. initList also never adds a list cloud row in this style.
            if (!HabitCache.enableCloudStore()) {
                cloud.setVisibility(View.GONE);
            } else {
                cloud.setOnClickListener(this);
            }
            setting.setOnClickListener(this);
            // When isShowPicVideo is true, the photos/recordings button is hidden. initList
            // applies the same check to its photos/recordings row.
            if (JAODMManager.mJAODMManager.getJaMe().isShowPicVideo()) {
                capture.setVisibility(View.GONE);
            }
            //文字
            TextView captureTv = mRootView.findViewById(R.id.person_capture_tv);
            TextView cloudTv = mRootView.findViewById(R.id.person_yunstore_tv);
            TextView settingTv = mRootView.findViewById(R.id.person_setting_tv);
            captureTv.setText(
                    getSourceString(SrcStringManager.SRC_photos) + "/" + getSourceString(SrcStringManager.SRC_record));
            cloudTv.setText(SrcStringManager.SRC_my_store);
            settingTv.setText(SrcStringManager.SRC_setting);
            userInformationTv.setText(SrcStringManager.SRC_userInfo);
        } else {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_person_center_layout_02, null);
        }
        // The bind runs for both layouts. It fills mRecyclerView and personCenterLl, and the
        // ODM_STYLE branch has already found personCenterLl by hand.
        ButterKnife.bind(this, mRootView);
        //获得ODM配置文件
        mJaodmConfigInfo = JAODMManager.mJAODMManager.getJaodmConfigInfo();
        mODMManager = JAODMManager.mJAODMManager;
        initODMInfo();
        initView();
        initData();
        registerBroadcast();
        return mRootView;
    }

    /**
     * This runs on every visibility change. When the tab becomes visible, the help-unread check is
     * triggered as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateView(KeyType.TypeCloud);
        if (isVisibleToUser) {
            checkSupportHelpUnread();
        }
    }

    /**
     * On the first resume the check is delayed by 3000 ms through mHandler. onDestroy's
     * removeCallbacksAndMessages drops that delayed check if the fragment dies first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsFirstResume) {
            // 第一次回显延时3s检查
            mIsFirstResume = false;
            mHandler.postDelayed(this::checkSupportHelpUnread, 3000);
        } else {
            checkSupportHelpUnread();
        }
    }

    /**
     * The order of teardown matters. Threads and dialogs are stopped first, then the pending HTTP
     * call, receivers and handler callbacks are removed, and mContext is cleared last, because
     * unregisterReceiver and the download helpers still need it.
     */
    @Override
    public void onDestroy() {
        CloudRefreshEvent.getInstance().clearListener(this);

        if (thread != null && thread.isRunning()) {
            thread.cancelDownload();
        }

        if (trialThread != null && trialThread.isRunning()) {
            trialThread.cancelDownload();
        }
        if (bit32Thread != null && bit32Thread.isRunning()) {
            bit32Thread.cancelDownload();
        }

        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        super.onDestroy();
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
        // mBroadcastReceiver is registered unconditionally in onCreateView, so it is unregistered
        // here once.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        unregisterDownloadManagerListener();
        if (mQueryRunnable != null) {
            mHandler.removeCallbacks(mQueryRunnable);
            mQueryRunnable = null;
        }
        // Passing null clears every pending message and runnable, including the delayed
        // first-resume check and any posted UI updates from worker threads.
        mHandler.removeCallbacksAndMessages(null);
        mInterceptor = null;

        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }
        mDownloadManager = null;
        // Posted callbacks check mContext == null, so clearing it makes late network or download
        // results return without touching views.
        mContext = null;
    }

    /**
     * 处理ODM配置
     */
    private void initODMInfo() {
        // A horizontal-item value of 0 disables the horizontal row, and any other value enables
        // it.
        if (mODMManager.getJaMe().getHorizontalItem() == 0) {
            isSupportHorizontalItem = false;
        } else {
            isSupportHorizontalItem = true;
        }
        int listItem = mODMManager.getJaMe().getListItem();
        // A list-item value of 0 means the built-in defaults apply: setting, share and help rows
        // shown; privacy, company and statement rows hidden; record shown only without the
        // horizontal row. Any other value gives each row the flag RegularUtil.binaryValue returns
        // for its position: 0, 3, 4, 5, 6, 7 and 8.
        if (listItem == 0) {
            isSupportSetting = true;
            isSupportRecord = isSupportHorizontalItem ? false : true;
            isSupportShare = true;
            isSupportHelp = true;
            isSupportPrivacy = false;
            isSupportCompany = false;
            isSupportStatement = false;
        } else {
            // 录制已放入横向列表显示则不显示
            isSupportRecord = isSupportHorizontalItem ? false : RegularUtil.binaryValue(listItem, 0);
            isSupportSetting = RegularUtil.binaryValue(listItem, 3);
            isSupportShare = RegularUtil.binaryValue(listItem,4);
            isSupportHelp = RegularUtil.binaryValue(listItem, 5);
            isSupportPrivacy = RegularUtil.binaryValue(listItem, 6);
            isSupportCompany = RegularUtil.binaryValue(listItem, 7);
            isSupportStatement = RegularUtil.binaryValue(listItem, 8);
        }

        // Outside local mode the information row is always enabled, whatever isHideInformationItem
        // says. Only local mode honours the ODM setting.
        JAMe jaMe = mODMManager.getJaMe();
        if (jaMe != null) {
            supportInformationItem = !jaMe.isHideInformationItem();
            if (!OpenAPIManager.getInstance().isLocalMode()) {
                supportInformationItem = true;
            }
            sHomeUrl = jaMe.getHomeUrl();
            sStoreUrl = jaMe.getStoreUrl();
        }

    }

    NetworkBroadcastReceiver mBroadcastReceiver;

    /**
     * isDifferentStyle picks the background colour and is handed to the adapter. initList also
     * uses it to decide whether to add the demo-centre row.
     */
    private void initView() {
        if(ListConstants.ODM_DIFFERENT_STYLE){
            isDifferentStyle = true;
            personCenterLl.setBackgroundColor(getResources().getColor(R.color.src_c8));
        }else {
            isDifferentStyle = false;
            personCenterLl.setBackgroundColor(getResources().getColor(R.color.src_c4));
        }
        // The adapter must be created and attached before initList adds rows to it, and before
        // updateView, which returns early while mAdapter is null.
        mAdapter = new PersonItemRecyclerAdapter(mContext,isDifferentStyle);

        mAdapter.setOnClickPersonItemListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(mContext,
                getResources().getColor(R.color.src_line_c9),
                getResources().getDimensionPixelOffset(R.dimen.common_utils_divider_height),
                getResources().getDimensionPixelOffset(R.dimen.common_utils_padding_left), 0));

        initList();
    }


    /**
     * Rows are appended in the order of the blocks below, so moving a block changes the on-screen
     * order. The version row is always added, and the system-message row is always added. Other
     * rows depend on the static flags, the ODM_STYLE and ODM_DIFFERENT_STYLE switches, and the
     * settings list in the ODM config.
     */
    private void initList() {
        // In ODM_STYLE the header already shows the user, so the list info row is skipped.
        if (supportInformationItem && !ListConstants.ODM_STYLE) {
            mAdapter.addInfoItem();
        }

        if (isSupportHorizontalItem) {
            mAdapter.addHorizontalItem();
        }
        if (!TextUtils.isEmpty(sHomeUrl)) {
            mAdapter.addClickItem(R.mipmap.logo, KeyType.TypeOdmHome, getSourceString(SrcStringManager.SRC_person_companyInfo));
        }
        if (!TextUtils.isEmpty(sStoreUrl)) {
            mAdapter.addClickItem(R.mipmap.logo, KeyType.TypeOdmStore, getSourceString(SrcStringManager.SRC_my_store));
        }
        // The cloud row needs cloud storage enabled in HabitCache. A bottom-add-device value of 0
        // hides the row; otherwise the row is hidden when RegularUtil.binaryValue reports position
        // 5 of that value.
        if (HabitCache.enableCloudStore()) {
            int cloud = mODMManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
            if (cloud == 0) {
                isShowCloud = false;
            } else {
                isShowCloud = !RegularUtil.binaryValue(cloud, 5);
            }
            // The ODM_STYLE header has its own cloud button, so the list row is suppressed there
            // even when the config would allow it.
            if (ListConstants.ODM_STYLE) {
                isShowCloud = false;
            }
            if (isShowCloud) {
                mAdapter.addClickItem(R.mipmap.icon_profile_clound, KeyType.TypeCloud, getSourceString(SrcStringManager.SRC_my_store));
            }

        }
        //===================增加系统消息===========
        mAdapter.addSystemMessageItem(R.mipmap.icon_me_system_news, KeyType.TypeSystemMessage, getSourceString(SrcStringManager.SRC_person_system_message), false, false);
        // Settings and photos/recordings rows are list rows only outside ODM_STYLE, because that
        // layout's header offers both as buttons.
        if (isSupportSetting && !ListConstants.ODM_STYLE) {
            mAdapter.addClickItem(R.mipmap.icon_profile_setting, KeyType.TypeSetting, getSourceString(SrcStringManager.SRC_setting));
        }
        if (isSupportRecord && !ListConstants.ODM_STYLE) {
            if (!JAODMManager.mJAODMManager.getJaMe().isShowPicVideo()) {
                mAdapter.addClickItem(R.mipmap.icon_profile_cut, KeyType.TypeResource, getSourceString(SrcStringManager.SRC_photos) + "/" + getSourceString(SrcStringManager.SRC_record));
            }
        }
        if (isSupportShare) {
            mAdapter.addClickItem(R.mipmap.icon_profile_share, KeyType.TypeShare, getSourceString(SrcStringManager.SRC_me_device_share));
        }

        // isSupportDemoCenter is never changed in this class, so the demo-centre row depends only
        // on isDifferentStyle.
        if (isDifferentStyle && isSupportDemoCenter) {
            mAdapter.addClickItem(R.mipmap.tab_demo_pre, KeyType.TypeDemoCenter, getSourceString(SrcStringManager.SRC_square));
        }
        if (isSupportHelp) {
            mAdapter.addClickItem(R.mipmap.icon_profile_help, KeyType.TypeHelp, getSourceString(SrcStringManager.SRC_me_help));
        }
        if (isSupportCompany) {
            mAdapter.addClickItem(R.mipmap.icon_profile_company, KeyType.TypeIntro, getSourceString(SrcStringManager.SRC_person_companyInfo));
        }
        if (isSupportPrivacy) {
            mAdapter.addClickItem(R.mipmap.icon_profile_privacy, KeyType.TypePrivacy, getSourceString(SrcStringManager.SRC_person_privacyPolicy));
        }
        // Each settings entry adds at most one row, and entries keep their config order. A
        // "privacyPolicy" entry can add a TypePrivacy row next to the one from isSupportPrivacy,
        // since the two sources are checked separately.
        List<JAODMConfigInfo.SettingsBean> settingList = mJaodmConfigInfo.getSettings();
        for (JAODMConfigInfo.SettingsBean bean : settingList) {
            switch (bean.getType()) {
                case "companyProfile": {
                    if (bean.isEnable()) {
                        mAdapter.addClickItem(R.mipmap.icon_profile_about, KeyType.TypeAbout, getSourceString(SrcStringManager.SRC_person_about));
                    }
                }
                break;
                case "privacyPolicy": {
                    if (bean.isEnable()) {
                        mAdapter.addClickItem(R.mipmap.icon_profile_user_agreement, KeyType.TypePrivacy, getSourceString(SrcStringManager.SRC_person_privacyPolicy));
                    }
                }
                break;
                case "userAgreement": {
                    if (bean.isEnable()) {
                        if (!ListConstants.ODM_STYLE) {
                            mAdapter.addClickItem(R.mipmap.icon_profile_user_agreement, KeyType.TypeAgreenment, getSourceString(SrcStringManager.SRC_person_userPolicy));
                        } else {
                            // In ODM_STYLE a "userAgreement" entry is shown as a privacy-policy
                            // row, so clicking it opens protocol type 1 instead of 0.
                            mAdapter.addClickItem(R.mipmap.icon_profile_user_agreement, KeyType.TypePrivacy, getSourceString(SrcStringManager.SRC_person_privacyPolicy));
                        }
                    }
                }
                break;
                case "privacySetting": {
                    if (bean.isEnable()) {
                        mAdapter.addClickItem(R.mipmap.icon_privacy_setting, KeyType.TypePrivacySetting, getSourceString(SrcStringManager.SRC_person_privacy_set));
                    }
                }
                break;
                case "termsOfService": {
                    if (bean.isEnable()) {
                        mAdapter.addClickItem(R.mipmap.icon_profile_privacy, KeyType.TypeTermsService, getSourceString(SrcStringManager.SRC_person_Service_terms));
                    }
                }
                break;
                default:
                    break;
            }
        }
        // The version row is added in every style and shows the installed version name. Its state
        // is later changed through updateView(TypeVersion, ...) and setVersionInfo.
        String appVersionName = AppVersionUtil.getAppVersionName(mContext);
        mAdapter.addUpdateItem(R.mipmap.icon_profile_version, KeyType.TypeVersion, getSourceString(SrcStringManager.SRC_version), appVersionName);
        // The trial and 32-bit rows exist only outside ODM_DIFFERENT_STYLE, and the trial row also
        // requires that ODM_STYLE is off. The loop stops at the first enabled "trialVersion"
        // entry, so only one trial row is added.
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (!ListConstants.ODM_STYLE) {
                List<JAODMConfigInfo.SettingsBean> settings = mJaodmConfigInfo.getSettings();

                for (JAODMConfigInfo.SettingsBean settingsBean : settings) {
                    if (settingsBean.getType().equals("trialVersion") && settingsBean.isEnable()) {
                        mAdapter.addTrialItem(R.mipmap.icon_profile_trial_version, KeyType.TypeTrialVersion, getSourceString(SrcStringManager.SRC_person_trial_version_download), "");
                        break;
                    }
                }
            }
            // The 32-bit row needs both a visible config entry and a non-empty URL, because
            // checkBit32Version and startDownloadBit32 connect to that URL.
            if (!mODMManager.getJaMe().getBit32Download().isHidden() && !mODMManager.getJaMe().getBit32Download().getUrl().isEmpty()) {
                mAdapter.addBit32VersionItem(R.mipmap.icon_download_compatible, KeyType.Type32BitVersion, getSourceString(SrcStringManager.SRC_person_32_compatible_download), "");
            }
        }
    }

    /**
     * The refresh event may arrive on any thread, so the cloud row is re-added through mHandler.
     */
    @Override
    public void onCloudRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.addCloudItem(R.mipmap.icon_profile_clound, KeyType.TypeCloud, getSourceString(SrcStringManager.SRC_my_store), false);
            }
        });
    }

    /**
     * Call order matters. mUseDownLoadManager must be known before checkDownStatus, which resumes
     * any earlier DownloadManager job and then starts the background update check.
     */
    private void initData() {
        mUserCache = UserCache.getInstance();

        isCheckVersion = false;

        // 判断设备是否可以使用下载服务，如果可以，则走下载服务，否则走线程
        mUseDownLoadManager = checkDownloadManagerCanUse();

        updateView(KeyType.TypeCloud);
        initUserInfo();
        initVersionInfo();

        // checkDownStatus ends with checkAppUpdate(false), so every fragment creation sends one
        // background version request unless a check is already running.
        checkDownStatus();

        CloudRefreshEvent.getInstance().setOnCloudRefreshListener(this);

        // The feedback reply status is fetched only when the help row can appear and the app is
        // not in local mode, because it needs a logged-in access token.
        if (isSupportHelp) {
            if (!OpenAPIManager.getInstance().isLocalMode()) {
                getFeedBackStatus();
            }
        }

        mInterceptor = ProcessDetectHelper.getInterceptor();
    }

    /**
     * The result depends on the system downloads provider package being enabled. Any exception,
     * such as the package not being installed, counts as unusable and makes official updates use
     * AppVersionDownloadThread.
     */
    private boolean checkDownloadManagerCanUse() {
        try {
            PackageManager pm = mContext.getPackageManager();
            int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            // 0， 1 enabled；2 disabled；3 disabled_user；4 disabled_until_used
            return state == 2 || state == 3 || state == 4 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * checkDownStatus runs at creation and on every network-available broadcast. A cached download
     * id above 0 refers to a DownloadManager job from an earlier session: an unfinished job is
     * reattached (progress shown, receiver registered, polling restarted), while a finished,
     * failed or missing job has its id cleared to 0.
     */
    private void checkDownStatus() {
        if (mUseDownLoadManager) {
            if (mDownloadManager == null) {
                mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            long downloadId = HabitCache.getCacheApkDownloadId();
            if (HabitCache.getCacheApkDownloadId() > 0) {
                if (isDownloadRunning(downloadId)) {
                    // isDownloadRunning only checks that the job still has a row; this status
                    // query decides between reattaching the job and discarding its id.
                    int status = queryDownloadStatus(downloadId);
                    if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED ||
                            status == DownloadManager.STATUS_PENDING) {
                        // 正常未完成状态
                        int progress = queryDownloadProgress(downloadId);
                        mAdapter.setVersionInfo(false, progress);
                        if (mIsForceUpgrade && mOnVersionUpdateListener != null) {
                            mOnVersionUpdateListener.onProgress(progress);
                        }
                        if (mInterceptor != null) {
                            mInterceptor.setInterceptFlag(true, 1);
                        }
                        // Both the completion receiver and the polling loop are needed. The
                        // receiver handles success and failure, and the poll drives progress and
                        // the paused-network cut-off.
                        registerDownloadManagerListener();
                        listenerToDownloadStatus();
                        mIsUiDownloading = true;
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        // 任务已结束，清除保存的下载id
                        HabitCache.cacheApkDownloadId(0);
                    }
                } else {
                    // 服务端已经删除任务
                    HabitCache.cacheApkDownloadId(0);
                }
            }
        }
        // Reached even when DownloadManager is unused. After the first successful check,
        // isCheckVersion makes this non-user call return without a request.
        checkAppUpdate(false);
    }

    /**
     * Builds the greeting and the two-part access time, then sends them to the header (ODM_STYLE)
     * or the list info row. In local mode the greeting names the anonymous user. Login type 1 goes
     * through the WeChat path, and every other type shows the cached user name.
     */
    private void initUserInfo() {
        String lastAccessTime = "";// 最近访问时间
        String amRm = "";

        // With no recorded access time (0 or less), the date part stays empty and the second part
        // shows the no-access text.
        if (mUserCache.getLastTime() <= 0) {
            amRm = getSourceString(SrcStringManager.SRC_me_no_access_information);
        } else {
            // The "hh" pattern gives a 12-hour clock, so AM/PM is added separately below. The
            // formatted string has the date in characters 0 to 9, a space at index 10, and the
            // hh:mm time from index 11.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
            String timeStr = simpleDateFormat.format(mUserCache.getLastTime());

            String yearMonthDay = timeStr.substring(0, 10);
            String time = timeStr.substring(11);

            // 获取是否是am，如果是0表示是上午，若是1表示是下午
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mUserCache.getLastTime());
            // Calendar.AM_PM is 1 for afternoon, which selects the afternoon string; 0 selects
            // morning.
            int amOrPrm = calendar.get(Calendar.AM_PM);

            lastAccessTime = getSourceString(SrcStringManager.SRC_me_lastAccwssTime) + " " + yearMonthDay;
            amRm = time + " " + getSourceString(amOrPrm == 1 ? SrcStringManager.SRC_afternoon : SrcStringManager.SRC_morning);
        }
        String userName;

        int type = mUserCache.getLoginType();
        // Local mode ignores the login type and always shows the anonymous greeting. The three
        // branches differ only in icon and target: the alternate user icon for
        // ODM_DIFFERENT_STYLE, the header for ODM_STYLE, and the standard icon otherwise.
        if (OpenAPIManager.getInstance().isLocalMode()) {
            if (ListConstants.ODM_DIFFERENT_STYLE) {
                userName = getSourceString(SrcStringManager.SRC_text_Hello)
                        + ", " + getSourceString(SrcStringManager.SRC_me_anonymous_users);
                updateView(KeyType.TypeInfo, 0, userName, R.mipmap.icon_profile_user_2, lastAccessTime, amRm);
            } else if (ListConstants.ODM_STYLE) {
                userName = getSourceString(SrcStringManager.SRC_text_Hello)
                        + ", " + getSourceString(SrcStringManager.SRC_me_anonymous_users);
                setForStyleHeadView("", R.mipmap.avatar_icon, userName, lastAccessTime, amRm);
            } else {
                userName = getSourceString(SrcStringManager.SRC_text_Hello)
                        + ", " + getSourceString(SrcStringManager.SRC_me_anonymous_users);
                updateView(KeyType.TypeInfo, 0, userName, R.mipmap.icon_profile_user, lastAccessTime, amRm);
            }

        } else {
            // Type 1 may need a network request for the WeChat profile, so it is handled in
            // updateWeChatView.
            if (type == 1) {// 微信登录
                updateWeChatView(lastAccessTime, amRm);
            } else if (type == 3) {
                if (ListConstants.ODM_STYLE) {
                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getUserName();
                    setForStyleHeadView("", R.mipmap.avatar_icon, userName, lastAccessTime, amRm);
                } else {
                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getUserName();
                    updateView(KeyType.TypeInfo, 0, userName, R.mipmap.icon_profile_user, lastAccessTime, amRm);
                }
            } else {
                if (ListConstants.ODM_DIFFERENT_STYLE) {
                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getUserName();
                    updateView(KeyType.TypeInfo, 0, userName, R.mipmap.icon_profile_user_2, lastAccessTime, amRm);
                } else if(ListConstants.ODM_STYLE) {
                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getUserName();
                    setForStyleHeadView("", R.mipmap.avatar_icon, userName, lastAccessTime, amRm);

                }else {
                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getUserName();
                    updateView(KeyType.TypeInfo, 0, userName, R.mipmap.icon_profile_user, lastAccessTime, amRm);
                }

            }
        }
    }

    /**
     * Used only for the ODM_STYLE header. defaultThumb serves as both placeholder and error image,
     * so an empty thumbUrl ends up showing defaultThumb.
     */
    private void setForStyleHeadView(String thumbUrl,int defaultThumb,String username,String lastTime,String amRm) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultThumb)
                .error(defaultThumb);
        Glide.with(this)
                .load(thumbUrl)
                .apply(options)
                .into(userThumbSv);
        userNameTv.setText(username);
        userLastDateTv.setText(lastTime + " " + amRm);
    }

    /**
     * Three notification builders are prepared up front, one per download channel, indexed by
     * OFFICIAL_UPDATE, TRIAL_UPDATE and BIT32UPDATE. onUpdateProgress picks one of them by
     * download type.
     */
    private void initVersionInfo() {
        mVersion = AppVersionUtil.getAppVersionName(mContext);
        mUpgradeVersion = "";

        notificationUtil = new NotificationUtil(mContext);
        updateBuilder = notificationUtil.getNotification(mContext, 0);
        betaUpdateBuilder = notificationUtil.getNotification(mContext, 1);
        bit32UpdateBuilder = notificationUtil.getNotification(mContext, 2);
    }

    /**
     * Every connectivity change with an available network calls checkDownStatus again, which can
     * resume polling an unfinished DownloadManager job.
     */
    private void registerBroadcast() {
        mBroadcastReceiver = new NetworkBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Unpacks varargs by row type. TypeInfo takes a 0/1 mode and then five or six values (mode 1
     * adds a head-image URL before the time strings). The three version types take a boolean and
     * an int progress. Other keys, such as TypeCloud, return without changing the adapter, and
     * wrong argument types throw ClassCastException.
     */
    private void updateView(KeyType type, Object... params) {
        if (mAdapter == null) {
            return;
        }
        switch (type) {
            case TypeInfo: {
                // Mode 0 means name, icon, last time and AM/PM. Mode 1 inserts the WeChat head URL
                // as the fourth value, which updateWeChatView uses.
                if ((int) params[0] == 0) {
                    mAdapter.setUserInfo((String) params[1], (int) params[2], (String) params[3], (String) params[4]);
                } else {
                    mAdapter.setUserInfo((String) params[1], (int) params[2], (String) params[3], (String) params[4], (String) params[5]);
                }
            }
            break;
            // The boolean and the progress go straight to setVersionInfo; the rest of this class
            // passes (true, 0) to reset the row and (false, progress) during a download.
            case TypeVersion: {
                mAdapter.setVersionInfo((boolean) params[0], (int) params[1]);
            }
            break;
            case TypeTrialVersion: {
                mAdapter.setTrialVersionInfo((boolean) params[0], (int) params[1]);
            }
            break;
            case Type32BitVersion: {
                mAdapter.setBit32VersionInfo((boolean) params[0], (int) params[1]);
            }
            break;
            default:break;
        }
    }

    /**
     * The cached WeChat profile is used when it has either a head URL or a nickname. Only when
     * both are empty is a network request made, so a cached profile never triggers a request.
     */
    private void updateWeChatView(String lastAccessTime, String amRm) {

        String weChatHeadImgUrl = mUserCache.getWeChatHeadUrl();
        String weChatNickname = mUserCache.getWeChatNickname();
        if (TextUtils.isEmpty(weChatHeadImgUrl) && TextUtils.isEmpty(weChatNickname)) {
            getWeChatInfo(lastAccessTime, amRm);
        } else {
            String userName;
            if (ListConstants.ODM_STYLE) {
                userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getWeChatNickname();
                setForStyleHeadView(weChatHeadImgUrl, R.mipmap.avatar_icon, userName, lastAccessTime, amRm);
            } else {
                userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getWeChatNickname();
                updateView(KeyType.TypeInfo, 1, userName, R.mipmap.icon_profile_user, weChatHeadImgUrl, lastAccessTime, amRm);
            }
        }
    }

    /**
     * On success the profile is cached and the view redrawn on the main thread. If the head URL is
     * empty, the name is shown with the default icon; otherwise updateWeChatView runs again, finds
     * the cached values and does not request again. Failed results leave the view as it was.
     */
    private void getWeChatInfo(String lastAccessTime, String amRm) {
        OpenAPIManager.getInstance().getOAuthController().getInfo(mUserCache.getWeChatToken(), mUserCache.getWeChatOpenId(), WeChatInfo.class, new JAResultListener<Integer, WeChatInfo>() {
            @Override
            public void onResultBack(Integer result, WeChatInfo info, IOException e) {
                if (result == 1 && info != null) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response can arrive after onDestroy has cleared mContext, so it
                            // is dropped at that point.
                            if (mContext == null || isDetached()) {
                                return;
                            }

                            mUserCache.setWeChatHeadUrl(info.getHeadimgurl());
                            mUserCache.setWeChatNickname(info.getNickname());

                            if (TextUtils.isEmpty(mUserCache.getWeChatHeadUrl())) {
                                String userName;
                                if (ListConstants.ODM_STYLE) {
                                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getWeChatNickname();
                                    setForStyleHeadView("", R.mipmap.avatar_icon, userName, lastAccessTime, amRm);
                                } else {
                                    userName = getSourceString(SrcStringManager.SRC_text_Hello) + ", " + mUserCache.getWeChatNickname();
                                    updateView(KeyType.TypeInfo, 0, userName, R.mipmap.icon_profile_user, lastAccessTime, amRm);
                                }
                            } else {
                                updateWeChatView(lastAccessTime, amRm);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * One dialog instance is kept and reused, and show() is skipped while it is already visible,
     * so repeated taps do not stack dialogs.
     */
    private void showLoginAlertDialog() {
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(mContext);
        }
        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }

    //退出登录
    private void logout() {
        OpenAPIManager.getInstance().enableLocalAPI(false);
        ApplicationHelper.getInstance().finishAllActivity();
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
    }

    /**
     * The dialog is created once and reused. When it is already showing, neither the text nor the
     * icon visibility changes. isUpdate shows updateIv for "checking" states and hides it for
     * result messages.
     */
    private void showUpdateLoadingDialog(boolean isUpdate, String content) {
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateLoadingDialog(mContext);
        }
        if (mUpdateDialog != null && !mUpdateDialog.isShowing()) {
            mUpdateDialog.show();
            mUpdateDialog.contentTv.setText(content);
            mUpdateDialog.updateIv.setVisibility(isUpdate ? View.VISIBLE : View.GONE);

        }
    }

    private AlertDialog mVersionAlertDialog;

    /**
     * With isFail, the dialog shows a single confirm button that closes it. Otherwise confirm
     * opens the package installer for the APK named from the app name and mUpgradeVersion. The
     * dialog is built only while the fragment is attached and not being removed.
     */
    private void showUpdateNoticeDialog(boolean isFail) {
        if (!isDetached() && !isRemoving()) {
            if (mVersionAlertDialog == null) {
                mVersionAlertDialog = new AlertDialog(mContext);
            }
            if (!mVersionAlertDialog.isShowing()) {
                mVersionAlertDialog.show();
                mVersionAlertDialog.cancelBtn.setVisibility(View.VISIBLE);
                String content = isFail ? getSourceString(SrcStringManager.SRC_me_version_failure) : getSourceString(SrcStringManager.SRC_me_version_downloadedAndInstall);
                String confirm = isFail ? getSourceString(SrcStringManager.SRC_confirm) : getSourceString(SrcStringManager.SRC_cloud_install_now);
                // cancelBtn was made visible above and is hidden again here for failures, so a
                // reused dialog always ends in the right state.
                if (isFail) {
                    mVersionAlertDialog.cancelBtn.setVisibility(View.GONE);
                }

                mVersionAlertDialog.contentTv.setText(content);

                mVersionAlertDialog.confirmBtn.setText(confirm);
                mVersionAlertDialog.confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.src_font_14));
                mVersionAlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));

                mVersionAlertDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
                mVersionAlertDialog.cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.src_font_14));

                mVersionAlertDialog.confirmBtn.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFail) {
                                    mVersionAlertDialog.dismiss();
                                } else {
                                    String path = FileUtil.getDownloadApk(AppVersionUtil.getAppName(mContext) + "_" + mUpgradeVersion + ".apk");
                                    File file = new File(path);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(mContext, AppVersionUtil.getAppPackageName(mContext) + ".fileProvider", file);
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(intent);
                                }
                            }
                        });
                mVersionAlertDialog.cancelBtn.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mVersionAlertDialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Without a cached result, this sends one request (guarded by isVersionChecking), and the
     * response is turned into a CHECK_* message for mHandler. With a cached result, only user
     * clicks continue; they either offer the new version (install when a downloaded APK exists,
     * otherwise the description) or post CHECK_SUCCESS with arg1 = 1 to show "latest".
     */
    private void checkAppUpdate(final boolean isUserCick) {
        if (isCheckVersion) {// 检查版本
            if (!isUserCick) {
                return;
            }
            // When the server reported no upgrade, mUpgradeVersion was set equal to mVersion, so
            // inequality means a newer version was found.
            if (!mUpgradeVersion.equals(mVersion)) {// 有新版本
                // 已经下载了版本，且该版本存在
                if (hasDownloadNewVersion && checkApkIsExist()) {
                    if (mOnVersionUpdateListener != null) {
                        mOnVersionUpdateListener.onVersionUpdate(CHECK_DOWNLOAD, getExistApkPath(), mIsForceUpgrade);
                    }
                } else {
                    if (mOnVersionUpdateListener != null) {
                        mOnVersionUpdateListener.onVersionUpdate(0, mUpgradeDes, mIsForceUpgrade);
                    }
                }
            } else {// 最新版本
                Message msg = Message.obtain();
                msg.what = CHECK_SUCCESS;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        } else {
            // A background check still in flight makes user clicks here return without feedback,
            // while onClickItem has already removed the tracked HTTP call.
            if (isVersionChecking) {
                return;
            }
            isVersionChecking = true;
            mHttpTag = OpenAPIManager.getInstance().getUserController().checkAppUpdate(mVersion, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                @Override
                public void onResultBack(Integer result, LoginUserInfo info, IOException e) {
                    // The tag and the in-flight flag are cleared before the state check, so a
                    // response that arrives after detach still allows a later check.
                    mHttpTag = 0;
                    isVersionChecking = false;
                    if (getActivity() == null || isDetached() || isRemoving()) {
                        return;
                    }
                    if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                        mUpdateDialog.dismiss();
                    }
                    Message msg = Message.obtain();
                    // arg1 records whether the user started the check. The handler uses it to show
                    // success and failure dialogs only for user checks.
                    msg.arg1 = isUserCick ? 1 : 0;

                    // The default is CHECK_FAILURE, so a non-1 result, null info or a non-empty
                    // error description all end as failures.
                    int whatType = CHECK_FAILURE;

                    switch (result) {
                        case 1:// 连接成功
                            if (info != null) {
                                String error = info.getError_description();
                                if (TextUtils.isEmpty(error)) {
                                    isCheckVersion = true;
                                    whatType = CHECK_SUCCESS;
                                    // 判断是否有新版本
                                    if (info.getUpgrade() == 1) {
                                        // 获取版本信息
                                        mUpgradeVersion = info.getVersion();
                                        mVersionUrl = info.getUrl();
                                        mUpgradeDes = info.getDes();
                                        mIsForceUpgrade = info.getForce() == 1;
                                        boolean canUse = false;
                                        try {
                                            // The server URL's last path segment starts with the
                                            // APK's MD5 before the first underscore; for example,
                                            // ".../abc123_app.apk" yields "abc123". When the
                                            // cached APK's checksum equals it, the APK can be
                                            // installed without downloading. Any exception leaves
                                            // canUse false.
                                            String downloadMD5 = EncryptionUtil.getMD5Sum(getExistApkPath());
                                            int i = mVersionUrl.lastIndexOf("/") + 1;
                                            String downMD5 = mVersionUrl.substring(i).split("_")[0];
                                            canUse = TextUtils.equals(downloadMD5, downMD5);
                                            // A cached APK that does not match is deleted, unless
                                            // a DownloadManager job reattached in this session may
                                            // still be writing it.
                                            if (!canUse && !mIsUiDownloading) {
                                                FileUtil.deleteFile(getExistApkPath());
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        if (canUse) {
                                            hasDownloadNewVersion = true;
                                            whatType = CHECK_INSTALL;
                                        } else {
                                            whatType = CHECK_DOWNLOAD;
                                        }
                                    } else { // 当前为最新版本
                                        // Setting mUpgradeVersion to mVersion marks the cached
                                        // result as "up to date" for later user checks.
                                        mUpgradeVersion = mVersion;
                                    }
                                }
                            }
                            break;
                        default: // 连接失败或异常
                            break;
                    }
                    msg.what = whatType;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Checks only that the file at getExistApkPath exists, not whether it matches any version.
     */
    private boolean checkApkIsExist() {
        File file = new File(getExistApkPath());
        return file.exists();
    }

    /**
     * The path depends only on the app name, so every official download and MD5 check targets the
     * same single file.
     */
    private String getExistApkPath() {
        return FileUtil.getDownloadApk(AppVersionUtil.getAppName(mContext) + ".apk");
    }

    /**
     * 开始下载最新版发行版
     */
    public void startDownLoad() {
        // The row changes state before the download starts, so onClickItem's
        // isVersionInfoDownloading check can block repeat taps.
        mAdapter.setVersionInfo(true, 0);
        // With DownloadManager, the interceptor flag is raised only when the job was actually
        // queued. A missing URL, a missing context or no network leaves it lowered.
        if (mUseDownLoadManager) {
            if (downloadAPKWithDownloadManager(mVersionUrl, mUpgradeVersion)) {
                if (mInterceptor != null) {
                    mInterceptor.setInterceptFlag(true, 1);
                }
            }
        } else {
            thread = new AppVersionDownloadThread(mContext, mUpgradeVersion, mVersionUrl, OFFICIAL_UPDATE);
            thread.setOnUpdateApkListener(this);
            thread.start();
        }
    }

    /**
     * 检查体验版是否有新版本
     */
    private void checkTrialUpdate() {
        // Runs on a new thread because HttpURLConnection must not block the main thread. Every
        // result is posted back to mHandler, where the loading dialog is closed and either the
        // trial prompt or a 3-second message is shown.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://downloads.example/download/indexm.php?p=preview");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == 200) {
                        // getFileName returns null unless the name ends in ".apk", and that null
                        // goes to the read-failure branch.
                        String fileName = getFileName(connection);
                        if (!TextUtils.isEmpty(fileName)) {
                            // The version code is the text between the last underscore and the
                            // last dot; for example, "app_1234.apk" gives "1234".
                            String version = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                            int nowVersionCode = AppVersionUtil.getAppVersionCode(mContext);
                            int trialVersionCode = 0;

                            // A code that is not a number leaves trialVersionCode at 0, which is
                            // not greater than a positive installed code, so the result is
                            // reported as "already latest".
                            try {
                                trialVersionCode = Integer.parseInt(version);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            Log.d(TAG, "nowVersionCode--->" + nowVersionCode + " trialVersionCode--->" + trialVersionCode);
                            // Only a strictly greater code counts as newer, so an equal code
                            // reports "latest trial".
                            if (nowVersionCode < trialVersionCode) {
                                // 有更新
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                            mUpdateDialog.dismiss();
                                        }
                                        showTrialDialong();
                                    }
                                });
                            } else {
                                // 已经是最新版
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                            mUpdateDialog.dismiss();
                                        }
                                        // isAdded guards getSourceString and the dialog when the
                                        // fragment has gone while the request ran. The timer is
                                        // started anyway and closes nothing if no dialog is
                                        // showing.
                                        if (isAdded()) {
                                            showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_person_trial_latest_trial_version));
                                        }
                                        new MyCountDownTimer(3000, 1000).start();
                                    }
                                });
                            }
                        } else {
                            // 读取失败
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                        mUpdateDialog.dismiss();
                                    }
                                    if (isAdded()) {
                                        showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_person_trial_latest_trial_version_fail));
                                    }
                                    new MyCountDownTimer(3000, 1000).start();
                                }
                            });

                        }
                    } else {
                        // 检测文件失败
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                    mUpdateDialog.dismiss();
                                }
                                if (isAdded()) {
                                    showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_person_trial_latest_trial_version_fail));
                                }
                                new MyCountDownTimer(3000, 1000).start();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 检测文件失败
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                mUpdateDialog.dismiss();
                            }
                            if (isAdded()) {
                                showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_person_trial_latest_trial_version_fail));
                            }
                            new MyCountDownTimer(3000, 1000).start();
                        }
                    });

                }
            }
        };

        // The thread is not tracked or cancelled; its posted results are dropped by onDestroy's
        // removeCallbacksAndMessages.
        new Thread(r).start();
    }

    /**
     * The dialog is built and wired once, on first use. Later calls only show it again if it is
     * hidden.
     */
    private void showTrialDialong() {
        if (mTrialAlertDialong == null) {
            mTrialAlertDialong = new AlertDialog(mContext);
            mTrialAlertDialong.show();

            mTrialAlertDialong.contentTv.setText(getSourceString(SrcStringManager.SRC_person_trial_prompt));

            mTrialAlertDialong.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mTrialAlertDialong.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTrialAlertDialong.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mTrialAlertDialong.cancelBtn.setTextColor(getResources().getColor(R.color.src_text_c3));

            mTrialAlertDialong.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    // The downloading flag is set before the thread starts, so a second tap on the
                    // trial row returns early in onClickItem.
                    if (v.getId() == AlertDialog.POSITIVE_ID) {
                        // 准备下载
                        isTrialVersionDownloading = true;
                        startDownloadTrial();
                    }
                }
            });
        }
        if (!mTrialAlertDialong.isShowing()) {
            mTrialAlertDialong.show();
        }
    }

    /**
     * The trial download uses the same preview address as checkTrialUpdate and an empty version.
     * Progress arrives in onUpdateProgress with type TRIAL_UPDATE.
     */
    private void startDownloadTrial() {
        mAdapter.setTrialVersionInfo(true, 0);
        trialThread = new AppVersionDownloadThread(mContext, "", "https://downloads.example/download/indexm.php?p=preview", TRIAL_UPDATE);
        trialThread.setOnUpdateApkListener(this);
        trialThread.start();
    }

    /**
     * Follows the same flow as checkTrialUpdate, but against the 32-bit URL from JAMe, with the
     * 32-bit dialog and generic failure strings.
     */
    private void checkBit32Version() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // initList adds the 32-bit row only when this URL is non-empty, so clicks
                    // reach this method only with a configured URL.
                    URL url = new URL(mODMManager.getJaMe().getBit32Download().getUrl());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == 200) {
                        String fileName = getFileName(connection);
                        if (!TextUtils.isEmpty(fileName)) {
                            // The code is parsed from the file name in the same way as the trial
                            // check: last underscore to last dot, and 0 when the text is not
                            // numeric.
                            String version = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                            int nowVersionCode = AppVersionUtil.getAppVersionCode(mContext);
                            int trialVersionCode = 0;

                            try {
                                trialVersionCode = Integer.parseInt(version);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            Log.d(TAG, "nowVersionCode--->" + nowVersionCode + " bit32VersionCode--->" + trialVersionCode);
                            if (nowVersionCode < trialVersionCode) {
                                // 有更新
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                            mUpdateDialog.dismiss();
                                        }
                                        showBit32VersionDialog();
                                    }
                                });
                            } else {
                                // 已经是最新版
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                            mUpdateDialog.dismiss();
                                        }
                                        if (isAdded()) {
                                            showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_me_version_latest));
                                        }
                                        new MyCountDownTimer(3000, 1000).start();
                                    }
                                });
                            }
                        } else {
                            // 读取失败
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                        mUpdateDialog.dismiss();
                                    }
                                    if (isAdded()) {
                                        showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_cloud_fail_to_get));
                                    }
                                    new MyCountDownTimer(3000, 1000).start();
                                }
                            });

                        }
                    } else {
                        // 检测文件失败
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                    mUpdateDialog.dismiss();
                                }
                                if (isAdded()) {
                                    showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_cloud_fail_to_get));
                                }
                                new MyCountDownTimer(3000, 1000).start();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 检测文件失败
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                mUpdateDialog.dismiss();
                            }
                            if (isAdded()) {
                                showUpdateLoadingDialog(false, getSourceString(SrcStringManager.SRC_cloud_fail_to_get));
                            }
                            new MyCountDownTimer(3000, 1000).start();
                        }
                    });

                }
            }
        };

        new Thread(r).start();
    }

    private AlertDialog mBit32AlertDialog;

    /**
     * Built once, then reused; confirming marks the 32-bit download as running before it starts,
     * to block repeat taps.
     */
    private void showBit32VersionDialog() {
        if (mBit32AlertDialog == null) {
            mBit32AlertDialog = new AlertDialog(mContext);
            mBit32AlertDialog.show();

            mBit32AlertDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_person_get_last_32_bit_detail));

            mBit32AlertDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mBit32AlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mBit32AlertDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mBit32AlertDialog.cancelBtn.setTextColor(getResources().getColor(R.color.src_text_c3));

            mBit32AlertDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    if (v.getId() == AlertDialog.POSITIVE_ID) {
                        // 准备下载
                        isBit32VersionDownloading = true;
                        startDownloadBit32();
                    }
                }
            });
        }
        if (!mBit32AlertDialog.isShowing()) {
            mBit32AlertDialog.show();
        }
    }

    /**
     * The URL is read again from JAMe at start, and progress goes to onUpdateProgress with type
     * BIT32UPDATE.
     */
    private void startDownloadBit32() {
        mAdapter.setBit32VersionInfo(true, 0);
        String url = mODMManager.getJaMe().getBit32Download().getUrl();
        bit32Thread = new AppVersionDownloadThread(mContext, "", url, BIT32UPDATE);
        bit32Thread.setOnUpdateApkListener(this);
        bit32Thread.start();
    }

    /**
     * Dispatches row clicks by KeyType. Rows that need an account (info, cloud, messages, share,
     * ODM store/home) show the login dialog in local mode. The three version rows tell their
     * cancel button (download_cancel_fl) apart from the row body (item_version_ll) by view id.
     */
    @Override
    public void onClickItem(View v, int position, KeyType type, String title) {
        switch (type) {
            case TypeHelp: {
                PersonItemRecyclerAdapter.ItemInfo helpItem = mAdapter.getItemForKeyType(KeyType.TypeHelp);
                Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity").go(this);

            }
            break;
            case TypeInfo: {
                // In local mode the login prompt replaces the info page, because it needs an
                // account.
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
                }
            }
            break;
            case TypeResource: {// 照片/录像
                Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
            }
            break;
            case TypeCloud: {// 云存储
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("from", 12)
                            .go(this);
                }
            }
            break;
            case TypeSetting: {// 设置
                Router.build("com.bradelor.moduleperson.activity.setting.SettingActivity").go(this);
            }
            break;
            case TypeMessage: {// 消息
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    Router.build("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity").go(this);
                }
            }
            break;
            case TypeSystemMessage:{
                if (OpenAPIManager.getInstance().isLocalMode()){
                    showLoginAlertDialog();
                }else {
                    Router.build("com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity").go(this);
                }
            }
            break;
            case TypeRecord: {// 录制
                Router.build("com.bravora.modulemain.activity.VideoBackupExploreByDeviceActivity").go(this);
            }
            break;
            case TypeDemoCenter: {
                Router.build("com.bravora.modulemain.activity.democenter.DemoCenterActivityV2").go(this);
            }
            break;
            case TypeShare: {// 分享
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    Router.build("com.bradelor.moduleperson.activity.share.DeviceShareManageActivity").go(this);
                }
            }
            break;
            case TypePrivacy: {// 隐私策略
                Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity").with(
                        "intent_protocal_type", 1).go(this);
            }
            break;
            case TypeAgreenment: { // 用户协议
                Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity").with(
                        "intent_protocal_type", 0).go(this);
            }
            break;
            case TypePrivacySetting: { // 隐私设置
                Router.build("com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity").go(this);
            }
            break;
            case TypeTermsService: {
                Router.build("com.bradelor.moduleperson.activity.terms.TermsServiceActivity").go(this);
            }
            break;
            // About and company intro share one page and differ only in the title passed as
            // page_title.
            case TypeAbout: // 关于
            case TypeIntro: { // 公司简介
                Bundle bundle = new Bundle();
                bundle.putString("page_title", title);
                Router.build("com.bradelor.moduleperson.activity.about.AboutActivity").with(
                        "page_title", title).go(this);
            }
            break;
            case TypeVersion: {// 版本信息&&版本下载

                // 判断是点击还是取消
                if (v.getId() == R.id.download_cancel_fl) {
                    // Cancelling resets the row and drops the notification first. With
                    // DownloadManager, the receiver is removed and the cached id cleared only if
                    // remove() actually deleted a job. With the thread, the interceptor flag is
                    // lowered here, because a cancelled thread may not report failure.
                    updateView(KeyType.TypeVersion, true, 0);
                    notificationUtil.cancelNotification(OFFICIAL_UPDATE);
                    if (mUseDownLoadManager) {
                        if (cancelDownloadWithDownloadManager(HabitCache.getCacheApkDownloadId())) {
                            unregisterDownloadManagerListener();
                            HabitCache.cacheApkDownloadId(0);
                        }
                    } else {
                        if (thread != null && thread.isRunning()) {
                            thread.cancelDownload();
                        }
                        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                            mInterceptor.setInterceptFlag(false, 1);
                        }
                    }
                } else if (v.getId() == R.id.item_version_ll) {
                    // Taps are ignored while the adapter reports this row as downloading.
                    if (mAdapter.isVersionInfoDownloading(type)) {
                        // 下载中
                        return;
                    }
                    // Any pending tracked request is removed before the new check. mHttpTag itself
                    // is not reset here, and checkAppUpdate replaces it when it sends a request.
                    if (mHttpTag != 0) {
                        JAHttpManager.getInstance().removeCall(mHttpTag);
                    }
                    // The "checking" dialog appears only when no cached result exists; with a
                    // cached result, checkAppUpdate answers immediately through the listener or
                    // the success dialog.
                    if (!isCheckVersion) {
                        showUpdateLoadingDialog(true, getSourceString(SrcStringManager.SRC_me_version_getting));
                    }
                    checkAppUpdate(true);
                }
            }
            break;
            case TypeTrialVersion: {
                if (v.getId() == R.id.download_cancel_fl) {
                    updateView(KeyType.TypeTrialVersion, true, 0);
                    notificationUtil.cancelNotification(TRIAL_UPDATE);
                    if (trialThread != null && trialThread.isRunning()) {
                        trialThread.cancelDownload();
                    }
                } else if (v.getId() == R.id.item_version_ll) {
                    // The trial row is guarded twice: by the flag set when confirming the prompt,
                    // and by the adapter's downloading state.
                    if (isTrialVersionDownloading) {
                        // 下载中
                        return;
                    }
                    if (mAdapter.isVersionInfoDownloading(type)) {
                        // 下载中
                        return;
                    }
                    showUpdateLoadingDialog(true, getSourceString(SrcStringManager.SRC_me_version_getting));
                    checkTrialUpdate();
                }
            }
            break;
            case Type32BitVersion: {
                if (v.getId() == R.id.download_cancel_fl) {
                    updateView(KeyType.Type32BitVersion, true, 0);
                    notificationUtil.cancelNotification(BIT32UPDATE);
                    if (bit32Thread != null && bit32Thread.isRunning()) {
                        bit32Thread.cancelDownload();
                    }
                } else if (v.getId() == R.id.item_version_ll) {
                    // Same double guard as the trial row, using isBit32VersionDownloading and the
                    // adapter state.
                    if (isBit32VersionDownloading) {
                        // 下载中
                        return;
                    }
                    if (mAdapter.isVersionInfoDownloading(type)) {
                        // 下载中
                        return;
                    }
                    showUpdateLoadingDialog(true, getSourceString(SrcStringManager.SRC_person_get_last_32_bit));
                    checkBit32Version();
                }
            }
            break;
            case TypeOdmStore: {
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    // The store and home URLs come from JAMe and are opened in the common H5
                    // activity only for logged-in users.
                    BaseCommonH5Activity.startActivity(this, sStoreUrl, null);
                }
            }
            break;
            case TypeOdmHome: {
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginAlertDialog();
                } else {
                    BaseCommonH5Activity.startActivity(this, sHomeUrl, null);
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Receives progress from all three download threads. Type picks the adapter row, the
     * notification builder and the notification id (0, 1 or 2). Result 0 is progress, 1 to 3 are
     * failures, 4 is completion with an install notification, and 5 ends the download quietly.
     */
    @Override
    public void onUpdateProgress(int result, int current, final File file, final int type) {
        Log.d("onUpdateProgress", "onUpdateProgress: result--->" + result + "---current-->" + current);
        // State is checked before posting and again inside the runnable, because the fragment can
        // be destroyed between the two.
        if (mContext != null && !isDetached() && !isRemoving()) {
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mContext == null || isDetached() || isRemoving()) {
                                return;
                            }
                            // The official builder and id 0 are the default, so any type other
                            // than TRIAL_UPDATE or BIT32UPDATE is treated as an official download.
                            Notification.Builder builder = updateBuilder;
                            int id = OFFICIAL_UPDATE;
                            if (type == TRIAL_UPDATE) {
                                builder = betaUpdateBuilder;
                                id = TRIAL_UPDATE;
                            } else if (type == BIT32UPDATE) {
                                builder = bit32UpdateBuilder;
                                id = BIT32UPDATE;

                            }
                            switch (result) {
                                case 0: // 下载中
                                    if (type == OFFICIAL_UPDATE) {
                                        mAdapter.setVersionInfo(false, current);
                                        // 强制更新时同步进度
                                        if (mOnVersionUpdateListener != null && mIsForceUpgrade) {
                                            mOnVersionUpdateListener.onProgress(current);
                                        }
                                    } else if (type == TRIAL_UPDATE) {
                                        mAdapter.setTrialVersionInfo(false, current);
                                    } else if (type == BIT32UPDATE) {
                                        mAdapter.setBit32VersionInfo(false, current);
                                    }

                                    // Progress is shown out of 100 as an ongoing notification that
                                    // the user cannot swipe away; the same id replaces the
                                    // previous progress update.
                                    builder.setProgress(100, current, false)
                                            .setContentTitle(AppVersionUtil.getAppName(mContext))
                                            .setContentText(current + "%")
                                            .setOngoing(true)
                                            .setAutoCancel(false);
                                    notificationUtil.sendNotification(id, builder);
                                    break;
                                case 1:
                                case 2:
                                case 3: { // 下载失败
                                    if (type == OFFICIAL_UPDATE) {
                                        mAdapter.setVersionInfo(true, 0);
                                        // Only official downloads raise the interceptor flag, so
                                        // only they lower it here. The trial and 32-bit flags are
                                        // cleared instead, to allow a new attempt.
                                        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                                            mInterceptor.setInterceptFlag(false, 1);
                                        }
                                    } else if (type == TRIAL_UPDATE) {
                                        mAdapter.setTrialVersionInfo(true, 0);
                                        isTrialVersionDownloading = false;
                                    } else if (type == BIT32UPDATE) {
                                        mAdapter.setBit32VersionInfo(true, 0);
                                        isBit32VersionDownloading = false;
                                    }

                                    builder.setOngoing(false);
                                    notificationUtil.cancelNotification(id);
                                    // The failure state is sent to the listener for every channel,
                                    // not just official downloads.
                                    if (mOnVersionUpdateListener != null) {
                                        mOnVersionUpdateListener.onVersionUpdate(CHECK_FAILURE, "", mIsForceUpgrade);
                                    }
                                }
                                break;
                                case 4:// 下载完成
                                    if (type == OFFICIAL_UPDATE) {
                                        mAdapter.setVersionInfo(true, 0);
                                        // Marking the official download complete lets a later user
                                        // check go straight to installation, when the file still
                                        // exists.
                                        hasDownloadNewVersion = true;
                                        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                                            mInterceptor.setInterceptFlag(false, 1);
                                        }
                                    } else if (type == TRIAL_UPDATE) {
                                        mAdapter.setTrialVersionInfo(true, 0);
                                        isTrialVersionDownloading = false;
                                    } else if (type == BIT32UPDATE) {
                                        mAdapter.setBit32VersionInfo(true, 0);
                                        isBit32VersionDownloading = false;
                                    }
                                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                                    // From Android N the APK is shared through the app's
                                    // FileProvider with a read grant. From Android O, if the app
                                    // may not install packages yet, the intent is replaced by one
                                    // for the install-permission settings screen.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(mContext, AppVersionUtil.getAppPackageName(mContext)
                                                + ".fileProvider", file);
                                        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                                && !mContext.getPackageManager().canRequestPackageInstalls()) {
                                            mIntent = AppVersionDownloadThread.startInstallPermissionSettingActivity(mContext, 1);
                                        }
                                    } else {
                                        mIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    int requestCode = 0;
                                    // Tapping the finished notification fires this PendingIntent,
                                    // which opens the installer or the permission screen built
                                    // above.
                                    PendingIntent intent_go = PendingIntent.getActivity(mContext, requestCode, mIntent, requestCode);
                                    builder.setContentTitle(AppVersionUtil.getAppName(mContext) + getSourceString(SrcStringManager.SRC_download_complete))
                                            .setContentText(getSourceString(SrcStringManager.SRC_click_install))
                                            .setProgress(0, 0, false)
                                            .setOngoing(false)
                                            .setContentIntent(intent_go)
                                            .setAutoCancel(true);
                                    notificationUtil.sendNotification(id, builder);
                                    // The listener receives state 1 and the downloaded file path,
                                    // for all three channels.
                                    if (mOnVersionUpdateListener != null) {
                                        mOnVersionUpdateListener.onVersionUpdate(
                                                1, file.getAbsolutePath(), mIsForceUpgrade);
                                    }
                                    break;
                                case 5: // 结束下载状态并移除通知
                                    if (type == TRIAL_UPDATE) {
                                        isTrialVersionDownloading = false;
                                    } else if (type == BIT32UPDATE) {
                                        isBit32VersionDownloading = false;
                                    }
                                    // Result 5 removes the notification without touching the
                                    // adapter rows, and clears only the trial and 32-bit flags.
                                    builder.setOngoing(false);
                                    notificationUtil.cancelNotification(id);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Handles the DownloadManager completion broadcast for the official APK only. Broadcasts for
     * other ids are ignored, and statuses other than success or failure change nothing.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mDownloadManager is null after onDestroy, so a broadcast arriving late returns here.
            if (mDownloadManager != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Only the id cached by downloadAPKWithDownloadManager is acted on, so downloads
                // started elsewhere in the app do not affect this row.
                if (id == HabitCache.getCacheApkDownloadId()) {
                    int status = queryDownloadStatus(id);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // On success the receiver is removed and the id cleared before the
                        // listener is told, so the polling loop's -1 branch and checkDownStatus
                        // see no active job.
                        unregisterDownloadManagerListener();
                        HabitCache.cacheApkDownloadId(0);
                        mAdapter.setVersionInfo(true, 0);
                        hasDownloadNewVersion = true;
                        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                            mInterceptor.setInterceptFlag(false, 1);
                        }
                        if (mOnVersionUpdateListener != null) {
                            mOnVersionUpdateListener.onVersionUpdate(
                                    1, getExistApkPath(), mIsForceUpgrade);
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // Failure resets the row and releases the interceptor in the same way as
                        // success, then reports CHECK_FAILURE to the listener.
                        unregisterDownloadManagerListener();
                        HabitCache.cacheApkDownloadId(0);
                        mAdapter.setVersionInfo(true, 0);
                        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                            mInterceptor.setInterceptFlag(false, 1);
                        }
                        if (mOnVersionUpdateListener != null) {
                            mOnVersionUpdateListener.onVersionUpdate(CHECK_FAILURE, "", mIsForceUpgrade);
                        }
                    }
                }
            }
        }
    }

    /**
     * The host must set the listener to get update prompts; every call site checks for null, so
     * with no listener the row states change but no prompt appears.
     */
    public void setOnVersionUpdateListener(OnVersionUpdateListener listener) {
        mOnVersionUpdateListener = listener;
    }

    /**
     * Closes the update loading dialog when the time runs out; every caller uses 3000 ms, with
     * ticks every 1000 ms that do nothing.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
            }
        }
    }

    /**
     * The header counterpart of the TypeInfo row: local mode shows the login prompt, otherwise the
     * personal-information page opens.
     */
    public void onViewPersonHeadlicked(View v) {
        if (OpenAPIManager.getInstance().isLocalMode()) {
            showLoginAlertDialog();
        } else {
            Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
        }
    }

    public void onViewCuptureClicked(View v) {
        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    public void onViewYunStoreClicked(View v) {
        if (OpenAPIManager.getInstance().isLocalMode()) {
            showLoginAlertDialog();
        } else {
            Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("from", 12).go(this);
        }
    }

    public void onViewSettingClicked(View v) {
        Router.build("com.bradelor.moduleperson.activity.setting.SettingActivity").go(this);
    }

    /**
     * Returns the file name of an APK from Content-Disposition, or from the URL path when that
     * header is absent, and null for a null connection, a non-".apk" name or any exception. For
     * example, a header value of attachment; filename="app_1234.apk" becomes app_1234.apk.
     */
    private String getFileName(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        try {
            String filename = "";
            // Calling getHeaderField after the response code means the redirected response's
            // headers are read, and conn.getURL() below returns the final address after redirects.
            String disposition = conn.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(disposition) && disposition.length() >= 1) {
                int index = disposition.indexOf("filename=");
                // Skips the nine characters of "filename="; the value is then URL-decoded and
                // quotes are removed.
                filename = disposition.substring(index + 9);
                filename = URLDecoder.decode(filename, "UTF-8").replaceAll("\"", "");
            } else {
                // Without the header, the name is the last segment of the URL path, which can
                // include a query string if one is present.
                String path = conn.getURL().getFile();
                filename = path.substring(path.lastIndexOf("/") + 1);
            }
            // Any name not ending in ".apk" counts as unreadable, which the callers report as a
            // failed check.
            if (!filename.endsWith(".apk")) {
                return null;
            }

            Log.d(TAG, "run: fileName-->" + filename);
            return filename;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the server whether customer feedback has a reply, and shows the help row's red dot to
     * match. Missing "data" or "reply_status" fields count as no reply, and failed requests leave
     * the dot as it is.
     */
    private void getFeedBackStatus() {
        mHttpTag = OpenAPIManager.getInstance().getUserController().getCustomerFeedbackReplyStatus(
                mUserCache.getAccessToken(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        if (result == 1 && info != null) {
                            // The response is read as JSON from info.toString(), so the parse
                            // depends on BaseInfo serialising its full server payload as JSON.
                            JsonObject infoAsJsonObject = new JsonParser().parse(info.toString()).getAsJsonObject();
                            JsonObject dataObject = infoAsJsonObject.getAsJsonObject("data");
                            boolean replyStatus = false;
                            if (dataObject != null) {
                                JsonElement replyStatusEle = dataObject.get("reply_status");
                                if (replyStatusEle != null) {
                                    replyStatus = replyStatusEle.getAsBoolean();
                                }
                            }

                            final boolean reply_status = replyStatus;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PersonItemRecyclerAdapter.ItemInfo helpItem = mAdapter.getItemForKeyType(KeyType.TypeHelp);
                                    // The adapter is notified only when the dot state actually
                                    // changes, which avoids rebinding the whole list on every
                                    // check.
                                    if (helpItem.isShowRed() != reply_status) {
                                        helpItem.setShowRed(reply_status);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Replaces any earlier official download and starts a new one. The old job and the cached APK
     * are removed, the retry counter reset, the new id stored in HabitCache (so checkDownStatus
     * can resume it after a restart), and then the receiver and poll loop start. Returns false
     * without queuing when the URL or context is missing or there is no network.
     */
    private boolean downloadAPKWithDownloadManager(String downloadUrl, String version) {
        if (!TextUtils.isEmpty(downloadUrl) && mContext != null) {
            // With no network, the listener gets a failure straight away and nothing is queued.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                if (mOnVersionUpdateListener != null) {
                    mOnVersionUpdateListener.onVersionUpdate(CHECK_FAILURE, "", mIsForceUpgrade);
                }
                return false;
            }

            // An id above 0 refers to a previous job; removing it stops two downloads writing the
            // same file.
            long id = HabitCache.getCacheApkDownloadId();
            if (id > 0) {
                if (mDownloadManager == null) {
                    mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                }
                mDownloadManager.remove(id);
            }
            // The old APK is deleted so that getExistApkPath, the MD5 check and installation never
            // see a stale or partial file.
            if (checkApkIsExist()) {
                FileUtil.deleteFile(getExistApkPath());
            }

            mDownloadRetryCount = 0;

            String title = AppVersionUtil.getAppName(mContext);
            // The title gets a "V" prefix only when the version has none; "2.1" gives "App V2.1",
            // while "v2.1" stays as "App v2.1".
            if (version != null) {
                if (version.toUpperCase().startsWith("V")) {
                    title = title + " " + version;
                } else {
                    title = title + " V" + version;
                }
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                    .setTitle(title)
                    .setDescription(getSourceString(SrcStringManager.SRC_Playback_downloading_prompt))
                    .setDestinationInExternalFilesDir(mContext,
                            null,
                            "/downloads/apk/" +
                                    AppVersionUtil.getAppName(mContext) + ".apk")
                    .setMimeType("application/vnd.android.package-archive");

            // The id returned by enqueue is cached before polling starts, because the poll
            // runnable reads the id from HabitCache on every run.
            HabitCache.cacheApkDownloadId(mDownloadManager.enqueue(request));
            registerDownloadManagerListener();
            listenerToDownloadStatus();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the manager exists and remove() deleted at least one job; callers
     * clear their state only in that case.
     */
    private boolean cancelDownloadWithDownloadManager(long id) {
        return mDownloadManager != null && mDownloadManager.remove(id) > 0;
    }

    /**
     * 网络状态广播接收器
     */
    private class NetworkBroadcastReceiver extends BroadcastReceiver {

        /**
         * Only the available-network case acts; losing the network only logs, and the
         * DownloadManager poll handles paused downloads.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    Log.d(TAG, "onReceive: network change---> available");
                    checkDownStatus();
                } else {
                    Log.d(TAG, "onReceive: network change---> unavailable");
                }
            }
        }
    }

    /**
     * Starts or restarts a single polling chain for the DownloadManager job. The runnable is built
     * once; on later calls pending posts are removed first, so only one chain runs. It then runs
     * 100 ms after each call.
     */
    private void listenerToDownloadStatus() {
        if (mQueryRunnable != null) {
            mHandler.removeCallbacks(mQueryRunnable);
        } else {
            // The runnable reads the id from HabitCache each time, so a newly queued job is
            // followed without rebuilding it.
            mQueryRunnable = () -> {
                long downloadId = HabitCache.getCacheApkDownloadId();
                int status = queryDownloadStatus(downloadId);
                // While running, progress is polled every 100 ms. At 100 % polling stops and the
                // completion broadcast takes over.
                if (status == DownloadManager.STATUS_RUNNING) {
                    int progress = queryDownloadProgress(downloadId);
                    mAdapter.setVersionInfo(false, progress);
                    if (mIsForceUpgrade && mOnVersionUpdateListener != null) {
                        mOnVersionUpdateListener.onProgress(progress);
                    }
                    if (progress < 100) {
                        mHandler.postDelayed(mQueryRunnable, 100);
                    }
                    mDownloadRetryCount = 0;
                } else if (status == -1 && !isDownloadRunning(downloadId)) {
                    unregisterDownloadManagerListener();
                    HabitCache.cacheApkDownloadId(0);
                    mAdapter.setVersionInfo(true, 0);
                    if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                        mInterceptor.setInterceptFlag(false, 1);
                    }
                } else if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    // 完成或失败交由 DownloadReceiver 处理
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    // Only pauses waiting for network count toward the limit. Other pause reasons
                    // keep polling every second without counting.
                    if (queryReasonWhenDownloadFailedOrPaused(downloadId) == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
                        // The counter starts at 0 and the cancel happens when it already equals
                        // DOWNLOAD_APK_MAX_RETRY_COUNT. If remove() fails, polling continues and
                        // the counter starts again from 0.
                        if (mDownloadRetryCount++ == DOWNLOAD_APK_MAX_RETRY_COUNT) {
                            // 多次等待网络仍未恢复，退出当前的下载任务
                            mDownloadRetryCount = 0;
                            if (cancelDownloadWithDownloadManager(downloadId)) {
                                unregisterDownloadManagerListener();
                                HabitCache.cacheApkDownloadId(0);
                                mAdapter.setVersionInfo(true, 0);
                                if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                                    mInterceptor.setInterceptFlag(false, 1);
                                }
                                if (mOnVersionUpdateListener != null) {
                                    mOnVersionUpdateListener.onVersionUpdate(
                                            CHECK_FAILURE, "", mIsForceUpgrade);
                                }
                                return;
                            }
                        }
                    }
                    // Paused and pending states are polled every second, ten times less often than
                    // a running download.
                    mHandler.postDelayed(mQueryRunnable, 1000);
                } else {
                    mHandler.postDelayed(mQueryRunnable, 1000);
                }
            };
        }
        // The first run is delayed by 100 ms whether the runnable was just built or already
        // existed.
        mHandler.postDelayed(mQueryRunnable, 100);
    }

    /**
     * The receiver is registered at most once; mDownloadReceiver being non-null marks it as
     * registered, and unregister clears it, so the pair can be called in any order.
     */
    private void registerDownloadManagerListener() {
        if (mContext != null && mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            mContext.registerReceiver(mDownloadReceiver, filter);
        }
    }

    /**
     * The field is cleared after unregistering so a second call does nothing, since unregistering
     * twice would throw.
     */
    private void unregisterDownloadManagerListener() {
        if (mContext != null && mDownloadReceiver != null) {
            mContext.unregisterReceiver(mDownloadReceiver);
            mDownloadReceiver = null;
        }
    }

    /**
     * Returns the DownloadManager status of the job, or -1 when there is no manager or no row for
     * that id; the poll loop uses -1 to detect removed jobs.
     */
    private int queryDownloadStatus(long downloadId) {
        if (mDownloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return -1;
    }

    /**
     * Progress is downloaded bytes × 100 / total, rounded down; for example, 5,242,880 of
     * 10,485,760 bytes gives 50. When the total is still unknown (0 or less), 0 is returned.
     */
    private int queryDownloadProgress(long downloadId) {
        int progress = 0;
        if (mDownloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (totalSize > 0) {
                        long downloadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // downloadSize is a long, so the multiplication by 100 is done in long
                        // arithmetic before dividing.
                        progress = (int) (downloadSize * 100 / totalSize);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return progress;
    }

    /**
     * Returns the COLUMN_REASON value of the job, or -1 with no manager or no row. The poll
     * compares it with PAUSED_WAITING_FOR_NETWORK.
     */
    private int queryReasonWhenDownloadFailedOrPaused(long downloadId) {
        if (mDownloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return -1;
    }

    /**
     * True whenever the job still has a row, in any status, including finished or failed; callers
     * use it to tell a removed job from one the manager still tracks.
     */
    private boolean isDownloadRunning(long downloadId) {
        boolean result = false;
        if (mDownloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    result = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 设置帮助项是否显示红点
     * @param isDisplay 是否显示红点
     */
    public void setSupportHelpItemRedDot(boolean isDisplay) {
        // getItemPositionByKeyType returns -1 when no help row was added, and then nothing
        // changes. Otherwise only that one row is redrawn.
        int position = mAdapter.getItemPositionByKeyType(KeyType.TypeHelp);
        if (position == -1) return;
        PersonItemRecyclerAdapter.ItemInfo info = mAdapter.getItemForPosition(position);
        info.setShowRed(isDisplay);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Updates both the help row here and the unread count on MainActivity (1 or 0). The activity
     * part is skipped when the host is not MainActivity.
     */
    private void setSupportHelpRedDot(boolean isDisplay) {
        // 设置个人中心红点
        setSupportHelpItemRedDot(isDisplay);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateServiceMessageUnread(isDisplay? 1: 0, false);
        }
    }

    public void checkSupportHelpUnread() {
    }

    /**
     * Identifies each row kind. The adapter looks rows up by key, onClickItem dispatches on it,
     * and updateView uses it to choose the argument layout. Keys can repeat in the list, for
     * example two TypePrivacy rows.
     */
    public enum KeyType {
        TypeInfo,
        TypeResource,
        TypeCloud,
        TypeSystemMessage,
        TypeRecord,
        TypeMessage,
        TypeSetting,
        TypeShare,
        TypeDemoCenter,
        TypeHelp,
        TypeAbout,
        TypeIntro,
        TypePrivacy,
        TypeAgreenment,
        TypePrivacySetting,
        TypeVersion,
        TypeTermsService,
        TypeTrialVersion,
        Type32BitVersion,
        TypeOdmStore,
        TypeOdmHome
    }

    /**
     * ODM样式头部区域的点击事件
     */
    @Override
    public void onClick(View view) {
        // Any id other than the first three opens settings, so a new clickable header view must be
        // given its own branch.
        if (view.getId() == R.id.main_person_info_ll) {
            onViewPersonHeadlicked(view);
        } else if (view.getId() == R.id.person_capture_ll) {
            onViewCuptureClicked(view);
        } else if (view.getId() == R.id.person_yunstore_ll) {
            onViewYunStoreClicked(view);
        } else {
            onViewSettingClicked(view);
        }
    }

    /**
     * 点击版本更新后弹出的信息
     */
    public interface OnVersionUpdateListener {
        /**
         * 获取到版本更新的信息
         *
         * @param state       状态
         * @param description 版本更新的描述和目前APK的已下载路径
         * @param isForce     是否是强制更新
         */
        public void onVersionUpdate(int state, String description, boolean isForce);

        /**
         * 更新进度条
         */
        public void onProgress(int progress);
    }
}
