/*
 * Wires a TitleHolder to its inflated row. The constructor looks up the name text and the status
 * icon by id and stores them in the holder's fields. It also makes taps on the title bar call
 * expand through a debouncing listener. unbind reverses this once, clearing the fields and the
 * click listener.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$TitleHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV2.TitleHolder target;

  private View deviceTitleView;

  @UiThread
  public CloudOfflineRebindAdapterV2$TitleHolder_ViewBinding(final CloudOfflineRebindAdapterV2.TitleHolder target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.check_item_iv, "field 'status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_title_ll, "method 'expand'");
    deviceTitleView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap cannot
    // toggle expand twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expand();
      }
    });
  }

  @Override
  public void unbind() {
    CloudOfflineRebindAdapterV2.TitleHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.status = null;

    deviceTitleView.setOnClickListener(null);
    deviceTitleView = null;
  }
}
