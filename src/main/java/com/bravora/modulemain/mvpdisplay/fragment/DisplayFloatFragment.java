/*
 * Keeps the playback overlay in step with other controllers over a shared ContactBridge channel.
 * init hides every optional widget and registers; onContactAvailable turns incoming Bundle keys
 * into show and hide calls; user clicks go back out as Bundles. FloatWidgetPresenter decides the
 * page counter, cruise button and weak-network text. In landscape a main-looper timer hides the
 * overlay five seconds after it was last shown or touched, while portrait cancels the timer and
 * shows the overlay again. The error and prompt panels never show together, and onDestroyView
 * cancels the timer and unregisters before releasing the panel holders.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.presenter.FloatWidgetPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

/**
 * 播放画面上的浮层：播放按钮、录像/对讲状态、网速、电量、分页、巡航、全屏，以及播放错误与提示。
 * 各控制页面通过标签为 "float" 的 ContactBridge 与它交换状态。
 */
public class DisplayFloatFragment extends DisplayFragment implements FloatWidgetContact.IView, ContactBridge.Bridge {

    /** 横屏时浮层无操作后自动隐藏的时间 */
    private static final long AUTO_HIDE_DELAY = 5 * 1000;

    /**
     * Registered in addPresenters and given the same arguments as the fragment.
     */
    private final FloatWidgetContact.Presenter mFloatWidgetPresenter = new FloatWidgetPresenter();

    /**
     * Widget references for the overlay. They stay null until assigned, so methods that can run
     * before init check them first.
     */
    ImageView mDisplayFloatVoiceStatusIv;
    TextView mDisplayFloatVoiceStatusTv;
    LinearLayout mDisplayFloatVoiceStatusLl;
    View mDisplayFloatRecordStatusV;
    TextView mDisplayFloatRecordStatusTv;
    LinearLayout mDisplayFloatRecordStatusLl;
    TextView mDisplayFloatPageTv;
    LinearLayout mDisplayFloatPageLl;
    ImageView mDisplayFloatSignalCancelIv;
    LinearLayout mDisplayFloatSignalLl;
    TextView mDisplayFloatNetworkTv;
    LinearLayout mDisplayFloatNetworkLl;
    TextView mDisplayFloatNetworkFlowTv;
    LinearLayout mDisplayFloatNetworkFlowLl;
    ImageView mDisplayFloatCruiseIv;
    ImageView mDisplayFloatFullScreenIv;
    ImageView mDisplayFloatPlayIv;
    ImageView mDisplayFloatFastRePlayIv;
    ImageView mDisplayFloatVerticalFastRePlayIv;
    LinearLayout mDisplayFloatBatteryLl;
    BatteryView mDisplayFloatBatteryBv;
    TextView mDisplayFloatBatteryTv;
    FrameLayout mDisplayFloatFl;
    FrameLayout mFloatContainerFl;
    LinearLayout mDisplayWeakNetworkLl;
    TextView mWeekNetworkTipTv;
    TextView mDisplayFloatSceenZoomTV;
    RelativeLayout mLastPlayBacktoTipsRl;
    TextView mLastPlayBacktoTv;
    TextView mGoOnPlayTv;
    ImageView mCancleIv;

    /**
     * Wrap the error and prompt panels. They are created in init, then unbound and set to null in
     * onDestroyView.
     */
    private PlayErrorHolder mPlayErrorHolder;
    private PlayTipHolder mPlayTipHolder;

    /**
     * Bound to the main looper so the auto-hide runnable runs on the UI thread and can touch
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides with notify set, so other controllers learn that the overlay went away on its own.
     */
    private final Runnable mAutoHideRunnable = () -> setFloatVisible(false, true);

    /** 上次回放到的时间（秒），点击“继续播放”时发给回放页面 */
    private int mLastBackToTime;
    /** 提示按钮对应的错误类型，见 FloatWidgetContact.TYPE_* */
    private int mPromptErrorType;
    /**
     * Current channel: taken from the arguments (default 0) and updated on every screen selection
     * change.
     */
    private int mChannel;

    @Override
    public void setArguments(Bundle args) {
        // The presenter gets the arguments only when they are non-null. A null Bundle leaves
        // mChannel at its previous value.
        super.setArguments(args);
        if (args != null) {
            mChannel = args.getInt("channel", 0);
            mFloatWidgetPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_display_float_layout;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mFloatWidgetPresenter);
    }

    @Override
    protected void init() {
        View root = getView();
        mPlayErrorHolder = new PlayErrorHolder(root);
        mPlayTipHolder = new PlayTipHolder(root);
        // The tip button sends back the error type stored by the last showPlayPrompt, so the
        // receiver can tell which prompt was clicked.
        mPlayTipHolder.mTipBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt(FloatWidgetContact.BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_CLICK, mPromptErrorType);
            ContactBridge.send(this, bundle);
        });

        // Every optional widget starts hidden. Each becomes visible only when a bridge message or
        // a view call asks for it.
        mDisplayFloatPlayIv.setVisibility(View.GONE);
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        mDisplayFloatVoiceStatusLl.setVisibility(View.GONE);
        mDisplayFloatBatteryLl.setVisibility(View.GONE);
        mDisplayFloatNetworkFlowLl.setVisibility(View.GONE);
        mDisplayWeakNetworkLl.setVisibility(View.GONE);
        mDisplayFloatSignalLl.setVisibility(View.GONE);
        mDisplayFloatCruiseIv.setVisibility(View.GONE);
        mDisplayFloatFastRePlayIv.setVisibility(View.GONE);
        mDisplayFloatVerticalFastRePlayIv.setVisibility(View.GONE);
        mDisplayFloatSceenZoomTV.setVisibility(View.GONE);
        mLastPlayBacktoTipsRl.setVisibility(View.GONE);
        mPlayErrorHolder.mRootLl.setVisibility(View.GONE);
        mPlayTipHolder.mRootLl.setVisibility(View.GONE);

        // Registered last, after both holders exist, because incoming messages use both panels.
        ContactBridge.register(this);
    }

    @Override
    public void onDestroyView() {
        // The pending auto-hide is cancelled first, so it cannot fire after the views are gone and
        // send a visibility message from a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        ContactBridge.unregister(this);
        // Holders are set to null after unbinding, so a second destroy does not unbind them twice.
        if (mPlayErrorHolder != null) {
            mPlayErrorHolder.unbind();
            mPlayErrorHolder = null;
        }
        if (mPlayTipHolder != null) {
            mPlayTipHolder.unbind();
            mPlayTipHolder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes can arrive before the views are assigned; in that case nothing is
        // done.
        if (mDisplayFloatFullScreenIv == null) {
            return;
        }
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mDisplayFloatFullScreenIv.setVisibility(land ? View.GONE : View.VISIBLE);
        // Landscape starts the auto-hide countdown. Portrait cancels it and shows the overlay
        // again without broadcasting.
        if (land) {
            restartAutoHide();
        } else {
            mHandler.removeCallbacks(mAutoHideRunnable);
            setFloatVisible(true, false);
        }
    }

    @Override
    public void onSelectScreenChanged(boolean input, int firstSelect, int channel) {
        mChannel = channel;
        mFloatWidgetPresenter.selectChannel(channel);
        // The page text is refreshed only while the page row shows, using the count stored by
        // showPage. Channels are zero-based, so channel 2 of 4 reads 3/4.
        if (mDisplayFloatPageTv != null && mDisplayFloatPageLl.getVisibility() == View.VISIBLE) {
            mDisplayFloatPageTv.setText((channel + 1) + "/" + mPageCount);
        }
    }

    @Override
    public void onSingleClicked(int w, int h, int x, int y) {
        if (mDisplayFloatFl == null || !isLandscapeDisplay()) {
            return;
        }
        // 横屏时单击画面切换浮层显示
        setFloatVisible(mDisplayFloatFl.getVisibility() != View.VISIBLE, true);
    }

    /**
     * notify is true for changes made here (taps, the timer), so they are broadcast. It is false
     * for states received from the bridge, so a received message is not sent back out.
     */
    private void setFloatVisible(boolean visible, boolean notify) {
        if (mDisplayFloatFl == null) {
            return;
        }
        mDisplayFloatFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Each show in landscape resets the five-second timer. Hiding leaves any pending timer in
        // place; when it fires it hides again and resends the hidden state.
        if (visible && isLandscapeDisplay()) {
            restartAutoHide();
        }
        if (notify) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(FloatWidgetContact.BUNDLE_FLOAT_DISPLAY_VISIBILITY, visible);
            ContactBridge.send(this, bundle);
        }
    }

    private void restartAutoHide() {
        // Removing first keeps only one pending hide, so repeated calls move the deadline later
        // instead of stacking hides.
        mHandler.removeCallbacks(mAutoHideRunnable);
        mHandler.postDelayed(mAutoHideRunnable, AUTO_HIDE_DELAY);
    }

    @Override
    public String bridgeTag() {
        return FloatWidgetContact.BRIDGE_TAG;
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        // Messages that arrive before init, or after the views are gone, are dropped. The method
        // always returns null.
        if (data == null || mDisplayFloatFl == null) {
            return null;
        }
        // Keys are checked independently, so one Bundle may carry several. When two keys drive the
        // same widget, the later check wins: CRUISE_SHOW and CRUISE_SHOW2 together leave the
        // CRUISE_SHOW2 value.
        if (data.containsKey(FloatWidgetContact.BUNDLE_CRUISE_SHOW)) {
            boolean show = data.getBoolean(FloatWidgetContact.BUNDLE_CRUISE_SHOW);
            // A show request is honoured only if the presenter reports that the device can cruise
            // or that cruise state is enabled. CRUISE_SHOW2 below skips these checks.
            showCruise(show && (mFloatWidgetPresenter.checkCanCruise() || mFloatWidgetPresenter.cruiseStateEnable()));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_CRUISE_SHOW2)) {
            showCruise(data.getBoolean(FloatWidgetContact.BUNDLE_CRUISE_SHOW2));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_CRUISE_STATUS_CHANGE)) {
            switchCruise(data.getBoolean(FloatWidgetContact.BUNDLE_CRUISE_STATUS_CHANGE));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_CRUISE_STATUS)) {
            switchCruise(data.getBoolean(FloatWidgetContact.BUNDLE_CRUISE_STATUS));
        }
        // The error and prompt panels share space: showing one hides the other, and an empty
        // string hides only the panel it targets.
        if (data.containsKey(FloatWidgetContact.BUNDLE_SHOW_PLAY_ERROR)) {
            showPlayError(data.getString(FloatWidgetContact.BUNDLE_SHOW_PLAY_ERROR),
                    data.getBoolean(FloatWidgetContact.BUNDLE_SHOW_PLAY_ERROR_NEED_CONNECT, false));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_SHOW_PLAY_PROMPT)) {
            showPlayPrompt(data.getString(FloatWidgetContact.BUNDLE_SHOW_PLAY_PROMPT),
                    data.getInt(FloatWidgetContact.BUNDLE_SHOW_PLAY_PROMPT_IV, 0),
                    data.getBoolean(FloatWidgetContact.BUNDLE_SHOW_PLAY_PROMPT_BTN, false),
                    data.getInt(FloatWidgetContact.BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_TYPE, 0));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT)) {
            showPlayPrompt(data.getString(FloatWidgetContact.BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT), 0, false, 0);
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_TOUCH_NVR_BATTERY_POWER_LOW_PROMPT)) {
            // The channel in the message is zero-based, so channel 0 is shown as 1 between the
            // channel and low-battery strings.
            int channel = data.getInt(FloatWidgetContact.BUNDLE_TOUCH_NVR_CHANNEL, 0);
            showPlayPrompt(getSourceString(SrcStringManager.SRC_channel) + " " + (channel + 1) + " " + getSourceString(SrcStringManager.SRC_alarm_battery_low), 0, false, 0);
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_SHOW_PLAY_BTN)) {
            // A visible play button is selected while playing; its state is restored from
            // PLAY_STATE, default false.
            if (data.getBoolean(FloatWidgetContact.BUNDLE_SHOW_PLAY_BTN)) {
                mDisplayFloatPlayIv.setSelected(data.getBoolean(FloatWidgetContact.BUNDLE_PLAY_STATE, false));
                showPlayButton();
            } else {
                hidePlayButton();
            }
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_PLAY_FAST)) {
            // Only the replay icon for the current orientation shows; false hides both.
            boolean fast = data.getBoolean(FloatWidgetContact.BUNDLE_PLAY_FAST);
            mDisplayFloatFastRePlayIv.setVisibility(fast && isLandscapeDisplay() ? View.VISIBLE : View.GONE);
            mDisplayFloatVerticalFastRePlayIv.setVisibility(fast && !isLandscapeDisplay() ? View.VISIBLE : View.GONE);
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_PLAY_BACK_TO_TIME_HIDE)) {
            mLastPlayBacktoTipsRl.setVisibility(View.GONE);
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_BATTERY_STATUS)) {
            showBatteryInfo(data.getString(FloatWidgetContact.BUNDLE_BATTERY_STATUS),
                    data.getInt(FloatWidgetContact.BUNDLE_BATTERY_VALUE),
                    data.getBoolean(FloatWidgetContact.BUNDLE_BATTERY_CHARGING));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_LTE_FLOW)) {
            showLTEDataTraffic(data.getFloat(FloatWidgetContact.BUNDLE_LTE_FLOW));
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_FLOAT_DISPLAY_VISIBILITY)) {
            // Applied without notify, so a state received from another controller is not sent
            // back.
            setFloatVisible(data.getBoolean(FloatWidgetContact.BUNDLE_FLOAT_DISPLAY_VISIBILITY), false);
        }
        if (data.containsKey(FloatWidgetContact.BUNDLE_FLOAT_DISPLAY_ACTION)) {
            // false 暂停自动隐藏（如按住对讲时），true 重新计时
            if (data.getBoolean(FloatWidgetContact.BUNDLE_FLOAT_DISPLAY_ACTION) && isLandscapeDisplay()) {
                restartAutoHide();
            } else {
                // Reached for false, and also for true in portrait, where no timer should run.
                mHandler.removeCallbacks(mAutoHideRunnable);
            }
        }
        return null;
    }

    private void showPlayError(String error, boolean needConnect) {
        // An empty error hides only the error panel and leaves a showing prompt alone.
        if (TextUtils.isEmpty(error)) {
            mPlayErrorHolder.mRootLl.setVisibility(View.GONE);
            return;
        }
        mPlayTipHolder.mRootLl.setVisibility(View.GONE);
        mPlayErrorHolder.mErrorTv.setText(error);
        // The retry button shows only when needConnect is set; its click goes through
        // PlayErrorHolder.onHelpClicked.
        mPlayErrorHolder.mErrorBtn.setVisibility(needConnect ? View.VISIBLE : View.GONE);
        mPlayErrorHolder.mErrorBtn.setText(SrcStringManager.SRC_retry);
        mPlayErrorHolder.mRootLl.setVisibility(View.VISIBLE);
    }

    private void showPlayPrompt(String prompt, int iconRes, boolean showButton, int errorType) {
        if (TextUtils.isEmpty(prompt)) {
            mPlayTipHolder.mRootLl.setVisibility(View.GONE);
            return;
        }
        mPlayErrorHolder.mRootLl.setVisibility(View.GONE);
        // Stored before the panel shows, so the tip button listener set in init reports this
        // prompt's type.
        mPromptErrorType = errorType;
        mPlayTipHolder.mTipTv.setText(prompt);
        // iconRes 0 means no icon; any other value is used as a drawable resource.
        if (iconRes != 0) {
            mPlayTipHolder.mTipIv.setImageResource(iconRes);
            mPlayTipHolder.mTipIv.setVisibility(View.VISIBLE);
        } else {
            mPlayTipHolder.mTipIv.setVisibility(View.GONE);
        }
        // 有错误类型时按钮跳转对应页面（TF卡设置、迁移、购买、云服务），否则是重新连接
        mPlayTipHolder.mTipBtn.setVisibility(errorType > 0 ? View.VISIBLE : View.GONE);
        // The two buttons never show together. Error type 2 with showButton true shows only the
        // tip button; type 0 with showButton true shows only reconnect; type 0 with showButton
        // false shows neither.
        mPlayTipHolder.mReconnectBtn.setVisibility(showButton && errorType <= 0 ? View.VISIBLE : View.GONE);
        mPlayTipHolder.mRootLl.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the error panel's retry and the prompt's reconnect button; both hide their panel
     * before calling this.
     */
    private void requestReconnect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FloatWidgetContact.BUNDLE_RECONNECT_OPERATION, true);
        ContactBridge.send(this, bundle);
    }

    void onCruiseClicked() {
        // Selection mirrors cruise state, so the new state is its inverse. The icon flips at once,
        // and the controllers are told which state to apply.
        boolean run = !mDisplayFloatCruiseIv.isSelected();
        switchCruise(run);
        Bundle bundle = new Bundle();
        bundle.putBoolean(FloatWidgetContact.BUNDLE_CRUISE_OPERATION, run);
        ContactBridge.send(this, bundle);
    }

    void onFullScreenClicked() {
        if (getActivity() == null) {
            return;
        }
        // Requests the opposite orientation. The overlay adjusts in onConfigurationChanged when
        // that change reaches this fragment.
        getActivity().setRequestedOrientation(isLandscapeDisplay()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void onPlayClicked(View view) {
        // 选中表示正在播放：点击暂停；未选中点击开始播放
        boolean play = !view.isSelected();
        Bundle bundle = new Bundle();
        // The key is a literal string, not a FloatWidgetContact constant, so receivers must match
        // it exactly.
        bundle.putBoolean("play_action", play);
        ContactBridge.send(this, bundle);
        // Starting play hides the button and clears its selection. Pausing only clears the
        // selection and leaves the button visible.
        if (play) {
            hidePlayButton();
        } else {
            view.setSelected(false);
        }
    }

    void onGoonPlayClicked() {
        mLastPlayBacktoTipsRl.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // Sends the position saved by handleLastPlayBackTo; it is 0 if no tip was ever shown.
        bundle.putInt(FloatWidgetContact.BUNDLE_PLAY_BACK_TO_TIME, mLastBackToTime);
        ContactBridge.send(this, bundle);
    }

    void onCancleClicked() {
        mLastPlayBacktoTipsRl.setVisibility(View.GONE);
    }

    void onClickedCancelPrompt() {
        mDisplayWeakNetworkLl.setVisibility(View.GONE);
        mDisplayFloatSignalLl.setVisibility(View.GONE);
    }

    @Override
    public void showCruise(boolean isShow) {
        // Unlike switchCruise, this does not check for null, so the view must already be assigned.
        mDisplayFloatCruiseIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchCruise(boolean isSelected) {
        if (mDisplayFloatCruiseIv != null) {
            mDisplayFloatCruiseIv.setSelected(isSelected);
        }
    }

    @Override
    public void handleLastPlayBackTo(int remember, String time) {
        // remember is the seconds value that onGoonPlayClicked sends later; time is shown as
        // given.
        mLastBackToTime = remember;
        mLastPlayBacktoTv.setText(time);
        mLastPlayBacktoTipsRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayButton() {
        if (mDisplayFloatPlayIv != null) {
            mDisplayFloatPlayIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePlayButton() {
        if (mDisplayFloatPlayIv != null) {
            mDisplayFloatPlayIv.setVisibility(View.GONE);
            // Clearing the selection means the next show starts in the not-playing state unless
            // PLAY_STATE sets it.
            mDisplayFloatPlayIv.setSelected(false);
        }
    }

    @Override
    public boolean isPlayButtonShowing() {
        return mDisplayFloatPlayIv != null && mDisplayFloatPlayIv.getVisibility() == View.VISIBLE;
    }

    /**
     * @param recordingStatus 已录制的毫秒数
     */
    @Override
    public void showRecordStatus(int recordingStatus) {
        // Milliseconds become mm:ss. For example, 125300 becomes 125 s and shows 02:05. Negative
        // values clamp to 00:00, and minutes are not capped, so 3725 s shows 62:05.
        int seconds = Math.max(0, recordingStatus / 1000);
        mDisplayFloatRecordStatusTv.setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecordStatus() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
    }

    @Override
    public void showTalkStatus(int talkStatus, int quality) {
        // Status 0 shows the intercom text; any other value shows the failure text.
        mDisplayFloatVoiceStatusTv.setText(talkStatus == 0 ? SrcStringManager.SRC_preview_intercom : SrcStringManager.SRC_preview_intercom_fail);
        mDisplayFloatVoiceStatusLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTalkStatus() {
        mDisplayFloatVoiceStatusLl.setVisibility(View.GONE);
    }

    @Override
    public void showStreamSpeed(String speedText) {
        if (mDisplayFloatNetworkTv == null) {
            return;
        }
        // The suffix is appended to the caller's text, so "120" shows as 120KB/s.
        mDisplayFloatNetworkTv.setText(speedText + "KB/s");
        mDisplayFloatNetworkLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeekNetworkUI(boolean isWeekNet) {
        if (mDisplayWeakNetworkLl == null) {
            return;
        }
        // The tip text is replaced only when the network is weak and the presenter's LTE check
        // returns false. Otherwise the row keeps whatever text it had.
        if (isWeekNet && !mFloatWidgetPresenter.checkAndManagementLte(false)) {
            mWeekNetworkTipTv.setText(SrcStringManager.SRC_weak);
        }
        mDisplayWeakNetworkLl.setVisibility(isWeekNet ? View.VISIBLE : View.GONE);
    }

    /**
     * @param electricity 电池状态，"none" 表示不显示
     * @param battery     剩余电量
     * @param isCharging  是否充电中
     */
    @Override
    public void showBatteryInfo(String electricity, int battery, boolean isCharging) {
        // Null counts as empty, and "none" is matched without regard to case.
        if (TextUtils.isEmpty(electricity) || "none".equalsIgnoreCase(electricity)) {
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
            return;
        }
        mDisplayFloatBatteryBv.setPower(battery);
        // A value of 80 shows as 80%. Selecting the battery view marks it as charging.
        mDisplayFloatBatteryTv.setText(battery + "%");
        mDisplayFloatBatteryBv.setSelected(isCharging);
        mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLTEDataTraffic(float value) {
        // One decimal place with Locale.ENGLISH, so the separator is always a dot: 12.34f shows
        // 12.3M.
        mDisplayFloatNetworkFlowTv.setText(String.format(Locale.ENGLISH, "%.1fM", value));
        mDisplayFloatNetworkFlowLl.setVisibility(View.VISIBLE);
    }

    /**
     * Total channels from the last showPage, 1 until then. onSelectScreenChanged reuses it to
     * rebuild the page text.
     */
    private int mPageCount = 1;

    /**
     * @param channel 当前通道
     * @param count   通道总数
     */
    @Override
    public void showPage(int channel, int count) {
        // The count is stored even when the row stays hidden, so a later channel change shows the
        // right total.
        mPageCount = count;
        if (mFloatWidgetPresenter.shouldShowPage()) {
            mDisplayFloatPageTv.setText((channel + 1) + "/" + count);
            mDisplayFloatPageLl.setVisibility(View.VISIBLE);
        } else {
            mDisplayFloatPageLl.setVisibility(View.GONE);
        }
    }

    /**
     * 播放出错的提示
     */
    class PlayErrorHolder {
        LinearLayout mRootLl;
        TextView mErrorTv;
        TextView mErrorBtn;
        private final Unbinder mUnbinder;

        PlayErrorHolder(View root) {
            // Binds this holder's views under root. The Unbinder is kept so onDestroyView can
            // release them.
            mUnbinder = ButterKnife.bind(this, root);
        }

        /**
         * 按钮只在需要重新连接时显示
         */
        void onHelpClicked() {
            // The panel hides before the request, so it does not stay up while the reconnect runs.
            mRootLl.setVisibility(View.GONE);
            requestReconnect();
        }

        void unbind() {
            mUnbinder.unbind();
        }
    }

    /**
     * 播放提示：图标、文字、重新连接或跳转的按钮
     */
    class PlayTipHolder {
        LinearLayout mRootLl;
        ImageView mTipIv;
        TextView mTipTv;
        TextView mReconnectBtn;
        TextView mTipBtn;
        private final Unbinder mUnbinder;

        PlayTipHolder(View root) {
            mUnbinder = ButterKnife.bind(this, root);
        }

        void onReconnect(View view) {
            // Same as onHelpClicked, but for the prompt panel.
            mRootLl.setVisibility(View.GONE);
            requestReconnect();
        }

        void unbind() {
            mUnbinder.unbind();
        }
    }
}
