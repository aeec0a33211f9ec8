/*
 * Shows offline devices as a flat list of title rows, where an expanded title is followed by a
 * channel row holding a grid of selectable channel numbers. Each DeviceItemInfo's type is used
 * directly as its view type. TitleHolder's expand toggles the tapped title, collapses any other
 * expanded title, and inserts or removes the channel row. ChannelItemAdapter toggles channel
 * selections up to mMaxCheck. Both paths share mHasCheck, the running count of selected channels,
 * and report it through the optional listener. The getters at the end read the selections back out
 * of mData.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudOfflineRebindAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DeviceItemInfo> mData;
    /**
     * Running count of selected channels. It is reset to zero on each expand or collapse and
     * raised or lowered by channel taps. A tap never raises it past mMaxCheck.
     */
    private int mHasCheck = 0;
    private int mMaxCheck = 0;
    /**
     * getCheckCloudIdList reuses this list, so each call clears and refills the same instance that
     * earlier calls returned.
     */
    private List<Integer> mCheckCloudIdList = new ArrayList<>();
    private onOfflineCheckListener mOnOfflineCheckListener;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CHANNEL = 2;


    public CloudOfflineRebindAdapterV2(Context context, List<DeviceItemInfo> data, int maxCheck) {
        mContext = context;
        mData = data;
        mMaxCheck = maxCheck;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The holder stays null for any view type other than the two constants, so every item type
        // in mData must be one of them.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_TITLE:
                holder = new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_rebind_title_layout, viewGroup,false));
                break;
            case TYPE_CHANNEL:
                holder = new ChannelHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_rebind_channel_layout, viewGroup,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleHolder) {
            handTitle((TitleHolder) viewHolder, mData.get(position), position);
        } else if (viewHolder instanceof ChannelHolder) {
            handChannel((ChannelHolder) viewHolder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    private void handTitle(TitleHolder holder, DeviceItemInfo info, int position) {
        // The icon follows the item's expand flag, so a rebind after a toggle shows the same state
        // that expandItem set directly on the holder.
        holder.title.setText(info.deviceName + "(离线)");
        if (info.isExpand()) {
            holder.status.setImageResource(R.mipmap.icon_profile_elect);
        } else {
            holder.status.setImageResource(R.mipmap.icon_deviceset_check);
        }
    }

    private void handChannel(ChannelHolder holder, DeviceItemInfo info) {
        // A fresh inner adapter is built on every bind. Its list is the title's own channel list,
        // so selections made here are the ones the getters read back.
        ChannelItemAdapter channelItemAdapter = new ChannelItemAdapter(info.getChannel());
        // Eight channels per grid line, so a 16-channel device fills two lines.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 8);
        gridLayoutManager.setAutoMeasureEnabled(true);
        holder.channelRv.setLayoutManager(gridLayoutManager);
        holder.channelRv.setAdapter(channelItemAdapter);
    }


    public final class TitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_name_tv)
        TextView title;

        @BindView(R.id.check_item_iv)
        ImageView status;

        /**
         * Each holder has one channel-row item, inserted under this title when it expands. Its
         * channel list is pointed at the title's list each time, so both entries share the same
         * ChannelInfo objects.
         */
        private DeviceItemInfo mSubInfo;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSubInfo = new DeviceItemInfo();
            mSubInfo.setExpand(false);
            mSubInfo.setType(TYPE_CHANNEL);
        }

        @OnClick(R.id.device_title_ll)
        public void expand() {
            // Flips the stored expand flag of the tapped title, then applies the new state.
            mData.get(getAdapterPosition()).expand = !mData.get(getAdapterPosition()).expand;
            expandItem(mData.get(getAdapterPosition()).isExpand());
        }


        public void expandItem(boolean expand) {
            // Opening or closing a title restarts the selection count. Selections under any title
            // being collapsed are cleared below.
            mHasCheck = 0;
            mSubInfo.setChannel(mData.get(getAdapterPosition()).getChannel());
            mData.get(getAdapterPosition()).setExpand(expand);
            if (mData.get(getAdapterPosition()).isExpand()) {
                //如果有展开其他的隐藏他
                int index = 0;

                // Iterates with an iterator so rows can be removed mid-loop, with index tracking
                // the position in the shrinking list. For another expanded title, the next element
                // is taken to be its channel row and removed. Example: title 0 is expanded with
                // its row at 1, and the title at 2 is tapped. Title 0 is changed at index 0, the
                // row is removed at index 1, and the old position-2 title is then visited with
                // index 1.
                for (Iterator<DeviceItemInfo> it = mData.iterator(); it.hasNext(); ) {
                    DeviceItemInfo value = it.next();
                    if (value.getType() == TYPE_TITLE && value.isExpand() && index != getAdapterPosition()) {
                        value.setExpand(false);
                        for (ChannelInfo item:value.getChannel()) {
                            item.setSelect(false);
                        }
                        it.next();
                        notifyItemChanged(index);
                        index++;
                        it.remove();
                        notifyItemRemoved(index);
                    }else {
                        index ++;
                    }
                }

                if (mData.get(getAdapterPosition()).getChannel() != null&&mData.get(getAdapterPosition()).getChannel().size() > 0) {
                    // A last-position title gets its row appended; any other title gets the row
                    // directly after it.
                    if (getAdapterPosition() == (mData.size() - 1)) {
                        mData.add(mSubInfo);
                    } else {
                        mData.add(getAdapterPosition() + 1, mSubInfo);
                    }
                    // indexOf finds the row by identity, since DeviceItemInfo does not override
                    // equals.
                    notifyItemInserted(mData.indexOf(mSubInfo));
                } else if (mData.get(getAdapterPosition()).getChannel() != null && !mData.get(getAdapterPosition()).getChannel().isEmpty()) {
                    mData.get(getAdapterPosition()).getChannel().get(0).setSelect(true);
                    mHasCheck++;
                }
                // The icon is set here directly rather than through a rebind.
                status.setImageResource(R.mipmap.icon_profile_elect);
            } else {
                mData.get(getAdapterPosition()).setExpand(false);
                // Collapsing clears every selection under this title, matching the count reset
                // above.
                for (ChannelInfo item : mData.get(getAdapterPosition()).getChannel()) {
                    item.setSelect(false);
                }
                if (mData.get(getAdapterPosition()).getChannel() != null&&mData.get(getAdapterPosition()).getChannel().size() > 0) {
                    // The channel row directly follows this title, so it is removed by position.
                    int position = getAdapterPosition() + 1;
                    mData.remove(position);
                    notifyItemRemoved(position);
                }
                status.setImageResource(R.mipmap.icon_deviceset_check);
            }
            // The count is reported after every expand or collapse.
            if (mOnOfflineCheckListener != null) {
                mOnOfflineCheckListener.onOfflineCheck(mHasCheck);
            }
        }
    }

    public final class ChannelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.offline_channel_view_rv)
        RecyclerView channelRv;


        public ChannelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnOfflineCheckListener(onOfflineCheckListener onOfflineCheckListener) {
        mOnOfflineCheckListener = onOfflineCheckListener;
    }

    /**
     * Collects the cloud id of each selected channel. Only title entries are counted, because a
     * channel row shares its title's list and reading both would add each id twice. Every item in
     * mData needs a non-null channel list here.
     */
    public List<Integer> getCheckCloudIdList() {
        mCheckCloudIdList.clear();
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getChannel().size(); j++) {
                if (mData.get(i).getChannel().get(j).isSelect()) {
                    if (mData.get(i).getType() == TYPE_TITLE) {
                        mCheckCloudIdList.add(mData.get(i).getChannel().get(j).getCloudId());
                    }
                }
            }
        }
        return mCheckCloudIdList;
    }
    /**
     * Returns the device id of an expanded title. If several are expanded, the last in list order
     * wins; if none is, the initial value is returned.
     */
    public String getEseeId() {
        String eseeId = "";
        for (DeviceItemInfo item : mData) {
            if (item.isExpand()&&item.getType() == TYPE_TITLE) {
                eseeId = item.getDeviceEseeId();
            }
        }
        return eseeId;
    }
    /**
     * Returns the stored zero-based channel numbers selected under expanded titles, in list order.
     */
    public List<Integer> getChannelList() {
        List<Integer> channelList = new ArrayList<>();
        for (DeviceItemInfo item : mData) {
            if (item.isExpand()&&item.getType() == TYPE_TITLE) {
                for (ChannelInfo channelInfo:item.getChannel()) {
                    if (channelInfo.isSelect()) {
                        channelList.add(channelInfo.getChannel());
                    }
                }
            }
        }
        return channelList;
    }
    /**
     * Receives the current number of selected channels after each change.
     */
    public interface onOfflineCheckListener {
        void onOfflineCheck(int count);
    }

    public static class DeviceItemInfo {

        private boolean expand;
        private int type;
        private List<ChannelInfo> channel;
        private String deviceName;
        private String deviceEseeId;

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ChannelInfo> getChannel() {
            return channel;
        }

        public void setChannel(List<ChannelInfo> channel) {
            this.channel = channel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceEseeId() {
            return deviceEseeId;
        }

        public void setDeviceEseeId(String deviceEseeId) {
            this.deviceEseeId = deviceEseeId;
        }
    }

    public static class ChannelInfo {
        private boolean select;
        private int channel;
        private int cloudId;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getCloudId() {
            return cloudId;
        }

        public void setCloudId(int cloudId) {
            this.cloudId = cloudId;
        }
    }

    private class ChannelItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ChannelInfo> mChannelData;

        public ChannelItemAdapter(List<ChannelInfo> data) {
            mChannelData = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ChannelItemHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_rebind_channel_item_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ChannelInfo info = mChannelData.get(position);
            ChannelItemHolder holder = (ChannelItemHolder) viewHolder;
            // Channels are stored from zero and shown from one, so channel 0 is labelled 1.
            holder.channelTv.setText((info.getChannel() + 1) + "");
            if (info.isSelect()) {
                holder.channelTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                holder.channelTv.setBackgroundResource(R.drawable.person_rebind_channel_checked);
            } else {
                holder.channelTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));
                holder.channelTv.setBackgroundResource(R.drawable.person_rebind_channel_unchecked);
            }
            // The listener captures this position's info, so a recycled holder gets a new listener
            // on each bind.
            holder.channelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isSelect()) {
                        info.setSelect(false);
                        mHasCheck--;
                    } else {
                        // At the cap, a new selection is ignored: with maxCheck 2 and two channels
                        // selected, a third tap changes nothing and reports nothing. Deselecting
                        // is always allowed.
                        if (mHasCheck == mMaxCheck) {
                            return;
                        } else {
                            info.setSelect(true);
                            mHasCheck++;
                        }
                    }
                    // Rebinds the whole grid so the tapped cell's text color and background match
                    // its new state.
                    notifyDataSetChanged();
                    if (mOnOfflineCheckListener != null) {
                        mOnOfflineCheckListener.onOfflineCheck(mHasCheck);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mChannelData == null ? 0 : mChannelData.size();
        }
    }

    public final class ChannelItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.offline_videoId_tv)
        TextView channelTv;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
