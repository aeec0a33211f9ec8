/*
 * Shared base for device-list adapters whose rows are ListItemInfo entries held in a
 * ListInfoCollection. Each entry supplies its own view type, binding is passed to
 * CommonViewHolder.handleItem, which subclasses extend, and row attach events go to an
 * OnItemChangedListener. The collection reaches the adapter only through its listener field: set
 * calls the adapter's onClick with null, while add and remove notify nothing, so the adapter is
 * not told of those changes.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceBaseRecyclerAdapter extends RecyclerView.Adapter<DeviceBaseRecyclerAdapter.CommonViewHolder> implements View.OnClickListener {

    public boolean mContainAdMod;

    public final ListInfoCollection mData;

    protected Context mContext;

    protected OnItemChangedListener mOnItemChangedListener;

    public DeviceBaseRecyclerAdapter(@NonNull Context context) {
        // The adapter registers itself as the collection's listener, so every set() ends in this
        // adapter's onClick(null).
        mData = new ListInfoCollection();
        mData.listener = this;
        this.mContext = context;
    }

    protected final View getView(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    public final void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.mOnItemChangedListener = onItemChangedListener;
    }

    /**
     * Finds the entry by equals; a null entry or one that is not in the list is ignored.
     */
    public final void notifyItem(ListItemInfo info) {
        if (info != null) {
            int index = mData.find(info);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mData.get(position).getViewType();
    }

    public final ListItemInfo getItem(int index) {
        // Bounds-checked lookup: an out-of-range index returns null instead of throwing.
        if (index < 0 || index >= getItemCount()) return null;
        return mData.get(index);
    }

    @Override
    public final void onBindViewHolder(@NonNull DeviceBaseRecyclerAdapter.CommonViewHolder holder, int position) {
        ListItemInfo info = mData.get(position);
        // Null entries are skipped, so a recycled holder keeps showing whatever it last bound.
        if (info != null) {
            holder.handleItem(info, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DeviceBaseRecyclerAdapter.CommonViewHolder holder) {
        // A holder can be attached before it has a valid adapter position, and such attaches are
        // not reported.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        if (mOnItemChangedListener != null) {
            mOnItemChangedListener.onItemAttach(mData.get(position), position);
        }
    }

    /**
     * ListInfoCollection.set calls this with a null view after it replaces the rows; it is empty
     * here, so nothing refreshes unless a subclass overrides it.
     */
    @Override
    public void onClick(View v) {
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Tints the row background by the entry's setting top priority: -1 selects the white
         * variant and any other value the c35 variant. A CardView gets a color state list, and any
         * other view gets a single color.
         */
        protected void handleItem(@NonNull ListItemInfo info, int position) {
            View item = getBackgroundView();
            if (item != null) {
                if (item instanceof CardView) {
                    ColorStateList listColor = mContext.getResources().getColorStateList(-1 == info.getSettingTopPriority()
                            ? R.color.src_selector_item_white_bg_diff : R.color.src_selector_item_c35_bg_diff);
                    ((CardView) item).setCardBackgroundColor(listColor);
                } else {
                    item.setBackgroundColor(ContextCompat.getColor(item.getContext(), -1 == info.getSettingTopPriority()
                            ? R.color.src_white : R.color.src_c35));
                }
            }
        }

        protected void load(RecyclerView recyclerView) {

        }

        /**
         * The default is null, which makes handleItem leave the background alone; subclasses
         * return the view they want tinted.
         */
        protected View getBackgroundView() {
            return null;
        }

    }

    public static class ListInfoCollection {

        /**
         * add keeps entries unique by equals, but set copies whatever list it is given, duplicates
         * included.
         */
        private final List<ListItemInfo> mInfoList = new ArrayList<>();

        protected View.OnClickListener listener;

        /**
         * The constructor is private, so only the enclosing adapter creates collections.
         */
        private ListInfoCollection() {
        }

        private int size() {
            return mInfoList.size();
        }

        /**
         * A negative location returns null; a location at or past the end still throws from
         * List.get.
         */
        public ListItemInfo get(int location) {
            if (location < 0) {
                return null;
            }
            return mInfoList.get(location);
        }

        public void set(List<ListItemInfo> infoList) {
            mInfoList.clear();
            if (infoList != null && !infoList.isEmpty()) {
                mInfoList.addAll(infoList);
            }
            if (listener != null) {
                listener.onClick(null);
            }
        }

        /**
         * Returns the live backing list, so edits made through it skip the uniqueness check in
         * add.
         */
        public List<ListItemInfo> getAll() {
            return mInfoList;
        }

        public boolean add(ListItemInfo info) {
            boolean isAdd = false;
            if (!mInfoList.contains(info)) {
                isAdd = mInfoList.add(info);
            }
            return isAdd;
        }

        /**
         * Out-of-range locations append instead: with 3 entries, location -1 or 5 adds at index 3,
         * while location 1 inserts before the current second entry. A duplicate returns false at
         * any location.
         */
        public boolean add(ListItemInfo info, int location) {
            boolean isAdd = false;
            if (!mInfoList.contains(info)) {
                if (location < 0) {
                    //无效参数
                    return add(info);
                } else if (location >= mInfoList.size()) {
                    return add(info);
                }
                isAdd = true;
                mInfoList.add(location, info);
            }
            return isAdd;
        }

        public boolean remove(int type) {
            return remove(type, false);
        }

        /**
         * Removes only the first matching entry, or the last one when isReversal is true; returns
         * false if no entry has that type.
         */
        public boolean remove(int type, boolean isReversal) {
            boolean isRemove = false;
            if (!mInfoList.isEmpty()) {
                if (isReversal) {
                    //从尾部开始删除
                    for (int i = mInfoList.size() - 1; i >= 0; i--) {
                        if (mInfoList.get(i).getViewType() == type) {
                            isRemove = mInfoList.remove(i) != null;
                            break;
                        }
                    }
                } else {
                    //从头部开始删除
                    for (int i = 0; i < mInfoList.size(); i++) {
                        if (mInfoList.get(i).getViewType() == type) {
                            isRemove = mInfoList.remove(i) != null;
                            break;
                        }
                    }
                }
            }
            return isRemove;
        }

        /**
         * Removes every entry of the type and returns true if at least one was removed.
         */
        public boolean removeAll(int type) {
            boolean isRemove = false;
            if (!mInfoList.isEmpty()) {
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).getViewType() == type) {
                        if (mInfoList.remove(i) != null && !isRemove) {
                            isRemove = true;
                        }
                        // the next element moved into this index
                        i--;
                    }
                }
            }
            return isRemove;
        }

        public int getCount(int type) {
            int mCount = 0;
            if (!mInfoList.isEmpty()) {
                for (ListItemInfo info : mInfoList) {
                    if (info.getViewType() == type) {
                        mCount++;
                    }
                }
            }
            return mCount;
        }

        /**
         * Used by notifyItem to turn an entry into its adapter position; a null entry gives -1.
         */
        private int find(ListItemInfo info) {
            if (info != null) {
                return mInfoList.indexOf(info);
            }
            return -1;
        }

    }

    /**
     * Callbacks from rows to the hosting screen; this class calls only onItemAttach.
     */
    public interface OnItemChangedListener {
        /**
         * 条目附着到窗口时调用
         *
         * @param info     绑定的数据
         * @param location 绑定的的下标
         */
        void onItemAttach(ListItemInfo info, int location);

        void onItemClicked(View view, ListItemInfo info, int location, int flag, Object... obj);

        void onChannelItemClicked(View view, ListItemInfo itemInfo, int location, int channelIndex, int channelTotalCount);

        void onItemCheckChanged(View view, ListItemInfo itemInfo, int location, boolean isCheck, int statue);

        void onItemThirdAdClicked(ListItemInfo info, int adType, int location);
    }


}
