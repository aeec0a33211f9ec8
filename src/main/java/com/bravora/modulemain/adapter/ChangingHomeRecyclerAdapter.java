/*
 * Shows the home list as a mix of title rows and content rows, choosing the row kind from each
 * item's getItemType: 1 for a title, 2 for content. setData replaces the list and redraws
 * everything, while updateItem redraws one row found by equality. Binding turns each item's fields
 * into text and icons. Title rows show a home-type icon and a button whose clicks go to the
 * registered OnItemClickListener with the item and its position. Content rows show a name and a
 * status icon that may animate while loading.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.ChangingHomeItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangingHomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChangingHomeRecyclerAdapter";

    private Context mContext;

    private List<ChangingHomeItemInfo> mData;

    private List<Animation> mAnimations;

    private OnItemClickListener mListener;

    public static final int TYPE_ITEM_TITLE = 1;

    public static final int TYPE_ITEM_CONTEN = 2;

    /**
     * Starts with empty lists so getItemCount returns 0 before setData is called.
     */
    public ChangingHomeRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mAnimations = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list leaves the current data in place but still triggers a full redraw. Otherwise one
     * animation per item is loaded into mAnimations, which is rebuilt from scratch on each call.
     */
    public void setData(List<ChangingHomeItemInfo> data) {
        if (data != null) {
            mData = data;
            mAnimations.clear();
            for (int i = 0; i < mData.size(); i++) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.main_item_loading);
                LinearInterpolator li = new LinearInterpolator();
                animation.setInterpolator(li);
                mAnimations.add(animation);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The row is found with List.indexOf, so info must equal an element of the list under its
     * equals method; an unknown item is ignored and nothing is redrawn.
     */
    public void updateItem(ChangingHomeItemInfo info) {
        int index = mData.indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType, which is the type of the item at that position.
        switch (viewType) {
            case TYPE_ITEM_CONTEN:
                //加载内容布局
                holder = new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_home_content_layout, parent, false));
                break;
            case TYPE_ITEM_TITLE:
                //加载标题布局
                holder = new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_home_title_layout, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //根据位置得到viewType的值
        ChangingHomeItemInfo item = mData.get(position);
        // The holder was created for this same item type through getItemViewType, so the cast
        // below matches the layout inflated in onCreateViewHolder.
        int viewType = item.getItemType();
        switch (viewType) {
            case TYPE_ITEM_CONTEN:
                handleContent((ContentViewHolder) holder, item, position);
                break;
            case TYPE_ITEM_TITLE:
                handleTitleHolder((TitleViewHolder) holder, item);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void handleTitleHolder(TitleViewHolder holder, ChangingHomeItemInfo item) {
        // homeType 1 selects the income icon; every other value, including 0, keeps the outhome
        // icon.
        int imageRes = R.mipmap.icon_switch_outhome;
        if (item.getHomeType() == 1) {
            imageRes = R.mipmap.icon_switch_income;
        }
        holder.itemLogoIv.setImageResource(imageRes);
        holder.itemChangeBtn.setText(item.getTitle());
    }

    private void handleContent(ContentViewHolder holder, ChangingHomeItemInfo item, int position) {
        holder.itemNameTv.setText(item.getTitle());
        // The loading icon is the default, so any procedure other than Fail or Success shows it.
        int progressIndicator = R.mipmap.icon_loading_device;
        switch (item.getProcedure()) {
            case Fail:
                progressIndicator = R.mipmap.icon_loading_falied;
                break;
            case Success:
                progressIndicator = R.mipmap.icon_load_success;
                break;
            default:
                break;
        }
        holder.itemProgressIv.setImageResource(progressIndicator);
        // Holders are recycled, so the tint is cleared for non-success rows rather than being
        // carried over from a previous item.
        if (item.getProcedure() == ChangingHomeItemInfo.Procedure.Success) {
            holder.itemProgressIv.setColorFilter(mContext.getResources().getColor(R.color.src_c1));
        } else {
            holder.itemProgressIv.clearColorFilter();
        }
        // The animation runs only for a loading row whose progress is exactly 50. For example, a
        // loading row at 30 or a Success row at 50 clears any animation a recycled holder still
        // carries.
        if (progressIndicator == R.mipmap.icon_loading_device && item.getProgress() == 50) {
            holder.itemProgressIv.startAnimation(holder.animation);
        } else {
            if (holder.itemProgressIv.getAnimation() != null) {
                holder.itemProgressIv.clearAnimation();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ChangingHomeItemInfo info, int position);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_item_title_logo_iv)
        ImageView itemLogoIv;

        @BindView(R.id.home_item_title_logo_bg_iv)
        ImageView itemLogoBgIv;

        @BindView(R.id.home_item_title_change_btn)
        Button itemChangeBtn;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.home_item_title_change_btn)
        void onClickChange(View view) {
            // getAdapterPosition is negative when the holder has no current position, such as
            // during a layout update, so the click is dropped then.
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClick(view, mData.get(position), position);
            }
        }

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_item_name_tv)
        TextView itemNameTv;

        @BindView(R.id.home_item_progress_iv)
        ImageView itemProgressIv;

        /**
         * Each content holder loads its own animation with a linear interpolator, so rows do not
         * share one running animation.
         */
        Animation animation;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.main_item_loading);
            LinearInterpolator li = new LinearInterpolator();
            animation.setInterpolator(li);
        }

        @OnClick(R.id.home_item_bg_ll)
        void onClickBg(View v) {

        }

    }

}
