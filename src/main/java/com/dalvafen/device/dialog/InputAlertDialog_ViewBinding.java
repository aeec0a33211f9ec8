/*
 * Wires InputAlertDialog to its layout: each view is found under the given root, cast and stored
 * in the dialog's fields. The input gets a debounced click that forwards to onEditClicked and a
 * focus listener that forwards to onEditFocusChange. Both buttons get debounced clicks into the
 * shared onDialogClicked, so the dialog's listener must use the view's id to tell them apart.
 * unbind() clears the fields, detaches every listener and throws on a second call.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class InputAlertDialog_ViewBinding implements Unbinder{

    private InputAlertDialog target;

    /**
     * These hold the input, the cancel button and the confirm button, in that order, so unbind()
     * can remove their listeners.
     */
    private View view2131623866;
    private View view2131623868;
    private View view2131623867;

    public InputAlertDialog_ViewBinding(final InputAlertDialog target){
        // Uses the window's decor view, so setContentView must already have run or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public InputAlertDialog_ViewBinding(final InputAlertDialog target, View rootView){
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(rootView, R.id.dialog_title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(rootView, R.id.dialog_content_edt, "field 'contentEdt', method 'onEditClicked', and method 'onEditFocusChange'");
        target.contentEdt = Utils.castView(view, R.id.dialog_content_edt, "field 'contentEdt'", EditText.class);
        view2131623866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClicked(p0);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                // The focus flag p1 is dropped, so the dialog gets the same call when focus is
                // gained and when it is lost.
                target.onEditFocusChange(p0);
            }
        });
        view = Utils.findRequiredView(rootView, R.id.dialog_cancel_btn, "field 'cancelBtn' and method 'onDialogClicked'");
        target.cancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'cancelBtn'", Button.class);
        view2131623868 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogClicked(p0);
            }
        });
        view = Utils.findRequiredView(rootView, R.id.dialog_confirm_btn, "field 'confirmBtn' and method 'onDialogClicked'");
        target.confirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'confirmBtn'", Button.class);
        view2131623867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InputAlertDialog target = this.target;
        // A null target means unbind() has already run once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTv = null;
        target.contentEdt = null;
        target.cancelBtn = null;
        target.confirmBtn = null;

        // Both the click and the focus listener are removed from the input so that it stops
        // calling into the dialog.
        view2131623866.setOnClickListener(null);
        view2131623866.setOnFocusChangeListener(null);
        view2131623866 = null;
        view2131623868.setOnClickListener(null);
        view2131623868 = null;
        view2131623867.setOnClickListener(null);
        view2131623867 = null;
    }
}
