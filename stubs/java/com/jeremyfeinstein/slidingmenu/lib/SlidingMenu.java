package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by the registry): a frame holding the content
 * ("above") and the side menu ("behind"). The menu is hidden until toggled; only the members the
 * app calls are here. No swipe gestures: the app opens the menu through toggle().
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;
    private boolean mOpen;
    private int mBehindOffset;
    private boolean mTitleImmersive = true;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(View.GONE);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMarginEnd(mBehindOffset);
        mBehind.addView(view, lp);
    }

    public View getMenu() {
        return mBehind.getChildCount() > 0 ? mBehind.getChildAt(0) : null;
    }

    /** The width of the content left visible while the menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        View menu = getMenu();
        if (menu != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) menu.getLayoutParams();
            lp.setMarginEnd(offset);
            menu.setLayoutParams(lp);
        }
    }

    /**
     * This stub ignores the flag. The SlidingMenu library's version turns on or off the user's
     * ability to drag the menu open by hand. Here the menu only moves through showMenu,
     * showContent or toggle.
     */
    public void setSlidingEnabled(boolean enabled) {
    }

    /**
     * This stub ignores the mode. The library's version chooses which part of the content view can
     * start a swipe: its margin, the whole screen or none.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setTitleImmersive(boolean immersive) {
        mTitleImmersive = immersive;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * The menu appears at once because the behind frame is simply made visible. The library's
     * showMenu slides it in with an animation by default.
     */
    public void showMenu() {
        if (mOpen) {
            return;
        }
        mOpen = true;
        mBehind.setVisibility(View.VISIBLE);
        if (mOpenListener != null) {
            mOpenListener.onOpen();
        }
    }

    public void showContent() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        mBehind.setVisibility(View.GONE);
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    public void toggle() {
        if (mOpen) {
            showContent();
        } else {
            showMenu();
        }
    }
}
