/*
 * Lists the locally saved snapshots or recordings, with one tab for each, and opens the tapped
 * file in the gallery or player screen. The mShowVideo flag is the shared state. The tabs set it,
 * then loadFiles recolors the tabs, scans the folder that the flag selects, keeps files with a
 * matching suffix, sorts them newest first and refreshes the adapter, which reads straight from
 * mFiles. The list is also reloaded on every resume, so files saved while the screen was away
 * appear on return.
 */
package com.bradelor.moduleperson.activity.resource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 本地照片/录像：列出预览时截图和录像保存的文件，最新的在前；点击照片查看，点击录像播放
 */
public class NativeResourcesActivity02 extends BaseActivity {

    /**
     * Key under which the chosen file's absolute path is passed to NativeGalleryActivity and
     * NativePlayActivity; both read it back with this same constant.
     */
    public static final String EXTRA_PATH = "path";

    @BindView(R2.id.photo_tab_tv)
    TextView mPhotoTabTv;
    @BindView(R2.id.video_tab_tv)
    TextView mVideoTabTv;
    @BindView(R2.id.resource_rv)
    JARecyclerView mResourceRv;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Backing list of the adapter. Only loadFiles changes it, and it always calls
     * notifyDataSetChanged afterwards.
     */
    private final List<File> mFiles = new ArrayList<>();
    private ResourceAdapter mAdapter;
    /**
     * false selects photos and true selects videos. It starts false, so the photo tab is shown
     * first.
     */
    private boolean mShowVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_native_resources);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_photo_album);
        mAdapter = new ResourceAdapter();
        mResourceRv.setLayoutManager(new LinearLayoutManager(this));
        mResourceRv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFiles();
    }

    @OnClick(R2.id.photo_tab_tv)
    void onClickPhotoTab(View view) {
        mShowVideo = false;
        loadFiles();
    }

    @OnClick(R2.id.video_tab_tv)
    void onClickVideoTab(View view) {
        mShowVideo = true;
        loadFiles();
    }

    /**
     * The folder is the one the preview saves into: the parent of a path FileUtil hands out.
     */
    private File getFolder() {
        // For a returned path such as a/b/sample.jpeg, the folder is a/b. Only the parent path is
        // used, so the sample file itself need not exist.
        String sample = mShowVideo ? FileUtil.getDownloadVideo("sample.mp4") : FileUtil.getDownloadImage("sample.jpeg");
        return new File(sample).getParentFile();
    }

    private void loadFiles() {
        // The active tab gets src_c1 and the other tab gets src_text_c1, so with mShowVideo true
        // the video tab is highlighted.
        mPhotoTabTv.setTextColor(getResources().getColor(mShowVideo ? R.color.src_text_c1 : R.color.src_c1));
        mVideoTabTv.setTextColor(getResources().getColor(mShowVideo ? R.color.src_c1 : R.color.src_text_c1));
        mFiles.clear();
        File folder = getFolder();
        // A null folder or a failed listing leaves the list empty, so the empty text is shown.
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isWanted(file.getName())) {
                    mFiles.add(file);
                }
            }
        }
        // 最新的在前
        Collections.sort(mFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // The sort above compares b to a, so files modified at 200 and 100 come out as 200, then
        // 100. The adapter is refreshed only after sorting.
        mAdapter.notifyDataSetChanged();
        // The empty text appears when nothing matches and when the folder is missing or empty.
        mEmptyTv.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean isWanted(String name) {
        // Matching uses the lower-cased name, so "IMG.JPG" counts as a photo. Videos match ".mp4"
        // only.
        String lower = name.toLowerCase();
        List<String> suffixes = mShowVideo ? Arrays.asList(".mp4") : Arrays.asList(".jpeg", ".jpg", ".png");
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void onClickFile(File file) {
        // The route follows the current tab, so a file always opens in the screen for the tab it
        // was listed under.
        String route = mShowVideo ? "com.bradelor.moduleperson.activity.resource.NativePlayActivity"
                : "com.bradelor.moduleperson.activity.resource.NativeGalleryActivity";
        Router.build(route).with(EXTRA_PATH, file.getAbsolutePath()).go(this);
    }

    /**
     * Each row is a plain inflated layout. An anonymous ViewHolder is enough, because binding uses
     * only itemView.
     */
    private class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NativeResourcesActivity02.this).inflate(R.layout.person_item_native_resource, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                // getAdapterPosition returns -1 while the row has no position, for example during
                // a reload. The range check keeps such a tap from reading outside mFiles.
                int position = holder.getAdapterPosition();
                if (position >= 0 && position < mFiles.size()) {
                    onClickFile(mFiles.get(position));
                }
            });
            return holder;
        }

        /**
         * The row layout's root must be a TextView, because binding casts itemView to TextView and
         * shows only the file name.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mFiles.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }
    }
}
