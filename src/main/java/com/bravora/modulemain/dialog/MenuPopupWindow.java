/*
 * Builds a wrap-content popup from the add-menu layout, labels its three entries and sends their
 * clicks to one handler. show measures the content so the popup lines up under its anchor. onClick
 * maps the tapped view's id to the menu number, closes the popup and then tells the listener.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * The home title bar's add menu, dropped down under its anchor: add a device (0), scan a code (1)
 * or smart-link (2). A choice closes the menu and is passed on by its number.
 */
public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClicked(int menuEnum);
    }

    private final View mAnchor;
    private OnMenuClickListener mOnMenuClickListener;

    public MenuPopupWindow(Context context, View anchor) {
        // The final true makes the popup focusable, so it takes key events such as back while it
        // is shown.
        super(LayoutInflater.from(context).inflate(R.layout.main_popup_add_menu_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mAnchor = anchor;
        // A background drawable together with outside touches lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        View root = getContentView();
        bind(root, R.id.main_menu_add_tv, SrcStringManager.SRC_adddevice_add_device_ID);
        bind(root, R.id.main_menu_scan_tv, SrcStringManager.SRC_adddevice_Scan_add_device);
        bind(root, R.id.main_menu_smart_link_tv, SrcStringManager.SRC_adddevice_smartlink);
    }

    private void bind(View root, int id, int textRes) {
        TextView tv = root.findViewById(id);
        // textRes is a string resource id, so setText(int) looks the text up.
        tv.setText(textRes);
        tv.setOnClickListener(this);
    }

    /**
     * The listener may be left unset; clicks then only close the menu.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    public void show() {
        // Its right edge meets the anchor's (the "+" at the title's right end), so it stays on the screen.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The width must be measured before showing. With an anchor 48 px wide and a menu 300 px
        // wide, the x offset is -252, so the menu extends leftward from the anchor.
        showAsDropDown(mAnchor, mAnchor.getWidth() - getContentView().getMeasuredWidth(), 0);
    }

    @Override
    public void onClick(View v) {
        int menu = -1;
        int id = v.getId();
        if (id == R.id.main_menu_add_tv) {
            menu = 0;
        } else if (id == R.id.main_menu_scan_tv) {
            menu = 1;
        } else if (id == R.id.main_menu_smart_link_tv) {
            menu = 2;
        }
        // Dismisses before the listener runs, and does so for any click, including an unknown id,
        // which gives -1 and no callback.
        dismiss();
        if (menu >= 0 && mOnMenuClickListener != null) {
            mOnMenuClickListener.onMenuClicked(menu);
        }
    }
}
