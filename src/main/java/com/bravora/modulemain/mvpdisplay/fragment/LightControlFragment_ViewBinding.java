/*
 * Binds LightControlFragment's annotated fields to views found under the given root and routes
 * their clicks to the fragment's handlers, then undoes both in unbind. Each required lookup
 * throws, with a message naming the field or method, if the id is missing or the view has the
 * wrong type. The four light buttons are looked up twice: once to attach click listeners and once
 * to build mListTv in the fixed order on, off, auto, intelligent.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class LightControlFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private LightControlFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View backIvView;
  private View backIvRightView;
  private View switchOnView;
  private View switchOffView;
  private View autoView;
  private View intelligentView;

  public LightControlFragment_ViewBinding(final LightControlFragment target, View source) {
    this.target = target;

    target.mLightControlNSV = Utils.findRequiredViewAsType(source, R.id.light_control_nsl, "field 'mLightControlNSV'", NestedScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.light_control_back_iv, "field 'mLightControlBackIv' and method 'onBackClicked'");
    target.mLightControlBackIv = Utils.castView(view, R.id.light_control_back_iv, "field 'mLightControlBackIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
    // fast double tap reaches onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_control_back_iv_right, "field 'mLightControlBackIvRight' and method 'onBackClicked'");
    target.mLightControlBackIvRight = Utils.castView(view, R.id.light_control_back_iv_right, "field 'mLightControlBackIvRight'", ImageView.class);
    backIvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mLightControlTitleTv = Utils.findRequiredViewAsType(source, R.id.light_control_title_tv, "field 'mLightControlTitleTv'", TextView.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_num_tv, "field 'mProgressTv'", TextView.class);
    target.mLightProgressBar = Utils.findRequiredViewAsType(source, R.id.light_progress_bar, "field 'mLightProgressBar'", SeekBar.class);
    target.mLightBottomFl = Utils.findRequiredViewAsType(source, R.id.light_control_bottom_fl, "field 'mLightBottomFl'", FrameLayout.class);
    target.mLightControlBrightTv = Utils.findRequiredViewAsType(source, R.id.light_control_bright_tv, "field 'mLightControlBrightTv'", TextView.class);
    // The message names only the method, because the fragment reaches these buttons through the
    // mListTv list built below.
    view = Utils.findRequiredView(source, R.id.light_control_switch_on, "method 'onLightClicked'");
    switchOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_control_switch_off, "method 'onLightClicked'");
    switchOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_control_auto, "method 'onLightClicked'");
    autoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_control_intelligent, "method 'onLightClicked'");
    intelligentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClicked(p0);
      }
    });
    // listFilteringNull drops null entries, but every lookup here is required, so the list always
    // has four entries in this order, which the fragment's index-based code depends on.
    target.mListTv = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.light_control_switch_on, "field 'mListTv'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.light_control_switch_off, "field 'mListTv'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.light_control_auto, "field 'mListTv'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.light_control_intelligent, "field 'mListTv'", TextView.class));
  }

  @Override
  public void unbind() {
    LightControlFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightControlNSV = null;
    target.mLightControlBackIv = null;
    target.mLightControlBackIvRight = null;
    target.mLineView = null;
    target.mLightControlTitleTv = null;
    target.mProgressTv = null;
    target.mLightProgressBar = null;
    target.mLightBottomFl = null;
    target.mLightControlBrightTv = null;
    target.mListTv = null;

    // Listeners are removed from the stored views so they no longer reference the fragment.
    backIvView.setOnClickListener(null);
    backIvView = null;
    backIvRightView.setOnClickListener(null);
    backIvRightView = null;
    switchOnView.setOnClickListener(null);
    switchOnView = null;
    switchOffView.setOnClickListener(null);
    switchOffView = null;
    autoView.setOnClickListener(null);
    autoView = null;
    intelligentView.setOnClickListener(null);
    intelligentView = null;
  }
}
