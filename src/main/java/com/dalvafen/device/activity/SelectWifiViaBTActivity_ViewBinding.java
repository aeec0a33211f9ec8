/*
 * Extends the SelectWifiActivity binding for SelectWifiViaBTActivity with one extra field, the
 * SSID input. Construction first builds the parent binding with the same target and root, then
 * binds the SSID field. unbind() clears that field and then hands over to the parent.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of SelectWifiViaBTActivity (written by hand in the style of ButterKnife's generated bindings).
 */
public class SelectWifiViaBTActivity_ViewBinding extends SelectWifiActivity_ViewBinding {
  private SelectWifiViaBTActivity target;

  public SelectWifiViaBTActivity_ViewBinding(SelectWifiViaBTActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWifiViaBTActivity_ViewBinding(final SelectWifiViaBTActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSSIDEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectWifiViaBTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSSIDEdt = null;

    // Called last, so this class's own field is released before the parent clears its part; a
    // second unbind() throws before reaching here.
    super.unbind();
  }
}
