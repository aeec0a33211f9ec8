/*
 * Shows a list of SmartLinkDeviceInfo entries as rows, each with its eseeid text and a check mark.
 * The check mark is visible only when the entry's check flag is set. Tapping a row flips that
 * entry's flag inside the list the caller passed in, then rebinds just that position so handleView
 * redraws the mark. Because the list is shared, the caller sees flags changed here. The caller
 * must also call a notify method after changing the list itself.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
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

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.SmartLinkDeviceInfo;

import java.util.List;

public class SmartLinkDeviceRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Stored as given, not copied, and read directly by getItemCount and onBindViewHolder, so a
     * null list throws on first use.
     */
    private List<SmartLinkDeviceInfo> mData;

    public SmartLinkDeviceRecyclerAdapter(Context context, List<SmartLinkDeviceInfo> data) {
        this.mData = data;
        this.mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_smart_link_device_layout, viewGroup, false);
        return new SmartLinkDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        handleView(mData.get(i), (SmartLinkDeviceViewHolder) viewHolder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SmartLinkDeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content_tv)
        public TextView contentTv;

        @BindView(R.id.check_status_iv)
        public ImageView checkStatusIv;

        public SmartLinkDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.layout_ll)
        public void onClick() {
            // getAdapterPosition returns NO_POSITION when the holder's item is no longer in the
            // adapter or an update is still pending. Returning avoids calling mData.get(-1).
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            boolean checked = !mData.get(position).isCheck();
            mData.get(position).setCheck(checked);

            // Rebinds only the tapped row, which is enough because no other row's flag has
            // changed.
            notifyItemChanged(position);
        }
    }

    /**
     * 控件赋值
     */
    private void handleView(SmartLinkDeviceInfo info, SmartLinkDeviceViewHolder holder) {
        if (info.isCheck()) {
            holder.checkStatusIv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an unchecked row leaves no empty space where the mark
            // would be.
            holder.checkStatusIv.setVisibility(View.GONE);
        }
        holder.contentTv.setText(info.getEseeid());
    }


}
