/*
 * Drives a RecyclerView menu that mixes section titles and clickable entries, all held as MenuInfo
 * items in one list. Each item's isTitle flag picks view type 1 (title row) or 0 (entry row), and
 * onBindViewHolder casts the holder by the same flag. Clicking an entry reports its position and
 * item to the listener. When selection is enabled, the click also moves the yellow highlight to
 * that position and redraws every row. setData replaces the list without notifying the
 * RecyclerView.
 */
package com.dalvafen.http.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.juanhttp.R;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MenuInfo> mData;
    private OnMenuClickedListener mOnMenuClickedListener;
    private Context mContext;

    private boolean mIsEnableSelect;
    /**
     * -1 highlights no row, and so does any index outside the list.
     */
    private int mSelectIndex = -1;

    public MenuRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Title items map to type 1 and entries to 0, the two values onCreateViewHolder branches
        // on.
        return mData.get(position).isTitle() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with a null parent, so the root's XML layout parameters are not applied
            // against the RecyclerView.
            return new MenuHolder(LayoutInflater.from(mContext).inflate(R.layout.http_item_menu, null));
        } else {
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.http_item_title, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuInfo menuInfo = mData.get(position);
        // Reads the field directly. It must agree with getItemViewType, or the holder cast below
        // fails.
        if (menuInfo.isTitle) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleTv.setText(menuInfo.getContent());
        } else {
            MenuHolder menuHolder = (MenuHolder) holder;
            menuHolder.contentTv.setText(menuInfo.getContent());
            menuHolder.tagTv.setText(menuInfo.getTag());

            // The selected entry gets a plain yellow background. Every other entry gets the
            // selector drawable back, which also resets a recycled row that was highlighted
            // before.
            if (position == mSelectIndex) {
                menuHolder.itemRl.setBackgroundColor(Color.YELLOW);
            } else {
                menuHolder.itemRl.setBackground(mContext.getResources().getDrawable(R.drawable.http_selector_item_white_bg));
            }
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_rl)
        RelativeLayout itemRl;

        @BindView(R.id.content_tv)
        TextView contentTv;

        @BindView(R.id.tag_tv)
        TextView tagTv;

        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_rl)
        public void onItemClicked() {
            // The position is -1 (NO_POSITION) while an update is pending, so out-of-range values
            // end the click here.
            int mainPosition = getAdapterPosition();
            if (mainPosition < 0 || mainPosition >= mData.size()) {
                return;
            }

            if (mOnMenuClickedListener != null) {
                mOnMenuClickedListener.onMenuClicked(mainPosition, mData.get(mainPosition));
            }

            // A full redraw is needed so the previously highlighted row loses its color too.
            if (mIsEnableSelect) {
                mSelectIndex = mainPosition;
                notifyDataSetChanged();
            }
        }
    }

    public void setData(List<MenuInfo> menuInfos) {
        // Null leaves the current items in place rather than emptying the menu.
        if (menuInfos != null) {
            mData.clear();
            mData.addAll(menuInfos);
        }
    }

    /**
     * Only stores the state. Rows change on the next bind, not here.
     */
    public void enableSelect(boolean enable, int selectIndex) {
        mIsEnableSelect = enable;
        mSelectIndex = selectIndex;
    }

    public OnMenuClickedListener getOnMenuClickedListener() {
        return mOnMenuClickedListener;
    }

    public void setOnMenuClickedListener(OnMenuClickedListener onMenuClickedListener) {
        mOnMenuClickedListener = onMenuClickedListener;
    }

    public interface OnMenuClickedListener {
        void onMenuClicked(int index, MenuInfo menuInfo);
    }

    /**
     * The one-argument constructor makes a title with a null tag. The two-argument one makes an
     * entry with isTitle false.
     */
    public static class MenuInfo {
        private String content;
        private String tag;
        private boolean isTitle;

        public MenuInfo(String content) {
            this.content = content;
            this.isTitle = true;
        }

        public MenuInfo(String content, String tag) {
            this.content = content;
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }
    }

}
