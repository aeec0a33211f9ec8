/*
 * Connects AddDeviceTypeFengKangActivity's bound fields to views found under a root view, which is
 * the window's decor view when only the activity is given. It routes clicks on the four option
 * views to the activity's onClick through debouncing listeners. It keeps those four views so that
 * unbind can detach their listeners. unbind nulls every bound field and may be called only once.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceTypeFengKangActivity_ViewBinding implements Unbinder {
  private AddDeviceTypeFengKangActivity target;

  /**
   * Kept only so that unbind can remove the listener from this view.
   */
  private View view7f0b02b5;

  private View view7f0b036d;

  private View view7f0b037d;

  private View view7f0b0379;

  public AddDeviceTypeFengKangActivity_ViewBinding(AddDeviceTypeFengKangActivity target) {
    // The decor view holds the activity's content only after setContentView, so this constructor
    // must not run before the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceTypeFengKangActivity_ViewBinding(final AddDeviceTypeFengKangActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    // Clickable views are looked up untyped first so the listener can be attached to the same
    // instance that is then cast for the field.
    view = Utils.findRequiredView(source, R.id.scan_iv, "field 'mScanIv' and method 'onClick'");
    target.mScanIv = Utils.castView(view, R.id.scan_iv, "field 'mScanIv'", ImageView.class);
    view7f0b02b5 = view;
    // The debouncing listener drops further clicks that arrive before the first has been handled,
    // so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mTypeApIv = Utils.findRequiredViewAsType(source, R.id.type_ap_iv, "field 'mTypeApIv'", ImageView.class);
    target.mTypeApTv = Utils.findRequiredViewAsType(source, R.id.type_ap_tv, "field 'mTypeApTv'", TextView.class);
    target.mDescriptionApTv = Utils.findRequiredViewAsType(source, R.id.description_ap_tv, "field 'mDescriptionApTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_ap, "field 'mTypeAp' and method 'onClick'");
    target.mTypeAp = Utils.castView(view, R.id.type_ap, "field 'mTypeAp'", LinearLayout.class);
    view7f0b036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTypeNetTwineIv = Utils.findRequiredViewAsType(source, R.id.type_net_twine_iv, "field 'mTypeNetTwineIv'", ImageView.class);
    target.mTypeWiremodeTv = Utils.findRequiredViewAsType(source, R.id.type_wiremode_tv, "field 'mTypeWiremodeTv'", TextView.class);
    target.mDescriptionWiremodeTv = Utils.findRequiredViewAsType(source, R.id.description_wiremode_tv, "field 'mDescriptionWiremodeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_wiremode, "field 'mTypeWiremode' and method 'onClick'");
    target.mTypeWiremode = Utils.castView(view, R.id.type_wiremode, "field 'mTypeWiremode'", LinearLayout.class);
    view7f0b037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTypeSingleIv = Utils.findRequiredViewAsType(source, R.id.type_single_iv, "field 'mTypeSingleIv'", ImageView.class);
    target.mTypeSingleTv = Utils.findRequiredViewAsType(source, R.id.type_single_tv, "field 'mTypeSingleTv'", TextView.class);
    target.mDescriptionSingleTv = Utils.findRequiredViewAsType(source, R.id.description_single_tv, "field 'mDescriptionSingleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_single_mode, "field 'mTypeSingleMode' and method 'onClick'");
    target.mTypeSingleMode = Utils.castView(view, R.id.type_single_mode, "field 'mTypeSingleMode'", LinearLayout.class);
    view7f0b0379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceTypeFengKangActivity target = this.target;
    // A second unbind finds target null and throws, which guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mScanIv = null;
    target.mTvScan = null;
    target.mTypeApIv = null;
    target.mTypeApTv = null;
    target.mDescriptionApTv = null;
    target.mTypeAp = null;
    target.mTypeNetTwineIv = null;
    target.mTypeWiremodeTv = null;
    target.mDescriptionWiremodeTv = null;
    target.mTypeWiremode = null;
    target.mTypeSingleIv = null;
    target.mTypeSingleTv = null;
    target.mDescriptionSingleTv = null;
    target.mTypeSingleMode = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    view7f0b02b5.setOnClickListener(null);
    view7f0b02b5 = null;
    view7f0b036d.setOnClickListener(null);
    view7f0b036d = null;
    view7f0b037d.setOnClickListener(null);
    view7f0b037d = null;
    view7f0b0379.setOnClickListener(null);
    view7f0b0379 = null;
  }
}
