/*
 * Connects a SetDeviceNameDialog to its layout through ButterKnife. The constructor looks up each
 * annotated view by id and stores it in the dialog's fields. It also routes commit-button clicks
 * to OnClickCommit through a debouncing listener. unbind reverses this once, clearing the fields
 * and the click listener.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.FlowLayout;

public class SetDeviceNameDialog_ViewBinding implements Unbinder {
  private SetDeviceNameDialog target;

  /**
   * Commit button, kept so unbind can detach its click listener.
   */
  private View view1a40;

  public SetDeviceNameDialog_ViewBinding(SetDeviceNameDialog target) {
    // Views are searched from the dialog window's decor view, so setContentView must already have
    // inflated them.
    this(target, target.getWindow().getDecorView());
  }

  public SetDeviceNameDialog_ViewBinding(final SetDeviceNameDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field name in its message, when the id is
    // missing or the view has the wrong type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_subtitle_tv, "field 'mSubTitleTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.device_dialog_name_et, "field 'mNameEt'", EditText.class);
    target.mRecommendTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_recommend_tv, "field 'mRecommendTv'", TextView.class);
    target.mListFl = Utils.findRequiredViewAsType(source, R.id.device_dialog_list_fl, "field 'mListFl'", FlowLayout.class);
    target.mDemoTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_demo_tv, "field 'mDemoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_dialog_commit_btn, "field 'mCommitBtn' and method 'OnClickCommit'");
    target.mCommitBtn = Utils.castView(view, R.id.device_dialog_commit_btn, "field 'mCommitBtn'", Button.class);
    view1a40 = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCommit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetDeviceNameDialog target = this.target;
    // A second call throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mNameEt = null;
    target.mRecommendTv = null;
    target.mListFl = null;
    target.mDemoTv = null;
    target.mCommitBtn = null;

    view1a40.setOnClickListener(null);
    view1a40 = null;
  }
}
