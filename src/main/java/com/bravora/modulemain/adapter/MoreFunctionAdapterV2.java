/*
 * Shows a caller-supplied list of MoreFunctionInfo for one DeviceWrapper. Each row has a title, an
 * optional icon and, for switch entries, a check box; the note view in the shared layout is always
 * hidden. The list is held by reference, so toggles made here and by updateSwitchItem change the
 * caller's objects. A tap on the row or the check box flips a switch entry, redraws that row, and
 * passes the wrapper, the new checked state and the entry's type to the listener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.data.MoreFunctionInfo;
import com.bravora.modulemain.R;

import java.util.List;

/**
 * The device card's "more" menu: entries and switch entries of one device; a tap reports the
 * device, the entry and, for a switch, its new state.
 */
public class MoreFunctionAdapterV2 extends RecyclerView.Adapter<MoreFunctionAdapterV2.Holder> {

    public interface OnMoreFunctionItemClickListenerV2 {
        void onMoreFunctionItem(DeviceWrapper wrapper, boolean isChecked, int itemID);
    }

    private final Context mContext;
    private final List<MoreFunctionInfo> mData;
    private final DeviceWrapper mWrapper;
    private OnMoreFunctionItemClickListenerV2 mListener;

    public MoreFunctionAdapterV2(Context context, List<MoreFunctionInfo> data, DeviceWrapper wrapper) {
        this.mContext = context;
        // The list is not copied. If the caller changes its size, the caller must notify the
        // adapter.
        this.mData = data;
        this.mWrapper = wrapper;
    }

    /**
     * Entries are matched on getType, the same value the listener receives as itemID. Every
     * matching entry is updated.
     */
    public void updateSwitchItem(int itemID, boolean isChecked) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == itemID) {
                mData.get(i).setChecked(isChecked);
                notifyItemChanged(i);
            }
        }
    }

    public void setOnMoreFunctionItemClickListenerV2(OnMoreFunctionItemClickListenerV2 listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.main_item_more_function_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MoreFunctionInfo info = mData.get(position);
        holder.titleTv.setText(info.getTextId());
        holder.iconIv.setVisibility(info.getIconId() == 0 ? View.GONE : View.VISIBLE);
        if (info.getIconId() != 0) {
            holder.iconIv.setImageResource(info.getIconId());
        }
        // The note view from the shared layout is never used here.
        holder.msgTv.setVisibility(View.GONE);
        holder.switchCb.setVisibility(info.isSwitchItem() ? View.VISIBLE : View.GONE);
        holder.switchCb.setChecked(info.isChecked());
        // The position is read at tap time, and NO_POSITION is ignored, so a row being removed
        // does nothing.
        View.OnClickListener click = v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            MoreFunctionInfo clicked = mData.get(index);
            if (clicked.isSwitchItem()) {
                // The state flips before the callback, so the listener receives the new state. A
                // non-switch entry reports whatever isChecked already holds.
                clicked.setChecked(!clicked.isChecked());
                notifyItemChanged(index);
            }
            if (mListener != null) {
                mListener.onMoreFunctionItem(mWrapper, clicked.isChecked(), clicked.getType());
            }
        };
        holder.itemView.setOnClickListener(click);
        // A CheckBox toggles itself on click. The rebind from notifyItemChanged then sets it to
        // isChecked, which was flipped the same way.
        holder.switchCb.setOnClickListener(click);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView titleTv;
        final TextView msgTv;
        final CheckBox switchCb;

        Holder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.main_item_more_icon_iv);
            titleTv = itemView.findViewById(R.id.main_item_more_title_tv);
            msgTv = itemView.findViewById(R.id.main_item_more_msg_tv);
            switchCb = itemView.findViewById(R.id.main_item_more_switch_cb);
        }
    }
}
