/*
 * Bottom-sheet chooser built as a DialogFragment: callers set a title, the items with a mode and a
 * listener, then show it with a tag. onCreateView builds one TextView row per item. In single mode
 * a tap closes the dialog and reports that one index; in multiple mode taps toggle selection, and
 * the confirm button reports all selected indices. Cancel closes the dialog with no callback.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择列表。单选模式点击即返回所选项；多选模式勾选后按确认返回。
 * 结果通过 SelectedListener 返回，tag 为 show() 时的标记。
 */
public class BottomListDialog extends DialogFragment {

    /** 单选 */
    public static final int MODE_SINGLE = 0;
    /** 多选 */
    public static final int MODE_MULTIPLE = 1;

    /**
     * Holds the caller's ItemInfo objects rather than copies, so toggling in multiple mode changes
     * the caller's items too.
     */
    private final List<ItemInfo> mItems = new ArrayList<>();
    private int mMode = MODE_SINGLE;
    private String mHeadTitle;
    private SelectedListener mListener;

    public void setSelectedListener(SelectedListener listener) {
        mListener = listener;
    }

    public void setHeadTitle(String title) {
        mHeadTitle = title;
    }

    /**
     * 替换列表项
     *
     * @param mode MODE_SINGLE 或 MODE_MULTIPLE
     */
    public void addItems(List<ItemInfo> items, int mode) {
        mItems.clear();
        // Replaces rather than appends, so calling twice keeps only the second list; it takes
        // effect only if called before onCreateView builds the rows.
        mItems.addAll(items);
        mMode = mode;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Placed at the bottom with a slide style; full width is set later, in onStart.
            window.setWindowAnimations(R.style.common_dialog_fragment_bottom_default);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Applied on every start, giving the window the full screen width and the content's
            // height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_bottom_list_dialog_layout, container, false);
        TextView headTv = root.findViewById(R.id.dialog_header_tv);
        LinearLayout itemsLl = root.findViewById(R.id.items_ll);
        TextView cancelBtn = root.findViewById(R.id.dialog_cancel_btn);
        TextView confirmBtn = root.findViewById(R.id.dialog_confirm_btn);

        headTv.setText(mHeadTitle);
        // Only a null title hides the header; an empty string leaves an empty header visible.
        headTv.setVisibility(mHeadTitle == null ? View.GONE : View.VISIBLE);
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            final ItemInfo item = mItems.get(i);
            // The row layout's root must be a TextView, or this cast throws.
            final TextView itemTv = (TextView) inflater.inflate(R.layout.common_bottom_list_item, itemsLl, false);
            itemTv.setText(item.getText());
            itemTv.setSelected(item.isSelected());
            itemTv.setOnClickListener(v -> {
                if (mMode == MODE_MULTIPLE) {
                    // Updates the item and the row together, so the row's selected look matches
                    // what confirm will collect.
                    item.setSelected(!item.isSelected());
                    itemTv.setSelected(item.isSelected());
                } else {
                    List<Integer> selected = new ArrayList<>();
                    // index is the row's position in mItems, e.g. tapping the third row reports
                    // [2].
                    selected.add(index);
                    dismiss();
                    notifySelected(selected);
                }
            });
            itemsLl.addView(itemTv);
        }
        cancelBtn.setText(SrcStringManager.SRC_cancel);
        confirmBtn.setText(SrcStringManager.SRC_confirm);
        // Single mode needs no confirm button, since a tap already returns the choice.
        confirmBtn.setVisibility(mMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(v -> dismiss());
        confirmBtn.setOnClickListener(v -> {
            List<Integer> selected = new ArrayList<>();
            // Collects indices in list order, e.g. rows 0 and 3 selected give [0, 3]; with none
            // selected, an empty list is still delivered.
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).isSelected()) {
                    selected.add(i);
                }
            }
            dismiss();
            notifySelected(selected);
        });
        return root;
    }

    private void notifySelected(List<Integer> selected) {
        if (mListener != null) {
            // getTag() returns the tag given to show(); with no listener, the result is dropped.
            mListener.onSelected(getTag(), selected);
        }
    }

    public static class ItemInfo {
        private String text;
        private boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public interface SelectedListener {
        void onSelected(String tag, List<Integer> selectedIndexArray);
    }
}
