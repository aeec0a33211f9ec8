/*
 * Runs the function area below the live video. It fills four horizontal RecyclerViews with
 * function buttons looked up by numeric key, handles their clicks and touches, and passes the
 * resulting actions (capture, record, sound, call, alarm, split, definition, PTZ, light) to two
 * MVP presenters. The presenters call back through the view interfaces to bind or unbind buttons
 * and to report play errors, call results and recording results. Panel state is exchanged with
 * other screens through ContactBridge bridges tagged "Live", "Light", "PTZ", "PTZ_CHANGE" and
 * "float"; they are registered in init() and unregistered in onDestroyView(). The light and PTZ
 * panels are child fragments created on first use, and a PTZ presenter exists only once
 * bindPTZFunction() has run.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import com.bravora.modulemain.dialog.TalkPopupWindow;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveConfigPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 视频功能区
 */
public class LiveControlFragment
        extends DisplayFragment
        implements LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        AlertDialog.OnChannelAlertDialogClickListener {

    /**
     * Bundle key under which notifyPtzEnableStatusChange() sends whether the view helper is
     * enabled, over the "PTZ_CHANGE" bridge.
     */
    private static final String BUNDLE_ENABLE_STATE = "bundle_enable_state";

    /**
     * Container of the function rows. showLightPanel() and the light fragment's dismiss listener
     * swap it with mDisplayFunctionLightFl, so exactly one of the two is visible.
     */
    @BindView(R2.id.display_function_control_ll)
    LinearLayout mDisplayFunctionControlLl;
    @BindView(R2.id.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlRv;
    @BindView(R2.id.display_function_control2_rv)
    JARecyclerView mDisplayFunctionControl2Rv;
    @BindView(R2.id.display_function_control3_rv)
    JARecyclerView mDisplayFunctionControl3Rv;
    @BindView(R2.id.display_function_ptz_fl)
    FrameLayout mDisplayFunctionPTZFl;
    /**
     * Hidden by handleCallResult() and shown again by handleHangupResult(), in turn with the talk
     * container below. It is also the anchor the PTZ "more" popup drops down from.
     */
    @BindView(R2.id.display_function_control2_fl)
    FrameLayout mDisplayFunctionControl2Fl;
    @BindView(R2.id.display_function_talk_fl)
    FrameLayout mDisplayFunctionTalkFl;
    @BindView(R2.id.display_function_talk_rv)
    JARecyclerView mDisplayFunctionTalkRv;
    @BindView(R2.id.display_function_light_fl)
    FrameLayout mDisplayFunctionLightFl;
    /**
     * Its height, minus the first row's height, is the basis showHalfPTZLayout() uses to size the
     * PTZ container.
     */
    @BindView(R2.id.live_control_fl)
    FrameLayout mDisplayLiveControlFl;
    @BindView(R2.id.display_function_media_fl)
    FrameLayout mDisplayFunctionMediaFl;
    /**
     * Set to GONE or INVISIBLE by showHidePtzMoreLayout(), depending on how tall the media
     * container is when the PTZ "more" popup opens.
     */
    @BindView(R2.id.b_1)
    View mView01;

    /**
     * Created lazily by showPTZPanel(). It is null until the PTZ panel is first opened, and after
     * a state restore, because init() removes any restored copy.
     */
    private DisplayFragment mPTZFragment;
    /**
     * Created lazily by initLightFragment(). Later openings reuse it, and only its "channel"
     * argument and its visibility hint are updated.
     */
    private Fragment mLightFragment;
    /**
     * Built on the first ACTION_DOWN of the key-36 button and reused afterwards. onPause() and
     * showPlayError() dismiss it if it is showing.
     */
    private TalkPopupWindow mTalkDialog;
    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;
    private PtzMorePopupWindow mPtzMorePopupWindow;

    /**
     * Both presenters are created with the fragment, so setArguments() can forward arguments to
     * them before any view exists.
     */
    private LiveConfigContact.Presenter mLiveConfigPresenter = new LiveConfigPresenter();
    private LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Stays null until bindPTZFunction() creates it, and is never registered through
     * addPresenters(). For that reason the gesture, scroll and PTZ-panel paths check it for null
     * before use.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;
    /**
     * Backing lists for the adapters built in initAdapter(). They are changed in place by the bind
     * and unbind callbacks, so the adapters always see the current contents. The main and talk
     * lists are filled in initAdapter(); the usual and minor lists start empty and grow through
     * bind calls.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    protected final List<FunctionViewInfo> mMinorFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mMainFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mTalkFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    protected DisplayFunctionRecyclerAdapter mMinorFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mMainFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mTalkAdapter;
    /**
     * Set in onRenderInit(). setDisplaySplitMode(), showSplitWindow(), the key-39 click and
     * unbindPanoramaFunction() dereference it, so these rely on rendering having started first.
     */
    private RenderPipe mRenderPipe;
    /**
     * Last split mode applied through setDisplaySplitMode(). setEnabled(true, true) applies it
     * again. onScreenVisibilityChanged() resets it to 0 when the visible split mode is 2.
     */
    private int mPreviousSplitMode;
    /**
     * Set when onCreateView() receives saved state. It is consumed once in init() to drop restored
     * child fragments, then cleared.
     */
    private boolean mRestore;

    private CommonTipDialog mRecordDialog;
    private CommonTipDialog mSDWriteDialog;
    private CommonTipDialog mAlarmTipsDialog;
    /**
     * Makes the first onSelectScreenChanged() call start() exactly once. Later channel switches
     * skip it.
     */
    private boolean mIsStarted;
    /**
     * Call state kept in this fragment: -1 after hangup or failure, 0 once call() has sent a
     * request, 1 after success without two-way talk, 2 after success with it. Other screens
     * receive it through the "call_status" bridge message.
     */
    private int mCallStatus = -1;
    /**
     * Written to and read from saved state under "SUPPORT_CRUISE", so setEnabled() can bind cruise
     * again after the fragment is recreated.
     */
    private boolean mSupportCruise = false;
    /**
     * True between onResume() and onPause(). bindPTZFunction() checks it both before and inside
     * its delayed task, so the PTZ panel does not open automatically while paused.
     */
    private boolean mFocus = true;

    /**
     * Icon and label of the alarm button, found in the first row the first time alarmCountdown()
     * runs. The countdown timer and cancelAlarmStateShow() then update them.
     */
    private TextView mTvAlarm;
    private ImageView mIvAlarmIcon;
    private CountDownTimer mAlarmCountdownTimer;
    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();
    /**
     * Channels that failed with error -30 on a multi-channel device, kept in ascending order. It
     * is sent with notifyPTZStatusChange(), replaced by the "PTZ" bridge, and cleared in
     * onDestroyView().
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Forwards non-null arguments to both presenters as well as storing them. The PTZ presenter
     * gets its copy later, through getArguments() in bindPTZFunction().
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_layout;
    }

    /**
     * Only the config and control presenters are registered here. The PTZ presenter is created
     * afterwards in bindPTZFunction().
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    /**
     * A non-null saved state marks a restore for init(), and brings back the cruise flag before
     * the base class inflates the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mRestore = true;

            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The cruise flag is written before super, under the same key onCreateView() reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);

        super.onSaveInstanceState(outState);

    }

    /**
     * Views and adapters must exist before configFunction(), because the presenter's bind
     * callbacks add items to the lists the adapters already hold. Playback is configured and
     * started here only if the render surface already exists.
     */
    @Override
    protected void init() {
        initView();
        mLiveConfigPresenter.configFunction();
        if (isSurfaceCreated()) {
            // Selecting the current channel first lets every presenter know the channel before
            // configPlayChannel() and start() use it.
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();
            start();
        }
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);
        mViewHelper.bindAdapter2View(mMinorFunctionAdapter);
        mViewHelper.bindAdapter2View(mMainFunctionAdapter);
        mViewHelper.bindAdapter2View(mTalkAdapter);
        // Each bridge registered here is unregistered in onDestroyView(). Adding a bridge means
        // changing both places.
        ContactBridge.register(this);
        ContactBridge.register(mLightBridge);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);

        // Child fragments brought back by the fragment manager lack the listeners, presenter and
        // view references that showLightPanel() and showPTZPanel() set up, and the matching fields
        // are null at this point. They are removed so the next opening adds fresh instances.
        if (mRestore) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(LightControlFragment.class.getSimpleName());
            if (fragment != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), fragment);
            }
            fragment = getChildFragmentManager().findFragmentByTag(PTZControlFragment.class.getSimpleName());
            if (fragment != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), fragment);
            }
            mRestore = false;
        }
    }

    /**
     * mFocus is set before super. Presenter resume and playback restart happen only while the page
     * is visible to the user. A true result from startPlay() clears the error and play prompts on
     * the float layer.
     */
    @Override
    public void onResume() {
        mFocus = true; //获得焦点
        super.onResume();
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onResume();
            if (isSurfaceCreated()) {
                if (mLiveControlPresenter.startPlay()){
                    showErrorPromptOnFloat(null);
                    showPlayPromptOnFloat(null, 0);
                }
            }
        }
    }

    /**
     * When the page becomes visible again, the gesture item in the PTZ "more" popup is refreshed
     * from the presenter, as long as a PTZ presenter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPTZControlPresenter != null) {
                updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
            }
        }
    }

    /**
     * For the visible page it stops playback (except for an HLS live stream), stops all
     * recordings, disables the play-dependent buttons and mutes sound.
     */
    @Override
    public void onPause() {
        mFocus = false; //失去焦点
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            // 播放HLS直播流时不调用stopPlay()
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                mLiveControlPresenter.stopPlay();
            }
            mLiveControlPresenter.stopAllRecord();
            showStopPlayState();
            mLiveControlPresenter.enableSound(false, true);

            // An open talk popup means key 36 is still held down. Its button is unpressed, and a
            // synthetic ACTION_UP goes through onFunctionViewTouch(), which dismisses the popup
            // and releases talk just as a real finger lift would.
            if (mTalkDialog != null && mTalkDialog.isShowing()) {
                // 模拟放开“对讲”功能键操作
                FunctionViewInfo fvi = mViewHelper.getFunctionView(36);
                mViewHelper.setPressStatus(fvi, false, false);
                long time = SystemClock.uptimeMillis();
                this.onFunctionViewTouch(null, fvi, 0, MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        super.onPause();
    }

    /**
     * A call is hung up and an active alarm cancelled before playback stops. Open definition and
     * SD-write dialogs are dismissed and their fields set to null so they are rebuilt against the
     * next view.
     */
    @Override
    public void onDestroyView() {
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        if (mIsAlarm){
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        mLiveControlPresenter.stopPlay();
        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        // Bridges are unregistered after super, then the per-view channel lists are emptied.
        super.onDestroyView();
        ContactBridge.unregister(this);
        ContactBridge.unregister(mLightBridge);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();
    }

    /**
     * All four rows scroll horizontally. initAdapter() must run first because the adapters are
     * attached here.
     */
    private void initView() {
        initAdapter();
        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);

        mDisplayFunctionControl2Rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControl2Rv.setAdapter(mMinorFunctionAdapter);

        mDisplayFunctionControl3Rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControl3Rv.setAdapter(mMainFunctionAdapter);

        mDisplayFunctionTalkRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionTalkRv.setAdapter(mTalkAdapter);
    }

    /**
     * The screen width goes into each adapter's auto layout. The main row is fixed to keys 24, 27
     * and 30, and the talk row starts as 33, 36 and 0. Only the usual adapter gets view type 1.
     */
    private void initAdapter() {
        int screenWidth = mIDisplayView.getScreenSize().getWidth();

        //init main function list
        mMainFunctionList.add(mViewHelper.getFunctionView(24));
        mMainFunctionList.add(mViewHelper.getFunctionView(27));
        mMainFunctionList.add(mViewHelper.getFunctionView(30));

        //init talk function list
        mTalkFunctionList.add(mViewHelper.getFunctionView(33));
        mTalkFunctionList.add(mViewHelper.getFunctionView(36));
        // Key 0 is also the entry that unbindPTZFunction() and unbindLightFunction() put into a
        // freed slot.
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(1);
        mUsualFunctionAdapter.setAutoLayout(1, screenWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);

        mMinorFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mMinorFunctionAdapter.setAutoLayout(1, screenWidth);
        mMinorFunctionAdapter.setFunctionViewStateListener(this);
        mMinorFunctionAdapter.setData(mMinorFunctionList);

        mMainFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mMainFunctionAdapter.setAutoLayout(1, screenWidth);
        mMainFunctionAdapter.setFunctionViewStateListener(this);
        mMainFunctionAdapter.setData(mMainFunctionList);

        mTalkAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTalkAdapter.setAutoLayout(1, screenWidth);
        mTalkAdapter.setFunctionViewStateListener(this);
        mTalkAdapter.setData(mTalkFunctionList);
    }

    /**
     * In landscape the definition popup closes and the call, light and PTZ states are sent again
     * over the bridges, so listeners can match the new layout. The split popup closes on any
     * change. Only the visible page passes the orientation on to the control presenter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null) {
                if (mDefinitionWindow.isShowing()) {
                    mDefinitionWindow.dismiss();
                }
            }

            notifyCallStatusChange();
            notifyLightStatusChange();
            notifyPTZStatusChange();
        }
        if (mSplitWindow != null) {
            if (mSplitWindow.isShowing()) {
                mSplitWindow.dismiss();
            }
        }
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    /**
     * With first set, the render status is applied again, the split mode is restored from
     * mPreviousSplitMode and the play-dependent buttons are disabled. Cruise is bound again on
     * every enable while mSupportCruise is set. The control presenter always receives the call
     * last.
     */
    @Override
    public void setEnabled(boolean enabled, boolean first) {
        super.setEnabled(enabled, first);
        if (enabled) {
            if (first) {
                // 还原画面模式
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
                setDisplaySplitMode(mPreviousSplitMode);

                showStopPlayState();
            }

            if (mSupportCruise) {
                bindCruiseFunction();
            }
        }
        mLiveControlPresenter.setEnabled(enabled, first);
    }

    /**
     * Renders with the current visibility hint, shows the stopped state, then enables the control
     * presenter as if for the first time.
     */
    @Override
    public void start() {
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());
        showStopPlayState();
        mLiveControlPresenter.setEnabled(true, true);
    }

    /**
     * Calls the helper with false plus keys 63, 72 and 6, the same keys showPlayError() re-enables
     * after disabling the whole panel.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 63, 72, 6);
    }

    /**
     * A false return stops the back action. Unless forced, an open light panel is closed first,
     * then the PTZ fragment gets to handle back. Forced or not, an active recording can still
     * block leaving through checkRecording().
     */
    @Override
    public boolean back(boolean force) {
        if (!getUserVisibleHint()) {
            return super.back(force);
        }
        if (!force){
            if (mLightFragment != null && mLightFragment.getUserVisibleHint()) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                mLightFragment.setUserVisibleHint(false);
                return false;
            }
            if (mPTZFragment != null) {
                if (!mPTZFragment.back(false)) {
                    return false;
                }
            }
        }
        if (!mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop))) {
            return false;
        }
        return super.back(force);
    }

    /**
     * Returns the result of checkRecording(). The call is hung up only when leaving is allowed.
     * The alarm is always cancelled, whatever the result.
     */
    @Override
    public boolean leave() {

        boolean checkRecording = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_play_screenRecording));
        if (checkRecording && mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return checkRecording;
    }

    /**
     * Only the visible page acts. If recording had been running, all recordings stop; otherwise
     * the presenter captures a thumbnail with -1 as its argument.
     */
    @Override
    public void exit(boolean hasRecordBeforeForBoolean) {
        if (getUserVisibleHint()) {
            if (hasRecordBeforeForBoolean) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                mLiveControlPresenter.captureThumb(-1);
            }
        }
    }

    /**
     * The pipe is stored before super, so code reached from the base class can already use
     * mRenderPipe.
     */
    @Override
    public void onRenderInit(RenderPipe pipe) {
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
    }

    /**
     * Scroll events drive the PTZ only on the visible page with gesture control enabled. Event 1
     * moves left, 2 right, 3 up, 4 down; any other value stops the motion.
     */
    @Override
    public void onScroll(int event) {
        if (getUserVisibleHint()) {
            if (mPTZControlPresenter != null && mPTZControlPresenter.isPtzGestureEnable(false)) {
                if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                    mIDisplayView.getLogger().gestureOn(1);
                }
                switch (event) {
                    case 1: {
                        mPTZControlPresenter.moveLeft();
                        break;
                    }
                    case 2: {
                        mPTZControlPresenter.moveRight();
                        break;
                    }
                    case 3: {
                        mPTZControlPresenter.moveUp();
                        break;
                    }
                    case 4: {
                        mPTZControlPresenter.moveDown();
                        break;
                    }
                    default: {
                        mPTZControlPresenter.stop();
                    }
                }
            }
        }
    }

    /**
     * Split handling applies only to the visible page, but the channel visibility change always
     * reaches the control presenter. For example, split mode 2 resets mPreviousSplitMode to 0
     * before the config presenter sees it.
     */
    @Override
    public void onScreenVisibilityChanged(int splitMode, int[] visibleChannels, int[] hiddenChannels, int[] shouldChangeChannels) {
        if (getUserVisibleHint()) {
            if (splitMode == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(splitMode);
        }
        mLiveControlPresenter.changeScreenVisibility(visibleChannels, hiddenChannels, shouldChangeChannels);
    }

    /**
     * The new channel is passed to every presenter and to the PTZ fragment. The channel button
     * label is numbered from 1, so channel 0 reads as the channel string plus "1", and the light
     * panel is closed.
     */
    @Override
    public void onSelectScreenChanged(boolean shouldUpdate, int previous, int channel) {
        mLiveControlPresenter.selectChannel(channel);
        mLiveConfigPresenter.selectChannel(channel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(channel);
        }
        mViewHelper.setContent(72, false, getSourceString(SrcStringManager.SRC_channel) + (channel + 1));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));//支持多通道回放
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));//多通道界面支持切换通道
        if (mPTZFragment != null) {
            mPTZFragment.onSelectScreenChanged(shouldUpdate, previous, channel);
        }
        // 隐藏灯光控制面板，防止切换通道后再次点击，触发原画面灯光操作逻辑
        showLightPanel(false);
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    /**
     * The channel is passed as the only hidden channel, with null visible and changing arrays.
     */
    @Override
    public void initPlayChannel(int channel) {
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    /**
     * Does nothing while the render pipe reports a display mode above 0. In that case
     * mPreviousSplitMode also stays unchanged, so a later restore uses the older mode.
     */
    @Override
    public void setDisplaySplitMode(int splitMode) {
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = splitMode;
        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    /**
     * The key-9 button shows as pressed only for stream type 0, whether or not the presenter
     * reports a change.
     */
    @Override
    public boolean changeStream(int streamType) {
        boolean result = mLiveControlPresenter.changeStream(streamType);
        mViewHelper.setPressStatus(9, streamType == 0, true);
        return result;
    }

    /**
     * Tells the float layer to show cruise and records the flag so it is saved and restored.
     */
    @Override
    public void bindCruiseFunction() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", true);
        ContactBridge.send(mFloatBridge, bundle);
        mSupportCruise = true;
    }

    @Override
    public void unbindCruiseFunction() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_show", false);
        ContactBridge.send(mFloatBridge, bundle);
        mSupportCruise = false;
    }

    /**
     * Adds key 63 with no duplicate check and no adapter notification. Repeated calls add it
     * repeatedly.
     */
    @Override
    public void bindPlaybackFunction() {
        mUsualFunctionList.add(mViewHelper.getFunctionView(63));
    }

    @Override
    public void bindAlarmFunction() {
        mUsualFunctionList.add(mViewHelper.getFunctionView(100));
    }

    @Override
    public void unbindAlarmFunction() {
        if (mIsAlarm){
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        mViewHelper.unbindView(100, mUsualFunctionList);
    }

    /**
     * Split, aspect and definition use the same pattern: the button is bound into the usual row
     * only if that row does not already hold it, so repeated presenter callbacks do not add
     * duplicates.
     */
    @Override
    public void bindSplitFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(15);
        if (!mUsualFunctionList.contains(functionViewInfo)) {
            mViewHelper.bindView(15, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void bindAspectFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(6);
        if (!mUsualFunctionList.contains(functionViewInfo)) {
            mViewHelper.bindView(6, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(9);
        if (!mUsualFunctionList.contains(functionViewInfo)) {
            mViewHelper.bindView(9, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    /**
     * Removes both the aspect (6) and definition (9) buttons from the usual row.
     */
    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(6, mUsualFunctionList);
        mViewHelper.unbindView(9, mUsualFunctionList);
    }

    /**
     * The label starts at channel 1. onSelectScreenChanged() then rewrites it for the channel
     * actually selected.
     */
    @Override
    public void bindChangeChannelFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(72);
        if (!mUsualFunctionList.contains(functionViewInfo)) {
            functionViewInfo.setContentStr(getSourceString(SrcStringManager.SRC_channel) + "1");
            mUsualFunctionList.add(functionViewInfo);
        }
    }

    /**
     * Keys 39 and 42 are bound as a pair, and only key 39 is checked against duplicates.
     */
    @Override
    public void bindPanoramaFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(39);
        if (!mUsualFunctionList.contains(functionViewInfo)) {
            mViewHelper.bindView(39, mUsualFunctionList, mUsualFunctionAdapter);
            mViewHelper.bindView(42, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    /**
     * Removes both panorama keys, and clears the render texture only while the live play page is
     * showing.
     */
    @Override
    public void unbindPanoramaFunction() {
        mViewHelper.unbindView(39, mUsualFunctionList);
        mViewHelper.unbindView(42, mUsualFunctionList);
        if (mIDisplayView.isOnLivePlayPage()) {
            mRenderPipe.cleanTexture();
        }
    }

    /**
     * Removes only key 39 and leaves key 42 in the row.
     */
    @Override
    public void unbindInstallModeFunction() {
        mViewHelper.unbindView(39, mUsualFunctionList);
    }

    /**
     * Skipped when detached. Otherwise key 69 is inserted at position 0 of the minor row if not
     * already there.
     */
    @Override
    public void bindLightFunction() {
        if (getActivity() == null) {
            return;
        }

        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(69);
        if (!mMinorFunctionList.contains(functionViewInfo)) {
            mViewHelper.bindView(69, mMinorFunctionList, 0, true, mMinorFunctionAdapter);
        }
    }

    @Override
    public void bindEmptyFunctionInMinor() {
        mMinorFunctionList.add(mViewHelper.getFunctionView(0));
    }

    /**
     * Puts key 18 in intercom form, either updating the existing item through the helper or
     * setting up and appending a new one. The talk row is rebuilt as 33, 36, 0, which includes the
     * hold-to-talk key 36.
     */
    @Override
    public void bindCallFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(18);
        if (mMinorFunctionList.contains(functionViewInfo)) {
            mViewHelper.setContent(18, false, SrcStringManager.SRC_preview_intercom);
            mViewHelper.setImageResId(18, false, R.mipmap.talkback_icon);
        } else {
            functionViewInfo.setContentResId(SrcStringManager.SRC_preview_intercom);
            functionViewInfo.setImageResId(R.mipmap.talkback_icon);
            mMinorFunctionList.add(functionViewInfo);
        }

        mTalkFunctionList.clear();
        mTalkFunctionList.add(mViewHelper.getFunctionView(33));
        mTalkFunctionList.add(mViewHelper.getFunctionView(36));
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));
        mMinorFunctionAdapter.notifyDataSetChanged();

        // Key 19 is updated only when the helper has it.
        if (mViewHelper.getFunctionView(19) != null) {
            mViewHelper.setImageResId(19, false, R.mipmap.hp_talkback_normal_icon);
        }
    }

    /**
     * Same pattern as bindCallFunction() but in call form. The talk row becomes 0, 33, 0, with no
     * key 36, and unlike that method no adapter notification follows.
     */
    @Override
    public void bindCommunicationFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(18);
        if (mMinorFunctionList.contains(functionViewInfo)) {
            mViewHelper.setContent(18, false, SrcStringManager.SRC_preview_call);
            mViewHelper.setImageResId(18, false, R.mipmap.icon_preview_battery_call_normal);
        } else {
            functionViewInfo.setContentStr(getSourceString(SrcStringManager.SRC_preview_call));
            functionViewInfo.setImageResId(R.mipmap.icon_preview_battery_call_normal);
            mMinorFunctionList.add(functionViewInfo);
        }

        mTalkFunctionList.clear();
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));
        mTalkFunctionList.add(mViewHelper.getFunctionView(33));
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));

        if (mViewHelper.getFunctionView(19) != null) {
            mViewHelper.setImageResId(19, false, R.mipmap.icon_preview_hp_battery_call_normal);
        }
    }

    /**
     * Adds key 21 to the minor row once. When auto-open conditions hold, the panel opens 200 ms
     * later, and the delayed task checks again that key 21 is still bound and the page still
     * focused. The PTZ presenter is created here once, only if arguments exist.
     */
    @Override
    public void bindPTZFunction(boolean isCruise) {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(21);

        if (!mMinorFunctionList.contains(functionViewInfo)) {
            if (mMinorFunctionList.size() >= 3) {
                mMinorFunctionList.remove(mMainFunctionList.size() - 1);
            }
            mMinorFunctionList.add(functionViewInfo);
            if (mFocus && isCruise) {
                mDisplayFunctionControlRv.postDelayed(() -> {
                    if (mMinorFunctionList.contains(mViewHelper.getFunctionView(21)) && mFocus) {
                        showPTZPanel(false);
                    }
                }, 200);
            }
        }
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }
    }

    @Override
    public void unbindPTZFunction() {
        if (getActivity() == null) {
            return;
        }

        int position = mMinorFunctionList.indexOf(mViewHelper.getFunctionView(21));
        if (position >= 0) {
            mViewHelper.bindView(0, mMinorFunctionList, position, true, true, mMinorFunctionAdapter);
            if (mPTZFragment != null) {
                mPTZFragment.setUserVisibleHint(false);

                mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                mDisplayFunctionPTZFl.setVisibility(View.GONE);
                showHidePtzMoreLayout(false);
            }
        }
    }

    /**
     * Only key 36 is handled: ACTION_DOWN shows the talk popup and starts one-way talk, ACTION_UP
     * dismisses it and releases talk. Returning true consumes the event; every other key returns
     * false.
     */
    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        int key = info.getKey();
        // 按住对讲
        if (key == 36) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mTalkDialog == null) {
                        mTalkDialog = new TalkPopupWindow(getContext());
                    }
                    mTalkDialog.show();
                    mLiveControlPresenter.talk(false);
                    break;
                case MotionEvent.ACTION_UP:
                    mTalkDialog.dismiss();
                    mLiveControlPresenter.releaseTalk();
                    break;
            }
            return true;
        }

        return false;
    }

    /**
     * Dispatches on the button key. Keys 30, 39, 9 and 100 return false, key 33 returns false when
     * the page is hidden, and keys 63 and 72 return true early when leave() refuses. Any other
     * key, known or unknown, returns true.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        switch (info.getKey()) {
            case 24: {
                capture();
                break;
            }
            case 27: {
                // Sound is switched to the opposite of the button's current press state, and keys
                // 28 and 81 are updated to match, so all three sound buttons stay in step.
                mLiveControlPresenter.enableSound(!info.isPressed(), false, true);
                mViewHelper.setPressStatus(28, !info.isPressed(), false);
                mViewHelper.setPressStatus(81, !info.isPressed(), false);
                break;
            }
            case 18: {
                call(info);
                break;
            }
            case 33: {
                if (!getUserVisibleHint()) {
                    return false;
                }
                mLiveControlPresenter.hangup();
                break;
            }
            case 30: {
                record(!info.isPressed());
                return false;
            }
            case 39: {
                // Toggles install mode: wall mode gives 0, anything else gives 1.
                int mode = mRenderPipe.isWallMode() ? 0 : 1;
                setInstallMode(mode, true);
                return false;
            }
            case 63: {
                // Playback opens only when leave() allows it. An active call is hung up first and
                // its hangup button unpressed. Prompts, the PTZ "more" popup and sound are cleared
                // before switching.
                if (!leave()) {
                    return true;
                }
                if (mCallStatus != -1) {
                    mLiveControlPresenter.hangup();
                    mViewHelper.setPressStatus(33, false, false);
                    mMinorFunctionAdapter.notifyDataSetChanged();
                }
                hidePowerLowError();
                showPlayPromptOnFloat(null, 0);
                showErrorPromptOnFloat(null);
                hidePtzMorePopupWindow();
                mLiveControlPresenter.enableSound(false, false, false, false);
                mIDisplayView.change2Playback();
                break;
            }
            case 15: {
                showSplitWindow(view);
                break;
            }
            case 6: {
                showAspectDialog();
                break;
            }
            case 42: {
                showDisplayModeWindow(view);
                break;
            }
            case 9: {
                // The popup opens only when the config presenter allows switching definition.
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                return false;
            }
            case 72: {
                if (!leave()) {
                    return true;
                }
                showChannelDialog();
                break;
            }
            case 69: {
                showLightPanel(true);
                break;
            }
            case 21: {
                showPTZPanel(true);
                break;
            }
            case 100: {
                // A running alarm is cancelled. Otherwise the presenter decides whether a
                // confirmation dialog comes first or the alarm is sent right away.
                if (mIsAlarm){
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                }else {
                    if (mLiveControlPresenter.isShowPreviewAlarmTips()){
                        showAlarmDialog();
                    }else {
                        sendAlarm();
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * When the PTZ "more" popup is open it is closed and key 93 is unpressed.
     */
    private void hidePtzMorePopupWindow() {
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(93, false, false);
        }
    }

    /**
     * After enabling or disabling the whole panel, pressed record buttons (keys 30 and 31) are
     * enabled again, so a running recording can still be stopped.
     */
    @Override
    public void showPanelState(boolean enable) {
        mViewHelper.setEnableStatus(enable);

        FunctionViewInfo record = mViewHelper.getFunctionView(30);
        if (record != null && record.isPressed()) {
            mViewHelper.setEnableStatus(record);
        }
        FunctionViewInfo recordLeft = mViewHelper.getFunctionView(31);
        if (recordLeft != null && recordLeft.isPressed()) {
            mViewHelper.setEnableStatus(recordLeft);
        }
    }

    /**
     * Key 9 shows as pressed only for stream type 0.
     */
    @Override
    public void showStreamState(int streamType) {
        mViewHelper.setPressStatus(9, streamType == 0, true);
    }

    /**
     * Maps a play error code to a message and decides two flags: whether the generic error prompt
     * appears, and whether a few navigation buttons stay usable. Afterwards the panel is disabled,
     * the PTZ side is notified, recordings stop and any call ends.
     */
    @Override
    public void showPlayError(int errorCode, int channel) {
        String error;
        boolean enableUi = true;
        boolean showErrorPrompt = true;
        switch (errorCode) {
            case -20: {
                error = getSourceString(SrcStringManager.SRC_play_error_tips_2);
                break;
            }
            case -30: {
                if (!mLiveConfigPresenter.isMultiChannelDevice()) {
                    error = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                    break;
                }
                // Example: channel 3 fails, then channel 0. The list becomes [0, 3], and the toast
                // reads the channel string, then "1, 4", then the tip string. The method returns
                // early, so the panel is not disabled.
                if (!mMultiChannelOpenFailedList.contains(channel))
                    mMultiChannelOpenFailedList.add(channel);
                Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1.compareTo(o2);
                    }
                });
                StringBuilder str1 = new StringBuilder();
                for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                    str1.append(mMultiChannelOpenFailedList.get(i).intValue() + 1);
                    if (i != mMultiChannelOpenFailedList.size() - 1)
                        str1.append(", ");
                }
                showToast(getSourceString(SrcStringManager.SRC_channel) + str1.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                return;
            }
            case -40: {
                error = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            }
            // The dormant case clears the low-power and error prompts and shows its own prompt
            // with an icon instead of the generic error prompt.
            case -60: {
                hidePowerLowError();
                showErrorPromptOnFloat(null);
                error = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                showPlayPromptOnFloat(error, R.mipmap.icon_view_dormant);
                showErrorPrompt = false;
                break;
            }
            // Low battery is shown as the low-power prompt instead of the generic error prompt.
            case -90: {
                error = getSourceString(SrcStringManager.SRC_alarm_battery_low);
                showPowerLowPromptOnFloat(error);
                showErrorPrompt = false;
                break;
            }
            case -130: {
                error = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                break;
            }
            // With the connection full, the PTZ panel is hidden if it exists, and enableUi is
            // false, so no navigation button is re-enabled.
            case -150: {
                enableUi = false;
                error = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                if (mPTZFragment != null && mPTZControlPresenter != null) {
                    // 播放失败取消云台设置界面的显示
                    mPTZFragment.setUserVisibleHint(false);

                    mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                    mDisplayFunctionPTZFl.setVisibility(View.GONE);
                    showHidePtzMoreLayout(false);
                }
                break;
            }
            // Unknown codes show the string that showErrorPromptOnFloat() compares against to ask
            // for a reconnect on single-channel devices.
            default: {
                enableUi = false;
                error = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                break;
            }
        }

        if (showErrorPrompt) {
            showErrorPromptOnFloat(error);
        }

        // The whole panel is disabled first. For codes that keep enableUi true, keys 66, 63, 72
        // and 6 are then enabled again.
        mViewHelper.setEnableStatus(false);
        notifyPtzEnableStatusChange();
        if (enableUi) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));//支持多通道回放
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));//多通道界面支持切换通道
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(6));
        }

        mLiveControlPresenter.stopAllRecord();

        // The talk popup is dismissed after hangup only while a call was active.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
            if (mTalkDialog != null && mTalkDialog.isShowing()){
                mTalkDialog.dismiss();
            }
        }
    }

    /**
     * Keeps playback (63) and channel switching (72) enabled for battery devices in low power.
     */
    @Override
    public void handleBatteryLowPower() {
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));//支持多通道回放
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));//多通道界面支持切换通道
    }
    /**
     * The play button is hidden while an HLS live stream plays. Stopping shows it again and
     * disables the play-dependent buttons.
     */
    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
        showStopPlayState();
    }

    /**
     * A null prompt clears the low-power prompt on the float layer.
     */
    @Override
    public void hidePowerLowError() {
        showPowerLowPromptOnFloat(null);
    }

    /**
     * Swaps in key 0 at position 0 of the minor row, where bindLightFunction() put key 69, but
     * only while key 69 is in the row.
     */
    @Override
    public void unbindLightFunction() {
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(69);
        if (mMinorFunctionList.contains(functionViewInfo)) {
            mViewHelper.bindView(0, mMinorFunctionList, 0, true, true, mMinorFunctionAdapter);
        }
    }

    /**
     * The cruise state goes to the float layer through sendByStick.
     */
    @Override
    public void updatePtzCruiseStatus(boolean isCruise) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", isCruise);
        ContactBridge.sendByStick(mFloatBridge, bundle);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * On the first frame, while the panel is still disabled, prompts are cleared, the page is
     * reset to 0 and the panel enabled, except preset keys 48 and 49 without preset support. Sound
     * follows the key-27 button on every call.
     */
    @Override
    public void show4FirstFrame(int channel) {
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveConfigPresenter.pageChange(0);
            mViewHelper.setEnableStatus(true);
            if (!mLiveConfigPresenter.isSupportPreset()) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(27);
        mLiveControlPresenter.enableSound(functionViewInfo.isPressed(), false);
    }

    /**
     * Ignored unless resumed. On success the talk row replaces the minor row, and the status
     * becomes 2 with two-way talk or 1 without. On failure the status returns to -1. Either way
     * the state is broadcast and key 18 is enabled again, after call() disabled it.
     */
    @Override
    public void showCallResult(boolean success, boolean needEnableSound) {
        if (!isResumed()) {
            return;
        }
        if (success) {
            handleCallResult(needEnableSound);
            mViewHelper.setPressStatus(33, false, false);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
                JAToast.show(getContext(), SrcStringManager.SRC_preview_call_success); //显示 呼叫成功 Toast
            } else {
                mCallStatus = 1;
                JAToast.show(getContext(), SrcStringManager.SRC_preview_speak_prompt); //显示 请开始讲话 Toast
            }
        } else {
            // Removes the orientation lock that call() set for one-way talk.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail); //显示 对讲失败 Toast
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        notifyCallStatusChange();
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
    }

    /**
     * 挂断结果
     *
     * @param hasExecuteTalkRequest 是否执行过对讲的请求
     */
    @Override
    public void showHangupResult(boolean hasExecuteTalkRequest) {
        // Talk is released and the end toast shown only for an established two-way call (status
        // 2). The status is reset before the rows are swapped back and the change is broadcast.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
            showToast(SrcStringManager.SRC_preview_call_ended);
        }
        mCallStatus = -1;
        handleHangupResult(hasExecuteTalkRequest);
        notifyCallStatusChange();
    }

    /**
     * Shows the talk row in place of the minor row. When asked, all three sound buttons are
     * pressed and sound enabled. A running alarm is cancelled, because alarm and call do not run
     * together here (sendAlarm() needs status -1).
     */
    private void handleCallResult(boolean enableMute) {

        mDisplayFunctionControl2Fl.setVisibility(View.GONE);
        mDisplayFunctionTalkFl.setVisibility(View.VISIBLE);

        if (enableMute) {
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mViewHelper.setPressStatus(81, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }

        if (mIsAlarm){
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    /**
     * Reverses handleCallResult(): the minor row comes back, and sound is muted only if a talk
     * request had been made.
     */
    public void handleHangupResult(boolean hasExecuteTalkRequest) {

        mDisplayFunctionControl2Fl.setVisibility(View.VISIBLE);
        mDisplayFunctionTalkFl.setVisibility(View.GONE);

        if (hasExecuteTalkRequest) {
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mViewHelper.setPressStatus(81, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }

    }

    /**
     * Duration arrives in milliseconds and is cut to whole seconds. Hours appear only when above
     * 0, and minutes appear when either minutes or hours are above 0, so with 1 h and 0 min the
     * minute part still shows 0. The seconds number and its suffix always close the message.
     */
    @Override
    public void showRecordingResult(boolean success, long duration) {
        int second = (int) (duration / 1000);

        int sec = DateUtil.parseSecond(second);
        int min = DateUtil.parseMinute(second);
        int h = DateUtil.parseHour(second);

        String str = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (h > 0) {
            str += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), h);
        }
        if (min > 0 || h > 0) {
            str += String.format(getSourceString(SrcStringManager.SRC_min), min);
        }
        str += sec;
        str += getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        showToast(str);
    }

    @Override
    public void showLowPowerBatteryDialog(String sn, int channel) {
    }

    /**
     * Height is (container height − first row height) / 2 × 0.9. For example, 1000 px and 200 px
     * give 800 / 2 × 0.9 = 360 px, truncated to int.
     */
    @Override
    public void showHalfPTZLayout() {
        ViewGroup.LayoutParams lp = mDisplayFunctionPTZFl.getLayoutParams();
        float value = (mDisplayLiveControlFl.getHeight() - mDisplayFunctionControlRv.getHeight()) / 2.0f * 0.9f;
        lp.height = (int) value;
        mDisplayFunctionPTZFl.setLayoutParams(lp);
    }

    /**
     * Returns the PTZ container to full height after showHalfPTZLayout().
     */
    @Override
    public void showAllPTZLayout() {
        ViewGroup.LayoutParams lp = mDisplayFunctionPTZFl.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayFunctionPTZFl.setLayoutParams(lp);
    }

    /**
     * Both record buttons (30 and 31) are pressed before the base class shows the timer.
     */
    @Override
    public void showRecordStatus(int seconds) {
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);

        super.showRecordStatus(seconds);
    }

    /**
     * If the panel is disabled while recording ends, the record buttons are disabled again,
     * because showPanelState() had kept them enabled only while pressed.
     */
    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);

        super.hideRecordStatus();
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo fiv1 = mViewHelper.getFunctionView(30);
            FunctionViewInfo fiv2 = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(fiv1, false);
            mViewHelper.setEnableStatus(fiv2, false);
        }
    }

    /**
     * Opening either creates the fragment or refreshes its channel argument and shows it. Closing
     * only hides it. The light container and the function rows are always swapped to match isShow.
     */
    private void showLightPanel(boolean isShow) {
        if (isShow) {
            if (mLightFragment == null) {
                initLightFragment();
            } else {
                Bundle bundle = mLightFragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("channel", mLiveConfigPresenter.getCurrentChannel());
                mLightFragment.setArguments(bundle);
                mLightFragment.setUserVisibleHint(true);
            }
        } else {
            if (mLightFragment != null) {
                mLightFragment.setUserVisibleHint(false);
            }
        }

        mDisplayFunctionLightFl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mDisplayFunctionControlLl.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * The fragment's own arguments bundle is changed in place to add the light and channel values.
     * The local variable hides the field until the last line, so the dismiss listener reads the
     * field through LiveControlFragment.this.
     */
    private void initLightFragment() {
        Bundle bundle = getArguments();
        bundle.putBoolean("double_light", mLiveConfigPresenter.supportDoubleLight());
        bundle.putInt("channel", mLiveConfigPresenter.getCurrentChannel());
        LightControlFragment mLightFragment = new LightControlFragment();
        mLightFragment.setArguments(bundle);
        mLightFragment.setIDisplayView(mIDisplayView);

        mLightFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                LiveControlFragment.this.mLightFragment.setUserVisibleHint(false);
            }
        });

        ActivityUtils.addFragmentToActivityWithTag(
                getChildFragmentManager(),
                mLightFragment,
                R.id.display_function_light_fl);

        this.mLightFragment = mLightFragment;
    }

    /**
     * Does nothing without a PTZ presenter. The first call builds the fragment, hands it the
     * display view, view helper, this view and the presenter, and adds it under its tag; later
     * calls only update the click flag and show it.
     */
    private void showPTZPanel(boolean isClicked) {
        if (mPTZControlPresenter == null) {
            return;
        }
        if (mPTZFragment == null) {
            PTZControlFragment PTZFragment = new PTZControlFragment();
            PTZFragment.setIDisplayView(mIDisplayView);
            PTZFragment.setViewHelper(mViewHelper);
            PTZFragment.setPTZClick(isClicked);
            PTZFragment.setLiveView(this);
            PTZFragment.setPTZPresenter(mPTZControlPresenter);
            PTZFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPTZFragment.setUserVisibleHint(false);

                    mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                    mDisplayFunctionPTZFl.setVisibility(View.GONE);
                    showHidePtzMoreLayout(false);
                }
            });

            ActivityUtils.addFragmentToActivityWithTag(
                    getChildFragmentManager(),
                    PTZFragment,
                    R.id.display_function_ptz_fl);

            mPTZFragment = PTZFragment;
        } else {
            ((PTZControlFragment) mPTZFragment).setPTZClick(isClicked);
            mPTZFragment.setUserVisibleHint(true);
        }

        mDisplayFunctionPTZFl.setVisibility(View.VISIBLE);
    }

    /**
     * Without microphone permission, any alarm is cancelled and permission is requested with code
     * 104, which onRequestPermissionsResult() checks. Otherwise key 18 is disabled until a result
     * arrives and the status becomes 0 and is broadcast.
     */
    private void call(FunctionViewInfo info) {
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            }
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }

        //不支持双向通话时，锁定当前屏幕方向
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            // For one-way talk the requested orientation is locked to the current rotation, for
            // example ROTATION_90 to landscape. showCallResult() unlocks it on failure.
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_0:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        info.setEnabled(false);
        mViewHelper.notifyRelativeAdapter(info);
        mLiveControlPresenter.call();
        mCallStatus = 0;
        notifyCallStatusChange();

        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_initiat); //显示 正在发起对讲 Toast
            notifyCallingStatusChange(true);
        } else {
            showToast(SrcStringManager.SRC_preview_Initiating_call);
        }
    }

    /**
     * Needs storage write permission (request code 101) and at least 52428800 bytes, which is 50 ×
     * 1024 × 1024, of free memory before capturing.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (!Memory.hasEnoughMemory(52428800 /* 50M */)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    /**
     * Uses the same permission check and request code as capture(). When stopping, the presenter
     * is told whether the panel is currently enabled.
     */
    private void record(boolean isPressed) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }

        if (isPressed) {
            mLiveControlPresenter.startRecord();
        } else {
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void showBatteryInfo(String devTempe, int batteryTemp, boolean charged) {
        showBatteryOnFloat(devTempe, batteryTemp, charged);
    }

    @Override
    public void showLTEInfo(float allFlow) {
        showLTEOnFloat(allFlow);
    }

    /**
     * Ignored until the split popup exists. Each map entry becomes an item whose value is the key
     * and whose title is the mapped number as text. The list is then reversed, so the popup shows
     * the map's iteration order backwards.
     */
    @Override
    public void updateSplitDialog(Map<Integer, Integer> options) {
        if (mSplitWindow == null) {
            return;
        }
        if (options != null) {
            int keyTemp;
            List<MultiItemData> multiItemDataList = new ArrayList<>();
            for (Integer key : options.keySet()) {
                keyTemp = key;
                MultiItemData next = new MultiItemData();
                next.setValue(keyTemp);
                next.setTitle(options.get(keyTemp) + "");
                multiItemDataList.add(next);
            }
            Collections.reverse(multiItemDataList);
            mSplitWindow.setData(multiItemDataList);
            mSplitWindow.setLandMode(true, multiItemDataList.size());
        }
    }

    @Override
    public void installModeChange(int installMode) {
        setInstallMode(installMode, true);
    }

    /**
     * The popup is built once, and on that first build it asks the presenter for options, which
     * arrive through updateSplitDialog(). A choice applies the split mode and saves it. Each
     * showing preselects the render pipe's current mode and opens 10 dp above the default
     * position.
     */
    private void showSplitWindow(View targetView) {
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int viewType) {
                    setDisplaySplitMode(data.getValue());
                    mLiveConfigPresenter.saveSplitOption(data.getValue());
                    return false;
                }
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mSplitWindow.setBackground(new ColorDrawable(0));
            mSplitWindow.setSelectedBackgroundColor(0);
            mSplitWindow.setViewBackground(R.mipmap.icon_window_select);
            mLiveConfigPresenter.configSplitOption();
        }
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        mSplitWindow.show(targetView, 0, -(int) (DisplayUtil.dip2px(getContext(), 10)));
    }

    /**
     * Answers "Light" bridge messages: the panel changes only when the requested open state
     * differs from the container's current visibility, so an echo of our own state does nothing.
     */
    private final ContactBridge.Bridge mLightBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle params) {
            boolean showed = params.getBoolean("light_panel_open", false);
            if (showed != (mDisplayFunctionLightFl.getVisibility() == View.VISIBLE)) {
                showLightPanel(showed);
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "Light";
        }
    };

    /**
     * Answers "PTZ" messages: the panel opens or closes only when the requested state differs from
     * its visibility, and any sent channel list replaces mMultiChannelOpenFailedList, with a null
     * list leaving it empty.
     */
    private final ContactBridge.Bridge mPTZBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle params) {
            if (params == null) {
                return null;
            }
            if (params.containsKey("ptz_open")) {
                boolean showed = params.getBoolean("ptz_open", false);
                if (showed != (mDisplayFunctionPTZFl.getVisibility() == View.VISIBLE)) {
                    if (showed) {
                        showPTZPanel(true);
                    } else {
                        showHidePtzMoreLayout(false);
                        if (mPTZFragment != null) {
                            mPTZFragment.setUserVisibleHint(false);
                        }
                        mDisplayFunctionControlRv.setVisibility(View.VISIBLE);
                        mDisplayFunctionPTZFl.setVisibility(View.GONE);
                    }
                }
            }
            if (params.containsKey("channel_open_state_list")) {
                ArrayList<Integer> channelList = params.getIntegerArrayList("channel_open_state_list");
                mMultiChannelOpenFailedList.clear();
                if (channelList != null)
                    mMultiChannelOpenFailedList.addAll(channelList);
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ";
        }
    };
    /**
     * Registered only so notifyPtzEnableStatusChange() has a "PTZ_CHANGE" bridge to send through;
     * incoming messages are ignored.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }

        @Override
        public Object onContactAvailable(Bundle params) {
            return null;
        }
    };

    /**
     * Answers "float" messages only while the page is visible. Cruise on is logged only if the
     * presenter starts it; cruise off is always logged. A reconnect request with a surface
     * reselects the channel, shows loading and reconnects; the play prompt is cleared either way.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle params) {
            if (!getUserVisibleHint()) {
                return null;
            }
            if (params.containsKey("cruise_opt")) {
                if (params.getBoolean("cruise_opt")) {
                    if (mLiveControlPresenter.startCruise()) {
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            }
            if (params.containsKey("play_prompt_conn") && params.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showPlayPromptOnFloat(null, 0);
            }
            if (params.containsKey("play_action") && params.getBoolean("play_action")) {
                mLiveControlPresenter.startPlay();
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    /**
     * Syncs call status from other screens. For a new status, 0 disables key 18, 1 or 2 shows the
     * talk row without touching sound, and any other value enables key 18 and restores the rows
     * only if a call was established. The status is stored last, so the old value can be compared.
     */
    @Override
    public Object onContactAvailable(Bundle params) {
        if (params == null) {
            return null;
        }
        if (params.containsKey("call_status")) {
            int status = params.getInt("call_status");
            if (mCallStatus != status) {
                switch (status) {
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);
                        break;
                    case 1:
                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        handleCallResult(false);
                        break;
                    default:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                        if (mCallStatus == 1 || mCallStatus == 2) {
                            handleHangupResult(false);
                        }
                }
                mCallStatus = status;
            }
        }
        return null;
    }

    /**
     * The status goes out through sendByStick on this fragment's own "Live" bridge, which the
     * handler above receives.
     */
    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * Sent with plain send, not sendByStick.
     */
    private void notifyCallingStatusChange(boolean isCalling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", isCalling);
        ContactBridge.send(this, bundle);
    }

    private void notifyLightStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("light_panel_open", mDisplayFunctionLightFl.getVisibility() == View.VISIBLE);
        ContactBridge.sendByStick(mLightBridge, bundle);
    }

    /**
     * The failed-channel list is sent along with the open state, so the receiver can restore both.
     */
    private void notifyPTZStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_open", mDisplayFunctionPTZFl.getVisibility() == View.VISIBLE);
        bundle.putIntegerArrayList("channel_open_state_list", mMultiChannelOpenFailedList);
        ContactBridge.sendByStick(mPTZBridge, bundle);
    }

    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_ENABLE_STATE, mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    /**
     * Tips and icon go to the float layer with the button flag set. Non-empty tips at rotation 0
     * or 180 also force a portrait requested orientation, undoing a landscape lock such as the one
     * from call().
     */
    private void showPlayPromptOnFloat(String tips, int iconRes) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", tips);
        bundle.putInt("play_prompt_iv", iconRes);
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(tips) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    int oritation = this.getActivity().getRequestedOrientation();
                    if (oritation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
            }
        }
    }

    /**
     * A null or empty prompt clears the message. Non-empty prompts force portrait under the same
     * rotation rule as showPlayPromptOnFloat().
     */
    private void showPowerLowPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", prompt);
        ContactBridge.send(mFloatBridge, bundle);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    int oritation = this.getActivity().getRequestedOrientation();
                    if (oritation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
            }
        }
    }

    /**
     * Sends an empty prompt string together with the channel under separate keys.
     */
    private void showTouchNvrPowerLowPromptOnFloat(int channel) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_touch_nvr_battery_power_low_prompt", "");
        bundle.putInt("touch_nvr_channel", channel);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * On single-channel devices, a prompt equal to the generic playback-failure string also asks
     * the float layer to offer reconnecting and stops playback. A null prompt clears the error and
     * skips that check.
     */
    private void showErrorPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", prompt);
        if (prompt != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean isConn = prompt.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            bundle.putBoolean("play_need_connect", isConn);
            if (isConn) {
                mLiveControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatBridge, bundle);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    int oritation = this.getActivity().getRequestedOrientation();
                    if (oritation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
            }
        }
    }

    /**
     * Battery status text, value and charging flag go to the float layer in one bundle.
     */
    private void showBatteryOnFloat(String devicetemp, int batteryTemp, boolean isCharging) {
        Bundle args = new Bundle();
        args.putString("bat_status", devicetemp);
        args.putInt("bat_val", batteryTemp);
        args.putBoolean("bat_charging", isCharging);
        ContactBridge.send(mFloatBridge, args);
    }

    private void showLTEOnFloat(float allFlow) {
        Bundle args = new Bundle();
        args.putFloat("lte_flow", allFlow);
        ContactBridge.send(mFloatBridge, args);
    }

    @Override
    public void onChannelAlertDialogClick(View view, int operationTag) {
    }

    /**
     * Only the first result is checked; a value below 0 means denied. Code 104 (microphone, from
     * call()) opens the recording dialog, and 101 (storage, from capture() and record()) opens the
     * storage dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            } else {
                if (requestCode == 101) {
                    if (grantResults[0] < 0) {
                        showSDWriteDialog();
                    }
                }
            }
        }
    }

    /**
     * 麦克风权限
     */
    private void showRecordDialog() {
        // The dialog is shown before its texts and listener are set, presumably so its views
        // exist. A later call only shows it again if hidden. Confirm opens the app's permission
        // page.
        if (mRecordDialog == null) {
            mRecordDialog = new CommonTipDialog(getContext());
            mRecordDialog.show();
            mRecordDialog.mContentTv.setText(SrcStringManager.SRC_permissions_recording_function_normally);
            mRecordDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRecordDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mRecordDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mRecordDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.gotoPermissionPage(getContext());
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean fromUser) {
                }
            });
        }
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * 显示文件读写权限弹窗
     */
    private void showSDWriteDialog() {
        // Same build-once, show-again pattern as showRecordDialog() for storage permission; cancel
        // and dismiss do nothing.
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.gotoPermissionPage(getContext());
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean fromUser) {
                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * On the visible page, moving to another page clears prompts and tells the config presenter
     * the new page index.
     */
    @Override
    public void onPageChanged(int maxPage, int maxChnPerPage, int page, int channel) {
        super.onPageChanged(maxPage, maxChnPerPage, page, channel);
        if (getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(page);
        }
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo fvi, int position) {
    }

    /**
     * Built once with two items: value 1 for SD and value 0 for UHD, matching the key-9 rule that
     * press means stream type 0. Each showing preselects the current stream type and sits half the
     * anchor's height higher.
     */
    private void showDefinitionWindow(View anchorView) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            mDefinitionWindow.setTextType();
            mDefinitionWindow.showSelectLine(true);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 40));
            mDefinitionWindow.addHeight((int) DisplayUtil.dip2px(getContext(), 11));

            // The nine-patch chunk is read from the decoded bitmap so the popup background
            // stretches like the resource.
            Bitmap src = BitmapFactory.decodeResource(getResources(), com.bravora.modulesrc.R.mipmap.icon_window_select);
            byte[] chunk = src.getNinePatchChunk();
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getResources(), src, chunk, new Rect(), null);
            mDefinitionWindow.setBackground(ninePatchDrawable);

            List<MultiItemData> multiItemDataList = new ArrayList<>();

            MultiItemData sd = new MultiItemData();
            sd.setValue(1);
            sd.setTitle(getSourceString(SrcStringManager.SRC_SD));
            multiItemDataList.add(sd);

            MultiItemData uhd = new MultiItemData();
            uhd.setValue(0);
            uhd.setTitle(getSourceString(SrcStringManager.SRC_Preview_UHD));
            multiItemDataList.add(uhd);
            mDefinitionWindow.setData(multiItemDataList);

            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int viewType) {
                    // Computed before changeStream() so it compares against the old stream type.
                    // The switch is logged only when the type really differs, and the toast
                    // appears only if the presenter reports a change.
                    boolean reconnect = mLiveControlPresenter.getStreamType() != data.getValue();
                    boolean changed = mLiveControlPresenter.changeStream(data.getValue());
                    mViewHelper.setPressStatus(9, data.getValue() == 0, true);
                    if (changed) {
                        showToast(data.getValue() == 0 ? SrcStringManager.SRC_play_changeUHD_alert : SrcStringManager.SRC_preview_sd_mode_switch_success);
                    }
                    if (reconnect) {
                        getLogger().switchStream();
                    }
                    return false;
                }
            });
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        mDefinitionWindow.show(anchorView, 0, -anchorView.getHeight() / 2);
    }

    @Override
    public void configHorizontalPTZ() {

    }

    @Override
    public void configVerticalPTZ() {

    }

    /**
     * Hiding dismisses any open popup and hides mView01. Showing builds a new popup each time,
     * with items 1 (cruise, not for battery devices), 8 (gesture, single-channel only), 2
     * (self-check) and 4 (speed, always). The click switch uses these ids.
     */
    @Override
    public void showHidePtzMoreLayout(boolean show) {
        if (!show){
            if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
                mPtzMorePopupWindow.dismiss();
            }
            mView01.setVisibility(View.GONE);
            return;
        }

        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        Drawable drawable = requireContext().getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        drawable.setTint(getResources().getColor(R.color.src_c8));
        // 巡航
        if (mPTZControlPresenter.isSupportCruise() && !mLiveControlPresenter.isBatteryDev()) {
            builder.addItem(1);
        }
        // 手势控制
        if (!mPTZControlPresenter.isMultiChannelDevice()) {
            builder.addItem(8);
        }
        // 云台自检
        if (mPTZControlPresenter.isSupportSelfCheck()) {
            builder.addItem(2);
        }
        // 速度
        builder.addItem(4);
        builder.setBackground(drawable)
                .setSize(DisplayUtil.getDisplayMetrics(requireContext()).widthPixels - ((int) DisplayUtil.dip2px(requireContext(), 20)), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
                .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow window, int position) {
                        switch (position) {
                            case 2: {
                                mIDisplayView.getLogger().selfCheck();
                                handlePTZResetLocation();
                                return;
                            }
                            case 8: {
                                handlePtzGestureEnable();
                                return;
                            }
                            case 1: {
                                // Cruise settings open only when leave() allows it, so an active
                                // recording can block it.
                                if (!leave()) {
                                    return;
                                }
                                handlePTZCruising();
                                return;
                            }
                            case 4: {
                                handlePTZSpeedSetting();
                                return;
                            }
                        }
                    }
                });
        mPtzMorePopupWindow = builder.build();
        // Posted so the popup is shown from the view's message queue, after the current pass.
        mView01.post(()->
        mPtzMorePopupWindow.showAsDropDown(mDisplayFunctionControl2Fl, (int) DisplayUtil.dip2px(requireContext(), 10), (int) DisplayUtil.dip2px(requireContext(), 10), Gravity.BOTTOM));

        // Threshold is 4 × 60 sp in pixels. A taller media area hides mView01 entirely; a shorter
        // one keeps its space as INVISIBLE.
        if (mDisplayFunctionMediaFl.getHeight() > DisplayUtil.sp2px(getContext(), 60) * 4) {
            mView01.setVisibility(View.GONE);
        } else {
            mView01.setVisibility(View.INVISIBLE);
        }
        // The gesture item's state is set right after building, so the new popup reflects the
        // current setting.
        updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing();
    }

    /**
     * Item 8 is enabled when gestures are off and shows the unlock icon when they are on. Nothing
     * happens while no popup has been built.
     */
    @Override
    public void updatePtzGesture(boolean isGesture) {
        if (mPtzMorePopupWindow != null) {
            mPtzMorePopupWindow.setItemState(8, !isGesture, isGesture ? R.mipmap.more_ic_unlock : R.mipmap.more_ic_lock);
        }
    }

    /**
     * Opens cruise settings with the presenter's id under "uid_key".
     */
    private void handlePTZCruising() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mPTZControlPresenter.getEseeId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    /**
     * While gestures are on and tips have not been turned off, a tips dialog is shown and the
     * operation is logged through its callback. Otherwise the gesture setting is toggled and
     * logged at once.
     */
    private void handlePtzGestureEnable() {
        if (!mPTZControlPresenter.isNeverTipsGesture() && mPTZControlPresenter.isPtzGestureEnable(false)) {
            ((PTZControlFragment) mPTZFragment).showPtzGestureTipsDialog(v -> {
                recordGestureOperation();
            });
        } else {
            mPTZControlPresenter.setPtzGestureEnable();
            recordGestureOperation();
        }
    }

    /**
     * Logs 1 when gesture control is now on, 0 when off.
     */
    private void recordGestureOperation() {
        int state = mPTZControlPresenter.isPtzGestureEnable(false) ? 1 : 0;
        mIDisplayView.getLogger().gestureOn(state);
    }

    /**
     * True from alarmCountdown() until the timer finishes or cancelAlarmStateShow() runs. Call,
     * hangup, unbind and teardown paths check it before cancelling an alarm.
     */
    private boolean mIsAlarm = false;

    /**
     * 一键报警
     */
    private void sendAlarm(){
        // The alarm request is sent only when no call is in progress.
        if (mCallStatus == -1){
            mLiveControlPresenter.alarm();
        }
    }

    /**
     * 开始一键报警
     */
    private void alarmCountdown() {
        // Views are looked up once, by the alarm key's index in the usual row, as a child of the
        // first RecyclerView. If the alarm key is not bound the countdown does not start.
        if (mIvAlarmIcon == null || mTvAlarm == null) {
            int index = mUsualFunctionList.indexOf(mViewHelper.getFunctionView(100));
            if (index == -1) return;
            View view = mDisplayFunctionControlRv.getChildAt(index);
            mIvAlarmIcon = view.findViewById(R.id.item_func_iv);
            mTvAlarm = view.findViewById(R.id.item_func_tv);
        }
        int redColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c1, null);
        mIsAlarm = true;
        // One timer of 15000 ms with 1000 ms ticks is reused, and each start restarts it.
        if (mAlarmCountdownTimer == null){
            mAlarmCountdownTimer = new CountDownTimer(15000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isAdded() || isDetached()){
                        return;
                    }
                    // The label is whole seconds left, so 14600 ms left draws "14" inside the red
                    // ring, sized to the icon's current width.
                    mIvAlarmIcon.setImageBitmap(getAlarmCountdownIcon(mIvAlarmIcon.getWidth(),String.valueOf(millisUntilFinished / 1000L)));
                    mTvAlarm.setTextColor(redColor);
                }

                @Override
                public void onFinish() {
                    // On finish the icon and text color are reset and the alarm cancelled. Like
                    // onTick, it does nothing once the fragment is detached.
                    if (!isAdded() || isDetached()){
                        return;
                    }
                    mIvAlarmIcon.setImageResource(R.mipmap.alarm_icon);
                    mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                    mLiveControlPresenter.cancelAlarm();
                    mIsAlarm = false;
                }
            };
        }
        mAlarmCountdownTimer.start();
    }

    /**
     * Draws a square ARGB_8888 bitmap with a red ring inset 1 dp and centered text. For a 100 px
     * size the radius is 50, the circle center is (50, 50) and its radius 50 − 1 dp.
     */
    private Bitmap getAlarmCountdownIcon(int bitmapSize,String str){
        int radius = bitmapSize / 2;
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        //将Bitmap 转为canvas
        Canvas canvas = new Canvas(bitmap);
        //画笔
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //设置画笔颜色
        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c1, null));
        //设置画笔粗细
        paint.setStrokeWidth(DisplayUtil.dip2px(requireContext(), 1));
        //设置画笔为空心
        paint.setStyle(Paint.Style.STROKE);
        //画一个空心圆 参数一圆心X坐标    参数二圆心Y坐标    参数三半径        参数四画笔
        canvas.drawCircle(radius, radius, radius - DisplayUtil.dip2px(requireContext(), 1), paint);
        //设置画笔为实心
        paint.setStyle(Paint.Style.FILL);
        //设置文字大小
        paint.setTextSize(DisplayUtil.sp2px(requireContext(), 12));
        // Width is cut to int, and textWidth / 2 uses integer division, so a 23 px text starts at
        // radius − 11.
        int textWidth = (int) paint.measureText(str);
        //获取文字的边界信息
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //就是基线的位置和文本（包含帽高，下沉）的正中间
        final float baseLineY = radius + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);

        // drawText的方法文字是从左下角开始绘制的，所以这里要传入文字居中后的左侧坐标
        canvas.drawText(str, radius - textWidth/2, baseLineY, paint);

        return bitmap;
    }

    /**
     * 显示一键报警是否提示弹窗
     */
    private void showAlarmDialog(){
        // Built once as a non-cancelable dialog and shown before its views are filled in; later
        // calls only show it. Both buttons turn off future tips, and only confirm sends the alarm.
        if (mAlarmTipsDialog == null){
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19f);
            mAlarmTipsDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_Preview_open_alarm));
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17f, 14f, 17f, 14f);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    sendAlarm();
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View view) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean b) {

                }
            });
        }else {
            mAlarmTipsDialog.show();
        }
    }

    /**
     * 报警返回为设备正在报警中显示倒计时动画
     */
    @Override
    public void showCountdown(){
        // Called by the presenter when the alarm reply says the device is alarming, which starts
        // the 15-second countdown display.
        alarmCountdown();
    }

    /**
     * 取消报警
     */
    @Override
    public void cancelAlarmStateShow() {
        // Stops the timer and restores the icon and text color only while an alarm is marked. The
        // null checks cover a countdown that never found its views.
        if (!isAdded() || isDetached()){
            return;
        }
        if (mIsAlarm){
            if (mAlarmCountdownTimer != null){
                mAlarmCountdownTimer.cancel();
            }
            if (mIvAlarmIcon != null){
                mIvAlarmIcon.setImageResource(R.mipmap.alarm_icon);
            }
            if (mTvAlarm != null){
                mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
            }
            mIsAlarm = false;
        }
    }

    /**
     * Tag of this fragment's own bridge, which carries the "call_status" messages.
     */
    @Override
    public String bridgeTag() {
        return "Live";
    }

}
