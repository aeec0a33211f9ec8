/*
 * Shows a copy of a list of PackageListInfo.DataBean, one row per package. The rows reuse the
 * group-item layout, whose name and count text views hold a fixed title and the package's status.
 * A tap reports the row's view, its DataBean and its current position to the ItemClickListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.pojo.device.PackageListInfo;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/** 4G 套餐列表：每行一个套餐及其状态（未使用、使用中、已用完）。 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(View view, PackageListInfo.DataBean data, int position);
    }

    private final Context mContext;
    private final List<PackageListInfo.DataBean> mData = new ArrayList<>();
    private ItemClickListener mListener;

    public PackageAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(List<PackageListInfo.DataBean> data) {
        // The list is replaced with a copy of the given one. Null leaves it empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.main_item_group_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PackageListInfo.DataBean data = mData.get(position);
        int status = data.getStatus();
        // Every row gets the same title; nothing from the package data is used for it.
        holder.nameTv.setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_current_package);
        // Status 1 shows the in-use text and 2 the expired text. Any other value, including 0,
        // falls back to the multi-use package text.
        holder.statusTv.setText(status == 1 ? SrcStringManager.SRC_devicesetting_4G_card_package_using
                : status == 2 ? SrcStringManager.SRC_devicesetting_4G_card_package_expired
                : SrcStringManager.SRC_devicesetting_4G_card_multi_use_package);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The DataBean is the one captured at bind time, while the position is read at tap
                // time and may be NO_POSITION (-1) for a row being removed.
                mListener.onItemClick(v, data, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView statusTv;

        Holder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.main_item_group_name_tv);
            statusTv = itemView.findViewById(R.id.main_item_group_count_tv);
        }
    }
}
