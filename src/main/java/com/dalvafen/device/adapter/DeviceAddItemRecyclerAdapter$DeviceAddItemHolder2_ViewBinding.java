/*
 * Connects a DeviceAddItemHolder2 row's title text view, content edit field and image view to the
 * holder. It routes taps on the field to onTextClicked, edits to onTextChanged and taps on the
 * image to onImageClicked. Both click listeners are debounced, so rapid repeated taps reach the
 * holder once. unbind clears the fields and detaches every listener, and can run only once.
 */
package com.dalvafen.device.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder2_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder2 target;

  /**
   * Kept so that unbind can clear its click listener and remove the same watcher instance added in
   * the constructor.
   */
  private View contentEdtView;

  private TextWatcher contentEdtTextWatcher;

  /**
   * Kept only so that unbind can clear the image's click listener.
   */
  private View imageIvView;

  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder2_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder2 target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // This one view carries the field, a click handler and a text watcher, so all three are
    // attached to the same reference before it is reused below.
    view = Utils.findRequiredView(source, R.id.content_edt, "field 'contentEdt', method 'onTextClicked', and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.content_edt, "field 'contentEdt'", EditText.class);
    contentEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClicked(p0);
      }
    });
    contentEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentEdtTextWatcher);
    // The local view variable is reused for image_iv, which is why the content view was saved in
    // contentEdtView first.
    view = Utils.findRequiredView(source, R.id.image_iv, "field 'imageIv' and method 'onImageClicked'");
    target.imageIv = Utils.castView(view, R.id.image_iv, "field 'imageIv'", ImageView.class);
    imageIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder2 target = this.target;
    // A repeated unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;
    target.imageIv = null;

    // Listeners are detached before the references are dropped, so the views stop calling back
    // into a holder that has been unbound.
    contentEdtView.setOnClickListener(null);
    ((TextView) contentEdtView).removeTextChangedListener(contentEdtTextWatcher);
    contentEdtTextWatcher = null;
    contentEdtView = null;
    imageIvView.setOnClickListener(null);
    imageIvView = null;
  }
}
