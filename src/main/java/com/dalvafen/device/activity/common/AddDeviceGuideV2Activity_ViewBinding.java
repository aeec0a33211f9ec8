/*
 * Connects the start-configuration guide activity's fields and its two click handlers to views
 * under a root view, and undoes this on unbind. The constructor finds each required view by id and
 * casts it to the field's type. It keeps the yes button and the help link so their debouncing
 * listeners can be cleared later, and forwards clicks to onYesClicked and onPrompt2Clicked. unbind
 * nulls the activity's view fields and removes the listeners; a second call throws.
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

public class AddDeviceGuideV2Activity_ViewBinding implements Unbinder {
  private AddDeviceGuideV2Activity target;

  private View view2131428267;

  private View view2131427959;

  @UiThread
  public AddDeviceGuideV2Activity_ViewBinding(AddDeviceGuideV2Activity target) {
    // Uses the window's decor view as the root, which only holds the bound views after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceGuideV2Activity_ViewBinding(final AddDeviceGuideV2Activity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'mGuideIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mPromptMsgTv = Utils.findRequiredViewAsType(source, R.id.prompt_msg_tv, "field 'mPromptMsgTv'", TextView.class);
    // The yes button is both a field and a click target, so one lookup serves both and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.yes_btn, "field 'mYesBtn' and method 'onYesClicked'");
    target.mYesBtn = Utils.castView(view, R.id.yes_btn, "field 'mYesBtn'", TextView.class);
    view2131428267 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap is not
    // handled twice.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceGuideV2Activity target = this.target;
    // Nulling target before the fields are cleared makes a second unbind throw rather than run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mGuideIv = null;
    target.mPromptTv = null;
    target.mPromptMsgTv = null;
    target.mYesBtn = null;
    target.mPrompt2Tv = null;

    view2131428267.setOnClickListener(null);
    view2131428267 = null;
    view2131427959.setOnClickListener(null);
    view2131427959 = null;
  }
}
