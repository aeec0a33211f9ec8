/*
 * Connects AddDeviceGuideActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields, and wires the no and yes buttons to the activity's click and touch
 * handlers; unbind undoes all of it. The activity's ButterKnife.bind call creates this object
 * before initView touches any field. Each lookup throws when the view is missing or of the wrong
 * type, so the layout must contain every id.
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

public class AddDeviceGuideActivity_ViewBinding implements Unbinder {
  private AddDeviceGuideActivity target;

  /**
   * Holds the no button so unbind can detach its listeners.
   */
  private View view2131427891;

  /**
   * Holds the yes button for the same reason.
   */
  private View view2131428267;

  public AddDeviceGuideActivity_ViewBinding(AddDeviceGuideActivity target) {
    // Searches from the window's decor view, which contains everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceGuideActivity_ViewBinding(final AddDeviceGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'mGuideIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_btn, "field 'mNoBtn', method 'onNoClicked', and method 'onButtonTouch'");
    target.mNoBtn = Utils.castView(view, R.id.no_btn, "field 'mNoBtn'", TextView.class);
    view2131427891 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open the reset screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClicked(p0);
      }
    });
    // The touch listener sees events before the click is detected; because onButtonTouch returns
    // false, the click still reaches the handler.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onButtonTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_btn, "field 'mYesBtn', method 'onYesClicked', and method 'onButtonTouch'");
    target.mYesBtn = Utils.castView(view, R.id.yes_btn, "field 'mYesBtn'", TextView.class);
    view2131428267 = view;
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
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDeviceGuideActivity target = this.target;
    // A second call fails here instead of on the already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mGuideIv = null;
    target.mPromptTv = null;
    target.mNoBtn = null;
    target.mYesBtn = null;
    target.mPrompt2Tv = null;

    // Detaching the listeners stops the button views from holding references back to the activity.
    view2131427891.setOnClickListener(null);
    view2131427891.setOnTouchListener(null);
    view2131427891 = null;
    view2131428267.setOnClickListener(null);
    view2131428267.setOnTouchListener(null);
    view2131428267 = null;
  }
}
