/*
 * Binds the hint activity's view fields and the confirm button's click and touch handlers under a
 * root view, and removes them on unbind. The constructor looks up each required view by id and
 * casts it, and keeps the confirm button so both of its listeners can be cleared later. Clicks go
 * through a debouncing listener to OnClickOk, and raw touch events are forwarded to onButtonTouch.
 * unbind nulls the activity's fields and detaches both listeners; a second call throws.
 */
package com.dalvafen.device.activity.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceHintActivity_ViewBinding implements Unbinder {
  private AddDeviceHintActivity target;

  private View view2131427901;

  @UiThread
  public AddDeviceHintActivity_ViewBinding(AddDeviceHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceHintActivity_ViewBinding(final AddDeviceHintActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mResetIv = Utils.findRequiredViewAsType(source, R.id.reset_iv, "field 'mResetIv'", ImageView.class);
    target.mHintTxtLl = Utils.findRequiredViewAsType(source, R.id.hint_txt_ll, "field 'mHintTxtLl'", LinearLayout.class);
    // One lookup serves the field, the click handler and the touch handler, since all three use
    // the same button.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn', method 'OnClickOk', and method 'onButtonTouch'");
    target.mOkBtn = Utils.castView(view, R.id.ok_btn, "field 'mOkBtn'", Button.class);
    view2131427901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickOk(p0);
      }
    });
    // The touch listener returns onButtonTouch's result. Because that result is false, the event
    // still reaches the button's own touch handling and so its click listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onButtonTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceHintActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mResetIv = null;
    target.mHintTxtLl = null;
    target.mOkBtn = null;

    view2131427901.setOnClickListener(null);
    // Both listeners are removed so the button no longer refers back to the activity.
    view2131427901.setOnTouchListener(null);
    view2131427901 = null;
  }
}
