/*
 * Tip dialog for local mode that offers a switch to the login screen. After the base class sets up
 * its views, onCreate sets the message and button labels and installs a click listener. On
 * confirm, the listener turns off the local API, finishes every activity the helper tracks, and
 * routes to the user login activity.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.http.api.OpenAPIManager;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulesrc.SrcStringManager;

public class LoginAlertDialog extends CommonTipDialog {

    private final Context mContext;

    public LoginAlertDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public LoginAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These setText calls take string resource ids, so the text is resolved for the current
        // locale.
        mContentTv.setText(SrcStringManager.SRC_local_mode_tips);
        mConfirmBtn.setText(SrcStringManager.SRC_login);
        mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_c1));
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        setClickListener(new ClickListener() {

            @Override
            public void confirm(View v) {
                // Order: local API off, then all tracked activities finished, then login opened
                // with CLEAR_TOP and SINGLE_TOP, so an existing login instance is reused rather
                // than stacked.
                OpenAPIManager.getInstance().enableLocalAPI(false);
                ApplicationHelper.getInstance().finishAllActivity();
                Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .go(mContext);
            }

            // The cancel and dismiss callbacks are left empty, so those events trigger no action
            // from this listener.
            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean isBackBtn) {

            }
        });
    }
}
