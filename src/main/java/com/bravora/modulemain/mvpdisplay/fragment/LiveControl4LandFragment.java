/*
 * Drives the landscape live-view control layer for a camera stream: two RecyclerView function
 * bars, plus child panels for light and PTZ control that replace or overlay them. Clicks and
 * touches on function items go to the live-control and config presenters. Those presenters call
 * back through the view interfaces to add or remove items, report call, record and playback
 * results, and change enabled state. The fragment keeps a portrait counterpart and a floating
 * overlay in sync by sending and receiving Bundles over ContactBridge under the tags "Live",
 * "float", "Light", "PTZ" and "PTZ_CHANGE". Call state lives in mCallStatus, and the
 * optional-feature flags decide where items are re-inserted when the call layout is built or torn
 * down.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TalkPopupWindow;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveConfig4LandContact;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveConfig4LandPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the view for two presenters, as the listener for both function adapters, and as the
 * "Live" bridge endpoint, so presenter callbacks, adapter events and bridge messages all edit the
 * same lists and fields.
 */
public class LiveControl4LandFragment extends DisplayFragment implements LiveConfig4LandContact.IView, LiveControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, ContactBridge.Bridge {

    private static final String TAG = LiveControl4LandFragment.class.getSimpleName();

    @BindView(R2.id.display_function_control_land_rv)
    JARecyclerView mDisplayFunctionControlLandRv;

    @BindView(R2.id.display_light_control_land_fl)
    FrameLayout mDisplayLightControlLandFl;

    @BindView(R2.id.display_function_right_land_rv)
    JARecyclerView mDisplayFunctionRightLandRv;

    @BindView(R2.id.display_ptz_control_land_fl)
    FrameLayout mDisplayPTZControlLandFl;

    /**
     * Backing list of the bottom function bar; items are located by identity through
     * mViewHelper.getFunctionView(key), so every position computed below depends on which keys are
     * currently present.
     */
    private final List<FunctionViewInfo> mFunctionList = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter mLandFunctionAdapter;

    /**
     * Records which optional items the config presenter has bound; handleCallResult and
     * showHangupResult read these to rebuild the bar around the call controls, and they are saved
     * and restored across recreation.
     */
    private boolean mSupportDefinition, mSupportLight,
            mSupportPanorama, mSupportPtz;
    /**
     * Zero-based channel numbers whose stream failed to open on a multi-channel device; it is
     * shown to the user one-based, and it is exchanged with the PTZ bridge.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();
    private Fragment mLightFragment;

    /**
     * Set only when the view is rebuilt from saved state; it is cleared once landscape has been
     * requested again or the page was hidden.
     */
    private boolean mRestore;

    /**
     * Backing list of the right-hand column, seeded with three entries so that position 2 exists
     * for the full-screen item and the guide.
     */
    private final List<FunctionViewInfo> mRightFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mRightFunctionAdapter;

    private final LiveConfig4LandContact.Presenter mLiveConfigPresenter = new LiveConfig4LandPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Created lazily by bindPTZFunction and dropped by unbindPTZFunction; while null, scroll
     * gestures and channel changes skip PTZ work.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;
    private MultiItemWrapperWindow mDefinitionWindow;
    private TalkPopupWindow mTalkDialog;
    private DisplayFragment mPTZFragment;
    private CommonTipDialog mRecordDialog, mSDWriteDialog;
    /**
     * Whether the page was user-visible when its state was saved; it decides whether landscape is
     * requested again after restore.
     */
    private boolean mIsVisible;
    private RenderPipe mRenderPipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the feature flags before the base class inflates the view and init runs, so
        // bind callbacks and the restore block see the saved values.
        if (savedInstanceState != null) {
            mRestore = true;
            mSupportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            mSupportLight = savedInstanceState.getBoolean("SUPPORT_LIGHT", false);
            mSupportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            mSupportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ", false);
            mIsVisible = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", mSupportPanorama);
        outState.putBoolean("SUPPORT_LIGHT", mSupportLight);
        outState.putBoolean("SUPPORT_DEFINITION", mSupportDefinition);
        outState.putBoolean("SUPPORT_PTZ", mSupportPtz);
        // Saves the live visibility hint rather than mIsVisible, so a page restored twice still
        // reflects what the user last saw.
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Both presenters get the same arguments as the fragment; the PTZ presenter is given
            // them later, from getArguments(), when it is created.
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_4_land_layout;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
        // Once the render pipe exists, the full-screen item's pressed state is synced to the
        // presenter, but only when that item has already been bound into the right column.
        if (mLiveControlPresenter != null && mViewHelper != null) {
            FunctionViewInfo fullScreen = mViewHelper.getFunctionView(97);
            if (mRightFunctionList.indexOf(fullScreen) >= 0) {
                mViewHelper.setPressStatus(fullScreen, mLiveControlPresenter.isVideoFullScreen(), false);
            }
        }
    }

    @Override
    protected void init() {
        Size screenSize = getScreenSize();

        // Seeds the bar with three items: key 28 toggles sound, 31 records and 25 captures (see
        // onFunctionViewClicked). The optional items are later inserted relative to these.
        mFunctionList.add(mViewHelper.getFunctionView(28));
        mFunctionList.add(mViewHelper.getFunctionView(31));
        mFunctionList.add(mViewHelper.getFunctionView(25));
        mLandFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mLandFunctionAdapter.setAutoLayout(0, screenSize.getHeight());
        mLandFunctionAdapter.setViewType(3);
        mLandFunctionAdapter.setFunctionViewStateListener(this);
        mLandFunctionAdapter.setData(mFunctionList);
        mViewHelper.bindAdapter2View(mLandFunctionAdapter);
        // reverseLayout is true, so position 0 is drawn at the far end of the horizontal bar and
        // later insertions appear toward the start.
        mDisplayFunctionControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlLandRv.setAdapter(mLandFunctionAdapter);

        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(3);

        // Adds the same item three times to give the column three slots; bindFullScreenFunction
        // uses index 2 and the guide reads child 2.
        mRightFunctionList.add(functionViewInfo);
        mRightFunctionList.add(functionViewInfo);
        mRightFunctionList.add(functionViewInfo);
        mRightFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mRightFunctionAdapter.setAutoLayout(0, screenSize.getHeight());
        mRightFunctionAdapter.setViewType(3);
        mRightFunctionAdapter.setFunctionViewStateListener(this);
        mRightFunctionAdapter.setData(mRightFunctionList);
        mViewHelper.bindAdapter2View(mRightFunctionAdapter);

        mDisplayFunctionRightLandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayFunctionRightLandRv.setAdapter(mRightFunctionAdapter);

        // Runs only after both lists and adapters exist, because the bind and unbind callbacks
        // insert into those lists through the adapters.
        mLiveConfigPresenter.configFunction();

        // Selects the initial channel on every presenter. When a visible page is being restored,
        // this call already requests landscape and clears mRestore.
        onSelectScreenChanged(false, 0, getChannel());

        setEnabled(true, false);

        // Each bridge registered here is unregistered in onDestroyView; the two sets must stay
        // paired or callbacks could reach a destroyed view.
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mLightBridge);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mPtzChangeBridge);

        // Child fragments restored by the FragmentManager are removed here, because mLightFragment
        // and mPTZFragment are null after recreation and would otherwise be added again.
        if (mRestore) {
            //恢复现场的情况下先移除可能存在的这些子Fragment
            Fragment lightFragment = getChildFragmentManager().findFragmentByTag(LightControl4LandFragment.class.getSimpleName());
            if (lightFragment != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), lightFragment);
            }
            Fragment ptzFragment = getChildFragmentManager().findFragmentByTag(PTZControl4LandFragment.class.getSimpleName());
            if (ptzFragment != null) {
                ActivityUtils.removeFragment(getChildFragmentManager(), ptzFragment);
            }

            if (mIsVisible) {
                //如果之前是可见的，在恢复现场后需要将屏幕方向调整到横屏
                mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            }else {
                //之前不可见则无需恢复横屏
                mRestore = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only when this page is the visible one and the render surface exists;
        // clearing both float prompts first removes stale error or dormant messages.
        if (getUserVisibleHint() && isSurfaceCreated()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveControlPresenter.onResume();
            mLiveControlPresenter.startPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-evaluates PTZ gesture support whenever the page becomes visible, because the
        // presenter may have changed while the page was hidden.
        if (isVisibleToUser && mPTZControlPresenter != null) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        // Teardown runs only for the visible page: it stops play, stops every recording, mutes
        // sound and disables the panel, so a resumed page starts from a disabled state until the
        // first frame arrives.
        if (getUserVisibleHint()){
            mLiveControlPresenter.onPause();
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);

            showPanelState(false);

            // When a push-to-talk press is still held, a synthetic ACTION_UP is fed through
            // onFunctionViewTouch so the talk dialog closes and releaseTalk runs exactly as on a
            // real release.
            if (mTalkDialog != null && mTalkDialog.isShowing()) {
                FunctionViewInfo callTalk = mViewHelper.getFunctionView(37);
                mViewHelper.setPressStatus(callTalk, false, false);
                long time = SystemClock.uptimeMillis();
                onFunctionViewTouch(null, callTalk, 0, MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 0f, 0f, 0));
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Undoes everything init and the dialogs set up; each dialog reference is nulled so a new
        // view creates fresh dialogs bound to the new context.
        super.onDestroyView();
        ContactBridge.unregister(this);
        ContactBridge.unregister(mLightBridge);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mFloatBridge);
        if (mTalkDialog != null) {
            if (mTalkDialog.isShowing()) {
                mTalkDialog.dismiss();
            }
            mTalkDialog = null;
        }
        if (mRecordDialog != null) {
            if (mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }
            mRecordDialog = null;
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        // init appends to these lists with add(), so they must be emptied here or a recreated view
        // would get duplicate items.
        mMultiChannelOpenFailedList.clear();
        mRightFunctionList.clear();
        mFunctionList.clear();

        // The guide controller holds the highlighted view, so it is removed and dropped together
        // with the view tree.
        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On returning to portrait, the current call, light and PTZ states are published so the
        // portrait layer can mirror them. Popups and the light panel are then closed, since they
        // belong to the landscape layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            notifyCallStatusChange();
            notifyLightStatusChange();
            notifyPTZStatusChange();
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            dismissDisplayModeWindow();
            mDisplayLightControlLandFl.setVisibility(View.GONE);
            if (mLightFragment != null) {
                mLightFragment.setUserVisibleHint(false);
            }
            //移除全屏新手指引
            if (mScreenGuide != null) {
                mScreenGuide.remove();
            }

            // Leaving landscape also leaves full-screen mode: a pressed full-screen item is
            // unpressed and the presenter toggles back once.
            FunctionViewInfo fullScreen = mViewHelper.getFunctionView(97);
            if (fullScreen != null && fullScreen.isPressed()) {
                mViewHelper.setPressStatus(fullScreen, false, false);
                mLiveControlPresenter.switchFullScreen();
            }
        }

        // Only the visible page forwards the orientation, so a hidden page does not change the
        // player layout.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On Android a denied permission reports -1 (PERMISSION_DENIED). Request 104 comes from
        // call() and opens the recording dialog; 101 comes from capture or record and opens the
        // storage dialog.
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            } else if (requestCode == 101) {
                if (grantResults[0] < 0) {
                    showSDWriteDialog();
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean isEnable, boolean fromUser) {
        super.setEnabled(isEnable, fromUser);
        mLiveControlPresenter.setEnabled(isEnable, fromUser);
    }

    @Override
    public boolean back(boolean fromUser) {
        // While visible, back only requests portrait and returns false, leaving the hosting view
        // in place; when hidden it defers to the parent.
        if (getUserVisibleHint()){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }else {
            return super.back(fromUser);
        }
    }

    @Override
    public void onScroll(int direction) {
        // Gestures drive the camera only when the page is visible and the PTZ presenter exists
        // with gesture control enabled; the logger records each gesture as on.
        if (getUserVisibleHint() && mPTZControlPresenter != null && mPTZControlPresenter.isPtzGestureEnable(false)) {
            if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                mIDisplayView.getLogger().gestureOn(1);
            }
            // Directions 1 to 4 map to left, right, up and down; any other value, such as 0, stops
            // movement.
            switch (direction) {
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
    }

    @Override
    public void onSelectScreenChanged(boolean followMode, int oldScreen, int newScreen) {
        // Every presenter and the PTZ child must follow the new screen, so commands target the
        // selected channel; the light panel is closed because it was built for the previous
        // channel.
        mLiveControlPresenter.selectChannel(newScreen);
        mLiveConfigPresenter.selectChannel(newScreen);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(newScreen);
        }
        showLightPanel(false);

        if (mPTZFragment != null) {
            mPTZFragment.onSelectScreenChanged(followMode, oldScreen, newScreen);
        }

        // Completes a restore of a visible page by requesting landscape once and clearing the
        // flag, so later channel switches do not force the orientation again.
        if (mRestore && mIsVisible) {
            //页面恢复时继续保持上次的横屏显示
            mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mRestore = false;
        }
    }

    @Override
    public void bindDefinitionFunction() {
        mSupportDefinition = true;
        FunctionViewInfo definition = mViewHelper.getFunctionView(10);
        // 没有的情况下才添加
        if (!mFunctionList.contains(definition)) {
            int soundOnIndex = mFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (soundOnIndex == -1) {
                int recordIndex = mFunctionList.indexOf(mViewHelper.getFunctionView(31));
                mViewHelper.bindView(10, mFunctionList, recordIndex - 1, false, mLandFunctionAdapter);
            } else {
                mViewHelper.bindView(10, mFunctionList, soundOnIndex + 1, false, mLandFunctionAdapter);
            }
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mSupportDefinition = false;
        mViewHelper.unbindView(10, mFunctionList);
    }

    @Override
    public void bindPanoramaFunction() {
        mSupportPanorama = true;
        FunctionViewInfo displayBtn = mViewHelper.getFunctionView(43);
        // 没有的情况下才添加
        if (!mFunctionList.contains(displayBtn)) {
            // The position of the capture item is passed, so the display-mode item goes just
            // before capture.
            int indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(25));
            mViewHelper.bindView(43, mFunctionList, indexOf, false, mLandFunctionAdapter);
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mSupportPanorama = false;
        mViewHelper.unbindView(43, mFunctionList);
    }

    @Override
    public void bindLightFunction() {
        mSupportLight = true;
        // Passes the position after the capture item; with capture at index 2, the light item is
        // placed at 3.
        int index = mFunctionList.indexOf(mViewHelper.getFunctionView(25));
        mViewHelper.bindView(70, mFunctionList, index + 1, false, mLandFunctionAdapter);
    }

    @Override
    public void bindCallFunction() {
        FunctionViewInfo call = mViewHelper.getFunctionView(19);
        if (!mFunctionList.contains(call)) {
            // The call item goes right after the light item, or after capture when there is no
            // light item. When it is already listed, only its icon is reset to the normal talkback
            // image.
            int lightIndex = mFunctionList.indexOf(mViewHelper.getFunctionView(70));
            if (lightIndex < 0) {
                lightIndex = mFunctionList.indexOf(mViewHelper.getFunctionView(25));
            }
            mFunctionList.add(lightIndex + 1, mViewHelper.getFunctionView(19));
        } else {
            //已存在时恢复普通呼叫图标
            mViewHelper.setImageResId(19, false, R.mipmap.hp_talkback_normal_icon);
        }
    }

    @Override
    public void bindCommunicationFunction() {
        bindCallFunction();
        // Reuses the call item and then switches its icon, so the last setImageResId wins and the
        // item shows the battery-call icon.
        mViewHelper.setImageResId(19, false, R.mipmap.icon_preview_hp_battery_call_normal);
    }

    @Override
    public void bindPTZFunction() {
        mSupportPtz = true;
        FunctionViewInfo ptzBtn = mViewHelper.getFunctionView(22);
        // 没有的情况下才添加
        if (!mFunctionList.contains(ptzBtn)) {
            //当前页面若开启，则立即将PTZ绑定至页面
            if (isSurfaceCreated()) {
                mViewHelper.bindView(0, this.mFunctionList, mLandFunctionAdapter);
                mViewHelper.bindView(22, this.mFunctionList, mLandFunctionAdapter);
            }else {
                mFunctionList.add(mViewHelper.getFunctionView(0));
                mFunctionList.add(ptzBtn);
            }
        }

        // The PTZ presenter is created once, from the fragment arguments, and pointed at the
        // current channel; later binds reuse it.
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }
    }

    @Override
    public void unbindPTZFunction() {
        // Without an activity the view helper and lists may be unusable, so the call is ignored
        // and the flag stays as it was.
        if (getActivity() == null){
            return;
        }
        mSupportPtz = false;
        mViewHelper.unbindView(0, mFunctionList);
        mViewHelper.unbindView(22, mFunctionList);
        // Dropping the presenter turns off scroll-driven PTZ, and the next bindPTZFunction builds
        // a fresh one.
        mPTZControlPresenter = null;
    }

    @Override
    public void unbindLightFunction() {
        if (mFunctionList.indexOf(mViewHelper.getFunctionView(70)) > -1) {
            mViewHelper.unbindView(70, mFunctionList);
        }
    }

    @Override
    public void bindFullScreenFunction() {
        // Places the full-screen item in slot 2 of the right column, which is the child the guide
        // highlights.
        mViewHelper.bindView(97, mRightFunctionList, 2, true, mRightFunctionAdapter);

        showFullScreenGuide();
    }

    Controller mScreenGuide;

    private void showFullScreenGuide() {
        // The guide is shown once per install: the "setting" preference stays true until onShowed
        // clears it.
        final SettingSharePreferencesManager spm = new SettingSharePreferencesManager(getContext(), "setting");
        if (!spm.shouldShowFullScreenGuide()) {
            return;
        }
        // Posted to the RecyclerView so it runs after layout, when child 2 exists; the checks drop
        // the guide if the fragment is leaving or the column is hidden.
        mDisplayFunctionRightLandRv.post(() -> {
            if (isDetached() || isRemoving() || mDisplayFunctionRightLandRv.getVisibility() != View.VISIBLE) {
                return;
            }
            View fullScreenView = mDisplayFunctionRightLandRv.getChildAt(2);
            if (fullScreenView == null) {
                return;
            }
            // Tapping the highlighted area removes the guide; mScreenGuide is assigned before the
            // guide shows, so the lambda sees it.
            HighlightOptions options = new HighlightOptions.Builder()
                    .setOnClickListener(v -> mScreenGuide.remove())
                    .build();
            mScreenGuide = NewbieGuide.with(this)
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.live_full_screen_new_guide_layout)
                            .setOnLayoutInflatedListener((view, controller) -> view.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            int[] location = new int[2];
                                            fullScreenView.getLocationOnScreen(location);
                                            int x = location[0];
                                            int y = location[1];
                                            View tipView = view.findViewById(R.id.full_screen_tip_tv);
                                            // Puts the tip's right edge 5dp past the button's
                                            // horizontal centre and its bottom 10dp above the
                                            // button. With x=1000, button width 80, tip width 300
                                            // and 5dp=15px, left = 1000-(300-15-40) = 755 and
                                            // right = 1055; with y=400, tip height 100 and
                                            // 10dp=30px, top = 270 and bottom = 370.
                                            Rect bounds = new Rect(x - (tipView.getWidth() - (int) DisplayUtil.dip2px(getContext(), 5) - fullScreenView.getWidth() / 2), y - (tipView.getHeight() + (int) DisplayUtil.dip2px(getContext(), 10)), x - (tipView.getWidth() - (int) DisplayUtil.dip2px(getContext(), 5) - fullScreenView.getWidth() / 2) + tipView.getWidth(), y - (int) DisplayUtil.dip2px(getContext(), 10));
                                            tipView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                                            // Removing the listener after the first pass keeps
                                            // later layouts from repositioning the tip.
                                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                    }))
                            .addHighLightWithOptions(fullScreenView, HighLight.Shape.CIRCLE, 0, 0, options)
                    )
                    .alwaysShow(true)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            // The preference is cleared once the guide is actually displayed, not
                            // when it is requested, so a guide that never showed is offered again.
                            spm.setShowFullScreenGuide(false);
                        }

                        @Override
                        public void onRemoved(Controller controller) {

                        }
                    })
                    .setLabel("NEW_FULL_SCREEN_GUIDE")
                    .build();
            mScreenGuide.show();
        });
    }

    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle args) {
            // Messages from the floating overlay are ignored by a hidden page; only one key is
            // handled per message, checked in this order.
            if (!getUserVisibleHint()) {
                return null;
            }
            if (args.containsKey("cruise_opt")) {
                boolean startCruise = args.getBoolean("cruise_opt");
                if (startCruise) {
                    // Cruise start is logged and a toast is shown only when the presenter accepts
                    // the start; stopping always logs and stops.
                    if (mLiveControlPresenter.startCruise()) {
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            } else if (args.containsKey("float_display_visibility")) {
                boolean visible = args.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visible);
            } else if (args.containsKey("play_prompt_conn")) {
                // A reconnect request shows the loading state and reconnects only if the surface
                // exists, and the float prompt is cleared in either case.
                if (args.getBoolean("play_prompt_conn", false)) {
                    if (isSurfaceCreated()) {
                        mRenderPipe.showLoading(getChannel());
                        mLiveControlPresenter.reconnectAndPlay();
                    }

                    showPlayPromptOnFloat(null, 0);
                }
            } else if (args.containsKey("play_action")) {
                if (args.getBoolean("play_action")) {
                    mLiveControlPresenter.startPlay();
                }
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    @Override
    public boolean onFunctionViewTouch(View itemView, FunctionViewInfo funcInfo, int funcSize, MotionEvent event) {
        // Key 37 is press-and-hold talk: returning true consumes the touch so the click path never
        // sees it, and all other keys fall through with false.
        if (funcInfo.getKey() == 37) {
            if (getContext() == null) {
                return false;
            }
            switch (event.getAction()) {
                // On press, the overlay's timed action is paused and the talk popup is created
                // once and shown while talking starts.
                case MotionEvent.ACTION_DOWN:
                    setFloatViewTimeAction(false);
                    if (mTalkDialog == null) {
                        mTalkDialog = new TalkPopupWindow(getContext());
                    }
                    mTalkDialog.show();
                    mLiveControlPresenter.talk(false);
                    break;

                // Release and cancel both end talking, so a gesture interrupted by scrolling still
                // releases the microphone.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setFloatViewTimeAction(true);
                    mTalkDialog.dismiss();
                    mLiveControlPresenter.releaseTalk();
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View itemView, FunctionViewInfo funcInfo, int funcSize) {
        // Returns false for the definition and record keys and true for the rest; the caller
        // decides what that value means.
        boolean result = true;
        switch (funcInfo.getKey()) {
            case 28:
                // isPressed still holds the old state, so !isPressed is the new one; keys 27 and
                // 81 are set to match the sound item.
                mLiveControlPresenter.enableSound(!funcInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(27, !funcInfo.isPressed(), false);
                mViewHelper.setPressStatus(81, !funcInfo.isPressed(), false);
                break;

            case 10:
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(itemView);
                }
                result = false;
                break;

            case 25:
                capture();
                break;

            case 31:
                record(!funcInfo.isPressed());
                result = false;
                break;

            case 70:
                showLightPanel(true);
                break;

            case 43:
                showDisplayModeWindow(itemView);
                break;

            case 34:
                mLiveControlPresenter.hangup();
                break;

            case 22:
                showPTZLandLayout();
                break;

            case 19:
                call(funcInfo);
                break;

            case 97:
                mLiveControlPresenter.switchFullScreen();
                break;

            default:
                break;
        }
        return result;
    }

    private void capture() {
        // Without storage-write permission it asks with request 101 and stops; denial is handled
        // in onRequestPermissionsResult.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
        } else {
            // Capture needs free space for hasEnoughMemory(50*1024*1024), an argument of
            // 52,428,800; otherwise a screenshot-failure toast is shown.
            boolean canStorage = Memory.hasEnoughMemory(50 * 1024 * 1024);
            if (canStorage) {
                mLiveControlPresenter.capture();
            } else {
                showToast(SrcStringManager.SRC_play_screenshot_fail);
            }
        }
    }

    private void record(boolean startRecord) {
        // The same permission gate as capture. Stopping passes whether the panel is enabled, so
        // the presenter can tell a user stop from one made while the panel is disabled.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
        } else {
            if (startRecord) {
                mLiveControlPresenter.startRecord();
            } else {
                mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
            }
        }
    }

    @Override
    public void showPanelState(boolean isEnable) {
        // Applies the state to every item first, then adjusts exceptions.
        mViewHelper.setEnableStatus(isEnable);

        // Keys 48 and 49 stay disabled on an enabled panel when the device has no preset support.
        if (isEnable && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }

        FunctionViewInfo captureFunctionViewInfo = mViewHelper.getFunctionView(30);

        // An active recording (record and key 30 pressed) is re-applied through the
        // single-argument overload after the blanket change, so a disable does not leave those
        // items in an inconsistent state.
        if (captureFunctionViewInfo != null && captureFunctionViewInfo.isPressed()) {
            mViewHelper.setEnableStatus(captureFunctionViewInfo);
        }

        FunctionViewInfo recordFunctionViewInfo = mViewHelper.getFunctionView(31);

        if (recordFunctionViewInfo != null && recordFunctionViewInfo.isPressed()) {
            mViewHelper.setEnableStatus(recordFunctionViewInfo);
        }
    }

    @Override
    public void showStreamState(int definition) {
        // Stream value 0 is the one the definition window labels UHD, so the definition item is
        // shown pressed for it.
        mViewHelper.setPressStatus(10, definition == 0, true);
    }

    @Override
    public void showCallResult(boolean result, boolean soundOpen) {
        // Results that arrive while the fragment is not resumed are dropped, so they do not touch
        // a paused UI.
        if (!isResumed()) {
            return;
        }

        // On success the bar is rebuilt for the call. Two-way devices start talking and move to
        // status 2; others stay at 1 and show the speak prompt, relying on the hold-to-talk item.
        if (result) {
            handleCallResult(soundOpen);

            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                showToast(SrcStringManager.SRC_preview_call_success);
                mCallStatus = 2;
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_speak_prompt);
                mCallStatus = 1;
            }
        } else {
            // On failure the status returns to -1; for devices without two-way talk, the calling
            // status sent from call() is withdrawn as well.
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        // Publishes the final status and re-enables the call item that call() disabled.
        notifyCallStatusChange();
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));
    }

    private void handleCallResult(boolean soundOpen) {
        // Two-way devices only gain the hang-up item (key 34) at the call item's position, with
        // size 0.
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            int indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(19));
            mViewHelper.bindView(34, mFunctionList, indexOf, true, mLandFunctionAdapter);
            mViewHelper.getFunctionView(34).setSize(0);
        } else {
            int indexOf;

            // Picks the item after which the call controls go: record, or the display-mode item
            // when only panorama is supported.
            if (!mSupportDefinition && !mSupportPtz) {
                if (!mSupportPanorama) {
                    indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(31));
                } else {
                    indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(43));
                }
            } else {
                // With definition or PTZ present, definition is moved to record's old slot and PTZ
                // is removed. Record's index is then looked up again because both changes can
                // shift it.
                indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(31));
                if (mSupportDefinition) {
                    mViewHelper.unbindView(10, mFunctionList);
                    mViewHelper.bindView(10, mFunctionList, indexOf, false, mLandFunctionAdapter);
                }
                if (mSupportPtz) {
                    mViewHelper.unbindView(0, mFunctionList);
                    mViewHelper.unbindView(22, mFunctionList);
                }
                indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(31));
            }

            // Inserts four entries after the anchor: key 0, hold-to-talk 37, hang-up 34 and key 0
            // again. With record at index 1, they go to 2, 3, 4 and 5.
            mViewHelper.bindView(0, mFunctionList, indexOf + 1, false, mLandFunctionAdapter);
            mViewHelper.bindView(37, mFunctionList, indexOf + 2, false, mLandFunctionAdapter);
            mViewHelper.bindView(34, mFunctionList, indexOf + 3, false, mLandFunctionAdapter);
            mViewHelper.bindView(0, mFunctionList, indexOf + 4, false, true, mLandFunctionAdapter);
            // The call item is removed while the call layout is showing; showHangupResult adds it
            // back.
            mViewHelper.unbindView(19, mFunctionList);

            mViewHelper.getFunctionView(34).setSize(1);

            // PTZ is appended at the end again, and the light item is moved to capture's index so
            // it sits before capture.
            if (mSupportPtz) {
                mViewHelper.bindView(22, this.mFunctionList, mLandFunctionAdapter);
            }
            if (mSupportLight) {
                mViewHelper.unbindView(70, mFunctionList);
                int index = mFunctionList.indexOf(mViewHelper.getFunctionView(25));
                mViewHelper.bindView(70, mFunctionList, index, false, mLandFunctionAdapter);
            }
        }

        // When the call opened sound, the sound item and keys 27 and 81 are shown pressed to
        // match.
        if (soundOpen) {
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mViewHelper.setPressStatus(81, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
    }

    @Override
    public void showHangupResult(boolean soundOn) {
        // Talk is released only for a connected two-way call; status 1 had no open talk channel.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
            showToast(SrcStringManager.SRC_preview_call_ended);
        }
        mCallStatus = -1;

        // Key 0 is unbound twice because handleCallResult inserted two key-0 entries around the
        // call controls.
        mViewHelper.unbindView(0, mFunctionList);
        mViewHelper.unbindView(37, mFunctionList);
        mViewHelper.unbindView(34, mFunctionList);
        mViewHelper.unbindView(0, mFunctionList);

        // Re-adds the call item, then re-appends key 0 and PTZ so PTZ stays last.
        mViewHelper.bindView(19, mFunctionList, mLandFunctionAdapter);
        if (mSupportPtz) {
            mViewHelper.unbindView(22, mFunctionList);
            mViewHelper.bindView(0, mFunctionList, mLandFunctionAdapter);
            mViewHelper.bindView(22, mFunctionList, mLandFunctionAdapter);
        }

        if (mSupportLight) {
            mViewHelper.unbindView(70, mFunctionList);
            int index = mFunctionList.indexOf(mViewHelper.getFunctionView(25));
            mViewHelper.bindView(70, mFunctionList, index + 1, false, mLandFunctionAdapter);
        }

        // Reverses the definition move from handleCallResult, which happens only for devices
        // without two-way talk.
        if (mSupportDefinition && !mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mViewHelper.unbindView(10, mFunctionList);
            int indexOf = mFunctionList.indexOf(mViewHelper.getFunctionView(31));
            mViewHelper.bindView(10, mFunctionList, indexOf, false, mLandFunctionAdapter);
        }

        if (soundOn) {
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mViewHelper.setPressStatus(81, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }

        notifyCallStatusChange();
    }

    @Override
    public void showPlayError(int errCode, int channel) {
        // When it stays true, the extra items 66, 63, 72 and 6 are re-applied after the blanket
        // disable; -150 and unknown codes clear it.
        boolean disableAll = true;

        // -60 replaces the error and low-power prompts with the dormant prompt and icon; -90 only
        // adds the low-battery prompt.
        if (errCode == -60) {
            showErrorPromptOnFloat(null);
            showPowerLowPromptOnFloat(null);
            showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
        } else if (errCode == -90) {
            //电池低电提示
            showPowerLowPromptOnFloat(getSourceString(SrcStringManager.SRC_alarm_battery_low));
        } else {
            String errorMsg;
            if (errCode == -30) {
                // On a multi-channel device a -30 is collected per channel and reported in a
                // toast, then the method returns, so one failed channel neither disables the panel
                // nor stops recordings.
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    if (!mMultiChannelOpenFailedList.contains(channel)) {
                        mMultiChannelOpenFailedList.add(channel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        // Channels are shown one-based and comma-separated: failures on 2 and 0
                        // sort to [0, 2] and print "1, 3".
                        sb.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            sb.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + sb.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                } else {
                    errorMsg = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                }
            } else if (errCode == -20) {
                errorMsg = getSourceString(SrcStringManager.SRC_play_error_tips_2);
            } else if (errCode == -40) {
                errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
            } else if (errCode == -130) {
                errorMsg = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
            } else if (errCode == -150) {
                errorMsg = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                // A connection-limit error also closes an open PTZ panel and restores the function
                // bar, because the panel is about to be disabled.
                disableAll = false;
                if (mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE) {
                    mDisplayFunctionControlLandRv.setVisibility(View.VISIBLE);
                    mDisplayPTZControlLandFl.setVisibility(View.GONE);
                }
            } else {
                errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                disableAll = false;
            }
            showErrorPromptOnFloat(errorMsg);
        }
        // Every error that reaches this point disables the panel and tells the PTZ layer, stops
        // recordings, hangs up any active call and removes the guide.
        mViewHelper.setEnableStatus(false);
        notifyPtzEnableStatusChange();
        if (disableAll){
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(66));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(6));
        }
        mLiveControlPresenter.stopAllRecord();
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
            if (mTalkDialog != null && mTalkDialog.isShowing()) {
                mTalkDialog.dismiss();
            }
        }
        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }
    }

    @Override
    public void handleBatteryLowPower() {
        // Re-applies these two items through the single-argument overload after a low-power
        // report.
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(63));
        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(72));
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
        showPanelState(false);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void show4FirstFrame(int channel) {
        // The first frame re-enables a disabled panel and clears the float prompts. Sound is then
        // set from the sound item, so mute or unmute survives a reconnect.
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            showPanelState(true);
        }

        FunctionViewInfo soundOn = mViewHelper.getFunctionView(28);
        mLiveControlPresenter.enableSound(soundOn.isPressed(), false);
    }

    @Override
    public void showCaptureResult(boolean result, String path, boolean isThumbnailCapture) {
        super.showCaptureResult(result, path, isThumbnailCapture);
        // A successful capture hides the control bars and the float view on the main thread;
        // runOnUiThread runs at once when already on it.
        if (getActivity() != null && result) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                }
            });
        }
    }


    @Override
    public void showRecordStatus(int recordType) {
        // Record and key 30 are pressed together here and released together in hideRecordStatus.
        mViewHelper.setPressStatus(31, true, false);
        mViewHelper.setPressStatus(30, true, false);
        super.showRecordStatus(recordType);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(31, false, false);
        mViewHelper.setPressStatus(30, false, false);
        super.hideRecordStatus();

        // If the panel was disabled while recording, both items are disabled again after the
        // release, so a stop cannot re-enable them.
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo captureFunctionViewInfo = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordFunctionViewInfo = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(captureFunctionViewInfo, false);
            mViewHelper.setEnableStatus(recordFunctionViewInfo, false);
        }
    }

    @Override
    public void showAllPTZLayout() {
    }

    @Override
    public void showHalfPTZLayout() {
    }

    @Override
    public void showHidePtzMoreLayout(boolean show) {
    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void updatePtzGesture(boolean enable) {
    }

    private void showLightPanel(boolean show) {
        // Opening creates the light fragment on first use, or else writes the current channel into
        // its arguments and marks it visible. The float view hides while the panel is open and
        // returns when it closes.
        if (show) {
            mDisplayLightControlLandFl.setVisibility(View.VISIBLE);
            if (mLightFragment == null) {
                initLightFragment();
            } else {
                Bundle arguments = mLightFragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putInt("channel", mLiveConfigPresenter.getCurrentChannel());
                mLightFragment.setArguments(arguments);
                mLightFragment.setUserVisibleHint(true);
            }
            setFloatViewVisible(false);
        } else {
            mDisplayLightControlLandFl.setVisibility(View.GONE);
            if (mLightFragment != null) {
                mLightFragment.setUserVisibleHint(false);
            }
            setFloatViewVisible(true);
        }
    }

    private void initLightFragment() {
        // Writes the double-light flag and channel into this fragment's own argument bundle and
        // hands that same bundle to the light fragment.
        Bundle data = getArguments();
        data.putBoolean("double_light", mLiveConfigPresenter.supportDoubleLight());
        data.putInt("channel", mLiveConfigPresenter.getCurrentChannel());
        LightControl4LandFragment lightControl4LandFragment = new LightControl4LandFragment();
        lightControl4LandFragment.setArguments(data);
        lightControl4LandFragment.setIDisplayView(mIDisplayView);
        ActivityUtils.addFragmentToActivityWithTag(getChildFragmentManager(), lightControl4LandFragment, R.id.display_light_control_land_fl);
        mLightFragment = lightControl4LandFragment;
    }

    private void initPTZFragment() {
        // The PTZ child shares this fragment's view helper and PTZ presenter; its dismiss callback
        // swaps the function bar back in.
        PTZControl4LandFragment ptzControl4LandFragment = new PTZControl4LandFragment();
        ptzControl4LandFragment.setIDisplayView(mIDisplayView);
        ptzControl4LandFragment.setViewHelper(mViewHelper);
        ptzControl4LandFragment.setPTZPresenter(mPTZControlPresenter);
        ptzControl4LandFragment.setOnDismissListener(new PTZControl4LandFragment.OnDismissListener() {
            @Override
            public void dismiss() {
                mDisplayFunctionControlLandRv.setVisibility(View.VISIBLE);
                mDisplayPTZControlLandFl.setVisibility(View.GONE);
            }
        });
        ActivityUtils.addFragmentToActivityWithTag(getChildFragmentManager(), ptzControl4LandFragment, R.id.display_ptz_control_land_fl);
        mPTZFragment = ptzControl4LandFragment;
    }

    @Override
    public void showRecordingResult(boolean result, long duration) {
        // Converts milliseconds to whole seconds before splitting. The minute part is printed
        // whenever there are hours, so if the helpers split 3605 into 1 h, 0 min and 5 s, the
        // toast includes "0 min".
        int second = (int) (duration / 1000);
        int sss = DateUtil.parseSecond(second);
        int min = DateUtil.parseMinute(second);
        int hor = DateUtil.parseHour(second);
        String content = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (hor > 0) {
            content += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hor);
        }
        if (min > 0 || hor > 0) {
            content += String.format(getSourceString(SrcStringManager.SRC_min), min);
        }
        content += sss + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);
        showToast(content);
    }

    private void showDefinitionWindow(View parent) {
        if (mDefinitionWindow == null) {
            // The window is built once and then reused; only the selected position changes between
            // shows.
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            mDefinitionWindow.setTextType();
            mDefinitionWindow.showSelectLine(true);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(getResources().getColor(R.color.src_white));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 40));
            mDefinitionWindow.addHeight((int) DisplayUtil.dip2px(getContext(), 11));
            // The nine-patch chunk is read from the decoded bitmap so the background stretches
            // like a nine-patch resource.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.bravora.modulesrc.R.mipmap.icon_window_select);
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
            mDefinitionWindow.setBackground(ninePatchDrawable);
            List<MultiItemData> items = new ArrayList<>();
            // SD carries stream value 1 and UHD value 0, matching the value that showStreamState
            // treats as pressed.
            MultiItemData sd = new MultiItemData();
            sd.setValue(1);
            sd.setTitle(getSourceString(SrcStringManager.SRC_SD));
            items.add(sd);
            MultiItemData hd = new MultiItemData();
            hd.setValue(0);
            hd.setTitle(getSourceString(SrcStringManager.SRC_Preview_UHD));
            items.add(hd);
            mDefinitionWindow.setData(items);
            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData item, int viewType) {
                    // report compares the stream before changeStream runs, so only a real switch
                    // is logged; the toast depends on whether the presenter changed the stream.
                    boolean report = mLiveControlPresenter.getStreamType() != item.getValue();
                    boolean changed = mLiveControlPresenter.changeStream(item.getValue());
                    mViewHelper.setPressStatus(9, item.getValue() == 0, true);
                    if (changed) {
                        showToast(item.getValue() == 0 ? SrcStringManager.SRC_play_changeUHD_alert : SrcStringManager.SRC_preview_sd_mode_switch_success);
                    }

                    if (report) {
                        getLogger().switchStream();
                    }
                    return false;
                }
            });
        }
        // Selects the entry whose value equals the current stream type, then opens the window
        // shifted up by half the anchor's height.
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        mDefinitionWindow.show(parent, 0, -(parent.getHeight() / 2));
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo funcInfo, int funcSize) {

    }

    @Override
    public void onSingleClicked(int width, int height, int rawX, int rawY) {
        // Single taps are ignored when the page is hidden or leaving; otherwise they go to the
        // open PTZ panel, or close an open light panel in landscape.
        if (!getUserVisibleHint()) {
            return;
        }

        if (isDetached() || isRemoving()) {
            return;
        }

        if (mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE) {
            if (mPTZFragment != null) {
                mPTZFragment.onSingleClicked(width, height, rawX, rawY);
            }
        } else if (getContext() != null && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && mDisplayLightControlLandFl.getVisibility() == View.VISIBLE) {
            mDisplayLightControlLandFl.setVisibility(View.GONE);
            if (mLightFragment != null) {
                mLightFragment.setUserVisibleHint(false);
            }
        }
    }

    private void togglePlayViewVisibility(boolean show) {
        // The bottom bar is toggled only while the PTZ panel is not showing, so showing the
        // controls does not put the bar over the PTZ panel.
        if (mPTZFragment == null || !mPTZFragment.getUserVisibleHint()) {
            mDisplayFunctionControlLandRv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mDisplayFunctionRightLandRv.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the bars also closes their popups, which would otherwise float over nothing.
        if (!show) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            dismissDisplayModeWindow();
        }
    }


    private void call(FunctionViewInfo funcInfo) {
        // Calling needs the recording permission; request 104 leads to the recording dialog on
        // denial.
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }

        // For devices without two-way talk, the activity is locked to its current rotation by
        // mapping the display rotation to the matching orientation, so the screen does not turn
        // during the call.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                }
                case Surface.ROTATION_90: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                }
                case Surface.ROTATION_180: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                }
                case Surface.ROTATION_270: {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                }
            }
        }

        // The call item stays disabled until a result or a bridge status re-enables it, which
        // blocks repeated calls.
        funcInfo.setEnabled(false);
        mViewHelper.notifyRelativeAdapter(funcInfo);
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            showToast(SrcStringManager.SRC_preview_Initiating_call);
        } else {
            JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_initiat);
            notifyCallingStatusChange(true);
        }

        mLiveControlPresenter.call();
        // Status 0 means a call has been requested but has no result yet, and it is broadcast to
        // the other layer.
        mCallStatus = 0;
        notifyCallStatusChange();
    }

    /**
     * Call state: -1 idle, 0 requested, 1 connected with hold-to-talk, 2 connected with two-way
     * talk; it is shared with the portrait layer over the "Live" bridge.
     */
    private int mCallStatus = -1;

    @Override
    public Object onContactAvailable(Bundle args) {
        if (args == null) {
            return null;
        }
        // Applies call status sent by the other layer, but only when it differs from ours, which
        // keeps a repeated status from rebuilding the bar twice.
        if (args.containsKey("call_status")) {
            int callStatus = args.getInt("call_status");
            if (mCallStatus != callStatus) {
                switch (callStatus) {
                    // Status 0 disables the call item; 1 and 2 rebuild the call layout without
                    // opening sound, since the sender already handled sound.
                    case 0:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19), false);
                        break;

                    case 1:
                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));
                        handleCallResult(false);
                        break;

                    // Any other status re-enables the call item and tears down the call layout
                    // only if a call was connected (1 or 2).
                    default:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));
                        if (mCallStatus == 1
                                || mCallStatus == 2) {
                            showHangupResult(false);
                        }
                        break;
                }
                // Overwrites the -1 that showHangupResult may have set, so the received status is
                // the one kept.
                mCallStatus = callStatus;
            }
        }
        return null;
    }

    /**
     * 显示横屏的PTZ控制布局
     */
    private void showPTZLandLayout() {
        // Opening PTZ closes the light panel and hangs up an active call before swapping the
        // function bar for the PTZ container.
        if (mLightFragment != null) {
            mLightFragment.setUserVisibleHint(false);
            mDisplayLightControlLandFl.setVisibility(View.GONE);
        }
        if (mCallStatus != -1){
            mLiveControlPresenter.hangup();
        }
        mDisplayFunctionControlLandRv.setVisibility(View.GONE);
        mDisplayPTZControlLandFl.setVisibility(View.VISIBLE);
        if (mPTZFragment == null) {
            initPTZFragment();
        } else {
            mPTZFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public String bridgeTag() {
        return "Live";
    }

    private void notifyCallStatusChange() {
        // Sends the current call status under this fragment's "Live" tag.
        Bundle data = new Bundle();
        data.putInt("call_status", mCallStatus);
        ContactBridge.send(this, data);
    }

    /**
     * Tells the other layer whether a hold-to-talk call is being set up; only devices without
     * two-way talk send it.
     */
    private void notifyCallingStatusChange(boolean isCalling) {
        Bundle data = new Bundle();
        data.putBoolean("calling_status", isCalling);
        ContactBridge.send(this, data);
    }

    private final ContactBridge.Bridge mLightBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle args) {
            if (args == null) {
                return null;
            }
            // The panel is toggled only when the requested state differs from its visibility, so a
            // matching message does nothing.
            boolean isShow = args.getBoolean("light_panel_open", false);
            if (isShow != (mDisplayLightControlLandFl.getVisibility() == View.VISIBLE)) {
                showLightPanel(isShow);
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "Light";
        }
    };

    private void notifyLightStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("light_panel_open", mDisplayLightControlLandFl.getVisibility() == View.VISIBLE);
        ContactBridge.send(mLightBridge, bundle);
    }

    private final ContactBridge.Bridge mPTZBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(Bundle args) {
            if (args == null) {
                return null;
            }

            // An open or close request acts only when it differs from the container's visibility;
            // closing hides the child and restores the function bar.
            if (args.containsKey("ptz_open")) {
                boolean currentPanelOpenState = args.getBoolean("ptz_open", false);
                boolean isOpen = currentPanelOpenState != (mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE);
                if (isOpen) {
                    if (currentPanelOpenState) {
                        showPTZLandLayout();
                    } else {
                        if (mPTZFragment != null) {
                            mPTZFragment.setUserVisibleHint(false);
                        }
                        mDisplayFunctionControlLandRv.setVisibility(View.VISIBLE);
                        mDisplayPTZControlLandFl.setVisibility(View.GONE);
                    }

                }
            }
            // The failed-channel list is replaced with the sender's, and a missing list empties
            // it.
            if (args.containsKey("channel_open_state_list")) {
                ArrayList<Integer> failedStateList = args.getIntegerArrayList("channel_open_state_list");
                mMultiChannelOpenFailedList.clear();
                if (failedStateList != null) {
                    mMultiChannelOpenFailedList.addAll(failedStateList);
                }
            }
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ";
        }
    };

    /**
     * Receives nothing; it exists so notifyPtzEnableStatusChange can send under the "PTZ_CHANGE"
     * tag.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle args) {
            return null;
        }

        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }
    };
    private void notifyPTZStatusChange() {
        Bundle bundle = new Bundle();
        // Publishes PTZ panel visibility together with the failed-channel list, the same two keys
        // that mPTZBridge reads.
        bundle.putBoolean("ptz_open", mDisplayPTZControlLandFl.getVisibility() == View.VISIBLE);
        bundle.putIntegerArrayList("channel_open_state_list", mMultiChannelOpenFailedList);
        ContactBridge.send(mPTZBridge, bundle);
    }

    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        // Shares the panel's enabled state so the PTZ layer can enable or disable its own
        // controls.
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }


    /**
     * A null text with icon 0 is used throughout to clear the play prompt; the button flag is
     * always sent as true.
     */
    private void showPlayPromptOnFloat(String error, int iconResId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", error);
        bundle.putInt("play_prompt_iv", iconResId);
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showPowerLowPromptOnFloat(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", error);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * A null error clears the float error. For single-channel devices, the generic
     * playback-failure text (showPlayError's fallback) also asks for a reconnect button and stops
     * playback.
     */
    private void showErrorPromptOnFloat(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (error != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needReconnect = error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            bundle.putBoolean("play_need_connect", needReconnect);

            if (needReconnect) {
                mLiveControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void setFloatViewVisible(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", show);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Sent with false while talk is held and true on release, so the overlay's timer is paused
     * during talk.
     */
    final void setFloatViewTimeAction(boolean start) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", start);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showRecordDialog() {
        // The dialog is built and filled on first use; later calls only re-show it when it is
        // hidden.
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
                    // Confirm opens the app's permission settings; cancel and dismiss do nothing.
                    PermissionUtil.gotoPermissionPage(getContext());
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean dismissByClick) {

                }
            });
        }
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * Same pattern as the recording dialog, with storage-permission text and no custom cancel
     * colour.
     */
    private void showSDWriteDialog() {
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
                public void dismiss(boolean dismissByClick) {

                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }
}
