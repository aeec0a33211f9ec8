/*
 * Plays a device's recording from the moment given in an alarm push. init reads the extras,
 * resolves the device and registers for its events. It then creates a playback player bound to the
 * surface view and waits for the surface. Two paths lead to startPlay: the surface callback when
 * the channel is already connected, or the device event callback after a connect request.
 * startPlay needs a live activity, a ready surface and a positive alarm time. onDestroy
 * unregisters the callback, stops and releases the player and uploads the display log.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.mvpdisplay.contact.AlarmConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.AlarmConfigPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 报警消息视频：由推送打开（uid_key、channel、message_info），回放设备在报警时刻的录像，
 * 可进入完整回放。
 */
public class AlarmDisplayActivity extends BaseMVPActivity implements AlarmConfigContact.IView {

    private final AlarmConfigContact.Presenter mAlarmConfigPresenter = new AlarmConfigPresenter();

    private JAGLSurfaceView mDisplayView;
    private TextView mTitleTv;
    private TextView mAlarmTimeTv;
    private TextView mCompleteVideoTv;
    private TextView mCloudTv;

    private DeviceWrapper mWrapper;
    private DevicePlayer mPlayer;
    private RenderPipe mRenderPipe;
    private DisplayLogCollector mLogger;
    private int mChannel;
    /** 报警时间（秒） */
    private int mAlarmTime;
    private boolean mSurfaceCreated;

    /**
     * Registered on the device in init and unregisered in onDestroy; device events can arrive off
     * the UI thread, so playback is posted back to it.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int status, int channel) {
            // Only status 6 for this activity's own channel triggers playback; events for other
            // channels are ignored.
            if (status == 6 && channel == mChannel) {
                runOnUiThread(AlarmDisplayActivity.this::startPlay);
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 1;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.main_mvpdisplay_activity_alarm_display;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mAlarmConfigPresenter);
    }

    @Override
    protected void init() {
        mDisplayView = findViewById(R.id.display_view);
        mTitleTv = findViewById(R.id.common_title_tv);
        mAlarmTimeTv = findViewById(R.id.alarm_time_tv);
        mCompleteVideoTv = findViewById(R.id.alarm_complete_video_tv);
        mCloudTv = findViewById(R.id.alarm_cloud_tv);
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> finish());
        // mWrapper is read at click time; init finishes before wiring anything else when it is
        // null.
        mCompleteVideoTv.setOnClickListener(v -> mAlarmConfigPresenter.gotoCompleteVideo(mAlarmTime, mWrapper.isFromShare()));
        mCompleteVideoTv.setText(SrcStringManager.SRC_devicelis_playback);
        mCloudTv.setVisibility(View.GONE);

        mLogger = new DisplayLogger(this);
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The push hands the channel as IOTPushInfo builds it, the index + 1 (0 when it has none).
        mChannel = Math.max(args.getInt("channel", 0) - 1, 0);
        // The converted index is written back, so the presenter reads the same zero-based channel
        // as this activity.
        args.putInt("channel", mChannel);
        mWrapper = DeviceListManager.getDefault().findDevice(args.getString("uid_key"));
        if (mWrapper == null) {
            finish();
            return;
        }
        AlertMessageInfo info = (AlertMessageInfo) args.getSerializable("message_info");
        if (info != null) {
            // 设备时间可用时以设备时间为准，否则用服务器时间
            mAlarmTime = (int) (info.getDev_time() > 0 ? info.getDev_time() : info.getTime());
        }
        // The L makes this long arithmetic; int multiplication by 1000 would overflow for any time
        // past 2,147,483 seconds.
        mAlarmTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(mAlarmTime * 1000L)));
        mAlarmConfigPresenter.setArguments(args);

        MonitorDevice device = mWrapper.getDevice();
        device.registerEventCallback(mDeviceEventCallback);
        // The player is keyed by the display view's hash code.
        mPlayer = (DevicePlayer) device.createPlaybackPlayer(mDisplayView.hashCode());
        mRenderPipe = mPlayer.bindSurfaceView(mDisplayView);
        // Playback can start only after this callback sets mSurfaceCreated; the presenter also
        // gets the render pipe at this point.
        mRenderPipe.setSurfaceCallback((width, height) -> {
            mSurfaceCreated = true;
            mAlarmConfigPresenter.configAfterSurfaceCreate(mRenderPipe);
            // If the channel is connected, play now. If it is neither connected nor connecting,
            // request a connection and let the event callback start playback. If it is connecting,
            // wait for that event.
            if (device.isConnected(mChannel)) {
                startPlay();
            } else if (!device.isConnecting(mChannel)) {
                device.connect(mChannel);
            }
        });
    }

    /**
     * 从报警时刻开始回放
     */
    private void startPlay() {
        // This guard covers both entry paths, so a late device event after finish or before the
        // surface exists does nothing.
        if (isFinishing() || !mSurfaceCreated || mAlarmTime <= 0) {
            return;
        }
        // The player is started before the channel, playback time and state are committed as one
        // batch of properties.
        mPlayer.start();
        mPlayer.getProperty().put("PROP_CHANNEL", mChannel)
                .put("PROP_PLAYBACK_TIME", mAlarmTime)
                .put("PROP_PLAYBACK_STATE", true).commit();
        mLogger.startPlayback();
    }

    @Override
    protected void onDestroy() {
        // Every step is null-checked because init may have finished early, before the device
        // callback or player were set up.
        if (mWrapper != null) {
            mWrapper.getDevice().unregisterEventCallback(mDeviceEventCallback);
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mLogger != null) {
            mLogger.upload();
        }
        super.onDestroy();
    }

    @Override
    public void showTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    @Override
    public void enableCloudSources() {
        mCloudTv.setText(SrcStringManager.SRC_cloud_ID);
        mCloudTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void handlePlayBackPermissionUi(boolean hasPermission) {
        mCompleteVideoTv.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
    }
}
