/*
 * Looks up every view the event playback fragment uses inside its inflated layout, stores each in
 * the fragment's fields, and wires seven click handlers to fragment methods; unbind reverses all
 * of it. The constructor must run after the layout exists, with source as its root. Each lookup is
 * required, so a missing id or a view of the wrong class stops binding with an
 * IllegalStateException naming the field. The target and the clickable views are kept here so
 * unbind can null the fragment's fields and then strip the listeners, which capture the fragment.
 * unbind may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulemain.widget.PressedImageView;

/**
 * Binds the view fields and handlers of EventControlFragment, written from its @BindView and @OnClick
 * annotations (no annotation processor in this build).
 */
public class EventControlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private EventControlFragment target;

  /**
   * Each of these seven fields holds a view that got a click listener, kept only so unbind can
   * remove that listener; views bound without a handler are not stored here.
   */
  private View viewDisplayFunctionPlaybackPreviousIv;

  private View viewDisplayFunctionPlaybackNextIv;

  private View viewPlaybackHelpIv;

  private View viewDisplayFunctionPlaybackDateIv;

  private View viewDisplayFunctionPlaybackDateTv;

  private View viewPlaybackTimeSeekIv;

  private View viewDisplayFunctionPlaybackTimeTv;

  /**
   * Lookups that also attach a handler use findRequiredView and then castView, so the same View
   * reference can be saved for unbind; plain fields use findRequiredViewAsType in one step.
   */
  public EventControlFragment_ViewBinding(final EventControlFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view before it is copied into its own saved field.
    View view;
    target.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_rv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.display_function_playback_previous_iv, "field 'mDisplayFunctionPlaybackPreviousIv' and method 'onPreviousDayClicked'");
    target.mDisplayFunctionPlaybackPreviousIv = Utils.castView(view, R.id.display_function_playback_previous_iv, "field 'mDisplayFunctionPlaybackPreviousIv'", ImageView.class);
    viewDisplayFunctionPlaybackPreviousIv = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so after any
    // debounced click, further clicks on any of these views are ignored until the posted re-enable
    // runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousDayClicked(v);
      }
    });
    // Both the date icon and the date text below route to onDateClicked, so tapping either one
    // triggers the same action.
    view = Utils.findRequiredView(source, R.id.display_function_playback_date_iv, "field 'mDisplayFunctionPlaybackDateIv' and method 'onDateClicked'");
    target.mDisplayFunctionPlaybackDateIv = Utils.castView(view, R.id.display_function_playback_date_iv, "field 'mDisplayFunctionPlaybackDateIv'", ImageView.class);
    viewDisplayFunctionPlaybackDateIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_function_playback_date_tv, "field 'mDisplayFunctionPlaybackDateTv' and method 'onDateClicked'");
    target.mDisplayFunctionPlaybackDateTv = Utils.castView(view, R.id.display_function_playback_date_tv, "field 'mDisplayFunctionPlaybackDateTv'", TextView.class);
    viewDisplayFunctionPlaybackDateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClicked(v);
      }
    });
    target.mPlaybackTipLl = Utils.findRequiredViewAsType(source, R.id.playback_tip_ll, "field 'mPlaybackTipLl'", LinearLayout.class);
    // Although named like a RelativeLayout, this id must be a HorizontalScrollView in the layout,
    // or the typed lookup fails.
    target.mPlaybackDateTimeRl = Utils.findRequiredViewAsType(source, R.id.playback_date_time_rl, "field 'mPlaybackDateTimeRl'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.playback_time_seek_iv, "field 'mPlaybackTimeSeekIv' and method 'onTimebarSeekerClicked'");
    target.mPlaybackTimeSeekIv = Utils.castView(view, R.id.playback_time_seek_iv, "field 'mPlaybackTimeSeekIv'", ImageView.class);
    viewPlaybackTimeSeekIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimebarSeekerClicked(v);
      }
    });
    target.mPlaybackTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_event_playback_time_tv, "field 'mPlaybackTitleTv'", TextView.class);
    // Must be the DateTimeBarViewV3 widget; any other class at this id fails binding.
    target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.date_time_bar_v2, "field 'mDateTimeBar'", DateTimeBarViewV3.class);
    target.mPlaybackFunctionLl = Utils.findRequiredViewAsType(source, R.id.playback_function_ll, "field 'mPlaybackFunctionLl'", LinearLayout.class);
    target.mPlaybackVideoThumbnailFl = Utils.findRequiredViewAsType(source, R.id.playback_video_thumbnail_fl, "field 'mPlaybackVideoThumbnailFl'", FrameLayout.class);
    target.mPlaybackLoadingLl = Utils.findRequiredViewAsType(source, R.id.playback_loading_ll, "field 'mPlaybackLoadingLl'", LinearLayout.class);
    target.mPlaybackLoadingIv = Utils.findRequiredViewAsType(source, R.id.playback_loading_iv, "field 'mPlaybackLoadingIv'", ImageView.class);
    target.mPlaybackLoadingTv = Utils.findRequiredViewAsType(source, R.id.playback_loading_tv, "field 'mPlaybackLoadingTv'", TextView.class);
    // Typed as LinearLayout, so the no-data tip view must be one in the layout.
    target.mPlaybackNodataTipLv = Utils.findRequiredViewAsType(source, R.id.playback_nodata_tip_lv, "field 'mPlaybackNodataTipLv'", LinearLayout.class);
    target.mPlaybackDescriptionIv = Utils.findRequiredViewAsType(source, R.id.playback_description_iv, "field 'mPlaybackDescriptionIv'", ImageView.class);
    target.mPlaybackDescriptionTv = Utils.findRequiredViewAsType(source, R.id.playback_description_tv, "field 'mPlaybackDescriptionTv'", TextView.class);
    target.mPlaybackBuyTv = Utils.findRequiredViewAsType(source, R.id.playback_buy_tv, "field 'mPlaybackBuyTv'", TextView.class);
    target.mPlaybackTimezoneRl = Utils.findRequiredViewAsType(source, R.id.playback_timezone_rl, "field 'mPlaybackTimezoneRl'", RelativeLayout.class);
    target.mPlaybackRecordTypeRg = Utils.findRequiredViewAsType(source, R.id.playback_record_type_rg, "field 'mPlaybackRecordTypeRg'", RadioGroup.class);
    // The cloud and TF radio buttons are bound next to their RadioGroup; no handler is attached to
    // them here.
    target.mPlaybackCloudRecordRb = Utils.findRequiredViewAsType(source, R.id.playback_cloud_record_rb, "field 'mPlaybackCloudRecordRb'", RadioButton.class);
    target.mPlaybackTfRecordRb = Utils.findRequiredViewAsType(source, R.id.playback_tf_record_rb, "field 'mPlaybackTfRecordRb'", RadioButton.class);
    target.mPlaybackRecordThumbnailRv = Utils.findRequiredViewAsType(source, R.id.playback_record_thumbnail_rv, "field 'mPlaybackRecordThumbnailRv'", JARecyclerView.class);
    // The next-day arrow is bound after the list views, but its handler is wired the same way as
    // the previous-day one.
    view = Utils.findRequiredView(source, R.id.display_function_playback_next_iv, "field 'mDisplayFunctionPlaybackNextIv' and method 'onNextDayClicked'");
    target.mDisplayFunctionPlaybackNextIv = Utils.castView(view, R.id.display_function_playback_next_iv, "field 'mDisplayFunctionPlaybackNextIv'", ImageView.class);
    viewDisplayFunctionPlaybackNextIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextDayClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_function_playback_time_tv, "field 'mDisplayFunctionPlaybackTimeTv' and method 'onTimeClicked'");
    target.mDisplayFunctionPlaybackTimeTv = Utils.castView(view, R.id.display_function_playback_time_tv, "field 'mDisplayFunctionPlaybackTimeTv'", TextView.class);
    viewDisplayFunctionPlaybackTimeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeClicked(v);
      }
    });
    // This handler ignores the clicked view, because onPlayBackHelpClick takes no argument, unlike
    // the other six callbacks.
    view = Utils.findRequiredView(source, R.id.playback_help_iv, "field 'mPlayBackHelpIv' and method 'onPlayBackHelpClick'");
    // Cast to PressedImageView, so a plain ImageView at this id would fail binding.
    target.mPlayBackHelpIv = Utils.castView(view, R.id.playback_help_iv, "field 'mPlayBackHelpIv'", PressedImageView.class);
    viewPlaybackHelpIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayBackHelpClick();
      }
    });
    target.mPlaybackBottomRv = Utils.findRequiredViewAsType(source, R.id.playback_bottom_rv, "field 'mPlaybackBottomRv'", JARecyclerView.class);
    target.mPlaybackRecordDurationTv = Utils.findRequiredViewAsType(source, R.id.playback_record_duration_tv, "field 'mPlaybackRecordDurationTv'", TextView.class);
    target.mPlaybackTimeLayoutFl = Utils.findRequiredViewAsType(source, R.id.playback_time_layout_fl, "field 'mPlaybackTimeLayoutFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EventControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind always fails fast at the check above.
    this.target = null;

    // From here on, the fragment's view fields are null, and code that runs after unbind must not
    // rely on them.
    target.mDisplayFunctionControlRv = null;
    target.mDisplayFunctionPlaybackPreviousIv = null;
    target.mDisplayFunctionPlaybackDateIv = null;
    target.mDisplayFunctionPlaybackDateTv = null;
    target.mPlaybackTipLl = null;
    target.mPlaybackDateTimeRl = null;
    target.mPlaybackTimeSeekIv = null;
    target.mPlaybackTitleTv = null;
    target.mDateTimeBar = null;
    target.mPlaybackFunctionLl = null;
    target.mPlaybackVideoThumbnailFl = null;
    target.mPlaybackLoadingLl = null;
    target.mPlaybackLoadingIv = null;
    target.mPlaybackLoadingTv = null;
    target.mPlaybackNodataTipLv = null;
    target.mPlaybackDescriptionIv = null;
    target.mPlaybackDescriptionTv = null;
    target.mPlaybackBuyTv = null;
    target.mPlaybackTimezoneRl = null;
    target.mPlaybackRecordTypeRg = null;
    target.mPlaybackCloudRecordRb = null;
    target.mPlaybackTfRecordRb = null;
    target.mPlaybackRecordThumbnailRv = null;
    target.mDisplayFunctionPlaybackNextIv = null;
    target.mDisplayFunctionPlaybackTimeTv = null;
    target.mPlayBackHelpIv = null;
    target.mPlaybackBottomRv = null;
    target.mPlaybackRecordDurationTv = null;
    target.mPlaybackTimeLayoutFl = null;

    // Removing the listeners drops the anonymous handlers, each of which holds the fragment, so
    // these views stop keeping it reachable. The views had to be saved apart from the fragment's
    // fields, which are already null at this point.
    viewDisplayFunctionPlaybackPreviousIv.setOnClickListener(null);
    viewDisplayFunctionPlaybackPreviousIv = null;
    viewDisplayFunctionPlaybackNextIv.setOnClickListener(null);
    viewDisplayFunctionPlaybackNextIv = null;
    viewPlaybackHelpIv.setOnClickListener(null);
    viewPlaybackHelpIv = null;
    viewDisplayFunctionPlaybackDateIv.setOnClickListener(null);
    viewDisplayFunctionPlaybackDateIv = null;
    viewDisplayFunctionPlaybackDateTv.setOnClickListener(null);
    viewDisplayFunctionPlaybackDateTv = null;
    viewPlaybackTimeSeekIv.setOnClickListener(null);
    viewPlaybackTimeSeekIv = null;
    viewDisplayFunctionPlaybackTimeTv.setOnClickListener(null);
    viewDisplayFunctionPlaybackTimeTv = null;
  }
}
