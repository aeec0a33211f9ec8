/*
 * Drives a landscape pan-tilt-zoom control overlay. init builds a horizontal row of function
 * buttons, chosen from the presenter's capabilities, and wires a directional sensor whose move and
 * stop actions go straight to the presenter. Button clicks open a speed list, a focus/zoom/scale
 * adjust window, a more menu, or a preset child fragment hosted in mPresetFl, and back() closes
 * these one at a time before deferring to the superclass. The presenter must be injected through
 * setPTZPresenter before init runs, because init, addPresenters and nearly every handler
 * dereference it. Two ContactBridge endpoints, tagged "PTZ_CHANGE" and "float", exchange Bundles
 * carrying open/close state, floating-view visibility and auto-hide requests.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.bus.ContactBridge.Bridge;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PTZFunctionAdjustWrapperWindow;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import com.bravora.modulemain.dialog.SelfCheckDialog;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.JARemoteSensorV2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as the presenter's view, the adapter's button listener, the sensor's action
 * listener, the speed list's item listener and the "PTZ_CHANGE" bridge endpoint, so all of these
 * callbacks land on the same fields.
 */
public class PTZControl4LandFragment extends DisplayFragment implements PTZControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, JARemoteSensorV2.RemoteSensorActionListener, OnMultiItemClickListener, ContactBridge.Bridge {

    private static final String TAG = "PTZControl4LandFragment";

    @BindView(R2.id.display_function_ptz_control_4_land_sv)
    JARecyclerView mLandRv;
    @BindView(R2.id.display_function_ptz_knob_sensor_v_2)
    JARemoteSensorV2 mLandSensorV;
    @BindView(R2.id.display_function_ptz_control_preset_fl)
    FrameLayout mPresetFl;
    @BindView(R2.id.display_function_ptz_control_root_fl)
    FrameLayout mRootFl;
    /**
     * Built on the first gesture-tip request and reused by later requests; onDestroyView dismisses
     * it and drops the reference.
     */
    private CommonCheckDialog mEnableGestureTipsDialog;

    private PTZControlContact.Presenter mPTZControlPresenter;
    private MultiItemWrapperWindow mPTZSpeedWindow;
    private List<FunctionViewInfo> mPTZFunctionLandList;
    private List<MultiItemData> mPTZSpeedList;
    /**
     * Both this field and mPresetView are set to the same PTZPresetFragment in showPresetLayout.
     * This one is used for visibility hints and screen changes, and mPresetView is used to forward
     * presenter results, so both stay null until the preset panel is first opened.
     */
    private DisplayFragment mPTZPresetFragment;
    private PTZControlContact.IView mPresetView;
    /**
     * True when the more button (key 94) takes the place of the speed button (key 52);
     * onSelectScreenChanged recomputes it for each selected channel.
     */
    private boolean mSupportMore;
    /**
     * Starts true; unbindPTZAdjustFunction clears it, so any later init skips the adjust buttons
     * 64, 58 and 61.
     */
    private boolean mSupportAdjust = true;
    /**
     * Set by notSupportPTZAF; when true, init adds the scale button 64 but leaves out 58 and 61.
     */
    private boolean mNotSupportPTZAF;
    /**
     * One-shot flag raised just before a programmatic dismiss of the speed window. The window's
     * dismiss listener sees it, clears it and skips restoring the button row, sensor and floating
     * view. A dismiss without the flag, such as the user closing the window, restores them.
     */
    private boolean mPTZSpeedWindowDismiss;
    /**
     * True only when the view is rebuilt from saved state; init reads it once and resets it.
     */
    private boolean mRestore;

    /**
     * Fed only by touches on the scale adjust button (key 64); taps and long presses become scale
     * steps in MyGestureListener.
     */
    private GestureDetector mGesDetector;
    private MyGestureListener mMyGestureListener;
    /**
     * Holds the isAdd flag of the adjust button being touched. It chooses scaleIn when true and
     * scaleOut when false.
     */
    private boolean isSub;

    protected SelfCheckDialog mSelfCheckDialog;

    /**
     * Created lazily by onConfigurationChanged or showHideSelfCheck and shared by both.
     * onDestroyView removes every pending callback and nulls it, so delayed status sends and
     * dialog dismissals cannot run after the view is gone.
     */
    private Handler mHandler;
    private PTZFunctionAdjustWrapperWindow mPTZAdjustWindow;

    /**
     * Re-enables the floating view's timed action. Callers post it 350 ms after an adjust, more or
     * scale-tap action, and remove any pending copy from the same view first, so only the latest
     * post runs. The guard stops it from touching the bridge once the fragment is detached or
     * being removed.
     */
    private Runnable mDelayActionRunnable = () -> {
        if (!isDetached() && !isRemoving()) {
            setFloatViewTimeAction(true);
        }
    };
    /**
     * Passed to isPtzGestureEnable when the more popup opens. It starts true, is set true again
     * after a rotation to portrait, and is cleared after each use, so later opens pass false.
     */
    private boolean mRefreshGesture = true;
    private PtzMorePopupWindow mPtzMorePopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_ptz_ctrl_4_land_layout;
    }

    @Override
    protected void addPresenters() {
        // Uses the presenter given to setPTZPresenter, so that call must happen before this one.
        addToPresenters(mPTZControlPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before delegating to the superclass so init can tell a restore from a fresh
        // start.
        mRestore = savedInstanceState != null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {
        Size screenSize = getScreenSize();
        // Init PTZ function
        mPTZFunctionLandList = new ArrayList<>();
        // C-chip devices get only the two buttons appended after this block. Every other device
        // also gets the preset button 49, and unless the ODM style is FNK, either 94 or 52 plus
        // the adjust buttons.
        if (!isCChipDevice()) {
            mPTZFunctionLandList.add(mViewHelper.getFunctionView(49));
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                // 支持巡航或自检时显示更多按钮，否则显示跑速按钮
                if (mPTZControlPresenter.isSupportSelfCheck() || mPTZControlPresenter.isSupportCruise()) {
                    mSupportMore = true;
                    mPTZFunctionLandList.add(mViewHelper.getFunctionView(94));
                } else {
                    mPTZFunctionLandList.add(mViewHelper.getFunctionView(52));
                }
                // 支持调整功能
                if (mSupportAdjust) {
                    mPTZFunctionLandList.add(mViewHelper.getFunctionView(64));
                    // notSupportPTZAF may have run before init; in that case only the scale button
                    // 64 is added here.
                    if (!mNotSupportPTZAF) {
                        // 聚焦调整功能
                        mPTZFunctionLandList.add(mViewHelper.getFunctionView(58));
                        mPTZFunctionLandList.add(mViewHelper.getFunctionView(61));
                    }
                }
            }
        }

        mPTZFunctionLandList.add(mViewHelper.getFunctionView(46));
        mPTZFunctionLandList.add(mViewHelper.getFunctionView(0));

        DisplayFunctionRecyclerAdapter adapter = new DisplayFunctionRecyclerAdapter(getContext());
        // The screen height from getScreenSize is passed as the adapter's second auto-layout
        // value, and view type 3 selects the adapter's presentation for this row.
        adapter.setAutoLayout(0, screenSize.getHeight());
        adapter.setViewType(3);
        adapter.setFunctionViewStateListener(this);
        adapter.setData(mPTZFunctionLandList);
        mLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mLandRv.setAdapter(adapter);

        // Binding lets mViewHelper later find, press-mark and unbind buttons by key in this
        // adapter's list.
        mViewHelper.bindAdapter2View(adapter);

        mLandSensorV.setListener(this);
        // The background and icons are queued on the sensor's message queue instead of being
        // applied inside init.
        mLandSensorV.post(new Runnable() {
            @Override
            public void run() {
                mLandSensorV.setBackground(new ColorDrawable(Color.TRANSPARENT));
                mLandSensorV.setBackgroundFront(R.mipmap.hp_yuntai_col_icon);
                mLandSensorV.setRoundIcon(R.mipmap.presetposition_side_icon_white);
            }
        });

        // Both endpoints are unregistered in onDestroyView, so each init is paired with one
        // destroy.
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);

        mMyGestureListener = new MyGestureListener();
        mGesDetector = new GestureDetector(getContext(), mMyGestureListener);
        // After a restore, a preset child fragment found under its class's simple name is removed.
        // It never went through showPresetLayout, so it holds no presenter or display view from
        // this fragment. The next preset click builds a fresh one.
        if (mRestore) {
            mRestore = false;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(PTZPresetFragment.class.getSimpleName());
            if (fragment != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), fragment);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down in a fixed pattern: lists are cleared and nulled, and each popup is dismissed
        // if showing and then released. With the list nulled, later presenter calls to
        // unbindPTZAdjustFunction and notSupportPTZAF skip their list work.
        super.onDestroyView();
        if (mPTZFunctionLandList != null) {
            mPTZFunctionLandList.clear();
            mPTZFunctionLandList = null;
        }

        if (mPTZSpeedList != null) {
            mPTZSpeedList.clear();
            mPTZSpeedList = null;
        }

        if (mPTZAdjustWindow != null) {
            if (mPTZAdjustWindow.isShowing()) {
                mPTZAdjustWindow.dismiss();
            }
            mPTZAdjustWindow = null;
        }

        if (mPTZSpeedWindow != null) {
            if (mPTZSpeedWindow.isShowing()) {
                // The flag keeps the speed window's dismiss listener from restoring views that are
                // being destroyed.
                mPTZSpeedWindowDismiss = true;
                mPTZSpeedWindow.dismiss();
            }
            mPTZSpeedWindow = null;
        }

        if (mPtzMorePopupWindow != null) {
            if (mPtzMorePopupWindow.isShowing()) {
                mPtzMorePopupWindow.dismiss();
            }
            mPtzMorePopupWindow = null;
        }

        if (mEnableGestureTipsDialog != null) {
            if (mEnableGestureTipsDialog.isShowing()) {
                mEnableGestureTipsDialog.dismiss();
            }
            mEnableGestureTipsDialog = null;
        }

        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatBridge);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to portrait acts here. It reports whether the preset panel and speed
        // window were open, then closes the popups. isSpeedOpen is read before the speed window is
        // dismissed below, otherwise it would always be false.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            boolean isSpeedOpen = mPTZSpeedWindow != null && mPTZSpeedWindow.isShowing();
            // The 350 ms delay applies only while no handler exists yet. Once a handler has been
            // created, here or in showHideSelfCheck, later portrait switches send the status at
            // once. The delayed send reads the preset panel's visibility when it runs, not now.
            if (mHandler == null) {
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyPresetStatusChange(isSpeedOpen);
                    }
                }, 350);
            } else {
                notifyPresetStatusChange(isSpeedOpen);
            }

            if (mPTZSpeedWindow != null && mPTZSpeedWindow.isShowing()) {
                // Flagged so the dismiss listener does not restore the landscape button row and
                // floating view.
                mPTZSpeedWindowDismiss = true;
                mPTZSpeedWindow.dismiss();
            }

            if (mPTZAdjustWindow != null && mPTZAdjustWindow.isShowing()) {
                mPTZAdjustWindow.dismiss();
            }

            if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
                mPtzMorePopupWindow.dismiss();
            }
            // Makes the next opening of the more popup ask the presenter with a refresh request.
            mRefreshGesture = true;
        }
    }

    @Override
    public boolean back(boolean finish) {
        if (mPTZSpeedWindow != null && mPTZSpeedWindow.isShowing()) {
            mPTZSpeedWindowDismiss = true;
            mPTZSpeedWindow.dismiss();
            return false;
        }

        if (mPTZAdjustWindow != null && mPTZAdjustWindow.isShowing()) {
            mPTZAdjustWindow.dismiss();
            return false;
        }

        if (mPresetFl.getVisibility() == View.VISIBLE) {
            if (mPTZPresetFragment != null) {
                mPTZPresetFragment.setUserVisibleHint(false);
            }
            mPresetFl.setVisibility(View.GONE);
            return false;
        }

        if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
            mPtzMorePopupWindow.dismiss();
            return false;
        }

        return super.back(finish);
    }

    /**
     * Has to be called before init and addPresenters, because both read this field directly.
     */
    public void setPTZPresenter(PTZControlContact.Presenter presenter) {
        mPTZControlPresenter = presenter;
    }

    @Override
    public void onSingleClicked(int channalNumberPos, int type, int rawX, int rawY) {
        if (mPresetFl.getVisibility() == View.VISIBLE) {
            if (mPTZPresetFragment != null) {
                mPTZPresetFragment.setUserVisibleHint(false);
            }
            mPresetFl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onFunctionViewTouch(View anchor, FunctionViewInfo viewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View anchor, FunctionViewInfo viewInfo, int position) {
        // Dispatches on the button key and always returns true. A key outside the listed cases,
        // such as 0, does nothing but is still reported as handled.
        switch (viewInfo.getKey()) {
            case 58:
            case 61:
            case 64:
            // 调焦、变焦、广角调整
                anchor.removeCallbacks(mDelayActionRunnable);
                setFloatViewTimeAction(false);
                showPTZAdjustWindow(viewInfo.getKey(), anchor);
                if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
                    mPtzMorePopupWindow.dismiss();
                }
                anchor.postDelayed(mDelayActionRunnable, 350);
                break;

            case 52:
                // 跑速
                showPTZSpeedControlWindow(mRootFl);
                break;

            case 49:
                // 预置位
                showPresetLayout();
                break;

            // mListener comes from setOnDismissListener; if none was set, only the visibility hint
            // and the more popup are changed.
            case 46:
                // 返回
                setUserVisibleHint(false);
                if (mListener != null) {
                    mListener.dismiss();
                }
                if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
                    mPtzMorePopupWindow.dismiss();
                }
                break;

            case 94:
                // 更多
                anchor.removeCallbacks(mDelayActionRunnable);
                setFloatViewTimeAction(false);
                showPtzMorePopupWindow(anchor);
                anchor.postDelayed(mDelayActionRunnable, 350);
                break;
        }
        return true;
    }

    @Override
    public void onFunctionViewLayout(View anchor, FunctionViewInfo viewInfo, int position) {

    }

    @Override
    public void updateSpeedDialog(int speed) {
        // If the speed window has not been built yet, the reported speed is dropped.
        if (mPTZSpeedWindow != null) {
            mPTZSpeedWindow.setPositionViaValue(speed);
        }
    }

    @Override
    public void showPresetResult(List<PTZPreset> presetList, String filePrefixPath) {
        // The result is re-posted to the UI thread. It is dropped when the preset panel has never
        // been opened (mPresetView is null) or the fragment has no activity.
        if (getActivity() != null && mPresetView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresetView.showPresetResult(presetList, filePrefixPath);
                }
            });
        }
    }

    @Override
    public void showNewPresetCapture(boolean success, String tempName) {
        if (getActivity() != null && mPresetView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresetView.showNewPresetCapture(success, tempName);
                }
            });
        }
    }

    @Override
    public void showHideSelfCheck(boolean isShow) {
        // Showing creates the dialog once and reuses it. Hiding waits 500 ms, then dismisses and
        // shows the success toast only if the dialog is still showing, so a hide with no visible
        // dialog produces no toast.
        if (isShow) {
            if (mSelfCheckDialog == null) {
                mSelfCheckDialog = new SelfCheckDialog(requireContext());
            }
            mSelfCheckDialog.show();
        } else {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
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
        showPTZSpeedControlWindow(mRootFl);
    }

    public void showPtzGestureTipsDialog() {
        // A dialog already showing is dismissed first, so a repeated request shows it again with
        // the checkbox cleared.
        if (mEnableGestureTipsDialog != null && mEnableGestureTipsDialog.isShowing()) {
            mEnableGestureTipsDialog.dismiss();
        }

        if (mEnableGestureTipsDialog == null) {
            // The first call builds, shows and then configures the dialog, so the cancel, check,
            // title and content settings apply to the dialog already on screen. Later calls only
            // reset the check state and show it again.
            mEnableGestureTipsDialog = new CommonCheckDialog(requireContext());
            mEnableGestureTipsDialog.setFixWidth(true);
            mEnableGestureTipsDialog.show();

            mEnableGestureTipsDialog.setCancelable(false);
            mEnableGestureTipsDialog.setCanceledOnTouchOutside(false);

            mEnableGestureTipsDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mEnableGestureTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
            mEnableGestureTipsDialog.setCheckMargins(18f, 18f, 13f);

            mEnableGestureTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mEnableGestureTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mEnableGestureTipsDialog.setTitleTopMargin(9f);

            mEnableGestureTipsDialog.mContentTv.setText(SrcStringManager.SRC_preview_camera_sliding_screen_opening);
            mEnableGestureTipsDialog.mContentTv.setGravity(Gravity.START);
            mEnableGestureTipsDialog.setContentMargins(17f, 15f, 17f, 15f);

            mEnableGestureTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View dialogView) {
                    // Confirming calls the presenter's gesture setter and then logs the resulting
                    // state through recordGestureOperation.
                    mPTZControlPresenter.setPtzGestureEnable();
                    recordGestureOperation();
                }

                @Override
                public void cancel(View dialogView) {
                }

                @Override
                public void dismiss(boolean isFromContent) {
                    // The never-tip preference is stored only when the dismissal comes from the
                    // dialog content and the "do not remind" box is checked.
                    if (isFromContent && mEnableGestureTipsDialog.getChecked()) {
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
    public void updatePtzGesture(boolean isEnable) {
        // 当前是打开，要关闭时显示``解锁``
        mPtzMorePopupWindow.setItemState(8, isEnable ? false : true, !isEnable ? R.mipmap.more_ic_lock : R.mipmap.more_ic_unlock_white);
    }

    @Override
    public void updatePtzGuard(int channel, boolean isEnable) {
        // Ignored until the preset panel has been opened once.
        if (mPresetView != null) {
            mPresetView.updatePtzGuard(channel, isEnable);
        }
    }

    @Override
    public void unbindPTZAdjustFunction() {
        // The adjust buttons are never added in FNK style, so there is nothing to remove there.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            return;
        }
        // Cleared before the null-list check, so an init that runs later also leaves the adjust
        // buttons out.
        mSupportAdjust = false;
        if (mPTZFunctionLandList == null) {
            return;
        }

        // 解绑调焦
        FunctionViewInfo FocusViewInfo = mViewHelper.getFunctionView(58);
        // indexOf compares, using equals, the list entries with the object the helper returns for
        // each key. A button is unbound only when it is present, so repeated calls remove nothing
        // more.
        if (mPTZFunctionLandList.indexOf(FocusViewInfo) >= 0) {
            mViewHelper.unbindView(58, mPTZFunctionLandList);
        }

        // 解绑变焦
        FunctionViewInfo ZoomViewInfo = mViewHelper.getFunctionView(61);
        if (mPTZFunctionLandList.indexOf(ZoomViewInfo) >= 0) {
            mViewHelper.unbindView(61, mPTZFunctionLandList);
        }

        // 解绑调整
        FunctionViewInfo AdjustViewInfo = mViewHelper.getFunctionView(64);
        if (mPTZFunctionLandList.indexOf(AdjustViewInfo) >= 0) {
            mViewHelper.unbindView(64, mPTZFunctionLandList);
        }
    }

    @Override
    public void configHorizontalPTZ() {
        // Restricts the sensor to a single axis; the vertical variant below does the same for up
        // and down.
        mLandSensorV.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mLandSensorV.useAsUpAndDown();
    }

    @Override
    public void notSupportPTZAF() {
        // The flag covers a later init. The focus and zoom buttons already in the list are unbound
        // now, and the scale button 64 stays.
        mNotSupportPTZAF = true;
        FunctionViewInfo FocusViewInfo = mViewHelper.getFunctionView(58);
        if (mPTZFunctionLandList != null && mPTZFunctionLandList.contains(FocusViewInfo)) {
            mViewHelper.unbindView(58, mPTZFunctionLandList);
        }

        FunctionViewInfo ZoomViewInfo = mViewHelper.getFunctionView(61);
        if (mPTZFunctionLandList != null && mPTZFunctionLandList.contains(ZoomViewInfo)) {
            mViewHelper.unbindView(61, mPTZFunctionLandList);
        }
    }

    @Override
    public void onSelectScreenChanged(boolean isDoubleScreen, int oldPosition, int newPosition) {
        super.onSelectScreenChanged(isDoubleScreen, oldPosition, newPosition);
        // The presenter switches channel first, so the capability checks below read the newly
        // selected channel.
        mPTZControlPresenter.selectChannel(newPosition);
        if (mPTZPresetFragment != null) {
            mPTZPresetFragment.onSelectScreenChanged(isDoubleScreen, oldPosition, newPosition);
        }
        if (!isCChipDevice() && !JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            // 刷新更多按钮
            mSupportMore = !isCChipDevice() && (mPTZControlPresenter.isSupportCruise() || mPTZControlPresenter.isSupportSelfCheck());
            // Swaps the speed and more buttons at the same position so the row order is kept.
            // Example: with [49, 52, 64, ...] and a channel that supports cruise, index 1 becomes
            // 94 and the adapter refreshes. When both buttons or neither are present, nothing is
            // swapped.
            int moreItemIndex = mPTZFunctionLandList.indexOf(mViewHelper.getFunctionView(94));
            int speedItemIndex = mPTZFunctionLandList.indexOf(mViewHelper.getFunctionView(52));
            if (mSupportMore) {
                if (moreItemIndex < 0 && speedItemIndex >= 0) {
                    mPTZFunctionLandList.remove(speedItemIndex);
                    mPTZFunctionLandList.add(speedItemIndex, mViewHelper.getFunctionView(94));
                    mLandRv.getAdapter().notifyDataSetChanged();
                }
                mViewHelper.setPressStatus(94, false, true);
            } else {
                if (speedItemIndex < 0 && moreItemIndex >= 0) {
                    mPTZFunctionLandList.remove(moreItemIndex);
                    mPTZFunctionLandList.add(moreItemIndex, mViewHelper.getFunctionView(52));
                    mLandRv.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActionChange(int action) {
        // 15 表示停止
        if (action != 15) {
            mIDisplayView.getLogger().ptzControl();
        }
        switch (action) {
            case 0:
                mPTZControlPresenter.moveUp();
                setFloatViewTimeAction(false);
                break;
            case 1:
                mPTZControlPresenter.moveDown();
                setFloatViewTimeAction(false);
                break;
            case 2:
                mPTZControlPresenter.moveLeft();
                setFloatViewTimeAction(false);
                break;
            case 3:
                mPTZControlPresenter.moveRight();
                setFloatViewTimeAction(false);
                break;
            case 15:
                mPTZControlPresenter.stop();
                setFloatViewTimeAction(true);
                break;
        }
    }

    /**
     * The window and its touch listener are built once and reused for all three adjust keys. The
     * listener uses the key passed to it, not this method's key. The window is shown offset by
     * minus the anchor's height on the y axis.
     */
    private void showPTZAdjustWindow(int key, View anchor) {
        if (mPTZAdjustWindow == null) {
            mPTZAdjustWindow = new PTZFunctionAdjustWrapperWindow(getContext());
            mPTZAdjustWindow.setOnClickListener(new PTZFunctionAdjustWrapperWindow.OnClickListener() {
                @Override
                public boolean onButtonTouch(int key, boolean isAdd, View view, MotionEvent event) {
                    // Scale touches go to the gesture detector, where a tap is a step of 1 and a
                    // long press a step of 0.1. Any up or cancel then calls onUp, which stops
                    // scaling and turns the timed action back on.
                    if (key == 64) {
                        isSub = isAdd;
                        mGesDetector.onTouchEvent(event);
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            mMyGestureListener.onUp();
                        }
                    } else {
                        // For focus and zoom, a down event starts a continuous move and an up or
                        // cancel ends it with presenter.stop. Move events are ignored.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                setFloatViewTimeAction(true);
                                if (key == 64) {
                                    mPTZControlPresenter.scaleStop();
                                } else {
                                    mPTZControlPresenter.stop();
                                }
                                break;
                            case MotionEvent.ACTION_DOWN:
                                setFloatViewTimeAction(false);
                                mIDisplayView.getLogger().ptzControl();
                            if (key == 58) {
                                if (isAdd) {
                                    mPTZControlPresenter.focusNear();
                                } else {
                                    mPTZControlPresenter.focusFar();
                                }
                            } else if (key == 61) {
                                if (isAdd) {
                                    mPTZControlPresenter.zoomIn();
                                } else {
                                    mPTZControlPresenter.zoomOut();
                                }
                            }
                            break;
                        }
                    }
                    return true;
                }

                @Override
                public void onButtonClicked(int key, boolean isAdd) {

                }
            });
        }

        mPTZAdjustWindow.show(key, anchor, 0, -anchor.getHeight());
    }

    /**
     * Shows or hides the button row and the sensor together. Hiding also closes the adjust window,
     * the more popup and the display mode window, and showing does not reopen them.
     */
    private void togglePlayViewVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mLandRv.setVisibility(visibility);
        mLandSensorV.setVisibility(visibility);
        if (!visible) {
            if (mPTZAdjustWindow != null && mPTZAdjustWindow.isShowing()) {
                mPTZAdjustWindow.dismiss();
            }
            if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
                mPtzMorePopupWindow.dismiss();
            }
            dismissDisplayModeWindow();
        }
    }

    private void showPTZSpeedControlWindow(View anchor) {
        // Returns early without a context, because sizes, colours and strings all need one.
        if (getContext() == null) {
            return;
        }
        // 实例化+设置+展示
        if (mPTZSpeedWindow == null) {
            // Type 115 is the value onMultiItemClicked checks, and the window keeps the instance's
            // speed list as its data.
            mPTZSpeedWindow = new MultiItemWrapperWindow(getContext(), 115);
            mPTZSpeedWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 242));
            mPTZSpeedWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPTZSpeedWindow.setBackground(new ColorDrawable(getResources().getColor(R.color.common_utils_black_60_transparent)));
            mPTZSpeedWindow.setMultiItemClickListener(this);
            mPTZSpeedWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A dismiss flagged by code consumes the flag and leaves the views hidden. Any
                    // other dismiss restores the button row, sensor and floating view and
                    // re-enables the timed action.
                    if (mPTZSpeedWindowDismiss) {
                        mPTZSpeedWindowDismiss = false;
                        return;
                    }

                    togglePlayViewVisibility(true);
                    setFloatViewVisible(true);
                    setFloatViewTimeAction(true);
                }
            });

            mPTZSpeedWindow.setTextType();
            mPTZSpeedWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mPTZSpeedWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mPTZSpeedWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mPTZSpeedWindow.setData(getPTZSpeedList());
            mPTZSpeedWindow.setTitle(getSourceString(SrcStringManager.SRC_play_PTZ_speed_grade), -1);
        }

        // configSpeed is called on every show, whether or not the window was just built.
        mPTZControlPresenter.configSpeed();
        // 展示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect sl = new Rect();
            anchor.getGlobalVisibleRect(sl);
            if (View.LAYOUT_DIRECTION_RTL == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                mPTZSpeedWindow.showAtLocation(anchor, 0, 0);
            } else {
                // Places the 242 dp window flush with the right edge of the anchor's visible
                // rectangle. Example: right edge 2340 px at density 3 gives 2340 - 726 = 1614 px.
                // Right-to-left locales place it at x 0.
                mPTZSpeedWindow.showAtLocation(anchor, sl.right - (int)DisplayUtil.dip2px(getContext(), 242), 0);
            }
        } else {
            if (View.LAYOUT_DIRECTION_RTL == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                mPTZSpeedWindow.showAtLocation(anchor, 0, 0);
            } else {
                Size size = getScreenSize();
                // Below API 24 the height from getScreenSize is used in place of the anchor's
                // right edge.
                mPTZSpeedWindow.showAtLocation(anchor, size.getHeight() - (int) DisplayUtil.dip2px(getContext(), 242), 0);
            }
        }
        setFloatViewTimeAction(false);
        setFloatViewVisible(false);
    }

    /**
     * Built once and cached until onDestroyView. Entries are high, centre and low with values 8, 6
     * and 3, and the value is what setSpeed receives.
     */
    private List<MultiItemData> getPTZSpeedList() {
        if (mPTZSpeedList == null) {
            mPTZSpeedList = new ArrayList<>();

            MultiItemData tmp = new MultiItemData();
            tmp.setValue(8);
            tmp.setTitle(getSourceString(SrcStringManager.SRC_high));
            mPTZSpeedList.add(tmp);

            tmp = new MultiItemData();
            tmp.setValue(6);
            tmp.setTitle(getSourceString(SrcStringManager.SRC_centre));
            mPTZSpeedList.add(tmp);

            tmp = new MultiItemData();
            tmp.setValue(3);
            tmp.setTitle(getSourceString(SrcStringManager.SRC_low));
            mPTZSpeedList.add(tmp);
        }

        return mPTZSpeedList;
    }

    /**
     * Set by the host through setOnDismissListener and invoked by the return button (key 46).
     */
    private OnDismissListener mListener;

    public interface OnDismissListener {
        void dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onMultiItemClicked(int type, MultiItemData clickItem, int position) {
        switch (type) {
            case 115:
                mPTZControlPresenter.setSpeed(clickItem.getValue());
                mIDisplayView.getLogger().pTZRate(clickItem.getValue());
                setFloatViewVisible(true);
                setFloatViewTimeAction(true);
                break;
        }
        return false;
    }

    private void showPresetLayout() {
        mPresetFl.setVisibility(View.VISIBLE);

        // The first opening creates the child fragment, wires the display view and presenter into
        // it, stores it in both preset fields and adds it to mPresetFl. Later openings only set
        // its visibility hint.
        if (mPTZPresetFragment == null) {
            PTZPresetFragment fragment = new PTZPresetFragment();
            fragment.setIDisplayView(mIDisplayView);
            fragment.setPTZPresenter(mPTZControlPresenter);
            fragment.setDarkMode(true);
            mPresetView = fragment;
            mPTZPresetFragment = fragment;

            ActivityUtils.addFragmentToActivityWithTag(getChildFragmentManager(), fragment, R.id.display_function_ptz_control_preset_fl);
        } else {
            mPTZPresetFragment.setUserVisibleHint(true);
        }
        // The button row, sensor and floating view stay hidden while the preset panel is shown.
        togglePlayViewVisibility(false);
        setFloatViewVisible(false);
    }

    private void showPtzMorePopupWindow(View anchor) {
        // The popup is rebuilt on every call. Removing the old listener first stops its dismissal
        // from clearing the press state of button 94, which is set again at the end.
        if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
            mPtzMorePopupWindow.setOnDismissListener(null);
            mPtzMorePopupWindow.dismiss();
        }

        // Used as a negative y offset, which lifts the popup above the anchor. Example: a 150 px
        // anchor at density 3 gives 150 + 255 = 405 px. rightMargin is -6 dp, which is -18 px
        // there.
        int gapBelow = anchor.getHeight() + (int) DisplayUtil.dip2px(requireContext(), 85);
        int rightMargin = -(int) DisplayUtil.dip2px(requireContext(), 6);

        // init
        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        int popup_bg_color = Color.parseColor("#7f000000");
        final DisplayMetrics dm = DisplayUtil.getDisplayMetrics(requireContext());
        // The popup is 60 percent of the screen width and 80 dp plus 14 dp high. Example: 2400 px
        // wide gives 1440 px.
        int width = (int) (dm.widthPixels * 0.6F);
        int singleHeight = (int) DisplayUtil.dip2px(requireContext(), 80);
        int tHeight = (int) DisplayUtil.dip2px(requireContext(), 14);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // 绘制背景
        Drawable bgDrawable = getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        bgDrawable.setTint(popup_bg_color);

        // Estimates where the popup's left edge lands, then sets the arrow offset from the
        // anchor's window x plus 1.5 anchor widths. Example: 2400 - (1440 - 18) = 978; an anchor
        // at x 2100 and 150 px wide gives 2100 - 978 + 225 = 1347.
        float arrowX = (dm.widthPixels - (width + rightMargin));
        int offX = (int) (location[0] - arrowX + (float) (anchor.getMeasuredWidth() * 1.5));

        //add item
        if (mPTZControlPresenter.isSupportCruise()) {
            builder.addItem(1);
        }
        // 非多通道设备才显示手势启用开关
        if (!mPTZControlPresenter.isMultiChannelDevice()) {
            builder.addItem(8);
        }
        if (mPTZControlPresenter.isSupportSelfCheck()) {
            builder.addItem(2);
        }
        builder.addItem(4).setBackground(bgDrawable)
            .setSize(width, singleHeight + tHeight).setContentColor(Color.WHITE)
            .setArrowColor(popup_bg_color)
            .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
            .setArrowGravity(Gravity.BOTTOM)
            .setArrowOffset(offX)
            .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int id) {
                switch (id) {
                    case 1 :
                        // 巡航设置
                        if (checkRecording()) {
                            showToast(SrcStringManager.SRC_play_screenRecording);
                            return;
                        }
                        handlePTZCruising();
                        break;
                    case 4 :
                        // 跑速设置
                        handlePTZSpeedSetting();
                        break;
                    case 8 :
                        // 手势启用
                        handlePtzGestureEnable();
                        break;
                    case 2 :
                        // 自检
                        mIDisplayView.getLogger().selfCheck();
                        handlePTZResetLocation();
                        break;
                }
            }
        });
        mPtzMorePopupWindow = builder.build();

        // The listener is attached after showing, so closing the previous popup earlier could not
        // clear the press state. The gesture item is then refreshed from the presenter, which sets
        // the field the update needs.
        mPtzMorePopupWindow.showAsDropDown(anchor, rightMargin, -gapBelow, Gravity.END);
        mPtzMorePopupWindow.setOnDismissListener(() -> mViewHelper.setPressStatus(94, false, false));
        updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(mRefreshGesture));
        mRefreshGesture = false;
        mViewHelper.setPressStatus(94, true, false);
    }

    @Override
    public String bridgeTag() {
        return "PTZ_CHANGE";
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        if (data == null) {
            return null;
        }

        if (data.containsKey("ptz_preset_open")) {
            boolean open = data.getBoolean("ptz_preset_open", false);
            boolean presetFragOpen = mPresetFl.getVisibility() == View.VISIBLE;
            // A request that matches the current state only re-hides the play views when the panel
            // is open. A differing request opens the panel fully, or hides it without restoring
            // the play views.
            if (open != presetFragOpen) {
                if (open) {
                    showPresetLayout();
                } else {
                    mPresetFl.setVisibility(View.GONE);
                    if (mPTZPresetFragment != null) {
                        mPTZPresetFragment.setUserVisibleHint(false);
                    }
                }
            } else {
                if (open) {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                }
            }
        }

        if (data.containsKey("ptz_speed_open")) {
            boolean open = data.getBoolean("ptz_speed_open", false);
            // Opening the speed list first hides the preset panel, then shows the list 350 ms
            // later on mRootFl. Closing it is flagged, so the play views stay hidden.
            if (open) {
                mPresetFl.setVisibility(View.GONE);
                if (mPTZPresetFragment != null) {
                    mPTZPresetFragment.setUserVisibleHint(false);
                }
                if (mRootFl != null) {
                    mRootFl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPTZSpeedControlWindow(mRootFl);
                        }
                    }, 350);
                }
            } else {
                if (mPTZSpeedWindow != null && mPTZSpeedWindow.isShowing()) {
                    mPTZSpeedWindowDismiss = true;
                    mPTZSpeedWindow.dismiss();
                }
            }
        }

        if (data.containsKey("bundle_enable_state")) {
            boolean state = data.getBoolean("bundle_enable_state");
            // Only a false state acts: every popup, the preset panel and the self-check dialog are
            // closed. A true state changes nothing.
            if (!state) {
                if (mPtzMorePopupWindow != null && mPtzMorePopupWindow.isShowing()) {
                    mPtzMorePopupWindow.dismiss();
                }
                if (mPTZAdjustWindow != null && mPTZAdjustWindow.isShowing()) {
                    mPTZAdjustWindow.dismiss();
                }
                if (mPresetFl.getVisibility() == View.VISIBLE) {
                    mPresetFl.setVisibility(View.GONE);
                    if (mPTZPresetFragment != null) {
                        mPTZPresetFragment.setUserVisibleHint(false);
                    }
                }

                if (mPTZSpeedWindow != null && mPTZSpeedWindow.isShowing()) {
                    mPTZSpeedWindowDismiss = true;
                    mPTZSpeedWindow.dismiss();
                }
                if (mSelfCheckDialog != null && mSelfCheckDialog.isShowing()) {
                    mSelfCheckDialog.dismiss();
                }
            }
        }

        return null;
    }

    /**
     * The keys match the ones the "PTZ_CHANGE" handler reads, so a receiver on that tag can
     * restore the same preset and speed state.
     */
    private void notifyPresetStatusChange(boolean isSpeedOpen) {
        Bundle data = new Bundle();
        data.putBoolean("ptz_preset_open", mPresetFl.getVisibility() == View.VISIBLE);
        data.putBoolean("ptz_speed_open", isSpeedOpen);
        ContactBridge.send(this, data);
    }

    /**
     * The handler in mFloatBridge reacts to this key only while this fragment's user-visible hint
     * is true.
     */
    private void setFloatViewVisible(boolean visible) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatBridge, data);
    }

    /**
     * This fragment's own float handler does not read the action key; it is only sent through the
     * bridge.
     */
    private void setFloatViewTimeAction(boolean action) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_action", action);
        ContactBridge.send(mFloatBridge, data);
    }

    private final Bridge mFloatBridge = new Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle data) {
            // Every message is ignored while the fragment's user-visible hint is false.
            if (!getUserVisibleHint()) {
                return null;
            }

            if (data.containsKey("float_display_visibility")) {
                boolean show = data.getBoolean("float_display_visibility");
                togglePlayViewVisibility(show);
            }
            return null;
        }
    };

    /**
     * Stacks a rounded rectangle, with every corner radius set to 6 dp, over a triangle drawable.
     * Layer 0 is inset by tHeight at the bottom to leave room, and layer 1 is pushed below height
     * by the top inset. Example: width 300, height 100, tHeight 14, tRightMargin 20 gives triangle
     * insets of 270, 100, 20 and -14.
     */
    private Drawable drawPtzMoreBg(
        int width, int height,
        int tWidth, int tHeight, int tRightMargin) {

        int popup_bg_color = Color.parseColor("#7f000000");
        float four = DisplayUtil.dip2px(requireContext(), 6);

        // drawable
        RoundRectShape rr = new RoundRectShape(
                new float[] { four, four, four, four, four, four, four, four }, null, null);
        Rect inset = new Rect();
        inset.bottom = height;
        inset.right = width;
        ShapeDrawable roundRectDrawable = new ShapeDrawable(rr);
        roundRectDrawable.getPaint().setColor(popup_bg_color);
        roundRectDrawable.setBounds(inset);
        // 绘制三角形，采用xml方式

        Drawable bottomTriangle = getResources().getDrawable(
                R.drawable.ptz_more_popup_triangle, null);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                roundRectDrawable, bottomTriangle
        });

        Log.d(TAG, "drawPtzMoreBg() called with: width = [" + width + "], height = [" + height + "], tWidth = [" + tWidth + "], tHeight = [" + tHeight + "], tRightMargin = [" + tRightMargin + "]");

        // set inset
        layerDrawable.setLayerInset(0, 0, 0, 0, tHeight);
        layerDrawable.setLayerInset(1,
                width - tRightMargin - 10, height,
                tRightMargin, -tHeight);
        return layerDrawable;
    }

    private void handlePTZCruising() {
        Intent mIntent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        // The activity receives the presenter's device id under the "uid_key" extra.
        bundle.putString("uid_key", mPTZControlPresenter.getEseeId());
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    private void handlePtzGestureEnable() {
        // When tips are still allowed and the gesture is currently enabled, the tips dialog opens
        // instead and the setter runs only if the user confirms.
        if (mPTZControlPresenter.isNeverTipsGesture() || !mPTZControlPresenter.isPtzGestureEnable(false)) {
            // 「不再提示」启用或者当前是关闭，则直接开关
            mPTZControlPresenter.setPtzGestureEnable();
            // 记录操作
            recordGestureOperation();
            return;
        }
        showPtzGestureTipsDialog();
    }

    private void recordGestureOperation() {
        // Read after the setter runs, so the log receives the new state: 1 when enabled, 0
        // otherwise.
        int gesturePosition = mPTZControlPresenter.isPtzGestureEnable(false) ? 1 : 0;
        mIDisplayView.getLogger().gestureOn(gesturePosition);
    }

    private boolean checkRecording() {
        // Returns false when the helper is missing or has no view for key 31.
        if (mViewHelper != null) {
            // 31 为录像按钮
            FunctionViewInfo fn = mViewHelper.getFunctionView(31);
            return fn != null && fn.isPressed();
        }
        return false;
    }

    private boolean isCChipDevice() {
        return mPTZControlPresenter.isCChipDevice();
    }

    /**
     * Turns scale-button touches into scale steps. A long press scales by 0.1 and a single tap by
     * 1, with isSub choosing scaleIn over scaleOut. It also stores the time of the last accepted
     * tap.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private long mLastSingleTapUp;

        @Override
        public void onLongPress(MotionEvent e) {
            if (!isSub) {
                mPTZControlPresenter.scaleOut(0.1f);
            } else {
                mPTZControlPresenter.scaleIn(0.1f);
            }
            setFloatViewTimeAction(false);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 取消当前延时的autohide，在手势完成后再延时350ms
            mRootFl.removeCallbacks(mDelayActionRunnable);

            // 过滤450ms内的重复单击
            if ((System.currentTimeMillis() - mLastSingleTapUp) < 450) {
                // Example: taps at 0 ms and 300 ms scale only once, while a third tap at 500 ms is
                // accepted. The timestamp moves only on accepted taps. A filtered tap still
                // cancels the pending re-enable, and the following onUp turns the action back on.
                return super.onSingleTapUp(e);
            }

            if (!isSub) {
                mPTZControlPresenter.scaleOut(1f);
            } else {
                mPTZControlPresenter.scaleIn(1f);
            }
            mLastSingleTapUp = System.currentTimeMillis();

            setFloatViewTimeAction(false);
            mRootFl.postDelayed(mDelayActionRunnable, 350);
            return super.onSingleTapUp(e);
        }

        /**
         * Called by the adjust window's touch listener on up or cancel, so every scale gesture
         * ends here whether it was a tap or a long press.
         */
        public void onUp() {
            mPTZControlPresenter.scaleStop();
            setFloatViewTimeAction(true);
        }
    }
}
