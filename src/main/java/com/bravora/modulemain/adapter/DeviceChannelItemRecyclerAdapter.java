/*
 * Fills the channel rows inside one gateway card. bindDevice supplies the DeviceWrapper, and its
 * channel count sets the number of rows. Each bind reads online state from the channel's camera,
 * the name from the wrapper's camera info and the PIR status from the device options. Every
 * clickable part of a row shares one handler, which passes on the tapped view with the row
 * position as the channel. The listener therefore gets the exact view, and the offline button also
 * carries its click-type tag.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * A gateway's channels in its device-list card: name, online state, the PIR switch, the setting
 * entry and, for an offline channel, its offline button (tagged with its click type). A tap on any
 * of them is passed on with the channel.
 */
public class DeviceChannelItemRecyclerAdapter extends RecyclerView.Adapter<DeviceChannelItemRecyclerAdapter.Holder> {

    /**
     * channel is the adapter position, which this adapter uses as the channel index everywhere.
     */
    public interface OnChannelItemClickListener {
        void onChannelItemClicked(View view, int channel);
    }

    private final Context mContext;
    private DeviceWrapper mWrapper;
    private OnChannelItemClickListener mListener;

    public DeviceChannelItemRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Nothing is notified here, so the rows change only when the adapter is next refreshed.
     */
    public void bindDevice(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    public void setOnChannelItemClickListener(OnChannelItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // With no wrapper bound there are no rows, so onBindViewHolder never runs against a null
        // wrapper.
        return mWrapper == null ? 0 : mWrapper.getChannelCount();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.main_item_gateway_channel_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MonitorCamera camera = mWrapper.getDevice().getCamera(position);
        // A channel whose camera is missing counts as offline.
        boolean online = camera != null && camera.isConnected();
        holder.nameTv.setText(mWrapper.getCameraInfo(position).getName());
        holder.onlineTv.setText(online ? SrcStringManager.SRC_myDevice_online : SrcStringManager.SRC_myDevice_offline);
        holder.offlineBtn.setVisibility(online ? View.GONE : View.VISIBLE);
        // The tag is set on every bind so the shared click handler's listener can tell the offline
        // button from the other views.
        holder.offlineBtn.setTag(DeviceRecyclerAdapterV2.TYPE_CLICK_GW_ITEM_OFFLINE);
        // A null PIR status hides the switch, and only 1 checks it. For example, 0 gives a
        // visible, unchecked switch, 1 gives a visible, checked switch, and null hides it.
        Integer pir = mWrapper.getDevice().getOptions().getChannelPIRStatus(position);
        holder.pirSwitch.setVisibility(pir == null ? View.GONE : View.VISIBLE);
        holder.pirSwitch.setChecked(pir != null && pir == 1);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameTv;
        final TextView onlineTv;
        final TextView offlineBtn;
        final SwitchButton pirSwitch;

        Holder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_name_tv);
            onlineTv = itemView.findViewById(R.id.item_online_tv);
            offlineBtn = itemView.findViewById(R.id.item_offline_btn);
            pirSwitch = itemView.findViewById(R.id.pir_checkbox_cb);
            // The row, the offline button, the PIR switch and the setting entry all route to the
            // same onClick.
            itemView.setOnClickListener(this);
            offlineBtn.setOnClickListener(this);
            pirSwitch.setOnClickListener(this);
            itemView.findViewById(R.id.item_item_setting_ll).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while a row is being removed or rebound; taps in that
            // window are dropped.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onChannelItemClicked(v, position);
            }
        }
    }
}
