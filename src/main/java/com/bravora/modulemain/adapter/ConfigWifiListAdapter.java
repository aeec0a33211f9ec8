/*
 * Lists Wi-Fi access points as rows showing the SSID, a check mark for the current network, and
 * optionally signal-strength and encryption icons. The list and the current SSID are set from
 * outside and are only read during binding and clicks. Neither setter refreshes the views, so
 * callers must notify the adapter after changing them. A row tap reports its position, its item,
 * and whether it matches the current SSID to the ItemClickListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2;

import java.util.List;

/**
 * 配置wifi列表
 */

public class ConfigWifiListAdapter extends RecyclerView.Adapter<ConfigWifiListAdapter.ViewHolder> {
    private List<DeviceWifiInfoActivityV2.DeviceLocalWifiInfo> mList;
    private Context mContext;
    private ItemClickListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_rl)
        RelativeLayout mItemRl;
        @BindView(R.id.ssid_tv)
        TextView mSsidTv;
        @BindView(R.id.check_iv)
        ImageView mCheckIv;
        @BindView(R.id.rssi_iv)
        ImageView mRssiiv;
        @BindView(R.id.encrypt_iv)
        ImageView mRncryptiv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.item_rl})
        public void onItemClicked(View view) {
            final int _pos = getAdapterPosition();
            // The bounds check guards against a tap delivered while the holder has no position or
            // after the list has shrunk.
            if (_pos >= 0 && _pos < mList.size()) {
                APHotShotInfo _info = mList.get(_pos);
                // True only when mCurrentSSID is non-empty and equals the item's SSID. With the
                // current SSID set to the tapped row's SSID it is true; an empty current SSID or
                // any other network gives false.
                boolean _scanWifi = !(TextUtils.isEmpty(mCurrentSSID) || !mCurrentSSID.equals(_info.getSsid()));
                if (mListener != null) {
                    mListener.clickedItem(_pos, _info, _scanWifi);
                }
            }
        }
    }

    public ConfigWifiListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.device_item_ssid_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        // mList is non-null here, because getItemCount returns 0 while it is null and no rows are
        // bound.
        APHotShotInfo _info = mList.get(pos);
        if (_info != null) {
            holder.mSsidTv.setText(_info.getSsid());
            if (!TextUtils.isEmpty(mCurrentSSID)) {
                if (mCurrentSSID.equals(_info.getSsid())) {
                    holder.mCheckIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mCheckIv.setVisibility(View.GONE);
                }
            } else {
                holder.mCheckIv.setVisibility(View.GONE);
            }

            if (_info instanceof DeviceWifiInfoActivityV2.DeviceLocalWifiInfo) {
                DeviceWifiInfoActivityV2.DeviceLocalWifiInfo _device = ((DeviceWifiInfoActivityV2.DeviceLocalWifiInfo) _info);
                // Signal mode hides the check mark even on the current network and shows the
                // signal and encryption icons instead.
                if (_device.isShowRssi()) {
                    holder.mCheckIv.setVisibility(View.GONE);
                    holder.mRncryptiv.setVisibility(View.VISIBLE);
                    holder.mRssiiv.setVisibility(View.VISIBLE);
                    // A signal of -55 or stronger shows the full icon, -88 or weaker shows the
                    // small one, and anything between, such as -70, shows the middle one.
                    if (((DeviceWifiInfoActivityV2.DeviceLocalWifiInfo) _info).getRssi() >= -55) {
                        holder.mRssiiv.setImageResource(R.mipmap.rssi_max);
                    } else if (((DeviceWifiInfoActivityV2.DeviceLocalWifiInfo) _info).getRssi() <= -88) {
                        holder.mRssiiv.setImageResource(R.mipmap.rssi_small);
                    } else {
                        holder.mRssiiv.setImageResource(R.mipmap.rssi_midd);
                    }
                } else {
                    // Both icons are hidden explicitly because a recycled holder may still show
                    // them from a signal-mode row.
                    holder.mRncryptiv.setVisibility(View.GONE);
                    holder.mRssiiv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private String mCurrentSSID;

    public void setAPList(List<DeviceWifiInfoActivityV2.DeviceLocalWifiInfo> list) {
        mList = list;
    }

    public void setCurrentSSID(String ssid) {
        mCurrentSSID = ssid;
    }

    public interface ItemClickListener {
        void clickedItem(int pos, APHotShotInfo item, boolean scanWifi);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }
}
