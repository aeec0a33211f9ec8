/*
 * Connects a CheckCancellationActivity to its layout. The constructor finds the password eye icon,
 * the password field and the cancellation button under the given root view and stores them in the
 * activity's fields. Taps on the icon go to onClickShow and taps on the button go to
 * onClickCancellation, both through debouncing listeners. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields, detaches both listeners and drops the
 * kept views.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CheckCancellationActivity_ViewBinding implements Unbinder {
  private CheckCancellationActivity target;

  private View view2131428039;

  private View view2131427801;

  public CheckCancellationActivity_ViewBinding(CheckCancellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckCancellationActivity_ViewBinding(final CheckCancellationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pwd_show_iv, "field 'mPwdIv' and method 'onClickShow'");
    target.mPwdIv = Utils.castView(view, R.id.pwd_show_iv, "field 'mPwdIv'", ImageView.class);
    // The clickable view is kept in this field so unbind can remove its listener later.
    view2131428039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShow(Utils.castParam(p0, "doClick", 0, "onClickShow", 0, ImageView.class));
      }
    });
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'mPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancellation_btn, "field 'mCancellationBtn' and method 'onClickCancellation'");
    target.mCancellationBtn = Utils.castView(view, R.id.cancellation_btn, "field 'mCancellationBtn'", Button.class);
    view2131427801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancellation(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckCancellationActivity target = this.target;
    // A second unbind finds target already null and throws, so the binding must be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwdIv = null;
    target.mPwdEt = null;
    target.mCancellationBtn = null;

    view2131428039.setOnClickListener(null);
    view2131428039 = null;
    view2131427801.setOnClickListener(null);
    view2131427801 = null;
  }
}
