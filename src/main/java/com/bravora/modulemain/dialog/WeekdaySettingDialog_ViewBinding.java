/*
 * Fills WeekdaySettingDialog's title, two button texts and list fields from a view tree, and
 * unbind nulls them again. Calling unbind a second time throws, because target is cleared on the
 * first call.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks WeekdaySettingDialog declares.
 */
public class WeekdaySettingDialog_ViewBinding implements Unbinder {
  private WeekdaySettingDialog target;

  public WeekdaySettingDialog_ViewBinding(WeekdaySettingDialog target) {
    // Searches the dialog window's decor view, so the dialog's content has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public WeekdaySettingDialog_ViewBinding(final WeekdaySettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or its view has another type, so all
    // four ids must be present.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.dialog_left_tv, "field 'leftTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.dialog_right_tv, "field 'rightTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeekdaySettingDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleTv = null;
    target.leftTv = null;
    target.rightTv = null;
    target.recyclerView = null;
  }
}
