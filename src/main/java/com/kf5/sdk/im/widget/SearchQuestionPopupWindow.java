/*
 * Lists question strings that match a keyword in a PopupWindow placed above an anchor view, paints
 * the matched characters red, and sends a tapped item as a chat message. show fixes the anchor and
 * the width, and update later swaps the keyword and list, resizes the RecyclerView and moves the
 * popup. update reads mAnchorView, so show must be called first. The height comes from
 * getPopHeight, at 32dp per row and at most MAX_ITEMS rows, and the vertical offset is derived
 * from that height. The adapter reads mData and mKeyword directly, so both are set before
 * notifyDataSetChanged.
 */
package com.kf5.sdk.im.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kf5.sdk.im.ui.BaseChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchQuestionPopupWindow {

    private static final int MAX_ITEMS = 10; // 最大显示条数
    private PopupWindow mPopupWindow;
    private final RecyclerView mRecyclerView;
    private List<String> mData = new ArrayList<>();
    private String mKeyword;
    /**
     * Stays -1 until show copies the anchor's width, which update then uses as the list width.
     */
    private int mPopWidth = -1;
    private Context mContext;
    private View mAnchorView;
    /**
     * Row height in pixels, shared by createItemView and getPopHeight so the popup height fits the
     * rows exactly.
     */
    private int mItemHeight;
    private Adapter mAdapter;
    /**
     * Offsets passed to showAsDropDown and PopupWindow.update, recomputed whenever the row count
     * can change.
     */
    private int xoff, yoff;

    public SearchQuestionPopupWindow(Context context) {
        mContext = context;
        mItemHeight = dip(32);
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mPopupWindow = new PopupWindow();
        mPopupWindow.setContentView(mRecyclerView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setElevation(dip(8));
    }

    /**
     * The size comes from the current mData, so with no items yet the popup has height 0 until
     * update supplies some.
     */
    public void show(View anchorView, String keyword) {
        mAnchorView = anchorView;
        this.mKeyword = keyword;
        mPopWidth = mAnchorView.getWidth();
        calculateOffset();
        mPopupWindow.setWidth(mPopWidth);
        mPopupWindow.setHeight(getPopHeight());
        mPopupWindow.showAsDropDown(anchorView, xoff, yoff, 0);
    }

    private void calculateOffset() {
        if (mAnchorView == null) {
            xoff = 0;
            yoff = 0;
        } else {
            xoff = 0;
            // showAsDropDown puts the popup under the anchor, and this negative offset lifts it by
            // the anchor's height, the popup's height and a 10dp gap, so its bottom sits 10dp
            // above the anchor. Example at density 1: a 48px anchor and 3 rows of 32px give yoff =
            // -(48 + 96 + 10) = -154.
            yoff = -(mAnchorView.getHeight() + getPopHeight() + dip(10));
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void update(String keyword, List<String> data) {
        this.mKeyword = keyword;
        this.mData = data;
        // Runs after mData is replaced because the offset depends on the new height.
        calculateOffset();
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = getPopHeight();
        layoutParams.width = mPopWidth;
        mRecyclerView.setLayoutParams(layoutParams);
        mAdapter.notifyDataSetChanged();
        // Uses the anchor's current width, so the popup follows any change in the anchor's width.
        mPopupWindow.update(mAnchorView, xoff, yoff, mAnchorView.getWidth(), getPopHeight());
    }

    /**
     * Example: 15 items give 10 rows of height, and 4 items give 4 × mItemHeight.
     */
    private int getPopHeight() {
        if (mData.size() > MAX_ITEMS) {
            return mItemHeight * MAX_ITEMS;
        }
        return mItemHeight * mData.size();
    }

    /**
     * Converts dp to pixels with the display density and truncates the result to an int.
     */
    private int dip(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Matching ignores case because both strings are lowercased, while the spans go on the
     * original text. Pattern.quote makes regex symbols in the keyword match as plain text.
     * Example: keyword "ab" in "xAbyab" colours indices 1–3 and 4–6. If there is no whole match,
     * each keyword character is coloured wherever it occurs.
     */
    private CharSequence getAccentText(String keyword, String value) {
        String lower = value.toLowerCase(Locale.ROOT);
        SpannableString res = new SpannableString(value);
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase(Locale.ROOT)));
        boolean matched = false;
        Matcher matcher = pattern.matcher(lower);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            res.setSpan(new ForegroundColorSpan(Color.RED),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matched = true;
        }
        if (!matched) {
            // No whole-keyword match: highlight each keyword character on its own
            char[] chars = keyword.toLowerCase(Locale.ROOT).toCharArray();
            for (char item : chars) {
                pattern = Pattern.compile(Pattern.quote(String.valueOf(item)));
                matcher = pattern.matcher(lower);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    res.setSpan(new ForegroundColorSpan(Color.RED),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return res;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView that
            // createItemView builds.
            return new RecyclerView.ViewHolder(createItemView(mContext)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView itemView = (TextView) holder.itemView;
            final String showText = mData.get(position);
            itemView.setText(getAccentText(mKeyword, showText));
            // The listener is set again on every bind so it captures this row's text after
            // recycling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    // The context must be a BaseChatActivity, or this cast fails on click. The
                    // popup closes first, then the chosen text is sent and both input fields are
                    // cleared.
                    BaseChatActivity baseChatActivity = (BaseChatActivity)mContext;
                    baseChatActivity.onSendAITextMessage(showText);
                    baseChatActivity.getEditTextAI().setText("");
                    baseChatActivity.getEditTextIM().setText("");
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        private View createItemView(Context context) {
            TextView item = new TextView(context);
            item.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mItemHeight
            ));
            item.setTextColor(0xff333333);
            item.setTextSize(12);
            item.setPadding(dip(10), 0, 0, dip(10));
            item.setLines(1);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setGravity(Gravity.CENTER_VERTICAL);
            return item;
        }
    }
}
