/*
 * Assigns the detail screen's title, time and content text views from the window by id. On unbind
 * it clears those fields, so the activity holds no views afterwards.
 */
package com.bradelor.moduleperson.activity.systemmessage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds the texts of SystemMessageDetailActivity.
 */
public class SystemMessageDetailActivity_ViewBinding implements Unbinder {
  private SystemMessageDetailActivity target;

  public SystemMessageDetailActivity_ViewBinding(SystemMessageDetailActivity target) {
    // Searches the decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SystemMessageDetailActivity_ViewBinding(final SystemMessageDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is absent from the layout or the view is not
    // a TextView.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.message_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.message_time_tv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.message_content_tv, "field 'mContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageDetailActivity target = this.target;
    // Unbinding twice throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
  }
}
