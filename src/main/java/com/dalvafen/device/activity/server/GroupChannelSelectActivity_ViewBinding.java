/*
 * Connects GroupChannelSelectActivity to its layout. The constructor looks up each required view
 * under the source view (the window's decor view by default), stores it in the activity's fields,
 * and routes clicks on the title's right frame through a debouncing listener to onNextClicked.
 * unbind clears those fields and the listener and may be called once; a second call throws
 * IllegalStateException.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class GroupChannelSelectActivity_ViewBinding implements Unbinder {
  private GroupChannelSelectActivity target;

  /**
   * Kept so unbind can detach the click listener from the right title frame.
   */
  private View view3075;

  public GroupChannelSelectActivity_ViewBinding(GroupChannelSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupChannelSelectActivity_ViewBinding(final GroupChannelSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // Looked up as a plain view first because it serves both as a typed field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onNextClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    view3075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mEmptyLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.channel_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupChannelSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mEmptyLl = null;
    target.mRecyclerView = null;
    target.mEmptyTv = null;

    // The listener is removed so the view no longer calls back into the activity after unbinding.
    view3075.setOnClickListener(null);
    view3075 = null;
  }
}
