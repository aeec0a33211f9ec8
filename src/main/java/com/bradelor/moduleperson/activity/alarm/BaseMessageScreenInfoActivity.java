/*
 * Abstract base for activities that hide the window title and share one title bar. onCreate
 * requests no title, inflates the layout the subclass names in getLayoutId, binds the four
 * title-bar views and fills router parameters. onDestroy repeats the status-bar view removal that
 * updateStatusBar performs.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.utils.StatusBarCompatUtil;

/**
 * Describe:用于创建全屏幕界面的Activity，同时实现了基本的标题栏的处理
 */
public abstract class BaseMessageScreenInfoActivity extends BaseActivity {

    @BindView(R2.id.common_title_back_iv)
    ImageView mTitleBarBackIv;

    @BindView(R2.id.common_title_title_tv)
    TextView mTitleBarTitleTv;

    @BindView(R2.id.common_title_more_fl)
    FrameLayout mTitleBarMoreFl;

    @BindView(R2.id.common_title_more_iv)
    ImageView mTitleBarMoreIv;

    /**
     * 更新状态栏颜色
     *
     * @param color
     *         颜色值
     */
    protected void updateStatusBar(int color) {
        // Removal runs before each color change and again in onDestroy.
        StatusBarCompatUtil.removeStatusBarView(this);
        StatusBarCompatUtil.setStatusBarColor(this, color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Router.injectParams(this);
    }

    /**
     * The layout must contain all four title-bar ids, because the bindings above are required and
     * binding fails without them.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarCompatUtil.removeStatusBarView(this);
    }

    protected void setTitleBarRightImage(@DrawableRes int drawableRes) {
        mTitleBarMoreIv.setImageResource(drawableRes);
    }

}
