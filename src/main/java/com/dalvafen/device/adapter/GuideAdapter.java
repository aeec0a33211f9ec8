/*
 * Shows guide entries as rows with a title and a picture, and reports a tapped row's position and
 * item to one listener. The adapter keeps a reference to the list passed in, not a copy, and
 * treats a null list as empty. A title comes from plain text, styled text or a string resource id,
 * tried in that order.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.GuideItemInfo;

import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideHolder> {

    private static final String TAG = "GuideAdapter";
    private Context mContext;
    /**
     * The caller's list, not a copy. Changing it from outside without a notify call leaves the
     * view out of step.
     */
    private List<GuideItemInfo> mInfos;
    private OnItemClickListener mListener;

    public GuideAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_guide_list, parent, false);
        return new GuideHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideHolder holder, int position) {
        GuideItemInfo item = mInfos.get(position);
        // The first non-empty source wins. An item with both text and a spannable shows only the
        // text. If neither is set, the resource id from getTextId is used.
        if(!TextUtils.isEmpty(item.getTextStr())){
            holder.mTitleTv.setText(item.getTextStr());
        } else if (item.getSpannableString() != null) {
            holder.mTitleTv.setText(item.getSpannableString());
        } else {
            holder.mTitleTv.setText(item.getTextId());
        }
        // The image id is boxed to Integer so Glide treats it as a drawable resource id and loads
        // it into the picture view.
        Glide.with(mContext).load(Integer.valueOf(item.getImageId())).into(holder.mPicIv);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder is never called before setGuideInfos.
        return mInfos == null ? 0 : mInfos.size();
    }

    public void setGuideInfos(List<GuideItemInfo> infos) {
        // Accepts null, which empties the list.
        mInfos = infos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class GuideHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.root_ll)
        LinearLayout mRootLl;
        @BindView(R2.id.title_tv)
        TextView mTitleTv;
        @BindView(R2.id.pic_iv)
        ImageView mPicIv;

        public GuideHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R2.id.root_ll)
        public void onClickedView(View view) {
            // Taps are dropped when there is no listener or no list.
            if (mListener == null) {
                return;
            }

            if (mInfos == null) {
                return;
            }

            // Skips NO_POSITION (-1) and stale positions left from a list that has since shrunk.
            int positon = getAdapterPosition();
            if (positon >= 0 && positon < mInfos.size()) {
                mListener.itemClicked(positon, mInfos.get(positon));
            }
        }
    }

    public interface OnItemClickListener {
        void itemClicked(int position, GuideItemInfo info);
    }

}
