/*
 * Base for a floating overlay window whose content view comes from the subclass's getFloatLayout.
 * createFloatWindow builds the layout params, adds the view near the right edge at mid-height and
 * hands the params back through setWmParams. Later calls to show, dismiss, backgroundTask and
 * resumeForeground add or remove that same view. Three flags guard them: mHasShown (created),
 * mIsShowing (attached) and mIsBackgroundTask (hidden by backgroundTask).
 */
package com.dalvafen.bussiness.widget.floatview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bravora.commonutils.utils.DisplayUtil;

public abstract class FloatWindowManager {
    private boolean mHasShown, mIsShowing;
    protected boolean mIsBackgroundTask;
    private View mFloatLayout;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    protected Context mContext;

    private void show() {
        // The mIsShowing guard keeps the same view from being added to the window manager twice.
        if (mFloatLayout != null && mHasShown && !mIsShowing) {
            mWindowManager.addView(mFloatLayout, mWmParams);
            mIsShowing = true;
        }
    }

    public void show(Context context) {
        if (mHasShown && mFloatLayout != null) {
            show();
        } else {
            createFloatWindow(context);
        }
    }

    /**
     * 继续前台任务
     * <p><li>显示悬浮图标</li></p>
     */
    public void resumeForeground() {
        // Only re-shows a window that backgroundTask hid; a window closed by dismiss stays closed.
        if (mIsBackgroundTask) {
            mIsBackgroundTask = false;
            show();
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 后台任务
     * <p><li>隐藏悬浮图标</li></p>
     */
    public void backgroundTask() {
        if (mIsShowing) {
            mIsBackgroundTask = true;
            dismiss();
        }
    }


    /**
     * 直接关闭悬浮窗
     */
    public void dismiss() {
        if (mIsShowing && mFloatLayout != null) {
            mIsShowing = false;
            mWindowManager.removeView(mFloatLayout);
        }
    }

    public void destroy() {
        dismiss();
        mIsShowing = false;
        mIsBackgroundTask = false;
        // Clearing the view and mHasShown makes the next show(Context) go through
        // createFloatWindow again.
        mFloatLayout = null;
        mHasShown = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void createFloatWindow(Context context) {
        mContext = context;
        mWmParams = new WindowManager.LayoutParams();
        // Also caches mWindowManager, which the display metrics lookup below relies on.
        WindowManager windowManager = getWindowManager(context);
        mFloatLayout = getFloatLayout(context);

        mWmParams.type = getWindowParamsType(context);
        mWmParams.format = 1;

        // Without focus, key input keeps going to the window behind the overlay.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWmParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Leaves a 62 dp slot plus 20 pixels at the right: at 1080 pixels wide and 3 pixels per
        // dp, x is 1080 - 186 - 20 = 874.
        mWmParams.x = (int) (screenWidth - DisplayUtil.dip2px(context, 62) - 20.0F);
        mWmParams.y = screenHeight / 2;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        windowManager.addView(mFloatLayout, mWmParams);
        // The subclass gets the same params object that was added, so its later edits and
        // updateViewLayout calls move this window.
        setWmParams(mWmParams);
        mHasShown = true;
        mIsShowing = true;
    }

    protected abstract View getFloatLayout(Context context);

    protected abstract void setWmParams(WindowManager.LayoutParams wmParams);

    public WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public int getWindowParamsType(Context context) {
        int result;
        // From Android O the overlay type is used; below N without the overlay permission a toast
        // window is used, otherwise a phone window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW",
                context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            //6.x以下且没有手动赋予弹出通知权限
            result = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            result = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return result;
    }

    public void screenRotation() {
        if (!mIsShowing) {
            return;
        }
        // A window with x under 50 sits at the left edge and keeps its place; any other is
        // re-pinned to the right using the new width.
        if (mWmParams.x < 50) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        mWmParams.x = (int) (screenWidth - DisplayUtil.dip2px(mContext, 62) - 20.0F);
        mWindowManager.updateViewLayout(mFloatLayout, mWmParams);
    }
}
