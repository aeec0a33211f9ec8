/*
 * Binds the activity's layout views to its fields and wires two click handlers, then undoes all of
 * it in unbind. The constructor looks up each view by id under the source view and casts it to the
 * field's type. The not-found text and the input button also get debounced click listeners that
 * call the activity's handler methods. Those two views are kept in fields so unbind can detach
 * their listeners. unbind may run only once.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class AddCommonDeviceV4Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private AddCommonDeviceV4Activity target;

  /**
   * Kept only so unbind can remove the click listener attached to the not-found text.
   */
  private View view7f0b028a;

  private View view7f0b01b5;

  /**
   * Uses the window's decor view as the root, so every id must exist somewhere in the activity's
   * window.
   */
  public AddCommonDeviceV4Activity_ViewBinding(AddCommonDeviceV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id, or a view of another type, fails here at bind time
   * rather than leaving a null field to fail later.
   */
  public AddCommonDeviceV4Activity_ViewBinding(final AddCommonDeviceV4Activity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scan_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'mErrorTipTv'", TextView.class);
    target.mSearchingTv = Utils.findRequiredViewAsType(source, R.id.searching_tv, "field 'mSearchingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.question_not_found_tv, "field 'mNotFoundTv' and method 'onNotFoundClicked'");
    target.mNotFoundTv = Utils.castView(view, R.id.question_not_found_tv, "field 'mNotFoundTv'", TextView.class);
    view7f0b028a = view;
    // A debouncing listener ignores a click that arrives before the previous one has been handled,
    // so a double tap does not run onNotFoundClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotFoundClicked();
      }
    });
    target.mHandInputTv = Utils.findRequiredViewAsType(source, R.id.hand_input_tv, "field 'mHandInputTv'", TextView.class);
    target.mInputRv = Utils.findRequiredViewAsType(source, R.id.input_rv, "field 'mInputRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_btn, "field 'mInputBtn' and method 'onInputClicked'");
    target.mInputBtn = Utils.castView(view, R.id.input_btn, "field 'mInputBtn'", TextView.class);
    view7f0b01b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClicked();
      }
    });
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddCommonDeviceV4Activity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mAddDeviceTv = null;
    target.mLoadingIv = null;
    target.mRecyclerView = null;
    target.mSearchIv = null;
    target.mListLayout = null;
    target.mErrorLayout = null;
    target.mErrorTipTv = null;
    target.mSearchingTv = null;
    target.mNotFoundTv = null;
    target.mHandInputTv = null;
    target.mInputRv = null;
    target.mInputBtn = null;
    target.mRootLl = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that reference the activity.
    view7f0b028a.setOnClickListener(null);
    view7f0b028a = null;
    view7f0b01b5.setOnClickListener(null);
    view7f0b01b5 = null;
  }
}
