package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's fragment activity: the window content is a SlidingMenu
 * whose "above" view is the layout given to setContentView and whose "behind" view is the one
 * given to setBehindContentView. Both stay in the window, so views of either are found by id.
 */
public class SlidingFragmentActivity extends AppCompatActivity {

    private SlidingMenu mSlidingMenu;

    private SlidingMenu ensureMenu() {
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
            super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, ensureMenu(), false));
    }

    @Override
    public void setContentView(View view) {
        ensureMenu().setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        ensureMenu().setContent(view);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(LayoutInflater.from(this).inflate(layoutResID, ensureMenu(), false));
    }

    public void setBehindContentView(View view) {
        ensureMenu().setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return ensureMenu();
    }

    /** The title bar is never part of the sliding content here. */
    public void setSlidingActionBarEnabled(boolean enabled) {
    }

    public void toggle() {
        ensureMenu().toggle();
    }
}
