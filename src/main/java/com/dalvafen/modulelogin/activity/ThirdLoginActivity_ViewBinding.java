/*
 * Finds the activity's web view in a source view and assigns it to mWebView. unbind clears that
 * field and can run only once.
 */
package com.dalvafen.modulelogin.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

/**
 * Binds ThirdLoginActivity's web view, as its @BindView asks.
 */
public class ThirdLoginActivity_ViewBinding implements Unbinder {
  private ThirdLoginActivity target;

  public ThirdLoginActivity_ViewBinding(ThirdLoginActivity target) {
    // Uses the window's decor view as the root, so the activity must have set its content view
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public ThirdLoginActivity_ViewBinding(ThirdLoginActivity target, View source) {
    this.target = target;
    // Fails if R.id.web_view is missing or is not a WebView; the quoted text names the field in
    // that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ThirdLoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mWebView = null;
  }
}
