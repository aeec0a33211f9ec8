/*
 * Connects an UpdateVersionDialog to its layout through ButterKnife. It fills the dialog's three
 * view fields by id and routes debounced clicks on the confirm text to clickConfirm. unbind,
 * callable once, clears those fields and the click listener.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  /**
   * Confirm view, kept so unbind can remove its listener.
   */
  private View view14d2;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target) {
    // Views are searched from the window's decor view, so setContentView must already have
    // inflated them.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateVersionDialog_ViewBinding(final UpdateVersionDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent or the view has another
    // type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'clickConfirm'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    view14d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // A second call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentTv = null;
    target.mConfirmTv = null;

    view14d2.setOnClickListener(null);
    view14d2 = null;
  }
}
