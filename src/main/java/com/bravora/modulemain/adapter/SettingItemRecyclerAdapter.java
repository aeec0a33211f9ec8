/*
 * Shows settings rows described by SettingItemInfo, all inflated from one layout and then shaped
 * in ItemHolder.bind by each row's item type and flags. The static addItem helpers only build a
 * row and return it; rows reach the list through setItemData or the instance addItem. User input
 * flows back into the row objects. The switch writes its state into the row before calling
 * OnCheckBoxChangeListener, and an input field copies each edit into its row. Screens can
 * therefore read typed values from the same SettingItemInfo objects they passed in.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.SettingItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页列表：每一行由 SettingItemInfo 描述，按 itemType 显示标题、内容、说明、输入框、开关或进度条。
 * The list given to setItemData is kept as is, so rows the screens keep references to can be
 * changed in place and refreshed with notifyItemChanged.
 */
public class SettingItemRecyclerAdapter extends RecyclerView.Adapter<SettingItemRecyclerAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, SettingItemInfo info, int position);
    }

    public interface OnCheckBoxChangeListener {
        /** Called after the row already holds the switch's new state. */
        void onCheckBoxChange(View view, SettingItemInfo info, int position);
    }

    private final Context mContext;
    /**
     * Becomes the caller's own list once setItemData runs; adding or removing through it without
     * notifying leaves the view out of step.
     */
    private List<SettingItemInfo> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnCheckBoxChangeListener mOnCheckBoxChangeListener;

    public SettingItemRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a row but adds nothing to the list; the caller places it.
     */
    public static SettingItemInfo addItem(int itemType, String title, String content) {
        SettingItemInfo info = new SettingItemInfo();
        info.setItemType(itemType);
        info.setTitle(title);
        info.setContent(content);
        if (itemType == SettingItemInfo.TYPE_EDIT || itemType == SettingItemInfo.TYPE_EDIT_T1) {
            // An input row starts with its content as the text typed.
            info.setEditContent(content);
        }
        return info;
    }

    /**
     * The fourth text is the row's description; an input row also shows it as the hint of its
     * empty input.
     */
    public static SettingItemInfo addItem(int itemType, String title, String content, String description) {
        SettingItemInfo info = addItem(itemType, title, content);
        info.setDescription(description);
        if (itemType == SettingItemInfo.TYPE_EDIT || itemType == SettingItemInfo.TYPE_EDIT_T1) {
            info.setHintContent(description);
        }
        return info;
    }

    /**
     * nextIcon only asks for the arrow; bind still hides it for input, switch, group title and
     * small progress rows.
     */
    public static SettingItemInfo addItem(boolean nextIcon, int itemType, String title, String content) {
        SettingItemInfo info = addItem(itemType, title, content);
        info.setNextIcon(nextIcon);
        return info;
    }

    public void setItemData(List<SettingItemInfo> data) {
        // Null becomes an empty list, so getItemCount and the lookups never meet null.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<SettingItemInfo> getData() {
        return mData;
    }

    /** The first row with this key, or null. */
    public SettingItemInfo getItemForKey(String key) {
        // Linear search; TextUtils.equals treats two nulls as equal, so a null key returns the
        // first row without a key.
        for (SettingItemInfo info : mData) {
            if (TextUtils.equals(info.getKey(), key)) {
                return info;
            }
        }
        return null;
    }

    /**
     * position must be between 0 and size, or ArrayList throws IndexOutOfBoundsException; e.g.
     * with four rows, 4 appends.
     */
    public void addItem(SettingItemInfo info, int position) {
        mData.add(position, info);
        notifyItemInserted(position);
    }

    /** A position outside the list changes nothing. */
    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener listener) {
        this.mOnCheckBoxChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type uses the same layout; the view type only keeps holders of one type together
        // when views are recycled.
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_setting_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    /**
     * An inner class rather than a static one, because its listeners read mData and the adapter's
     * listener fields.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView secondTitleTv;
        final TextView contentTv;
        final TextView descriptionTv;
        final EditText editEt;
        final CheckBox checkBox;
        final ImageView nextIv;
        final ImageView stateIv;
        final ProgressBar progressBar;
        /**
         * The row the input field writes into; it is null while bind runs, so text set by bind is
         * not taken as typing.
         */
        private SettingItemInfo mInfo;
        /**
         * Taken from the freshly inflated layout, so rows without their own colour or icon get the
         * layout's defaults back.
         */
        private final ColorStateList defaultContentColors;
        private final Drawable defaultNextIcon;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.main_item_setting_title_tv);
            secondTitleTv = itemView.findViewById(R.id.main_item_setting_second_title_tv);
            contentTv = itemView.findViewById(R.id.main_item_setting_content_tv);
            descriptionTv = itemView.findViewById(R.id.main_item_setting_description_tv);
            editEt = itemView.findViewById(R.id.main_item_setting_edit_et);
            checkBox = itemView.findViewById(R.id.main_item_setting_check_cb);
            nextIv = itemView.findViewById(R.id.main_item_setting_next_iv);
            stateIv = itemView.findViewById(R.id.main_item_setting_state_iv);
            progressBar = itemView.findViewById(R.id.main_item_setting_progress_pb);
            defaultContentColors = contentTv.getTextColors();
            defaultNextIcon = nextIv.getDrawable();
            // Listeners are set once per holder and find the row by position at tap time, so they
            // stay correct after recycling.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, mData.get(position), position);
                }
            });
            // A click listener rather than a change listener, so setChecked in bind never fires
            // it; only a user tap does.
            checkBox.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SettingItemInfo info = mData.get(position);
                // The new state is saved in the row even when no listener is set.
                info.setCheckBoxEnable(checkBox.isChecked());
                if (mOnCheckBoxChangeListener != null) {
                    mOnCheckBoxChangeListener.onCheckBoxChange(v, info, position);
                }
            });
            editEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke overwrites editContent, so the row always holds the field's
                    // current text.
                    if (mInfo != null) {
                        mInfo.setEditContent(s.toString());
                    }
                }
            });
        }

        void bind(SettingItemInfo info) {
            // Detaching first matters: setText below fires afterTextChanged, and without this the
            // row previously shown in this holder would receive the new row's text.
            mInfo = null;
            int type = info.getItemType();
            boolean edit = type == SettingItemInfo.TYPE_EDIT || type == SettingItemInfo.TYPE_EDIT_T1;
            boolean check = type == SettingItemInfo.TYPE_CHECKBOX || type == SettingItemInfo.TYPE_PREFIX_CHECK;
            // A progress row shows its bar only when the row asks for it.
            boolean progress = (type == SettingItemInfo.TYPE_PROGRESS_BAR || type == SettingItemInfo.TYPE_SMALL_PROGRESS_BAR)
                    && info.isShowProgressBar();

            titleTv.setText(info.getTitle());
            show(secondTitleTv, info.getSecondTitle());
            show(descriptionTv, info.getDescription());
            contentTv.setText(info.getContent());
            // Input and switch rows never show the content text; other rows hide it when it is
            // empty.
            contentTv.setVisibility(edit || check || TextUtils.isEmpty(info.getContent()) ? View.GONE : View.VISIBLE);
            // 0 means no colour was set, so the layout's default is restored, which a recycled
            // holder needs after showing a coloured row.
            if (info.getContentColor() != 0) {
                contentTv.setTextColor(info.getContentColor());
            } else {
                contentTv.setTextColor(defaultContentColors);
            }
            if (info.getContentGravity() != 0) {
                contentTv.setGravity(info.getContentGravity());
            }

            editEt.setVisibility(edit ? View.VISIBLE : View.GONE);
            if (edit) {
                editEt.setHint(info.getHintContent());
                editEt.setText(info.getEditContent());
                if (info.getContentGravity() != 0) {
                    editEt.setGravity(info.getContentGravity());
                }
            }
            // Attached only once the field holds this row's text.
            mInfo = info;

            checkBox.setVisibility(check ? View.VISIBLE : View.GONE);
            // Set on every row, shown or not, so a recycled switch never carries over another
            // row's state.
            checkBox.setChecked(info.isCheckBoxEnable());

            progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
            progressBar.setProgress(info.getValueProgress());

            // The arrow needs the row's flag and a type with no other control at the row's end.
            boolean next = info.isNextIcon() && !edit && !check && type != SettingItemInfo.TYPE_GROUP_TITLE
                    && type != SettingItemInfo.TYPE_SMALL_PROGRESS_BAR;
            nextIv.setVisibility(next ? View.VISIBLE : View.GONE);
            if (info.getNextIconResId() != 0) {
                nextIv.setImageResource(info.getNextIconResId());
            } else {
                nextIv.setImageDrawable(defaultNextIcon);
            }

            // The red mark wins over the success mark when both are set.
            if (info.isRedIcon()) {
                stateIv.setImageResource(R.drawable.circle_red_bg);
                stateIv.setVisibility(View.VISIBLE);
            } else if (info.isSuccessIcon()) {
                stateIv.setImageResource(R.mipmap.yt_success_icon);
                stateIv.setVisibility(View.VISIBLE);
            } else {
                stateIv.setVisibility(View.GONE);
            }
            // Only the start padding comes from the row; the other three sides keep the holder's
            // current values.
            itemView.setPaddingRelative(info.getPaddingStart(), itemView.getPaddingTop(),
                    itemView.getPaddingEnd(), itemView.getPaddingBottom());
        }

        /**
         * Hides a label with null or empty text so it takes no space.
         */
        private void show(TextView tv, CharSequence text) {
            tv.setText(text);
            tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
