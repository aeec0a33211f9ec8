/*
 * Binds the layout's views to the fields of AddCommonDeviceV3Activity and attaches debounced click
 * listeners. These send clicks on two "not found" buttons to clickNotFound, the retry button to
 * clickRetry, and two text views to clickHand. unbind clears the fields and detaches the
 * listeners.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddCommonDeviceV3Activity_ViewBinding implements Unbinder {
  private AddCommonDeviceV3Activity target;

  /**
   * Keeps each clickable view so unbind can remove its listener.
   */
  private View errorQuestionBtnView;

  private View listQuestionBtnView;

  private View errorRetryBtnView;

  private View handTvView;

  private View errorHandTvView;

  public AddCommonDeviceV3Activity_ViewBinding(AddCommonDeviceV3Activity target) {
    // Uses the window's decor view as the root to search for the activity's views.
    this(target, target.getWindow().getDecorView());
  }

  public AddCommonDeviceV3Activity_ViewBinding(final AddCommonDeviceV3Activity target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout, or has the wrong type, makes binding throw;
    // the string names the field in that error.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scan_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'mErrorTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.error_question_btn, "field 'mErrorQuestionBtn' and method 'clickNotFound'");
    target.mErrorQuestionBtn = Utils.castView(view, R.id.error_question_btn, "field 'mErrorQuestionBtn'", Button.class);
    errorQuestionBtnView = view;
    // The debouncing listener ignores extra clicks made right after one click, so a handler does
    // not run twice for a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotFound(v);
      }
    });
    // Shares clickNotFound with the error-layout button, so the handler gets the clicked view to
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.list_question_btn, "field 'mListQuestionBtn' and method 'clickNotFound'");
    target.mListQuestionBtn = Utils.castView(view, R.id.list_question_btn, "field 'mListQuestionBtn'", Button.class);
    listQuestionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotFound(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.error_retry_btn, "field 'mErrorRetryBtn' and method 'clickRetry'");
    target.mErrorRetryBtn = Utils.castView(view, R.id.error_retry_btn, "field 'mErrorRetryBtn'", Button.class);
    errorRetryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry(v);
      }
    });
    target.mSearchingTv = Utils.findRequiredViewAsType(source, R.id.searching_tv, "field 'mSearchingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hand_tv, "field 'mHandTv' and method 'clickHand'");
    target.mHandTv = Utils.castView(view, R.id.hand_tv, "field 'mHandTv'", TextView.class);
    handTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHand(v);
      }
    });
    // Also routes to clickHand, the same handler as the hand text view above.
    view = Utils.findRequiredView(source, R.id.error_hand_tv, "field 'mErrorHandTv' and method 'clickHand'");
    target.mErrorHandTv = Utils.castView(view, R.id.error_hand_tv, "field 'mErrorHandTv'", TextView.class);
    errorHandTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHand(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddCommonDeviceV3Activity target = this.target;
    // A second call throws, because target is set to null on the first call.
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
    target.mErrorQuestionBtn = null;
    target.mListQuestionBtn = null;
    target.mErrorRetryBtn = null;
    target.mSearchingTv = null;
    target.mHandTv = null;
    target.mErrorHandTv = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    errorQuestionBtnView.setOnClickListener(null);
    errorQuestionBtnView = null;
    listQuestionBtnView.setOnClickListener(null);
    listQuestionBtnView = null;
    errorRetryBtnView.setOnClickListener(null);
    errorRetryBtnView = null;
    handTvView.setOnClickListener(null);
    handTvView = null;
    errorHandTvView.setOnClickListener(null);
    errorHandTvView = null;
  }
}
