/*
 * Binds one menu row holder. It finds item_rl, content_tv and tag_tv in the row view, stores them
 * in the holder's fields, and sends debounced clicks on item_rl to the holder's onItemClicked.
 * unbind undoes this once by clearing those fields and removing the click listener. A second call
 * to unbind throws IllegalStateException because target is already null.
 */
package com.dalvafen.http.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.juanhttp.R;

public class MenuRecyclerAdapter$MenuHolder_ViewBinding implements Unbinder {
  private MenuRecyclerAdapter.MenuHolder target;

  private View itemRlClickView;

  public MenuRecyclerAdapter$MenuHolder_ViewBinding(final MenuRecyclerAdapter.MenuHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_rl, "field 'itemRl' and method 'onItemClicked'");
    target.itemRl = Utils.castView(view, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    // Kept so unbind can remove the click listener after the holder's fields have been cleared.
    itemRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuRecyclerAdapter.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRl = null;
    target.contentTv = null;
    target.tagTv = null;

    itemRlClickView.setOnClickListener(null);
    itemRlClickView = null;
  }
}
