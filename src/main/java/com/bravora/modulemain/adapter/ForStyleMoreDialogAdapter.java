/*
 * Builds the menu from AddItem calls. Each call appends an Item that is either a normal entry
 * (icon, title, and an optional note with its colour and background) or a switch entry. All rows
 * share one layout and hide the parts an item lacks. A tap on the row or on its check box flips a
 * switch entry's state, redraws that row, and then reports the note, state and id to the listener.
 * updateItem sets a switch's state from outside.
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

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device card's "more" menu in the ODM style: entries with an icon and a title (some with a
 * coloured note, such as the cloud state), and switch entries. A tap reports the entry's id with
 * its note and, for a switch, its new state.
 */
public class ForStyleMoreDialogAdapter extends RecyclerView.Adapter<ForStyleMoreDialogAdapter.Holder> {

    public interface ForStyleMoreItemOnClickListener {
        void onForStyleItemClick(String msg, boolean ison, int id);
    }

    /**
     * One row of the menu. id is the value handed to the listener. For icon, msgColorRes and
     * msgBgRes, 0 means none. A null msg hides the note view.
     */
    private static class Item {
        int id;
        int icon;
        String title;
        String msg;
        int msgColorRes;
        int msgBgRes;
        boolean switchItem;
        boolean on;
    }

    private final Context mContext;
    private final List<Item> mData = new ArrayList<>();
    private ForStyleMoreItemOnClickListener mListener;

    public ForStyleMoreDialogAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Adds an entry without a note, so its note view stays hidden.
     */
    public void AddItem(int id, int icon, String title) {
        AddItem(id, icon, title, null, 0, 0);
    }

    /**
     * AddItem does not notify the RecyclerView. Rows added after the list is on screen appear only
     * at the next refresh.
     */
    public void AddItem(int id, int icon, String title, String msg, int msgColorRes, int msgBgRes) {
        Item item = new Item();
        item.id = id;
        item.icon = icon;
        item.title = title;
        item.msg = msg;
        item.msgColorRes = msgColorRes;
        item.msgBgRes = msgBgRes;
        mData.add(item);
    }

    /**
     * Switch entries have icon 0, so their icon view is hidden.
     */
    public void AddItem(int id, boolean isOn, String title) {
        Item item = new Item();
        item.id = id;
        item.title = title;
        item.switchItem = true;
        item.on = isOn;
        mData.add(item);
    }

    /**
     * Every item with this id is updated, not just the first. An unknown id changes nothing.
     */
    public void updateItem(int id, boolean isChecked) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).id == id) {
                mData.get(i).on = isChecked;
                notifyItemChanged(i);
            }
        }
    }

    public void setListener(ForStyleMoreItemOnClickListener listener) {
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
        Item item = mData.get(position);
        holder.titleTv.setText(item.title);
        holder.iconIv.setVisibility(item.icon == 0 ? View.GONE : View.VISIBLE);
        if (item.icon != 0) {
            holder.iconIv.setImageResource(item.icon);
        }
        // Only null hides the note; an empty string still shows the view.
        holder.msgTv.setVisibility(item.msg == null ? View.GONE : View.VISIBLE);
        holder.msgTv.setText(item.msg);
        // A zero colour or background resource leaves the view's current one unchanged.
        if (item.msgColorRes != 0) {
            holder.msgTv.setTextColor(mContext.getResources().getColor(item.msgColorRes));
        }
        if (item.msgBgRes != 0) {
            holder.msgTv.setBackgroundResource(item.msgBgRes);
        }
        holder.switchCb.setVisibility(item.switchItem ? View.VISIBLE : View.GONE);
        holder.switchCb.setChecked(item.on);
        // One listener serves both the row and the check box, so either tap acts the same. The
        // position is read at tap time, and NO_POSITION is ignored.
        View.OnClickListener click = v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            Item clicked = mData.get(index);
            if (clicked.switchItem) {
                // The state flips before the callback, so the listener receives the new state. For
                // a normal entry, on stays false.
                clicked.on = !clicked.on;
                notifyItemChanged(index);
            }
            if (mListener != null) {
                mListener.onForStyleItemClick(clicked.msg, clicked.on, clicked.id);
            }
        };
        holder.itemView.setOnClickListener(click);
        // A CheckBox toggles itself on click. The rebind from notifyItemChanged then sets it to
        // item.on, which was flipped the same way.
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
