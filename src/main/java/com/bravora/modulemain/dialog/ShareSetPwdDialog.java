/*
 * A two-button prompt dialog with a title, content text, cancel and commit buttons, and a divider
 * line. The two buttons forward taps to the listener's onCancle and onSetting, and the dialog
 * never dismisses itself, so the caller decides what each tap does. Views are bound in onCreate,
 * so every method that touches them needs the dialog to have been created first. The setters guard
 * this with null checks. getConmitText and the two visibility methods have no such guard.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class ShareSetPwdDialog extends CommonDialog {
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.content)
    TextView mContent;
    @BindView(R2.id.cancel_btn)
    TextView cancel_btn;
    @BindView(R2.id.conmit_btn)
    TextView conmit_btn;
    @BindView(R2.id.line)
    TextView line;

    /**
     * When this is null, taps on either button are ignored.
     */
    private OnShareSetPwdClickListener listener;

    public void setOnShareSetPwdClickListener(OnShareSetPwdClickListener listener) {
        this.listener = listener;
    }

    public ShareSetPwdDialog(Context context) {
        super(context);
    }

    /**
     * Lets the caller pick a dialog theme resource.
     */
    public ShareSetPwdDialog(Context context,int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_set_pwd_dialog);
        ButterKnife.bind(this);
    }

    @OnClick(R2.id.cancel_btn)
    public void cancle(View v) {
        if (listener != null) {
            listener.onCancle(v);
        }
    }

    @OnClick(R2.id.conmit_btn)
    public void conmit(View v) {
        if (listener != null) {
            listener.onSetting(v);
        }
    }

    @Override
    public void setTitle(int title) {
        if (null != mTitle) {
            mTitle.setText(title);
        }
    }

    /**
     * Reads the commit button's current label. It needs onCreate to have run, since conmit_btn is
     * unbound before that.
     */
    public String getConmitText(){
        return conmit_btn.getText().toString();
    }
    public void setContent(int title) {
        if (null != mContent) {
            mContent.setText(title);
        }
    }

    /**
     * Overload for text that is not a resource.
     */
    public void setContent(String title) {
        if (null != mContent) {
            mContent.setText(title);
        }
    }

    public void setCancel_btn(int title) {
        if (null != conmit_btn) {
            cancel_btn.setText(title);
        }
    }

    public void setConmit_btn(int title) {
        if (null != conmit_btn) {
            conmit_btn.setText(title);
        }
    }

    public void setConmit_btn(String title) {
        if (null != conmit_btn) {
            conmit_btn.setText(title);
        }
    }

    /**
     * Hides the cancel button and the divider line together, leaving a single commit button. The
     * views must already be bound.
     */
    public void setCancelVisibility() {
        cancel_btn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Mirror of setCancelVisibility for the commit button.
     */
    public void setConmitVisibility() {
        conmit_btn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Callbacks for the two buttons. onSetting fires from the commit button.
     */
    public interface OnShareSetPwdClickListener {
        void onCancle(View v);

        void onSetting(View v);
    }
}
