/*
 * Builds the demo center list, with one section per video type showing its icon, type name, a
 * "more" link and a two-column grid of that type's demo devices. Sections are added with ADDItem,
 * and every bind refills the section's nested DemoDeviceRecyclerAdapter from DeviceListManager's
 * demo lists for that type. Taps on "more" and on a demo reach the single OnItemClickListener
 * along with the section's type, so one listener serves every section.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示中心：每个视频分类一行，显示分类图标、名称、"更多"入口和该分类的前几个演示设备。
 */
public class DemoCenterRecyclerAdapter extends RecyclerView.Adapter<DemoCenterRecyclerAdapter.SectionHolder> {

    /** How many demos a section shows before "more". */
    private static final int SECTION_DEMO_COUNT = 4;

    /**
     * Every section reports here; the video type tells the listener which section a tap came from.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String videoType, DemosInfo info, int position);

        void onMoreClick(View view, String videoType);
    }

    /**
     * The icon string is handed to Glide, and the type serves both as the row title and as the key
     * into the demo video lists.
     */
    private static class Section {
        final String icon;
        final String type;

        Section(String icon, String type) {
            this.icon = icon;
            this.type = type;
        }
    }

    private final Context mContext;
    private final List<Section> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public DemoCenterRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /** Adds a section; call notifyDataSetChanged once the sections are in. */
    public void ADDItem(String icon, String type) {
        // Duplicates are not checked, so adding the same type twice gives two identical rows.
        mData.add(new Section(icon, type));
    }

    /**
     * Passing false lets a caller clear, re-add the sections and then notify once.
     */
    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_demo_center_section_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        final Section section = mData.get(position);
        holder.titleTv.setText(section.type);
        holder.moreTv.setText(SrcStringManager.SRC_more);
        // The same demo picture is shown while the icon loads and when the load fails.
        Glide.with(mContext).load(section.icon)
                .apply(new RequestOptions().placeholder(R.mipmap.icon_demo_picture).error(R.mipmap.icon_demo_picture))
                .into(holder.iconIv);
        // Listeners are set again on every bind because holders are recycled across sections; each
        // lambda captures this row's section.
        holder.moreTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMoreClick(v, section.type);
            }
        });
        // The nested data and its click listener are replaced on each bind, so a reused holder
        // shows and reports the current section's type.
        holder.adapter.setData(DeviceListManager.getDefault().getDemo().getVideoList(section.type));
        holder.adapter.setOnItemClickListener((view, info, index) -> {
            if (mListener != null) {
                mListener.onItemClick(view, section.type, info, index);
            }
        });
    }

    /**
     * Each holder builds its nested grid and adapter once, so a rebind only swaps the data.
     */
    static class SectionHolder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView titleTv;
        final TextView moreTv;
        final DemoDeviceRecyclerAdapter adapter;

        SectionHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.main_demo_section_icon_iv);
            titleTv = itemView.findViewById(R.id.main_demo_section_title_tv);
            moreTv = itemView.findViewById(R.id.main_demo_section_more_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.main_demo_section_rv);
            // Two columns; the nested adapter gets SECTION_DEMO_COUNT as its limit.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            adapter = new DemoDeviceRecyclerAdapter(itemView.getContext(), SECTION_DEMO_COUNT);
            recyclerView.setAdapter(adapter);
        }
    }
}
