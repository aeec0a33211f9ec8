/*
 * Wires the reset-guide activity's annotated fields and click handlers to views found under a root
 * view, and removes them again on unbind. The constructor looks up each required view by id, casts
 * it to the field's type and keeps the three clickable views. It attaches debouncing listeners
 * that forward clicks to onYesClicked, onPrompt2Clicked and onBack. unbind nulls the activity's
 * view fields, detaches the listeners and drops the stored views; a second call throws.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceGuideV22Activity_ViewBinding implements Unbinder {
  private AddDeviceGuideV22Activity target;

  private View view2131427959;

  private View view2131428267;

  private View view2131427502;

  @UiThread
  public AddDeviceGuideV22Activity_ViewBinding(AddDeviceGuideV22Activity target) {
    // The one-argument form uses the window's decor view as the lookup root, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceGuideV22Activity_ViewBinding(final AddDeviceGuideV22Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view has another type, so a layout change shows up at bind time rather than as a later null.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'mGuideIv'", ImageView.class);
    target.mPromptTv1 = Utils.findRequiredViewAsType(source, R.id.prompt_tv1, "field 'mPromptTv1'", TextView.class);
    target.mPromptTv2 = Utils.findRequiredViewAsType(source, R.id.prompt_tv2, "field 'mPromptTv2'", TextView.class);
    target.mPromptTv3 = Utils.findRequiredViewAsType(source, R.id.prompt_tv3, "field 'mPromptTv3'", TextView.class);
    // The yes button is both a bound field and a click target. One lookup serves both, and the
    // view is kept so its listener can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.yes_btn, "field 'mYesBtn' and method 'onYesClicked'");
    target.mYesBtn = Utils.castView(view, R.id.yes_btn, "field 'mYesBtn'", TextView.class);
    view2131428267 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prompt2_tv, "field 'mPrompt2Tv' and method 'onPrompt2Clicked'");
    target.mPrompt2Tv = Utils.castView(view, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    view2131427959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrompt2Clicked(p0);
      }
    });
    // The back container has a handler but no field, so it is stored only to detach its listener
    // later.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onBack'");
    view2131427502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceGuideV22Activity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mGuideIv = null;
    target.mPromptTv1 = null;
    target.mPromptTv2 = null;
    target.mPromptTv3 = null;
    target.mYesBtn = null;
    target.mPrompt2Tv = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131428267.setOnClickListener(null);
    view2131428267 = null;
    view2131427959.setOnClickListener(null);
    view2131427959 = null;
    view2131427502.setOnClickListener(null);
    view2131427502 = null;
  }
}
