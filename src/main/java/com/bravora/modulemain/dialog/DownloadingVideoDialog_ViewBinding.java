/*
 * Binds a DownloadingVideoDialog to its content. The one-argument constructor searches the dialog
 * window's decor view, so it only works after setContentView; the dialog's onCreate calls
 * setContentView before binding. Each required view is stored in a dialog field. The cancel view
 * is both a field and a click target that calls onClickedCancel. unbind clears everything, and a
 * second call fails.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DownloadingVideoDialog_ViewBinding implements Unbinder {
    private DownloadingVideoDialog target;

    private View view2131430567;

    public DownloadingVideoDialog_ViewBinding(DownloadingVideoDialog dialog) {
        // The decor view spans the whole window, so ids inside the content layout are found
        // beneath it.
        this(dialog, dialog.getWindow().getDecorView());
    }

    public DownloadingVideoDialog_ViewBinding(final DownloadingVideoDialog target, View source) {
        this.target = target;

        View view;
        target.videoNumberTv = Utils.findRequiredViewAsType(source, R.id.video_number_tv, "field 'videoNumberTv'", TextView.class);
        target.speedTv = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'speedTv'", TextView.class);
        target.videoDownloadingTv = Utils.findRequiredViewAsType(source, R.id.video_downloading_tv, "field 'videoDownloadingTv'", TextView.class);
        // One lookup serves both the field and the click handler, and castView checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "field 'cancelTv' and method 'onClickedCancel'");
        target.cancelTv = Utils.castView(view, R.id.dialog_cancel_tv, "field 'cancelTv'", TextView.class);
        view2131430567 = view;
        // The debouncing listener filters out rapid repeat taps, so a double tap calls
        // onClickedCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedCancel();
            }
        });
        target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
        target.videoNameTv = Utils.findRequiredViewAsType(source, R.id.video_name_tv, "field 'videoNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadingVideoDialog target = this.target;
        // Throws on a second call, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoNumberTv = null;
        target.speedTv = null;
        target.videoDownloadingTv = null;
        target.cancelTv = null;
        target.progressTv = null;
        target.videoNameTv = null;

        // Removing the listener drops the dialog reference it captured through target.
        view2131430567.setOnClickListener(null);
        view2131430567 = null;
    }
}
