/*
 * Lists the devices that other accounts have shared with this one and lets the user remove those
 * shares. onCreate copies the shared entries from DeviceListManager once into mShareDevices, which
 * the adapter reads. setEditing is the single place that brings the title-bar buttons, the prompt,
 * the empty text and each row's delete control in line with mIsEditing and the list's emptiness. A
 * delete tap goes through deleteShare. On success, its result callback removes the device from
 * both the manager and the local list, then calls setEditing again.
 */
package com.bradelor.moduleperson.activity.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享管理：列出别人分享给本账号的设备；编辑状态下可删除分享（设备从列表移除）
 */
public class DeviceShareManageActivity extends BaseActivity {

    @BindView(R2.id.share_device_recyclerview)
    JARecyclerView mShareRecyclerView;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPromptLl;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mEditFl;
    @BindView(R2.id.common_title_right_tv)
    TextView mEditTv;
    @BindView(R2.id.common_title_left_fl)
    FrameLayout mCancelFl;
    @BindView(R2.id.common_title_left_tv)
    TextView mCancelTv;
    @BindView(R2.id.common_title_back_fl)
    FrameLayout mTitleBarBackFl;

    /**
     * Filled once in onCreate; after that it changes only through deletions made on this screen.
     */
    private final List<DeviceWrapper> mShareDevices = new ArrayList<>();
    private ShareAdapter mAdapter;
    /**
     * The adapter reads this on every bind to show or hide each row's delete control.
     */
    private boolean mIsEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_device_share_manage);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_me_device_share);
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mEmptyTv.setText(SrcStringManager.SRC_device_share_noExist);

        // Only entries with isFromShare are kept, so devices owned by this account never appear
        // here.
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (wrapper.isFromShare()) {
                mShareDevices.add(wrapper);
            }
        }
        mAdapter = new ShareAdapter();
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShareRecyclerView.setAdapter(mAdapter);
        // Called once at start even though editing is off, because it also sets the initial
        // visibility of every title-bar and body view.
        setEditing(false);
    }

    /**
     * 编辑状态：显示删除按钮，标题左侧为取消，右侧为完成
     */
    private void setEditing(boolean editing) {
        mIsEditing = editing;
        boolean empty = mShareDevices.isEmpty();
        // With no shared devices the edit button is hidden, so editing cannot start on an empty
        // list.
        mEditFl.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEditTv.setText(editing ? SrcStringManager.SRC_completed : SrcStringManager.SRC_edit);
        mCancelFl.setVisibility(editing ? View.VISIBLE : View.GONE);
        // While editing, the back button is hidden and cancel takes its place on the left.
        mTitleBarBackFl.setVisibility(editing ? View.GONE : View.VISIBLE);
        mPromptLl.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A full refresh is needed, because every row's delete control depends on mIsEditing.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.common_title_right_fl)
    void onClickEdit(View view) {
        // The right button toggles editing. It reads "edit" when editing is off and "completed"
        // when it is on, and tapping "completed" just leaves editing.
        setEditing(!mIsEditing);
    }

    @OnClick(R2.id.common_title_left_fl)
    void OnClickCancel(View view) {
        setEditing(false);
    }

    private void deleteShare(final DeviceWrapper wrapper) {
        // The loading indicator is dismissed in onCommandResult, the only callback of this
        // listener that does anything.
        showLoading();
        DeviceListManager.getDefault().delete(wrapper, new OnListChangedListener() {
            @Override
            public void onDeviceAdded(DeviceWrapper deviceWrapper) {
            }

            @Override
            public void onDeviceInfoChanged(DeviceWrapper deviceWrapper) {
            }

            @Override
            public void onDeviceRemoved(DeviceWrapper deviceWrapper) {
            }

            @Override
            public void onRefreshCompleted(int errCode, boolean isCache) {
            }

            @Override
            public void onCameraCountChanged(DeviceWrapper deviceWrapper, int oldCount, int newCount) {
            }

            @Override
            public void onCommandResult(final int result) {
                dismissLoading();
                // Result handling is posted to the UI thread, because it touches views and the
                // adapter. It is skipped once the activity is destroyed.
                runOnUiThread(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    // 0 成功，-1 失败
                    if (result == 0) {
                        // The device is removed from the manager's list as well as from this
                        // screen's local list.
                        DeviceListManager.getDefault().removeDevice(wrapper.getUID());
                        mShareDevices.remove(wrapper);
                        JAToast.show(DeviceShareManageActivity.this, SrcStringManager.SRC_delete_success);
                        // Editing stays on only if it was on and devices remain. Deleting the last
                        // device gives false, which hides the edit button and shows the empty
                        // text.
                        setEditing(!mShareDevices.isEmpty() && mIsEditing);
                    } else {
                        JAToast.show(DeviceShareManageActivity.this, SrcStringManager.SRC_devicesetting_alarmMessage_delete_fail);
                    }
                });
            }
        });
    }

    /**
     * Each row shows the device's nickname and UID. The row's delete control is visible only while
     * editing.
     */
    private class ShareAdapter extends RecyclerView.Adapter<DeleteHolder> {

        @NonNull
        @Override
        public DeleteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeleteHolder(LayoutInflater.from(DeviceShareManageActivity.this)
                    .inflate(R.layout.person_item_share_device, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeleteHolder holder, int position) {
            DeviceWrapper wrapper = mShareDevices.get(position);
            holder.mNameTv.setText(wrapper.getNickname());
            holder.mIdTv.setText(wrapper.getUID());
            holder.mDeleteLl.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mShareDevices.size();
        }
    }

    /**
     * ButterKnife binds the delete views and the click on delete_ll; the name and id texts are
     * looked up by hand.
     */
    class DeleteHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.delete_ll)
        LinearLayout mDeleteLl;
        @BindView(R2.id.delete_iv)
        ImageView mDeleteIv;
        @BindView(R2.id.delete_tv)
        TextView mDeleteTv;
        final TextView mNameTv;
        final TextView mIdTv;

        DeleteHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mNameTv = itemView.findViewById(R.id.share_device_name_tv);
            mIdTv = itemView.findViewById(R.id.share_device_id_tv);
        }

        @OnClick(R2.id.delete_ll)
        void onClickDelete(View view) {
            // A position of -1, or one past the end of a shrunk list, is ignored, so the tap
            // cannot index outside mShareDevices.
            int position = getAdapterPosition();
            if (position >= 0 && position < mShareDevices.size()) {
                deleteShare(mShareDevices.get(position));
            }
        }
    }
}
