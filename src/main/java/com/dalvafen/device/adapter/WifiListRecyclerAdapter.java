/*
 * Shows a mixed list of network entries (plain strings, scan results or AP hotspot info) and
 * tracks one selected row by its index. The selected row gets a solid highlight colour; the others
 * use the white selector background. Tapping a different row moves the selection, passes the entry
 * to OnWifiItemClickListener and refreshes every row. setData replaces the contents but keeps the
 * selection on the same entry when the new list still contains it. When
 * DisplayUtil.USE_UNION_ENTRANCE is on and a current SSID is known, the row matching it shows a
 * check mark instead of the frequency text.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI列表适配器
 */
public class WifiListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Elements may be String, ScanResult or APHotShotInfo; an element of any other type leaves the
     * SSID text unchanged when bound.
     */
    private List<Object> mData;
    private Context mContext;
    /**
     * Index into mData; -1 means nothing is selected.
     */
    private int mSelectIndex; // 选择的序列
    private OnWifiItemClickListener mOnWifiItemClickListener;
    private String mCurrentSSID;

    public WifiListRecyclerAdapter(Context context){
        super();
        this.mContext = context;
        this.mSelectIndex = -1;
        this.mData = new ArrayList<>();
    }

    @Override
    public WifiItemHolder onCreateViewHolder( ViewGroup parent, int i) {
        // Inflated without a parent, so the layout_ attributes on the item's root view are not
        // applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_item_wifi_list,null);
        WifiItemHolder holder = new WifiItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int i) {
        WifiItemHolder holder1 = (WifiItemHolder) holder;
        Object obj = mData.get(i);
        if(obj instanceof String){
            holder1.SSIDTv.setText( (String) obj);
        } else if (obj instanceof ScanResult) {
            ScanResult scanResult = (ScanResult) obj;
            holder1.SSIDTv.setText(scanResult.SSID);
        } else if (obj instanceof APHotShotInfo) {
            APHotShotInfo apHotShotInfo = (APHotShotInfo) obj;
            holder1.SSIDTv.setText(apHotShotInfo.getSsid());
        }

        // 设置选择SSID
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            // When no current SSID is set, this block leaves the check and frequency visibility as
            // they already were.
            if(!TextUtils.isEmpty(mCurrentSSID)){
                // Compares against the text just bound, so the check works the same for all three
                // entry types.
                if(mCurrentSSID.equals(holder1.SSIDTv.getText().toString())) {
                    holder1.mCheckIv.setVisibility(View.VISIBLE);
                    holder1.frequencyTv.setVisibility(View.GONE);
                } else {
                    holder1.mCheckIv.setVisibility(View.GONE);
                    holder1.frequencyTv.setVisibility(View.VISIBLE);
                }
            }
        }

        // Because the highlight follows the index, after clear or cancelSelect (index -1) no row
        // is highlighted.
        if (mSelectIndex == i) {
            //选中SSID
            holder1.itemRl.setBackgroundColor(mContext.getResources().getColor(R.color.src_c7));
        } else {
            holder1.itemRl.setBackground(mContext.getResources().getDrawable(R.drawable.common_utils_selector_item_white_bg));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 清除数据
     */
    public void clear(){
        this.mSelectIndex = -1;
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 重置选择
     */
    public void cancelSelect(){
        this.mSelectIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * 装配Wifi列表数据
     */
    public void setData(Object object){
        // The selected entry is read before the list is cleared. For example, if the selection is
        // at index 2 holding X and the new list is [Y, X], indexOf gives 1; if X is missing, the
        // result is -1.
        Object selected = mSelectIndex >= 0 && mSelectIndex < mData.size() ? mData.get(mSelectIndex) : null;
        this.mData.clear();
        if(object != null){
            // Unchecked cast: a non-List argument throws ClassCastException, and the elements are
            // not checked for type.
            List<Object> list = (List<Object>) object;
            this.mData.addAll(list);
        }
        // The selected network stays selected where the new list still holds it.
        this.mSelectIndex = selected != null ? mData.indexOf(selected) : -1;
        notifyDataSetChanged();
    }


    /**
     * 根据SSID查找扫描结果
     */
    public ScanResult getResult(String ssid){
        // Searches only ScanResult entries and returns the first whose SSID equals the argument.
        // It returns null if none matches, including when ssid is null.
        for(Object obj : mData){
            if(obj instanceof ScanResult){
                ScanResult result = (ScanResult) obj;
                if(result.SSID.equals(ssid)){
                    return result;
                }
            }
        }
        return null;
    }

    public void setCurrentSSID(String ssid) {
        mCurrentSSID = ssid;
    }

    public class WifiItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_rl)
        RelativeLayout itemRl;

        @BindView(R.id.ssid_tv)
        TextView SSIDTv;
        @BindView(R.id.frequency_tv)
        TextView frequencyTv;
        @BindView(R.id.check_iv)
        ImageView mCheckIv;

        public WifiItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /*****************         装配视图控件相关事件方法        START         *******************/
        /**
         * item点击事件
         */
        @OnClick({R.id.item_rl})
        public void onItemClicked(View view){
            int index = getAdapterPosition();
            // Ignores NO_POSITION and stale indexes after the list has shrunk.
            if( index < 0 || index >= mData.size() ) return;

            // Tapping the row that is already selected neither calls the listener nor refreshes
            // the list.
            if( index == mSelectIndex ) return;
            // Set before the listener runs, so a listener that calls cancelSelect or setData works
            // from the new selection.
            mSelectIndex = index;
            if(mOnWifiItemClickListener != null){
                mOnWifiItemClickListener.OnWifiItemClick(view,mData.get(index));
            }

            // A full refresh is needed because both the old and the new highlighted rows change.
            notifyDataSetChanged();
        }
        /*****************         装配视图控件相关事件方法        END         *******************/
    }

    /**
     * Wifi列表子项点击事件
     */
    public interface OnWifiItemClickListener{
        void OnWifiItemClick(View view, Object wifiData);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops
     * click reports.
     */
    public void setOnWifiItemClickListener(OnWifiItemClickListener listener){
        this.mOnWifiItemClickListener = listener;
    }
}
