/*
 * Binds the views of AddQrPairDeviceSuccessActivity under ButterKnife's Unbinder contract. The
 * constructor finds each required view by id in a source view, assigns it to the activity's field,
 * and wires two of the views to click handlers through debouncing listeners. The one-argument
 * constructor uses the window's decor view as the source. unbind reverses all of this and may run
 * only once; a second call throws IllegalStateException.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.FlowLayout;

public class AddQrPairDeviceSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; setting it to null marks the bindings as cleared.
   */
  private AddQrPairDeviceSuccessActivity target;

  /**
   * These two views are kept so that unbind can remove the click listeners set on them.
   */
  private View addToListView;

  private View eyePwdView;

  public AddQrPairDeviceSuccessActivity_ViewBinding(AddQrPairDeviceSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddQrPairDeviceSuccessActivity_ViewBinding(final AddQrPairDeviceSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // the message names the field. A layout change therefore fails here rather than later.
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'mResultTv'", TextView.class);
    target.mSettingNickTv = Utils.findRequiredViewAsType(source, R.id.setting_nick_tv, "field 'mSettingNickTv'", TextView.class);
    target.mNickEdt = Utils.findRequiredViewAsType(source, R.id.nick_edt, "field 'mNickEdt'", EditText.class);
    target.mExampleNickTv = Utils.findRequiredViewAsType(source, R.id.example_nick_tv, "field 'mExampleNickTv'", TextView.class);
    target.mUsualNickFl = Utils.findRequiredViewAsType(source, R.id.usual_nick_fl, "field 'mUsualNickFl'", FlowLayout.class);
    target.mSettingPwdTv = Utils.findRequiredViewAsType(source, R.id.setting_pwd_tv, "field 'mSettingPwdTv'", TextView.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mPwdEdt'", EditText.class);
    target.mPwdTipTv = Utils.findRequiredViewAsType(source, R.id.pwd_tip_tv, "field 'mPwdTipTv'", TextView.class);
    target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'mPwdLayout'", LinearLayout.class);
    // Views with click handlers are first fetched untyped. The same View can then be cast into the
    // field, stored for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.add_to_list_tv, "field 'mAddToListTv' and method 'onAddClicked'");
    target.mAddToListTv = Utils.castView(view, R.id.add_to_list_tv, "field 'mAddToListTv'", TextView.class);
    addToListView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
    // onAddClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.mCommonTitleBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mCommonTitleBackFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.eye_pwd_iv, "field 'mEyePwdIv' and method 'onClickEye'");
    target.mEyePwdIv = Utils.castView(view, R.id.eye_pwd_iv, "field 'mEyePwdIv'", ImageView.class);
    eyePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike onAddClicked, onClickEye receives the clicked view.
        target.onClickEye(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddQrPairDeviceSuccessActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultTv = null;
    target.mSettingNickTv = null;
    target.mNickEdt = null;
    target.mExampleNickTv = null;
    target.mUsualNickFl = null;
    target.mSettingPwdTv = null;
    target.mPwdEdt = null;
    target.mPwdTipTv = null;
    target.mPwdLayout = null;
    target.mAddToListTv = null;
    target.mCommonTitleBackFl = null;
    target.mEyePwdIv = null;

    // Listeners are removed through the stored views, because the matching activity fields are
    // already null at this point.
    addToListView.setOnClickListener(null);
    addToListView = null;
    eyePwdView.setOnClickListener(null);
    eyePwdView = null;
  }
}
