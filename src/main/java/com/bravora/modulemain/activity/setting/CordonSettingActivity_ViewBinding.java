/*
 * Connects CordonSettingActivity's video surface, grid, mode selectors, area labels, help, reset,
 * select-all and guide views to fields of the activity. It also routes seven tappable views to the
 * activity's handlers. Views that are both fields and click targets are found with one lookup and
 * then cast. Each tappable view is also kept in a view field here, so unbind can remove its
 * listener after clearing the sixteen activity fields; a second unbind throws.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.R;

public class CordonSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null serves as the already-cleared flag.
   */
  private CordonSettingActivity target;

  /**
   * This and the six view fields below each hold one tappable view from construction until unbind,
   * so its listener can be removed.
   */
  private View view2131427595;

  private View view2131427588;

  private View view2131427607;

  private View view2131427612;

  private View view2131427616;

  private View view2131427601;

  private View view2131427620;

  public CordonSettingActivity_ViewBinding(CordonSettingActivity target) {
    // Searches the activity's decor view, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CordonSettingActivity_ViewBinding(final CordonSettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view there is not a JAGLSurfaceView.
    target.mGLVideoDisplay = Utils.findRequiredViewAsType(source, R.id.display_view, "field 'mGLVideoDisplay'", JAGLSurfaceView.class);
    target.mContentViewFl = Utils.findRequiredViewAsType(source, R.id.content_view_fl, "field 'mContentViewFl'", FrameLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", JAGridView.class);
    target.mChangeRectModeTv = Utils.findRequiredViewAsType(source, R.id.change_rect_mode_tv, "field 'mChangeRectModeTv'", TextView.class);
    target.mChangeRectModeIv = Utils.findRequiredViewAsType(source, R.id.change_rect_mode_iv, "field 'mChangeRectModeIv'", ImageView.class);
    target.mChangeLineModeTv = Utils.findRequiredViewAsType(source, R.id.change_line_mode_tv, "field 'mChangeLineModeTv'", TextView.class);
    target.mChangeLineModeIv = Utils.findRequiredViewAsType(source, R.id.change_line_mode_iv, "field 'mChangeLineModeIv'", ImageView.class);
    target.mMotionAreaTv = Utils.findRequiredViewAsType(source, R.id.setting_cordon_motion_area_tv, "field 'mMotionAreaTv'", TextView.class);
    target.mNoMotionAreaTv = Utils.findRequiredViewAsType(source, R.id.setting_cordon_no_motion_area_tv, "field 'mNoMotionAreaTv'", TextView.class);
    // One lookup serves both the field and the listener, and castView then checks the type; the
    // quoted text names both uses in any error.
    view = Utils.findRequiredView(source, R.id.cordon_help_tv, "field 'mCordonHelpTv' and method 'onHelp'");
    target.mCordonHelpTv = Utils.castView(view, R.id.cordon_help_tv, "field 'mCordonHelpTv'", TextView.class);
    view2131427588 = view;
    // Debouncing drops rapid repeat taps before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onHelp gets no view argument because only this view calls it.
        target.onHelp();
      }
    });
    // Reset uses the same sequence as help: find, cast into the field, keep the view here, attach
    // the listener.
    view = Utils.findRequiredView(source, R.id.cordon_reset_region_tv, "field 'mCordonResetTv' and method 'onReset'");
    target.mCordonResetTv = Utils.castView(view, R.id.cordon_reset_region_tv, "field 'mCordonResetTv'", TextView.class);
    view2131427607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
    // The select-all container is a plain field with no listener; only the text view inside it is
    // tappable.
    target.mCordonSelectAllFl = Utils.findRequiredViewAsType(source, R.id.cordon_select_all_region_fl, "field 'mCordonSelectAllFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cordon_select_all_region_tv, "field 'mCordonSelectAllTv' and method 'onSelectAll'");
    target.mCordonSelectAllTv = Utils.castView(view, R.id.cordon_select_all_region_tv, "field 'mCordonSelectAllTv'", TextView.class);
    view2131427612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAll();
      }
    });
    target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'mGuideIv'", ImageView.class);
    // The guide layout is both a field and a click target, so a tap anywhere on it reaches
    // onClickGuide.
    view = Utils.findRequiredView(source, R.id.content_view_guide_rl, "field 'mGuideRl' and method 'onClickGuide'");
    target.mGuideRl = Utils.castView(view, R.id.content_view_guide_rl, "field 'mGuideRl'", RelativeLayout.class);
    view2131427616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuide();
      }
    });
    // Each lookup searches source on its own, so the order of these steps does not change which
    // views are found.
    target.mGuideTipTv = Utils.findRequiredViewAsType(source, R.id.cordon_guide_tip_iv, "field 'mGuideTipTv'", TextView.class);
    // The back area is not stored in the activity, only here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onBack'");
    view2131427595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Both mode containers call the same onChangeMode and pass the clicked view, so the handler
    // receives which container was tapped.
    view = Utils.findRequiredView(source, R.id.change_rect_mode_ll, "method 'onChangeMode'");
    view2131427601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_line_mode_ll, "method 'onChangeMode'");
    view2131427620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CordonSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind throws at the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.mGLVideoDisplay = null;
    target.mContentViewFl = null;
    target.mGridView = null;
    target.mChangeRectModeTv = null;
    target.mChangeRectModeIv = null;
    target.mChangeLineModeTv = null;
    target.mChangeLineModeIv = null;
    target.mMotionAreaTv = null;
    target.mNoMotionAreaTv = null;
    target.mCordonHelpTv = null;
    target.mCordonResetTv = null;
    target.mCordonSelectAllFl = null;
    target.mCordonSelectAllTv = null;
    target.mGuideIv = null;
    target.mGuideRl = null;
    target.mGuideTipTv = null;

    // Each pair removes one listener, releasing the activity captured by that anonymous class; the
    // pairs are independent, so their order does not matter.
    view2131427588.setOnClickListener(null);
    view2131427588 = null;
    view2131427607.setOnClickListener(null);
    view2131427607 = null;
    view2131427612.setOnClickListener(null);
    view2131427612 = null;
    view2131427616.setOnClickListener(null);
    view2131427616 = null;
    view2131427595.setOnClickListener(null);
    view2131427595 = null;
    view2131427601.setOnClickListener(null);
    view2131427601 = null;
    view2131427620.setOnClickListener(null);
    view2131427620 = null;
  }
}
