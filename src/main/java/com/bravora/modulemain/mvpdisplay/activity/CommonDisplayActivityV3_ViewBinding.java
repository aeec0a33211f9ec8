/*
 * Binds the live-display screen of CommonDisplayActivityV3: title bar parts, the JAGLSurfaceView
 * display, several frame layouts, a screenshot notice view and a loading layout. Clicks on the
 * settings frame, the screenshot notice and the back frame go to the activity's handlers. Lookups
 * are required, so a layout missing any id, or holding a different class for it, throws during
 * construction. unbind() nulls all fields, then removes the three listeners, and refuses a second
 * call.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.LoadingLayout;

public class CommonDisplayActivityV3_ViewBinding implements Unbinder {
  private CommonDisplayActivityV3 target;

  private View settingsFlClickView;
  private View displayScreenshotSnvClickView;
  private View backFlClickView;

  public CommonDisplayActivityV3_ViewBinding(CommonDisplayActivityV3 target) {
    // Searches from the window's decor view, so it needs the content view set first.
    this(target, target.getWindow().getDecorView());
  }

  public CommonDisplayActivityV3_ViewBinding(final CommonDisplayActivityV3 target, View source) {
    this.target = target;

    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mTitleBackIv'", ImageView.class);
    // The settings frame is stored in mSettingsFl and also forwards taps to onSettingClicked.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mSettingsFl' and method 'onSettingClicked'");
    target.mSettingsFl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mSettingsFl'", FrameLayout.class);
    settingsFlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingClicked(clickedView);
      }
    });
    target.mTitleSettingsIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'mTitleSettingsIv'", ImageView.class);
    target.mDisplayAreaFl = Utils.findRequiredViewAsType(source, R.id.display_area_fl, "field 'mDisplayAreaFl'", FrameLayout.class);
    // The cast requires this id to be a JAGLSurfaceView or a subclass of it; any other view class
    // throws here.
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_view, "field 'mDisplayView'", JAGLSurfaceView.class);
    target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mPlayLiveControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_float_fl, "field 'mPlayLiveControlFloatFl'", FrameLayout.class);
    target.mPlayEventControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_float_fl, "field 'mPlayEventControlFloatFl'", FrameLayout.class);
    // The screenshot notice view is both a field and a click source, so its listener is tracked in
    // displayScreenshotSnvClickView.
    view = Utils.findRequiredView(source, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
    target.mDisplayScreenshotSnv = Utils.castView(view, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv'", ScreenshotNotifyView.class);
    displayScreenshotSnvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onScreenshotClicked takes no argument, so the tapped view is dropped.
        target.onScreenshotClicked();
      }
    });
    target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.play_control_fl, "field 'mPlayControlFl'", FrameLayout.class);
    target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_fl, "field 'mPlayLiveControlFl'", FrameLayout.class);
    target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_fl, "field 'mPlayEventControlFl'", FrameLayout.class);
    target.mLoadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'mLoadingLl'", LoadingLayout.class);
    // This frame gets only a listener and no activity field, so backFlClickView is the binding's
    // only handle to detach it.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onBackClicked'");
    backFlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CommonDisplayActivityV3 target = this.target;
    // target becomes null on the first call, so calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleBackIv = null;
    target.mSettingsFl = null;
    target.mTitleSettingsIv = null;
    target.mDisplayAreaFl = null;
    target.mDisplayView = null;
    target.mDisplayFloatFl = null;
    target.mPlayLiveControlFloatFl = null;
    target.mPlayEventControlFloatFl = null;
    target.mDisplayScreenshotSnv = null;
    target.mPlayControlFl = null;
    target.mPlayLiveControlFl = null;
    target.mPlayEventControlFl = null;
    target.mLoadingLl = null;

    // Listeners are removed after the fields are nulled, using the binding's own view references.
    settingsFlClickView.setOnClickListener(null);
    settingsFlClickView = null;
    displayScreenshotSnvClickView.setOnClickListener(null);
    displayScreenshotSnvClickView = null;
    backFlClickView.setOnClickListener(null);
    backFlClickView = null;
  }
}
