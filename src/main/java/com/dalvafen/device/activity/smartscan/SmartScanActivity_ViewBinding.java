/*
 * Looks up SmartScanActivity's views under a layout root, assigns them to the activity's fields
 * and routes clicks on four of them to handler methods, each of which receives the clicked view.
 * Views with listeners are also held in fields, so unbind can clear the activity's fields and
 * detach those listeners, and it does this only once.
 */
package com.dalvafen.device.activity.smartscan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.tencent.scanlib.ui.ScanCodeDetectView;

public class SmartScanActivity_ViewBinding implements Unbinder {
  private SmartScanActivity target;

  private View viewOnlineService;

  private View viewFlashLight;

  private View viewAlbum;

  private View viewNotFound;

  /**
   * Convenience form for an activity: the decor view of its window is the search root.
   */
  public SmartScanActivity_ViewBinding(SmartScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartScanActivity_ViewBinding(final SmartScanActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout missing any of these ids throws at bind time with
    // the quoted description. ScanCodeDetectView comes from the scan library imported above.
    target.mScanCodeView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mScanCodeView'", ScanCodeDetectView.class);
    target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
    target.mScanMarkFl = Utils.findRequiredViewAsType(source, R.id.scan_mark_fl, "field 'mScanMarkFl'", FrameLayout.class);
    target.mScanLineIv = Utils.findRequiredViewAsType(source, R.id.scan_line_iv, "field 'mScanLineIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    // The view is kept both as a field and in viewOnlineService so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_online_service, "field 'mOnlineServiceTv' and method 'onService'");
    target.mOnlineServiceTv = Utils.castView(view, R.id.tv_online_service, "field 'mOnlineServiceTv'", TextView.class);
    viewOnlineService = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, then passes
    // the clicked view to onService.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onService(v);
      }
    });
    target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    target.mPromptIv = Utils.findRequiredViewAsType(source, R.id.prompt_iv, "field 'mPromptIv'", ImageView.class);
    // The flash light and album views follow the same pattern: each bound view is also stored for
    // unbinding, and each click is forwarded with its view.
    view = Utils.findRequiredView(source, R.id.flash_light_iv, "field 'mFlashLightIv' and method 'OnFlashLight'");
    target.mFlashLightIv = Utils.castView(view, R.id.flash_light_iv, "field 'mFlashLightIv'", ImageView.class);
    viewFlashLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnFlashLight(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_iv, "field 'mAlbumIv' and method 'OnAlbum'");
    target.mAlbumIv = Utils.castView(view, R.id.album_iv, "field 'mAlbumIv'", ImageView.class);
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnAlbum(v);
      }
    });
    // onQRCodeNotFound receives the clicked text view as v.
    view = Utils.findRequiredView(source, R.id.not_found_tv, "field 'mNotFoundTv' and method 'onQRCodeNotFound'");
    target.mNotFoundTv = Utils.castView(view, R.id.not_found_tv, "field 'mNotFoundTv'", TextView.class);
    viewNotFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQRCodeNotFound(v);
      }
    });
    // The long-time tips text is only looked up and gets no listener, so unbind has nothing to
    // detach for it.
    target.mLongTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.long_time_tips_tv, "field 'mLongTimeTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SmartScanActivity target = this.target;
    // Guards against unbinding twice: after the first call target is null, and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views once unbound.
    target.mScanCodeView = null;
    target.mCommonTitleBgFl = null;
    target.mScanMarkFl = null;
    target.mScanLineIv = null;
    target.mPromptTv = null;
    target.mOnlineServiceTv = null;
    target.mPromptLl = null;
    target.mPromptIv = null;
    target.mFlashLightIv = null;
    target.mAlbumIv = null;
    target.mNotFoundTv = null;
    target.mLongTimeTipsTv = null;

    // Each of the four listeners holds the activity, so detaching them stops the views from
    // pointing back to it.
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
    viewFlashLight.setOnClickListener(null);
    viewFlashLight = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewNotFound.setOnClickListener(null);
    viewNotFound = null;
  }
}
