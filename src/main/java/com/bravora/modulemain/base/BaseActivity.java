/*
 * Sets up the module's screens in a fixed order. onCreate parses the theme colour string from the
 * JAODMManager singleton's config and paints the status bar with it. The overridden setContentView
 * then reuses that colour for the title bar, so layouts must be set only after super.onCreate has
 * run. setBaseTitle and bindFinish work on the title bar ids once a layout is in place.
 */
package com.bravora.modulemain.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.modulemain.R;

/**
 * Base of the module's plain screens: a themed title bar (common_title_*) with a back button and the
 * theme colour on the status bar. It is registered with ApplicationHelper
 * from onCreate to onDestroy, like CommonV2Activity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A parsed ARGB colour int, not a resource id despite the name.
     */
    protected int themeColorId;
    protected JAODMManager mODMManager;

    protected String getSourceString(int resourceId) {
        return getResources().getString(resourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mODMManager = JAODMManager.mJAODMManager;
        // Color.parseColor throws IllegalArgumentException for a string it can't read, such as an
        // empty or nameless colour, so a bad config stops the screen from opening.
        themeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
        StatusBarCompatUtil.setStatusBarColor(this, themeColorId);
        ApplicationHelper.getInstance().addActivity(this);
    }

    /**
     * Colours the title bar of the layout: white in ODM style, otherwise the theme colour. Layouts
     * without common_title_bg_fl are left as they are.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View titleBar = findViewById(R.id.common_title_bg_fl);
        if (titleBar != null) {
            // In ODM style the title bar is white whatever the theme colour is.
            titleBar.setBackgroundColor(ListConstants.ODM_STYLE ? Color.WHITE : themeColorId);
        }
    }

    protected void setBaseTitle(String title) {
        // Unlike the other helpers this one has no null check, so the layout must contain
        // common_title_tv.
        TextView view = (TextView) findViewById(R.id.common_title_tv);
        view.setText(title);
    }

    /** The title bar's back button closes the screen. */
    protected void bindFinish() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The status bar view and the registration are both undone only after the framework's own
        // teardown.
        StatusBarCompatUtil.removeStatusBarView(this);
        ApplicationHelper.getInstance().removeActivity(this);
    }
}
