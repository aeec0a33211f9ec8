/*
 * Hosts the pan-tilt-zoom control strip under the live view: two horizontal rows of function
 * buttons taken from mViewHelper, a direction pad, zoom, focus and scale buttons, a child preset
 * fragment and a speed dialog. Button clicks go through onFunctionViewClicked to toggle methods
 * that keep at most one sub-panel (preset, adjust or more) open and move an indicator under the
 * active second-row button. Direction, zoom, focus and scale input goes to the
 * PTZControlContact.Presenter, whose results come back through the IView methods, and preset
 * results are passed on to the child fragment on the UI thread. Preset and speed-dialog states are
 * sent and received over ContactBridge under the "PTZ_CHANGE" tag, registered in init and
 * unregistered in onDestroyView. setPTZPresenter and setLiveView must be called before the view is
 * built, because initView and setUserVisibleHint use both without null checks.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemDialog;
import com.bravora.modulemain.dialog.SelfCheckDialog;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.JARemoteSensorV2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:云台控制父View
 */
public class PTZControlFragment extends DisplayFragment
        implements PTZControlContact.IView,
                DisplayFunctionRecyclerAdapter.FunctionViewStateListener, JARemoteSensorV2.RemoteSensorActionListener,
                ContactBridge.Bridge, View.OnTouchListener {

    /**
     * Bundle keys for ContactBridge; notifyPresetStatusChange writes them and onContactAvailable
     * reads them, so sender and receiver rely on these exact strings.
     */
    private static final String PTZ_PRESET_OPEN_KEY = "ptz_preset_open";
    private static final String PTZ_SPEED_OPEN_KEY = "ptz_speed_open";

    /**
     * First button row, backed by mPTZFunctionList and mPTZFunctionAdapter.
     */
    @BindView(R.id.display_ptz_control_rv)
    JARecyclerView mDisplayPtzControlRv;

    /**
     * Container the preset child fragment is added into; its visibility is the preset panel's open
     * state, read by every toggle, by closePtzSubPanel and by notifyPresetStatusChange.
     */
    @BindView(R.id.display_ptz_preset_fl)
    FrameLayout mDisplayPtzPresetFl;

    /**
     * Adjust panel; its visibility is the adjust state, and its width is the span updateIndicator
     * divides among the second-row buttons.
     */
    @BindView(R.id.display_ptz_adjust_sv)
    ScrollView mDisplayPtzAdjustSv;

    @BindView(R.id.display_ptz_adjust_zoom_tv)
    TextView mDisplayPtzAdjustZoomTv;

    @BindView(R.id.display_ptz_adjust_zoom_dec_iv)
    ImageView mDisplayPtzAdjustZoomDecIv;

    @BindView(R.id.display_ptz_adjust_zoom_sub_iv)
    ImageView mDisplayPtzAdjustZoomSubIv;

    @BindView(R.id.display_ptz_adjust_focus_tv)
    TextView mDisplayPtzAdjustFocusTv;

    @BindView(R.id.display_ptz_adjust_focus_dec_iv)
    ImageView mDisplayPtzAdjustFocusDecIv;

    @BindView(R.id.display_ptz_adjust_focus_sub_iv)
    ImageView mDisplayPtzAdjustFocusSubIv;

    @BindView(R.id.display_ptz_adjust_zoom_fl)
    FrameLayout mDisplayPtzAdjustZoomFl;

    @BindView(R.id.display_ptz_adjust_focus_fl)
    FrameLayout mDisplayPtzAdjustFocusFl;

    @BindView(R.id.display_ptz_adjust_scale_dec_iv)
    ImageView mDisplayPtzAdjustScaleDecIv;

    @BindView(R.id.display_ptz_adjust_scale_tv)
    TextView mDisplayPtzAdjustScaleTv;

    @BindView(R.id.display_ptz_adjust_scale_sub_iv)
    ImageView mDisplayPtzAdjustScaleSubIv;

    /**
     * Direction pad; its actions arrive in onActionChange.
     */
    @BindView(R.id.display_ptz_control_sensor_v)
    JARemoteSensorV2 mDisplayPtzControlSensorV;

    /**
     * Indicator placed under the active second-row button by updateIndicator; it is set INVISIBLE
     * whenever a panel closes and while it is being repositioned.
     */
    @BindView(R.id.display_ptz_control_iv)
    ImageView mDisplayPtzControlIv;

    /**
     * Second button row, backed by mPTZFunction2List and mPTZFunction2Adapter.
     */
    @BindView(R.id.display_ptz_control2_rv)
    JARecyclerView mDisplayPtzControl2Rv;

    /**
     * Value of the "high" entry in the speed dialog; the other entries use 6 and 3.
     */
    public static final int MAX_PTZ_SPEED_VALUE = 8;

    /**
     * Items of the two rows. Lookups use indexOf(mViewHelper.getFunctionView(key)), so they find
     * an entry only when it equals what getFunctionView returns for that key.
     */
    private final List<FunctionViewInfo> mPTZFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mPTZFunction2List = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mPTZFunctionAdapter; // 云台功能1视图
    private DisplayFunctionRecyclerAdapter mPTZFunction2Adapter;// 云台功能2视图
    private MultiItemDialog mPTZSpeedDialog;                    // 调整速度dialog

    /**
     * Created on the first opening of the preset panel and null until then; after a recreation it
     * is null again, which is why initView removes the restored fragment.
     */
    private DisplayFragment mPTZPresetFragment;                 // 预置位Fragment
    /**
     * Same object as mPTZPresetFragment, held through its view interface so presenter results can
     * be forwarded to it.
     */
    private PTZControlContact.IView mPresetView;                // 预置位View
    private LiveControlContact.IView mLiveView;                 // 音视频控制界面

    /**
     * Consumed once in initView and then cleared.
     */
    private boolean mRestore;                                   // 界面是否从保存的状态恢复
    /**
     * Set from outside through setPTZClick; with isSingleDev it decides whether panels start open:
     * multi-device always, single device only once this is true.
     */
    private boolean isPTZClick;                                 // 云台按钮是否点击过

    private CommonCheckDialog mEnableGestureTipsDialog;         // 开启PTZ手势提示
    private SelfCheckDialog mSelfCheckDialog;
    /**
     * Only used to delay the self-check dialog's dismissal by 500 ms.
     */
    private Handler mHandler = new Handler();

    /**
     * True when the device is not a C-chip one and supports cruise or self-check; the first row
     * then shows key 93 in the slot that otherwise holds key 51. Recomputed on every channel
     * change.
     */
    private boolean mSupportMore = false;
    /**
     * Cleared for good by unbindPTZAdjustFunction; initView and setUserVisibleHint read it to
     * decide whether key 54 and the adjust panel are used.
     */
    private boolean mSupportAdjust = true;

    private MyGestureListener mMyGestureListener;
    private GestureDetector mGesDetector;
    /**
     * Id of the scale button last touched, stored in onTouch before the gesture detector runs so
     * MyGestureListener can tell the two buttons apart.
     */
    private int mScaleViewID;

    /**
     * Called with a null dialog argument by key 45 and by back while visible.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_ptz_ctrl_layout;
    }

    @Override
    protected void addPresenters() {
        // Registers whatever presenter setPTZPresenter stored, so that setter has to run first.
        addToPresenters(mPTZControlPresenter);
    }

    private PTZControlContact.Presenter mPTZControlPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded so initView can remove a preset fragment the FragmentManager recreated from
        // saved state.
        mRestore = savedInstanceState != null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {
        initView();
        // Paired with ContactBridge.unregister in onDestroyView; from here on onContactAvailable
        // can be called.
        ContactBridge.register(this);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed and dropped with the view, so the next showPtzGestureTipsDialog
        // builds a new one against a live context.
        if (mEnableGestureTipsDialog != null) {
            if (mEnableGestureTipsDialog.isShowing()) {
                mEnableGestureTipsDialog.dismiss();
            }
            mEnableGestureTipsDialog = null;
        }
        super.onDestroyView();
        ContactBridge.unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a multi-device presenter makes this true whether or not the button was clicked;
        // a single device makes it true only once isPTZClick() is set.
        boolean ptzAvailable = !mPTZControlPresenter.isSingleDev() || isPTZClick();
        if (isVisibleToUser) {
            // Becoming visible in more mode: half layout, key 93 pressed to match availability,
            // more layout shown if available. Otherwise, with adjust supported on a non-C-chip
            // device, the full layout and adjust panel open only when available.
            if (mSupportMore) {
                mLiveView.showHalfPTZLayout();
                mViewHelper.setPressStatus(93, ptzAvailable, true);
                // updateIndicator returns without moving when indexOf gives -1.
                updateIndicator(mPTZFunction2List.indexOf(mViewHelper.getFunctionView(93)),
                        mPTZFunction2List.size());
                mLiveView.showHidePtzMoreLayout(ptzAvailable);
            } else if (!isCChipDevice() && mSupportAdjust) {
                if (ptzAvailable) {
                    mLiveView.showAllPTZLayout();
                }
                mViewHelper.setPressStatus(54, ptzAvailable, true);
                updateIndicator(mPTZFunction2List.indexOf(mViewHelper.getFunctionView(54)),
                        mPTZFunction2List.size());
                setPtzAdjustPlanVisibility(ptzAvailable ? View.VISIBLE : View.GONE);
            }
        } else {
            // Null checks because this callback can run before ButterKnife has bound the views.
            if (mDisplayPtzPresetFl != null) {
                mDisplayPtzPresetFl.setVisibility(View.GONE);
            }
            // Hiding unpresses the preset button and hides the indicator whatever panel was open.
            mViewHelper.setPressStatus(48, false, true);

            if (mDisplayPtzControlIv != null) {
                mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            }

            if (!isCChipDevice()) {
                if (mSupportMore) {
                    setPtzAdjustPlanVisibility(View.GONE);
                } else {
                    mViewHelper.setPressStatus(93, false, true);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the switch to landscape broadcasts state and closes the speed dialog and more
        // layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The speed-dialog flag is read before the dismiss below, otherwise it would always be
            // sent as false.
            notifyPresetStatusChange(mPTZSpeedDialog != null && mPTZSpeedDialog.isShowing());
            if (mPTZSpeedDialog != null && mPTZSpeedDialog.isShowing()) {
                mPTZSpeedDialog.dismiss();
            }

            if (mLiveView.ptzMoreLayoutIsShowing()) {
                mLiveView.showHidePtzMoreLayout(false);
                mViewHelper.setPressStatus(93, false, true);
            }
        }
    }

    private void initView() {
        // Screen width drives the auto layout of both rows.
        Size viewSize = getScreenSize();
        // 第一行云台功能
        mPTZFunctionList.add(mViewHelper.getFunctionView(45));
        mPTZFunctionList.add(mViewHelper.getFunctionView(0));
        // Indicator target in the second row: the key 0 entry, replaced by key 54 when adjust is
        // supported on a non-C-chip device.
        FunctionViewInfo defaultIndicatorView = mViewHelper.getFunctionView(0); // 指示器
        if (!isCChipDevice()) {
            if (mSupportAdjust) {
                defaultIndicatorView = mViewHelper.getFunctionView(54);
            }
            // The third first-row slot is key 93 when cruise or self-check is supported, otherwise
            // key 51.
            if (mPTZControlPresenter.isSupportSelfCheck() || mPTZControlPresenter.isSupportCruise()) {
                mSupportMore = true;
                FunctionViewInfo moreView = mViewHelper.getFunctionView(93);
                // Not yet clicked: pressed only for a multi-device presenter; once clicked: always
                // pressed.
                if (!isPTZClick()) {
                    moreView.setPressed(!mPTZControlPresenter.isSingleDev());
                } else {
                    moreView.setPressed(true);
                }
                mPTZFunctionList.add(moreView);  // 更多
            } else {
                mSupportMore = false;
                mPTZFunctionList.add(mViewHelper.getFunctionView(51)); // 调整速度
                if (mSupportAdjust) {
                    if (!isPTZClick()) {
                        defaultIndicatorView.setPressed(!mPTZControlPresenter.isSingleDev());
                        // An unpressed adjust button toggles the adjust panel here. This runs
                        // before the second row is filled, so the toggle's updateIndicator call
                        // sees an empty list and does nothing.
                        if (!defaultIndicatorView.isPressed()) {
                            togglePTZAdjustPanel();
                        }
                    } else {
                        defaultIndicatorView.setPressed(true);
                    }
                }
            }
            // 第二行云台功能
            mPTZFunction2List.add(mViewHelper.getFunctionView(48));        // 预置位
        } else {
            // C-chip devices get key 0 in the third first-row slot and as the indicator target,
            // with no preset, more or adjust buttons.
            defaultIndicatorView = mViewHelper.getFunctionView(0);
            mPTZFunctionList.add(mViewHelper.getFunctionView(0));
        }
        // Second row ends up as [48, 0, indicator] on non-C-chip devices, e.g. [48, 0, 54] with
        // adjust, and [0, 0] on C-chip devices.
        mPTZFunction2List.add(mViewHelper.getFunctionView(0));
        mPTZFunction2List.add(defaultIndicatorView); // 调整

        // Both adapters are set up the same way: view type 2, auto layout over the screen width,
        // this fragment as click listener.
        mPTZFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mPTZFunctionAdapter.setViewType(2);
        mPTZFunctionAdapter.setAutoLayout(1, viewSize.getWidth());
        mPTZFunctionAdapter.setFunctionViewStateListener(this);
        mPTZFunctionAdapter.setData(mPTZFunctionList);

        mPTZFunction2Adapter = new DisplayFunctionRecyclerAdapter(getContext());
        mPTZFunction2Adapter.setViewType(2);
        mPTZFunction2Adapter.setAutoLayout(1, viewSize.getWidth());
        mPTZFunction2Adapter.setFunctionViewStateListener(this);
        mPTZFunction2Adapter.setData(mPTZFunction2List);

        mDisplayPtzControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayPtzControlRv.setAdapter(mPTZFunctionAdapter);

        mDisplayPtzControl2Rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayPtzControl2Rv.setAdapter(mPTZFunction2Adapter);

        // Binding both adapters lets mViewHelper.setPressStatus and bindView refresh buttons in
        // either row.
        mViewHelper.bindAdapter2View(mPTZFunctionAdapter);
        mViewHelper.bindAdapter2View(mPTZFunction2Adapter);

        mDisplayPtzAdjustZoomTv.setText(SrcStringManager.SRC_preview_ptz_optical_zoom);
        mDisplayPtzAdjustZoomDecIv.setImageResource(R.mipmap.narrow_normal_icon);
        mDisplayPtzAdjustZoomSubIv.setImageResource(R.mipmap.expand_normal_icon);

        mDisplayPtzAdjustFocusTv.setText(SrcStringManager.SRC_preview_ptz_manual_focus);
        mDisplayPtzAdjustFocusDecIv.setImageResource(R.mipmap.narrow_normal_icon);
        mDisplayPtzAdjustFocusSubIv.setImageResource(R.mipmap.expand_normal_icon);

        mDisplayPtzAdjustScaleTv.setText(SrcStringManager.SRC_preview_ptz_electronic_zoom);
        mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.none_add_normal_icon);
        mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.add_normal_icon);

        // The scale buttons get their touches through onTouch and a GestureDetector instead of
        // @OnTouch, so taps and long presses lead to different scale steps.
        mMyGestureListener = new MyGestureListener();
        mGesDetector = new GestureDetector(mDisplayPtzAdjustScaleDecIv.getContext(), mMyGestureListener);
        mDisplayPtzAdjustScaleSubIv.setOnTouchListener(this);
        mDisplayPtzAdjustScaleDecIv.setOnTouchListener(this);

        mDisplayPtzControlSensorV.setListener(this);
        mDisplayPtzControlSensorV.setBackground(com.bravora.commonutils.R.mipmap.yuntai_bottom_show_icon);

        // More mode starts with the more layout shown when clicked or multi-device, the half
        // layout, and the adjust panel hidden.
        if (mSupportMore) {
            if (isPTZClick()) {
                mLiveView.showHidePtzMoreLayout(true);
            } else {
                mLiveView.showHidePtzMoreLayout(!mPTZControlPresenter.isSingleDev());
            }
            mLiveView.showHalfPTZLayout();
            setPtzAdjustPlanVisibility(View.GONE);
        }
        if (isCChipDevice()) {
            setPtzAdjustPlanVisibility(View.GONE);
            mLiveView.showHalfPTZLayout();
        }

        // The indicator goes under key 93 in more mode, otherwise under the default target; C-chip
        // devices get no indicator.
        if (!isCChipDevice()) {
            updateIndicator(mPTZFunction2List.indexOf(
                    mSupportMore ? mViewHelper.getFunctionView(93) : defaultIndicatorView), mPTZFunction2List.size());
        }

        // After recreation the FragmentManager restores the preset fragment under the "#1" tag
        // while mPTZPresetFragment is null; removing it stops togglePTZPresetPanel adding a second
        // one into the same container.
        if (mRestore) {
            mRestore = false;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(PTZPresetFragment.class.getSimpleName() + "#1");
            if (fragment != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), fragment);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored first because the detector's callbacks read it to pick the button.
        mScaleViewID = v.getId();
        mGesDetector.onTouchEvent(event);
        // Up or cancel always restores the icon and stops scaling, whether the gesture was a tap
        // or a long press; returning true keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mMyGestureListener.onUp();
        }
        return true;
    }

    @Override
    public boolean back(boolean isAutoCall) {
        // While visible, back goes to the dismiss listener and false is returned without calling
        // super; when hidden, super decides.
        if (getUserVisibleHint()) {
            if (mOnDismissListener != null) {
               mOnDismissListener.onDismiss(null);
            }
            return false;
        }
        return super.back(isAutoCall);
    }

    public void setLiveView(LiveControlContact.IView liveView) {
        mLiveView = liveView;
    }

    public void setPTZPresenter(PTZControlContact.Presenter presenter) {
        mPTZControlPresenter = presenter;
    }

    public void setPTZClick(boolean ptzClick) {
        isPTZClick = ptzClick;
    }

    public boolean isPTZClick() {
        return isPTZClick;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    // ------------------------------------------------- StreamViewFragment Callback -------------------------------------------------------------

    @Override
    public void onSelectScreenChanged(boolean itemChange, int screenId, int channel) {
        // The presenter switches channel before the capability checks below, so they are read for
        // the new channel.
        mPTZControlPresenter.selectChannel(channel);
        if (mPTZPresetFragment != null) {
            mPTZPresetFragment.onSelectScreenChanged(itemChange, screenId, channel);
        }
        // More mode is recomputed and the first-row slot swapped in place between key 51 and key
        // 93 at the same index. Example: [45, 0, 51] on a channel with cruise becomes [45, 0, 93];
        // nothing changes when the needed key is already there.
        mSupportMore = !isCChipDevice() && (mPTZControlPresenter.isSupportCruise() || mPTZControlPresenter.isSupportSelfCheck());
        if (!isCChipDevice()) {
            int morePosition = mPTZFunctionList.indexOf(mViewHelper.getFunctionView(93));
            int speedPosition = mPTZFunctionList.indexOf(mViewHelper.getFunctionView(51));
            if (mSupportMore) {
                if (morePosition < 0 && speedPosition >= 0) {
                    mPTZFunctionList.remove(speedPosition);
                    mPTZFunctionList.add(speedPosition, mViewHelper.getFunctionView(93));
                    mPTZFunctionAdapter.notifyDataSetChanged();
                }
                // In more mode the more button is unpressed after every channel switch.
                mViewHelper.setPressStatus(93, false, true);
            } else {
                if (speedPosition < 0 && morePosition >= 0) {
                    mPTZFunctionList.remove(morePosition);
                    mPTZFunctionList.add(morePosition, mViewHelper.getFunctionView(51));
                    mPTZFunctionAdapter.notifyDataSetChanged();
                }
            }
        }
        // When PTZ is available, all open sub-panels and dialogs are closed on a channel switch.
        if (!mPTZControlPresenter.isSingleDev() || isPTZClick()) {
            closePtzSubPanel();
        }
    }

    // ----------------------------------------- DisplayFunctionRecycler Callback --------------------------------------------------------------

    @Override
    public void onFunctionViewLayout(View v, FunctionViewInfo functionViewInfo, int position) {

    }

    /**
     * 云台控制条功能按钮的点击回调
     * @return <code>true</code> 事件被处理了
     */
    @Override
    public boolean onFunctionViewClicked(View v, FunctionViewInfo functionViewInfo, int position) {
        // Keys 51, 48, 93 and 54 return false while the fragment is not visible to the user, and
        // 93 also on C-chip devices; every other case returns true.
        switch (functionViewInfo.getKey()) {
            case 45: // 返回
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(null);
                }
                break;
            case 51: // 调整速度
                if (!getUserVisibleHint()) {
                    return false;
                }
                showPTZSpeedControlDialog();
                break;
            case 48: // 预置位
                if (!getUserVisibleHint()) {
                    return false;
                }
                togglePTZPresetPanel();
                break;

            case 93: // 更多
                if (isCChipDevice() || !getUserVisibleHint()) {
                    return false;
                }
                togglePTZMorePanel();
                break;
            case 54: // 调整
                if (!getUserVisibleHint()) {
                    return false;
                }
                togglePTZAdjustPanel();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo functionViewInfo, int position, MotionEvent event) {
        return false;
    }

    // -------------------------------------------- RemoteSensor Callback ----------------------------------------------------------------------

    @OnClick(R.id.display_ptz_control_bg_iv)
    void onPTZAreaClicked() {

    }

    @Override
    public void onActionChange(int action) {
        // 15: 松开/无效区域
        if (action != 15) {
            // Every action except 15 is logged as PTZ use.
            mIDisplayView.getLogger().ptzControl();
        }

        // Actions 0 to 3 start a move in one direction that lasts until action 15 stops it; other
        // codes are ignored.
        switch (action) {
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
            default:break;
        }
    }

    /** 监听PTZ调整视图的Touch事件 */
    @OnTouch({R.id.display_ptz_adjust_zoom_sub_iv, R.id.display_ptz_adjust_zoom_dec_iv,
              R.id.display_ptz_adjust_focus_sub_iv, R.id.display_ptz_adjust_focus_dec_iv})
    boolean onPTZAdjustTouch(View v, MotionEvent event) {
        // Press and hold: down starts a continuous zoom or focus and shows the pressed icon, up or
        // cancel restores the icon and sends stop.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIDisplayView.getLogger().ptzControl();
                // Keeps ancestors from taking the gesture, which would send CANCEL and stop the
                // zoom or focus early; up or cancel lifts this again through the button's own
                // parent.
                getView().getParent().requestDisallowInterceptTouchEvent(true);
                if (v.getId() == R.id.display_ptz_adjust_zoom_dec_iv) {           // zoom out
                    mPTZControlPresenter.zoomOut();
                    mDisplayPtzAdjustZoomDecIv.setImageResource(R.mipmap.narrow_click_icon);
                } else if (v.getId() == R.id.display_ptz_adjust_zoom_sub_iv) {      // zoom in
                    mPTZControlPresenter.zoomIn();
                    mDisplayPtzAdjustZoomSubIv.setImageResource(R.mipmap.expand_click_icon);
                } else if (v.getId() == R.id.display_ptz_adjust_focus_dec_iv) {    // focusFar
                    mPTZControlPresenter.focusFar();
                    mDisplayPtzAdjustFocusDecIv.setImageResource(R.mipmap.narrow_click_icon);
                } else if (v.getId() == R.id.display_ptz_adjust_focus_sub_iv) {    // focusNear
                    mPTZControlPresenter.focusNear();
                    mDisplayPtzAdjustFocusSubIv.setImageResource(R.mipmap.expand_click_icon);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:     // stop
                if (v.getId() == R.id.display_ptz_adjust_zoom_dec_iv) {           // zoom out
                    mDisplayPtzAdjustZoomDecIv.setImageResource(R.mipmap.narrow_normal_icon);
                    mPTZControlPresenter.stop();
                } else if (v.getId() == R.id.display_ptz_adjust_zoom_sub_iv) {      // zoom in
                    mDisplayPtzAdjustZoomSubIv.setImageResource(R.mipmap.expand_normal_icon);
                    mPTZControlPresenter.stop();
                } else if (v.getId() == R.id.display_ptz_adjust_focus_dec_iv) {    // focusFar
                    mDisplayPtzAdjustFocusDecIv.setImageResource(R.mipmap.narrow_normal_icon);
                    mPTZControlPresenter.stop();
                } else if (v.getId() == R.id.display_ptz_adjust_focus_sub_iv) {    // focusNear
                    mDisplayPtzAdjustFocusSubIv.setImageResource(R.mipmap.expand_normal_icon);
                    mPTZControlPresenter.stop();
                }
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Always true so the move, up and cancel events of the same gesture reach this method.
        return true;
    }

    // --------------------------------------- Private Method --------------------------------------------------------------------------------

    /** 切换预置位面板：进入/退出 */
    private void togglePTZPresetPanel() {
        // Closing hides the container, shrinks to half layout, hides the indicator and tells the
        // child it is hidden. Opening shows the full layout, creates and adds the child on first
        // use (allowing state loss), otherwise re-shows it, then moves the indicator under key 48.
        if (mDisplayPtzPresetFl.getVisibility() == View.VISIBLE) {
            mDisplayPtzPresetFl.setVisibility(View.GONE);
            mLiveView.showHalfPTZLayout();
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            mPTZPresetFragment.setUserVisibleHint(false);
        } else {
            mDisplayPtzPresetFl.setVisibility(View.VISIBLE);
            mLiveView.showAllPTZLayout();

            if (mPTZPresetFragment == null) {
                PTZPresetFragment fragment = new PTZPresetFragment();
                fragment.setIDisplayView(mIDisplayView);
                fragment.setPTZPresenter(mPTZControlPresenter);
                mPresetView = fragment;
                mPTZPresetFragment = fragment;

                ActivityUtils.addFragmentToActivityStateLoss(getChildFragmentManager(), fragment,
                        R.id.display_ptz_preset_fl, PTZPresetFragment.class.getSimpleName() + "#1");
                Log.i("TAG", "togglePTZPresetPanel: " + mDisplayPtzPresetFl.getMeasuredHeight());
            } else {
                mPTZPresetFragment.setUserVisibleHint(true);
            }
            updateIndicator(mPTZFunction2List.indexOf(mViewHelper.getFunctionView(48)), mPTZFunction2List.size());
        }
        // Opening or closing presets always closes the adjust and more panels, so no two panels
        // stay open together.
        setPtzAdjustPlanVisibility(View.GONE);
        if (mLiveView.ptzMoreLayoutIsShowing()) {
            mLiveView.showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(93, false, true);
        }
    }

    /** 切换PTZ调整面板 */
    private void togglePTZAdjustPanel() {
        // Closing shrinks to half layout and hides the indicator; opening shows the full layout
        // and points the indicator at key 54. Preset and more panels are then closed.
        if (mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE) {
            mDisplayPtzAdjustSv.setVisibility(View.GONE);
            mLiveView.showHalfPTZLayout();
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
        } else {
            mDisplayPtzAdjustSv.setVisibility(View.VISIBLE);
            mLiveView.showAllPTZLayout();
            updateIndicator(mPTZFunction2List.indexOf(mViewHelper.getFunctionView(54)), mPTZFunction2List.size());
        }
        if (mDisplayPtzPresetFl.getVisibility() != View.GONE) {
            mPTZPresetFragment.setUserVisibleHint(false);
            mDisplayPtzPresetFl.setVisibility(View.GONE);
            mViewHelper.setPressStatus(48, false, true);
        }
        if (mLiveView.ptzMoreLayoutIsShowing()) {
            mLiveView.showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(93, false, true);
        }
    }

    /** 切换PTZ更多面板 */
    private void togglePTZMorePanel() {
        // Opening keeps the half layout and hides the indicator, then points it at key 93; the
        // preset and adjust panels close either way.
        if (mLiveView.ptzMoreLayoutIsShowing()) {
            mLiveView.showHidePtzMoreLayout(false);
        } else {
            mLiveView.showHalfPTZLayout();
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            mLiveView.showHidePtzMoreLayout(true);
            updateIndicator(mPTZFunction2List.indexOf(mViewHelper.getFunctionView(93)), mPTZFunction2List.size());
        }
        if (mDisplayPtzPresetFl.getVisibility() != View.GONE) {
            mPTZPresetFragment.setUserVisibleHint(false);
            mDisplayPtzPresetFl.setVisibility(View.GONE);
            mViewHelper.setPressStatus(48, false, true);
        }
        setPtzAdjustPlanVisibility(View.GONE);
    }

    /** 设置PTZ调整面板的可见隐藏，同时更新调整按钮的按下状态 */
    private void setPtzAdjustPlanVisibility(int visibility) {
        // Only a real change updates the view and key 54's press state; the null check covers
        // calls before views are bound.
        if (mDisplayPtzAdjustSv != null && mDisplayPtzAdjustSv.getVisibility() != visibility) {
            mDisplayPtzAdjustSv.setVisibility(visibility);
            mViewHelper.setPressStatus(54, visibility == View.VISIBLE, true);
        }
    }

    @Override
    public void showPresetResult(List<PTZPreset> presets, String path) {
        // Presenter callbacks are posted to the UI thread before they reach the preset view.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPresetView.showPresetResult(presets, path);
            }
        });
    }

    @Override
    public void showNewPresetCapture(boolean isSuccess, String savePath) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPresetView.showNewPresetCapture(isSuccess, savePath);
            }
        });

    }

    @Override
    public void showHideSelfCheck(boolean show) {
        // Show creates the dialog once and reuses it. Hide waits 500 ms, then dismisses it and
        // shows the success toast only if it is still showing, so a hide with no open dialog shows
        // no toast.
        if (show) {
            if (mSelfCheckDialog == null) {
                mSelfCheckDialog = new SelfCheckDialog(requireContext());
            }
            mSelfCheckDialog.show();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSelfCheckDialog != null && mSelfCheckDialog.isShowing()) {
                        mSelfCheckDialog.dismiss();
                        JAIconToast.show(requireContext(), R.mipmap.yt_success_icon, SrcStringManager.SRC_devicesetting_camera_calibration);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void showSpeedLevelDialog() {
        showPTZSpeedControlDialog();
    }

    public void showPtzGestureTipsDialog(View.OnClickListener listener) {
        // An open dialog is dismissed first. If one already exists it is re-shown with the
        // checkbox reset; otherwise a new one is built, shown, made non-cancelable and filled in
        // after show().
        if (mEnableGestureTipsDialog != null && mEnableGestureTipsDialog.isShowing()) {
            mEnableGestureTipsDialog.dismiss();
        }
        if (mEnableGestureTipsDialog == null) {
            mEnableGestureTipsDialog = new CommonCheckDialog(requireContext());
            mEnableGestureTipsDialog.show();
            mEnableGestureTipsDialog.setCancelable(false);
            mEnableGestureTipsDialog.setCanceledOnTouchOutside(false);
            mEnableGestureTipsDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mEnableGestureTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
            mEnableGestureTipsDialog.setCheckMargins(18, 18, 13);
            mEnableGestureTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mEnableGestureTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mEnableGestureTipsDialog.setTitleTopMargin(9);
            mEnableGestureTipsDialog.mContentTv.setText(SrcStringManager.SRC_preview_camera_sliding_screen_opening);
            mEnableGestureTipsDialog.mContentTv.setGravity(Gravity.START);
            mEnableGestureTipsDialog.setContentMargins(17, 15, 17, 15);
            // Confirm enables the gesture in the presenter and then calls the caller's listener;
            // on dismiss a checked box asks the presenter never to show the tip again, using the
            // dialog's own getChecked rather than the isCheck argument.
            mEnableGestureTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mPTZControlPresenter.setPtzGestureEnable();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isCheck) {
                    if (mEnableGestureTipsDialog.getChecked()) {
                        mPTZControlPresenter.neverTipsGestureEnable();
                    }
                }
            });
        } else {
            mEnableGestureTipsDialog.setChecked(false);
            mEnableGestureTipsDialog.show();
        }
    }

    @Override
    public void updatePtzGesture(boolean enable) {
        mLiveView.updatePtzGesture(enable);
    }

    @Override
    public void updatePtzGuard(int position, boolean isClick) {
        if (mPresetView != null) {
            mPresetView.updatePtzGuard(position, isClick);
        }
    }

    @Override
    public void unbindPTZAdjustFunction() {
        // Adjust is disabled for good: key 54 in the second row is replaced by key 0 through
        // bindView, and the panel is closed if open.
        mSupportAdjust = false;
        FunctionViewInfo info = mViewHelper.getFunctionView(54);
        int adjustPosition = mPTZFunction2List.indexOf(info);
        if (adjustPosition >= 0) {
            mViewHelper.bindView(0, mPTZFunction2List, adjustPosition, true, true, mPTZFunction2Adapter);
        }
        if (mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE) {
            togglePTZAdjustPanel();
        }
    }

    @Override
    public void configHorizontalPTZ() {
        mDisplayPtzControlSensorV.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mDisplayPtzControlSensorV.useAsUpAndDown();
    }

    @Override
    public void notSupportPTZAF() {
        // Only the zoom and focus rows are hidden; electronic scale stays.
        mDisplayPtzAdjustZoomFl.setVisibility(View.GONE);
        mDisplayPtzAdjustFocusFl.setVisibility(View.GONE);
    }

    @Override
    public void updateSpeedDialog(int speed) {
        // Moves the dialog's selection to the given speed; nothing happens before the dialog
        // exists.
        if (mPTZSpeedDialog != null) {
            mPTZSpeedDialog.setPositionViaValue(speed);
        }
    }

    /** 显示调整速度的弹窗 */
    protected final void showPTZSpeedControlDialog() {
        // Built once with the entries high = 8, centre = 6, low = 3. A click sends the entry's
        // value to the presenter and the logger.
        if (mPTZSpeedDialog == null) {
            mPTZSpeedDialog = new MultiItemDialog(getContext(), 111);
            mPTZSpeedDialog.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData item, int type) {
                    mPTZControlPresenter.setSpeed(item.getValue());
                    mIDisplayView.getLogger().pTZRate(item.getValue());
                    return false;
                }
            });
            mPTZSpeedDialog.show();
            mPTZSpeedDialog.mTitleTv.setText(SrcStringManager.SRC_play_PTZ_speed_grade);
            mPTZSpeedDialog.enableCancelButton();
            mPTZSpeedDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.src_c1));

            List<MultiItemData> speedList = new ArrayList<>();
            MultiItemData first = new MultiItemData();
            first.setValue(MAX_PTZ_SPEED_VALUE);
            first.setTitle(getSourceString(SrcStringManager.SRC_high));
            speedList.add(first);
            MultiItemData second = new MultiItemData();
            second.setValue(6);
            second.setTitle(getSourceString(SrcStringManager.SRC_centre));
            speedList.add(second);
            MultiItemData third = new MultiItemData();
            third.setValue(3);
            third.setTitle(getSourceString(SrcStringManager.SRC_low));
            speedList.add(third);
            mPTZSpeedDialog.setData(speedList);
        }
        // configSpeed is called on every open, even if the dialog is already showing.
        mPTZControlPresenter.configSpeed();
        if (!mPTZSpeedDialog.isShowing()) {
            mPTZSpeedDialog.show();
        }
    }

    /** 将指示器移动到第二行对应功能按钮的位置 */
    private void updateIndicator(final int position, final int size) {
        // Rejects a missing key (index -1), an index outside the row, or an unbound view.
        if (position < 0 || size < 0 || position >= size || mDisplayPtzControlIv == null) { return; }
        mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
        // Posted so the widths are measured; with either width still zero it returns and the
        // indicator stays hidden.
        mDisplayPtzControlIv.post(new Runnable() {
            @Override
            public void run() {
                int ivWidth = mDisplayPtzControlIv.getWidth();
                int viewWidth = mDisplayPtzAdjustSv.getWidth();
                if (ivWidth <= 0 || viewWidth <= 0) { return; }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        mDisplayPtzControlIv.getLayoutParams();
                if (layoutParams != null) {
                    // Centres the indicator on the slot. Example: viewWidth 900, size 3, position
                    // 2, ivWidth 40 gives 300 * 2.5 - 20 = 730. viewWidth / size is integer
                    // division, so 1000 / 3 gives 333.
                    int margin = (int) ((viewWidth / size ) * (position + 0.5f) - ivWidth / 2.f);
                    layoutParams.setMarginStart(margin);
                    mDisplayPtzControlIv.setLayoutParams(layoutParams);
                    mDisplayPtzControlIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void notifyPresetStatusChange(boolean isSpeedDialogOpen) {
        // Sends the current preset visibility and the given speed flag through
        // ContactBridge.sendByStick; onContactAvailable reads the same keys.
        Bundle bundle = new Bundle();
        bundle.putBoolean(PTZ_PRESET_OPEN_KEY, mDisplayPtzPresetFl.getVisibility() == View.VISIBLE);
        bundle.putBoolean(PTZ_SPEED_OPEN_KEY, isSpeedDialogOpen);
        ContactBridge.sendByStick(this, bundle);
    }

    private void closePtzSubPanel() {
        // Each open panel is closed through its own toggle and its button unpressed with false as
        // the last argument; then the speed and self-check dialogs are dismissed.
        if (mLiveView.ptzMoreLayoutIsShowing()) {
            togglePTZMorePanel();
            mViewHelper.setPressStatus(93, false, false);
        }

        if (mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE) {
            togglePTZAdjustPanel();
            mViewHelper.setPressStatus(54, false, false);
        }

        if (mDisplayPtzPresetFl.getVisibility() == View.VISIBLE) {
            togglePTZPresetPanel();
            mViewHelper.setPressStatus(48, false, false);
        }

        if (mPTZSpeedDialog != null && mPTZSpeedDialog.isShowing()) {
            mPTZSpeedDialog.dismiss();
        }

        if (mSelfCheckDialog != null && mSelfCheckDialog.isShowing()) {
            mSelfCheckDialog.dismiss();
        }

    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey(PTZ_PRESET_OPEN_KEY)) {
            boolean isOpen = bundle.getBoolean(PTZ_PRESET_OPEN_KEY, false);

            // Acts only when the requested state differs from the current one. The toggle is
            // posted to the container and skipped if the fragment has been detached or is being
            // removed, while the preset button's press state changes at once.
            if (isOpen != (mDisplayPtzPresetFl.getVisibility() == View.VISIBLE)) {
                mDisplayPtzPresetFl.post(() -> {
                    // Fragment判断是否还保持存活
                    if (!isDetached() && !isRemoving()) {
                        togglePTZPresetPanel();
                    }
                });
                mViewHelper.setPressStatus(48, isOpen, false);
            }
        }

        if (bundle.containsKey(PTZ_SPEED_OPEN_KEY)) {
            boolean isOpen = bundle.getBoolean(PTZ_SPEED_OPEN_KEY, false);

            if (isOpen) {
                showPTZSpeedControlDialog();
            } else {
                if (mPTZSpeedDialog != null && mPTZSpeedDialog.isShowing()) {
                    mPTZSpeedDialog.dismiss();
                }
            }
        }
        // A false "bundle_enable_state" closes every sub-panel and dialog; true changes nothing.
        if (bundle.containsKey("bundle_enable_state")) {
            boolean isCanUse = bundle.getBoolean("bundle_enable_state");
            if (!isCanUse) {
                closePtzSubPanel();
            }
        }
        return null;
    }

    @Override
    public String bridgeTag() {
        // Tag ContactBridge uses for this fragment.
        return "PTZ_CHANGE";
    }

    private boolean isCChipDevice() {
        return mPTZControlPresenter.isCChipDevice();
    }

    /**
     * 自定义手势监听
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Time of the last accepted tap; starts at 0, so the first tap is always accepted.
         */
        private long mLastSingleTapUp;

        /**
         * Long press scales out by 0.1 on the decrease button and scales in on any other id; onUp
         * later stops it.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (mScaleViewID == R.id.display_ptz_adjust_scale_dec_iv) {
                mPTZControlPresenter.scaleOut(0.1F);
                mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.none_add_click_icon);
            } else {
                mPTZControlPresenter.scaleIn(0.1F);
                mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.add_click_icon);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps within 450 ms of the last accepted one are dropped. Example: accepted at 1000
            // ms, a tap at 1300 ms is ignored and one at 1500 ms is accepted. Accepted taps scale
            // by 1.
            if (System.currentTimeMillis() - mLastSingleTapUp >= 450) {
                if (mScaleViewID == R.id.display_ptz_adjust_scale_dec_iv) {
                    mPTZControlPresenter.scaleOut(1f);
                    mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.none_add_click_icon);
                } else {
                    mPTZControlPresenter.scaleIn(1f);
                    mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.add_click_icon);
                }
                mLastSingleTapUp = System.currentTimeMillis();
            }
            return super.onSingleTapUp(e);
        }

        /**
         * Called from onTouch on up or cancel: restores the touched button's icon and stops
         * scaling in the presenter.
         */
        public void onUp() {
            if (mScaleViewID == R.id.display_ptz_adjust_scale_dec_iv) {
                mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.none_add_normal_icon);
            } else {
                mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.add_normal_icon);
            }

            mPTZControlPresenter.scaleStop();
        }

    }
}
