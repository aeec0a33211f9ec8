/*
 * Base activity built on a sliding-menu activity. onCreate sets the main content with the left
 * menu behind it, reads the theme colour from the shared ODM configuration, tints the status bar,
 * registers with ApplicationHelper and configures the menu with swiping turned off, so code opens
 * it, for example through toggleSlidingMenu. Every setContentView call also colours the title bar
 * background: white in ODM style and the theme colour otherwise. onDestroy undoes the registration
 * and the status-bar view and, when a LeakCanary watcher exists, watches the activity.
 */
package com.bravora.modulemain.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.bravora.commonutils.debug.LeakCanaryHelper;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;

public class CommonV2Activity extends SlidingFragmentActivity {

    protected int themeColorId;
    protected JAODMManager mODMManager;
    protected SlidingMenu slidingMenu;

    protected String getSourceString(int resourceId) {
        String resource = getResources().getString(resourceId);
        return resource;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mian_activity);
        setBehindContentView(R.layout.main_left_menu);
        mODMManager = JAODMManager.mJAODMManager;
        themeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
        StatusBarCompatUtil.setStatusBarColor(this, themeColorId);
        ApplicationHelper.getInstance().addActivity(this);

        initSlideMenu();

    }

    private void initSlideMenu() {
        slidingMenu = getSlidingMenu();
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setBehindOffset(150);
        slidingMenu.setSlidingEnabled(false);
        if (Build.VERSION.SDK_INT >= 30) {
            slidingMenu.setTitleImmersive(false);
        }
        setSlidingActionBarEnabled(false);
    }


    /**
     * Overridden so subclasses that set their own layout also get the title bar coloured.
     * setActionBarColor leaves layouts without common_title_bg_fl alone.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (ListConstants.ODM_STYLE) {
            setActionBarColor(Color.WHITE);
        } else {
            setActionBarColor(themeColorId);
        }
    }

    protected void setActionBarColor(int color) {
        View view = findViewById(R.id.common_title_bg_fl);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarCompatUtil.removeStatusBarView(this);
        ApplicationHelper.getInstance().removeActivity(this);
        // getRefWatcher can return null, and watching is skipped in that case.
        if (LeakCanaryHelper.getRefWatcher() != null) {
            LeakCanaryHelper.getRefWatcher().watch(this);
        }
    }


    public void toggleSlidingMenu() {
        slidingMenu.toggle();
    }

    /**
     * The current layout must contain common_title_tv, because the found view is used without a
     * null check.
     */
    protected void setBaseTitle(String title) {
        TextView view = (TextView) findViewById(R.id.common_title_tv);
        view.setText(title);
    }


    /**
     * Switches to a light status bar. It returns at once when StatusBarUtils reports the feature
     * unavailable. Otherwise it makes the title text black and the status bar translucent, opaque
     * white (0xffffffff) and dark-themed.
     */
    public void initStatusBar() {

        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }

        TextView view = (TextView) findViewById(R.id.common_title_tv);
        if (view != null) {
            view.setTextColor(getResources().getColor(R.color.common_utils_black));
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, 0xffffffff);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        final FrameLayout layout = (FrameLayout) findViewById(R.id.common_title_bg_fl);

        if (null != layout) {
            // Push the title bar below the status bar if it still sits at the top of the window
            layout.post(() -> {
                // Runs after layout, so the window position is real. For example, with a 72 px
                // status bar, a bar at y 0 with a zero margin gets topMargin 72, and that nonzero
                // margin stops later calls from adding it again.
                int[] location = new int[2];
                layout.getLocationInWindow(location);
                if (location[1] == 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                    if (layoutParams.topMargin == 0) {
                        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
                        layout.setLayoutParams(layoutParams);
                    }
                }

            });
        }
    }

}
