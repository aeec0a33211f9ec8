/*
 * Wires DevicePwdDialog to its layout: each view is looked up under the given root, cast and
 * stored in the dialog's public fields. The field held in mUserEt gets a text watcher that
 * forwards only onTextChanged, and the commit button gets a debounced click that calls
 * OnClickConfirm. The views carrying listeners are kept so unbind() can detach them, clear every
 * field and refuse a second call.
 */
package com.dalvafen.device.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DevicePwdDialog_ViewBinding implements Unbinder {
    private DevicePwdDialog target;

    private View view7f0c00a5;
    private TextWatcher view7f0c00a5TextWatcher;
    private View view7f0c00a7;

    public DevicePwdDialog_ViewBinding(DevicePwdDialog target) {
        // Uses the window's decor view as root, so the layout must already be set; a required id
        // that is absent makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public DevicePwdDialog_ViewBinding(final DevicePwdDialog target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_title_tv, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_subtitle_tv, "field 'mSubTitleTv'", TextView.class);
        // The view with id device_dialog_pwd_et is stored as mUserEt, not mPwdEt.
        view = Utils.findRequiredView(source, R.id.device_dialog_pwd_et, "field 'mUserEt' and method 'onTextChanged'");
        target.mUserEt = Utils.castView(view, R.id.device_dialog_pwd_et, "field 'mUserEt'", EditText.class);
        view7f0c00a5 = view;
        view7f0c00a5TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0c00a5TextWatcher);
        target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.device_dialog_confirm_pwd_et, "field 'mPwdEt'", EditText.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_desc_tv, "field 'mDescTv'", TextView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.device_dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
        view = Utils.findRequiredView(source, R.id.device_dialog_commit_btn, "field 'mCommitBtn' and method 'OnClickConfirm'");
        target.mCommitBtn = Utils.castView(view, R.id.device_dialog_commit_btn, "field 'mCommitBtn'", Button.class);
        view7f0c00a7 = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap runs OnClickConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickConfirm(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DevicePwdDialog target = this.target;
        // Clearing target first makes any later unbind() call throw instead of acting on fields
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mUserEt = null;
        target.mPwdEt = null;
        target.mDescTv = null;
        target.mCancelBtn = null;
        target.mCommitBtn = null;

        ((TextView) view7f0c00a5).removeTextChangedListener(view7f0c00a5TextWatcher);
        view7f0c00a5TextWatcher = null;
        view7f0c00a5 = null;

        view7f0c00a7.setOnClickListener(null);
        view7f0c00a7 = null;
    }
}
