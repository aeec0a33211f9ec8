/*
 * Shows a toast with an optional icon and a background from any thread. Each show call starts a
 * ToastHolder thread that only posts a runnable to a main-looper handler. That runnable cancels
 * the toast held in the shared static field and shows a new one in its place, so only the latest
 * message stays on screen. On Android R and above the icon and background are dropped and a plain
 * text toast is shown.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

public class JAIconToast {
    /**
     * Bound to the main looper, so toast creation and display run on the UI thread whatever thread
     * called show.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The most recently shown toast. It is cancelled before a replacement is shown so messages do
     * not queue up.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    /**
     * 消息提示(显示文本完全自定义)
     * @param context
     * @param resImage 图片id
     * @param msg 显示文本
     */
    public static void show(final Context context, final int resImage, final String msg) {
        // Uses LENGTH_SHORT as the default duration.
        show(context, resImage, msg, Toast.LENGTH_SHORT);
    }
    /**
     * 消息提示
     * @param context
     * @param resImage 图片id
     * @param msg 文本资源id
     */
    public static void show(final Context context, final int resImage, final int msg) {
        show(context, resImage, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 提示框无线条
     * @param context
     * @param msg
     * @param len
     * @param resImage
     * @param bgdraw 背景资源id
     */
    public static void show(final Context context, final int resImage, final int msg, final int len, final int bgdraw) {
        // The string resource is resolved on the calling thread. A bgdraw of 0 makes run fall back
        // to the default background.
        ToastHolder thread = new ToastHolder(context, context.getString(msg), resImage, len, bgdraw);
        thread.start();
    }

    /**
     * 消息提示
     * @param context
     * @param resImage 图片id
     * @param msg 文本资源id
     * @param len 显示时间
     */
    public static void show(final Context context, final int resImage, final int msg, final int len) {
        ToastHolder thread = new ToastHolder(context, context.getString(msg), resImage, len);
        thread.start();

    }

    /**
     * 消息提示
     * @param context
     * @param resImage 图片id
     * @param msg 显示文本
     * @param len 显示时间
     */
    public static void show(final Context context, final int resImage, final String msg,
                            final int len) {
        ToastHolder thread = new ToastHolder(context, msg, resImage, len);
        thread.start();
    }

    /**
     * The thread's only work is posting to the main handler. All view work happens in the posted
     * runnable.
     */
    private static class ToastHolder extends Thread {
        private Context mContext;
        private String msg;
        private int len;
        private int resImage;
        /**
         * Stays 0 when the four-argument constructor is used, which makes run pick the default
         * background.
         */
        private int bgDrawAble;

        public ToastHolder(Context c, String msg, int r, int len) {
            this.mContext = c;
            this.msg = msg;
            this.len = len;
            this.resImage = r;
        }

        public ToastHolder(Context c, String msg, int r, int len, int d) {
            this.mContext = c;
            this.msg = msg;
            this.len = len;
            this.resImage = r;
            this.bgDrawAble = d;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancelling the old toast and storing the new one happen under synObj, so the
                    // shared reference is replaced in one step.
                    synchronized (synObj) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        if (bgDrawAble == 0) {
                            toast = getToast(mContext, msg, len, resImage);
                        } else {
                            toast = getToast(mContext, msg, len, resImage,
                                bgDrawAble);
                        }
                        toast.show();
                    }
                }
            });
        }

    }

    private static Toast getToast(Context context, String msg, int len, int resImage) {
        // Supplies the library's default background drawable.
        return getToast(context, msg, len, resImage, R.drawable.common_utils_tra_border15_bg);
    }

    private static Toast getToast(Context context, String msg, int len, int resImage, int bgdrawable) {
        Toast toast = null;
        // From Android R on, a text toast's getView returns null, so the custom view work below is
        // skipped and a plain text toast is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast = Toast.makeText(context, msg, len);
            return toast;
        } else {
            toast = Toast.makeText(context, msg, len);
        }
        ViewGroup.MarginLayoutParams imageLayoutParams = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.bottomMargin = (int) DisplayUtil.dip2px(context, 5);
        ImageView copy = new ImageView(context);
        copy.setLayoutParams(imageLayoutParams);
        copy.setImageResource(resImage);
        copy.setMaxHeight((int) DisplayUtil.dip2px(context, 70));
        copy.setMaxWidth((int) DisplayUtil.dip2px(context, 70));
        // An icon id of 0 hides the image with GONE so it takes no space.
        if (resImage == 0) {
            copy.setVisibility(View.GONE);
        }
        // Depends on the default toast view being a LinearLayout whose first child is the message
        // TextView. The icon is inserted at index 0, so it comes before the text.
        final LinearLayout layout = (LinearLayout) toast.getView();
        int padding = (int) DisplayUtil.dip2px(context, 15);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(context.getResources().getDrawable(bgdrawable));
        if (layout.getChildCount() > 0) {
            View view = layout.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }
        }
        layout.addView(copy, 0);
        layout.setGravity(Gravity.CENTER);
        // Centers the toast on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
