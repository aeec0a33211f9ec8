/*
 * Drives live preview for one monitored device. On init it reuses an attached player of type 0 or
 * 2 bound to the view's GL surface, or creates a live player bound to it, then registers for
 * connection events and reads the hardware-decoding and alarm-tip settings. Enabling with
 * forcedWork syncs timezones and starts playback; startPlay checks dormancy and LTE data limits,
 * starts the player, then connects any idle channels. Player errors and HLS frame results are
 * posted onto the GL surface view before the view is touched, and the battery-tip and HLS-end
 * delays are runnables posted there too. Talk, alarm audio and hangup go through the camera's talk
 * session, with a static sound flag carried from call to hangup.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayProperty;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Description : 实时控制逻辑
 */
public class LiveControlPresenter extends BaseDisplayPresenter<LiveControlContact.IView> implements LiveControlContact.Presenter, OnPlayErrorListener, FrameResultListener {

    public static final String BRIDGE_TAG = "Live";

    /**
     * Static, so it is shared by every presenter instance. call sets it when a call connects while
     * player audio is off, enableSound clears it, and hangup and selectChannel pass it to the
     * view.
     */
    static boolean NEED_2_DISABLE_SOUND;

    /**
     * Ten seconds after reconnectAndPlay the battery reconnect tip shows, unless connect state 15
     * removes the post first.
     */
    private static final long DELAY_TO_RECONNECT_BATTERY_TIPS = 10 * 1000;

    /**
     * {@link #onFrame} 结束HLS播放前的延时
     */
    private static final long DELAY_TO_END_PLAY_HLS = 3 * 1000;

    /**
     * Loaded from settings in init. When true, single-channel non-group devices set
     * PROP_HARDWARE_ON, so hardware decoding is on only while the stream type is 0.
     */
    private boolean mHardwareEnabled = false;

    /**
     * Created once and reused, so removeCallbacks in the connect callback cancels the same
     * instance that reconnectAndPlay posted.
     */
    private Runnable mReconnectBatteryTipsRunnable;

    /**
     * Kept as one instance so each qualifying frame can cancel the pending stop and post it again.
     */
    private Runnable mHlsEndRunnable;

    /**
     * Main-looper handler through which the alarm callbacks reach the view.
     */
    private Handler mHandler;

    /**
     * False from alarm until cancelAlarm, so that cancelAlarm hangs up the talk session only once
     * per alarm.
     */
    private boolean mCancelAlarm = true;

    private boolean mEnablePreviewAlarm;

    private SettingSharePreferencesManager mSettingsManager;

    /**
     * Only connect states 6, 13 and 15 are handled, and each one feeds the view's logger.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int connectState, int channel) {
            // State 6 also clears dormancy in the display cache, so beforePlay stops refusing with
            // -60.
            if (connectState == 6) {
                getView().getLogger().connectFinish();
                mWrapper.getDisplay().getCache().setDormancy(false);
            } else if (connectState == 13) {
                getView().getLogger().startStream();
            } else if (connectState == 15) {
                // State 15 cancels the battery tip posted by reconnectAndPlay, so the tip shows
                // only when this state does not arrive within ten seconds.
                if (mReconnectBatteryTipsRunnable != null) {
                    getView().getGLSurfaceView().removeCallbacks(mReconnectBatteryTipsRunnable);
                }
                getView().getLogger().streamSuccess();
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }
    };

    @Override
    protected void init() {
        // The handler must exist before alarm runs, because the alarm callbacks post through it.
        mHandler = new Handler(Looper.getMainLooper());
        mDevice.registerEventCallback(mDeviceEventCallback);

        // 获取底层渲染管道
        GLSurfaceViewOrg glSurfaceView = getView().getGLSurfaceView();
        // 查找已有的监控通道，没有找到再创建
        for (Player player : mDevice.getAttachPlayers(glSurfaceView.hashCode())) {
            if (player.getType() == 0 || player.getType() == 2) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }
        // A new live player is created and bound only when no reusable player was found; the reuse
        // path takes the player's current render instead.
        if (mPlayer == null) {
            mPlayer = (DevicePlayer) mDevice.createLivePlayer(glSurfaceView.hashCode());
            // 绘制通道是将codec和SurfaceView进行绑定
            mRenderPipe = mPlayer.bindSurfaceView(glSurfaceView);
        }
        // Reached on both paths, so the view always receives the render pipe in use.
        getView().onRenderInit(mRenderPipe);

        // 获取本地存储信息
        mSettingsManager = new SettingSharePreferencesManager(getContext(), "setting");
        mHardwareEnabled = mSettingsManager.isEnableHWDecoder();
        mEnablePreviewAlarm = mSettingsManager.isPreviewAlarmTipsEnable();

        LTEAPI lte = mWrapper.getLTE();
        // LTE signal is logged only when the wrapper has an LTE object that reports support.
        if (lte != null && lte.isSupport()) {
            getView().getLogger().lteSignal(lte.getSignal());
        }
    }

    @Override
    public void onDetach() {
        // Stop is logged only while still enabled, so it is not logged twice after
        // setEnabled(false, true).
        if (isEnabled()) {
            getView().getLogger().stopLive();
        }
        // Unregistered before super.onDetach so no further connect events reach the detached view.
        mDevice.unregisterEventCallback(mDeviceEventCallback);
        super.onDetach();
    }

    @Override
    public void setEnabled(boolean enable, boolean forcedWork) {
        super.setEnabled(enable, forcedWork);

        // Listeners attach on every enable, but playback starts or stops only with forcedWork. The
        // frame listener is set only for type 2 players, so onFrame runs only for those.
        if (enable) {
            mPlayer.setOnPlayErrorListener(this);
            if (mPlayer.getType() == 2) {
                mPlayer.setFrameResultListener(this);
            }
            if (forcedWork) {
                initTimezone();
                getView().getLogger().startLive();
                startPlay();
            }
        } else {
            if (forcedWork) {
                getView().getLogger().stopLive();
                stopPlay();
            }
        }
    }

    @Override
    public void onResume() {
        getView().getLogger().startLive();
        // Only a type 2 player that is paused and still playing the current channel is resumed,
        // and show4FirstFrame is called only when resume succeeds.
        if (mPlayer != null && mPlayer.getType() == 2 && mPlayer.isPlaying(mChannel) && mPlayer.isPaused()) {
            if (mPlayer.resume()) {
                getView().show4FirstFrame(mChannel);
            }
        }
    }

    @Override
    public void onPause() {
        getView().getLogger().stopLive();
        // Logs the inverse of the stream type: 1 when the type is 0, otherwise 0.
        int stream = (getStreamType() == 0) ? 1 : 0;
        getView().getLogger().stream(stream);
        if (mPlayer != null) {
            getView().getLogger().setCodec(mPlayer.isHardwareOn());

            // Only type 2 players are paused here; other players keep running while the screen is
            // paused.
            if (mPlayer.getType() == 2 && mPlayer.isPlaying(mChannel)) {
                mPlayer.pause();
            }
        }
    }

    @Override
    public void selectChannel(int channel) {
        // Out-of-range channels are ignored; with a channel count of 4, selecting channel 4
        // returns before anything changes.
        if (mWrapper.getChannelCount() <= channel) {
            return;
        }

        // When the channel actually changes, a busy talk session is hung up, and the view is told
        // whether to disable sound again.
        if (mChannel != channel) {
            // 切换通道时，断开当前对讲
            TalkSession talk = mCamera.getTalkSession(getContext().getApplicationContext());
            if (talk.isBusy()) {
                getView().showHangupResult(NEED_2_DISABLE_SOUND);
                talk.hangup();
            }
        }
        super.selectChannel(channel);

        // A negative duration hides the record badge; 0 or more shows the elapsed recording
        // duration.
        int duration = mPlayer.getRecordingDuration(channel);
        if (duration >= 0) {
            getView().showRecordStatus(duration);
        } else {
            getView().hideRecordStatus();
        }
        getView().showPanelState(mPlayer.isPlaying(channel));
        getView().showStreamState(getStreamType());
    }

    @Override
    public void enableSound(boolean enable, boolean opened, boolean... arg) {
        super.enableSound(enable, opened, arg);
        // Any explicit sound change clears the flag, so a later hangup does not ask the view to
        // turn sound off again.
        NEED_2_DISABLE_SOUND = false;
    }

    /**
     * 实时预览前检查设备是否可播放
     * @return 可播放为true
     */
    private boolean beforePlay() {
        // A dormant device gets error -60 and playback is refused until dormancy is cleared by
        // connect state 6 or reconnectAndPlay.
        if (mWrapper.getDisplay().getCache().isDormancy()) {
            getView().showPlayError(-60, mChannel);
            return false;
        }

        // && binds tighter than ||, so playback is allowed when the device is online with an
        // expired LTE plan, or whenever LTE is not in low flow. Everything else gets -130.
        if (mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online && mWrapper.getLTE().isExpired() || !mWrapper.getLTE().isLowFlow()) {
            return true;
        }
        getView().showPlayError(-130, mChannel);
        return false;
    }

    private void connectDeviceIfNeed() {
        // Counts the connects actually issued, so the logger records a connect only when at least
        // one channel started connecting.
        int connectCount = 0;
        if (mWrapper.isDemo()) {
            // Demo devices connect only when their ddns mode is 0. Multi-channel demos connect
            // every idle channel; single-channel ones connect only the current channel.
            if (mWrapper.getDemoInfo(mChannel).getDdns_mode() == 0) {
                if (mWrapper.getChannelCount() > 1) {
                    for (int idx = 0; idx < mDevice.getChannelCount(); idx++) {
                        // Channels already connected or connecting are skipped, so connect is
                        // never issued twice for one channel.
                        if (!mDevice.isConnected(idx) && !mDevice.isConnecting(idx)) {
                            mDevice.connect(idx);
                            connectCount++;
                        }
                    }
                } else if (!mDevice.isConnected(mChannel) && !mDevice.isConnecting(mChannel)) {
                    mDevice.connect(mChannel);
                    connectCount++;
                }
            }
        } else {
            // 不是demo时，允许直接进行连接
            for (int idx = 0; idx < mDevice.getChannelCount(); idx++) {
                if (!mDevice.isConnected(idx) && !mDevice.isConnecting(idx)) {
                    mDevice.connect(idx);
                    connectCount++;
                }
            }
        }

        if (connectCount > 0) {
            getView().getLogger().connect();
        }
    }

    @Override
    public boolean startPlay() {
        if (beforePlay()) {

            // Hardware decoding is set before start so the player starts with it on for stream
            // type 0 and off for any other type.
            if (mHardwareEnabled && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
                mPlayer.getProperty().put("PROP_HARDWARE_ON", getStreamType() == 0).commit();
            }
            mPlayer.start();
            if (mPlayer != null && mPlayer.getType() == 2) {
                getView().hlsLiveStreamStartPlay();
            }
            // Connecting comes after start, so the player is already running when channels begin
            // to connect.
            connectDeviceIfNeed();
            return true;
        }

        // Returns false only when beforePlay refused, and beforePlay has already shown the error.
        return false;
    }

    @Override
    public void stopPlay() {
        mPlayer.stop();
    }

    @Override
    public void startRecord() {
        super.startRecord();
        // 多合一录像时，关闭通道滚动
        if (!mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
            mRenderPipe.enableScroll(false);
        }
    }

    @Override
    public void stopRecord(boolean manual) {
        super.stopRecord(manual);
        // The context can be gone by now (stopRecord is also called from the delayed HLS stop),
        // and in that case the scroll state is left unchanged.
        if (getContext() == null) {
            return;
        }
        // 多合一且非横屏时，打开通道滚动
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && !mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
            mRenderPipe.enableScroll(true);
        }
    }

    @Override
    public void reconnectAndPlay() {
        if (getView() == null) {
            return;
        }

        // Battery devices have dormancy cleared first, otherwise beforePlay would refuse with -60.
        if (mWrapper.isBatteryDev()) {
            getView().getLogger().batteryWake();
            mWrapper.getDisplay().getCache().setDormancy(false);
        }

        startPlay();

        // The tip is posted on every call, even when startPlay returns false, and shows after ten
        // seconds unless connect state 15 removes it.
        if (mReconnectBatteryTipsRunnable == null) {
            mReconnectBatteryTipsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().showBatteryReconnectTips();
                }
            };
        }
        getView().getGLSurfaceView().postDelayed(mReconnectBatteryTipsRunnable, DELAY_TO_RECONNECT_BATTERY_TIPS);
    }

    @Override
    public void changeScreenVisibility(int[] activedList, int[] showList, int[] hideList) {
        // Hidden channels are written first and shown ones second, so a channel in both lists ends
        // up true.
        Map<Integer, Boolean> stateSet = new ArrayMap<>();
        if (hideList != null) {
            for (int channel : hideList) {
                stateSet.put(channel, false);
            }
        }
        if (showList != null) {
            for (int channel : showList) {
                stateSet.put(channel, true);
            }
        }
        mPlayer.getProperty().put("PROP_STREAM_STATE", stateSet).commit();
    }

    @Override
    public boolean changeStream(int type) {
        int streamType = getStreamType();
        // Asking for the current type returns false and leaves the player untouched.
        if (streamType != type) {

            // The last definition is remembered per channel only for battery devices that are none
            // of the five excluded kinds.
            if (!mWrapper.isGroup() && !mWrapper.isLvDevice() && !mWrapper.isTuyaDevice() && !mWrapper.isTouchNVR() && !mWrapper.isGateway()) {
                if (mWrapper.isBatteryDev()) {
                    mWrapper.getDisplay().getCache().setLastDefinition(mChannel, type);
                }
            }

            PlayProperty property = mPlayer.getProperty();
            property.put("PROP_STREAM_TYPE", mChannel);
            // Mirrors startPlay: switching to type 0 turns hardware decoding on, and any other
            // type turns it off.
            if (mHardwareEnabled && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
                property.put("PROP_HARDWARE_ON", type == 0);
            }
            // Both puts take effect together on this single commit.
            property.commit();
            return true;
        }
        return false;
    }

    @Override
    public int getStreamType() {
        return (int) mPlayer.getProperty().get("PROP_STREAM_TYPE", mChannel);
    }

    @Override
    public void call() {
        getView().getLogger().talk();
        // The result is posted to the GL surface view before the view is touched, and the view is
        // captured once and null-checked first.
        mCamera.getTalkSession(getContext().getApplicationContext()).call((session, talkCode) -> {
            LiveControlContact.IView view = getView();
            if (view != null) {
                view.getGLSurfaceView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Talk code 0 counts as connected. When connected with player audio off,
                        // the static flag is set so a later hangup asks the view to disable sound
                        // again.
                        boolean isCalled = (talkCode == 0);
                        boolean isDis = !mPlayer.isAudioEnabled();
                        view.showCallResult(isCalled, isDis);
                        if (isCalled && isDis) {
                            NEED_2_DISABLE_SOUND = true;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void hangup() {
        // The view gets the flag before the session hangs up.
        getView().showHangupResult(NEED_2_DISABLE_SOUND);
        mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
    }

    @Override
    public void talk(boolean enable) {
        mCamera.getTalkSession(getContext().getApplicationContext()).talk(enable);
    }

    @Override
    public void releaseTalk() {
        mCamera.getTalkSession(getContext().getApplicationContext()).releaseTalk();
    }

    @Override
    public boolean isPlayHlsLiveStream() {
        // Type 2 is treated as HLS here, and the same type test gates HLS handling in onResume,
        // onPause, setEnabled and startPlay.
        if (mPlayer != null && mPlayer.getType() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isBatteryDev() {
        if (mWrapper == null) {
            return false;
        }
        return mWrapper.isBatteryDev();
    }

    @Override
    public boolean checkRecording(String subfix) {
        // Without a wrapper there is nothing to check, so recording is allowed.
        if (mWrapper == null) {
            return true;
        }
        int count = mWrapper.getChannelCount();
        // Demo devices use the demo's own channel count, falling back to 1 when it is 0 or less.
        if (mWrapper.isDemo()) {
            DemosInfo demo = mWrapper.getDemoInfo(mChannel);
            if (demo!=null){
                count = demo.getChannelCount() > 0 ? demo.getChannelCount() : 1;
            }
        }
        // Multi-channel views that are not multi-on-single list each recording channel as a
        // 1-based number; channels 0 and 2 recording give "1,3" in the toast and return false.
        // Other views defer to the base check.
        if (count != 1 && !mWrapper.isMultiOnSingle()) {
            if (mPlayer != null) {
                String list = "";
                for (int index = 0; index < count; index++) {
                    if (mPlayer.isRecording(index)) {
                        if (list.length() != 0) {
                            list += ",";
                        }
                        list += String.valueOf(index + 1);
                    }
                }
                if (list.length() > 0) {
                    getView().showToast(getContext().getResources().getString(SrcStringManager.SRC_channel) + list + subfix);
                    return false;
                }
            }
            return true;
        } else {
            return super.checkRecording(subfix);
        }
    }

    @Override
    public void onPlayError(MonitorDevice device, int state, int channel) {
        // Ignored once detached or disabled, and checked again inside the runnable because that
        // state may change before it runs.
        if (getView() == null || !isEnabled()) {
            return;
        }
        // For groups, only errors on the current channel while split mode is 0 go on to be shown.
        if (mWrapper.isGroup()) {
            if (mRenderPipe.getSplitMode() != 0 || mChannel != channel) {
                return;
            }
        }

        getView().getGLSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }
                mRenderPipe.dismissLoading(channel);

                // State -10 is shown as -40 when live view is disabled for that channel's wrapper,
                // otherwise as -10.
                if (state == -10) {
                    if (!LiveControlPresenter.this.getRealWrapper(channel).getDisplay().isLiveEnabled()) {
                        getView().showPlayError(-40, channel);
                    } else {
                        getView().showPlayError(state, channel);
                    }
                } else if (state == -50) {
                    // On a battery device, -50 marks the device dormant and shows -60; other
                    // devices fall through to the generic path with -50.
                    if (mWrapper.isBatteryDev()) {
                        getView().showPlayError(-60, channel);
                        getView().getLogger().batterySleep();
                        mWrapper.getDisplay().getCache().setDormancy(true);
                        return;
                    }
                } else if (state == -30 && !mWrapper.getDisplay().isPlaybackEnabled()) {
                    getView().showPlayError(-40, channel);
                    return;
                }
                boolean needShowError = true;
                // On an NVR the error is hidden while any channel still plays; for example,
                // channel 2 failing while channel 0 plays shows nothing.
                if (mWrapper.isNVR()) {
                    for (int index = 0; index < mWrapper.getChannelCount(); index++) {
                        if (mPlayer.isPlaying(index)) {
                            needShowError = false;
                            break;
                        }
                    }
                }
                if (needShowError) {
                    getView().showPlayError(state, channel);
                }
            }
        });
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel) {
        super.onRenderedFirstFrame(device, channel);
        // Base handling runs first; thumbnail saving needs the render pipe, so the method stops
        // without one.
        if (mRenderPipe == null) {
            return;
        }
        // 实时预览时避免重复保存封面
        if (!mRenderPipe.isThumbSaved(channel)) {
            mRenderPipe.saveThumb(channel);
            if (mWrapper.getChannelCount() != 1 && !mWrapper.isMultiOnSingle()) {
                captureThumb(channel);
            }
        }
    }

    private void initTimezone() {
        // 统一同步各个通道的时区设置
        if (mDevice.getChannelCount() == 1 || (!ListConstants.ODM_GW_USE_AS_NVR && mWrapper.isGateway()) && !mWrapper.isGreaterOrEqualVersion("3000000")) {
            Integer zone = mWrapper.getDisplay().getTimezone();
            if (zone != null) {
                // Offset is the timezone plus DST, so zone 8 with DST 1 sends 9 to every channel.
                // A null timezone skips syncing.
                int tz = zone + mWrapper.getDisplay().getDST();
                for (int channel = 0; channel < mDevice.getChannelCount(); channel++) {
                    mDevice.setTimezone(tz, channel);
                }
            }
        }
    }

    /**
     * Once the frame time reaches the result limit, the HLS live stream (and its recording)
     * is stopped after {@link #DELAY_TO_END_PLAY_HLS}; each further frame restarts the delay.
     */
    @Override
    public void onFrame(long info, int resultCode, final int channel) {
        if (!isEnabled() || getView() == null) {
            return;
        }

        // info / 1000 is compared with resultCode. With resultCode 60, info 59999 gives 59 and the
        // frame is ignored, while 60000 gives 60 and passes.
        if (info / 1000 < resultCode) {
            return;
        }

        if (getView() == null) {
            return;
        }

        // The first qualifying frame creates the runnable, which keeps that frame's channel. Later
        // frames remove the pending post first, so only one stop is ever queued.
        if (mHlsEndRunnable != null) {
            getView().getGLSurfaceView().removeCallbacks(mHlsEndRunnable);
        } else {
            mHlsEndRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs three seconds later, so enabled and view are checked again. It then
                    // stops the player, and calls stopRecord(false) only if that channel is
                    // recording.
                    if (!isEnabled() || getView() == null) {
                        return;
                    }
                    getView().hlsLiveStreamStopPlay();
                    mPlayer.stop();
                    if (mPlayer.isRecording(channel)) {
                        stopRecord(false);
                    }
                }
            };
        }
        getView().getGLSurfaceView().postDelayed(mHlsEndRunnable, DELAY_TO_END_PLAY_HLS);
    }

    @Override
    public void screenOrientationChange(int orientation) {
        // Landscape turns scrolling off for non-demo multi-on-single views; portrait turns it back
        // on only when the current channel is not recording.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 屏幕切换成横屏
            if (!mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
                // 禁掉画面轮询
                mRenderPipe.enableScroll(false);
            }
        } else {
            // 如果不是在录像那么恢复画面轮询
            if (!isRecording(mChannel) && !mWrapper.isDemo() && mWrapper.isMultiOnSingle()) {
                // 开启画面轮询
                mRenderPipe.enableScroll(true);
            }
        }
    }

    @Override
    public void alarm() {
        // Set before the asset opens, so cancelAlarm hangs up even when opening fails.
        mCancelAlarm = false;
        InputStream is = null;
        try {
            is = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When opening the alarm.g711a asset failed, the stack trace is printed and the method
        // returns without showing the loading dialog.
        if (is == null) {
            return;
        } else {
            getView().showLoadingDialog();
        }

        // This effectively final copy lets both callbacks close the stream.
        final InputStream alarm = is;
        // In the first callback, result 0 shows the countdown, and any other result shows a
        // failure toast and closes the stream. Either way the loading dialog is hidden, and all
        // view calls go through mHandler. The second callback closes the stream on error.
        mCamera.getTalkSession(getContext().getApplicationContext()).sendAudioFile(is, 3, (session, stream) -> {
                    if (stream == 0) {
                        mHandler.post(() -> {
                            if (getView() != null) {
                                getView().showCountdown();
                            }
                        });
                    } else {
                        mHandler.post(() -> {
                            if (getView() != null) {
                                getView().showToast(SrcStringManager.SRC_preview_alarm_open_fail);
                            }
                        });
                        try {
                            alarm.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    mHandler.post(() -> {
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                        }
                    });
                }
                ,
                (session, errorcode) -> {
                    try {
                        alarm.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    @Override
    public void cancelAlarm() {
        // Hangs up only if alarm ran since the last cancel, so repeated calls do nothing.
        if (!mCancelAlarm) {
            mCancelAlarm = true;
            mCamera.getTalkSession(getContext().getApplicationContext()).hangup();
        }
    }

    @Override
    public boolean isShowPreviewAlarmTips() {
        return mEnablePreviewAlarm;
    }

    @Override
    public void disablePreviewAlarmTips() {
        mEnablePreviewAlarm = false;
        // The preference is written only once init has created the manager; the in-memory flag is
        // cleared either way.
        if (mSettingsManager != null) {
            mSettingsManager.setPreviewAlarmTipsEnable(false);
        }
    }

}
