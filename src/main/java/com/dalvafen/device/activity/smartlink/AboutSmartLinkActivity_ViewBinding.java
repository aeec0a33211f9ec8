/*
 * Connects AboutSmartLinkActivity to its layout: it looks up each annotated view under a root
 * view, casts it, and stores it in the activity's fields. It puts debounced click listeners on the
 * title-bar right frame, the connect-Wi-Fi text and the back frame, which call next, connect and
 * onClickBack. Those three views are kept in fields so unbind can later detach their listeners and
 * clear every reference.
 */
package com.dalvafen.device.activity.smartlink;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AboutSmartLinkActivity_ViewBinding implements Unbinder {
  private AboutSmartLinkActivity target;

  private View view7f0b00be;

  private View view7f0b00d5;

  private View view7f0b00ae;

  public AboutSmartLinkActivity_ViewBinding(AboutSmartLinkActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public AboutSmartLinkActivity_ViewBinding(final AboutSmartLinkActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mTitleRightTv'", TextView.class);
    // One lookup serves both the field and the click method. The description string goes into the
    // error message if the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mTitleRightFl' and method 'next'");
    target.mTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mTitleRightFl'", FrameLayout.class);
    view7f0b00be = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls next only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mPromptOneTv = Utils.findRequiredViewAsType(source, R.id.prompt_one_tv, "field 'mPromptOneTv'", TextView.class);
    target.mPromptTwoTv = Utils.findRequiredViewAsType(source, R.id.prompt_two_tv, "field 'mPromptTwoTv'", TextView.class);
    target.mPromptThreeTv = Utils.findRequiredViewAsType(source, R.id.prompt_three_tv, "field 'mPromptThreeTv'", TextView.class);
    target.mPromptFourTv = Utils.findRequiredViewAsType(source, R.id.prompt_four_tv, "field 'mPromptFourTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_wifi_tv, "field 'mConnectWifiTv' and method 'connect'");
    target.mConnectWifiTv = Utils.castView(view, R.id.connect_wifi_tv, "field 'mConnectWifiTv'", TextView.class);
    view7f0b00d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.connect_status_tv, "field 'mStatusTv'", TextView.class);
    // The back frame has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view7f0b00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    AboutSmartLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleRightTv = null;
    target.mTitleRightFl = null;
    target.mPromptOneTv = null;
    target.mPromptTwoTv = null;
    target.mPromptThreeTv = null;
    target.mPromptFourTv = null;
    target.mConnectWifiTv = null;
    target.mStatusTv = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, and the view
    // fields are then nulled.
    view7f0b00be.setOnClickListener(null);
    view7f0b00be = null;
    view7f0b00d5.setOnClickListener(null);
    view7f0b00d5 = null;
    view7f0b00ae.setOnClickListener(null);
    view7f0b00ae = null;
  }
}
