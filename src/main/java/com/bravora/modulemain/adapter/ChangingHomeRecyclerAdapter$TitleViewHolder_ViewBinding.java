/*
 * Wires the title row holder of the home list to its inflated row view. Both logo images are
 * looked up by id into holder fields. The change button is found once, cast to Button for its
 * field, and given a debouncing click listener that calls onClickChange on the holder. unbind
 * nulls the fields and detaches the listener, and it throws if called again.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ChangingHomeRecyclerAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private ChangingHomeRecyclerAdapter.TitleViewHolder target;

  private View itemChangeView;

  @UiThread
  public ChangingHomeRecyclerAdapter$TitleViewHolder_ViewBinding(
      final ChangingHomeRecyclerAdapter.TitleViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemLogoIv = Utils.findRequiredViewAsType(source, R.id.home_item_title_logo_iv, "field 'itemLogoIv'", ImageView.class);
    target.itemLogoBgIv = Utils.findRequiredViewAsType(source, R.id.home_item_title_logo_bg_iv, "field 'itemLogoBgIv'", ImageView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.home_item_title_change_btn, "field 'itemChangeBtn' and method 'onClickChange'");
    target.itemChangeBtn = Utils.castView(view, R.id.home_item_title_change_btn, "field 'itemChangeBtn'", Button.class);
    itemChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangingHomeRecyclerAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLogoIv = null;
    target.itemLogoBgIv = null;
    target.itemChangeBtn = null;

    itemChangeView.setOnClickListener(null);
    itemChangeView = null;
  }
}
