/*
 * Shows the download queue `BaseVideoDownloadActivity.selectedList` with progress, and lets the
 * user check queued items and remove them. A `DownloadResultEvent` with positive progress
 * refreshes row 0. Any other result drops the finished head row, or closes the screen when that
 * row was the last. Checked items collect in `deleteList`; deleting removes them from the adapter
 * and posts a `DownloadProcessRemoveEvent`, which the downloading activity uses to prune its
 * queue. The bus registration made in `onCreate` is undone in `onDestroy`.
 */
package com.bravora.modulemain.activity.videodownload;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.VideoDownloadProgressAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.event.DownloadResultEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.JAEventBus;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadProgressActivity extends BaseActivity implements VideoDownloadProgressAdapter.OnItemClickListener {

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleBgFl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_back_iv)
    ImageView mCommonTitleBackIv;
    @BindView(R2.id.recycler_view)
    JARecyclerView recyclerView;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout rightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView cancelTv;
    @BindView(R2.id.delete_ll)
    LinearLayout deleteLayout;
    @BindView(R2.id.delete_tv)
    TextView mDeleteTv;

    private VideoDownloadProgressAdapter adapter;
    /**
     * Items currently checked by the user; created in `initData` and sent as the removal list on
     * delete.
     */
    public List<RecordItemInfoV3> deleteList;

    @Subscribe
    public void onDownloadResult(DownloadResultEvent event) {
        if (event.isNetworkActiveClosed) {
            finish();
            return;
        }
        if (event.progress > 0) {
            adapter.notifyItemChanged(0, "update_progress");
        } else {
            if (adapter.getResourceList().size() > 0) {
                RecordItemInfoV3 recordItem = adapter.getResourceList().get(0);
                 // A checked head leaves `deleteList` too, so a later delete does not post an item
                 // that is already done.
                 if (recordItem.isChecked()) {
                    deleteList.remove(recordItem);
                }
                // The last remaining row is never removed; the screen closes instead.
                if (adapter.getResourceList().size() > 1) {
                    adapter.remove(0);
                    updateTitleNum();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_download_progress);
        ButterKnife.bind(this);
        JAEventBus.getInstance().register(this);
        initBase();
        initView();
        initData();
    }

    private void initBase() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAEventBus.getInstance().unregister(this);
    }

    private void initStatusBar() {
        if(!StatusBarUtils.isStatusBarEnable(this)){
            return;
        }

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    private void initView() {
        // The title count comes from the size of the shared queue at creation; `updateTitleNum`
        // later uses the adapter's count.
        setBaseTitle(String.format(getString(SrcStringManager.SRC_preview_download_progress_number), "" + BaseVideoDownloadActivity.selectedList.size()));
        initStatusBar();
        mTitleBgFl.setBackgroundColor(Color.WHITE);
        mTitleTv.setTextColor(0xFF010101);
        mCommonTitleBackIv.setImageResource(R.mipmap.arrow_left);

        rightFl.setVisibility(View.VISIBLE);
        cancelTv.setText(SrcStringManager.SRC_cancel);
        cancelTv.setTextColor(getResources().getColor(R.color.src_text_c19));
        cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(this, 16));
        // Hidden until something is checked; `updateNumSelected` toggles it.
        cancelTv.setVisibility(View.GONE);

        mDeleteTv.setText(getSourceString(SrcStringManager.SRC_delete));
        deleteLayout.setBackgroundColor(getResources().getColor(R.color.common_utils_white));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDownloadProgressAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = getResources().getDimensionPixelSize((R.dimen.common_utils_default_padding_8));
            }
        });
        adapter.setOnItemClickListener(this);
    }

    private void initData() {
        // Clears checks left on shared items by an earlier visit, so the rows agree with the empty
        // `deleteList` created below.
        for (RecordItemInfoV3 item: BaseVideoDownloadActivity.selectedList) {
            item.setChecked(false);
        }
        adapter.setData(BaseVideoDownloadActivity.selectedList);
        deleteList = new ArrayList<>();
    }

    @OnClick(R2.id.common_title_right_tv)
    void onClickCancel() {
        if (deleteList.size() > 0) {
            for (RecordItemInfoV3 item: deleteList) {
                item.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            deleteList.clear();
            updateNumSelected();
        }
    }

    private void updateNumSelected() {
        // The cancel text and the delete bar are shown together, and only while `deleteList` is
        // non-empty.
        cancelTv.setVisibility(deleteList.size() == 0? View.GONE: View.VISIBLE);
        deleteLayout.setVisibility(deleteList.size() != 0? View.VISIBLE: View.GONE);
    }

    private void updateTitleNum() {
        setBaseTitle(String.format(getString(SrcStringManager.SRC_preview_download_progress_number), "" + adapter.getItemCount()));
    }

    @OnClick(R2.id.delete_ll)
    void onClickDelete() {
        if (deleteList.size() > 0) {
            adapter.remove(deleteList);
            DownloadProcessRemoveEvent event = new DownloadProcessRemoveEvent();
            event.removeList = new ArrayList<>();
            // The event carries `deleteList` itself, not a copy, and the list is cleared right
            // after posting, so subscribers must read it during delivery.
            event.removeList = deleteList;
            JAEventBus.getInstance().post(event);
            deleteList.clear();
            JAToast.show(this, SrcStringManager.SRC_delete_success);
        }
        updateTitleNum();
        updateNumSelected();
        if (adapter.getResourceList().size() <= 0){
            finish();
        }
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        RecordItemInfoV3 recordItem = adapter.getResourceList().get(position);
        if (recordItem.isChecked()) {
            deleteList.add(recordItem);
        } else {
            deleteList.remove(recordItem);
        }
        updateNumSelected();
    }
}
