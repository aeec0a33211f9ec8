/*
 * Base activity that picks a theme color, applies it to the status bar and the common title bar,
 * and registers itself in ApplicationHelper's activity list. onCreate settles themeColorId first,
 * so a setContentView call made after super.onCreate can use it. onDestroy removes the status bar
 * view and the registration.
 */
package com.bravora.commonutils.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.R;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarCompatUtil;

/**
 * 各模块页面的基类：按 ODM 主题色设置状态栏与标题栏（common_title_bg_fl），
 * 在 ApplicationHelper 的页面栈中登记与注销。
 */
public class CommonActivity extends AppCompatActivity {

    /** ODM 主题色，默认为 src_c1 */
    protected int themeColorId;
    /**
     * Read from JAODMManager.mJAODMManager in onCreate; it may be null, and so may its config.
     */
    protected JAODMManager mODMManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mODMManager = JAODMManager.mJAODMManager;
        themeColorId = getResources().getColor(R.color.src_c1);
        String themeColor = mODMManager == null || mODMManager.getJaodmConfigInfo() == null
                ? null : mODMManager.getJaodmConfigInfo().getThemeColor();
        // A missing, empty or unparsable color string keeps the src_c1 default; parseColor throws
        // IllegalArgumentException on bad input, and that exception is only logged.
        if (!TextUtils.isEmpty(themeColor)) {
            try {
                themeColorId = Color.parseColor(themeColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        StatusBarCompatUtil.setStatusBarColor(this, themeColorId);
        ApplicationHelper.getInstance().addActivity(this);
    }

    /**
     * 设置布局后给标题栏着色：ODM 样式下交给 setODMColor，否则使用主题色
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Layouts without a view of id common_title_bg_fl are left untouched.
        View titleBar = findViewById(R.id.common_title_bg_fl);
        if (titleBar != null) {
            if (ListConstants.ODM_STYLE) {
                setODMColor(titleBar);
            } else {
                titleBar.setBackgroundColor(themeColorId);
            }
        }
    }

    /**
     * ODM 样式的标题栏，子类按自己的标题栏控件设置
     */
    public void setODMColor(View titleBar) {
        // Default white title bar for ODM style; subclasses override this to color their own
        // controls.
        titleBar.setBackgroundColor(Color.WHITE);
    }

    protected String getSourceString(int resourceId) {
        return getResources().getString(resourceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarCompatUtil.removeStatusBarView(this);
        ApplicationHelper.getInstance().removeActivity(this);
    }
}
