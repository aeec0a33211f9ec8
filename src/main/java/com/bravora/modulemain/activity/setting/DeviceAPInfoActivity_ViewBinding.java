/*
 * Connects a device AP info activity to its layout. The constructor finds a recycler list, a
 * swipe-refresh layout, an alert container and a bottom text view by id and stores each in the
 * activity's fields. It routes clicks on the bottom text to onClickModify and clicks on the title
 * back area to onClickBack. unbind reverses this by clearing the fields and listeners, and it may
 * run only once per binding.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceAPInfoActivity_ViewBinding implements Unbinder {
    private DeviceAPInfoActivity target;

    private View modifyTvView;
    private View commonTitleBackView;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * before this runs.
     */
    public DeviceAPInfoActivity_ViewBinding(DeviceAPInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceAPInfoActivity_ViewBinding(final DeviceAPInfoActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing or the view has another type, and the
        // quoted field name goes into the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mAlertLl = Utils.findRequiredViewAsType(source, R.id.alert_ll, "field 'mAlertLl'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bottom_tv, "field 'mModifyTv' and method 'onClickModify'");
        target.mModifyTv = Utils.castView(view, R.id.bottom_tv, "field 'mModifyTv'", TextView.class);
        modifyTvView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
        // finished with a handled one, so a quick double tap calls onClickModify only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModify(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        commonTitleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAPInfoActivity target = this.target;
        // Clearing target just below makes any second call to unbind fail this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mAlertLl = null;
        target.mModifyTv = null;

        // Listeners are removed through the kept view references, because the activity fields are
        // already null at this point.
        modifyTvView.setOnClickListener(null);
        modifyTvView = null;
        commonTitleBackView.setOnClickListener(null);
        commonTitleBackView = null;
    }
}
