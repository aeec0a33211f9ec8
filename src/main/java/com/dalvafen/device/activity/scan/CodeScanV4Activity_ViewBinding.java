/*
 * Adds CodeScanV4Activity's extra title-bar views and a second album click handler on top of every
 * binding that CodeScanV2Activity_ViewBinding sets up. The constructor first lets the parent bind
 * all of its views, then binds its own. Unbind clears this class's fields and listener before
 * delegating, so the parent's views are released last.
 */
package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class CodeScanV4Activity_ViewBinding extends CodeScanV2Activity_ViewBinding {
  /**
   * Kept apart from the parent's private target field, so each class checks and clears its own
   * reference in unbind.
   */
  private CodeScanV4Activity target;

  private View view2131424800;

  public CodeScanV4Activity_ViewBinding(CodeScanV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeScanV4Activity_ViewBinding(final CodeScanV4Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
    target.mLongTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.long_time_tips_tv, "field 'mLongTimeTipsTv'", TextView.class);
    // The right-hand title frame is the click target for onAlbumClicked2, an entry point separate
    // from the album row that the parent binds.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'commonTitleRightfl' and method 'onAlbumClicked2'");
    target.commonTitleRightfl = Utils.castView(view, R.id.common_title_right2_fl, "field 'commonTitleRightfl'", FrameLayout.class);
    view2131424800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked2();
      }
    });
    target.commonTitleRightIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'commonTitleRightIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CodeScanV4Activity target = this.target;
    // A second unbind throws here, before the parent is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBgFl = null;
    target.mLongTimeTipsTv = null;
    target.commonTitleRightfl = null;
    target.commonTitleRightIv = null;

    view2131424800.setOnClickListener(null);
    view2131424800 = null;

    super.unbind();
  }
}
