/*
 * Wires the content row holder of the home list to its inflated row view. The constructor looks up
 * the name text and progress image by id and stores them in the holder's fields. It then routes
 * clicks on the row background through a debouncing listener to the holder's onClickBg. unbind
 * releases those references and the listener, and it can succeed only once per binding.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ChangingHomeRecyclerAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private ChangingHomeRecyclerAdapter.ContentViewHolder target;

  private View itemBgView;

  @UiThread
  public ChangingHomeRecyclerAdapter$ContentViewHolder_ViewBinding(
      final ChangingHomeRecyclerAdapter.ContentViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.home_item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemProgressIv = Utils.findRequiredViewAsType(source, R.id.home_item_progress_iv, "field 'itemProgressIv'", ImageView.class);
    // The background view is kept here rather than on the holder, so unbind can detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.home_item_bg_ll, "method 'onClickBg'");
    itemBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangingHomeRecyclerAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNameTv = null;
    target.itemProgressIv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
