/*
 * Connects AboutActivity's fields to views in its layout and clears them again on unbind. Binding
 * fails straight away if any of the four views is missing or has the wrong type.
 */
package com.bradelor.moduleperson.activity.about;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds AboutActivity's title bar and web view. Every lookup is required.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind sets it to null to mark the bindings as
   * released.
   */
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, lookups search the whole window from the decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another class.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mBackIv'", ImageView.class);
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_title_tv, "field 'mTitleTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call fails loudly here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbind; any later use of
    // them throws NullPointerException.
    target.mBackIv = null;
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mWebView = null;
  }
}
