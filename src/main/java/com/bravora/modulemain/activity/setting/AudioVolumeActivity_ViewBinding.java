/*
 * Binds the volume screen's two labels, two seek bars and two layouts into fields of an
 * AudioVolumeActivity, and routes taps on the title back area to its onClickBack. The constructor
 * fills every field and attaches the listener, and unbind undoes both; a second unbind throws.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AudioVolumeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AudioVolumeActivity target;

  /**
   * Back-area view kept here only so unbind can detach its listener.
   */
  private View view2131427595;

  public AudioVolumeActivity_ViewBinding(AudioVolumeActivity target) {
    // The single-argument form searches the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AudioVolumeActivity_ViewBinding(final AudioVolumeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mInputTv = Utils.findRequiredViewAsType(source, R.id.item_input_tv, "field 'mInputTv'", TextView.class);
    target.mOutputTv = Utils.findRequiredViewAsType(source, R.id.item_output_tv, "field 'mOutputTv'", TextView.class);
    target.mInputBar = Utils.findRequiredViewAsType(source, R.id.input_seek_bar, "field 'mInputBar'", SeekBar.class);
    target.mOutputBar = Utils.findRequiredViewAsType(source, R.id.output_seek_bar, "field 'mOutputBar'", SeekBar.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayput, "field 'mInputLayout'", LinearLayout.class);
    target.mOutputLayout = Utils.findRequiredViewAsType(source, R.id.outputLayput, "field 'mOutputLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view2131427595 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not reach onClickBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioVolumeActivity target = this.target;
    // Target is nulled first, so a second call fails this check and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputTv = null;
    target.mOutputTv = null;
    target.mInputBar = null;
    target.mOutputBar = null;
    target.mInputLayout = null;
    target.mOutputLayout = null;

    // Removing the listener releases the activity reference captured by the anonymous class.
    view2131427595.setOnClickListener(null);
    view2131427595 = null;
  }
}
