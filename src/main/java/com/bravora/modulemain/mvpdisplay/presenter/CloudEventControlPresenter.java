/*
 * Drives cloud-recording playback for one camera channel. It attaches a cloud player to the
 * fragment's surface, checks whether the channel's cloud service allows playback, searches one UTC
 * day of cloud events, and starts, pauses, seeks or stops playback of a chosen event. Search,
 * schedule and service results come back on callbacks and are posted through a main-thread
 * Handler, then dropped if the view is gone or the presenter is disabled. init must run before the
 * play methods, which use mPlayer directly. The camera's event service is bound on the first
 * search, so record queries return empty or null until then.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.cloud.CloudEvents;
import com.bravora.modulemain.cloud.JACloudPlayer;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 云存储录像回放 P 层
 *
 * <p>先按通道的云存储状态决定是提示购买、迁移、开启还是搜索当天的云录像；
 * 录像来自摄像头绑定的云事件服务（{@link MonitorCamera#getCloudEvent()}），由 {@link JACloudPlayer} 播放。
 */
public class CloudEventControlPresenter extends BaseDisplayPresenter<EventControlContact.IView>
        implements EventControlContact.Presenter, OnPlayErrorListener, FrameResultListener {

    /**
     * Every asynchronous result is posted through this handler. onDetach nulls it and each
     * callback checks for null first, so results arriving after detach are discarded.
     */
    private Handler mHandler;

    @Override
    protected void init() {
        mHandler = new Handler(Looper.getMainLooper());

        GLSurfaceViewOrg surfaceView = getView().getGLSurfaceView();
        // The surface view's hash is the key under which players are attached to the device, so a
        // presenter recreated on the same surface finds the player left there.
        int sessionID = surfaceView.hashCode();
        // 同一窗口已有云播放器则复用
        for (Player player : mDevice.getAttachPlayers(sessionID)) {
            // Type 3 is the same play type that setEnabled writes to the display cache. Only such
            // a player is reused, and reuse keeps its existing render pipe.
            if (player.getType() == 3) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }
        // Reached only when no reusable player was found; the new player is attached under the
        // same key, so the next init on this surface reuses it.
        if (mPlayer == null) {
            mPlayer = new JACloudPlayer(mDevice);
            mRenderPipe = mPlayer.bindSurfaceView(surfaceView);
            mDevice.attachPlayer(sessionID, mPlayer);
        }
        getView().onRenderInit(mRenderPipe);
    }

    @Override
    public void onDetach() {
        // Playback stops on detach, and removing queued callbacks drops any result that was posted
        // but has not yet run.
        stopPlay();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDetach();
    }

    @Override
    public void setEnabled(boolean enabled, boolean handlePlayer) {
        super.setEnabled(enabled, handlePlayer);
        if (mPlayer == null) {
            return;
        }
        // Listeners are set only when enabling and are not removed on disable; onPlayError relies
        // on isEnabled to ignore late errors.
        if (enabled) {
            mPlayer.setOnPlayErrorListener(this);
            mPlayer.setFrameResultListener(this);
            if (handlePlayer) {
                mWrapper.getDisplay().getCache().setPlayType(3);
            }
        } else if (handlePlayer) {
            // Disabling with handlePlayer cancels any search still running, so its result never
            // reaches the view, and then stops playback.
            Events events = mCamera.getCloudEvent();
            SearchSession session = events == null ? null : events.getExistSession();
            if (session != null) {
                session.cancel();
            }
            stopPlay();
        }
    }

    @Override
    public void selectChannel(int channel) {
        super.selectChannel(channel);
        // Nothing happens if the player already uses this channel. Otherwise playback stops only
        // when this presenter is active, and the new channel is committed to the player.
        if (mPlayer != null && (int) mPlayer.getProperty().get("PROP_CHANNEL") != channel) {
            if (isEnabled()) {
                stopPlay();
            }
            mPlayer.getProperty().put("PROP_CHANNEL", channel).commit();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        if (isEnabled()) {
            stopPlay();
        }
    }

    /**
     * 当前通道在其所属设备上的下标（分组时与显示通道不同）
     */
    private int realChannel() {
        return getRealWrapper(mChannel).getDevice().indexOf(mCamera);
    }

    /**
     * 检查云存储状态，不可回放时显示对应的提示
     *
     * @return 是否已开启云存储，可以搜索
     */
    private boolean checkCloudStatus() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        final CloudAPI cloud = wrapper.getCloud();
        int channel = realChannel();
        // Checks run in priority order: a bound service first, then a shared device, then a bought
        // but closed service, then the no-cloud prompts. Only the first case returns true.
        if (cloud.hasBound(channel)) {
            getView().showNormalCloudLayout();
            return true;
        }
        if (mWrapper.isFromShare()) {//分享设备不能购买和开启
            getView().showCloudDisabledWithShare();
        } else if (cloud.hasBought(channel)) {//已购买但关闭了云录像
            getView().showCloudDisabledAndOpen();
        } else if (cloud.isServicesLoaded()) {
            showNoCloud(cloud);
        } else {
            // 先取账号下的云服务，有空闲的服务时提示迁移，否则提示购买
            cloud.loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer code, CloudServiceInfoList data, IOException e) {
                    if (mHandler != null) {
                        mHandler.post(() -> {
                            if (getView() != null && isEnabled()) {
                                showNoCloud(cloud);
                            }
                        });
                    }
                }
            });
        }
        return false;
    }

    private void showNoCloud(CloudAPI cloud) {
        List<?> idle = cloud.getIdleServices();
        // A null idle list counts as empty and leads to the buy prompt.
        if (idle != null && !idle.isEmpty()) {
            getView().showCloudCanMigration();
        } else {
            getView().showNoCloudAndBuy();
        }
    }

    @Override
    public void searchSameDayRecord(long time2Search) {
        searchSameDayRecord(time2Search, false);
    }

    @Override
    public void searchSameDayRecord(long time2Search, boolean startPlay) {
        // Nothing is searched unless checkCloudStatus finds a bound service; its prompts are the
        // only feedback in that case.
        if (!checkCloudStatus()) {
            return;
        }
        if (mCamera.getCloudEvent() == null) {//第一次搜索时给通道绑定云事件服务
            mCamera.bindCloudEvent(new CloudEvents(getContext(), getRealWrapper(mChannel).getUID(), realChannel()));
        }
        final Events events = mCamera.getCloudEvent();
        getView().onSearchStart();
        // Only one search per event service stays in flight, because any previous session is
        // cancelled before the new one starts.
        SearchSession exist = events.getExistSession();
        if (exist != null) {
            exist.cancel();
        }
        // 按 0 时区截取当天
        long dayStart = time2Search - (time2Search % (24 * 3600 * 1000L));
        // Example: time2Search = 176,400,000 ms (two days plus one hour) leaves a remainder of
        // 3,600,000, so dayStart = 172,800,000 ms and the session covers seconds 172,800 through
        // 259,199 inclusive.
        int from = (int) (dayStart / 1000);
        events.newSession().from(from).to(from + 24 * 3600 - 1).addListener(new SearchSessionCallback() {
            @Override
            public void onSearchResult(MonitorCamera camera, int retCode) {
                if (mHandler == null) {
                    return;
                }
                mHandler.post(() -> showSearchResult(events, retCode));
            }
        }).commit();
    }

    private void showSearchResult(Events events, int retCode) {
        EventControlContact.IView view = getView();
        if (view == null || !isEnabled()) {
            return;
        }
        // Code 0 passes the full record list and duration. Any other code sends no records, with a
        // flag that is true only for code 1, and clears the current channel's loading indicator.
        if (retCode == 0) {
            view.showSearchResult(true, events.getAllRecords(), events.getSecondDuration());
        } else {
            view.showSearchResult(retCode == 1, null, 0);
            if (mRenderPipe != null) {
                mRenderPipe.dismissLoading(mChannel);
            }
        }
    }

    @Override
    public void searchOnExistSession(boolean cacheIfNone) {
        Events events = mCamera.getCloudEvent();
        if (events == null) {
            return;
        }
        SearchSession session = events.getExistSession();
        // Joins a search still running instead of starting a new one. With no running session and
        // cacheIfNone, the records already held are shown at once, on the calling thread, as if
        // the search had returned 0.
        if (session != null) {
            session.addListener((camera, retCode) -> {
                if (mHandler != null) {
                    mHandler.post(() -> showSearchResult(events, retCode));
                }
            });
        } else if (cacheIfNone) {
            showSearchResult(events, 0);
        }
    }

    @Override
    public List<EventProperty> getRecords() {
        Events events = mCamera.getCloudEvent();
        return events == null ? Collections.emptyList() : events.getAllRecords();
    }

    @Override
    public void loadRecordSchedule() {
        Events events = mCamera.getCloudEvent();
        if (events == null) {
            return;
        }
        // Uses the cached schedule when present; otherwise it loads the schedule and shows it on
        // the main thread if the view is still attached and enabled.
        if (events.isRecordScheduleLoaded()) {
            getView().showRecordSchedule(events.getRecordSchedule(), mChannel);
        } else {
            events.loadRecordSchedule((camera, retCode) -> {
                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (getView() != null && isEnabled()) {
                            getView().showRecordSchedule(events.getRecordSchedule(), mChannel);
                        }
                    });
                }
            });
        }
    }

    @Override
    public EventProperty findEvent(int timeInSec) {
        Events events = mCamera.getCloudEvent();
        return events == null ? null : events.findNext(timeInSec);
    }

    @Override
    public List<EventProperty> findEvents(int fromTime, int endTime) {
        Events events = mCamera.getCloudEvent();
        return events == null ? Collections.emptyList() : events.find(fromTime, endTime);
    }

    @Override
    public boolean startPlay(int time2Seek) {
        return startPlay(time2Seek, true);
    }

    @Override
    public boolean startPlay(int time2Seek, boolean onSearch) {
        // A paused player is resumed at once, before any cloud or event checks and ignoring
        // time2Seek.
        if (mPlayer.isPaused()) {
            return mPlayer.resume();
        }
        Events events = mCamera.getCloudEvent();
        if (events == null || !mWrapper.getCloud().hasBound(realChannel())) {
            getView().showNoRecord();
            return false;
        }
        // A search-driven start asks findNext for time2Seek + 1, while a seek uses find at the
        // exact time; for example, 500 gives findNext(501) or find(500). Zero or negative times
        // are refused even when an event is found.
        EventProperty event = onSearch ? events.findNext(time2Seek + 1) : events.find(time2Seek);
        if (event == null || time2Seek <= 0) {
            getView().showNoRecord();
            return false;
        }
        getView().hidePlayButton();
        // stopPlay writes PROP_PLAYBACK_STATE false, and the commit below sets it back to true
        // together with the chosen event and the display channel.
        stopPlay();
        mPlayer.getProperty().put(JACloudPlayer.PROP_CLOUD_EVENT, event)
                .put("PROP_CHANNEL", mChannel)
                .put("PROP_PLAYBACK_STATE", true).commit();
        mPlayer.start();
        getView().getLogger().startPlayback();
        return true;
    }

    @Override
    public boolean reconnectAndPlay(int seekTime) {
        return startPlay(seekTime);
    }

    @Override
    public boolean stopPlay() {
        if (mPlayer == null) {
            return false;
        }
        // The return value tells whether playback was running. The logger and state flag change
        // only in that case, while stop is called every time.
        boolean playing = !mPlayer.isStopped();
        if (playing) {
            mPlayer.getProperty().put("PROP_PLAYBACK_STATE", false).commit();
            if (getView() != null) {
                getView().getLogger().stopPlayback();
            }
        }
        mPlayer.stop();
        return playing;
    }

    @Override
    public boolean pausePlay() {
        // Only a running, unpaused player is paused. On a paused player this stops it instead, and
        // on a stopped player it returns false.
        if (!mPlayer.isStopped() && !mPlayer.isPaused()) {
            return mPlayer.pause();
        }
        return stopPlay();
    }

    @Override
    public boolean seekToTime(int timeInSec) {
        // The view is told the seek succeeded before playback restarts, so it updates even if
        // startPlay then finds no event at that exact second.
        getView().onSeekSuccess(timeInSec);
        stopPlay();
        return startPlay(timeInSec, false);
    }

    @Override
    public int getCurrentReplayMode() {//云录像不支持回放模式切换
        return 0;
    }

    @Override
    public void changeReplayMode(int mode) {
    }

    @Override
    public void rememberLastBackToTime(int now) {
        mWrapper.getDisplay().getCache().setLastBackToCloudTime(now);
    }

    @Override
    public void gotoTfCardSetting() {
        // Opens the TF card settings of the real device behind the current channel, passing its
        // eseeid under uid_key.
        Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity")
                .with("uid_key", getRealWrapper(mChannel).getInfo().getEseeid())
                .go(getContext());
    }

    @Override
    public boolean isNvrDevice() {
        return mWrapper != null && (mWrapper.isNVR() || mWrapper.isTouchNVR());
    }

    @Override
    public boolean isThirdDevice(String source) {
        return false;
    }

    @Override
    public void screenOrientationChange(int orientation) {
        // Only multi-channel, non-demo devices scroll between channels, and scrolling is turned
        // off in landscape or while the current channel records.
        if (mRenderPipe != null && !mWrapper.isDemo() && mWrapper.getChannelCount() > 1) {
            mRenderPipe.enableScroll(orientation != Configuration.ORIENTATION_LANDSCAPE && !isRecording(mChannel));
        }
    }

    @Override
    public void onFrame(long currentTimeMillis, int frameIndex, int channel) {
        if (getView() == null || channel != mChannel) {
            return;
        }
        // Frames from other channels are ignored; the shown time adds the real device's timezone
        // offset to the frame time.
        getView().showPlayTime(getRealWrapper(channel).getDisplay().getTimezoneOffset() + currentTimeMillis);
    }

    @Override
    public void onPlayError(MonitorDevice device, int errorCode, int channel) {
        EventControlContact.IView view = getView();
        // Errors are dropped when the presenter is disabled, has no view or has detached.
        if (view == null || !isEnabled() || mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            // The view is checked again because it can detach between posting and running.
            if (getView() == null) {
                return;
            }
            // Only an error on the current channel stops playback, but the error channel's loading
            // indicator is always cleared and the error is always reported.
            if (channel == mChannel) {
                stopPlay();
            }
            if (mRenderPipe != null) {
                mRenderPipe.dismissLoading(channel);
            }
            getView().showPlayError(errorCode, channel);
        });
    }
}
