/*
 * Shows a fixed explanatory dialog built from a layout, filling its title, tips text, two step
 * title and content pairs and one confirm button from SrcStringManager strings, and closes itself
 * when that button is clicked. Views are looked up in onCreate, so setTitleTopMargin only acts
 * once the dialog has been created. setDim must be called before onStart to take effect. onStart
 * centres the window, sizes it to 95% of the screen width and applies the stored dim amount.
 */
package com.dalvafen.modulelogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;

import static com.bravora.modulesrc.SrcStringManager.*;

public class CancelExperienceModeDialog extends CommonDialog implements View.OnClickListener {

    /**
     * -1 is a sentinel meaning no dim was chosen, so onStart leaves the window's dim settings as
     * they are.
     */
    private float mDim = -1;

    public TextView mTitleTv;
    public LinearLayout mContentLl;
    public TextView mTipsTv;
    public TextView mStep1TitleTv;
    public TextView mStep1ContentTv;
    public TextView mStep2TitleTv;
    public TextView mStep2ContentTv;
    public TextView mConfirmBtn;

    public CancelExperienceModeDialog(Context context) {
        super(context);
    }

    public CancelExperienceModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected int getLayoutId() {
        return R.layout.dialog_cancle_experience_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, since every findViewById here reads the inflated layout; the
        // confirm button id comes from the commonutils library's resources.
        intView();
    }

    private void intView() {
        mTitleTv = findViewById(R.id.title_tv);
        mContentLl = findViewById(R.id.content_ll);
        mTipsTv = findViewById(R.id.tips_tv);
        mStep1TitleTv = findViewById(R.id.step1_title_tv);
        mStep1ContentTv = findViewById(R.id.step1_content_tv);
        mStep2TitleTv = findViewById(R.id.step2_title_tv);
        mStep2ContentTv = findViewById(R.id.step2_content_tv);
        mConfirmBtn = findViewById(com.bravora.commonutils.R.id.dialog_confirm_btn);

        mTitleTv.setText(SRC_login_Cancel_experience_reminder);
        mTipsTv.setText(SRC_login_Cancel_experience_description_1);
        mStep1TitleTv.setText(SRC_login_Cancel_experience_description_2);
        mStep1ContentTv.setText(SRC_login_Cancel_experience_description_3);
        mStep2TitleTv.setText(SRC_login_Cancel_experience_description_4);
        mStep2ContentTv.setText(SRC_login_Cancel_experience_description_5);
        mConfirmBtn.setText(SRC_newbie_guide_text_1);
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * 设置标题上边距
     */
    public void setTitleTopMargin(float top) {
        // Does nothing before onCreate, while mTitleTv is still null, or when the title is GONE.
        if (mTitleTv != null && mTitleTv.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
            if (params != null) {
                // A negative top keeps the current margin, but the params are still re-applied
                // below.
                if (top >= 0) {
                    params.topMargin = (int) DisplayUtil.dip2px(getContext(), top);
                }
                mTitleTv.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置背景透明
     */
    public void setDim(float dim) {
        // Values outside 0 to 1, including the -1 sentinel, are ignored and leave the previous
        // choice in place.
        if ((dim >= 0 && dim <= 1)) {
            mDim = dim;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mContext is cast to Activity to reach its WindowManager, so the dialog must be created
        // with an Activity context.
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        int screenWidth = size.x;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // E.g. a screen 1080 px wide gives a dialog 1026 px wide.
        layoutParams.width = (int) (screenWidth * 0.95);
        if (mDim != -1) {
            layoutParams.dimAmount = mDim;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
