/*
 * Shows device type entries in a bottom list, picking each row's layout from the entry's own item
 * type. Rect entries and title entries get their own layouts, and every other type uses a common
 * layout. Entries are appended through addData and then read back by position for the view type,
 * for binding and for click lookup. Clicks on a row's label reach the listener set with
 * setTypeItemClickListener, together with the row position and its entry.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeBottomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTypeItemClickListener{
        void onTypeClicked(View v, int pos, DeviceTypeInfo itemData);
    }

    /**
     * These are the item types each entry carries, returned as the view type. Only RECT and TITLE
     * pick their own layouts, and only UNDERLINE changes how the label is drawn.
     */
    public final static int TYPE_NONE = 1;
    public final static int TYPE_UNDERLINE = 0;
    public final static int TYPE_RECT = 3;
    public final static int TYPE_TITLE = 4;

    private Context mContext;
    private List<DeviceTypeInfo> mData;
    private OnTypeItemClickListener mOnTypeItemClickListener;

    public DeviceTypeBottomRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Null entries are ignored. The list is not notified here, so a visible list shows new entries
     * only after the adapter is notified.
     */
    public void addData(DeviceTypeInfo info){
        if (info != null) {
            mData.add(info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int type) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        switch (type){
            case TYPE_RECT:
                v = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_bottom_rect, viewGroup, false);
                viewHolder = new BottomViewHolder(v);
                break;
            case TYPE_TITLE:
                v = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_bottom_title, viewGroup, false);
                viewHolder = new BottomTitleHolder(v);
                break;
            // Types other than RECT and TITLE, such as NONE or UNDERLINE, fall through to the
            // common layout.
            default:
                v = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_bottom_common, viewGroup, false);
                viewHolder = new BottomViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DeviceTypeInfo info = mData.get(i);
        if(viewHolder instanceof BottomViewHolder) {
            BottomViewHolder holder = (BottomViewHolder) viewHolder;

            holder.typeTv.setText(info.getTextId());
            //设置文字的下划线
            if(info.getItemType() == TYPE_UNDERLINE){
                // setFlags replaces all paint flags, so the else branch also clears an underline
                // that a recycled holder still carries from an earlier underlined entry.
                holder.typeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }else{
                holder.typeTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        }else if(viewHolder instanceof BottomTitleHolder){
            BottomTitleHolder holder = (BottomTitleHolder) viewHolder;
            holder.titleTv.setText(info.getTextId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.type_tv)
        TextView typeTv;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R2.id.type_tv)
        void onClickItem(View v){
            int pos = getAdapterPosition();
            // getAdapterPosition is negative while the row is not placed in the adapter, and the
            // size check guards against an index past the current list.
            if(pos < 0 || pos >= mData.size()) return;

            if(mOnTypeItemClickListener != null){
                mOnTypeItemClickListener.onTypeClicked(v, pos, mData.get(pos));
            }
        }
    }

    class BottomTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.title_tv)
        TextView titleTv;

        public BottomTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    public void setTypeItemClickListener(OnTypeItemClickListener listener){
        mOnTypeItemClickListener = listener;
    }
}
