/*
 * Binds a DeviceAddItemHolder5's title, hint and edit field from its row view, and forwards each
 * text change in the edit field to the holder's onTextChanged. One TextWatcher instance is created
 * per binding and kept, so that unbind can remove that same watcher. Calling unbind a second time
 * throws.
 */
package com.dalvafen.device.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder5_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder5 target;

  private View contentEdtView;

  /**
   * Stored because removeTextChangedListener matches the exact watcher that was added.
   */
  private TextWatcher contentEdtTextWatcher;

  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder5_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder5 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // One lookup serves both the field and the listener; castView then throws if content_edt is
    // not an EditText.
    View view = Utils.findRequiredView(source, R.id.content_edt, "field 'contentEdt' and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.content_edt, "field 'contentEdt'", EditText.class);
    contentEdtView = view;
    contentEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      // Left empty: only onTextChanged is routed to the holder, receiving the same start, before
      // and count arguments.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentEdtTextWatcher);
    // hint_tv is looked up only after the watcher is attached; a missing id throws after the
    // listener is already in place.
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These field clears happen only once, since target was nulled before them.
    target.titleTv = null;
    target.contentEdt = null;
    target.hintTv = null;

    ((TextView) contentEdtView).removeTextChangedListener(contentEdtTextWatcher);
    // Cleared only after the removal above, which needs this same instance.
    contentEdtTextWatcher = null;
    contentEdtView = null;
  }
}
