/*
 * Shows a fixed list of alarm type names and reports a tap as the type key with its display text.
 * The rows come from two parallel arrays rather than from data passed in, and positions map
 * directly into both.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

/**
 * 报警消息类型列表。类型为空字符串表示全部类型
 */
public class MsgAlertTypeAdapter extends RecyclerView.Adapter<MsgAlertTypeAdapter.TypeHolder> {

    /**
     * Alarm types as the messages carry them, with the text shown for each.
     */
    public static final String[] TYPES = {"", "motion", "doorbell", "lowpower", "tfcard"};
    /**
     * Must match TYPES in length and order, since the row count comes from TYPES but the label
     * comes from here. Position 2 shows person_alarm_type_doorbell and reports doorbell, and an
     * extra key without a name throws when bound.
     */
    public static final int[] TYPE_NAMES = {R.string.person_all_types, R.string.person_alarm_type_motion,
            R.string.person_alarm_type_doorbell, R.string.person_alarm_type_battery, R.string.person_alarm_type_tf};

    private final Context mContext;
    private OnMsgAlertTypeItemClickListener mListener;

    public MsgAlertTypeAdapter(Context context) {
        mContext = context;
    }

    public void setMsgAlertTypeItemClickListener(OnMsgAlertTypeItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_alert_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        holder.mTypeTv.setText(TYPE_NAMES[position]);
    }

    @Override
    public int getItemCount() {
        return TYPES.length;
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        TextView mTypeTv;

        TypeHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of person_item_alert_type to be a TextView.
            mTypeTv = (TextView) itemView;
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Checks only for -1. The arrays are fixed, so any other adapter position is in
                // range.
                if (position >= 0 && mListener != null) {
                    mListener.onAlertTypeItemClick(TYPES[position], mContext.getString(TYPE_NAMES[position]));
                }
            });
        }
    }

    public interface OnMsgAlertTypeItemClickListener {
        void onAlertTypeItemClick(String type, String typeName);
    }
}
