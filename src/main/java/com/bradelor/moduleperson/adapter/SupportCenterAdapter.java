/*
 * Shows support-center rows in a RecyclerView. Each row is a list of device entries that is shown
 * as a company name plus one line per device. setSupportCenterData replaces the whole list and
 * redraws it. A tap on a row passes its position and its device list to the registered
 * ItemClickListener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.ArrayList;
import java.util.List;

public class SupportCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "SupportCenterAdapter";
    private Context mContext;
    private ItemClickListener mListener;

    /**
     * One inner list per row. Its entries are read together in onBindViewHolder.
     */
    private List<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> supportCenterList;

    public SupportCenterAdapter(Context context) {
        this.mContext = context;
        supportCenterList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.person_item_support_center, parent, false);
        return new SupportCenterHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SupportCenterHolder supportCenterHolder = (SupportCenterHolder) holder;
        // Null entries are skipped. The company name comes from the last non-null entry, and each
        // device adds a line of name, a plus sign and eseeid. For example, entries A with id 1 and
        // B with id 2 give the text "A+1\nB+2\n". When the list is empty or all null, the company
        // name stays null and the device text stays empty.
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceMsgList = supportCenterList.get(position);
        String companyName = null;
        String deviceMsg = "";
        for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : deviceMsgList) {
            if (bean==null){
                continue;
            }
            companyName = bean.getCompany_name();
            deviceMsg = deviceMsg + bean.getDeviceName() + "+" + bean.getEseeid() + "\n";
        }
        supportCenterHolder.mCompanyNameTv.setText(companyName);
        supportCenterHolder.mDeviceMsgTv.setText(deviceMsg);
    }

    @Override
    public int getItemCount() {
        return supportCenterList.size();
    }

    /**
     * A null or empty argument is ignored, so the rows already shown stay. Otherwise the old rows
     * are replaced by the new ones and the whole list is redrawn.
     */
    public void setSupportCenterData(List<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> deviceBelongList){
        if (deviceBelongList!=null && deviceBelongList.size()>0){
            supportCenterList.clear();
            supportCenterList.addAll(deviceBelongList);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.mListener = listener;
    }
    public class SupportCenterHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.company_name_tv)
        TextView mCompanyNameTv;
        @BindView(R.id.device_msg_tv)
        TextView mDeviceMsgTv;
        @BindView(R.id.company_ll)
        LinearLayout mCompanyLl;

        public SupportCenterHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.company_ll)
        void onClickItemBg(){
            // A negative or stale adapter position is filtered out before the list is read.
            // Without a listener the click is ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition>=0 && adapterPosition<supportCenterList.size()){
                if (mListener!=null){
                    Log.i(TAG, "onClickItemBg: " + supportCenterList.get(adapterPosition));
                    mListener.onItemClick(adapterPosition,supportCenterList.get(adapterPosition));
                }
            }
        }

    }

    public interface ItemClickListener{
        void onItemClick(int position, List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongListBeans);
    }
}
