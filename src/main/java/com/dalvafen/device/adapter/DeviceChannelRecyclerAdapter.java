/*
 * Shows a list of channel strings, marking the row at mSelectIndex with an icon and reporting the
 * string of a clicked row to a listener. setData copies the strings into the adapter's own list
 * and refreshes the rows. setSelectIndex only stores the index, so the mark moves at the next
 * bind.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;

import java.util.ArrayList;
import java.util.List;

public class DeviceChannelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> mData;
    /**
     * An int field starts at 0, so row 0 is marked until setSelectIndex is called.
     */
    private int mSelectIndex;
    private OnChannelItemClickListener mOnChannelItemClickListener;

    public DeviceChannelRecyclerAdapter(Context context){
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_ip_channel, parent, false);
        return new ChannelItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates ChannelItemHolder, so this cast holds for every row.
        ChannelItemHolder holder = (ChannelItemHolder) viewHolder;
        holder.contentTv.setText(mData.get(position));
        if (position == mSelectIndex) {
            holder.imgIv.setImageResource(R.mipmap.icon_setting_right_black);
        } else {
            // Recycled holders may still show the mark from another row, so unselected rows clear
            // the image.
            holder.imgIv.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null leaves the list and display untouched and returns false. An empty list clears every row
     * and returns true.
     */
    public boolean setData(List<String> data){
        if(data != null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * No notify call here: with index 2 set, the icon stays on the old row until a rebind such as
     * setData.
     */
    public void setSelectIndex(int index){
        mSelectIndex = index;
    }

    public void setOnChannelItemClickListener(OnChannelItemClickListener onChannelItemClickListener) {
        mOnChannelItemClickListener = onChannelItemClickListener;
    }

    /**
     * Inner class, not static, so click handling reads the adapter's current mData and listener.
     */
    public class ChannelItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.content_tv)
        TextView contentTv;

        @BindView(R2.id.img_iv)
        ImageView imgIv;
        public ChannelItemHolder(View view) {
            super(view);
            // Fills contentTv and imgIv and hooks the item_rl click through the holder's binding
            // class.
            ButterKnife.bind(this, view);
        }

        @OnClick(R2.id.item_rl)
        public void onItemClicked(View view){
            // getAdapterPosition can be -1 for a pending or removed row, and the list may have
            // shrunk, so both bounds are checked before indexing.
            int pos = getAdapterPosition();
            if(pos >= 0 && pos < mData.size()){
                if(mOnChannelItemClickListener != null){
                    mOnChannelItemClickListener.onChannelItemClicked(mData.get(pos));
                }
            }
        }
    }
    /**
     * Receives the channel string of the clicked row, not its position.
     */
    public interface OnChannelItemClickListener{
        void onChannelItemClicked(String data);
    }
}
