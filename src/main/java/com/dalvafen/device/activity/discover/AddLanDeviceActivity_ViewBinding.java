/*
 * Binds the title bar's right text view and its container onto AddLanDeviceActivity fields after
 * the parent binding, and sends debounced clicks on that text view to onNextClicked. unbind clears
 * those fields and the click listener, then calls the parent unbind, and throws if the bindings
 * were already cleared.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddLanDeviceActivity_ViewBinding extends AddCommonDeviceActivity_ViewBinding {

    private AddLanDeviceActivity target;

    private View commonTitleRightView;

    public AddLanDeviceActivity_ViewBinding(AddLanDeviceActivity target) {
        // Searches the window's decor view for the bound views.
        this(target, target.getWindow().getDecorView());
    }

    public AddLanDeviceActivity_ViewBinding(AddLanDeviceActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Required lookup: a missing view throws with the given field and method description
        // instead of returning null.
        view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv' and method 'onNextClicked'");
        target.mCommonTitleRightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        commonTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AddLanDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;

        commonTitleRightView.setOnClickListener(null);
        commonTitleRightView = null;

        super.unbind();
    }
}
