/*
 * Shows a list of DeviceTypeInfo entries in a RecyclerView, each drawn in one of four layouts
 * chosen by the entry's own item type. The constructor derives a row height from the screen width,
 * column count and margin, and onCreateViewHolder applies it to grid rows and multi-column card
 * rows. onBindViewHolder fills the text, optional description and image, and shrinks rows that
 * have no content. addData appends entries without notifying the RecyclerView. The holders read
 * mData and the shared listener from the adapter and forward clicks only for positions still in
 * range.
 */
package com.dalvafen.device.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.commonutils.utils.MediaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceTypeRecyclerAdapter2 extends RecyclerView.Adapter {
    /**
     * Compared with DeviceTypeInfo.getItemType(); any other value falls through to the card layout
     * branch in onCreateViewHolder.
     */
    public static final int LAYOUT_TYPE_LINNEAR = 1;
    public static final int LAYOUT_TYPE_GRID = 2;
    public static final int LAYOUT_TYPE_CARD_IV_TV = 3;
    public static final int LAYOUT_SIMPLE_TV = 4;

    private Context mContext;
    private List<DeviceTypeInfo> mData;

    private OnTypeItemClickListener2 mOnTypeItemClickListener;

    /**
     * Must be non-zero because the constructor divides by it; values above 1 also switch on card
     * sizing and compacting for card rows.
     */
    private int mColumn;

    /**
     * 每个item宽度
     */
    private int mItemSize;

    /**
     * 图片缩放比
     */
    private float mScale;

    /**
     * 图片高度，大于0时会进行bitmap压缩
     */
    private int mPicHeight;

    /**
     * The context must be an Activity, because the cast below reads the display size from its
     * window manager.
     */
    public DeviceTypeRecyclerAdapter2(Context context, int column, int mintuesMargin) {
        mContext = context;
        mData = new ArrayList<>();

        mColumn = column;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mintuesMargin <= 0) {
            mItemSize = dm.widthPixels / mColumn;
        } else {
            // Spreads the gaps between columns over the width. Example: a width of 1080 with 4
            // columns and a margin of 12 gives (1080 - 12*3) / 4 = 261; with a margin of 0 the
            // other branch gives 1080 / 4 = 270.
            mItemSize = (int) ((dm.widthPixels - mintuesMargin * (mColumn - 1)) * 1.0f / mColumn);
        }

    }


    /**
     * Null entries are skipped. No change notification is sent, so the caller needs a notify call
     * before the list shows new entries.
     */
    public void addData(DeviceTypeInfo info) {
        if (info != null) {
            mData.add(info);
        }
    }

    /**
     * Read only when a GridViewHolder is constructed, so it affects only grid rows created after
     * this call; zero or below leaves images unscaled.
     */
    public void setScale(float scale){
        this.mScale = scale;
    }

    /**
     * Checked at bind time: above zero, images go through MediaUtil.getBitmapResource with this
     * height; otherwise the resource is set directly.
     */
    public void setPicHeight(int picHeight) {
        this.mPicHeight = picHeight;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each entry, so one list can mix layouts; the position must be
        // within mData.
        return mData.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Grid rows always take mItemSize as their height; card rows do so only when there is more
        // than one column.
        if (viewType == LAYOUT_TYPE_GRID) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_type, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = mItemSize;
            itemView.setLayoutParams(layoutParams);
            holder = new GridViewHolder(itemView);
        } else if (viewType == LAYOUT_TYPE_LINNEAR) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_type2, parent, false);
            holder = new MyViewHolder(itemView);
        } else if (viewType == LAYOUT_SIMPLE_TV) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_type4, parent, false);
            holder = new SimpleViewHolder(itemView);
        } else {
            // Any type other than 1, 2 or 4, including 3, uses the card layout with a
            // MyViewHolder.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.device_item_device_type3, parent, false);
            if (mColumn > 1) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = mItemSize;
                itemView.setLayoutParams(layoutParams);
            }
            holder = new MyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceTypeInfo info = mData.get(position);
        // MyViewHolder serves both linear and card rows; the card-only handling further down is
        // chosen by item type, not by holder class.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Ids of 0 or below count as absent and leave the view as it is; the same rule applies
            // to images below.
            if (info.getTextId() > 0) {
                viewHolder.typeTv.setText(info.getTextId());
            }
            // descriptionTv is looked up optionally in the holder, so layouts without that view
            // leave it null.
            if (viewHolder.descriptionTv != null) {
                if (info.getDescriptionId() > 0) {
                    viewHolder.descriptionTv.setVisibility(View.VISIBLE);
                    viewHolder.descriptionTv.setText(info.getDescriptionId());
                } else {
                    viewHolder.descriptionTv.setVisibility(View.GONE);
                }
            }
            if (info.getImgId() > 0) {
                if (mPicHeight > 0) {
                    viewHolder.typeIv.setImageBitmap(MediaUtil.getBitmapResource(mContext,info.getImgId(),mPicHeight));
                } else {
                    viewHolder.typeIv.setImageResource(info.getImgId());
                }
            }

            ViewGroup.LayoutParams llParams = viewHolder.typeLl.getLayoutParams();
            // Rows with neither image nor text become spacers: the height drops to a third of the
            // layout height and the background is removed. For example, a 150 px row becomes 50
            // px. The else branch restores both, which a recycled holder needs after it showed a
            // spacer.
            if (info.getImgId() <= 0 && info.getTextId() <= 0) {
                // typeLlHeight is positive only for a fixed height; MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) fail this test, and the height is then left untouched.
                if (llParams != null && viewHolder.typeLlHeight > 0) {
                    llParams.height = viewHolder.typeLlHeight / 3;
                    viewHolder.typeLl.setLayoutParams(llParams);
                }
                viewHolder.typeLl.setBackground(null);
            } else {
                if (llParams != null && viewHolder.typeLlHeight > 0) {
                    llParams.height = viewHolder.typeLlHeight;
                    viewHolder.typeLl.setLayoutParams(llParams);
                }
                viewHolder.typeLl.setBackground(viewHolder.typeLlBackground);
            }

            // Multi-column card rows show only the image: the text and arrow are hidden, the
            // container and image margins are zeroed, and the content is centered. Holders are
            // pooled by view type, so a card holder is reused only for card entries.
            if (getItemViewType(position) == LAYOUT_TYPE_CARD_IV_TV && mColumn > 1) {
                viewHolder.typeTv.setVisibility(View.GONE);
                if (viewHolder.arrowIv != null) {
                    viewHolder.arrowIv.setVisibility(View.GONE);
                }
                // The cast assumes the container's parent supplies margin-capable layout params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.typeLl.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    viewHolder.typeLl.setLayoutParams(layoutParams);
                }
                viewHolder.typeLl.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams ivParams = (ViewGroup.MarginLayoutParams) viewHolder.typeIv.getLayoutParams();
                if (ivParams != null) {
                    ivParams.setMarginStart(0);
                    viewHolder.typeIv.setLayoutParams(ivParams);
                }
            }
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder viewHolder = (GridViewHolder) holder;
            if (info.getTextId() > 0) {
                viewHolder.typeTv.setText(info.getTextId());
            }
            if (info.getImgId() > 0) {
                if (mPicHeight > 0) {
                    viewHolder.typeIv.setImageBitmap(MediaUtil.getBitmapResource(mContext,info.getImgId(),mPicHeight));
                } else {
                    viewHolder.typeIv.setImageResource(info.getImgId());
                }
            }
        } else if (holder instanceof SimpleViewHolder) {
            // Text-only rows set just the label.
            if (info.getTextId() > 0) {
                ((SimpleViewHolder) holder).typeTv.setText(info.getTextId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A non-static inner class, so it reads mData and the click listener of its enclosing adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.type_ll)
        LinearLayout typeLl;

        @BindView(R2.id.type_iv)
        ImageView typeIv;

        ImageView arrowIv;

        /**
         * 描述文字
         */
        TextView descriptionTv;

        @BindView(R2.id.type_tv)
        TextView typeTv;

        /**
         * The height from the layout file, captured once at construction and used on bind to
         * shrink or restore the row.
         */
        int typeLlHeight;

        /**
         * The original background, kept so that spacer rows can drop it and later binds can put it
         * back.
         */
        Drawable typeLlBackground;

        public MyViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);

            ViewGroup.LayoutParams typeLlParams = typeLl.getLayoutParams();
            typeLlHeight = typeLlParams != null ? typeLlParams.height : 0;
            typeLlBackground = typeLl.getBackground();

            // Optional arrow; in right-to-left locales it is rotated 180 degrees so it points the
            // other way.
            arrowIv = v.findViewById(R.id.type_arrow);

            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                if (arrowIv != null) {
                    arrowIv.setRotation(180f);
                }
            }

            descriptionTv = v.findViewById(R.id.description_tv);
        }

        @OnClick(R2.id.type_ll)
        void onClickItem(View v) {
            // getAdapterPosition returns -1 while an item is being removed or updated, and the
            // list may have shrunk since, so both bounds are checked.
            int mPosition = getAdapterPosition();
            if (mPosition >= 0 && mPosition < mData.size()) {
                DeviceTypeInfo typeInfo = mData.get(mPosition);
                // 当item内图片与文本都没有时，不回调；
                if (typeInfo.getTextId() <= 0 && typeInfo.getImgId() <= 0) {
                    return;
                }
                if (mOnTypeItemClickListener != null) {
                    mOnTypeItemClickListener.onTypeClicked2(v, mPosition, mData.get(mPosition));
                }
            }
        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.type_iv)
        ImageView typeIv;

        @BindView(R2.id.type_tv)
        TextView typeTv;

        public GridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Scales the view itself and clears its margins, so the image is drawn larger or
            // smaller around its center; for example, 0.8 draws it at 80% in both axes.
            if(mScale > 0){
                typeIv.setScaleX(mScale);
                typeIv.setScaleY(mScale);
                typeIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) typeIv.getLayoutParams();
                if(null != imgParams){
                    imgParams.setMargins(0,0,0,0);
                    typeIv.setLayoutParams(imgParams);
                }
            }
        }

        /**
         * Unlike the other holders, grid clicks are forwarded even for entries with no text and no
         * image.
         */
        @OnClick(R2.id.type_rl)
        public void onItemClick(View v) {
            int mPosition = getAdapterPosition();
            if (mPosition >= 0 && mPosition < mData.size()) {
                if (mOnTypeItemClickListener != null) {
                    mOnTypeItemClickListener.onTypeClicked2(v, mPosition, mData.get(mPosition));
                }
            }
        }
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.type_ll)
        LinearLayout typeLl;

        @BindView(R2.id.type_tv)
        TextView typeTv;

        public SimpleViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }

        @OnClick(R2.id.type_ll)
        void onClickItem(View v) {
            int mPosition = getAdapterPosition();
            if (mPosition >= 0 && mPosition < mData.size()) {
                DeviceTypeInfo typeInfo = mData.get(mPosition);
                // 当item内图片与文本都没有时，不回调；
                if (typeInfo.getTextId() <= 0 && typeInfo.getImgId() <= 0) {
                    return;
                }
                if (mOnTypeItemClickListener != null) {
                    mOnTypeItemClickListener.onTypeClicked2(v, mPosition, mData.get(mPosition));
                }
            }
        }
    }

    /**
     * One listener is shared by all holders; while it is null, clicks are not forwarded.
     */
    public void setTypeItemClickListener2(OnTypeItemClickListener2 listener) {
        mOnTypeItemClickListener = listener;
    }

    /**
     * Receives the clicked view, its adapter position and the entry at that position.
     */
    public interface OnTypeItemClickListener2 {
        void onTypeClicked2(View view, int position, DeviceTypeInfo typeInfo);
    }

}
