/*
 * Shows a list of devices. Each row has a name, an arrow and an inner grid of that device's
 * channels, and the grid is visible only while the row is expanded. Tapping a row flips the expand
 * flag on its item, rebinds the row and tells the outer listener the new state. Channel clicks
 * from any inner grid go up with a checked count summed over every device. setData copies
 * references into the adapter's own list, so changes made to the items are also seen by callers
 * that hold the same objects.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.decoration.GroupChannelDecoration;
import com.dalvafen.device.pojo.GroupChannelInfo;
import com.dalvafen.device.pojo.GroupDeviceInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组设备列表适配器
 */
public class GroupDeviceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The GridLayoutManager and the spacing decoration both use this column count, so the grid and
     * its gaps stay in step.
     */
    private static final int COLUMN = 3;
    private Context mContext;
    private List<GroupDeviceInfo> mData;
    /**
     * Gets row expand changes and channel clicks. If it is null, rows still toggle, but channel
     * clicks report false.
     */
    private GroupChannelRecyclerAdapter.OnGroupItemChangedListener mListener;

    public GroupDeviceRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public GroupDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_group_device, parent, false);
        return new GroupDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupDeviceHolder deviceHolder = (GroupDeviceHolder) holder;
        GroupDeviceInfo info = mData.get(position);

        deviceHolder.itemDeviceTv.setText(info.getName());
        // An expanded row turns the arrow to 270 degrees and shows the grid. A collapsed row turns
        // it to 90 degrees and hides the grid with GONE, so the grid takes no space.
        if (info.isExpand()) {
            deviceHolder.itemNextIv.setRotation(270);
            deviceHolder.itemRecyclerView.setVisibility(View.VISIBLE);
            // Channel data is pushed only while the row is expanded. A collapsed recycled holder
            // keeps its old channels, but they stay hidden.
            deviceHolder.adapter.setData(info.getChannelList());
            deviceHolder.itemDeviceTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c1));
        } else {
            deviceHolder.itemNextIv.setRotation(90);
            deviceHolder.itemRecyclerView.setVisibility(View.GONE);
            // A collapsed row uses src_c1 for a checked device and src_text_c1 otherwise. An
            // expanded row always uses src_text_c1.
            int colorId = info.isChecked() ? R.color.src_c1 : R.color.src_text_c1;
            deviceHolder.itemDeviceTv.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 获取列表数据
     */
    public List<GroupDeviceInfo> getData() {
        return mData;
    }

    /**
     * 更新列表
     */
    public void setData(List<GroupDeviceInfo> list) {
        // The list is cleared in place rather than replaced, so a null argument empties the view
        // and the list returned by getData stays in sync.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已经选择的通道列表
     *
     * @return 如果没有选择的通道，返回null
     */
    @Nullable
    public List<Long> getCameraIdList() {
        // The result stays null until some device returns a non-null id list, so callers must
        // check for null. A device that returns an empty list still makes the result non-null. For
        // example, [3], then null, then [5, 6] gives [3, 5, 6] in device order.
        List<Long> result = null;
        for (GroupDeviceInfo info : mData) {
            List<Long> cameraIdList = info.getCheckedChannelIdList();
            if (cameraIdList != null) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.addAll(cameraIdList);
            }
        }
        return result;
    }

    public void setListener(GroupChannelRecyclerAdapter.OnGroupItemChangedListener listener) {
        mListener = listener;
    }

    public class GroupDeviceHolder extends RecyclerView.ViewHolder
            implements GroupChannelRecyclerAdapter.OnGroupItemChangedListener {
        @BindView(R2.id.item_device_ll)
        LinearLayout itemDeviceLl;
        @BindView(R2.id.item_device_tv)
        TextView itemDeviceTv;
        @BindView(R2.id.item_next_iv)
        ImageView itemNextIv;
        @BindView(R2.id.item_recycler_view)
        JARecyclerView itemRecyclerView;

        /**
         * Each holder creates one inner adapter and reuses it across rebinds. onBindViewHolder
         * only swaps its data.
         */
        public GroupChannelRecyclerAdapter adapter;

        GroupDeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The inner adapter reports channel clicks to this holder, which adds the count across
            // devices before passing them on.
            adapter = new GroupChannelRecyclerAdapter(mContext);
            adapter.setOnGroupChannelItemClickListener(this);
            itemRecyclerView.setLayoutManager(new GridLayoutManager(mContext, COLUMN));
            // The spacing uses the default padding dimension and 10dp converted to pixels. It is
            // added once per holder, so rebinding does not stack decorations.
            itemRecyclerView.addItemDecoration(new GroupChannelDecoration(COLUMN,
                    mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding),
                    (int) DisplayUtil.dip2px(mContext, 10f)));
            itemRecyclerView.setAdapter(adapter);
        }

        @OnClick(R2.id.item_device_ll)
        void onItemClicked(View view) {
            // A position outside the list, such as NO_POSITION (-1) during a pending layout
            // change, is ignored.
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }

            GroupDeviceInfo info = mData.get(position);
            // A disabled device neither toggles nor notifies the listener.
            if (!info.isEnabled()) {
                return;
            }

            // The flag is stored on the item, so it survives view recycling. notifyItemChanged
            // reruns onBindViewHolder to apply the arrow, grid visibility and color.
            info.setExpand(!info.isExpand());
            notifyItemChanged(position);

            if (mListener != null) {
                // Sends the state after the toggle, so true means the row has just opened.
                mListener.onGroupItemVisibilityChanged(position, info.isExpand());
            }
        }

        /**
         * Expand events from the inner channel adapter have no effect here.
         */
        @Override
        public void onGroupItemVisibilityChanged(int position, boolean visible) {
        }

        @Override
        public boolean onGroupChannelItemClicked(View view, GroupChannelInfo info, int count) {
            // The incoming count is discarded. For example, two checked channels on one device and
            // one on another send 3 to the listener. The listener's return value goes back to the
            // inner adapter, and without a listener the result is false.
            if (mListener != null) {
                // 统计所有设备中已选中的通道总数
                count = 0;
                for (GroupDeviceInfo gInfo : mData) {
                    count += gInfo.getCheckedCount();
                }
                return mListener.onGroupChannelItemClicked(view, info, count);
            }
            return false;
        }

    }
}
