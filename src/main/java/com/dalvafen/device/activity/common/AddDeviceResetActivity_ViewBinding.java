/*
 * Wires AddDeviceResetActivity's fields and OK-button handlers to views found by id under a root
 * view. The one-argument constructor uses the activity window's decor view as that root. Each
 * required lookup throws if its view is missing or has the wrong type. unbind clears the fields
 * and detaches the listeners, and it may run only once.
 */
package com.dalvafen.device.activity.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceResetActivity_ViewBinding implements Unbinder {
  private AddDeviceResetActivity target;

  private View okBtnView;

  public AddDeviceResetActivity_ViewBinding(AddDeviceResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceResetActivity_ViewBinding(final AddDeviceResetActivity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mResetIv = Utils.findRequiredViewAsType(source, R.id.reset_iv, "field 'mResetIv'", ImageView.class);
    View view;
    // One lookup serves the field and both listeners. The description string is only used in the
    // lookup's error message.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mResetBtn', method 'onOKClicked', and method 'onOKTouch'");
    target.mResetBtn = Utils.castView(view, R.id.ok_btn, "field 'mResetBtn'", Button.class);
    okBtnView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so onOKClicked is not started
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's result is returned unchanged. onOKTouch returns false, so the click
        // listener still fires.
        return target.onOKTouch(p0, p1);
      }
    });
    target.mPrompt4Tv = Utils.findRequiredViewAsType(source, R.id.prompt4_tv, "field 'mPrompt4Tv'", TextView.class);
    // Each lookup is required, so after the null filtering the list holds all three views in
    // prompt1, prompt2, prompt3 order.
    target.mPromptTvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.prompt1_tv, "field 'mPromptTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPromptTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.prompt3_tv, "field 'mPromptTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    AddDeviceResetActivity target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mResetIv = null;
    target.mResetBtn = null;
    target.mPrompt4Tv = null;
    target.mPromptTvs = null;

    // okBtnView is kept separately so both listeners can be detached after the activity fields are
    // cleared.
    okBtnView.setOnClickListener(null);
    okBtnView.setOnTouchListener(null);
    okBtnView = null;
  }
}
