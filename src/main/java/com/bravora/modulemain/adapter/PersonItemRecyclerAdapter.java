/*
 * Builds the person-centre list from ItemInfo rows kept in the order they were added, each bound
 * to one of three layouts chosen by its KeyType: TypeInfo gives the account row, a null KeyType
 * gives a spacer and any other type gives an entry row. Screens add rows once through the add
 * methods, then find them again by KeyType to change them in place. setUserInfo and the download
 * setters work this way, each ending with notifyItemChanged so only that row rebinds. Taps on any
 * row go through click, which reads the holder's position at tap time and passes the row's KeyType
 * and title to the single listener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravora.modulemain.R;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心列表：账号信息行、横向分隔行和各功能入口（云存储、设置、消息、版本等）。
 * Each entry is known by its KeyType; the version rows also show their download progress and a
 * cancel button while a download runs.
 */
public class PersonItemRecyclerAdapter extends RecyclerView.Adapter<PersonItemRecyclerAdapter.Holder> {

    /**
     * Implemented by the screen and set through setOnClickPersonItemListener; with no listener
     * set, taps do nothing.
     */
    public interface OnClickPersonItemListener {

        /**
         * @param v the row, or for a version row its cancel button (download_cancel_fl) or the row
         *          itself (item_version_ll)
         */
        void onClickItem(View v, int position, KeyType type, String title);
    }

    /**
     * View type codes returned by getItemViewType and passed back to onCreateViewHolder to pick
     * the layout; Holder keeps the code so binding can branch on it.
     */
    private static final int VIEW_INFO = 0;
    private static final int VIEW_HORIZONTAL = 1;
    private static final int VIEW_ITEM = 2;

    /**
     * One row's state, changed through the adapter's methods; a change made through setShowRed
     * shows only once the adapter is notified for that row, since the setter notifies nothing.
     */
    public static class ItemInfo {
        /**
         * Final, because rows are found again by it; null marks a spacer row.
         */
        private final KeyType keyType;
        private int iconRes;
        private String title;
        private String content;
        private String headUrl;
        private String lastDate;
        private boolean showRed;
        /**
         * Set only by addVersionItem; together with downloading it decides whether the cancel
         * button shows.
         */
        private boolean versionItem;
        /**
         * True from a setDownloadInfo call with idle false until the next call with idle true.
         */
        private boolean downloading;
        private int progress;

        ItemInfo(KeyType keyType, int iconRes, String title) {
            this.keyType = keyType;
            this.iconRes = iconRes;
            this.title = title;
        }

        public KeyType getKeyType() {
            return keyType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isShowRed() {
            return showRed;
        }

        public void setShowRed(boolean showRed) {
            this.showRed = showRed;
        }

        public boolean isDownloading() {
            return downloading;
        }

        public int getProgress() {
            return progress;
        }
    }

    private final Context mContext;
    private final boolean mDifferentStyle;
    /**
     * Row order is display order, and the positions passed to the notify calls are indexes into
     * this list.
     */
    private final List<ItemInfo> mData = new ArrayList<>();
    private OnClickPersonItemListener mListener;

    public PersonItemRecyclerAdapter(Context context, boolean isDifferentStyle) {
        this.mContext = context;
        this.mDifferentStyle = isDifferentStyle;
    }

    public void setOnClickPersonItemListener(OnClickPersonItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Appends and notifies with the new row's index, which after the add is size minus one; e.g.
     * with three rows the new one is inserted at 3. Returns the row so callers can set fields the
     * constructor lacks, as addSystemMessageItem and addCloudItem do.
     */
    private ItemInfo add(ItemInfo info) {
        mData.add(info);
        notifyItemInserted(mData.size() - 1);
        return info;
    }

    /**
     * Each call adds another account row; setUserInfo only ever updates the first one.
     */
    public void addInfoItem() {
        add(new ItemInfo(KeyType.TypeInfo, 0, ""));
    }

    /** A spacer row between the account row and the entries. */
    public void addHorizontalItem() {
        add(new ItemInfo(null, 0, ""));
    }

    public void addClickItem(int iconRes, KeyType type, String title) {
        add(new ItemInfo(type, iconRes, title));
    }

    public void addSystemMessageItem(int iconRes, KeyType type, String title,
                                     boolean showRed, boolean showContent) {
        ItemInfo info = add(new ItemInfo(type, iconRes, title));
        info.showRed = showRed;
    }

    /** The cloud entry is listed once; adding it again only refreshes it. */
    public void addCloudItem(int iconRes, KeyType type, String title, boolean showRed) {
        // Looked up by KeyType, so a second call finds the existing cloud row and rebinds it at
        // its current index instead of adding a duplicate.
        ItemInfo info = getItemForKeyType(type);
        if (info != null) {
            info.iconRes = iconRes;
            info.title = title;
            info.showRed = showRed;
            notifyItemChanged(mData.indexOf(info));
            return;
        }
        add(new ItemInfo(type, iconRes, title)).showRed = showRed;
    }

    /**
     * Update, trial and 32-bit rows differ only in the KeyType and text the caller passes; all
     * become version rows whose content line hides during a download.
     */
    public void addUpdateItem(int iconRes, KeyType type, String title, String version) {
        addVersionItem(iconRes, type, title, version);
    }

    public void addTrialItem(int iconRes, KeyType type, String title, String content) {
        addVersionItem(iconRes, type, title, content);
    }

    public void addBit32VersionItem(int iconRes, KeyType type, String title, String content) {
        addVersionItem(iconRes, type, title, content);
    }

    /**
     * The versionItem flag set here lets the row show its cancel button once setDownloadInfo marks
     * it downloading.
     */
    private void addVersionItem(int iconRes, KeyType type, String title, String content) {
        ItemInfo info = new ItemInfo(type, iconRes, title);
        info.content = content;
        info.versionItem = true;
        add(info);
    }

    public ItemInfo getItemForKeyType(KeyType type) {
        int position = getItemPositionByKeyType(type);
        return position < 0 ? null : mData.get(position);
    }

    /**
     * Compares by identity and returns the first match, or -1 when absent; passing null finds the
     * first spacer row, because spacers carry a null KeyType.
     */
    public int getItemPositionByKeyType(KeyType type) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).keyType == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * No bounds check: a position outside 0 to size minus one throws IndexOutOfBoundsException.
     */
    public ItemInfo getItemForPosition(int position) {
        return mData.get(position);
    }

    /** The account row: name, avatar, last access date and time of day. */
    public void setUserInfo(String userName, int avatarRes, String lastDate, String amRm) {
        setUserInfo(userName, avatarRes, null, lastDate, amRm);
    }

    /**
     * Does nothing until addInfoItem has been called.
     */
    public void setUserInfo(String userName, int avatarRes, String headUrl, String lastDate, String amRm) {
        ItemInfo info = getItemForKeyType(KeyType.TypeInfo);
        if (info == null) {
            return;
        }
        info.title = userName;
        info.iconRes = avatarRes;
        // A null or empty headUrl makes the bind show avatarRes instead of loading a picture.
        info.headUrl = headUrl;
        // The time-of-day suffix is joined with a space only when present; e.g. "10:30" with "AM"
        // gives "10:30 AM", while an empty amRm leaves "10:30".
        info.lastDate = TextUtils.isEmpty(amRm) ? lastDate : lastDate + " " + amRm;
        notifyItemChanged(mData.indexOf(info));
    }

    /**
     * @param idle true once no download runs (finished or cancelled), false while downloading
     * @param progress download progress in percent
     */
    public void setVersionInfo(boolean idle, int progress) {
        setDownloadInfo(KeyType.TypeVersion, idle, progress);
    }

    public void setTrialVersionInfo(boolean idle, int progress) {
        setDownloadInfo(KeyType.TypeTrialVersion, idle, progress);
    }

    public void setBit32VersionInfo(boolean idle, int progress) {
        setDownloadInfo(KeyType.Type32BitVersion, idle, progress);
    }

    /**
     * A type with no row is ignored, so calling this before the version row exists has no effect
     * and stores nothing.
     */
    private void setDownloadInfo(KeyType type, boolean idle, int progress) {
        ItemInfo info = getItemForKeyType(type);
        if (info == null) {
            return;
        }
        // Inverted: idle true clears downloading, which hides the progress bar and cancel button
        // and shows the content line again.
        info.downloading = !idle;
        // Stored as given; ProgressBar clamps it to its own range when bound.
        info.progress = progress;
        notifyItemChanged(mData.indexOf(info));
    }

    /**
     * False both for a type that has no row and for an idle one.
     */
    public boolean isVersionInfoDownloading(KeyType type) {
        ItemInfo info = getItemForKeyType(type);
        return info != null && info.downloading;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. a row added by addHorizontalItem has a null KeyType and maps to VIEW_HORIZONTAL,
        // while TypeVersion maps to VIEW_ITEM.
        KeyType type = mData.get(position).keyType;
        if (type == KeyType.TypeInfo) {
            return VIEW_INFO;
        }
        return type == null ? VIEW_HORIZONTAL : VIEW_ITEM;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_INFO ? R.layout.main_item_person_info_layout
                : viewType == VIEW_HORIZONTAL ? R.layout.main_item_person_horizontal_layout
                : R.layout.main_item_person_layout;
        // The view type goes into the holder so onBindViewHolder can branch without looking at the
        // row's KeyType again.
        return new Holder(LayoutInflater.from(mContext).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemInfo info = mData.get(position);
        // Set on every bind; click reads the position only when tapped, so a holder reused for
        // another row reports that row.
        holder.itemView.setOnClickListener(v -> click(v, holder));
        // Spacers get only the listener, and click then ignores their taps because their KeyType
        // is null.
        if (holder.viewType == VIEW_HORIZONTAL) {
            return;
        }
        holder.titleTv.setText(info.title);
        if (holder.viewType == VIEW_INFO) {
            holder.contentTv.setText(info.lastDate);
            if (!TextUtils.isEmpty(info.headUrl)) {
                // iconRes doubles as the placeholder while the avatar loads.
                Glide.with(mContext).load(info.headUrl).placeholder(info.iconRes).into(holder.iconIv);
            } else if (info.iconRes != 0) {
                holder.iconIv.setImageResource(info.iconRes);
            }
            return;
        }
        if (info.iconRes != 0) {
            holder.iconIv.setImageResource(info.iconRes);
        }
        holder.contentTv.setText(info.content);
        // The content line hides when it is empty or while a download runs, so the progress bar
        // takes its place; e.g. a version row with content "v2" that is downloading shows only the
        // bar.
        holder.contentTv.setVisibility(TextUtils.isEmpty(info.content) || info.downloading ? View.GONE : View.VISIBLE);
        holder.redIv.setVisibility(info.showRed ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(info.downloading ? View.VISIBLE : View.GONE);
        holder.progressBar.setProgress(info.progress);
        // Both conditions apply: only version rows get a cancel button, and only during a
        // download.
        holder.cancelFl.setVisibility(info.versionItem && info.downloading ? View.VISIBLE : View.GONE);
        // The cancel button passes itself as v, which lets the listener tell it apart from a tap
        // on the row.
        holder.cancelFl.setOnClickListener(v -> click(v, holder));
        // Entry rows take their background from the constructor's style flag.
        holder.itemView.setBackgroundResource(mDifferentStyle ? R.color.src_c8 : R.color.src_white);
    }

    private void click(View v, Holder holder) {
        int position = holder.getAdapterPosition();
        // Drops taps when there is no listener, when the holder is no longer in the adapter, or
        // when the row is a spacer.
        if (mListener == null || position == RecyclerView.NO_POSITION || mData.get(position).keyType == null) {
            return;
        }
        ItemInfo info = mData.get(position);
        mListener.onClickItem(v, position, info.keyType, info.title);
    }

    /**
     * Looks up every id for every layout, so an id missing from the inflated layout leaves its
     * field null; binding reads only the fields its view type uses.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final int viewType;
        final ImageView iconIv;
        final TextView titleTv;
        final TextView contentTv;
        final ImageView redIv;
        final ProgressBar progressBar;
        final FrameLayout cancelFl;

        Holder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            iconIv = itemView.findViewById(R.id.main_item_person_icon_iv);
            titleTv = itemView.findViewById(R.id.main_item_person_title_tv);
            contentTv = itemView.findViewById(R.id.main_item_person_content_tv);
            redIv = itemView.findViewById(R.id.main_item_person_red_iv);
            progressBar = itemView.findViewById(R.id.main_item_person_progress_pb);
            cancelFl = itemView.findViewById(R.id.download_cancel_fl);
        }
    }
}
