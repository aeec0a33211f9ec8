/*
 * Connects the title text view and content edit field of a DeviceAddItemHolder1 row to the holder,
 * and forwards each content edit to the holder's onTextChanged. The constructor does all the
 * wiring and unbind undoes it; unbind works once per binding.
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

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder1_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder1 target;

  /**
   * The same view and watcher instance are kept so that unbind can detach exactly the watcher
   * added here.
   */
  private View contentEdtView;

  private TextWatcher contentEdtTextWatcher;

  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder1_ViewBinding(final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder1 target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The string names the field and method so that a layout without content_edt fails with an
    // error saying what was expected.
    view = Utils.findRequiredView(source, R.id.content_edt, "field 'contentEdt' and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.content_edt, "field 'contentEdt'", EditText.class);
    contentEdtView = view;
    // Only onTextChanged is passed on, with its arguments unchanged; the before and after
    // callbacks are left empty.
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
  }

  @Override
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder1 target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;

    ((TextView) contentEdtView).removeTextChangedListener(contentEdtTextWatcher);
    // The watcher was removed from the view just above, so these references can be dropped without
    // leaving it attached.
    contentEdtTextWatcher = null;
    contentEdtView = null;
  }
}
