/*
 * Looks up the step layouts, QR image, bind and cloud rows, step labels and bottom button of
 * BindWeChatActivity inside a source view and stores them into the activity's fields. It also
 * routes taps on the bottom button to the activity's onClick. Construction does all the lookups up
 * front. unbind reverses them by nulling every field and detaching the click listener, so the
 * activity holds no views afterwards.
 */
package com.bravora.modulemain.activity.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;

public class BindWeChatActivity_ViewBinding implements Unbinder {
  private BindWeChatActivity target;

  /**
   * Kept separately from target.mBtnBottom because unbind nulls the activity field first and still
   * needs this reference to remove the click listener.
   */
  private View mBtnBottomView;

  /**
   * Binds against the window's decor view, so every id below must be present somewhere in the
   * activity's content. A missing id makes the findRequired lookups throw instead of leaving a
   * null field.
   */
  public BindWeChatActivity_ViewBinding(BindWeChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindWeChatActivity_ViewBinding(final BindWeChatActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutFirstStep = Utils.findRequiredViewAsType(source, R.id.layout_first_step, "field 'mLayoutFirstStep'", LinearLayout.class);
    target.mLayoutSecondStep = Utils.findRequiredViewAsType(source, R.id.layout_second_step, "field 'mLayoutSecondStep'", LinearLayout.class);
    target.mLayoutThirdStep = Utils.findRequiredViewAsType(source, R.id.layout_third_step, "field 'mLayoutThirdStep'", LinearLayout.class);
    target.mImgQr = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'mImgQr'", ImageView.class);
    target.mQrDesc = Utils.findRequiredViewAsType(source, R.id.qr_desc, "field 'mQrDesc'", TextView.class);
    target.mLayoutUnBind = Utils.findRequiredViewAsType(source, R.id.layout_un_bind, "field 'mLayoutUnBind'", LinearLayout.class);
    target.mBindIcon = Utils.findRequiredViewAsType(source, R.id.bind_icon, "field 'mBindIcon'", MultiShapeView.class);
    target.mBindName = Utils.findRequiredViewAsType(source, R.id.bind_name, "field 'mBindName'", TextView.class);
    target.mCloudIcon = Utils.findRequiredViewAsType(source, R.id.cloud_icon, "field 'mCloudIcon'", MultiShapeView.class);
    target.mCloudName = Utils.findRequiredViewAsType(source, R.id.cloud_name, "field 'mCloudName'", TextView.class);
    target.mCloudDec = Utils.findRequiredViewAsType(source, R.id.cloud_dec, "field 'mCloudDec'", TextView.class);
    target.mLayoutBinded = Utils.findRequiredViewAsType(source, R.id.layout_binded, "field 'mLayoutBinded'", LinearLayout.class);
    target.mTvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mTvFirst'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    target.mTvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'mTvThird'", TextView.class);
    // Found as a plain View first so the same reference can be both cast into the TextView field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'mBtnBottom' and method 'onClick'");
    target.mBtnBottom = Utils.castView(view, R.id.btn_bottom, "field 'mBtnBottom'", TextView.class);
    mBtnBottomView = view;
    // DebouncingOnClickListener debounces rapid repeated taps, so a quick double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindWeChatActivity target = this.target;
    // Clearing this.target before nulling the fields makes a second unbind call fail fast instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutFirstStep = null;
    target.mLayoutSecondStep = null;
    target.mLayoutThirdStep = null;
    target.mImgQr = null;
    target.mQrDesc = null;
    target.mLayoutUnBind = null;
    target.mBindIcon = null;
    target.mBindName = null;
    target.mCloudIcon = null;
    target.mCloudName = null;
    target.mCloudDec = null;
    target.mLayoutBinded = null;
    target.mTvFirst = null;
    target.mTvSecond = null;
    target.mTvThird = null;
    target.mBtnBottom = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, which it
    // captured through the final target parameter.
    mBtnBottomView.setOnClickListener(null);
    mBtnBottomView = null;
  }
}
