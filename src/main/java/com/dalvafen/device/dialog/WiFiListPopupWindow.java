/*
 * Shows a list of Wi-Fi names as a full-width popup just below an anchor view, highlights one row
 * in a theme color, and passes row taps to an OnClickListener. The constructor runs initWindows,
 * then initData, then initView, because initView needs both the inflated root view and the
 * adapter. Each public setter forwards to the inner WiFiAdapter, which holds the list, the
 * highlight rule and the listener. The theme-color-at-first flag decides whether row 0 or the row
 * matching the selected name is highlighted.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.bravora.commonutils.decoration.DefaultItemDecoration;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.List;

/**
 * RecyclerView形式WiFi列表弹窗
 */
public class WiFiListPopupWindow extends PopupWindow {

    private static final String TAG = "WiFiListPopupWindow";

    private WiFiAdapter mAdapter;
    private Context mContext;
    private View mRootView;

    /**
     * Read by initData during construction, so the adapter always starts with true; only
     * setUseThemeColorAtFirst changes it afterwards.
     */
    private boolean mUseThemeColorAtFirst = true;

    public WiFiListPopupWindow(Context context){
        // A max height of -1 fails the greater-than-zero check in initView, so the list height is
        // left uncapped.
        this(context, -1);
    }

    public WiFiListPopupWindow(Context context, int maxHeight){
        super(context);
        this.mContext = context;
        initWindows();
        initData();
        initView(maxHeight);
    }

    private void initView(int maxHeight){
        if (null != mRootView){
            JARecyclerView recyclerView = mRootView.findViewById(R.id.list_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(new DefaultItemDecoration(mContext,
                    R.dimen.common_utils_divider_height,
                    R.color.src_line_c9));
            recyclerView.setAdapter(mAdapter);
            if(maxHeight > 0){
                recyclerView.setMaxHeight(maxHeight);
            }
        }
    }

    private void initWindows(){
        // A background is set so outside-touch dismissal works, because on older platform versions
        // PopupWindow ignores outside touches when it has no background.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Inflated without a parent, so the layout root's own size params are not applied; the
        // window width and height are set below instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.device_popup_wifi_list, null);
        setContentView(mRootView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData(){
        mAdapter = new WiFiAdapter(mContext);
        mAdapter.setThemeColorAtFirst(mUseThemeColorAtFirst);
    }

    /**
     * The adapter drops setSelectItem calls while this flag is true, so pass false before calling
     * setSelectItem.
     */
    public void setUseThemeColorAtFirst(boolean useThemeColorAtFirst){
        mUseThemeColorAtFirst = useThemeColorAtFirst;
        if (null != mAdapter){
            mAdapter.setThemeColorAtFirst(mUseThemeColorAtFirst);
        }
    }

    public void setWifis(List<String> wifis){
        setWifis(wifis, false);
    }

    /**
     * The adapter's setWiFis already calls notifyDataSetChanged, so notifyChange true only
     * notifies a second time.
     */
    public void setWifis(List<String> wifis, boolean notifyChange){
        if (null != mAdapter){
            mAdapter.setWiFis(wifis);
            if (notifyChange) mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectItem(String selectItem){
        if (null != mAdapter){
            mAdapter.setSelectItem(selectItem);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        if (null != mAdapter){
            mAdapter.setListener(onClickListener);
        }
    }

    /**
     * Places the popup at x 0 and y one dp below the anchor's bottom edge on screen; for example,
     * an anchor bottom at 300 px with 1 dp converting to 3 px gives y 303.
     */
    public void show(View anchor){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, (int) (visibleFrame.bottom + DisplayUtil.dip2px(mContext, 1.0f)));
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            location[1] = (int) (location[1] + anchor.getHeight() + DisplayUtil.dip2px(mContext, 1.0f));
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1]);
        }
    }

    /**
     * Keeps the caller's list by reference, along with the listener, the selected name and the
     * highlight mode, and builds one text row per name.
     */
    private static class WiFiAdapter extends RecyclerView.Adapter<WiFiAdapter.WiFiHolder> {

        private Context mContext;

        private List<String> mWiFis;

        private OnClickListener mListener;

        private String mSelectItem;
        private boolean mThemeColorAtFirst;

        WiFiAdapter(Context context){
            this.mContext = context;
        }

        public void setThemeColorAtFirst(boolean themeColorAtFirst) {
            mThemeColorAtFirst = themeColorAtFirst;
        }

        public void setSelectItem(String selectItem) {
            // While row 0 is highlighted the value is thrown away, not kept for later, so it does
            // not take effect if the mode is switched off afterwards.
            if (!mThemeColorAtFirst){
                mSelectItem = selectItem;
            }
        }

        @NonNull
        @Override
        public WiFiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_cache_wifi_list, parent, false);
            return new WiFiHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WiFiHolder holder, int position) {
            // Only reached with a non-null list, because getItemCount returns 0 when the list is
            // null.
            String ssid = mWiFis.get(position);
            holder.mSsidTv.setText(ssid);
            if (mThemeColorAtFirst){
                holder.mSsidTv.setTextColor(mContext.getResources().getColor(
                        position == 0 ? R.color.src_c1 : R.color.src_text_c1));
            } else {
                holder.mSsidTv.setTextColor(mContext.getResources().getColor(ssid.equals(mSelectItem) ?
                        R.color.src_c1 : R.color.src_text_c1 ));
            }
            // The bound position is stored in the tag, and the click handler is replaced on every
            // bind, so a recycled holder reports its current row.
            holder.mSsidTv.setTag(position);
            holder.mSsidTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener){
                        // Unboxes the Integer stored at bind time and looks the name up in the
                        // adapter's current list.
                        int tag = (int) v.getTag();
                        mListener.itemClicked(mWiFis.get(tag), tag);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == mWiFis ? 0 : mWiFis.size();
        }

        public void setWiFis(List<String> wiFis) {
            mWiFis = wiFis;
            notifyDataSetChanged();
        }

        public void setListener(OnClickListener listener) {
            mListener = listener;
        }

        private static class WiFiHolder extends RecyclerView.ViewHolder {
            private TextView mSsidTv;
            WiFiHolder(View itemView) {
                super(itemView);
                mSsidTv = itemView.findViewById(R.id.ssid_tv);
            }
        }

    }

    /**
     * Receives the tapped name and its index in the list.
     */
    public interface OnClickListener{
        void itemClicked(String name, int position);
    }
}
