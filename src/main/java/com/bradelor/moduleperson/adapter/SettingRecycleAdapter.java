/*
 * Drives a settings list in a RecyclerView from a list of SettingItemInfo rows, each tagged with
 * an info type that picks the layout: type 0 gets a row with a value text and arrow, and any other
 * type gets a row with a switch. Callers fill the list through the add methods, which do not
 * notify the adapter, then change single values with refreshClickableItem, which rebinds only the
 * value text through a payload. Both holder kinds report user actions to one onItemClickListener
 * and pass it the row's SettingItemInfo. A switch row first writes its new checked state back into
 * that object.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SettingItemInfo> mItemInfoList;
    private onItemClickListener mOnItemClickListener;
    /**
     * View type values stored as infoType. Type 0 is the only one that gets the clickable layout
     * in onCreateViewHolder.
     */
    public static final int SETTING_TYPE_SKIP = 0;
    public static final int SETTING_TYPE_SWITCH = 1;
    public static final int SETTING_TYPE_SWITCH2 = 2;
    /**
     * 当前区域的布局方向
     */
    private final int mDirection;

    public SettingRecycleAdapter(Context context) {
        this.context = context;
        this.mItemInfoList = new ArrayList<>();
        // Read once, from the default locale at construction. Clickable holders use it to flip
        // their arrow for right-to-left layouts.
        mDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the row's infoType, returned by getItemViewType, so only type 0 gets
        // the arrow layout. Types 1, 2 and any other value share the switch layout.
        if (viewType == SETTING_TYPE_SKIP) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.person_item_setting_clickable, parent, false);
            return new SettingClickableHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.person_item_setting_unclickable, parent, false);
            return new SettingUnClickableHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingItemInfo settingItemInfo = this.mItemInfoList.get(position);
        // The branch is picked by the same infoType that chose the holder, so each cast here
        // matches the holder built for that type. Rows with an infoType other than 0, 1 or 2 are
        // not bound.
        if (settingItemInfo.getInfoType() == 0) {
            SettingClickableHolder settingClickableHolder = (SettingClickableHolder) holder;
            setMarginParams(settingItemInfo, settingClickableHolder);
            settingClickableHolder.mTitleTv.setText(settingItemInfo.getTitle());
            settingClickableHolder.mValueTv.setText(settingItemInfo.getValue());
            settingClickableHolder.mNextFl.setVisibility(View.VISIBLE);
        } else if (settingItemInfo.getInfoType() == 1) {
            SettingUnClickableHolder settingUnClickableHolder = (SettingUnClickableHolder) holder;
            settingUnClickableHolder.mTitleTv.setText(settingItemInfo.getTitle());
            // The switch only needs updating when it differs from the stored state. Because both
            // values are booleans, one toggle is enough to make them equal. The listener is
            // detached around the toggle so that syncing a recycled view does not reach
            // onCheckedChanged and report a change the user never made.
            if (settingItemInfo.isCheck != settingUnClickableHolder.mSettingCb.isChecked()) {
                settingUnClickableHolder.mSettingCb.setOnCheckedChangeListener(null);
                settingUnClickableHolder.mSettingCb.toggle(false);
                settingUnClickableHolder.mSettingCb.setOnCheckedChangeListener(settingUnClickableHolder);
            }
            settingUnClickableHolder.mCheckBoxFl.setVisibility(View.VISIBLE);
            // Type 1 rows hide the description when none was given. Type 2 rows below always show
            // it, even when dec is null.
            if (settingItemInfo.getDec() == null) {
                settingUnClickableHolder.mDescripTv.setVisibility(View.GONE);
            } else {
                settingUnClickableHolder.mDescripTv.setText(settingItemInfo.getDec());
                settingUnClickableHolder.mDescripTv.setVisibility(View.VISIBLE);
            }
        } else if (settingItemInfo.getInfoType() == 2) {
            SettingUnClickableHolder settingUnClickableHolder2 = (SettingUnClickableHolder) holder;
            // Unlike type 1, type 2 rows get their margins set here.
            setMarginParams(settingItemInfo, settingUnClickableHolder2);
            settingUnClickableHolder2.mTitleTv.setText(settingItemInfo.getTitle());
            settingUnClickableHolder2.mDescripTv.setText(settingItemInfo.getDec());
            if (settingItemInfo.isCheck != settingUnClickableHolder2.mSettingCb.isChecked()) {
                settingUnClickableHolder2.mSettingCb.setOnCheckedChangeListener(null);
                settingUnClickableHolder2.mSettingCb.toggle(false);
                settingUnClickableHolder2.mSettingCb.setOnCheckedChangeListener(settingUnClickableHolder2);
            }
            settingUnClickableHolder2.mCheckBoxFl.setVisibility(View.VISIBLE);
            settingUnClickableHolder2.mDescripTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set only by setShowStatus and 0 until then. It picks the margins of the push row in
     * setMarginParams.
     */
    private int status;

    /**
     * Sets the vertical margins of a row's item layout. Switch rows are matched by title against
     * two string resources. Switch rows with other titles keep the margins they already have.
     * Clickable rows always get zero top and bottom margins.
     */
    private void setMarginParams(SettingItemInfo settingItemInfo, RecyclerView.ViewHolder holder) {
        if (holder instanceof SettingRecycleAdapter.SettingUnClickableHolder) {
            SettingUnClickableHolder settingUnClickableHolder = (SettingUnClickableHolder) holder;
            if (settingItemInfo.getTitle().equals(context.getResources().getString(SrcStringManager.SRC_person_wechat_push))) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) settingUnClickableHolder.mSettingItem.getLayoutParams();
                // 10 dp converted to pixels for the current display.
                int margin = (int) DisplayUtil.dip2px(context, 10);
                // Status 0 leaves a gap only above the push row, and status 1 leaves a gap above
                // and below it. Any other status leaves its margins unchanged.
                if (status == 0) {
                    marginParams.topMargin = margin;
                    marginParams.bottomMargin = 0;
                } else if (status == 1) {
                    marginParams.topMargin = margin;
                    marginParams.bottomMargin = margin;
                }
                settingUnClickableHolder.mSettingItem.setLayoutParams(marginParams);
            } else if (settingItemInfo.getTitle().equals(context.getResources().getString(SrcStringManager.SRC_person_wechat_account))) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) settingUnClickableHolder.mSettingItem.getLayoutParams();
                int margin = (int) DisplayUtil.dip2px(context, 10);
                marginParams.topMargin = 0;
                marginParams.bottomMargin = margin;
                settingUnClickableHolder.mSettingItem.setLayoutParams(marginParams);
            }
        } else if (holder instanceof SettingRecycleAdapter.SettingClickableHolder) {
            SettingClickableHolder settingClickableHolder = (SettingClickableHolder) holder;
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) settingClickableHolder.mSettingItem.getLayoutParams();
            marginParams.topMargin = 0;
            marginParams.bottomMargin = 0;
            settingClickableHolder.mSettingItem.setLayoutParams(marginParams);
        }
    }

    /**
     * RecyclerView calls this overload with the payloads passed to notifyItemChanged. An empty
     * list means a full rebind. Otherwise only the value text is replaced, using the first
     * payload, which refreshClickableItem sends as the new value string. The cast assumes payloads
     * are only sent for clickable rows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SettingClickableHolder settingClickableHolder = (SettingClickableHolder) holder;
            settingClickableHolder.mValueTv.setText((String) payloads.get(0));
        }
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemInfoList.get(position).getInfoType();
    }

    /**
     * Resolves the string resource and adds a clickable row with an empty value.
     */
    public void addClickableItem(int titleId) {
        addClickableItem(context.getResources().getString(titleId));
    }

    public void addClickableItem(String title) {
        addClickableItem(title, "");
    }

    public void addClickableItem(String title, String value) {
        SettingItemInfo settingItemInfo = new SettingItemInfo();
        settingItemInfo.setInfoType(0);
        settingItemInfo.setTitle(title);
        settingItemInfo.setValue(value);
        mItemInfoList.add(settingItemInfo);
    }

    /**
     * A null dec is skipped, so the row keeps its default dec of null.
     */
    public void addClickableItem(String title, String dec, String value) {
        SettingItemInfo settingItemInfo = new SettingItemInfo();
        settingItemInfo.setInfoType(0);
        settingItemInfo.setTitle(title);
        if (dec != null) {
            settingItemInfo.setDec(dec);
        }
        settingItemInfo.setValue(value);
        mItemInfoList.add(settingItemInfo);
    }

    /**
     * List.add at an index throws IndexOutOfBoundsException when position is negative or greater
     * than the list size. This overload has no fallback, unlike addUnClickableItem.
     */
    public void addClickableItem(String title, String value, int position) {
        SettingItemInfo settingItemInfo = new SettingItemInfo();
        settingItemInfo.setInfoType(0);
        settingItemInfo.setTitle(title);
        settingItemInfo.setValue(value);
        mItemInfoList.add(position, settingItemInfo);
    }

    /**
     * Only rows titled with one of the two string resources checked here are refreshed; any other
     * title does nothing. The first row with a matching title gets the new value. Its change is
     * sent as a payload, so only its value text is rebound.
     */
    public void refreshClickableItem(String title, String value) {
        if (title.equals(context.getResources().getString(SrcStringManager.SRC_person_setting_previreMode))) {
            for (int i = 0; i < mItemInfoList.size(); i++) {
                SettingItemInfo settingItemInfo = mItemInfoList.get(i);
                if (settingItemInfo.getTitle().equals(title)) {
                    settingItemInfo.setValue(value);
                    notifyItemChanged(i, value);
                    break;
                }
            }
        } else if (title.equals(context.getResources().getString(SrcStringManager.SRC_person_set_clean_cache))) {
            for (int i = 0; i < mItemInfoList.size(); i++) {
                SettingItemInfo settingItemInfo = mItemInfoList.get(i);
                if (settingItemInfo.getTitle().equals(title)) {
                    settingItemInfo.setValue(value);
                    notifyItemChanged(i, value);
                    break;
                }
            }
        }
    }

    /**
     * @return 如果为负数，则没找到
     */
    public int findItemPosition(String title) {
        if (!TextUtils.isEmpty(title)) {
            for (int i = 0; i < mItemInfoList.size(); i++) {
                SettingItemInfo settingItemInfo = mItemInfoList.get(i);
                if (settingItemInfo.getTitle().equals(title)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void addUnClickableItem(int titleId, boolean isOn) {
        addUnClickableItem(context.getResources().getString(titleId), isOn);
    }

    public SettingItemInfo addUnClickableItem(String title, boolean isOn) {
        // A position of -1 means append, and the type defaults to SETTING_TYPE_SWITCH.
        return addUnClickableItem(title, null, isOn, -1, SETTING_TYPE_SWITCH);
    }

    public SettingItemInfo addUnClickableItem(String title, String dec, boolean isOn) {
        return addUnClickableItem(title, dec, isOn, -1, SETTING_TYPE_SWITCH);
    }

    public SettingItemInfo addUnClickableItem(String title, String dec, boolean isOn, int infoType) {
        return addUnClickableItem(title, dec, isOn, -1, infoType);
    }

    /**
     * Returns the new item so the caller can keep a reference to it. Like the other add methods,
     * it does not notify the adapter.
     */
    public SettingItemInfo addUnClickableItem(String title, String dec, boolean isOn, int position, int infoType) {
        SettingItemInfo settingItemInfo = new SettingItemInfo();
        settingItemInfo.setInfoType(infoType);
        settingItemInfo.setTitle(title);
        if (dec != null) {
            settingItemInfo.setDec(dec);
        }
        settingItemInfo.setCheck(isOn);
        // An out-of-range position appends instead of throwing. For example, with 3 rows, a
        // position of 5 or -1 adds the row at index 3, and a position of 1 inserts it before the
        // current second row.
        if (position < 0 || position >= mItemInfoList.size()) {
            mItemInfoList.add(settingItemInfo);
        } else {
            mItemInfoList.add(position, settingItemInfo);
        }
        return settingItemInfo;
    }

    /**
     * Removes only the first row with an equal title. It does not notify the adapter, so the
     * caller must refresh the view afterwards.
     */
    public void removeItem(String title) {
        for (int i = 0; i < mItemInfoList.size(); i++) {
            SettingItemInfo settingItemInfo = mItemInfoList.get(i);
            if (settingItemInfo.getTitle().equals(title)) {
                mItemInfoList.remove(i);
                break;
            }
        }
    }

    public void clearItemList() {
        mItemInfoList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * It is read during binding, so a change only shows on rows bound after the call.
     */
    public void setShowStatus(int status) {
        this.status = status;
    }

    public class SettingClickableHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.setting_item_title_tv)
        TextView mTitleTv;
        @BindView(R.id.setting_item_img_fl)
        FrameLayout mNextFl;
        @BindView(R.id.setting_item_value_tv)
        TextView mValueTv;
        @BindView(R.id.setting_item_ll)
        LinearLayout mSettingItem;

        /**
         * The arrow is turned by 180 degrees when the locale read at adapter construction is
         * right-to-left.
         */
        public SettingClickableHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (mDirection == LayoutDirection.RTL) {
                itemView.findViewById(R.id.setting_item_arrow_iv).setRotation(180);
            }
        }

        @OnClick(R.id.setting_item_ll)
        void onClickItem(View view) {
            // getAdapterPosition can be negative while the list is changing, so the bounds check
            // keeps a click during that time from indexing the list.
            int position = getAdapterPosition();
            if (position >= 0 && position < mItemInfoList.size()) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, mItemInfoList.get(position));
                }
            }
        }

    }

    public class SettingUnClickableHolder extends RecyclerView.ViewHolder implements SwitchButton.OnCheckedChangeListener {

        @BindView(R.id.setting_item_title_tv)
        TextView mTitleTv;
        @BindView(R.id.tips_tv)
        TextView mDescripTv;
        @BindView(R.id.setting_item_checkbox)
        SwitchButton mSettingCb;
        @BindView(R.id.setting_item_cb_fl)
        FrameLayout mCheckBoxFl;
        @BindView(R.id.setting_item_ll)
        LinearLayout mSettingItem;

        public SettingUnClickableHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder listens to its own switch. onBindViewHolder detaches and reattaches this
            // listener while it syncs the state.
            mSettingCb.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(SwitchButton checkBox, boolean isChecked) {
            // The new checked state is stored in the row's item before the listener runs, so the
            // listener sees the updated value. The switch view itself is passed as the view
            // argument.
            int position = getAdapterPosition();
            if (position >= 0 && position < mItemInfoList.size()) {
                SettingItemInfo settingItemInfo = mItemInfoList.get(position);
                settingItemInfo.setCheck(isChecked);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(checkBox, settingItemInfo);
                }
            }
        }
    }

    /**
     * Holds one row. The title is the key used by every lookup method, dec is the optional
     * description, value is the text on clickable rows and isCheck is the switch state.
     */
    public static class SettingItemInfo {

        private int textId;
        private String text;
        private String dec;
        private String value;
        private int infoType;
        private boolean isCheck;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getTitleId() {
            return textId;
        }

        public void setTitleId(int textId) {
            this.textId = textId;
        }

        public String getTitle() {
            return text;
        }

        public void setTitle(String title) {
            this.text = title;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public int getInfoType() {
            return infoType;
        }

        public void setInfoType(int infoType) {
            this.infoType = infoType;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }

    /**
     * Receives both row clicks and switch changes. The view argument is the row layout for
     * clickable rows and the switch for switch rows.
     */
    public interface onItemClickListener {
        void onItemClick(View view, SettingItemInfo settingItemInfo);
    }
}
