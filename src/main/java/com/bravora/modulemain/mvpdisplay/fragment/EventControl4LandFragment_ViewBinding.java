/*
 * Looks up each required view of EventControl4LandFragment in source, casts it and stores it on
 * the target. Clicks on the landscape seek icon go to onTimebarSeekerClicked through a debouncing
 * listener. unbind undoes this: it sets every target field to null, detaches the click listener,
 * and may be called only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DateTimeBarViewV3;

/**
 * Binds the view fields and handlers of EventControl4LandFragment, written from its @BindView and @OnClick
 * annotations (no annotation processor in this build).
 */
public class EventControl4LandFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws IllegalStateException because of it.
   */
  private EventControl4LandFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewDisplayPlaybackTimeSeekLandIv;

  public EventControl4LandFragment_ViewBinding(final EventControl4LandFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type, so the layout and the fields must stay in step.
    target.mDisplayFunctionEventControlLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_event_control_land_rv, "field 'mDisplayFunctionEventControlLandRv'", JARecyclerView.class);
    target.mDisplayPlaybackTimeBarFl = Utils.findRequiredViewAsType(source, R.id.display_playback_time_bar_fl, "field 'mDisplayPlaybackTimeBarFl'", FrameLayout.class);
    target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.datetime_bar, "field 'mDateTimeBar'", DateTimeBarViewV3.class);
    view = Utils.findRequiredView(source, R.id.display_playback_time_seek_land_iv, "field 'mPlaybackTimeSeekLandIv' and method 'onTimebarSeekerClicked'");
    target.mPlaybackTimeSeekLandIv = Utils.castView(view, R.id.display_playback_time_seek_land_iv, "field 'mPlaybackTimeSeekLandIv'", ImageView.class);
    viewDisplayPlaybackTimeSeekLandIv = view;
    // The listener ignores repeat clicks that arrive before its reset runs on the main thread, so
    // a quick double tap seeks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimebarSeekerClicked(v);
      }
    });
    target.mPlaybackRecordThumbnailLandRv = Utils.findRequiredViewAsType(source, R.id.display_playback_record_thumbnail_land_rv, "field 'mPlaybackRecordThumbnailLandRv'", JARecyclerView.class);
    target.mDisplayFunctionEventControl2LandRv = Utils.findRequiredViewAsType(source, R.id.display_function_event_control2_land_rv, "field 'mDisplayFunctionEventControl2LandRv'", JARecyclerView.class);
  }

  @Override
  public void unbind() {
    EventControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any later unbind.
    this.target = null;

    target.mDisplayFunctionEventControlLandRv = null;
    target.mDisplayPlaybackTimeBarFl = null;
    target.mDateTimeBar = null;
    target.mPlaybackTimeSeekLandIv = null;
    target.mPlaybackRecordThumbnailLandRv = null;
    target.mDisplayFunctionEventControl2LandRv = null;

    viewDisplayPlaybackTimeSeekLandIv.setOnClickListener(null);
    viewDisplayPlaybackTimeSeekLandIv = null;
  }
}
