/*
 * Binds the DisplayMenu's two clickable rows and two labels to the views of its inflated layout,
 * and undoes that binding in unbind. The constructor looks each view up by id through
 * ButterKnife's Utils, which throws if a view is missing or has the wrong type. It stores each
 * view in the target's fields and sends clicks on both rows to the target's onClickItem through a
 * debouncing listener. The row views are also kept here so that unbind can detach their listeners.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FactoryMenuPopupWindow$DisplayMenu_ViewBinding implements Unbinder {
  private FactoryMenuPopupWindow.DisplayMenu target;

  private View backupLlView;

  private View settingsLlView;

  public FactoryMenuPopupWindow$DisplayMenu_ViewBinding(FactoryMenuPopupWindow.DisplayMenu target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_backup_ll, "field 'mMenuBackupLl' and method 'onClickItem'");
    target.mMenuBackupLl = Utils.castView(view, R.id.menu_backup_ll, "field 'mMenuBackupLl'", LinearLayout.class);
    backupLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings_ll, "field 'mSettingsLl' and method 'onClickItem'");
    target.mSettingsLl = Utils.castView(view, R.id.menu_settings_ll, "field 'mSettingsLl'", LinearLayout.class);
    settingsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    target.mBackupTv = Utils.findRequiredViewAsType(source, R.id.menu_backup_tv, "field 'mBackupTv'", TextView.class);
    target.mSettingTv = Utils.findRequiredViewAsType(source, R.id.menu_settings_tv, "field 'mSettingTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FactoryMenuPopupWindow.DisplayMenu target = this.target;
    // Bindings can be cleared only once, because target is set to null below and a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuBackupLl = null;
    target.mSettingsLl = null;
    target.mBackupTv = null;
    target.mSettingTv = null;

    // Listeners are removed through the views kept in this object, since the target's row fields
    // were set to null just above.
    backupLlView.setOnClickListener(null);
    backupLlView = null;
    settingsLlView.setOnClickListener(null);
    settingsLlView = null;
  }
}
