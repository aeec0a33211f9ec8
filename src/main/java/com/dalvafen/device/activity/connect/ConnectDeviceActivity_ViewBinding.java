/*
 * Binds ConnectDeviceActivity's view fields to views found under a root view and wires the third
 * prompt's click to onPromptClicked. unbind reverses this by nulling the fields and removing the
 * listener.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.CircleProgressBar;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  private ConnectDeviceActivity target;

  /**
   * Keeps the third prompt's view so that unbind can detach the click listener it installed.
   */
  private View view7f0b0278;

  @UiThread
  public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set. A
    // missing required view fails the lookup, while progress_cp is optional and may be left null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mProgressCp = Utils.findOptionalViewAsType(source, R.id.progress_cp, "field 'mProgressCp'", CircleProgressBar.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prompt3_tv, "field 'mPrompt3Tv' and method 'onPromptClicked'");
    target.mPrompt3Tv = Utils.castView(view, R.id.prompt3_tv, "field 'mPrompt3Tv'", TextView.class);
    view7f0b0278 = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one burst of taps opens the
    // exit dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromptClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectDeviceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mProgressCp = null;
    target.mPrompt1Tv = null;
    target.mPrompt2Tv = null;
    target.mPrompt3Tv = null;

    view7f0b0278.setOnClickListener(null);
    view7f0b0278 = null;
  }
}
