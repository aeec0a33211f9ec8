/*
 * Connects ProtocalActivity's annotated fields to views found by id under a source view and routes
 * clicks on the back container to onClickBack. The constructor must run before those fields are
 * used. unbind reverses it a single time: it nulls each field, detaches the click listener, and
 * throws if it is called again.
 */
package com.dalvafen.modulelogin.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class ProtocalActivity_ViewBinding implements Unbinder {

    private ProtocalActivity target;

    private View commonTitleBackFlView;

    @UiThread
    public ProtocalActivity_ViewBinding(ProtocalActivity activity) {
        // When only the activity is given, views are looked up under its window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ProtocalActivity_ViewBinding(ProtocalActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error that is thrown when a required view
        // is missing or has a different type.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.protocal_title_tv, "field 'mTitleTv'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.commonProtocalFl = Utils.findRequiredViewAsType(source, R.id.common_protocal_fl, "field 'commonProtocalFl'", FrameLayout.class);
        target.commonTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'commonTitleBackIv'", ImageView.class);
        target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", ProgressBar.class);
        // The view is kept so that unbind can remove its click listener later.
        commonTitleBackFlView = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        // The debouncing listener drops rapid repeat clicks, so a burst of taps calls onClickBack
        // once.
        commonTitleBackFlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });

    }

    @Override
    public void unbind() {
        ProtocalActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind hits the null check above and throws.
        this.target = null;
        target.mTitleTv = null;
        target.mWebView = null;
        target.commonProtocalFl = null;
        target.commonTitleBackIv = null;
        target.mLoadingPb = null;

        commonTitleBackFlView.setOnClickListener(null);
        commonTitleBackFlView = null;
    }

}
