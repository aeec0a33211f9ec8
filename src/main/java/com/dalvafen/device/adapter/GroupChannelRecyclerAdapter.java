/*
 * Lists group channels, each with a thumbnail, a numbered name and a check mark, and lets a
 * listener approve each check toggle. setData replaces the whole list and redraws it.
 * onBindViewHolder shows the channel label and check icon, plus either a stock image under a mask
 * or the stored thumbnail loaded through Glide. A click flips the entry's checked flag, asks the
 * listener, and keeps the flip only when the listener returns true; in that case a newly checked
 * entry also writes its index and the row is redrawn.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.GroupChannelInfo;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * setData copies into this list, and getData returns this same list, so changes made through
     * getData reach the adapter without any notify.
     */
    private List<GroupChannelInfo> mData;


    private OnGroupItemChangedListener mOnGroupItemChangedListener;

    public GroupChannelRecyclerAdapter(Context context) {
        mContext = context;

        mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public GroupChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_item_group_channel, parent, false);
        return new GroupChannelHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupChannelHolder channelHolder = (GroupChannelHolder) holder;
        GroupChannelInfo channelInfo = mData.get(position);
        // Channels are numbered from 0 in the data and shown from 1; for example, channel 2 is
        // labelled with the channel string followed by 3.
        channelHolder.itemNameTv.setText(mContext.getResources().getString(SrcStringManager.SRC_channel)
                + (channelInfo.getChannel() + 1));
        channelHolder.itemChooseIv.setImageResource(channelInfo.isChecked() ?
                R.mipmap.person_choose_checked : R.mipmap.person_choose_nor);

        // Without a thumbnail path, the stock image is cropped and covered by the mask; with one,
        // the mask is hidden and the picture is stretched to fill the view.
        if (TextUtils.isEmpty(channelInfo.getThumbPath())) {
            channelHolder.itemMaskV.setVisibility(View.VISIBLE);

            channelHolder.itemThumbIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(R.mipmap.picture_split_screen_1).into(channelHolder.itemThumbIv);
        } else {
            channelHolder.itemMaskV.setVisibility(View.GONE);

            channelHolder.itemThumbIv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The stock image is used as the placeholder, so the view shows it until the new
            // picture loads rather than going blank. dontAnimate skips the fade.
            Glide.with(mContext).load(channelInfo.getThumbPath())
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.mipmap.picture_split_screen_1))
                    .into(channelHolder.itemThumbIv);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<GroupChannelInfo> getData() {
        return mData;
    }

    /**
     * Null just empties the list. The list object itself is kept, so references obtained from
     * getData stay valid.
     */
    public void setData(List<GroupChannelInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnGroupChannelItemClickListener(OnGroupItemChangedListener listener) {
        this.mOnGroupItemChangedListener = listener;
    }

    public class GroupChannelHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_thumb_iv)
        JAImageView itemThumbIv;

        @BindView(R2.id.item_name_tv)
        TextView itemNameTv;

        @BindView(R2.id.item_choose_iv)
        ImageView itemChooseIv;

        @BindView(R2.id.item_mask_v)
        View itemMaskV;


        GroupChannelHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_fl)
        void onItemClicked(View v) {
            int mPosition = getAdapterPosition();
            // Clicks on stale or removed positions are ignored.
            if (mPosition < 0 || mPosition >= mData.size()) {
                return;
            }

            GroupChannelInfo channelInfo = mData.get(mPosition);
            // With no listener set, a click does nothing, not even a toggle.
            if (mOnGroupItemChangedListener != null) {

                // Flipped before the call so that the listener sees the requested state; for
                // example, an unchecked entry arrives already checked.
                channelInfo.setChecked(!channelInfo.isChecked());

                // The channelCount argument is always 0 from this call site.
                boolean success = mOnGroupItemChangedListener.onGroupChannelItemClicked(
                        v, channelInfo, 0);
                if (success) {
                    if (channelInfo.isChecked()) {
                        channelInfo.writeIndex();
                    }
                    notifyItemChanged(mPosition);
                } else {
                    // On a rejected change, the flag is flipped back so the entry keeps its
                    // earlier state; the row is not redrawn because nothing it shows has changed.
                    channelInfo.setChecked(!channelInfo.isChecked());
                }
            }
        }
    }

    public interface OnGroupItemChangedListener {

        /**
         * 条目点击事件
         *
         * @param v            条目View
         * @param channelInfo  条目数据源
         * @return 如果处理成功则返回true，否则返回false
         */
        boolean onGroupChannelItemClicked(View v, GroupChannelInfo channelInfo, int channelCount);

        void onGroupItemVisibilityChanged(int channelCount, boolean toSelect);
    }
}
