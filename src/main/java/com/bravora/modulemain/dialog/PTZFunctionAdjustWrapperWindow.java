/*
 * Builds a horizontal bar of a minus button, a title and a plus button in code and shows it
 * against an anchor. The key given to show is stored in mKey and read on every touch, so showing
 * it again with another key retargets both buttons. Each touch goes first to onButtonTouch, and
 * only an ACTION_UP it did not handle becomes onButtonClicked.
 */
package com.bravora.modulemain.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;

/**
 * The landscape PTZ adjust bar: a minus and a plus button either side of the function's name, for
 * manual focus (key 58), optical zoom (key 61) or electronic zoom (key 64). The listener gets each
 * touch of the buttons (press and hold drives the camera) and, when it leaves a touch unhandled, the
 * tap that ends it.
 */
public class PTZFunctionAdjustWrapperWindow extends PopupWindow {

    private final Context mContext;
    private final TextView mTitleTv;
    /**
     * Set by show; before the first show it is 0.
     */
    private int mKey;
    private OnClickListener mListener;

    public PTZFunctionAdjustWrapperWindow(Context context) {
        super(context);
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        int size = dp(44);
        // Buttons are 44 dp squares, and the title fills the height between them.
        root.addView(createButton(false), new LinearLayout.LayoutParams(size, size));
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setPadding(dp(8), 0, dp(8), 0);
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
        root.addView(createButton(true), new LinearLayout.LayoutParams(size, size));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not set focusable, so the window underneath keeps receiving key events.
        setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressLint("ClickableViewAccessibility")
    private TextView createButton(final boolean isAdd) {
        TextView button = new TextView(mContext);
        button.setText(isAdd ? "+" : "-");
        button.setTextColor(Color.WHITE);
        // 20 scaled pixels, the unit setTextSize(float) uses.
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setOnTouchListener((v, event) -> {
            boolean handled = mListener != null && mListener.onButtonTouch(mKey, isAdd, v, event);
            // A tap also requires a listener; with none set, touches are consumed and ignored.
            if (!handled && event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                mListener.onButtonClicked(mKey, isAdd);
            }
            // Always consuming the event keeps the down, move and up of a gesture on this button;
            // returning false on down would stop later events from reaching it. ACTION_CANCEL
            // never produces a tap.
            return true;
        });
        return button;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the bar for the function key, with its bottom at the anchor's bottom moved by the
     * offsets (a y offset of minus the anchor's height puts it above the anchor).
     */
    public void show(int key, View anchor, int xOffset, int yOffset) {
        mKey = key;
        int title;
        switch (key) {
            case 58:
                title = SrcStringManager.SRC_preview_ptz_manual_focus;
                break;
            case 61:
                title = SrcStringManager.SRC_preview_ptz_optical_zoom;
                break;
            // Any key other than 58 and 61 gets the electronic zoom title.
            default:
                title = SrcStringManager.SRC_preview_ptz_electronic_zoom;
                break;
        }
        mTitleTv.setText(title);
        View content = getContentView();
        // Measured now because its height is needed for the offset below.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (isShowing()) {
            // Dismissing first lets a visible bar reappear at the new anchor with the new key.
            dismiss();
        }
        // A drop-down's top sits at the anchor's bottom plus the y offset, so subtracting the
        // height puts the bar's bottom there. A bar 132 px high with yOffset 0 covers the lowest
        // 132 px of the anchor.
        showAsDropDown(anchor, xOffset, yOffset - content.getMeasuredHeight());
    }

    public interface OnClickListener {
        /**
         * @return true when the touch is handled (no tap is reported for it)
         */
        boolean onButtonTouch(int key, boolean isAdd, View view, MotionEvent event);

        void onButtonClicked(int key, boolean isAdd);
    }
}
