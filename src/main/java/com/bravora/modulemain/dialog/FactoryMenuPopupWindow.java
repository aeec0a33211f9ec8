/*
 * Shows a small popup menu placed relative to an anchor view and passes item clicks to a listener.
 * The constructor stores the context, anchor and type, then init builds the menu for that type.
 * Building a DisplayMenu inflates and binds its layout and calls calcLocation, which sets both
 * mLocation and mBorder. Only after that does initPopupWindow wrap the content. show() places the
 * window at mLocation, and the touch interceptor uses mBorder to decide which outside touches keep
 * the popup open. DisplayMenu is an inner class, so it reads and writes this object's fields
 * directly.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class FactoryMenuPopupWindow {

    private Context mContext;
    private View mAnchorView;
    private PopupWindow mPopupWindow;
    private OnMenuItemClickListener mListener;
    private INIT_TYPE mCurrentType;

    private Point mLocation;
    private int []mBorder;

    public BaseMenu mBaseMenu;

    public FactoryMenuPopupWindow(Context context, View anchorView, INIT_TYPE type) {
        mContext = context;
        mAnchorView = anchorView;
        mCurrentType = type;
        init();
    }

    private void init() {
        switch (mCurrentType) {
            case DisplaySetting:
                mBaseMenu = new DisplayMenu(mContext);
                break;
            default:
                break;
        }
        // Building the menu above also ran calcLocation, so mLocation and mBorder are set before
        // the interceptor or show() can read them.
        initPopupWindow(mBaseMenu.contentView);
    }

    private void initPopupWindow(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // An outside touch inside the mBorder rectangle, measured from the popup's
                // top-left, is consumed and keeps the popup open. Any other touch returns false
                // and is left to PopupWindow, which dismisses on outside touches because
                // outside-touchable is set.
                boolean insideTouch = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    float x = event.getX();
                    float y = event.getY();
                    if (x >= mBorder[0] && x <= mBorder[1] && y >= mBorder[2] && y <= mBorder[3]) {
                        insideTouch = true;
                    }
                }
                return insideTouch;
            }
        });
    }

    public boolean isShowing() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    public void show() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // The coordinates are absolute screen positions from calcLocation with no gravity
            // applied; the anchor only supplies the window to attach to.
            mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, mLocation.x, mLocation.y);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public enum INIT_TYPE {
        DisplaySetting,
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, INIT_TYPE type);
    }

    public class BaseMenu {
        public View contentView;
    }

    public class DisplayMenu extends BaseMenu {

        @BindView(R2.id.menu_backup_ll)
        public LinearLayout mMenuBackupLl;
        @BindView(R2.id.menu_settings_ll)
        public LinearLayout mSettingsLl;

        @BindView(R2.id.menu_backup_tv)
        TextView mBackupTv;
        @BindView(R2.id.menu_settings_tv)
        TextView mSettingTv;

        public DisplayMenu(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.main_display_menu_layout, null);
            contentView.setFocusable(true);
            ButterKnife.bind(this, contentView);
            // Measuring needs the inflated content, so this runs after inflation and binding; it
            // writes the outer popup's mBorder.
            mBorder = calcLocation(contentView);
            mBackupTv.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup));
            mSettingTv.setText(mContext.getResources().getString(SrcStringManager.SRC_device_setting));
        }

        @OnClick({R2.id.menu_settings_ll, R2.id.menu_backup_ll})
        void onClickItem(View view) {
            if (mListener != null) {
                // The type sent is the popup's INIT_TYPE, not a per-item value, so callers tell
                // the two rows apart by the clicked view.
                mListener.onMenuItemClick(view, mCurrentType);
            }
        }
    }

    private int[] calcLocation(View contentView) {
        // Despite its name, width holds the anchor's height; it serves as both the horizontal
        // overlap and the vertical drop.
        int width = mAnchorView.getHeight();
        int[] position = new int[2];
        mAnchorView.getLocationOnScreen(position);
        // An UNSPECIFIED spec lets the content report its natural size before it is ever shown.
        int widthMSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMSpec, widthMSpec);
        int contentWidth = contentView.getMeasuredWidth();
        // Example: content 300 wide, anchor height 48 at screen (600,100). Location is (600-252,
        // 148) = (348,148), so the right edge lands at 648 = 600+48. The border becomes left 252,
        // right 300, top -48, bottom 0, which is the strip just above the popup's right end.
        int positionX = position[0] - (contentWidth - width);
        int positionY = position[1] + width;
        mLocation = new Point(positionX, positionY);
        // touch bounds for the interceptor: left, right, top, bottom
        return new int[] {contentWidth - width, contentWidth, -1 * width, 0};
    }
}
