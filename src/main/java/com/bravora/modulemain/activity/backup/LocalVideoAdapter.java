/*
 * Lists video files for a RecyclerView and tracks which files are ticked in edit mode. The owning
 * screen feeds files through setFiles, switches modes through setEditing, and reads the ticks
 * through getChecked after the change callback fires. Ticks are File objects, which compare by
 * path, so a tick survives a reload as long as the same path comes back.
 */
package com.bravora.modulemain.activity.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The backed-up videos on the phone, by file; in edit mode a tap ticks a row for deletion.
 */
class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.Holder> {

    private final Context mContext;
    private final List<File> mFiles = new ArrayList<>();
    private final Set<File> mChecked = new HashSet<>();
    private boolean mEditing;
    private Runnable mOnCheckedChanged;

    LocalVideoAdapter(Context context) {
        this.mContext = context;
    }

    void setFiles(List<File> files) {
        mFiles.clear();
        mFiles.addAll(files);
        // Drops ticks for files that are no longer listed, so a deleted file cannot stay in the
        // checked set.
        mChecked.retainAll(mFiles);
        notifyDataSetChanged();
    }

    void setEditing(boolean editing) {
        mEditing = editing;
        if (!editing) {
            // Leaving edit mode forgets every tick. Entering it keeps the current set, which is
            // empty after any earlier exit.
            mChecked.clear();
        }
        notifyDataSetChanged();
    }

    void setOnCheckedChanged(Runnable listener) {
        mOnCheckedChanged = listener;
    }

    /**
     * Returns the live set, not a copy, so what the owner reads also reflects later taps.
     */
    Set<File> getChecked() {
        return mChecked;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.main_item_video_download_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File file = mFiles.get(position);
        holder.nameTv.setText(file.getName());
        holder.iconIv.setImageResource(R.mipmap.item_cloud_video_icon);
        holder.checkTv.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        holder.checkTv.setSelected(mChecked.contains(file));
        // The row layout's progress view has no use for local files and is always hidden.
        holder.progress.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (!mEditing) {
                return;
            }
            // Toggles the tick: remove returns false when the file was not ticked, and then the
            // file is added.
            if (!mChecked.remove(file)) {
                mChecked.add(file);
            }
            // Rebinds only this row, then tells the owner so it can update its own controls, such
            // as enabling delete.
            notifyItemChanged(holder.getAdapterPosition());
            if (mOnCheckedChanged != null) {
                mOnCheckedChanged.run();
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView nameTv;
        final TextView checkTv;
        final View progress;

        Holder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.download_tips_iv);
            nameTv = itemView.findViewById(R.id.download_tips_tv);
            checkTv = itemView.findViewById(R.id.check_tv);
            progress = itemView.findViewById(R.id.progress_cp);
        }
    }
}
