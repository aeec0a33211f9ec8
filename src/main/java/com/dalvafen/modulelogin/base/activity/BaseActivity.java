/*
 * Sets up each login screen: it reads the ODM configuration, parses its theme colour, and keeps
 * the screen in ApplicationHelper's activity list while it lives. Subclasses also get helpers for
 * strings, the status bar and the title bar colour.
 */
package com.dalvafen.modulelogin.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.dalvafen.modulelogin.R;

/**
 * Base of the login module's screens: the ODM configuration and its theme colour, hidden strings
 * by id, the status bar and title bar colours. Each screen is registered with ApplicationHelper
 * from onCreate to onDestroy, so a flow can be closed at once.
 */
public class BaseActivity extends CommonActivity {

    protected int themeColorId;
    protected JAODMManager mODMManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mJAODMManager is read as a static field, so it must be set before any screen opens. The
        // theme colour string must also be accepted by Color.parseColor, which throws on a
        // malformed value.
        mODMManager = JAODMManager.mJAODMManager;
        themeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
        ApplicationHelper.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The screen is removed before the super call, mirroring the add that follows
        // super.onCreate.
        ApplicationHelper.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected String getSourceString(int resourceId) {
        return getResources().getString(resourceId);
    }

    /**
     * Shows the system status bar, white with dark icons, or hides it for a full-screen page.
     */
    protected void showSystemStatus(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.WHITE);
            View decorView = getWindow().getDecorView();
            // The light status bar flag is OR-ed into the current flags so the other system UI
            // flags stay as they were; it makes the icons dark on the white bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Hiding only adds the fullscreen flag; the white colour and light flag set earlier
            // stay in place.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Colours the title bar of layouts that have one.
     */
    protected void setActionBarColor(int color) {
        View view = findViewById(R.id.common_title_bg_fl);
        // Layouts without the title bar id give null here, and then the call does nothing.
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
