/*
 * Binds CodeScanV2Activity's views and handlers under a root view after
 * CaptureActivity_ViewBinding has bound its own, and undoes that in unbind. Besides the typed view
 * fields, four views get click listeners that call back into the activity: the album row, the
 * manual entry, the not-found text and the light row. The album row also gets a touch listener,
 * and its return value decides whether the touch is consumed. Each view with a listener is held in
 * a field so unbind can detach it, and unbind throws if called twice.
 * CodeScanV4Activity_ViewBinding extends this class and relies on this constructor running first.
 */
package com.dalvafen.device.activity.scan;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.zxing.android.CaptureActivity_ViewBinding;

public class CodeScanV2Activity_ViewBinding extends CaptureActivity_ViewBinding {
  /**
   * Nulled by unbind, and that null state is what makes a second unbind throw.
   */
  private CodeScanV2Activity target;

  private View view2131428291;

  private View view2131426886;

  /**
   * Not-found text view, stored only so unbind can remove its click listener.
   */
  private View view2131428440;

  private View view2131426496;

  public CodeScanV2Activity_ViewBinding(CodeScanV2Activity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CodeScanV2Activity_ViewBinding(final CodeScanV2Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    // One lookup serves the field, the click listener and the touch listener of the album row.
    view = Utils.findRequiredView(source, R.id.album_ll, "field 'mAlbumLl', method 'onAlbumClicked', and method 'onTouchAlbum'");
    target.mAlbumLl = Utils.castView(view, R.id.album_ll, "field 'mAlbumLl'", LinearLayout.class);
    view2131428291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked();
      }
    });
    // The touch listener sees each MotionEvent before the click logic does, and if onTouchAlbum
    // returns true the view never processes that gesture, so onAlbumClicked does not fire for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchAlbum(p1);
      }
    });
    target.mAlbumTv = Utils.findRequiredViewAsType(source, R.id.album_tv, "field 'mAlbumTv'", TextView.class);
    target.mAlbumIv = Utils.findRequiredViewAsType(source, R.id.album_iv, "field 'mAlbumIv'", ImageView.class);
    // Here the flashlight icon is a required lookup, so a layout without flashlight_iv fails when
    // it is bound.
    target.mFlashlightIv = Utils.findRequiredViewAsType(source, R.id.flashlight_iv, "field 'mFlashlightIv'", ImageView.class);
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
    // The not-found text is both a field and the click target for onQRCodeNotFound.
    view = Utils.findRequiredView(source, R.id.not_found_tv, "field 'mNotFoundTv' and method 'onQRCodeNotFound'");
    target.mNotFoundTv = Utils.castView(view, R.id.not_found_tv, "field 'mNotFoundTv'", TextView.class);
    view2131428440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRCodeNotFound();
      }
    });
    target.mLightTv = Utils.findRequiredViewAsType(source, R.id.light_tv, "field 'mLightTv'", TextView.class);
    target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    target.mPromptIv = Utils.findRequiredViewAsType(source, R.id.prompt_iv, "field 'mPromptIv'", ImageView.class);
    // The light row is looked up only for its click handler, and no field receives it.
    view = Utils.findRequiredView(source, R.id.light_ll, "method 'onLightClicked'");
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
    CodeScanV2Activity target = this.target;
    // Fails fast on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mPromptTv = null;
    target.mAlbumLl = null;
    target.mAlbumTv = null;
    target.mAlbumIv = null;
    target.mFlashlightIv = null;
    target.mAddManualLl = null;
    target.mAddManualTv = null;
    target.mNotFoundTv = null;
    target.mLightTv = null;
    target.mPromptLl = null;
    target.mPromptIv = null;

    view2131428291.setOnClickListener(null);
    // The album row is the only view here with a touch listener, so both of its listeners are
    // removed.
    view2131428291.setOnTouchListener(null);
    view2131428291 = null;
    view2131426886.setOnClickListener(null);
    view2131426886 = null;
    view2131428440.setOnClickListener(null);
    view2131428440 = null;
    view2131426496.setOnClickListener(null);
    view2131426496 = null;

    // Base fields are released after this class has cleared its own.
    super.unbind();
  }
}
