/*
 * Shows one setup form for each LAN device, and each form is a vertical inner list of field items.
 * Inner field events pass through the holder, which finds the row's setup item and writes name,
 * user and password edits to it. A tap on the channel field records the row and asks the listener
 * for a new value. The notify methods then apply the result to that recorded row and clear it.
 * Switching the single-channel option on sets the channel count to 1 and the device type to 46,
 * and switching it off sets the type to 0.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceSetupInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.odm.SECManager;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网设备列表适配器
 */
public class LanDevicesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<LanDeviceSetupInfo> mData;
    /**
     * The row whose field was last tapped, or -1. It is set by the holder's click handlers and
     * used by notifyIDChanged and notifyChannelChanged, which then reset it. A click must
     * therefore come before the notify, and each click feeds only one notify.
     */
    private int mCurrentIndex;
    private OnLanItemClickListener mOnLanItemClickListener;
    /**
     * Starts true. While true, a one-channel device gets type 46 and a panorama item is added to
     * its form.
     */
    private boolean mSingleChannelPanorama;

    public LanDevicesRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mCurrentIndex = -1;
        mSingleChannelPanorama = true;
    }

    @NonNull
    @Override
    public LanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_lan, parent, false);
        return new LanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the field items are pushed to the reused inner adapter. Each row's look comes
        // entirely from that adapter.
        LanDeviceSetupInfo info = mData.get(position);
        ((LanHolder) holder).adapter.setData(info.getData());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 获取列表数据
     */
    public List<LanDeviceSetupInfo> getData() {
        return mData;
    }

    /**
     * 刷新列表数据
     */
    public void setData(List<LanDeviceSetupInfo> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 使用内部默认的设备名称
     */
    public void notifyDefaultNick(int position) {
        // Takes an explicit position instead of mCurrentIndex, and an out-of-range position does
        // nothing.
        if (position < 0 || position >= mData.size()) {
            return;
        }

        LanDeviceSetupInfo item = mData.get(position);
        // Clears the resource hint id to 0 after setting the text hint, so the shared default
        // nickname becomes the hint for this row.
        DeviceAddItemInfo info = item.getData("item_dev_name");
        info.setContentHint(DeviceSetupInfo.defaultNick);
        info.setContentHintId(0);
        notifyItemChanged(position);
    }

    /**
     * 通知ID已更改
     */
    public void notifyIDChanged(String id) {
        // Does nothing unless a click has recorded a valid row first.
        if (mCurrentIndex < 0 || mCurrentIndex >= mData.size()) {
            return;
        }

        LanDeviceSetupInfo item = mData.get(mCurrentIndex);
        DeviceAddItemInfo info = item.getData("item_dev_id");
        info.setContent(id);
        notifyDataSetChanged();
        // The recorded row is cleared after use, so a repeated notify has no effect until the next
        // click.
        mCurrentIndex = -1;
    }

    /**
     * 通道数量变化时通知
     */
    public void notifyChannelChanged(String channelStr) {
        // A null channel string exits before anything is changed.
        if (mCurrentIndex < 0 || mCurrentIndex >= mData.size() || channelStr == null) {
            return;
        }

        // Text that is not a number throws NumberFormatException here, before the item is changed.
        int channel = Integer.parseInt(channelStr);
        LanDeviceSetupInfo item = mData.get(mCurrentIndex);
        // 单通道且支持全景时设为全景设备类型
        item.setDeviceType(channel == 1 && mSingleChannelPanorama ? 46 : 0);
        item.setChannelCount(channel);

        DeviceAddItemInfo info = item.getData("item_dev_user");
        // A one-channel device always ends with the user "admin". With more channels, the user
        // field is left as typed.
        if (channel == 1 && !info.getContent().equals("admin")) {
            info.setContent("admin");
        }

        // The channel field is optional in the form, so it is updated only when present.
        info = item.getData("item_dev_channel");
        if (info != null) {
            info.setContent(channelStr);
        }

        // With panorama enabled, a multi-channel device has the panorama item unchecked and
        // removed, and a single-channel device has it checked and added.
        if (mSingleChannelPanorama) {
            info = item.getPanoramaItem();
            if(channel > 1) {
                info.setChecked(false);
                item.removeData(info);
            } else {
                info.setChecked(true);
                item.addData(info);
            }
        }

        // A full refresh rebinds every row, so the changed field list reaches the inner adapter.
        notifyDataSetChanged();
        mCurrentIndex = -1;
    }

    public void setOnLanItemClickListener(OnLanItemClickListener listener) {
        mOnLanItemClickListener = listener;
    }

    public void setSingleChannelPanorama(boolean panoramic) {
        mSingleChannelPanorama = panoramic;
    }

    public class LanHolder extends RecyclerView.ViewHolder
            implements DeviceAddItemRecyclerAdapter.OnDeviceAddItemChangedListener {
        @BindView(R2.id.item_rv)
        JARecyclerView itemRv;

        public DeviceAddItemRecyclerAdapter adapter;

        public LanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adapter = new DeviceAddItemRecyclerAdapter(mContext);
            adapter.setListener(this);
            itemRv.setLayoutManager(new LinearLayoutManager(mContext));
            itemRv.addItemDecoration(new CommonItemDecoration(mContext,
                    mContext.getResources().getColor(SECManager.colorDividerId),
                    mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height),
                    mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding),
                    mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding)));
            itemRv.setHasFixedSize(true);
            itemRv.setAdapter(adapter);
        }

        @Override
        public void onItemClicked(DeviceAddItemInfo info) {
            // Every handler first checks that the holder still maps to a valid row, because inner
            // events can arrive after the list has changed.
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }

            // Records the row so that the listener's later answer, given through
            // notifyChannelChanged or notifyIDChanged, updates this device.
            mCurrentIndex = position;
            // Only the channel field is acted on. The current content is passed along so the
            // picker can start from the old value.
            switch (info.getTag()) {
                case "item_dev_channel":
                    if (mOnLanItemClickListener != null) {
                        mOnLanItemClickListener.onChannelClicked(info.getContent());
                    }
                    break;
            }
        }

        @Override
        public boolean onImageClicked(DeviceAddItemInfo info) {
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return false;
            }

            mCurrentIndex = position;
            switch (info.getTag()) {
                case "item_dev_psw":
                    // The password icon only toggles masking, and it returns true only in this
                    // case.
                    info.setContentHided(!info.isContentHided());
                    return true;

                case "item_dev_channel":
                    // Tapping the channel icon acts like tapping the channel row.
                    onItemClicked(info);
                    break;

                default:
                    if(mOnLanItemClickListener != null) {
                        mOnLanItemClickListener.onImageClicked(info);
                    }
                    break;
            }
            // Other icons go to the outer listener with the row already recorded in mCurrentIndex.
            // false is returned for them.
            return false;
        }

        @Override
        public void onCheckChanged(DeviceAddItemInfo info) {
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }

            DeviceSetupInfo item = mData.get(position);
            switch (info.getTag()) {
                case "item_dev_sw":
                    // Turning the switch on forces one channel. The visible channel field is set
                    // to "1" and refreshed only when it differs. The item gets type 46 and a
                    // channel count of 1. Turning the switch off sets type 0 and leaves the
                    // channel count unchanged.
                    if (info.isChecked()) {
                        DeviceAddItemInfo tempInfo = adapter.getData("item_dev_channel");
                        if (tempInfo != null) {
                            if(!tempInfo.getContent().equals("1")) {
                                tempInfo.setContent("1");
                                adapter.notifyItem("item_dev_channel");
                            }
                        }
                        item.setDeviceType(46);
                        mData.get(position).setChannelCount(1);
                    } else {
                        item.setDeviceType(0);
                    }
                    break;
            }
        }

        @Override
        public void onTextChanged(DeviceAddItemInfo info) {
            int position = getAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }

            DeviceSetupInfo item = mData.get(position);
            // Edits are copied into the row's setup item as they are typed. Other tags change
            // nothing.
            switch (info.getTag()) {
                case "item_dev_name":
                    item.setDeviceNick(info.getContent());
                    break;

                case "item_dev_user":
                    item.setDeviceUser(info.getContent());
                    break;

                case "item_dev_psw":
                    item.setDevicePassword(info.getContent());
                    break;
            }
        }

    }

    public interface OnLanItemClickListener {

        void onImageClicked(DeviceAddItemInfo info);

        void onChannelClicked(String oldChannelStr);
    }
}
