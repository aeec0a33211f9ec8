/*
 * Builds a bottom-anchored list dialog whose rows the caller adds before showing it. Each add
 * method appends an ItemInfo, tagged with one of four row types, to mData. The inner adapter reads
 * mData directly to pick a layout and holder for each type and to bind it. Row taps and switch
 * toggles go back to the caller through OnItemDialogFragmentListener, with the tapped ItemInfo and
 * its position. The header flag and title are read only when the view is created, so addHeader has
 * to run before that. clearAdapter resets both the rows and the header setting so the dialog can
 * be reused.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ListDialogFragment extends DialogFragment {
    public final static String TAG = "ListDialogFragment";

    /**
     * item类型 icon
     */
    public final static int TYPE_ITEM_ICON = 0;
    /**
     * item类型 content
     */
    public final static int TYPE_ITEM_CONTENT = 1;
    /**
     * item类型 icon+home
     */
    public final static int TYPE_ITEM_HOME = 2;
    /**
     * item类型 icon+switch
     */
    public final static int TYPE_ITEM_SWITCH = 3;

    private Context mContext;
    private View mRootView;
    private JARecyclerView mRecyclerView;
    private ItemRecyclerAdapter mAdapter;
    /**
     * needHeader and mHeaderTitle are set by addHeader and read once in initView; when needHeader
     * is false, the list gets ItemDecoration divider lines instead of the header views.
     */
    private boolean needHeader = false;
    private String mHeaderTitle = "";
    private TextView mHeaderTv;
    private View mHeaderView;
    private TextView mCancelBtn;
    /**
     * Receives row clicks and switch changes; when it is null, icon, home and content rows ignore
     * taps and the dialog stays open.
     */
    private OnItemDialogFragmentListener mListener;
    /**
     * Backing list shared by the add methods and the adapter, in insertion order; the add methods
     * append to it without notifying the adapter.
     */
    private ArrayList<ItemInfo> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The animation style is set on the window before the view is returned, so it governs how
        // the dialog enters and leaves.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.common_dialog_fragment_bottom_default;
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.common_utils_dialog_fragment_list, null);
        initView();
        addListener();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge at full width; the transparent window background
        // leaves only the inflated layout's own background visible.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   //设置背景透明
    }

    private void initView() {
        mRecyclerView = (JARecyclerView) mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mCancelBtn = (TextView) mRootView.findViewById(R.id.dialog_cancel_btn);
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mHeaderTv = (TextView) mRootView.findViewById(R.id.dialog_header_tv);
        mHeaderView = mRootView.findViewById(R.id.dialog_header_divider);
        // The header text and its divider are shown only when addHeader ran before this point;
        // otherwise the rows are separated by ItemDecoration lines.
        if (needHeader) {
            mHeaderTv.setText(mHeaderTitle);
            mHeaderTv.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.addItemDecoration(new ItemDecoration());
        }

    }

    private void addListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling mListener.
                dismiss();
            }
        });
    }


    /**
     * 添加 icon
     *
     * @param itemKey key，同时作为显示内容
     * @param mipmapId icon
     */
    public void addIconItem(String itemKey, int mipmapId) {
        // The key is also the displayed text, and the item is enabled.
        addIconItem(itemKey, itemKey, mipmapId);
    }

    /**
     * 添加 icon
     *
     * @param itemKey key
     * @param content 显示内容
     * @param mipmapId icon
     */
    public void addIconItem(String itemKey, String content, int mipmapId) {
        addIconItem(itemKey, content, mipmapId, true);
    }

    /**
     * 添加 icon
     *
     * @param itemKey key
     * @param content 显示内容
     * @param mipmapId icon
     */
    public void addIconItem(String itemKey, String content, int mipmapId, boolean enable) {
        // Icon rows render content and mipmapId; enable is stored, but the icon binding does not
        // read it.
        ItemInfo mItem = new ItemInfo();
        mItem.setContent(content);
        mItem.setItemKey(itemKey);
        mItem.setMipmapId(mipmapId);
        mItem.setEnable(enable);
        mItem.setType(TYPE_ITEM_ICON);
        mData.add(mItem);
    }

    /**
     * 添加 content
     *
     * @param content
     */
    public void addContentItem(String itemKey, String content, String value) {
        // Content rows display title, so the content argument becomes the title and value is kept
        // in content. For example, addContentItem("k", "Name", "v") shows Name and hands the
        // listener an ItemInfo with key k and content v. enable stays false until setSelectItem
        // marks the row.
        ItemInfo mItem = new ItemInfo();
        mItem.setContent(value);
        mItem.setItemKey(itemKey);
        mItem.setTitle(content);
        mItem.setType(TYPE_ITEM_CONTENT);
        mData.add(mItem);
    }

    /**
     * 添加 content
     *
     * @param content
     */
    public void addContentItem(String content) {
        // Key, shown title and stored content are all the same string.
        addContentItem(content, content, content);
    }

    /**
     * 添加 content
     *
     * @param content
     */
    public void addContentItem(String content, String value) {
        // The value doubles as the key while content is shown; for example, addContentItem("Name",
        // "v") gives key v, title Name and content v.
        addContentItem(value, content, value);
    }

    /**
     * 添加 switch
     *
     * @param mipmapId 头部图标
     * @param isChecked 是否选中
     */
    public void addSwitchItem(String itemKey, int mipmapId, boolean isChecked) {
        // The key doubles as the displayed label.
        addSwitchItem(itemKey, itemKey, mipmapId, isChecked);
    }

    /**
     * 添加 switch
     *
     * @param mipmapId
     */
    public void addSwitchItem(String key, String content, int mipmapId, boolean isChecked) {
        // Switch rows show content next to the icon, and isChecked sets the switch's initial state
        // when the row is bound.
        ItemInfo mItem = new ItemInfo();
        mItem.setContent(content);
        mItem.setItemKey(key);
        mItem.setMipmapId(mipmapId);
        mItem.setChecked(isChecked);
        mItem.setType(TYPE_ITEM_SWITCH);
        mData.add(mItem);
    }

    /**
     * Updates only the first row whose key matches, and redraws the whole list only when the
     * stored state actually differs, so repeating the same value does nothing. Each row scanned
     * before the match needs a non-null key. A real change needs mAdapter, which exists only after
     * onCreateView.
     */
    public void updateSwitchItem(String key, boolean isChecked){
        if(mData != null){
            for(ItemInfo itemInfo : mData){
                if(itemInfo.getItemKey().equals(key)){
                    if(itemInfo.isChecked() != isChecked){
                        itemInfo.setChecked(isChecked);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

    }


    public void updateItem() {

    }


    /**
     * 添加头部
     *
     * @param headerTittle
     */
    public void addHeader(String headerTittle) {
        // Only records the title; it takes effect when initView runs and does not alter a view
        // that already exists.
        needHeader = true;
        mHeaderTitle = headerTittle;

    }

    /**
     * home页选择item项
     * @param title
     * @param mipmapId
     */
    public void addHomeItem(String key, String title, int mipmapId) {
        // Home rows share the icon layout but bind title instead of content.
        ItemInfo mItem = new ItemInfo();
        mItem.setTitle(title);
        mItem.setMipmapId(mipmapId);
        mItem.setItemKey(key);
        mItem.setType(TYPE_ITEM_HOME);
        mData.add(mItem);
    }

    /**
     * 设置item文字颜色（暂未生效）
     */
    public void setItemTxtColor(String key, int color) {
        for (ItemInfo item : mData) {
            item.getItemKey().equals(key);
        }
    }

    /**
     * 设置选中项
     * @param key
     */
    public void setSelectItem(String key) {
        // Makes key the single enabled row, and every other row of any type is disabled. Content
        // rows show the enabled one in src_c1 and the rest in src_text_c1; for example, keys a, b
        // and c with setSelectItem("b") colour only b. The adapter is not notified.
        for (ItemInfo item : mData) {
            if (item.getItemKey().equals(key)) {
                item.setEnable(true);
            } else {
                item.setEnable(false);
            }
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Removes this fragment from the manager before showing it again. Any exception from
            // the transaction or from show is printed and swallowed, so the dialog then does not
            // appear and the caller is not told.
            fm.beginTransaction().remove(this).commit();
            super.show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAdapter() {
        // Resets the rows and the header setting without notifying the adapter.
        mData.clear();
        needHeader = false;
        mHeaderTitle = "";
    }

    public void setOnItemClickListener(OnItemDialogFragmentListener listener) {
        mListener = listener;
    }

    /**
     * getItemViewType returns each row's stored type, so onCreateViewHolder builds the matching
     * holder; TYPE_ITEM_ICON and TYPE_ITEM_HOME share one layout and ItemViewHolder.
     */
    private class ItemRecyclerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                //图+文字
                case TYPE_ITEM_ICON:
                case TYPE_ITEM_HOME:
                    View mItemIconView = LayoutInflater.from(mContext).inflate(R.layout.common_utils_item_icon_dialog_fragment, parent, false);
                    ItemViewHolder mItemViewHolder = new ItemViewHolder(mItemIconView);
                    return mItemViewHolder;

                //纯文字
                case TYPE_ITEM_CONTENT:
                    View mItemContentView = LayoutInflater.from(mContext).inflate(R.layout.common_utils_item_content_dialog_fragment, parent, false);
                    ItemContentViewHolder mItemContentViewHolder = new ItemContentViewHolder(mItemContentView);
                    return mItemContentViewHolder;
                case TYPE_ITEM_SWITCH:
                    View mItemSwitchView = LayoutInflater.from(mContext).inflate(R.layout.common_utils_item_icon_switch_dialog_fragment,
                            parent, false);
                    ItemSwitchViewHolder itemSwitchViewHolder = new ItemSwitchViewHolder(mItemSwitchView);
                    return itemSwitchViewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder cast in each case relies on getItemViewType having returned this same
            // stored type for this position.
            ItemInfo mItem = mData.get(position);
            switch (mItem.getType()) {
                case TYPE_ITEM_ICON:
                    ItemViewHolder mItemViewHolder = ((ItemViewHolder) holder);
                    mItemViewHolder.itemContentTv.setText(mItem.getContent());
                    ((ItemViewHolder) holder).itemIconIv.setImageResource(mItem.getMipmapId());
                    break;
                case TYPE_ITEM_CONTENT:
                    ItemContentViewHolder mItemContentViewHolder = ((ItemContentViewHolder) holder);
                    mItemContentViewHolder.itemContentTv.setText(mItem.getTitle());
                    // enable picks the text colour, so the row chosen by setSelectItem stands out
                    // from the others.
                    mItemContentViewHolder.itemContentTv.setTextColor(mItem.isEnable() ?
                            getResources().getColor(R.color.src_c1) : getResources().getColor(R.color.src_text_c1));
                    break;
                case TYPE_ITEM_SWITCH:
                    ItemSwitchViewHolder itemSwitchViewHolder = (ItemSwitchViewHolder) holder;
                    itemSwitchViewHolder.itemContentTv.setText(mItem.getContent());
                    itemSwitchViewHolder.itemIconIv.setImageResource(mItem.getMipmapId());
                    itemSwitchViewHolder.itemSb.setChecked(mItem.isChecked());
                    break;
                case TYPE_ITEM_HOME:
                    ItemViewHolder mHomeViewHolder = (ItemViewHolder) holder;
                    mHomeViewHolder.itemContentTv.setText(mItem.getTitle());
                    mHomeViewHolder.itemIconIv.setImageResource(mItem.getMipmapId());
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        @Override
        public int getItemViewType(int position) {
            return mData.get(position).getType();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout itemBgLl;
            public TextView itemContentTv;
            public ImageView itemIconIv;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemBgLl = (LinearLayout) itemView.findViewById(R.id.item_bg_ll);
                itemContentTv = (TextView) itemView.findViewById(R.id.item_content_tv);
                itemIconIv = (ImageView) itemView.findViewById(R.id.item_icon_iv);
                itemBgLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is negative while the adapter has pending updates, so
                        // a tap in that window is dropped instead of indexing mData.
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        if (mListener != null) {
                            // The listener receives the clicked ItemInfo and then the dialog
                            // closes; with no listener, neither happens.
                            mListener.onItemDialogFragment(view, mData.get(position), position);
                            dismiss();
                        }
                    }
                });
            }
        }


        /**
         * Same click handling as ItemViewHolder, for title-only rows.
         */
        private class ItemContentViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout itemBgLl;
            public TextView itemContentTv;

            public ItemContentViewHolder(View itemView) {
                super(itemView);
                itemBgLl = (LinearLayout) itemView.findViewById(R.id.item_bg_ll);
                itemContentTv = (TextView) itemView.findViewById(R.id.item_content_tv);
                itemBgLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        if (mListener != null) {
                            mListener.onItemDialogFragment(view, mData.get(position), position);
                            dismiss();
                        }
                    }
                });
            }
        }

        /**
         * 带开关的视图
         */
        private class ItemSwitchViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout itemBgLl;
            public TextView itemContentTv;
            public ImageView itemIconIv;
            public SwitchButton itemSb;
            /**
             * Time of the last finger release on the switch; it separates user toggles from
             * setChecked calls made during binding, and it starts at 0.
             */
            private long timeOfReleaseSwitch;

            public ItemSwitchViewHolder(View itemView) {
                super(itemView);
                itemBgLl = itemView.findViewById(R.id.item_bg_ll);
                itemContentTv = itemView.findViewById(R.id.item_content_tv);
                itemIconIv = itemView.findViewById(R.id.item_icon_iv);
                itemSb = itemView.findViewById(R.id.item_checkbox_cb);
                itemSb.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Returns false so the switch still receives and handles the touch itself.
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            timeOfReleaseSwitch = System.currentTimeMillis();
                        }
                        return false;
                    }
                });

                itemSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                        int position = getAdapterPosition();

                        if (position < 0) {
                            return;
                        }

                        /**
                         * 此处为防止控件初始化时，对checkbox状态修改引起的listener触发
                         */
                        if(System.currentTimeMillis() - timeOfReleaseSwitch > 500){
                            return;
                        }

                        ItemInfo item = mData.get(position);
                        // Stores the new state before notifying, so the ItemInfo passed on matches
                        // the switch; unlike the other rows, the dialog stays open.
                        item.setChecked(isChecked);
                        if (mListener != null) {
                            mListener.onItemDialogFragment(buttonView, item, position);
                        }
                    }
                });


            }
        }

    }


    /**
     * Row model filled by the add methods; type 0 is TYPE_ITEM_ICON. Which text is shown depends
     * on type: icon and switch rows use content, while content and home rows use title.
     */
    public class ItemInfo {
        /**
         * 默认类型为 0
         */
        private int type;
        private String title;
        private String itemKey;
        private String content;
        private int mipmapId;
        private boolean enable;
        private boolean enableItemColor;
        private boolean checked;


        public boolean isEnableItemColor() {
            return enableItemColor;
        }

        public void setEnableItemColor(boolean enableItemColor) {
            this.enableItemColor = enableItemColor;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getItemKey() {
            return itemKey;
        }

        public void setItemKey(String itemKey) {
            this.itemKey = itemKey;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMipmapId() {
            return mipmapId;
        }

        public void setMipmapId(int mipmapId) {
            this.mipmapId = mipmapId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Added only when no header is configured; it reserves space under each row and paints a
     * divider line into it.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        private int mDividerHeight = 0;
        private Paint mPaint;

        private ItemDecoration() {
            // Divider thickness in pixels, used both as the space reserved below each row and as
            // the paint's stroke width.
            mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(mDividerHeight);
            mPaint.setColor(mContext.getResources().getColor(R.color.src_line_c9));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();

            int startX = parent.getPaddingLeft();
            int endX = parent.getMeasuredWidth();

            // Draws at each visible child's bottom edge, inside the gap reserved by
            // getItemOffsets, from the left padding to the full measured width.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom();
                c.drawLine(startX, top, endX, top + mDividerHeight, mPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves mDividerHeight pixels below every row, the last one included.
            outRect.bottom = mDividerHeight;
        }
    }


    /**
     * Called with the view that fired (the row background or the switch), the row's ItemInfo and
     * its adapter position.
     */
    public interface OnItemDialogFragmentListener {
        void onItemDialogFragment(View v, ItemInfo mInfo, int position);
    }
}
