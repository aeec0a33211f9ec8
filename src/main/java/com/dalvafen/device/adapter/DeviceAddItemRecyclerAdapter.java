/*
 * Shows the rows of the add-device form, one DeviceAddItemInfo per row. Each info's Type ordinal
 * is the view type that selects one of five holder classes and layouts. mData holds the rows in
 * order, and mMap maps each tag to its index so rows can be fetched or refreshed by tag; addData,
 * removeData and setData keep the two in step. Holders write user edits straight back into the
 * bound info objects and then tell the optional listener. Only setData, notifyItem and the
 * holders' own rebinds notify the RecyclerView, so callers of addData or removeData must notify it
 * themselves.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.utils.LimitStringTool;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新增设备
 */
public class DeviceAddItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<DeviceAddItemInfo> mData;
    /**
     * Maps tag to position in mData; lookups re-check the tag at that position before trusting the
     * index.
     */
    private Map<String, Integer> mMap;

    private OnDeviceAddItemChangedListener mListener;

    public DeviceAddItemRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so it indexes straight back into
        // the enum values.
        DeviceAddItemInfo.Type type = DeviceAddItemInfo.Type.values()[viewType];
        View view;
        switch (type) {
            case GROUP_TV_EDT:
                view = LayoutInflater.from(mContext).inflate(R.layout.device_item_of_add_style_1, parent, false);
                return new DeviceAddItemHolder1(view);
            case GROUP_TV_EDT_IV:
                view = LayoutInflater.from(mContext).inflate(R.layout.device_item_of_add_style_2, parent, false);
                return new DeviceAddItemHolder2(view);
            case GROUP_TV_SB:
                view = LayoutInflater.from(mContext).inflate(R.layout.device_item_of_add_style_3, parent, false);
                return new DeviceAddItemHolder3(view);
            case GROUP_TV_TV_IV:
                view = LayoutInflater.from(mContext).inflate(R.layout.device_item_of_add_style_4, parent, false);
                return new DeviceAddItemHolder4(view);
            case GROUP_TV_EDT_TV:
                view = LayoutInflater.from(mContext).inflate(R.layout.device_item_of_add_style_5, parent, false);
                return new DeviceAddItemHolder5(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the row's type.
        if (holder instanceof DeviceAddItemHolder1) {
            handleHolderStyle1(holder, position);
        } else if (holder instanceof DeviceAddItemHolder2) {
            handleHolderStyle2(holder, position);
        } else if (holder instanceof DeviceAddItemHolder3) {
            handleHolderStyle3(holder, position);
        } else if (holder instanceof DeviceAddItemHolder4) {
            handleHolderStyle4(holder, position);
        } else if (holder instanceof DeviceAddItemHolder5) {
            handleHolderStyle5(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the removed item's former index, or -1 when the item is null or not found by equals.
     */
    public int removeData( DeviceAddItemInfo item) {
        if (item == null){
            return -1;
        }
        int ret = mData.indexOf(item);
        if (ret != -1) {
            mData.remove(item);
            mMap.remove(item.getTag());
        }else {
            return -1;
        }
        // Removing a middle row shifts later rows down, so every index is rebuilt. Example:
        // removing B from [A,B,C] gives ret 1 and size 2, then A maps to 0 and C to 1. Removing
        // the last row leaves ret equal to the new size, so the rebuild is skipped.
        if (ret != mData.size()) {
            DeviceAddItemInfo copyInfo;
            int i = 0;
            while (i < mData.size()) {
                copyInfo = mData.get(i);
                mMap.put(copyInfo.getTag(), i);
                i ++ ;
            }
        }
        return ret;
    }
    /**
     * Rejects null and items already present by equals. It records the index before appending and
     * returns the new size, which is that index plus one; the first item is stored at 0 and the
     * call returns 1.
     */
    public int addData(DeviceAddItemInfo item) {
        if (item == null || mData.contains(item)) {
            return -1;
        }
        mMap.put(item.getTag(), mData.size());
        mData.add(item);
        return mData.size();
    }

    /**
     * Passing entries through addData drops null and duplicate entries. A null list leaves the
     * adapter empty, and the whole list is redrawn once at the end.
     */
    public void setData(List<DeviceAddItemInfo> items) {
        mData.clear();
        mMap.clear();
        if (items != null) {
            for (DeviceAddItemInfo info : items) {
                addData(info);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or unknown tag, or when the stored index is out of range or points
     * at a row with another tag.
     */
    public DeviceAddItemInfo getData(String tag) {
        DeviceAddItemInfo info = null;
        if (tag != null) {
            Integer integer = mMap.get(tag);
            int position;
            if (integer != null && (position = integer) >= 0 && position < mData.size()) {
                info = mData.get(position);
                if (!info.getTag().equals(tag)) {
                    info = null;
                }
            }
        }
        return info;
    }

    /**
     * Uses the same checked lookup as getData and refreshes only that row; unknown tags are
     * ignored.
     */
    public void notifyItem(String tag) {
        if (tag != null) {
            Integer integer = mMap.get(tag);
            int position;
            if (integer != null && (position = integer) >= 0 && position < mData.size()) {
                DeviceAddItemInfo info = mData.get(position);
                if (info.getTag().equals(tag)) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    private void handleHolderStyle1(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo infro = mData.get(position);
        DeviceAddItemHolder1 holder1 = (DeviceAddItemHolder1) holder;
        // setText fires the watcher bound to contentEdt, so binding also runs the holder's
        // onTextChanged and may notify the listener.
        holder1.contentEdt.setText(infro.getContent());
        holder1.contentEdt.setEnabled(infro.isContentEnabled());

        if (infro.getTitleId() != 0) {
            holder1.titleTv.setText(infro.getTitleId());
        }
        // A hint resource id takes precedence over a hint string.
        if (infro.getContentHintId() != 0) {
            holder1.contentEdt.setHint(infro.getContentHintId());
        } else if (infro.getContentHint() != null) {
            holder1.contentEdt.setHint(infro.getContentHint());
        }

        // The flag is cleared before focusing, so later rebinds of this row do not take focus or
        // toggle the soft keyboard again.
        if (infro.isRequestFocus()) {
            infro.setRequestFocus(false);
            holder1.contentEdt.setFocusable(true);
            holder1.contentEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void handleHolderStyle2(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo info = mData.get(position);
        DeviceAddItemHolder2 holder2 = (DeviceAddItemHolder2) holder;
        // The field can take focus only while it is empty or has been forced. A filled field stays
        // non-focusable, so a tap goes to onTextClicked, which forces focus and rebinds. Focus is
        // requested only when the field was not already focusable.
        if (TextUtils.isEmpty(info.getContent()) || info.isForceFocusable()) {
            boolean focus = holder2.contentEdt.isFocusable();
            holder2.contentEdt.setFocusable(true);
            if (!focus) {
                holder2.contentEdt.requestFocus();
            }
        } else {
            holder2.contentEdt.setFocusable(false);
        }

        if (info.isActionDone()) {
            holder2.contentEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        holder2.contentEdt.setText(info.getContent());
        holder2.contentEdt.setEnabled(info.isContentEnabled());
        // Hidden content is masked as a password, otherwise it is shown plainly. In both cases the
        // cursor moves to the end of the text: "abc" puts it at 3.
        if (info.isContentHided()) {
            holder2.contentEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            holder2.contentEdt.setSelection(info.getContent().length());
        } else {
            holder2.contentEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            holder2.contentEdt.setSelection(info.getContent().length());
        }

        if (info.getTitleId() != 0) {
            holder2.titleTv.setText(info.getTitleId());
        }
        if (info.getContentHintId() != 0) {
            holder2.contentEdt.setHint(info.getContentHintId());
        } else if (info.getContentHint() != null) {
            holder2.contentEdt.setHint(info.getContentHint());
        }

        if (info.getImageId() != 0) {
            holder2.imageIv.setImageResource(info.getImageId());
        }
    }

    private void handleHolderStyle3(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo info = mData.get(position);

        DeviceAddItemHolder3 holder3 = (DeviceAddItemHolder3) holder;
        if (info.getTitleId() != 0) {
            holder3.titleTv.setText(info.getTitleId());
        }
        // A disabled switch is dimmed to 0.2 alpha as well as disabled.
        if (info.isContentEnabled()) {
            holder3.switchSb.setAlpha(1.0f);
        } else {
            holder3.switchSb.setAlpha(0.2f);
        }
        holder3.switchSb.setEnabled(info.isContentEnabled());
        holder3.switchSb.setChecked(info.isChecked());
    }

    private void handleHolderStyle4(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo info = mData.get(position);

        DeviceAddItemHolder4 holder4 = (DeviceAddItemHolder4) holder;

        if (info.getTitleId() != 0) {
            holder4.titleTv.setText((info.getTitleId()));
        }
        holder4.contentTv.setText(info.getContent());

        // The image shows only for an enabled row with a non-zero image id; a disabled row hides
        // it.
        if (info.isContentEnabled()) {
            if (info.getImageId() != 0) {
                holder4.imageIv.setVisibility(View.VISIBLE);
                holder4.imageIv.setImageResource(info.getImageId());
            }
        }else {
            holder4.imageIv.setVisibility(View.GONE);
        }
    }

    private void handleHolderStyle5(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo infro = mData.get(position);
        DeviceAddItemHolder5 holder5 = (DeviceAddItemHolder5) holder;
        holder5.contentEdt.setText(infro.getContent());
        holder5.contentEdt.setEnabled(infro.isContentEnabled());

        if (infro.getTitleId() != 0) {
            holder5.titleTv.setText(infro.getTitleId());
        }
        if (infro.getContentHintId() != 0) {
            holder5.contentEdt.setHint(infro.getContentHintId());
        } else if (infro.getContentHint() != null) {
            holder5.contentEdt.setHint(infro.getContentHint());
        }

        // Same one-shot focus and keyboard toggle as style 1.
        if (infro.isRequestFocus()) {
            infro.setRequestFocus(false);
            holder5.contentEdt.setFocusable(true);
            holder5.contentEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public class DeviceAddItemHolder1 extends RecyclerView.ViewHolder {

        @BindView(R2.id.title_tv)
        TextView titleTv;
        @BindView(R2.id.content_edt)
        EditText contentEdt;

        public DeviceAddItemHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The plain transformation keeps the content readable, since a recycled layout is
            // never switched to masked input here.
            contentEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        @OnTextChanged(R2.id.content_edt)
        void onTextChanged(CharSequence s, int start, int before, int count) {
            // The position check rejects the -1 a holder reports when it has no adapter position,
            // and any index past the current list.
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                String str = s.toString();
                DeviceAddItemInfo info = mData.get(position);
                // A positive max length turns on trimming. A non-null result from LimitStringTool
                // means the text was shortened. setText then re-enters this method with the
                // shortened text, so the listener is told twice for one edit.
                if (info.getContentMaxLength() > 0) {
                    LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(str, start, before, count, info.getContentMaxLength());
                    if (limitString != null) {
                        str = limitString.toString();
                        contentEdt.setText(str);
                        contentEdt.setSelection(limitString.getSelectPosition());
                    }
                }
                // The info object is updated in place, so the stored value always matches what the
                // field shows.
                info.setContent(str);
                if (mListener != null) {
                    mListener.onTextChanged(info);
                }
            }
        }
    }

    public class DeviceAddItemHolder2 extends RecyclerView.ViewHolder {

        @BindView(R2.id.title_tv)
        TextView titleTv;
        @BindView(R2.id.content_edt)
        EditText contentEdt;
        @BindView(R2.id.image_iv)
        ImageView imageIv;

        public DeviceAddItemHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.image_iv)
        void onImageClicked() {
            // update decides whether the row is rebound after the click.
            boolean update = false;
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                DeviceAddItemInfo info = mData.get(position);

                // The image state flips only when a second image id is set.
                if (info.getImageId2() != 0) {
                    info.setFirstImage(!info.isFirstImage());
                    update = true;
                }

                if (mListener != null) {
                    // The listener is called first in the expression, so it always runs, and
                    // returning true forces a rebind even when no image was toggled.
                    update = mListener.onImageClicked(info) || update;
                }

                if (update) {
                    notifyItemChanged(position);
                }
            }
        }

        @OnClick({R2.id.content_edt})
        void onTextClicked(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                // Only a non-focusable field (filled and not forced) reacts. The rebind lets
                // handleHolderStyle2 make the field focusable and request focus.
                if (!view.isFocusable()) {
                    DeviceAddItemInfo info = mData.get(position);
                    info.setForceFocusable(true);
                    notifyItemChanged(position);
                }
            }
        }

        @OnTextChanged(R2.id.content_edt)
        void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                DeviceAddItemInfo info = mData.get(position);
                // Unlike styles 1 and 5, no length limit is applied here.
                info.setContent(s.toString());
                if (mListener != null) {
                    mListener.onTextChanged(info);
                }
            }
        }
    }

    public class DeviceAddItemHolder3 extends RecyclerView.ViewHolder implements SwitchButton.OnCheckedChangeListener {

        @BindView(R2.id.title_tv)
        TextView titleTv;
        @BindView(R2.id.switch_sb)
        SwitchButton switchSb;

        public DeviceAddItemHolder3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder listens to its own switch and copies each change into the row's info
            // before telling the listener.
            switchSb.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(SwitchButton button, boolean checked) {
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                DeviceAddItemInfo info = mData.get(position);
                info.setChecked(checked);
                if (mListener != null) {
                    mListener.onCheckChanged(info);
                }
            }
        }
    }

    public class DeviceAddItemHolder4 extends RecyclerView.ViewHolder {

        @BindView(R2.id.title_tv)
        TextView titleTv;
        @BindView(R2.id.content_tv)
        TextView contentTv;
        @BindView(R2.id.image_iv)
        ImageView imageIv;

        public DeviceAddItemHolder4(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Under a right-to-left default locale the image is turned half a turn.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                imageIv.setRotation(180f);
            }
        }

        @OnClick(R2.id.item_layout)
        void onItemClicked() {
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                DeviceAddItemInfo info = mData.get(position);
                // Clicks anywhere on item_layout reach the listener only while the row is enabled.
                if (info.isContentEnabled() && mListener != null) {
                    mListener.onItemClicked(info);
                }
            }
        }
    }

    public class DeviceAddItemHolder5 extends RecyclerView.ViewHolder {

        @BindView(R2.id.title_tv)
        TextView titleTv;
        @BindView(R2.id.content_edt)
        EditText contentEdt;
        @BindView(R2.id.hint_tv)
        TextView hintTv;

        public DeviceAddItemHolder5(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // As in holder 1, the content stays readable on every bind.
            contentEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        }

        @OnTextChanged(R2.id.content_edt)
        void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                String str = s.toString();
                DeviceAddItemInfo info = mData.get(position);
                // Same byte-count trimming as holder 1, including re-entry through setText.
                if (info.getContentMaxLength() > 0) {
                    LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(str, start, before, count, info.getContentMaxLength());
                    if (limitString != null) {
                        str = limitString.toString();
                        contentEdt.setText(str);
                        contentEdt.setSelection(limitString.getSelectPosition());
                    }
                }
                info.setContent(str);

                // Host without a port gets the default port appended in the hint
                if (str.contains(".") && !str.endsWith(".") && !str.contains(":")) {
                    // Text with a dot, no trailing dot and no colon is checked first as an IP
                    // address through RegularUtil; a match gets ":10000" in the hint.
                    if (RegularUtil.isIPAdress(str) ) {
                        str += ":10000";
                        hintTv.setText(str);
                        info.setHintContent(str);
                    } else {
                        // Otherwise the text is split on dots. Only 2 to 4 parts whose last part
                        // RegularUtil.isLetterPure accepts get the port, so "a.b.c.d.e" (5 parts)
                        // is shown unchanged.
                        String[] list = str.split("\\.");
                        boolean whetherToAdd = false;
                        if (list.length == 2 || list.length == 3 || list.length == 4) {
                            whetherToAdd = RegularUtil.isLetterPure(list[list.length - 1]);
                            if (whetherToAdd) {
                                str += ":10000";
                                hintTv.setText(str);
                                info.setHintContent(str);
                            }
                        }

                        if (!whetherToAdd) {
                            hintTv.setText(str);
                            info.setHintContent(str);
                        }
                    }
                } else {
                    // Text ending in a dot, containing a colon or without any dot is copied to the
                    // hint as typed. Example: "host:80" is shown as is.
                    hintTv.setText(contentEdt.getText());
                    info.setHintContent(contentEdt.getText().toString());
                }
                if (mListener != null) {
                    mListener.onTextChanged(info);
                }
            }
        }
    }

    /**
     * Each callback receives the info object already updated with the user's change.
     * onImageClicked returns true to ask for the row to be rebound.
     */
    public interface OnDeviceAddItemChangedListener {
        void onTextChanged(DeviceAddItemInfo item);

        void onItemClicked(DeviceAddItemInfo item);

        void onCheckChanged(DeviceAddItemInfo item);

        boolean onImageClicked(DeviceAddItemInfo item);
    }

    /**
     * Every call site checks for null, so passing null turns all callbacks off.
     */
    public void setListener(OnDeviceAddItemChangedListener listener) {
        mListener = listener;
    }

}
