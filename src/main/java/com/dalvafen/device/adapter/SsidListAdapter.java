/*
 * Lists network names from one of two sources, Wi-Fi scan results or AP hotspot entries. It marks
 * with a check icon the row whose name equals the current SSID. setAPList and setWifiList switch
 * which list binding, counting and clicks read; the other list is kept but ignored. None of the
 * setters calls notifyDataSetChanged, so the caller must do so. A tap reports the position, the
 * raw item and whether it matches the current SSID to the ItemClickListener; the adapter itself
 * changes no selection.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.APHotShotInfo;

import java.util.List;

/**
 * 设置热点适配器
 */
public class SsidListAdapter extends RecyclerView.Adapter<SsidListAdapter.ViewHolder>{
    private Context mContext;
    private List<ScanResult> mWifiList;
    /**
     * Starts false, so before any setter runs the count comes from mWifiList, which is still null,
     * giving zero rows.
     */
    private boolean mUseAp = false; // 是否使用AP热点列表信息
    private List<APHotShotInfo> mApList; // AP热点信息(接收到热点信息)
    /**
     * Null or empty means no row shows the check mark.
     */
    private String mCurrentSSID; // 当前连接的SSID
    private ItemClickListener mListener;

    public void setAPList(List<APHotShotInfo> apList) {
        mApList = apList;
        mUseAp = true;
    }

    public void setWifiList(List<ScanResult> wifiList) {
        this.mWifiList = wifiList;
        mUseAp = false;
    }

    public void setCurrentSSID(String ssid) {
        mCurrentSSID = ssid;
    }

    public SsidListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_ssid_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Only the list chosen by the most recent setter is read.
        if (mUseAp) {
            APHotShotInfo info = mApList.get(i);
            if (info != null) {
                handleSSID(viewHolder, info.getSsid());
            }

        } else {
            ScanResult scanResult = mWifiList.get(i);
            if (scanResult != null) {
                handleSSID(viewHolder, scanResult.SSID);
            }
        }
    }

    private void handleSSID(ViewHolder viewHolder, String ssid) {
        // 名称
        viewHolder.mSsidTv.setText(ssid);

        // 判断是否选择了SSID 以及是否要显示"已选择"标识
        if(!TextUtils.isEmpty(mCurrentSSID)){
            // Exact, case-sensitive match: if the current SSID is "Home", only a row named "Home"
            // is checked, not "home".
            if(mCurrentSSID.equals(ssid)){
                viewHolder.mCheckIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCheckIv.setVisibility(View.GONE);
            }
        } else {
            // The mark is hidden explicitly because holders are recycled and may still show
            // VISIBLE from an earlier row.
            viewHolder.mCheckIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mUseAp) {
            // A missing list counts as empty instead of throwing.
            return mApList != null ? mApList.size() : 0;
        } else {
            return mWifiList != null ? mWifiList.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_rl)
        RelativeLayout mItemRl;
        @BindView(R.id.ssid_tv)
        TextView mSsidTv;
        @BindView(R.id.check_iv)
        ImageView mCheckIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Item 点击
         */
        @OnClick(R.id.item_rl)
        public void onItemClicked(View view) {
            int position = getAdapterPosition();
            if (mUseAp) {
                // Skips NO_POSITION (-1) and indexes past the end, which can happen if a tap
                // arrives after the list shrank.
                if (position < 0 || position >= mApList.size()) return;

                APHotShotInfo info = mApList.get(position);
                boolean isSelect = false;
                if(!TextUtils.isEmpty(mCurrentSSID)){
                    // isSelect uses the same SSID match as handleSSID, so it agrees with whether
                    // the tapped row shows the check mark.
                    if(mCurrentSSID.equals(info.getSsid())){
                        isSelect = true;
                    }
                }

                // With no listener set, a tap has no effect.
                if (null != mListener) {
                    mListener.clickedItem(position, info, isSelect);
                }
            } else {
                if (position < 0 || position >= mWifiList.size()) return;

                ScanResult scanResult = mWifiList.get(position);
                boolean isSelect = false;
                if(!TextUtils.isEmpty(mCurrentSSID)){
                    if(mCurrentSSID.equals(scanResult.SSID)){
                        isSelect = true;
                    }
                }
                if (null != mListener) {
                    mListener.clickedItem(position, scanResult, isSelect);
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    public interface ItemClickListener{
        /**
         * device is an APHotShotInfo in AP mode and a ScanResult otherwise, so the receiver must
         * check its type before casting.
         */
        void clickedItem(int position, Object device, boolean isSelect);
    }
}
