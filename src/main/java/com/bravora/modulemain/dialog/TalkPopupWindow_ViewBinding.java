/*
 * Fills TalkPopupWindow's frame and image fields from the given source view, and unbind nulls them
 * again; a second unbind throws, because target is cleared on the first.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks TalkPopupWindow declares.
 */
public class TalkPopupWindow_ViewBinding implements Unbinder {
  private TalkPopupWindow target;

  public TalkPopupWindow_ViewBinding(final TalkPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when source holds no view with this id or the view is of
    // another type, so the popup's layout must contain both ids.
    target.mDisplayTalkFl = Utils.findRequiredViewAsType(source, R.id.display_talk_fl, "field 'mDisplayTalkFl'", FrameLayout.class);
    target.mDisplayTalkIv = Utils.findRequiredViewAsType(source, R.id.display_talk_iv, "field 'mDisplayTalkIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    TalkPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDisplayTalkFl = null;
    target.mDisplayTalkIv = null;
  }
}
