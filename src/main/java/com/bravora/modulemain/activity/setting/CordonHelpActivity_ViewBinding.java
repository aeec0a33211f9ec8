/*
 * Wires CordonHelpActivity to its layout: six help text views are looked up by id and stored in
 * the activity's fields. The title back area gets a click listener that calls onClickBack. unbind
 * clears those fields and detaches the listener, and calling it a second time throws.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class CordonHelpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private CordonHelpActivity target;

  /**
   * Kept only so unbind can remove the back listener.
   */
  private View view2131427595;

  public CordonHelpActivity_ViewBinding(CordonHelpActivity target) {
    // Uses the window decor view as the search root, which finds the views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CordonHelpActivity_ViewBinding(final CordonHelpActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class makes these lookups throw, and the quoted description
    // names the field in the error.
    target.mCordonHelpText1 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_1, "field 'mCordonHelpText1'", TextView.class);
    target.mCordonHelpText2 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_2, "field 'mCordonHelpText2'", TextView.class);
    target.mCordonHelpText3 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_3, "field 'mCordonHelpText3'", TextView.class);
    target.mCordonHelpText4 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_4, "field 'mCordonHelpText4'", TextView.class);
    target.mCordonHelpText5 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_5, "field 'mCordonHelpText5'", TextView.class);
    target.mCordonHelpText6 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_6, "field 'mCordonHelpText6'", TextView.class);
    // The back view is stored only here and not in the activity, because the activity needs just
    // the click.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view2131427595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickBack takes no argument, so the clicked view p0 is ignored.
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    CordonHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above instead
    // of nulling the fields again.
    this.target = null;

    target.mCordonHelpText1 = null;
    target.mCordonHelpText2 = null;
    target.mCordonHelpText3 = null;
    target.mCordonHelpText4 = null;
    target.mCordonHelpText5 = null;
    target.mCordonHelpText6 = null;

    // Removing the listener releases the activity reference captured by the anonymous class.
    view2131427595.setOnClickListener(null);
    view2131427595 = null;
  }
}
