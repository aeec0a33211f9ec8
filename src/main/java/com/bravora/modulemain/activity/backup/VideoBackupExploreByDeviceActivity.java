/*
 * Lists the .mp4 files in the app's movies folder and lets the user tick and delete them. onResume
 * rereads the folder each time the screen comes back, so new backups show up. Subclasses change
 * the layout, the file filter through accept, and the edit-mode chrome through setEditing. Edit
 * mode swaps back for cancel, hides the edit button and shows the bottom delete bar, whose button
 * is enabled only while something is ticked.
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

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 录像备份：手机上下载保存的录像（下载页保存到应用的影片目录）。编辑模式下可勾选并删除。
 * Every device's videos; VideoBackupExploreActivity shows one device's ("uid_key").
 */
public class VideoBackupExploreByDeviceActivity extends BaseActivity {

    JARecyclerView mJARecyclerView;
    FrameLayout rightFl;
    TextView rightTv;
    FrameLayout backFl;
    FrameLayout leftFl;
    TextView leftTv;
    CardView bottomEditCv;
    ImageView deleteIv;
    TextView deleteTv;
    LinearLayout mPrompt;
    TextView mEmptyTv;

    protected LocalVideoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId can be overridden, so a subclass layout must contain every view this method
        // uses.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_Videobackup_videos));
        rightTv.setText(SrcStringManager.SRC_edit);
        leftTv.setText(SrcStringManager.SRC_cancel);
        deleteTv.setText(SrcStringManager.SRC_delete);
        mEmptyTv.setText(SrcStringManager.SRC_deviceSetting_Videobackup_videos);
        mPrompt.setVisibility(View.GONE);
        mAdapter = new LocalVideoAdapter(this);
        mAdapter.setOnCheckedChanged(() -> deleteTv.setEnabled(!mAdapter.getChecked().isEmpty()));
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
        // Starts outside edit mode, which also sets the first visibility of the title buttons and
        // the bottom bar.
        setEditing(false);
    }

    protected int getLayoutId() {
        return R.layout.main_activity_video_backup_explore_by_device;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFiles();
    }

    /** The folder the download screens save to (BaseVideoDownloadActivity.handleFile). */
    protected File getVideoDir() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Same folder and fallback as the record search screen uses for its backups, so the files
        // it writes land here.
        return dir != null ? dir : new File(getFilesDir(), "video");
    }

    protected boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".mp4");
    }

    protected void loadFiles() {
        List<File> files = new ArrayList<>();
        File[] all = getVideoDir().listFiles();
        if (all != null) {
            // Files are ordered by path, so names of the form uid_channel_time group by device,
            // then channel, then time.
            Arrays.sort(all);
            for (File file : all) {
                if (accept(file)) {
                    files.add(file);
                }
            }
        }
        mAdapter.setFiles(files);
        mEmptyTv.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // Hides edit when there is nothing to edit. onDelete leaves edit mode before reloading, so
        // this rule has the last word.
        rightFl.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void setEditing(boolean editing) {
        mAdapter.setEditing(editing);
        bottomEditCv.setVisibility(editing ? View.VISIBLE : View.GONE);
        leftFl.setVisibility(editing ? View.VISIBLE : View.GONE);
        backFl.setVisibility(editing ? View.GONE : View.VISIBLE);
        rightFl.setVisibility(editing ? View.GONE : View.VISIBLE);
        // Ticks are empty both on entering and on leaving edit mode, so delete always starts
        // disabled.
        deleteTv.setEnabled(false);
    }

    void onClickBack() {
        finish();
    }

    void onClickEdit(View view) {
        setEditing(true);
    }

    void onExitEdit(View view) {
        setEditing(false);
    }

    void onDelete(View view) {
        // Deletes every ticked file, then leaves edit mode, which clears the ticks, and rereads
        // the folder so the list and the empty state match the disk.
        for (File file : new ArrayList<>(mAdapter.getChecked())) {
            file.delete();
        }
        setEditing(false);
        loadFiles();
    }
}
