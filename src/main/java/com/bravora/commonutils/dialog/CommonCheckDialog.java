/*
 * Adds a tappable check row (an icon plus a text view) to the tip dialog from CommonTipDialog,
 * using its own layout through getLayoutId. onCreate binds the views, and a tap on the row flips
 * mIsChecked and swaps the icon between the two stored resource ids. Every public setter checks
 * its view for null, so calls made before onCreate has run change nothing. The icon resources come
 * from the three-argument setChecked, which should run before the one-argument setChecked or a
 * tap.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * <p>
 * 这是主要用来自定义checkbox对话框的类
 *
 */
public class CommonCheckDialog extends CommonTipDialog {

    private static final String TAG = "CommonCheckDialog";

    private LinearLayout mCheckLl;
    private ImageView mCheckIv;
    public TextView mCheckTv;

    /**
     * Current check state; starts false and is changed by user taps and by either setChecked.
     */
    private boolean mIsChecked;

    /**
     * Drawable ids for the checked and unchecked icon; both stay 0 until the three-argument
     * setChecked stores them.
     */
    private int mCheckedResource;
    private int mUncheckedResource;

    public CommonCheckDialog(Context context) {
        super(context);
    }

    public CommonCheckDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_check_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the layout from getLayoutId is in place before initView
        // looks up its views.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mCheckLl = findViewById(R.id.check_ll);
        mCheckIv = findViewById(R.id.check_iv);
        mCheckTv = findViewById(R.id.check_tv);
        // Each tap toggles the state and redraws the icon from the stored resources; no listener
        // is notified, so callers read the result with getChecked.
        mCheckLl.setOnClickListener(v -> {
            try {
                mIsChecked = !mIsChecked;
                mCheckIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 该方法用于设置CheckLayout的边距及宽高尺寸等等
     *
     * @param checkMarginLeft   等同 setCheckMargins(checkMarginLeft, checkMarginRight, checkMarginBottom)
     * @param checkMarginRight  等同 setCheckMargins(checkMarginLeft, checkMarginRight, checkMarginBottom)
     * @param checkMarginBottom 等同 setCheckMargins(checkMarginLeft, checkMarginRight, checkMarginBottom)
     * @param checkWidthSize    设置宽度
     * @param checkHeightSize   设置高度
     * @param checkGravity      设置对齐方式
     */
    public void setCheckMargins(float checkMarginLeft, float checkMarginRight, float checkMarginBottom, int checkWidthSize, int checkHeightSize, int checkGravity) {
        // Margins are applied first, in dp; the width, height and gravity below are written as
        // given, without dp conversion, so pass pixels or a LayoutParams constant such as
        // MATCH_PARENT.
        setCheckMargins(checkMarginLeft, checkMarginRight, checkMarginBottom);
        if (mCheckLl != null) {
            // The cast assumes the row's parent is a LinearLayout; gravity here places the row
            // inside that parent.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCheckLl.getLayoutParams();
            if (params != null) {
                params.width = checkWidthSize;
                params.height = checkHeightSize;
                params.gravity = checkGravity;
                mCheckLl.setLayoutParams(params);
            }
        }
    }

    /**
     * 该方法用于设置CheckLayout的边距
     *
     * @param checkMarginLeft   左边距(dp) 小于0则不设置该边距
     * @param checkMarginRight  右边距(dp) 小于0则不设置该边距
     * @param checkMarginBottom 下边距(dp) 小于0则不设置该边距
     */
    public void setCheckMargins(float checkMarginLeft, float checkMarginRight, float checkMarginBottom) {
        if (mCheckLl != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCheckLl.getLayoutParams();
            if (params != null) {
                // A negative value leaves that margin as it was, while 0 clears it; start and end
                // are used, so in a right-to-left layout the left value lands on the right side.
                if (checkMarginLeft >= 0) {
                    params.setMarginStart((int) DisplayUtil.dip2px(getContext(), checkMarginLeft));
                }

                if (checkMarginRight >= 0) {
                    params.setMarginEnd((int) DisplayUtil.dip2px(getContext(), checkMarginRight));
                }

                if (checkMarginBottom >= 0) {
                    params.bottomMargin = (int) DisplayUtil.dip2px(getContext(), checkMarginBottom);
                }
                mCheckLl.setLayoutParams(params);
            }
        }
    }

    /**
     * 该方法用于设置CheckImage的尺寸(单位 DP)
     *
     * @param width  小于0则不设置该边
     * @param height 小于0则不设置该边
     */
    public void setCheckImageSize(float width, float height) {
        if (mCheckIv != null) {
            ViewGroup.LayoutParams params = mCheckIv.getLayoutParams();
            if (params != null) {
                // Each side is converted from dp on its own, so passing -1 for one side changes
                // only the other.
                if (width >= 0) {
                    params.width = (int) DisplayUtil.dip2px(getContext(), width);
                }

                if (height >= 0) {
                    params.height = (int) DisplayUtil.dip2px(getContext(), height);
                }
                mCheckIv.setLayoutParams(params);
            }
        }
    }

    /**
     * 该方法用于切换CheckLayout显示状态
     *
     * @param showCheckLl   true is show
     * @param checkedStatus true is mark
     */
    public void switchCheckLayout(boolean showCheckLl, boolean checkedStatus) {
        // The state is set even when the row is hidden, so getChecked reports checkedStatus
        // afterwards; GONE also removes the row's space from the dialog.
        setChecked(checkedStatus);
        if (mCheckLl != null) {
            mCheckLl.setVisibility(showCheckLl ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 该方法用于设置Check默认状态(选中或不选中状态)，并且设置选择与未勾选状态下，Check的图标资源文件
     *
     * @param checkedStatus      Check默认的状态
     * @param checkedRes         勾选状态资源
     * @param unCheckedRes       未勾选状态资源
     */
    public void setChecked(boolean checkedStatus, int checkedRes, int unCheckedRes) {
        // Nothing is stored when the icon view is missing, so calling this before onCreate loses
        // the resources as well as the state.
        if (mCheckIv != null) {
            mIsChecked = checkedStatus;
            mCheckedResource = checkedRes;
            mUncheckedResource = unCheckedRes;
            mCheckIv.setImageResource(!checkedStatus ? unCheckedRes : checkedRes);
        }
    }

    /**
     * 该方法用于获取Check当前选中状态
     * @return  true： 当前选中状态
     *          false： 当前未选中状态
     * */
    public boolean getChecked() {
        return mIsChecked;
    }

    /**
     * 该方法用于设置Check当前状态
     * @param checkedStatus true： 设置为选中状态
     *                      false： 设置为未选中状态
     * */
    public void setChecked(boolean checkedStatus) {
        // Reuses the resources stored by the three-argument overload and does not run the tap
        // handler.
        if (mCheckIv != null) {
            mIsChecked = checkedStatus;
            mCheckIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
        }
    }
}
