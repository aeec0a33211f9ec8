/*
 * Renders each FunctionViewInfo as an icon-and-text button and routes its clicks, touches and
 * bind-time layout to one FunctionViewStateListener. setData swaps in the list and reports whether
 * a redraw is needed. setViewType gives every row the same view type. setAutoLayout sizes every
 * row to an equal share of a given length. A click that the listener accepts on a switch key that
 * supports pressing flips that key's pressed state and redraws the whole list.
 */
package com.bravora.modulemain.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row or grid of the live view's function buttons (talk, capture, record, PTZ...), each drawn
 * from its FunctionViewInfo: image, text and pressed state. Taps, touches and layout go to the
 * listener with the button.
 */
public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<DisplayFunctionRecyclerAdapter.Holder> {

    /**
     * The touch result is returned as the view's own onTouch result, so true consumes the event. A
     * true click result is what allows a switch key to toggle.
     */
    public interface FunctionViewStateListener {
        boolean onFunctionViewTouch(View view, FunctionViewInfo info, int position, MotionEvent event);

        boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position);

        void onFunctionViewLayout(View view, FunctionViewInfo info, int position);
    }

    private final Context mContext;
    private List<FunctionViewInfo> mData = new ArrayList<>();
    private FunctionViewStateListener mListener;
    /**
     * The same type is returned for every position. onCreateViewHolder does not read it and always
     * inflates the one layout.
     */
    private int mViewType;
    /** 0 spreads the buttons over the height, 1 over the width; -1 keeps their own size. */
    private int mAutoOrientation = -1;
    /**
     * The length in pixels to share among the rows. Zero or less turns the sizing off even when an
     * orientation is set.
     */
    private int mAutoLength;

    public DisplayFunctionRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /** @return true when the buttons changed (another list, or other buttons in it) */
    public boolean setData(List<FunctionViewInfo> data) {
        // The list is kept, not copied, so later edits to the caller's list show up at the next
        // bind. Null becomes an empty list so getItemCount never sees null.
        List<FunctionViewInfo> newData = data == null ? new ArrayList<>() : data;
        // Identity is checked before List.equals. Passing the same list object again yields false
        // here.
        boolean changed = newData != mData && !newData.equals(mData);
        mData = newData;
        // An empty list always counts as changed, even when the previous one was empty too.
        return changed || newData.isEmpty();
    }

    public List<FunctionViewInfo> getData() {
        return mData;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /** Spreads the buttons evenly over length pixels, across (0: height, 1: width). */
    public void setAutoLayout(int orientation, int length) {
        mAutoOrientation = orientation;
        mAutoLength = length;
    }

    public void setFunctionViewStateListener(FunctionViewStateListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_display_function_layout, parent, false);
        return new Holder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FunctionViewInfo info = mData.get(position);
        if (mAutoOrientation >= 0 && mAutoLength > 0 && !mData.isEmpty()) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (mAutoOrientation == 1) {
                // This is integer division: 1000 px over 3 buttons gives 333 px each, leaving 1 px
                // unassigned.
                lp.width = mAutoLength / mData.size();
            } else {
                lp.height = mAutoLength / mData.size();
            }
            holder.itemView.setLayoutParams(lp);
        }
        // A zero id skips setting the image, leaving whatever the ImageView already shows.
        if (info.getCurrentImageResId() != 0) {
            holder.imageIv.setImageResource(info.getCurrentImageResId());
        }
        String text = info.getCurrentContentStr();
        // The plain string wins. The resource id is used only when the string is null or empty.
        if (TextUtils.isEmpty(text) && info.getCurrentContentResId() != 0) {
            text = mContext.getString(info.getCurrentContentResId());
        }
        holder.contentTv.setText(text);
        holder.contentTv.setVisibility(info.isHideContent() || TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (info.getCurrentContentColorResId() != 0) {
            holder.contentTv.setTextColor(mContext.getResources().getColor(info.getCurrentContentColorResId()));
        }
        if (info.getMaxLines() > 0) {
            holder.contentTv.setMaxLines(info.getMaxLines());
        }
        holder.itemView.setEnabled(info.isEnabled());
        // A disabled button is drawn at half opacity as well as being disabled.
        holder.itemView.setAlpha(info.isEnabled() ? 1f : 0.5f);
        holder.itemView.setSelected(info.isPressed());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows may have moved since binding.
            // NO_POSITION, for a row being removed or changed, ignores the click.
            int index = holder.getAdapterPosition();
            FunctionViewInfo clicked = index == RecyclerView.NO_POSITION ? null : mData.get(index);
            // Short-circuiting means the listener is called only for an enabled key. The toggle
            // happens only if the listener returns true and the key is a switch that supports
            // pressing.
            if (mListener != null && clicked != null && clicked.isEnabled()
                    && mListener.onFunctionViewClicked(v, clicked, index) && clicked.isSswitch() && clicked.isSupportPressed()) {
                // a handled click flips a switch key (sound on/off, a panel open/closed)
                clicked.togglePressed();
                // The whole list is redrawn, not only the toggled row.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnTouchListener((v, event) -> {
            int index = holder.getAdapterPosition();
            if (mListener == null || index == RecyclerView.NO_POSITION) {
                return false;
            }
            FunctionViewInfo touched = mData.get(index);
            // Returning false leaves the event to the view itself, so the click listener above
            // still fires.
            if (!touched.isTouchEnable()) {
                return false;
            }
            return mListener.onFunctionViewTouch(v, touched, index, event);
        });
        if (mListener != null) {
            // This runs on every bind, including rebinds after notifyDataSetChanged, with the
            // position bound at that time.
            mListener.onFunctionViewLayout(holder.itemView, info, position);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageIv;
        final TextView contentTv;

        Holder(@NonNull View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.main_item_function_iv);
            contentTv = itemView.findViewById(R.id.main_item_function_tv);
        }
    }
}
