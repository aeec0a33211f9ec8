/*
 * Binds the views of a preset-control layout onto the fields of a PTZPresetFragment, sends clicks
 * on four of those views to the fragment's handler methods, and undoes all of this in unbind. The
 * constructor looks up each view by resource ID inside the given source view. A missing view, or
 * one of the wrong type, fails the binding. It also keeps its own references to the four clickable
 * views so their listeners can be removed later. unbind may run only once per binding; a second
 * call throws because target has already been cleared.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PTZPresetFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private PTZPresetFragment target;

  /**
   * Kept here, apart from the fragment's field, so unbind can still detach the listener after that
   * field is nulled.
   */
  private View presetDeleteView;

  private View presetSettingView;

  private View presetCallView;

  /**
   * The mode container has no field on the fragment, so this reference is the only handle used to
   * remove its listener.
   */
  private View presetModeView;

  public PTZPresetFragment_ViewBinding(final PTZPresetFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mDisplayPtzPresetModeTv = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_mode_tv, "field 'mDisplayPtzPresetModeTv'", TextView.class);
    target.mCurrentModeTv = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_current_mode_tv, "field 'mCurrentModeTv'", TextView.class);
    target.mDisplayPtzPresetModeIv = Utils.findRequiredViewAsType(source, R.id.display_ptz_preset_mode_iv, "field 'mDisplayPtzPresetModeIv'", ImageView.class);
    target.mDisplayPtzConvenientPresetNumEdt = Utils.findRequiredViewAsType(source, R.id.display_ptz_convenient_preset_num_edt, "field 'mDisplayPtzConvenientPresetNumEdt'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks the type, and
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.display_ptz_convenient_preset_delete_tv, "field 'mDisplayPtzConvenientPresetDeleteTv' and method 'onConvenientDeleteClicked'");
    target.mDisplayPtzConvenientPresetDeleteTv = Utils.castView(view, R.id.display_ptz_convenient_preset_delete_tv, "field 'mDisplayPtzConvenientPresetDeleteTv'", TextView.class);
    presetDeleteView = view;
    // The debouncing listener suppresses repeat clicks arriving in quick succession, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConvenientDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_ptz_convenient_preset_setting_tv, "field 'mDisplayPtzConvenientPresetSettingTv' and method 'onConvenientSettingClicked'");
    target.mDisplayPtzConvenientPresetSettingTv = Utils.castView(view, R.id.display_ptz_convenient_preset_setting_tv, "field 'mDisplayPtzConvenientPresetSettingTv'", TextView.class);
    presetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConvenientSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_ptz_convenient_preset_call_tv, "field 'mDisplayPtzConvenientPresetCallTv' and method 'onConvenientCallClicked'");
    target.mDisplayPtzConvenientPresetCallTv = Utils.castView(view, R.id.display_ptz_convenient_preset_call_tv, "field 'mDisplayPtzConvenientPresetCallTv'", TextView.class);
    presetCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConvenientCallClicked();
      }
    });
    target.mDisplayPtzConvenientPresetSv = Utils.findRequiredViewAsType(source, R.id.display_ptz_convenient_preset_sv, "field 'mDisplayPtzConvenientPresetSv'", ScrollView.class);
    target.mDisplayPtzNormalPresetRv = Utils.findRequiredViewAsType(source, R.id.display_ptz_normal_preset_rv, "field 'mDisplayPtzNormalPresetRv'", JARecyclerView.class);
    // Bound as a plain View, so no type check is applied.
    target.mDivider = Utils.findRequiredView(source, R.id.display_ptz_divider, "field 'mDivider'");
    // Used only as a click target; the view is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.display_ptz_preset_mode_fl, "method 'onModeClicked'");
    presetModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onModeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PTZPresetFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be freed while the fragment
    // itself stays alive.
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

    // Each anonymous listener holds the fragment, so removing the listeners breaks the path from
    // the views back to it.
    presetDeleteView.setOnClickListener(null);
    presetDeleteView = null;
    presetSettingView.setOnClickListener(null);
    presetSettingView = null;
    presetCallView.setOnClickListener(null);
    presetCallView = null;
    presetModeView.setOnClickListener(null);
    presetModeView = null;
  }
}
