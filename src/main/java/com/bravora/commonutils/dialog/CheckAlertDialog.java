/*
 * Alert dialog with a tappable check row. onCreate finds the row, its icon and its text in the
 * parent's getLayoutId layout. Each tap on the row flips mChecked and redraws the icon from the
 * two resources given to the public setChecked. getChecked reports the current state to the
 * caller.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * 带勾选项（如“不再提示”）的警告对话框，点击勾选项切换选中状态
 */
public class CheckAlertDialog extends AlertDialog {

    public LinearLayout checkLl;
    public ImageView checkIv;
    public TextView checkTv;

    private boolean mChecked;
    private int mCheckedRes;
    private int mUncheckedRes;

    public CheckAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_check_alert_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLl = findViewById(R.id.check_ll);
        checkIv = findViewById(R.id.check_iv);
        checkTv = findViewById(R.id.check_tv);
        // The tap reuses the icon resources stored by the three-argument setter, so only the state
        // changes here.
        checkLl.setOnClickListener(v -> setChecked(!mChecked));
    }

    /**
     * 设置选中状态及选中、未选中时的图标，需在 show() 之后调用
     */
    public void setChecked(boolean checked, int checkedRes, int uncheckedRes) {
        mCheckedRes = checkedRes;
        mUncheckedRes = uncheckedRes;
        setChecked(checked);
    }

    /**
     * Before onCreate, checkIv is null, so only the state is kept. onCreate does not redraw the
     * icon, which is why the three-argument setter must follow show().
     */
    private void setChecked(boolean checked) {
        mChecked = checked;
        if (checkIv != null) {
            checkIv.setImageResource(checked ? mCheckedRes : mUncheckedRes);
        }
    }

    public boolean getChecked() {
        return mChecked;
    }
}
