/*
 * Lists demo devices with a thumbnail, description and play count, and can limit the list to the
 * first maxCount entries. Each bind chooses a cache key from the device's ddns mode and asks
 * ThumbManager for a cached cover. Glide then loads either that file or the server preview URL,
 * with the default demo picture as the placeholder. Clicks report the clicked view, the item and
 * its position to an OnItemClickListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class DemoDeviceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied, and null until setData is called; getItemCount treats null as
     * an empty list.
     */
    public List<DemosInfo> mData;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Any value of 0 or less means there is no cap; a positive value limits how many rows are
     * shown.
     */
    private int mMaxCount = -1;

    public DemoDeviceRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public DemoDeviceRecyclerAdapter(Context context, int maxCount) {
        this.mContext = context;
        this.mMaxCount = maxCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_demo_device_layout2, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DemosInfo info = mData.get(position);
        final ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.itemNameTv.setText(info.getDesc());
        // Shows the localized label, then ':' and the count; a count of 25 appears as the label
        // followed by ':25'.
        itemHolder.itemPlayCountTv.setText(mContext.getResources().getString(SrcStringManager.SRC_video_plays) + ":" + info.getPlaycount());

        // Mode 0 keys the thumbnail cache by the device id and mode 2 by the encoded URL; any
        // other mode leaves the key null.
        String key = null;
        if (info.getDdns_mode() == 0) {
            key = info.getEseeid();
        } else if (info.getDdns_mode() == 2) {
            key = EncryptionUtil.encode(info.getUrl().getBytes());
        }
        //获取demo封面
        ThumbInfo thumbInfo = null;
        // The cache is skipped only for demo mode 1 with more than one channel, and those items
        // always load the preview URL.
        if (info.getDemo_mode() != 1 || info.getChannelCount() <= 1) {
            thumbInfo = ThumbManager.getInstance().getThumb(key, info.getChannelid());
        }

        // The stock demo image is the placeholder and animation is off, so the view shows it
        // until the cached file loads.
        if (thumbInfo != null) {
            //有缓存封面
            Glide.with(mContext).load(thumbInfo.getPath())
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.mipmap.icon_demo_picture))
                    .into(itemHolder.itemThumbIv);
        } else {
            //无缓存封面
            Glide.with(mContext).load(info.getPreviewUrl())
                    .apply(new RequestOptions()
                            .error(R.mipmap.icon_demo_picture)
                            .placeholder(R.mipmap.icon_demo_picture))
                    .into(itemHolder.itemThumbIv);
        }
    }

    @Override
    public int getItemCount() {
        // With a cap of 3, a list of 10 items shows 3 rows and a list of 2 items shows 2.
        if (mMaxCount > 0) {
            return mData != null ? Math.min(mData.size(), mMaxCount) : 0;
        }
        return mData != null ? mData.size() : 0;
    }

    public void setData(List<DemosInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * indexOf matches by equals, and items that are not in the list are ignored.
     */
    public void notifyItem(DemosInfo info) {
        int index = mData.indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_thumb_iv)
        JAImageView itemThumbIv;
        @BindView(R.id.item_thumb_tv)
        TextView itemThumbTv;
        @BindView(R.id.item_device_name_tv)
        TextView itemNameTv;
        @BindView(R.id.item_device_play_count_tv)
        TextView itemPlayCountTv;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The thumbnail label is hidden on every row of this adapter.
            itemThumbTv.setVisibility(View.GONE);
        }

        @OnClick(R.id.item_bg_ll)
        void onItemClicked(View view) {
            int position = getAdapterPosition();

            // Clicks are dropped while the holder has no adapter position, which is reported as a
            // negative value.
            if (position < 0) {
                return;
            }

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mData.get(position), position);
            }

        }

    }

    public interface OnItemClickListener {
        /**
         * 点击事件回调
         *
         * @param view     点击view
         * @param info     数据
         * @param position 位置
         */
        void onItemClick(View view, DemosInfo info, int position);
    }

}
