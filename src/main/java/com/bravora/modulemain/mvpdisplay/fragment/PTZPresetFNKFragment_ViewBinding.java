/*
 * Binds a PTZPresetFNKFragment to its layout. Twelve views go into fragment fields, and five views
 * get debounced click listeners that call the fragment's delete, setting, call, back and mode
 * handlers. The constructor performs every lookup and listener setup in one pass over source.
 * unbind reverses it by nulling the fields and detaching the listener from each view kept here.
 * unbind is valid once per binding and throws if called again.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PTZPresetFNKFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the single unbind call.
   */
  private PTZPresetFNKFragment target;

  /**
   * Each of these five views carries one click listener and is stored only so unbind can remove
   * it.
   */
  private View view7f0b04d3;

  private View view7f0b04d5;

  private View view7f0b04d2;

  private View view7f0b0db5;

  private View view7f0b04e8;

  /**
   * A missing id or a view of the wrong class throws IllegalStateException from Utils with the
   * quoted description, ending the binding midway.
   */
  public PTZPresetFNKFragment_ViewBinding(final PTZPresetFNKFragment target, View source) {
    this.target = target;

    View view;
    target.mDisplayPtzPresetRootLl = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_root_ll, "field 'mDisplayPtzPresetRootLl'", LinearLayout.class);
    target.mDisplayPtzPresetTitleTv = Utils.findRequiredViewAsType(source, R.id.ptz_preset_title_tv, "field 'mDisplayPtzPresetTitleTv'", TextView.class);
    target.mDisplayPtzPresetModeTv = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_mode_tv, "field 'mDisplayPtzPresetModeTv'", TextView.class);
    target.mCurrentModeTv = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_current_mode_tv, "field 'mCurrentModeTv'", TextView.class);
    target.mDisplayPtzPresetModeIv = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_mode_iv, "field 'mDisplayPtzPresetModeIv'", ImageView.class);
    target.mDisplayPtzConvenientPresetNumEdt = Utils.findRequiredViewAsType(source, R.id.display_ptz_convenient_preset_num_edt, "field 'mDisplayPtzConvenientPresetNumEdt'", EditText.class);
    // Delete, setting and call are each both a field and a click source, so the fetched View is
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.display_ptz_convenient_preset_delete_tv, "field 'mDisplayPtzConvenientPresetDeleteTv' and method 'onConvenientDeleteClicked'");
    target.mDisplayPtzConvenientPresetDeleteTv = Utils.castView(view, R.id.display_ptz_convenient_preset_delete_tv, "field 'mDisplayPtzConvenientPresetDeleteTv'", TextView.class);
    view7f0b04d3 = view;
    // Debounced: further clicks are ignored until the posted re-enable runs on the main thread, so
    // a quick double tap triggers onConvenientDeleteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConvenientDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_ptz_convenient_preset_setting_tv, "field 'mDisplayPtzConvenientPresetSettingTv' and method 'onConvenientSettingClicked'");
    target.mDisplayPtzConvenientPresetSettingTv = Utils.castView(view, R.id.display_ptz_convenient_preset_setting_tv, "field 'mDisplayPtzConvenientPresetSettingTv'", TextView.class);
    view7f0b04d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConvenientSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_ptz_convenient_preset_call_tv, "field 'mDisplayPtzConvenientPresetCallTv' and method 'onConvenientCallClicked'");
    target.mDisplayPtzConvenientPresetCallTv = Utils.castView(view, R.id.display_ptz_convenient_preset_call_tv, "field 'mDisplayPtzConvenientPresetCallTv'", TextView.class);
    view7f0b04d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConvenientCallClicked();
      }
    });
    target.mDisplayPtzConvenientPresetSv = Utils.findRequiredViewAsType(source, R.id.display_ptz_convenient_preset_sv, "field 'mDisplayPtzConvenientPresetSv'", ScrollView.class);
    target.mDisplayPtzNormalPresetRv = Utils.findRequiredViewAsType(source, R.id.display_ptz_normal_preset_rv, "field 'mDisplayPtzNormalPresetRv'", JARecyclerView.class);
    // mDivider is kept as a plain View with no cast, so any view type carrying this id is
    // accepted.
    target.mDivider = Utils.findRequiredView(source, R.id.display_ptz_divider, "field 'mDivider'");
    // The back and mode views are bound only for their click handlers; the fragment has no field
    // for either one.
    view = Utils.findRequiredView(source, R.id.ptz_preset_back_iv_right, "method 'onBackClicked'");
    view7f0b0db5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_ptz_preset_mode_fl, "method 'onModeClicked'");
    view7f0b04e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PTZPresetFNKFragment target = this.target;
    // A second unbind throws here instead of reaching the listener views, which the first call
    // left null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's references lets the old view tree be released while the fragment
    // object itself lives on.
    target.mDisplayPtzPresetRootLl = null;
    target.mDisplayPtzPresetTitleTv = null;
    target.mDisplayPtzPresetModeTv = null;
    target.mCurrentModeTv = null;
    target.mDisplayPtzPresetModeIv = null;
    target.mDisplayPtzConvenientPresetNumEdt = null;
    target.mDisplayPtzConvenientPresetDeleteTv = null;
    target.mDisplayPtzConvenientPresetSettingTv = null;
    target.mDisplayPtzConvenientPresetCallTv = null;
    target.mDisplayPtzConvenientPresetSv = null;
    target.mDisplayPtzNormalPresetRv = null;
    target.mDivider = null;

    // Setting the listener to null removes the anonymous listener, and with it the view's
    // reference to the fragment.
    view7f0b04d3.setOnClickListener(null);
    view7f0b04d3 = null;
    view7f0b04d5.setOnClickListener(null);
    view7f0b04d5 = null;
    view7f0b04d2.setOnClickListener(null);
    view7f0b04d2 = null;
    view7f0b0db5.setOnClickListener(null);
    view7f0b0db5 = null;
    view7f0b04e8.setOnClickListener(null);
    view7f0b04e8 = null;
  }
}
