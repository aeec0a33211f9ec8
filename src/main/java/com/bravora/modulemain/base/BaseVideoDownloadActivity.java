/*
 * Runs the shared flow of the video download screens. onCreate reads uid, channel and start time,
 * finds the camera, and either shows an empty failed result at once or calls the subclass's
 * initData, which ends in showSearchResult. Ticked rows are appended to the static selectedList by
 * OnClickDownload, and startDownload runs when the queue was idle. The subclass reports through
 * handleProgressChanged and updateDownloadedRecord and moves on with downloadNext, while progress
 * and finished items are posted on JAEventBus for the progress screen. Because the queue is static
 * it outlives this activity, and recordings found again are matched to queued items by start and
 * end time.
 */
package com.bravora.modulemain.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.event.DownloadResultEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.JAEventBus;
import com.bravora.modulemain.widget.CircleProgressBar;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the video download screens: the recordings found for a channel, ticked to be
 * downloaded, and the download queue (selectedList, shared with VideoDownloadProgressActivity)
 * that the subclass works through one recording at a time. Download status: 0 nothing queued,
 * 1 downloading, 2 all done, 3 interrupted.
 */
public abstract class BaseVideoDownloadActivity extends BaseActivity {

    public static final String KEY_DOWNLOAD_TYPE = "key_download_type";
    public static final String KEY_SELECT_INFO_TIME = "key_select_info_time";

    /** The download queue; its head is the recording being downloaded. */
    public static final List<RecordItemInfoV3> selectedList = new ArrayList<>();

    @BindView(R2.id.list_not_network_ll)
    LinearLayout mNetworkTitleLl;
    @BindView(R2.id.list_network_tip_tv)
    TextView mNetworkTipTv;
    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleBgFl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_back_iv)
    ImageView mCommonTitleBackIv;
    @BindView(R2.id.resource_layout)
    RelativeLayout resourceLayout;
    @BindView(R2.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R2.id.recycler_view)
    JARecyclerView recyclerView;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout rightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView cancelTv;
    @BindView(R2.id.download_progress_tv)
    TextView downloadProgressTv;
    @BindView(R2.id.dot_iv)
    ImageView downloadProgressIv;
    @BindView(R2.id.download_tv)
    TextView downloadTv;
    @BindView(R2.id.prompt_ll)
    LinearLayout promptLayout;
    @BindView(R2.id.empty_tv)
    TextView emptyTv;
    @BindView(R2.id.toTop)
    Button toTop;

    protected String mUid;
    protected MonitorDevice mDevice;
    protected MonitorCamera mCamera;
    protected SearchSession mSearchSession;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Set while a backup is stopped on purpose, so its end is not taken as a completion. */
    protected boolean isClickCancel;
    protected int currentChannel;
    protected RecordAdapter adapter;
    protected LoadingDialog loadingDialog;
    /** The time (ms) the screen was opened for; 0 when not given. */
    protected long enterInfoStartTime;

    /**
     * The rows on screen. Queued entries are the same objects as in selectedList, so progress set
     * on the queue head reaches its row through notifyRecord.
     */
    private final List<RecordItemInfoV3> mRecords = new ArrayList<>();
    /**
     * One of the four status codes listed on the class. It is kept so that adding to a running
     * queue can redraw with the same status.
     */
    private int mDownloadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_download_layout);
        ButterKnife.bind(this);
        // Unregistered in onDestroy; the subclass's event handlers rely on this registration.
        JAEventBus.getInstance().register(this);

        Intent intent = getIntent();
        mUid = intent.getStringExtra("uid_key");
        currentChannel = intent.getIntExtra("channel", 0);
        enterInfoStartTime = intent.getLongExtra(KEY_SELECT_INFO_TIME, 0);
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mUid);
        if (wrapper != null) {
            mDevice = wrapper.getDevice();
            mCamera = mDevice.getCamera(currentChannel);
        }
        loadingDialog = new LoadingDialog(this);

        mTitleTv.setText(SrcStringManager.SRC_deviceSetting_videoBackup_download);
        downloadTv.setText(SrcStringManager.SRC_deviceSetting_videoBackup_download);
        cancelTv.setText(SrcStringManager.SRC_cancel);
        rightFl.setVisibility(View.GONE);
        mNetworkTitleLl.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        adapter = new RecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        toTop.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        // A queue left over from an earlier visit makes the screen open in the downloading state.
        updateDownloadStatus(selectedList.isEmpty() ? 0 : 1);

        if (mCamera == null) {
            // Without a camera nothing is searched, and the screen shows the failed-search text
            // with no rows.
            showSearchResult(false, null);
        } else {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending posts so none runs against a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
        JAEventBus.getInstance().unregister(this);
        if (mSearchSession != null) {
            // Cancelled and cleared so a late search result can't reach this screen.
            mSearchSession.cancel();
            mSearchSession = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Loads the recordings to choose from; the result goes to showSearchResult. */
    protected abstract void initData();

    /** Starts the head of the queue; isSetProgress keeps the current status. */
    protected abstract void startDownload(boolean isSetProgress);

    /** The head's download ended: the next one starts, or the queue is done. */
    protected abstract void downloadNext(boolean isRemove);

    protected abstract void stopDownload();

    /** Shows the found recordings; a failed search or none found shows the empty text. */
    protected void showSearchResult(boolean success, List<EventProperty> records) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        mRecords.clear();
        if (success && records != null) {
            for (EventProperty property : records) {
                // Reusing the queued object keeps its progress on the row and lets
                // selectedList.contains match it, since a fresh item would be a different object.
                RecordItemInfoV3 item = findQueued(property.getStartTime(), property.getEndTime());
                mRecords.add(item != null ? item : new RecordItemInfoV3(property.getStartTime(), property.getEndTime()));
            }
        }
        adapter.notifyDataSetChanged();
        // A successful search with no hits shows the end-of-search text, while a failure shows the
        // search-again text.
        emptyTv.setText(success ? SrcStringManager.SRC_addevice_Search_ends : SrcStringManager.SRC_adddevice_Search_again);
        emptyTv.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(mRecords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private RecordItemInfoV3 findQueued(int start, int end) {
        for (RecordItemInfoV3 item : selectedList) {
            if (item.getStartTime() == start && item.getEndTime() == end) {
                return item;
            }
        }
        return null;
    }

    /** The file a recording is downloaded to: the app's movie folder, named by device and time. */
    protected String handleFile(RecordItemInfoV3 item) {
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback is a
        // "video" folder in internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(item.getStartTime() * 1000L));
        // The name is uid_channel_yyyyMMddHHmmss.mp4, so the same start time on the same channel
        // of a device always maps to the same path.
        return new File(dir, mUid + "_" + currentChannel + "_" + time + ".mp4").getAbsolutePath();
    }

    /** Progress (percent) of the head of the queue. */
    protected void handleProgressChanged(int progress) {
        // Progress that arrives with an empty queue is dropped.
        if (selectedList.isEmpty()) {
            return;
        }
        // Progress always belongs to the head, so the subclass must keep the downloading item at
        // index 0.
        RecordItemInfoV3 head = selectedList.get(0);
        head.setDownloadProcess(progress);
        notifyRecord(head);
        DownloadResultEvent event = new DownloadResultEvent();
        event.progress = progress;
        JAEventBus.getInstance().post(event);
    }

    /**
     * A recording left the queue: downloaded, or removed (isRemove) before it finished. Returns
     * false once the screen is closing, which ends the queue.
     */
    protected boolean updateDownloadedRecord(RecordItemInfoV3 item, boolean isRemove) {
        // Result 2 is what the row reads as done (success icon, no tick), while 0 resets the item
        // so it can be ticked again.
        item.setDownloadResult(isRemove ? 0 : 2);
        item.setDownloadProcess(isRemove ? 0 : 100);
        item.setChecked(false);
        notifyRecord(item);
        if (!isRemove) {
            // the progress screen drops its head row
            JAEventBus.getInstance().post(new DownloadResultEvent());
        }
        // The status is read from the queue as it stands, so the item must already be out of
        // selectedList for the last one to give 0.
        updateDownloadStatus(selectedList.isEmpty() ? 0 : 1);
        return !isFinishing();
    }

    protected void updateDownloadStatus(int status) {
        mDownloadStatus = status;
        // The count text follows the queue's size and not the status, so it stays visible after an
        // interruption while items remain.
        boolean queued = !selectedList.isEmpty();
        downloadProgressTv.setVisibility(queued ? View.VISIBLE : View.GONE);
        downloadProgressIv.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // The count is the queue length, including the item in progress.
        downloadProgressTv.setText(String.format(getString(SrcStringManager.SRC_preview_download_progress_number),
                String.valueOf(selectedList.size())));
        // The network-failure bar shows only for status 3, and status 2 adds a one-off toast.
        mNetworkTitleLl.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        if (status == 3) {
            mNetworkTipTv.setText(SrcStringManager.SRC_addDevice_network_failure);
        } else if (status == 2) {
            JAToast.show(this, SrcStringManager.SRC_download_complete);
        }
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    private void notifyRecord(RecordItemInfoV3 item) {
        // indexOf uses equals, so a queued item that is not among this screen's results is
        // skipped.
        int index = mRecords.indexOf(item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    private List<RecordItemInfoV3> checkedRecords() {
        List<RecordItemInfoV3> checked = new ArrayList<>();
        for (RecordItemInfoV3 item : mRecords) {
            // Already-queued items never count as a new selection, even when their checked flag is
            // still set.
            if (item.isChecked() && !selectedList.contains(item)) {
                checked.add(item);
            }
        }
        return checked;
    }

    private void updateSelection() {
        boolean any = !checkedRecords().isEmpty();
        // The cancel button and the download button both follow whether any unqueued row is
        // ticked.
        rightFl.setVisibility(any ? View.VISIBLE : View.GONE);
        downloadTv.setEnabled(any);
    }

    /** Queues the ticked recordings; the queue starts if nothing was downloading. */
    @OnClick(R2.id.download_tv)
    void OnClickDownload() {
        List<RecordItemInfoV3> checked = checkedRecords();
        if (checked.isEmpty()) {
            return;
        }
        // Taken before adding, because it decides between starting the queue and just redrawing
        // the count.
        boolean idle = selectedList.isEmpty();
        for (RecordItemInfoV3 item : checked) {
            // Items are unticked as they join the queue, and their result is cleared so the row
            // shows progress rather than a past success.
            item.setChecked(false);
            item.setDownloadResult(0);
            selectedList.add(item);
        }
        adapter.notifyDataSetChanged();
        updateSelection();
        if (idle) {
            startDownload(false);
        } else {
            // The queue is already running, so only the count is redrawn with the unchanged
            // status.
            updateDownloadStatus(mDownloadStatus);
        }
    }

    @OnClick(R2.id.common_title_right_tv)
    void onClickCancel() {
        for (RecordItemInfoV3 item : mRecords) {
            // Queued items keep their flag, and only pending selections are cleared.
            if (!selectedList.contains(item)) {
                item.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    @OnClick(R2.id.download_progress_tv)
    void onClickProgress() {
        Router.build("com.bravora.modulemain.activity.videodownload.VideoDownloadProgressActivity").go(this);
    }

    @OnClick(R2.id.cancel_prompt_iv)
    void onCancelPromptClicked() {
        promptLayout.setVisibility(View.GONE);
    }

    /** Leaving stops the queue: a download can't go on without this screen. */
    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        if (!selectedList.isEmpty()) {
            // Set before stopDownload so the subclass can tell this stop from a finished download.
            isClickCancel = true;
            stopDownload();
            for (RecordItemInfoV3 item : selectedList) {
                item.setDownloadResult(0);
            }
            // Clearing the static queue lets the next visit start idle.
            selectedList.clear();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same stop-and-clear path as the title button.
        onClickBack();
    }

    protected class RecordAdapter extends RecyclerView.Adapter<DownloadTipsViewHolder> {

        @NonNull
        @Override
        public DownloadTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DownloadTipsViewHolder(LayoutInflater.from(BaseVideoDownloadActivity.this)
                    .inflate(R.layout.main_item_video_download_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DownloadTipsViewHolder holder, int position) {
            holder.bind(mRecords.get(position));
        }

        @Override
        public int getItemCount() {
            return mRecords.size();
        }
    }

    public class DownloadTipsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.download_tips_layout)
        LinearLayout downloadTipsLayout;
        @BindView(R2.id.download_tips_iv)
        ImageView downloadTipsIv;
        @BindView(R2.id.download_tips_tv)
        TextView downloadTipsTv;
        @BindView(R2.id.check_tv)
        TextView checkTv;
        @BindView(R2.id.progress_cp)
        CircleProgressBar progressBar;

        public DownloadTipsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(RecordItemInfoV3 item) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            downloadTipsTv.setText(format.format(new Date(item.getStartTime() * 1000L)) + " - "
                    + format.format(new Date(item.getEndTime() * 1000L)));
            // Queued rows and downloaded rows hide the tick: for example, result 2 gives GONE and
            // a queued item gives GONE. Any other row shows the tick, and only queued rows show a
            // progress bar.
            boolean queued = selectedList.contains(item);
            checkTv.setSelected(item.isChecked());
            checkTv.setVisibility(queued || item.getDownloadResult() == 2 ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(queued ? View.VISIBLE : View.GONE);
            progressBar.setProgress(item.getDownloadProcess());
            downloadTipsIv.setImageResource(item.getDownloadResult() == 2 ? R.mipmap.yt_success_icon : R.mipmap.item_cloud_video_icon);
        }

        @OnClick(R2.id.check_tv)
        void onClickCheck(View view) {
            // The position is read at tap time, since the bind-time position can be stale.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecordItemInfoV3 item = mRecords.get(position);
            item.setChecked(!item.isChecked());
            // The view is updated directly instead of rebinding, and updateSelection then
            // refreshes the buttons.
            checkTv.setSelected(item.isChecked());
            updateSelection();
        }
    }
}
