/*
 * Runs the live-view control panel. It turns function-button entries from mViewHelper into four
 * horizontal rows, sends clicks and touches to the live-config, live-control and PTZ presenters,
 * and turns presenter callbacks back into button states, toasts and prompts on the floating layer.
 * Other pages are reached only through ContactBridge: Bundles go out and come in through five
 * bridges tagged Live, Light, PTZ, PTZ_CHANGE and float. The calls must follow an order: arguments
 * reach the presenters through setArguments, init builds the adapters before any bind callback can
 * use them, and the bridges registered in init are unregistered in onDestroyView. A call status,
 * an alarm countdown and two child panels (light and preset) make up the shared state that most
 * callbacks read.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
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
import com.bravora.modulemain.widget.JARemoteSensorV2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenter contracts, as the "Live" bridge endpoint, as the PTZ
 * sensor's action listener and as the listener of every function adapter. Bind and unbind
 * callbacks edit the backing lists directly, so the adapters show whatever those lists hold.
 */
public class LiveControlFNKFragment extends DisplayFragment implements LiveConfigContact.IView, LiveControlContact.IView
        , ContactBridge.Bridge, JARemoteSensorV2.RemoteSensorActionListener , DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener {

    /**
     * Both presenters are built with the fragment, so setArguments can pass them the bundle before
     * any view exists. addPresenters registers only these two.
     */
    private final LiveConfigContact.Presenter mLiveConfigPresenter = new LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    /**
     * Created lazily in bindPTZFunction, and only when arguments exist. Until then it is null,
     * which is why onScroll, setUserVisibleHint and onSelectScreenChanged check it.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;

    /**
     * The first row shows mUsualFunctionList. The alarm countdown also looks up its icon and text
     * among this row's children by list index.
     */
    @BindView(R.id.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlRv;
    @BindView(R.id.display_function_control2_rv)
    JARecyclerView mDisplayFunctionControl2Rv;
    /**
     * Holds the minor row. During a call it is swapped with mDisplayFunctionTalkFl by
     * handleCallResult and handleHangupResult.
     */
    @BindView(R.id.display_function_control2_fl)
    FrameLayout mDisplayFunctionControl2Fl;
    @BindView(R.id.display_function_control3_rv)
    JARecyclerView mDisplayFunctionControl3Rv;
    @BindView(R.id.display_function_talk_rv)
    JARecyclerView mDisplayFunctionTalkRv;
    /**
     * Holds the PTZ direction pad. It becomes visible only from bindPTZFunction and is hidden by
     * unbindPTZFunction.
     */
    @BindView(R.id.display_function_sensor_fl)
    FrameLayout mDisplayFunctionSensorFl;
    @BindView(R.id.display_ptz_control_sensor)
    JARemoteSensorV2 mDisplayPTZControlSensor;
    @BindView(R.id.display_function_talk_fl)
    FrameLayout mDisplayFunctionTalkFl;
    @BindView(2131428621)
    View mView01;
    /**
     * Holds the light and preset child fragments. Opening either one hides
     * mDisplayFunctionControlLl, and closing it shows the row again.
     */
    @BindView(R.id.display_function_light_fl)
    FrameLayout mDisplayFunctionLightFl;
    @BindView(R.id.display_function_media_fl)
    FrameLayout mDisplayFunctionMediaFl;
    @BindView(R.id.display_live_control_fl)
    FrameLayout mDisplayLiveControlFl;
    @BindView(R.id.display_function_control_ll)
    LinearLayout mDisplayFunctionControlLl;
    @BindView(R.id.display_function_preset_fl)
    FrameLayout mDisplayFunctionPresetFl;

    /**
     * One adapter per row, all created in initAdapter with this fragment as the state listener.
     * Only the usual adapter gets view type 1.
     */
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    protected DisplayFunctionRecyclerAdapter mMinorFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mMainFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mTalkAdapter;

    /**
     * Each list is the adapter's own data, so adding or removing an entry here changes that row
     * directly. Entries are looked up by key from mViewHelper, and key 0 serves as a filler slot.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    protected final List<FunctionViewInfo> mMinorFunctionList = new ArrayList<>();
    /**
     * The main row is filled once in initAdapter with keys 24, 27 and 30 and is never changed
     * after that.
     */
    private final List<FunctionViewInfo> mMainFunctionList = new ArrayList<>();
    /**
     * The talk row, shown in place of the minor row during a call. Its contents depend on whether
     * bindCallFunction or bindCommunicationFunction ran last.
     */
    private final List<FunctionViewInfo> mTalkFunctionList = new ArrayList<>();

    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;
    private TalkPopupWindow mTalkDialog;
    private RenderPipe mRenderPipe;

    private Fragment mLightFragment;
    private Fragment mPresetFragment;

    /**
     * Makes sure onSelectScreenChanged calls start only on its first run.
     */
    private boolean mIsStarted = false;
    /**
     * Call state: -1 means no call, 0 is set by call() while the request is pending, 1 means
     * connected one way and 2 means connected two way (see showCallResult). Any value other than
     * -1 makes the teardown paths hang up.
     */
    private int mCallStatus = -1;
    /**
     * The split mode last applied by setDisplaySplitMode. setEnabled reapplies it on reset, and
     * onScreenVisibilityChanged sets it to 0 when it sees mode 2.
     */
    private int mPreviousSplitMode;

    /**
     * True only between a recreation from saved state and the next init, where it removes leftover
     * child fragments once.
     */
    private boolean mRestore;
    /**
     * Whether cruise is bound. It is saved under SUPPORT_CRUISE so that setEnabled can call
     * bindCruiseFunction again after a recreation.
     */
    private boolean mSupportCruise;
    private AlertDialog mRecordDialog;

    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();
    /**
     * Positions of the channels that failed with error -30 on a multi-channel device. They are
     * listed together in one toast and cleared in onDestroyView.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    private CommonTipDialog mAlarmTipsDialog;

    @Override
    public void setArguments(Bundle args) {
        // Null arguments are passed to super but not to the presenters. The PTZ presenter, built
        // later, reads getArguments itself.
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_fnk_live_ctrl_layout;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null saved state means the fragment is being recreated, for example after a
        // rotation with auto-rotate on. The flag tells init to remove stale child panels, and the
        // cruise flag is restored.
        if (savedInstanceState != null) {
            mRestore = true;
            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Mirrors the read in onCreateView. Without it, cruise support would be lost whenever the
        // fragment is recreated.
        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        // initView creates the adapters, so it must run before configFunction; the bind callbacks
        // pass mUsualFunctionAdapter and mMinorFunctionAdapter to mViewHelper.
        initView();

        mLiveConfigPresenter.configFunction();

        // Runs only if the render surface already exists. Otherwise playback is set up later, when
        // the screen-selection callback arrives. onSelectScreenChanged also calls start on its
        // first run.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();
            start();
        }

        // Binds each adapter to mViewHelper after configFunction has had a chance to fill the
        // lists.
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);
        mViewHelper.bindAdapter2View(mMinorFunctionAdapter);
        mViewHelper.bindAdapter2View(mMainFunctionAdapter);
        mViewHelper.bindAdapter2View(mTalkAdapter);

        //用于接收来自main页面的广播消息
        ContactBridge.register(this);
        // The four inner bridges are registered next to this fragment's own, and onDestroyView
        // unregisters all five.
        ContactBridge.register(mLightBridge);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);

        //横竖屏自动旋转场景，防止旧的Fragment存在
        if (mRestore) {
            // Child panels are found by their class simple name. Both lookups run on every
            // restore, and mRestore is reset so the removal happens only once per recreation.
            Fragment f = getChildFragmentManager().findFragmentByTag(LightControlFragment.class.getSimpleName());
            if (f != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), f);
            }
            f = getChildFragmentManager().findFragmentByTag(PTZPresetFNKFragment.class.getSimpleName());
            if (f != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), f);
            }
            mRestore = false;
        }
    }

    @Override
    public void onResume() {
        // mFocus is set before super.onResume, and onPause clears it.
        mFocus = true;
        super.onResume();

        // Only the page the user can see resumes playback. If startPlay returns true, null text
        // clears the error and play prompts on the floating layer.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onResume();

            if (isSurfaceCreated() && mLiveControlPresenter.startPlay()) {
                showErrorPromptOnFloat(null);
                showPlayPromptOnFloat(null, 0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes PTZ gesture state whenever the page becomes visible, but only once
        // bindPTZFunction has created the PTZ presenter.
        if (isVisibleToUser && mPTZControlPresenter != null) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        mFocus = false;
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();

            // An HLS live stream is left playing while paused. Every other stream is stopped, and
            // all recordings stop in both cases.
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                mLiveControlPresenter.stopPlay();
            }

            mLiveControlPresenter.stopAllRecord();
            showStopPlayState();

            mLiveControlPresenter.enableSound(false, true);

            // If the hold-to-talk popup is open, a synthetic ACTION_UP on key 36 runs the same
            // path as lifting the finger: the popup closes and releaseTalk is called. The view
            // argument can be null because the key-36 branch never reads it.
            if (mTalkDialog != null && mTalkDialog.isShowing()) {
                FunctionViewInfo info = mViewHelper.getFunctionView(36);
                //模拟关闭按钮抬起的操作
                mViewHelper.setPressStatus(info, false, false);
                long now = SystemClock.uptimeMillis();
                onFunctionViewTouch(null, info, 0,
                        MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs before super.onDestroyView while the presenters and views still exist: an
        // active or pending call is hung up, a running alarm is cancelled, playback stops and the
        // definition window is dismissed.
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        if (mIsAlarm) {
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

        super.onDestroyView();

        // Unregisters after super, balancing the registrations made in init. The lists are cleared
        // so a recreated view starts empty.
        ContactBridge.unregister(this);
        ContactBridge.unregister(mLightBridge);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        showPowerLowDialogChannelList.clear();
        mMultiChannelOpenFailedList.clear();
    }

    private void initView() {
        initAdapter();
        // All four rows scroll horizontally. Each row gets the adapter that initAdapter built for
        // it.
        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);
        mDisplayFunctionControl2Rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControl2Rv.setAdapter(mMinorFunctionAdapter);
        mDisplayFunctionControl3Rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControl3Rv.setAdapter(mMainFunctionAdapter);
        mDisplayFunctionTalkRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionTalkRv.setAdapter(mTalkAdapter);
    }

    private void initAdapter() {
        // Every adapter gets the same auto-layout inputs: max position 1 and the current screen
        // width from mIDisplayView.
        int maxPosition = 1;
        int totalWidth = mIDisplayView.getScreenSize().getWidth();

        mMainFunctionList.add(mViewHelper.getFunctionView(24));
        mMainFunctionList.add(mViewHelper.getFunctionView(27));
        mMainFunctionList.add(mViewHelper.getFunctionView(30));

        // Default talk row: hangup (33), hold-to-talk (36) and a filler. bindCallFunction rebuilds
        // the same three, and bindCommunicationFunction replaces them.
        mTalkFunctionList.add(mViewHelper.getFunctionView(33));
        mTalkFunctionList.add(mViewHelper.getFunctionView(36));
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(1);
        mUsualFunctionAdapter.setAutoLayout(maxPosition, totalWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);
        
        mMinorFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mMinorFunctionAdapter.setAutoLayout(maxPosition, totalWidth);
        mMinorFunctionAdapter.setFunctionViewStateListener(this);
        mMinorFunctionAdapter.setData(mMinorFunctionList);

        mMainFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mMainFunctionAdapter.setAutoLayout(maxPosition, totalWidth);
        mMainFunctionAdapter.setFunctionViewStateListener(this);
        mMainFunctionAdapter.setData(mMainFunctionList);

        mTalkAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTalkAdapter.setAutoLayout(maxPosition, totalWidth);
        mTalkAdapter.setFunctionViewStateListener(this);
        mTalkAdapter.setData(mTalkFunctionList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When turning to landscape, the definition window is closed and the call state and
        // light-panel state are sent again with sendByStick, so receivers used in landscape get
        // the current values. The split window is closed on any configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }

            notifyCallStatusChange();
            notifyLightStatusChange();
        }

        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        // Only the visible page reports the new orientation to the control presenter.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public void setEnabled(boolean enable, boolean isReset) {
        super.setEnabled(enable, isReset);
        if (enable) {
            // A reset re-runs render setup with (false, true), reapplies the last split mode and
            // puts the buttons into the stopped-play state. Cruise is bound again if
            // mSupportCruise is set, including when the flag was restored from saved state.
            if (isReset) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
                setDisplaySplitMode(mPreviousSplitMode);
                showStopPlayState();
            }
            if (mSupportCruise) {
                bindCruiseFunction();
            }
        }

        mLiveControlPresenter.setEnabled(enable, isReset);
    }

    @Override
    public void start() {
        // Render status uses the current visibility hint. setEnabled(true, true) is then passed
        // straight to the presenter, bypassing this class's own setEnabled override.
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, this.getUserVisibleHint());

        showStopPlayState();
        mLiveControlPresenter.setEnabled(true, true);
    }

    private void showStopPlayState() {
        // Disables the buttons for the stopped-play state, passing keys 63, 72 and 6. This runs on
        // start, reset, pause and when the HLS stream stops.
        mViewHelper.setEnableStatus(false, 63, 72, 6);
    }

    @Override
    public boolean back(boolean isForce) {
        // A page the user cannot see hands the back press straight to super.
        if (!getUserVisibleHint()) {
            return super.back(isForce);
        }

        // A non-forced back press first closes an open light panel, then an open preset panel, and
        // returns false so the host stays on this page. A forced back press skips both.
        if (!isForce) {
            if (mLightFragment != null && mLightFragment.getUserVisibleHint()) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                mLightFragment.setUserVisibleHint(false);
                return false;
            }
            if (mPresetFragment != null && mPresetFragment.getUserVisibleHint()) {
                mDisplayFunctionPresetFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                mPresetFragment.setUserVisibleHint(false);
                return false;
            }
        }

        // checkRecording returns false to block the back press, given the prompt text to use when
        // a recording is running.
        if (!mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop))) {
            return false;
        }
        return super.back(isForce);
    }

    @Override
    public boolean leave() {
        // A running call is hung up only when leaving is allowed. The alarm is cancelled whatever
        // checkRecording returns.
        boolean isStop = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_play_screenRecording));

        if (isStop && mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();

        return isStop;
    }

    @Override
    public void exit(boolean isStopPlay) {
        if (!getUserVisibleHint()) {
            return;
        }

        // Stopping play ends all recordings. Otherwise a thumbnail is captured with channel
        // argument -1.
        if (isStopPlay) {
            mLiveControlPresenter.stopAllRecord();
        } else {
            mLiveControlPresenter.captureThumb(-1);
        }
    }

    @Override
    public void onRenderInit(final RenderPipe pipe) {
        // Stored before super so later calls can use the pipe. setDisplaySplitMode,
        // unbindPanoramaFunction, showSplitWindow and the install-mode click all use it without a
        // null check.
        mRenderPipe = pipe;
        super.onRenderInit(mRenderPipe);
    }

    @Override
    public void onScroll(int actionFlag) {
        if (!getUserVisibleHint()) {
            return;
        }
        // Gestures are ignored until the PTZ presenter exists and reports gestures enabled.
        if (mPTZControlPresenter == null || !mPTZControlPresenter.isPtzGestureEnable(false)) {
            return;
        }

        if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
            mIDisplayView.getLogger().gestureOn(1);
        }
        // Gesture flags: 1 left, 2 right, 3 up, 4 down, and any other value stops. onActionChange
        // uses a different numbering for the sensor pad.
        switch (actionFlag) {
            case 1:
                mPTZControlPresenter.moveLeft();
                break;

            case 2:
                mPTZControlPresenter.moveRight();
                break;

            case 3:
                mPTZControlPresenter.moveUp();
                break;

            case 4:
                mPTZControlPresenter.moveDown();
                break;

            default:
                mPTZControlPresenter.stop();
                break;
        }
    }

    @Override
    public void onScreenVisibilityChanged(int mode, int[] screenShow, int[] screenHide, int[] rdyScreens) {
        if (getUserVisibleHint()) {
            // When visible, mode 2 resets the remembered split mode to 0 before the config
            // presenter is told. The control presenter gets the screen arrays whether or not the
            // page is visible.
            if (mode == 2) {
                mPreviousSplitMode = 0;
            }
            mLiveConfigPresenter.changeScreenVisibility(mode);
        }

        mLiveControlPresenter.changeScreenVisibility(screenShow, screenHide, rdyScreens);
    }

    @Override
    public void onSelectScreenChanged(boolean isPlaying, final int position, final int channel) {
        // The channel goes to every presenter. The PTZ presenter is skipped while null, and
        // bindPTZFunction catches it up with getChannel when it is created.
        mLiveControlPresenter.selectChannel(channel);
        mLiveConfigPresenter.selectChannel(channel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(channel);
        }

        // Channel labels are 1-based: channel 0 is shown as the channel string followed by "1".
        // Buttons 63 and 72 are enabled again, and the light panel is closed so it never shows
        // data for the previous channel.
        mViewHelper.setContent(72, false, getSourceString(SrcStringManager.SRC_channel) + (channel + 1));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
        showLightPanel(false);

        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }
    }

    @Override
    public void initPlayChannel(int channel) {
        // Puts the single channel in a one-element array as the second argument and passes null
        // for the other two.
        mLiveControlPresenter.changeScreenVisibility(null, new int[] {channel}, null);
    }

    @Override
    public void setDisplaySplitMode(int mode) {
        // The new mode is applied and remembered only while the render pipe's display mode is 0 or
        // less. In any other display mode the call does nothing at all.
        if (mRenderPipe.getDisplayMode() <= 0) {
            mPreviousSplitMode = mode;
            mIDisplayView.setDisplaySplitMode(mode);
        }
    }

    @Override
    public boolean changeStream(int streamType) {
        boolean isChange2UHD = mLiveControlPresenter.changeStream(streamType);
        // Definition button 9 is shown pressed for stream type 0, the value the definition window
        // lists under the UHD title.
        mViewHelper.setPressStatus(9, streamType == 0, true);
        return isChange2UHD;
    }

    @Override
    public void bindCruiseFunction() {
        // Cruise visibility lives on the floating layer, so binding only sends cruise_show and
        // records the flag for onSaveInstanceState.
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

    @Override
    public void bindPlaybackFunction() {
        // Added without the contains check the other usual-row binders use, and without an adapter
        // notify.
        mUsualFunctionList.add(mViewHelper.getFunctionView(63));
    }

    @Override
    public void bindAlarmFunction() {
        mUsualFunctionList.add(mViewHelper.getFunctionView(100));
    }

    @Override
    public void unbindAlarmFunction() {
        // A running alarm is cancelled first so the countdown stops before the alarm button
        // disappears.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        mViewHelper.unbindView(100, mUsualFunctionList);
    }

    @Override
    public void bindSplitFunction() {
        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(15);
        // The contains guard keeps repeated configuration from adding the split button twice. The
        // aspect and definition binders below follow the same pattern.
        if (!mUsualFunctionList.contains(oldInfo)) {
            mViewHelper.bindView(15, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void bindAspectFunction() {
        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(6);
        if (!mUsualFunctionList.contains(oldInfo)) {
            mViewHelper.bindView(6, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(9);
        if (!mUsualFunctionList.contains(oldInfo)) {
            mViewHelper.bindView(9, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        // Removes both the aspect (6) and definition (9) buttons together.
        mViewHelper.unbindView(6, mUsualFunctionList);
        mViewHelper.unbindView(9, mUsualFunctionList);
    }

    @Override
    public void bindChangeChannelFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(72);
        if (!mUsualFunctionList.contains(info)) {
            // Starts the label at channel 1. onSelectScreenChanged rewrites it when a channel is
            // selected.
            info.setContentStr(getSourceString(SrcStringManager.SRC_channel) + "1");
            mUsualFunctionList.add(info);
        }
    }

    @Override
    public void bindPanoramaFunction() {
        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(39);
        // Install mode (39) and display mode (42) are bound as a pair, guarded only by whether 39
        // is already in the list.
        if (!mUsualFunctionList.contains(oldInfo)) {
            mViewHelper.bindView(39, mUsualFunctionList, mUsualFunctionAdapter);
            mViewHelper.bindView(42, mUsualFunctionList, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mViewHelper.unbindView(39, mUsualFunctionList);
        mViewHelper.unbindView(42, mUsualFunctionList);
        // The render texture is cleaned only while the live play page is showing.
        if (mIDisplayView.isOnLivePlayPage()) {
            mRenderPipe.cleanTexture();
        }
    }

    @Override
    public void unbindInstallModeFunction() {
        // Removes only the install-mode button and leaves display mode (42) in place.
        mViewHelper.unbindView(39, mUsualFunctionList);
    }

    @Override
    public void bindLightFunction() {
        // Does nothing while detached from an activity.
        if (getActivity() == null) {
            return;
        }

        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(69);
        if (!mMinorFunctionList.contains(oldInfo)) {
            // Passes index 0 for the light button, the slot that unbindLightFunction later fills
            // with the filler.
            mViewHelper.bindView(69, mMinorFunctionList, 0, true, mMinorFunctionAdapter);
        }
    }

    @Override
    public void bindEmptyFunctionInMinor() {
        mMinorFunctionList.add(mViewHelper.getFunctionView(0));
    }

    @Override
    public void bindCallFunction() {
        // Key 18 is shared: this binder makes it the intercom button, and
        // bindCommunicationFunction makes it the call button. An entry still in the list is
        // updated through mViewHelper; a missing one is set up and appended.
        FunctionViewInfo info = mViewHelper.getFunctionView(18);
        //可能被解绑 又绑回来 所以设置之前判断一下
        if (mMinorFunctionList.contains(info)) {
            mViewHelper.setContent(18, false, SrcStringManager.SRC_preview_intercom);
            mViewHelper.setImageResId(18, false, R.mipmap.talkback_icon);

        } else {
            info.setContentResId(SrcStringManager.SRC_preview_intercom);
            info.setImageResId(R.mipmap.talkback_icon);
            mMinorFunctionList.add(info);
        }

        // The talk row is rebuilt as hangup, hold-to-talk and filler, and the minor row is
        // notified so key 18's new text and icon show.
        mTalkFunctionList.clear();
        mTalkFunctionList.add(mViewHelper.getFunctionView(33));
        mTalkFunctionList.add(mViewHelper.getFunctionView(36));
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));
        mMinorFunctionAdapter.notifyDataSetChanged();

        // Key 19's icon is updated only when that view exists in the helper.
        if (mViewHelper.getFunctionView(19) != null){
            mViewHelper.setImageResId(19, false, R.mipmap.hp_talkback_normal_icon);
        }

    }

    @Override
    public void bindCommunicationFunction() {
        FunctionViewInfo info = mViewHelper.getFunctionView(18);
        //可能被解绑 又绑回来 所以设置之前判断一下
        if (mMinorFunctionList.contains(info)) {
            mViewHelper.setContent(18, false, SrcStringManager.SRC_preview_call);
            mViewHelper.setImageResId(18, false, R.mipmap.icon_preview_battery_call_normal);

        } else {
            info.setContentStr(getSourceString(SrcStringManager.SRC_preview_call));
            info.setImageResId(R.mipmap.icon_preview_battery_call_normal);
            mMinorFunctionList.add(info);
        }

        // For two-way calls the talk row is filler, hangup, filler, with no hold-to-talk button
        // because both sides speak freely.
        mTalkFunctionList.clear();
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));
        mTalkFunctionList.add(mViewHelper.getFunctionView(33));
        mTalkFunctionList.add(mViewHelper.getFunctionView(0));

        if (mViewHelper.getFunctionView(19) != null){
            mViewHelper.setImageResId(19, false, R.mipmap.icon_preview_hp_battery_call_normal);
        }
    }

    @Override
    public void bindPTZFunction(boolean isCruiseSeen) {
        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(21);
        if (!mMinorFunctionList.contains(oldInfo)) {
            // With three or more entries already present, one is removed first, at index
            // mMainFunctionList.size() - 1, which is 2 while the main row holds its three initial
            // entries. The PTZ button is then appended.
            if (mMinorFunctionList.size() >= 3) {
                mMinorFunctionList.remove(mMainFunctionList.size() - 1);
            }

            mMinorFunctionList.add(oldInfo);
        }

        // The PTZ presenter is created only once and only when arguments exist. It starts on the
        // current channel.
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        mDisplayFunctionSensorFl.setVisibility(View.VISIBLE);
        // Showing the direction pad and setting its listener here is what routes sensor actions to
        // onActionChange.
        mDisplayPTZControlSensor.setListener(this);
        mDisplayPTZControlSensor.setBackground(R.mipmap.yuntai_bottom_show_icon);
        mLiveConfigPresenter.configPTZOrientation();
    }

    @Override
    public void unbindPTZFunction() {
        if (getActivity() == null) {
            return;
        }

        // A filler replaces the PTZ button in its own slot, so the minor row keeps its length and
        // the other buttons stay where they are. The PTZ presenter itself is kept.
        int index = mMinorFunctionList.indexOf(mViewHelper.getFunctionView(21));
        if (index >= 0) {
            mViewHelper.bindView(0, mMinorFunctionList, index, true, true, mMinorFunctionAdapter);
        }
        mDisplayFunctionSensorFl.setVisibility(View.GONE);
    }

    @Override
    public void unbindLightFunction() {
        FunctionViewInfo oldInfo = mViewHelper.getFunctionView(69);
        // Puts a filler at index 0, where bindLightFunction placed the light button.
        if (mMinorFunctionList.contains(oldInfo)) {
            mViewHelper.bindView(0, mMinorFunctionList, 0, true, true, mMinorFunctionAdapter);
        }
    }

    @Override
    public void updatePtzCruiseStatus(boolean cruising) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", cruising);
        // Uses sendByStick rather than send, as the other state broadcasts (call status, light
        // panel) do.
        ContactBridge.sendByStick(mFloatBridge, bundle);
    }

    @Override
    public void configHorizontalPTZ() {
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo viewInfo, int index) {
    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo viewInfo, int index, MotionEvent event) {
        // Only key 36, hold-to-talk, is handled. Press shows the talk popup, created on first use,
        // and starts one-way talk; release closes it and releases talk. Any other action on this
        // key is consumed without effect, and touches on other keys are not consumed.
        if (viewInfo.getKey() == 36) {
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    if(mTalkDialog == null){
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

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo viewInfo, int index) {
        int key = viewInfo.getKey();
        
        // Returns false for record (30), definition (9), install mode (39), alarm (100) and hangup
        // while not visible; returns true in every other case, including when leave() refuses.
        switch (key) {
            case 6:
                showAspectDialog();
                break;

            case 27:
                // Sound is toggled against the button's current pressed state, and keys 28 and 81
                // mirror the new state.
                mLiveControlPresenter.enableSound(!viewInfo.isPressed(), false);
                mViewHelper.setPressStatus(28, !viewInfo.isPressed(), false);
                mViewHelper.setPressStatus(81, !viewInfo.isPressed(), false);
                break;

            case 30:
                record(!viewInfo.isPressed());
                return false;

            case 24:
                capture();
                break;

            case 15:
                showSplitWindow(view);
                break;

            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                mLiveControlPresenter.hangup();
                break;

            // Going to playback goes through leave() first; a running recording can block it. A
            // live call is then hung up, the floating prompts are cleared, sound is turned off and
            // the host switches pages.
            case 63:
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
                //退出页面的时候隐藏PTZMorePopupWindow
                hidePtzMorePopupWindow();
                mLiveControlPresenter.enableSound(false, false);
                mIDisplayView.change2Playback();
                break;

            case 72:
                if (leave()) {
                    showChannelDialog();
                } else {
                    return true;
                }
                break;

            case 9:
                // Opens the definition window only when the config presenter allows a switch.
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                return false;

            case 18:
                call(viewInfo);
                break;

            case 39:
                // Toggles install mode: value 0 when the pipe is in wall mode, 1 otherwise.
                setInstallMode(mRenderPipe.isWallMode() ? 0 : 1, true);
                return false;

            case 42:
                showDisplayModeWindow(view);
                break;

            case 21:
                showPresetPanel();
                break;
            case 69:
                showLightPanel(true);
                break;

            case 100:
                // While an alarm is running, a click cancels it. Otherwise the alarm is sent
                // either directly or after the tips dialog, depending on the presenter.
                if (mIsAlarm) {
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else {
                    if (mLiveControlPresenter.isShowPreviewAlarmTips()) {
                        showAlarmDialog();
                    } else {
                        sendAlarm();
                    }
                }
                return false;

            default:
                break;
        }
        
        return true;
    }

    private void hidePtzMorePopupWindow() {
        // In this class ptzMoreLayoutIsShowing always returns false, so the body runs only if a
        // subclass overrides it.
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(93, false, false);
        }
    }

    @Override
    public void updatePtzGesture(final boolean isEnable) {
    }

    @Override
    public void showPanelState(boolean isShow) {
        // Sets every button's enabled state at once. Then setEnableStatus is called again for
        // record (30) and timed record (31) while pressed, so an active recording's buttons are
        // handled apart from the bulk change.
        mViewHelper.setEnableStatus(isShow, new int[0]);

        FunctionViewInfo viewInfo;
        viewInfo = mViewHelper.getFunctionView(30);
        if (viewInfo != null && viewInfo.isPressed()) {
            mViewHelper.setEnableStatus(viewInfo);
        }

        viewInfo = mViewHelper.getFunctionView(31);
        if (viewInfo != null && viewInfo.isPressed()) {
            mViewHelper.setEnableStatus(viewInfo);
        }
    }

    @Override
    public void showStreamState(int streamType) {
        mViewHelper.setPressStatus(9, streamType == 0, true);
    }

    @Override
    public void showPlayError(int errorId, int position) {
        boolean isAllowChangePicRatio = true;
        // Error -60 clears the low-power and error prompts and shows a play prompt with the
        // dormant icon. Error -90 shows only the low-battery prompt.
        if (errorId == -60) {
            hidePowerLowError();
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
        } else if (errorId == -90) {
            showPowerLowPromptOnFloat(getSourceString(SrcStringManager.SRC_alarm_battery_low));
        } else {
            String errorStr;
            switch (errorId) {
                case -150:
                    errorStr = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                    break;

                case -130:
                    errorStr = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                    break;

                case -40:
                    errorStr = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                    break;

                case -30:
                    // 这边需要判断是不是多通道设备，如果不是则显示普通的错误文本提示
                    if (mLiveConfigPresenter.isMultiChannelDevice()) {
                        if (!mMultiChannelOpenFailedList.contains(position)) {
                            mMultiChannelOpenFailedList.add(position);
                        }
                        // 需对mMultiChannelOpenFailedList里数据进行排序
                        Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        StringBuilder errorTipStr = new StringBuilder();
                        for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                            errorTipStr.append(mMultiChannelOpenFailedList.get(i) + 1);
                            if (i != (mMultiChannelOpenFailedList.size() - 1)) {
                                errorTipStr.append(", ");
                            }
                        }
                        showToast(getSourceString(SrcStringManager.SRC_channel) + errorTipStr.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                        return;
                    }
                    errorStr = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                    break;

                case -20:
                    errorStr = getSourceString(SrcStringManager.SRC_play_error_tips_2);
                    break;

                default:
                    errorStr = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                    // For unknown codes, isAllowChangePicRatio is cleared so keys 66, 63, 72 and 6
                    // stay disabled along with everything else.
                    isAllowChangePicRatio = false;
                    break;
            }
            showErrorPromptOnFloat(errorStr);
        }
        // Disables every button, then sends the new enable state to the PTZ_CHANGE bridge.
        mViewHelper.setEnableStatus(false, new int[0]);
        notifyPtzEnableStatusChange();

        if (isAllowChangePicRatio) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(6));
        }

        // A failed stream also ends recordings and any call, and the talk popup is closed if it is
        // open.
        mLiveControlPresenter.stopAllRecord();

        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
            if (mTalkDialog != null && mTalkDialog.isShowing()) {
                mTalkDialog.dismiss();
            }
        }
    }

    @Override
    public void handleBatteryLowPower() {
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
        //暂时只需刷新两个按钮配置即可，不需其余配置
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
        showStopPlayState();
    }


    @Override
    public void hidePowerLowError() {
        showPowerLowPromptOnFloat(null);
    }

    @Override
    public void showCountdown() {
        alarmCountdown();
    }

    @Override
    public void cancelAlarmStateShow() {
        // Returns early when detached, because requireContext would throw there. In that case
        // mIsAlarm is left as it was.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mIsAlarm) {
            // Stops the countdown and restores the normal icon and text colour. The views may
            // still be null if the countdown never found them.
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            if (mIvAlarmIcon != null) {
                mIvAlarmIcon.setImageResource(R.mipmap.alarm_icon);
            }
            if (mTvAlarm != null) {
                mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
            }
        }
        mIsAlarm = false;
    }

    @Override
    public void showCallResult(boolean isCallSuccess, boolean isByShocked) {
        // Results that arrive while the fragment is not resumed are dropped, leaving mCallStatus
        // at 0 from call().
        if (!isResumed()) {
            return;
        }

        // On success the talk row replaces the minor row. Two-way devices start talking at once
        // and move to status 2; one-way devices move to status 1 and wait for hold-to-talk.
        if (isCallSuccess) {
            handleCallResult(isByShocked);
            mViewHelper.setPressStatus(33, false, false);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;

                JAToast.show(getContext(), SrcStringManager.SRC_preview_call_success);
            } else {
                mCallStatus = 1;

                JAToast.show(getContext(), SrcStringManager.SRC_preview_speak_prompt);
            }

        } else {
            //请求失败时,状态需要返回起始且需要取消画面的布局方向
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;

        }

        // Whatever the result, the new status is broadcast and key 18, disabled in call(), is
        // enabled again.
        notifyCallStatusChange();
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
    }

    @Override
    public void showHangupResult(boolean isByShocked) {
        // Talk is released only for an active two-way call (status 2), because one-way talk is
        // released by lifting the hold-to-talk button.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();

            showToast(SrcStringManager.SRC_preview_call_ended);
        }
        mCallStatus = -1;
        handleHangupResult(isByShocked);
        notifyCallStatusChange();
    }

    private void handleCallResult(boolean isByShocked) {

        // Swaps the minor row for the talk row.
        mDisplayFunctionControl2Fl.setVisibility(View.GONE);
        mDisplayFunctionTalkFl.setVisibility(View.VISIBLE);

        // When the call came from a shake (isByShocked), sound is switched on and the three sound
        // keys are shown pressed. handleHangupResult reverses this.
        if (isByShocked) {
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mViewHelper.setPressStatus(81, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
        // A running alarm is cancelled; sendAlarm also refuses to start one while mCallStatus is
        // not -1.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    public void handleHangupResult(boolean isByShocked) {

        mDisplayFunctionControl2Fl.setVisibility(View.VISIBLE);
        mDisplayFunctionTalkFl.setVisibility(View.GONE);

        if (isByShocked) {
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mViewHelper.setPressStatus(81, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    @Override
    public void showRecordingResult(boolean canVideoCall, long duration) {
        //根据秒转换时长
        int downDurationSS = (int) (duration / 1000);
        int secondSS = DateUtil.parseSecond(downDurationSS);
        int minSS = DateUtil.parseMinute(downDurationSS);
        int hourSS = DateUtil.parseHour(downDurationSS);

        String doneText = getSourceString(SrcStringManager.SRC_preview_record_completed);

        if (hourSS > 0) {
            doneText += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hourSS);
        }

        // Minutes are added whenever hours are, so an hour with zero minutes still shows "0"
        // minutes. Seconds are always added.
        if ((minSS > 0) || hourSS > 0) {
            //再判定分
            doneText += String.format(getSourceString(SrcStringManager.SRC_min), minSS);
        }

        doneText += secondSS + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        showToast(doneText);
    }

    @Override
    public void showRecordStatus(int duration) {
        // Both record keys are shown pressed before super shows the recording state.
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
        super.showRecordStatus(duration);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
        super.hideRecordStatus();
        // When the panel is enabled, nothing else is needed. Otherwise both record buttons are
        // disabled explicitly, since they may have stayed enabled while recording.
        if (mViewHelper.isSetEnable()) {
            return;
        }

        FunctionViewInfo record = mViewHelper.getFunctionView(30);
        FunctionViewInfo recordTiming = mViewHelper.getFunctionView(31);
        mViewHelper.setEnableStatus(record, false);
        mViewHelper.setEnableStatus(recordTiming, false);
    }

    @Override
    public void showBatteryInfo(String level, int resId, boolean isCharging) {
        showBatteryOnFloat(level, resId, isCharging);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void showLTEInfo(float flowM) {
        showLTEOnFloat(flowM);
    }

    @Override
    public void show4FirstFrame(int errorCode) {
        // The first frame enables the panel only if it is currently disabled: prompts are cleared,
        // the page is reset to 0 and all buttons are enabled, except keys 48 and 49 when presets
        // are not supported.
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveConfigPresenter.pageChange(0);
            mViewHelper.setEnableStatus(true, new int[0]);

            if (!mLiveConfigPresenter.isSupportPreset()) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }

        // Sound is synced to sound button 27's pressed state on every first-frame callback, so a
        // stream that restarts comes back with the user's choice.
        FunctionViewInfo info = mViewHelper.getFunctionView(27);
        mLiveControlPresenter.enableSound(info.isPressed(), false);
    }

    @Override
    public void updateSplitDialog(Map<Integer, Integer> virtualConfig) {
        // Ignored until showSplitWindow has created the window. That method calls
        // configSplitOption only after creating it, so the data arrives while the window exists.
        if (mSplitWindow == null) {
            return;
        }

        if (virtualConfig != null) {
            List<MultiItemData> downdata = new ArrayList<>();

            // Each map key becomes an item's value and its mapped number becomes the title. The
            // list is reversed from the map's iteration order, and the window shows it in land
            // mode sized to the item count.
            for (int config : virtualConfig.keySet()) {
                MultiItemData data = new MultiItemData();
                data.setValue(config);
                data.setTitle(virtualConfig.get(config) + "");
                downdata.add(data);
            }

            Collections.reverse(downdata);

            mSplitWindow.setData(downdata);

            final int size = downdata.size();
            mSplitWindow.setLandMode(true, size);
        }
    }

    @Override
    public void installModeChange(int mode) {
        setInstallMode(mode, true);
    }

    private void showLightPanel(boolean isOpen) {
        // The first open builds the light fragment. Later opens write the current channel into its
        // existing arguments and make it visible again.
        if (isOpen) {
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

        } else if (mLightFragment != null) {
            mLightFragment.setUserVisibleHint(false);
        }

        // The light container and the main control rows are always shown one at a time.
        mDisplayFunctionLightFl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        mDisplayFunctionControlLl.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    private void initLightFragment() {
        Bundle bundle = getArguments();
        // Builds on this fragment's own arguments bundle, adding double-light support and the
        // current channel.
        bundle.putBoolean("double_light", mLiveConfigPresenter.supportDoubleLight());
        bundle.putInt("channel", mLiveConfigPresenter.getCurrentChannel());

        LightControlFragment fragment = new LightControlFragment();
        fragment.setArguments(bundle);
        fragment.setIDisplayView(mIDisplayView);
        // Dismissing the panel restores the same views back() restores, so either way of closing
        // leaves the same state.
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mDisplayFunctionLightFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                mLightFragment.setUserVisibleHint(false);
            }
        });
        ActivityUtils.addFragmentToActivityWithTag(getChildFragmentManager(), fragment, R.id.display_function_light_fl);
        mLightFragment = fragment;
    }

    private void showPresetPanel() {

        // Created once and shown or hidden after that through the visibility hint and the
        // container's visibility.
        if (mPresetFragment == null) {
            initPresetFragment();
        } else {
            mPresetFragment.setUserVisibleHint(true);
        }

        mDisplayFunctionPresetFl.setVisibility(View.VISIBLE);
        mDisplayFunctionControlLl.setVisibility(View.GONE);
    }

    private void initPresetFragment() {
        PTZPresetFNKFragment fragment = new PTZPresetFNKFragment();
        fragment.setIDisplayView(mIDisplayView);
        // The preset fragment gets whatever PTZ presenter exists when it is first built.
        fragment.setPTZPresenter(mPTZControlPresenter);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mDisplayFunctionPresetFl.setVisibility(View.GONE);
                mDisplayFunctionControlLl.setVisibility(View.VISIBLE);
                mPresetFragment.setUserVisibleHint(false);
            }
        });
        ActivityUtils.addFragmentToActivityWithTag(getChildFragmentManager(), fragment, R.id.display_function_preset_fl);
        mPresetFragment = fragment;
    }

    private void showSplitWindow(View view) {
        if (mSplitWindow == null) {
            // Built once. Choosing an item applies its value as the split mode.
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int mode) {
                    setDisplaySplitMode(data.getValue());
                    return false;
                }
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mSplitWindow.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(android.graphics.Color.TRANSPARENT);
            mSplitWindow.setViewBackground(R.mipmap.icon_window_select);

            // Runs after the window exists, so the resulting updateSplitDialog call can fill it.
            mLiveConfigPresenter.configSplitOption();
        }

        // Preselects the pipe's current split mode and opens the window 10 dp above the anchor's
        // default position.
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        mSplitWindow.show(view, 0, -(int) DisplayUtil.dip2px(getContext(), 10));
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (bundle.containsKey("call_status")) {
            int callStatus = bundle.getInt("call_status");

            // A status equal to the current one is ignored, so receiving this fragment's own
            // broadcast changes nothing.
            if (mCallStatus != callStatus) {
                switch (callStatus) {
                    // Status 0 disables the call button while a call is pending. Statuses 1 and 2
                    // switch to the talk row. Any other value re-enables the button and, if a call
                    // was active, switches back to the minor row.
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
                        break;
                }
                mCallStatus = callStatus;
            }
        }
        return null;
    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    private void call(FunctionViewInfo viewInfo) {
        // Without microphone permission, any running alarm is cancelled and permission is
        // requested with code 104. onRequestPermissionsResult then shows the explanation dialog if
        // it was denied.
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            }
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }

        // For one-way calls the activity's orientation is locked to the current rotation. For
        // example, ROTATION_90 locks landscape. showCallResult releases the lock when the call
        // fails.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;

                case Surface.ROTATION_90:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;

                case Surface.ROTATION_180:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;

                case Surface.ROTATION_270:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }

        // The button stays disabled until showCallResult or a bridge status enables it again.
        // Status 0 is broadcast straight away.
        viewInfo.setEnabled(false);
        mViewHelper.notifyRelativeAdapter(viewInfo);
        mLiveControlPresenter.call();
        mCallStatus = 0;
        notifyCallStatusChange();
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_initiat);
            notifyCallingStatusChange(true);
        } else {
            showToast(SrcStringManager.SRC_preview_Initiating_call);
        }
    }

    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            PermissionUtil.requestSDCardWrite(getContext());
            return;
        }

        // The capture is refused with a toast when Memory reports less free memory than the fixed
        // threshold.
        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }

        mLiveControlPresenter.capture();
    }

    private void record(boolean isStart) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            PermissionUtil.requestSDCardWrite(getContext());
            return;
        }

        if (isStart) {
            mLiveControlPresenter.startRecord();
        } else {
            // Stopping passes whether the panel is enabled.
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        // Sent with sendByStick through this fragment's own Live bridge. onContactAvailable
        // ignores an echo because the status is unchanged.
        ContactBridge.sendByStick(this, bundle);
    }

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

    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        // Sends the panel's current enable state, which showPlayError has just turned off.
        boolean isEnable = mViewHelper.isSetEnable();
        bundle.putBoolean("bundle_enable_state", isEnable);
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    private void showPlayPromptOnFloat(String text, int icon) {
        Bundle bundle = new Bundle();
        // Null text with icon 0 clears the prompt. The retry button flag is always sent as true.
        bundle.putString("play_prompt", text);
        bundle.putInt("play_prompt_iv", icon);
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
        // A non-empty prompt shown while the display is at rotation 0 or 180 locks the activity to
        // portrait, unless portrait is already the requested orientation.
        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showPowerLowPromptOnFloat(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", text);

        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showTouchNvrPowerLowPromptOnFloat(int channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_touch_nvr_battery_power_low_prompt", "");
        bundle.putInt("touch_nvr_channel", channelId);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showErrorPromptOnFloat(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", text);
        // A single-channel device showing the generic playback-failure text stops play and sends
        // play_need_connect as true. Any other text sends it as false, and null text sends no
        // flag.
        if (text != null) {
            boolean isSingleChannel = mLiveConfigPresenter.isSingleChannel();
            if (isSingleChannel){
                boolean connect = text.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
                bundle.putBoolean("play_need_connect", connect);
                if (connect){
                    mLiveControlPresenter.stopPlay();
                }
            }
        }
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(text) && getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showBatteryOnFloat(String level, int resId, boolean isCharging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", level);
        bundle.putInt("bat_val", resId);
        bundle.putBoolean("bat_charging", isCharging);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showLTEOnFloat(float flowM) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", flowM);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private final ContactBridge.Bridge mLightBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Opens or closes the panel only when the requested state differs from what the
            // container shows, so an echo of notifyLightStatusChange does nothing.
            boolean isOpen = bundle.getBoolean("light_panel_open", false);
            if (isOpen != (mDisplayFunctionLightFl.getVisibility() == View.VISIBLE)) {
                showLightPanel(isOpen);
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "Light";
        }
    };

    private final ContactBridge.Bridge mPTZBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Ignores incoming bundles. The fragment only registers this endpoint and sends
            // through the others.
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ";
        }
    };

    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }
    };

    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Requests from the floating layer are ignored while this page is not visible.
            if (!getUserVisibleHint()) {
                return null;
            }

            // The keys are checked one after another, so a single bundle can carry several
            // requests. cruise_opt true logs and toasts only if startCruise succeeds; false always
            // logs and stops.
            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    if (mLiveControlPresenter.startCruise()) {
                        //航迹
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    //航迹
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            }
            // A reconnect request repeats the first-play setup from init, shows loading on the
            // current channel and reconnects, but only once the surface exists. The play prompt is
            // cleared either way.
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showPlayPromptOnFloat(null, 0);
            }
            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                mLiveControlPresenter.startPlay();
            }

            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    private boolean mFocus = true;

    @Override
    public void onChannelAlertDialogClick(View view, int from) {
        if (view.getId() == R.id.dialog_confirm_btn) {
            // confirm needs no extra handling here
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 104, the microphone request from call(), is handled. A negative first result
        // means denied and opens the settings explanation dialog.
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            }
        }
    }

    private void showRecordDialog() {
        // Built and shown once, then given its text and colours. After that each call only shows
        // it again if hidden, and confirming opens the app's permission page.
        if (mRecordDialog == null) {
            mRecordDialog = new AlertDialog(getContext());
            mRecordDialog.show();
            mRecordDialog.titleTv.setVisibility(View.VISIBLE);
            mRecordDialog.titleTv.setText(getSourceString(SrcStringManager.SRC_preview_APP_record_permiddion));
            mRecordDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_preview_allow_audio_permission));
            mRecordDialog.contentTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_40_transparent));
            mRecordDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_13));
            mRecordDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mRecordDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mRecordDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mRecordDialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
            mRecordDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == CommonDialog.POSITIVE_ID) {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }
            });
        }

        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    @Override
    public void onPageChanged(int total, int row, int currentPage, int column) {
        super.onPageChanged(total, row, currentPage, column);
        // Turning the page clears the floating prompts and tells the config presenter the new
        // page, but only on the visible page.
        if (getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(currentPage);
        }
    }

    private void showDefinitionWindow(View view) {
        if (mDefinitionWindow == null) {
            // Built once with two fixed items: SD with value 1 and UHD with value 0, the same
            // numbering changeStream and key 9 use.
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            mDefinitionWindow.setTextType();
            mDefinitionWindow.showSelectLine(true);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 40));
            mDefinitionWindow.addHeight((int) DisplayUtil.dip2px(getContext(), 11));

            // The background is a nine-patch built from the decoded bitmap's chunk, with empty
            // padding.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.bravora.modulesrc.R.mipmap.icon_window_select);
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatchDrawable patchy = new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
            mDefinitionWindow.setBackground(patchy);

            List<MultiItemData> downdata = new ArrayList<>();

            MultiItemData data = new MultiItemData();
            data.setValue(1);
            data.setTitle(getSourceString(SrcStringManager.SRC_SD));
            downdata.add(data);

            data = new MultiItemData();
            data.setValue(0);
            data.setTitle(getSourceString(SrcStringManager.SRC_Preview_UHD));
            downdata.add(data);

            mDefinitionWindow.setData(downdata);
            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int mode) {
                    // needAnalysis is computed before changeStream, while getStreamType still
                    // returns the old stream. It decides whether the switch is logged.
                    boolean needAnalysis = mLiveControlPresenter.getStreamType() != data.getValue();
                    boolean isChange2UHD = mLiveControlPresenter.changeStream(data.getValue());
                    mViewHelper.setPressStatus(9, data.getValue() == 0, true);

                    if (isChange2UHD) {
                        showToast(data.getValue() == 0 ? SrcStringManager.SRC_play_changeUHD_alert
                                : SrcStringManager.SRC_preview_sd_mode_switch_success);
                    }

                    if (needAnalysis) {
                        getLogger().switchStream();
                    }

                    return false;
                }
            });
        }

        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        // Preselects the current stream and shifts the window up by half the anchor's height.
        mDefinitionWindow.show(view, 0, -(view.getHeight() / 2));
    }

    @Override
    public void onActionChange(int actionFlag) {
        // Every sensor action except 15, the stop action, is logged as PTZ control.
        if (actionFlag != 15) {
            mIDisplayView.getLogger().ptzControl();
        }

        // Sensor flags: 0 up, 1 down, 2 left, 3 right, 15 stop, and any other value is ignored.
        // onScroll numbers gestures differently.
        switch (actionFlag) {
            case 0:
                mPTZControlPresenter.moveUp();
                break;

            case 1:
                mPTZControlPresenter.moveDown();
                break;

            case 2:
                mPTZControlPresenter.moveLeft();
                break;

            case 3:
                mPTZControlPresenter.moveRight();
                break;

            case 15:
                mPTZControlPresenter.stop();
                break;

            default:
                break;
        }
    }

    private boolean mIsAlarm = false;
    /**
     * Icon and label views of the alarm button, found lazily in alarmCountdown and kept for reuse.
     */
    private ImageView mIvAlarmIcon;
    private TextView mTvAlarm;
    private CountDownTimer mAlarmCountdownTimer;

    private void sendAlarm() {
        // An alarm is sent only when no call is active or pending.
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
        }
    }

    private void alarmCountdown() {
        if (mIvAlarmIcon == null || mTvAlarm == null) {
            // The child view is found by using the alarm's index in the usual list as the index
            // among the recycler's children. If the alarm button is not in the list, nothing
            // happens and mIsAlarm stays false.
            int alarmIndex = mUsualFunctionList.indexOf(mViewHelper.getFunctionView(100));
            if (alarmIndex == -1) {
                return;
            }
            
            View itemView = mDisplayFunctionControlRv.getChildAt(alarmIndex);
            mIvAlarmIcon = itemView.findViewById(R.id.item_func_iv);
            mTvAlarm = itemView.findViewById(R.id.item_func_tv);
        }
        final int red = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c1, null);
        mIsAlarm = true;
        if (mAlarmCountdownTimer == null) {
            // A single 15-second timer ticking once per second is built once and restarted on each
            // alarm.
            mAlarmCountdownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // Each tick redraws the icon with the whole seconds left; for example, 14999
                    // ms shows "14". Ticks after detach are skipped.
                    mIvAlarmIcon.setImageBitmap(getAlarmCountdownIcon(mIvAlarmIcon.getWidth(), String.valueOf(millisUntilFinished / 1000)));
                    mTvAlarm.setTextColor(red);
                }

                @Override
                public void onFinish() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // When the timer runs out, the icon and colour are restored, the presenter
                    // cancels the alarm and the flag is cleared.
                    int normalColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null);
                    mIvAlarmIcon.setImageResource(R.mipmap.alarm_icon);
                    mTvAlarm.setTextColor(normalColor);
                    mLiveControlPresenter.cancelAlarm();
                    mIsAlarm = false;
                }
            };
        }

        mAlarmCountdownTimer.start();
    }

    private Bitmap getAlarmCountdownIcon(int width, String text) {
        int radius = width / 2;
        // Draws onto a square bitmap as wide as the icon view: a circle outline inset by 1 dp,
        // with the text inside.
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c1, null));
        paint.setStrokeWidth(DisplayUtil.dip2px(requireContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(radius, radius, radius - DisplayUtil.dip2px(requireContext(), 1), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtil.sp2px(requireContext(), 12));
        int txtWidth = (int) paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text horizontally with integer halving. For example, width 60 gives radius
        // 30, and text 15 px wide starts at x = 23. The baseline adds half the font height minus
        // its descent, so the glyphs sit centred on the radius.
        float fontX = radius - txtWidth / 2;
        float fontY = radius + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(text, fontX, fontY, paint);
        return bitmap;
    }

    private void showAlarmDialog() {
        // Built once and not cancelable. Confirm sends the alarm, and both buttons turn off future
        // tips, so isShowPreviewAlarmTips should lead straight to sendAlarm next time.
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            mAlarmTipsDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_Preview_open_alarm));
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17, 14, 17, 14);

            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    sendAlarm();
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View v) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean isButton) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }

    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showAllPTZLayout() {
    }

    @Override
    public void showHalfPTZLayout() {
    }

    @Override
    public void showHidePtzMoreLayout(boolean isShow) {
    }

    @Override
    public void showLowPowerBatteryDialog(String text, int channel) {
    }

}
