/*
 * Connects a DeviceVoiceSettingDialog to its inflated layout. The constructor finds each view by
 * id under the given root and stores it in the dialog's fields. It also attaches click listeners
 * that call the dialog's back and clear-content methods. unbind undoes this once, clearing the
 * fields and listeners so the views and the dialog are no longer referenced from here.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceVoiceSettingDialog_ViewBinding implements Unbinder {
    private DeviceVoiceSettingDialog target;
    /**
     * Kept so unbind can detach the back view's click listener.
     */
    private View view2131430585;
    private View view2131430586;

    public DeviceVoiceSettingDialog_ViewBinding(final DeviceVoiceSettingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has a different type, so a layout that drops a view fails at bind time.
        target.dialogEdt = Utils.findRequiredViewAsType(source, R.id.dialog_voice_edit, "field 'dialogEdt'", EditText.class);
        target.dialogTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_voice_title_tv, "field 'dialogTitleTv'", TextView.class);
        target.dialogLeftTv = Utils.findRequiredViewAsType(source, R.id.dialog_voice_left_tv, "field 'dialogLeftTv'", TextView.class);
        target.dialogRightTv = Utils.findRequiredViewAsType(source, R.id.dialog_voice_right_tv, "field 'dialogRightTv'", TextView.class);
        target.dialogVoiceRecordFl = Utils.findRequiredViewAsType(source, R.id.dialog_voice_record_fl, "field 'dialogVoiceRecordFl'", FrameLayout.class);
        target.dialogCountTimeTv = Utils.findRequiredViewAsType(source, R.id.dialog_chronometer_tv, "field 'dialogCountTimeTv'", Chronometer.class);

        view = Utils.findRequiredView(source, R.id.dialog_voice_back_fl, "method 'onClickBackFl'");
        view2131430585 = view;
        // The debouncing listener filters out rapid repeat clicks, so a quick double tap runs
        // onClickBackFl once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackFl(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_voice_delete_content_fl, "method 'onClickDeleteContent'");
        view2131430586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeleteContent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceVoiceSettingDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogEdt = null;
        target.dialogTitleTv = null;
        target.dialogLeftTv = null;
        target.dialogRightTv = null;
        target.dialogVoiceRecordFl = null;
        target.dialogCountTimeTv = null;

        // Detaching the listeners drops the dialog reference they capture through target.
        view2131430585.setOnClickListener(null);
        view2131430585 = null;
        view2131430586.setOnClickListener(null);
        view2131430586 = null;
    }
}
