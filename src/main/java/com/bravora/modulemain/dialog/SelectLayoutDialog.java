package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The home screen's layout chooser dialog. The home screen only keeps a field for it; nothing in
 * the app opens it.
 */
public class SelectLayoutDialog extends Dialog {

    public SelectLayoutDialog(Context context) {
        super(context);
    }
}
