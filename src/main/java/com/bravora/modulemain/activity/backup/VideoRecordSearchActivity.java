/*
 * Searches one camera's recordings for the current day, lists them with tick boxes, and backs the
 * ticked ones up to the phone one at a time. download fills a queue from the ticks and starts the
 * head. The device event callback is registered only while the queue runs; it advances to the next
 * recording when the backup status arrives and feeds progress and speed to the dialog. The queue
 * doubles as the busy flag: it is non-empty while a backup runs, and finishDownload or
 * cancelDownload empty it and unregister the callback.
 */
package com.bravora.modulemain.activity.backup;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.dialog.DownloadingVideoDialog;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 录像搜索：搜索设备今天的录像，勾选后逐个备份到手机（与下载页同一目录）；下载中显示进度和速度，可取消。
 */
public class VideoRecordSearchActivity extends BaseActivity implements SettingItemRecyclerAdapter.OnItemClickListener {

    /** The device's connect state that ends one backup. */
    private static final int BACKUP_STATUS = 1014;

    JARecyclerView mJARecyclerView;
    FrameLayout backFl;
    FrameLayout leftFl;
    TextView leftTv;
    TextView statusTv;
    ImageView downloadIv;
    TextView downloadTv;
    FrameLayout rightFl;
    TextView rightTv;
    LinearLayout mPrompt;
    TextView mEmptyTv;
    CardView mBottomCard;

    private String mUid;
    private int mChannel;
    private MonitorDevice mDevice;
    private MonitorCamera mCamera;
    private SearchSession mSearchSession;
    private SettingItemRecyclerAdapter mAdapter;
    private final List<SettingItemInfo> mData = new ArrayList<>();
    /**
     * Parallel to mData: index i of both is the same recording, which download relies on when it
     * turns ticked rows into records.
     */
    private final List<EventProperty> mRecords = new ArrayList<>();
    /**
     * Recordings waiting to be backed up. The head is the one running and stays in the list until
     * its end is reported.
     */
    private final List<EventProperty> mQueue = new ArrayList<>();
    private DownloadingVideoDialog mDownloadingDialog;
    private int mDownloadCount;
    private long mSpeed;
    /**
     * The last progress sample, in bytes and milliseconds. mLastTime 0 means there is no sample
     * yet for the current file.
     */
    private long mLastBytes;
    private long mLastTime;

    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int connectState, int extra) {
            if (connectState == BACKUP_STATUS) {
                // The queue and the views change only on the UI thread, and never once the screen
                // is finishing.
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        downloadNext();
                    }
                });
            }
        }

        @Override
        public void onDownloadProgress(String filePath, int total, int progress) {
            super.onDownloadProgress(filePath, total, progress);
            long now = System.currentTimeMillis();
            // progress is a percentage of total, and the long cast keeps total * progress from
            // overflowing int. Example: total 2,000,000 at 25 gives 500,000.
            long bytes = (long) total * progress / 100;
            if (mLastTime > 0 && now > mLastTime) {
                // Speed per second from the last two samples: 500,000 now and 300,000 two seconds
                // earlier gives 200,000 * 1000 / 2000 = 100,000. A falling figure is clamped at
                // zero. The first sample is skipped, and so is one where the clock has not moved,
                // which also avoids dividing by zero.
                mSpeed = Math.max(0, (bytes - mLastBytes) * 1000 / (now - mLastTime));
            }
            mLastBytes = bytes;
            mLastTime = now;
            runOnUiThread(() -> {
                if (mDownloadingDialog != null) {
                    mDownloadingDialog.setProgress(progress);
                }
            });
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_record_search);
        ButterKnife.bind(this);
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup));
        rightTv.setText(SrcStringManager.SRC_confirm);
        leftTv.setText(SrcStringManager.SRC_cancel);
        downloadTv.setText(SrcStringManager.SRC_deviceSetting_videoBackup_download);
        mPrompt.setVisibility(View.GONE);
        leftFl.setVisibility(View.GONE);
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
        mAdapter.setItemData(mData);

        mUid = getIntent().getStringExtra("uid_key");
        mChannel = getIntent().getIntExtra("channel", 0);
        // An unknown UID leaves device and camera null; search then shows an empty list and
        // download does nothing.
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mUid);
        if (wrapper != null) {
            mDevice = wrapper.getDevice();
            mCamera = mDevice.getCamera(mChannel);
        }
        search();
    }

    private void search() {
        if (mCamera == null) {
            showRecords(null);
            return;
        }
        statusTv.setText(SrcStringManager.SRC_adddevice_searching);
        // Shifts the current milliseconds by the zone's raw offset, with no daylight saving, and
        // floors them to whole days of seconds. The search runs from that second through 86,399
        // seconds later, end inclusive.
        long dayStart = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400;
        mSearchSession = mCamera.getEvents().newSession()
                .from((int) dayStart)
                .to((int) dayStart + 24 * 3600 - 1)
                .addListener(new SearchSessionCallback() {
                    @Override
                    public void onSearchResult(MonitorCamera camera, int resultCode) {
                        // Cleared first so onDestroy does not cancel a session that has already
                        // reported.
                        mSearchSession = null;
                        runOnUiThread(() -> {
                            if (!isFinishing()) {
                                // Any non-zero result code is shown like an empty search.
                                showRecords(resultCode == 0 ? mCamera.getEvents().getAllRecords() : null);
                            }
                        });
                    }
                });
        mSearchSession.commit();
    }

    private void showRecords(List<EventProperty> records) {
        mRecords.clear();
        mData.clear();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        if (records != null) {
            for (EventProperty record : records) {
                mRecords.add(record);
                // Each row shows start and end as hours:minutes:seconds; record times are in
                // seconds, hence the * 1000L.
                SettingItemInfo info = SettingItemRecyclerAdapter.addItem(false, SettingItemInfo.TYPE_ONLY_CONTENT,
                        format.format(new Date(record.getStartTime() * 1000L)) + " - "
                                + format.format(new Date(record.getEndTime() * 1000L)), "");
                mData.add(info);
            }
        }
        mAdapter.notifyDataSetChanged();
        statusTv.setText(SrcStringManager.SRC_addevice_Search_ends);
        mEmptyTv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyTv.setText(SrcStringManager.SRC_addevice_no_device_found);
        // The bottom bar is hidden when there is nothing to back up.
        mBottomCard.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        info.setSuccessIcon(!info.isSuccessIcon());
        mAdapter.notifyItemChanged(position);
        // The cancel button in the left slot shows only while at least one row is ticked.
        leftFl.setVisibility(hasChecked() ? View.VISIBLE : View.GONE);
    }

    private boolean hasChecked() {
        for (SettingItemInfo info : mData) {
            if (info.isSuccessIcon()) {
                return true;
            }
        }
        return false;
    }

    void onClickBack() {
        finish();
    }

    void selectAll(View view) {
        for (SettingItemInfo info : mData) {
            info.setSuccessIcon(true);
        }
        mAdapter.notifyDataSetChanged();
        // An empty list has nothing ticked, so cancel stays hidden.
        leftFl.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void cancel(View view) {
        for (SettingItemInfo info : mData) {
            info.setSuccessIcon(false);
        }
        mAdapter.notifyDataSetChanged();
        leftFl.setVisibility(View.GONE);
    }

    /** Backs up the ticked recordings one after another. */
    void download(View view) {
        // A non-empty queue means a backup is already running, so a second tap is ignored.
        if (mDevice == null || !mQueue.isEmpty()) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSuccessIcon()) {
                // Queue order follows list order, so the top ticked row backs up first.
                mQueue.add(mRecords.get(i));
            }
        }
        if (mQueue.isEmpty()) {
            return;
        }
        mDownloadCount = 0;
        // Registered before the first backup starts so that its progress and end events reach this
        // screen.
        mDevice.registerEventCallback(mDeviceEventCallback);
        // The dialog is created once and reused for later runs.
        if (mDownloadingDialog == null) {
            mDownloadingDialog = new DownloadingVideoDialog(this);
        }
        mDownloadingDialog.show();
        startHead();
    }

    private void startHead() {
        EventProperty record = mQueue.get(0);
        mDownloadCount++;
        // Resets the speed samples so the new file's first progress is not measured against the
        // previous file's bytes.
        mLastBytes = 0;
        mLastTime = 0;
        mSpeed = 0;
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), "video");
        }
        // Same folder and fallback as the explore screens, created if missing.
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(record.getStartTime() * 1000L));
        // The name is UID, channel and start time joined by underscores, which is what the
        // per-device explore screen filters on.
        File file = new File(dir, mUid + "_" + mChannel + "_" + time + ".mp4");
        // mDownloadCount is the 1-based position of this file in the run, shown in the dialog.
        mDownloadingDialog.setVideoInfo(mDownloadCount, file.getName());
        mDevice.startBackup(record.getStartTime(), record.getEndTime(), file.getAbsolutePath(), 0, mChannel);
    }

    private void downloadNext() {
        // An end event that arrives after a cancel finds the queue empty and is ignored.
        if (mQueue.isEmpty()) {
            return;
        }
        // Drops the finished head; the next recording, if any, starts at once.
        mQueue.remove(0);
        if (mQueue.isEmpty()) {
            finishDownload();
            JAToast.show(this, SrcStringManager.SRC_download_complete);
        } else {
            startHead();
        }
    }

    private void finishDownload() {
        mQueue.clear();
        if (mDevice != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
            mDownloadingDialog.dismiss();
        }
        // Unticks all rows, which also hides the cancel button.
        cancel(null);
    }

    /** Bytes per second of the running backup. */
    public long getSpeed() {
        return mSpeed;
    }

    /** Stops the running backup; the rest of the queue is dropped. */
    public void cancelDownload(boolean dismiss) {
        if (mDevice != null && !mQueue.isEmpty()) {
            // Stops the running backup by its start time, since the queue head is the one running.
            mDevice.stopBackup(mQueue.get(0).getStartTime(), mChannel);
        }
        mQueue.clear();
        if (mDevice != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        if (dismiss && mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
            mDownloadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchSession != null) {
            mSearchSession.cancel();
        }
        // Runs even when idle: with an empty queue it only unregisters the callback and closes the
        // dialog if it is open.
        cancelDownload(true);
    }
}
