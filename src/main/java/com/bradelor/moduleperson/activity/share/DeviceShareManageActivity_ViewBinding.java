/*
 * Binds a share-management activity's views. Required lookups fill the recycler view, prompt,
 * empty-text and title-bar fields. The title bar's right and left frames forward debounced clicks
 * to onClickEdit and OnClickCancel. unbind may run only once: it nulls every bound field and
 * detaches both listeners, which is why the two saved view fields exist.
 */
package com.bradelor.moduleperson.activity.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class DeviceShareManageActivity_ViewBinding implements Unbinder {
  private DeviceShareManageActivity target;

  private View editFlView;

  private View cancelFlView;

  public DeviceShareManageActivity_ViewBinding(DeviceShareManageActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required lookups throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceShareManageActivity_ViewBinding(final DeviceShareManageActivity target, View source) {
    this.target = target;

    // Reused for both clickable frames; each one is also saved in its own field for unbind.
    View view;
    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_device_recyclerview, "field 'mShareRecyclerView'", JARecyclerView.class);
    target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    // The description string is used only in the error message when the id is missing, and names
    // the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mEditFl' and method 'onClickEdit'");
    target.mEditFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mEditFl'", FrameLayout.class);
    editFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit(p0);
      }
    });
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mEditTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'mCancelFl' and method 'OnClickCancel'");
    target.mCancelFl = Utils.castView(view, R.id.common_title_left_fl, "field 'mCancelFl'", FrameLayout.class);
    cancelFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel(p0);
      }
    });
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'mCancelTv'", TextView.class);
    // The back frame is bound as a field only; no click handler is attached here.
    target.mTitleBarBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mTitleBarBackFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DeviceShareManageActivity target = this.target;
    // Fails fast on a repeat call, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRecyclerView = null;
    target.mPromptLl = null;
    target.mEmptyTv = null;
    target.mEditFl = null;
    target.mEditTv = null;
    target.mCancelFl = null;
    target.mCancelTv = null;
    target.mTitleBarBackFl = null;

    editFlView.setOnClickListener(null);
    editFlView = null;
    cancelFlView.setOnClickListener(null);
    cancelFlView = null;
  }
}
