/*
 * Shows device type entries either as a grid or as a single-column list, decided once in the
 * constructor from the column count. The constructor also works out a cell size from the screen
 * width, and onCreateViewHolder applies it as each grid cell's height. Rows read their icon and
 * text resource ids from the entries added through addData. Clicks on a row reach the listener set
 * with setTypeItemClickListener, together with the row position and its entry.
 */
package com.dalvafen.device.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DeviceTypeRecyclerAdapter extends RecyclerView.Adapter {

    public interface OnTypeItemClickListener{
        void onTypeClicked(View v, int pos, DeviceTypeInfo itemData);
    }

    /**
     * Both layout modes report the same view type. onCreateViewHolder chooses the layout from
     * mIsGrid instead of from the type it is given.
     */
    private static final int LAYOUT_TYPE_LINNEAR = 1;
    private static final int LAYOUT_TYPE_GRID = 1;
    private Context mContext;
    private List<DeviceTypeInfo> mData;
    private boolean mIsGrid;
    private OnTypeItemClickListener mOnTypeItemClickListener;
    /**
     * Pixel height of one grid cell, computed in the constructor from the display width.
     */
    private int mItemSize;
    private int mColumn;

    /**
     * The context is cast to Activity to read the display size, so it must be one. columns must be
     * at least 1 because it divides the width.
     */
    public DeviceTypeRecyclerAdapter(Context context, int columns, int spacing) {
        mContext = context;
        mData = new ArrayList<>();
        mIsGrid = (columns > 1);
        mColumn = columns;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // With no spacing, each cell takes an equal share of the width: 1080 px over 4 columns
        // gives 270. With spacing 12, the three gaps are removed first: (1080 - 36) / 4 = 261.
        if(spacing <= 0 ){
            //单个item的尺寸
            mItemSize = dm.widthPixels / mColumn;
        }else{
            //左右item之间的间距
            float itemSpac = spacing;
            //(itemSpac*(mColumn - 1) + mItemSize*mColumn) = dm.widthPixels;
            mItemSize = (int)((dm.widthPixels - itemSpac*(mColumn - 1))*1.0f/mColumn);
        }
    }

    public void addData(DeviceTypeInfo info){
        if (info != null) {
            mData.add(info);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mIsGrid ? LAYOUT_TYPE_GRID : LAYOUT_TYPE_LINNEAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int type) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        if(mIsGrid) {
            v = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_type, viewGroup, false);
            // Only the height is overridden; the width stays as the inflated layout sets it.
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = mItemSize;
            v.setLayoutParams(lp);
            viewHolder = new GridViewHolder(v);
        }else {
            v = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_type2, viewGroup, false);
            viewHolder = new MyViewHolder(v);
        }

        return viewHolder;
    }

    //刷新数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Ids of 0 or less are skipped, so the view keeps whatever the layout or an earlier
        // binding put there.
        if(viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;

            DeviceTypeInfo info = mData.get(i);
            if(info.getTextId() > 0) holder.typeTv.setText(info.getTextId());
            if(info.getImgId() > 0) holder.typeIv.setImageResource(info.getImgId());
        }else if(viewHolder instanceof GridViewHolder){
            GridViewHolder holder = (GridViewHolder) viewHolder;

            DeviceTypeInfo info = mData.get(i);
            if(info.getTextId() > 0) holder.typeTv.setText(info.getTextId());
            if(info.getImgId() > 0) holder.typeIv.setImageResource(info.getImgId());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.type_ll)
        LinearLayout typeRl;
        @BindView(R2.id.type_iv)
        ImageView typeIv;
        @BindView(R2.id.type_tv)
        TextView typeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R2.id.type_ll)
        void onClickItem(View v){
            int pos = getAdapterPosition();
            // A negative position means the row is not currently placed in the adapter, and such
            // clicks are ignored.
            if(pos < 0 || pos >= mData.size()) return;

            if(mOnTypeItemClickListener != null){
                mOnTypeItemClickListener.onTypeClicked(v, pos, mData.get(pos));
            }
        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.type_iv)
        ImageView typeIv;
        @BindView(R2.id.type_tv)
        TextView typeTv;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * Bound to type_rl, a view the holder has no field for, so clicks come from that container
         * rather than from the icon or label fields.
         */
        @OnClick(R2.id.type_rl)
        public void onItemClick(View v){
            int pos = getAdapterPosition();
            if(pos < 0 || pos >= mData.size()) return;

            if(mOnTypeItemClickListener != null){
                mOnTypeItemClickListener.onTypeClicked(v, pos, mData.get(pos));
            }
        }
    }

    public void setTypeItemClickListener(OnTypeItemClickListener listener){
        mOnTypeItemClickListener = listener;
    }
}
