/*
 * Runs the full-screen player for one device channel, switching between live view and playback and
 * between portrait and landscape layouts. The uid, channel and entry type from the Intent go into
 * a shared Bundle, which is handed to the SurfaceConfigPresenter and to every control fragment
 * registered in mFragments. The presenter calls back through the IView methods to resize the
 * display area, open dialogs and change render modes. Once onRenderInit supplies a RenderPipe, its
 * surface and gesture callbacks are fanned out to every registered fragment. Exits go through
 * handleExit, where each fragment may block the back action before all of them are told to exit.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.view.JAGLSurfaceView;
import com.bumptech.glide.Glide;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.kf5.sdk.helpcenter.ui.ChatFloatWindowManager;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.MultiItemDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.CloudRecordLogger;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.contact.SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.fragment.DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.EventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.EventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFNKFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.SurfaceConfigPresenter;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.LoadingLayout;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SurfaceConfigContact.IView implementation the presenter drives. mCurrentDisplayFragment is
 * the control fragment most recently chosen by a change2* method, and the orientation switches
 * read it to decide between live and playback, so it must be set before either switch runs.
 */
public class CommonDisplayActivityV3 extends BaseMVPActivity implements SurfaceConfigContact.IView {
    private String mUID;
    private int mFromType, mChannel;
    private Bundle mBundle;
    /**
     * mIsLandUI records whether the landscape layout is applied; it is saved across recreation and
     * re-applied by initView on restore.
     */
    private boolean mIsLandUI,
              mIsSurfaceCreated = false,
              mIsGoingFinish    = false;
    /**
     * Null until onRenderInit; only the first pipe passed in is kept. markSingleScreen,
     * setDisplaySplitMode, setDisplayMode and setInstallMode use it without a null check, so they
     * need onRenderInit to have run first.
     */
    private RenderPipe mRenderPipe;
    /**
     * Set by showThumbCaptureResult and passed as the "result" extra when a back exit routes to
     * the main activity.
     */
    private volatile boolean mCaptureResult = false;
    /**
     * Portrait height of the video area in pixels; 0 means it has not been computed yet.
     * updateDisplayRelativeLayout sets it to screen width divided by aspect, for example 1080 /
     * 1.7778 gives 607. It is saved in the instance state so a recreated activity keeps the same
     * area.
     */
    private int mDefaultDisplayAreaHeight = 0;
    private final SurfaceConfigContact.Presenter mDisplayConfigPresenter = new SurfaceConfigPresenter();
    /**
     * Fragments that receive render callbacks and the back, leave and exit checks. addFragment
     * keeps entries unique, and the order they were added is the order in which they are asked.
     */
    private final List<DisplayFragment> mFragments = new ArrayList<>();
    /**
     * Screen size in portrait orientation: initData swaps the metrics when it runs in landscape,
     * so width is always the short side used for the portrait height calculation.
     */
    private Size mScreenSize;
    private final DisplayFunctionViewHelper mFunctionViewHelper = new DisplayFunctionViewHelper();
    private FloatWidgetContact.IView mFloatView;
    /**
     * Pending aspect update from onFrameSizeChange. It clears itself when run; while the display
     * is rotated it is only stored, and onConfigurationChanged posts it on the return to portrait.
     */
    private Runnable mFrameSizeChangeRunnable;

    private DisplayFragment mFloatFragment, mLiveControlFragment, mEventControlFragment,
            mLiveControl4LandFragment, mEventControl4LandFragment;
    private DisplayFragment mCurrentDisplayFragment;

    /**
     * Reconnect counter for callers; only setReConnectTimes changes it, adding one each call,
     * starting from 0.
     */
    public int getReConnectTimes() {
        return mReConnectTimes;
    }

    public void setReConnectTimes() {
        mReConnectTimes++;
    }

    private int mReConnectTimes = 0;

    @BindView(R2.id.display_float_fl)
    FrameLayout mDisplayFloatFl;

    /*弹框*/
    private MultiItemDialog mChannelDialog, mAspectDialog;

    /*设置入口*/
    @BindView(R2.id.display_settings_fl)
    FrameLayout mSettingsFl;

    /*预览View*/
    @BindView(R2.id.activity_live_view)
    JAGLSurfaceView mDisplayView;

    /*预览区域*/
    @BindView(2131428349)
    FrameLayout mDisplayAreaFl;

    /*播放区域*/
    @BindView(R2.id.play_control_fl)
    FrameLayout mPlayControlFl;

    /*直播控制区域*/
    @BindView(R2.id.play_live_control_fl)
    FrameLayout mPlayLiveControlFl;
    @BindView(R2.id.play_live_control_float_fl)
    FrameLayout mPlayLiveControlFloatFl;
    /*回放控制区域*/
    @BindView(R2.id.play_event_control_fl)
    FrameLayout mPlayEventControlFl;
    @BindView(R2.id.play_event_control_float_fl)
    FrameLayout mPlayEventControlFloatFl;

    /**
     * 熄屏广播
     */
    private SystemBroadcastReceiver mSystemBroadcastReceiver;


    private boolean mIsPlayback = false;

    /**
     * 不支持提示弹框
     */
    private AlertDialog mNotSupportDialog ;

    /*标题栏*/
    @BindView(R2.id.common_title_fl)
    FrameLayout mTitleFl;
    @BindView(R2.id.common_back_iv)
    ImageView mTitleBackIv;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_setting_iv)
    ImageView mTitleSettingsIv;

    /**
     * 截屏提示
     */
    @BindView(R2.id.screenshot_snv)
    ScreenshotNotifyView mDisplayScreenshotSnv;

    /*加载提示*/
    @BindView(R2.id.loading_ll)
    LoadingLayout mLoadingLl;

    /**
     * Last list given by updateDisplayModeDialog; setDisplayMode walks it for any mode above 0, so
     * that update must arrive first.
     */
    private List<MultiItemData> mDisplayModes;
    private MultiItemWrapperWindow mDisplayModeWindow;
    /**
     * True only from a restoring onCreate until initView has finished rebuilding the restored
     * fragments.
     */
    private boolean mRestore;

    /* 日志 */
    private DisplayLogCollector mLogger;
    private CloudRecordCollector mCloudLogger;


    /**
     * Countdown of the cloud promotion dialog; null when no dialog is counting or after the
     * countdown has finished.
     */
    private CountDownTimer mCloudAdTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_display_v3;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mDisplayConfigPresenter);
    }

    /**
     * The restored flags are read before super.onCreate so they are already in place for any setup
     * the base class performs during that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mRestore = true;
            mIsPlayback = savedInstanceState.getBoolean("IS_PLAYBACK", false);
            mIsLandUI = savedInstanceState.getBoolean("IS_LANDUI", false);
            mDefaultDisplayAreaHeight = savedInstanceState.getInt("DISPLAY_AREA_HEIGHT", 0);
        }
        super.onCreate(savedInstanceState);

        // finish() only schedules the close; the rest of this method and the setup done by
        // super.onCreate still complete.
        if (DeviceListManager.getDefault() == null) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the UI mode and area height are saved; uid, channel and entry type are read again
        // from the Intent, which survives recreation.
        outState.putBoolean("IS_PLAYBACK", mIsPlayback);
        outState.putBoolean("IS_LANDUI", mIsLandUI);
        outState.putInt("DISPLAY_AREA_HEIGHT", mDefaultDisplayAreaHeight);
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters: views must be bound before initData and initView use them, and initData
     * builds mBundle and the loggers before initView registers fragments that receive that bundle.
     */
    @Override
    protected void init() {
        initStatusBar();
        ButterKnife.bind(this);
        initData();

        initView();
        ContactBridge.register(mFloatBridge);
    }

    /**
     * Before pausing, the current split mode is logged, and the install mode too when a display
     * mode above 0 is active, as 0 for wall mode and 1 otherwise.
     */
    @Override
    protected void onPause() {
        if (mRenderPipe != null) {
            int splitMode = mRenderPipe.getSplitMode();
            mLogger.spilt(splitMode);
            if (mRenderPipe.getDisplayMode() > 0) {
                mLogger.install(mRenderPipe.isWallMode() ? 0 : 1);
            }
        }
        super.onPause();
    }

    /**
     * Uploads both log collectors and undoes the receiver and bridge registrations made in
     * initData and init. The receiver field is nulled so it is unregistered only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLogger.upload();
        mCloudLogger.upload();
        if (mSystemBroadcastReceiver != null) {
            unregisterReceiver(mSystemBroadcastReceiver);
            mSystemBroadcastReceiver = null;
        }
        ContactBridge.unregister(mFloatBridge);
    }

    /**
     * Builds the shared argument Bundle and screen facts. The entry type defaults to 0x04, the
     * same value initView treats as live. A timestamp is copied only when the Intent carries one,
     * since -1 is the absent value. Entry types 21 and 7 mark the log as alarm-driven.
     */
    private void initData() {
        mLogger = new DisplayLogger(this);
        mCloudLogger = new CloudRecordLogger();

        mUID = getIntent().getStringExtra("uid_key");
        mFromType = getIntent().getIntExtra("from", 0x04);
        mChannel = getIntent().getIntExtra("channel", 0);

        mBundle = new Bundle();
        mBundle.putString("uid_key", mUID);
        mBundle.putInt("channel", mChannel);
        mBundle.putInt("from", mFromType);

        int timestamp = getIntent().getIntExtra("timestamp", -1);
        if (timestamp != -1) {
            mBundle.putInt("timestamp", timestamp);
        }

        mDisplayConfigPresenter.setArguments(mBundle);

        if (mFromType == 21 || mFromType == 7) {
            mLogger.IsAlarm(true);
        }

        // The 1080x1920 start values are overwritten in both branches. For example, landscape
        // metrics of 2340x1080 are stored as width 1080 and height 2340, keeping the portrait
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenSize = new Size(1080, 1920);
        if (isLandscapeDisplay()) {
            mScreenSize.setWidth(dm.heightPixels);
            mScreenSize.setHeight(dm.widthPixels);
        } else {
            mScreenSize.setWidth(dm.widthPixels);
            mScreenSize.setHeight(dm.heightPixels);
        }

        // Screen-off broadcasts end the page through handleExit; the receiver is unregistered in
        // onDestroy.
        mSystemBroadcastReceiver = new SystemBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSystemBroadcastReceiver, intentFilter);
    }

    /**
     * Keeps the screen awake and styles the portrait title bar. It then attaches the float
     * fragment and either rebuilds the restored layout or starts in live or playback mode
     * according to the entry type.
     */
    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mTitleTv.setTextColor(0xFF010101);
        mTitleFl.setBackgroundColor(0xFFffffff);
        mTitleBackIv.setImageResource(R.mipmap.arrow_left);
        mTitleSettingsIv.setImageResource(R.mipmap.icon_preview_setup);
        // After recreation the fragment manager has already re-created the float fragment, so it
        // is re-registered here rather than added a second time.
        mFloatFragment = findFragmentByTag(DisplayFloatFragment.class);

        if (mFloatFragment == null) {
            ActivityUtils.addFragmentToActivityWithTag(
                    getSupportFragmentManager(), getFloatFragment(), R.id.display_float_fl);
        } else {
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;
            addFragment(mFloatFragment);
        }

        // Each control fragment that survived recreation is kept only if it matches the restored
        // state: portrait live needs live and portrait, landscape live needs live and landscape,
        // and likewise for the two event fragments. Non-matching ones are removed so the change2*
        // calls below find or create the right one.
        if (mRestore) {
            DisplayFragment liveFragment = findFragmentByTag(LiveControlFragment.class);
            if (liveFragment != null) {
                if (mIsPlayback || mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), liveFragment);
                } else {
                    addFragment(liveFragment);
                }
            }

            DisplayFragment liveFragment4Land = findFragmentByTag(LiveControl4LandFragment.class);
            if (liveFragment4Land != null) {
                if (mIsPlayback || !mIsLandUI) {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), liveFragment4Land);
                } else {
                    addFragment(liveFragment4Land);
                }
            }

            DisplayFragment eventFragment = findFragmentByTag(EventControlFragment.class);
            if (eventFragment != null) {
                if (mIsPlayback && !mIsLandUI) {
                    addFragment(eventFragment);
                } else {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), eventFragment);
                }
            }

            DisplayFragment eventFragment4Land = findFragmentByTag(EventControl4LandFragment.class);
            if (eventFragment4Land != null) {
                if (mIsPlayback && mIsLandUI) {
                    addFragment(eventFragment4Land);
                } else {
                    ActivityUtils.removeFragment(getSupportFragmentManager(), eventFragment4Land);
                }
            }

            if (mIsPlayback) {
                change2Playback();
            } else {
                change2Live();
            }

            // The landscape switch runs after the live or playback choice because it reads
            // mCurrentDisplayFragment set by that choice.
            if (mIsLandUI) {
                change2LangUI();
            }

            // Restores the control area's top padding: saved video height plus the title bar
            // height, matching updateDisplayRelativeLayout.
            if (mDefaultDisplayAreaHeight != 0) {
                mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight + getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height), 0, 0);
            }

            mRestore = false;
        } else {
            // Entry types 4 and 11 open live view; every other value opens playback.
            if (mFromType == 4 || mFromType == 11) {
                change2Live();
            } else {
                change2Playback();
            }
        }
    }

    /**
     * Does nothing when StatusBarUtils reports the status bar disabled; it is also re-run from the
     * portrait visibility listener and on portrait-to-portrait configuration changes.
     */
    private void initStatusBar() {
        if(!StatusBarUtils.isStatusBarEnable(this)){
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, 0xFFffffff);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }
    /**
     * Creates the float fragment once and keeps it as mFloatView, which the play-button and
     * record-status methods forward to.
     */
    private Fragment getFloatFragment() {
        if (mFloatFragment == null) {
            mFloatFragment = new DisplayFloatFragment();
            mFloatView = (FloatWidgetContact.IView) mFloatFragment;
            addFragment(mFloatFragment);
        }
        return mFloatFragment;
    }

    /**
     * The ODM configuration decides whether the live control is the FNK style or the standard one;
     * either is created once and registered.
     */
    private Fragment getLiveFragment() {
        if (mLiveControlFragment == null) {
            if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                mLiveControlFragment = new LiveControlFNKFragment();
            } else {
                mLiveControlFragment = new LiveControlFragment();
            }
            addFragment(mLiveControlFragment);
        }
        return mLiveControlFragment;
    }

    private Fragment getEventFragment() {
        if (mEventControlFragment == null) {
            mEventControlFragment = new EventControlFragment();
            addFragment(mEventControlFragment);
        }
        return mEventControlFragment;
    }

    private Fragment getLiveFragment4Land() {
        if (mLiveControl4LandFragment == null) {
            mLiveControl4LandFragment = new LiveControl4LandFragment();
            addFragment(mLiveControl4LandFragment);
        }
        return mLiveControl4LandFragment;
    }

    private Fragment getEventFragment4Land() {
        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = new EventControl4LandFragment();
            addFragment(mEventControl4LandFragment);
        }
        return mEventControl4LandFragment;
    }

    /**
     * Safe to call repeatedly: the fragment is listed once, but it always receives the current
     * bundle, helper and this activity as its view. This gives fragments restored by the fragment
     * manager fresh references after recreation.
     */
    private void addFragment(DisplayFragment fragment) {
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }
        fragment.setArguments(mBundle);
        fragment.setViewHelper(mFunctionViewHelper);
        fragment.setIDisplayView(this);
    }

    /**
     * The system back key uses the same path as the title back icon, flagged as not an icon click.
     */
    @Override
    public final void onBackPressed() {
        handleExit(false, false);
    }

    @OnClick(2131428078)
    public final void onBackClicked(View v) {
        handleExit(true, false);
    }

    /**
     * 处理返回和切换后台
     *
     * @param isBackClick   是否点击左上角返回图标
     * @param isGoingHome   是否切换到后台
     */
    private void handleExit(boolean isBackClick, boolean isGoingHome) {
        // A normal back asks every fragment in order, and the first one whose back() returns false
        // cancels the exit. A screen-off exit skips these checks.
        if (!isGoingHome) {
            for (DisplayFragment fragment : mFragments) {
                // 所有Fragment都允许返回，才能退出
                if (!fragment.back(isBackClick)) {
                    return;
                }
            }
        }

        mIsGoingFinish = true;

        for (DisplayFragment fragment : mFragments) {
            fragment.exit(isGoingHome);
        }
        // A screen-off exit finishes at once and reports RESULT_OK only when the caller asked to
        // return and the entry type is 11.
        boolean returnPrePage = this.getIntent().getBooleanExtra("return_pre_page", false);
        if (isGoingHome) {
            if (returnPrePage && mFromType == 11) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // Navigation is delayed 200 ms, or 300 ms when a display mode other than 0 is active.
            // Before onRenderInit there is no mRenderPipe, so the 200 ms delay is used.
            long delayTime = 200;
            if (mRenderPipe != null && mRenderPipe.getDisplayMode() != 0) {
                delayTime = 300;
            }
            mDisplayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Alarm entries (21, 7) and return-requested entries of type 11 hand a result
                    // back and finish. All other entries go to the main activity with CLEAR_TOP,
                    // passing entry type 10 and whether a capture happened.
                    if (mFromType == 21 || mFromType == 7 || (returnPrePage && mFromType == 11)) {
                        setResult(RESULT_OK);
                        CommonDisplayActivityV3.this.finish();
                    } else {
                        Router.build("com.bravora.modulemain.activity.MainActivity")
                                .with("from", 10)
                                .with("result", mCaptureResult)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .go(CommonDisplayActivityV3.this);
                    }
                }
            }, delayTime);
        }
    }

    /**
     * The old orientation is read before the super call and compared with the new one, so a change
     * that stays in portrait only refreshes the status bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int originOrientation = getResources().getConfiguration().orientation;
        super.onConfigurationChanged(newConfig);

        // The display mode window is dismissed because its size and anchor depend on orientation;
        // showDisplayModeWindow lays it out again.
        if (mDisplayModeWindow != null && mDisplayModeWindow.isShowing()) {
            mDisplayModeWindow.dismiss();
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            
            change2PortUI();

            // A frame-size change that arrived while rotated was only stored; it is posted now
            // that the display is portrait again.
            if (mFrameSizeChangeRunnable != null) {
                mDisplayView.post(mFrameSizeChangeRunnable);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            change2LangUI();

            // Calling onFinish closes the promotion dialog on rotation to landscape, matching
            // showCloudPromotion, which never opens it in landscape.
            if (mCloudAdTimer != null) {
                mCloudAdTimer.onFinish();
            }
        }

        if (originOrientation == Configuration.ORIENTATION_PORTRAIT
                && originOrientation == newConfig.orientation) {
            initStatusBar();
        }

        ChatFloatWindowManager.getInstance().screenRotation();
    }

    /**
     * 切换为竖向界面
     */
    protected void change2PortUI() {

        // Undoes the landscape window state: fullscreen and no-limits flags cleared, the insets
        // listener removed and system UI visibility reset to 0.
        mIsLandUI = false;

        // 恢复窗口属性
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 切换最外层View的属性
        final View view = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOnApplyWindowInsetsListener(null);
        }
        view.setSystemUiVisibility(0);
        // Whenever the system changes bar visibility in portrait, the bars are forced visible
        // again and the title bar is rebuilt with its white style, presenter title and dark back
        // arrow.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                view.setSystemUiVisibility(0);
                initStatusBar();

                mTitleFl.setVisibility(View.VISIBLE);
                mTitleFl.setBackgroundColor(0xFFffffff);
                mDisplayConfigPresenter.configTitle();
                mTitleBackIv.setImageResource(R.mipmap.arrow_left);
            }
        });

        FrameLayout.LayoutParams areaLp = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        areaLp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height), 0, 0);

        // Uses the default dimension until an aspect has set mDefaultDisplayAreaHeight, then the
        // computed height, placed below the title bar.
        areaLp.height = mDefaultDisplayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height) : mDefaultDisplayAreaHeight;
        mDisplayAreaFl.setLayoutParams(areaLp);

        mDisplayScreenshotSnv.setVisibility(View.GONE);

        mDisplayConfigPresenter.configTitle();
        mTitleFl.setBackgroundColor(0xFFffffff);
        mTitleBackIv.setImageResource(R.mipmap.arrow_left);
        findViewById(R.id.common_title_bottom_line).setVisibility(View.VISIBLE);

        // Re-entering live or playback swaps the landscape control container back to the portrait
        // one and disables the landscape fragment.
        if (mCurrentDisplayFragment.isPlayback()) {
            change2Playback();
        } else {
            change2Live();
        }
    }

    /**
     * 切换为横向界面
     */
    protected void change2LangUI() {
        // Hides the status bar, lets the window draw under system areas and overlays a transparent
        // title on the video.
        mIsLandUI = true;

        // 隐藏状态栏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 有系统窗口占位时清除或调整insets
        final View view = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // When any system inset is present, Android Q and later zero all four sides;
                    // older versions keep the left, right and bottom values and zero only the top.
                    // For example, top 80 and bottom 120 become all zeros on Q, or 0, 0, 0, 120
                    // before it.
                    int statusHeight = insets.getSystemWindowInsetTop();
                    int navHeight = insets.getSystemWindowInsetBottom();
                    int leftWidth = insets.getSystemWindowInsetLeft();
                    int rightWidth = insets.getSystemWindowInsetRight();

                    if (statusHeight > 0 || leftWidth > 0 || rightWidth > 0 || navHeight > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            WindowInsets.Builder builder = new WindowInsets.Builder(insets);
                            builder.setSystemWindowInsets(Insets.of(0, 0, 0, 0));
                            insets = builder.build();
                        } else {
                            insets = insets.replaceSystemWindowInsets(leftWidth, 0, rightWidth, navHeight);
                        }
                    }
                    return insets;
                }
            });
        }

        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Whenever the bars reappear, for example after a touch, the immersive fullscreen flags
        // are applied again.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                view.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });

        FrameLayout.LayoutParams areaLp = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        areaLp.setMargins(0, 0, 0, 0);
        areaLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDisplayAreaFl.setLayoutParams(areaLp);

        mDisplayScreenshotSnv.setVisibility(View.GONE);

        mTitleFl.setBackgroundResource(R.drawable.main_shape_display_float_title_bg);
        // The title text is cleared and showTitle ignores new titles while landscape, so the
        // overlay stays empty.
        mTitleTv.setText("");
        mTitleBackIv.setImageResource(R.mipmap.icon_add_arrow_left);
        findViewById(R.id.common_title_bottom_line).setVisibility(View.GONE);

        // Settings, aspect, channel and not-supported dialogs are portrait-only: the entry is
        // hidden and any open dialog is dismissed.
        showSettingEntry(false);

        if (mAspectDialog != null && mAspectDialog.isShowing()) {
            mAspectDialog.dismiss();
        }
        if (mNotSupportDialog != null && mNotSupportDialog.isShowing()) {
            mNotSupportDialog.dismiss();
        }
        if (mChannelDialog != null && mChannelDialog.isShowing()) {
            mChannelDialog.dismiss();
        }

        if (mCurrentDisplayFragment.isPlayback()) {
            change2LandPlayback();
        } else {
            change2LandLive();
        }
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mDisplayView;
    }

    @Override
    public boolean isSurfaceCreated() {
        return mIsSurfaceCreated;
    }

    @Override
    public int getChannel() {
        return mDisplayConfigPresenter.getChannel();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    @Override
    public CloudRecordCollector getCloudLogger() {
        return mCloudLogger;
    }

    @Override
    public void showPlayButton() {
        mFloatView.showPlayButton();
    }

    @Override
    public void hidePlayButton() {
        mFloatView.hidePlayButton();
    }

    @Override
    public boolean isPlayButtonShowing() {
        // Unlike showPlayButton and hidePlayButton, this tolerates a missing float view and
        // reports false.
        if (mFloatView != null) {
            return mFloatView.isPlayButtonShowing();
        }
        return false;
    }

    @Override
    public void showTitle(String title) {
        if (mIsLandUI) return;
        mTitleTv.setText(title);
    }

    /**
     * In landscape the entry is always hidden, whatever is requested.
     */
    @Override
    public void showSettingEntry(boolean isShow) {
        mSettingsFl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (mIsLandUI) {
            mSettingsFl.setVisibility(View.GONE);
        }
    }

    /**
     * Any fragment whose leave() returns false cancels the move; otherwise the presenter resolves
     * the settings route and calls goSettings.
     */
    @OnClick(R2.id.display_settings_fl)
    void onSettingClicked(View v) {
        for (DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }

        mDisplayConfigPresenter.configSettingPath();
    }

    @Override
    public void goSettings(String path, Bundle bundle) {
        Router.build(path).with(bundle).go(this);
    }

    @Override
    public void markSingleScreen(boolean isSingle) {
        mRenderPipe.markSingleScreen(isSingle);
    }

    @Override
    public boolean isLandscapeDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public Size getScreenSize() {
        return mScreenSize;
    }

    /**
     * Only the first pipe is accepted; later calls do nothing, so the listeners are installed
     * once.
     */
    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        if (mRenderPipe == null) {
            mRenderPipe = renderPipe;

            mRenderPipe.setSurfaceCallback(new SurfaceCallback() {
                @Override
                public void onSurfaceCreated(int w, int h) {
                    // Once the surface exists the requested orientation is released to unspecified
                    // and the presenter finishes its surface-dependent setup.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mIsSurfaceCreated = true;
                    mDisplayConfigPresenter.configAfterSurfaceCreate(mRenderPipe);

                    /**
                     * 通道为0时手动选中第一个通道并通知各Fragment
                     */
                    if (mChannel == 0) {
                        mDisplayConfigPresenter.selectChannel(0);
                        Iterator<DisplayFragment> iterator = mFragments.iterator();
                        while (iterator.hasNext()) {
                            DisplayFragment fragment = iterator.next();
                            fragment.onSelectScreenChanged(false, -1, 0);
                        }
                    } else {
                        mRenderPipe.selectScreen(mChannel);
                    }


                    if (!mDisplayConfigPresenter.isShowOSD()) {
                        mRenderPipe.disableOSDTexture();
                    }
                }
            });

            // Each gesture and layout callback is forwarded to every registered fragment in list
            // order; double clicks are ignored.
            mRenderPipe.setOnRenderChangedListener(new OnRenderChangedListener() {
                @Override
                public void onSingleClicked(int w, int h, int x, int y) {
                    Iterator<DisplayFragment> iterator = mFragments.iterator();
                    while (iterator.hasNext()) {
                        DisplayFragment fragment = iterator.next();
                        fragment.onSingleClicked(w, h, x, y);
                    }
                }

                @Override
                public void onDoubleClicked(int w, int h, int x, int y) {

                }

                @Override
                public void onScaleZoomBack(float percent, float x, float y) {
                    Iterator<DisplayFragment> iterator = mFragments.iterator();
                    while (iterator.hasNext()) {
                        DisplayFragment fragment = iterator.next();
                        fragment.onScaleZoomBack(percent, x, y);
                    }
                }

                @Override
                public void onPageChanged(int w, int h, int i1, int i2) {
                    Iterator<DisplayFragment> iterator = mFragments.iterator();
                    while (iterator.hasNext()) {
                        DisplayFragment fragment = iterator.next();
                        fragment.onPageChanged(w, h, i1, i2);
                    }
                }

                @Override
                public void onScroll(int scrollX) {
                    Iterator<DisplayFragment> iterator = mFragments.iterator();
                    while (iterator.hasNext()) {
                        DisplayFragment fragment = iterator.next();
                        fragment.onScroll(scrollX);
                    }
                }

                @Override
                public void onScreenVisibilityChanged(int w, int[] h, int[] max, int[] min) {
                    Iterator<DisplayFragment> iterator = mFragments.iterator();
                    while (iterator.hasNext()) {
                        DisplayFragment fragment = iterator.next();
                        fragment.onScreenVisibilityChanged(w, h, max, min);
                    }
                }

                @Override
                public void onSelectScreenChanged(boolean input, int firstSelect, int index) {
                    // The presenter records the new channel before fragments are notified, so
                    // getChannel already returns the new index inside their handlers.
                    mDisplayConfigPresenter.selectChannel(index);

                    Iterator<DisplayFragment> iterator = mFragments.iterator();
                    while (iterator.hasNext()) {
                        DisplayFragment fragment = iterator.next();
                        fragment.onSelectScreenChanged(input, firstSelect, index);
                    }

                    /**
                     * 切换通道之后，若需要则根据当前选中通道的巡航状态通知浮层
                     */
                    if (mDisplayConfigPresenter.shouldUpdatePanoramaCruise()) {
                        /*更新全景巡航的巡航状态*/
                        if (mFunctionViewHelper != null && mRenderPipe != null
                                && mFunctionViewHelper.getFunctionView(39) != null) {

                            if (mRenderPipe.cruiseEnable()) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("cruise_status", true);
                                ContactBridge.sendByStick(mFloatBridge, bundle);
                            }
                        }
                    }
                }

                @Override
                public int getScene4PanoramaDoubleTap() {
                    return mDisplayConfigPresenter.getParam4PanoramaDoubleTap();
                }

                @Override
                public void onCruiseStop() {
                    showToast(SrcStringManager.SRC_preview_does_not_support_cruise);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cruise_status", false);
                    ContactBridge.sendByStick(mFloatBridge, bundle);
                }

                @Override
                public void onFrameSizeChange(final int channel) {
                    final Size size = mRenderPipe.getFrameSize(channel);
                    if (size == null) return;

                    if (mFrameSizeChangeRunnable != null) {
                        mDisplayView.removeCallbacks(mFrameSizeChangeRunnable);
                    }

                    mFrameSizeChangeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mFrameSizeChangeRunnable = null;
                            mDisplayConfigPresenter.updateDisplayAspect(channel, 1.0f * size.getWidth() / size.getHeight());
                        }
                    };

                    // Posted only at rotation 0 or 2; at other rotations the runnable stays stored
                    // until onConfigurationChanged returns to portrait.
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == 0 || rotation == 2) {
                        mDisplayView.post(mFrameSizeChangeRunnable);
                    }
                }
            });

            // Runs after both listeners are installed on the pipe.
            mDisplayConfigPresenter.configBeforeSurfaceCreate();
        }
    }

    @Override
    public void setDisplayAspect(float aspect) {
        // Relayout happens when the view accepts the aspect or when no portrait height has been
        // computed yet, so the first call always sizes the area.
        if (mDisplayView.setViewAspect(aspect) || mDefaultDisplayAreaHeight == 0) {
            mDisplayView.requestLayout();
            updateDisplayRelativeLayout(aspect);
        }
    }

    @Override
    public void setDisplaySplitMode(int targetMode) {
        mRenderPipe.setSplit(targetMode);
    }

    /**
     * The pipe and presenter get the new mode; for modes above 0 the display option is refreshed
     * and the first matching entry of mDisplayModes supplies the icons of function views 42 and
     * 43.
     */
    @Override
    public void setDisplayMode(int displayMode) {
        mRenderPipe.setDisplayMode(displayMode);

        mDisplayConfigPresenter.configDisplayMode(displayMode);

        if (displayMode > 0) {
            mDisplayConfigPresenter.configDisplayOption(mRenderPipe.isWallMode());
            Iterator<MultiItemData> iterator = mDisplayModes.iterator();
            while (iterator.hasNext()) {
                MultiItemData itemData = iterator.next();
                if (itemData.getValue() == displayMode) {
                    mFunctionViewHelper.setImageResId(42, false, itemData.getDisplayImgResId());
                    mFunctionViewHelper.setImageResId(43, false, itemData.getDisplayLandImgResId());
                    break;
                }
            }
        }
    }

    @Override
    public void setInstallMode(int installMode, boolean isSwitchMode) {
        // Install mode 1 turns wall mode on; any other value turns it off. When switching, wall
        // mode moves to display mode 3 and other modes to 1, and function view 39 shows pressed
        // only for wall mode.
        mRenderPipe.setWallMode(installMode == 1);
        if (isSwitchMode) {
            if (installMode == 1) {
                setDisplayMode(3);
            } else {
                setDisplayMode(1);
            }
        }
        mFunctionViewHelper.setPressStatus(39, installMode == 1, false);
        mDisplayConfigPresenter.configInstallMode(installMode);
    }

    @Override
    public void showThumbCaptureResult() {
        mCaptureResult = true;
    }

    /* 显示截屏结果 */
    @Override
    public void showCaptureResult(final boolean result, final String path, final boolean needShowScreenshot) {
        // Posted to the UI thread so it can be called from any thread. A failed capture only
        // toasts, when a toast is requested; success also shows the thumbnail sized to the display
        // view's measured size.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (needShowScreenshot) {
                    showToast(result ? SrcStringManager.SRC_play_screenshot_success : SrcStringManager.SRC_play_screenshot_fail);
                }
                if (result) {
                    mDisplayScreenshotSnv.setVisibility(View.GONE);
                    mDisplayScreenshotSnv.setPath(path, mDisplayView.getMeasuredWidth(),
                            mDisplayView.getMeasuredHeight(), true);
                    mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /* 显示录像状态 */
    @Override
    public void showRecordStatus(int recordPathName) {
        mFloatView.showRecordStatus(recordPathName);
    }

    /* 隐藏录像状态 */
    @Override
    public void hideRecordStatus() {
        mFloatView.hideRecordStatus();
    }


    @Override
    public void change2Playback() {
        // isLiveMode describes the mode being left and is true when no fragment has been chosen
        // yet; it is passed to the fragments being enabled or disabled.
        mIsPlayback = true;
        /*判断当前模式是否是直播*/
        boolean isLiveMode = true;
        if (mCurrentDisplayFragment != null) {
            isLiveMode = !mCurrentDisplayFragment.isPlayback();
        }

        mPlayLiveControlFl.setVisibility(View.GONE);
        mPlayEventControlFloatFl.setVisibility(View.GONE);
        mPlayEventControlFl.setVisibility(View.VISIBLE);

        // Both live and landscape event controls are disabled before the portrait event control is
        // found, created or re-enabled.
        if (mLiveControlFragment != null) {
            mLiveControlFragment.setEnabled(false, isLiveMode);
        }
        if (mEventControl4LandFragment != null) {
            mEventControl4LandFragment.setEnabled(false, false);
        }
        // A fragment found by tag after recreation is only registered; one created here is
        // registered by getEventFragment. Only an already attached existing fragment is
        // re-enabled.
        if (mEventControlFragment == null) {
            mEventControlFragment = (DisplayFragment) findFragmentByTag(EventControlFragment.class);
            if (mEventControlFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(
                        getSupportFragmentManager(), getEventFragment(), R.id.play_event_control_fl);
            } else {
                addFragment(mEventControlFragment);
            }
        } else {
            if (mEventControlFragment.isAdded()) {
                mEventControlFragment.setEnabled(true, isLiveMode);
            }
        }

        mCurrentDisplayFragment = mEventControlFragment;
    }

    /**
     * Called from change2LangUI while in playback; it expects the portrait event fragment to exist
     * already, since it disables it without a null check.
     */
    private void change2LandPlayback() {
        mPlayEventControlFl.setVisibility(View.GONE);
        mPlayEventControlFloatFl.setVisibility(View.VISIBLE);

        mEventControlFragment.setEnabled(false, false);

        if (mEventControl4LandFragment == null) {
            mEventControl4LandFragment = (DisplayFragment) findFragmentByTag(EventControl4LandFragment.class);
            if (mEventControl4LandFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(
                        getSupportFragmentManager(), getEventFragment4Land(), R.id.play_event_control_float_fl);
            } else {
                addFragment(mEventControl4LandFragment);
            }
        } else {
            if (mEventControl4LandFragment.isAdded()) {
                mEventControl4LandFragment.setEnabled(true, false);
            }
        }

        mCurrentDisplayFragment = mEventControl4LandFragment;
    }

    @Override
    public void change2Live() {
        mIsPlayback = false;
        // isPlayback describes the mode being left and is true when no fragment has been chosen
        // yet.
        boolean isPlayback = true;
        if (mCurrentDisplayFragment != null) {
            isPlayback = mCurrentDisplayFragment.isPlayback();
        }

        mPlayEventControlFl.setVisibility(View.GONE);
        mPlayLiveControlFloatFl.setVisibility(View.GONE);
        mPlayLiveControlFl.setVisibility(View.VISIBLE);

        if (mEventControlFragment != null) {
            mEventControlFragment.setEnabled(false, isPlayback);
        }
        if (mLiveControl4LandFragment != null) {
            mLiveControl4LandFragment.setEnabled(false, false);
        }
        if (mLiveControlFragment == null) {
            mLiveControlFragment = (DisplayFragment) findFragmentByTag(LiveControlFragment.class);
            if (mLiveControlFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(
                        getSupportFragmentManager(), getLiveFragment(), R.id.play_live_control_fl);
            } else {
                addFragment(mLiveControlFragment);
            }
        } else {
            if (mLiveControlFragment.isAdded()) {
                mLiveControlFragment.setEnabled(true, isPlayback);
            }
        }

        mCurrentDisplayFragment = mLiveControlFragment;
    }

    /**
     * Called from change2LangUI while live; it expects the portrait live fragment to exist already
     * and disables it without a null check.
     */
    private void change2LandLive() {
        mPlayLiveControlFl.setVisibility(View.GONE);
        mPlayLiveControlFloatFl.setVisibility(View.VISIBLE);

        mLiveControlFragment.setEnabled(false, false);

        if (mLiveControl4LandFragment == null) {
            mLiveControl4LandFragment = (DisplayFragment) findFragmentByTag(LiveControl4LandFragment.class);
            if (mLiveControl4LandFragment == null) {
                ActivityUtils.addFragmentToActivityWithTag(
                        getSupportFragmentManager(), getLiveFragment4Land(), R.id.play_live_control_float_fl);
            } else {
                addFragment(mLiveControl4LandFragment);
            }
        } else {
            if (mLiveControl4LandFragment.isAdded()) {
                mLiveControl4LandFragment.setEnabled(true, false);
            }
        }

        mCurrentDisplayFragment = mLiveControl4LandFragment;
    }

    /**
     * In landscape the area fills the screen. In portrait the height is screen width divided by
     * aspect, truncated, for example 1080 / 1.7778 gives 607. The controls' top padding becomes
     * that height plus the title bar, and the event fragment receives the aspect.
     */
    private void updateDisplayRelativeLayout(float aspect) {
        ViewGroup.LayoutParams layoutParams = mDisplayAreaFl.getLayoutParams();
        if (isLandscapeDisplay()) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mDefaultDisplayAreaHeight = (int) (mScreenSize.getWidth() / aspect);
            layoutParams.height = mDefaultDisplayAreaHeight;
            mPlayControlFl.setPadding(0, mDefaultDisplayAreaHeight + getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height), 0, 0);

            if (mEventControlFragment != null) {
                mEventControlFragment.updateAspect(aspect);
            }
        }
        mDisplayAreaFl.setLayoutParams(layoutParams);
        mDisplayAreaFl.requestLayout();
    }

    @OnClick(R2.id.screenshot_snv)
    public void onScreenshotClicked() {
        // The thumbnail is hidden even when a fragment blocks leaving.
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        for (DisplayFragment fragment : mFragments) {
            if (!fragment.leave()) {
                return;
            }
        }

        /*跳转到本地资源列表*/
        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);

    }

    /**
     * Does nothing until showAspectDialog has created the dialog. Items follow the map's key
     * order, and the "auto" key gets the localized original-size title. A null or empty map keeps
     * the current items, but the position is still applied by value.
     */
    @Override
    public void updateAspectDialog(Map<String, Integer> data, int position) {
        if (mAspectDialog == null) {
            return;
        }
        if (data != null && !data.isEmpty()) {
            List<MultiItemData> datas = new ArrayList<>();
            Iterator<String> iterator = data.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int value = (int) data.get(key);
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(value);
                itemData.setTitle(key.equals("auto") ? getResources().getString(SrcStringManager.SRC_person_preview_original) : key);
                datas.add(itemData);
            }

            mAspectDialog.setData(datas);
        }

        mAspectDialog.setPositionViaValue(position);
    }

    @Override
    public final void showAspectDialog() {

        if (mAspectDialog == null) {
            mAspectDialog = new MultiItemDialog(this, 88);
            mAspectDialog.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData srcData, int data) {
                    // Item value 3 uses channel 0's frame size as the aspect; if that size is
                    // unknown the choice is dropped.
                    if (srcData.getValue() == 3) {
                        final Size size = mRenderPipe.getFrameSize(0);
                        if (size != null) {
                            float aspect = 1.0f * size.getWidth() / size.getHeight();
                            mDisplayConfigPresenter.configDisplayAspect(srcData.getValue(), aspect);
                        }
                    } else {
                        mDisplayConfigPresenter.configDisplayAspect(srcData.getValue());
                    }
                    return true;
                }
            });
            mAspectDialog.show();
            mAspectDialog.mTitleTv.setText(SrcStringManager.SRC_person_preview_video_size);
            // The presenter is told whether the dialog was just created (true) or reused (false).
            mDisplayConfigPresenter.configAspectOption(true);
        } else {
            mDisplayConfigPresenter.configAspectOption(false);
        }

        if (!mAspectDialog.isShowing()) {
            mAspectDialog.show();
        }
    }

    @Override
    public void updateChannelDialog(int channelCount) {
        if (mChannelDialog == null) {
            return;
        }
        // Values are 0-based channel indexes and titles are 1-based, for example 3 channels give
        // values 0 to 2 titled 1 to 3. A count of 0 clears the list.
        List<MultiItemData> datas = new ArrayList<>(channelCount);
        for (int i = 0; i < channelCount; i++) {
            MultiItemData itemData = new MultiItemData();
            itemData.setValue(i);
            itemData.setTitle(getResources().getString(SrcStringManager.SRC_channel) + " " + (i + 1));
            datas.add(itemData);
        }

        mChannelDialog.setData(datas);
    }

    @Override
    public void showChannelDialog() {
        if (mChannelDialog == null) {
            mChannelDialog = new MultiItemDialog(this, 114);
            mChannelDialog.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData srcData, int data) {
                    // Picking the current channel does nothing. Otherwise zoom on the old channel
                    // is reset and any display mode above 0 returns to 0 before the new screen is
                    // selected.
                    if (srcData.getValue() == getChannel()) {
                        return false;
                    }

                    mRenderPipe.resetScaleScreen(getChannel());

                    /*切换通道前恢复默认显示模式*/
                    if (mRenderPipe.getDisplayMode() > 0) {
                        mRenderPipe.setDisplayMode(0);
                    }

                    mRenderPipe.selectScreen(srcData.getValue());
                    return false;
                }
            });
            mChannelDialog.show();
            mChannelDialog.mTitleTv.setText(getResources().getString(SrcStringManager.SRC_channel_choose));
            mDisplayConfigPresenter.configChannelOption();
        }
        mChannelDialog.setPosition(getChannel());
        if (!mChannelDialog.isShowing()) {
            mChannelDialog.show();
        }
    }

    /**
     * The list is always stored for setDisplayMode, but the window is updated only if it exists.
     * Landscape live lays items out horizontally at 40 dp each; otherwise a showing window gets 33
     * dp per item, for example 4 items give 160 dp width or 132 dp height.
     */
    @Override
    public void updateDisplayModeDialog(List<MultiItemData> list, int position) {
        mDisplayModes = list;
        if (mDisplayModeWindow != null) {
            mDisplayModeWindow.setPosition(position);
            mDisplayModeWindow.setData(list);
            if (isLandscapeDisplay() && !mCurrentDisplayFragment.isPlayback()) {
                mDisplayModeWindow.setLandMode(true, list.size());
                mDisplayModeWindow.update((int) DisplayUtil.dip2px(this, 40 * list.size()),
                        mDisplayModeWindow.getHeight());
            } else {
                mDisplayModeWindow.setLandMode(false, list.size());
                if (mDisplayModeWindow.isShowing()) {
                    mDisplayModeWindow.update(mDisplayModeWindow.getWidth(),
                            (int) DisplayUtil.dip2px(this, 33 * list.size()));
                }
            }
        }
    }

    /**
     * 显示显示模式弹窗
     *
     * @param anchorView anchorView
     */
    @Override
    public void showDisplayModeWindow(View anchorView) {
        if (mDisplayModeWindow == null) {
            mDisplayModeWindow = new MultiItemWrapperWindow(
                    this, 113
            );
            mDisplayModeWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData srcData, int data) {
                    // Item value 3 resets the view position before the mode change. The icons of
                    // function views 42 and 43 follow the chosen item.
                    if (srcData.getValue() == 3) {
                        mRenderPipe.resetPosition(false, 0);
                    }
                    mRenderPipe.setDisplayMode(srcData.getValue());
                    mDisplayConfigPresenter.configDisplayMode(srcData.getValue());
                    mFunctionViewHelper.setImageResId(42, false, srcData.getDisplayImgResId());
                    mFunctionViewHelper.setImageResId(43, false, srcData.getDisplayLandImgResId());
                    return false;
                }
            });
            mDisplayModeWindow.setImageType();
        }
        // Options are refreshed for the current wall mode before every show. Landscape playback
        // opens the window to the left of the anchor with its own background, landscape live opens
        // it at the anchor, and portrait raises it by half the anchor height.
        mDisplayConfigPresenter.configDisplayOption(mRenderPipe.isWallMode());
        if (isLandscapeDisplay()) {
            if (mCurrentDisplayFragment.isPlayback()) {
                mDisplayModeWindow.setBackground(getResources().getDrawable(R.mipmap.icon_playback_qj_left));
                mDisplayModeWindow.setViewPadding((int) DisplayUtil.dip2px(this, 11), 0, 0, 0);
                mDisplayModeWindow.showLeft(anchorView,
                        (int) DisplayUtil.dip2px(this, 3),
                        -(int) DisplayUtil.dip2px(this, 40),
                        true,
                        mRenderPipe.isWallMode());
            } else {
                mDisplayModeWindow.setBackground(getResources().getDrawable(R.drawable.main_shape_multi_popup_window_bg));
                mDisplayModeWindow.setViewPadding(0, 0, 0, 0);
                mDisplayModeWindow.addWidth(0);
                mDisplayModeWindow.show(anchorView, 0, 0);
            }
        } else {
            mDisplayModeWindow.setBackground(getResources().getDrawable(R.drawable.main_shape_multi_popup_window_bg));
            mDisplayModeWindow.setViewPadding(0, 0, 0, 0);
            mDisplayModeWindow.addWidth(0);
            mDisplayModeWindow.show(anchorView, 0, -(anchorView.getHeight() / 2));
        }
    }

    /**
     * @description 关闭显示模式弹框
     */
    @Override
    public void dismissDisplayModeWindow() {
        if (mDisplayModeWindow != null && mDisplayModeWindow.isShowing()) {
            mDisplayModeWindow.dismiss();
        }
    }

    /**
     * @description 显示不支持提示弹框
     */
    @Override
    public void showNotSupportDialog() {
        // The dialog is built and styled once with only a confirm button, then reused.
        if (mNotSupportDialog == null) {
            mNotSupportDialog = new AlertDialog(this);
            mNotSupportDialog.show();
            mNotSupportDialog.contentTv.setText(getResources().getString(SrcStringManager.SRC_addDevice_port_not_support));
            mNotSupportDialog.confirmBtn.setText(getResources().getString(SrcStringManager.SRC_confirm));
            mNotSupportDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNotSupportDialog.cancelBtn.setVisibility(View.GONE);
        }
        if (!mNotSupportDialog.isShowing()) {
            mNotSupportDialog.show();
        }
    }


    @Override
    public void keepOriginAspect(boolean keep, int aspect) {
        // Ignored until the render pipe exists.
        if (mRenderPipe != null) {
            mRenderPipe.enableKeepAspect(keep, aspect);
        }
    }

    @Override
    public boolean isOnLivePlayPage() {
        return !mIsPlayback;
    }

    @Override
    public void showCloudPromotion(String adType, Object adUrl) {
        // Never shown in landscape or while finishing. The dialog cannot be cancelled; it closes
        // through the close icon, a tap on the image, or the 5-second countdown, and each path
        // records "don't show again" when the box is checked.
        if (isFinishing() || isLandscapeDisplay()) return;

        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_preview_cloud_promotion, null);

        androidx.appcompat.app.AlertDialog adDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(popView)
                .setCancelable(false)
                .create();
        TextView countDownTv = popView.findViewById(R.id.tv_countdown);
        CheckBox cb = popView.findViewById(R.id.cb_no_tips);
        ImageView bgIv = popView.findViewById(R.id.iv_bg);
        cb.setText(SrcStringManager.SRC_do_not_tip_always);
        if ("previewIotAd".equals(adType)) {
            cb.setTextColor(Color.parseColor("#4cffffff"));
            cb.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cffffff")));
        } else {
            cb.setTextColor(Color.parseColor("#dddddddd"));
            cb.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dddddddd")));
        }

        popView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (cb.isChecked()) {
                noTipsAgainCloudPromotion(mUID);
            }
            adDialog.dismiss();
            if (mCloudAdTimer != null) mCloudAdTimer.cancel();
        });

        Glide.with(this).load(adUrl).into(bgIv);

        bgIv.setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            // "previewAd" opens the cloud store with entry 26 plus this channel and uid,
            // "previewIotAd" with entry 22, and any other type with an empty bundle.
            if ("previewAd".equals(adType)){
                bundle.putInt("from", 26);
                bundle.putInt("channel", mChannel);
                bundle.putString("uid_key", mUID);
            }else if("previewIotAd".equals(adType)){
                bundle.putInt("from", 22);
            }
            Intent intent = new Intent(CommonDisplayActivityV3.this, CloudStoreActivity03.class);
            intent.putExtras(bundle);
            startActivity(intent);

            adDialog.dismiss();
            if (mCloudAdTimer != null) mCloudAdTimer.cancel();

            if (cb.isChecked()) {
                noTipsAgainCloudPromotion(mUID);
            }
        });

        // Ticks once a second showing the remaining whole seconds. On finish it clears
        // mCloudAdTimer and dismisses the dialog, unless the activity is finishing.
        mCloudAdTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    countDownTv.setText((millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (cb.isChecked()) {
                        noTipsAgainCloudPromotion(mUID);
                    }
                    mCloudAdTimer = null;
                    adDialog.dismiss();
                }
            }
        }.start();

        adDialog.show();
        if (adDialog.getWindow() != null) {
            View windowView = adDialog.getWindow().getDecorView();
            if (windowView != null) {
                // A default ColorDrawable has color 0, making the dialog's window background
                // transparent around the inflated view.
                windowView.setBackground(new ColorDrawable());
            }
        }
    }

    private void noTipsAgainCloudPromotion(String uid) {
        mDisplayConfigPresenter.addCloudAdNoTips(uid);
    }

    /**
     * Tags are looked up by the class's simple name; null means no such fragment is attached.
     */
    private DisplayFragment findFragmentByTag(Class<? extends DisplayFragment> clazz) {
        return (DisplayFragment) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    private class SystemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // A screen-off exit skips the fragments' back checks and finishes immediately.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                handleExit(false, true);
            }
        }
    }

    /**
     * The bridge is registered under the "float" tag in init and removed in onDestroy. It is the
     * target for sticky cruise-status bundles and answers every contact with null.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle param) {
            return null;
        }
    };

}
