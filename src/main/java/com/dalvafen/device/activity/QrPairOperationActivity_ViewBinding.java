/*
 * Finds the instruction page's image, three step texts and Next button in the layout, assigns them
 * to the activity's fields, and routes Next clicks to onNextClicked. All of this is cleared on
 * unbind. A missing id or a wrong view type fails at bind time through the required-view helpers.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class QrPairOperationActivity_ViewBinding implements Unbinder {
  private QrPairOperationActivity target;

  private View nextTvView;

  public QrPairOperationActivity_ViewBinding(QrPairOperationActivity target) {
    // Searching from the decor view requires setContentView to have run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public QrPairOperationActivity_ViewBinding(final QrPairOperationActivity target, View source) {
    this.target = target;

    View view;
    // The Next view is stored as a field and also kept here, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'onNextClicked'");
    target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
    nextTvView = view;
    // Debouncing suppresses rapid repeat taps, so one press starts the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.mScanQrIv = Utils.findRequiredViewAsType(source, R.id.scan_qr_iv, "field 'mScanQrIv'", ImageView.class);
    target.mOperation1Tv = Utils.findRequiredViewAsType(source, R.id.operation_1_tv, "field 'mOperation1Tv'", TextView.class);
    target.mOperation2Tv = Utils.findRequiredViewAsType(source, R.id.operation_2_tv, "field 'mOperation2Tv'", TextView.class);
    target.mOperation3Tv = Utils.findRequiredViewAsType(source, R.id.operation_3_tv, "field 'mOperation3Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    QrPairOperationActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextTv = null;
    target.mScanQrIv = null;
    target.mOperation1Tv = null;
    target.mOperation2Tv = null;
    target.mOperation3Tv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    nextTvView.setOnClickListener(null);
    nextTvView = null;
  }
}
