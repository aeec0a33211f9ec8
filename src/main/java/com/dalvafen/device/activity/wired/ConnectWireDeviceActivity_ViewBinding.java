/*
 * Binds the title, the progress ring and three prompt texts of the wired-connection screen. The
 * third prompt is both a field and a click target that calls onPromptClicked. The constructor
 * keeps that view so unbind can remove the click listener after clearing the fields. unbind may
 * run only once.
 */
package com.dalvafen.device.activity.wired;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.CircleProgressBar;

/**
 * Binds the views of ConnectWireDeviceActivity (written by hand in the style of ButterKnife's generated bindings).
 */
public class ConnectWireDeviceActivity_ViewBinding implements Unbinder {
  private ConnectWireDeviceActivity target;

  private View prompt3TvView;

  public ConnectWireDeviceActivity_ViewBinding(ConnectWireDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if a view ID is missing from the layout, the constructor throws
   * instead of leaving a field null.
   */
  public ConnectWireDeviceActivity_ViewBinding(final ConnectWireDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mProgressCp = Utils.findRequiredViewAsType(source, R.id.progress_cp, "field 'mProgressCp'", CircleProgressBar.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    // A view that serves as both a field and a click target is found once as a plain View, then
    // cast for the field. The error text names both uses.
    view = Utils.findRequiredView(source, R.id.prompt3_tv, "field 'mPrompt3Tv' and method 'onPromptClicked'");
    target.mPrompt3Tv = Utils.castView(view, R.id.prompt3_tv, "field 'mPrompt3Tv'", TextView.class);
    // A separate reference is kept because unbind clears target.mPrompt3Tv but still has to remove
    // the listener.
    prompt3TvView = view;
    // Debouncing drops a click that comes right after another, so a quick double tap calls
    // onPromptClicked only once.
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
    ConnectWireDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mProgressCp = null;
    target.mPrompt1Tv = null;
    target.mPrompt2Tv = null;
    target.mPrompt3Tv = null;

    // Removing the listener releases the anonymous class's hold on the activity.
    prompt3TvView.setOnClickListener(null);
    prompt3TvView = null;
  }
}
