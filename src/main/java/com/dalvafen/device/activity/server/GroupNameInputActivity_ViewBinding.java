/*
 * Connects GroupNameInputActivity to its layout. The constructor finds each required view under
 * the source view (the window's decor view by default) and fills the activity's fields. It also
 * attaches debouncing click listeners: onCompleteClicked for the title's right frame,
 * onGroupManageClicked for the group manager row and onClearClicked for the clear icon. unbind
 * nulls every field, removes the three listeners and may run only once; a second call throws
 * IllegalStateException.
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

public class GroupNameInputActivity_ViewBinding implements Unbinder {
  private GroupNameInputActivity target;

  /**
   * Each of these three views is kept so unbind can remove the click listener set on it.
   */
  private View view3075;

  private View view2eea;

  private View view9ed;

  public GroupNameInputActivity_ViewBinding(GroupNameInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupNameInputActivity_ViewBinding(final GroupNameInputActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // Views that also take a click are found as plain views first and then cast to the field type,
    // so the same view can receive its listener.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onCompleteClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    view3075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mGroupNameEdt = Utils.findRequiredViewAsType(source, R.id.group_name_edt, "field 'mGroupNameEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.group_manager_ll, "field 'mGroupManagerLl' and method 'onGroupManageClicked'");
    target.mGroupManagerLl = Utils.castView(view, R.id.group_manager_ll, "field 'mGroupManagerLl'", LinearLayout.class);
    view2eea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupManageClicked();
      }
    });
    target.mGroupManagerTv = Utils.findRequiredViewAsType(source, R.id.group_manager_tv, "field 'mGroupManagerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'mClearIv' and method 'onClearClicked'");
    target.mClearIv = Utils.castView(view, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
    view9ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupNameInputActivity target = this.target;
    // target becomes null on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity keeps no view references after unbinding.
    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mPromptTv = null;
    target.mGroupNameEdt = null;
    target.mGroupManagerLl = null;
    target.mGroupManagerTv = null;
    target.mClearIv = null;

    // Listeners are removed so these views no longer call back into the activity.
    view3075.setOnClickListener(null);
    view3075 = null;
    view2eea.setOnClickListener(null);
    view2eea = null;
    view9ed.setOnClickListener(null);
    view9ed = null;
  }
}
