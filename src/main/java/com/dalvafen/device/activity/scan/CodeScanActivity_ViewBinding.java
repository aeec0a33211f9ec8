/*
 * Wires a CodeScanActivity's view fields and click handlers to views found under a root view, on
 * top of what CaptureActivity_ViewBinding binds, and releases them again in unbind. The
 * two-argument constructor lets the base bind first, then looks up each id and assigns the typed
 * view to the activity. The album, manual-entry and light rows also get listeners that call back
 * into the activity. Views that carry listeners are kept in fields so unbind can detach them, and
 * unbind may run only once per binding because a second call throws.
 */
package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.zxing.android.CaptureActivity_ViewBinding;

public class CodeScanActivity_ViewBinding extends CaptureActivity_ViewBinding {
  /**
   * Set to null by unbind, and that null is what marks the binding as already released.
   */
  private CodeScanActivity target;

  /**
   * Album row, kept only so unbind can remove its click listener; the next two view fields do the
   * same for the manual-entry and light rows.
   */
  private View view2131428291;

  private View view2131426886;

  private View view2131426496;

  public CodeScanActivity_ViewBinding(CodeScanActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public CodeScanActivity_ViewBinding(final CodeScanActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    // The album row is both stored and clickable, so it is fetched once untyped, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.album_ll, "field 'mAlbumLl' and method 'onAlbumClicked'");
    target.mAlbumLl = Utils.castView(view, R.id.album_ll, "field 'mAlbumLl'", LinearLayout.class);
    view2131428291 = view;
    // The debouncing listener drops further clicks until the main thread has moved past the
    // current one, so a fast double tap calls onAlbumClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked();
      }
    });
    target.mAlbumTv = Utils.findRequiredViewAsType(source, R.id.album_tv, "field 'mAlbumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_manual_ll, "field 'mAddManualLl' and method 'onManualClicked'");
    target.mAddManualLl = Utils.castView(view, R.id.add_manual_ll, "field 'mAddManualLl'", LinearLayout.class);
    view2131426886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualClicked();
      }
    });
    target.mAddManualTv = Utils.findRequiredViewAsType(source, R.id.add_manual_tv, "field 'mAddManualTv'", TextView.class);
    // The scroll container, light row and light icon are optional lookups, so their fields stay
    // null when the layout lacks those ids instead of failing.
    target.mContainerNsv = Utils.findOptionalViewAsType(source, R.id.container_nsv, "field 'mContainerNsv'", NestedScrollView.class);
    target.mLightLl = Utils.findOptionalViewAsType(source, R.id.light_ll, "field 'mLightLl'", LinearLayout.class);
    target.mLightIv = Utils.findOptionalViewAsType(source, R.id.flashlight_iv, "field 'mLightIv'", ImageView.class);
    // The light row gets its click handler from a separate lookup.
    view = Utils.findRequiredView(source, R.id.light_ll, "method 'onLightClicked'");
    // mLightLl was looked up as optional, but the required lookup just above throws when light_ll
    // is missing, so the layout must still contain it.
    view2131426496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CodeScanActivity target = this.target;
    // Guards against a second unbind, and the target is cleared before the fields so that a
    // re-entrant call fails too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mPromptTv = null;
    target.mAlbumLl = null;
    target.mAlbumTv = null;
    target.mAddManualLl = null;
    target.mAddManualTv = null;
    target.mContainerNsv = null;
    target.mLightLl = null;
    target.mLightIv = null;

    // Detaching the listeners means the views no longer reach the activity through the anonymous
    // callbacks.
    view2131428291.setOnClickListener(null);
    view2131428291 = null;
    view2131426886.setOnClickListener(null);
    view2131426886 = null;
    view2131426496.setOnClickListener(null);
    view2131426496 = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
