/*
 * Builds and runs the app's home screen: a tabbed view pager whose pages and bottom-bar entries
 * are chosen at startup from configuration flags, plus a left sliding menu in one layout style.
 * onCreate binds the views, copies the configuration into static flags, restores saved state, then
 * appends tabs in a fixed order so that pages, bottom labels, label images and icon ids share
 * indexes. Every tab change passes through selectPager, selectLabel and updateAnimator, which must
 * all apply the same one-step shift caused by an optional group page at index 0. Around that core
 * it replays app-update dialogs and installs, shows first-run highlight guides, prompts for
 * notification, location and camera access, and hands push and ad links on. A background detector
 * can close the app after timeouts, and an intercept flag with priorities stops it from counting
 * trips to system screens as leaving the app.
 */
package com.bravora.modulemain.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.helper.HelpCenterHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.collector.UserLogCollector;
import com.dalvafen.http.log.collector.UserLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.LastServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.LastServiceEntity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;
import com.kf5.sdk.helpcenter.ui.ChatFloatWindowManager;
import com.bravora.commonutils.R;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.MobileDataStatisticsHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.NotificationUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.home.ChangingHomeActivity;
import com.bravora.modulemain.adapter.MainFragmentAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.base.CommonV2Activity;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.dialog.MenuPopupWindow;
import com.bravora.modulemain.dialog.SelectLayoutDialog;
import com.bravora.modulemain.fragment.DemoCenterFragment2;
import com.bravora.modulemain.fragment.DeviceListFragmentV2;
import com.bravora.modulemain.fragment.GroupListFragmentV2;
import com.bravora.modulemain.fragment.PersonCenterFragment02;
import com.bravora.modulemain.fragment.StoreFragment;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Each implemented listener is a channel into this one instance. The pager reports selected pages,
 * the person-center fragment reports version checks and the background detector asks whether to
 * ignore a background trip and reports timeouts. The permission detector reports location results,
 * and the update dialog reports its button presses.
 */
public class MainActivity extends CommonV2Activity implements ViewPager.OnPageChangeListener
        , PersonCenterFragment02.OnVersionUpdateListener, ProcessDetectHelper.DetectionEventListener,
        ProcessDetectHelper.DetectInterceptor, PermissionDetector.DetectListener, VersionUpdateDialog2.OnDialogClickListener, ServiceConnection {
    private static final String TAG = "MainActivity";

    /**
     * Action the local receiver is registered for in initData. The same receiver is unregistered
     * in onDestroy.
     */
    public static final String ACTION_UPDATE_HOME_SIDE = "action_update_home_side";
    private static final String TAG_CONTENT = "TAG_CONTENT";
    /**
     * Tag under which initSlidingMenuFragment places the person-center fragment in the left menu
     * container.
     */
    private static final String TAG_LEFT_MENU = "TAG_LEFT_MENU";

    public static final String KEY_HOME_TYPE = "key_home_type";

    //tab的图片 选中时/未选中时
    private static List<Integer> ICON_BOTTOM_NORMAL;
    /**
     * Drawable ids for the pressed state, parallel to the normal icon list above and to
     * mBottomImgs and mBottomTvs, so entry i belongs to bottom label i. Both lists are static but
     * are replaced with new empty lists in every initData call, before initView fills them.
     */
    private static List<Integer> ICON_BOTTOM_PRESS;

    //设备列表 “设备/分组”
    @BindView(R2.id.device_switch_ll)
    LinearLayout mDeviceSWLl;
    @BindView(R2.id.device_switch_tv)
    TextView mDeviceSWTv;
    @BindView(R2.id.group_switch_tv)
    TextView mGroupSWTv;

    //底部动作栏
    @BindView(R2.id.action_device_ll)
    LinearLayout mActionDeviceLl;
    @BindView(R2.id.action_demo_center_ll)
    LinearLayout mActionDemoCenterLl;
    @BindView(R2.id.action_person_center_ll)
    LinearLayout mActionPersonCenterLl;
    @BindView(R2.id.actionmap_ll)
    LinearLayout mActionMapLl;
    @BindView(R2.id.actionstore_ll)
    LinearLayout mActionStoreLl;
    @BindView(R2.id.online_ff_ll)
    LinearLayout mOnlineFfLl;

    @BindView(R2.id.action_cloud_ll)
    LinearLayout mActionCloudLl;

    //顶部标题栏ActionBar

    @BindView(R2.id.title_add_tv)
    FrameLayout mAddTitleBarRightFl;
    @BindView(R2.id.title_add_right2_iv)
    FrameLayout mAddTitleBarRight2Fl;
    @BindView(R2.id.title_cut_pic)
    LinearLayout mCutPicLl;
    @BindView(R2.id.main_cut_pic_iv)
    ImageView mMainCutPicIv;
    @BindView(R2.id.main_cut_pic_tv)
    TextView mMainCutPicTv;
    @BindView(R2.id.demo_center_main_iv)
    ImageView mDemosCenterIv;
    @BindView(R2.id.demo_center_tv)
    TextView mDemosCenterTv;
    @BindView(R2.id.actionStore_iv)
    ImageView mStoreIv;
    @BindView(R2.id.actionStore_tv)
    TextView mStoreTv;
    @BindView(R2.id.actionMap_iv)
    ImageView mMapIv;
    @BindView(R2.id.actionMap_tv)
    TextView mMapTv;
    @BindView(R2.id.online_ff_iv)
    ImageView mOnlineFfIv;
    @BindView(R2.id.online_ff_tv)
    TextView mOnlineFfTv;

    @BindView(R2.id.main_cloud_iv)
    ImageView mCloudIv;
    @BindView(R2.id.main_cloud_tv)
    TextView mCloudTv;
    @BindView(R2.id.action_person_center_iv)
    ImageView mPersonCenterIv;
    @BindView(R2.id.action_person_center_tv)
    TextView mPersonCenterTv;
    @BindView(R2.id.device_person_tv)
    TextView mDeviceTv;
    @BindView(R2.id.device_person_iv)
    ImageView mDeviceIv;
    @BindView(R2.id.person_center_red_dot)
    ImageView mPersonCenterRedDotIv;

    @BindView(R2.id.title_add_iv)
    ImageView mTitleAddIv;

    /**
     * True when the configured add-device type is positive. It swaps the add icon and sends the
     * default branch of handleClickAdd to the direct add screens instead of the popup menu.
     */
    private boolean mIsAddSimple;

    @BindView(R2.id.title_back_fl)
    FrameLayout mTitleBackFl;

    @BindView(R2.id.title_message_iv)
    ImageView mTitleMessageIv;

    @BindView(R2.id.title_message_fl)
    FrameLayout mTitleMessageFl;

    @BindView(R2.id.title_store_fl)
    FrameLayout mTitleStoreFl;

    @BindView(R2.id.title_fl)
    FrameLayout mTitleFl;

    @BindView(R2.id.title_middle_tv)
    TextView mTitleTv;

    @BindView(R2.id.custom_view_pager)
    CustomViewpager mCustomViewPager;

    @BindView(R2.id.main_content_buttom_ll)
    LinearLayout mainContentButtomLl;

    @BindView(R2.id.main_fragment_content_ll)
    LinearLayout mainFragmentContentLl;

    @BindView(R2.id.person_center_fl)
    FrameLayout personCenterFl;

    private MainFragmentAdapter mFragmentAdapter;

    @BindView(R2.id.title_home_fl)
    FrameLayout mTitleHomeFl;

    @BindView(R2.id.title_home_iv)
    ImageView mTitleHomeIv;

    private ValueAnimator mAniAppear;
    private ValueAnimator mAniDisappear;
    /**
     * Views animated together when the device label is entered or left: the second add button
     * always, plus the home-side button when the configuration supports it. selectLabel adds or
     * removes the home button as the group page is left or entered.
     */
    private List<View> mAnimatorViews;

    private boolean showBottomUnreadMessageReadDot;

    /**
     * Together with the unread-message flag above it, this decides the person-center red dot in
     * showHidePersonRedDot; the dot shows while either one is true.
     */
    private boolean showBottomVersionUpdateReaDot;

    private final int MSG_CHECK_PROCESS = 0x10;
    /**
     * Thirty minutes in milliseconds, 30 × 60 × 1000 = 1,800,000. The next constant is one minute,
     * 60,000.
     */
    private final int MAX_BACKGROUND_DURATION = 30 * 60 * 1000;
    private final int CHECK_DELAY = 60 * 1000;


    /**
     * Bottom label images, filled in tab order by initView and initOnlineKFUi. selectLabel walks
     * them by the same index as mBottomTvs and the two icon lists.
     */
    private List<ImageView> mBottomImgs;

    private List<TextView> mBottomTvs;

    NotificationUtil notificationUtil;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pages in pager order. When the device/group switch is used, index 0 is the group list and
     * each bottom label index is one less than its page index.
     */
    private List<BaseFragment> mFragments;

    private BaseFragment mDeviceFragment;
    private BaseFragment mDeviceGroupFragment;
    private BaseFragment mMapFragment;
    private BaseFragment mStoreFragment;
    private PersonCenterFragment02 mPersonCenterFragment;

    private BaseFragment mDemoCenterFragment;
    private BaseFragment mOnlineKfFragment;

    private BaseFragment mCloudFragment;


    private int mCurrentIndex = 0;
    /**
     * mCurrentIndex is a raw pager index. mLastIndex is a label index, already shifted for the
     * group page; it is saved across recreation and lets updateAnimator see when the device label
     * is entered or left.
     */
    private int mLastIndex = 0;

    private BaseFragment mCutPicFragment;

    private AlertDialog mCheckAlertDialog;
    private AlertDialog mCameraDialog;

    /**
     * Set by every onVersionUpdate call. A forced update keeps the dialog up during the download
     * and closes the app when the dialog is closed.
     */
    private boolean mIsForceUpgrade;

    private boolean hasInstallPermission = false;

    /**
     * Type of a version dialog that arrived while the activity was not on top, or -1 for none.
     * handleVersionDialog shows it on the next resume and resets it; dialogStr below holds its
     * text.
     */
    private int needToShowDialog = -1;
    private String dialogStr = "";
    private boolean isDeviceSelected = true;
    private boolean mShowPersonCenterTitle = false;
    private boolean isRequestRecord = true;
    private boolean isDifferentStyle = true;
    private Boolean isInChina;

    private VersionUpdateDialog2 mVersionUpdateDialog2;

    public static final int TYPE_VERSION_DOWNLOAD = 0;
    public static final int TYPE_VERSION_INSTALL = 1;
    public static final int TYPE_VERSION_FAILED = 2;

    private AlertDialog mVersionNoticeDialog;

    /**
     * True from handleVersionDialog in onResume until onPause. onVersionUpdate shows a dialog at
     * once only while this holds; otherwise it queues one.
     */
    private boolean isTaskTop;

    private AppServiceInfo.DataBean mAppServiceData;
    /**
     * Becomes true once a company with an online-service configuration is known, from the cached
     * JSON in initData or from initCompanyData. initOnlineKFUi needs it together with the
     * configuration switch.
     */
    private boolean hasKefuCenter = false;

    // 添加设备Log
    private boolean mIsUpload = false;

    private static final int REQUEST_PERMISSION_INSTALL_O = 9331;

    /**
     * Set when the notice dialog sends the user to grant install permission on Android O or later.
     * handleVersionDialog then starts the install on return, if permission was granted.
     */
    private boolean hasClickInstallAfterO;

    /**
     * Answer given to the background detector through shouldIntercept. setInterceptFlag guards
     * changes to it with priorities.
     */
    private boolean mDetectIntercept;

    private ProcessDetectHelper mDetectHelper;
    private CommonTipDialog mLocationDialog;

    private PermissionDetector permissionDetector;

    /*================================================================================
     * ODM配置属性
     *================================================================================*/
    private static boolean isSupportDevice = true;
    /**
     * Feature switches for tabs and title actions, overwritten by initODMInfo on every onCreate.
     * Being static, they are shared by all instances and keep the last written values across
     * recreation.
     */
    private static boolean isSupportGroup = true;
    private static boolean isSupportCutPic = true;
    private static boolean isSupportDemoCenter = true;
    private static boolean isSupportStore = true;
    private static boolean isIsSupportPersonCenter = true;
    private static boolean isOdmSupportOnlineKF = false;
    private static boolean isSupportMap = true;
    private static boolean isSupportCloud = true;
    /**
     * Public switches for the add, scan and smart-link entries, derived from the nav-right
     * configuration value in initODMInfo.
     */
    public static boolean isSupportAdd = true;
    /* 扫描 */
    public static boolean isSupportScan = true;
    /* 智联 */
    public static boolean isSupportSmartLink = true;
    public static final String BUNDLE_KEY_ADD_VIEW_HEIGHT = "add_view_height";
    public static final String BUNDLE_KEY_IS_IN_CHINA = "is_in_china";
    public static final String BUNDLE_KEY_DEVICE_SELECTED = "device_selected";
    public static final String BUNDLE_KEY_LAST_INDEX = "last_index";
    public static final String BUNDLE_KEY_IS_TITLE_VISIBLE = "is_title_visible";
    public static final String BUNDLE_KEY_IS_STORE_VISIBLE = "is_store_visible";
    private static final int COL_BLUE = R.color.src_c1;
    private static final int COL_GREY = R.color.src_text_c3;
    private static final int COL_BLACK = com.bravora.modulemain.R.color.src_text_c1;
    private static final int DIMEN_TEXT_SIZE = R.dimen.src_font_14;
    /**
     * Height of the second add button, used as the animation range. It is measured once after
     * layout or restored from the bundle, so a recreated activity skips the measuring pass.
     */
    private int mAddViewHeight;
    /**
     * Screen y of the cloud guide's highlight view when the guide was last placed. The layout
     * listener compares against it and re-shows the guide after the view moves.
     */
    private int mLastLightViewY;
    /**
     * Whether mGlobalLayoutListener is attached right now, so that showNewCloudGuide attaches it
     * at most once per show.
     */
    private boolean mAttachChangeListener;
    private Controller mCloudController;
    private Controller mController;
    private LoadingDialog mLoadingDialog;
    private SettingSharePreferencesManager mSettingManger;

    private class MReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals(ACTION_UPDATE_HOME_SIDE);
        }
    }

    private MReceiver mReceiver;

    private SelectLayoutDialog mSelectLayoutDialog;

    private MenuPopupWindow mMenuWindow;

    /**
     * Order matters here. Views must be bound before initODMInfo and restoreSate touch them. The
     * flags and restored indexes must exist before initView builds the tabs, and initData must
     * create the lists and the detector that initView and onResume use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.bravora.modulemain.R.layout.main_mian_activity);

        // Installs the left menu layout behind the content for the sliding menu. The menu is only
        // filled by initSlidingMenuFragment in the sliding-menu style.
        setBehindContentView(com.bravora.modulemain.R.layout.main_left_menu);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        ButterKnife.bind(this);

        initODMInfo();

        restoreSate(savedInstanceState);

        initData();

        initView();

        initCompanyData();

        initPush();

        initEvent();

        // The launch intent may carry an ad link under the splash ad key. handleADSkip does
        // nothing when the extra is absent and the value is null.
        handleADSkip(getIntent().getStringExtra(ApplicationHelper.BUNDLE_KEY_SKURL));

        recordEnterAppTime();

        // Each ad service is optional. When present, it gets both the application and the activity
        // creation callbacks, with the saved state.
        IAD nativeAD = ADService.obtainNative(this);
        if (nativeAD != null) {
            nativeAD.onApplicationCreate(getApplication());
            nativeAD.onCreate(this, savedInstanceState);
        }

        IAD interstitialAD = ADService.obtainInterstitial(this);
        if (interstitialAD != null) {
            interstitialAD.onApplicationCreate(getApplication());
            interstitialAD.onCreate(this, savedInstanceState);
        }

        // The detector reports the outcome of the location request (code 102) through onAgree,
        // onReject and onNoRemind.
        permissionDetector = new PermissionDetector();
        permissionDetector.setDetectListener(this);
    }

    /**
     * Stores the launch time and counts launches per GMT day. The previous time is read before it
     * is overwritten; a match on the same day increments the counter, anything else resets it to
     * 1. For example, a stored 23:00 GMT yesterday with a launch at 01:00 GMT today gives 1, while
     * a second launch at 05:00 gives 2.
     */
    private void recordEnterAppTime() {
        long enterTime = System.currentTimeMillis();
        long curtime = GlobalCache.getADSetting().getEnterAppTime();
        GlobalCache.getADSetting().putEnterAppTime(System.currentTimeMillis());
        boolean isSameDay = DateUtil.isTheSameDay(curtime, enterTime, "GMT");
        if (isSameDay) {
            int times = GlobalCache.getADSetting().getEnterAppTimes();
            GlobalCache.getADSetting().putEnterAppTimes(times + 1);
        } else {
            GlobalCache.getADSetting().putEnterAppTimes(1);
        }
    }

    private void initEvent() {
        addListener();
        // In the sliding-menu layout, the person icon in the title opens or closes the menu.
        personCenterFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlidingMenu();
            }
        });
        // While the menu is open, the title and the content are dimmed to half opacity and the
        // pager gets a translucent black background. onClose resets the two alpha values.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                mTitleFl.setAlpha(0.5f);
                mCustomViewPager.setBackgroundColor(getResources().getColor(com.bravora.modulemain.R.color.common_utils_black_40_transparent));
                mainFragmentContentLl.setAlpha(0.5f);
            }
        });
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                mTitleFl.setAlpha(1f);
                mainFragmentContentLl.setAlpha(1f);
            }
        });
    }

    /**
     * Runs before initView, so the restored label index and switch choice decide the first page.
     * Title visibility is applied straight from the saved flags; the store bar is only made
     * visible when both saved flags say so.
     */
    private void restoreSate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Log.d(TAG, "savedInstanceState != null");
            mAddViewHeight = savedInstanceState.getInt(BUNDLE_KEY_ADD_VIEW_HEIGHT);
            if (savedInstanceState.containsKey(BUNDLE_KEY_IS_IN_CHINA)) {
                isInChina = savedInstanceState.getBoolean(BUNDLE_KEY_IS_IN_CHINA);
            }
            mLastIndex = savedInstanceState.getInt(BUNDLE_KEY_LAST_INDEX);
            isDeviceSelected = savedInstanceState.getBoolean(BUNDLE_KEY_DEVICE_SELECTED);
            if (savedInstanceState.getBoolean(BUNDLE_KEY_IS_TITLE_VISIBLE)) {
                mTitleFl.setVisibility(View.VISIBLE);
                if (savedInstanceState.getBoolean(BUNDLE_KEY_IS_STORE_VISIBLE)) {
                    mTitleStoreFl.setVisibility(View.VISIBLE);
                }
            } else {
                mTitleFl.setVisibility(View.GONE);
            }
            // A restored label other than 0 means a tab other than the device list was open. The
            // home and add buttons therefore start hidden, as the disappear animation would have
            // left them.
            if (mLastIndex > 0) {
                mTitleHomeFl.setVisibility(View.GONE);
                mAddTitleBarRight2Fl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the first page that reports a visible hint gets the intent. Push content is then
        // handled as a new intent, which skips clearing the device list.
        for (BaseFragment baseFragment : mFragments) {
            if (baseFragment.getUserVisibleHint()) {
                baseFragment.onNewIntent(intent);
                break;
            }
        }
        handlePush(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequestRecord) {
            isRequestRecord = false;
        }
        // DisplayUtil.ADD_DEVICE_PROCESS is a shared flag. handleClickAdd sets it to 0 before the
        // unified add flow, so the first resume afterwards uploads the add-device log with result
        // 0. Values 0 and 1 are both reset to -1, so the upload happens once per flow.
        if (DisplayUtil.ADD_DEVICE_PROCESS == 0) {
            uploadLog();
            DisplayUtil.ADD_DEVICE_PROCESS = -1;
        } else if (DisplayUtil.ADD_DEVICE_PROCESS == 1) {
            DisplayUtil.ADD_DEVICE_PROCESS = -1;
        }

        // Must run before the intercept clear below. It can clear a priority-1 flag that the clear
        // with priority -1 is not allowed to change.
        handleVersionDialog();
        updateHomeSide();
        if (NetworkUtil.isMobile(this)) {
            MobileDataStatisticsHelper.noteOnceValue(this);
        }
        // Returning from a system screen opened with priority -1 ends interception here. A flag
        // set with a higher priority survives, because setInterceptFlag refuses a lower priority.
        if (shouldIntercept()) {
            setInterceptFlag(false, -1);
        }
        mDetectHelper.onResume();
        // Retried on every resume until a listener is configured.
        // addOnlineServiceMessageUnreadListener returns early without setting the flag when the
        // token, the last service or the cached company info is missing.
        if (!mIsUnreadMessageListened) {
            addOnlineServiceMessageUnreadListener();
        }
    }

    /**
     * Shows the bell, with a style-dependent prompt icon, only while notifications are disabled
     * for the app. A configured title logo can then take over the same slot.
     */
    private void handleNotificationTip() {
        Log.e(TAG, "handleNotificationTip: ------>" + PermissionUtil.isNotificationEnabled(this));
        if (!PermissionUtil.isNotificationEnabled(this)) {
            if (ListConstants.ODM_STYLE) {
                mTitleMessageIv.setImageResource(com.bravora.modulemain.R.mipmap.push_prompt_icon);
            } else {
                mTitleMessageIv.setImageResource(com.bravora.modulemain.R.mipmap.icon_push_prompt_red);
            }
            mTitleMessageFl.setVisibility(View.VISIBLE);
        } else {
            mTitleMessageFl.setVisibility(View.GONE);
        }

        String logo = mODMManager.getJaIndex().getMyDevice().getLogoAtTile();
        if (!TextUtils.isEmpty(logo)) {
            // A configured logo name that resolves to a mipmap replaces the bell. Both views
            // switch to wrap content, and logo mode is marked for onClickMessage.
            int resId = getResources().getIdentifier(logo, "mipmap", getPackageName());
            // getIdentifier returns 0 when no mipmap has that name, so an unknown logo name leaves
            // the bell state as set above.
            if (resId > 0) {
                mIsTitleLogo = true;
                mTitleMessageFl.setVisibility(View.VISIBLE);
                mTitleMessageIv.setImageResource(resId);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleMessageIv.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                mTitleMessageIv.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams fl_layoutParams = (FrameLayout.LayoutParams) mTitleMessageFl.getLayoutParams();
                fl_layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                fl_layoutParams.setMarginStart((int) DisplayUtil.dip2px(this, 15f));
                mTitleMessageFl.setLayoutParams(fl_layoutParams);
            }
        }
    }

    private boolean mIsTitleLogo;

    @OnClick(R2.id.title_message_fl)
    void onClickMessage(View view) {
        // In the logo mode set in handleNotificationTip, the icon is decoration and clicks are
        // ignored.
        if(mIsTitleLogo){
            return;
        }
        // Nothing to prompt when notifications are already enabled.
        if (PermissionUtil.isNotificationEnabled(this)) {
            return;
        }
        // The dialog is built and wired on the first click only; later clicks just show it again.
        if (mCheckAlertDialog == null) {
            mCheckAlertDialog = new AlertDialog(this);
            ((AlertDialog) mCheckAlertDialog).show();

            mCheckAlertDialog.contentTv.setText(SrcStringManager.SRC_devicelist_push_prompt);
            ((AlertDialog) mCheckAlertDialog).cancelBtn.setText(SrcStringManager.SRC_cancel);
            ((AlertDialog) mCheckAlertDialog).confirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            ((AlertDialog) mCheckAlertDialog).confirmBtn.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_c1));
            ((AlertDialog) mCheckAlertDialog).cancelBtn.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_text_c2));

            ((AlertDialog) mCheckAlertDialog).setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == ((AlertDialog) mCheckAlertDialog).cancelBtn.getId()) {
                        mCheckAlertDialog.dismiss();
                    } else {
                        // Opens the app's notification settings. From API 26 the package goes in
                        // EXTRA_APP_PACKAGE; below that it goes in the two plain string extras.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        if (Build.VERSION.SDK_INT >= 26) {
                            // android 8.0引导
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        } else {
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        // When no activity handles the notification settings action, falls back to
                        // the details page for this package.
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                        }
                        startActivity(intent);
                        // Sets interception at the lowest priority, so the trip to settings does
                        // not count as leaving the app; onResume clears it on return.
                        if (!shouldIntercept()) {
                            setInterceptFlag(true, -1);
                        }

                        // After the user is sent to settings, the icon switches to the non-red
                        // prompt version for the current style.
                        if (ListConstants.ODM_STYLE) {
                            mTitleMessageIv.setImageResource(com.bravora.modulemain.R.mipmap.push_prompt_icon);
                        } else {
                            mTitleMessageIv.setImageResource(com.bravora.modulemain.R.mipmap.icon_push_prompt);
                        }

                    }
                }
            });
        } else {
            mCheckAlertDialog.show();
        }
    }

    /**
     * Called from onResume to replay a version dialog that onVersionUpdate queued while the
     * activity was not on top. A pending install maps to dialog type 3, which
     * showUpdateNoticeDialog sends to onUpdateInstall; download and failed keep their own codes.
     */
    private void handleVersionDialog() {
        //若有版本更新 弹出提示
        isTaskTop = true;
        if (needToShowDialog == TYPE_VERSION_DOWNLOAD) {
            showUpdateNoticeDialog(TYPE_VERSION_DOWNLOAD, null, dialogStr);
        } else if (needToShowDialog == TYPE_VERSION_INSTALL) {
            showUpdateNoticeDialog(3, null, null);
        } else if (needToShowDialog == TYPE_VERSION_FAILED) {
            showUpdateNoticeDialog(TYPE_VERSION_FAILED, null, null);
        }
        needToShowDialog = -1;
        // Once an install screen has been opened, a notice dialog still on screen is closed and
        // the marker is reset.
        if (AppVersionDownloadThread.hasOpenInstall()) {
            if (mVersionNoticeDialog != null && mVersionNoticeDialog.isShowing()) {
                Log.d(TAG, "onResume: 1-->" + AppVersionDownloadThread.hasOpenInstall() + "--22-->" + (mVersionNoticeDialog != null) + "--33-->" + mVersionNoticeDialog.isShowing());
                AppVersionDownloadThread.resetOpenInstall();
                mVersionNoticeDialog.dismiss();
            }
        }
        // From Android O, installing an APK needs the install-unknown-apps permission. If the user
        // was sent to grant it, the install starts here on return when it was granted, and the
        // priority-1 intercept set for that trip is cleared either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (hasClickInstallAfterO) {
                if (hasInstallPermission) {
                    hasClickInstallAfterO = false;
                    String info = FileUtil.getDownloadApk(AppVersionUtil.getAppName(this)) + ".apk";
                    startActivity(AppVersionDownloadThread.installApk_26(this, new File(info), false));
                }
                if (shouldIntercept()) {
                    setInterceptFlag(false, 1);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With isTaskTop false, later version callbacks go to the pending fields instead of
        // showing a dialog.
        isTaskTop = false;
        mDetectHelper.onPause();
        // The log uploaded in onResume is cleaned once the activity pauses, and only then.
        if (mIsUpload) {
            AddDeviceLogCollector.clean();
            mIsUpload = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDetectHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels notification id 0, the same id cancelled before each install.
        notificationUtil.cancelNotification(0);
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (NetworkUtil.hasForceWifiConnection()) {
            NetworkUtil.cancelForceWifiConnection(this);
        }
        // The interceptor was registered statically in initData, so it is cleared before the
        // detector is destroyed.
        ProcessDetectHelper.setDetectInterceptor(null);
        //后台进入退出程序逻辑处理
        mDetectHelper.onDestroy();

        mPreferencesManager = null;

        // Guides still on screen are removed and their controllers dropped.
        if (mController != null) {
            mController.remove();
            mController = null;
        }
        if (mCloudController != null) {
            mCloudController.remove();
            mCloudController = null;
        }

        if (mLoginAlertDialog != null && mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.dismiss();
        }

        mGlobalLayoutListener = null;
        mIsUnreadMessageListened = false;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request ended without an answer; nothing is handled
        // then.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            // 102 is the location request made by showLocationDialog and goes to the permission
            // detector. 103 is handled as the camera request: it opens the code scanner when
            // granted and the explanation dialog otherwise.
            case 102:
                permissionDetector.onRequestPermissionsResult(requestCode, grantResults);
                break;
            case 103:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Router.build("com.dalvafen.device.activity.scan.CodeScanActivity").go(this);
                } else {
                    showNoCameraDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every page receives the result, whether it is visible or not.
        for (BaseFragment baseFragment : mFragments) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
        // Only the device list is told about window focus changes.
        if (mDeviceFragment != null) {
            mDeviceFragment.setFocus(hasFocus);
        }
    }

    /**
     * Copies configuration into the static switches. Later assignments deliberately override
     * earlier ones, so the statement order decides the final values.
     */
    private void initODMInfo() {
        isSupportGroup = mODMManager.getJaIndex().getCameraGroup().isEnable();
        mAddTitleBarRightFl.setVisibility(View.GONE);
        mAddTitleBarRight2Fl.setVisibility(View.VISIBLE);
        isSupportStore = mODMManager.getJaodmConfigInfo().isSquareEnable();

        isOdmSupportOnlineKF = mODMManager.getJaGeneral().isSupportOnlineKF();
        isSupportDemoCenter = mODMManager.getJaodmConfigInfo().isDemoCenter();

        Log.d(TAG, "initODMInfo: --->" + AppVersionUtil.getAppPackageName(this));

        // A value of 0 means the defaults: device, demo center, map, cloud and person center on,
        // store off, and online service left as read above. Otherwise RegularUtil.binaryValue
        // reads positions 0 to 6 of the value as device, demo center, store, map, person center,
        // cloud and online service. Either way, the earlier store and demo-center reads are
        // replaced.
        int bottomAddDeviceItem = mODMManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
        if(bottomAddDeviceItem == 0){
            isSupportDevice = true;
            isSupportDemoCenter = true;
            isSupportStore = false;
            isSupportMap = true;
            isSupportCloud = true;
            isIsSupportPersonCenter = true;
        }else{
            isSupportDevice = RegularUtil.binaryValue(bottomAddDeviceItem, 0);
            isSupportDemoCenter = RegularUtil.binaryValue(bottomAddDeviceItem, 1);
            isSupportStore = RegularUtil.binaryValue(bottomAddDeviceItem, 2);
            isSupportMap = RegularUtil.binaryValue(bottomAddDeviceItem, 3);
            isIsSupportPersonCenter = RegularUtil.binaryValue(bottomAddDeviceItem, 4);
            isSupportCloud = RegularUtil.binaryValue(bottomAddDeviceItem, 5);
            isOdmSupportOnlineKF = RegularUtil.binaryValue(bottomAddDeviceItem, 6);
        }
        //支持地图时不再需要设备组的切换
        if(isSupportMap && ListConstants.ODM_STYLE){
            isSupportGroup = false;
        }

        JAMe jaMe = mODMManager.getJaMe();
        if(jaMe != null){
            // Taken from the hide-information setting, but forced back to false unless the API is
            // in local mode.
            mShowPersonCenterTitle = jaMe.isHideInformationItem();
            if (!OpenAPIManager.getInstance().isLocalMode()) {
                mShowPersonCenterTitle = false;
            }
        }
        
        // A value of 0 means add and scan on and smart link off; otherwise positions 0 to 2 give
        // the three flags. handleClickAdd also switches on the raw value: 1, 2 and 4 each pick a
        // single flow, and any other value, for example 3, takes the default flow.
        int navRightItem = mODMManager.getJaIndex().getMyDevice().getNavRightItem();
        if(navRightItem == 0){
            isSupportAdd = true;
            isSupportScan = true;
            isSupportSmartLink = false; // 默认不开启智联
        }else{
            isSupportAdd = RegularUtil.binaryValue(navRightItem, 0);
            isSupportScan = RegularUtil.binaryValue(navRightItem, 1);
            isSupportSmartLink = RegularUtil.binaryValue(navRightItem, 2);
        }

        // A type of 1 or more turns on the simple add path. Exactly 2 also sets the shared
        // unified-entrance flag that handleClickAdd reads.
        int addDeviceType = mODMManager.getJaAddDeviceKinds().getAddDeviceType();
        mIsAddSimple = addDeviceType > 0;
        DisplayUtil.USE_UNION_ENTRANCE = addDeviceType == 2;
    }


    /** The link of the splash's ad, or of an ad tapped in the device list. */
    public void handleADSkip(String url) {
        // Checks the three substrings in order and acts on the first match. Cloud and IoT store
        // links open the same store screen, with from codes 12 and 22. A service map link needs
        // the map page at an index above 0 and, in local mode, asks the user to log in first;
        // otherwise it shows a not-supported toast. Any other link is ignored.
        if (url != null) {
            if (url.contains("cloudstore")) {
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("from", 12).go(this);
            } else if ((url.contains("iotstore"))) {
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("from", 22).go(this);
            } else if (url.contains("servicemap")) {
                if (mFragments != null && mMapFragment != null && mFragments.indexOf(mMapFragment) > 0) {
                    if (OpenAPIManager.getInstance().isLocalMode()) {
                        showLoginAlertDialog();
                    } else {
                        Router.build("com.bravora.modulemain.activity.networkmap.NetWorkMapActivity").go(this);
                    }
                } else {
                    JAToast.show(this, SrcStringManager.SRC_Service_map_not_support_map_function);
                    return;
                }
            }
        }
    }

    /**
     * Sends the login mode to the user log, working it out only when the cached mode is -1
     * (unset). The derived value is written back to the cache, so later launches skip the checks.
     */
    private void uploadUserLog(){
        UserCache userCache = UserCache.getInstance();
        int userLoginMode = userCache.getUserLoginMode();
        if (userLoginMode == -1) {
            String username = userCache.getUserName();
            // Mode by user name: empty gives 0; a name that passes the phone check gives 3; a mail
            // address gives 5 when the stored login type is 2, otherwise 2; the two fixed name
            // prefixes give 4 and 7; anything else gives 1.
            if (TextUtils.isEmpty(username)) {
                userLoginMode = 0;
            } else {
                if (RegularUtil.isMobilePhoneNumber(username)) {
                    userLoginMode = 3;
                } else if (RegularUtil.checkMailFormat(username)) {
                    userLoginMode = userCache.getLoginType() == 2
                            ? 5 : 2;
                } else if (username.startsWith("0_wechat_")) {
                    userLoginMode = 4;
                } else if (username.startsWith("0_line_")) {
                    userLoginMode = 7;
                } else {
                    userLoginMode = 1;
                }
            }
            userCache.setUserLoginMode(userLoginMode);
        }
        UserLogCollector collector = new UserLogger();
        collector.mode(userLoginMode);
        collector.upload();
    }

    /**
     * Creates the shared lists and helpers before initView runs, and reads state that can start
     * with the online-service tab enabled.
     */
    private void initData() {
        uploadUserLog();
        mReceiver = new MReceiver();
        IntentFilter homeSideIntentFilter = new IntentFilter();
        homeSideIntentFilter.addAction(ACTION_UPDATE_HOME_SIDE);
        // A local broadcast registration, removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, homeSideIntentFilter);
        mIsUnreadMessageListened = false;


        // Computed only when the bundle did not restore it. Mainland, Hong Kong, Taiwan and Macau
        // country codes count as true. The value decides the map tab and whether the
        // unread-message listener runs.
        if (isInChina == null) {
            final String country = getResources().getConfiguration().locale.getCountry();
            isInChina = "CN".equals(country)
                    || "HK".equals(country)
                    || "TW".equals(country)
                    || "MO".equals(country);
        }

        // The static icon lists are recreated here, so a second creation does not append to ids
        // left by the first.
        ICON_BOTTOM_NORMAL = new ArrayList<>();
        ICON_BOTTOM_PRESS = new ArrayList<>();
        mFragments = new ArrayList<>();

        mBottomTvs = new ArrayList<>();
        mBottomImgs = new ArrayList<>();

        //检测是否进入后台
        mDetectHelper = new ProcessDetectHelper();
        mDetectHelper.init(this);
        mDetectHelper.addRule(mDetectHelper.new BackgroundDetectRule(this));
        mDetectHelper.addRule(mDetectHelper.new LockScreenDetectRule(this));
        mDetectHelper.addRule(mDetectHelper.new HomeKeyDetectRule(this));
        mDetectHelper.addRule(mDetectHelper.new MainBackgroundDetectRule(this));
        ProcessDetectHelper.setDetectInterceptor(this);

        notificationUtil = new NotificationUtil(this);
        hasClickInstallAfterO = false;

        LocalCacheManager.clear(null);

        // A company JSON stored by an earlier run enables the online tab right away. If the JSON
        // fails to parse, mAppServiceData stays unset, but the center still counts as present.
        if (isOdmSupportOnlineKF) {
            String companyMsg = UserCache.getInstance().getHomeCompanyMsg();
            if (TextUtils.isEmpty(companyMsg)) {
                hasKefuCenter = false;
            } else {
                try {
                    mAppServiceData = JAGson.getInstance().fromJson(companyMsg, AppServiceInfo.DataBean.class);
                } catch (Exception e) {
                }
                hasKefuCenter = true;
            }
        }
    }

    /**
     * Refreshes the same state from the server. The first company with platform type 1, source 1
     * and a non-null config is cached and its tab added on the UI thread. When no company matches,
     * the cached message is cleared, which takes effect on the next launch.
     */
    private void initCompanyData(){
        HelpCenterUtils.getInstance().getCompanyInfo(this, null, (code, message, result, companys) -> {
            //找到已开启的kf中心则缓存并更新Tab，否则清空缓存
            boolean companyIsOpenKF = false;
            for (AppServiceInfo.DataBean company : companys) {
                if (company.getPlatform_type() == 1 && company.getPlatform_source() == 1) {
                    if (company.getPlatform_config() != null) {
                        companyIsOpenKF = true;
                        hasKefuCenter = true;
                        mAppServiceData = company;
                        String msg = JAGson.getInstance().toJson(company);
                        UserCache.getInstance().setHomeCompanyMsg(msg);
                        //更新kf中心ui
                        runOnUiThread(()->{
                            initOnlineKFUi();
                            /***kf中心显隐会影响其他tab位置 重新调用selectLabel 矫正位置处理**/
                            selectLabel(mCurrentIndex);
                        });
                        break;
                    }
                }
            }
            if (!companyIsOpenKF) {
                UserCache.getInstance().setHomeCompanyMsg("");
            }
        });
    }


    /**
     * Builds the title bar for one of three layouts, then appends tabs in a fixed order. It
     * finishes with the pager, the initial page, the animators, the bell state and the first label
     * highlight.
     */
    private void initView() {
        if (mIsAddSimple) {
            mTitleAddIv.setImageResource(com.bravora.modulemain.R.mipmap.icon_add_device_group);
        }

        // Below API 30, the title bar, and the switch row in the classic layout, get extra top
        // padding equal to the status bar height. The title also grows to at least title height
        // plus status bar height, for example 144 + 72 = 216 px, before the status bar is made
        // transparent.
        if (Build.VERSION.SDK_INT < 30) {
            //设置titlebar 适配状态栏
            int statusBarHeight = StatusBarCompatUtil.getStatusBarHeight(this);
            addViewPadding(mTitleFl, 0, statusBarHeight, 0, 0);
            if (!ListConstants.ODM_STYLE) {
                addViewPadding(mDeviceSWLl, 0, statusBarHeight, 0, 0);
            }
            int titleHeight = getResources().getDimensionPixelSize(com.bravora.modulemain.R.dimen.common_utils_title_bar_height);
            ViewGroup.LayoutParams params = mTitleFl.getLayoutParams();
            if (params != null) {
                if (params.height < titleHeight + statusBarHeight) {
                    params.height = titleHeight + statusBarHeight;
                    mTitleFl.setLayoutParams(params);
                }
            }
            StatusBarCompatUtil.setStatusBarFullTransparent(this);
        }

        // Three layouts. The sliding-menu style has no bottom bar and puts the person center in
        // the side menu. The single style has a white title and no switch. The classic style has
        // the bottom bar and the device/group switch.
        if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE) {
            if (ListConstants.ODM_DIFFERENT_STYLE) {
                mTitleTv.setText(SrcStringManager.SRC_devicelist_device);
                mGroupSWTv.setVisibility(View.GONE);
                mDeviceSWTv.setVisibility(View.GONE);
                mainContentButtomLl.setVisibility(View.GONE);
                personCenterFl.setVisibility(View.VISIBLE);
                // In the sliding-menu style, the message button sits at the end of the title, 43
                // dp from the right and 13 dp from the top.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) DisplayUtil.dip2px(this, 43f);
                layoutParams.topMargin = (int) DisplayUtil.dip2px(this, 13f);
                layoutParams.gravity = Gravity.END;
                mTitleMessageFl.setLayoutParams(layoutParams);
            } else {
                //沉浸式状态栏
                if (StatusBarUtils.isStatusBarEnable(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
                    }
                    StatusBarUtils.setStatusBarDarkTheme(this, true);
                }
                mTitleAddIv.setImageResource(com.bravora.modulemain.R.mipmap.add_to_icon);
                mTitleTv.setText(SrcStringManager.SRC_devicelist_my_camera);
                mTitleTv.setTextColor(Color.BLACK);
                mTitleFl.setBackgroundColor(Color.WHITE);
                mTitleMessageIv.setImageResource(com.bravora.modulemain.R.mipmap.push_prompt_icon);
                mGroupSWTv.setVisibility(View.GONE);
                mDeviceSWTv.setVisibility(View.GONE);
                personCenterFl.setVisibility(View.GONE);
            }
        } else {
            mainContentButtomLl.setVisibility(View.VISIBLE);
            personCenterFl.setVisibility(View.GONE);
            mGroupSWTv.setVisibility(View.VISIBLE);
            mDeviceSWTv.setVisibility(View.VISIBLE);
        }

        // Direction 1 is right-to-left. The switch backgrounds swap corners and the add icon is
        // mirrored.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            mDeviceSWTv.setBackgroundResource(com.bravora.modulemain.R.drawable.main_selector_right_cor_btn_bg);
            mGroupSWTv.setBackgroundResource(com.bravora.modulemain.R.drawable.main_selector_left_cor_btn_bg);
            mTitleAddIv.setRotationY(180);
        }
        mDeviceTv.setText(getResources().getString(SrcStringManager.SRC_my_device));
        mMainCutPicTv.setText(getSourceString(SrcStringManager.SRC_photos) + "/" + getSourceString(SrcStringManager.SRC_record));
        mDemosCenterTv.setText(getResources().getString(SrcStringManager.SRC_square));
        mStoreTv.setText(getResources().getString(SrcStringManager.SRC_my_store));
        mMapTv.setText(getResources().getString(SrcStringManager.SRC_Service_map_Site_map));
        mOnlineFfTv.setText(SrcStringManager.SRC_person_online_service);

        mCloudTv.setText(getResources().getString(SrcStringManager.SRC_my_store));
        mPersonCenterTv.setText(getResources().getString(SrcStringManager.SRC_me));
        if (!JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
            mTitleHomeFl.setVisibility(View.GONE);
        } else {
            mTitleHomeFl.setVisibility(View.VISIBLE);
        }

        // Tabs are appended in a fixed order: group, device, photos, demo center, store, map,
        // cloud, online service, person center. Each bottom-bar tab adds its label, image and both
        // icon ids together, keeping the four lists aligned; the group page and the sliding-style
        // device page add no label.
        if (!ListConstants.ODM_DIFFERENT_STYLE && !ListConstants.ODM_STYLE) {
            if (isSupportGroup) {
                mDeviceGroupFragment = findAddedFragment(GroupListFragmentV2.class);
                if (mDeviceGroupFragment == null) {
                    mDeviceGroupFragment = new GroupListFragmentV2();
                }
                mFragments.add(mDeviceGroupFragment);
                mDeviceSWLl.setVisibility(View.VISIBLE);
                mDeviceSWTv.setText(SrcStringManager.SRC_devicelist_device);
                mGroupSWTv.setText(SrcStringManager.SRC_device_grouping);
                //切换按钮最长不能超过TitleBar的高度，两个切换按钮的间距小于两个titleBar的高度,为达到此效果需要制定切换按钮最大宽度
                int titleHeight = getResources().getDimensionPixelSize(com.bravora.modulemain.R.dimen.common_utils_title_bar_height);
                // For a 1080 px wide screen with a 144 px title bar: (1080 − 288) / 2 = 396 px.
                int deviceLabelMaxWidth = (getResources().getDisplayMetrics().widthPixels - titleHeight * 2) / 2;
                mDeviceSWTv.setMaxWidth(deviceLabelMaxWidth);
                mDeviceSWTv.setMaxHeight(titleHeight);
                mGroupSWTv.setMaxWidth(deviceLabelMaxWidth);
                mGroupSWTv.setMaxHeight(titleHeight);
                // The selected switch text is the disabled one. The enabled state of mGroupSWTv is
                // read later as the choice: enabled means the device list is selected, disabled
                // means the group list.
                changeGroupState(isDeviceSelected);
            } else {
                mDeviceSWLl.setVisibility(View.GONE);
            }
        }

        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (isSupportDevice) {
                DeviceListFragmentV2 deviceListFragmentV2 = (DeviceListFragmentV2) findAddedFragment(DeviceListFragmentV2.class);
                if (deviceListFragmentV2 == null) {
                    deviceListFragmentV2 = new DeviceListFragmentV2();
                }
                // The device list calls back through this listener when the add-button guide or
                // the cloud guide should appear.
                deviceListFragmentV2.setGuideListener(new DeviceListFragmentV2.GuideListener() {
                    @Override
                    public void showGuide() {
                        showNewGuide();
                    }

                    @Override
                    public void showCloudGuide(View view) {
                        showNewCloudGuide(view, false);
                    }
                });
                mDeviceFragment = deviceListFragmentV2;
                mFragments.add(mDeviceFragment);
                mActionDeviceLl.setVisibility(View.VISIBLE);
                mBottomTvs.add(mDeviceTv);
                mBottomImgs.add(mDeviceIv);
                if (ListConstants.ODM_STYLE) {
                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.equipment_icon_style);
                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.equipment_click_icon);
                } else {
                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.tab_equipment);
                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.tab_equipment_pre);
                }
            } else {
                mActionDeviceLl.setVisibility(View.GONE);
            }
        } else {
            DeviceListFragmentV2 deviceListFragmentV2 = (DeviceListFragmentV2) findAddedFragment(DeviceListFragmentV2.class);
            if (deviceListFragmentV2 == null) {
                deviceListFragmentV2 = new DeviceListFragmentV2();
            }
            deviceListFragmentV2.setGuideListener(new DeviceListFragmentV2.GuideListener() {
                @Override
                public void showGuide() {
                    showNewGuide();
                }

                @Override
                public void showCloudGuide(View view) {
                    showNewCloudGuide(view, false);
                }
            });
            mDeviceFragment = deviceListFragmentV2;
            mFragments.add(mDeviceFragment);
        }


        if (JAODMManager.mJAODMManager.getJaMe().isShowPicVideo()) {
            //拍照录像
            if (isSupportCutPic) {
                // Several tabs are plain BaseFragment instances. Each lookup takes a restored
                // instance not yet in mFragments, so after recreation the restored instances are
                // handed out in the order of these calls.
                mCutPicFragment = findAddedFragment(BaseFragment.class);
                if (mCutPicFragment == null) {
                    mCutPicFragment = new BaseFragment();
                }

                mFragments.add(mCutPicFragment);
                mCutPicLl.setVisibility(View.VISIBLE);

                mBottomTvs.add(mMainCutPicTv);

                mBottomImgs.add(mMainCutPicIv);

                ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.icon_tab_photo);

                ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.icon_tab_photo_select);
            } else {
                mCutPicLl.setVisibility(View.GONE);
            }
        } else {
            mCutPicLl.setVisibility(View.GONE);
        }
        //演示中心
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (isSupportDemoCenter) {
                mDemoCenterFragment = findAddedFragment(DemoCenterFragment2.class);
                if (mDemoCenterFragment == null) {
                    mDemoCenterFragment = new DemoCenterFragment2();
                }

                mFragments.add(mDemoCenterFragment);
                mActionDemoCenterLl.setVisibility(View.VISIBLE);

                mBottomTvs.add(mDemosCenterTv);

                mBottomImgs.add(mDemosCenterIv);

                if (ListConstants.ODM_STYLE) {
                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.demo_center_icon);
                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.demo_center_click_icon);
                } else {
                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.tab_demo);
                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.tab_demo_pre);
                }
            } else {
                mActionDemoCenterLl.setVisibility(View.GONE);
            }
        }

        //商城
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (isSupportStore) {
                mStoreFragment = findAddedFragment(StoreFragment.class);
                if (mStoreFragment == null) {
                    mStoreFragment = new StoreFragment();
                }

                mFragments.add(mStoreFragment);
                mActionStoreLl.setVisibility(View.VISIBLE);

                mBottomTvs.add(mStoreTv);

                mBottomImgs.add(mStoreIv);

                ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.tab_mall);

                ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.tab_mall_pre);

            } else {
                mActionStoreLl.setVisibility(View.GONE);
            }
        }


        if (ListConstants.ODM_STYLE) {
            // Set in initData, or restored from the bundle, before initView runs.
            if (isInChina) {
                //国内版本多一个地图
                if (isSupportMap) {
                    mMapFragment = findAddedFragment(BaseFragment.class);
                    if (mMapFragment == null) {
                        mMapFragment = new BaseFragment();
                    }
                    mFragments.add(mMapFragment);
                    mActionMapLl.setVisibility(View.VISIBLE);

                    mBottomTvs.add(mMapTv);

                    mBottomImgs.add(mMapIv);

                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.outlet_map_icon);

                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.outlet_map_icon);

                } else {
                    mActionMapLl.setVisibility(View.GONE);
                }
            }
        }
        if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
            // The cloud tab also needs the cloud-store habit setting to be on.
            if (isSupportCloud && HabitCache.enableCloudStore()) {
                mCloudFragment = findAddedFragment(BaseFragment.class);
                if (mCloudFragment == null) {
                    mCloudFragment = new BaseFragment();
                }
                mFragments.add(mCloudFragment);
                mActionCloudLl.setVisibility(View.VISIBLE);

                mBottomTvs.add(mCloudTv);

                mBottomImgs.add(mCloudIv);

                ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.icon_tab_cloud_mall);

                ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.icon_tab_cloud_mall);


            } else {
                mActionCloudLl.setVisibility(View.GONE);
            }
        }

        initOnlineKFUi();

        //UC.Me
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (isIsSupportPersonCenter) {
                mPersonCenterFragment = (PersonCenterFragment02) findAddedFragment(PersonCenterFragment02.class);
                if (mPersonCenterFragment == null) {
                    mPersonCenterFragment = new PersonCenterFragment02();
                }
                mPersonCenterFragment.setOnVersionUpdateListener(this);

                mFragments.add(mPersonCenterFragment);

                mActionPersonCenterLl.setVisibility(View.VISIBLE);

                mBottomTvs.add(mPersonCenterTv);

                mBottomImgs.add(mPersonCenterIv);

                if (ListConstants.ODM_STYLE) {
                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.personal_center_icon);
                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.personal_center_click_icon);
                } else {
                    ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.tab_me);
                    ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.tab_me_pre);
                }
            } else {
                mActionPersonCenterLl.setVisibility(View.GONE);
            }
        }

        // Setting the offscreen limit to the page count keeps every page's fragment alive while
        // others are shown.
        mFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.setFragmentList(mFragments);
        mCustomViewPager.setAdapter(mFragmentAdapter);
        mCustomViewPager.setScroll(false);
        mCustomViewPager.setOffscreenPageLimit(mFragments.size());
        // Chooses the initial page when the switch is in use and no other tab was restored: page
        // 1, the device list, if the group switch is enabled, which means the device side is
        // selected; otherwise page 0.
        if (isSupportGroup && !ListConstants.ODM_DIFFERENT_STYLE) {
            if (mLastIndex == 0) {
                mCurrentIndex = mGroupSWTv.isEnabled() ? 1 : 0;
                mCustomViewPager.setCurrentItem(mCurrentIndex, false);
            }
        }

        mTitleBackFl.setVisibility(View.GONE);
        if (mLastIndex == 0) {
            if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                mTitleHomeFl.setVisibility(View.VISIBLE);
            }
        }

        // Must run before selectLabel, which edits mAnimatorViews.
        initAnimator();
        handleNotificationTip();
        selectLabel(mCurrentIndex);
        if (ListConstants.ODM_DIFFERENT_STYLE) {
            // Only the sliding-menu style fills and enables the side menu; the other styles keep
            // sliding disabled.
            initSlidingMenuFragment();
            slidingMenu.setSlidingEnabled(true);
        } else {
            slidingMenu.setSlidingEnabled(false);
        }
    }

    private void initOnlineKFUi() {
        // Needs both the config switch and a company found in the cache or from the server. The
        // fragment is appended only once, and the adapter is refreshed if it already exists.
        if (isOdmSupportOnlineKF && hasKefuCenter) {
            if (mOnlineKfFragment != null && mFragments.contains(mOnlineKfFragment)) {
                return;
            }
            mOnlineKfFragment = findAddedFragment(BaseFragment.class);
            if (mOnlineKfFragment == null) {
                mOnlineKfFragment = new BaseFragment();
            }
            mFragments.add(mOnlineKfFragment);
            mOnlineFfLl.setVisibility(View.VISIBLE);
            mBottomTvs.add(mOnlineFfTv);
            mBottomImgs.add(mOnlineFfIv);
            // The same chat icon is used for both the normal and the pressed state.
            ICON_BOTTOM_NORMAL.add(com.bravora.modulemain.R.mipmap.chat);
            ICON_BOTTOM_PRESS.add(com.bravora.modulemain.R.mipmap.chat);
            if (mFragmentAdapter != null) {
                mFragmentAdapter.setFragmentList(mFragments);
                mFragmentAdapter.notifyDataSetChanged();
            }
        } else {
            mOnlineFfLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the add-button guide once, tracked by a preference. It only appears while the device
     * list is the current page.
     */
    private void showNewGuide() {
        if (mPreferencesManager == null) {
            mPreferencesManager = new SettingSharePreferencesManager(this, "setting");
        }
        if (mPreferencesManager.shouldShowGuide()) {
            if (!mFragmentAdapter.getItem(mCustomViewPager.getCurrentItem()).equals(mDeviceFragment)) {
                return;
            }
            HighlightOptions options = new HighlightOptions.Builder().
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mController.remove();
                        }
                    }).build();
            mController = NewbieGuide.with(this)
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(com.bravora.modulemain.R.layout.main_new_guide_layout)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    // Positions are computed on the first layout pass with a
                                    // non-zero height; then the listener removes itself.
                                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            if(view.getHeight()>0){
                                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                //箭头在标题栏下面镜像对齐
                                                int statusPadding = (int) DisplayUtil.dip2px(MainActivity.this, 5f);
                                                ImageView imageView = view.findViewById(com.bravora.modulemain.R.id.guild_iv);
                                                // The arrow is placed half the title bar's bottom
                                                // down, plus the status bar height when the guide
                                                // view sits at window y 0. For a 144 px title bar
                                                // and a 72 px status bar that gives 72 + 72 = 144
                                                // px. With 5 dp at 15 px and a 72 px icon, the end
                                                // margin is 72 + 60 = 132 px.
                                                int titleBarHeight = ((ViewGroup) mTitleAddIv.getParent()).getBottom();
                                                int statusBarTop = 0;
                                                int[] pos = new int[2];
                                                view.getLocationInWindow(pos);
                                                if (pos[1]==0){
                                                    statusBarTop = StatusBarUtils.getStatusBarHeight(view.getContext());
                                                }
                                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                                                if (lp != null) {
                                                    lp.topMargin = titleBarHeight/2 + statusBarTop;
                                                    lp.setMarginEnd(mTitleAddIv.getWidth() + 2 * statusPadding + 2 * statusPadding);
                                                    imageView.setLayoutParams(lp);
                                                }
                                                if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                                                    imageView.setRotationY(180);
                                                }
                                                TextView textView = view.findViewById(com.bravora.modulemain.R.id.guide_description_tv);
                                                textView.setText(SrcStringManager.SRC_devicelist_add_guide);
                                                FrameLayout.LayoutParams lpText = (FrameLayout.LayoutParams) textView.getLayoutParams();
                                                if (lpText != null) {
                                                    lpText.topMargin = lpText.topMargin + titleBarHeight/2 + statusBarTop;
                                                    textView.setLayoutParams(lpText);
                                                }
                                                // The view is made visible only after its margins
                                                // are set, in a post.
                                                view.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        view.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            })
                            .addHighLightWithOptions(
                                    mTitleAddIv
                                    , HighLight.Shape.CIRCLE, 0, (int) DisplayUtil.dip2px(this, 5f), options))
                    .alwaysShow(true)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            // Removal marks the guide as shown, so it does not appear again.
                            if (mPreferencesManager != null) {
                                mPreferencesManager.setShowGuide(false);
                            }
                            mController = null;
                        }
                    }).setLabel("NEW_GUIDE").build();
            mController.show();
        }
    }


    /**
     * Shows the cloud guide around the device list's highlight view and keeps it in place as that
     * view moves. The layout listener re-calls this method with isSecond true after the view's
     * screen y changes.
     */
    private void showNewCloudGuide(View highView, boolean isSecond) {
        if(highView == null || isFinishing()){
            return;
        }
        if (mGlobalLayoutListener == null){
            // The listener is created once and kept in a field, so it can be removed from the
            // paths below. On a change of y it schedules a re-show 150 ms later and detaches
            // itself.
            mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //监听设备列表top Layout变化再刷新。
                    int[] pos = new int[2];
                    highView.getLocationOnScreen(pos);
                    if(mLastLightViewY != pos[1]){
                        //刷新
                        if(!isFinishing()){
                            highView.postDelayed(()-> {
                                if(!isFinishing()){
                                    showNewCloudGuide(highView, true);
                                }
                            },150);
                        }
                        highView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
        }

        highView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mAttachChangeListener = true;


        if (mPreferencesManager == null) {
            mPreferencesManager = new SettingSharePreferencesManager(this, "setting");
        }
        if (mPreferencesManager.shouldCloudShowGuide()) {
            // Not shown when the device list is not the current page.
            if (!mFragmentAdapter.getItem(mCustomViewPager.getCurrentItem()).equals(mDeviceFragment)){//不是设备tab不显示
                highView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                mAttachChangeListener = false;
                return;
            }
            //非二次绘制且引导已存在时不再显示
            if (!isSecond && mCloudController != null){
                highView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                mAttachChangeListener = false;
                return;
            }
            int[] pos = new int[2];
            highView.getLocationOnScreen(pos);
            int distanceThreshold = (int) DisplayUtil.dip2px(this, 120f);
            // A highlight less than 120 dp from the top of the screen is taken as covered, so no
            // guide is shown.
            if (pos[1]<distanceThreshold){
                //被盖住就不显示了
                highView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                mAttachChangeListener = false;
                return;
            }
            mLastLightViewY = pos[1];
            // On API 30 and later, the status bar height is subtracted from y, but only when the
            // result stays non-negative.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                int resetTop = pos[1] - StatusBarUtils.getStatusBarHeight(this);
                if(resetTop >= 0){
                    pos[1] = resetTop;
                }
            }
            // The rectangle is padded by 4 dp at the sides and 12 dp above and below. With 4 dp at
            // 12 px, a view at (30, 528) of 300 × 90 gives (18, 492, 342, 654).
            int padding = (int) DisplayUtil.dip2px(this, 4f);
            int topPadding = padding *3;
            RectF rectF = new RectF(pos[0] - padding, pos[1] - topPadding, pos[0] + highView.getWidth() + padding, pos[1]+ highView.getHeight() + topPadding);
            // On a second pass the old overlay is removed first. Its onRemoved then clears the
            // controller and detaches the listener, which is why the listener is attached again
            // before show.
            if(isSecond){
                if(mCloudController != null){
                    mCloudController.remove();
                }
            }
            mCloudController = NewbieGuide.with(this)
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(com.bravora.modulemain.R.layout.main_new_cloud_guide_layout)
                            .setEverywhereCancelable(false)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    //tips的逻辑 关闭 点击 蒙层
                                    FrameLayout cloudTipsRootFl = view.findViewById(com.bravora.modulemain.R.id.cloud_tip_root_fl);
                                    TextView knowTv = view.findViewById(com.bravora.modulemain.R.id.know_click_tv);
                                    TextView guideDescriptionTv = view.findViewById(com.bravora.modulemain.R.id.guide_tips_tv);
                                    guideDescriptionTv.setText(getSourceString(SrcStringManager.SRC_devicelist_cloud_guide_1)+"\n"+getSourceString(SrcStringManager.SRC_devicelist_cloud_guide_2));
                                    View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mPreferencesManager != null) {
                                                mPreferencesManager.setShowCloudGuide(false);
                                            }
                                            if(controller != null){
                                                controller.remove();
                                            }
                                        }
                                    };
                                    cloudTipsRootFl.setOnClickListener(listener);
                                    knowTv.setOnClickListener(listener);
                                    //根据挖空区域的位置调整tips显示位置
                                    FrameLayout.LayoutParams knowRL = (FrameLayout.LayoutParams) knowTv.getLayoutParams();
                                    if(knowRL != null){
                                        // In the example above, the know button's top is 654 + 72
                                        // = 726 px. The tip's bottom margin, (content height −
                                        // bottom) + (bottom − top), reduces to content height −
                                        // top; for 2000 px that is 1508.
                                        knowRL.topMargin = (int) (rectF.bottom+ 6*padding);
                                        knowRL.setMarginEnd(4*padding);
                                        knowTv.setLayoutParams(knowRL);
                                    }
                                    LinearLayout tipLL = view.findViewById(com.bravora.modulemain.R.id.cloud_top_tips_ll);
                                    FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) tipLL.getLayoutParams();
                                    if(tipLayoutParams != null){
                                        int high = (int) (mainFragmentContentLl.getHeight()-rectF.bottom);
                                        tipLayoutParams.bottomMargin = (int) (high + (rectF.bottom-rectF.top));
                                        tipLL.setLayoutParams(tipLayoutParams);
                                    }
                                    view.post(() -> view.setVisibility(View.VISIBLE));
                                }
                            }).addHighLightWithOptions(
                                    rectF
                                    , HighLight.Shape.ROUND_RECTANGLE, (int) DisplayUtil.dip2px(this, 10f), new HighlightOptions.Builder().build()))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            //判断是否是当前的
                            if(controller.equals(mCloudController)){
                                mCloudController = null;
                                if(isFinishing()){
                                    return;
                                }else{
                                    highView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                                    mAttachChangeListener = false;
                                }
                            }
                        }
                    })
                    .alwaysShow(true).setLabel("NEW_CLOUD_GUIDE").build();
            // Reattaches the listener if the removal of the previous overlay detached it.
            if(mCloudController != null){
                if(!mAttachChangeListener){
                    highView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
                    mAttachChangeListener = true;
                }
                mCloudController.show();
            }
        }
    }
    private SettingSharePreferencesManager mPreferencesManager;


    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * True when the window's root insets report a display cutout. The insets are null before the
     * decor view is attached, which gives false; getDisplayCutout needs API 28.
     */
    public boolean isNotchScreen(Window window){
        WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if(rootWindowInsets == null){
            return false;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        return !(null == displayCutout || displayCutout.getBoundingRects() == null);


    }

    /**
     * Safe inset at the top of the cutout in pixels, or 0 when there are no insets or no cutout.
     */
    public int getNotchHeight(Window window){
        WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if(rootWindowInsets == null){
            return 0;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if(null == displayCutout || displayCutout.getBoundingRects() == null){
            return 0;
        }
        return displayCutout.getSafeInsetTop();
    }

    /**
     * The enabled flag doubles as the selection state: the selected text is disabled and blue, the
     * other enabled and white.
     */
    private void changeGroupState(boolean enable) {
        if (enable) {
            changeUnselectedView(mGroupSWTv);
            changeSelectedView(mDeviceSWTv);
        } else {
            changeUnselectedView(mDeviceSWTv);
            changeSelectedView(mGroupSWTv);
        }
    }

    private void changeUnselectedView(TextView tv) {
        tv.setEnabled(true);
        tv.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_white));
    }

    private void changeSelectedView(TextView tv) {
        tv.setEnabled(false);
        tv.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_c1));
    }





    /**
     * The animated views are chosen first. The height comes from the bundle, or from a post that
     * runs after the add button has been laid out.
     */
    private void initAnimator() {
        mAnimatorViews = new ArrayList<>();
        mAnimatorViews.add(mAddTitleBarRight2Fl);
        if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
            mAnimatorViews.add(mTitleHomeFl);
        }

        if (mAddViewHeight != 0) {
            initAnimator(mAddViewHeight);
        } else {
            mAddTitleBarRight2Fl.post(new Runnable() {
                @Override
                public void run() {
                    mAddViewHeight = mAddTitleBarRight2Fl.getHeight();
                    initAnimator(mAddViewHeight);
                }
            });
        }


    }

    /**
     * Appear shows the views as it starts, and disappear sets them INVISIBLE as it ends. Both
     * animations are built by AnimatorUtil between 0 and the measured height.
     */
    private void initAnimator(int height) {
        Log.d(TAG, "initAnimator-->" + height);

        mAniAppear = AnimatorUtil.getHeightTransactionAni(0, height, 200, mAnimatorViews);
        mAniAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View view : mAnimatorViews) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        mAniDisappear = AnimatorUtil.getHeightTransactionAni(height, 0, 200, mAnimatorViews);
        mAniDisappear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View animatorView : mAnimatorViews) {
                    animatorView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Push is skipped in local mode unless the configuration lists the matching push type. In that
     * case the device list manager is cleared; otherwise the launch intent is handled and the push
     * service started.
     */
    private void initPush() {

        Log.d(TAG, "initPush: ----->" + OpenAPIManager.getInstance().isLocalMode());
        if (OpenAPIManager.getInstance().isLocalMode() && !isSupportTutkPush()) {
            //本地模式且不支持tutk推送时不初始化推送
            if (DeviceListManager.getDefault() != null) {
                DeviceListManager.getDefault().clear();
            }
            return;
        }

        handlePush(getIntent(), false);

        ApplicationHelper.getPushIntentServiceListener().startPushIntentService();

    }


    /**
     * Non-empty push content is handed on as a broadcast and nothing else runs. Without content, a
     * first launch clears the device list manager, while a new intent leaves it alone.
     */
    private void handlePush(Intent intent, boolean isNewIntent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String content = extras.getString(ApplicationHelper.BUNDLE_KEY_CONTENT, "");
                if (!TextUtils.isEmpty(content)) {
                    ApplicationHelper.getInstance().sendPushHandleBroadcast(this, content);
                    return;
                }
            }
        }
        if (!isNewIntent) {
            if (DeviceListManager.getDefault() != null) {
                DeviceListManager.getDefault().clear();
            }
        }
    }


    private void addListener() {
        mCustomViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: ------>" + position);
        // Keeps mCurrentIndex in sync with the pager; initCompanyData replays it through
        // selectLabel after adding a tab.
        mCurrentIndex = position;
        selectLabel(mCurrentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i(TAG, "onPageScrollStateChanged: ------->" + state);
    }

    @OnClick(R2.id.device_switch_tv)
    void onClickDeviceTab(View view) {
        isDeviceSelected = true;
        changeGroupState(true);
        // Page 1 is the device list when the switch is shown. The add icon follows the simple-add
        // mode and is mirrored again for right-to-left.
        mCustomViewPager.setCurrentItem(1, false);
        mTitleAddIv.setImageResource(mIsAddSimple ? com.bravora.modulemain.R.mipmap.icon_add_device_group : com.bravora.modulemain.R.mipmap.icon_addlist);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            mTitleAddIv.setRotationY(180);
        }
    }

    @OnClick(R2.id.group_switch_tv)
    void onClickGroupTab(View view) {
        isDeviceSelected = false;
        changeGroupState(false);
        // Page 0 is the group list. The keyboard is hidden, in case a page left it open.
        mCustomViewPager.setCurrentItem(0, false);
        mTitleAddIv.setImageResource(com.bravora.modulemain.R.mipmap.icon_add_device_group);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R2.id.action_device_ll) //设备
    void onClickAction(View view) {
        BaseFragment baseFragment = mDeviceFragment;
        // The device label opens the group page while the group side of the switch is selected.
        if (isSupportGroup && !mGroupSWTv.isEnabled()) {
            baseFragment = mDeviceGroupFragment;
        }
        int selectPager = mFragments.indexOf(baseFragment);
        if (selectPager >= 0) {

            mTitleFl.setVisibility(View.VISIBLE);
            selectPager(selectPager);
        }
    }

    @OnClick(R2.id.action_demo_center_ll)
    void onClickDemoCenter(View view) {
        int selectPager = mFragments.indexOf(mDemoCenterFragment);
        if (selectPager >= 0) {

            mTitleFl.setVisibility(View.VISIBLE);
            selectPager(selectPager);
        }
    }

    @OnClick(R2.id.actionstore_ll)
    void onClickStore(View view) {
        int selectPager = mFragments.indexOf(mStoreFragment);
        if (selectPager >= 0) {

            mTitleFl.setVisibility(View.VISIBLE);
            selectPager(selectPager);
        }
    }

    @OnClick(R2.id.actionmap_ll)
    void onClickMap(View v) {
        int selectPager = mFragments.indexOf(mMapFragment);
        if (selectPager >= 0) {
            if (OpenAPIManager.getInstance().isLocalMode()) {
                showLoginAlertDialog();
            } else {
                Router.build("com.bravora.modulemain.activity.networkmap.NetWorkMapActivity").go(this);
            }
        }
    }

    @OnClick(R2.id.online_ff_ll)
    void onClickOnlineKf(View v) {
        int selectPager = mFragments.indexOf(mOnlineKfFragment);
        if (selectPager >= 0) {
            if (OpenAPIManager.getInstance().isLocalMode()) {
                showLoginAlertDialog();
            } else {
                startActivity(SupportCenterActivity.intentOnlineService(this, null, "", false));
            }
        }
    }

    @OnClick(R2.id.action_cloud_ll)
    void onClickCloud(View v) {
        int selectPager = mFragments.indexOf(mCloudFragment);
        if (selectPager < 0) {
            return;
        }
        if (OpenAPIManager.getInstance().isLocalMode()) {
            showLoginAlertDialog();
        } else {
            Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("from",12).go(this);
        }
    }

    /**
     * The login dialog is created once and shown only when it is not already visible.
     */
    private void showLoginAlertDialog() {
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(this);
        }
        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }

    @OnClick(R2.id.action_person_center_ll)
    void onClickPersonCenter(View view) {
        int selectPager = mFragments.indexOf(mPersonCenterFragment);
        if (selectPager >= 0) {
            // The title bar follows the configured person-center title flag.
            if (mShowPersonCenterTitle) {
                mTitleFl.setVisibility(View.VISIBLE);
            } else {
                mTitleFl.setVisibility(View.GONE);
            }
            selectPager(selectPager);
        }
    }

    @OnClick(R2.id.title_store_back_iv)
    void onClickStoreBack(View view) {
        sendStoreBroadcast(1);
    }

    @OnClick(R2.id.title_store_refresh_iv)
    void onClickStoreNext(View view) {
        sendStoreBroadcast(2);
    }

    @OnClick(R2.id.title_refresh_iv)
    void onClickStoreRefresh(View view) {
        sendStoreBroadcast(3);
    }

    /**
     * Codes 1, 2 and 3 go to the store page's web view through a local broadcast, one per title
     * button.
     */
    private void sendStoreBroadcast(int action) {
        Intent intent = new Intent("action_handle_web_view");
        Bundle bundle = new Bundle();
        bundle.putInt("key_handle_web_view", action);
        intent.putExtras(bundle);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Moving to any page other than 0 removes both guides, then updates the pager, the labels, the
     * add-button animation and the title actions in that order.
     */
    private void selectPager(int index) {
        if (index != 0) {
            if (mCloudController != null) {
                mCloudController.remove();
            }
            if (mController != null){
                mController.remove();
            }
        }
        mCustomViewPager.setCurrentItem(index, false);
        selectLabel(index);
        updateAnimator(index);
        updateTitleRefresh(index);
    }

    /**
     * The store page shows its own title controls instead of the bell. Other pages hide them and
     * bring the bell back only while notifications are disabled.
     */
    private void updateTitleRefresh(int index) {
        if (mFragments.get(index) instanceof StoreFragment) {
            if (mTitleStoreFl.getVisibility() != View.VISIBLE) {
                mTitleStoreFl.setVisibility(View.VISIBLE);
            }

            if (mTitleMessageFl.getVisibility() == View.VISIBLE) {
                mTitleMessageFl.setVisibility(View.GONE);
            }
        } else {
            if (mTitleStoreFl.getVisibility() == View.VISIBLE) {
                mTitleStoreFl.setVisibility(View.GONE);
            }
            if (!PermissionUtil.isNotificationEnabled(this)) {
                if (mTitleMessageFl.getVisibility() != View.VISIBLE) {
                    mTitleMessageFl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps the page index to a label index and highlights that label. With the group page, pages
     * above 0 shift down by one: pages [group, device, demo, me] at page 2 highlight label 1. Page
     * 0 stays label 0 but hides the home button and clears the title; page 1 shows the home
     * button.
     */
    private void selectLabel(int index) {

        if (isSupportGroup) {
            if (index > 0) {
                index--;
                if (index == 0) {
                    if (!mAnimatorViews.contains(mTitleHomeFl) && JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                        mAnimatorViews.add(mTitleHomeFl);
                    }
                    if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                        mTitleHomeFl.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                    mAnimatorViews.remove(mTitleHomeFl);
                }
                mTitleHomeFl.setVisibility(View.GONE);
            }
            // The device/group switch is shown only on label 0, so only on the group or device
            // page.
            if (index == 0) {
                mDeviceSWLl.setVisibility(View.VISIBLE);
            } else {
                mDeviceSWLl.setVisibility(View.GONE);
            }

        }

        for (int i = 0, len = mBottomTvs.size(); i < len; i++) {

            TextView tv = mBottomTvs.get(i);
            if (i == index) {
                if (ListConstants.ODM_STYLE) {
                    tv.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_main_bottom_txcolor));
                } else {
                    tv.setTextColor(themeColorId);
                }

                mBottomImgs.get(i).setImageResource(ICON_BOTTOM_PRESS.get(i));
                String title = tv.getText().toString();
                // The title is blank on label 0 while the switch is in use, because the switch
                // takes its place. In the single style without a switch, label 0 is titled with
                // the camera string; the sliding-menu style never sets the title here.
                if (isSupportGroup) {
                    if (index == 0) {
                        title = "";
                    }
                } else {
                    if (ListConstants.ODM_STYLE) {
                        if (index == 0) {
                            title = getSourceString(SrcStringManager.SRC_devicelist_my_camera);
                        }
                    }
                }
                if (!ListConstants.ODM_DIFFERENT_STYLE) {
                    setBaseTitle(title);
                }

            } else {
                tv.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_text_c2));
                mBottomImgs.get(i).setImageResource(ICON_BOTTOM_NORMAL.get(i));
            }
        }
    }


    /**
     * Saves label index, added-view height, region, switch choice and title/store visibility;
     * restoreSate reads the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_KEY_ADD_VIEW_HEIGHT, mAddViewHeight);
        outState.putInt(BUNDLE_KEY_LAST_INDEX, mLastIndex);
        if (isInChina != null) {
            outState.putBoolean(BUNDLE_KEY_IS_IN_CHINA, isInChina);
        }
        outState.putBoolean(BUNDLE_KEY_DEVICE_SELECTED, isDeviceSelected);
        outState.putBoolean(BUNDLE_KEY_IS_TITLE_VISIBLE, mTitleFl.getVisibility() == View.VISIBLE);
        outState.putBoolean(BUNDLE_KEY_IS_STORE_VISIBLE, mTitleStoreFl.getVisibility() == View.VISIBLE);
    }

    /**
     * Uses the same shift as selectLabel. Before the animators exist, it only records the index.
     * Entering label 0 from another label plays appear; leaving label 0 plays disappear, but only
     * while the add button is visible, which prevents hiding it twice.
     */
    private void updateAnimator(int index) {
        if (isSupportGroup && index > 0) {
            index--;
        }
        if (mAniAppear == null || mAniDisappear == null) {
            mLastIndex = index;
            return;
        }
        if (index == 0) {
            if (mLastIndex != 0) {
                mAniDisappear.end();
                mAniAppear.start();
            }
        } else {
            if (mLastIndex == 0 && mAddTitleBarRight2Fl.getVisibility() == View.VISIBLE) {
                mAniAppear.end();
                mAniDisappear.start();
            }
        }
        mLastIndex = index;
    }

    @OnClick(R2.id.title_add_right2_iv)
    void onClickAdd(View view) {
        // With the group side selected, the add button opens group channel selection. Otherwise
        // location permission is required first, and showLocationDialog asks for it.
        if (isSupportGroup && !mGroupSWTv.isEnabled()) {
            Router.build("com.dalvafen.device.activity.server.GroupChannelSelectActivity").go(this);
        } else {
            if(PermissionUtil.isHasLocationPermission(this)){
                handleClickAdd();
            }else{
                showLocationDialog(false);
            }
        }
    }

    /**
     * Picks the add flow from the raw nav-right value. Values 1, 2 and 4 each open one flow and
     * return; anything else falls through to the default flow below.
     */
    private void handleClickAdd(){
        boolean isJumpToPermissionPage = false; // 未匹配导航项时走默认添加流程
        int navRightItem = mODMManager.getJaIndex().getMyDevice().getNavRightItem();
        switch (navRightItem){
            case 1:
                Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(this);
                break;
            case 2:
                if (mLoadingDialog == null){
                    mLoadingDialog = new LoadingDialog(this);
                }
                if (!mLoadingDialog.isShowing()){
                    mLoadingDialog.show();
                }
                // The loading dialog covers the route check. A true result opens smart scan;
                // otherwise the code scanner opens, after a camera request when permission is
                // missing.
                SmartScanUtil.routeHelper(this, result -> {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                        mLoadingDialog.dismiss();
                    }
                    if (result) {
                        Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(MainActivity.this);
                    } else {
                        if (!PermissionUtil.isHasCameraPermission(this)) {
                            PermissionUtil.requestCameraPermission(this);
                        } else {
                            Router.build("com.dalvafen.device.activity.scan.CodeScanActivity").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
                        }
                    }
                });
                break;
            case 4:
                if (!PermissionUtil.isHasLocationPermission(this)) {
                    PermissionUtil.requestLocationPermission(this);
                } else {
                    Router.build("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity").go(this);
                }
                break;
            default:
                isJumpToPermissionPage = true;
                break;
        }

        if(!isJumpToPermissionPage) {
            return;
        }

        // In simple mode the unified entrance marks ADD_DEVICE_PROCESS as 0, so onResume uploads
        // the add-device log on return, and clears the collector. The other simple path opens the
        // device type screen directly.
        if (mIsAddSimple) {
            if (DisplayUtil.USE_UNION_ENTRANCE){
                DisplayUtil.ADD_DEVICE_PROCESS = 0;
                AddDeviceLogCollector.clean();
                if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                    Router.build("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity").go(this);
                } else {
                    if (mLoadingDialog == null){
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    if (!mLoadingDialog.isShowing()){
                        mLoadingDialog.show();
                    }
                    SmartScanUtil.routeHelper(this, result -> {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                            mLoadingDialog.dismiss();
                        }
                        if (result) {
                            Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(MainActivity.this);
                        } else {
                            Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(MainActivity.this);
                        }
                    });
                }
                return;
            }
            Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(this);
            return;
        }

        // Without simple mode, a popup with three entries is created once and toggled: 0 device
        // type, 1 code scan, 2 smart link. The last two check camera or location permission first.
        if(mMenuWindow == null){
            mMenuWindow = new MenuPopupWindow(this, mAddTitleBarRight2Fl);
            mMenuWindow.setOnMenuClickListener(new MenuPopupWindow.OnMenuClickListener() {
                @Override
                public void onMenuClicked(int menuEnum) {
                    switch (menuEnum){
                        case 0:
                            Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(MainActivity.this);
                            break;
                        case 1:
                            if (!PermissionUtil.isHasCameraPermission(MainActivity.this)) {
                                PermissionUtil.requestCameraPermission(MainActivity.this);
                            } else {
                                Router.build("com.dalvafen.device.activity.scan.CodeScanActivity").go(MainActivity.this);
                            }
                            break;
                        case 2:
                            if (!PermissionUtil.isHasLocationPermission(MainActivity.this)) {
                                PermissionUtil.requestLocationPermission(MainActivity.this);
                            } else {
                                Router.build("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity").go(MainActivity.this);
                            }
                            break;
                    }
                }
            });
        }
        if(mMenuWindow.isShowing()){
            mMenuWindow.dismiss();
        }else{
            mMenuWindow.show();
        }

    }

    /**
     * Built once, with the positive button opening the permission settings page; later calls show
     * it again unless it is already visible.
     */
    private void showNoCameraDialog() {
        if (mCameraDialog == null) {
            mCameraDialog = new AlertDialog(this);
            mCameraDialog.show();
            ((AlertDialog) mCameraDialog).titleTv.setVisibility(View.VISIBLE);
            ((AlertDialog) mCameraDialog).titleTv.setText(SrcStringManager.SRC_addDevice_access_camera);
            mCameraDialog.contentTv.setText(SrcStringManager.SRC_addDevice_allow_access_camera);
            mCameraDialog.contentTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_40_transparent));
            mCameraDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.bravora.modulemain.R.dimen.src_font_13));
            ((AlertDialog) mCameraDialog).cancelBtn.setText(SrcStringManager.SRC_cancel);
            ((AlertDialog) mCameraDialog).cancelBtn.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.common_utils_black_40_transparent));
            ((AlertDialog) mCameraDialog).confirmBtn.setText(SrcStringManager.SRC_confirm);
            ((AlertDialog) mCameraDialog).confirmBtn.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_c1));
            mCameraDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    if (v.getId() == CommonDialog.POSITIVE_ID) {
                        PermissionUtil.gotoPermissionPage(MainActivity.this);
                    }
                }
            });
        }
        if (!mCameraDialog.isShowing()) {
            mCameraDialog.show();
        }
    }

    private long mExitTime;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms leave the app: a first press at 10,000 ms and a second at
        // 11,500 ms give a gap of 1500, so the second one exits. The person-center page can
        // consume that second press first. The task is moved to the back instead of the activity
        // being finished.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, SrcStringManager.SRC_devicelist_press_again, Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            if (mFragments != null && mPersonCenterFragment != null && mCustomViewPager != null) {
                if (mCustomViewPager.getCurrentItem() == mFragments.indexOf(mPersonCenterFragment)) {
                    if (mPersonCenterFragment.onBackPressed()) {
                        return;
                    }
                }
            }

            moveTaskToBack(true);
        }
    }

    /**
     * Registers the given push registration id with the user controller and only logs when the
     * result code is 1 and the change value is not -1.
     */
    private void bindPushByJPush(final String registId) {
        OpenAPIManager.getInstance().getUserController().pushOperation(UserCache.getInstance().getAccessToken(), true, "jpush_android", registId, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                if(integer == 1){
                    if(baseInfo != null && baseInfo.getChange() != -1){
                        Log.d(TAG, "onPushInit called with: integer = [" + integer + "], resCode = [" + baseInfo.getChange() + "]");
                    }
                }
            }
        });
    }

    /**
     * The dialog is created with the first type requested. Later calls reuse it and forward the
     * type: 0 download tips, 2 failure, 3 install. Showing a download dialog records the time in
     * HabitCache. The work runs on the UI thread, because callers can be on other threads.
     */
    private void showUpdateNoticeDialog(int type, String appPath, String content) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if(mVersionUpdateDialog2 == null){
                mVersionUpdateDialog2 = new VersionUpdateDialog2(this, type, appPath, content);
                mVersionUpdateDialog2.setDialogClickListener(this);
                mVersionUpdateDialog2.show();
            }else{
                if(!mVersionUpdateDialog2.isShowing()){
                    mVersionUpdateDialog2.show();
                }

                switch (type){
                    case TYPE_VERSION_DOWNLOAD:
                        mVersionUpdateDialog2.onUpdateDownloadTips(appPath, content);
                        break;
                    case TYPE_VERSION_FAILED:
                        mVersionUpdateDialog2.onUpdateFailed(false, appPath, content);
                        break;
                    case 3:
                        mVersionUpdateDialog2.onUpdateInstall(appPath, content);
                        break;
                }
            }
            if(type == TYPE_VERSION_DOWNLOAD){
                HabitCache.setShowApkDownloadTime(System.currentTimeMillis());
            }
        });
    }


    /**
     * Fills the older notice dialog for install or failure and clears any pending dialog. Install
     * keeps cancel visible, and on O and later the text depends on install permission; failure
     * hides cancel.
     */
    private void showAlertDialog(final int type, final String appPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needToShowDialog = -1;
                dialogStr = "";
                if (mVersionNoticeDialog == null) {
                    mVersionNoticeDialog = new AlertDialog(MainActivity.this);
                }
                if (mVersionNoticeDialog != null && !mVersionNoticeDialog.isShowing()) {
                    mVersionNoticeDialog.show();
                    //设置字号
                    ((AlertDialog) mVersionNoticeDialog).cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE));
                    ((AlertDialog) mVersionNoticeDialog).confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE));

                    String content = "";
                    String cancelText = "";
                    String confirmText = "";
                    if (type == TYPE_VERSION_INSTALL) {
                        ((AlertDialog) mVersionNoticeDialog).cancelBtn.setVisibility(View.VISIBLE);
                        ((AlertDialog) mVersionNoticeDialog).cancelBtn.setTextColor(getResources().getColor(COL_GREY));
                        ((AlertDialog) mVersionNoticeDialog).confirmBtn.setTextColor(getResources().getColor(COL_BLUE));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                            content = hasInstallPermission ? getSourceString(SrcStringManager.SRC_me_version_downloadedAndInstall) : getSourceString(SrcStringManager.SRC_version_downloadedAndInstalled_tips);
                        } else {
                            content = getSourceString(SrcStringManager.SRC_me_version_downloadedAndInstall);
                        }

                        cancelText = getSourceString(SrcStringManager.SRC_cancel);
                        confirmText = getSourceString(SrcStringManager.SRC_cloud_install_now);

                    } else if (type == TYPE_VERSION_FAILED) {
                        ((AlertDialog) mVersionNoticeDialog).cancelBtn.setVisibility(View.GONE);
                        ((AlertDialog) mVersionNoticeDialog).confirmBtn.setTextColor(getResources().getColor(COL_BLACK));
                        content = getSourceString(SrcStringManager.SRC_version_updateFailed);
                        confirmText = getSourceString(SrcStringManager.SRC_confirm);
                    }
                    mVersionNoticeDialog.contentTv.setText(content);
                    ((AlertDialog) mVersionNoticeDialog).cancelBtn.setText(cancelText);
                    ((AlertDialog) mVersionNoticeDialog).confirmBtn.setText(confirmText);
                    ((AlertDialog) mVersionNoticeDialog).confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On O and later without install permission, the tap records
                            // hasClickInstallAfterO and sets interception with priority 1 before
                            // opening the install screen. handleVersionDialog resumes the install
                            // on return and clears that flag.
                            if (type == TYPE_VERSION_INSTALL) {
                                notificationUtil.cancelNotification(0);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                                    if (!hasInstallPermission) {
                                        hasClickInstallAfterO = true;
                                        startActivity(AppVersionDownloadThread.installApk_26(MainActivity.this, new File(appPath), false));
                                        if (!shouldIntercept()) {
                                            setInterceptFlag(true, 1);
                                        }
                                    } else {
                                        startActivity(AppVersionDownloadThread.installApk_26(MainActivity.this, new File(appPath), false));
                                    }
                                } else {
                                    AppVersionDownloadThread.installApk(MainActivity.this, new File(appPath), false);
                                }
                            }
                            mVersionNoticeDialog.dismiss();
                        }
                    });
                    ((AlertDialog) mVersionNoticeDialog).cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mVersionNoticeDialog.dismiss();
                        }
                    });
                }
            }
        });
    }


    /**
     * Called by the person-center fragment. A download result sets the red dot. Any dialog is
     * shown at once while the activity is on top, otherwise queued for handleVersionDialog;
     * install maps to dialog type 3.
     */
    @Override
    public void onVersionUpdate(int needToShowDialog, String string, boolean force) {
        mIsForceUpgrade = force;
        if (needToShowDialog == TYPE_VERSION_DOWNLOAD) {
            showBottomVersionUpdateReaDot = true;
            showHidePersonRedDot();
            if (isTaskTop) {
                showUpdateNoticeDialog(TYPE_VERSION_DOWNLOAD, null, string);
            } else {
                this.needToShowDialog = TYPE_VERSION_DOWNLOAD;
                dialogStr = string;
            }

        } else if (needToShowDialog == TYPE_VERSION_INSTALL || needToShowDialog == TYPE_VERSION_FAILED) {
            if (isTaskTop) {
                showUpdateNoticeDialog(needToShowDialog == TYPE_VERSION_INSTALL ? 3 : TYPE_VERSION_FAILED, null, null);
            } else {
                this.needToShowDialog = needToShowDialog;
                dialogStr = string;
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress is forwarded only while the dialog is showing, and always on the UI thread.
        if(mVersionUpdateDialog2 != null && mVersionUpdateDialog2.isShowing()){
            runOnUiThread(()->{
                mVersionUpdateDialog2.onUpdateProgress(progress);
            });
        }
    }

    @Override
    public boolean shouldIntercept() {
        return mDetectIntercept;
    }

    private int mInterceptPriority = -1;

    /**
     * A change applies only when its priority is at least the stored one. Setting true stores the
     * priority; clearing resets it to -1. For example, after set(true, 1), the set(false, -1) from
     * onResume is refused because 1 > -1, while set(false, 1) succeeds.
     */
    @Override
    public void setInterceptFlag(boolean intercept, int priority) {
        if(mInterceptPriority<=priority){//优先级不低于上一次要求，flag才能被改变
            mDetectIntercept = intercept;
            if(intercept){
                mInterceptPriority = priority;
            }else{
                mInterceptPriority = -1;
            }
        }
    }

    @OnClick(R2.id.title_cut_pic)
    public void onClick() {
        // The photos/record title action opens the native resources screen.
        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    @OnClick(R2.id.title_home_fl)
    void onClickHome(View v) {
        // The stored side (ChangingHomeActivity's TYPE_IN_HOME 1, TYPE_OUT_HOME 2) flips now; the
        // switching screen sets every camera to it and flips it back when closed before it ends.
        int homeType = HabitCache.getHomeSide() == 1 ? 2 : 1;
        HabitCache.setHomeSide(homeType);
        Router.build("com.bravora.modulemain.activity.home.ChangingHomeActivity").with(ChangingHomeActivity.KEY_HOME, homeType).go(this);
    }

    /**
     * Side 1 shows the out-of-home icon; any other stored value shows the in-home icon.
     */
    private void updateHomeSide() {
        if (HabitCache.getHomeSide() == 1) {
            mTitleHomeIv.setImageResource(com.bravora.modulemain.R.mipmap.icon_outhome);
        } else {
            mTitleHomeIv.setImageResource(com.bravora.modulemain.R.mipmap.icon_inhome);
        }
    }

    /**
     * True when any configured push entry has the literal value compared here. initPush uses it to
     * decide whether local mode still needs push.
     */
    private boolean isSupportTutkPush() {
        List<JAGeneral.PushInfoBean> pushInfoList = JAODMManager.mJAODMManager.getJaGeneral().getPushInfo();
        for (JAGeneral.PushInfoBean pushInfoBean : pushInfoList) {
            if (pushInfoBean.getValue().equals("TUTK")) {
                return true;
            }
        }
        return false;

    }

    /**
     * The three timeout events from the detector rules close the floating chat window, finish
     * every other activity and then this one.
     */
    @Override
    public void onEventLister(int what) {
        if (what == ProcessDetectHelper.KEY_BACKGROUND_TIMEOUT ||
                what == ProcessDetectHelper.KEY_LOCK_SCREEN_TIMEOUT ||
                what == ProcessDetectHelper.KEY_HOME_KET_TIMEOUT) {
            try {
                ChatFloatWindowManager.getInstance().destroy();
                ApplicationHelper.getInstance().finishAllActivity(MainActivity.class);
                MainActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private LoginAlertDialog mLoginAlertDialog;


    /**
     * Creates a new person-center fragment for the side menu, replacing whatever sits under the
     * menu tag, and wires version callbacks to this activity.
     */
    protected void initSlidingMenuFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        mPersonCenterFragment = new PersonCenterFragment02();
        mPersonCenterFragment.setOnVersionUpdateListener(this);
        fragmentTransaction.replace(com.bravora.modulemain.R.id.fl_left_menu, mPersonCenterFragment, TAG_LEFT_MENU);
        fragmentTransaction.commit();

    }


    /**
     * After recreation, the FragmentManager already holds restored fragments. Reusing one whose
     * simple class name matches and that is not yet in mFragments keeps a second instance from
     * being created for the same tab.
     */
    private BaseFragment findAddedFragment(Class<? extends BaseFragment> clazz) {
        if(clazz == null){
            return null;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments.isEmpty()){
            return null;
        }
        for (Fragment fragment : fragments) {
            if(fragment.getClass().getSimpleName().equals(clazz.getSimpleName()) && !mFragments.contains(fragment)){
                return (BaseFragment) fragment;
            }
        }
        return null;
    }



    /**
     * 处理网络错误，主界面提示toast并关闭加载框
     */
    private void handelErrorResult(String method) {
        // Shows the network-error toast and closes the loading dialog, on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JAToast.show(MainActivity.this, SrcStringManager.SRC_cloud_network_anomalies);
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds the given amounts to both absolute and relative padding. The relative call comes last
     * and decides start and end. Example: an existing top of 10 plus 72 gives 82.
     */
    private void addViewPadding(View view, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        if (view == null) {
            return;
        }
        int paddingLeft = view.getPaddingLeft() + paddingStart;
        int paddingRelativeStart = view.getPaddingStart() + paddingStart;
        paddingTop = view.getPaddingTop() + paddingTop;
        int paddingRight = view.getPaddingRight() + paddingEnd;
        int paddingRelativeEnd = view.getPaddingEnd() + paddingEnd;
        paddingBottom = view.getPaddingBottom() + paddingBottom;

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        view.setPaddingRelative(paddingRelativeStart, paddingTop, paddingRelativeEnd, paddingBottom);
    }

    /**
     * Uploads the saved add-device log, or a fresh one when nothing was saved, with result 0. It
     * marks mIsUpload, so onPause cleans the collector.
     */
    private void uploadLog() {
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLog();
        }
        collector.result(0);
        collector.upload();
        mIsUpload = true;
    }

    /**
     * Reuses one dialog and rewrites its text on each call. Before a permanent denial it requests
     * location with code 102 and tells the detector; after one it sends the user to the permission
     * settings page.
     */
    private void showLocationDialog(boolean isNeverAsk){
        if (mLocationDialog == null) {
            mLocationDialog = new CommonTipDialog(this);
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }

        mLocationDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mLocationDialog.mConfirmBtn.setText(isNeverAsk? SrcStringManager.SRC_devicelist_go_to_open: SrcStringManager.SRC_confirm);
        mLocationDialog.mContentTv.setText(SrcStringManager.SRC_permissions_location_add_devices);
        mLocationDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if(isNeverAsk){
                    PermissionUtil.gotoPermissionPage(MainActivity.this);
                }else{
                    ActivityCompat.requestPermissions(MainActivity.this, PermissionManager.PERMISSION_LOCATION, 102);
                    permissionDetector.requestPermission(102);
                }
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean autoDisMiss) {

            }
        });
    }

    @Override
    public void onNoRemind(int requestCode) {
        // Permanent denial: ask again through the settings path.
        showLocationDialog(true);
    }

    @Override
    public void onAgree(int requestCode) {
        // Permission granted, so the add flow that asked for it continues.
        handleClickAdd();
    }

    @Override
    public void onReject(int requestCode) {
        // A plain denial explains the need and offers the request again.
        showLocationDialog(false);
    }


    /**
     * 版本升级弹框
     */
    @Override
    public void onClickUpdate() {
        // The dialog's update button starts the download through startDownloadApk.
        startDownloadApk();

    }

    @Override
    public void onClickClose() {

        // Closing a forced update finishes every activity and then this one; an optional update
        // just closes the dialog.
        mVersionUpdateDialog2.dismiss();

        if(mIsForceUpgrade){
            ApplicationHelper.getInstance().finishAllActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onClickExit() {
        // The exit button finishes every activity through ApplicationHelper.
        ApplicationHelper.getInstance().finishAllActivity();
    }

    @Override
    public void onClickRetry() {
        startDownloadApk();
    }

    /**
     * Without a network connection, shows the failure dialog and stops. Otherwise it switches to
     * the person-center page and starts that fragment's download, so mPersonCenterFragment must
     * already exist. A forced update keeps the dialog at progress 0; an optional one closes it.
     */
    private void startDownloadApk(){
        if(!NetworkUtil.isNetworkConnected(this)){
            showUpdateNoticeDialog(TYPE_VERSION_FAILED, null, null);
            return;
        }
        if (mShowPersonCenterTitle) {
            mTitleFl.setVisibility(View.VISIBLE);
        } else {
            mTitleFl.setVisibility(View.GONE);
        }

        int selectPager = mFragments.indexOf(mPersonCenterFragment);
        if (selectPager >= 0) {
            selectPager(selectPager);
        }

        if(mIsForceUpgrade){
            onProgress(0);
        }else {
            if (mVersionUpdateDialog2 != null) {
                mVersionUpdateDialog2.dismiss();
            }
        }
        mPersonCenterFragment.startDownLoad();
    }


    @Override
    public void onClickInstall() {
        installApk();
    }

    /**
     * Installs the downloaded APK. On O and later, interception is set at priority 1 before the
     * install screen opens, so the trip away does not count as backgrounding.
     */
    private void installApk(){
        notificationUtil.cancelNotification(0);
        String apkPath = FileUtil.getDownloadApk(AppVersionUtil.getAppName(this)+".apk");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 允许应用安装
            hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            setInterceptFlag(true, 1);
            startActivity(AppVersionDownloadThread.installApk_26(MainActivity.this, new File(apkPath), false));
        } else {
            AppVersionDownloadThread.installApk(MainActivity.this, new File(apkPath), false);
        }
    }

    private boolean mIsUnreadMessageListened = false;
    /**
     * Sets up unread-message tracking for the last used support company; the listener is skipped
     * for users in the China region. The user id is the second dash-separated part of the token,
     * so "a-123-b" gives "123". A token without a dash makes that lookup fail and returns before
     * the flag is set, so onResume tries again.
     */
    private void addOnlineServiceMessageUnreadListener() {
        //如果是当前国家是中国，不监听Kf5更新的消息
        if (isInChina){
            return;
        }
        String accessToken = UserCache.getInstance().getAccessToken();
        String userId;
        try {
            if (TextUtils.isEmpty(accessToken)) {
                userId = "";
            } else {
                userId = accessToken.split("-")[1];
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        LastServiceEntity lastService = LastServiceDao.getInstance(this).query(userId, 2);
        if (lastService == null) {
            return;
        }
        String eseeId = "";
        SupportCenterInfo.DataBean allDeviceCompanyInfo = HelpCenterInfoCache.getInstance().cache(this).getAllDeviceCompanyInfo();
        if (allDeviceCompanyInfo == null) {
            return;
        }
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList = allDeviceCompanyInfo.getDeviceBelongList();
        AppServiceInfo.DataBean appServiceInfo = JAGson.getInstance().fromJson(lastService.getJson(), AppServiceInfo.DataBean.class);
        HelpCenterHelper.Config.with(this)
                .setDevices(deviceBelongList)
                .setCompanyName(lastService.getServiceName())
                .setCompanyId(lastService.getServiceId())
                .setAppServiceInfo(appServiceInfo)
                .setEseeId(eseeId)
                .setMessagePush(false)
                .setOnlineService(false)
                .setSingleCompany(true)
                .setFilteredIds(Collections.emptyList())
                .config();
        mIsUnreadMessageListened = true;
    }

    /**
     * Public entry for unread counts: the person red dot shows for any count above 0. When asked,
     * the same state is also passed to the support item of the person-center fragment, if that
     * fragment is added.
     */
    public void updateServiceMessageUnread(int unreadCount, boolean updateSupport) {
        showBottomUnreadMessageReadDot = unreadCount > 0;
        showHidePersonRedDot();
        if(updateSupport){
            if(mPersonCenterFragment != null && mPersonCenterFragment.isAdded()){
                mPersonCenterFragment.setSupportHelpItemRedDot(showBottomUnreadMessageReadDot);
            }
        }
    }

    /**
     * The red dot shows while either the version-update flag or the unread-message flag is true,
     * and hides when both are false.
     */
    private void showHidePersonRedDot(){
        if(showBottomVersionUpdateReaDot || showBottomUnreadMessageReadDot){
            mPersonCenterRedDotIv.setVisibility(View.VISIBLE);
        }else{
            mPersonCenterRedDotIv.setVisibility(View.GONE);
        }
    }

}
