/*
 * Connects AddDeviceGuideTipVoiceV2Activity to its layout. The constructor looks up the title,
 * image, prompt, yes button and help text by id and stores them in the activity's fields. It wires
 * the yes button to both click and touch handlers, and the help text to its click handler. unbind
 * clears the fields and listeners. Each lookup throws if the view is absent or of the wrong type.
 */
package com.dalvafen.device.activity.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceGuideTipVoiceV2Activity_ViewBinding implements Unbinder {
  private AddDeviceGuideTipVoiceV2Activity target;

  /**
   * Holds the yes button so unbind can remove its click and touch listeners.
   */
  private View view2131428267;

  /**
   * Holds the help text so unbind can remove its click listener.
   */
  private View view2131427959;

  public AddDeviceGuideTipVoiceV2Activity_ViewBinding(AddDeviceGuideTipVoiceV2Activity target) {
    // Searches from the window's decor view, covering the whole content view.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceGuideTipVoiceV2Activity_ViewBinding(final AddDeviceGuideTipVoiceV2Activity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'mGuideIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yes_btn, "field 'mYesBtn', method 'onYesClicked', and method 'onButtonTouch'");
    target.mYesBtn = Utils.castView(view, R.id.yes_btn, "field 'mYesBtn'", TextView.class);
    view2131428267 = view;
    // The debouncing listener ignores a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onButtonTouch(p0, p1);
      }
    });
    // The help text is clickable, so it is found as a plain view, cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.prompt2_tv, "field 'mPrompt2Tv' and method 'onPrompt2Clicked'");
    target.mPrompt2Tv = Utils.castView(view, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    view2131427959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrompt2Clicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceGuideTipVoiceV2Activity target = this.target;
    // A second unbind fails here rather than on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mGuideIv = null;
    target.mPromptTv = null;
    target.mYesBtn = null;
    target.mPrompt2Tv = null;

    view2131428267.setOnClickListener(null);
    view2131428267.setOnTouchListener(null);
    view2131428267 = null;
    // Only a click listener was set on the help text, so only that one is cleared.
    view2131427959.setOnClickListener(null);
    view2131427959 = null;
  }
}
