/*
 * Binds the activity's annotated fields to views in the layout and wires the hang-up, talk and
 * voice areas to their click methods. The first constructor binds against the window's decor view,
 * so it runs once the content view is set. Each lookup throws if its view is missing or of the
 * wrong type. unbind() nulls the fields, removes the listeners, and refuses a second call.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.modulemain.R;

public class DoorbellDisplayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets it detect a repeated unbind.
   */
  private DoorbellDisplayActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View hangUpView;
  private View talkView;
  private View voiceView;

  public DoorbellDisplayActivity_ViewBinding(DoorbellDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoorbellDisplayActivity_ViewBinding(final DoorbellDisplayActivity target, View source) {
    this.target = target;

    target.mDisplay = Utils.findRequiredViewAsType(source, R.id.display_view, "field 'mDisplay'", JAGLSurfaceView.class);
    target.mDisplayDoorBellLayoutLl = Utils.findRequiredViewAsType(source, R.id.display_door_bell_ll, "field 'mDisplayDoorBellLayoutLl'", LinearLayout.class);
    target.mTalkIv = Utils.findRequiredViewAsType(source, R.id.display_door_bell_talk_iv, "field 'mTalkIv'", ImageView.class);
    target.mVoiceIv = Utils.findRequiredViewAsType(source, R.id.display_door_bell_voice_iv, "field 'mVoiceIv'", ImageView.class);
    // One lookup serves both the field and the click method, so a missing view's message names
    // both.
    View view = Utils.findRequiredView(source, R.id.display_door_bell_hang_up_iv, "field 'mHandUpIv' and method 'onClickHangUpFl'");
    target.mHandUpIv = Utils.castView(view, R.id.display_door_bell_hang_up_iv, "field 'mHandUpIv'", ImageView.class);
    hangUpView = view;
    // This click listener sits beside the activity's own touch listener on the same view; both run
    // because that touch listener returns false.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHangUpFl(p0);
      }
    });
    target.mTalkingLl = Utils.findRequiredViewAsType(source, R.id.display_door_bell_talking_fl, "field 'mTalkingLl'", FrameLayout.class);
    target.mTalkingTv = Utils.findRequiredViewAsType(source, R.id.display_door_bell_talking_tv, "field 'mTalkingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_door_bell_talk_fl, "field 'mTalkLl' and method 'onClickTalkFl'");
    target.mTalkLl = Utils.castView(view, R.id.display_door_bell_talk_fl, "field 'mTalkLl'", FrameLayout.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTalkFl(p0);
      }
    });
    // The voice area has no field, so this view is reachable only through voiceView.
    view = Utils.findRequiredView(source, R.id.display_door_bell_voice_fl, "method 'onClickVoiceFl'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoiceFl(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoorbellDisplayActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplay = null;
    target.mDisplayDoorBellLayoutLl = null;
    target.mTalkIv = null;
    target.mVoiceIv = null;
    target.mHandUpIv = null;
    target.mTalkingLl = null;
    target.mTalkingTv = null;
    target.mTalkLl = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    talkView.setOnClickListener(null);
    talkView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
