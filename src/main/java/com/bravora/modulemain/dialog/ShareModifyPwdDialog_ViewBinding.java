/*
 * Connects ShareModifyPwdDialog's fields to views in its window and routes clicks on the commit
 * view to commit() through ButterKnife's debouncing click listener. unbind clears the fields and
 * detaches the listener, and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ShareModifyPwdDialog_ViewBinding implements Unbinder {
  private ShareModifyPwdDialog target;

  /**
   * Holds the commit view so unbind can remove its click listener after the dialog's fields are
   * nulled.
   */
  private View view2131428115;

  public ShareModifyPwdDialog_ViewBinding(ShareModifyPwdDialog target) {
    // Looks up every view under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareModifyPwdDialog_ViewBinding(final ShareModifyPwdDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mSharePwdEdt = Utils.findRequiredViewAsType(source, R.id.share_dialog_pwd_et, "field 'mSharePwdEdt'", EditText.class);
    // The same view serves as both the mCommitBtn field and the click source for commit().
    view = Utils.findRequiredView(source, R.id.conmit_btn, "field 'mCommitBtn' and method 'commit'");
    target.mCommitBtn = Utils.castView(view, R.id.conmit_btn, "field 'mCommitBtn'", TextView.class);
    view2131428115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareModifyPwdDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mSharePwdEdt = null;
    target.mCommitBtn = null;

    view2131428115.setOnClickListener(null);
    view2131428115 = null;
  }
}
